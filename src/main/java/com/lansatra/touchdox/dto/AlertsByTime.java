/*
 * Write-only JSON query of five strings: a query id, the user, a year, a month and a frequency.
 * Year and month are strings, so the caller chooses their format, and nothing here checks their
 * range.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Alerts of a user in a month of a year.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlertsByTime {

	@JsonProperty("queryId")
	private String queryId;
	@JsonProperty("userName")
	private String userName;
	@JsonProperty("year")
	private String year;
	@JsonProperty("month")
	private String month;
	@JsonProperty("frequency")
	private String frequency;

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
}
