/*
 * Plays scripts of bar steps one at a time. A controller collects Object[] steps through the
 * builder methods, and start queues it on the main handler. The static queue, playing and active
 * fields are shared by all controllers, so only one script runs at once. step runs steps in order
 * and stops at a SLEEP, which a delayed post resumes, or at a pause. CHANGE_ steps edit the hidden
 * flipper child, and flip reveals it before the next other step or at the script's end.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldeza.cafegame.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The message bar at the top of MainActivity (NotificationHolder), played as a script of steps: CHANGE_BAR_COLOR
 * and CHANGE_BAR_MESSAGE prepare the bar's next state (StateOne or StateTwo in NotificationFlipper), SHOW_BAR
 * and HIDE_BAR show and hide it, SLEEP waits the given milliseconds. Scripts play one after another on the main
 * looper, and wait while the activity is paused (setActive(false)).
 */
public class BarController {

    public static final LinkedList<BarController> queue = new LinkedList<>();
    public static BarController playing;
    public static boolean active = true;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final Activity activity;
    /**
     * Each entry's first element is the step key: setBarColor adds {key, colour, icon}, addParam
     * adds {key, value} and addAction adds {key}.
     */
    public final List<Object[]> steps = new ArrayList<>();
    public boolean animated;
    public int nextStep;
    /**
     * True when the hidden flipper child has been changed but not yet shown.
     */
    public boolean flipPending;

    public BarController(Activity activity) {
        this.activity = activity;
    }

    /** The scripts that could not play yet: waiting behind the one playing, or while the activity is paused. */
    public int getFailCount() {
        return queue.size();
    }

    /**
     * Empties and rewinds the script so the same controller can be rebuilt; it is not taken out of
     * the queue.
     */
    public BarController reset() {
        steps.clear();
        nextStep = 0;
        return this;
    }

    /** The colour ("#AARRGGBB" or "#RRGGBB") and icon (0 for none) of the bar's next state. */
    public BarController setBarColor(String key, String color, int icon) {
        steps.add(new Object[]{key, color, icon});
        return this;
    }

    public BarController addParam(String key, Object value) {
        steps.add(new Object[]{key, value});
        return this;
    }

    public BarController addAction(String key) {
        steps.add(new Object[]{key});
        return this;
    }

    public void start(boolean animated) {
        this.animated = animated;
        // Queueing is posted to the main looper, so the shared queue is only touched there;
        // starting the same controller twice queues it twice.
        handler.post(() -> {
            queue.add(this);
            playNext();
        });
    }

    public static void setActive(boolean active) {
        BarController.active = active;
        if (active) {
            // While paused, step does nothing, so the script that was playing continues here from
            // its nextStep; with nothing playing, the next queued script starts.
            handler.post(() -> {
                if (playing != null) {
                    playing.step();
                } else {
                    playNext();
                }
            });
        }
    }

    static void playNext() {
        if (playing != null || !active || queue.isEmpty()) {
            return;
        }
        playing = queue.removeFirst();
        playing.step();
    }

    /** Runs steps until a SLEEP, the end of the script or a pause. */
    void step() {
        while (active && playing == this) {
            // A finishing activity ends the script early. Either way the last prepared state is
            // shown before the next script may start.
            if (activity.isFinishing() || nextStep >= steps.size()) {
                flip();
                playing = null;
                playNext();
                return;
            }
            // nextStep advances before the step runs, so the script resumes after a SLEEP at the
            // step that follows it.
            Object[] entry = steps.get(nextStep++);
            String key = (String) entry[0];
            // Consecutive CHANGE_ steps build one state together, and any other step first reveals
            // it. For example, COLOR, MESSAGE, SHOW_BAR sets colour and text on the hidden child,
            // then flips to it, then shows the bar.
            if (!key.startsWith("CHANGE_")) {
                flip();
            }
            View holder = activity.findViewById(R.id.NotificationHolder);
            switch (key) {
                case "CHANGE_BAR_COLOR":
                    View next = nextState();
                    next.setBackgroundColor(Color.parseColor((String) entry[1]));
                    // Each flipper child has its own image and message ids, chosen by which child
                    // is hidden.
                    ImageView icon = next.findViewById(next.getId() == R.id.StateOne ? R.id.StateOneImage : R.id.StateTwoImage);
                    // An icon of 0 hides the image; any other value is used as a drawable resource
                    // id.
                    icon.setVisibility((int) entry[2] == 0 ? View.GONE : View.VISIBLE);
                    if ((int) entry[2] != 0) {
                        icon.setImageResource((int) entry[2]);
                    }
                    flipPending = true;
                    break;
                case "CHANGE_BAR_MESSAGE":
                    View state = nextState();
                    ((TextView) state.findViewById(state.getId() == R.id.StateOne ? R.id.StateOneMessage : R.id.StateTwoMessage)).setText(String.valueOf(entry[1]));
                    flipPending = true;
                    break;
                case "SHOW_BAR":
                    holder.setVisibility(View.VISIBLE);
                    // The fade starts from transparent, so even a bar already on screen fades in
                    // again.
                    if (animated) {
                        holder.setAlpha(0f);
                        holder.animate().alpha(1f).setDuration(200).start();
                    }
                    break;
                case "HIDE_BAR":
                    // Cancelling stops a running fade-in from finishing after the bar is hidden,
                    // and resetting alpha keeps a later non-animated SHOW_BAR fully opaque.
                    holder.animate().cancel();
                    holder.setAlpha(1f);
                    holder.setVisibility(View.GONE);
                    break;
                case "SLEEP":
                    // The delay may be any Number. Returning leaves playing set, so no other
                    // script starts during the wait.
                    handler.postDelayed(this::step, ((Number) entry[1]).longValue());
                    return;
            }
        }
    }

    View nextState() {
        ViewFlipper flipper = activity.findViewById(R.id.NotificationFlipper);
        // With two children, 1 minus the displayed index gives the other one: 0 becomes 1 and 1
        // becomes 0.
        return flipper.getChildAt(1 - flipper.getDisplayedChild());
    }

    /** Shows the prepared state. */
    void flip() {
        // Without a pending change nothing flips, so SHOW_BAR, HIDE_BAR or SLEEP on their own
        // never swap the shown state.
        if (!flipPending) {
            return;
        }
        flipPending = false;
        ViewFlipper flipper = activity.findViewById(R.id.NotificationFlipper);
        flipper.showNext();
    }
}
