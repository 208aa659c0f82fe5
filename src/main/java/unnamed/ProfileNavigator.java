/*
 * Fetches a player's account on a new thread and shows it in a dialog on the main thread. The
 * passed gamer tag stands in for a missing one, and the passed avatar becomes the dialog icon. A
 * null context or an id of -1 shows nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.taldeza.dataClasses.AccountData;

/**
 * Shows another player's profile. The app has no screen for it, so the account fetched from the
 * server is shown in a plain dialog. gamerTag and avatar, when given, stand in until (or instead of)
 * the fetched values.
 */
public class ProfileNavigator {

    public static void openProfile(final Context context, final int playerId, final String gamerTag, final Bitmap avatar)
    {
        if (context == null || playerId == -1) return;
        new Thread(() -> {
            final AccountData account = ApiClient.fetchPlayerAccount(context, playerId);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Skipped when the activity is finishing, since the fetch may complete after the
                // user has left it.
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (avatar != null) builder.setIcon(new BitmapDrawable(context.getResources(), avatar));
                if (account == null) {
                    // For example, no tag and id 42 give the title "#42".
                    builder.setTitle(gamerTag != null ? gamerTag : "#" + playerId);
                    builder.setMessage("Could not load this profile.");
                } else {
                    builder.setTitle(account.gamerTag != null ? account.gamerTag : gamerTag);
                    StringBuilder message = new StringBuilder();
                    if (account.title != null) message.append(account.title).append('\n');
                    // Level and score always appear, for example "Level: 5" then "Score: 120". The
                    // title, activity and bio lines appear only when they are not null.
                    message.append("Level: ").append(account.level).append('\n');
                    message.append("Score: ").append(account.score);
                    if (account.activity != null) message.append('\n').append(account.activity);
                    if (account.bio != null) message.append("\n\n").append(account.bio);
                    builder.setMessage(message);
                }
                builder.setPositiveButton(android.R.string.ok, null).show();
            });
        }).start();
    }
}
