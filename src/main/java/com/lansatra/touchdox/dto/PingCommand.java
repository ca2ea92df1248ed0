/*
 * Holds one ping of a document between users: ids, sender and recipient, the document's uid, names
 * and content type, a date, container and bin ids, a coordinate id, clip names and a private
 * folder code. Some fields have getters and setters, the rest only setters. Jackson writes every
 * field through its annotation, but code can read back only those with getters. Null references
 * are omitted when writing, and pingId, the only primitive, is always written.
 */
package com.lansatra.touchdox.dto;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A document sent to another user (ping), as sent and as received.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PingCommand {

	/**
	 * id is a boxed Long and may be absent, while pingId is a primitive long. A command with
	 * neither set therefore carries only pingId, as 0.
	 */
	@JsonProperty("id")
	private Long id;
	@JsonProperty("userName")
	private String userName;
	@JsonProperty("senderName")
	private String senderName;
	@JsonProperty("recipientEmail")
	private String recipientEmail;
	@JsonProperty("pingId")
	private long pingId;
	@JsonProperty("physicalDocumentId")
	private Long physicalDocumentId;
	@JsonProperty("physicalDocumentUid")
	private String physicalDocumentUid;
	@JsonProperty("documentName")
	private String documentName;
	@JsonProperty("fileName")
	private String fileName;
	@JsonProperty("contentType")
	private String contentType;
	/**
	 * This is a java.util.Date, so its JSON form follows the mapper's date settings rather than
	 * anything in this class.
	 */
	@JsonProperty("pingDate")
	private Date pingDate;
	@JsonProperty("containerId")
	private Long containerId;
	/**
	 * The key is unCategorizedBinId with a capital C, unlike uncategorizedBinId in
	 * PermissionAssignmentDto, so each side must use the spelling shown.
	 */
	@JsonProperty("unCategorizedBinId")
	private Long unCategorizedBinId;
	@JsonProperty("coordinateId")
	private Long coordinateId;
	@JsonProperty("clipNames")
	private List<String> clipNames;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	public void setPingId(long pingId) {
		this.pingId = pingId;
	}

	public Long getPhysicalDocumentId() {
		return physicalDocumentId;
	}

	public void setPhysicalDocumentId(Long physicalDocumentId) {
		this.physicalDocumentId = physicalDocumentId;
	}

	public String getPhysicalDocumentUid() {
		return physicalDocumentUid;
	}

	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}

	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Date getPingDate() {
		return pingDate;
	}

	public void setPingDate(Date pingDate) {
		this.pingDate = pingDate;
	}

	public void setContainerId(Long containerId) {
		this.containerId = containerId;
	}

	public void setUnCategorizedBinId(Long unCategorizedBinId) {
		this.unCategorizedBinId = unCategorizedBinId;
	}

	public void setCoordinateId(Long coordinateId) {
		this.coordinateId = coordinateId;
	}

	public void setClipNames(List<String> clipNames) {
		this.clipNames = clipNames;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
