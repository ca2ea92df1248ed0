/*
 * Pairs a user's list of ContainerDto entries with a single UnCategorizedBinDto imported from
 * another package, in one JSON object. JsonPropertyOrder writes containerDtos before
 * unCategorizedBinDto, the reverse of the declaration order. Keys this class does not declare are
 * kept in additionalProperties and written back out as top-level keys.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UnCategorizedBinDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
        "containerDtos",
        "unCategorizedBinDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserDocumentDto {

    // Has no initializer, so it is null on a new instance and NON_NULL omits the key until a bin
    // is set.
    @JsonProperty("unCategorizedBinDto")
    private UnCategorizedBinDto unCategorizedBinDto;
    // Starts as an empty list, so a new instance serializes as {"containerDtos":[]}; the getter
    // and setter share the list by reference.
    @JsonProperty("containerDtos")
    private List<ContainerDto> containerDtos = new ArrayList<ContainerDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("containerDtos")
    /**
     * @return The containerDtos
     */
    public List<ContainerDto> getContainerDtos() {
        return containerDtos;
    }

    /**
     * @param containerDtos The containerDtos
     */
    @JsonProperty("containerDtos")
    public void setContainerDtos(List<ContainerDto> containerDtos) {
        this.containerDtos = containerDtos;
    }

    /**
     * @return The unCategorizedBinDto
     */
    @JsonProperty("unCategorizedBinDto")
    public UnCategorizedBinDto getUnCategorizedBinDto() {
        return unCategorizedBinDto;
    }

    /**
     * @param unCategorizedBinDto The unCategorizedBinDto
     */
    @JsonProperty("unCategorizedBinDto")
    public void setUnCategorizedBinDto(UnCategorizedBinDto unCategorizedBinDto) {
        this.unCategorizedBinDto = unCategorizedBinDto;
    }

    /**
     * @return The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the map itself, so a caller's additions are written as extra top-level JSON
        // keys.
        return this.additionalProperties;
    }

    /**
     * @param name  The name
     * @param value The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A later value for the same key replaces the earlier one.
        this.additionalProperties.put(name, value);
    }

}
