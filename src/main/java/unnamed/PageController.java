/*
 * Attaches click listeners to the children of the bottom tab bar and turns a tap into selectTab
 * with that child's 1-based number. selectTab highlights the chosen child, clears the others and
 * passes the child's String tag to the page listener. bind must be called before any other method,
 * since all of them use the views it looks up.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.taldeza.cafegame.R;

/**
 * The bottom navigation of MainActivity: its tabs, numbered from 1, each carry the tag of the page they open
 * (3 is the main menu, 5 the store). Selecting a tab marks it and hands its page tag to the page listener.
 */
public class PageController {

    public interface PageListener {
        void onPageSelected(String tag);
    }

    public View navigation;
    public ViewGroup tabs;
    public PageListener pageListener;
    public int selectedTab;

    public void bind(View root) {
        navigation = root.findViewById(R.id.bottom_navigation);
        tabs = root.findViewById(R.id.bottom_navigation_gs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copied into a final local so each lambda keeps its own tab number.
            final int tab = i + 1;
            tabs.getChildAt(i).setOnClickListener(v -> selectTab(tab));
        }
    }

    /** A null listener stops tab selections from opening pages. */
    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void selectTab(int tab) {
        selectedTab = tab;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i + 1 == tab ? Color.parseColor("#FF3A3D52") : Color.TRANSPARENT);
        }
        if (pageListener != null) {
            // The tab must lie between 1 and the child count, and its tag must be a String.
            // Otherwise getChildAt gives null or the cast fails.
            pageListener.onPageSelected((String) tabs.getChildAt(tab - 1).getTag());
        }
    }

    public void showNavigation() {
        navigation.setVisibility(View.VISIBLE);
    }

    public void hideNavigation() {
        navigation.setVisibility(View.GONE);
    }
}
