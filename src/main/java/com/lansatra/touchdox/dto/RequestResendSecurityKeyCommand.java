/*
 * Builds the JSON body asking for a security key to be resent. It puts the user name and private
 * folder code into a ResendSecurityKeyCommand under the key resendSecurityKeyCommand. The
 * constructor does no checks. A null command is left out of the output, and extra properties in
 * the map are written as sibling top-level fields.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "resendSecurityKeyCommand" })
public class RequestResendSecurityKeyCommand {

    @JsonProperty("resendSecurityKeyCommand")
    private ResendSecurityKeyCommand resendSecurityKeyCommand;
    // Extra top-level fields. Values for unknown JSON names collect here, and the last one for a
    // name wins.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     * @param privateFolderCode
     */
    public RequestResendSecurityKeyCommand(String userName, String privateFolderCode) {
    	resendSecurityKeyCommand=new ResendSecurityKeyCommand();
    	resendSecurityKeyCommand.setUserName(userName);
    	// Both strings are set even when null or empty, unlike the conditional handling in
    	// RequestRenameDocument.
    	resendSecurityKeyCommand.setPrivateFolderCode(privateFolderCode);
    }

	/**
     * 
     * @param resendSecurityKeyCommand
     *     The resendSecurityKeyCommand
     */
    @JsonProperty("resendSecurityKeyCommand")
    public void setResendSecurityKeyCommand(ResendSecurityKeyCommand resendSecurityKeyCommand) {
        this.resendSecurityKeyCommand = resendSecurityKeyCommand;
    }

    /**
     * 
     * @return
     *     The resendSecurityKeyCommand
     */
    @JsonProperty("resendSecurityKeyCommand")
    public ResendSecurityKeyCommand getResendSecurityKeyCommand() {
        return resendSecurityKeyCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each JSON property it cannot map, storing it under that name.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
