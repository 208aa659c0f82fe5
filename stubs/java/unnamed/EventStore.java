// Stand-in for transport-runtime SQLiteEventStore (Function and one row query) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class EventStore {
    public interface Function {
        Object apply(Object input);
    }

    public static Object executeForId(long id, SQLiteDatabase db) {
        return db.delete("events", "_id = ?", new String[] {String.valueOf(id)});
    }
}
