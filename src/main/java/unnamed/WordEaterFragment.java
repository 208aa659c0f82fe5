/*
 * Runs a two-player word board on a 5x5 grid of tiles. After the first layout, setupViews waits
 * for AppConstants.words and sizes the views. It builds a colored image tile with a text overlay
 * for each cell, then listens for TCP packets and sends a reset request. handleServerMessage
 * decodes each packet into WE_Data and posts the UI work to the main thread: request 2 deals a new
 * word, 3 moves the progress bars and names, and 4 vibrates and re-enables every tile. A tap
 * blacks out its tile, plays a sound and sends the tapped letter. Background music follows
 * audio-focus callbacks and the resume/pause cycle. boardLetters, letterButtons and buttonColors
 * share the row-major index k = row*5+col.
 */
package unnamed;

import android.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.games.WE_Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WordEaterFragment extends BaseFragment implements TcpConnectionManager.PacketListener {

    /**
     * The constructor assigns this field, so it holds the most recently constructed fragment, not
     * only one made by getInstance.
     */
    public static BaseFragment sInstance;
    /**
     * Text overlays laid over the image tiles, indexed the same way as boardLetters.
     */
    public LetterButton[] letterButtons;
    /**
     * 32 letters used as filler. Since a word of length L needs only 25-L fillers and uses at most
     * L of these letters, at least 32-L remain, so filling never runs out.
     */
    public char[] arabicAlphabet = {
            'ا', 'ب', 'پ', 'ت', 'ث', 'ج', 'چ', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز',
            'ژ', 'س', 'ش', 'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق', 'ک',
            'گ', 'ل', 'م', 'ن', 'و', 'ه', 'ی'
    };

    public MediaPlayer backgroundPlayer;
    public TextView wordText;
    public TextView player1NameText;
    public TextView player2NameText;
    /**
     * The 25 letters currently dealt, in row-major order; sendTapRequest reads the letter at the
     * tapped index.
     */
    public char[] boardLetters;
    /**
     * The bar width that stands for 100% progress: 93% of the progress background's width.
     */
    public int progressMaxWidth;
    public View player1ProgressBar;
    public View player2ProgressBar;
    public View rootView;
    /**
     * Tile view ids by row and column; flat index k maps to buttonIds[k / 5][k % 5].
     */
    public int[][] buttonIds = {
            {R.id.button_0_0, R.id.button_0_1, R.id.button_0_2, R.id.button_0_3, R.id.button_0_4},
            {R.id.button_1_0, R.id.button_1_1, R.id.button_1_2, R.id.button_1_3, R.id.button_1_4},
            {R.id.button_2_0, R.id.button_2_1, R.id.button_2_2, R.id.button_2_3, R.id.button_2_4},
            {R.id.button_3_0, R.id.button_3_1, R.id.button_3_2, R.id.button_3_3, R.id.button_3_4},
            {R.id.button_4_0, R.id.button_4_1, R.id.button_4_2, R.id.button_4_3, R.id.button_4_4}
    };
    /**
     * Drawable id for each tile's color, picked once in setupViews; bindLetterButtons reloads
     * these to undo the black tapped state.
     */
    public int[] buttonColors;

    public WordEaterFragment() {
        sInstance = this;
    }

    /**
     * Creates a fragment only when none was ever constructed; otherwise returns whichever instance
     * the constructor stored last.
     */
    public static BaseFragment getInstance() {
        if (sInstance == null) {
            sInstance = new WordEaterFragment();
        }
        return sInstance;
    }

    /**
     * Boxes the chars into a list, shuffles it and copies it into a new array, so the source array
     * is not changed; empty input gives an empty array.
     */
    public static char[] shuffleChars(char[] sourceArray) {
        List<Character> charList = new ArrayList<>();
        for (char ch : sourceArray) {
            charList.add(ch);
        }

        Collections.shuffle(charList);

        char[] shuffledArray = new char[sourceArray.length];
        int i = 0;
        for (char ch : charList) {
            shuffledArray[i++] = ch;
        }

        return shuffledArray;
    }

    /**
     * A Data message with gameRequest 101 asks the server to reset the game; replies arrive
     * through onPacket.
     */
    public final void sendResetRequest() {
        Data data = new Data();
        data.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music restarts on every resume because onPause releases the player.
        playBackgroundMusic();
    }

    /**
     * Sends the letter at the position, not the position itself; position must be 0 to 24, and
     * startNewWord must have filled boardLetters.
     */
    public final void sendTapRequest(int position) {
        WE_Data data = new WE_Data();
        data.gameRequest = 1;
        data.tappedChar = boardLetters[position];

        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * Synchronized on the fragment, so taps are handed to the network one at a time; the tap sound
     * plays on its own thread.
     */
    public final synchronized void onTileTapped(final int position) {
        playTapSound();
        sendTapRequest(position);
    }

    /**
     * Called on the packet listener's thread, so every view change is posted to the main looper.
     * Packets that fail to decode, or arrive after the activity is gone, are dropped.
     */
    public final void handleServerMessage(byte[] bytes) {
        WE_Data data = JsonMapper.fromBytes(bytes, WE_Data.class);
        if (data == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (data.gameRequest == 4) {
            new Handler(Looper.getMainLooper()).post(() -> {
                long[] vibrationPattern = {0, 200, 200};
                AppUtils.Vibration.vibrate(getContext(), vibrationPattern);
                // Re-enables all 25 tiles with their original colors, undoing every black tile
                // left by earlier taps.
                bindLetterButtons();
            });
        }

        if (data.gameRequest == 3) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Progress values are percentages: myValue 45 becomes 0.45, which animates the bar
                // to 45% of progressMaxWidth.
                animateProgressBar(data.progresses.myValue / 100f, player1ProgressBar);
                animateProgressBar(data.progresses.mvpValue / 100f, player2ProgressBar);
                // The left side always shows the local player; the right shows whoever the server
                // reports at mvpPosition.
                player1NameText.setText(AppConstants.playerNames[AppConstants.localPlayer]);
                player2NameText.setText(AppConstants.playerNames[data.progresses.mvpPosition]);
            });
        }

        if (data.gameRequest == 2) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // wordIndex selects an entry in the shared word list that setupViews waited for.
                String word = AppConstants.words[data.wordIndex];
                // A null entry in AppConstants.words leaves the current board as it is.
                if (word != null) {
                    startNewWord(word);
                }
            });
        }
    }

    /**
     * Exceptions are logged here, so a bad packet never propagates back into the connection
     * manager.
     */
    @Override
    public void onPacket(byte[] bytes) {
        try {
            handleServerMessage(bytes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final boolean isWordsLoaded() {
        return AppConstants.words != null;
    }

    /**
     * Hands the audio-focus helper callbacks that drive backgroundPlayer; each one skips its work
     * when no player exists.
     */
    public final void registerPlaybackListener() {
        AppUtils.AudioFocusHelper.AudioCallback callback = new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void duck() {
                // Reduce the volume of the MediaPlayer to duck it
                if (backgroundPlayer != null) {
                    // Calculate the natural logarithm of the percentage
                    double naturalLogValue = Math.log(60);

                    // Calculate the natural logarithm of 100
                    double logOf100 = Math.log(100);

                    // Use the properties of logarithms to compute the desired mapping
                    double volume = 1 - (naturalLogValue / logOf100);
                    // The volume works out to 1 - ln 60 / ln 100 ≈ 1 - 4.094 / 4.605 ≈ 0.11, about
                    // 11% of full volume while ducked.
                    backgroundPlayer.setVolume((float) volume, (float) volume);
                }
            }

            @Override
            public void stop() {
                // Losing focus for good releases the player and abandons focus; only a later
                // playBackgroundMusic creates a new one.
                releaseBackgroundSound();
            }

            @Override
            public void start() {
                if (backgroundPlayer != null) {
                    // Resumes playback and undoes any earlier ducking.
                    backgroundPlayer.start();
                    // Restore the volume
                    backgroundPlayer.setVolume(1f, 1f);
                }
            }

            @Override
            public void pause() {
                if (backgroundPlayer != null) {
                    backgroundPlayer.pause();
                }
            }
        };
        AppUtils.AudioFocusHelper.setPlaybackController(callback);
    }

    /**
     * Must run after layout, because the sizes below come from measured view widths and heights.
     */
    public final void setupViews() {
        // Polls every 33 ms until AppConstants.words is set, and stops once detached.
        if (!isWordsLoaded()) {
            // Stops polling once detached, so no further retries are posted.
            if (this.isDetached()) return;
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> setupViews(), 33
            );
            return;
        }
        // Without a context the board is never built, and no listener is registered or reset sent.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // One slot per cell of the 5x5 grid.
        boardLetters = new char[25];
        letterButtons = new LetterButton[25];
        final ViewGroup rootLayout = rootView.findViewById(R.id.root_view);

        // The root's width drives both square board holders, so the board scales with screen
        // width.
        final int rootLayoutWidth = rootView.getWidth();

        final ImageView player1ProgressBackground = rootView.findViewById(R.id.player_1_progress_background);
        final ImageView player2ProgressBackground = rootView.findViewById(R.id.player_2_progress_background);

        player1ProgressBar = rootView.findViewById(R.id.player_1_progress_bar);
        player2ProgressBar = rootView.findViewById(R.id.player_2_progress_bar);

        final View player1ProgressHolder = rootView.findViewById(R.id.player_1_progress_holder);
        final View player2ProgressHolder = rootView.findViewById(R.id.player_2_progress_holder);

        progressMaxWidth = (int) (player1ProgressBackground.getWidth() * 0.93f);

        // Both progress holders take 60% of player 1's background height and the full bar width.
        final int progressHolderHeight = (int) (player1ProgressBackground.getHeight() * 0.6f);

        final ViewGroup.LayoutParams layoutParams1 = player1ProgressHolder.getLayoutParams();
        layoutParams1.height = progressHolderHeight;
        layoutParams1.width = progressMaxWidth;
        player1ProgressHolder.setLayoutParams(layoutParams1);

        final ViewGroup.LayoutParams layoutParams2 = player2ProgressHolder.getLayoutParams();
        layoutParams2.height = progressHolderHeight;
        layoutParams2.width = progressMaxWidth;
        player2ProgressHolder.setLayoutParams(layoutParams2);

        player1NameText = rootView.findViewById(R.id.player_1_name_text);
        player2NameText = rootView.findViewById(R.id.player_2_name_text);

        final ImageView buttonsHolderBackground = rootView.findViewById(R.id.buttons_holder_background);
        final ViewGroup.LayoutParams backgroundParams = buttonsHolderBackground.getLayoutParams();
        // For example, a 1000 px root gives a 950 px square background; the holder below gets 850
        // px, leaving a border on each side.
        backgroundParams.width = backgroundParams.height = (int) (rootLayoutWidth * 0.95f);
        buttonsHolderBackground.setLayoutParams(backgroundParams);

        final View buttonsHolder = rootView.findViewById(R.id.buttons_holder);
        final ViewGroup.LayoutParams holderParams = buttonsHolder.getLayoutParams();
        holderParams.width = holderParams.height = (int) (rootLayoutWidth * 0.85f);
        buttonsHolder.setLayoutParams(holderParams);

        wordText = rootView.findViewById(R.id.word);

        final ImageView player1NameBackground = rootView.findViewById(R.id.player_1_name_background);
        final ImageView player2NameBackground = rootView.findViewById(R.id.player_2_name_background);

        // Both name texts use 90% of player 1's name background size, so the two sides match.
        final int player1NameViewHeight = (int) (player1NameBackground.getHeight() * 0.9f);
        final int player1NameViewWidth = (int) (player1NameBackground.getWidth() * .9f);

        ViewGroup.LayoutParams layoutParams = player1NameText.getLayoutParams();
        layoutParams.height = player1NameViewHeight;
        layoutParams.width = player1NameViewWidth;
        player1NameText.setLayoutParams(layoutParams);

        layoutParams = player2NameText.getLayoutParams();
        layoutParams.height = player1NameViewHeight;
        layoutParams.width = player1NameViewWidth;
        player2NameText.setLayoutParams(layoutParams);

        // Names already known are shown at once; request 3 later replaces them.
        if (AppConstants.playerNames[0] != null) {
            player1NameText.setText(AppConstants.playerNames[0]);
        }

        if (AppConstants.playerNames[1] != null) {
            player2NameText.setText(AppConstants.playerNames[1]);
        }

        final ImageView background = rootView.findViewById(R.id.background);
        Glide.with(this).load(R.drawable.word_eater_background).into(background);

        Glide.with(this).load(R.drawable.word_eater_name_background).into(player1NameBackground);
        Glide.with(this).load(R.drawable.word_eater_name_background).into(player2NameBackground);

        Glide.with(this).load(R.drawable.word_eater_progress_background).into(player1ProgressBackground);
        Glide.with(this).load(R.drawable.word_eater_progress_background).into(player2ProgressBackground);

        Glide.with(this).load(R.drawable.word_eater_holder_background).into(buttonsHolderBackground);

        final ImageView backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button).into(backButton);
        // The back button behaves like a system back press on the hosting activity.
        backButton.setOnClickListener(v -> {
            final ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });

        // One color per board cell, 25 in all.
        buttonColors = new int[boardLetters.length];

        Random random = new Random();
        // k only advances at the k++ below, once per cell, so k = i*5 + j.
        for (int i = 0, k = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // nextInt(3) returns 0 to 2, so every tile gets one of the three colors, chosen
                // independently.
                switch (random.nextInt(3)) {
                    case 0:
                        buttonColors[k] = R.drawable.word_eater_blue_button;
                        break;
                    case 1:
                        buttonColors[k] = R.drawable.word_eater_yellow_button;
                        break;
                    case 2:
                        buttonColors[k] = R.drawable.word_eater_pink_button;
                        break;
                }

                letterButtons[k] = createLetterButton(context, i, j);

                final ImageView button = rootView.findViewById(buttonIds[i][j]);
                Glide.with(this).load(buttonColors[k]).into(button);
                // Captured as final so each click lambda keeps its own cell index.
                final int index = k++;
                // The listener removes itself, so a tile counts only one tap until
                // bindLetterButtons rebinds it.
                button.setOnClickListener(v -> {
                    v.setOnClickListener(null);
                    Glide.with(WordEaterFragment.this).load(R.drawable.word_eater_black_button).into((ImageView) v);
                    onTileTapped(index);
                });

                // The overlay is added to the root rather than the tile, and is placed over its
                // tile by constraints.
                rootLayout.addView(letterButtons[index]);
            }
        }

        // Only once the board exists: the listener is set before the reset request so replies reach
        // handleServerMessage.
        TcpConnectionManager.setSecondaryListener(this);
        sendResetRequest();
    }

    /**
     * Width and height 0 with all four sides constrained to the tile means "match constraints" in
     * ConstraintLayout, so the letter fills the tile's bounds; uniform auto-size fits the text to
     * them.
     */
    public final LetterButton createLetterButton(Context context, int i, int j) {
        final LetterButton letterButton = new LetterButton(context);

        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,
                0
        );

        // Anchor the letter on all sides to its button so it sits on top of it
        layoutParams.bottomToBottom = buttonIds[i][j];
        layoutParams.leftToLeft = buttonIds[i][j];
        layoutParams.rightToRight = buttonIds[i][j];
        layoutParams.topToTop = buttonIds[i][j];
        letterButton.setLayoutParams(layoutParams);
        letterButton.setGravity(Gravity.CENTER);
        letterButton.setTextColor(Color.WHITE);
        letterButton.setTypeface(DeviceUtils.getTypeface(context));
        TextViewCompat.setAutoSizeTextTypeWithDefaults(letterButton, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        return letterButton;
    }

    /**
     * Focus is requested and the player created off the main thread, since MediaPlayer.create
     * loads the resource.
     */
    public final void playBackgroundMusic() {
        new Thread(() -> {

            final Context context = getContext();
            if (context == null) {
                return;
            }

            if (AppUtils.AudioFocusHelper.requestFocus(context, 1)) {
                MediaPlayer player = MediaPlayer.create(context, R.raw.background_sound);
                player.setLooping(true);
                player.setOnCompletionListener(mp -> {
                    releaseBackgroundSound();
                    playBackgroundMusic();
                });
                // The player is created on a background thread, but stored in the field that the
                // sound callbacks read and started on the main thread, where onPause releases it.
                new Handler(Looper.getMainLooper()).post(() -> {
                    backgroundPlayer = player;
                    // If the fragment paused before this post ran, the new player is released at
                    // once instead of playing unseen.
                    if (isResumed())
                        player.start();
                    else
                        releaseBackgroundSound();
                });
            }
        }).start();
    }

    /**
     * Each tap creates its own short-lived player, which frees itself when playback completes.
     */
    public final void playTapSound() {
        new Thread(() -> {

            final Context context = getContext();
            if (context == null) {
                return;
            }

            if (AppUtils.AudioFocusHelper.requestFocus(context, 2)) {
                final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.tap_sound);
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                mediaPlayer.start();
            }
        }).start();
    }

    public final void releaseBackgroundSound() {
        // Focus is abandoned even when no player exists.
        AppUtils.AudioFocusHelper.abandonFocus();
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                // Nulling the field makes later callbacks and repeat calls skip the released
                // player.
                backgroundPlayer = null;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Needs setupViews to have run, since it reads buttonColors and boardLetters; for example, i =
     * 7 maps to row 1, column 2.
     */
    public final void bindLetterButtons() {
        for (int i = 0; i < boardLetters.length; i++) {
            final ImageView button = rootView.findViewById(buttonIds[i / 5][i % 5]);
            final int index = i;
            button.setOnClickListener(v -> {
                v.setOnClickListener(null);
                Glide.with(WordEaterFragment.this).load(R.drawable.word_eater_black_button).into((ImageView) v);
                onTileTapped(index);
            });
            Glide.with(this).load(buttonColors[i]).into(button);
        }
    }

    /**
     * Shows each dealt letter on the overlay with the same index.
     */
    public final void updateLetterTexts() {
        for (int i = 0; i < boardLetters.length; i++) {
            letterButtons[i].setText(
                    String.valueOf(boardLetters[i])
            );
        }
    }

    /**
     * The word must be at most 25 chars, or the arraycopy throws. For example, a 4-letter word
     * takes slots 0 to 3, 21 distinct fillers take slots 4 to 24, and then the whole board is
     * shuffled.
     */
    public final void startNewWord(String word) {
        wordText.setText(word);
        char[] chars = word.toCharArray();
        System.arraycopy(chars, 0, boardLetters, 0, chars.length);
        List<Character> boardCharsList = new ArrayList<>();
        for (char ch : chars) {
            boardCharsList.add(ch);
        }

        int startIndex = chars.length;
        for (int i = startIndex; i < boardLetters.length; i++) {
            // A filler is redrawn until it matches neither a word letter nor an earlier filler, so
            // fillers never repeat.
            char randomChar = arabicAlphabet[new Random().nextInt(arabicAlphabet.length)];
            while (boardCharsList.contains(randomChar)) {
                randomChar = arabicAlphabet[new Random().nextInt(arabicAlphabet.length)];
            }
            boardLetters[i] = randomChar;
            boardCharsList.add(randomChar);
        }

        // Shuffling mixes the word letters in with the fillers instead of leaving them in the
        // first cells.
        char[] shuffledLetters = shuffleChars(boardLetters);
        System.arraycopy(shuffledLetters, 0, boardLetters, 0, boardLetters.length);

        // Tiles are reset to their colors and made tappable again before the new letters are
        // shown.
        bindLetterButtons();
        updateLetterTexts();
    }

    public final void animateProgressBar(float toValue, View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Animates from the bar's current width to its target: with progressMaxWidth 400 and
        // toValue 0.45, the bar ends at 180 px.
        ValueAnimator animator = ValueAnimator.ofInt(view.getWidth(), (int) (progressMaxWidth * toValue));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            // The same LayoutParams object is changed and reapplied on every frame.
            layoutParams.width = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });
        animator.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_playground_we, container, false);

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The wake lock keeps the device awake during play; onPause and onDestroy release it.
            AppUtils.WakeLockHelper.acquire(activity);
        }

        // Registered before any music starts, so focus changes reach the player from the start.
        registerPlaybackListener();

        // Runs after the first layout so views have sizes. setupViews registers for messages and
        // sends the reset request once the board is built.
        AppUtils.onNextLayout(rootView, () -> {
            // setupViews registers for packets and sends the reset request only after the board is
            // built.
            setupViews();
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.WakeLockHelper.release();
        // Releasing here also abandons audio focus; onResume starts a fresh player.
        releaseBackgroundSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.WakeLockHelper.release();
        // Safe to repeat after onPause, since a null backgroundPlayer is skipped.
        releaseBackgroundSound();
    }
}
