/*
 * Exposes the app's local SQLite database, WelraVik.db, as content URIs under one authority, with
 * each table reachable by a collection path and by the same path followed by a numeric row id.
 * Each insert, query, update and delete call runs the URI through uriMatcher, lets getHelper turn
 * the resulting code into that table's IAdxDBHelper, and hands the work to that helper along with
 * the context and the shared db field. db is opened in onCreate, or in getInstance, through the
 * nested DatabaseHelper, which builds the tables when the file is new and drops and rebuilds them
 * when DATABASE_VERSION is raised. The CRUD methods rely on db having been opened first, while
 * getType answers from the matcher alone and never touches the database.
 */
package com.lansatra.welravik.datamanager.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.CommonRoomContainerDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventsLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MessageDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.RegisteredAutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.welravik.datamanager.sqlite.helpers.UNCategorizedBinDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;
import com.welravik.datamanager.sqlite.helpers.DirtyDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.NoteDBHelper;
import com.welravik.datamanager.sqlite.helpers.TempShareContainer;
import com.welravik.datamanager.sqlite.helpers.DelegateUserDBHelper;
import com.welravik.datamanager.sqlite.helpers.NomineeDBHelper;
import com.welravik.datamanager.sqlite.helpers.PermissionAssignmentDBHelper;
import com.welravik.datamanager.sqlite.helpers.AssociateObjDBHelper;

/**
 * Holds no per-request state; the only mutable field is db, which every CRUD call passes down to a
 * helper, so every table served here shares one database connection.
 */
public class AdxSqliteContentProvider extends ContentProvider {

	/**
	 * Authority that every URL constant below and every addURI call in the static block is built
	 * from. Changing it changes every public URI, and it has to agree with the authority the
	 * provider is registered under, or the platform never routes requests to this class.
	 */
	public static final String PROVIDER_NAME = "com.welravik.provider.AdxSqliteContentProvider";
	/**
	 * Each URL constant is the string form of a content URI: the scheme, the authority and one
	 * path segment. The segment has to be exactly the one registered with uriMatcher; otherwise
	 * match returns NO_MATCH and getHelper throws for every call on that URI.
	 */
	public static final String URL_LOGIN = "content://" + PROVIDER_NAME + "/"
			+ "login";

	public static final String URL_MESSAGE = "content://" + PROVIDER_NAME + "/"
			+ "message";

	/**
	 * "eventlog" and "eventlogs" are separate tables served by separate helpers. UriMatcher
	 * compares whole path segments, so neither path matches the other.
	 */
	public static final String URL_EVENTLOG = "content://" + PROVIDER_NAME
			+ "/" + "eventlog";
	public static final String URL_EVENTLOGS = "content://" + PROVIDER_NAME
			+ "/" + "eventlogs";

	/**
	 * The Uri forms are parsed once, during class initialisation, so callers can pass them
	 * straight to a ContentResolver without parsing strings each time.
	 */
	public static final Uri LOGIN_CONTENT_URI = Uri.parse(URL_LOGIN);

	public static final Uri MESSAGE_CONTENT_URI = Uri.parse(URL_MESSAGE);

	public static final Uri EVENTLOG_CONTENT_URI = Uri.parse(URL_EVENTLOG);
	public static final Uri EVENTLOGS_CONTENT_URI = Uri.parse(URL_EVENTLOGS);

	public static final String URL_USER = "content://" + PROVIDER_NAME + "/"
			+ "user";

	public static final Uri USER_CONTENT_URI = Uri.parse(URL_USER);
	/**
	 * Path "upload_container"; its collection and id codes both resolve to the UploadContainer
	 * helper in getHelper.
	 */
	public static final String URL_UPLOAD_CONTAINER = "content://"
			+ PROVIDER_NAME + "/" + "upload_container";

	public static final Uri UPLOAD_CONTAINER_CONTENT_URI = Uri
			.parse(URL_UPLOAD_CONTAINER);

	public static final String URL_ALERTS = "content://" + PROVIDER_NAME + "/"
			+ "alerts";

	public static final Uri ALERTS_CONTENT_URI = Uri.parse(URL_ALERTS);

	public static final String URL_CONTAINER = "content://" + PROVIDER_NAME
			+ "/" + "folder";

	public static final Uri CONTAINER_CONTENT_URI = Uri.parse(URL_CONTAINER);

	/**
	 * Path "sharedox_folder", served by CommonRoomContainerDBHelper. It is a separate table from
	 * the plain "folder" path, which ContainerDBHelper serves.
	 */
	public static final String URL_SHARE_DOX_CONTAINER = "content://"
			+ PROVIDER_NAME + "/" + "sharedox_folder";
	public static final Uri SHARE_DOX_CONTAINER_CONTENT_URI = Uri
			.parse(URL_SHARE_DOX_CONTAINER);

	public static final String URL_DOCUMENT = "content://" + PROVIDER_NAME
			+ "/" + "document";
	public static final Uri DOCUMENT_CONTENT_URI = Uri.parse(URL_DOCUMENT);

	public static final String URL_SEARCH_DOCUMENT = "content://"
			+ PROVIDER_NAME + "/" + "search_document";

	public static final Uri SEARCH_DOCUMENT_CONTENT_URI = Uri
			.parse(URL_SEARCH_DOCUMENT);

	/**
	 * Documents reached through this path are handled by DocumentDBHelperForLocalOnly, not by
	 * DocumentDBHelper, which handles the "document" path.
	 */
	public static final String URL_LOCAL_DOCUMENT = "content://" + PROVIDER_NAME
			+ "/" + "local_document";
	public static final Uri LOCAL_DOCUMENT_CONTENT_URI = Uri
			.parse(URL_LOCAL_DOCUMENT);

	/**
	 * The segment is matched exactly as spelled here, case included, by the matcher and by
	 * getType, so clients have to use this constant rather than retyping the path.
	 */
	public static final String URL_THUMB = "content://" + PROVIDER_NAME + "/"
			+ "thubmNail";
	public static final Uri THUMB_CONTENT_URI = Uri.parse(URL_THUMB);

	public static final String URL_CLIP_MAPPING = "content://" + PROVIDER_NAME
			+ "/" + "clip_mapping";
	public static final Uri CLIP_MAPPING_CONTENT_URI = Uri
			.parse(URL_CLIP_MAPPING);

	public static final String URL_CLIPS = "content://" + PROVIDER_NAME + "/"
			+ "clips";
	public static final Uri CLIPS_CONTENT_URI = Uri.parse(URL_CLIPS);

	/**
	 * Path "userProfile" is served by UserProfileDBHelper, which is a different table from the
	 * "user" path served by UserDBHelper.
	 */
	public static final String URL_PROFILE = "content://" + PROVIDER_NAME + "/"
			+ "userProfile";
	public static final Uri PROFILE_CONTENT_URI = Uri.parse(URL_PROFILE);

	public static final String URL_DELETED_DOCUMENT = "content://"
			+ PROVIDER_NAME + "/" + "deleted_document";

	public static final Uri DELETED_DOCUMENT_CONTENT_URI = Uri
			.parse(URL_DELETED_DOCUMENT);

	public static final String URL_AUTODOX_REGISTERED = "content://"
			+ PROVIDER_NAME + "/" + "autoDox_registered";

	public static final Uri AUTODOX_REGISTERED_CONTENT_URI = Uri
			.parse(URL_AUTODOX_REGISTERED);

	public static final String URL_AUTODOX = "content://" + PROVIDER_NAME + "/"
			+ "autoDox";

	public static final Uri AUTODOX_CONTENT_URI = Uri.parse(URL_AUTODOX);

	public static final String URL_TAG = "content://" + PROVIDER_NAME + "/"
			+ "tag";

	public static final Uri TAG_CONTENT_URI = Uri.parse(URL_TAG);

	public static final String URL_LOCATION = "content://" + PROVIDER_NAME
			+ "/" + "location";

	public static final Uri LOCATION_CONTENT_URI = Uri.parse(URL_LOCATION);

	public static final String URL_PRICING_PLAN = "content://" + PROVIDER_NAME
			+ "/" + "pricingPlan";

	public static final Uri PRICING_PLAN_CONTENT_URI = Uri
			.parse(URL_PRICING_PLAN);

	public static final String URL_UNCATEGORIZED_BIN = "content://"
			+ PROVIDER_NAME + "/" + "uncategorized_bin";

	public static final Uri UNCATEGORIZED_BIN_CONTENT_URI = Uri
			.parse(URL_UNCATEGORIZED_BIN);

	/* tables of the shared rooms, notes, nominees, reminders and pending shares */
	public static final Uri DIRTY_DOCUMENT_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_DIRTY_DOCUMENT);
	/**
	 * The URIs from here down take their path segment from AdxSqliteConstants. The same constants
	 * feed the matcher and getType, so renaming one of them moves the URI, the match and the MIME
	 * type together.
	 */
	public static final Uri SHARE_ROOM_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_SHARE_ROOM);
	public static final Uri CR_DOCUMENT_CONTAINER_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_SHARED_DOCUMENT);
	public static final Uri CR_LIST_CONTAINER_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_SHARED_LIST);
	public static final Uri CR_MEMBER_CONTAINER_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_SHARE_DOX_MEMBER);
	public static final Uri NOTE_MAP_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_NOTES);
	public static final Uri TEMP_SHARE_CONTAINER_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_TEMP_SHARE_CONTAINER);
	public static final Uri DELEGATE_USER_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_DELEGATE_USER);
	public static final Uri NOMINEE_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_NOMINEE);
	public static final Uri NOMINEE_PERMISSION_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_NOMINEE_PERMISSION);
	public static final Uri ASSOCIATE_OBJECT_CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + AdxSqliteConstants.QUERY_ASSOCIATE_OBJECT);

	/* uri matcher start here */
	static final int USER = 1;
	/**
	 * Codes come in pairs, one for the whole table and one for "/#" row URIs. Each value must be
	 * unique within the class: getType and getHelper switch on them, so a repeated value stops
	 * both switches from compiling.
	 */
	static final int USER_ID = 2;

	static final int ALERTS = 3;
	static final int ALERTS_ID = 4;

	static final int FOLDER = 5;
	static final int FOLDER_ID = 6;

	static final int DOCUMENT = 7;
	static final int DOCUMENT_ID = 8;

	static final int CLIP_MAPPING = 9;
	static final int CLIP_MAPPING_ID = 10;

	static final int LOCATION = 11;
	static final int LOCATION_ID = 12;

	static final int PRICING_PLAN = 13;
	static final int PRICING_PLAN_ID = 14;

	static final int LOGIN = 15;
	static final int LOGIN_ID = 16;

	static final int EVENTLOG = 17;
	static final int EVENTLOG_ID = 18;
	/**
	 * These codes do not follow numeric order and the sequence has gaps. Only uniqueness matters,
	 * so a new pair can take any unused values.
	 */
	static final int EVENTLOGS = 37;
	static final int EVENTLOGS_ID = 38;

	static final int UNCATEGORIZED_BIN = 19;
	static final int UNCATEGORIZED_BIN_ID = 20;

	static final int TAG = 21;
	static final int TAG_ID = 22;

	static final int CLIPS = 23;
	static final int CLIPS_ID = 24;

	static final int THUMB = 25;
	static final int THUMB_ID = 26;

	static final int PROFILE = 27;
	static final int PROFILE_ID = 28;

	static final int AUTODOX = 29;
	static final int AUTODOX_ID = 30;

	static final int AUTODOX_REGISTERED = 31;
	static final int AUTODOX_REGISTERED_ID = 32;

	static final int DELETED_DOCUMENT = 33;
	static final int DELETED_DOCUMENT_ID = 34;

	static final int MESSAGE = 35;
	static final int MESSAGE_ID = 36;

	static final int LOCAL_DOCUMENT = 39;
	static final int LOCAL_DOCUMENT_ID = 40;

	static final int SHARE_DOX_CONTAINER = 41;
	static final int SHARE_DOX_CONTAINER_ID = 42;

	static final int UPLOAD_CONTAINER = 43;
	static final int UPLOAD_CONTAINER_ID = 44;

	static final int SEARCH_DOCUMENT = 45;
	static final int SEARCH_DOCUMENT_ID = 46;

	/**
	 * The codes for the tables named through AdxSqliteConstants start at 95. Like the ones above,
	 * they only need to be unique.
	 */
	static final int DIRTY_DOCUMENT = 95;
	static final int DIRTY_DOCUMENT_ID = 96;

	static final int SHARE_ROOM = 97;
	static final int SHARE_ROOM_ID = 98;

	static final int CR_DOCUMENT_CONTAINER = 99;
	static final int CR_DOCUMENT_CONTAINER_ID = 100;

	static final int CR_LIST_CONTAINER = 101;
	static final int CR_LIST_CONTAINER_ID = 102;

	static final int CR_MEMBER_CONTAINER = 103;
	static final int CR_MEMBER_CONTAINER_ID = 104;

	static final int NOTE_MAP = 107;
	static final int NOTE_MAP_ID = 108;

	static final int TEMP_SHARE_CONTAINER = 109;
	static final int TEMP_SHARE_CONTAINER_ID = 110;

	static final int DELEGATE_USER = 111;
	static final int DELEGATE_USER_ID = 112;

	static final int NOMINEE = 113;
	static final int NOMINEE_ID = 114;

	static final int NOMINEE_PERMISSION = 115;
	static final int NOMINEE_PERMISSION_ID = 116;

	static final int ASSOCIATE_OBJECT = 117;
	static final int ASSOCIATE_OBJECT_ID = 118;

	/**
	 * File name handed to SQLiteOpenHelper, which creates the database under the app's database
	 * directory the first time it is opened.
	 */
	static final String DATABASE_NAME = "WelraVik.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
	 * drops and recreates every table, so all local rows are lost. Lowering it makes the default
	 * onDowngrade throw when the database is opened.
	 */
	static final int DATABASE_VERSION = 22;

	/*
	 * Maps the provider's content URIs to the integer codes used by getType
	 * and getHelper to pick the MIME type and the table helper.
	 */
	public static final UriMatcher uriMatcher;
	static {
		// NO_MATCH is what match returns for unregistered URIs. That value reaches the default
		// branches, so getType throws IllegalArgumentException and getHelper throws SQLException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI(PROVIDER_NAME, "login", LOGIN);
		uriMatcher.addURI(PROVIDER_NAME, "login" + "/#",
				LOGIN_ID);

		uriMatcher.addURI(PROVIDER_NAME, "message", MESSAGE);
		uriMatcher.addURI(PROVIDER_NAME, "message" + "/#",
				MESSAGE_ID);

		// Both eventlog variants are registered with their own collection and row patterns, so
		// each keeps its own pair of codes and helper.
		uriMatcher.addURI(PROVIDER_NAME, "eventlog", EVENTLOG);
		uriMatcher.addURI(PROVIDER_NAME, "eventlog" + "/#",
				EVENTLOG_ID);
		uriMatcher.addURI(PROVIDER_NAME, "eventlogs",
				EVENTLOGS);
		uriMatcher.addURI(PROVIDER_NAME, "eventlogs" + "/#",
				EVENTLOGS_ID);

		uriMatcher.addURI(PROVIDER_NAME, "upload_container",
                        UPLOAD_CONTAINER);
		uriMatcher.addURI(PROVIDER_NAME, "upload_container" + "/#",
                        UPLOAD_CONTAINER_ID);
		uriMatcher.addURI(PROVIDER_NAME, "user", USER);
		uriMatcher.addURI(PROVIDER_NAME, "user" + "/#",
				USER_ID);

		uriMatcher.addURI(PROVIDER_NAME, "autoDox", AUTODOX);
		uriMatcher.addURI(PROVIDER_NAME, "autoDox" + "/#",
				AUTODOX_ID);
		uriMatcher.addURI(PROVIDER_NAME, "local_document",
				LOCAL_DOCUMENT);
		uriMatcher.addURI(PROVIDER_NAME, "local_document" + "/#",
				LOCAL_DOCUMENT_ID);
		uriMatcher.addURI(PROVIDER_NAME,
				"autoDox_registered", AUTODOX_REGISTERED);
		uriMatcher.addURI(PROVIDER_NAME, "autoDox_registered"
				+ "/#", AUTODOX_REGISTERED_ID);

		uriMatcher.addURI(PROVIDER_NAME,
				"deleted_document", DELETED_DOCUMENT);
		uriMatcher.addURI(PROVIDER_NAME, "deleted_document"
				+ "/#", DELETED_DOCUMENT_ID);

		uriMatcher.addURI(PROVIDER_NAME,
				"userProfile", PROFILE);
		uriMatcher.addURI(PROVIDER_NAME, "userProfile"
				+ "/#", PROFILE_ID);

		uriMatcher.addURI(PROVIDER_NAME, "alerts", ALERTS);
		uriMatcher.addURI(PROVIDER_NAME, "alerts" + "/#",
				ALERTS_ID);

		uriMatcher.addURI(PROVIDER_NAME, "folder", FOLDER);
		uriMatcher.addURI(PROVIDER_NAME, "folder" + "/#",
				FOLDER_ID);

		// The paths registered here are string literals that have to stay identical to the ones
		// used to build the URL constants above. Nothing in the code ties the two together.
		uriMatcher.addURI(PROVIDER_NAME,
				"sharedox_folder",
				SHARE_DOX_CONTAINER); 
		uriMatcher.addURI(PROVIDER_NAME,
				"sharedox_folder" + "/#",
				SHARE_DOX_CONTAINER_ID);

		uriMatcher.addURI(PROVIDER_NAME, "document", DOCUMENT);
		uriMatcher.addURI(PROVIDER_NAME, "document" + "/#",
				DOCUMENT_ID);
		uriMatcher.addURI(PROVIDER_NAME, "search_document", SEARCH_DOCUMENT);
		uriMatcher.addURI(PROVIDER_NAME, "search_document" + "/#",
				SEARCH_DOCUMENT_ID);


		// This must repeat the spelling of the THUMB URL constant exactly; a URI with a different
		// spelling yields NO_MATCH.
		uriMatcher.addURI(PROVIDER_NAME, "thubmNail", THUMB);
		uriMatcher.addURI(PROVIDER_NAME, "thubmNail" + "/#", THUMB_ID);

		uriMatcher.addURI(PROVIDER_NAME, "clip_mapping",
				CLIP_MAPPING);
		uriMatcher.addURI(PROVIDER_NAME, "clip_mapping" + "/#",
				CLIP_MAPPING_ID);

		uriMatcher.addURI(PROVIDER_NAME, "clips", CLIPS);
		uriMatcher.addURI(PROVIDER_NAME, "clips" + "/#",
				CLIPS_ID);

		uriMatcher.addURI(PROVIDER_NAME, "tag", TAG);
		uriMatcher.addURI(PROVIDER_NAME, "tag" + "/#", TAG_ID);

		uriMatcher.addURI(PROVIDER_NAME, "location", LOCATION);
		uriMatcher.addURI(PROVIDER_NAME, "location" + "/#",
				LOCATION_ID);

		uriMatcher.addURI(PROVIDER_NAME, "pricingPlan",
				PRICING_PLAN);
		uriMatcher.addURI(PROVIDER_NAME, "pricingPlan" + "/#",
				PRICING_PLAN_ID);

		uriMatcher.addURI(PROVIDER_NAME, "uncategorized_bin",
				UNCATEGORIZED_BIN);
		uriMatcher.addURI(PROVIDER_NAME,
				"uncategorized_bin" + "/#",
				UNCATEGORIZED_BIN_ID);

		// These registrations reuse the AdxSqliteConstants names that build the Uri constants, so
		// the two cannot drift apart the way the literal paths above can.
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_DIRTY_DOCUMENT, DIRTY_DOCUMENT);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_DIRTY_DOCUMENT + "/#", DIRTY_DOCUMENT_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARE_ROOM, SHARE_ROOM);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARE_ROOM + "/#", SHARE_ROOM_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARED_DOCUMENT, CR_DOCUMENT_CONTAINER);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARED_DOCUMENT + "/#", CR_DOCUMENT_CONTAINER_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARED_LIST, CR_LIST_CONTAINER);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARED_LIST + "/#", CR_LIST_CONTAINER_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARE_DOX_MEMBER, CR_MEMBER_CONTAINER);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_SHARE_DOX_MEMBER + "/#", CR_MEMBER_CONTAINER_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_NOTES, NOTE_MAP);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_NOTES + "/#", NOTE_MAP_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_TEMP_SHARE_CONTAINER, TEMP_SHARE_CONTAINER);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_TEMP_SHARE_CONTAINER + "/#", TEMP_SHARE_CONTAINER_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_DELEGATE_USER, DELEGATE_USER);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_DELEGATE_USER + "/#", DELEGATE_USER_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_NOMINEE, NOMINEE);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_NOMINEE + "/#", NOMINEE_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_NOMINEE_PERMISSION, NOMINEE_PERMISSION);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_NOMINEE_PERMISSION + "/#", NOMINEE_PERMISSION_ID);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_ASSOCIATE_OBJECT, ASSOCIATE_OBJECT);
		uriMatcher.addURI(PROVIDER_NAME, AdxSqliteConstants.QUERY_ASSOCIATE_OBJECT + "/#", ASSOCIATE_OBJECT_ID);
	}

	/**
	 * Returns the MIME type of the data at the given URI.
	 * 
	 * @params: URL
	 * @return: returns the MIME type by matching in switch case
	 */
	@Override
	public String getType(Uri uri) {
		// Collection codes map to "vnd.android.cursor.dir/..." types and row codes map to
		// "vnd.android.cursor.item/..." types. The method only matches the URI and never queries
		// the database.
		switch (uriMatcher.match(uri)) {
		case LOGIN:
			return "vnd.android.cursor.dir/login";
		case LOGIN_ID:
			return "vnd.android.cursor.item/login/#";

		case USER:
			return "vnd.android.cursor.dir/user";
		case USER_ID:
			return "vnd.android.cursor.item/user/#";

		case MESSAGE:
			return "vnd.android.cursor.dir/message";
		case MESSAGE_ID:
			return "vnd.android.cursor.item/message/#";

		case EVENTLOG:
			return "vnd.android.cursor.dir/eventlog";

		case EVENTLOG_ID:
			return "vnd.android.cursor.item/eventlog/#";

		case EVENTLOGS:
			return "vnd.android.cursor.dir/eventlogs";

		case EVENTLOGS_ID:
			return "vnd.android.cursor.item/eventlogs/#";

            case UPLOAD_CONTAINER:
                return "vnd.android.cursor.dir/upload_container";

            case UPLOAD_CONTAINER_ID:
                // This branch appends the integer code instead of a path, so a match on
                // upload_container/3 returns "vnd.android.cursor.item/44".
                return "vnd.android.cursor.item/" + UPLOAD_CONTAINER_ID;

		case AUTODOX:
			return "vnd.android.cursor.dir/autoDox";

		case AUTODOX_ID:
			return "vnd.android.cursor.item/autoDox/#";
		case LOCAL_DOCUMENT:
			return "vnd.android.cursor.dir/local_document";

		case LOCAL_DOCUMENT_ID:
			return "vnd.android.cursor.item/local_document/#";
		case AUTODOX_REGISTERED:
			return "vnd.android.cursor.dir/autoDox_registered";

		case AUTODOX_REGISTERED_ID:
			return "vnd.android.cursor.item/autoDox_registered/#";

		case DELETED_DOCUMENT:
			return "vnd.android.cursor.dir/deleted_document";

		case DELETED_DOCUMENT_ID:
			return "vnd.android.cursor.item/deleted_document/#";

		case PROFILE:
			return "vnd.android.cursor.dir/userProfile";

		case PROFILE_ID:
			// Returns the same string as the USER_ID branch, so a caller cannot tell a profile row
			// from a user row by MIME type alone.
			return "vnd.android.cursor.item/user/#";

		case ALERTS:
			return "vnd.android.cursor.dir/alerts";

		case ALERTS_ID:
			return "vnd.android.cursor.item/alerts/#";

		case FOLDER:
			return "vnd.android.cursor.dir/folder";

		case FOLDER_ID:
			return "vnd.android.cursor.item/folder/#";

		case SHARE_DOX_CONTAINER:
			return "vnd.android.cursor.dir/sharedox_folder";
		case SHARE_DOX_CONTAINER_ID:
			return "vnd.android.cursor.item/sharedox_folder/#";

		case DOCUMENT:
			return "vnd.android.cursor.dir/document";

		case DOCUMENT_ID:
			return "vnd.android.cursor.item/document/#";

			
		case SEARCH_DOCUMENT:
			return "vnd.android.cursor.dir/search_document";

		case SEARCH_DOCUMENT_ID:
			return "vnd.android.cursor.item/search_document/#";

		case THUMB:
			return "vnd.android.cursor.dir/thubmNail";

		case THUMB_ID:
			return "vnd.android.cursor.item/thubmNail/#";

		case CLIP_MAPPING:
			return "vnd.android.cursor.dir/clip_mapping";

		case CLIP_MAPPING_ID:
			return "vnd.android.cursor.item/clip_mapping/#";

		case CLIPS:
			return "vnd.android.cursor.dir/clips";

		case CLIPS_ID:
			return "vnd.android.cursor.item/clips/#";

		case TAG:
			return "vnd.android.cursor.dir/tag";

		case TAG_ID:
			return "vnd.android.cursor.item/tag/#";

		case LOCATION:
			return "vnd.android.cursor.dir/location";

		case LOCATION_ID:
			return "vnd.android.cursor.item/location/#";

		case PRICING_PLAN:
			return "vnd.android.cursor.dir/pricingPlan";

		case PRICING_PLAN_ID:
			return "vnd.android.cursor.item/pricingPlan/#";

		case UNCATEGORIZED_BIN:
			return "vnd.android.cursor.dir/uncategorized_bin";

		case UNCATEGORIZED_BIN_ID:
			return "vnd.android.cursor.item/uncategorized_bin/#";

		case DIRTY_DOCUMENT:
			// The types for the tables named through AdxSqliteConstants are built from the same
			// constant as the URI path. For example, the dir type is "vnd.android.cursor.dir/"
			// followed by the path.
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_DIRTY_DOCUMENT;
		case DIRTY_DOCUMENT_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_DIRTY_DOCUMENT + "/#";

		case SHARE_ROOM:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_SHARE_ROOM;
		case SHARE_ROOM_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_SHARE_ROOM + "/#";

		case CR_DOCUMENT_CONTAINER:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_SHARED_DOCUMENT;
		case CR_DOCUMENT_CONTAINER_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_SHARED_DOCUMENT + "/#";

		case CR_LIST_CONTAINER:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_SHARED_LIST;
		case CR_LIST_CONTAINER_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_SHARED_LIST + "/#";

		case CR_MEMBER_CONTAINER:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_SHARE_DOX_MEMBER;
		case CR_MEMBER_CONTAINER_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_SHARE_DOX_MEMBER + "/#";

		case NOTE_MAP:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_NOTES;
		case NOTE_MAP_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_NOTES + "/#";

		case TEMP_SHARE_CONTAINER:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_TEMP_SHARE_CONTAINER;
		case TEMP_SHARE_CONTAINER_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_TEMP_SHARE_CONTAINER + "/#";

		case DELEGATE_USER:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_DELEGATE_USER;
		case DELEGATE_USER_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_DELEGATE_USER + "/#";

		case NOMINEE:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_NOMINEE;
		case NOMINEE_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_NOMINEE + "/#";

		case NOMINEE_PERMISSION:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_NOMINEE_PERMISSION;
		case NOMINEE_PERMISSION_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_NOMINEE_PERMISSION + "/#";

		case ASSOCIATE_OBJECT:
			return "vnd.android.cursor.dir/" + AdxSqliteConstants.QUERY_ASSOCIATE_OBJECT;
		case ASSOCIATE_OBJECT_ID:
			return "vnd.android.cursor.item/" + AdxSqliteConstants.QUERY_ASSOCIATE_OBJECT + "/#";

		default:
			// An unknown URI is rejected here with IllegalArgumentException, while the same URI in
			// a CRUD call fails in getHelper with SQLException.
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

	}

	/**
	 * Returns the table helper that handles the given URI.
	 */
	private IAdxDBHelper getHelper(Uri uri) {
		// A collection code and its row code map to the same helper, so the helper has to look at
		// the URI itself to tell a whole-table call from a single-row call. The helper is fetched
		// through getInstance(getContext()) on every call.
		switch (uriMatcher.match(uri)) {
		case LOGIN:
		case LOGIN_ID:
			return LoginDBHelper.getInstance(getContext());

		case MESSAGE:
		case MESSAGE_ID:
			return MessageDBHelper.getInstance(getContext());

		case EVENTLOG:
		case EVENTLOG_ID:
			return EventLogDBHelper.getInstance(getContext());

		case EVENTLOGS:
		case EVENTLOGS_ID:
			return EventsLogDBHelper.getInstance(getContext());

        case UPLOAD_CONTAINER:
		case UPLOAD_CONTAINER_ID:
                return UploadContainer.getInstance(getContext());

		case USER:
		case USER_ID:
			return UserDBHelper.getInstance(getContext());

		case AUTODOX:
		case AUTODOX_ID:
			return AutoDoxDBHelper.getInstance(getContext());

			// The local-document paths use DocumentDBHelperForLocalOnly, so edits made through
			// this URI go to a different table from the "document" path.
			case LOCAL_DOCUMENT:
			case LOCAL_DOCUMENT_ID:
				return DocumentDBHelperForLocalOnly.getInstance(getContext());

		case AUTODOX_REGISTERED:
		case AUTODOX_REGISTERED_ID:
			return RegisteredAutoDoxDBHelper.getInstance(getContext());

		case DELETED_DOCUMENT:
		case DELETED_DOCUMENT_ID:
			return DeletedDocumnetDBHelper.getInstance(getContext());

		case PROFILE:
		case PROFILE_ID:
			return UserProfileDBHelper.getInstance(getContext());

		case ALERTS:
		case ALERTS_ID:
			return AlertDBHelper.getInstance(getContext());

		case FOLDER:
		case FOLDER_ID:
			return ContainerDBHelper.getInstance(getContext());

		// The share-dox folder codes resolve to CommonRoomContainerDBHelper, not to
		// ContainerDBHelper, which serves "folder".
		case SHARE_DOX_CONTAINER:
		case SHARE_DOX_CONTAINER_ID:
			return CommonRoomContainerDBHelper.getInstance(getContext());

		case DOCUMENT:
		case DOCUMENT_ID:
			return DocumentDBHelper.getInstance(getContext());

		case SEARCH_DOCUMENT:
		case SEARCH_DOCUMENT_ID:
				return SearchDocumentDBHelper.getInstance(getContext());

		case THUMB:
		case THUMB_ID:
			return ThumNail.getInstance(getContext());

		case CLIP_MAPPING:
		case CLIP_MAPPING_ID:
			return ClipMappingDBHelper.getInstance(getContext());

		case CLIPS:
		case CLIPS_ID:
			return ClipsDBHelper.getInstance(getContext());

		case TAG:
		case TAG_ID:
			return TagDBHelper.getInstance(getContext());

		case LOCATION:
		case LOCATION_ID:
			return LocationDBHelper.getInstance(getContext());

		case PRICING_PLAN:
		case PRICING_PLAN_ID:
			return PricingPlanDBHelper.getInstance(getContext());

		case UNCATEGORIZED_BIN:
		case UNCATEGORIZED_BIN_ID:
			return UNCategorizedBinDBHelper.getInstance(getContext());

		// The helpers from here down match the URIs built from AdxSqliteConstants, one case pair
		// per table.
		case DIRTY_DOCUMENT:
		case DIRTY_DOCUMENT_ID:
			return DirtyDocumentDBHelper.getInstance(getContext());

		case SHARE_ROOM:
		case SHARE_ROOM_ID:
			return CommonRoomDBHelper.getInstance(getContext());

		case CR_DOCUMENT_CONTAINER:
		case CR_DOCUMENT_CONTAINER_ID:
			return CRDocumentDBHelper.getInstance(getContext());

		case CR_LIST_CONTAINER:
		case CR_LIST_CONTAINER_ID:
			return CRListDBHelper.getInstance(getContext());

		case CR_MEMBER_CONTAINER:
		case CR_MEMBER_CONTAINER_ID:
			return CRMemberDBHelper.getInstance(getContext());

		case NOTE_MAP:
		case NOTE_MAP_ID:
			return NoteDBHelper.getInstance(getContext());

		case TEMP_SHARE_CONTAINER:
		case TEMP_SHARE_CONTAINER_ID:
			return TempShareContainer.getInstance(getContext());

		case DELEGATE_USER:
		case DELEGATE_USER_ID:
			return DelegateUserDBHelper.getInstance(getContext());

		case NOMINEE:
		case NOMINEE_ID:
			return NomineeDBHelper.getInstance(getContext());

		case NOMINEE_PERMISSION:
		case NOMINEE_PERMISSION_ID:
			return PermissionAssignmentDBHelper.getInstance(getContext());

		case ASSOCIATE_OBJECT:
		case ASSOCIATE_OBJECT_ID:
			return AssociateObjDBHelper.getInstance(getContext());

		default:
			// android.database.SQLException is unchecked, so an unmatched URI escapes from insert,
			// delete, query or update straight to the caller.
			throw new SQLException("Not found:  " + uri);

		}

	}


	/**
	 * Inserts the values through the matching helper and returns the new row's URI.
	 */

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returns whatever URI the helper builds for the new row, unchanged. db has to have been
		// opened by onCreate or getInstance before this runs, because it is passed to the helper
		// as is.
		return getHelper(uri).insert(getContext(), db, uri, values);
	}

	/**
	 * The helper decides how selection, selectionArgs and any row id in the URI combine. Its row
	 * count is returned to the caller unchanged.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		return getHelper(uri).delete(getContext(), db, uri, selection,
				selectionArgs);
	}

	/**
	 * The Cursor comes from the helper, which runs against the shared db. Whether it registers for
	 * change notifications is up to the helper.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		return getHelper(uri).query(getContext(), db, uri, projection,
				selection, selectionArgs, sortOrder);
	}

	/**
	 * Same routing as delete: the helper receives the values and the selection, and its count of
	 * changed rows is returned as is.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return getHelper(uri).update(getContext(), db, uri, values, selection,
				selectionArgs);

	}

	/**
	 * One SQLiteDatabase shared by every helper call. onCreate sets it when the provider starts,
	 * and each getInstance call replaces it with a database opened through a new DatabaseHelper.
	 */
	private SQLiteDatabase db;

	/**
	 * Opens the database with the context the caller supplies rather than getContext(), and stores
	 * it in db. Despite its name it returns a boolean, true when the database object is non-null,
	 * and not an instance.
	 */
	public boolean getInstance(Context context) {

		System.out.println(":::::::" + context);
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		// On a new install this first open runs DatabaseHelper.onCreate, and on a raised version
		// it runs onUpgrade. If the file cannot be opened for writing, the exception propagates
		// rather than producing false.
		db = dbHelper.getWritableDatabase();
		System.out.println("database:::::::::" + db);

		return db != null;
	}

	@Override
	public boolean onCreate() {

		System.out.println("onCreate od AdxSqliteContent");

		// The platform calls onCreate when it starts the provider, before the first request.
		// Because the database is opened here, any table creation or upgrade happens inside this
		// call.
		Context context = getContext();
		// db is still null at this point unless getInstance has already run on this object.
		Log.d("robinaa::::::::database", "::::::" + db);

		System.out.println("robinaa::::::::database" + db);
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
		// SQLiteOpenHelper keeps the database it has already opened, so calling
		// getWritableDatabase again on the same helper returns the same open object and does not
		// reopen the file.
		System.out.println("dbHelper.getWritableDatabase():::::"
				+ dbHelper.getWritableDatabase());
		Log.d("robin::::::::database", "::::::" + db);

		// Returns true once db is set. A failure to open throws from getWritableDatabase before
		// this line is reached, so false is not returned in that case.
		return db != null;
	}

	/**
	 * Only used inside this class to open WelraVik.db and to build or rebuild its schema; the
	 * per-table helpers supply the CREATE_TABLE statements it runs.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Passing null as the cursor factory gives the default cursors. Nothing is opened until
		 * getWritableDatabase is called.
		 */
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

			System.out.println("In DataBaseHelper:::::::::::::::" + "DBNAME"
					+ DATABASE_NAME + "Database version" + DATABASE_VERSION
					+ "Context" + context);

		}

		/**
		 * SQLiteOpenHelper runs this inside a transaction and sets the schema version only if it
		 * completes. If any CREATE statement throws, every table made before it is rolled back and
		 * the next open tries again.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out
					.println("Database table is creating.....................");
			Log.d("Database table ", "is creating.....................");
			// This runs only when WelraVik.db does not yet exist; an installed database never sees a
			// table added here unless DATABASE_VERSION is raised too. Each statement is a separate
			// execSQL call, so a table that already exists or a bad statement throws and stops the
			// remaining tables from being created.
			db.execSQL(LoginDBHelper.CREATE_TABLE);
			// The order of these statements has no effect on matching or routing. It only decides
			// which CREATE runs first, and so which statement a failure would stop at.
			db.execSQL(EventLogDBHelper.CREATE_TABLE);
			db.execSQL(EventsLogDBHelper.CREATE_TABLE);
			db.execSQL(UserDBHelper.CREATE_TABLE);
			db.execSQL(AutoDoxDBHelper.CREATE_TABLE);
			db.execSQL(RegisteredAutoDoxDBHelper.CREATE_TABLE);
			db.execSQL(UserProfileDBHelper.CREATE_TABLE);
			db.execSQL(AlertDBHelper.CREATE_TABLE);
			db.execSQL(ContainerDBHelper.CREATE_TABLE);
			db.execSQL(CommonRoomContainerDBHelper.CREATE_TABLE);
			db.execSQL(UploadContainer.CREATE_TABLE);
			db.execSQL(DocumentDBHelper.CREATE_TABLE);
			db.execSQL(SearchDocumentDBHelper.CREATE_TABLE);
			db.execSQL(DocumentDBHelperForLocalOnly.CREATE_TABLE);
			db.execSQL(ThumNail.CREATE_TABLE);
			db.execSQL(ClipsDBHelper.CREATE_TABLE);
			db.execSQL(MessageDBHelper.CREATE_TABLE);
			db.execSQL(ClipMappingDBHelper.CREATE_TABLE);
			db.execSQL(TagDBHelper.CREATE_TABLE);
			db.execSQL(LocationDBHelper.CREATE_TABLE);
			db.execSQL(PricingPlanDBHelper.CREATE_TABLE);
			db.execSQL(DeletedDocumnetDBHelper.CREATE_TABLE);
			db.execSQL(UNCategorizedBinDBHelper.CREATE_TABLE);
			// These CREATE statements come from the helpers for the tables whose URIs are built
			// from AdxSqliteConstants. They need matching entries in AdxSqliteConstants.TableName
			// so that onUpgrade drops them.
			db.execSQL(DirtyDocumentDBHelper.CREATE_TABLE);
			db.execSQL(CommonRoomDBHelper.CREATE_TABLE);
			db.execSQL(CRDocumentDBHelper.CREATE_TABLE);
			db.execSQL(CRListDBHelper.CREATE_TABLE);
			db.execSQL(CRMemberDBHelper.CREATE_TABLE);
			db.execSQL(NoteDBHelper.CREATE_TABLE);
			db.execSQL(TempShareContainer.CREATE_TABLE);
			db.execSQL(DelegateUserDBHelper.CREATE_TABLE);
			db.execSQL(NomineeDBHelper.CREATE_TABLE);
			db.execSQL(PermissionAssignmentDBHelper.CREATE_TABLE);
			db.execSQL(AssociateObjDBHelper.CREATE_TABLE);
			System.out
					.println("Database table is created.....................");
		}

		/**
		 * Ignores oldVersion and newVersion, so every upgrade, from any version, is a full wipe
		 * and rebuild with no data migration. For example, going from 21 to 22 and going from 1 to
		 * 22 do the same thing.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			System.out.println("Oldversion::::::" + oldVersion);
			System.out.println("NewVersion::::::" + newVersion);
			// Only tables listed in the TableName enum are dropped, using each constant's
			// toString() as the table name. A table created in onCreate without a TableName entry
			// is left in place, and whether the later CREATE for it succeeds depends on that
			// statement's text.
			for (AdxSqliteConstants.TableName tableName : AdxSqliteConstants.TableName.values()) {
				db.execSQL("DROP TABLE IF EXISTS " + tableName.toString());
			}
			// Recreates the schema on the same database inside the upgrade transaction, so a
			// failure in onCreate rolls back the drops as well and the version stays unchanged.
			onCreate(db);
		}
	}

}
