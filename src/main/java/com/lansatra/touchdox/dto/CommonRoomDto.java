/*
 * Read-and-write JSON model of a shared room, with a getter and a setter for each of its twelve
 * fields. Jackson builds it from JSON through the implicit no-arg constructor and the setters. It
 * writes the object back with NON_NULL, which drops null references but always writes id and
 * active. The three lists hold member, document and clip objects. Setters store the given list
 * itself and getters hand that list back, so changes made through either side show in the object.
 */
package com.lansatra.touchdox.dto;

import java.util.Date;
import java.util.List;

import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A shared room: its members, documents and lists, open from startDate to endDate.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CommonRoomDto {

	/**
	 * This is a primitive long, so a room with no id is sent as 0 and never omitted.
	 */
	@JsonProperty("id")
	private long id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("description")
	private String description;
	@JsonProperty("userName")
	private String userName;
	/**
	 * Dates are java.util.Date here, whereas CreateCommonRoomCommand sends start and end as
	 * strings. Jackson writes Date values as epoch milliseconds unless the ObjectMapper is
	 * configured otherwise.
	 */
	@JsonProperty("startDate")
	private Date startDate;
	@JsonProperty("endDate")
	private Date endDate;
	@JsonProperty("dateModified")
	private Date dateModified;
	/**
	 * This is a primitive boolean, so it is always written and reads false when the JSON lacks the
	 * key.
	 */
	@JsonProperty("active")
	private boolean active;
	@JsonProperty("actionType")
	private String actionType;
	@JsonProperty("sharedUsers")
	private List<CommonRoomUserDto> sharedUsers;
	@JsonProperty("documentDtos")
	private List<DocumentDto> documentDtos;
	@JsonProperty("clipDtos")
	private List<ListDto> clipDtos;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getDateModified() {
		return dateModified;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public List<CommonRoomUserDto> getSharedUsers() {
		return sharedUsers;
	}

	public void setSharedUsers(List<CommonRoomUserDto> sharedUsers) {
		this.sharedUsers = sharedUsers;
	}

	public List<DocumentDto> getDocumentDtos() {
		return documentDtos;
	}

	public void setDocumentDtos(List<DocumentDto> documentDtos) {
		this.documentDtos = documentDtos;
	}

	public List<ListDto> getClipDtos() {
		return clipDtos;
	}

	public void setClipDtos(List<ListDto> clipDtos) {
		this.clipDtos = clipDtos;
	}
}
