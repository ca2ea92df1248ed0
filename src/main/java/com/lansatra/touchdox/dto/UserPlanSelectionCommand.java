/*
 * Carries a plan choice for one user: the user name and a paid duration given both in months and
 * in days. Jackson writes the keys in the order userName, paidPlanDurationInMonths,
 * paidPlanDurationInDays. The two durations are primitive ints and are always written, while
 * userName is left out while null. Keys the class does not declare are collected in
 * additionalProperties and written back at the top level.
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
    "paidPlanDurationInMonths",
    "paidPlanDurationInDays"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UserPlanSelectionCommand {

	 	@JsonProperty("userName")    
	    private String userName;
	 	// Primitive ints default to 0 and can never be null, so NON_NULL does not drop them; a new
	 	// instance serializes as {"paidPlanDurationInMonths":0,"paidPlanDurationInDays":0}, with
	 	// userName omitted.
	 	@JsonProperty("paidPlanDurationInMonths")    
	    private int paidPlanDurationInMonths;
	 	@JsonProperty("paidPlanDurationInDays")    
	    private int paidPlanDurationInDays;
	    // Holds every JSON key not declared above, and the any-getter returns it without copying.
	    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	 	@JsonProperty("paidPlanDurationInDays")
	    public void setPaidPlanDurationInDays(int paidPlanDurationInDays) {
			this.paidPlanDurationInDays = paidPlanDurationInDays;
		}
	 	
	 	@JsonProperty("paidPlanDurationInDays")
	 	 public int getPaidPlanDurationInDays() {
			return paidPlanDurationInDays;
		}

	 	@JsonProperty("paidPlanDurationInMonths")
	    public void setPaidPlanDurationInMonths(int paidPlanDurationInMonths) {
			this.paidPlanDurationInMonths = paidPlanDurationInMonths;
		}
	 	
	 	@JsonProperty("paidPlanDurationInMonths")
	 	public int getPaidPlanDurationInMonths() {
			return paidPlanDurationInMonths;
		}

		@JsonProperty("userName")
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
		@JsonProperty("userName")
		public String getUserName() {
			return userName;
		}

	/**
	 * @return The additionalProperties
	*/
	@JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * @param name The name
     * @param value The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Stored by name, so a key that appears twice keeps only its last value.
        this.additionalProperties.put(name, value);
    }
}
