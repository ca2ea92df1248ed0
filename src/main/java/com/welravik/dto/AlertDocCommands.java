package com.welravik.dto;

/**
 * Holds the alert commands sent to create or update document alerts.
 */
public class AlertDocCommands {

	/**
	 * No default; null until set.
	 */
	private DocAlertCommands docAlertCommands;

	public DocAlertCommands getDocAlertCommands() {
		return docAlertCommands;
	}

	public void setDocAlertCommands(DocAlertCommands docAlertCommands) {
		this.docAlertCommands = docAlertCommands;
	}
}
