/*
 * Combines a list of NomineeDto objects with maxAccounts and primaryAccountId for Jackson binding,
 * in that output order. Both numbers are primitives, so they are always serialized, as 0 when
 * never set. Unmapped keys go through the any-setter map and come back out on write.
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
        "nomineeDtoList",
        "maxAccounts",
        "primaryAccountId"
})
public class NomineeInfo {

    // Nothing in this class checks maxAccounts against the size of nomineeDtoList; any relation
    // between the two is left to callers.
    @JsonProperty("maxAccounts")
    private int maxAccounts;
    @JsonProperty("primaryAccountId")
    private long primaryAccountId;
    @JsonProperty("nomineeDtoList")
    private List<NomineeDto> nomineeDtoList = new ArrayList<NomineeDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public NomineeInfo() {
    }

    // The argument is not used; this reassigns an empty list, the same state the field initializer
    // already gives.
    public NomineeInfo(String mockData) {
        nomineeDtoList = new ArrayList<NomineeDto>();
    }

    /**
     * @return The nomineeDtoList
     */
    @JsonProperty("nomineeDtoList")
    public List<NomineeDto> getNomineeDtoList() {
        return nomineeDtoList;
    }

    /**
     * @param nomineeDtoList The nomineeDtoList
     */
    @JsonProperty("nomineeDtoList")
    public void setNomineeDtoList(List<NomineeDto> nomineeDtoList) {
        // Stores the reference as given; a null list is omitted from the output by NON_NULL, while
        // an empty one is written as [].
        this.nomineeDtoList = nomineeDtoList;
    }

    /**
     * @return The maxAccounts
     */
    @JsonProperty("maxAccounts")
    public int getMaxAccounts() {
        return maxAccounts;
    }

    /**
     * @param maxAccounts The maxAccounts
     */
    @JsonProperty("maxAccounts")
    public void setMaxAccounts(int maxAccounts) {
        this.maxAccounts = maxAccounts;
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
