/*
 * Adapts an AppEventListener to AppEventListenerStub by forwarding each app event's name and info
 * unchanged to the wrapped listener, which getListener exposes.
 */
package unnamed;

import com.google.android.gms.ads.doubleclick.AppEventListener;

public final class AppEventListenerAdapter extends AppEventListenerStub {
    public final AppEventListener listener;

    public AppEventListenerAdapter(AppEventListener listener) {
        this.listener = listener;
    }

    public final AppEventListener getListener() {
        return listener;
    }

    @Override
    public final void onAppEvent(String name, String info) {
        listener.onAppEvent(name, info);
    }
}
