/*
 * Runs a two-player dots-and-boxes screen: it draws a grid of dots, lines and boxes, sends line
 * choices to the game server, and redraws lines, boxes, scores, the turn pulse and timer arcs from
 * the packets it receives. Creating the view starts nine asynchronous bitmap loads. When the
 * pendingBitmaps count reaches zero, onBitmapLoaded builds the board, registers this fragment for
 * packets and sends the start request. Packets are parsed on the calling thread, and each UI
 * change is posted to the main looper, where board, scores and currentTurn are changed. Background
 * music runs from onStart until onStop or onDestroy releases it.
 */
package unnamed;

import android.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taldeza.ArcView;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Point;
import com.taldeza.dataClasses.games.DB_Data;

import java.util.concurrent.atomic.AtomicInteger;

public class DotsAndBoxesFragment extends BaseFragment implements TcpConnectionManager.PacketListener {

    @Override
    public void onStart() {
        super.onStart();
        // Music starts again on every start because onStop and onDestroy release the player.
        playBackgroundMusic();
    }

    // Arc animation
    public ValueAnimator arcAnimator;

    // === UI ===
    public ImageView player0Background; // player_0_background
    /**
     * setupBoard reads player0Background's width after layout, and that width alone sizes the arcs
     * and name squares of both players.
     */
    public ImageView player1Background;
    /**
     * Both status views stay null until setupBoard has run, so showTurnIndicator needs the board
     * set up first.
     */
    public View player0StatusView;      // player_status_0
    public View player1StatusView;      // player_status_1
    /**
     * Both status views use this set, and showTurnIndicator clears both before starting it on one.
     */
    public AnimationSet pulseAnimation;
    public TextView player0NameView;
    public TextView player1NameView;

    // === Game resources ===
    // 0 dot, 1/2 empty horizontal/vertical line, 3/4 green/red box,
    // 5/6 green/red horizontal line, 7/8 green/red vertical line
    public Bitmap[] tileBitmaps = new Bitmap[9];
    public LinearLayout playgroundHolder;

    public View rootView;

    // === Dimensions and Score ===
    public int cellSize;
    /**
     * Uses the same row and column indices as the views in playgroundHolder, so board[r][c] and
     * getCellImageAt(r, c) refer to the same cell.
     */
    public int[][] board;              // board[row][col] = -1 while the line is empty
    /**
     * Only a packet with gameRequest 111 sets this. Until then onCellClicked compares the local
     * player against -1.
     */
    public int currentTurn = -1;
    /**
     * setupBoard creates this with one slot per player name. It is indexed by fillWith and stays
     * null until then.
     */
    public int[] scores;

    // === Loading / concurrency ===
    public AtomicInteger pendingBitmaps = new AtomicInteger(9);

    /**
     * Only inflates the layout, finds views and starts loads here. The board is built later from
     * onBitmapLoaded, once the tile bitmaps exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        rootView = inflater.inflate(R.layout.fragment_playground_db, container, false);

        // Screen dynamics
        Activity activity = getActivity();
        // The wake lock and screen logging are skipped when the fragment has no activity. onStop
        // and onDestroy release the wake lock either way.
        if (activity!= null) {
            AppUtils.WakeLockHelper.acquire(activity);
            ErrorLogger.logScreenView(activity.getApplication(), "Playground-DotsAndBoxes");
        }

        // Setup audio focus helper with our music callback
        registerMusicCallbacks();

        // Starts the nine loads whose completions lead, through onBitmapLoaded, to board setup and
        // the start request.
        loadTileBitmaps();

        player0NameView = rootView.findViewById(R.id.text_player_name_0);
        player1NameView = rootView.findViewById(R.id.text_player_name_1);
        player0Background = rootView.findViewById(R.id.player_0_background);
        player1Background = rootView.findViewById(R.id.player_1_background);

        // Set player names
        String[] playerNames = AppConstants.playerNames;
        // Each name is set only if present. A non-null playerNames array must have at least two
        // entries, or the index [1] below throws.
        if (playerNames != null && playerNames[0]!= null) {
            player0NameView.setText(playerNames[0]);
        }
        if (playerNames != null && playerNames[1]!= null) {
            player1NameView.setText(playerNames[1]);
        }

        // Create pulse animation for status circle scaling
        // (Running indefinitely)
        pulseAnimation = new AnimationSet(true);

        // Scale outward from the centre
        ScaleAnimation scaleAnim = new ScaleAnimation(
                0f, 17f, 0f, 17f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        // Scales from 0 to 17 times around the centre while fading from 1 to 0, both over 1100 ms
        // and repeating forever, so the coloured circle swells and fades every 1.1 s until it is
        // cleared.
        scaleAnim.setDuration(1100);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        pulseAnimation.addAnimation(scaleAnim);

        // Fade out while scaling
        AlphaAnimation fadeAnim = new AlphaAnimation(1f, 0f);
        fadeAnim.setDuration(1100);
        fadeAnim.setRepeatCount(Animation.INFINITE);
        pulseAnimation.addAnimation(fadeAnim);

        playgroundHolder = rootView.findViewById(R.id.playground_holder);

        return rootView;
    }

    /**
     * Only asks the server to fill a line. The local board changes later, when a packet with
     * gameRequest 1 comes back through handleServerData.
     */
    public final void sendFillRequest(int row, int col) {
        DB_Data data = new DB_Data();
        data.gameRequest = 1;

        data.fillColumn = col;
        data.fillRow = row;

        byte[] bytes = JsonMapper.toBytes(data);
        TcpConnectionManager.send(bytes);
    }

    /**
     * onBitmapLoaded registers the packet listener before calling this, so replies reach
     * handleServerData.
     */
    public final void sendGameStartRequest() {
        Data data = new Data();
        data.gameRequest = 101;

        byte[] bytes = JsonMapper.toBytes(data);
        TcpConnectionManager.send(bytes);
    }

    // === Setting all necessary defaults to the board ===
    public final void setupBoard(View view) {
        // Check for fragment data to be set, if not set a tiny delay and rerun function
        if (!isGameReady()) {
            // Polling stops once the fragment is detached, so a closed screen does not keep
            // scheduling itself.
            if (isDetached()) return;

            // Retries on the main thread every 33 ms or so until AppConstants.playerNames is set.
            // Each retry reads the context again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> setupBoard(view), 33);
            return;
        }

        // Recheck for context after delay
        Context context = getContext();
        // The context can be gone after a delayed retry, and no views can be created without it.
        if (context == null) return;

        // Store status views
        player0StatusView = view.findViewById(R.id.player_status_0);
        player1StatusView = view.findViewById(R.id.player_status_1);

        // Creating round shape drawable
        ShapeDrawable shape0 = new ShapeDrawable(new OvalShape());
        // Player 0 is green and player 1 is pink-red. The arcs below use the same two colours.
        shape0.getPaint().setColor(Color.parseColor("#94F200"));
        ShapeDrawable shape1 = new ShapeDrawable(new OvalShape());
        shape1.getPaint().setColor(Color.parseColor("#F4407C"));

        player0StatusView.setBackground(shape0);
        player1StatusView.setBackground(shape1);

        // Storing ArcView objects
        ArcView arcLeft = view.findViewById(R.id.arc_0);
        ArcView arcRight = view.findViewById(R.id.arc_1);

        ArcSetup arcSetup = new ArcSetup();
        arcSetup.apply();

        // Coloring arcs
        arcLeft.setColor(Color.parseColor("#94F200"));
        arcRight.setColor(Color.parseColor("#F4407C"));

        // Setting score count for players
        String[] playerNames = AppConstants.playerNames;
        if (playerNames != null) {
            // One score slot per player name. isGameReady has already ruled out a null array.
            scores = new int[playerNames.length];
        }

        // Modifying top bar square overlays
        float squarePercentage = 0.35f;

        // Sizes relative to the player background width
        int nameSize = (int) (player0Background.getWidth() * squarePercentage);
        // Example: a 200 px wide background gives name squares of 70 px (0.35) and arcs of 230 px
        // (1.15).
        int arcSize = (int) (player0Background.getWidth() * 1.15f);

        // Resize arc containers
        ViewGroup.LayoutParams paramsArc0 = arcLeft.getLayoutParams();
        paramsArc0.width = arcSize;
        paramsArc0.height = arcSize;
        arcLeft.setLayoutParams(paramsArc0);
        ViewGroup.LayoutParams paramsArc1 = arcRight.getLayoutParams();
        paramsArc1.width = arcSize;
        paramsArc1.height = arcSize;
        arcRight.setLayoutParams(paramsArc1);

        // Top bar name holders
        ViewGroup.LayoutParams params1 = player0NameView.getLayoutParams();
        params1.width = nameSize;
        params1.height = nameSize;
        player0NameView.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = player1NameView.getLayoutParams();
        params2.width = nameSize;
        params2.height = nameSize;
        player1NameView.setLayoutParams(params2);

        // ImageViews
        ImageView dbHolderBackground = view.findViewById(R.id.db_holder_background);

        // Adjusting the db_holder_background
        int dbHolderDimen = (int) (view.getWidth() * 0.98f);
        // The board frame is a square 98% of the root width, for example 980 px for a 1000 px
        // root.
        ViewGroup.LayoutParams paramsDbHolder = dbHolderBackground.getLayoutParams();
        paramsDbHolder.height = dbHolderDimen;
        paramsDbHolder.width = dbHolderDimen;
        dbHolderBackground.setLayoutParams(paramsDbHolder);

        // Setting application backgrounds
        Glide.with(this).load(R.drawable.db_wood_background).into((ImageView) view.findViewById(R.id.db_wood_background));
        Glide.with(this).load(R.drawable.db_chat_background).into((ImageView) view.findViewById(R.id.points_background));
        Glide.with(this).load(R.drawable.db_holder_background).into(dbHolderBackground);
        Glide.with(this).load(R.drawable.db_circle_green).into(player0Background);
        Glide.with(this).load(R.drawable.db_circle_red).into(player1Background);

        // Creating the back button
        ImageView backBtn = view.findViewById(R.id.back_button);
        backBtn.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button).into(backBtn);

        // Setting click listener for back button
        backBtn.setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });

        // Finishing holder after setting the squared background
        int fullHolderDim = (int) (dbHolderBackground.getWidth() * 0.9f);
        // The holder is a square 90% of the frame's width. This reads the frame's width from the
        // last layout pass, because the new params set above take effect only at the next layout.
        ViewGroup.LayoutParams paramsFullHolder = playgroundHolder.getLayoutParams();
        paramsFullHolder.width = fullHolderDim;
        paramsFullHolder.height = fullHolderDim;
        playgroundHolder.setLayoutParams(paramsFullHolder);

        // Now construct the board: even rows hold dots and horizontal lines,
        // odd rows hold vertical lines and boxes, all sized by layout weights.

        // Number of rows and columns of the grid
        int rows = AppConstants.boardSize;

        // Calculate the base cell size from the holder width
        cellSize = playgroundHolder.getWidth() / ((rows * 5 - 3) / 2);

        // cellSize, computed just above, is one layout weight unit. A row of n cells, with n odd,
        // has (n+1)/2 dots of weight 1 and (n-1)/2 lines of weight 4, which gives (5n-3)/2 units.
        // For n = 9 that is 21 units, so a 1050 px holder gives 50 px. Every board entry starts at
        // -1.
        board = new int[rows][rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < rows; column++) {
                board[row][column] = -1; // No tiles have been filled
            }
        }

        // Padding created to prevent the tiles from being too near to the edge
        playgroundHolder.setPadding(cellSize / 2, cellSize / 2, cellSize / 2, cellSize / 2);

        // Builds the clickable layer. Even rows (weight 1) hold dots and horizontal lines, and odd
        // rows (weight 4) hold vertical lines and boxes. Each view's row and child index therefore
        // match its board indices.
        for (int row = 0; row < rows; row++) {
            boolean rowIsOdd = row % 2 == 1;
            LinearLayout rowContainer;

            if (!rowIsOdd) rowContainer = createRowLayout(context, 1);
            else rowContainer = createSpacerRowLayout(context, 4);

            for (int col = 0; col < rows; col++) {
                boolean colIsOdd = col % 2 == 1;
                ImageView cell = null;

                // Even row, even column is a dot position. It stays empty in this layer, and the
                // visible dots are drawn in dotHolder below.
                if (!rowIsOdd && !colIsOdd) {
                    cell = createCellImageView(context, 1);
                }

                // Check if the cell is a horizontal line
                if (!rowIsOdd && colIsOdd) {
                    // Even row, odd column is a horizontal line, shown with the empty bitmap and
                    // clickable. row and col are copied into final locals because the lambda needs
                    // effectively final values.
                    cell = createLineImageView(context, 4);

                    ImageView finalCell = cell;
                    finalCell.setImageBitmap(tileBitmaps[1]);
                    int finalCol = col;
                    int finalRow = row;
                    finalCell.setOnClickListener(v -> {
                        onCellClicked(finalRow, finalCol);
                    });
                }

                // Check if the cell is a vertical line
                if (rowIsOdd && !colIsOdd) {
                    // Odd row, even column is a vertical line with the empty vertical bitmap, a
                    // narrow weight-1 cell between weight-4 boxes.
                    cell = createDotImageView(context, 1);

                    ImageView finalCell = cell;
                    finalCell.setImageBitmap(tileBitmaps[2]);
                    int finalCol = col;
                    int finalRow = row;
                    finalCell.setOnClickListener(v -> {
                        onCellClicked(finalRow, finalCol);
                    });
                }

                // The cell is a box between the lines
                if (rowIsOdd && colIsOdd) {
                    // Odd row, odd column is a box, inset by cellSize / 3 on every side.
                    cell = createPaddedImageView(context, 4);
                }

                // For each cell exactly one of the four parity cases holds, so cell is never null
                // here.
                rowContainer.addView(cell);
            }

            // Add each row after filling in the views.
            playgroundHolder.addView(rowContainer);
        }

        // Creating dot holder
        LinearLayout dotHolder = view.findViewById(R.id.dots_holder);

        // This second layer in dotHolder repeats the grid with weights 2 and 3 instead of 1 and 4.
        // Only the dot positions get a bitmap. The other views are empty spacers with no click
        // listeners.
        for (int row = 0; row < rows; row++) {
            boolean rowIsOdd = row % 2 == 1;
            LinearLayout rowContainer;

            if (!rowIsOdd) rowContainer = createRowLayout(context, 2);
            else rowContainer = createSpacerRowLayout(context, 3);

            for (int col = 0; col < rows; col++) {
                boolean colIsOdd = col % 2 == 1;
                ImageView cell = null;

                // Dot position
                if (!rowIsOdd && !colIsOdd) {
                    // tileBitmaps[0] is already loaded, because setupBoard is reached only from
                    // onBitmapLoaded after the count hits zero.
                    cell = createCellImageView(context, 2);
                    cell.setImageBitmap(tileBitmaps[0]);
                }

                // Spacer in place of a horizontal line
                if (!rowIsOdd && colIsOdd) {
                    cell = createLineImageView(context, 3);
                }

                // Spacer in place of a vertical line
                if (rowIsOdd && !colIsOdd) {
                    cell = createDotImageView(context, 2);
                }

                // Spacer in place of a box
                if (rowIsOdd && colIsOdd) {
                    cell = createPaddedImageView(context, 3);
                }

                rowContainer.addView(cell);
            }

            // Add each row after filling in the views.
            dotHolder.addView(rowContainer);
        }
    }

    // === Cells creators ===
    // Creates a cell for a dot column
    public final ImageView createCellImageView(Context context, int weight) {
        ImageView cellImageView = new ImageView(context);
        // Zero width plus a weight lets the row split its width by weights, and the height fills
        // the row. adjustViewBounds keeps the bitmap's aspect ratio within those bounds.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        cellImageView.setLayoutParams(lp);
        cellImageView.setAdjustViewBounds(true);
        return cellImageView;
    }

    // Creates a row layout parameterized
    public final LinearLayout createRowLayout(Context context, int weight) {
        LinearLayout rowLayout = new LinearLayout(context);
        // Rows share the holder's height by weight: zero height, full width, children laid out
        // left to right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
        rowLayout.setLayoutParams(layoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLayout;
    }

    // Creates a spacer row layout parameterized
    public final LinearLayout createSpacerRowLayout(Context context, int weight) {
        // Built the same way as createRowLayout. Callers pass 4 or 3 for odd rows.
        LinearLayout rowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
        rowLayout.setLayoutParams(layoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLayout;
    }

    // Creates a line parameterized
    public final ImageView createLineImageView(Context context, int weight) {
        ImageView lineImageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        lineImageView.setLayoutParams(layoutParams);
        lineImageView.setAdjustViewBounds(true);
        return lineImageView;
    }

    // Creates a dot parameterized
    public final ImageView createDotImageView(Context context, int weight) {
        ImageView dotImageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        dotImageView.setLayoutParams(layoutParams);
        dotImageView.setAdjustViewBounds(true);
        return dotImageView;
    }

    // Creates a padded image view parameterized
    public final ImageView createPaddedImageView(Context context, int weight) {
        ImageView paddedImageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        paddedImageView.setLayoutParams(layoutParams);
        // A third of cellSize is used as padding on all four sides, so cellSize 50 gives 16 px.
        // cellSize must be set before this is called, or the padding is 0.
        int halfPadding = cellSize / 3;
        paddedImageView.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        paddedImageView.setAdjustViewBounds(true);
        return paddedImageView;
    }

    // === Music ===
    public MediaPlayer backgroundPlayer;

    /**
     * Runs on a new thread for each call. The player is created only if the focus request with
     * argument 1 is granted, so no music plays when focus is refused.
     */
    public final void playBackgroundMusic() {
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;

            boolean granted = AppUtils.AudioFocusHelper.requestFocus(context, 1);
            if (granted) {
                // MediaPlayer.create returns a prepared player, so start can follow directly.
                backgroundPlayer = MediaPlayer.create(context, R.raw.background_sound);
                backgroundPlayer.setLooping(true);

                // With looping on, playback does not normally complete. If it does, the player is
                // released and a new one is started with a fresh focus request.
                backgroundPlayer.setOnCompletionListener(mp -> {
                    stopBackgroundMusic();
                    playBackgroundMusic();
                });

                backgroundPlayer.start();
            }
        }).start();
    }

    /**
     * Each sound effect gets its own player, which releases itself when it completes, so
     * overlapping effects do not share a player.
     */
    public final void playChalkSound() {
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;

            boolean granted = AppUtils.AudioFocusHelper.requestFocus(context, 2);
            if (granted) {
                MediaPlayer sfxPlayer = MediaPlayer.create(context, R.raw.chalk);
                sfxPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                sfxPlayer.start();
            }
        }).start();
    }

    /**
     * Same pattern as playChalkSound with the tap sound. It plays for every fill packet, including
     * ones then ignored because the line is already filled.
     */
    public final void playTapSound() {
        new Thread(() -> {
            Context context = getContext();
            if (context == null) return;

            boolean granted = AppUtils.AudioFocusHelper.requestFocus(context, 2);
            if (granted) {
                MediaPlayer sfxPlayer = MediaPlayer.create(context, R.raw.tap_sound);
                sfxPlayer.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                sfxPlayer.start();
            }
        }).start();
    }

    /**
     * Gives the helper the four actions it can trigger on the background player. Each action
     * except stop checks for null, because the player exists only between a granted request and
     * stopBackgroundMusic. stop's stopBackgroundMusic checks for null itself.
     */
    public final void registerMusicCallbacks() {
        AppUtils.AudioFocusHelper.setPlaybackController(new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void stop() {
                stopBackgroundMusic();
            }

            @Override
            public void duck() {
                if (backgroundPlayer != null) {
                    // The duck volume is 1 − ln(60)/ln(100) ≈ 1 − 0.889 ≈ 0.11, applied to both
                    // channels.
                    float volume = (float) (1 - (Math.log(100 - 40) / Math.log(100)));
                    backgroundPlayer.setVolume(volume, volume);
                }
            }

            @Override
            public void start() {
                // Resumes playback and brings the volume back to full after a duck.
                if (backgroundPlayer != null) {
                    backgroundPlayer.start();
                    backgroundPlayer.setVolume(1.0f, 1.0f);
                }
            }

            @Override
            public void pause() {
                if (backgroundPlayer != null) {
                    backgroundPlayer.pause();
                }
            }
        });
    }

    /**
     * Focus is abandoned even when no player exists.
     */
    public final void stopBackgroundMusic() {
        AppUtils.AudioFocusHelper.abandonFocus();
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                // Clearing the field after release stops later callbacks, and the next stop, from
                // touching a released player.
                backgroundPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // === Loading bitmaps ===
    public final void loadTileBitmaps() {
        // Load tile bitmaps asynchronously
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_dot)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Each callback stores its bitmap at the index listed on tileBitmaps and
                        // then counts down. The loads may finish in any order.
                        tileBitmaps[0] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_horizontal_line_transparent)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[1] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_vertical_line_transparent)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[2] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_box_green)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[3] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_box_red)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[4] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_horizontal_line_green)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[5] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_horizontal_line_red)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[6] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_vertical_line_green)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[7] = resource;
                        onBitmapLoaded();
                    }

                });

        Glide.with(this)
                .asBitmap()
                .load(R.drawable.db_vertical_line_red)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        tileBitmaps[8] = resource;
                        onBitmapLoaded();
                    }

                });
    }

    /**
     * Cancels the one shared arcAnimator, whichever team it belongs to, then clears the given
     * team's arc. A view tagged "arc_" plus the team number must exist, or findViewWithTag returns
     * null.
     */
    public final void stopArcAnimation(int team) {
        // Stop arc
        if (arcAnimator != null) {
            arcAnimator.cancel();
        }

        // Reset radial arc
        ArcView arcView = rootView.findViewWithTag("arc_" + team);
        arcView.setArc(0, 0);
        arcView.invalidate();
    }

    /**
     * Draws a countdown arc for the team whose timer ends at finishTime, which is compared with
     * System.currentTimeMillis.
     */
    public final void startArcAnimation(int teamSent, long finishTime) {
        // A deadline already past starts nothing, so the duration below is never negative.
        if (finishTime < System.currentTimeMillis()) return;

        float remaining = finishTime - System.currentTimeMillis();

        float startAngle = 0;
        // Team 0's arc starts at 80 degrees and moves down to -30. Team 1's starts at 350 and
        // moves up to 460, so the two arcs travel in opposite directions. Any other team starts at
        // 0 and moves up.
        if (teamSent == 0) {
            startAngle = 80;
        } else if (teamSent == 1) {
            startAngle = 350;
        }

        ArcView arcView = rootView.findViewWithTag("arc_" + teamSent);

        float sweep = 110;
        if (teamSent == 0) {
            arcAnimator = ValueAnimator.ofFloat(startAngle, startAngle - sweep);
        } else {
            arcAnimator = ValueAnimator.ofFloat(startAngle, startAngle + sweep);
        }
        arcAnimator.setInterpolator(new LinearInterpolator());
        // The sweep stays at 110 degrees while the start angle moves over the time left. With 5000
        // ms remaining, the slide lasts 5 s.
        arcAnimator.setDuration((long)remaining);
        // Each frame passes the current start angle and the fixed sweep to the arc view and
        // redraws it.
        arcAnimator.addUpdateListener(animation -> {
            Float val = (Float) animation.getAnimatedValue();
            arcView.setArc(val, sweep);
            arcView.invalidate();
        });
        arcAnimator.start();
    }

    // Called after every bitmap load. Once all are loaded, the board is built and the game starts
    public final void onBitmapLoaded() {
        // Runs once per finished load. The counter starts at 9, one per tile bitmap, so the board
        // is built only after the ninth load.
        pendingBitmaps.getAndDecrement();

        if (pendingBitmaps.get() <= 0) {
            // setupBoard may defer itself until player names exist, while the listener and start
            // request below go out at once.
            setupBoard(rootView);

            // Register this fragment for incoming game packets
            TcpConnectionManager.setSecondaryListener(this);

            // Send a server request for the start, we are ready for the messages from the server
            sendGameStartRequest();
        }
    }

    /**
     * Building the board needs only the player names, which also size scores.
     */
    public final boolean isGameReady() {
        return AppConstants.playerNames != null;
    }

    // === Animations ===
    public final void showTurnIndicator(int playerIndex) {
        // Clear previous indicator
        player0StatusView.clearAnimation();
        // Both are cleared first so only the current player's circle pulses. An index other than 0
        // or 1 leaves both still.
        player1StatusView.clearAnimation();

        // Show indicator for current player
        switch (playerIndex) {
            case 0:
                player0StatusView.startAnimation(pulseAnimation);
                break;
            case 1:
                player1StatusView.startAnimation(pulseAnimation);
                break;
        }
    }

    /**
     * Shows a filled line in the owner's colour and pulses it for about 1800 ms.
     */
    public final void animateFill(int row, int column, int owner) {
        // Row parity picks the line type: even rows are horizontal (index 5 green, 6 red) and odd
        // rows vertical (7, 8). Owner 0 is green and any other owner red. Row 3, owner 1 gives
        // tileBitmaps[8].
        Bitmap lineBitmap = getCellBitmap(row, owner);
        ImageView cell = getCellImageAt(row, column);

        // Set the bitmap drawable
        cell.setImageBitmap(lineBitmap);

        // Apply pulse animation after image set
        cell.post(() -> cell.startAnimation(createPulseAnimation()));

        // Clear the animation after a delay
        cell.postDelayed(cell::clearAnimation, 1800);
    }

    /**
     * row is the child index in playgroundHolder and column the child index within that row, the
     * same indices as board.
     */
    public final ImageView getCellImage(int row, int column) {
        ViewGroup rowLayout = (ViewGroup) playgroundHolder.getChildAt(row);
        return (ImageView) rowLayout.getChildAt(column);
    }

    public final ImageView getCellImageAt(int row, int column) {
        ViewGroup rowLayout = (ViewGroup) playgroundHolder.getChildAt(row);
        return (ImageView) rowLayout.getChildAt(column);
    }

    /**
     * Owner 0 gets the green box bitmap, and any other value the red one.
     */
    public final Bitmap getOwnerBitmap(int owner) {
        return owner == 0 ? tileBitmaps[3] : tileBitmaps[4];
    }

    public final Bitmap getCellBitmap(int row, int owner) {
        if (row % 2 == 0) {
            return (owner == 0) ? tileBitmaps[5] : tileBitmaps[6];
        } else {
            return (owner == 0) ? tileBitmaps[7] : tileBitmaps[8];
        }
    }

    /**
     * Builds a new set in which a 0.5→1.5 scale and a 1.5→0.5 scale run together over 300 ms,
     * repeating until animateFill clears it.
     */
    public final AnimationSet createPulseAnimation() {
        pulseAnimation = new AnimationSet(true);

        // Scale up
        ScaleAnimation scaleUp = new ScaleAnimation(
                0.5f, 1.5f, 0.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleUp.setDuration(300);
        scaleUp.setRepeatCount(Animation.INFINITE);
        pulseAnimation.addAnimation(scaleUp);

        // Scale down
        ScaleAnimation scaleDown = new ScaleAnimation(
                1.5f, 0.5f, 1.5f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleDown.setDuration(300);
        scaleDown.setRepeatCount(Animation.INFINITE);
        pulseAnimation.addAnimation(scaleDown);

        return pulseAnimation;
    }

    // === Listeners ===
    public final synchronized void onCellClicked(int row, int column) {
        // Only the player whose turn it is may play
        if (AppConstants.localPlayer != currentTurn) {
            // A click out of turn only shows a toast. A click in turn on a filled line is ignored
            // silently below.
            ToastHelper.show(getContext(), getString(R.string.its_not_your_turn), Toast.LENGTH_SHORT);
            return;
        }

        // Do nothing if the cell is not free
        if (!isCellFree(row, column)) return;

        // Ask the server to fill the line
        sendFillRequest(row, column);
    }

    /**
     * An entry is free while it holds -1, the value setupBoard writes into every entry.
     */
    public final boolean isCellFree(int row, int column) {
        return board[row][column] == -1;
    }

    // === Packet reception ===
    @Override
    public void onPacket(byte[] data) {
        // An exception from parsing or handling one packet is logged and does not propagate to the
        // caller.
        try {
            handleServerData(data);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // === Networking ===
    public final void handleServerData(byte[] packet) {
        // One packet can match several branches below, because each condition is tested
        // separately, not with else.
        DB_Data data = JsonMapper.fromBytes(packet, DB_Data.class);

        // Packets that fail to parse, or that arrive when the fragment has no activity, are
        // dropped.
        if (data == null || getActivity() == null) return;

        if (data.gameRequest == 1) {
            new Handler(Looper.getMainLooper()).post(() -> {
                playTapSound();

                // A line already filled is left as it is, so a repeated fill packet does not
                // redraw or animate it again.
                if (board[data.fillRow][data.fillColumn] != -1) {
                    return;
                }

                board[data.fillRow][data.fillColumn] = data.fillRow;

                // Animate the newly filled line
                animateFill(data.fillRow, data.fillColumn, data.fillWith);
            });
        }

        // Each branch posts its UI work to the main looper because the packet is handled on the
        // caller's thread.
        if (data.request == 2) {
            new Handler(Looper.getMainLooper()).post(() -> {
                playChalkSound();

                // The score grows by the number of boxes in fillPoints, so closing two boxes at
                // once adds 2 to scores[fillWith].
                scores[data.fillWith] += data.fillPoints.size();

                // fillWith 0 updates player 0's points text, and any other value updates player
                // 1's.
                if (data.fillWith == 0) {
                    ((TextView) rootView.findViewById(R.id.player_0_points)).setText("" + scores[data.fillWith]);
                } else {
                    ((TextView) rootView.findViewById(R.id.player_1_points)).setText("" + scores[data.fillWith]);
                }

                // Filling the points
                for (Point p : data.fillPoints) {
                    // Each point's x is used as the row and y as the column in playgroundHolder.
                    ImageView imageView = getCellImage(p.x, p.y);
                    imageView.setImageBitmap(getOwnerBitmap(data.fillWith));
                }
            });
        }

        if ((data.gameRequest == 107)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;

                // Moves the pulsing turn circle to data.position.
                showTurnIndicator(data.position);
            });
        }

        if ((data.gameRequest == 108)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;

                // The other team's arc is cleared before the sender's starts: position 0 clears
                // arc_1, and position 1 clears arc_0.
                int receiverTeam = (data.position + 1) % 2;
                stopArcAnimation(receiverTeam);
                startArcAnimation(data.position, data.finishTime);
            });
        }

        if ((data.gameRequest == 111)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;

                // Sets the turn that onCellClicked compares with AppConstants.localPlayer.
                currentTurn = data.currentTurn;
            });
        }
    }

    /**
     * Releases the wake lock and the music player, and onStart starts the music again.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppUtils.WakeLockHelper.release();
        stopBackgroundMusic();
    }

    /**
     * Repeats the onStop release. stopBackgroundMusic leaves the player alone once it is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.WakeLockHelper.release();
        stopBackgroundMusic();
    }
}
