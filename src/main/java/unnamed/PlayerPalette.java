/*
 * Two parallel colour arrays, player 0 then player 1, left null until init fills them.
 */
package unnamed;

/**
 * The colours of the two players of a board game: each player's disk and timer colour, and a lighter shade of it
 * for the timer's leading dot.
 */
public class PlayerPalette {
    public int[] playerColors;
    public int[] indicatorColors;

    /**
     * Call this before reading either array.
     */
    public void init() {
        playerColors = new int[]{0xffe53935, 0xff1e88e5};
        indicatorColors = new int[]{0xffffcdd2, 0xffbbdefb};
    }
}
