/*
 * Reacts to a rewarded ad shown before chatting: a reward opens the chat session with the stored
 * player id, a failure shows a warning toast, and the ad opening does nothing.
 */
package unnamed;

import android.content.Context;

import com.taldeza.cafegame.R;
import com.taldeza.core.utilities.AdProviders;

/**
 * The rewarded video offered to a user without premium: once it has rewarded, the chat session with the
 * player is opened.
 */
public class ChatAdCallback implements AdProviders.AdCallback {
    public final ChatFragment fragment;
    public final int playerId;

    public ChatAdCallback(ChatFragment fragment, int playerId) {
        this.fragment = fragment;
        this.playerId = playerId;
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onRewarded() {
        fragment.openChatSession(playerId);
    }

    @Override
    public void onFailed() {
        // The fragment may have been detached while the ad played and then has no context, in
        // which case the warning is skipped.
        Context context = fragment.getContext();
        if (context != null) {
            ToastHelper.showWarning(context, R.string.no_ad_is_available_to_show);
        }
    }
}
