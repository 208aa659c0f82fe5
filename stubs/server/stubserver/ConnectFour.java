// Stands in for the game server's Connect Four rules (state 103, page ConnectFourFragment): two seats and a board
// of 6 rows by 6 columns, row 0 at the top. The seat whose turn it is sends {gameRequest:1, fillColumn}; the disk
// lands in the lowest free row of that column and every seat gets {gameRequest:1, fillRow, fillColumn, fillWith:
// seat}; a full column, a column off the board and a move out of turn are ignored. Four or more in a row (across,
// down or diagonal) sends {gameRequest:2, winningPoints:[{x:row, y:column}]} and the match ends with that seat
// as winner; a full board ends it with no winner (-1). Each turn is announced with 107 {position} (turn glow),
// 108 {position, finishTime} (timer arc) and 111 {currentTurn}. A bot, and a seat whose 15 s run out, drops into
// the first column that has room.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ConnectFour implements Rules {

    static final int ROWS = 6, COLUMNS = 6, EMPTY = -1;
    static final long TURN_MILLIS = 15000, BOT_MILLIS = 600, STEP_MILLIS = 150, END_MILLIS = 1500;
    static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};

    static final class Board {
        final int[][] cells = new int[ROWS][COLUMNS];
        int turn;
        /** Disks dropped so far; a timeout scheduled for an earlier turn sees it changed and does nothing. */
        int moves;

        Board() {
            for (int[] row : cells) Arrays.fill(row, EMPTY);
        }
    }

    final Map<Match, Board> boards = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 103;
    }

    @Override
    public int seats() {
        return 2;
    }

    @Override
    public void session(Match m, JsonObject session) {
    }

    @Override
    public void start(Match m) {
        Board board = new Board();
        boards.put(m, board);
        announceTurn(m, board);
    }

    @Override
    public void onFrame(Match m, int seat, JsonObject frame) {
        Board board = boards.get(m);
        if (board == null || Api.intField(frame, "gameRequest") != 1 || seat != board.turn) return;
        drop(m, board, Api.intField(frame, "fillColumn"));
    }

    /** The lowest free row of the column, or -1 when the column is full or off the board. */
    static int landingRow(Board board, int column) {
        if (column < 0 || column >= COLUMNS) return -1;
        for (int row = ROWS - 1; row >= 0; row--)
            if (board.cells[row][column] == EMPTY) return row;
        return -1;
    }

    static int firstOpenColumn(Board board) {
        for (int column = 0; column < COLUMNS; column++)
            if (landingRow(board, column) >= 0) return column;
        return -1;
    }

    void drop(Match m, Board board, int column) {
        int row = landingRow(board, column);
        if (row < 0) return;
        int seat = board.turn;
        board.cells[row][column] = seat;
        board.moves++;
        JsonObject fill = message(1);
        fill.addProperty("fillRow", row);
        fill.addProperty("fillColumn", column);
        fill.addProperty("fillWith", seat);
        m.broadcast(fill);

        List<int[]> line = winningLine(board, row, column);
        if (line != null) {
            JsonObject win = message(2);
            JsonArray points = new JsonArray();
            for (int[] cell : line) {
                JsonObject point = new JsonObject();
                point.addProperty("x", cell[0]);
                point.addProperty("y", cell[1]);
                points.add(point);
            }
            win.add("winningPoints", points);
            end(m, seat, win);
        } else if (board.moves == ROWS * COLUMNS) {
            end(m, -1, null);
        } else {
            board.turn = 1 - seat;
            m.later(STEP_MILLIS, () -> announceTurn(m, board));
        }
    }

    void end(Match m, int winner, JsonObject last) {
        boards.remove(m);
        if (last != null) m.later(STEP_MILLIS, () -> m.broadcast(last));
        m.later(END_MILLIS, () -> m.finish(winner));
    }

    void announceTurn(Match m, Board board) {
        int seat = board.turn, moves = board.moves;
        m.announceTurn(seat, TURN_MILLIS);
        m.later(m.isBot(seat) ? BOT_MILLIS : TURN_MILLIS, () -> {
            if (boards.get(m) == board && board.moves == moves) drop(m, board, firstOpenColumn(board));
        });
    }

    /** All cells of the seat's run through (row, column) in the first direction where it is four or longer. */
    static List<int[]> winningLine(Board board, int row, int column) {
        int seat = board.cells[row][column];
        for (int[] d : DIRECTIONS) {
            List<int[]> line = new ArrayList<>();
            line.add(new int[]{row, column});
            for (int sign = -1; sign <= 1; sign += 2)
                for (int r = row + sign * d[0], c = column + sign * d[1];
                     r >= 0 && r < ROWS && c >= 0 && c < COLUMNS && board.cells[r][c] == seat;
                     r += sign * d[0], c += sign * d[1])
                    line.add(new int[]{r, c});
            if (line.size() >= 4) return line;
        }
        return null;
    }

    static JsonObject message(int gameRequest) {
        JsonObject message = new JsonObject();
        message.addProperty("gameRequest", gameRequest);
        return message;
    }
}
