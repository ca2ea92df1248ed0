package com.lansatra.welravik.datamanager.sqlite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Static date helpers that convert between the stored SQLite text form, the server's yyyy-MM-dd
 * form and the MM-dd-yyyy display form.
 */
public class AdxDBUtils {

    private static final String SQLITE_INPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String SQLITE_OUTPUT_DATE_FORMAT = "MM-dd-yyyy";

    private static final String SERVER_INPUT_DATE_FORMAT = "yyyy-MM-dd";

	/* Date Helpers */

    /**
     * Returns the given date in format yyyy-MM-dd HH:mm:ss
     *
     * @param localDate Date to be formatted in yyyy-MM-dd HH:mm:ss
     * @return Date format in SQL
     */
    public static String getDateInSqliteInputFormat(Date localDate) {
        String dateInSqliteFormat = null;

        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // cannot be shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(SQLITE_INPUT_DATE_FORMAT);

        // Formats in the device's default zone, so the same instant gives different text on
        // devices set to different zones.
        formatter.setTimeZone(TimeZone.getDefault());
        dateInSqliteFormat = formatter.format(localDate);

        return dateInSqliteFormat;
    }

    /**
     * Returns the date in sqlite input format as string
     *
     * @param dateInServerFormat Formatted date in server (yyyy-MM-dd)
     * @return Formatted date yyyy-MM-dd HH:mm:ss
     */
    public static String getDateInSqliteInputFormat(String dateInServerFormat) {
        String dateInSqliteFormat = "";

        // Joda parses the server string as ISO-8601. A malformed string throws an
        // IllegalArgumentException to the caller instead of returning "".
        DateTime dateTime = new DateTime(dateInServerFormat);
        dateInSqliteFormat = (dateTime == null) ? "" : getDateInSqliteInputFormat(new Date(dateTime.getMillis()));

        return dateInSqliteFormat;
    }

    /**
     * Get the date in user friendly format MM-dd-yyyy
     *
     * @param dateInSqliteInputFormat Date in yyyy-MM-dd HH:mm:ss
     * @return Return the date in MM-dd-yyyy
     */
    public static String getDateFromSqliteInUserFriendlyFormat(String dateInSqliteInputFormat) {
        String dateInUserFormat = null;

        // The formatter parses with the stored pattern first, and is then switched to the output
        // pattern below.
        final SimpleDateFormat formatter = new SimpleDateFormat(
                SQLITE_INPUT_DATE_FORMAT);
        try {
            Date newDate = formatter.parse(dateInSqliteInputFormat);
            // Changing the pattern only after the parse reuses one formatter for both directions.
            // For example, "2020-03-07 10:15:00" becomes "03-07-2020".
            formatter.applyPattern(SQLITE_OUTPUT_DATE_FORMAT);
            dateInUserFormat = formatter.format(newDate);
        } catch (Exception ex) {
            // Any parse failure, including a null input, is only logged, and the method then
            // returns null.
            ex.printStackTrace();
        }

        return dateInUserFormat;
    }

    /**
     * Get the date yyyy-MM-dd
     *
     * @param dateInSqliteInputFormat Date in yyyy-MM-dd HH:mm:ss
     * @return Return the date in yyyy-MM-dd
     */
    public static String getDateFromSqliteInServerFormat(String dateInSqliteInputFormat) {
        String dateInUserFormat = null;

        final SimpleDateFormat formatter = new SimpleDateFormat(
                SQLITE_INPUT_DATE_FORMAT);
        try {
            Date newDate = formatter.parse(dateInSqliteInputFormat);
            // Drops the time part. For example, "2020-03-07 10:15:00" becomes "2020-03-07".
            formatter.applyPattern(SERVER_INPUT_DATE_FORMAT);
            dateInUserFormat = formatter.format(newDate);
        } catch (Exception ex) {
            // Returns null on a failed parse, the same as the display-format method.
            ex.printStackTrace();
        }

        return dateInUserFormat;
    }

    /**
     * An alert's date and time for its row, e.g. "07 Mar 2020, 10:15 AM".
     *
     * @param date Date in yyyy-MM-dd HH:mm:ss, or as the server sends it (ISO-8601)
     */
    public static String getDateTimeForAlertFormat(String date) {
        return displayDate(date, "dd MMM yyyy, hh:mm a");
    }

    /**
     * An alert's time of day for its row, e.g. "10:15 AM".
     */
    public static String getTimeForAlertFormat(String date) {
        return displayDate(date, "hh:mm a");
    }

    /**
     * The day a document was created, as the document screen shows it, e.g. "07 Mar 2020".
     */
    public static String getDocumentDateCreatedFormat(String date) {
        return displayDate(date, "dd MMM yyyy");
    }

    /**
     * The date in the device's zone and the given pattern; a date in neither known form is
     * returned as it came, and null stays null.
     */
    private static String displayDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        Date parsed;
        try {
            parsed = new SimpleDateFormat(SQLITE_INPUT_DATE_FORMAT).parse(date);
        } catch (Exception notSqlite) {
            try {
                parsed = new DateTime(date).toDate();
            } catch (IllegalArgumentException notIso) {
                return date;
            }
        }
        return new SimpleDateFormat(pattern).format(parsed);
    }
}
