/*
 * Lets the user customize their avatar or chat. The avatar button shows a progress dialog and
 * fetches assets on a worker thread. It then fills a three-column grid with the "Avatar" entries
 * on the main thread, and only after that shows the picker dialog. Tapping an avatar closes the
 * picker and hands the tapped view to onAvatarSelected, which turns its drawable into PNG bytes
 * for uploadAvatar. uploadAvatar sends the Base64 bytes on its own thread and, when the response
 * code is 100, keeps a local copy. The chat button hides the menu list and puts a
 * ChatCustomizationFragment into fragment_holder.
 */
package com.taldeza.core.customizations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.Asset;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.FileClass;

import unnamed.ApiClient;
import unnamed.Base64Decoder;
import unnamed.ConfigCrypto;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.ChatCustomizationFragment;
import unnamed.AvatarsAdapter;
import androidx.fragment.app.FragmentTransaction;

public class CustomizationsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customizations);

        // Each tap builds a new progress dialog, picker dialog and adapter, so nothing carries
        // over from an earlier tap.
        findViewById(R.id.button_avatar_customization).setOnClickListener(v -> {
            ErrorLogger.logEvent(this, "show_vip_avatars_dialog");

            final ProgressDialog progressDialog = new ProgressDialog(CustomizationsActivity.this);
            progressDialog.setMessage(this.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            final Dialog vipAvatarsDialog = new Dialog(CustomizationsActivity.this);
            vipAvatarsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            vipAvatarsDialog.setContentView(R.layout.dialog_vip_avatars);

            // Only the tapped view is used; name and type are ignored. The picker is dismissed
            // first, so it closes even when onAvatarSelected finds no drawable and uploads
            // nothing.
            AvatarsAdapter avatarsAdapter = new AvatarsAdapter((view, name, type) -> {
                vipAvatarsDialog.dismiss();

                onAvatarSelected(view);
            });

            // Three items per row, so for example 7 avatars lay out as rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            RecyclerView recyclerView = vipAvatarsDialog.findViewById(R.id.avatars_recycler);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(avatarsAdapter);

            // The network call runs off the main thread; filling the adapter and showing the
            // picker are posted back to the main looper, since adapter changes and dialog display
            // belong on the UI thread.
            new Thread(() -> {
                Data response = ApiClient.fetchCustomizationAssets(CustomizationsActivity.this);
                // The progress dialog is closed before the null check, so it also closes when the
                // fetch fails. A null response ends the flow here and the picker is never shown.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response == null)
                    return;

                new Handler(Looper.getMainLooper()).post(() -> {
                    // The match on "Avatar" is exact and case-sensitive, and assets of any other
                    // type are skipped. The picker is shown only after this loop, so the grid is
                    // already filled when it appears.
                    for (Asset asset : response.assets) {
                        if ("Avatar".equals(asset.type)) {
                            avatarsAdapter.add(asset.name, asset.type);
                        }
                    }

                    vipAvatarsDialog.show();
                });
            }).start();
        });

        findViewById(R.id.button_chat_customization).setOnClickListener(view -> {
            // Hiding the menu leaves the fragment holder as the visible content; nothing in this
            // class makes the menu visible again.
            findViewById(R.id.menu_list).setVisibility(View.GONE);

            ChatCustomizationFragment chatCustomizationFragment = new ChatCustomizationFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Fragment "open" transition
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.replace(R.id.fragment_holder, chatCustomizationFragment);
            fragmentTransaction.commit();
        });
    }

    /**
     * The view must be an ImageView, or the cast throws. Its current drawable becomes the uploaded
     * image; an avatar with no image yet uploads nothing.
     */
    public final void onAvatarSelected(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        if (drawable == null) return;
        // A BitmapDrawable hands over its own bitmap as is, while any other drawable is drawn into
        // a new ARGB_8888 bitmap.
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                bitmap = bitmapDrawable.getBitmap();
            } else {
                // A BitmapDrawable without a bitmap leaves bitmap null, so the final check skips
                // the upload.
                bitmap = null;
            }
        } else {
            // Drawables with no intrinsic size (for example a plain color, which reports -1) fall
            // back to a 1x1 bitmap, because createBitmap needs a positive width and height.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the canvas size so the whole drawable is scaled into the bitmap;
            // in the 1x1 fallback it becomes a single pixel.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        if (bitmap != null) uploadAvatar(AppUtils.toPngBytes(bitmap));
    }

    /**
     * Returns at once, and the upload runs on its own thread, so callers get no result or error
     * back.
     */
    public final void uploadAvatar(byte[] bytes) {
        new Thread(() -> {
            // The request codes and the encoded file are set on the loaded credentials object,
            // which is then sent as a single request.
            Data data = ConfigCrypto.loadCredentials(CustomizationsActivity.this);
            data.request = 1009;
            data.subRequest = 1019;
            data.lowerSubRequest = 3;

            data.file = new FileClass();
            data.file.base64 = Base64Decoder.encode(bytes);
            Data response = ApiClient.send(data, Data.class);
            // Only response code 100 counts as success. The same PNG bytes that were sent are then
            // written to MyProfile/Avatar.jpg under the app's files directory.
            if (response != null && response.response == 100) {
                AppUtils.writeToFile(getFilesDir(), "MyProfile", "Avatar.jpg", bytes);
            }
        }).start();
    }
}
