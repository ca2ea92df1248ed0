/*
 * Jackson 1.x binding for a response that carries one privateFolderDto object; NON_NULL leaves a
 * null folder out when writing.
 */
package com.lansatra.touchdox.fragments;

import com.lansatra.touchdox.dto.PrivateFolderDto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder("privateFolderDto")
public class ResponsePrivateFolderCommand {

    @JsonProperty("privateFolderDto")
    private PrivateFolderDto privateFolderDto;
    /**
     * Any JSON property other than privateFolderDto is stored here by the any-setter and written
     * back out by the any-getter; a repeated name overwrites the earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("privateFolderDto")
    public void setPrivateFolderDto(PrivateFolderDto privateFolderDto) {
        this.privateFolderDto = privateFolderDto;
    }

    /**
     *
     * @return
     * The privateFolderDto
     */
    @JsonProperty("privateFolderDto")
    public PrivateFolderDto getPrivateFolderDto() {
        return privateFolderDto;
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
