/*
 * Wraps one CommonRoomDto under the key "commonRoomDtoDetail" and keeps unmatched keys in a side
 * map. Two getters return the same object, but only the annotated one is written, so the JSON
 * carries the room once. A null room is omitted.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Load Wrapper of commonRoomDtoDetail
 * 
 */
@JsonPropertyOrder({
    "commonRoomDtoDetail"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetCommonRoom {

    
    /**
     * Load Wrapper of commonRoomDtoDetail
     * 
     */
    @JsonProperty("commonRoomDtoDetail")
    private CommonRoomDto commonRoomDtoDetail;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The lowercase "c" after "get" does not matter to Jackson, because the explicit property name
    // binds this getter to "commonRoomDtoDetail".
    @JsonProperty("commonRoomDtoDetail")
    public CommonRoomDto getcommonRoomDtoDetail() {
        return commonRoomDtoDetail;
    }

    @JsonProperty("commonRoomDtoDetail")
    public void setcommonRoomDtoDetail(CommonRoomDto commonRoomDtoDetail) {
        this.commonRoomDtoDetail = commonRoomDtoDetail;
    }

    // This alias returns the same object as the annotated getter; @JsonIgnore stops Jackson from
    // writing it as a second key named "commonRoomDto".
    @JsonIgnore
    public CommonRoomDto getCommonRoomDto() {
        return commonRoomDtoDetail;
    }

   
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Stores unmatched keys so they are written back as siblings; a duplicate key overwrites
        // the earlier entry.
        this.additionalProperties.put(name, value);
    }

}
