package sdk.data;

import java.util.Calendar;

public class DateUtils {

    /**
     * Number of days of the month (1 to 12) in the given year, leap years included.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
