/*
 * Wraps a list of DocumentDto objects under the JSON key commonRoomClipDocumentDtos for Jackson,
 * using the implicit no-argument constructor on read. Keys with no matching property are kept in
 * additionalProperties by the any-setter and written back at top level by the any-getter. The list
 * starts empty and is serialized as an empty array; setting it to null makes NON_NULL leave the
 * key out.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"commonRoomClipDocumentDtos"})
public class CommonRoomClipDocumentDtos {

    @JsonProperty("commonRoomClipDocumentDtos")
    private List<DocumentDto> commonRoomClipDocumentDtos = new ArrayList<DocumentDto>();

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The commonRoomClipDocumentDtos
     */
    @JsonProperty("commonRoomClipDocumentDtos")
    public List<DocumentDto> getCommonRoomClipDocumentDtos() {
        return commonRoomClipDocumentDtos;
    }

    /**
     * @param commonRoomClipDocumentDtos The commonRoomClipDocumentDtos
     */
    @JsonProperty("commonRoomClipDocumentDtos")
    public void setCommonRoomClipDocumentDtos(List<DocumentDto> commonRoomClipDocumentDtos) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show up here.
        this.commonRoomClipDocumentDtos = commonRoomClipDocumentDtos;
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
