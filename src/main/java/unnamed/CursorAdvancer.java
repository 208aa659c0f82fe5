/*
 * Maps a Cursor to the boolean from moveToNext, moving it one row ahead; getInstance always hands
 * out the one shared INSTANCE.
 */
package unnamed;

import android.database.Cursor;

public final class CursorAdvancer implements CursorQueries.Mapper {
    public static final CursorAdvancer INSTANCE = new CursorAdvancer();

    public static CursorQueries.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return ((Cursor) obj).moveToNext();
    }
}
