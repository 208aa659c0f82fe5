/*
 * Deferred EventStore function capturing a row id. When applied, it casts its argument to
 * SQLiteDatabase and returns EventStore.executeForId for that id.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SqlOperation implements EventStore.Function
{
    public final long rowId;

    public SqlOperation(long rowId)
    {
        this.rowId = rowId;
    }

    public static EventStore.Function create(long rowId)
    {
        return new SqlOperation(rowId);
    }

    @Override
    public Object apply(Object database)
    {
        return EventStore.executeForId(rowId, (SQLiteDatabase)database);
    }
}
