/*
 * Drives the league screen. A worker thread fetches the current and next league, and a main-thread
 * post picks a phase by comparing one clock reading with the league's start, play start, play
 * finish and finish times. Each phase sets the visible holders and the join button's text and
 * action, and starts a countdown thread; when that countdown passes zero it calls refreshLeague
 * again, so the screen moves on by itself. Side threads load the top players, the background image
 * and the winners' names and avatars, post results to the main looper and retry while the activity
 * is not destroyed. countdownToken and topPlayersPoll let the newest countdown or poll stop older
 * ones.
 */
package com.taldeza.core.league;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.core.utilities.GabrielleViewFlipper;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.League;
import com.taldeza.dataClasses.Prize;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountDialogs;
import unnamed.ApiClient;
import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.Base64Decoder;
import unnamed.ErrorLogger;
import unnamed.ImageDecoder;
import unnamed.ImageTransformer;
import unnamed.PlayersAdapter;
import unnamed.ProfileNavigator;
import unnamed.ToastHelper;

/**
 * Activity for the Cafe League feature.
 *
 * Responsibilities:
 *  - Display leaderboard updates.
 *  - Show tournament details, rules, and status.
 *  - Handle user participation and ticket purchases.
 *
 * This class manages a complex UI with different states depending on
 * league phase (before start, running, finished).
 */
public class LeagueActivity extends BaseActivity {

    /*──────────────── static token & UI refs ────────────────*/
    public static long countdownToken;
    /**
     * Filled once in onCreate and then written only from main-looper posts, never directly from
     * the worker threads.
     */
    public TextView titleText,
            timerText,
            timerCaptionText,
            rulesText,
            joinButtonText;

    public View joinButton, rulesHolder, statusHolder, winnersHolder, errorHolder;
    public ImageView backgroundImage;

    /*──────────────── adapter & state ─────────────────────*/
    public PlayersAdapter playersAdapter;
    /**
     * Set to 1 while entry is open before games and to 2 while games run; purchaseLeagueTicket
     * reads it to choose between hiding the join button and turning it into a play button. Nothing
     * resets it, so in the finished phase it keeps whichever value it last had.
     */
    public int leagueState;

    /*──────────────── lifecycle flags ──────────────────────*/
    public boolean      isResumed          = false;
    /**
     * Account ids with an avatar request in flight. Ids are added and removed from worker threads,
     * under the list's own lock.
     */
    public List<Integer> pendingAvatarIds  = new ArrayList<>();
    /**
     * Bumped by each new top-players poll; a poll whose value is no longer current stops.
     */
    public volatile int topPlayersPoll;

    /*──────────────── UI lifecycle ────────────────────────*/
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);

        // notifications flipper
        GabrielleViewFlipper flipper = findViewById(R.id.flipper_league_notifications);
        // The flipper only gets its slide-in and slide-out animations here; nothing else in this
        // class touches it.
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

        // runtime views & adapter
        titleText = findViewById(R.id.text_league_title);
        timerText = findViewById(R.id.text_timer);
        timerCaptionText = findViewById(R.id.text_timer_text);
        rulesText = findViewById(R.id.text_league_description);
        joinButton = findViewById(R.id.button_leage_updatable);
        joinButtonText = findViewById(R.id.text_league_button);
        backgroundImage = findViewById(R.id.image_league_background);
        rulesHolder = findViewById(R.id.holder_league_rules);
        statusHolder = findViewById(R.id.holder_league_status);
        winnersHolder = findViewById(R.id.holder_league_winners);
        errorHolder = findViewById(R.id.holder_league_connectivity_error);

        // A tap on a player row opens that account's profile, passing the account id and two null
        // arguments.
        playersAdapter = new PlayersAdapter(
                accountId -> ProfileNavigator.openProfile(this, accountId, null, null));
        // The same setter is called again in each login-dialog callback in refreshLeague, so the
        // adapter gets the id that is current after sign-in.
        playersAdapter.setCurrentUserId(AccountManager.getInstance().getUserId());

        // RecyclerView setup
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView list = findViewById(R.id.list_league_players);
        // Lets the list skip re-measuring itself when adapter contents change.
        list.setHasFixedSize(true);
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(playersAdapter);

        // initial data fetch
        refreshLeague();
    }

    @Override public void onResume() {
        super.onResume();

        // isResumed only gates the error toasts in refreshLeague and pollTopPlayers.
        isResumed = true;
    }

    @Override public void onPause() {
        super.onPause();

        // With the screen hidden, those toasts are suppressed. When the activity is finishing, the
        // next step changes countdownToken, so it no longer matches the thread id the newest
        // countdown stored, and that loop ends.
        isResumed = false;

        // invalidates any running countdown thread
        if (isFinishing()) countdownToken++;
    }

    /*──────────────── animation helper ───────────────────*/
    public final void playCelebrationAnimation() {
        // Scales the view from 0 to 2 about its centre over 1000 ms while fading it from 1 to 0
        // over 800 ms, so it is fully transparent for the last 200 ms. The listener shows the view
        // at the start and hides it at the end.
        View animationView = findViewById(R.id.league_activity_animation);
        AnimationSet set = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(0f, 2f, 0f, 2f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scaleAnim.setDuration(1000);
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(800);
        set.addAnimation(scaleAnim);
        set.addAnimation(fade);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation anim) { animationView.setVisibility(View.VISIBLE); }
            @Override public void onAnimationEnd  (Animation anim) { animationView.setVisibility(View.INVISIBLE); }
            @Override public void onAnimationRepeat(Animation anim) {/* no-op */}
        });
        animationView.startAnimation(set);
    }

    /**
     * Each call starts one worker thread. Null replies retry by recursion, and countdowns that
     * reach zero call back in, so the screen is rebuilt many times over its life.
     */
    public final void refreshLeague() {
        new Thread(() -> {
            Data in = new Data();
            in.request    = 30000;
            in.subRequest = 1;
            Data out = ApiClient.send(in, Data.class);

            // A null reply retries every 2 s while the activity lives. Each retry starts a fresh
            // thread, and this one ends.
            if (out == null) {
                AppUtils.sleep(2000L);
                if (!isDestroyed()) refreshLeague();
                return;
            }

            // The time is read once on the worker thread. Every phase test uses this value, so one
            // reply is judged against a single instant.
            long now = System.currentTimeMillis();

            // Visibilities are reset first because earlier refreshes may have shown other holders.
            // The error holder starts visible and is hidden only once the reply is known not to be
            // the -100 error.
            new Handler(Looper.getMainLooper()).post(() -> {
                // reset visibility
                rulesHolder.setVisibility(View.INVISIBLE);
                statusHolder.setVisibility(View.INVISIBLE);
                winnersHolder.setVisibility(View.INVISIBLE);
                errorHolder.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);

                // A -100 response closes the screen, with a toast only if the activity is in the
                // foreground.
                if (out.response == -100) {
                    if (isResumed)
                        Toast.makeText(this, R.string.error_connecting_to_servers, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                errorHolder.setVisibility(View.INVISIBLE);

                if (out.league != null) {
                    titleText.setText(out.league.title);

                    // The bounds are strict. With startTime 1000, playStartTime 5000 and now 3000
                    // this branch runs. At now exactly 5000, neither this branch nor the next
                    // matches, so no countdown starts from this reply.
                    if (now > out.league.startTime && now < out.league.playStartTime) {
                        leagueState = 1;

                        startCountdown(out.league.playStartTime);

                        timerCaptionText.setText(R.string.till_league_games_start);
                        rulesHolder.setVisibility(View.VISIBLE);
                        rulesText.setText(out.league.rules);

                        // A participant has nothing to enter before games start, so the button is
                        // removed.
                        if (out.league.participating) {
                            joinButton.setVisibility(View.GONE);
                        } else {
                            joinButtonText.setText(getString(R.string.enter_league));
                            // The listener captures this reply's league id and price. After a
                            // login it refreshes the screen instead of going on to buy.
                            joinButton.setOnClickListener(v -> {
                                if (AccountManager.getInstance().isLoggedIn()) {
                                    confirmLeagueEntry(out.league.id, out.league.price);
                                } else {
                                    AccountDialogs.showLoginDialog(this, () -> {
                                        playersAdapter.setCurrentUserId(AccountManager.getInstance().getUserId());
                                        refreshLeague();
                                    });
                                }
                            });
                        }
                    }

                    // topPlayersPoll is bumped before pollTopPlayers reads it. The previous poll
                    // loop then sees a stale value at its next check and stops, leaving one loop
                    // per refresh in this phase. Each refresh here also starts a new
                    // background-image loader.
                    if (now > out.league.playStartTime && now < out.league.playFinishTime) {
                        leagueState = 2;

                        topPlayersPoll++;
                        pollTopPlayers(out.league.id);
                        loadBackgroundImage();

                        statusHolder.setVisibility(View.VISIBLE);
                        startCountdown(out.league.playFinishTime);

                        timerCaptionText.setText(R.string.till_league_games_finish);
                        // For participants the button returns result 2 to the caller and closes
                        // the screen.
                        if (out.league.participating) {
                            joinButtonText.setText(R.string.play_in_league);
                            joinButton.setOnClickListener(v -> {
                                setResult(2);
                                finish();
                            });
                        } else {
                            joinButtonText.setText(getString(R.string.show_rules_and_enter_league));
                            joinButton.setOnClickListener(view -> {
                                if (AccountManager.getInstance().isLoggedIn()) {
                                    // Non-participants must first accept the rules dialog, then go
                                    // through the same ticket confirmation as in the pre-game
                                    // phase.
                                    AccountDialogs.showRulesDialog(this, out.league.rules, () -> confirmLeagueEntry(out.league.id, out.league.price));
                                } else {
                                    AccountDialogs.showLoginDialog(this, () -> {
                                        playersAdapter.setCurrentUserId(AccountManager.getInstance().getUserId());
                                        refreshLeague();
                                    });
                                }
                            });
                        }
                    }

                    // Games are over but the league is not closed: winners are shown, and the
                    // timer counts toward the next league if one is announced.
                    if (now > out.league.playFinishTime && now < out.league.finishTime) {
                        winnersHolder.setVisibility(View.VISIBLE);
                        loadWinnerNames(out.league.id);
                        findViewById(R.id.holder_league_winners_list).setOnClickListener(view ->
                                AccountDialogs.showLeaguePrizesDialog(this, out.league.id));
                        joinButton.setVisibility(View.GONE);
                        if (out.nextLeague != null) startCountdown(out.nextLeague.startTime);
                        else timerText.setText(R.string.coming_soon);
                        timerCaptionText.setText(R.string.till_next_league_start);
                    }

                } else {
                    // no league available right now
                    titleText.setText(R.string.no_league_available);
                    // With no current league, only the next league's start time drives the timer.
                    if (out.nextLeague != null) {
                        startCountdown(out.nextLeague.startTime);
                        timerCaptionText.setText(R.string.till_next_league_start);
                    } else {
                        timerText.setText(R.string.coming_soon);
                        timerCaptionText.setText(R.string.till_next_league_start);
                    }
                }
            });
        }).start();
    }

    /**
     * The newest thread stores its own id as the token when it starts, and any older thread sees a
     * different token and leaves its loop. timeLeft is whole seconds truncated toward zero. For
     * example, 500 ms past target gives -500 / 1000 = 0, so the loop runs once more, and it ends
     * only at 1000 ms or more past target.
     */
    public final void startCountdown(long target) {
        new Thread(() -> {
            // the newest countdown thread takes the token, older ones stop
            countdownToken = Thread.currentThread().getId();
            long timeLeft = (target - System.currentTimeMillis()) / 1000;
            try {
                while (timeLeft >= 0 && countdownToken == Thread.currentThread().getId()) {
                    String txt = AppUtils.formatTimeLeft(this, target);
                    new Handler(Looper.getMainLooper()).post(() -> timerText.setText(txt));
                    timeLeft = (target - System.currentTimeMillis()) / 1000;
                    Thread.sleep(1000L);
                }
                // A refresh follows only when time ran out. A thread that lost the token exits
                // with timeLeft still at or above zero and triggers nothing.
                if (timeLeft < 0)
                    new Handler(Looper.getMainLooper()).post(this::refreshLeague);
            } catch (InterruptedException e) {
                ErrorLogger.logError(e);
            }
        }).start();
    }    /*──────────────── winners & players pollers ───────────────*/

    /**
     * The name views are looked up on the main thread before the worker starts, so the worker only
     * fetches and the post only sets text.
     */
    public final void loadWinnerNames(int leagueId) {
        TextView firstName  = findViewById(R.id.first_league_winner_name),
                secondName = findViewById(R.id.second_league_winner_name),
                thirdName  = findViewById(R.id.third_league_winner_name);
        new Thread(() -> {
            Data out = ApiClient.fetchLeagueById(this, leagueId);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only a reply with response 100 and a prize list fills the podium.
                if (out != null
                        && out.response != -100
                        && out.response == 100
                        && out.league   != null
                        && out.league.prizes != null) {

                    // i counts only prizes that have an owner with a gamer tag. The first three
                    // such prizes fill slots 0 to 2 in list order, and any later ones fall through
                    // the switch.
                    int i = 0;
                    for (Prize prize : out.league.prizes) {
                        if (prize == null || prize.owner == null || prize.owner.gamerTag == null) continue;

                        switch (i) {
                            case 0:
                                firstName.setText(prize.owner.gamerTag);
                                loadWinnerAvatar(prize.owner.id, 0);
                                break;
                            case 1:
                                secondName.setText(prize.owner.gamerTag);
                                loadWinnerAvatar(prize.owner.id, 1);
                                break;
                            case 2:
                                thirdName.setText(prize.owner.gamerTag);
                                loadWinnerAvatar(prize.owner.id, 2);
                                break;
                        }
                        i++;
                    }
                }
            });
        }).start();
    }

    /**
     * Called on the main thread. The id check and add happen under one lock, so two calls for the
     * same account never both send a request.
     */
    public void loadWinnerAvatar(int accountId, final int position) {
        new Thread(() -> {
            synchronized (pendingAvatarIds) {
                if (pendingAvatarIds.contains(accountId)) return;
                pendingAvatarIds.add(accountId);
            }

            // The request asks the server for the given account's file data, which is decoded
            // below as the avatar.
            Data in = new Data();
            in.request    = 1018;
            in.subRequest = 3;
            in.account    = new AccountData();
            in.account.id = accountId;

            Data out = ApiClient.send(in, Data.class);
            if (out != null && out.file != null && out.file.base64 != null) {
                try {
                    byte[] bytes = Base64Decoder.decode(out.file.base64);
                    // Decoding and cropping run in the main-thread post. The position picks which
                    // of the three winner images receives the bitmap.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Bitmap cropped = decodeAvatar(bytes);
                        if (cropped == null) return;
                        switch (position) {
                            case 0: ((ImageView) findViewById(R.id.first_league_winner_image )).setImageBitmap(cropped); break;
                            case 1: ((ImageView) findViewById(R.id.second_league_winner_image)).setImageBitmap(cropped); break;
                            case 2: ((ImageView) findViewById(R.id.third_league_winner_image )).setImageBitmap(cropped); break;
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
            }
            // The id is removed before any retry is scheduled, or the retry would find its own id
            // pending and return. Integer.valueOf makes remove take the object, not an index.
            synchronized (pendingAvatarIds) {
                pendingAvatarIds.remove(Integer.valueOf(accountId));
            }

            // Only a reply without file data is retried, every 1 s while the activity lives. A
            // decode failure is logged and not retried.
            if ((out == null || out.file == null || out.file.base64 == null) && !isDestroyed())
                AppUtils.runOnMainThreadDelayed(1000L, () -> loadWinnerAvatar(accountId, position));
        }).start();
    }

    /**
     * The target is 150 dp converted to pixels, so at density 2 both sides are 300 px. The decoded
     * source is recycled after resize returns, and only resize's result is returned.
     */
    public final Bitmap decodeAvatar(byte[] bytes) {
        int size = AppUtils.dpToPx(this, 150f);
        Bitmap src = ImageDecoder.decodeScaled(bytes, size, size);
        Bitmap dst = ImageTransformer.resize(src, size);
        src.recycle();
        return dst;
    }

    /**
     * Started on each refresh in the running phase. Each call runs on its own thread and replaces
     * itself with a new thread on failure.
     */
    public final void loadBackgroundImage() {

        new Thread(() -> {
            Data in = new Data();
            in.request = 30000;
            in.subRequest = 3;
            in.lowerSubRequest = 2;

            Data out = ApiClient.send(in, Data.class);

            Bitmap bmp = null;

            if(out != null && out.file != null && out.file.base64 != null) {

                byte[] bytes = Base64Decoder.decode(out.file.base64);

                bmp = ImageDecoder.decodeBackground(this, bytes);
            }

            // Retries every 1 s until a bitmap actually decodes, including when the reply was
            // valid but decoding returned null, while the activity lives.
            if(out == null || out.file == null || out.file.base64 == null || bmp == null) {

                AppUtils.sleep(1000L);

                if (!isDestroyed()) loadBackgroundImage();

                return;
            }

            // The lambda needs an effectively final copy, because bmp is assigned in the branch
            // above.
            Bitmap finalBmp = bmp;

            new Handler(Looper.getMainLooper()).post(() -> backgroundImage.setImageBitmap(finalBmp));

        }).start();
    }

    /**
     * The poll number is read on the calling thread at call time. Each recursive call reads it
     * again, so a loop keeps going only while no newer poll has bumped it.
     */
    public final void pollTopPlayers(int leagueId) {
        final int poll = topPlayersPoll;
        new Thread(() -> {

            Data in = new Data();
            in.request    = 30001;
            in.league     = new League();
            in.league.id  = leagueId;

            Data out = ApiClient.send(in, Data.class);

            new Handler(Looper.getMainLooper()).post(() -> {
                // A failed request leaves the current list in place. The loop still sleeps and
                // repeats below.
                if (out == null) {
                    if (isResumed)
                        Toast.makeText(this, R.string.error_connecting_to_servers, Toast.LENGTH_LONG).show();
                    return;
                }
                // Replaces the adapter's rows with this reply's top players.
                playersAdapter.setPlayers(out.topPlayers);
            });

            // Polling repeats every 10 s, including after a failed request, until a newer poll
            // starts or the activity is destroyed.
            AppUtils.sleep(10000L);
            if (poll == topPlayersPoll && !isDestroyed()) pollTopPlayers(leagueId);
        }).start();
    }


    /**
     * Coins are checked only after the ticket dialog is confirmed. With price 50 and 40 coins the
     * screen closes with result 1. With exactly 50 coins the purchase goes ahead.
     */
    public final void confirmLeagueEntry(int leagueId, int ticketPrice) {
        AccountDialogs.showBuyTicketDialog(this, ticketPrice, () -> {
            if (ticketPrice > AccountManager.getInstance().getCoins()) {
                setResult(1);
                finish();
            } else {
                purchaseLeagueTicket(leagueId);
            }
        });
    }

    /**
     * The tap event is logged on the main thread before the request starts.
     */
    public final void purchaseLeagueTicket(int leagueId) {
        ErrorLogger.logEvent(this, "tap_buy_league_ticket_button");
        new Thread(() -> {
            Data out = ApiClient.buyLeagueTicket(this, leagueId);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (out == null) {
                    ToastHelper.showToast(this, R.string.error_connecting_to_servers);
                } else {
                    // Response 100 means the ticket was bought. The button then changes as
                    // refreshLeague would show it for a participant: removed before games, or
                    // turned into a play button that returns result 2.
                    if (out.response == 100) {
                        playCelebrationAnimation();
                        if (leagueState == 1) {
                            joinButton.setVisibility(View.GONE);
                        } else {
                            joinButtonText.setText(R.string.play_in_league);
                            joinButton.setOnClickListener(v -> {
                                setResult(2);
                                finish();
                            });
                        }
                    }
                    // Any server message is shown whether or not the purchase succeeded.
                    if (out.message != null) ToastHelper.showToast(this, out.message);
                }
            });
        }).start();
    }
}
