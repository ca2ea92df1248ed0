/*
 * Mutable bean that carries the string inputs of a document attestation request; nothing is
 * validated or defaulted, so any field that is never set stays null, and the hash value is stored
 * exactly as it is given.
 */
package com.welravik.dto;

public class AttestDocumentCommand {

	private String physicalDocumentUid;
	private String securityMetadata;
	private String hashValue;
	private String userName;

	public String getSecurityMetadata() {
		return securityMetadata;
	}

	public void setSecurityMetadata(String securityMetadata) {
		this.securityMetadata = securityMetadata;
	}

	public void setHashValue(String hashValue) {
		this.hashValue=hashValue;

	}

	public String getHashValue() {
		return this.hashValue;
	}

	public String getPhysicalDocumentUid() {
		return physicalDocumentUid;
	}

	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
