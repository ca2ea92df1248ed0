/*
 * Wraps one UserUsageStatisticsDto under the key "userUsageStatisticsDto" for Jackson 1.x.
 * Unmatched top-level keys are kept in a map and written back beside it. The statistics field
 * starts null, so the key is missing from output until the setter is called.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UserUsageStatisticsDto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Container to load UserUsageStatistics
 * <p>
 * 
 * 
 */
@JsonPropertyOrder({
	"userUsageStatisticsDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseUsageStatistics {

	/**
	 * Container to load UserUsageStatistics
	 * 
	 * 
	 */
	@JsonProperty("userUsageStatisticsDto")
	private UserUsageStatisticsDto userUsageStatisticsDto;
	// Catch-all for incoming keys with no matching property; returned as the live map, not a copy.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Container to load UserUsageStatistics
	 * 
	 * 
	 */
	@JsonProperty("userUsageStatisticsDto")
	public UserUsageStatisticsDto getUserUsageStatisticsDto() {
		return userUsageStatisticsDto;
	}

	/**
	 * Container to load UserUsageStatistics
	 * 
	 * 
	 */
	@JsonProperty("userUsageStatisticsDto")
	public void setUserUsageStatisticsDto(UserUsageStatisticsDto userUsageStatisticsDto) {
		// Passing null here, or never calling it, makes the serialised response omit the
		// statistics key.
		this.userUsageStatisticsDto = userUsageStatisticsDto;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// Jackson calls this per unmatched key; a key that appears twice keeps the later value.
		this.additionalProperties.put(name, value);
	}

}
