/*
 * Jackson 1.x request body that pairs a user name with a ContainerDto wrapper holding a list of
 * ContainerDto_ entries. The no-argument constructor serves deserialization. The other
 * constructors build a one-element list whose single entry is named after the given file name, and
 * the three-argument form then colours that same entry.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.ContainerDto_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "containerDtos",
    "userName"
})
public class CreateFileCommand {

	@JsonProperty("containerDtos")
    private ContainerDto containerDtos;
	
    @JsonProperty("userName")
    private String userName;
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Needed by Jackson, which creates the object empty and then fills it through the annotated
    // setters.
    public CreateFileCommand(){}    
    
    // For example, ("user1", "Invoices") yields containerDtos holding one ContainerDto_ named
    // Invoices, with userName user1.
    public CreateFileCommand(String username, String filename){
    	
    	ArrayList<ContainerDto_> containerList;
    	
    	this.containerDtos = new ContainerDto();
    	
    	containerList = new ArrayList<ContainerDto_>();
    	
    	ContainerDto_ container = new ContainerDto_();
    	
    	container.setName(filename);
    	
    	containerList.add(container);
    	
    	// The list must be attached before the next line, which reaches the entry through
    	// getContainerDtos().get(0).
    	this.containerDtos.setContainerDtos(containerList);
    	
    	this.containerDtos.getContainerDtos().get(0).setName(filename);
    	
    	this.setUserName(username);
    	
    }
    
    /**
     * As above, with the colour the new folder is shown in.
     */
    public CreateFileCommand(String username, String filename, String containerColor){
    	this(username, filename);
    	// Index 0 always exists here because the delegated constructor adds exactly one entry
    	// before returning.
    	this.containerDtos.getContainerDtos().get(0).setContainerColor(containerColor);
    }

    // The getter name differs from the setter's, but the annotation binds both to the JSON key
    // containerDtos.
    @JsonProperty("containerDtos")
    public ContainerDto getContainerDto() {
        return containerDtos;
    }

    @JsonProperty("containerDtos")
    public void setContainerDtos(ContainerDto containerDtos) {
        this.containerDtos = containerDtos;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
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
