/*
 * Runs the client side of a four-player quiz round on Android. After the first layout pass it
 * sizes and binds the views, registers itself for TCP packets and sends a start request. Each
 * incoming packet is parsed into QW_Data and dispatched by its gameRequest code onto the main
 * looper. One code shows the question and starts a 7.8-second timer bar. One clears the previous
 * round and reveals options and spot markers step by step. One places or moves player markers, and
 * one animates scores and colors the correct answer. Tapping an option sends the 1-based answer
 * back. The choices array, the plus-view grids and timerAnimator are shared across these paths,
 * and the timing depends on worker threads that sleep and then post back to the main thread.
 */
package unnamed;

import android.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Question;
import com.taldeza.dataClasses.games.quizWars.QW_Choice;
import com.taldeza.dataClasses.games.quizWars.QW_Data;

import java.io.File;
import java.util.List;

/**
 * Implements PacketListener so that onPacket receives raw bytes once onCreateView's post-layout
 * step registers this fragment with TcpConnectionManager.setSecondaryListener.
 */
public class QuizWarsFragment extends BaseFragment implements TcpConnectionManager.PacketListener {
    // region PlayerViews

    // Players
    public final ImageView[] avatarViews = new ImageView[4];

    // Question
    public TextView questionView;
    /**
     * Shows the question author's name through the question_designer format string, filled 500 ms
     * after the question text.
     */
    public TextView questionProviderView;

    // Options
    public final ImageView[] optionViews = new ImageView[4];
    /**
     * Option labels, parallel to optionViews by index; index i holds the text for answer i + 1.
     */
    public final TextView[] optionTextViews = new TextView[4];

    // Scores
    public final TextView[] scoreViews = new TextView[4];

    // Timer
    public View timerBar;
    /**
     * Full timer bar width in pixels, fixed in bindViews at 96% of the timer background width;
     * startTimer animates from this value to zero and resetTimerWidth restores it.
     */
    public int timerBarWidth;
    /** The running timer bar animation, cancelled when the bar is reset or a new timer starts. */
    public ValueAnimator timerAnimator;

    // endregion


    // region GameStuff

    // Context
    public Context context;

    // Root Layout
    public View rootView;

    // Player positions
    public QW_Choice choices[] = new QW_Choice[4];

    // Animation holder
    public ViewGroup playgroundHolder;

    /**
     * Read by the audio-focus callbacks and nulled by releaseMediaPlayer; the move sounds in
     * playMoveSound use their own separate players and are not affected by it.
     */
    public MediaPlayer mediaPlayer;

    // View ids of the spots
    // [option 1-4][spot 4 down to 1]
    public int[][] optionPlusIds = {
            {R.id.option_1_plus_4, R.id.option_1_plus_3, R.id.option_1_plus_2, R.id.option_1_plus_1},
            {R.id.option_2_plus_4, R.id.option_2_plus_3, R.id.option_2_plus_2, R.id.option_2_plus_1},
            {R.id.option_3_plus_4, R.id.option_3_plus_3, R.id.option_3_plus_2, R.id.option_3_plus_1},
            {R.id.option_4_plus_4, R.id.option_4_plus_3, R.id.option_4_plus_2, R.id.option_4_plus_1}
    };

    /**
     * Ring views around each top-bar avatar, indexed by player 0 to 3; bindViews colors them blue,
     * green, gold and red in that order, the same colors showChoice gives each player's marker.
     */
    public int strokePlayerIds[] = {
            R.id.stroke_player_1, R.id.stroke_player_2,
            R.id.stroke_player_3, R.id.stroke_player_4
    };

    /**
     * Stroked circle markers per [option - 1][column], found in bindViews from optionPlusIds and
     * tinted by option: option 1 blue, 2 green, 3 gold, 4 red.
     */
    public ImageView plusViews[][] = new ImageView[4][4];
    /**
     * Views found by tags "option_o_plus_p" and stored at [o - 1][p - 1]; bindViews resizes them
     * to half the first plus view's width, and showQuestionOptions reveals them in mirrored column
     * order.
     */
    public ImageView plusTaggedViews[][] = new ImageView[4][4];

    // endregion


    // region methods
    public final void sendStartRequest()
    {
        // Builds a plain Data packet with gameRequest 101 and sends it; onCreateView calls this
        // only after registering the packet listener, so replies to the request reach onPacket.
        Data data = new Data();
        data.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * answer is 1-based, matching sendAnswer: for example, answer 3 paints optionViews[2] green
     * and the other three red. A value outside 1..4 paints all four red, and handleMessage never
     * calls this for 0.
     */
    public final void highlightAnswer(int answer) {
        for (int i = 0; i < optionViews.length; i++) {
            if (i + 1 == answer) {
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into(optionViews[i]);
            } else {
                Glide.with(this).load(R.drawable.quiz_wars_options_background_red).into(optionViews[i]);
            }
        }
    }

    /**
     * Places a player's marker, a colored ring plus a copy of the avatar, at optionPlusIds[option
     * - 1][spot]. When choice already holds views, it first removes them and plays dust at the old
     * spot; oldOption (1-based) and oldSpot are read only in that case. With a playground 1000 px
     * wide the sizes are: old dust 96 px, ring 80 px, avatar 70 px, new dust 120 px.
     */
    public final void showChoice(QW_Choice choice, int oldOption, int oldSpot) {
        final Context context = getContext();
        // Returns before any view is built when the fragment is detached, so choices is left
        // unchanged.
        if (context == null) return;

        // Every size below scales with the playground's measured width, so this must run after
        // layout; a width of 0 yields zero-sized views.
        final int pgWidth = playgroundHolder.getWidth();


        // Dust animation at the old position if the player was already placed
        if (choice.avatar != null && choice.stroke != null)
        {
            // Make dust animation
            final ImageView trailView = new ImageView(context);

            trailView.setImageResource(R.drawable.ic_black_hole);

            int widthAndHeight = (int) (pgWidth * 0.08);
            // Two truncating steps: 8% of the width, then 20% larger, e.g. 1000 → 80 → 96.
            widthAndHeight = (int) (widthAndHeight * 1.2);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(widthAndHeight, widthAndHeight);
            // circleConstraint anchors the view to the spot view with this id. Column 0 of
            // optionPlusIds holds the plus_4 id, so spot 0 sits on plus_4 and spot 3 sits on
            // plus_1.
            params.circleConstraint = optionPlusIds[oldOption - 1][oldSpot];

            trailView.setLayoutParams(params);
            playgroundHolder.addView(trailView);

            // Playing dust animation
            trailView.startAnimation(createStrokeAnimation(new AvatarAnimationListener(this, trailView)));

            // Remove old views
            playgroundHolder.removeView(choice.avatar);
            // The old avatar and ring disappear at once while the dust plays where they stood; new
            // views replace them on choice below.
            playgroundHolder.removeView(choice.stroke);
        }

        ImageView playerView = new ImageView(context);
        View strokeView = new View(context);

        // A second dust view for the new spot, added to the layout only after the 500 ms delay
        // below.
        final ImageView trailView = new ImageView(context);
        trailView.setImageResource(R.drawable.ic_black_hole);
        int widthAndHeight = (int) (pgWidth * 0.08);

        ConstraintLayout.LayoutParams trailParams = new ConstraintLayout.LayoutParams(widthAndHeight, widthAndHeight);

        // Set stroke resource
        switch (choice.player) {
            // The ring color follows the player index 0 to 3; any other index leaves the ring
            // without a background.
            case 0:
                strokeView.setBackgroundResource(R.drawable.quiz_wars_blue_circle);
                break;
            case 1:
                strokeView.setBackgroundResource(R.drawable.quiz_wars_green_circle);
                break;
            case 2:
                strokeView.setBackgroundResource(R.drawable.quiz_wars_gold_circle);
                break;
            case 3:
                strokeView.setBackgroundResource(R.drawable.quiz_wars_red_circle);
                break;
        }

        // Set in its place
        trailParams.circleConstraint = optionPlusIds[choice.option - 1][choice.spot];
        // The ring takes trailParams built at 8% width before trailParams is reassigned for the
        // larger dust view, so the ring is slightly larger than the 7% avatar.
        strokeView.setLayoutParams(trailParams);

        // Create new player start view
        int size = (int) (pgWidth * 0.07);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);

        // Set player in that place
        params.circleConstraint = optionPlusIds[choice.option - 1][choice.spot];
        playerView.setLayoutParams(params);

        // Set player icon
        Bitmap bitmap = getViewBitmap(avatarViews[choice.player]);
        if (bitmap != null)
            playerView.setImageBitmap(bitmap);

        widthAndHeight = (int) (pgWidth * 0.1);
        widthAndHeight = (int) (widthAndHeight * 1.2);

        trailParams = new ConstraintLayout.LayoutParams(widthAndHeight, widthAndHeight);

        // Set dust animation in its place
        trailParams.circleConstraint = optionPlusIds[choice.option - 1][choice.spot];
        trailView.setLayoutParams(trailParams);

        // Keep the views
        choice.avatar = playerView;
        choice.stroke = strokeView;

        // Set views invisible
        playerView.setVisibility(View.INVISIBLE);
        strokeView.setVisibility(View.INVISIBLE);

        // Saving new model in our model list
        choices[choice.player] = choice;

        // Adding stroke view
        playgroundHolder.addView(strokeView);
        // Adding player view
        playgroundHolder.addView(playerView);

        // After 500 ms the marker becomes visible and the dust view is added and played at the new
        // spot.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (playerView != null)
                // Making player visible
                playerView.setVisibility(View.VISIBLE);

            if (strokeView != null)
                // Making stroke visible
                strokeView.setVisibility(View.VISIBLE);

            playgroundHolder.addView(trailView);
            // Playing dust animation on new player place
            trailView.startAnimation(createStrokeAnimation(new AvatarAnimationListener(this, trailView)));
        }, 500L);

    }

    /**
     * Moves an existing marker within the same option by re-pointing both views' circleConstraint,
     * with no dust or delay. choice.avatar and choice.stroke must already have been set by
     * showChoice.
     */
    public final void moveChoice(QW_Choice choice) {
        ConstraintLayout.LayoutParams avatarParams = (ConstraintLayout.LayoutParams) choice.avatar.getLayoutParams();
        avatarParams.circleConstraint = optionPlusIds[choice.option - 1][choice.spot];
        choice.avatar.setLayoutParams(avatarParams);

        ConstraintLayout.LayoutParams strokeParams = (ConstraintLayout.LayoutParams) choice.stroke.getLayoutParams();
        strokeParams.circleConstraint = optionPlusIds[choice.option - 1][choice.spot];
        choice.stroke.setLayoutParams(strokeParams);
    }

    /**
     * Returns the ImageView's drawable as a bitmap. A BitmapDrawable's own bitmap is returned
     * directly, or null if it has none; any other drawable is rendered into a new ARGB_8888 bitmap
     * at its intrinsic size. view must be an ImageView, or the cast throws.
     */
    public final Bitmap getViewBitmap(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        if (drawable == null) return null;

        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null)
                bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, and createBitmap rejects non-positive
            // sizes, so a 1x1 bitmap is used instead.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas before draw, or the drawable renders with whatever
            // bounds it had before.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Builds the dust effect as one set: it grows from nothing to 1.4x in 100 ms while spinning
     * about its center, then shrinks from 300 ms over 300 ms, so it is gone at about 600 ms.
     * listener receives the set's start and end callbacks.
     */
    public final Animation createStrokeAnimation(Animation.AnimationListener listener) {
        AnimationSet animationSet = new AnimationSet(true);

        long scaleDuration = 100;
        long repeatDuration = 100;

        Animation scaleAnimation = new ScaleAnimation(.0f, 1.4f, .0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(scaleDuration);
        animationSet.addAnimation(scaleAnimation);

        Animation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(3);
        rotate.setDuration(repeatDuration);
        animationSet.addAnimation(rotate);

        scaleAnimation = new ScaleAnimation(1.4f, 0f, 1.4f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(300);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setAnimationListener(listener);

        return animationSet;
    }

    /**
     * synchronized serializes answer sends on this fragment's monitor; index is the 1-based option
     * passed by the click listeners set in showQuestionOptions.
     */
    public final synchronized void sendAnswer(int index) {
        sendAnswerRequest(index);
    }

    /**
     * Parsing runs on the caller's thread, and each branch posts its view work to the main looper,
     * so packets may arrive on any thread. A packet that fails to parse, or that arrives after the
     * fragment has detached, is dropped. At most one branch matches per packet.
     */
    public final void handleMessage(byte[] bytes) {
        final QW_Data data = JsonMapper.fromBytes(bytes, QW_Data.class);
        if (data == null || getActivity() == null) return;

        // Code 1 shows the question text, shows the provider name 500 ms later, and restarts the
        // timer bar.
        if (data.gameRequest == 1) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data.question == null) return;

                if (data.question.questionText != null) {
                    questionView.setText(data.question.questionText);
                    questionView.setVisibility(View.VISIBLE);
                }
                if (data.question.providerName != null) {
                    // The context is read again inside the delayed task because the fragment may
                    // detach during the 500 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        final Context context = getContext();
                        if (context == null) return;

                        questionProviderView.setText(context.getString(R.string.question_designer, data.question.providerName));
                        questionProviderView.setVisibility(View.VISIBLE);
                    }, 500L);
                }
                startTimer();
            });
        }

        // Code 5 clears the previous round and reveals the new options 500 ms later. clearRound's
        // own clearing task fires after 250 ms, so the old text is gone before showQuestionOptions
        // starts.
        if (data.gameRequest == 5) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data.question == null) return;

                resetOptionBackgrounds();
                clearRound();

                new Handler(Looper.getMainLooper()).postDelayed(() -> showQuestionOptions(data.question), 500L);
            });
        }

        // Code 2 syncs the player markers with the listed choices.
        if (data.gameRequest == 2) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data.choices != null)
                    updateChoices(data.choices);
            });
        }

        // Code 3 animates the scores and stops and refills the timer bar. When an answer is
        // present, it also colors the options and removes their click listeners, so no further
        // answer is sent this round.
        if (data.gameRequest == 3) {
            new Handler(Looper.getMainLooper()).post(() -> {
                updateScores(data.scores);
                resetTimerWidth();

                if (data.question != null && data.question.answer != 0) {
                    highlightAnswer(data.question.answer);

                    for (ImageView optionView : optionViews) {
                        optionView.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * Hands AppUtils.AudioFocusHelper four callbacks that act on mediaPlayer; each one does
     * nothing once releaseMediaPlayer has nulled the player.
     */
    public final void registerAudioCallbacks() {
        AppUtils.AudioFocusHelper.setPlaybackController(new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void stop() {
                releaseMediaPlayer();
            }

            @Override
            public void pause() {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }

            @Override
            public void start() {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    mediaPlayer.setVolume(1f, 1f);
                }

            }

            @Override
            public void duck() {
                if (mediaPlayer != null) {
                    // Ducked volume is 1 − log(60)/log(100) ≈ 1 − 0.889 = 0.111, about 11% of
                    // full; start() restores 1.0.
                    final float newVolume = (float) (1.0 - (Math.log(60) / Math.log(100)));

                    mediaPlayer.setVolume(newVolume, newVolume);
                }
            }
        });
    }

    /**
     * Binds and sizes every view from measured sizes, so it needs a completed layout; onCreateView
     * runs it through AppUtils.onNextLayout. It returns without binding anything when context was
     * null at creation, and it ends with clearRound so that the question, options and pluses start
     * hidden.
     */
    public final void bindViews(View rootView) {
        if (context == null) return;

        int rootWidth = rootView.getWidth();

        // User photos
        avatarViews[0] = rootView.findViewById(R.id.avatar_player_1);
        avatarViews[1] = rootView.findViewById(R.id.avatar_player_2);
        avatarViews[2] = rootView.findViewById(R.id.avatar_player_3);
        avatarViews[3] = rootView.findViewById(R.id.avatar_player_4);

        // Questions
        questionView = rootView.findViewById(R.id.question);
        questionProviderView = rootView.findViewById(R.id.question_provider);

        // Options
        optionViews[0] = rootView.findViewById(R.id.option_1);
        optionViews[1] = rootView.findViewById(R.id.option_2);
        optionViews[2] = rootView.findViewById(R.id.option_3);
        optionViews[3] = rootView.findViewById(R.id.option_4);
        optionTextViews[0] = rootView.findViewById(R.id.option_1_text);
        optionTextViews[1] = rootView.findViewById(R.id.option_2_text);
        optionTextViews[2] = rootView.findViewById(R.id.option_3_text);
        optionTextViews[3] = rootView.findViewById(R.id.option_4_text);

        // Scores
        scoreViews[0] = rootView.findViewById(R.id.player_1_score);
        scoreViews[1] = rootView.findViewById(R.id.player_2_score);
        scoreViews[2] = rootView.findViewById(R.id.player_3_score);
        scoreViews[3] = rootView.findViewById(R.id.player_4_score);

        // Background for white squares
        ImageView whiteBgView = rootView.findViewById(R.id.white_background);
        Glide.with(this).load(R.drawable.quiz_wars_white_background).into(whiteBgView);

        // Question background
        ImageView questionBgView = rootView.findViewById(R.id.question_background);
        Glide.with(this).load(R.drawable.quiz_wars_gold_background).into(questionBgView);

        // Avatars frame background
        ImageView avatarsFrameView = rootView.findViewById(R.id.quiz_wars_players_frame_background);
        Glide.with(this).load(R.drawable.quiz_wars_avatars_background).into(avatarsFrameView);

        // Black timer background
        ImageView timerBgView = rootView.findViewById(R.id.quiz_wars_timer_background);
        Glide.with(this).load(R.drawable.quiz_wars_timer_background).into(timerBgView);

        // Back button
        ImageView backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button).into(backButton);
        backButton.setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        });

        // Timer
        timerBar = rootView.findViewById(R.id.quiz_wars_timer_bar);
        View timerHolder = rootView.findViewById(R.id.quiz_wars_timer_holder);
        // The timer holder gets 96% of the background's width and 63% of its height: a 500x100
        // background gives 480x63.
        timerBarWidth = (int) (timerBgView.getWidth() * 0.96f);
        int timerBarHeight = (int) (timerBgView.getHeight() * 0.63f);
        ViewGroup.LayoutParams timerBarParams = timerHolder.getLayoutParams();
        timerBarParams.width = timerBarWidth;
        timerBarParams.height = timerBarHeight;
        timerHolder.setLayoutParams(timerBarParams);

        // Set scores from 0
        for (TextView scoreView : scoreViews) {
            scoreView.setText(AppUtils.formatPlainNumber(0));
        }

        // Each option starts hidden and empty, and its label is sized to 90% of the option view's
        // laid-out width, e.g. 300 → 270. Glide loads asynchronously, so the width read here comes
        // from the layout, not from the new image.
        for (int i = 0; i < 4; i++) {
            optionTextViews[i].setText("");
            optionTextViews[i].setVisibility(View.INVISIBLE);
            optionViews[i].setVisibility(View.INVISIBLE);

            // Measure option text view based on option size
            Glide.with(this).load(R.drawable.quiz_wars_options_background).into(optionViews[i]);
            int optionSize = optionViews[i].getWidth();
            ConstraintLayout.LayoutParams optionTextParams = (ConstraintLayout.LayoutParams) optionTextViews[i].getLayoutParams();
            optionTextParams.width = (int) (optionSize * 0.9f);
            optionTextViews[i].setLayoutParams(optionTextParams);
        }

        // Measure new plus size and keep the plus views
        int plusSize = rootView.findViewById(optionPlusIds[0][0]).getWidth();
        plusSize *= 0.5f;
        // o and p run 1..4 to match the 1-based tag names, while the arrays use o - 1 and p - 1.
        for (int o = 1; o < 5; o++) {
            for (int p = 1; p < 5; p++) {
                plusViews[o - 1][p - 1] = rootView.findViewById(optionPlusIds[o - 1][p - 1]);
                plusViews[o - 1][p - 1].setVisibility(View.INVISIBLE);

                // Tagged view for animations
                plusTaggedViews[o - 1][p - 1] = rootView.findViewWithTag("option_" + o + "_plus_" + p);
                plusTaggedViews[o - 1][p - 1].setVisibility(View.INVISIBLE);

                // Set new plus size
                ViewGroup.LayoutParams plusParams = plusTaggedViews[o - 1][p - 1].getLayoutParams();
                plusParams.width = plusSize;
                plusParams.height = plusSize;
                plusTaggedViews[o - 1][p - 1].setLayoutParams(plusParams);

                // Create pluses
                switch (o) {
                    case 1:
                        Glide.with(this).load(R.drawable.quiz_wars_blue_circle_stroked).into(plusViews[o - 1][p - 1]);
                        break;
                    case 2:
                        Glide.with(this).load(R.drawable.quiz_wars_green_circle_stroked).into(plusViews[o - 1][p - 1]);
                        break;
                    case 3:
                        Glide.with(this).load(R.drawable.quiz_wars_gold_circle_stroked).into(plusViews[o - 1][p - 1]);
                        break;
                    case 4:
                        Glide.with(this).load(R.drawable.quiz_wars_red_circle_stroked).into(plusViews[o - 1][p - 1]);
                        break;
                }
            }
        }

        // Loads each player's avatar from Profiles/Avatars/<id>.jpg under the cache directory when
        // the file exists; a failure for one player is logged, and the loop goes on to the next.
        for (int i = 0; i < avatarViews.length; i++) {
            try {
                int id = AppConstants.playerIds[i];
                File avatarFile = new File(context.getCacheDir(), "Profiles/Avatars/" + id + ".jpg");
                if (avatarFile.exists()) {
                    Glide.with(context).load(avatarFile).apply(new RequestOptions()).into(avatarViews[i]);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        // Only players with a name get a visible frame, a name label and sized views. With a root
        // 1080 px wide, avatar, ring, score badge and frame come to 151, 172, 86 and 237 px.
        for (int i = 0; i < AppConstants.playerIds.length; i++) {
            if (AppConstants.playerNames[i] != null) {
                ImageView stroke = rootView.findViewById(strokePlayerIds[i]);
                String tag = "frame_player_" + (i + 1);
                rootView.findViewWithTag(tag).setVisibility(View.VISIBLE);

                TextView nameTxtView = rootView.findViewWithTag("player_name_" + (i + 1));
                nameTxtView.setText(AppConstants.playerNames[i]);

                // Set avatar size
                ViewGroup.LayoutParams avatarParam = avatarViews[i].getLayoutParams();
                int avatarSize = (int) (rootWidth * 0.14f);
                avatarParam.width = avatarSize;
                avatarParam.height = avatarSize;
                avatarViews[i].setLayoutParams(avatarParam);

                ViewGroup.LayoutParams strokeParam = stroke.getLayoutParams();
                int strokeSize = (int) (rootWidth * 0.16f);
                strokeParam.width = strokeSize;
                strokeParam.height = strokeSize;
                stroke.setLayoutParams(strokeParam);

                // Set score
                ViewGroup.LayoutParams scoreParam = scoreViews[i].getLayoutParams();
                int scoreSize = (int) (rootWidth * 0.08f);
                scoreParam.width = scoreSize;
                scoreParam.height = scoreSize;
                scoreViews[i].setLayoutParams(scoreParam);

                // Set avatar frame width
                ViewGroup.LayoutParams avatarFrameParams = rootView.findViewWithTag("avatar_frame_" + (i + 1)).getLayoutParams();
                avatarFrameParams.width = (int) (rootWidth * 0.22f);
                rootView.findViewWithTag("avatar_frame_" + (i + 1)).setLayoutParams(avatarFrameParams);

                // The rings follow the same blue, green, gold, red order as the markers in
                // showChoice.
                switch (i + 1) {
                    case 1:
                        Glide.with(this).load(R.drawable.quiz_wars_blue_circle).into(stroke);
                        break;
                    case 2:
                        Glide.with(this).load(R.drawable.quiz_wars_green_circle).into(stroke);
                        break;
                    case 3:
                        Glide.with(this).load(R.drawable.quiz_wars_gold_circle).into(stroke);
                        break;
                    case 4:
                        Glide.with(this).load(R.drawable.quiz_wars_red_circle).into(stroke);
                        break;
                }
            }
        }

        // Leaves the board empty; with no choices stored yet, this only schedules the hiding of
        // question, options and pluses.
        clearRound();
    }

    /**
     * Any exception from parsing or dispatch is logged here rather than thrown back to the caller
     * that delivered the packet.
     */
    @Override
    public void onPacket(byte[] bytes) {
        try {
            handleMessage(bytes);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Plays one move sound per call on a new thread. Each call creates its own MediaPlayer, which
     * resets and releases itself on completion, so sounds can overlap and none is kept in
     * mediaPlayer. Nothing plays if the fragment is not added, the context is gone or focus is
     * refused.
     */
    public final void playMoveSound() {
        if (!isAdded()) return;

        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;

            if (AppUtils.AudioFocusHelper.requestFocus(context, 2)) {
                final MediaPlayer movePlayer = MediaPlayer.create(context, R.raw.mensch_move);
                movePlayer.setOnCompletionListener(mediaPlayer -> {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                });
                movePlayer.start();
            }
        }).start();
    }

    /**
     * Inflates the layout, acquires a wake lock, defers binding until after the first layout,
     * registers the audio callbacks and logs the screen view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playground_qw, container, false);
        context = getContext();
        playgroundHolder = rootView.findViewById(R.id.playground_holder_qw);

        if (getContext() != null)
            AppUtils.WakeLockHelper.acquire(getContext());

        // bindViews reads view widths, which are zero until layout completes. Registering the
        // listener before sendStartRequest means replies to the request are delivered to this
        // fragment.
        AppUtils.onNextLayout(rootView, () -> {
            bindViews(rootView);

            TcpConnectionManager.setSecondaryListener(this);

            sendStartRequest();
        });

        registerAudioCallbacks();

        if (getActivity() != null)
            ErrorLogger.logScreenView(getActivity().getApplication(), "Playground-QuizWars");

        return rootView;
    }


    /**
     * Abandons audio focus first, then releases and nulls the player so the audio callbacks see
     * null afterwards; a failure during release is printed and swallowed.
     */
    public final void releaseMediaPlayer() {
        AppUtils.AudioFocusHelper.abandonFocus();

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the neutral background back on all four options, undoing highlightAnswer before the
     * next round.
     */
    public final void resetOptionBackgrounds() {
        for (ImageView optionView : optionViews) {
            Glide.with(this).load(R.drawable.quiz_wars_options_background).into(optionView);
        }
    }

    /**
     * Removes every placed marker with a dust burst at its spot, then hides the question, options
     * and pluses from a worker thread after 250 ms. Avatar and ring views go at once, but each
     * choices slot becomes null only when its dust animation ends, about 600 ms later; until then,
     * updateChoices still sees the old entry. If the context is gone when a marker is found, the
     * method returns without scheduling the question clear.
     */
    public final void clearRound() {
        // Clear players
        for (int i = 0; i < choices.length; i++) {
            final QW_Choice choice = choices[i];
            if (choice != null) {
                final Context context = getContext();
                if (context == null) return;

                final int pgWidth = playgroundHolder.getWidth();


                // Make dust animation
                final ImageView trailView = new ImageView(context);

                trailView.setImageResource(R.drawable.ic_black_hole);

                // The dust here is 10% of the width, then 20% larger: 1000 → 100 → 120, the same
                // size as the new-spot dust in showChoice.
                int widthAndHeight = (int) (pgWidth * 0.10);
                widthAndHeight = (int) (widthAndHeight * 1.2);

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(widthAndHeight, widthAndHeight);
                params.circleConstraint = optionPlusIds[choice.option - 1][choice.spot];

                trailView.setLayoutParams(params);
                playgroundHolder.addView(trailView);

                // Playing dust animation
                int finalI = i;
                trailView.startAnimation(createStrokeAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        trailView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        trailView.setVisibility(View.INVISIBLE);

                        // Removing view after animation end
                        new Handler(Looper.getMainLooper()).post(() -> {
                            playgroundHolder.removeView(trailView);
                            choices[finalI] = null;
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }));

                playgroundHolder.removeView(choices[i].avatar);
                playgroundHolder.removeView(choices[i].stroke);
            }
        }

        // Clear question and options
        Runnable clearQuestion = () -> {
            // The 250 ms sleep blocks only this worker thread; the view changes are posted back to
            // the main thread.
            AppUtils.sleep(250L);

            new Handler(Looper.getMainLooper()).post(() -> {
                // Clear views
                questionView.setVisibility(View.INVISIBLE);
                questionProviderView.setVisibility(View.INVISIBLE);

                questionView.setText("");
                questionProviderView.setText("");

                for (int j = 0; j < 4; j++) {
                    optionTextViews[j].setText("");
                    optionTextViews[j].setVisibility(View.INVISIBLE);
                    optionViews[j].setVisibility(View.INVISIBLE);
                }

                // Clear plus views
                for (int o = 1; o < 5; o++) {
                    for (int p = 1; p < 5; p++) {
                        plusViews[o - 1][p - 1].setVisibility(View.INVISIBLE);
                        rootView.findViewWithTag("option_" + o + "_plus_" + p).setVisibility(View.INVISIBLE);
                    }
                }
            });
        };

        new Thread(clearQuestion).start();
    }

    public final void resetTimerWidth() {
        // Cancelling first stops the update listener, which would otherwise keep shrinking the bar
        // after its width has been restored.
        if (timerAnimator != null) timerAnimator.cancel();
        ViewGroup.LayoutParams timerParam = timerBar.getLayoutParams();
        timerParam.width = timerBarWidth;
        timerBar.setLayoutParams(timerParam);
    }

    @Override
    public void onPause() {
        // onStop repeats both releases; the second call to releaseMediaPlayer finds the player
        // already null.
        super.onPause();
        // Release the wake lock
        AppUtils.WakeLockHelper.release();

        releaseMediaPlayer();
    }

    /**
     * Sends the chosen option as a QW_Data packet with gameRequest 4 and only question.answer set;
     * index is 1-based.
     */
    public final void sendAnswerRequest(int index) {
        QW_Data data = new QW_Data();
        data.gameRequest = 4;

        data.question = new Question();
        data.question.answer = index;

        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * Reveals the options on a worker thread. Each non-null option is shown with a move sound at
     * 500 ms steps, then 16 plus pairs at 75 ms steps, and then click listeners are attached. The
     * listeners arrive about 3.2 s after the start (4 × 500 + 16 × 75).
     */
    public final void showQuestionOptions(final Question question) {
        Runnable showOptionRunnable = () -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (question.option1 != null) {
                    // Play mensch move
                    playMoveSound();

                    optionTextViews[0].setVisibility(View.VISIBLE);
                    optionViews[0].setVisibility(View.VISIBLE);
                    optionTextViews[0].setText(question.option1);
                }
            });
            AppUtils.sleep(500L);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (question.option2 != null) {
                    // Play mensch move
                    playMoveSound();

                    optionTextViews[1].setVisibility(View.VISIBLE);
                    optionViews[1].setVisibility(View.VISIBLE);
                    optionTextViews[1].setText(question.option2);
                }
            });
            AppUtils.sleep(500L);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (question.option3 != null) {
                    // Play mensch move
                    playMoveSound();

                    optionTextViews[2].setVisibility(View.VISIBLE);
                    optionViews[2].setVisibility(View.VISIBLE);
                    optionTextViews[2].setText(question.option3);
                }
            });
            AppUtils.sleep(500L);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (question.option4 != null) {
                    // Play mensch move
                    playMoveSound();

                    optionTextViews[3].setVisibility(View.VISIBLE);
                    optionViews[3].setVisibility(View.VISIBLE);
                    optionTextViews[3].setText(question.option4);
                }
            });
            AppUtils.sleep(500L);

            // Pluses appear option by option. Within option o, step p shows plusViews column p - 1
            // together with tagged column 4 - p; for example, p = 1 pairs column 0 with column 3.
            for (int o = 1; o < 5; o++) {
                for (int p = 1; p < 5; p++) {
                    final int option = o;
                    final int plus = p;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        plusViews[option - 1][plus - 1].setVisibility(View.VISIBLE);
                        plusTaggedViews[option - 1][(plus - 4) * -1].setVisibility(View.VISIBLE);
                    });

                    AppUtils.sleep(75);
                }
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                for (int i = 0; i < 4; i++) {
                    final int finalI = i;
                    // finalI + 1 turns the 0-based view index into the 1-based answer used by
                    // sendAnswerRequest and highlightAnswer.
                    optionViews[i].setOnClickListener(view -> sendAnswer(finalI + 1));
                }
            });
        };

        new Thread(showOptionRunnable).start();
    }

    /**
     * The bar shrinks linearly from full width to zero over 7.8 s, after the previous timer is
     * cancelled. resetTimerWidth stops it and sets it back to full width when scores arrive.
     */
    public final void startTimer() {
        // This params object is captured once and changed on every animation frame.
        ViewGroup.LayoutParams timerBarParams = timerBar.getLayoutParams();

        if (timerAnimator != null) timerAnimator.cancel();
        ValueAnimator timerAnim = ValueAnimator.ofInt(timerBarWidth, 0);
        timerAnimator = timerAnim;
        timerAnim.addUpdateListener(valueAnimator -> {
            timerBarParams.width = (int) valueAnimator.getAnimatedValue();
            timerBar.setLayoutParams(timerBarParams);
        });

        // Linear over 7800 ms, so the width drops evenly: a 480 px bar loses about 61.5 px per
        // second.
        timerAnim.setDuration(7800);
        timerAnim.setInterpolator(new LinearInterpolator());
        timerAnim.start();
    }

    /**
     * Reconciles incoming choices with the stored ones, per player. An empty slot stores the
     * incoming object and shows it. A different option updates the stored object's option and spot
     * and re-shows it, with dust at the old spot. The same option with another spot only moves the
     * views, and an identical option and spot do nothing. In the last three cases the stored
     * object is kept, so its avatar and ring views survive.
     */
    public final void updateChoices(List<QW_Choice> choices) {
        for (QW_Choice choice : choices) {
            if (this.choices[choice.player] == null) {
                // New choice

                this.choices[choice.player] = choice;

                // Old option 0 and spot 0 are read only if the incoming object already carries
                // views.
                showChoice(this.choices[choice.player], 0, 0);
                continue;
            }

            if (this.choices[choice.player].option != choice.option) {
                // Different option

                int oldOption = this.choices[choice.player].option;
                int oldSpot = this.choices[choice.player].spot;

                this.choices[choice.player].option = choice.option;
                this.choices[choice.player].spot = choice.spot;

                showChoice(this.choices[choice.player], oldOption, oldSpot);
                continue;
            }

            if (this.choices[choice.player].option == choice.option && this.choices[choice.player].spot != choice.spot) {
                // Same option, different spot

                this.choices[choice.player].spot = choice.spot;

                moveChoice(this.choices[choice.player]);
            }
        }
    }

    /**
     * Animates each of the four score labels from its current text to its new value over 2 s.
     * Scores below the highest get the gold badge, and every score equal to it gets green, so ties
     * all show green: scores 5, 9, 9, 2 make the second and third badges green.
     */
    public final void updateScores(int scores[]) {
        int biggest = scores[0];
        for (int score : scores) {
            if (biggest < score)
                biggest = score;
        }

        for (int p = 0; p < 4; p++) {
            // The start value is parsed from the label's text, which bindViews sets to a formatted
            // 0 at the beginning.
            ValueAnimator anim = ValueAnimator.ofInt(Integer.parseInt(scoreViews[p].getText().toString()), scores[p]);
            anim.setDuration(2000L);
            final int index = p;
            anim.addUpdateListener(animation -> scoreViews[index].setText(AppUtils.formatNumber((int) animation.getAnimatedValue())));
            anim.start();

            if (scores[p] < biggest) {
                scoreViews[p].setBackgroundResource(R.drawable.quiz_wars_gold_circle_small);
            } else {
                scoreViews[p].setBackgroundResource(R.drawable.quiz_wars_green_circle_small);
            }
        }
    }
    // endregion

    @Override
    public void onStop() {
        // Repeats onPause's wake-lock and player release for the case where the fragment stops.
        super.onStop();
        AppUtils.WakeLockHelper.release();

        releaseMediaPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
