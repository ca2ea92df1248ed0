/*
 * Converts between Joda DateTime, java.util.Date, java.sql.Timestamp and Calendar, and formats
 * instants with fixed or given patterns. Each formatting method creates its own SimpleDateFormat
 * and sets GMT, the device default zone or a given zone. The day-boundary methods go through
 * toCalendar and getCalendarInstance, set the clock to the start or end of the day, shift by a day
 * count and zero the sub-second part. Several format overloads return an empty string for null
 * input.
 */
package com.welravik.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class UtilDateTime {

	/**
	 * Produces month-day-year, two spaces, 12-hour time, an AM/PM marker, then the zone name and
	 * numeric offset.
	 */
	private static final String DATE_TIME_AM_PM_FORMATTER = "MM-dd-yyyy  hh:mm a z Z";
	private static final String ALERT_TIME_FORMATTER = "EEE, d MMM yyyy 'at' hh:mm a";
	private static final String LAST_LOGIN_TIME_FORMATTER = "MM-dd-yyyy 'at' hh:mm a";
	private static final String DATE_TIME_AM_PM_FORMATTER_NEW = "MM-dd-yyyy";
	public final static String DATE_FORMATTER = "MM/dd/yyyy";

	/**
	 * The string is parsed by Joda's DateTime(Object) constructor, which reads a String as an
	 * ISO-8601 instant, so it must be in that form.
	 */
	public static String formatLoginTime(String milliSeconds) {
		DateTime dt = new DateTime(milliSeconds);
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(LAST_LOGIN_TIME_FORMATTER);
		dateTimeFormatter.setTimeZone(TimeZone.getDefault());
		// Lowercasing also affects the AM/PM marker, e.g. "pm".
		return dateTimeFormatter.format(new Date(dt.getMillis())).toLowerCase();
	}

	/**
	 * Same flow as formatLoginTime, so weekday and month names come out in lower case too.
	 */
	public static String formatAlertTime (String dateTime){
		DateTime dt = new DateTime(dateTime);
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(ALERT_TIME_FORMATTER);
		dateTimeFormatter.setTimeZone(TimeZone.getDefault());
		return dateTimeFormatter.format(new Date(dt.getMillis())).toLowerCase();

	}

	/**
	 * Always formats in GMT, whatever the device zone is.
	 */
	public static String format(DateTime dateTime) {
		if (dateTime == null) {
			return "";
		}
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(DATE_TIME_AM_PM_FORMATTER);
		dateTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateTimeFormatter.format(new Date(dateTime.getMillis()));
	}

	public static String format(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(DATE_TIME_AM_PM_FORMATTER);
		dateTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateTimeFormatter.format(date);
	}

    /**
     * Sets no zone, so the formatter uses the JVM default zone, and it shows the date only.
     */
    public static String myFormat(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(DATE_TIME_AM_PM_FORMATTER_NEW);
        return dateTimeFormatter.format(date);
    }

	/**
	 * Uses a day offset of 0 and the default zone and locale.
	 */
	public static DateTime getDayEnd(DateTime dateTime) {
		Timestamp currentTmpTime = new Timestamp(dateTime.getMillis());
		Timestamp startTime = getDayEnd(currentTmpTime, 0L);
		DateTime result = new DateTime(startTime.getTime());
		return result;
	}

	/**
	 * day must be non-null, because intValue() is called on it.
	 */
	public static Timestamp getDayEnd(Timestamp date, Long day) {
		return getDayEnd(date, day, TimeZone.getDefault(), Locale.getDefault());
	}

	public static Timestamp getDayEnd(Timestamp date, Long day, TimeZone timeZone, Locale locale) {
		Calendar cal = UtilDateTime.toCalendar(date, timeZone, locale);
		// The offset is added after the clock is set. Day 1 gives 23:59:59 of the next day, and a
		// negative value moves to earlier days.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		// if day is zero then dayEnd will be same day
		cal.add(Calendar.DAY_OF_MONTH, day.intValue());
		Timestamp returnValue = new Timestamp(cal.getTimeInMillis());
		// The six-field Calendar.set keeps the input's milliseconds, and zeroing the nanos drops
		// them so the result is exactly 23:59:59.000.
		returnValue.setNanos(0);
		return returnValue;
	}

	/**
	 * A null timestamp yields the current time in the default zone.
	 */
	public static Calendar toCalendar(Timestamp timeStamp) {
		Calendar dtc = Calendar.getInstance();
		if (timeStamp != null) {
			dtc.setTimeInMillis(timeStamp.getTime());
		}
		return dtc;
	}

	/**
	 * A null date yields the current time in the given zone and locale.
	 */
	public static Calendar toCalendar(Date date, TimeZone timeZone, Locale locale) {
		Calendar dtc = UtilDateTime.getCalendarInstance(timeZone, locale);
		if (date != null) {
			dtc.setTime(date);
		}
		return dtc;
	}

	public static Calendar getCalendarInstance(TimeZone clientZone, Locale clientLocale) {
		// clientZone must be non-null, and its ID is looked up again to build the calendar's zone.
		return Calendar.getInstance(TimeZone.getTimeZone(clientZone.getID()), clientLocale);
	}

	public static DateTime getDayStart(DateTime dateTime) {
		Timestamp currentTmpTime = new Timestamp(dateTime.getMillis());
		Timestamp startTime = getDayStart(currentTmpTime, 0);
		DateTime result = new DateTime(startTime.getTime());
		return result;
	}

	public static Timestamp getDayStart(Timestamp date, int day) {
		return getDayStart(date, day, TimeZone.getDefault(), Locale.getDefault());
	}

	public static Timestamp getDayStart(Timestamp date, int day, TimeZone timeZone, Locale locale) {
		Calendar cal = UtilDateTime.toCalendar(date, timeZone, locale);
		// As in getDayEnd, setNanos(0) below clears the milliseconds that set leaves behind,
		// giving exactly 00:00:00.000.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		cal.add(Calendar.DAY_OF_MONTH, day);
		Timestamp returnValue = new Timestamp(cal.getTimeInMillis());
		returnValue.setNanos(0);
		return returnValue;
	}

	/**
	 * Unlike format(DateTime), this has no null check, so dateTime must be non-null.
	 */
	public static String format(DateTime dateTime, String format) {
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(format);
		dateTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateTimeFormatter.format(new Date(dateTime.getMillis()));
	}

	/**
	 * Date only, in the caller's zone, so the day shown can differ from the GMT overloads near
	 * midnight.
	 */
	public static String format(DateTime dateTime, TimeZone timeZone) {
		if (dateTime == null) {
			return "";
		}
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(DATE_TIME_AM_PM_FORMATTER_NEW);
		dateTimeFormatter.setTimeZone(timeZone);
		return dateTimeFormatter.format(new Date(dateTime.getMillis()));
	}

	public static String format(Date date, TimeZone timeZone) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(DATE_TIME_AM_PM_FORMATTER_NEW);
		dateTimeFormatter.setTimeZone(timeZone);
		return dateTimeFormatter.format(date);
	}

	/**
	 * Expects an ISO-8601 string, which Joda parses before it is wrapped as a Date.
	 */
	public static Date getDateObjectFromServerDateStr(String serverDate) {
		DateTime dt = new DateTime(serverDate);
		Date myDate = new Date(dt.getMillis());
		return myDate;
	}
}
