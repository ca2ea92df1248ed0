/*
 * Carries an eventLogQuery built from six strings: action type, maximum and minimum result, number
 * of days, query id and user id. Jackson writes it under eventLogQuery, with any
 * additionalProperties entries beside it.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"eventLogQuery"
})
public class RequestGetEventLogsFor {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("eventLogQuery")
	private EventLogQuery eventLogQuery = new EventLogQuery();

	// Number-like values such as maxResult and noOfDays are taken as strings and passed through
	// without parsing. All six parameters are Strings, so a swapped pair still compiles, and only
	// the argument order decides which field gets which value.
	public RequestGetEventLogsFor(String actionType, String maxResult, String minResult, String noOfDays, String queryId, String userId) {
		eventLogQuery.setActionType(actionType);
		eventLogQuery.setMaxResult(maxResult);
		eventLogQuery.setMinResult(minResult);
		eventLogQuery.setNoOfDays(noOfDays);
		eventLogQuery.setQueryId(queryId);
		eventLogQuery.setUserId(userId);
	}

	@JsonProperty("eventLogQuery")
	public EventLogQuery getEventLogQuery() {
		return eventLogQuery;
	}

	@JsonProperty("eventLogQuery")
	public void setEventLogQuery(EventLogQuery eventLogQuery) {
		this.eventLogQuery = eventLogQuery;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
