/*
 * Builds the JSON body for an email-address registration query. The constructor fills a
 * RegisterEmailAddressQuery with the user name and puts the email address into its query id. The
 * query is written under registerEmailAddressQuery and left out when null. Any additional
 * properties are emitted beside it as top-level fields.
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
@JsonPropertyOrder({ "registerEmailAddressQuery" })
public class RequestGetRegisterEmailAddress {

    /**
	 * request obj for registration
	 */
	@JsonProperty("registerEmailAddressQuery")
    private RegisterEmailAddressQuery registerEmailAddressQuery;
    // Extra top-level fields. They are filled when Jackson meets JSON names it can't map, and
    // written back out by the any-getter.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     * @param userEmailAddress
     *     sent as the query id
     */
    public RequestGetRegisterEmailAddress(String userName,String userEmailAddress) {
        registerEmailAddressQuery=new RegisterEmailAddressQuery();
        registerEmailAddressQuery.setUserName(userName);
        // No separate email setter is called. The address travels only in the query id slot, so
        // anything reading this request finds it there.
        registerEmailAddressQuery.setQueryId(userEmailAddress);
    }

    /**
     * 
     * @return
     *     The registerEmailAddressQuery
     */
    @JsonProperty("registerEmailAddressQuery")
    public RegisterEmailAddressQuery getRegisterEmailAddressQuery() {
        return registerEmailAddressQuery;
    }

    /**
     * 
     * @param registerEmailAddressQuery
     *     The registerEmailAddressQuery
     */
    @JsonProperty("registerEmailAddressQuery")
    public void setRegisterEmailAddressQuery(RegisterEmailAddressQuery registerEmailAddressQuery) {
        this.registerEmailAddressQuery = registerEmailAddressQuery;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unmapped JSON property. A later value for the same name
    // overwrites the earlier one.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
