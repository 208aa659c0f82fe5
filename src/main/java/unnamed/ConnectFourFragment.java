/*
 * Runs one networked Connect Four screen. It inflates the board, waits for the first layout and
 * the player names, then wires six column taps, registers itself as the secondary TCP packet
 * listener and sends the join request. Taps become drop requests only when the local player
 * matches the turn from the last request-111 packet. The server's packets then drive the board,
 * the turn glow and the arc timer, with every view change posted to the main looper. Background
 * music starts in onResume and is released in onPause or onDestroy, and the audio-focus callbacks
 * act on the same shared player.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.taldeza.ArcView;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Point;
import com.taldeza.dataClasses.games.C4_Data;

public class ConnectFourFragment extends BaseFragment implements TcpConnectionManager.PacketListener {

    /**
     * Created in setupBoard before the packet listener is registered, so a color lookup made for a
     * packet finds it set.
     */
    public PlayerPalette palette;
    /**
     * Pulses a glow: it scales from 0 to 12 times around its center while fading from opaque to
     * clear, both repeating every 1000 ms forever; showTurnGlow plays it.
     */
    public AnimationSet winAnimation;
    /**
     * Set by onCreateView; the arc timer looks its views up in it by tag.
     */
    public View rootView;
    public ArcView arcPlayer1, arcPlayer2;
    public ImageView glowPlayer1, glowPlayer2;
    public View boardHolder;
    /**
     * Only the most recently started timer is kept, so stopArcTimer cancels that one whatever
     * player it belongs to.
     */
    public ValueAnimator arcAnimator;
    /**
     * Null whenever no music is held; the audio-focus callbacks check it before acting.
     */
    public MediaPlayer backgroundPlayer;
    /**
     * Player whose turn the server last announced with request 111. It stays -1 until then, so
     * taps are refused unless AppConstants.localPlayer is also -1.
     */
    public int currentTurn = -1;

    public final void sendDropRequest(int column) {
        // request 1: drop a disk into the given column
        C4_Data request = new C4_Data();
        request.gameRequest = 1;
        request.fillColumn = column;

        // The request is serialized by JsonMapper and sent; no view changes here, and the disk
        // appears only when a request-1 packet comes back.
        TcpConnectionManager.send(JsonMapper.toBytes(request));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with releaseBackgroundMusic in onPause, so the music runs only while the fragment
        // is resumed.
        startBackgroundMusic();
    }

    public final void sendJoinRequest() {
        // request 101: join the game
        Data data = new Data();
        data.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    public final ImageView findCellView(int row, int column) {

        // Cells are tagged "v_<row>_<column>", so row 2, column 3 looks for "v_2_3";
        // findViewWithTag gives null when no cell carries the tag.
        return boardHolder.findViewWithTag("v_" + row + "_" + column);
    }

    public final int getPlayerColor(int player) {
        // Indexes the palette by player number; palette must already be set by setupBoard, and an
        // index outside the array throws.
        return palette.playerColors[player];
    }

    public final int getPlayerIndicatorColor(int player) {
        return palette.indicatorColors[player];
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The wake lock taken here is released in onPause and onDestroy.
            AppUtils.WakeLockHelper.acquire(activity);
        }
        registerMusicControls();
        final TextView playerName1Text = view.findViewById(R.id.text_player_name_1);
        final TextView playerName2Text = view.findViewById(R.id.text_player_name_2);

        // Each name is set only when present; otherwise the layout's own text stays.
        if (AppConstants.playerNames != null && AppConstants.playerNames[0] != null)
            playerName1Text.setText(AppConstants.playerNames[0]);

        if (AppConstants.playerNames != null && AppConstants.playerNames[1] != null)
            playerName2Text.setText(AppConstants.playerNames[1]);

        // true makes the scale and the fade share one interpolator.
        winAnimation = new AnimationSet(true);

        ScaleAnimation scale = new ScaleAnimation(0f, 12f, 0f, 12f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scale.setRepeatCount(Animation.INFINITE);

        scale.setDuration(1000);
        winAnimation.addAnimation(scale);
        Animation transparentToZeroAnimation = new AlphaAnimation(1, 0);
        transparentToZeroAnimation.setRepeatCount(Animation.INFINITE);
        transparentToZeroAnimation.setDuration(1000);
        winAnimation.addAnimation(transparentToZeroAnimation);

        // boardHolder must be set before any packet arrives, since findCellView searches it.
        boardHolder = view.findViewById(R.id.holder);

        // Runs after the first layout pass, so setupBoard can read measured widths; setupBoard
        // joins the game once the board is set up.
        AppUtils.onNextLayout(view, () -> setupBoard(view));
    }

    public final Drawable createChipDrawable(int playerNumber) {
        ShapeDrawable fillDrawable = new ShapeDrawable(new OvalShape());
        // -2 marks a cell of the winning line
        if (playerNumber == -2)
            fillDrawable.getPaint().setColor(0xffdaaf25);
        else
            fillDrawable.getPaint().setColor(getPlayerColor(playerNumber));

        return fillDrawable;
    }

    public final synchronized void onColumnClicked(int index) {
        // This is only a local check against the last announced turn; a match just sends the
        // column, and the board changes only when a packet comes back.
        if (AppConstants.localPlayer != currentTurn) {
            ToastHelper.show(getContext(), R.string.its_not_your_turn);
            return;
        }

        sendDropRequest(index);
    }

    public final void handleServerMessage(byte[] packet) {
        // Unparsable packets (null) and packets arriving with no activity are dropped. Each
        // handled code posts its view work to the main looper and rechecks getContext there,
        // because the fragment may detach before the post runs.
        final C4_Data data = JsonMapper.fromBytes(packet, C4_Data.class);
        if (data == null) return;

        if (getActivity() == null) return;

        if (data.gameRequest == 107) {
            //will show glow
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;

                showTurnGlow(data.position);
            });
        }

        if (data.gameRequest == 108) {
            //will show arc timer for turn player
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;
                //turn off previous turn player arc timer and turn on player for current turn
                stopArcTimer((data.position + 1) % 2);
                animateArcTimer(data.position, data.finishTime);

            });
        }

        if (data.gameRequest == 111) {
            //will save current turn for checking if it players turn
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;

                // Written only on the main thread, where the column click listeners read it
                // through onColumnClicked.
                currentTurn = data.currentTurn;
            });
        }

        if (data.gameRequest == 1) {
            //will add new disk to board

            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;

                playBeadSound();
                // fillRow and fillColumn pick the cell, and fillWith is the player whose color it
                // gets.
                ImageView imageView = findCellView(data.fillRow, data.fillColumn);
                imageView.setBackground(createChipDrawable(data.fillWith));

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_animation);

                // The bounce interpolator replaces whatever interpolator the loaded animation had.
                animation.setInterpolator(new BounceInterpolator());
                imageView.startAnimation(animation);
            });
        }

        if (data.gameRequest == 2) {
            //will highlight winning pieces on board
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                for (Point point : data.winningPoints) {
                    ImageView imageView = findCellView(point.x, point.y);
                    imageView.setBackground(createChipDrawable(-2));
                }

            }, 1000);

        }
    }

    public final boolean isPlayerNamesLoaded() {
        // Checks only that the array exists, not that either name in it is set.
        return AppConstants.playerNames != null;
    }

    public final void showTurnGlow(int playerNumber) {
        // Both glows are cleared first so at most one pulses; a number other than 0 or 1 leaves
        // both still.
        glowPlayer2.clearAnimation();
        glowPlayer1.clearAnimation();
        switch (playerNumber) {
            case 0: {
                glowPlayer1.startAnimation(winAnimation);
                break;
            }
            case 1: {
                glowPlayer2.startAnimation(winAnimation);
                break;
            }
        }
    }

    public final void registerMusicControls() {
        AppUtils.AudioFocusHelper.setPlaybackController(new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void stop() {
                releaseBackgroundMusic();
            }

            @Override
            public void duck() {
                if (backgroundPlayer != null) {
                    // Worked value: log(60)/log(100) is about 0.889, so ducking sets both channels
                    // to about 0.11 of full volume.
                    float volume = (float) (1 - Math.log(100 - 40) / Math.log(100));
                    backgroundPlayer.setVolume(volume, volume);
                }
            }

            @Override
            public void pause() {
                if (backgroundPlayer != null)
                    backgroundPlayer.pause();
            }

            @Override
            public void start() {
                if (backgroundPlayer != null) {
                    backgroundPlayer.start();
                    // Starting again also restores full volume after a duck.
                    backgroundPlayer.setVolume(1, 1);
                }
            }
        });
    }

    public final void setupBoard(View root) {
        if (!isPlayerNamesLoaded()) {
            // Tries again every 33 ms until the player names are loaded, and stops once
            // isDetached() returns true.
            if (isDetached()) return;
            // retry until the player names arrive
            new Handler(Looper.getMainLooper()).postDelayed(() -> setupBoard(root), 33L);
            return;
        }

        if (getContext() == null) {
            return;
        }

        View surfaceHolder = root.findViewById(R.id.surface_holder);

        ViewGroup.LayoutParams params = surfaceHolder.getLayoutParams();
        // Setting the height to the measured width keeps the board area square; a width of 1080 px
        // gives a height of 1080 px.
        params.height = surfaceHolder.getWidth();
        surfaceHolder.setLayoutParams(params);

        final LinearLayout columnView1 = root.findViewById(R.id.column_0);
        final LinearLayout columnView2 = root.findViewById(R.id.column_1);
        final LinearLayout columnView3 = root.findViewById(R.id.column_2);
        final LinearLayout columnView4 = root.findViewById(R.id.column_3);
        final LinearLayout columnView5 = root.findViewById(R.id.column_4);
        final LinearLayout columnView6 = root.findViewById(R.id.column_5);

        // The six column views map to indexes 0 to 5.
        columnView1.setOnClickListener(view -> onColumnClicked(0));
        columnView2.setOnClickListener(view -> onColumnClicked(1));
        columnView3.setOnClickListener(view -> onColumnClicked(2));
        columnView4.setOnClickListener(view -> onColumnClicked(3));
        columnView5.setOnClickListener(view -> onColumnClicked(4));
        columnView6.setOnClickListener(view -> onColumnClicked(5));

        arcPlayer1 = root.findViewById(R.id.arc_player_1);
        arcPlayer2 = root.findViewById(R.id.arc_player_2);

        glowPlayer1 = root.findViewById(R.id.glow_player_1);
        glowPlayer2 = root.findViewById(R.id.glow_player_2);

        // The palette must exist before the arcs, the glows and any chip color are set from it.
        palette = new PlayerPalette();
        palette.init();

        arcPlayer1.setup(1, getPlayerColor(0), getPlayerIndicatorColor(0));
        arcPlayer2.setup(-1, getPlayerColor(1), getPlayerIndicatorColor(1));

        ShapeDrawable fillDrawable1 = new ShapeDrawable(new OvalShape());
        fillDrawable1.getPaint().setColor(getPlayerColor(0));

        ShapeDrawable fillDrawable2 = new ShapeDrawable(new OvalShape());
        fillDrawable2.getPaint().setColor(getPlayerColor(1));

        glowPlayer1.setBackground(fillDrawable1);
        glowPlayer2.setBackground(fillDrawable2);

        int viewWidth = root.getWidth();
        final View backButtonView = root.findViewById(R.id.back_button);
        ViewGroup.LayoutParams backButtonLayoutParams = backButtonView.getLayoutParams();
        // The back button becomes a square a fifth of the root width, e.g. 216 px on a 1080 px
        // root.
        backButtonLayoutParams.width = backButtonLayoutParams.height = (int) (viewWidth * 0.2);
        backButtonView.setLayoutParams(backButtonLayoutParams);

        final ImageView backButton = root.findViewById(R.id.back_button);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button).into(backButton);
        backButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // Registration comes last, after every view and the palette are ready, so packets handled
        // afterward find them; the join request follows it.
        TcpConnectionManager.setSecondaryListener(ConnectFourFragment.this);
        sendJoinRequest();
    }

    @Override
    public void onPacket(byte[] packet) {
        // Any exception from handling a packet is logged and swallowed, so one bad packet does not
        // reach the caller.
        try {
            handleServerMessage(packet);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void startBackgroundMusic() {
        // MediaPlayer.create runs on a new thread, and a player is created only if audio focus is
        // granted; its completion listener releases it and starts the music again.
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;
            if (AppUtils.AudioFocusHelper.requestFocus(context, 1)) {
                backgroundPlayer = MediaPlayer.create(context, R.raw.background_sound);
                backgroundPlayer.setLooping(true);
                backgroundPlayer.setOnCompletionListener(mp -> {
                    releaseBackgroundMusic();
                    startBackgroundMusic();
                });
                backgroundPlayer.start();
            }
        }).start();
    }

    public final void playBeadSound() {
        // Each disk gets its own short-lived MediaPlayer, reset and released when its sound
        // finishes, so several sounds can overlap.
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;
            if (AppUtils.AudioFocusHelper.requestFocus(context, 2)) {
                final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.bead_sound);
                mediaPlayer.setOnCompletionListener(finishedPlayer -> {
                    finishedPlayer.reset();
                    finishedPlayer.release();
                });
                mediaPlayer.start();
            }
        }).start();
    }

    public final void releaseBackgroundMusic() {
        // Focus is given up first, then the player is released and nulled so the focus callbacks
        // and later calls skip it; a failure in release is logged.
        AppUtils.AudioFocusHelper.abandonFocus();
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                backgroundPlayer = null;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void animateArcTimer(final int player, long finishTime) {
        // Sweeps a 125-unit arc from the player's start value down by 125 over the time left.
        // Example: a finishTime 5000 ms ahead for player 0 runs from -17 to -142 in 5000 ms; a
        // deadline already passed returns before anything changes.
        int rotation = 0;
        if (finishTime < System.currentTimeMillis()) return;
        float endInterval = (finishTime - System.currentTimeMillis());
        // A player other than 0 or 1 starts from 0.
        switch (player) {
            case 0:
                rotation = -17;
                break;
            case 1:
                rotation = 73;
                break;
        }
        // Player 0 uses the view tagged "arc_1" and player 1 the one tagged "arc_2".
        final ArcView arc = rootView.findViewWithTag("arc_" + (player + 1));
        arcAnimator = ValueAnimator.ofFloat(rotation, rotation - 125);
        arcAnimator.setInterpolator(new LinearInterpolator());
        arcAnimator.setDuration((long) endInterval);
        arcAnimator.addUpdateListener(valueAnimator -> {
            arc.setArc((float) valueAnimator.getAnimatedValue(), 125);
            arc.invalidate();
        });
        arcAnimator.start();
    }

    public final void stopArcTimer(int player) {
        if (arcAnimator != null)
            arcAnimator.cancel();
        final ArcView arc = rootView.findViewWithTag("arc_" + (player + 1));
        // After the stored animator is cancelled, the given player's arc is cleared to zero.
        arc.setArc(0, 0);
        arc.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in rootView for the arc timer's tag lookups.
        return rootView = inflater.inflate(R.layout.fragment_playground_c4, container, false);
    }

    /**
     * Releases the wake lock and music that onViewCreated and onResume acquired.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.WakeLockHelper.release();
        releaseBackgroundMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing again here covers destruction without a pause; the release skips a player that
        // is already null.
        AppUtils.WakeLockHelper.release();
        releaseBackgroundMusic();
    }
}
