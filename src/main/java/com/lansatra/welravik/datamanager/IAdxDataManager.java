/*
 * A single entry point to every per-feature helper. AdxDataManagerFactory returns either a
 * network-backed or a SQLite-backed implementation, so callers fetch helpers the same way
 * whichever source was chosen. The two event-log accessors return different types, and the second
 * comes from the sqlite package.
 */
package com.lansatra.welravik.datamanager;

import com.lansatra.welravik.datamanager.sqlite.IEventsLogHelper;

public interface IAdxDataManager {
	IDocumentHelper getDocumentHelper();

	IAlertHelper getAlertHelper();

	ILoginHelper getLoginHelper();

	ILocalDocumentHelper getLocalDocumentHelper();

	IMyDoxHelper getMyDoxHelper();

	IClipsHelper getClipsHelper();

	IClipMappingHelper getClipMappingHelper();

	IUserHelper getUserHelper();
	
	IProfileUserHelper getUserProfileHelper();

	IPricingPlanHelper getPricingPlanHelper();

	IEventLogHelper getEventLogHelper();
	
	IEventsLogHelper getEventsLogHelper();
	
	IAutoDoxHelper getAutoDoxHelper(); 
	
	IRegisteredAutoDoxHelper getRegisteredAutoDoxHelper(); 
	
	ILocationHelper getLocationHelper(); 
	
	IContainerHelper getFolderHelper(); 
	
	IMessageHelper getMessageHelper(); 

	  IDeletedDocumentHelper getDeletedDocumentHelper();
}
