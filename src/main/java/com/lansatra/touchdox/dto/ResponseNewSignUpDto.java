/*
 * Wraps one UserSignUPAuthDto under the key "userSignUPAuthDto" and collects unmatched top-level
 * keys into a map. The DTO is created at construction, so the response always carries that key
 * unless it is set to null.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UserSignUPAuthDto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
	"userSignUPAuthDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseNewSignUpDto {

	// Shared by the any-setter and any-getter, so extra input keys are echoed on output.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("userSignUPAuthDto")
	private UserSignUPAuthDto userSignUPAuthDto = new UserSignUPAuthDto();

	@JsonProperty("userSignUPAuthDto")
	public UserSignUPAuthDto getUserSignUPAuthDto() {
		return userSignUPAuthDto;
	}

	@JsonProperty("userSignUPAuthDto")
	public void setUserSignUPAuthDto(UserSignUPAuthDto userSignUPAuthDto) {
		// Replaces the pre-built instance; passing null makes NON_NULL drop the key.
		this.userSignUPAuthDto = userSignUPAuthDto;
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
