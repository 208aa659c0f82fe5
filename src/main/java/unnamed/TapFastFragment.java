/*
 * Creating the view takes a wake lock and, after the first layout, binds the views, registers as
 * the TCP connection's secondary packet listener and asks the server to start. Packets arrive in
 * onPacket, which routes them to handleMessage and logs any exception it throws. handleMessage
 * parses each packet and posts the view changes for its request code. The wake lock is released on
 * pause and again on stop.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.bumptech.glide.Glide;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.TapFastClass;
import com.taldeza.dataClasses.games.TF_Data;

/**
 * Tap Fast race: after the server's countdown every tap on the button moves the local runner towards the
 * trophy. The server counts the taps and sends each player its own progress and the leader's (the MVP), both in
 * percent, and at the end the winner's seat. All view work is posted to the main looper.
 */
public class TapFastFragment extends BaseFragment implements TcpConnectionManager.PacketListener {

    public View rootView;
    public TextView timerText;
    public TextView turnButton;
    public ImageView runner;
    public TextView myName;
    public TextView mvpName;
    public View winLayer;
    public TextView winnerName;

    /**
     * The leader's progress, one segment per 10%.
     */
    public final View[] progressViews = new View[10];
    /**
     * Entry i is the id bound to progressViews[i], so the segments light in the order of this
     * list.
     */
    public final int[] progressIds = {
            R.id.progress_1, R.id.progress_2, R.id.progress_3, R.id.progress_4, R.id.progress_5,
            R.id.progress_6, R.id.progress_7, R.id.progress_8, R.id.progress_9, R.id.progress_10
    };

    /**
     * How far the runner can move: the track's width less the runner's own, measured in bindViews.
     */
    public int trackLength;

    public final void sendStartRequest() {
        Data data = new Data();
        data.gameRequest = 101;
        // Code 101 is the start request; only gameRequest is set on it.
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * One tap: request code 1, fillWith holds the number of taps, always 1.
     */
    public final synchronized void sendTap() {
        TF_Data data = new TF_Data();
        data.gameRequest = 1;
        // synchronized keeps two sendTap calls on this fragment from running at once.
        data.fillWith = 1;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    public final void bindViews(View rootView) {
        timerText = rootView.findViewById(R.id.timerText);
        turnButton = rootView.findViewById(R.id.turn_button);
        runner = rootView.findViewById(R.id.image_runner);
        myName = rootView.findViewWithTag("name_me");
        mvpName = rootView.findViewWithTag("name_mvp");
        winLayer = rootView.findViewById(R.id.win_layer);
        winnerName = rootView.findViewWithTag("winner_name");
        for (int i = 0; i < progressViews.length; i++) {
            progressViews[i] = rootView.findViewById(progressIds[i]);
        }
        // Measured inside the onNextLayout callback, when the parent and the runner already have
        // their widths.
        trackLength = ((View) runner.getParent()).getWidth() - runner.getWidth();

        ImageView backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button).into(backButton);
        // Back goes through the activity's own back handling; once the fragment is detached
        // nothing happens.
        backButton.setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        });
    }

    /**
     * Request codes: 3 is the countdown (fillWith seconds left; at 0 the button starts taking taps), 2 the
     * progresses and names of the local player and the leader, 4 the end with the winner's seat. A packet that
     * does not parse, or arrives with no activity attached, is dropped.
     */
    public final void handleMessage(byte[] bytes) {
        final TapFastClass data = JsonMapper.fromBytes(bytes, TapFastClass.class);
        // The activity check runs on the packet's thread; the posted work below runs later on the
        // main looper.
        if (data == null || getActivity() == null) return;

        if (data.gameRequest == 3) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Any count above 0 is shown as a number; a count of 0 or below switches the text
                // to go and arms the button.
                if (data.fillWith > 0) {
                    timerText.setText(AppUtils.formatNumber(data.fillWith));
                    return;
                }
                timerText.setText(R.string.tap_fast_go);
                // Taps become possible only here; before this the button has no click listener.
                turnButton.setOnClickListener(v -> sendTap());
            });
        }

        if (data.gameRequest == 2) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data.progresses == null) return;
                // Progress is a percent: with a 1000 px track and a 100 px runner, trackLength is
                // 900, so myValue 50 moves the runner 450 px.
                runner.setTranslationX(trackLength * data.progresses.myValue / 100f);
                for (int i = 0; i < progressViews.length; i++) {
                    // Segment i lights when the leader's percent reaches (i+1)*10: mvpValue 35
                    // lights the first three segments, 100 lights all ten.
                    progressViews[i].setBackgroundResource(data.progresses.mvpValue >= (i + 1) * 10
                            ? R.drawable.tap_fast_segment_on : R.drawable.tap_fast_segment_off);
                }
                // Names are optional in a progress packet; without them the previous names stay.
                if (data.PlayerNameTextView != null) {
                    myName.setText(data.PlayerNameTextView.me);
                    mvpName.setText(data.PlayerNameTextView.mvp);
                }
            });
        }

        if (data.gameRequest == 4) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Removing the tap listener stops input as soon as the race is over.
                turnButton.setOnClickListener(null);
                // The winner's seat indexes AppConstants.playerNames; missing names or an
                // out-of-range seat leave the winner text as it was, but the win layer still
                // shows.
                if (AppConstants.playerNames != null && data.winner >= 0 && data.winner < AppConstants.playerNames.length)
                    winnerName.setText(getString(R.string.tap_fast_winner, AppConstants.playerNames[data.winner]));
                winLayer.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void onPacket(byte[] bytes) {
        try {
            handleMessage(bytes);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playground_tap_fast, container, false);

        // Released again in onPause and onStop.
        if (getContext() != null)
            AppUtils.WakeLockHelper.acquire(getContext());

        // As in the other games: views first, then the listener, then the start request.
        AppUtils.onNextLayout(rootView, () -> {
            bindViews(rootView);

            TcpConnectionManager.setSecondaryListener(this);

            sendStartRequest();
        });

        if (getActivity() != null)
            ErrorLogger.logScreenView(getActivity().getApplication(), "Playground-TapFast");

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on pause as well as on stop, so the lock ends as soon as the game is no longer
        // in the foreground.
        AppUtils.WakeLockHelper.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.WakeLockHelper.release();
    }
}
