/*
 * Binds a two-factor login command as JSON: a user name, an int application security number, a
 * string user security number and a userProfile flag, written in that key order. Any other key is
 * collected in a map when reading and written back as a top-level key after these four.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "userName",
        "applicationSecurityNumber",
        "userSecurityNumber",
        "userProfile"
})

public class TwoFactorLoginCommand {

    @JsonProperty("userName")
    private String userName;
    // As an int this is always serialized, as 0 when unset, whereas the string userSecurityNumber
    // is omitted under NON_NULL whenever it is null.
    @JsonProperty("applicationSecurityNumber")
    private int applicationSecurityNumber;
    @JsonProperty("userSecurityNumber")
    private String userSecurityNumber;
    // Defaults to false and is always written; the getter uses the is prefix, and the annotations
    // keep both accessors on the userProfile key.
    @JsonProperty("userProfile")
    private boolean userProfile;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("applicationSecurityNumber")
    public int getApplicationSecurityNumber() {
        return applicationSecurityNumber;
    }

    @JsonProperty("applicationSecurityNumber")
    public void setApplicationSecurityNumber(int applicationSecurityNumber) {
        this.applicationSecurityNumber = applicationSecurityNumber;
    }

    @JsonProperty("userSecurityNumber")
    public String getUserSecurityNumber() {
        return userSecurityNumber;
    }

    @JsonProperty("userSecurityNumber")
    public void setUserSecurityNumber(String userSecurityNumber) {
        this.userSecurityNumber = userSecurityNumber;
    }

    @JsonProperty("userProfile")
    public void setUserProfile(boolean userProfile) {
        this.userProfile = userProfile;
    }

    @JsonProperty("userProfile")
    public boolean isUserProfile() {
        return userProfile;
    }

    // Returns the live map. Its entries are flattened into the top-level JSON object, and a
    // repeated unknown key keeps only its last value.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
