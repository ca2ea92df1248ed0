/*
 * Jackson 1.x envelope that nests exactly one DeleteDocumentCoordinateCommand under the key
 * deleteDocumentCoordinateCommand, despite the plural class name. Any other top-level keys are
 * kept in a side map.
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
 * When the inner command is null, NON_NULL drops the key, and the output holds only the extra
 * properties, or is {} when there are none.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "deleteDocumentCoordinateCommand"
})
public class DeleteDocumentCoordinateCommands {
	@JsonProperty("deleteDocumentCoordinateCommand")
    private DeleteDocumentCoordinateCommand deleteDocumentCoordinateCommand;
    // Filled by the any-setter while reading and written back by the any-getter, so unknown keys
    // round-trip.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("deleteDocumentCoordinateCommand")
    public DeleteDocumentCoordinateCommand getDeleteDocumentCoordinateCommand() {
        return deleteDocumentCoordinateCommand;
    }

    @JsonProperty("deleteDocumentCoordinateCommand")
    public void setDeleteDocumentCoordinateCommand(DeleteDocumentCoordinateCommand deleteDocumentCoordinateCommand) {
        this.deleteDocumentCoordinateCommand = deleteDocumentCoordinateCommand;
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
