/*
 * A plain TextView subclass built from a context alone; it adds no behaviour of its own.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * The letter shown on a word eater tile. It is not clickable, so a tap reaches the tile image beneath it.
 */
public class LetterButton extends TextView {
    public LetterButton(Context context) {
        super(context);
    }
}
