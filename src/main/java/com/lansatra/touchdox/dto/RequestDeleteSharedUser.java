/*
 * Carries a request to remove a user from a common room, wrapping a
 * RemoveUserFromCommonRoomCommand under the "removeUserFromCommonRoomCommand" key. No inclusion
 * rule is set, so Jackson's default applies and a null command is still written, as null.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;

public class RequestDeleteSharedUser {

	@JsonProperty("removeUserFromCommonRoomCommand")
	private RemoveUserFromCommonRoomCommand removeUserFromCommonRoomCommand;
	
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
	public RequestDeleteSharedUser() {
	};

	public RequestDeleteSharedUser(String userName,List<Long> commonRoomId,List<Long> commonRoomSharedPersonId) {
		
		removeUserFromCommonRoomCommand = new RemoveUserFromCommonRoomCommand();
		removeUserFromCommonRoomCommand.setUserName(userName);
		
		// Each id in the list is passed to the setter in list order. An empty list makes no call,
		// and a null list throws NullPointerException when the loop starts.
		for(Long commonRoomIds: commonRoomId)
			removeUserFromCommonRoomCommand.setCommonRoomId(commonRoomIds);
		
		for(Long commonRoomSharedPersonIds: commonRoomSharedPersonId)
			removeUserFromCommonRoomCommand.setCommonRoomSharedPersonId(commonRoomSharedPersonIds);
	}

	/**
	 * The annotation, not the method name, fixes the JSON key, so this getter and the setter below
	 * both map to "removeUserFromCommonRoomCommand".
	 */
	@JsonProperty("removeUserFromCommonRoomCommand")
	public RemoveUserFromCommonRoomCommand getdeleteSharedUserCommand() {
		return removeUserFromCommonRoomCommand;
	}

	
	@JsonProperty("removeUserFromCommonRoomCommand")
	public void setdeleteSharedUserCommand(RemoveUserFromCommonRoomCommand removeUserFromCommonRoomCommand) {
		this.removeUserFromCommonRoomCommand = removeUserFromCommonRoomCommand;
	}
	
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
	
}
