/*
 * Wraps a user-profile lookup as a JSON object whose field userProfileQuery is filled by the
 * constructor from a user name and a query id. A null query is dropped from the output, and
 * entries collected in the map are written next to it.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "userProfileQuery" })
public class RequestGetUserProfile {

    @JsonProperty("userProfileQuery")
    private UserProfileQuery userProfileQuery;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     * @param queryId
     */
    public RequestGetUserProfile(String userName, String queryId) {
    	userProfileQuery=new UserProfileQuery();
    	userProfileQuery.setUserName(userName);
    	// Both values are passed through as given, with no null or empty check.
    	userProfileQuery.setQueryId(queryId);
    }

    /**
     * 
     * @return
     *     The userProfileQuery
     */
    @JsonProperty("userProfileQuery")
    public UserProfileQuery getUserProfileQuery() {
        return userProfileQuery;
    }

    /**
     * 
     * @param userProfileQuery
     *     The userProfileQuery
     */
    @JsonProperty("userProfileQuery")
    public void setUserProfileQuery(UserProfileQuery userProfileQuery) {
        this.userProfileQuery = userProfileQuery;
    }

    // The returned map is the live one, so any entry put into it becomes an extra field in the
    // serialized request.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
