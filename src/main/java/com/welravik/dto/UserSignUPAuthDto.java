/*
 * Carries a sign-up result: a success flag, the user name, a SignupAuthenticationToken and the
 * user's document tree. The tree type is the UserDocumentWithMasterBinDto imported from
 * com.lansatra.touchdox.dto, not the same-named class in this package.
 */
package com.welravik.dto;

import com.lansatra.touchdox.activities.SignupAuthenticationToken;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Unknown JSON keys are dropped on read instead of being collected, because this class has no
 * any-setter. NON_NULL omits a null token, tree or userName, but success is primitive and is
 * always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "userName",
    "success",
    "authenticationToken",
    "userDocumentWithMasterBinDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UserSignUPAuthDto {

    // A primitive, so a payload without this key reads as false.
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("userName")
    private String userName;

    @JsonProperty("authenticationToken")
    private SignupAuthenticationToken authenticationToken;

    @JsonProperty("userDocumentWithMasterBinDto")
    private UserDocumentWithMasterBinDto userDocumentWithMasterBinDto;


    @JsonProperty("success")
    public boolean isSuccess() {
        return success;
    }

    @JsonProperty("success")
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("authenticationToken")
    public SignupAuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    @JsonProperty("authenticationToken")
    public void setAuthenticationToken(SignupAuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    @JsonProperty("userDocumentWithMasterBinDto")
    public UserDocumentWithMasterBinDto getUserDocumentWithMasterBinDto() {
        return userDocumentWithMasterBinDto;
    }

    @JsonProperty("userDocumentWithMasterBinDto")
    public void setUserDocumentWithMasterBinDto(UserDocumentWithMasterBinDto userDocumentWithMasterBinDto) {
        this.userDocumentWithMasterBinDto = userDocumentWithMasterBinDto;
    }


}
