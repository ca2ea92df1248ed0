/*
 * Names the local tables and content paths and gives each path a number. TableName turns each
 * table into a string through toString(). Most of those strings are reused from the QUERY_* path
 * constants, and AdxSqliteDataManager uses them as keys for per-table dirty flags. Each path that
 * has a "/#" form for a single row is paired with two QUERY_CODE_* numbers: one for the whole
 * table and one for a single row. The enum, the paths and the codes are separate lists. Adding a
 * table means keeping all three in step by hand.
 */
package com.lansatra.welravik.datamanager.sqlite;

/**
 * Class is used for constants used for SQlite
 */
public class AdxSqliteConstants {

    /**
     * Enum defining table names
     */
    public enum TableName {

        /**
         * The enum can use QUERY_ALERTS and the other outer constants before they are declared
         * because they are compile-time constant strings. The enum therefore holds their literal
         * values, never null. ALERT's string "alerts" is the key that AdxSqliteDataManager.isDirty
         * and setDirty use for this table. Changing a path string therefore changes that key, and
         * any flag stored under the old key is no longer read.
         */
        ALERT(QUERY_ALERTS),
        PRICING_PLAN(QUERY_PRICING_PLAN),
        LOGIN(QUERY_LOGIN),
        LOCATION(QUERY_LOCATION),
        /**
         * CONTAINER takes a literal instead of a path constant, so its key is "container", not
         * QUERY_CONTAINER's "folder". SHARE_DOX_CONTAINER likewise gives "share_dox_container",
         * not QUERY_SHARE_DOX_CONTAINER's "sharedox_folder".
         */
        CONTAINER("container"),
        SHARE_DOX_CONTAINER("share_dox_container"),
        UNCATEGORIZED_BIN(QUERY_UNCATEGORIZED_BIN),
        /**
         * EVENT_LOG and EVENT_LOGS map to "eventlog" and "eventlogs". Their keys differ only by
         * the trailing s, so the two must not be swapped.
         */
        EVENT_LOG(QUERY_EVENTLOG),
        EVENT_LOGS(QUERY_EVENTLOGS),
        MESSAGE(QUERY_MESSAGE),

        DOCUMENT(QUERY_DOCUMENT),

        SEARCH_DOCUMENT(QUERY_SEARCH_DOCUMENT),

        UPLOAD_CONTAINER(QUERY_UPLOAD_CONTAINER),

        LOCAL_DOCUMENT(QUERY_LOCAL_DOCUMENT),
        DELETED_DOCUMENT(QUERY_DELETED_DOCUMENT),

        CLIP_MAPPING(QUERY_CLIP_MAPPING),
        CLIPS(QUERY_CLIPS),

        TAG(QUERY_TAG),
        USER(QUERY_USER),
        THUMB(QUERY_THUMB),

        AUTODOX(QUERY_AUTODOX),
        AUTODOX_REGISTERED(QUERY_AUTODOX_REGISTERED),

        PROFILE(QUERY_PROFILE),

        /**
         * From here to the end of the enum, values come from the table paths declared after
         * QUERY_DIRTY_DOCUMENT. Those paths have no "/#" single-row form and no QUERY_CODE_*
         * number in this class.
         */
        DIRTY_DOCUMENT(QUERY_DIRTY_DOCUMENT),
        SHARE_ROOM(QUERY_SHARE_ROOM),
        SHARED_DOCUMENT(QUERY_SHARED_DOCUMENT),
        SHARED_LIST(QUERY_SHARED_LIST),
        SHARED_LIST_MAPPING(QUERY_SHARED_LIST_MAPPING),
        SHARE_DOX_MEMBER(QUERY_SHARE_DOX_MEMBER),
        NOTES(QUERY_NOTES),
        TEMP_SHARE_CONTAIENR(QUERY_TEMP_SHARE_CONTAINER),
        DELEGATE_USER(QUERY_DELEGATE_USER),
        NOMINEE_CONTAINER(QUERY_NOMINEE),
        NOMINEE_PERMISSION_CONTAINER(QUERY_NOMINEE_PERMISSION),
        ASSOCIATE_OBJECT(QUERY_ASSOCIATE_OBJECT);

        /**
         * Set only by the constructor and never reassigned, so each constant keeps the string it
         * was declared with.
         */
        private String value;

        /**
         * Constructor
         */
        TableName(String value) {
            this.value = value;
        }

        /**
         * @see Enum#toString()
         */
        @Override
        public String toString() {
            // Returns the path string, not the Java identifier: ALERT gives "alerts", while name()
            // would give "ALERT". Code that stores or compares keys must use the same one of the
            // two every time.
            return value;
        }
    }

    /**
     * Query paths, each with a matching "/#" path for a single row
     */
    public static final String QUERY_USER = "user";

    /**
     * Each "_ID" path is its base path with "/#" appended, for example "user/#". It stays a
     * constant expression, just like its base.
     */
    public static final String QUERY_USER_ID = QUERY_USER + "/#";

    public static final String QUERY_PRICING_PLAN = "pricingPlan";

    public static final String QUERY_PRICING_PLAN_ID = QUERY_PRICING_PLAN + "/#";

    public static final String QUERY_THUMB = "thubmNail";

    public static final String QUERY_THUMB_ID = QUERY_THUMB + "/#";

    public static final String QUERY_LOCATION = "location";

    public static final String QUERY_LOCATION_ID = QUERY_LOCATION + "/#";

    public static final String QUERY_CONTAINER = "folder";

    public static final String QUERY_CONTAINER_ID = QUERY_CONTAINER + "/#";

    public static final String QUERY_DELETED_DOCUMENT = "deleted_document";

    public static final String QUERY_DELETED_DOCUMENT_ID = QUERY_DELETED_DOCUMENT + "/#";

    public static final String QUERY_UNCATEGORIZED_BIN = "uncategorized_bin";

    public static final String QUERY_UNCATEGORIZED_BIN_ID = QUERY_UNCATEGORIZED_BIN + "/#";

    public static final String QUERY_SHARE_DOX_CONTAINER = "sharedox_folder";

    public static final String QUERY_SHARE_DOX_CONTAINER_ID = QUERY_SHARE_DOX_CONTAINER + "/#";

    public static final String QUERY_UPLOAD_CONTAINER = "upload_container";

    public static final String QUERY_UPLOAD_CONTAINER_ID = QUERY_UPLOAD_CONTAINER + "/#";

    public static final String QUERY_LOCAL_DOCUMENT = "local_document";

    public static final String QUERY_LOCAL_DOCUMENT_ID = QUERY_LOCAL_DOCUMENT + "/#";

    public static final String QUERY_SEARCH_DOCUMENT = "search_document";

    public static final String QUERY_SEARCH_DOCUMENT_ID = QUERY_SEARCH_DOCUMENT + "/#";

    public static final String QUERY_DOCUMENT = "document";

    public static final String QUERY_DOCUMENT_ID = QUERY_DOCUMENT + "/#";

    public static final String QUERY_ALERTS = "alerts";

    public static final String QUERY_ALERTS_ID = QUERY_ALERTS + "/#";

    public static final String QUERY_LOGIN = "login";

    public static final String QUERY_LOGIN_ID = QUERY_LOGIN + "/#";

    public static final String QUERY_EVENTLOG = "eventlog";

    public static final String QUERY_EVENTLOG_ID = QUERY_EVENTLOG + "/#";

    public static final String QUERY_MESSAGE = "message";

    public static final String QUERY_MESSAGE_ID = QUERY_MESSAGE + "/#";

    public static final String QUERY_EVENTLOGS = "eventlogs";

    public static final String QUERY_EVENTLOGS_ID = QUERY_EVENTLOGS + "/#";

    public static final String QUERY_CLIP_MAPPING = "clip_mapping";

    public static final String QUERY_CLIP_MAPPING_ID = QUERY_CLIP_MAPPING + "/#";

    public static final String QUERY_CLIPS = "clips";

    public static final String QUERY_CLIPS_ID = QUERY_CLIPS + "/#";

    public static final String QUERY_TAG = "tag";

    public static final String QUERY_TAG_ID = QUERY_TAG + "/#";

    public static final String QUERY_AUTODOX = "autoDox";

    public static final String QUERY_AUTODOX_ID = QUERY_AUTODOX + "/#";

    public static final String QUERY_AUTODOX_REGISTERED = "autoDox_registered";

    public static final String QUERY_AUTODOX_REGISTERED_ID = QUERY_AUTODOX_REGISTERED + "/#";

    public static final String QUERY_PROFILE = "userProfile";

    public static final String QUERY_PROFILE_ID = QUERY_PROFILE + "/#";

    /**
     * Tables of the shared rooms, notes, nominees, reminders and pending shares. Their query codes
     * are the pairs from 95 to 118, kept in AdxSqliteContentProvider.
     */
    public static final String QUERY_DIRTY_DOCUMENT = "dirty_document";

    /**
     * Several of these path strings differ from their constant names, for example
     * QUERY_SHARED_DOCUMENT is "cr_document_container" and QUERY_NOTES is "note_map". Look up the
     * string, not the name, when matching a stored key.
     */
    public static final String QUERY_SHARE_ROOM = "share_room";

    public static final String QUERY_SHARED_DOCUMENT = "cr_document_container";

    public static final String QUERY_SHARED_LIST = "cr_list_container";

    public static final String QUERY_SHARED_LIST_MAPPING = "cr_list_mapping";

    public static final String QUERY_SHARE_DOX_MEMBER = "cr_member_container";

    public static final String QUERY_NOTES = "note_map";

    public static final String QUERY_TEMP_SHARE_CONTAINER = "temp_share_container";

    public static final String QUERY_DELEGATE_USER = "delegate_user";

    public static final String QUERY_NOMINEE = "nominee";

    public static final String QUERY_NOMINEE_PERMISSION = "nominee_permission";

    public static final String QUERY_ASSOCIATE_OBJECT = "associate_object";

    /**
     * Query codes matching the query paths above
     */
    public static final int QUERY_CODE_USER = 1;

    /**
     * Codes come in pairs. A table's code is odd and its single-row code is the next even number,
     * for example QUERY_CODE_DOCUMENT 7 and QUERY_CODE_DOCUMENT_ID 8.
     */
    public static final int QUERY_CODE_USER_ID = 2;

    public static final int QUERY_CODE_ALERTS = 3;

    public static final int QUERY_CODE_ALERTS_ID = 4;

    /**
     * The numbers follow neither the order of the path constants nor the order of the enum.
     * CONTAINER has 5 and 6, but LOCATION, declared before it, has 11 and 12. Find a code by its
     * name, not by its position.
     */
    public static final int QUERY_CODE_CONTAINER = 5;

    public static final int QUERY_CODE_CONTAINER_ID = 6;

    public static final int QUERY_CODE_DOCUMENT = 7;

    public static final int QUERY_CODE_DOCUMENT_ID = 8;

    public static final int QUERY_CODE_CLIP_MAPPING = 9;

    public static final int QUERY_CODE_CLIP_MAPPING_ID = 10;

    public static final int QUERY_CODE_LOCATION = 11;

    public static final int QUERY_CODE_LOCATION_ID = 12;

    public static final int QUERY_CODE_PRICING_PLAN = 13;

    public static final int QUERY_CODE_PRICING_PLAN_ID = 14;

    public static final int QUERY_CODE_LOGIN = 15;

    public static final int QUERY_CODE_LOGIN_ID = 16;

    public static final int QUERY_CODE_EVENTLOG = 17;

    public static final int QUERY_CODE_EVENTLOG_ID = 18;

    public static final int QUERY_CODE_UNCATEGORIZED_BIN = 19;

    public static final int QUERY_CODE_UNCATEGORIZED_BIN_ID = 20;

    public static final int QUERY_CODE_TAG = 21;

    public static final int QUERY_CODE_TAG_ID = 22;

    public static final int QUERY_CODE_CLIPS = 23;

    public static final int QUERY_CODE_CLIPS_ID = 24;

    public static final int QUERY_CODE_THUMB = 25;

    public static final int QUERY_CODE_THUMB_ID = 26;

    public static final int QUERY_CODE_PROFILE = 27;

    public static final int QUERY_CODE_PROFILE_ID = 28;

    public static final int QUERY_CODE_AUTODOX = 29;

    public static final int QUERY_CODE_AUTODOX_ID = 30;

    public static final int QUERY_CODE_AUTODOX_REGISTERED = 31;

    public static final int QUERY_CODE_AUTODOX_REGISTERED_ID = 32;

    public static final int QUERY_CODE_DELETED_DOCUMENT = 33;

    public static final int QUERY_CODE_DELETED_DOCUMENT_ID = 34;

    public static final int QUERY_CODE_MESSAGE = 35;

    public static final int QUERY_CODE_MESSAGE_ID = 36;

    public static final int QUERY_CODE_EVENTLOGS = 37;

    public static final int QUERY_CODE_EVENTLOGS_ID = 38;

    public static final int QUERY_CODE_LOCAL_DOCUMENT = 39;

    public static final int QUERY_CODE_LOCAL_DOCUMENT_ID = 40;

    public static final int QUERY_CODE_SHARE_DOX_CONTAINER = 41;

    public static final int QUERY_CODE_SHARE_DOX_CONTAINER_ID = 42;

    public static final int QUERY_CODE_UPLOAD_CONTAINER = 43;

    public static final int QUERY_CODE_UPLOAD_CONTAINER_ID = 44;

    public static final int QUERY_CODE_SEARCH_DOCUMENT = 45;

    /**
     * 46 is the highest code in this class. A new pair needs two numbers not already in use,
     * including the range the comment on the table paths points to.
     */
    public static final int QUERY_CODE_SEARCH_DOCUMENT_ID = 46;

}
