/*
 * Wraps an alertsByTypeQuery built from a user name, an alert type and a query id. Jackson
 * serializes it under that key, skips it if null, and merges the additionalProperties entries in
 * at the top level.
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
	"alertsByTypeQuery"
})
public class RequestFindAlertByTypeQuery {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("alertsByTypeQuery")
	private AlertsByTypeQuery alertsByTypeQuery = new AlertsByTypeQuery();

	// The caller chooses the query id here, unlike the template-query requests in this package
	// that fix it; all three strings are stored without validation.
	public RequestFindAlertByTypeQuery(String userName, String alertType, String queryId) {
		alertsByTypeQuery.setUserName(userName);
		alertsByTypeQuery.setAlertType(alertType);
		alertsByTypeQuery.setQueryId(queryId);
	}

	@JsonProperty("alertsByTypeQuery")
	public AlertsByTypeQuery getAlertsByTypeQuery() {
		return alertsByTypeQuery;
	}

	@JsonProperty("alertsByTypeQuery")
	public void setAlertsByTypeQuery(AlertsByTypeQuery alertsByTypeQuery) {
		this.alertsByTypeQuery = alertsByTypeQuery;
	}

	// Returns the map held by this object, so entries a caller adds to it also appear in the
	// serialized JSON.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
