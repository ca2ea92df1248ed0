/*
 * Carries the inputs for one link-generation request as plain bean properties, with no validation,
 * defaults or logic between them. Every getter returns exactly what its matching setter last
 * stored, and any property never set stays null, or false for the flag.
 */
package com.welravik.dto;

public class GenerateLinkCommand {

    /**
     * Holds a single document uid; the array in physicalDocumentUids is a separate property, and
     * neither is derived from the other.
     */
    private String physicalDocumentUid;
	
	private String emailId;

	private String recepientNames;

	private String senderMessage;
	
	private String userName;
	
	private String password;
	
	private String sharedUserIds;
	
	private String businessName;
	
	private String businessDocumentId;
	
	/**
	 * The setter keeps the caller's array itself, so later changes to that array are seen through
	 * the getter.
	 */
	private String[] physicalDocumentUids;
	
	/**
	 * Under JavaBeans naming, the isPublic and setPublic pair exposes this as a property called
	 * public, not isPublic.
	 */
	private boolean isPublic;
	
	public String[] getPhysicalDocumentUids() {
		return physicalDocumentUids;
	}

	public void setPhysicalDocumentUids(String[] physicalDocumentUids) {
		this.physicalDocumentUids = physicalDocumentUids;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSenderMessage() {
		return senderMessage;
	}

	public void setSenderMessage(String senderMessage) {
		this.senderMessage = senderMessage;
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

	public void setSharedUserIds(String sharedUserIds) {
		this.sharedUserIds = sharedUserIds;
	}

	public String getSharedUserIds() {
		return sharedUserIds;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessDocumentId(String businessDocumentId) {
		this.businessDocumentId = businessDocumentId;
	}

	public String getBusinessDocumentId() {
		return businessDocumentId;
	}

	public void setRecepientNames(String recepientNames) {
		this.recepientNames = recepientNames;
	}

	public String getRecepientNames() {
		return recepientNames;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isPublic() {
		return isPublic;
	}
	
	
}
