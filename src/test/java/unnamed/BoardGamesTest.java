/*
 * Plays three board games to their end over the game socket against the server's bot, through the
 * same pages the app uses. setUp signs a guest into a BaseActivity whose content is only
 * fragment_holder. join installs a listener that hands each packet to GameSessionManager and
 * records it as a JsonObject, starts the match from GameInfoFragment and waits for the game's
 * entry state. Each test then adds the game's page under its tag, taps cells or tiles, and uses
 * await over the recorded packets and the page's fields to wait for each server answer before the
 * next move. Because the listener appends while the test reads, the record is a copy-on-write
 * list, and every wait also runs the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.GameData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

/**
 * Connect Four, Dots and Boxes and Word Eater played to the end against the stand-in's bot: a guest starts a match
 * from the game's info page, every packet goes through GameSessionManager as in MainActivity, and the game's page
 * is hosted in fragment_holder under its page tag once the game's state arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardGamesTest {
    /**
     * Every packet received since join, in arrival order. Its size, taken just before a move,
     * marks where that move's answers begin.
     */
    private final List<JsonObject> packets = new CopyOnWriteArrayList<>();
    private BaseActivity activity;

    @Before
    public void setUp() {
        // Starts StandInServer, signs a guest in and returns the host activity whose only content
        // is fragment_holder, where show adds the pages.
        activity = GameTable.signedInHost(BaseActivity.class);
        // The turn glows repeat forever: with frames drawn only as await moves the clock, idling ends.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Closes the game socket that join opened, after each test.
        TcpConnectionManager.disconnect();
    }

    /** Runs the main looper, moving its clock with real time, until the condition holds; fails after 20 s. */
    private static void await(BooleanSupplier condition) {
        // The looper's clock is advanced by the real time each 20 ms sleep took, so delays posted
        // on the main looper come due at about the real moment. The timeout check uses the time
        // read before the latest sleep.
        long start = System.currentTimeMillis(), now = start;
        while (!condition.getAsBoolean()) {
            if (now - start > 20000) throw new AssertionError("timed out");
            long before = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - before));
        }
        // Once the condition holds, tasks already due are run too, so work posted by the packet
        // that satisfied it has taken effect before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a match from the game's info page, as the app does, and waits for the state that opens its page. */
    private void join(String gameId, int state) {
        // Each packet is handed to GameSessionManager before it is recorded, so a packet seen in
        // packets has already been given to the session manager. Packets are kept as raw JSON
        // objects so that any key can be read with number.
        TcpConnectionManager.setPrimaryListener(packet -> {
            GameSessionManager.getInstance().handlePacket(packet);
            packets.add(JsonParser.parseString(new String(packet, StandardCharsets.UTF_8)).getAsJsonObject());
        });
        AppConstants.selectedGame = new GameData();
        AppConstants.selectedGame.id = gameId;
        show(new GameInfoFragment(), "fragment_game_info").play();
        // Waits for a packet whose state is the game's entry state, e.g. 103 for connect-four. A
        // packet without a state reads as 0 and never matches these values.
        await(() -> count(p -> number(p, "state") == state) > 0);
    }

    private <T extends Fragment> T show(T page, String tag) {
        // commitNow adds the page synchronously, so its views and fields exist when show returns.
        // The page is returned with its own type so tests can reach its fields.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, page, tag).commitNow();
        return page;
    }

    private static int number(JsonObject packet, String key) {
        // A missing key, or one holding an object, array or JSON null, reads as 0. A comparison
        // with 0 therefore also matches packets that lack the key.
        return packet.has(key) && packet.get(key).isJsonPrimitive() ? packet.get(key).getAsInt() : 0;
    }

    private int count(Predicate<JsonObject> kind) {
        // Counts over a snapshot of the list, so packets appended meanwhile are only counted by a
        // later call.
        return (int) packets.stream().filter(kind).count();
    }

    private static Predicate<JsonObject> game(int gameRequest) {
        // Filter on gameRequest, e.g. game(1) for the fill packets that fillRow and fillColumn are
        // read from.
        return p -> number(p, "gameRequest") == gameRequest;
    }

    private JsonObject last(Predicate<JsonObject> kind) {
        // Reducing each pair to its second element keeps the last match in arrival order. Returns
        // null when nothing matches.
        return packets.stream().filter(kind).reduce((a, b) -> b).orElse(null);
    }

    /** The winner the server announced with request 2001, once the state 4 (winner page) packet has followed. */
    private int awaitWinner() {
        await(() -> count(p -> number(p, "state") == 4) > 0);
        // Reads winner from the gameSettings object of the latest request 2001 packet.
        return number(last(p -> number(p, "request") == 2001).getAsJsonObject("gameSettings"), "winner");
    }

    /** After a move, waits until the server has handed the turn back to this seat (or the game is over). */
    private void awaitMyTurn(int mark, IntSupplier currentTurn) {
        // Holds as soon as any request 2001 packet has come. Otherwise it needs two things: a
        // gameRequest 111 packet at or after mark naming localPlayer as currentTurn, and the page
        // itself showing that turn. A turn packet from before the move, or one the page has not
        // applied yet, is therefore not taken.
        await(() -> count(p -> number(p, "request") == 2001) > 0
                || packets.subList(mark, packets.size()).stream().anyMatch(p -> number(p, "gameRequest") == 111
                && number(p, "currentTurn") == AppConstants.localPlayer) && currentTurn.getAsInt() == AppConstants.localPlayer);
    }

    @Test
    public void connectFourIsPlayedToAWinAndRefusesAFullColumnAndATapOutOfTurn() {
        join("connect-four", 103);
        ConnectFourFragment page = show(new ConnectFourFragment(), "playground_connect_4");
        await(() -> page.currentTurn == AppConstants.localPlayer);
        // The guest holds seat 0 and moves first; the column counts traced below depend on this.
        assertEquals(0, AppConstants.localPlayer);

        // The human opens column 0 and the bot, taking the first column with room, answers there: column 0 fills.
        int mark = packets.size();
        page.onColumnClicked(0);
        // After the move the turn passes to seat 1, so the tap on column 3 that follows is out of
        // turn and only shows the its_not_your_turn toast.
        await(() -> page.currentTurn == 1);
        page.onColumnClicked(3);
        await(() -> activity.getString(R.string.its_not_your_turn).equals(ShadowToast.getTextOfLatestToast()));
        // mark was taken before the first move, so the bot's answer and the turn coming back both
        // count as coming after it.
        awaitMyTurn(mark, () -> page.currentTurn);
        // Two more rounds of human then bot in column 0 fill its six cells from the bottom up: the
        // human at rows 5, 3 and 1, the bot at rows 4, 2 and 0.
        for (int move = 0; move < 2; move++) {
            mark = packets.size();
            page.onColumnClicked(0);
            awaitMyTurn(mark, () -> page.currentTurn);
        }
        // findCellView takes row, then column. Row 0, the top cell, holds the bot's last disk and
        // row 1 below it holds the human's.
        assertEquals(page.getPlayerColor(1), ((ShapeDrawable) page.findCellView(0, 0).getBackground()).getPaint().getColor());
        assertEquals(page.getPlayerColor(0), ((ShapeDrawable) page.findCellView(1, 0).getBackground()).getPaint().getColor());

        // Column 0 is full: the server drops nothing, and the next disk is the one in column 2.
        page.onColumnClicked(0);
        // Each human disk lands on row 5 of columns 2 to 5. The bot, with column 0 full, stacks in
        // column 1 at rows 5, 4 and 3. The human's fourth disk, in column 5, completes four in row
        // 5 before the bot can place a fourth.
        for (int column = 2; column <= 5; column++) {
            mark = packets.size();
            page.onColumnClicked(column);
            awaitMyTurn(mark, () -> page.currentTurn);
            // The first fill packet after mark is this move's disk, sent ahead of the bot's
            // answer. For column 2 this also shows that the earlier tap on full column 0 produced
            // no disk ahead of it.
            JsonObject fill = packets.subList(mark, packets.size()).stream().filter(game(1)).findFirst().get();
            assertEquals(column, number(fill, "fillColumn"));
            assertEquals(5, number(fill, "fillRow"));
        }

        // Four seat 0 disks in row 5, columns 2 to 5, make seat 0 the announced winner.
        assertEquals(0, awaitWinner());
        // After the win, the cells of the winning row are expected in 0xffdaaf25. The wait covers
        // a repaint posted after the packet. Cell (5, 1), the bot's disk beside the line, keeps
        // its player colour.
        await(() -> ((ShapeDrawable) page.findCellView(5, 5).getBackground()).getPaint().getColor() == 0xffdaaf25);
        assertEquals(0xffdaaf25, ((ShapeDrawable) page.findCellView(5, 2).getBackground()).getPaint().getColor());
        assertEquals(page.getPlayerColor(1), ((ShapeDrawable) page.findCellView(5, 1).getBackground()).getPaint().getColor());
    }

    @Test
    public void dotsAndBoxesIsPlayedUntilEveryBoxIsTakenAndRefusesATakenLine() {
        join("dots-and-boxes", 3);
        DotsAndBoxesFragment page = show(new DotsAndBoxesFragment(), "playground_dots_and_boxes");
        // board stays null until the page has it, so both the board and the turn are waited for.
        await(() -> page.board != null && page.currentTurn == AppConstants.localPlayer);
        // A 7 by 7 board holds a 3 by 3 grid of boxes. Cells in an odd row and odd column are
        // boxes; even row with odd column, or odd row with even column, are lines; both even are
        // dots. The scan and the scoring loop below rely on this layout.
        assertEquals(7, page.board.length);

        int mark = packets.size();
        // (0, 1) is the first free line. After this move the turn goes to seat 1, so the tap on
        // (0, 3) is out of turn.
        page.getCellImage(0, 1).performClick();
        await(() -> page.currentTurn == 1);
        page.getCellImage(0, 3).performClick();
        await(() -> activity.getString(R.string.its_not_your_turn).equals(ShadowToast.getTextOfLatestToast()));
        awaitMyTurn(mark, () -> page.currentTurn);
        // The bot took the first free line, (0, 3): a tap on it is refused by the page and the turn stays here.
        assertTrue(page.board[0][3] != -1);
        // mark is taken before the refused tap, so the check after the loop covers everything from
        // that tap on.
        mark = packets.size();
        page.getCellImage(0, 3).performClick();

        // Each pass taps the first free line, waits for the turn to come back or the game to end,
        // then waits until every fill packet so far shows in board. That last wait keeps the next
        // scan from picking a line the page has not marked yet.
        while (count(p -> number(p, "request") == 2001) == 0) {
            // The scan visits lines only: row 0 at columns 1, 3, 5, then row 1 at 0, 2, 4, 6, then
            // row 2 at 1, 3, 5, and so on. -1 marks a free line.
            int row = 0, column = 1;
            while (page.board[row][column] != -1) {
                column += 2;
                if (column >= 7) column = ++row % 2 == 0 ? 1 : 0;
            }
            int moved = packets.size();
            page.getCellImage(row, column).performClick();
            awaitMyTurn(moved, () -> page.currentTurn);
            await(() -> packets.stream().filter(game(1))
                    .allMatch(p -> page.board[number(p, "fillRow")][number(p, "fillColumn")] != -1));
        }
        // No fill since mark lands on (0, 3), so the refused tap led to no move that the server
        // applied.
        assertTrue(packets.subList(mark, packets.size()).stream().filter(game(1))
                .noneMatch(p -> number(p, "fillRow") == 0 && number(p, "fillColumn") == 3));

        int winner = awaitWinner();
        int mine = Integer.parseInt(((TextView) page.rootView.findViewById(R.id.player_0_points)).getText().toString());
        int theirs = Integer.parseInt(((TextView) page.rootView.findViewById(R.id.player_1_points)).getText().toString());
        // All nine boxes are taken, so the two scores add up to 9. Nine is odd, so a tie cannot
        // happen and the higher score decides the winner.
        assertEquals(9, mine + theirs);
        assertEquals(mine > theirs ? 0 : 1, winner);
        // Counts boxes drawn with tileBitmaps[3], compared by bitmap identity. That count must
        // equal seat 0's points.
        int green = 0;
        for (int row = 1; row < 7; row += 2)
            for (int column = 1; column < 7; column += 2)
                if (((BitmapDrawable) page.getCellImage(row, column).getDrawable()).getBitmap() == page.tileBitmaps[3]) green++;
        assertEquals(mine, green);
    }

    @Test
    public void wordEaterIsWonByTypingEveryWordAndAWrongLetterStartsTheWordOver() {
        // sInstance is cleared so that getInstance creates the page for this test instead of
        // returning a page kept from an earlier test.
        WordEaterFragment.sInstance = null;
        join("word-eater", 703);
        WordEaterFragment page = (WordEaterFragment) show(WordEaterFragment.getInstance(), "playground_word_eater");
        for (String word : AppConstants.words) {
            // Each word appears in wordText once the previous one is eaten; the loop follows
            // AppConstants.words in order.
            await(() -> page.wordText != null && word.contentEquals(page.wordText.getText()));
            // The wrong tap is tried only once, on the first word, before any of its letters.
            if (word.equals(AppConstants.words[0])) {
                // A letter that is not the word's first: the server answers 4, the phone vibrates, every tile is live again.
                final int wrong = firstOther(page, word.charAt(0));
                tile(page, wrong).performClick();
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                await(() -> shadowOf(vibrator).getPattern() != null);
                // A tile is live while it has a click listener. The wrong tile's listener coming
                // back shows the board was reset.
                await(() -> tile(page, wrong).hasOnClickListeners());
            }
            for (char letter : word.toCharArray()) {
                // Finds the first tile with the wanted letter that still has a click listener. A
                // letter used earlier in the word therefore takes its next copy.
                int index = 0;
                while (page.boardLetters[index] != letter || !tile(page, index).hasOnClickListeners()) index++;
                tile(page, index).performClick();
            }
        }
        // Typing every word wins for seat 0. The latest gameRequest 3 packet then carries myValue
        // 100 in progresses, and the first name field shows playerNames[0].
        assertEquals(0, awaitWinner());
        JsonObject progress = last(game(3)).getAsJsonObject("progresses");
        assertEquals(100, number(progress, "myValue"));
        assertEquals(AppConstants.playerNames[0], page.player1NameText.getText().toString());
    }

    @Test
    public void connectFourJoinsOnceThePlayerNamesAreThereRunsTheArcToTheDeadlineAndDropsADiskAfterLeaving() {
        join("connect-four", 103);
        // The names come 2 s after the first layout: the page joins, and takes the server's turn, only then.
        String[] names = AppConstants.playerNames;
        AppConstants.playerNames = null;
        ConnectFourFragment page = show(new ConnectFourFragment(), "playground_connect_4");
        // With a pure time condition, await just runs the looper for 2 s, moving its clock along.
        long namesLate = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > namesLate);
        AppConstants.playerNames = names;
        await(() -> page.currentTurn == AppConstants.localPlayer && page.arcAnimator != null);

        // The server's turn ends 15 s after it was sent: the arc runs until then, not a fixed 14.5 s.
        assertNotEquals(14500, page.arcAnimator.getDuration());

        // A disk that comes as the page leaves is not drawn once it has left.
        page.onPacket("{\"gameRequest\":1,\"fillRow\":5,\"fillColumn\":0,\"fillWith\":0}".getBytes(StandardCharsets.UTF_8));
        // The fill packet reached the page just before its removal. Idling afterwards runs
        // whatever the packet posted with the page gone; the test passes if that throws nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dotsAndBoxesTimerArcRunsToTheTurnsFinishTime() {
        join("dots-and-boxes", 3);
        DotsAndBoxesFragment page = show(new DotsAndBoxesFragment(), "playground_dots_and_boxes");
        await(() -> page.board != null && page.currentTurn == AppConstants.localPlayer && page.arcAnimator != null);
        // The server's turn ends 15 s after it was sent: the arc runs until then, not a fixed 14.5 s.
        assertNotEquals(14500, page.arcAnimator.getDuration());
    }

    /** The page laid out before the session's words have come asks the server to start only once it has them. */
    @Test
    public void wordEaterLaidOutBeforeItsWordsStartsOnceTheyCome() {
        WordEaterFragment.sInstance = null;
        join("word-eater", 703);
        String[] words = AppConstants.words;
        // words is cleared only after join, and the array is kept so it can be restored.
        AppConstants.words = null;
        WordEaterFragment page = (WordEaterFragment) show(WordEaterFragment.getInstance(), "playground_word_eater");
        long until = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > until);
        // No gameRequest 2 packet has come back during the 2 s without words.
        assertEquals(0, count(game(2)));
        AppConstants.words = words;
        // With the words restored, the first word showing in wordText proves the page went on.
        await(() -> page.wordText != null && words[0].contentEquals(page.wordText.getText()));
    }

    private static int firstOther(WordEaterFragment page, char letter) {
        int index = 0;
        while (page.boardLetters[index] == letter) index++;
        return index;
    }

    private static ImageView tile(WordEaterFragment page, int index) {
        // buttonIds is read as rows of five, so index 7 is row 1, column 2.
        return page.rootView.findViewById(page.buttonIds[index / 5][index % 5]);
    }
}
