/*
 * Jackson 1.x data holder for one keeper record linked to a coordinate and a document, read and
 * written as a JSON object with seven named properties in a fixed order. Keys outside those seven
 * are not rejected. The any-setter stores them in a map and the any-getter writes them back out,
 * so they survive a read-then-write round trip.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL drops only null fields. The three String properties disappear when unset, but the three
 * long ids are primitives and are always written, as 0 when never set.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "keeperId",
    "coordinateId",
    "documentId",
    "name",
    "description",
    "physicalLocation1",
    "physicalLocation2"
})
public class CoordinateKeeperDtos_ {
	@JsonProperty("keeperId")
    private long keeperId;
    @JsonProperty("coordinateId")
    private long coordinateId;
    @JsonProperty("documentId")
    private long documentId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("physicalLocation1")
    private String physicalLocation1;
    @JsonProperty("physicalLocation2")
    private String physicalLocation2;
    // Catch-all for JSON keys that have no matching property; a repeated key overwrites its
    // earlier value because HashMap.put replaces it.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("keeperId")
    public long getKeeperId() {
		return keeperId;
	}

    @JsonProperty("keeperId")
	public void setKeeperId(long keeperId) {
		this.keeperId = keeperId;
	}

    @JsonProperty("coordinateId")
	public long getCoordinateId() {
		return coordinateId;
	}
	
    @JsonProperty("coordinateId")
	public void setCoordinateId(long coordinateId) {
		this.coordinateId = coordinateId;
	}

    @JsonProperty("documentId")
	public long getDocumentId() {
		return documentId;
	}

    @JsonProperty("documentId")
	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

    @JsonProperty("name")
	public String getName() {
		return name;
	}

    @JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

    @JsonProperty("description")
	public String getDescription() {
		return description;
	}

    @JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}

    @JsonProperty("physicalLocation1")
	public String getPhysicalLocation1() {
		return physicalLocation1;
	}

    @JsonProperty("physicalLocation1")
	public void setPhysicalLocation1(String physicalLocation1) {
		this.physicalLocation1 = physicalLocation1;
	}

    @JsonProperty("physicalLocation2")
	public String getPhysicalLocation2() {
		return physicalLocation2;
	}

    @JsonProperty("physicalLocation2")
	public void setPhysicalLocation2(String physicalLocation2) {
		this.physicalLocation2 = physicalLocation2;
	}

	// Returns the live map, not a copy, and Jackson writes each entry as an extra top-level field
	// next to the named properties.
	@JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

	// Jackson calls this once per unknown key while reading; for example, input
	// {"keeperId":5,"shelf":"B"} sets keeperId to 5 and stores shelf=B here.
	@JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
