/*
 * Builds an alerts query filtered by type, setting username, alert type and query id on one
 * AlertsByTypeQuery.
 */
package com.welravik.dto;

public class RequestFindAlertByTypeQuery {
	

	private AlertsByTypeQuery alertsByTypeQuery;
	
	public RequestFindAlertByTypeQuery(String username, String type, String queryid) 
	{
		alertsByTypeQuery = new AlertsByTypeQuery();
		
		alertsByTypeQuery.setUserName(username);
		
		// type is passed through as text, and nothing here limits it to known values.
		alertsByTypeQuery.setAlertType(type);
		
		alertsByTypeQuery.setQueryId(queryid);
		
	}

	public AlertsByTypeQuery getAlertsByTypeQuery() {
		return alertsByTypeQuery;
	}

	public void setAlertsByTypeQuery(AlertsByTypeQuery alertsByTypeQuery) {
		this.alertsByTypeQuery = alertsByTypeQuery;
	}

	
}
