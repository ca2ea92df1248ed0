/*
 * Wraps one InvitationInfo under the key "invitationInfo", plus a map of unmatched top-level keys.
 * The info object is created at construction, so the key is written even if nothing sets it. The
 * setter's lowercase "i" does not matter, because its explicit property name binds it to
 * "invitationInfo" when reading.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Container For invitationInfo
 * 
 * 
 */
@JsonPropertyOrder({
	"invitationInfo"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseInvitationInfo {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
	/**
	 * Container For invitationInfo
	 * 
	 */
	@JsonProperty("invitationInfo")
	private InvitationInfo invitationInfo = new InvitationInfo();

	/**
	 * Container For invitationInfo
	 * 
	 */
	@JsonProperty("invitationInfo")
	public InvitationInfo getInvitationInfo() {
		// Returns the default instance unless a setter call has replaced it; passing null to the
		// setter drops the key from the output.
		return invitationInfo;
	}

	/**
	 * Container For invitationInfo
	 * 
	 */
	@JsonProperty("invitationInfo")
	public void setInvitationinfo(InvitationInfo invitationInfo) {
		this.invitationInfo = invitationInfo;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// Each unmatched key is stored here, and a repeated key replaces the earlier value.
		this.additionalProperties.put(name, value);
	}

}
