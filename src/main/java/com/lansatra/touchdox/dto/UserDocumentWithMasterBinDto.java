/*
 * Bundles a user's containers, a list of UnCategorizedBinDto objects and a CommonRoomContainerDtos
 * object into one JSON object. It differs from UserDocumentDto by holding a list of bins instead
 * of a single bin, and by adding the common-room group. All three properties start non-null, so
 * NON_NULL never drops them from a freshly built instance. JsonPropertyOrder writes containerDtos,
 * then unCategorizedBinDtos, then commonRoomContainerDtos. Unknown keys are carried through
 * additionalProperties.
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
        "unCategorizedBinDtos",
        "commonRoomContainerDtos"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserDocumentWithMasterBinDto {

    // Both lists start empty, so a new instance writes "containerDtos":[] and
    // "unCategorizedBinDtos":[]; the accessors return and store these lists by reference.
    @JsonProperty("containerDtos")
    private List<ContainerDto> containerDtos = new ArrayList<ContainerDto>();
    @JsonProperty("unCategorizedBinDtos")
    private List<UnCategorizedBinDto> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto>();
    // Has no initializer of its own; the constructor fills it, so its key appears in the output
    // unless null is set or read from JSON.
    @JsonProperty("commonRoomContainerDtos")
    private CommonRoomContainerDtos commonRoomContainerDtos;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Ensures getCommonRoomContainerDtos returns an object right away, so callers can fill it
    // without a null check.
    public UserDocumentWithMasterBinDto() {
        commonRoomContainerDtos = new CommonRoomContainerDtos();
    }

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
     * @return The unCategorizedBinDtos
     */
    @JsonProperty("unCategorizedBinDtos")
    public List<UnCategorizedBinDto> getUnCategorizedBinDtos() {
        return unCategorizedBinDtos;
    }

    /**
     * @param unCategorizedBinDtos The unCategorizedBinDtos
     */
    @JsonProperty("unCategorizedBinDtos")
    public void setUnCategorizedBinDtos(List<UnCategorizedBinDto> unCategorizedBinDtos) {
        this.unCategorizedBinDtos = unCategorizedBinDtos;
    }

    @JsonProperty("commonRoomContainerDtos")
    public void setCommonRoomContainerDtos(CommonRoomContainerDtos commonRoomContainerDtos) {
        this.commonRoomContainerDtos = commonRoomContainerDtos;
    }

    @JsonProperty("commonRoomContainerDtos")
    public CommonRoomContainerDtos getCommonRoomContainerDtos() {
        return commonRoomContainerDtos;
    }

    /**
     * @return The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // The live map is returned, and every entry is serialized as a top-level key next to the
        // declared properties.
        return this.additionalProperties;
    }

    /**
     * @param name  The name
     * @param value The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Stores unknown keys by name, and a duplicate key keeps only its last value.
        this.additionalProperties.put(name, value);
    }

}
