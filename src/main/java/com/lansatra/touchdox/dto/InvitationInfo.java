/*
 * Pairs a list of InvitationDto objects with a numeric primaryAccountId for Jackson binding,
 * writing the list first and the id second as the declared order requires. Keys the class does not
 * map are held in a map and emitted again on serialization.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "invitationDtoList",
        "primaryAccountId"
})
public class InvitationInfo {

    // This is a primitive long, so NON_NULL never omits it: an id that was never set is written as
    // 0.
    @JsonProperty("primaryAccountId")
    private long primaryAccountId;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Declared after the id but listed first by @JsonPropertyOrder, which sets the output order
    // regardless of field order.
    @JsonProperty("invitationDtoList")
    private List<InvitationDto> invitationDtoList = new ArrayList<InvitationDto>();

    /**
     * @return The invitationDtoList
     */
    @JsonProperty("invitationDtoList")
    public List<InvitationDto> getInvitationDtoList() {
        return invitationDtoList;
    }

    /**
     * @param invitationDtoList The invitationDtoList
     */
    @JsonProperty("invitationDtoList")
    public void setInvitationDtoList(List<InvitationDto> invitationDtoList) {
        this.invitationDtoList = invitationDtoList;
    }

    /**
     * @return The primaryAccountId
     */
    @JsonProperty("primaryAccountId")
    public long getPrimaryAccountId() {
        return primaryAccountId;
    }

    /**
     * @param primaryAccountId The primaryAccountId
     */
    @JsonProperty("primaryAccountId")
    public void setPrimaryAccountId(long primaryAccountId) {
        this.primaryAccountId = primaryAccountId;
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
