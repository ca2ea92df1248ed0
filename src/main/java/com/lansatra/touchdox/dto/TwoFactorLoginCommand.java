/*
 * Carries the inputs of a two-step login: a user name, two security numbers and a profile switch.
 * The application number is an int and the profile switch a boolean, so both default to 0 and
 * false when absent and are always written. The user name and user number are Strings and are left
 * out while null. Keys that match no field are gathered into a catch-all map and serialized back.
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
  "userName",
  "applicationSecurityNumber",
  "userSecurityNumber",
  "userProfile"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class TwoFactorLoginCommand {

  @JsonProperty("userName")
  private String userName;
  // An int, so only whole numbers within int range bind. A request that omits it leaves 0, which
  // cannot be told apart from an explicit 0.
  @JsonProperty("applicationSecurityNumber")
  private int applicationSecurityNumber;
  // Kept as text, so the characters sent are preserved exactly; for example, "0042" keeps its
  // leading zeros, which an int would not.
  @JsonProperty("userSecurityNumber")
  private String userSecurityNumber;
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

  // The setter and the is-style getter both map to the key "userProfile"; the value is false
  // unless the JSON sets it.
  @JsonProperty("userProfile")
  public void setUserProfile(boolean userProfile) {
		this.userProfile = userProfile;
	}

  @JsonProperty("userProfile")
  public boolean isUserProfile() {
		return userProfile;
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
