/*
 * Declares what a host view exposes: its size, background and padding, its active and selected
 * state, its drawable and its underlying View.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface DrawableHost {
    void setSize(int width, int height);

    void setBackground(Drawable drawable);

    boolean isActive();

    boolean isSelected();

    Drawable getDrawable();

    View getView();

    void setPadding(int left, int top, int right, int bottom);
}
