/*
 * A yes answer clears the fragment's chat session, using the sessionId the fragment holds when the
 * answer comes; a no answer does nothing.
 */
package unnamed;

/**
 * The answer to "are you sure?" before clearing the private chat: yes clears the open session.
 */
public class ClearSessionListener implements AppUtils.YesNoListener {
    public final ChatFragment fragment;

    public ClearSessionListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYes() {
        fragment.clearChatSession(fragment.sessionId);
    }

    @Override
    public void onNo() {
    }
}
