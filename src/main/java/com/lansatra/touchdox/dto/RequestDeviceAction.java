/*
 * Request body sent for a device action, holding one DeviceCommand built from a user name,
 * registration id, action type and device type, written under "deviceCommand" with null properties
 * omitted.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deviceCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeviceAction {
	@JsonProperty("deviceCommand")
	private DeviceCommand deviceCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestDeviceAction(String userName, String registrationId,String actionType, String deviceType) {
		super();
		// This local variable hides the field of the same name, so the new command reaches the
		// field only through the setter call at the end; without that call the field stays null
		// and the key disappears from the output.
		DeviceCommand deviceCommand = new DeviceCommand();
		deviceCommand.setUserName(userName);
		deviceCommand.setRegistrationId(registrationId);
		deviceCommand.setActionType(actionType);
		deviceCommand.setDeviceType(deviceType);
		this.setDeviceCommand(deviceCommand);
	}

	@JsonProperty("deviceCommand")
	public DeviceCommand getDeviceCommand() {
		return deviceCommand;
	}

	@JsonProperty("deviceCommand")
	public void setDeviceCommand(DeviceCommand deviceCommand) {
		this.deviceCommand = deviceCommand;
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
