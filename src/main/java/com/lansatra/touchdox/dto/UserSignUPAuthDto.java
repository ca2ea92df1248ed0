/*
 * Carries the outcome of a signup call as JSON through the Jackson 1.x annotations: a success
 * flag, the signup authentication token and the user's document-with-master-bin payload. A null
 * token or payload is left out of the output, while keys the class does not declare are dropped
 * when reading input. Keys are written in the fixed order listed.
 */
package com.lansatra.touchdox.dto;

import com.lansatra.touchdox.activities.SignupAuthenticationToken;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "success", "authenticationToken", "userDocumentWithMasterBinDto" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSignUPAuthDto {

	// A primitive, so it is never null and always written; an input without this key reads as
	// false.
	@JsonProperty("success")
	private boolean success;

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

	@JsonProperty("authenticationToken")
	public SignupAuthenticationToken getAuthenticationToken() {
		return authenticationToken;
	}

	@JsonProperty("authenticationToken")
	public void setAuthenticationToken(SignupAuthenticationToken authToken) {
		this.authenticationToken = authToken;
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
