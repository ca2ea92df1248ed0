/*
 * Jackson 1.x envelope nesting a single DeleteEmailAddressCommand under the key
 * deleteEmailAddressCommand. Other top-level keys go into a side map instead of failing the read.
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
 * NON_NULL omits the nested command when it is null, leaving only any extra properties in the
 * output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "deleteEmailAddressCommand"
})
public class DeleteEmailAddressCommands {

	@JsonProperty("deleteEmailAddressCommand")
    private DeleteEmailAddressCommand deleteEmailAddressCommand;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("deleteEmailAddressCommand")
    public DeleteEmailAddressCommand getDeleteEmailAddressCommand() {
        return deleteEmailAddressCommand;
    }

    @JsonProperty("deleteEmailAddressCommand")
    public void setDeleteEmailAddressCommand(DeleteEmailAddressCommand deleteEmailAddressCommand) {
        this.deleteEmailAddressCommand = deleteEmailAddressCommand;
    }

    // Returns the live map, not a copy; entries added through it are serialized as extra top-level
    // fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each unknown key is stored as-is; a repeated key overwrites its earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
