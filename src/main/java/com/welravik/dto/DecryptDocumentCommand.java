/*
 * Plain request holder for decrypting a document. It names the document, container or physical id,
 * the source, the user with password and private folder code, and room, nominee, ping and
 * delegated-alert ids. Every id is boxed, so an unset one reads as null rather than 0. Nothing
 * checks that fields are consistent.
 */
package com.welravik.dto;

public class DecryptDocumentCommand {
	private Long containerId;
	private Long documentId;
	/**
	 * Boxed Boolean, so it can be null. Unboxing the getter's result into a boolean then throws
	 * NullPointerException.
	 */
	private Boolean isUncategorisedBin;
	private String downloadDocumentSource;
	private String userName;
	private String password;
	private String privateFolderCode;
	private String physicalDocumentId;
	private Long commonRoomId;
	private String nomineePrimaryUserName;
	private Long pingId;
	private Long nomineeId;
	private Long delegatedAlertId;

    public Long getDelegatedAlertId() {
        return delegatedAlertId;
    }

    public void setDelegatedAlertId(Long delegatedAlertId) {
        this.delegatedAlertId = delegatedAlertId;
    }

    public Long getDocumentId() { return documentId; }

	public void setDocumentId(Long documentId) { this.documentId = documentId; }

	public String getNomineePrimaryUserName() { return nomineePrimaryUserName; }

	public void setNomineePrimaryUserName(String nomineePrimaryUserName) { this.nomineePrimaryUserName = nomineePrimaryUserName; }

	public Long getPingId() { return pingId; }

	public void setPingId(Long pingId) { this.pingId = pingId; }

	public Long getNomineeId() { return nomineeId; }

	public void setNomineeId(Long nomineeId) { this.nomineeId = nomineeId; }

	public Long getContainerId() {
		return containerId;
	}

	public void setContainerId(Long containerId) {
		this.containerId = containerId;
	}

	/**
	 * By JavaBeans naming these accessors expose a property called uncategorisedBin, not
	 * isUncategorisedBin.
	 */
	public Boolean getUncategorisedBin() {
		return isUncategorisedBin;
	}

	public void setUncategorisedBin(Boolean isUncategorisedBin) {
		this.isUncategorisedBin = isUncategorisedBin;
	}

	public String getDownloadDocumentSource() {
		return downloadDocumentSource;
	}

	public void setDownloadDocumentSource(String downloadDocumentSource) {
		this.downloadDocumentSource = downloadDocumentSource;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhysicalDocumentId() {
		return physicalDocumentId;
	}

	public void setPhysicalDocumentId(String physicalDocumentId) {
		this.physicalDocumentId = physicalDocumentId;
	}

	public String getPrivateFolderCode() {
		return privateFolderCode;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	public void setPassword(String password) {
		this.password =  password;
	}

    public String getPassword(){ return password; }
	/**
	 * Stored and returned as given, like the other ids, with null meaning not set.
	 */
	public void setCommonRoomId(Long commonRoomId){this.commonRoomId=commonRoomId;}
	public Long getCommonRoomId(){return this.commonRoomId;}
}
