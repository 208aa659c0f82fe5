package unnamed;

import android.view.View;

/** Stand-in for the dagger module that provides a view; the library is not served here. */
public interface ViewModule {
    View createView();
}
