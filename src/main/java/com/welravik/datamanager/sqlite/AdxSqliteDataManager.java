/*
 * Supplies the SQLite-backed helper for each data area and keeps a per-table dirty flag in private
 * shared preferences. Every getter forwards the context given at construction to the helper
 * class's static getInstance, so the manager holds no state beyond that context and returns
 * whatever each helper's factory hands out. The two static methods stand apart from any instance:
 * setDirty stores a boolean under the table name's string form and isDirty reads it back, giving
 * false for a table that was never marked.
 */
package com.welravik.datamanager.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import com.welravik.datamanager.IAdxDataManager;
import com.welravik.datamanager.IClipMappingHelper;
import com.welravik.datamanager.IClipsHelper;
import com.welravik.datamanager.IMyDoxHelper;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.welravik.datamanager.sqlite.helpers.EventsLogDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MessageDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.welravik.datamanager.sqlite.helpers.RegisteredAutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.ThumNail;
import com.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;
import com.lansatra.welravik.R;

public class AdxSqliteDataManager implements IAdxDataManager {

	/**
	 * Passed to every helper factory; for helpers such as AutoDoxDBHelper, whose factory keeps the
	 * first instance it builds, only the context from the first call is retained.
	 */
	Context context;
	
	public AdxSqliteDataManager(Context context) {
		this.context = context;
	}
	
	@Override
	public UserDBHelper getUserHelper() {
		return UserDBHelper.getInstance(context);
	}

	@Override
	public DeletedDocumnetDBHelper getDeletedDocumentHelper() {
		return DeletedDocumnetDBHelper.getInstance(context);
	}

	@Override
	public UserProfileDBHelper getUserProfileHelper() {
		return UserProfileDBHelper.getInstance(context);
	}
	
	@Override
	public AutoDoxDBHelper getAutoDoxHelper() {
		return AutoDoxDBHelper.getInstance(context);
	}

	@Override
	public AlertDBHelper getAlertHelper() {
		return AlertDBHelper.getInstance(context);
	}
	
	@Override
	public ContainerDBHelper getFolderHelper() {
		return ContainerDBHelper.getInstance(context);
	}

	@Override
	public DocumentDBHelper getDocumentHelper() {
		return DocumentDBHelper.getInstance(context);
	}
	
	@Override
	public DocumentDBHelperForLocalOnly getLocalDocumentHelper() {
		return DocumentDBHelperForLocalOnly.getInstance(context);
	}

	/**
	 * @return the registered AutoDox helper instance
	 */
	@Override
	public RegisteredAutoDoxDBHelper getRegisteredAutoDoxHelper() {
		return RegisteredAutoDoxDBHelper.getInstance(context);
	}
	
	/**
	 * @return the Thumbnail Helper instance
	 */
	public ThumNail getThumNail() {
		return ThumNail.getInstance(context);
	}

	@Override
	public LocationDBHelper getLocationHelper() {
		return LocationDBHelper.getInstance(context);
	}
	
	@Override
	public PricingPlanDBHelper getPricingPlanHelper() {
		return PricingPlanDBHelper.getInstance(context);
	}
	
	@Override
	public LoginDBHelper getLoginHelper() {
		return LoginDBHelper.getInstance(context);
	}
    
	@Override
	public EventLogDBHelper getEventLogHelper() {
		return EventLogDBHelper.getInstance(context);
	}
    
	@Override
	public EventsLogDBHelper getEventsLogHelper() {
		return EventsLogDBHelper.getInstance(context);
	}

	@Override
	public MessageDBHelper getMessageHelper() {
		return MessageDBHelper.getInstance(context);
	}
	
    /**
     * Unlike most getters here, this one is typed as the IMyDoxHelper interface, so callers see
     * only that interface's methods without a cast.
     */
    @Override
    public IMyDoxHelper getMyDoxHelper() {
        return MyDoxDBHelper.getInstance(context);
    }
    
    
    @Override
    public IClipMappingHelper getClipMappingHelper() {
        return ClipMappingDBHelper.getInstance(context);
    }
    @Override
    public IClipsHelper getClipsHelper() {
        return ClipsDBHelper.getInstance(context);
    }
    
    /**
     * Needs a non-null context, unlike setDirty; the key is tableName.toString(), so the flag
     * written by setDirty for a table is the one read here, and an unset key reads as false.
     */
    public static boolean isDirty(Context context, AdxSqliteConstants.TableName tableName){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_preference), Context.MODE_PRIVATE);
        return sharedPref.getBoolean(tableName.toString(), false);
    }
    
    public static void setDirty(Context context, AdxSqliteConstants.TableName tableName, boolean dirty){
        // A null context makes the call a silent no-op and leaves the stored flag unchanged.
        if(context != null){
            SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_preference), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(tableName.toString(), dirty);
            // commit writes synchronously on the calling thread, so the flag is stored before
            // setDirty returns.
            editor.commit();
        }
    }
}
