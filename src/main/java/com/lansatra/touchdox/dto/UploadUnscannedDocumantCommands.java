/*
 * Request describing a document that has no file content. Only a user name, a file name and two
 * ids go into the JSON, and unset fields are omitted under NON_NULL.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A paper document recorded without a scan: its name, folder and location.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UploadUnscannedDocumantCommands {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("fileName")
	private String fileName;
	/**
	 * Both ids are plain strings; no file bytes are part of this object.
	 */
	@JsonProperty("containerId")
	private String containerId;
	@JsonProperty("coordinateId")
	private String coordinateId;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	public void setCoordinateId(String coordinateId) {
		this.coordinateId = coordinateId;
	}
}
