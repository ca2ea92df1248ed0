/*
 * Builds the JSON request that changes a user's primary email address, sent as one
 * changePrimaryEmailCommand object. The command comes from the field initialiser, so the
 * constructor only fills in the user name and the new address. Calling the setter afterwards
 * replaces that object and discards those values. Unknown JSON properties collect in
 * additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "changePrimaryEmailCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateEmailAddress {

    @JsonProperty("changePrimaryEmailCommand")
    private ChangePrimaryEmailCommand changePrimaryEmailCommand = new ChangePrimaryEmailCommand();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    
    
    public RequestUpdateEmailAddress(String userName, String emailAddress) {
		super();
		
		// Both values are copied as given, with no check for null or empty strings.
		this.changePrimaryEmailCommand.setUserName(userName);
		this.changePrimaryEmailCommand.setNewEmailAddress(emailAddress);
	}

	/**
     * 
     * @return
     *     The changePrimaryEmailCommand
     */
    @JsonProperty("changePrimaryEmailCommand")
    public ChangePrimaryEmailCommand getChangePrimaryEmailCommand() {
        return changePrimaryEmailCommand;
    }

    /**
     * 
     * @param changePrimaryEmailCommand
     *     The changePrimaryEmailCommand
     */
    @JsonProperty("changePrimaryEmailCommand")
    public void setChangePrimaryEmailCommand(ChangePrimaryEmailCommand changePrimaryEmailCommand) {
        this.changePrimaryEmailCommand = changePrimaryEmailCommand;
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
