/*
 * Gathers one combined payload for Jackson binding: an update counter, single nested objects (user
 * clips, coordinates, registered email, recycle bin, alerts, pricing plan) and lists of
 * containers, documents and tags. Every member is a plain getter/setter pair with no logic. A
 * caller reads a parsed payload by walking the getters and builds one by calling setters in any
 * order. Unmapped JSON keys are collected by the any-setter and re-emitted by the any-getter, so
 * fields this class does not model are kept.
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

/**
 * NON_NULL omits each nested object and the Long counter until it is set. The three lists start
 * empty, so they are always written unless set to null. The order annotation fixes the output
 * sequence, with updateCount first.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "updateCount",
        "collectionOfUserClips",
        "collectionOfCoordinate",
        "containerDtos",
        "documentDtos",
        "tagDtos",
        "registerEmailAddressDto",
        "documentRecyleBinDto",
        "collectionOfAlertDto",
        "documentRecyleBinDto",
        "pricingPlanDto",
})
public class MetadataDto {

    // The six object-typed fields below start null; code reading a parsed payload must check each
    // one, because a key absent from the JSON leaves its field null.
    @JsonProperty("collectionOfAlertDto")
    private CollectionOfAlertDto collectionOfAlertDto;
    @JsonProperty("collectionOfCoordinate")
    private CollectionOfCoordinate collectionOfCoordinate;
    @JsonProperty("collectionOfUserClips")
    private CollectionOfUserClips collectionOfUserClips;
    @JsonProperty("documentRecyleBinDto")
    private DocumentRecyleBinDto documentRecyleBinDto;
    @JsonProperty("pricingPlanDto")
    private PricingPlanDto pricingPlanDto;
    @JsonProperty("registerEmailAddressDto")
    private RegisterEmailAddressDto registerEmailAddressDto;
    // A boxed Long rather than a long, so "not sent" (null, omitted on output) stays distinct from
    // a count of 0.
    @JsonProperty("updateCount")
    private Long updateCount;
    // The list fields start as empty lists, so getters on a fresh or partly parsed instance return
    // [] instead of null unless the JSON carried an explicit null.
    @JsonProperty("containerDtos")
    private List<ContainerDto> containerDtos = new ArrayList<ContainerDto>();
    @JsonProperty("documentDtos")
    private List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
    @JsonProperty("tagDtos")
    private List<TagDto> tagDtos = new ArrayList<TagDto>();
    // Holds extra keys from the input, which are written back after the declared properties on
    // output.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public MetadataDto() {
    }

    // Ignores its argument and yields the same state as the no-argument constructor.
    public MetadataDto(String mockString) {

    }

    /**
     * @return The pricingPlanDto
     */
    @JsonProperty("pricingPlanDto")
    public PricingPlanDto getPricingPlanDto() {
        return pricingPlanDto;
    }

    /**
     * @param pricingPlanDto The pricingPlanDto
     */
    @JsonProperty("pricingPlanDto")
    public void setPricingPlanDto(PricingPlanDto pricingPlanDto) {
        // Stores the reference as given, so later changes to the passed object show up in this
        // payload.
        this.pricingPlanDto = pricingPlanDto;
    }


    /**
     * @return The collectionOfAlertDto
     */
    @JsonProperty("collectionOfAlertDto")
    public CollectionOfAlertDto getCollectionOfAlertDto() {
        return collectionOfAlertDto;
    }

    /**
     * @param collectionOfAlertDto The collectionOfAlertDto
     */
    @JsonProperty("collectionOfAlertDto")
    public void setCollectionOfAlertDto(CollectionOfAlertDto collectionOfAlertDto) {
        this.collectionOfAlertDto = collectionOfAlertDto;
    }

    /**
     * @return The documentRecyleBinDto
     */
    @JsonProperty("documentRecyleBinDto")
    public DocumentRecyleBinDto getDocumentRecyleBinDto() {
        return documentRecyleBinDto;
    }

    /**
     * @param documentRecyleBinDto The documentRecyleBinDto
     */
    @JsonProperty("documentRecyleBinDto")
    public void setDocumentRecyleBinDto(DocumentRecyleBinDto documentRecyleBinDto) {
        this.documentRecyleBinDto = documentRecyleBinDto;
    }

    /**
     * @return The registerEmailAddressDto
     */
    @JsonProperty("registerEmailAddressDto")
    public RegisterEmailAddressDto getRegisterEmailAddressDto() {
        return registerEmailAddressDto;
    }

    /**
     * @param registerEmailAddressDto The registerEmailAddressDto
     */
    @JsonProperty("registerEmailAddressDto")
    public void setRegisterEmailAddressDto(RegisterEmailAddressDto registerEmailAddressDto) {
        this.registerEmailAddressDto = registerEmailAddressDto;
    }

    /**
     * @return The updateCount
     */
    @JsonProperty("updateCount")
    public Long getUpdateCount() {
        return updateCount;
    }

    /**
     * @param updateCount The updateCount
     */
    @JsonProperty("updateCount")
    public void setUpdateCount(Long updateCount) {
        // Passing null removes updateCount from the output rather than writing 0.
        this.updateCount = updateCount;
    }

    /**
     * @return The collectionOfUserClips
     */
    @JsonProperty("collectionOfUserClips")
    public CollectionOfUserClips getCollectionOfUserClips() {
        return collectionOfUserClips;
    }

    /**
     * @param collectionOfUserClips The collectionOfUserClips
     */
    @JsonProperty("collectionOfUserClips")
    public void setCollectionOfUserClips(CollectionOfUserClips collectionOfUserClips) {
        this.collectionOfUserClips = collectionOfUserClips;
    }

    /**
     * @return The collectionOfCoordinate
     */
    @JsonProperty("collectionOfCoordinate")
    public CollectionOfCoordinate getCollectionOfCoordinate() {
        return collectionOfCoordinate;
    }

    /**
     * @param collectionOfCoordinate The collectionOfCoordinate
     */
    @JsonProperty("collectionOfCoordinate")
    public void setCollectionOfCoordinate(CollectionOfCoordinate collectionOfCoordinate) {
        this.collectionOfCoordinate = collectionOfCoordinate;
    }

    /**
     * @return The containerDtos
     */
    @JsonProperty("containerDtos")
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
     * @return The documentDtos
     */
    @JsonProperty("documentDtos")
    public List<DocumentDto> getDocumentDtos() {
        // Returns the live list, so adding to it changes the serialized payload without a call to
        // the setter.
        return documentDtos;
    }

    /**
     * @param documentDtos The documentDtos
     */
    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDto> documentDtos) {
        // Replaces the list reference; passing null removes "documentDtos" from the serialized
        // output because of NON_NULL.
        this.documentDtos = documentDtos;
    }

    /**
     * @return The tagDtos
     */
    @JsonProperty("tagDtos")
    public List<TagDto> getTagDtos() {
        return tagDtos;
    }

    /**
     * @param tagDtos The tagDtos
     */
    @JsonProperty("tagDtos")
    public void setTagDtos(List<TagDto> tagDtos) {
        this.tagDtos = tagDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A later value for the same key overwrites an earlier one; because this is a HashMap, the
        // extra keys come out in no fixed order.
        this.additionalProperties.put(name, value);
    }

}
