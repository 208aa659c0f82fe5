/*
 * Plays the pawn race against the server's bots through the page's dice and pawn views. It
 * predicts each moved pawn's level and position with after() and checks the page against that
 * prediction. Choreographer frames are paused and stepped so the page's endless animations do not
 * stall idling. After two counted moves, the test feeds the page a bot spawn from a non-existent
 * base slot. It then recreates the page's view and counts blue's home circles to check the board
 * was built exactly once. The joined GameTable is left in tearDown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.taldeza.dataClasses.games.mensch.MenschClass;
import com.taldeza.dataClasses.games.mensch.PawnPositionClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * The pawn race against the stand-in's bots: the dice on the local player's turn only, the movable pawns of the
 * roll, each move stepping the pawn by the dice from its start cell, a pawn that cannot move refused, a spawn of no
 * base pawn passed over, and the view created again built once.
 */
@RunWith(RobolectricTestRunner.class)
public class MenschTest {
    private GameTable table;

    @After
    public void tearDown() {
        table.leave();
    }

    /** Where a pawn of player me is after moving by the dice, as {level, position}. */
    private static int[] after(int me, PawnPositionClass pawn, int dice) {
        // A base pawn (level 0) always enters on its player's start cell, me*10+6.
        if (pawn.level == 0) return new int[]{1, me * 10 + 6};
        // On the ring, steps count from the start cell plus the dice. For me=1, a pawn at 38 and
        // dice 4 gives (38-16+40)%40+4 = 26. In the home stretch (level 2), steps are 40 plus its
        // slot plus the dice.
        int steps = pawn.level == 1 ? (pawn.position - (me * 10 + 6) + 40) % 40 + dice : 40 + pawn.position + dice;
        // Under 40 steps the pawn stays on the ring; 26 above gives (16+26)%40 = 2. From 40 steps
        // on it is in the home stretch, so me=0, a pawn at 3 and dice 5 gives 37+5 = 42, which is
        // level 2, slot 2.
        return steps < 40 ? new int[]{1, (me * 10 + 6 + steps) % 40} : new int[]{2, steps - 40};
    }

    @Test
    public void pawnsMoveByTheDiceOnTheirOwnTurnOnly() {
        MenschFragment page = new MenschFragment();
        table = GameTable.join("mensch", 303, page, "playground_mensch");
        // The board's glows and the dice spin repeat without end: frames then come only as the looper's clock is
        // advanced, one every 16 ms, so that idling ends.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        int me = AppConstants.localPlayer;
        // The last pawn of the last seat being set is the sign that the whole board is built.
        table.waitFor(() -> page.pawns[3][3] != null, 20000);

        int moves = 0;
        boolean refused = false;
        while (moves < 2) {
            // The long timeout covers the bots' turns before the dice is offered to this seat
            // again.
            table.waitFor(() -> page.diceView.hasOnClickListeners() || table.winner != -1, 60000);
            assertEquals(me, page.currentTurn);
            long rolls = table.count(3);
            page.diceView.performClick();
            table.waitFor(() -> table.count(3) > rolls, 5000);
            MenschClass roll = table.last(3, MenschClass.class);
            // A roll with no movable pawn leads to no move and does not count toward the two
            // moves.
            if (roll.movablePawns.isEmpty()) continue;
            // The page takes the roll on a listener task of its own; its pawns take taps once the dice stops.
            table.waitFor(() -> Arrays.stream(page.pawns[me]).anyMatch(p -> p.pawn.hasOnClickListeners()), roll.rollFor + 5000);

            PawnPositionClass chosen = null;
            for (PawnPositionClass pawn : page.pawns[me]) {
                // Pawns are matched to the roll by level and position, because the roll lists
                // positions, not the page's views.
                boolean movable = roll.movablePawns.stream().anyMatch(p -> p.level == pawn.level && p.position == pawn.position);
                assertEquals(movable, pawn.pawn.hasOnClickListeners());
                if (movable && chosen == null) chosen = pawn;
                if (!movable && !refused) {
                    // A pawn that cannot move: the page gives it no listener, and the server ignores it if sent.
                    refused = true;
                    page.sendPawnMove(pawn);
                    long before = table.count(4);
                    // Idling 800 ms gives the server time to answer, and an unchanged count(4)
                    // shows it ignored the move.
                    table.idle(800);
                    assertEquals(before, table.count(4));
                }
            }
            // The target is computed before the tap, because the page updates the chosen pawn's
            // level and position once it moves.
            int[] expected = after(me, chosen, roll.diceValue);
            PawnPositionClass moved = chosen;
            long turns = table.count(111);
            moved.pawn.performClick();
            // The next turn handed out (gameRequest 111) marks the move as finished; the short
            // idle then lets the page apply it.
            table.waitFor(() -> table.count(111) > turns, 20000);
            table.idle(300);
            assertEquals(expected[0], moved.level);
            assertEquals(expected[1], moved.position);
            // Once a pawn has moved, its listener is removed, so it cannot be tapped again that
            // turn.
            assertFalse(moved.pawn.hasOnClickListeners());
            moves++;
        }

        // A bot's spawn whose starting entry is at no base slot of its player (slots are 0 to 3) is passed over.
        int bot = me == 1 ? 2 : 1;
        // With currentTurn at -1, no seat holds the turn while the crafted packet is handled.
        page.currentTurn = -1;
        // Base slots run from 0 to 3, so a level-0 entry at 7 is at no slot and must be passed
        // over; the second entry is the bot's start cell, bot*10+6.
        page.onPacket(("{\"gameRequest\":4,\"pawnsMoves\":[{\"level\":0,\"position\":7,\"player\":" + bot
                + "},{\"level\":1,\"position\":" + (bot * 10 + 6) + ",\"player\":" + bot + "}]}").getBytes(StandardCharsets.UTF_8));
        table.idle(800);
        // A page that is still resumed shows that the packet was handled without ending it.
        assertTrue(page.isResumed());

        // The page's view created again, as on a return from the back stack, gets one board: blue's four home circles.
        FragmentManager fragments = table.activity.getSupportFragmentManager();
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // The holder is read after the reattach, so it is the recreated view.
        ViewGroup holder = page.playgroundHolder;
        // Blue's home stretch sits at 45 degrees; the ring's cell at 45 degrees is gone 500 ms after a build.
        table.waitFor(() -> blueHomeCircles(holder) >= 4, 20000);
        // Waiting past the 500 ms removal lets a second build's extra circles show up, so exactly
        // 4 proves the board was built once.
        table.idle(1500);
        assertEquals(4, blueHomeCircles(holder));
    }

    private static long blueHomeCircles(ViewGroup holder) {
        return IntStream.range(0, holder.getChildCount())
                .filter(i -> ((ConstraintLayout.LayoutParams) holder.getChildAt(i).getLayoutParams()).circleAngle == 45).count();
    }
}
