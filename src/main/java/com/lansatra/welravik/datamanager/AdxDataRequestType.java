/*
 * Request modes that steer AdxDataManagerFactory's choice of source; OFFLINE_ONLY and BSD_ON_PAID
 * share the code 1002.
 */
package com.lansatra.welravik.datamanager;

public enum AdxDataRequestType {
	  BASED_ON_NETWORK_AVAILABILITY(9999), ONLINE_ONLY(1001), OFFLINE_ONLY(1002),BSD_ON_PAID(1002),NO_FIRST_TIME(1003);
	  private AdxDataRequestType (int value) {
		    this.value = value;
		  }

		  private int value;      
		  
}
