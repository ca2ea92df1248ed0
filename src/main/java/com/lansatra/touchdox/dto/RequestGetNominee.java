/*
 * Wraps a NomineeDto with only the username set, serialized under nomineeDto. The class is marked
 * to ignore unknown JSON properties and also has an any-setter that collects extra keys into
 * additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"nomineeDto"
})
public class RequestGetNominee {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("nomineeDto")
	private NomineeDto nomineeDto = new NomineeDto();

	// The parameter and the DTO setter use username in lower case, unlike the userName used by the
	// other requests in this package.
	public RequestGetNominee(String username) {
		nomineeDto.setUsername(username);
	}

	@JsonProperty("nomineeDto")
	public NomineeDto getNomineeDto() {
		return nomineeDto;
	}

	@JsonProperty("nomineeDto")
	public void setNomineeDto(NomineeDto nomineeDto) {
		this.nomineeDto = nomineeDto;
	}

	// Entries here are written as top-level keys after nomineeDto.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
