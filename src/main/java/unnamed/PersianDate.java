/*
 * Converts a Gregorian year, month (1 to 12) and day into a Jalali year, month and day, once, in
 * the constructor. The getters only read the results.
 */
package unnamed;

/**
 * A Gregorian day in the Persian (Jalali) calendar: the year, the month (1 = Farvardin … 12 =
 * Esfand) and the day of the month.
 */
public class PersianDate {

    public static final int[] DAYS_BEFORE_GREGORIAN_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public final int year;
    public final int month;
    public final int day;

    /**
     * Counts the days from a fixed epoch, then splits them into 33-year cycles (12053 days), 4-year
     * runs (1461 days) and years; the first six Jalali months have 31 days, the next five 30.
     */
    public PersianDate(int gregorianYear, int gregorianMonth, int gregorianDay) {
        // From March on, counting the leap years below year + 1 includes this year's February 29.
        // For example, 2024-03-01 counts with 2025.
        int leapYear = gregorianMonth > 2 ? gregorianYear + 1 : gregorianYear;
        // A gregorianMonth outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        long days = 355666 + 365L * gregorianYear + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + gregorianDay + DAYS_BEFORE_GREGORIAN_MONTH[gregorianMonth - 1];
        long jalaliYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        jalaliYear += 4 * (days / 1461);
        days %= 1461;
        // Each 1461-day run starts with a 366-day year (offsets 0 to 365), followed by three
        // 365-day years. For example, offset 400 gives year + 1 and offset 34.
        if (days > 365) {
            jalaliYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = (int) jalaliYear;
        // 186 is 6 × 31. For example, offset 200 gives month 7, day 15.
        if (days < 186) {
            month = 1 + (int) (days / 31);
            day = 1 + (int) (days % 31);
        } else {
            month = 7 + (int) ((days - 186) / 30);
            day = 1 + (int) ((days - 186) % 30);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
