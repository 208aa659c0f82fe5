/*
 * Builds and animates a four-player circular race board, and keeps a 4x4 model of pawn levels and
 * positions in step with game messages that arrive as bytes. onCreateView inflates the layout and
 * starts twelve image loads. The last load to finish builds the ring, the inner anchor cells and
 * the sixteen base pawns, then registers for packets and sends the opening request.
 * onMessageReceived parses each packet and posts view work to the main looper: a turn change
 * enables the dice, a roll reply shows the face and marks movable pawns, and a move list walks one
 * pawn cell by cell, spawning or capturing as listed. Pawns are found by matching level and
 * position, so the pawns model has to change together with the views.
 */
package unnamed;

import android.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldeza.ArcView;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.games.mensch.MenschClass;
import com.taldeza.dataClasses.games.mensch.PawnPositionClass;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Board screen for the pawn race game, driven entirely by messages from TcpConnectionManager once all
 * twelve bitmaps have loaded.
 */
public class MenschFragment extends BaseFragment implements TcpConnectionManager.PacketListener {
    /**
     * Player index whose turn it is, copied from each 111 message. It is compared with
     * AppConstants.localPlayer to decide whether taps and end-turn requests belong to this device,
     * and -1 is treated as no one's turn.
     */
    public int currentTurn;
    /**
     * False while the dice spins, so each 200 ms repeat of the spin shows a random face. It is set
     * to true just before the server's face is drawn, so no later repeat overwrites that face.
     */
    public boolean isRolling = false;
    public ImageView diceView;
    public ViewGroup playgroundHolder;
    public View rootView,playerGlow1,playerGlow2,playerStatus0,playerStatus3,diceGlow;
    public ImageView holderBackground;
    public MediaPlayer backgroundPlayer;
    /**
     * Faces 1 to 6 sit at indexes 0 to 5, so a rolled value v is drawn from index v - 1; a roll of
     * 4 shows index 3.
     */
    public Bitmap[] diceBitmaps = new Bitmap[6];
    /**
     * Index 0 is the plain ring cell, and 1 to 4 are the start cells of players 0 to 3 as chosen
     * by getCircleBitmap. Index 5 is the image put on the upper glow view of each pawn.
     */
    public Bitmap[] circleBitmaps = new Bitmap[6];
    /**
     * Built once in initAnimations and reused: the same instance is started on each pawn glow or
     * status view that needs it, rather than a new one each time.
     */
    public AnimationSet pawnGlowAnimation,statusGlowAnimation;
    /**
     * Counts the twelve asynchronous image loads still outstanding, six ring circles and six dice
     * faces. onAssetLoaded builds the board when the count reaches zero.
     */
    public AtomicInteger pendingLoads = new AtomicInteger(12);
    /**
     * Model of each pawn, indexed [player][slot]. Entries stay null until buildBoard fills them,
     * which is why packets are listened to only after the board exists. Each entry holds a level
     * (0 base, 1 ring, 2 inner anchor cell), a position and the pawn's four views.
     */
    public final PawnPositionClass[][] pawns = new PawnPositionClass[4][4];
    /**
     * Ids given to each base pawn's cell, so that the pawn, glow and upper glow can
     * circle-constrain to it. spawnPawnOnStart and returnPawnToBase copy the id onto the
     * replacement cell, so the id stays with the pawn when its views move between containers.
     */
    public final int[][] pawnViewIds = new int[][]{
            {R.id.pawn_0_0, R.id.pawn_0_1, R.id.pawn_0_2, R.id.pawn_0_3},
            {R.id.pawn_1_0, R.id.pawn_1_1, R.id.pawn_1_2, R.id.pawn_1_3},
            {R.id.pawn_2_0, R.id.pawn_2_1, R.id.pawn_2_2, R.id.pawn_2_3},
            {R.id.pawn_3_0, R.id.pawn_3_1, R.id.pawn_3_2, R.id.pawn_3_3}
    };
    /**
     * Radii of the four inner anchor cells, measured from R.id.center, outermost first. A level-2
     * move animates a pawn's circleRadius to anchorOffsets[position], and bounceBackAndForth uses
     * index 0 as its reference radius.
     */
    public int[] anchorOffsets = new int[4];
    /**
     * One countdown arc animates at a time: showArc replaces this field, and hideArc cancels
     * whatever it holds, whichever player is passed.
     */
    public ValueAnimator arcAnimator;
    /**
     * Snapshots a view through its drawing cache; buildBoard uses it to flatten the forty ring
     * cells into one image before removing them. The cache is enabled only for the length of the
     * copy.
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
    /**
     * Music restarts on each resume because onPause and onStop release the player.
     */
    @Override
    public void onResume() {
        super.onResume();
        playBackgroundMusic();
    }

    /**
     * Starts twelve independent Glide requests. Their callbacks fill circleBitmaps and diceBitmaps
     * by fixed index and count down pendingLoads. Loads can finish in any order, so nothing may
     * read these arrays until onAssetLoaded sees the counter reach zero. Only onResourceReady is
     * overridden, so a request that fails never decrements the counter, and the board is then not
     * built.
     */
    public final void loadDiceAndCircleBitmaps() {
        //playground holder pawn circle
        Glide.with(this).asBitmap().load(R.drawable.mensch_circle_white).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // getCircleBitmap returns index 0 for each ring position other than the four start
                // cells.
                circleBitmaps[0] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.mensch_base_circle_blue).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                circleBitmaps[1] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.mensch_base_circle_green).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                circleBitmaps[2] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.mensch_base_circle_yellow).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                circleBitmaps[3] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.mensch_base_circle_red).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                circleBitmaps[4] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.mensch_black_hole_small).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Index 5 is not a ring cell: it becomes the image of the upperGlow views used by
                // the burst animations.
                circleBitmaps[5] = bitmap;
                onAssetLoaded();
            }

        });
        //dice
        Glide.with(this).asBitmap().load(R.drawable.dice_1).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Dice faces are stored one below their value, matching the diceValue - 1 lookup
                // in the roll handler.
                diceBitmaps[0] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.dice_2).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                diceBitmaps[1] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.dice_3).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                diceBitmaps[2] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.dice_4).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                diceBitmaps[3] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.dice_5).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                diceBitmaps[4] = bitmap;
                onAssetLoaded();
            }

        });
        Glide.with(this).asBitmap().load(R.drawable.dice_6).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                diceBitmaps[5] = bitmap;
                onAssetLoaded();
            }

        });
    }

    /**
     * Animates one step of one pawn on the main thread. targetLevel is the target level and
     * targetPosition the target position. A pawn index of -1 means no local pawn matched the server's description, so
     * nothing is moved. The model fields level and position are written as soon as the animation
     * starts, not when it ends.
     */
    public final void animatePawnMove(int player, int pawn, int targetLevel, int targetPosition, boolean atFin) {
        if (pawn == -1)
            return;
        // View changes must happen on the main thread, and onMessageReceived calls this from its
        // move loop between sleeps. The whole step is therefore posted to the main looper rather
        // than run in place.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        //jump and move
        Runnable runnable = () -> {
            PawnPositionClass pawnPositionClass = pawns[player][pawn];
            startPawnGlow(pawnPositionClass);
            View pawnCell = pawnPositionClass.cell;

            // Level 1 is the 40-cell outer ring, where a cell sits at angle 9 * position. For
            // example, yellow's start cell 26 is at 234 degrees. Each call advances the pawn one
            // cell, whatever targetPosition says. Before it moves, every level-1 pawn already on the target
            // cell gets a bounce, except on the final step.
            if (targetLevel == 1) {
                //bounce back
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        if (pawns[i][j].level == targetLevel && pawns[i][j].position == targetPosition && !atFin)
                            bounceBackAndForth(pawns[i][j]);
                    }
                }
                // A pawn on the ring has its cell circle-constrained to R.id.center, as set in
                // spawnPawnOnStart, so a ring step changes only circleAngle. The same params
                // object is changed and applied again on each frame.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pawnCell.getLayoutParams();
                float angle = params.circleAngle;
                // The angle is not wrapped, so after a full lap it keeps growing past 360.
                ValueAnimator pathAnimator = ValueAnimator.ofFloat(angle, angle + 9);
                pathAnimator.addUpdateListener(valueAnimator -> {
                    params.circleAngle = (float) valueAnimator.getAnimatedValue();
                    pawnCell.setLayoutParams(params);
                });
                pathAnimator.setDuration(200);
                pathAnimator.start();
                playMoveSound();
                // Level is set to 1 on each ring step, so a pawn arriving from elsewhere counts as
                // on the ring from its first step.
                pawns[player][pawn].level = 1;
            }
            else if (targetLevel == 2) {
                //jump
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pawnCell.getLayoutParams();
                // The inward jump keeps the current angle and changes the radius to the target
                // anchor. At a screen width of 1080, a pawn at radius 490 jumping to position 1
                // ends at radius 309. Level-2 positions must be 0 to 3, because they index
                // anchorOffsets.
                ValueAnimator jumpAnimator = ValueAnimator.ofInt(params.circleRadius, anchorOffsets[targetPosition]);
                jumpAnimator.addUpdateListener(animation -> {
                    params.circleRadius = (int) animation.getAnimatedValue();
                    pawnCell.setLayoutParams(params);
                });
                jumpAnimator.setDuration(200);
                jumpAnimator.start();
                pawns[player][pawn].level = 2;
            }
            // Position is written for any level, so a level other than 1 or 2 updates the position
            // but leaves the level and the view unchanged.
            pawns[player][pawn].position = targetPosition;
            stopPawnGlow(pawnPositionClass);
        };
        mainHandler.post(runnable);
    }
    /**
     * Sends a Data message with gameRequest 101. onAssetLoaded calls it right after registering
     * the packet listener, so the listener is in place before the request goes out.
     */
    public final void requestStart() {
        Data data = new Data();
        data.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * Loads the track on a new thread. Nothing happens if the fragment has no context or audio
     * focus is refused. This focus request passes 1, while the short effects pass 2.
     */
    public final void playBackgroundMusic() {
        new Thread(() -> {
            Context context = getContext();
            if (context == null)
                return;
            if ((AppUtils.AudioFocusHelper.requestFocus(context, 1))) {
                MediaPlayer player = MediaPlayer.create(context, R.raw.background_sound );
                // The completion listener restarts playback by releasing this player and calling
                // the method again, which creates a new player.
                player.setLooping(true);
                player.setOnCompletionListener(mediaPlayer -> {
                    stopBackgroundMusic();
                    playBackgroundMusic();
                });
                // Started on the main thread, where onPause releases it: a page paused meanwhile plays nothing.
                new Handler(Looper.getMainLooper()).post(() -> {
                    backgroundPlayer = player;
                    if (isResumed())
                        player.start();
                    else
                        stopBackgroundMusic();
                });
            }
        }).start();
    }
    /**
     * Runs once per finished image load. Only when the counter reaches zero does it build the
     * board, subscribe to packets and ask for the start, in that order: buildBoard fills pawns,
     * which the move and roll handlers read.
     */
    public final void onAssetLoaded() {
        pendingLoads.getAndDecrement();
        // With twelve loads the counter goes 11, 10 and so on down to 0, so the board is built on
        // the twelfth callback.
        if (pendingLoads.get() <= 0) {
            buildBoard(rootView);
            TcpConnectionManager.setSecondaryListener(this);
            requestStart();
        }
    }


    /**
     * Each call creates its own MediaPlayer on a new thread and releases it when playback
     * completes, so overlapping calls play overlapping sounds. The call is skipped when the
     * fragment is not added, and again on the worker thread if the context is gone or focus is
     * refused.
     */
    public final void playDiceSpinSound() {
        if (isAdded()){
            new Thread(() -> {
                Context context = getContext();
                if (context == null)
                    return;
                if ((AppUtils.AudioFocusHelper.requestFocus(context, 2))) {
                    MediaPlayer diceSpinPlayer = MediaPlayer.create(context, R.raw.dice_spin);
                    // Reset and then release on completion free this one-shot player; no field
                    // keeps a reference to it.
                    diceSpinPlayer.setOnCompletionListener(mediaPlayer -> {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    });
                    diceSpinPlayer.start();
                }
            }).start();
        }
    }

    /**
     * Pushes a pawn outward and back along its circle constraint. The radius rises from r to 2r -
     * anchorOffsets[0] in 100 ms, then returns to r over 300 ms, starting 500 ms after the call.
     * At width 1080, a ring pawn at radius 490 peaks at 2 * 490 - 385 = 595.
     */
    public final void bounceBackAndForth(PawnPositionClass pawn) {
        View cell = pawn.cell;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cell.getLayoutParams();
        // The starting radius is read before the first animator changes params, so the return trip
        // ends where the pawn began, even though both animators write the same params object.
        int[] startRadius = new int[]{params.circleRadius};
        //bounce up
        ValueAnimator animator = ValueAnimator.ofInt(startRadius[0], startRadius[0] + (startRadius[0] - anchorOffsets[0]));
        animator.setDuration(100);
        animator.addUpdateListener(valueAnimator -> {
            params.circleRadius = (int) valueAnimator.getAnimatedValue();
            cell.setLayoutParams(params);
        });
        animator.start();
        //bounce down
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ValueAnimator downAnimator = ValueAnimator.ofInt(startRadius[0] + (startRadius[0] - anchorOffsets[0]), startRadius[0]);
            downAnimator.setDuration(300);
            downAnimator.addUpdateListener(valueAnimator -> {
                params.circleRadius = (int) valueAnimator.getAnimatedValue();
                cell.setLayoutParams(params);
            });
            downAnimator.start();
        }, 500);
    }
    /**
     * Same one-shot pattern as playDiceSpinSound, with the move sound; animatePawnMove plays it on
     * each ring step.
     */
    public final void playMoveSound() {
        if (isAdded()) {
            new Thread(() -> {
                Context context = getContext();
                if (context == null)
                    return;
                if ((AppUtils.AudioFocusHelper.requestFocus(context, 2))) {
                    MediaPlayer movePlayer = MediaPlayer.create(context, R.raw.mensch_move);
                    movePlayer.setOnCompletionListener(mediaPlayer -> {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    });
                    movePlayer.start();
                }
            }).start();
        }
    }
    /**
     * Moves a base pawn onto its player's start cell on the ring. For player p the start cell is
     * at angle 90p + 54 and position 10p + 6; both agree with the rule of 9 degrees per cell, so
     * player 1 lands at 144 degrees, position 16. The model is updated at once, and the new views
     * appear inside playgroundHolder 500 ms later.
     */
    public final void spawnPawnOnStart(int player, int id) {
        // As in animatePawnMove, -1 means no local pawn matched the server's description.
        if (id == -1)
            return;
        playSpawnSound();
        PawnPositionClass pawnPositionClass = pawns[player][id];
        // The old cell's id is carried over, so pawnViewIds still names this pawn's cell after its
        // views are rebuilt.
        int cellId = pawnPositionClass.cell.getId();
        //start the glow
        pawnPositionClass.upperGlow.startAnimation(createBurstAnimation(new SpawnBurstListener(this, pawnPositionClass)));
        ((ConstraintLayout) rootView).removeView(pawnPositionClass.cell);
        ((ConstraintLayout) rootView).removeView(pawnPositionClass.pawn);
        ((ConstraintLayout) rootView).removeView(pawnPositionClass.glow);
        ((ConstraintLayout) rootView).removeView(pawnPositionClass.upperGlow);
        // circleSize is 6% of the holder width. The holder width was set to AppConstants.screenWidth,
        // so sizes match those from buildBoard.
        int screenSize = playgroundHolder.getWidth();
        int circleSize = (int) (screenSize * .06);
        float orbitDegree = player * 90 + 54;
        // Width / 2.2 is the radius buildBoard gives the forty ring cells, so the pawn sits on the
        // drawn circle.
        int orbitRadius = (int) (screenSize / 2.2f);
        Context context = getContext();
        if (context == null)
            return;
        // The cell is a FrameLayout here but a plain View in the base; the other three views use
        // only its id and layout params.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(circleSize, circleSize);
        params.circleConstraint = R.id.center;
        params.circleRadius = orbitRadius;
        params.circleAngle = orbitDegree;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(params);
        cell.setId(cellId);
        ImageView glow = new ImageView(context);
        ConstraintLayout.LayoutParams glowParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
        // Glow, pawn and upper glow are circle-constrained to the cell with radius 0, so
        // animatePawnMove moves all three by changing only the cell's params.
        glowParams.circleConstraint = cell.getId();
        glowParams.circleRadius = 0;
        glowParams.circleAngle = 0;
        ImageView pawn = new ImageView(context);
        ImageView upperGlow = new ImageView(context);
        upperGlow.setImageBitmap(circleBitmaps[5]);
        switch (player) {
            case 0:
                Glide.with(this).load(R.drawable.mensch_pawn_blue).into(pawn);
                break;
            case 1:
                Glide.with(this).load(R.drawable.mensch_pawn_green).into(pawn);
                break;
            case 2:
                Glide.with(this).load(R.drawable.mensch_pawn_yellow).into(pawn);
                break;
            case 3:
                Glide.with(this).load(R.drawable.mensch_pawn_red).into(pawn);
                break;
        }
        Glide.with(this).load(R.drawable.mensch_circle_white).into(glow);
        glow.setLayoutParams(glowParams);
        // The pawn and upper glow are 1.2 times the cell size, so they overlap the cell's edge.
        ConstraintLayout.LayoutParams pawnParams = new ConstraintLayout.LayoutParams((int) (circleSize * 1.2), (int) (circleSize * 1.2));
        pawnParams.circleConstraint = cell.getId();
        pawnParams.circleRadius = 0;
        pawnParams.circleAngle = 0;
        pawn.setLayoutParams(pawnParams);
        ConstraintLayout.LayoutParams upperGlowParams = new ConstraintLayout.LayoutParams((int) (circleSize * 1.2), (int) (circleSize * 1.2));
        upperGlowParams.circleConstraint = cell.getId();
        upperGlowParams.circleRadius = 0;
        upperGlowParams.circleAngle = 0;
        upperGlow.setLayoutParams(upperGlowParams);
        upperGlow.setVisibility(View.INVISIBLE);
        // The model is written before the views are added again, so a move list in the next
        // message already finds this pawn at level 1 on its start cell.
        pawnPositionClass.position = player * 10 + 6;
        pawnPositionClass.level = 1;
        pawnPositionClass.cell = cell;
        pawnPositionClass.pawn = pawn;
        pawnPositionClass.glow = glow;
        pawnPositionClass.upperGlow = upperGlow;
        pawns[player][id] = pawnPositionClass;
        // Adding the views is delayed 500 ms, so the new views appear half a second after the old
        // ones are removed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            playgroundHolder.addView(cell);
            playgroundHolder.addView(glow);
            playgroundHolder.addView(pawn);
            playgroundHolder.addView(upperGlow);
            pawnPositionClass.upperGlow.startAnimation(createBurstAnimation(new SpawnBurstListener(this, pawnPositionClass)));
        }, 500);
    }
    /**
     * One-shot effect played when a pawn enters its start cell; same lifecycle as
     * playDiceSpinSound.
     */
    public final void playSpawnSound(){
        if (isAdded()) {
            new Thread(() -> {
                Context context = getContext();
                if (context == null)
                    return;
                if ((AppUtils.AudioFocusHelper.requestFocus(context, 2))) {
                    MediaPlayer spawnPlayer = MediaPlayer.create(context, R.raw.mensch_spawn);
                    spawnPlayer.setOnCompletionListener(mediaPlayer -> {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    });
                    spawnPlayer.start();
                }
            }).start();
        }
    }

    /**
     * Turns the view endlessly about its centre, 200 ms per turn. Each repeat fires
     * onAnimationRepeat, which startDiceRoll uses to swap in a random face about five times a
     * second, until the roll handler clears the animation.
     */
    public final Animation createSpinAnimation(Animation.AnimationListener animationListener) {
        Animation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(Animation.INFINITE);
        spin.setDuration(200);
        spin.setAnimationListener(animationListener);
        return spin;
    }

    /**
     * Focus is abandoned before the player is released. A second call does nothing to the player,
     * because the field is null by then. Any exception from release is logged and swallowed, so
     * the lifecycle callbacks carry on.
     */
    public final void stopBackgroundMusic() {
        AppUtils.AudioFocusHelper.abandonFocus();
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                backgroundPlayer = null;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    /**
     * Ring positions 6, 16, 26 and 36 are the start cells of players 0 to 3 (10p + 6), the cells
     * spawnPawnOnStart puts a new pawn on. Any other position, out-of-range ones included, gets
     * the plain circle.
     */
    public final Bitmap getCircleBitmap(int position){
        switch (position) {
            case 6:
                return circleBitmaps[1];
            case 16:
                return circleBitmaps[2];
            case 26:
                return circleBitmaps[3];
            case 36:
                return circleBitmaps[4];
            default:
                return circleBitmaps[0];
        }
    }
    /**
     * Touches all sixteen pawns, so it must not run before buildBoard has filled pawns.
     */
    public final void clearAllPawnGlows() {
        for (int player = 0; player < 4; player++) {
            for (int pawn = 0; pawn < 4; pawn++) {
                pawns[player][pawn].glow.clearAnimation();
            }
        }
    }
    /**
     * Builds a new burst on each call. The glow grows from nothing to 1.4 times its size over 300
     * ms, spins around its centre, then shrinks back to nothing from 600 ms to 900 ms. The
     * listener is set on the whole set, so it hears the set's start and end rather than each
     * part's.
     */
    public final Animation createBurstAnimation(Animation.AnimationListener animationListener) {
        AnimationSet set = new AnimationSet(true);
        Animation scaleIn = new ScaleAnimation(
                0f, 1.4f, 0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleIn.setDuration(300);
        set.addAnimation(scaleIn);
        Animation spin = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(3);
        spin.setDuration(300);
        set.addAnimation(spin);
        Animation scaleOut = new ScaleAnimation(
                1.4f, 0f, 1.4f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleOut.setDuration(300);
        // The 600 ms offset keeps the glow at full size between the end of the growth and the
        // start of the shrink.
        scaleOut.setStartOffset(300 * 2);
        set.addAnimation(scaleOut);
        set.setAnimationListener(animationListener);
        return set;
    }
    /**
     * Clearing the animation lets the next showDiceGlow start a new one, since that method starts
     * only when no animation is attached.
     */
    public final void hideDiceGlow() {
        diceGlow.clearAnimation();
        diceGlow.setVisibility(View.INVISIBLE);
    }
    /**
     * Starts the shared glow only if this glow view has no animation yet, so repeated calls on a
     * pawn that is already glowing do not restart it.
     */
    public final void startPawnGlow(PawnPositionClass pawnPositionClass) {
        View glow = pawnPositionClass.glow;
        if (glow.getAnimation() == null)
            glow.startAnimation(pawnGlowAnimation);
    }

    public final void stopPawnGlow(PawnPositionClass pawnPositionClass) {
        pawnPositionClass.glow.clearAnimation();
    }
    /**
     * Builds a new pulsing set each time it starts. The glow grows from nothing to 2.2 times its
     * size while fading from full to 0.1 opacity, once a second, until hideDiceGlow clears it.
     */
    public final void showDiceGlow() {
        if (diceGlow.getAnimation() == null){
            diceGlow.setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleIn = new ScaleAnimation(
                    0f, 2.2f, 0f, 2.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleIn.setRepeatCount(ValueAnimator.INFINITE);
            scaleIn.setDuration(1000);
            animationSet.addAnimation(scaleIn);
            Animation fadeOut = new AlphaAnimation(1f, 0.1f);
            fadeOut.setRepeatCount(ValueAnimator.INFINITE);
            fadeOut.setDuration(1000);
            animationSet.addAnimation(fadeOut);
            diceGlow.startAnimation(animationSet);
        }
    }
    /**
     * Removes the move listeners that the roll handler set on all sixteen pawns, so only pawns
     * marked movable in the latest roll can be tapped.
     */
    public final void clearPawnClickListeners() {
        for (int player = 0; player < 4; player++) {
            for (int pawn = 0; pawn < 4; pawn++) {
                pawns[player][pawn].pawn.setOnClickListener(null);
            }
        }
    }
    /**
     * Decodes one game message and dispatches on gameRequest through separate if blocks, so each
     * message is checked against every code. View work is posted to the main looper. The move list
     * for code 4 is walked on the calling thread, with 300 ms sleeps between steps, so the posted
     * steps play one after another. Messages that fail to decode, or arrive with no activity, are
     * dropped.
     */
    public final void onMessageReceived(byte[] bytes) {
        MenschClass menschClass = JsonMapper.fromBytes(bytes, MenschClass.class);
        if (menschClass == null ||getActivity() == null)
            return;
        // Code 107 moves the status highlight to the player at position.
        if (menschClass.gameRequest == 107) {
            //rotate an active player glow
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null)
                    return;
                rotateStatusGlow(menschClass.position);
            });
        }
        // Code 108 carries an absolute finishTime in milliseconds, which showArc turns into a
        // remaining duration.
        if (menschClass.gameRequest == 108) {
            //show the timer
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null)
                    return;
                showArc(menschClass.position, menschClass.finishTime);
            });
        }
        if (menschClass.gameRequest == 109) {
            //hide the timer
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null)
                    return;
                hideArc(menschClass.position);
            });
        }
        if (menschClass.gameRequest == 111) {
            //if its an active player, let it roll again, if not just hide glows
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null)
                    return;
                // Everything from the previous turn is reset first (dice glow, pawn listeners,
                // pawn glows, dice tap), so a stale listener cannot send a roll or move for a turn
                // that has passed.
                currentTurn = menschClass.currentTurn;
                hideDiceGlow();
                clearPawnClickListeners();
                clearAllPawnGlows();
                diceView.setOnClickListener(null);
                if (currentTurn != -1 && currentTurn == AppConstants.localPlayer) {
                    showDiceGlow();
                    // A tap spins the dice locally at once and sends the roll request. The
                    // listener then removes itself, so one tap sends one request.
                    diceView.setOnClickListener(v -> {
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        startDiceRoll();
                        sendRollRequest();
                        diceView.setOnClickListener(null);
                    });
                }
            });
        }
        if (menschClass.gameRequest == 4) {
            //pawn moves from new player
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null)
                    return;
                diceView.setOnClickListener(null);
                hideDiceGlow();
            });
            // A move list needs the moving pawn's entry plus at least one more. A shorter list
            // still gets the dice reset above but moves nothing.
            if (menschClass.pawnsMoves == null || menschClass.pawnsMoves.size() <= 1)
                return;
            // Entry 0 names the player, and the level and position the pawn moves from. The local
            // pawn is found by matching those two values; if several match, the highest slot wins.
            // No match leaves -1, which the spawn and animation methods ignore.
            int player = menschClass.pawnsMoves.get(0).player;
            int pawn = -1;
            for (int i = 0; i < 4; i++) {
                if (menschClass.pawnsMoves.get(0).level == pawns[player][i].level && menschClass.pawnsMoves.get(0).position == pawns[player][i].position)
                    pawn = i;
            }
            // Level 0 means the pawn leaves the base. Entry 1 then describes whoever stands on the
            // start cell. When that is another player's pawn, entry 2 gives the base slot the
            // captured pawn returns to.
            if (menschClass.pawnsMoves.get(0).level == 0) {
                //spawn a pawn to first position
                //check if the first position is occupied
                if (menschClass.pawnsMoves.get(1).player != player) {
                    PawnPositionClass occupiedPawn = menschClass.pawnsMoves.get(1);
                    for (int i = 0; i < 4; i++) {
                        if (occupiedPawn.level == pawns[occupiedPawn.player][i].level && occupiedPawn.position == pawns[occupiedPawn.player][i].position) {
                            int finalI = i;
                            // The captured pawn's return is posted before the spawn, so on the
                            // main looper it starts first.
                            new Handler(Looper.getMainLooper()).post(() ->
                                    returnPawnToBase(occupiedPawn.player, finalI, menschClass.pawnsMoves.get(2).position)
                            );
                        }
                    }
                }
                //move the pawn
                int finalPawn = pawn;
                new Handler(Looper.getMainLooper()).post(() ->
                        spawnPawnOnStart(player, finalPawn)
                );
                //if it's local player , send the end turn request when finish
                if (currentTurn == AppConstants.localPlayer){
                    AppUtils.sleep(300L);
                    sendEndTurn();
                }
            } else {
                // Entry 0 only identified the pawn; the steps come from entries 1 onward.
                for (int i = 0; i < menschClass.pawnsMoves.size(); i++) {
                    PawnPositionClass pawnPositionClass = menschClass.pawnsMoves.get(i);
                    // An entry equal to the next one in player, level and position is skipped. For
                    // example, [A at 10, A at 11, A at 11, A at 12] skips index 1, animates index
                    // 2 to cell 11, then index 3 to cell 12 as the final step.
                    if (i != menschClass.pawnsMoves.size() - 1 &&
                            pawnPositionClass.position == menschClass.pawnsMoves.get(i + 1).position && pawnPositionClass.level == menschClass.pawnsMoves.get(i + 1).level && pawnPositionClass.player == menschClass.pawnsMoves.get(i + 1).player)
                        continue;
                    if (i != 0) {
                        // atFin marks the last entry: animatePawnMove plays no bounce on it, and
                        // the local player ends the turn after it.
                        boolean atFin = i == menschClass.pawnsMoves.size() - 1;
                        //animate the move
                        if (pawnPositionClass.player != player) {
                            //pawn occupied
                            for (int j = 0; j < 4; j++) {
                                // Finds the captured pawn in the local model by the entry's
                                // player, level and position.
                                if (pawnPositionClass.level == pawns[pawnPositionClass.player][j].level && pawnPositionClass.position == pawns[pawnPositionClass.player][j].position) {
                                    int finalJ = j;
                                    int finalI = i;
                                    // The mover is animated with entry i + 2, the move's last
                                    // entry, and atFin true, so no bounce plays on the pawn being
                                    // captured.
                                    animatePawnMove(player, pawn, menschClass.pawnsMoves.get(i + 2).level, menschClass.pawnsMoves.get(i + 2).position, true);
                                    // The return home is posted after the mover's step, so it
                                    // starts on the main thread once that step has started.
                                    new Handler(Looper.getMainLooper()).post(() ->
                                            resetCapturedPawn(pawnPositionClass, finalJ, menschClass, finalI)
                                    );
                                    //if it's local player , send the end turn request when finish
                                    if (currentTurn == AppConstants.localPlayer){
                                        AppUtils.sleep(300L);
                                        sendEndTurn();
                                    }
                                    // Entries i + 1 (the base slot) and i + 2 (the last cell) are used up here.
                                    i += 2;
                                }
                            }
                        } else {
                            animatePawnMove(player, pawn, pawnPositionClass.level, pawnPositionClass.position, atFin);
                        }
                        // Each step waits 300 ms here, longer than the 200 ms step animation, so
                        // the next posted step begins after this one has finished.
                        AppUtils.sleep(300L);
                        //if it's local player , send the end turn request when finish
                        if (atFin && currentTurn == AppConstants.localPlayer){
                            sendEndTurn();
                        }
                    }
                }
            }
        }
        if (menschClass.gameRequest == 3) {
            //roll the dice
            new Handler(Looper.getMainLooper()).post(() -> {
                // The local spin starts at once. After menschClass.rollFor milliseconds the spin
                // is stopped, and the server's face replaces the random ones.
                hideDiceGlow();
                startDiceRoll();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    diceView.clearAnimation();
                    isRolling = true;
                    // diceValue is expected to be 1 to 6 and picks index diceValue - 1. A value
                    // outside that range throws here, on the main thread, outside the try in
                    // onPacket.
                    diceView.setImageBitmap(diceBitmaps[menschClass.diceValue - 1]);
                    //set movable pawns
                    if (currentTurn == AppConstants.localPlayer) {
                        // Only the local player's pawns are checked, each against every movable
                        // entry by level and position. A match glows and gets a tap listener that
                        // clears all glows and listeners before sending the move, so one tap sends
                        // one move.
                        for (PawnPositionClass pawn : pawns[currentTurn]) {
                            for (PawnPositionClass pawnPositionClass : menschClass.movablePawns) {
                                if (pawn.level == pawnPositionClass.level && pawn.position == pawnPositionClass.position) {
                                    startPawnGlow(pawn);
                                    pawn.pawn.setOnClickListener(v -> {
                                        clearAllPawnGlows();
                                        clearPawnClickListeners();
                                        //send the request for moving
                                        sendPawnMove(pawn);
                                    });
                                }
                            }
                        }
                    }
                }, menschClass.rollFor);
            });
        }
        // Code 1 only records the winner in AppConstants; no view changes here.
        if (menschClass.gameRequest == 1) {
            AppConstants.winner = menschClass.winner;
        }
    }
    /**
     * The captured pawn's base slot is entry moveIndex + 1.
     */
    public void resetCapturedPawn(PawnPositionClass pawnPositionClass,int pawnIndex,MenschClass menschClass,int moveIndex) {
        returnPawnToBase(pawnPositionClass.player, pawnIndex, menschClass.pawnsMoves.get(moveIndex + 1).position);
    }
    /**
     * Sends a captured pawn back to base slot position of its player. Its ring views are removed,
     * and a new set is built around the player's anchor at radius width / 3. The model becomes
     * level 0 at that slot at once, and the new views appear 500 ms later with a burst driven by
     * ReturnBurstListener.
     */
    public final void returnPawnToBase(int player, int id, int position) {
        playCaptureSound();
        //spawn a new pawn in the base
        PawnPositionClass pawnPositionClass = pawns[player][id];
        int cellId = pawnPositionClass.cell.getId();
        //start the glow
        pawnPositionClass.upperGlow.startAnimation(createBurstAnimation(new SpawnBurstListener(this, pawnPositionClass)));
        // Ring and home-stretch pawns live in playgroundHolder, and base pawns in rootView.
        // Removal here and re-adding below follow that split; spawnPawnOnStart does the reverse.
        playgroundHolder.removeView(pawnPositionClass.cell);
        playgroundHolder.removeView(pawnPositionClass.pawn);
        playgroundHolder.removeView(pawnPositionClass.glow);
        playgroundHolder.removeView(pawnPositionClass.upperGlow);
        int screenSize = playgroundHolder.getWidth();
        Context context = getContext();
        if (context == null)
            return;
        View cell = new View(context);
        ImageView pawn = new ImageView(context);
        ImageView glow = new ImageView(context);
        ImageView upperGlow = new ImageView(context);
        upperGlow.setImageBitmap(circleBitmaps[5]);
        int circleSize = (int) (screenSize * .06);
        ConstraintLayout.LayoutParams pawnParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
        pawnParams.circleRadius = (int) (screenSize / 3f);
        // Angle offsets are 195, 285, 15 and 105 for players 0 to 3, the same as buildBoard uses,
        // with slots 20 degrees apart; player 0's slot 2 sits at 235 degrees. position should be a
        // base slot 0 to 3 to land on one of the four base circles.
        switch (player) {
            case 0:
                pawnParams.circleConstraint = R.id.mensch_player_0_anchor;
                pawnParams.circleAngle = 20 * position + 90 + 105;
                Glide.with(this).load(R.drawable.mensch_pawn_blue).into(pawn);
                break;
            case 1:
                pawnParams.circleConstraint = R.id.mensch_player_1_anchor;
                pawnParams.circleAngle = 20 * position + 90 + 195;
                Glide.with(this).load(R.drawable.mensch_pawn_green).into(pawn);
                break;
            case 2:
                pawnParams.circleConstraint = R.id.mensch_player_2_anchor;
                pawnParams.circleAngle = 20 * position + 15;
                Glide.with(this).load(R.drawable.mensch_pawn_yellow).into(pawn);
                break;
            case 3:
                pawnParams.circleConstraint = R.id.mensch_player_3_anchor;
                pawnParams.circleAngle = 20 * position + 90 + 15;
                Glide.with(this).load(R.drawable.mensch_pawn_red).into(pawn);
                break;
        }
        Glide.with(this).load(R.drawable.mensch_circle_white).into(glow);
        cell.setLayoutParams(pawnParams);
        // Reusing the cell id keeps pawnViewIds valid and lets the glow, pawn and upper glow below
        // constrain to the new cell.
        cell.setId(cellId);
        ConstraintLayout.LayoutParams glowParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
        glowParams.circleConstraint = cell.getId();
        glowParams.circleRadius = 0;
        glowParams.circleAngle = 0;
        glow.setLayoutParams(glowParams);
        ConstraintLayout.LayoutParams pawnParams2 = new ConstraintLayout.LayoutParams((int) (circleSize * 1.2), (int) (circleSize * 1.2));
        pawnParams2.circleConstraint = cell.getId();
        pawnParams2.circleRadius = 0;
        pawnParams2.circleAngle = 0;
        pawn.setLayoutParams(pawnParams2);
        ConstraintLayout.LayoutParams upperGlowParams = new ConstraintLayout.LayoutParams((int) (circleSize * 1.2), (int) (circleSize * 1.2));
        upperGlowParams.circleConstraint = cell.getId();
        upperGlowParams.circleRadius = 0;
        upperGlowParams.circleAngle = 0;
        upperGlow.setLayoutParams(upperGlowParams);
        pawnPositionClass.cell = cell;
        pawnPositionClass.pawn = pawn;
        pawnPositionClass.glow = glow;
        pawnPositionClass.upperGlow = upperGlow;
        // Level 0 with the slot as position is what entry 0 of a later spawn move is matched
        // against.
        pawnPositionClass.level = 0;
        pawnPositionClass.position = position;
        pawns[player][id] = pawnPositionClass;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ((ConstraintLayout) rootView).addView(cell);
            ((ConstraintLayout) rootView).addView(glow);
            ((ConstraintLayout) rootView).addView(pawn);
            ((ConstraintLayout) rootView).addView(upperGlow);
            pawnPositionClass.upperGlow.startAnimation(createBurstAnimation(new ReturnBurstListener(this, pawnPositionClass)));
        }, 500);
    }
    /**
     * One-shot capture sound with the same lifecycle as the other effects; returnPawnToBase plays
     * it before changing any views.
     */
    public final void playCaptureSound(){
        if (isAdded()){
            new Thread(() -> {
                Context context = getContext();
                if (context == null)
                    return;
                if ((AppUtils.AudioFocusHelper.requestFocus(context, 2))) {
                    MediaPlayer attackPlayer = MediaPlayer.create(context, R.raw.mensch_attack);
                    attackPlayer.setOnCompletionListener(mediaPlayer -> {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    });
                    attackPlayer.start();
                }

            }).start();
        }
    }
    /**
     * buildBoard keeps checking this, so the board waits until AppConstants.gameSession has been
     * set.
     */
    public final boolean isSessionReady() {
        return AppConstants.gameSession != null;
    }
    /**
     * Starts the local spin; while isRolling is false, the face changes on each repeat. The spin
     * sound plays once, when the animation starts, not on each repeat.
     */
    public final void startDiceRoll() {
        isRolling = false;
        Animation spinAnimation = createSpinAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                playDiceSpinSound();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (!isRolling) {
                    int randomIndex = new Random().nextInt(6);
                    diceView.setImageBitmap(diceBitmaps[randomIndex]);
                }
            }
        });
        diceView.startAnimation(spinAnimation);
    }

    /**
     * Clears all four status views first, so at most one shows the shared status animation.
     * Positions 0 and 3 animate their status view, and 1 and 2 their glow view, as wired in
     * onCreateView. Any other position leaves all four still.
     */
    public final void rotateStatusGlow(int position) {
        playerStatus0.clearAnimation();
        playerGlow1.clearAnimation();
        playerGlow2.clearAnimation();
        playerStatus3.clearAnimation();
        switch (position) {
            case 0:
                playerStatus0.startAnimation(statusGlowAnimation);
                break;
            case 1:
                playerGlow1.startAnimation(statusGlowAnimation);
                break;
            case 2:
                playerGlow2.startAnimation(statusGlowAnimation);
                break;
            case 3:
                playerStatus3.startAnimation(statusGlowAnimation);
                break;
        }
    }
    /**
     * Sends a Data message with gameRequest 5. The move handler calls it only when currentTurn
     * equals the local player.
     */
    public final void sendEndTurn() {
        Data data = new Data();
        data.gameRequest = 5;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }
    /**
     * Gives the audio focus helper four callbacks that act on backgroundPlayer. Each checks for
     * null, because the player is created later on a worker thread and released on pause.
     */
    public final void registerSoundCallback(){
        AppUtils.AudioFocusHelper.setPlaybackController(new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void stop() {
                stopBackgroundMusic();
            }

            @Override
            public void duck() {
                if (backgroundPlayer != null) {
                    // Ducked volume is 1 - ln 60 / ln 100, about 1 - 4.094 / 4.605 = 0.111,
                    // applied to both channels.
                    float scale = (float) (1 - Math.log(100 - 40) / Math.log(100));
                    backgroundPlayer.setVolume(scale, scale);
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
                    // Resuming sets full volume again, undoing any earlier duck.
                    backgroundPlayer.setVolume(1, 1);
                }
            }
        });
    }
    /**
     * Only level and position are sent, not the player. The roll handler matched that same pair
     * against movablePawns to enable this tap.
     */
    public final void sendPawnMove(PawnPositionClass pawnPositionClass) {
        MenschClass menschClass = new MenschClass();
        menschClass.gameRequest = 4;
        menschClass.pawn = new PawnPositionClass();
        menschClass.pawn.level = pawnPositionClass.level;
        menschClass.pawn.position = pawnPositionClass.position;
        TcpConnectionManager.send(JsonMapper.toBytes(menschClass));
    }
    /**
     * Lays out the whole board once the session exists: forty ring cells 9 degrees apart in
     * playgroundHolder, sixteen inner anchor cells on four radii, and sixteen base pawns with
     * their glows in the root layout. Later the ring is flattened into holderBackground. Sizes
     * come from AppConstants.screenWidth: at 1080, a cell is 64 px and the ring radius is 490.
     */
    public final void buildBoard(View view) {
        //check if the game session is ready
        if (!isSessionReady()) {
            // Until the session is set, the method posts itself again to the main looper and
            // retries on each pass of the message loop. A detached fragment stops retrying.
            if (isDetached())
                return;
            new Handler(Looper.getMainLooper()).post(() -> buildBoard(view));
            return;
        }
        Context context = getContext();
        if (context == null)
            return;
        int screenSize = AppConstants.screenWidth;
        int circleSize = (int) (screenSize * .06);
        int horizontalRadius = (int) (screenSize / 1.8f);
        ConstraintLayout.LayoutParams cellParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
        cellParams.circleConstraint = R.id.mensch_main_anchor;
        cellParams.circleRadius = horizontalRadius;
        for (int i = 0; i < 40; i++) {
            ImageView cell = new ImageView(context);
            ConstraintLayout.LayoutParams pathParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
            pathParams.circleConstraint = R.id.center;
            pathParams.circleRadius = (int) (screenSize / 2.2f);
            // Cell i sits at angle 9i, so forty cells cover 360 degrees; animatePawnMove relies on
            // this position-to-angle rule.
            pathParams.circleAngle = i * 9;
            cell.setLayoutParams(pathParams);
            // Each cell is inserted at index 0, so the forty ring cells end up as the first forty
            // children of playgroundHolder, which the delayed removal loop below depends on.
            cell.setImageBitmap(getCircleBitmap(i));
            //add the circles to holder
            playgroundHolder.addView(cell, 0);
        }
        ViewGroup.LayoutParams params = diceGlow.getLayoutParams();
        // The dice glow is a sixth of the width, 180 px at 1080.
        params.height = params.width = screenSize / 6;
        diceGlow.setLayoutParams(params);
        diceGlow.setBackgroundResource(R.drawable.circle_white);
        //create anchor
        ConstraintLayout.LayoutParams anchorCellParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
        anchorCellParams.circleConstraint = R.id.mensch_main_anchor;
        anchorCellParams.circleRadius = horizontalRadius;
        for (int i = 0; i < 4; i++) {
            // Radii step inward by 1.2 cell sizes from width / 2.8; at width 1080 they are 385,
            // 309, 232 and 155.
            anchorOffsets[i] = (int) (screenSize / 2.8f) - (int) (i * 1.2 * circleSize);
            ConstraintLayout.LayoutParams anchor1Params = new ConstraintLayout.LayoutParams(circleSize, circleSize);
            anchor1Params.circleConstraint = R.id.center;
            anchor1Params.circleRadius = anchorOffsets[i];
            // The four columns of anchor cells sit at 45, 135, 225 and 315 degrees, each one cell
            // (9 degrees) before the start cells at 54, 144, 234 and 324.
            anchor1Params.circleAngle = 45;
            ImageView anchor1 = new ImageView(context);
            anchor1.setLayoutParams(anchor1Params);
            Glide.with(this).load(R.drawable.mensch_base_circle_blue).into(anchor1);
            playgroundHolder.addView(anchor1);
            ConstraintLayout.LayoutParams anchor2Params = new ConstraintLayout.LayoutParams(circleSize, circleSize);
            anchor2Params.circleConstraint = R.id.center;
            anchor2Params.circleRadius = anchorOffsets[i];
            anchor2Params.circleAngle = 135;
            ImageView anchor2 = new ImageView(context);
            anchor2.setLayoutParams(anchor2Params);
            Glide.with(this).load(R.drawable.mensch_base_circle_green).into(anchor2);
            playgroundHolder.addView(anchor2);
            ConstraintLayout.LayoutParams anchor3Params = new ConstraintLayout.LayoutParams(circleSize, circleSize);
            anchor3Params.circleConstraint = R.id.center;
            anchor3Params.circleRadius = anchorOffsets[i];
            anchor3Params.circleAngle = 225;
            ImageView anchor3 = new ImageView(context);
            anchor3.setLayoutParams(anchor3Params);
            Glide.with(this).load(R.drawable.mensch_base_circle_yellow).into(anchor3);
            playgroundHolder.addView(anchor3);
            ConstraintLayout.LayoutParams anchor4Params = new ConstraintLayout.LayoutParams(circleSize, circleSize);
            anchor4Params.circleConstraint = R.id.center;
            anchor4Params.circleRadius = anchorOffsets[i];
            anchor4Params.circleAngle = 315;
            ImageView anchor4 = new ImageView(context);
            anchor4.setLayoutParams(anchor4Params);
            Glide.with(this).load(R.drawable.mensch_base_circle_red).into(anchor4);
            playgroundHolder.addView(anchor4);
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                ConstraintLayout.LayoutParams pawnParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
                // Base pawns are constrained to a per-player anchor view in the root layout at
                // radius width / 3, not to the board centre.
                pawnParams.circleRadius = (int) (screenSize / 3f);
                pawns[i][j] = new PawnPositionClass();
                // The base slot index becomes the pawn's position, which incoming moves from level
                // 0 are matched against.
                pawns[i][j].position = j;
                //create the pawn
                View cell = new View(context);
                ImageView pawn = new ImageView(context);
                ImageView glow = new ImageView(context);
                ImageView anchor = new ImageView(context);
                ImageView upperGlow = new ImageView(context);
                upperGlow.setImageBitmap(circleBitmaps[5]);
                switch (i) {
                    case 0:
                        pawnParams.circleConstraint = R.id.mensch_player_0_anchor;
                        pawnParams.circleAngle = 20 * j + 195;
                        Glide.with(this).load(R.drawable.mensch_pawn_blue).into(pawn);
                        Glide.with(this).load(R.drawable.mensch_base_circle_blue).into(anchor);
                        break;
                    case 1:
                        pawnParams.circleConstraint = R.id.mensch_player_1_anchor;
                        pawnParams.circleAngle = 20 * j + 285;
                        Glide.with(this).load(R.drawable.mensch_pawn_green).into(pawn);
                        Glide.with(this).load(R.drawable.mensch_base_circle_green).into(anchor);
                        break;
                    case 2:
                        pawnParams.circleConstraint = R.id.mensch_player_2_anchor;
                        pawnParams.circleAngle = 20 * j + 15;
                        Glide.with(this).load(R.drawable.mensch_pawn_yellow).into(pawn);
                        Glide.with(this).load(R.drawable.mensch_base_circle_yellow).into(anchor);
                        break;
                    case 3:
                        pawnParams.circleConstraint = R.id.mensch_player_3_anchor;
                        pawnParams.circleAngle = 20 * j + 105;
                        Glide.with(this).load(R.drawable.mensch_pawn_red).into(pawn);
                        Glide.with(this).load(R.drawable.mensch_base_circle_red).into(anchor);
                        break;
                }
                Glide.with(this).load(R.drawable.mensch_circle_white).into(glow);
                cell.setLayoutParams(pawnParams);
                // The anchor image takes the same params object as the cell, so a base circle is
                // drawn under each base pawn.
                anchor.setLayoutParams(pawnParams);
                cell.setId(pawnViewIds[i][j]);
                ((ConstraintLayout) view).addView(cell);
                ((ConstraintLayout) view).addView(anchor);
                ConstraintLayout.LayoutParams glowParams = new ConstraintLayout.LayoutParams(circleSize, circleSize);
                glowParams.circleConstraint = cell.getId();
                glowParams.circleRadius = 0;
                glowParams.circleAngle = 0;
                glow.setLayoutParams(glowParams);
                ((ConstraintLayout) view).addView(glow);
                ConstraintLayout.LayoutParams pawnParams2 = new ConstraintLayout.LayoutParams((int) (circleSize * 1.2), (int) (circleSize * 1.2));
                pawnParams2.circleConstraint = cell.getId();
                pawnParams2.circleRadius = 0;
                pawnParams2.circleAngle = 0;
                pawn.setLayoutParams(pawnParams2);
                ((ConstraintLayout) view).addView(pawn);
                ConstraintLayout.LayoutParams upperGlowParams = new ConstraintLayout.LayoutParams((int) (circleSize * 1.2), (int) (circleSize * 1.2));
                upperGlowParams.circleConstraint = cell.getId();
                upperGlowParams.circleRadius = 0;
                upperGlowParams.circleAngle = 0;
                upperGlow.setLayoutParams(upperGlowParams);
                upperGlow.setVisibility(View.INVISIBLE);
                ((ConstraintLayout) view).addView(upperGlow);
                pawns[i][j].cell = cell;
                pawns[i][j].pawn = pawn;
                pawns[i][j].glow = glow;
                pawns[i][j].upperGlow = upperGlow;
            }
        }
        //add the board
        Glide.with(this).load(R.drawable.mensch_background).into((ImageView) view.findViewById(R.id.background));
        Glide.with(this).load(R.drawable.mensch_black_hole).into((ImageView) view.findViewById(R.id.black_hole));
        Glide.with(this).load(R.drawable.mensch_corner_circle_blue).into((ImageView) view.findViewById(R.id.player_0_background));
        Glide.with(this).load(R.drawable.mensch_corner_circle_green).into((ImageView) view.findViewById(R.id.player_1_background));
        Glide.with(this).load(R.drawable.mensch_corner_circle_yellow).into((ImageView) view.findViewById(R.id.player_2_background));
        Glide.with(this).load(R.drawable.mensch_corner_circle_red).into((ImageView) view.findViewById(R.id.player_3_background));
        //add the dice and the back button
        Glide.with(this).load(R.drawable.dice_6).into(diceView);
        ImageView backButton = view.findViewById(R.id.back_button);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button).into(backButton);
        // The back button runs the activity's back handling only while the fragment is still
        // attached to an activity.
        backButton.setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            if (activity == null)
                return;
            activity.onBackPressed();
        });
        //set the name tag sizes
        int nameSize = (int) (view.findViewById(R.id.player_0_background).getWidth() * .7f);
        // Name tags are 0.7 times, and arcs 1.9 times, the width of the player 0 corner circle.
        // With a corner width of 200, names are 140 px, arcs 380 px and the shift below arcSize /
        // 2.4 is about 158 px.
        int arcSize = (int) (view.findViewById(R.id.player_0_background).getWidth() * 1.9f);
        for (int i = 0; i < 4; i++) {
            ViewGroup.LayoutParams nameParams = view.findViewWithTag("mensch_player_name_" + i).getLayoutParams();
            nameParams.height = nameSize;
            nameParams.width = nameSize;
            view.findViewWithTag("mensch_player_name_" + i).setLayoutParams(nameParams);
            View arc = view.findViewWithTag("arc_" + i);
            ViewGroup.LayoutParams arcParams = arc.getLayoutParams();
            arcParams.height = arcSize;
            arcParams.width = arcSize;
            arc.setLayoutParams(arcParams);
            float pivot = arcSize / 2.4f;
            // The signs give each arc its own diagonal: player 0 moves right and up, 1 right and
            // down, 2 left and down, 3 left and up.
            switch (i) {
                case 0:
                    arc.setTranslationX(pivot);
                    arc.setTranslationY(-pivot);
                    break;
                case 1:
                    arc.setTranslationX(pivot);
                    arc.setTranslationY(pivot);
                    break;
                case 2:
                    arc.setTranslationX(-pivot);
                    arc.setTranslationY(pivot);
                    break;
                case 3:
                    arc.setTranslationX(-pivot);
                    arc.setTranslationY(-pivot);
                    break;
            }

        }
        // Half a second later, the holder with its ring is captured into holderBackground, and the
        // forty ring views are then removed from the front of the child list.
        playgroundHolder.postDelayed(() -> {
            // A view created again since then has its own board and ring.
            if (view != rootView)
                return;
            Bitmap screenshot = captureView(playgroundHolder);
            holderBackground.setImageBitmap(screenshot);
            // Removing index 0 forty times takes just the ring cells, because they were inserted
            // at the front and the anchors were added after them.
            for (int i = 0; i < 40; i++) {
                playgroundHolder.removeViewAt(0);
            }
        }, 500);
    }
    /**
     * Sends a Data message with gameRequest 3; the dice tap listener calls it once per tap.
     */
    public final void sendRollRequest() {
        Data data = new Data();
        data.gameRequest = 3;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }
    /**
     * Builds the two shared glow sets. The pawn glow grows to 2.2 times and fades to 0.3 every 500
     * ms. The status glow grows to 13 times and fades to 0.1 every 1100 ms. Both repeat until
     * cleared.
     */
    public final void initAnimations() {
        //pawn glows
        pawnGlowAnimation = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(
                0f, 2.2f,
                0f, 2.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnim.setDuration(500);
        pawnGlowAnimation.addAnimation(scaleAnim);
        Animation fadeAnim = new AlphaAnimation(1f, 0.3f);
        fadeAnim.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnim.setDuration(500);
        pawnGlowAnimation.addAnimation(fadeAnim);
        //status glows
        statusGlowAnimation = new AnimationSet(true);
        Animation scale = new ScaleAnimation(
                0f, 13f, 0f, 13f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scale.setDuration(1100);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        statusGlowAnimation.addAnimation(scale);
        Animation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(1100);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        statusGlowAnimation.addAnimation(alpha);
    }
    /**
     * Animates one player's arc from a fixed start angle through 120 degrees: backwards for
     * players 0 and 1, forwards for 2 and 3. The first argument to setArc runs from start to start
     * plus or minus 120, and the second stays at 120. The duration is the time left until
     * finishTime, so with 15000 ms left, player 2's value goes from 256 to 376 over 15 s.
     */
    public final void showArc(int position, long finishTime) {
        if (finishTime < System.currentTimeMillis()) // old data
            return;
        float duration = (finishTime - System.currentTimeMillis());
        float start = 0;
        switch (position) {
            case 0:
                start = 73;
                break;
            case 1:
                start = 163f;
                break;
            case 2:
                start = 256f;
                break;
            case 3:
                start = 346f;
                break;
        }
        ArcView arc = rootView.findViewWithTag("arc_" + position);
        if (position == 0 || position == 1)
            arcAnimator = ValueAnimator.ofFloat(start, start - 120);
        else
            arcAnimator = ValueAnimator.ofFloat(start, start + 120);
        arcAnimator.setInterpolator(new LinearInterpolator());
        arcAnimator.setDuration((long) duration);
        arcAnimator.addUpdateListener(animation -> {
            arc.setArc((Float) animation.getAnimatedValue(), 120);
            arc.invalidate();
        });
        arcAnimator.start();
    }
    /**
     * Cancels the shared animator, then zeroes the given player's arc; onCreateView calls it for
     * all four players to start them blank.
     */
    public final void hideArc(int player) {
        if (arcAnimator != null)
            arcAnimator.cancel();
        ArcView arc = rootView.findViewWithTag("arc_" + player);
        arc.setArc(0, 0);
        arc.invalidate();
    }

    /**
     * Entry point for packets once onAssetLoaded registers this fragment. Any exception from
     * decoding or handling is logged and swallowed, so it does not reach the caller.
     */
    @Override
    public void onPacket(byte[] bytes) {
        try {
            onMessageReceived(bytes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sets up the views and sizes, then starts the asset loads that later build the board; no
     * packet is handled before those loads finish.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initAnimations();
        rootView = inflater.inflate(R.layout.fragment_playground_mensch, container, false);
        Context context = getContext();
        // A wake lock is acquired for each created view, and released in onPause and onStop.
        if (context != null)
            AppUtils.WakeLockHelper.acquire(context);
        holderBackground = rootView.findViewById(R.id.holder_background);
        playerStatus0 = rootView.findViewById(R.id.player_status_0);
        playerGlow1 = rootView.findViewById(R.id.glow_player_1);
        playerGlow2 = rootView.findViewById(R.id.glow_player_2);
        playerStatus3 = rootView.findViewById(R.id.player_status_3);
        ((ArcView) rootView.findViewById(R.id.arc_0)).setColor(Color.parseColor("#57D9EB"));
        ((ArcView) rootView.findViewById(R.id.arc_1)).setColor(Color.parseColor("#9FFB40"));
        ((ArcView) rootView.findViewById(R.id.arc_2)).setColor(Color.parseColor("#FFDB33"));
        ((ArcView) rootView.findViewById(R.id.arc_3)).setColor(Color.parseColor("#D20049"));
        diceGlow = rootView.findViewById(R.id.mensch_dice_glow);
        for (int i = 0; i < 4; i++) {
            // Arcs start blank. A name is filled in only where AppConstants.playerNames has an
            // entry for that slot.
            hideArc(i);
            if (AppConstants.playerNames != null && AppConstants.playerNames[i] != null)
                ((TextView) rootView.findViewWithTag("mensch_player_name_" + i)).setText(AppConstants.playerNames[i]);
        }
        playgroundHolder = rootView.findViewById(R.id.playground_holder_mensch);
        // The hardware layer is set here and dropped in onPause.
        playgroundHolder.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        diceView = rootView.findViewById(R.id.mensch_dice);
        int screenSize = AppConstants.screenWidth;
        //resize the view
        ViewGroup.LayoutParams playgroundHolderParams = playgroundHolder.getLayoutParams();
        playgroundHolderParams.width = screenSize;
        playgroundHolderParams.height = screenSize;
        playgroundHolder.setLayoutParams(playgroundHolderParams);
        // A view created again (e.g. from the back stack) waits for its own twelve loads.
        pendingLoads.set(12);
        // The twelve loads start here. registerSoundCallback follows, so the focus callbacks are
        // in place before onResume plays music.
        loadDiceAndCircleBitmaps();
        registerSoundCallback();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The wake lock and music are released here and again in onStop; stopBackgroundMusic does
        // nothing to the player on the second call, since the field is already null.
        AppUtils.WakeLockHelper.release();
        stopBackgroundMusic();
        playgroundHolder.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.WakeLockHelper.release();
        stopBackgroundMusic();
    }
}
