/*
 * Batches alert-creation commands. The list starts empty, and the getter returns it live so
 * callers can append directly.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CreateAlertCommand;
import java.util.ArrayList;
import java.util.List;

public class DocAlertCommands {
	private List<CreateAlertCommand> docAlertCommands=new ArrayList<CreateAlertCommand>();

	public List<CreateAlertCommand> getDocAlertCommands() {
		return docAlertCommands;
	}

	public void setDocAlertCommands(List<CreateAlertCommand> docAlertCommands) {
		this.docAlertCommands = docAlertCommands;
	}
}
