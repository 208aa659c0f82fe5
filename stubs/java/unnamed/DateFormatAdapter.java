// Stand-in for Gson internal.bind.DefaultDateTypeAdapter, whose constructors the served Gson keeps private.
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatAdapter<T extends Date> extends TypeAdapter<T> {
    public final Class<T> dateType;
    public final DateFormat format;

    public DateFormatAdapter(Class<T> dateType, String pattern) {
        this.dateType = dateType;
        this.format = new SimpleDateFormat(pattern, Locale.US);
    }

    public DateFormatAdapter(Class<T> dateType, int dateStyle, int timeStyle) {
        this.dateType = dateType;
        this.format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);
    }

    @Override
    public void write(JsonWriter out, T value) {
        // Both methods throw, whereas Gson's DefaultDateTypeAdapter writes and parses formatted
        // dates.
        throw new UnsupportedOperationException("stand-in: writes no date");
    }

    @Override
    public T read(JsonReader in) {
        throw new UnsupportedOperationException("stand-in: reads no date");
    }
}
