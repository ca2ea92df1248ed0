/*
 * Nests an AddEmailAddressCommand under the JSON key addEmailAddressCommand. The only constructor
 * copies a user name, email id and description into the command that the field initializer has
 * already created. Unmatched keys go into an extra-properties map that Jackson writes back out
 * beside the command.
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
    "addEmailAddressCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAddAutodoxUser {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Created with the instance, so the constructor can call the command's setters directly. It
    // becomes null only if the setter is given null.
    @JsonProperty("addEmailAddressCommand")
    private AddEmailAddressCommand addEmailAddressCommand = new AddEmailAddressCommand();

    /**
     *
     * @param userName
     * @param emailId
     * @param description

     */
    public RequestAddAutodoxUser(String userName,   String emailId, String description) {

        // Values pass through as given; nothing here checks for null or empty strings.
        addEmailAddressCommand.setUserName(userName);
        addEmailAddressCommand.setEmailId(emailId);
        addEmailAddressCommand.setDescription(description);

    }

    /**
     *
     * @return
     *     The addEmailAddressCommand
     */
    @JsonProperty("addEmailAddressCommand")
    public AddEmailAddressCommand getAddEmailAddressCommand() {
        return addEmailAddressCommand;
    }

    /**
     *
     * @param addEmailAddressCommand
     *     The addEmailAddressCommand
     */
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
