/*
 * Write-only JSON payload carrying a user name with the old and new private folder codes as plain
 * strings. Nothing here compares the codes or checks their form, and an unset code is simply
 * omitted.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes the code of the user's private folder.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChangePrivateFolderCodeCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("oldPrivateFolderCode")
	private String oldPrivateFolderCode;
	@JsonProperty("newPrivateFolderCode")
	private String newPrivateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOldPrivateFolderCode(String oldPrivateFolderCode) {
		this.oldPrivateFolderCode = oldPrivateFolderCode;
	}

	public void setNewPrivateFolderCode(String newPrivateFolderCode) {
		this.newPrivateFolderCode = newPrivateFolderCode;
	}
}
