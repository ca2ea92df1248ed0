/*
 * Builds the JSON request that edits a physical coordinate's description and its two location
 * strings. A single command is filled from the constructor arguments and then placed inside an
 * UpdatePhysicalCoordinateCommands wrapper. That wrapper is the one property written, under
 * updatePhysicalCoordinateCommands. Unknown JSON properties gather in additionalProperties.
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
    "updatePhysicalCoordinateCommands"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdatePhysicalCoordinate {
    @JsonProperty("updatePhysicalCoordinateCommands")
    private UpdatePhysicalCoordinateCommands updatePhysicalCoordinateCommands;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    
    public RequestUpdatePhysicalCoordinate(String userName, String id,
			String description, String physicalLocation1,
			String physicalLocation2) {
		super();
		UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand = new UpdatePhysicalCoordinateCommand();
		
		// All five arguments are copied without null or empty checks.
		updatePhysicalCoordinateCommand.setUserName(userName);
		updatePhysicalCoordinateCommand.setId(id);
		updatePhysicalCoordinateCommand.setDescription(description);
		updatePhysicalCoordinateCommand.setPhysicalLocation1(physicalLocation1);
		updatePhysicalCoordinateCommand.setPhysicalLocation2(physicalLocation2);
		
		// The wrapper holds exactly one command, the one filled just above.
		updatePhysicalCoordinateCommands = new UpdatePhysicalCoordinateCommands();
		updatePhysicalCoordinateCommands.setUpdatePhysicalCoordinateCommand(updatePhysicalCoordinateCommand);
	}

	@JsonProperty("updatePhysicalCoordinateCommands")
    public UpdatePhysicalCoordinateCommands getUpdatePhysicalCoordinateCommands() {
        return updatePhysicalCoordinateCommands;
    }

    @JsonProperty("updatePhysicalCoordinateCommands")
    public void setUpdatePhysicalCoordinateCommands(UpdatePhysicalCoordinateCommands updatePhysicalCoordinateCommands) {
        this.updatePhysicalCoordinateCommands = updatePhysicalCoordinateCommands;
    }

    // Map entries are written as top-level properties beside updatePhysicalCoordinateCommands.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
