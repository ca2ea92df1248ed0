/*
 * Holds only a list of AlertDto_ entries, which stays null until set.
 */
package com.welravik.dto;

import java.util.List;

/**
 * Alert reply: the alerts found.
 */
public class AlertServerResponse {

	private List<AlertDto_> data;

	public List<AlertDto_> getData() {
		return data;
	}

	public void setData(List<AlertDto_> data) {
		this.data = data;
	}
}
