/*
 * Builds a link generation request for one physical document. It sends the username, recipient
 * email and document uid, plus a password and message only when supplied.
 */
package com.welravik.dto;

public class RequestGenerateOTSLink {

	private GenerateLinkCommand generateLinkCommand;

	public RequestGenerateOTSLink(String username, String emailid,
			String pdocuuid, String password, String msg) {

		generateLinkCommand = new GenerateLinkCommand();

		generateLinkCommand.setUserName(username);
		generateLinkCommand.setEmailId(emailid);
		generateLinkCommand.setPhysicalDocumentUid(pdocuuid);
		// Null or empty strings skip the setter, so "" leaves the password unset rather than set
		// to empty.
		if (password != null && password.length() > 0) {
			generateLinkCommand.setPassword(password);
		}
		if (msg != null && msg.length() > 0) {
			generateLinkCommand.setSenderMessage(msg);
		}

	}

	public GenerateLinkCommand getGenerateLinkCommand() {
		return generateLinkCommand;
	}

	public void setGenerateLinkCommand(GenerateLinkCommand generateLinkCommand) {
		this.generateLinkCommand = generateLinkCommand;
	}

}
