/*
 * Gives fragments two empty hooks, for being shown and hidden, which subclasses override as
 * needed.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A page of MainActivity; MainActivity tells it when it is shown and hidden.
 */
public class BaseFragment extends Fragment {
    public void onPageShown() {
    }

    public void onPageHidden() {
    }
}
