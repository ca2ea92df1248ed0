/*
 * Implements the data-manager interface for online use, giving callers the network-backed helper
 * for each data area. Each supported getter fetches its helper through that helper's static
 * getInstance with the stored context, so nothing is cached in this class. Six getters return
 * null: auto-dox, registered auto-dox, deleted documents, messages, the SQLite events log and
 * local documents. Callers that can reach this manager must null-check those results before use.
 */
package com.lansatra.welravik.datamanager.network;

import android.content.Context;

import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAutoDoxHelper;
import com.lansatra.welravik.datamanager.IClipMappingHelper;
import com.lansatra.welravik.datamanager.IClipsHelper;
import com.lansatra.welravik.datamanager.IDeletedDocumentHelper;
import com.lansatra.welravik.datamanager.ILocalDocumentHelper;
import com.lansatra.welravik.datamanager.IMessageHelper;
import com.lansatra.welravik.datamanager.IMyDoxHelper;
import com.lansatra.welravik.datamanager.IRegisteredAutoDoxHelper;
import com.lansatra.welravik.datamanager.network.helpers.AlertNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.ClipMappingNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.ClipsNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.DocumentNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.EventLogNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.FolderNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.LocationNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.LoginNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.MyDoxNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.PricingPlanNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.UserNetworkHelper;
import com.lansatra.welravik.datamanager.network.helpers.UserProfileNetworkHelper;
import com.lansatra.welravik.datamanager.sqlite.IEventsLogHelper;

/**
 * This is the DataManager implementation backed by the network helpers
 */
public class AdxNetworkDataManager implements IAdxDataManager {
	/**
	 * Passed into every getInstance call, so it must be set before any getter is used.
	 */
	Context context;

	public AdxNetworkDataManager(Context context) {
		this.context = context;
	}

	@Override
	public UserNetworkHelper getUserHelper() {
		// Several getters declare the concrete network helper type instead of the interface, which
		// Java allows as a covariant return.
		return UserNetworkHelper.getInstance(context);
	}

	@Override
	public IAutoDoxHelper getAutoDoxHelper() {
		// Returns null; callers must check before using the auto-dox helper.
		return null;
	}

	@Override
	public FolderNetworkHelper getFolderHelper() {
		return FolderNetworkHelper.getInstance(context);
	}

	@Override
	public DocumentNetworkHelper getDocumentHelper() {
		return DocumentNetworkHelper.getInstance(context);
	}

	@Override
	public IRegisteredAutoDoxHelper getRegisteredAutoDoxHelper() {
		return null;
	}

	@Override
	public IDeletedDocumentHelper getDeletedDocumentHelper() {
		return null;
	}

	@Override
	public LocationNetworkHelper getLocationHelper() {
		return LocationNetworkHelper.getInstance(context);
	}

	@Override
	public PricingPlanNetworkHelper getPricingPlanHelper() {
		return PricingPlanNetworkHelper.getInstance(context);
	}


	@Override
	public IMessageHelper getMessageHelper() {
		return null;
	}

	@Override
	public LoginNetworkHelper getLoginHelper() {
		return LoginNetworkHelper.getInstance(context);
	}

	@Override
	public UserProfileNetworkHelper getUserProfileHelper() {
		return UserProfileNetworkHelper.getInstance(context);
	}

	@Override
	public IEventsLogHelper getEventsLogHelper() {
		// The SQLite events-log helper is null here, while the differently named getEventLogHelper
		// below returns a network helper.
		return null;
	}

	@Override
	public EventLogNetworkHelper getEventLogHelper() {
		return EventLogNetworkHelper.getInstance(context);
	}

	@Override
	public IMyDoxHelper getMyDoxHelper() {
		// Here, and for the clip getters, the network helper is returned under its interface type.
		return MyDoxNetworkHelper.getInstance(context);
	}

	@Override
	public IClipMappingHelper getClipMappingHelper() {
		return ClipMappingNetworkHelper.getInstance(context);
	}

	@Override
	public IClipsHelper getClipsHelper() {
		return ClipsNetworkHelper.getInstance(context);
	}

	@Override
	public AlertNetworkHelper getAlertHelper() {
		return AlertNetworkHelper.getInstance(context);
	}

	@Override
	public ILocalDocumentHelper getLocalDocumentHelper() {
		// Returns null, so local-document operations have no helper in network mode.
		return null;
	}
}
