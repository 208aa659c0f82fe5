// Stands in for the game server's Dots and Boxes rules (state 3, page DotsAndBoxesFragment): two seats and a grid
// of BOARD_SIZE x BOARD_SIZE cells (session field boardSize): dots where row and column are both even, lines where
// exactly one is odd, boxes where both are odd. The seat whose turn it is sends {gameRequest:1, fillRow,
// fillColumn}; a free line is drawn and every seat gets {gameRequest:1, fillRow, fillColumn, fillWith:seat}; a
// taken line, a cell that is no line and a move out of turn are ignored. A line that closes boxes gives them to
// the seat, {request:2, fillWith:seat, fillPoints:[{x:row, y:column}]}, and the seat moves again; otherwise the
// turn passes. Each turn is announced with 107 {position}, 108 {position, finishTime} and 111 {currentTurn}. Once
// every box is taken the seat with more boxes wins. A bot, and a seat whose 15 s run out, draws the first free
// line.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class DotsAndBoxes implements Rules {

    static final int BOARD_SIZE = 7, BOXES = (BOARD_SIZE / 2) * (BOARD_SIZE / 2), FREE = -1;
    static final long TURN_MILLIS = 15000, BOT_MILLIS = 600, STEP_MILLIS = 150, END_MILLIS = 1500;

    static final class Board {
        /** The seat that drew each line or took each box, FREE until then. */
        final int[][] cells = new int[BOARD_SIZE][BOARD_SIZE];
        final int[] boxes = new int[2];
        int turn;
        int moves;

        Board() {
            for (int[] row : cells) Arrays.fill(row, FREE);
        }
    }

    final Map<Match, Board> boards = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 3;
    }

    @Override
    public int seats() {
        return 2;
    }

    @Override
    public void session(Match m, JsonObject session) {
        session.addProperty("boardSize", BOARD_SIZE);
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
        draw(m, board, Api.intField(frame, "fillRow"), Api.intField(frame, "fillColumn"));
    }

    static boolean isFreeLine(Board board, int row, int column) {
        return row >= 0 && row < BOARD_SIZE && column >= 0 && column < BOARD_SIZE && (row + column) % 2 == 1
                && board.cells[row][column] == FREE;
    }

    static boolean isClosed(Board board, int row, int column) {
        return row > 0 && row < BOARD_SIZE - 1 && column > 0 && column < BOARD_SIZE - 1
                && board.cells[row][column] == FREE
                && board.cells[row - 1][column] != FREE && board.cells[row + 1][column] != FREE
                && board.cells[row][column - 1] != FREE && board.cells[row][column + 1] != FREE;
    }

    static int[] firstFreeLine(Board board) {
        for (int row = 0; row < BOARD_SIZE; row++)
            for (int column = 0; column < BOARD_SIZE; column++)
                if (isFreeLine(board, row, column)) return new int[]{row, column};
        return null;
    }

    void draw(Match m, Board board, int row, int column) {
        if (!isFreeLine(board, row, column)) return;
        int seat = board.turn;
        board.cells[row][column] = seat;
        board.moves++;
        JsonObject fill = new JsonObject();
        fill.addProperty("gameRequest", 1);
        fill.addProperty("fillRow", row);
        fill.addProperty("fillColumn", column);
        fill.addProperty("fillWith", seat);
        m.broadcast(fill);

        // A horizontal line (even row) borders the boxes above and below it, a vertical one those left and right.
        int[][] sides = row % 2 == 0 ? new int[][]{{row - 1, column}, {row + 1, column}}
                : new int[][]{{row, column - 1}, {row, column + 1}};
        JsonArray points = new JsonArray();
        for (int[] box : sides) {
            if (!isClosed(board, box[0], box[1])) continue;
            board.cells[box[0]][box[1]] = seat;
            board.boxes[seat]++;
            JsonObject point = new JsonObject();
            point.addProperty("x", box[0]);
            point.addProperty("y", box[1]);
            points.add(point);
        }
        if (points.size() > 0) {
            JsonObject taken = new JsonObject();
            taken.addProperty("request", 2);
            taken.addProperty("fillWith", seat);
            taken.add("fillPoints", points);
            m.later(STEP_MILLIS, () -> m.broadcast(taken));
        } else {
            board.turn = 1 - seat;
        }
        if (board.boxes[0] + board.boxes[1] == BOXES) {
            boards.remove(m);
            int winner = board.boxes[0] == board.boxes[1] ? -1 : board.boxes[0] > board.boxes[1] ? 0 : 1;
            m.later(END_MILLIS, () -> m.finish(winner));
        } else {
            m.later(2 * STEP_MILLIS, () -> announceTurn(m, board));
        }
    }

    void announceTurn(Match m, Board board) {
        int seat = board.turn, moves = board.moves;
        m.announceTurn(seat, TURN_MILLIS);
        m.later(m.isBot(seat) ? BOT_MILLIS : TURN_MILLIS, () -> {
            if (boards.get(m) != board || board.moves != moves) return;
            int[] line = firstFreeLine(board);
            draw(m, board, line[0], line[1]);
        });
    }
}
