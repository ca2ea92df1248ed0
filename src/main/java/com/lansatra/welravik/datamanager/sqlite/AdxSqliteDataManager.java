/*
 * Hands out helper objects, one per table, and keeps per-table dirty flags. Each getter asks the
 * helper class's own getInstance with the context stored at construction. The static isDirty and
 * setDirty need no instance. They read and write booleans in the app's private SharedPreferences
 * file, keyed by AdxSqliteConstants.TableName.toString().
 */
package com.lansatra.welravik.datamanager.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IClipMappingHelper;
import com.lansatra.welravik.datamanager.IClipsHelper;
import com.lansatra.welravik.datamanager.IMyDoxHelper;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventsLogDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MessageDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.RegisteredAutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;

/**
 * Default implementation of SQL data manager.
 */
public class AdxSqliteDataManager implements IAdxDataManager {

    /**
     * The constructor stores this context without a null check, and every getter passes it on to a
     * getInstance call.
     */
    Context context;

    /**
     * Constructor initializing the data manager instance with context.
     *
     * @param context
     */
    public AdxSqliteDataManager(Context context) {
        this.context = context;
    }

    @Override
    public UserDBHelper getUserHelper() {
        // No helper is cached here: getInstance runs on every call. Whether the same helper object
        // comes back each time is decided by getInstance.
        return UserDBHelper.getInstance(this.context);
    }

    @Override
    public DeletedDocumnetDBHelper getDeletedDocumentHelper() {
        return DeletedDocumnetDBHelper.getInstance(this.context);
    }

    @Override
    public UserProfileDBHelper getUserProfileHelper() {
        return UserProfileDBHelper.getInstance(this.context);
    }

    @Override
    public AutoDoxDBHelper getAutoDoxHelper() {
        return AutoDoxDBHelper.getInstance(this.context);
    }

    @Override
    public AlertDBHelper getAlertHelper() {
        return AlertDBHelper.getInstance(this.context);
    }

    @Override
    public ContainerDBHelper getFolderHelper() {
        return ContainerDBHelper.getInstance(this.context);
    }

    @Override
    public DocumentDBHelper getDocumentHelper() {
        return DocumentDBHelper.getInstance(this.context);
    }

    @Override
    public DocumentDBHelperForLocalOnly getLocalDocumentHelper() {
        return DocumentDBHelperForLocalOnly.getInstance(this.context);
    }

    @Override
    public RegisteredAutoDoxDBHelper getRegisteredAutoDoxHelper() {
        return RegisteredAutoDoxDBHelper.getInstance(this.context);
    }

    public ThumNail getThumNail() {
        return ThumNail.getInstance(this.context);
    }

    @Override
    public LocationDBHelper getLocationHelper() {
        return LocationDBHelper.getInstance(this.context);
    }

    @Override
    public PricingPlanDBHelper getPricingPlanHelper() {
        return PricingPlanDBHelper.getInstance(this.context);
    }

    @Override
    public LoginDBHelper getLoginHelper() {
        return LoginDBHelper.getInstance(this.context);
    }

    @Override
    public EventLogDBHelper getEventLogHelper() {
        return EventLogDBHelper.getInstance(this.context);
    }

    @Override
    public EventsLogDBHelper getEventsLogHelper() {
        return EventsLogDBHelper.getInstance(this.context);
    }

    @Override
    public MessageDBHelper getMessageHelper() {
        return MessageDBHelper.getInstance(this.context);
    }

    @Override
    public IMyDoxHelper getMyDoxHelper() {
        // Returns the IMyDoxHelper interface rather than the concrete class, so callers see only
        // that interface's methods. getClipMappingHelper and getClipsHelper below work the same
        // way.
        return MyDoxDBHelper.getInstance(this.context);
    }

    @Override
    public IClipMappingHelper getClipMappingHelper() {
        return ClipMappingDBHelper.getInstance(this.context);
    }

    @Override
    public IClipsHelper getClipsHelper() {
        return ClipsDBHelper.getInstance(this.context);
    }

    /**
     * Checks if given value of SQLite table is dirty
     *
     * @param context
     * @param tableName
     * @return True if table is dirty else false
     */
    public static boolean isDirty(final Context context,
                                  final AdxSqliteConstants.TableName tableName) {
        // The file name comes from R.string.shared_preference, as in setDirty, so the two methods
        // read and write the same flags. The context must be non-null here.
        final SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.shared_preference),
                Context.MODE_PRIVATE);

        // A table whose flag was never set reads as clean because of the false default. For
        // example, ALERT looks up the key "alerts".
        final boolean isDirty = preferences.getBoolean(tableName.toString(), false);
        return isDirty;
    }

    /**
     * Sets the status of dirty property for the given table.
     *
     * @param context
     * @param tableName
     * @param isDirty
     */
    public static void setDirty(final Context context,
                                final AdxSqliteConstants.TableName tableName, final boolean isDirty) {
        // With a null context nothing is written, so the stored flag keeps its previous value.
        if (context != null) {
            final SharedPreferences preferences = context.getSharedPreferences(
                    context.getString(R.string.shared_preference),
                    Context.MODE_PRIVATE);

            final SharedPreferences.Editor edt = preferences.edit();
            edt.putBoolean(tableName.toString(), isDirty);
            // commit() writes the file on the calling thread before it returns. Its boolean
            // success result is not checked.
            edt.commit();
        }
    }
}
