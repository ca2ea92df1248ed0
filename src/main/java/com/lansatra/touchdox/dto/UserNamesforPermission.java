/*
 * Carries a list of user-name strings under the key userNamesforPermission. The list starts empty,
 * so it serializes as an empty array rather than being left out. Unknown keys go to
 * additionalProperties through the any-setter and are written back by the any-getter. Both
 * constructors leave the list in this default state.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With ignoreUnknown set, properties this class does not declare do not cause a deserialization
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "userNamesforPermission"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UserNamesforPermission {

    public UserNamesforPermission() {
    }
    
    public UserNamesforPermission(String userNamesforPermission) {
    }

    // Returned and stored by reference; an empty list is written as [], and only a null list is
    // left out of the output.
    @JsonProperty("userNamesforPermission")
    private List<String> userNamesforPermission = new ArrayList<String>();
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The userNamesforPermission
     */
    @JsonProperty("userNamesforPermission")
    public List<String> getUserNamesforPermission() {
        return userNamesforPermission;
    }

    /**
     * 
     * @param userNamesforPermission
     *     The userNamesforPermission
     */
    @JsonProperty("userNamesforPermission")
    public void setUserNamesforPermission(List<String> userNamesforPermission) {
        this.userNamesforPermission = userNamesforPermission;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key overwrites its earlier value in the map.
        this.additionalProperties.put(name, value);
    }

}
