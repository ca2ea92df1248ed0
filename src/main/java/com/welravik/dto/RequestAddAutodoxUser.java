/*
 * Wraps an AddEmailAddressCommand, filled from the constructor's user name, email and description,
 * under the JSON key addEmailAddressCommand. Unknown keys read from JSON go into a side map and
 * are written back as top-level keys beside it.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
    "addEmailAddressCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAddAutodoxUser {

    @JsonProperty("addEmailAddressCommand")
    private AddEmailAddressCommand addEmailAddressCommand = new AddEmailAddressCommand();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The only constructor takes all three values and hands each to the command unchanged.
    public RequestAddAutodoxUser(String userName, String email, String desc) {
        addEmailAddressCommand.setUserName(userName);
        addEmailAddressCommand.setEmailId(email);
        addEmailAddressCommand.setDescription(desc);
    }

    @JsonProperty("addEmailAddressCommand")
    public AddEmailAddressCommand getAddEmailAddressCommand() {
        return addEmailAddressCommand;
    }

    @JsonProperty("addEmailAddressCommand")
    public void setAddEmailAddressCommand(AddEmailAddressCommand addEmailAddressCommand) {
        this.addEmailAddressCommand = addEmailAddressCommand;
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
