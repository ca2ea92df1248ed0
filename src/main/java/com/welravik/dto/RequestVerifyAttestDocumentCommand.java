/*
 * Carries an AttestDocumentCommand holding a user name, security metadata, hash value and unique
 * id. The no-argument constructor leaves the command null until the setter is called.
 */
package com.welravik.dto;

public class RequestVerifyAttestDocumentCommand {

	private AttestDocumentCommand emailDocumentCommand;

	public RequestVerifyAttestDocumentCommand() {

		super();

	}

	public RequestVerifyAttestDocumentCommand(String userName,String securityMetaData, String hashValue, String uniqueId) {
		super();
		
		this.emailDocumentCommand = new AttestDocumentCommand();
		this.emailDocumentCommand.setUserName(userName);
		this.emailDocumentCommand.setSecurityMetadata(securityMetaData);
		// The uniqueId argument is stored as the physical document uid.
		this.emailDocumentCommand.setPhysicalDocumentUid(uniqueId);
		this.emailDocumentCommand.setHashValue(hashValue);

	}

	public void setEmailDocumentCommand(AttestDocumentCommand emailDocumentCommand) {
		this.emailDocumentCommand = emailDocumentCommand;
	}
	
	public AttestDocumentCommand getEmailDocumentCommand() {
		return emailDocumentCommand;
	}

}
