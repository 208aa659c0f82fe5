/*
 * Collects static helpers used across the app: writing and reading files with MD5 hashing,
 * locale-aware number and countdown formatting, dialogs and touch feedback, and permission and
 * storage checks. Nested holders cover vibration, a screen wake lock, audio focus and colour
 * scaling. The file-writing, file-reading and hashing helpers catch exceptions, send them to
 * ErrorLogger and return false or null instead of throwing. The nested helpers keep their state in
 * static fields, so the wake lock, audio manager and playback controller are shared process-wide.
 * AudioFocusHelper needs setPlaybackController before focus changes have any effect.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taldeza.cafegame.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.concurrent.locks.Lock;

public class AppUtils {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            // interruption is ignored
        }
    }

    /**
     * A null action does nothing. Any Exception the action throws, checked or unchecked, is logged
     * under the tag and swallowed, so callers never see it.
     */
    public static void runSafely(String tag, ThrowingAction action) {
        if (action != null) {
            try {
                action.run();
            } catch (Exception e) {
                ErrorLogger.logTagged(tag, e);
            }
        }
    }

    /**
     * Returns true only when the bytes were written, and a null fileName or data returns false at
     * once. An empty subDir counts as no subdirectory, so writeToFile(base, "", "a.bin", d) writes
     * base/a.bin, while subDir "x/y" first creates base/x/y with mkdirs.
     */
    public static boolean writeToFile(File baseDir, String subDir, String fileName, byte[] data) {
        if (fileName != null && data != null) {
            boolean isEmptySubDir = "".equals(subDir);
            File dir = null;
            if (isEmptySubDir) {
                subDir = null;
            }
            try {
                if (subDir != null) {
                    dir = new File(baseDir, subDir);
                    // An existing directory is reused. If it is missing and mkdirs fails, nothing
                    // is written and false is returned.
                    if (!dir.exists() && !dir.mkdirs()) {
                        return false;
                    }
                }
                return writeBytes(subDir != null ? new File(dir.getPath(), fileName) : new File(baseDir, fileName), data);
            } catch (Exception e) {
                ErrorLogger.log(e);
                return false;
            }
        }
        return false;
    }

    public static boolean writeBytes(File file, byte[] data) {
        if (file != null && data != null) {
            try {
                // A missing file is created first. FileOutputStream then replaces any earlier
                // contents rather than appending, and try-with-resources closes the stream even if
                // write fails.
                if (!file.exists() && !file.createNewFile()) {
                    return false;
                }
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    stream.write(data);
                }
                return true;
            } catch (Exception e) {
                ErrorLogger.log(e);
                return false;
            }
        }
        return false;
    }

    /**
     * The dialog has a single neutral button labelled with the ok string. The listener is optional
     * and runs only when that button is pressed.
     */
    public static void showMessage(Context context, String message, OkListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNeutralButton(R.string.ok_temp, (dialogInterface, which) -> {
            if (listener != null) {
                listener.onOk();
            }
        });
        builder.create().show();
    }

    /**
     * Shrinks the view while pressed and performs a click when released.
     */
    public static View.OnTouchListener createPressAnimation() {
        // Returning true consumes every event, so the view's own click handling does not run and
        // the click comes only from performClick on ACTION_UP. ACTION_CANCEL just restores full
        // size without clicking, and each animation lasts 100 ms.
        return (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.9F).scaleY(0.9F).setDuration(100L).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                view.performClick();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
            }
            return true;
        };
    }

    /**
     * Uses the default locale's format, so grouping separators and local digits may appear; 1234
     * becomes "1,234" in an English locale.
     */
    public static String formatNumber(int value) {
        return NumberFormat.getNumberInstance().format(value);
    }

    /**
     * Replaces ASCII digits with the digits of the current locale.
     */
    public static String localizeDigits(String text) {
        // Digits are swapped in order from 0 to 9. In a locale whose format already uses ASCII
        // digits, the text comes back unchanged.
        return text.replace("0", formatNumber(0)).replace("1", formatNumber(1)).replace("2", formatNumber(2)).replace("3", formatNumber(3)).replace("4", formatNumber(4))
                .replace("5", formatNumber(5)).replace("6", formatNumber(6)).replace("7", formatNumber(7)).replace("8", formatNumber(8)).replace("9", formatNumber(9));
    }

    /**
     * Each part below 10 gets a localized zero in front, so formatTime(5, 30) gives "05:30" and
     * formatTime(12, 7) gives "12:07" in an English locale. Neither part is range-checked.
     */
    public static String formatTime(int first, int second) {
        return (first < 10 ? formatNumber(0) + formatNumber(first) : formatNumber(first)) + ":" + (second < 10 ? formatNumber(0) + formatNumber(second) : formatNumber(second));
    }

    /**
     * Formats the time left until the given moment as hh:mm:ss, or as a day count when a day or more is left.
     */
    public static String formatTimeLeft(Context context, long endTime) {
        // Whole seconds remaining, truncated toward zero by integer division.
        long secondsLeft = (endTime - System.currentTimeMillis()) / 1000L;
        // Under a day, each part is padded to two digits. For 3725 seconds, hours are 3725/3600 =
        // 1, minutes are (3725 % 3600)/60 = 2 and seconds are 3725 % 60 = 5, giving "01:02:05".
        if (secondsLeft < 86400L) {
            int totalSeconds = (int) secondsLeft;
            int hours = totalSeconds / 3600;
            int minutes = (int) (secondsLeft % 3600L) / 60;
            int seconds = totalSeconds % 60;
            return (hours >= 10 ? formatPlainNumber(hours) + ":" : formatPlainNumber(0) + formatPlainNumber(hours) + ":") + (minutes >= 10 ? formatPlainNumber(minutes) + ":" : formatPlainNumber(0) + formatPlainNumber(minutes) + ":")
                    + (seconds >= 10 ? "" + formatPlainNumber(seconds) : formatPlainNumber(0) + formatPlainNumber(seconds));
        }
        // A day or more shows whole days only: 90000 seconds gives 90000/86400 = 1, followed by a
        // space and the days_left string.
        return formatPlainNumber((int) secondsLeft / 86400) + " " + context.getString(R.string.days_left);
    }

    /**
     * Month numbers 1 through 12 map to their string resources; any other number gives an empty
     * string.
     */
    public static String getMonthName(Context context, int month) {
        switch (month) {
            case 1:
                return context.getString(R.string.farvardin);
            case 2:
                return context.getString(R.string.ordibehesht);
            case 3:
                return context.getString(R.string.khordad);
            case 4:
                return context.getString(R.string.tir);
            case 5:
                return context.getString(R.string.mordad);
            case 6:
                return context.getString(R.string.shahrivar);
            case 7:
                return context.getString(R.string.mehr);
            case 8:
                return context.getString(R.string.aban);
            case 9:
                return context.getString(R.string.azar);
            case 10:
                return context.getString(R.string.dey);
            case 11:
                return context.getString(R.string.bahman);
            case 12:
                return context.getString(R.string.esfand);
            default:
                return "";
        }
    }

    /**
     * Formats the number in the current locale without grouping separators.
     */
    public static String formatPlainNumber(int value) {
        // Unlike formatNumber, 12345 comes out as "12345" rather than "12,345", because the
        // characters listed here are stripped from the formatted text.
        return NumberFormat.getNumberInstance().format(value).replaceAll("\u066c", "").replaceAll(",", "");
    }

    /**
     * Scales by the screen's horizontal dpi over DENSITY_DEFAULT (160) and rounds. With xdpi 320,
     * 10 dp gives 20 px, and a null context gives 0.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * A null context, a null array or an empty array all yield true. Any check result other than
     * PERMISSION_GRANTED counts as not granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when external storage is mounted either read-write or read-only.
     */
    public static boolean isExternalStorageReadable() {
        String externalStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(externalStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The lock is released in finally whether or not the action throws. Any exception from the
     * action is logged under the tag instead of being thrown.
     */
    public static void runLocked(String tag, Lock lock, ThrowingAction action) {
        try {
            lock.lock();
            action.run();
        } catch (Exception e) {
            ErrorLogger.logTagged(tag, e);
        } finally {
            lock.unlock();
        }
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect, and the whole image is encoded
        // into memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The buffer is sized by File.length. Any failure, such as a missing file, is logged and gives
     * null.
     */
    public static byte[] readBytes(File file) {
        try {
            int length = (int) file.length();
            byte[] data = new byte[length];
            FileInputStream stream = new FileInputStream(file);
            int offset = 0;
            // A single read may return fewer bytes than asked, so read is called until the buffer
            // is full or the stream ends. For a 10-byte file read in chunks of 6 and 4, offset
            // goes to 6 then 10, and the loop stops.
            for (int read = 0; read != -1 && offset < length; read = stream.read(data, offset, length - offset), offset += read) {}
            stream.close();
            return data;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Gives null when the file cannot be read, because md5 passes null through.
     */
    public static byte[] md5OfFile(File file) {
        return md5(readBytes(file));
    }

    /**
     * Returns the 16-byte MD5 hash of the data, or null for null input or if the digest cannot be
     * created.
     */
    public static byte[] md5(byte[] data) {
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(data);
                byte[] hash = digest.digest();
                digest.reset();
                return hash;
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            }
        }
        return null;
    }

    /**
     * A new Handler on the main looper is made for each call, so the runnable runs on the UI
     * thread after the delay, whatever thread calls this.
     */
    public static void runOnMainThreadDelayed(long delayMillis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Calls the listener once, after the next layout pass of the view.
     */
    public static void onNextLayout(View view, LayoutListener listener) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Nothing is registered when the listener is null or the observer is no longer alive.
        if (listener != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The callback removes itself before calling the listener, which limits it to
                    // a single call. It asks the view for a fresh observer because the one fetched
                    // earlier may no longer be alive.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onLayout();
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by the back key or an outside touch, so the caller must keep
     * the returned dialog and dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * The layout must provide text_message, button_yes and button_no. Each button dismisses the
     * dialog first and then calls the optional listener.
     */
    public static void showYesNoDialog(Context context, String message, String yesText, String noText, YesNoListener listener) {
        Dialog dialog = new Dialog(context);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_yes_or_no_message);
        ((TextView) dialog.findViewById(R.id.text_message)).setText(message);
        Button yesButton = dialog.findViewById(R.id.button_yes);
        yesButton.setText(yesText);
        yesButton.setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onYes();
            }
        });
        Button noButton = dialog.findViewById(R.id.button_no);
        noButton.setText(noText);
        noButton.setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onNo();
            }
        });
        dialog.show();
    }

    public interface Callback<T> {
        void onResult(T value);
    }

    /**
     * Only ClassNotFoundException is declared, but runSafely and runLocked catch any Exception
     * thrown from run.
     */
    public interface ThrowingAction {
        void run() throws ClassNotFoundException;
    }

    public static class Vibration {
        /**
         * The repeat index -1 plays the pattern once. A null context or a missing vibrator service
         * does nothing.
         */
        public static void vibrate(Context context, long[] pattern) {
            if (context == null) {
                return;
            }
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    public static class WakeLockHelper {
        /**
         * Holds only the most recently created lock, because each acquire replaces it.
         */
        public static PowerManager.WakeLock wakeLock;

        public static void acquire(Context context) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The dim-screen lock is held with a 300000 ms timeout, so it releases itself after
            // five minutes even if release is never called.
            if (powerManager != null) {
                (wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "CafeGame:Playground")).acquire(300000L);
            }
        }

        public static void release() {
            // Releases only while the lock is held, so calling release twice or after the timeout
            // does nothing; failures are logged.
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null) {
                try {
                    if (lock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

        public static class  AudioFocusHelper {
            public static AudioCallback playbackController;
            public static AudioManager audioManager;
            /**
             * Only the four focus changes handled here reach the controller. Any other value, or a
             * null controller, is ignored.
             */
            public static AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if(getPlaybackController() == null) return;

                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            getPlaybackController().duck();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            getPlaybackController().start();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS:
                            getPlaybackController().stop();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            getPlaybackController().pause();
                            break;
                    }
                }
            };

            /**
             * Requests transient audio focus on the music stream.
             *@param context context to access audio service
             * @param soundType kind of sound, 1 or 2; each is refused while its setting is off
             * @return true if audio focus acquired
             */
            public static boolean requestFocus(Context context, int soundType) {
                // soundType 1 is refused while canPlaySound is false, and 2 while canPlayMusic is
                // false; other values skip both checks. The AudioManager is fetched from the first
                // context given and reused after that.
                if(soundType == 1 && !AppConstants.canPlaySound)
                    return false;
                if(soundType == 2 && !AppConstants.canPlayMusic)
                    return false;
                if(audioManager == null)
                 audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                // Without an AudioManager the result stays 0, which does not match
                // AUDIOFOCUS_REQUEST_GRANTED, so false is returned.
                int focusResult = audioManager != null ? audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK): 0;
                return focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }

            /**
             * Gives up the focus taken with the same listener; without an AudioManager nothing
             * happens.
             */
            public static void abandonFocus() {
                if(audioManager != null)
                    audioManager.abandonAudioFocus(focusListener);
            }

        public interface AudioCallback {
            void duck();

            void start();

            void stop();


            void pause();

        }

        public static AudioCallback getPlaybackController() {
            return playbackController;
        }

        /**
         * The controller is static and shared, so a new one replaces the previous one for every
         * later focus change. Passing null stops all callbacks.
         */
        public static void setPlaybackController(AudioCallback playbackController) {
            AudioFocusHelper.playbackController = playbackController;
        }
    }

    public static class ColorHelper {
        /**
         * Scales the red, green and blue channels by the factor and keeps alpha.
         */
        public static int scale(int color, float factor) {
            // Each channel is multiplied and truncated. For 0x80FF8040 with factor 0.5, alpha
            // stays 0x80, red becomes 255*0.5 = 127 (0x7F), green 0x40 and blue 0x20, giving
            // 0x807F4020.
            return (int) ((color & 0xff) * factor) | ((color >> 24 & 0xff) << 24 | (int) ((color >> 16 & 0xff) * factor) << 16
                    | (int) ((color >> 8 & 0xff) * factor) << 8);
        }
    }

    public interface LayoutListener {
        void onLayout();
    }

    public interface OkListener {
        void onOk();
    }

    /**
     * Both methods are called only after the dialog has been dismissed.
     */
    public interface YesNoListener {
        void onNo();

        void onYes();
    }
}
