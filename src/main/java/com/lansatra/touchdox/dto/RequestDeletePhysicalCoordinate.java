/*
 * Wraps a request to delete one physical coordinate, identified by a string id, for a named user.
 * The constructor builds the inner DeletePhysicalCoordinateCommand, nests it in a
 * DeletePhysicalCoordinateCommands holder and stores that holder as the single named property,
 * written under "deletePhysicalCoordinateCommands". Null properties are skipped, and unknown keys
 * round-trip through additionalProperties.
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

"deletePhysicalCoordinateCommands"

})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeletePhysicalCoordinate {

    @JsonProperty("deletePhysicalCoordinateCommands")
    private DeletePhysicalCoordinateCommands deletePhysicalCoordinateCommands;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Instances made in code always start with a holder that contains one command; the id stays a
    // string and is passed on unchanged.
    public RequestDeletePhysicalCoordinate(String userName,String id) {
    	DeletePhysicalCoordinateCommand command = new DeletePhysicalCoordinateCommand();
    	command.setUserName(userName);
    	command.setId(id);
    	deletePhysicalCoordinateCommands = new DeletePhysicalCoordinateCommands();
    	deletePhysicalCoordinateCommands.setDeletePhysicalCoordinateCommand(command);
    }
    
    /**
     * 
     * @return
     *     The deletePhysicalCoordinateCommands
     */
    @JsonProperty("deletePhysicalCoordinateCommands")
    public DeletePhysicalCoordinateCommands getDeletePhysicalCoordinateCommands() {
        return deletePhysicalCoordinateCommands;
    }

    /**
     * 
     * @param deletePhysicalCoordinateCommands
     *     The deletePhysicalCoordinateCommands
     */
    @JsonProperty("deletePhysicalCoordinateCommands")
    public void setDeletePhysicalCoordinateCommands(DeletePhysicalCoordinateCommands deletePhysicalCoordinateCommands) {
        this.deletePhysicalCoordinateCommands = deletePhysicalCoordinateCommands;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each JSON key it cannot map to a declared property, and the getter
    // above writes those same entries back out as top-level keys.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
