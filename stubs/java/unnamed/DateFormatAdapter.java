// Stand-in for Gson internal.bind.DefaultDateTypeAdapter (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatAdapter extends TypeSerializer<Date> {
    public final Class<? extends Date> dateType;
    public final DateFormat format;

    public DateFormatAdapter(Class<? extends Date> dateType, String pattern) {
        this.dateType = dateType;
        this.format = new SimpleDateFormat(pattern, Locale.US);
    }

    public DateFormatAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
        this.dateType = dateType;
        this.format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);
    }
}
