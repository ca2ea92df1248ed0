/*
 * Builds an event log query: all six filters, including the result bounds and the day count, go as
 * strings straight into one EventLogQuery.
 */
package com.welravik.dto;

public class RequestGetEventLogsFor {

	private EventLogQuery eventLogQuery;

	/**
	 * Parameter order is action type, max, min, days, query id, user id; since all are Strings,
	 * swapping max and min still compiles.
	 */
	public RequestGetEventLogsFor(String actiontype, String maxresult,
			String minresult, String noofdays, String queryid, String userid) {

		eventLogQuery = new EventLogQuery();

		eventLogQuery.setActionType(actiontype);

		eventLogQuery.setMaxResult(maxresult);

		eventLogQuery.setMinResult(minresult);

		eventLogQuery.setNoOfDays(noofdays);

		eventLogQuery.setQueryId(queryid);

		eventLogQuery.setUserId(userid);
	}

	public EventLogQuery getEventLogQuery() {
		return eventLogQuery;
	}

	public void setEventLogQuery(EventLogQuery eventLogQuery) {
		this.eventLogQuery = eventLogQuery;
	}

	
}
