/*
 * Carries an alertsByTime query. The user name, year, month, frequency and query id all pass to
 * AlertsByTime as strings, and Jackson writes that object under the alertsByTime key, with any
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
	"alertsByTime"
})
public class RequestFindAlertByTime {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("alertsByTime")
	private AlertsByTime alertsByTime = new AlertsByTime();

	// Values are copied across as given with no parsing or checks, so the format of year, month
	// and frequency is whatever the caller sends; null arguments are stored as null.
	public RequestFindAlertByTime(String userName, String year, String month, String frequency, String queryId) {
		alertsByTime.setUserName(userName);
		alertsByTime.setYear(year);
		alertsByTime.setMonth(month);
		alertsByTime.setFrequency(frequency);
		alertsByTime.setQueryId(queryId);
	}

	@JsonProperty("alertsByTime")
	public AlertsByTime getAlertsByTime() {
		return alertsByTime;
	}

	@JsonProperty("alertsByTime")
	public void setAlertsByTime(AlertsByTime alertsByTime) {
		this.alertsByTime = alertsByTime;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Called by Jackson for unrecognized keys; a later duplicate key overwrites the earlier value.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
