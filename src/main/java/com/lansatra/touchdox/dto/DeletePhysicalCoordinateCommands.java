/*
 * Jackson 1.x envelope nesting one DeletePhysicalCoordinateCommand under the key
 * deletePhysicalCoordinateCommand. Unknown top-level keys are collected in a side map and written
 * back on output.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "deletePhysicalCoordinateCommand"
})
public class DeletePhysicalCoordinateCommands {

	// Holds a single command object, not a list, so one envelope carries one deletion request.
	@JsonProperty("deletePhysicalCoordinateCommand")
    private DeletePhysicalCoordinateCommand deletePhysicalCoordinateCommand;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("deletePhysicalCoordinateCommand")
    public DeletePhysicalCoordinateCommand getDeletePhysicalCoordinateCommand() {
        return deletePhysicalCoordinateCommand;
    }

    @JsonProperty("deletePhysicalCoordinateCommand")
    public void setDeletePhysicalCoordinateCommand(DeletePhysicalCoordinateCommand deletePhysicalCoordinateCommand) {
        this.deletePhysicalCoordinateCommand = deletePhysicalCoordinateCommand;
    }

    // Returns the live map; changes made through it appear in the next serialization as extra
    // top-level fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson for each key that matches no property; repeated keys keep the last value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
