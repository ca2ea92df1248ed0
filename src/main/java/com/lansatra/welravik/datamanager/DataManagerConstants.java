/*
 * User-facing message texts for cache clearing, missing database records, and network, server or
 * database failures. The fields are public static and not final, so any code can reassign them at
 * runtime. EVENTLOG_CATCH_CLEARED and EVENTLOGS_CATCH_CLEARED are separate constants with
 * different texts.
 */
package com.lansatra.welravik.datamanager;

public class DataManagerConstants {

	public static String ALERTS_CATCH_CLEARED = "Alerts catch has been cleared.";
	public static String MYDOX_CATCH_CLEARED = "MyDox catch has been cleared.";
	public static String EVENTLOG_CATCH_CLEARED = "Eventlogs catch has been cleared.";
	public static String EVENTLOGS_CATCH_CLEARED = "Eventslogs catch has been cleared.";
	public static String ALERTS_NOT_FOUND = "Alerts not found in Database.";
	public static String USER_NOT_FOUND = "User not found in Database.";
	public static String NETWORK_NOT_AVAILABLE = "Network not available.";
	public static String SERVER_INTERNAL_ERROR = "Server internal error.";
	public static String DB_INTERNAL_ERROR = "Database internal error.";
	public static String LOGIN_DATA_NOT_FOUND = "Login data not found in database.";
}
