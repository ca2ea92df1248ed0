/*
 * Holds one UpdateDocumentCoordinateCommand under the JSON key updateDocumentCoordinateCommand so
 * Jackson can read and write it. Jackson sets the field through the annotated setter. Any other
 * top-level key goes through the any-setter into a map, and the any-getter writes that map back
 * out as sibling keys, so unrecognized input survives a read-then-write round trip.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
	"updateDocumentCoordinateCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UpdateDocumentCoordinateCommands {

    // Starts null, and the NON_NULL rule leaves null properties out of the output, so a fresh
    // instance with no extra keys serializes as {}.
    @JsonProperty("updateDocumentCoordinateCommand")
    private UpdateDocumentCoordinateCommand updateDocumentCoordinateCommand;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The updateDocumentCoordinateCommand
     */
    @JsonProperty("updateDocumentCoordinateCommand")
    public UpdateDocumentCoordinateCommand getUpdateDocumentCoordinateCommand() {
        return updateDocumentCoordinateCommand;
    }

    /**
     * 
     * @param updateDocumentCoordinateCommand
     *     The updateDocumentCoordinateCommand
     */
    @JsonProperty("updateDocumentCoordinateCommand")
    public void setUpdateDocumentCoordinateCommand(UpdateDocumentCoordinateCommand updateDocumentCoordinateCommand) {
        this.updateDocumentCoordinateCommand = updateDocumentCoordinateCommand;
    }

    // Returns the live map rather than a copy, so entries a caller adds here are also written out
    // as top-level JSON keys.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Keyed by property name, so when a key repeats, the last value Jackson reads replaces any
        // earlier one.
        this.additionalProperties.put(name, value);
    }

}
