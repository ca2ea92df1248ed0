/*
 * Builds a paged event-log request for one user. Only setters exist, so Jackson writes the six
 * fields through their annotations and drops any that were never set.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Event logs of a user: of an action type, in the last days, paged.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventLogQuery {

	@JsonProperty("queryId")
	private String queryId;
	@JsonProperty("userId")
	private String userId;
	@JsonProperty("actionType")
	private String actionType;
	/**
	 * The day count and both result bounds are strings, so a value such as 30 travels as the JSON
	 * string "30" and is not range-checked here.
	 */
	@JsonProperty("noOfDays")
	private String noOfDays;
	@JsonProperty("minResult")
	private String minResult;
	@JsonProperty("maxResult")
	private String maxResult;

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setNoOfDays(String noOfDays) {
		this.noOfDays = noOfDays;
	}

	public void setMinResult(String minResult) {
		this.minResult = minResult;
	}

	public void setMaxResult(String maxResult) {
		this.maxResult = maxResult;
	}
}
