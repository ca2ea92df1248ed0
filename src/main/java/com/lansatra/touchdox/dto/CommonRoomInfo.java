/*
 * Holds a JSON object whose commonRoomDtoList key maps to a list of CommonRoomDto entries, with
 * null properties left out on output. Keys with no matching property are collected in
 * additionalProperties and emitted again as top-level keys.
 */
package com.lansatra.touchdox.dto;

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
    "commonRoomDtoList"
})
public class CommonRoomInfo {

    // Has no initialiser, so it is null until JSON or a caller sets it. While null, NON_NULL omits
    // the key and getCommonRoomDtoList returns null rather than an empty list.
    @JsonProperty("commonRoomDtoList")
    private List<CommonRoomDto> commonRoomDtoList;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The commonRoomDtoList
     */
    @JsonProperty("commonRoomDtoList")
    public List<CommonRoomDto> getCommonRoomDtoList() {
        return commonRoomDtoList;
    }

    /**
     * 
     * @param commonRoomDtoList
     *     The commonRoomDtoList
     */
    @JsonProperty("commonRoomDtoList")
    public void setCommonRoomDtoList(List<CommonRoomDto> commonRoomDtoList) {
        // Keeps the given reference rather than copying it.
        this.commonRoomDtoList = commonRoomDtoList;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a snapshot.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
