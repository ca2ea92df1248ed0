/*
 * Builds the JSON request that updates a file or folder container, sending one updateFileCommand.
 * The constructor sets the user name, puts the given container entry into a new ContainerDto
 * holder, and then attaches that holder to the command. Unknown JSON properties are kept in
 * additionalProperties and written back at top level.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UpdateFileCommand;

import com.welravik.dto.ContainerDto_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "updateFileCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateFileFolder {

    @JsonProperty("updateFileCommand")
    private UpdateFileCommand updateFileCommand = new UpdateFileCommand();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RequestUpdateFileFolder(String userName, ContainerDto_ containerDto_) {
		super();
		updateFileCommand.setUserName(userName);
		ContainerDto containerDto = new ContainerDto();
		// The insertion below reaches the request only if getContainerDtos returns a non-null,
		// modifiable list that the holder itself keeps. Otherwise the add either fails or is lost.
		List<ContainerDto_> containerDtos = containerDto.getContainerDtos();
		// Index 0 puts the entry first; on a new, empty list it becomes the only element.
		containerDtos.add(0, containerDto_);
		updateFileCommand.setContainerDtos(containerDto);
	}
    
    
	/**
     * 
     * @return
     *     The updateFileCommand
     */
    @JsonProperty("updateFileCommand")
    public UpdateFileCommand getUpdateFileCommand() {
        return updateFileCommand;
    }

    /**
     * 
     * @param updateFileCommand
     *     The updateFileCommand
     */
    @JsonProperty("updateFileCommand")
    public void setUpdateFileCommand(UpdateFileCommand updateFileCommand) {
        this.updateFileCommand = updateFileCommand;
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
