/*
 * Holds one UpdatePhysicalCoordinateCommand under the JSON key updatePhysicalCoordinateCommand,
 * built the same way as the document-coordinate wrapper. The annotated setter fills the single
 * field. Every other top-level key passes through the any-setter into additionalProperties, and
 * the any-getter writes those keys back at the same level, so keys this class does not model are
 * kept.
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
	"updatePhysicalCoordinateCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UpdatePhysicalCoordinateCommands {

    // Has no initializer, so it stays null until set, and NON_NULL then omits the key; an empty
    // instance serializes as {}.
    @JsonProperty("updatePhysicalCoordinateCommand")
    private UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The updatePhysicalCoordinateCommand
     */
    @JsonProperty("updatePhysicalCoordinateCommand")
    public UpdatePhysicalCoordinateCommand getUpdatePhysicalCoordinateCommand() {
        return updatePhysicalCoordinateCommand;
    }

    /**
     * 
     * @param updatePhysicalCoordinateCommand
     *     The updatePhysicalCoordinateCommand
     */
    @JsonProperty("updatePhysicalCoordinateCommand")
    public void setUpdatePhysicalCoordinateCommand(UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand) {
        this.updatePhysicalCoordinateCommand = updatePhysicalCoordinateCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Hands out the map itself, so changes a caller makes here are also written out as
        // top-level JSON keys.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated name overwrites the stored value, so only the last occurrence in the input is
        // kept.
        this.additionalProperties.put(name, value);
    }

}
