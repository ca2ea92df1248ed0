/*
 * Builds the request that asks for a profile verification notice to be resent, holding only a user
 * name inside a nested resend command. The command object is created with the field and filled by
 * the single constructor. When writing, the getter puts it under resendVerificationCommand, null
 * wrapper properties are omitted, and the additional-properties map is written out as top-level
 * keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
        "resendVerificationCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResendProfileVerification {


    // The field and its getter are annotated "resendVerificationCommand", while its setter uses
    // "resendProfileVerificationNotification".
    @JsonProperty("resendVerificationCommand")
    private ResendVerificationCommand resendVerificationCommand = new ResendVerificationCommand();
    // Its entries are written as top-level keys beside resendVerificationCommand.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The user name is the only value set; every other field of the nested command keeps its
    // default.
    public ResendProfileVerification(String userName)
    {
        resendVerificationCommand.setUserName(userName);
    }

    @JsonProperty("resendVerificationCommand")
    public ResendVerificationCommand getResendProfileVerificationNotification() {
        return resendVerificationCommand;
    }

    @JsonProperty("resendProfileVerificationNotification")
    public void setResendProfileVerificationNotification(ResendVerificationCommand resendProfileVerificationNotification) {
        this.resendVerificationCommand = resendProfileVerificationNotification;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Replaces the whole map reference rather than adding entries, so entries put in the previous
    // map are no longer written.
    @JsonAnyGetter
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

}
