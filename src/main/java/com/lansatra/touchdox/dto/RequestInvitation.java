/*
 * Builds the JSON body for creating an invitation. The constructor fills a CreateInvitationCommand
 * with the recipient email and the user name, and logs each value to the Android debug log along
 * the way. The command is serialized under createInvitationCommand through the annotated field and
 * getter. Extra properties from the map are merged beside it.
 */
package com.lansatra.touchdox.dto;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "createInvitationCommand" })
public class RequestInvitation {
    /**
	 * request obj for createinvitation
	 */
	@JsonProperty("createInvitationCommand")
    private CreateInvitationCommand createInvitationCommand;
    // Extra fields that are written as siblings of createInvitationCommand. A repeated name keeps
    // only its last value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param toEmail
     * @param userName
     */
    public RequestInvitation(String toEmail,String userName) {
    	createInvitationCommand=new CreateInvitationCommand();
        // The debug log calls only record the values. Removing them would leave the stored command
        // unchanged.
        Log.d("mymessage3","email address is"+toEmail);
        createInvitationCommand.setEmailAddress(toEmail);
        Log.d("msg","username is "+userName);
        createInvitationCommand.setUserName(userName);
    }

    /**
     * 
     * @return
     *     The createinvitationcommand
     */
    @JsonProperty("createInvitationCommand")
    public CreateInvitationCommand getCreateinvitationcommand() {
        // The getter's lower-case spelling does not affect the JSON key, because the annotation
        // fixes the key as createInvitationCommand.
        return createInvitationCommand;
    }

    /**
     * 
     * @param createinvitationcommand
     *     The createinvitationcommand
     */
    @JsonProperty("createinvitationcommand")
    public void setCreateinvitationcommand(CreateInvitationCommand createinvitationcommand) {
        this.createInvitationCommand = createinvitationcommand;
    }

    
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects every JSON property Jackson cannot match to a known field, so those values are kept
    // rather than dropped.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
