/*
 * Every helper ends in showColoredTextToast, which posts one toast to the main looper; the many
 * show names are aliases with fixed durations and colors. Plain messages default to LENGTH_SHORT,
 * while the long, error, warning and success helpers use LENGTH_LONG, and the last three tint the
 * toast background with the matching color constant.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts for the app's messages. Callable from any thread: each toast is shown on the main looper.
 */
public class ToastHelper {
    /**
     * Colors are #AARRGGBB strings for Color.parseColor; the f0 alpha leaves them slightly
     * translucent.
     */
    public static final String ERROR = "#f0e53935";
    public static final String WARNING = "#f0ffad42";
    public static final String SUCCESS = "#f043a047";

    public static void showColoredTextToast(Context context, CharSequence text, String color, int duration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(context, text, duration);
            // No tint when no color is given, or when the toast has no view, as with text toasts
            // on newer Android; the text still shows.
            if (color != null && toast.getView() != null)
                toast.getView().getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            toast.show();
        });
    }

    public static void showColoredToast(Context context, int text, String color, int duration) {
        // The resource id is turned into text on the caller's thread, before posting.
        showColoredTextToast(context, context.getString(text), color, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showColoredTextToast(context, text, null, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int text) {
        showToast(context, context.getString(text));
    }

    public static void show(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    /**
     * Long duration with no tint.
     */
    public static void showLongToast(Context context, int text) {
        showToast(context, context.getString(text), Toast.LENGTH_LONG);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        // Error toasts always use LENGTH_LONG and the ERROR tint, for text and resource ids alike.
        showColoredTextToast(context, text, ERROR, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(Context context, int text) {
        showColoredToast(context, text, ERROR, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, int text) {
        showErrorToast(context, text);
    }

    public static void showWarningToast(Context context, int text) {
        showColoredToast(context, text, WARNING, Toast.LENGTH_LONG);
    }

    public static void showWarning(Context context, int text) {
        showWarningToast(context, text);
    }

    public static void showSuccess(Context context, int text) {
        showColoredToast(context, text, SUCCESS, Toast.LENGTH_LONG);
    }
}
