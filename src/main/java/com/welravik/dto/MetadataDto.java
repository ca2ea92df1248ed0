/*
 * Models one JSON metadata payload that bundles many kinds of DTOs under fixed property names:
 * containers, documents, tags, common rooms, notes, images and several single collection objects.
 * Each named property is a field with a matching annotated getter and setter, and no logic between
 * them. The list properties and commonRoomClipDocumentDtos start as empty instances, while
 * updateCount and the other single-object properties start null. Under NON_NULL, null properties
 * are left out of the output, but empty lists still appear as empty arrays.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CollectionOfAlertDto;
import com.lansatra.touchdox.dto.CollectionOfCoordinate;
import com.lansatra.touchdox.dto.CollectionOfUserClips;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.DocumentRecyleBinDto;
import com.lansatra.touchdox.dto.RegisterEmailAddressDto;
import com.lansatra.touchdox.dto.TagDto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes the order in which the listed properties are written, whatever order the fields are
 * declared in.
 */
@JsonPropertyOrder({ "updateCount", "collectionOfUserClips", "collectionOfCoordinate", "containerDtos", "documentDtos",
        "tagDtos", "registerEmailAddressDto", "documentRecyleBinDto", "collectionOfAlertDto", "documentRecyleBinDto",
        "pricingPlanDto", "commonRoomDtos", "commonRoomUserDtos", "noteDtos", "commonRoomClipDocumentDtos", "imageDtos" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MetadataDto {

    // Boxed and null by default, so it is left out of the JSON until a value is set.
    @JsonProperty("updateCount")
    private Long updateCount;

    // Starts null and so is omitted from output until set; the same holds for every single-object
    // property below except commonRoomClipDocumentDtos.
    @JsonProperty("collectionOfUserClips")
    private CollectionOfUserClips collectionOfUserClips;

    @JsonProperty("collectionOfCoordinate")
    private CollectionOfCoordinate collectionOfCoordinate;

    // Starts as an empty list, so a payload read without containerDtos still writes it out as an
    // empty array; the other list fields behave the same way.
    @JsonProperty("containerDtos")
    private List<ContainerDto> containerDtos = new ArrayList<ContainerDto>();

    @JsonProperty("documentDtos")
    private List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();

    @JsonProperty("tagDtos")
    private List<TagDto> tagDtos = new ArrayList<TagDto>();

    @JsonProperty("registerEmailAddressDto")
    private RegisterEmailAddressDto registerEmailAddressDto;

    @JsonProperty("documentRecyleBinDto")
    private DocumentRecyleBinDto documentRecyleBinDto;

    @JsonProperty("collectionOfAlertDto")
    private CollectionOfAlertDto collectionOfAlertDto;

    // PricingPlanDto resolves to this package, unlike the nested types imported above from the
    // other dto package.
    @JsonProperty("pricingPlanDto")
    private PricingPlanDto pricingPlanDto;

    @JsonProperty("commonRoomDtos")
    private List<CommonRoomDto> commonRoomDtos = new ArrayList<CommonRoomDto>();

    @JsonProperty("commonRoomUserDtos")
    private List<CommonRoomUserDto> commonRoomUserDtos = new ArrayList<CommonRoomUserDto>();

    @JsonProperty("noteDtos")
    private List<NoteDtos> noteDtos = new ArrayList<NoteDtos>();

    // Created at construction, so unlike the other single-object properties it is written even
    // when the input had no such property.
    @JsonProperty("commonRoomClipDocumentDtos")
    private CommonRoomClipDocumentDtos commonRoomClipDocumentDtos = new CommonRoomClipDocumentDtos();

    @JsonProperty("imageDtos")
    private List<ImageDtos> imageDtos = new ArrayList<ImageDtos>();
    
    // Receives, through setAdditionalProperties, each JSON property that matches none of the
    // fields above.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// Returns the stored list itself, so callers that add images change this object directly.
	@JsonProperty("imageDtos")
	public List<ImageDtos> getImageDtos() {
		return imageDtos;
	}

	// Stores the caller's list itself; a null argument makes the property vanish from the output
	// and the getter return null. The other setters store their argument the same way.
	@JsonProperty("imageDtos")
	public void setImageDtos(List<ImageDtos> imageDtos) {
		this.imageDtos = imageDtos;
	}
    
    @JsonProperty("noteDtos")
	public List<NoteDtos> getNoteDtos() {
		return noteDtos;
	}

	@JsonProperty("noteDtos")
	public void setNoteDtos(List<NoteDtos> noteDtos) {
		this.noteDtos = noteDtos;
	}

	@JsonProperty("commonRoomClipDocumentDtos")
    public CommonRoomClipDocumentDtos getCommonRoomClipDocumentDtos() {
        return commonRoomClipDocumentDtos;
    }

    @JsonProperty("commonRoomClipDocumentDtos")
    public void setCommonRoomClipDocumentDtos(CommonRoomClipDocumentDtos commonRoomClipDocumentDtos) {
        this.commonRoomClipDocumentDtos = commonRoomClipDocumentDtos;
    }

    @JsonProperty("commonRoomUserDtos")
    public List<CommonRoomUserDto> getCommonRoomUserDtos() {
        return commonRoomUserDtos;
    }

    @JsonProperty("commonRoomUserDtos")
    public void setCommonRoomUserDtos(List<CommonRoomUserDto> commonRoomUserDtos) {
        this.commonRoomUserDtos = commonRoomUserDtos;
    }

    @JsonProperty("commonRoomDtos")
    public List<CommonRoomDto> getCommonRoomDtos() {
        return commonRoomDtos;
    }

    @JsonProperty("commonRoomDtos")
    public void setCommonRoomDtos(List<CommonRoomDto> commonRoomDtos) {
        this.commonRoomDtos = commonRoomDtos;
    }

    @JsonProperty("pricingPlanDto")
    public PricingPlanDto getPricingPlanDto() {
        return pricingPlanDto;
    }

    @JsonProperty("pricingPlanDto")
    public void setPricingPlanDto(PricingPlanDto pricingPlanDto) {
        this.pricingPlanDto = pricingPlanDto;
    }

    @JsonProperty("collectionOfAlertDto")
    public CollectionOfAlertDto getCollectionOfAlertDto() {
        return collectionOfAlertDto;
    }

    @JsonProperty("collectionOfAlertDto")
    public void setCollectionOfAlertDto(CollectionOfAlertDto collectionOfAlertDto) {
        this.collectionOfAlertDto = collectionOfAlertDto;
    }

    @JsonProperty("documentRecyleBinDto")
    public DocumentRecyleBinDto getDocumentRecyleBinDto() {
        return documentRecyleBinDto;
    }

    @JsonProperty("documentRecyleBinDto")
    public void setDocumentRecyleBinDto(DocumentRecyleBinDto documentRecyleBinDto) {
        this.documentRecyleBinDto = documentRecyleBinDto;
    }

    @JsonProperty("registerEmailAddressDto")
    public RegisterEmailAddressDto getRegisterEmailAddressDto() {
        return registerEmailAddressDto;
    }

    @JsonProperty("registerEmailAddressDto")
    public void setRegisterEmailAddressDto(RegisterEmailAddressDto registerEmailAddressDto) {
        this.registerEmailAddressDto = registerEmailAddressDto;
    }

    @JsonProperty("updateCount")
    public Long getUpdateCount() {
        return updateCount;
    }

    @JsonProperty("updateCount")
    public void setUpdateCount(Long updateCount) {
        this.updateCount = updateCount;
    }

    @JsonProperty("collectionOfUserClips")
    public CollectionOfUserClips getCollectionOfUserClips() {
        return collectionOfUserClips;
    }

    @JsonProperty("collectionOfUserClips")
    public void setCollectionOfUserClips(CollectionOfUserClips collectionOfUserClips) {
        this.collectionOfUserClips = collectionOfUserClips;
    }

    @JsonProperty("collectionOfCoordinate")
    public CollectionOfCoordinate getCollectionOfCoordinate() {
        return collectionOfCoordinate;
    }

    @JsonProperty("collectionOfCoordinate")
    public void setCollectionOfCoordinate(CollectionOfCoordinate collectionOfCoordinate) {
        this.collectionOfCoordinate = collectionOfCoordinate;
    }

    @JsonProperty("containerDtos")
    public List<ContainerDto> getContainerDtos() {
        return containerDtos;
    }

    @JsonProperty("containerDtos")
    public void setContainerDtos(List<ContainerDto> containerDtos) {
        this.containerDtos = containerDtos;
    }

    @JsonProperty("documentDtos")
    public List<DocumentDto> getDocumentDtos() {
        return documentDtos;
    }

    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDto> documentDtos) {
        this.documentDtos = documentDtos;
    }

    @JsonProperty("tagDtos")
    public List<TagDto> getTagDtos() {
        return tagDtos;
    }

    @JsonProperty("tagDtos")
    public void setTagDtos(List<TagDto> tagDtos) {
        this.tagDtos = tagDtos;
    }

  

    // Returns the live map, so entries added through it are serialized as top-level properties
    // alongside the named ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown property name replaces the earlier value in the map.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Ignores its argument; the result is the same as from the no-argument constructor.
    public MetadataDto(String name) {

    }
    
    // Jackson uses this to create the object before setting properties, so the field initialisers
    // give every list its empty default.
    public MetadataDto() {

    }
}
