/*
 * Ties a trail image's visibility to one animation: the image appears when the animation starts,
 * disappears when it ends, and is then removed from the fragment's playground holder.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Shows the dust where a player's marker lands while it plays, then hides it and takes it off the playground.
 */
public class AvatarAnimationListener implements Animation.AnimationListener {
    public final QuizWarsFragment fragment;
    public final ImageView trailView;

    public AvatarAnimationListener(QuizWarsFragment fragment, ImageView trailView) {
        this.fragment = fragment;
        this.trailView = trailView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        trailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        trailView.setVisibility(View.INVISIBLE);
        // Removal is posted to the main looper rather than done inside the callback, so the view
        // leaves its parent only after the end callback has returned; fragment.playgroundHolder is
        // read at that later moment.
        new Handler(Looper.getMainLooper()).post(() -> fragment.playgroundHolder.removeView(trailView));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
