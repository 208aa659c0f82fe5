/*
 * Drives the player's profile screen: it shows gamer tag, score and level progress, and keeps a
 * local avatar image in step with the server. The avatar flows from MyProfile/Avatar.jpg on disk
 * through loadAvatar, which shows it and then asks the server for its MD5 to decide whether
 * downloadAvatar must fetch a newer copy. A new picture comes either from the gallery through a
 * square crop or from a built-in avatar drawable, and uploadAvatar sends it and, on success,
 * writes it to the same file. Network calls run on fresh background threads and view updates made
 * from them are posted to the main looper. rootView is set in onCreateView and read by later
 * callbacks, so those must run after the view is inflated.
 */
package unnamed;

import android.Manifest;
import com.bumptech.glide.Glide;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.SplashScreenActivity;
import com.taldeza.core.customizations.CustomizationsActivity;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.FileClass;
import com.bumptech.glide.request.RequestOptions;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

public class ProfileFragment extends BaseFragment
{

    /**
     * Last constructed fragment; every constructor call overwrites it, so getInstance returns the
     * most recent one rather than creating another.
     */
    public static BaseFragment instance;
    public View rootView;
    public File avatarFile;
    /**
     * Request code for the gallery chooser; onActivityResult matches it to start the crop step,
     * while the permission request uses 1000.
     */
    public int pickImageRequestCode = 1;
    public ImageView avatarView;

    public ProfileFragment()
    {
        instance = this;
    }

    /**
     * Returns the stored fragment, creating one only when none has been constructed yet.
     */
    public static BaseFragment getInstance()
    {
        if (instance == null)
            instance = new ProfileFragment();
        return instance;
    }


    /**
     * Runs on its own thread because ApiClient.send blocks. Asks the server (request 1018,
     * sub-request 4) for the stored avatar's MD5, hashes the local bytes the same way and
     * downloads only when the two digests differ; a null response, a -100 response or a missing
     * md5 ends the check with nothing changed.
     */
    public final void refreshAvatarIfChanged(int userId, byte[] currentFileBytes)
    {
        new Thread(() ->
        {
            Data request = new Data();
            request.request = 1018;
            request.subRequest = 4;
            request.player = new AccountData();
            request.player.id = userId;
            Data response = ApiClient.send(request, Data.class);
            if (response == null)
            {
                return;
            }
            if (response.response == -100)
            {
                return;
            }
            FileClass fileClass = response.file;
            if (fileClass != null && fileClass.md5 != null)
            {
                // Starts as the raw bytes so that, if hashing throws, the comparison below runs
                // against the unhashed file instead of a digest.
                byte[] result = currentFileBytes;
                try
                {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(currentFileBytes);
                    result = md.digest();
                    md.reset();
                } catch (Exception e)
                {
                    ErrorLogger.log(e);
                }
                if (result == null)
                    return;
                // Arrays.equals compares contents, so a 16-byte server digest matching the local
                // digest byte for byte skips the download.
                if (!Arrays.equals(fileClass.md5, result))
                {
                    // new picture in server => download it
                    downloadAvatar(userId);
                }
            }
        }).start();
    }

    /**
     * Opens the system image chooser when storage read permission is held; otherwise asks for it
     * with code 1000, and onRequestPermissionsResult calls back here once it is granted.
     */
    public final void openGalleryPicker()
    {
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)
        {
            // permission granted
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chosen image arrives in onActivityResult tagged with pickImageRequestCode.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);
        } else
        {
            // permission not granted
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        // Only a denial of READ_EXTERNAL_STORAGE clears the flag; other permissions in the result
        // are ignored, and an empty result leaves it true.
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++)
        {
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                allGranted = false;
            }
        }

        boolean showMessage = false;
        // The rationale query is made only for this fragment's own request code; for any other
        // code showMessage stays false.
        if (requestCode == 1000)
        {
            showMessage = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (allGranted)
        {
            // A grant under any other request code does nothing here.
            if (requestCode == 1000)
            {
                openGalleryPicker();
            }
        } else
        {
            // On denial a dialog explains the permission, and its callback retries
            // openGalleryPicker.
            AccountDialogs.showPermissionDialog(activity, requestCode, showMessage, true, () -> openGalleryPicker());
        }
    }

    /**
     * Blocking call that sends request 1018 with sub-request 3 on the calling thread, so callers
     * invoke it from background threads. A null response, file or base64 payload schedules another
     * attempt one second later on a new thread, with no limit on attempts; a full response is
     * decoded, written over MyProfile/Avatar.jpg and shown.
     */
    public final void downloadAvatar(int userId)
    {
        Data request = new Data();
        request.request = 1018;
        request.subRequest = 3;
        request.player = new AccountData();
        request.player.id = userId;

        // A detached fragment has no context, so nothing is sent and no retry is scheduled.
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        Data response = ApiClient.send(request, Data.class);
        if (response == null || response.file == null || response.file.base64 == null)
        {
            // retry after a second
            new Thread(() ->
            {
                AppUtils.sleep(1000);
                downloadAvatar(userId);
            }).start();
        } else
        {

            byte[] decompressedImage = Base64Decoder.decode(response.file.base64);
            // save image to storage and show it
            AppUtils.writeToFile(context.getFilesDir(), "MyProfile", "Avatar.jpg", decompressedImage);
            showAvatar(decompressedImage);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Waits for the next layout before reloading the avatar; the account sync runs off the
        // main thread and its failures are only logged.
        AppUtils.onNextLayout(rootView, () -> loadAvatar(AccountManager.getInstance().getUserId()));

        new Thread(() ->
        {
            try
            {
                AccountManager.getInstance().syncAccount();
            } catch (Exception e)
            {
                ErrorLogger.log(e);
            }
        }).start();
    }

    /**
     * Turns the drawable of a tapped built-in avatar into PNG bytes and uploads them; the view
     * passed in must be an ImageView for the cast to succeed.
     */
    public final void saveAvatarFromView(View view)
    {
        Drawable drawable = ((ImageView) view).getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null)
                bitmap = bitmapDrawable.getBitmap();
            else
                bitmap = null;
        } else
        {
            // Drawables with no intrinsic size, such as plain colors, are rendered into a 1x1
            // bitmap; others keep their intrinsic size, so a 120x120 drawable gives a 120x120
            // bitmap.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
                // Single color or invalid
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            else
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Resizes the drawable to fill the bitmap exactly, whatever bounds the ImageView had
            // given it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        byte[] bytes = AppUtils.toPngBytes(bitmap);
        uploadAvatar(bytes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TextView gamerTagView = view.findViewById(R.id.text_gamer_tag);
        TextView passwordView = view.findViewById(R.id.text_set_password);
        view.findViewById(R.id.button_customize).setOnClickListener(v ->
        {
            Context context = getContext();
            if (context == null)
            {
                return;
            }
            // Any granted permission entry unlocks customizations; with none, the subscription
            // dialog offers to open the store page.
            if (AccountManager.getInstance().getPermissions().size() > 0)
            {
                startActivity(new Intent(context, CustomizationsActivity.class));
            } else
            {
                AccountDialogs.showBuySubscriptionDialog(context, () ->
                {
                    Activity activity = getActivity();
                    if (activity != null)
                    {
                        // Casts the host to MainActivity to switch to the store page and select
                        // its tab 5.
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.showPage("store", true);
                        mainActivity.mPageController.selectTab(5);
                    }
                });
            }
        });
        view.findViewById(R.id.button_edit_bio).setOnClickListener(v ->
        {
            Context context = getContext();
            if (context == null)
            {
                return;
            }
            // Passes 4 to the info dialog; the completion callback does nothing, so this screen is
            // not refreshed afterwards.
            AccountDialogs.showSetInfoDialog(context, 4, () ->
            {
            });
        });
        view.findViewById(R.id.button_set_password).setOnClickListener(v ->
        {
            Context context = getContext();
            if (context == null)
            {
                return;
            }
            // In instant login mode the profile-completion dialog is shown instead; when it
            // finishes, every activity in the task is closed and SplashScreenActivity starts
            // fresh.
            if (!AccountManager.getInstance().isInstantLoginMode())
            {
                AccountDialogs.showSetPasswordDialog(context);
            } else
            {
                AccountDialogs.showCompleteProfileDialog(context, () ->
                {
                    Activity activity = getActivity();
                    if (activity == null)
                    {
                        return;
                    }
                    activity.finishAffinity();
                    startActivity(new Intent(activity, SplashScreenActivity.class));
                });
            }
        });
        view.findViewById(R.id.button_settings).setOnClickListener(v -> ((MainActivity) getActivity()).showPage("settings", true));
        // The same mode check picks the label, set username and password versus change password.
        if (AccountManager.getInstance().isInstantLoginMode())
        {
            passwordView.setText(R.string.set_username_password);
        } else
        {
            passwordView.setText(R.string.change_password);
        }
        avatarView = view.findViewById(R.id.imgProfile);
        // rootView is already set because onCreateView runs before onViewCreated, and loadProgress
        // reads its views from it.
        loadProgress(AccountManager.getInstance().getUserId());
        gamerTagView.setText(AccountManager.getInstance().getGamerTag());
        ScreenSetup.apply(getActivity(), view, "profile");
    }

    /**
     * Handles both steps of one flow. A picked image is cropped to a square of at most 500x500
     * into PicturePicture.jpg. The crop result, Crop.REQUEST_CROP, is then read back from that file and
     * uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        // Both steps share this path: the crop writes its output here and the second branch reads
        // it back.
        File file = new File(context.getFilesDir(), "PicturePicture.jpg");
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
        {
            Crop crop = Crop.of(data.getData(), Uri.fromFile(file));
            crop.withMaxSize(500, 500);
            crop.asSquare();
            // The crop's own result returns through this same method with Crop.REQUEST_CROP.
            startActivityForResult(crop.getIntent(context), Crop.REQUEST_CROP);

        }
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK)
        {
            byte[] bytes = AppUtils.readBytes(file);
            // A null read skips the upload without any message.
            if (bytes != null)
                uploadAvatar(bytes);
        }
    }

    /**
     * Shows the built-in avatar grid; all fifteen avatar views share one listener that closes the
     * dialog and uploads the tapped view's image.
     */
    public final void showAvatarPicker()
    {
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_avatars);
        View.OnClickListener listener = v ->
        {
            dialog.dismiss();
            saveAvatarFromView(v);
        };
        dialog.findViewById(R.id.a1).setOnClickListener(listener);
        dialog.findViewById(R.id.a2).setOnClickListener(listener);
        dialog.findViewById(R.id.a3).setOnClickListener(listener);
        dialog.findViewById(R.id.a4).setOnClickListener(listener);
        dialog.findViewById(R.id.a5).setOnClickListener(listener);
        dialog.findViewById(R.id.a6).setOnClickListener(listener);
        dialog.findViewById(R.id.a7).setOnClickListener(listener);
        dialog.findViewById(R.id.a8).setOnClickListener(listener);
        dialog.findViewById(R.id.a9).setOnClickListener(listener);
        dialog.findViewById(R.id.a10).setOnClickListener(listener);
        dialog.findViewById(R.id.a11).setOnClickListener(listener);
        dialog.findViewById(R.id.a12).setOnClickListener(listener);
        dialog.findViewById(R.id.a13).setOnClickListener(listener);
        dialog.findViewById(R.id.a14).setOnClickListener(listener);
        dialog.findViewById(R.id.a15).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Offers a choice between a gallery photo, routed through openGalleryPicker, and a built-in
     * avatar through showAvatarPicker; the close button only dismisses.
     */
    public final void showPhotoPickerDialog()
    {
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pick_profile_photo);
        dialog.show();

        dialog.findViewById(R.id.gallery).setOnClickListener(v ->
        {
            dialog.dismiss();
            openGalleryPicker();
        });

        dialog.findViewById(R.id.avatar).setOnClickListener(v ->
        {
            dialog.dismiss();
            showAvatarPicker();
        });
        dialog.findViewById(R.id.button_close).setOnClickListener(v ->
        {
            dialog.dismiss();
        });
    }

    /**
     * Posts to the main looper because loadAvatar calls this from a worker thread and views may
     * only be touched on the main thread.
     */
    public final void setDefaultAvatar(int imageId)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            avatarView.setImageResource(imageId);
        });
    }

    /**
     * The context is taken before posting so Glide is bound to it, and a detached fragment skips
     * the display; Glide decodes the raw image bytes into avatarView.
     */
    public final void showAvatar(byte[] decompressedImage)
    {
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(context).load(decompressedImage)
                .apply(new RequestOptions()).into(avatarView));
    }

    /**
     * Fetches the account on a worker thread, calling itself again after one second whenever the
     * fetch returns null, then fills score and level and animates the progress bar; a detached
     * fragment stops the retries.
     */
    public final void loadProgress(int userID)
    {
        new Thread(() ->
        {
            Context context = getContext();
            if (context == null)
            {
                return;
            }
            AccountData account = ApiClient.fetchPlayerAccount(context, userID);
            if (account == null)
            {
                AppUtils.sleep(1000);
                loadProgress(userID);
                return;
            }
            View progressHolder = rootView.findViewById(R.id.view_progress_holder);
            View progressBar = rootView.findViewById(R.id.view_progress_bar);
            TextView scoreView = rootView.findViewById(R.id.text_score);
            TextView levelView = rootView.findViewById(R.id.text_level);
            new Handler(Looper.getMainLooper()).post(() ->
            {
                int score = account.score;
                int nextScore = account.nextLevelScore;
                int currentLevelScore = account.currentLevelScore;
                int level = account.level;
                scoreView.setText(AppUtils.formatPlainNumber(score) + " " + context.getString(R.string.score));
                levelView.setText(context.getString(R.string.level) + " : " + AppUtils.formatPlainNumber(level));
                ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                // Fraction of the current level already earned: score 150 with currentLevelScore
                // 100 and nextLevelScore 200 gives (150-100)/(200-100) = 0.5.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (float) (score - currentLevelScore) / (float) (nextScore - currentLevelScore));
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(animation ->
                {
                    float value = (float) animation.getAnimatedValue();
                    // Bar width follows the holder's width, so 0.5 of a 400-pixel holder ends at
                    // 200 pixels, reached over 300 ms.
                    layoutParams.width = (int) (value * progressHolder.getWidth());
                    progressBar.setLayoutParams(layoutParams);
                });
                valueAnimator.start();
            });
        }).start();
    }

    /**
     * Ensures MyProfile/Avatar.jpg exists, then shows its bytes and checks the server for a newer
     * copy, or shows the default drawable and downloads when the file is empty. Any IOException,
     * including failure to create the file, falls back to the default drawable.
     */
    public final void loadAvatar(int userId)
    {
        new Thread(() ->
        {
            Context context = getContext();
            if (context == null)
            {
                return;
            }
            try
            {
                boolean isCreated = false; // true if file/dir created successfully
                // Points at the directory first and is then replaced by the file inside it; kept
                // local, since onCreateView and onResume may each run this on its own thread.
                File avatarFile = new File(context.getFilesDir(), "MyProfile");
                if (!avatarFile.exists())
                {
                    // not exists
                    if (avatarFile.mkdir())
                    {
                        // directory created
                        avatarFile = new File(avatarFile, "/Avatar.jpg");
                        // Only a successful createNewFile sets the flag on this branch; a failed
                        // mkdir leaves it false.
                        if (!avatarFile.exists())
                        {
                            // file not exists
                            isCreated = avatarFile.createNewFile();
                        }
                    }
                } else
                {
                    // already exists
                    avatarFile = new File(avatarFile, "/Avatar.jpg");
                    if (avatarFile.exists())
                    {
                        // file already exists
                        isCreated = true;
                    } else
                    {
                        if (avatarFile.createNewFile())
                        {
                            // file created
                            isCreated = true;
                        }
                    }
                }
                // The flag is false when mkdir or createNewFile fails, which sends control to the
                // catch and the default image.
                if (!isCreated)
                {
                    throw new IOException("Could not create /ProfilePicture/Avatar.jpg");
                }
                byte[] decompressedImage = null;
                // read file
                if (AppUtils.fileExists(avatarFile))
                    decompressedImage = AppUtils.readBytes(avatarFile);
                // A freshly created file is empty, so a first load lands here; downloadAvatar then
                // runs synchronously on this same worker thread.
                if (decompressedImage == null || decompressedImage.length == 0)
                {
                    // set default image
                    setDefaultAvatar(R.drawable.ic_avatar_2);
                    // download from server
                    downloadAvatar(userId);
                } else
                {
                    // show that immediately
                    showAvatar(decompressedImage);
                    // check for updates
                    refreshAvatarIfChanged(userId, decompressedImage);
                }
            } catch (IOException e)
            {
                ErrorLogger.log(e);
                // set default image
                setDefaultAvatar(R.drawable.ic_avatar_2);
            }
        }).start();
    }

    /**
     * Sends the image Base64-encoded with the stored credentials (request 1009, sub-request 1019,
     * lower sub-request 3). Only response code 100 writes the bytes to MyProfile/Avatar.jpg and
     * shows them; a null or any other reply leaves the old avatar in place.
     */
    public final void uploadAvatar(byte[] imageBytes)
    {
        new Thread(() ->
        {
            Context context = getContext();
            if (context == null)
            {
                return;
            }
            // The credentials come back as a request object whose request fields are filled in
            // below.
            Data request = ConfigCrypto.loadCredentials(context);
            request.request = 1009;
            request.subRequest = 1019;
            request.lowerSubRequest = 3;
            request.file = new FileClass();
            request.file.base64 = Base64Decoder.encode(imageBytes);
            Data response = ApiClient.send(request, Data.class);
            if (response == null)
            {
                return;
            }
            if (response.response == 100)
            {
                AppUtils.writeToFile(context.getFilesDir(), "MyProfile", "Avatar.jpg", imageBytes);
                showAvatar(imageBytes);
            }
        }).start();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Kept in a field because loadProgress and the layout callbacks read it later.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Captured now and used later by the username-change callback to start
        // SplashScreenActivity.
        Context context = getContext();

        rootView.findViewById(R.id.button_edit_image).setOnClickListener(v -> showPhotoPickerDialog());
        AppUtils.onNextLayout(rootView, () -> loadAvatar(AccountManager.getInstance().getUserId()));
        // Only accounts outside instant login mode see the change-username button; a successful
        // change clears the task and restarts from SplashScreenActivity.
        if (!AccountManager.getInstance().isInstantLoginMode())
        {
            rootView.findViewById(R.id.button_change_username).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.button_change_username).setOnClickListener(v -> AccountDialogs.showChangeGamertagDialog(
                    getContext(), () ->
                    {
                        getActivity().finishAffinity();
                        startActivity(new Intent(context,
                                SplashScreenActivity.class));
                    }));
        }
        return rootView;
    }
}
