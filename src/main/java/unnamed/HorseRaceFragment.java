/*
 * Runs a four-player horse-race quiz screen that is driven by packets from TcpConnectionManager.
 * After the first layout pass, the fragment binds its views, registers as the secondary packet
 * listener, sends a start request (gameRequest 101) and rings a bell. Each incoming packet is
 * decoded into BB_Data and applied on the main thread. Progress updates slide one horse along the
 * track. Question messages fill two answer buttons, and the tag of the pressed button is sent back
 * as gameRequest 1. Each sound effect uses its own MediaPlayer on a background thread. The
 * mediaPlayer field is released on pause, on stop, and when the audio-focus callback asks it to
 * stop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.bumptech.glide.Glide;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Question;
import com.taldeza.dataClasses.games.BB_Data;

import java.util.Random;

public class HorseRaceFragment extends BaseFragment implements TcpConnectionManager.PacketListener {

    /**
     * The constructor overwrites instance, so getInstance returns the most recently constructed
     * fragment. It creates a new one only when none exists yet.
     */
    public static BaseFragment instance;
    public static BaseFragment getInstance() {
        if (instance == null){
            instance = new HorseRaceFragment();
        }
        return instance;
    }
    public MediaPlayer mediaPlayer;

    /**
     * All four arrays are indexed by player slot 0 to 3. horsePositions holds the last translate
     * target in pixels, and progressValues holds the last reported progress value.
     */
    public final ImageView[] avatars = new ImageView[4];
    public final ImageView[] horses = new ImageView[4];
    public final float[] horsePositions = new float[4];
    public final int[] progressValues = new int[4];
    /**
     * Both values are measured in bindViews after layout and read by animateHorse. Until then they
     * are zero.
     */
    public int horseWidth;
    public int trackLength;

    public TextView questionText;
    public TextView rightButton;
    public TextView leftButton;

    public HorseRaceFragment() {
        instance = this;
    }

    public final boolean isQuestionLoaded() {
        return AppConstants.questions != null;
    }

    public final void registerSoundListener() {
        AppUtils.AudioFocusHelper.setPlaybackController(new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void stop() {
                stopAndReleaseAudio(HorseRaceFragment.this);
            }

            @Override
            public void duck() {
                if (getMediaPlayer(HorseRaceFragment.this) != null) {
                    // ln 60 / ln 100 is about 0.889, so ducking sets both channels to about 0.111.
                    float volume = (float) (1 - (Math.log((60)) / Math.log(100)));
                    getMediaPlayer(HorseRaceFragment.this).setVolume(volume, volume);
                }
            }

            @Override
            public void pause() {
                if (getMediaPlayer(HorseRaceFragment.this) != null) {
                    getMediaPlayer(HorseRaceFragment.this).pause();
                }
            }

            @Override
            public void start() {
                if (getMediaPlayer(HorseRaceFragment.this) != null) {
                    getMediaPlayer(HorseRaceFragment.this).start();
                    // Volume goes back to full on start, undoing any earlier duck.
                    getMediaPlayer(HorseRaceFragment.this).setVolume(1, 1);
                }
            }
        });
    }



    /**
     * Until questions are loaded this re-posts itself to the main looper on every pass, stopping
     * only when isDetached() is true.
     */
    public final void bindViews(View rootView) {
        if (!isQuestionLoaded()){
            if (isDetached()){
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> bindViews(rootView));
            return;
        }

        // With no context, the method returns and leaves every view unbound.
        final Context context = getContext();
        if (context == null) return;
        questionText = rootView.findViewById(R.id.bb_question);
        rightButton = rootView.findViewById(R.id.bb_button_right_text);
        leftButton = rootView.findViewById(R.id.bb_button_left_text);

        // Avatars
        avatars[0] = rootView.findViewById(R.id.avatar_player_0);
        avatars[1] = rootView.findViewById(R.id.avatar_player_1);
        avatars[2] = rootView.findViewById(R.id.avatar_player_2);
        avatars[3] = rootView.findViewById(R.id.avatar_player_3);
        View firstNameView = rootView.findViewWithTag("player_name_" + 0);
        // The first name view's height sizes every circle and avatar. This height is only non-zero
        // after layout, which is why bindViews runs from onNextLayout.
        int nameHeight =firstNameView.getHeight();

        for (int i = 0; i < 4; i++) {
            Log.wtf("size", "" + nameHeight);

            ImageView circle = rootView.findViewWithTag("circle_" + i);
            ViewGroup.LayoutParams circleLayoutParams = circle.getLayoutParams();
            circleLayoutParams.width = nameHeight;
            circleLayoutParams.height = nameHeight;
            circle.setLayoutParams(circleLayoutParams);
            ViewGroup.LayoutParams avatarLayoutParams = avatars[i].getLayoutParams();
            avatarLayoutParams.width = nameHeight;
            avatarLayoutParams.height = nameHeight;
            avatars[i].setLayoutParams(avatarLayoutParams);

            progressValues[i] = 0;

            horses[i] = rootView.findViewWithTag("player_" + i + "_horse");
            // The translate offsets are relative to the laid-out X, so the first animation
            // starts from 0.
            horsePositions[i] = 0;
            // Each slot gets its own horse drawable. The slots do not map to drawables in numeric
            // order.
            switch (i) {
                case 0:
                    horses[i].setImageResource(R.drawable.ic_horse_0);
                    break;
                case 1:
                    horses[i].setImageResource(R.drawable.ic_horse_5);
                    break;
                case 2:
                    horses[i].setImageResource(R.drawable.ic_horse_2);
                    break;
                case 3:
                    horses[i].setImageResource(R.drawable.ic_horse_1);
                    break;
            }
        }


        horseWidth = horses[0].getWidth();
        // animateHorse also subtracts horseWidth, so the horse's right edge stops at the flag. For
        // example, a root width of 1080 and a flag width of 80 give 1000; with a 120-pixel horse,
        // the horse can travel at most 880 pixels.
        trackLength = rootView.getWidth()-rootView.findViewById(R.id.finish_flag).getWidth();

        // Avatars are loaded off the main thread, and each bitmap is posted back to the main
        // thread to be set on its view. A failure for one player is logged and the loop moves on
        // to the next.
        new Thread(() -> {
            for (int i = 0; i < avatars.length; i++) {
                try {
                    Bitmap bmp = ApiClient.loadCachedAvatar(context, AppConstants.playerIds[i]);
                    if (bmp != null) {
                        final int index = i;
                        new Handler(Looper.getMainLooper())
                                .post(() -> avatars[index].setImageBitmap(bmp));
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
            }
        }).start();

        // Player names, numbers and flags
        for (int i = 0; i < AppConstants.playerIds.length; i++) {
            if (AppConstants.playerNames[i] != null) {
                ((TextView) rootView.findViewWithTag("player_name_" + i)).setText(AppConstants.playerNames[i]);
            }
            ((TextView) rootView.findViewWithTag("player_number_" + i)).setText(AppUtils.formatPlainNumber(i + 1));
            ((TextView) rootView.findViewWithTag("player_flag_" + i)).setText(AppUtils.formatPlainNumber(i + 1));
        }



        ImageView backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());

        Glide.with(this)
                .load(R.drawable.back_button)
                .into(backButton);

        backButton.setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * These static accessors let the anonymous audio callback reach the field and the release
     * logic.
     */
    public static MediaPlayer getMediaPlayer(HorseRaceFragment horseRaceFragment) {
        return horseRaceFragment.mediaPlayer;
    }

    public static void stopAndReleaseAudio(HorseRaceFragment horseRaceFragment) {
        horseRaceFragment.releaseMediaPlayer();
    }

    /**
     * gameRequest 2 moves one horse, 3 shows a question, and request 2001 plays applause. The
     * checks are independent, so one message can trigger several. A message that fails to decode,
     * or arrives while getActivity() is null, is dropped.
     */
    public final void handleData(byte[] message){
        // handleData runs on the packet thread, so every view change below is posted to the main
        // looper.
        BB_Data data = JsonMapper.fromBytes(message, BB_Data.class);
        if (data == null ) {
            return;
        }
        if (getActivity() == null) return;

        if (data.gameRequest == 2) {
            new Handler(Looper.getMainLooper()).post(() -> {
                int index = data.progresses.index;
                int newProgress = data.progresses.value;
                // A value of 45 becomes 0.45 of the usable track.
                float animTo = newProgress/100f;
                animateHorse(animTo, index);

                // The comparison runs before the store, so the run sound plays only when a horse
                // moves forward.
                if (progressValues[index] < newProgress){
                    playHorseRunSound();
                }
                progressValues[index] = newProgress;
            });
        }
        if (data.gameRequest == 3) {
            new Handler(Looper.getMainLooper()).post(() -> {

                // The question index must lie within AppConstants.questions.
                Question question = AppConstants.questions[data.question.index];
                questionText.setText(AppUtils.localizeDigits(question.questionText));
                leftButton.setText(AppUtils.formatNumber(question.leftOption));
                // Each tag keeps the raw option value, separate from the formatted text. The click
                // handler parses the tag as an int, so a non-numeric option would throw there.
                leftButton.setTag(question.leftOption);
                rightButton.setText(AppUtils.formatNumber(question.rightOption));
                rightButton.setTag(question.rightOption);
                leftButton.setBackgroundResource(R.drawable.button_background_orange);
                rightButton.setBackgroundResource(R.drawable.button_background_blue);

                View.OnClickListener answerListener = (v) -> {
                    // The pressed button turns white and both buttons lose their listeners, so
                    // the question takes one answer.
                    v.setBackgroundResource(R.drawable.button_background_white);
                    leftButton.setOnClickListener(null);
                    rightButton.setOnClickListener(null);
                    submitAnswer(Integer.parseInt(v.getTag().toString()));
                };
               leftButton.setOnClickListener(answerListener);
                rightButton.setOnClickListener(answerListener);
            });
        }


        if (data.request == 2001) {
            new Handler(Looper.getMainLooper()).post(this::playApplause);
        }
    }
    /**
     * onPacket logs exceptions from decoding or handling and does not rethrow them.
     */
    @Override
    public void onPacket(byte[] data) {
        try {
            handleData(data);
        } catch (Exception e) {
          ErrorLogger.logError(e);
        }
    }



    @Override
    public void onResume() {


        super.onResume();
    }
    /**
     * Locking on the fragment serializes answer sends from this instance.
     */
    public final synchronized void submitAnswer(int answer) {

        sendAnswer(answer);
    }
    public final void sendStartRequest() {
        Data data = new Data();

        data.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * The answer message sets only gameRequest 1 and the chosen answer.
     */
    public final void sendAnswer(int answer) {
        BB_Data data = new BB_Data();

        data.gameRequest = 1;
        data.question = new Question();
        data.question.answer = answer;

        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    public final void playHorseRunSound() {
        // Each call creates its own MediaPlayer, chosen at random from two clips. The player
        // releases itself on completion and is never stored in mediaPlayer, so releaseMediaPlayer
        // does not stop it.
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;
            if (AppUtils.AudioFocusHelper.requestFocus(context, 2)) {
                MediaPlayer mediaPlayer;
                if (new Random().nextBoolean()) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.horse_running_1);
                } else {
                    mediaPlayer = MediaPlayer.create(context, R.raw.horse_running_2);
                }
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                mediaPlayer.start();
            }

        }).start();
    }
    // Play the start bell sound
    public final void playStartBell() {
        // This follows the same self-releasing pattern as the run sound, with a single clip.
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;
            if (AppUtils.AudioFocusHelper.requestFocus(context, 2)) {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.start_bell);
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                mediaPlayer.start();
            }

        }).start();
    }

    public final void playApplause() {
        // This uses the same self-releasing pattern, with the applause clip.
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;
            if (AppUtils.AudioFocusHelper.requestFocus(context, 2)) {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.audience_clapping);
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                mediaPlayer.start();
            }

        }).start();
    }

    public final void releaseMediaPlayer() {
        // Focus is abandoned even when there is no player. The null check makes the repeated calls
        // from onPause and onStop harmless.
        AppUtils.AudioFocusHelper.abandonFocus();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }


    // Function to animate horse movement
    public final void animateHorse( float progressPercentage, int index) {
        // With trackLength 1000, horseWidth 120 and 0.45 progress, the target is 396 pixels.
        int targetProgress = (int) (((trackLength-horseWidth)) * progressPercentage);
        // The animation starts from the previous target. fillAfter keeps the horse at its end
        // point, and storing the new target lets the next update continue from there.
        TranslateAnimation animation = new TranslateAnimation(horsePositions[index], targetProgress, 0, 0);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        horses[index].startAnimation(animation);
        horsePositions[index] = targetProgress;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playground_bb, container, false);


        // The wake lock is released in both onPause and onStop.
        if (getContext() != null) AppUtils.WakeLockHelper.acquire(getContext());

        // bindViews needs measured widths and heights, so all setup waits for the first layout. If
        // questions are not loaded yet, bindViews reposts itself, but the listener, start request
        // and bell still go out right away.
        AppUtils.onNextLayout(rootView, () -> {
            bindViews(rootView);
            TcpConnectionManager.setSecondaryListener(this); // Set game listener
            sendStartRequest();
            playStartBell();
        });
        registerSoundListener();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.WakeLockHelper.release();
        releaseMediaPlayer();
    }


    @Override
    public void onStop() {
        super.onStop();
        AppUtils.WakeLockHelper.release();
        releaseMediaPlayer();
    }

}
