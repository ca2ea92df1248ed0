/*
 * Builds the JSON body for a private-folder operation on a container. The constructor sets the
 * container id, the user name and the private folder code on a PrivateFolderCommand, which is
 * written under privateFolderCommand. Extra properties from the map go beside it, and a null
 * command is omitted.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.PrivateFolderCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "privateFolderCommand" })
public class RequestPrivateFolderCommand {

    @JsonProperty("privateFolderCommand")
    private PrivateFolderCommand privateFolderCommand;
    // Extra top-level fields. A repeated name overwrites the earlier value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param containerId
     * @param userName
     * @param privateFolderCode
     */
    public RequestPrivateFolderCommand(String containerId,String userName, String privateFolderCode) {
    	// The arguments run containerId, then userName, then privateFolderCode. All three are
    	// Strings, so swapping any two still compiles and silently fills the wrong fields.
    	privateFolderCommand=new PrivateFolderCommand();
    	privateFolderCommand.setContainerId(containerId);
    	privateFolderCommand.setUserName(userName);
    	privateFolderCommand.setPrivateFolderCode(privateFolderCode);
    }

    /**
     * 
     * @return
     *     The privateFolderCommand
     */
    @JsonProperty("privateFolderCommand")
    public PrivateFolderCommand getPrivateFolderCommand() {
        return privateFolderCommand;
    }

    /**
     * 
     * @param privateFolderCommand
     *     The privateFolderCommand
     */
    @JsonProperty("privateFolderCommand")
    public void setPrivateFolderCommand(PrivateFolderCommand privateFolderCommand) {
        this.privateFolderCommand = privateFolderCommand;
    }

    // The live map is returned, so whatever is in it at serialization time becomes top-level JSON
    // fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
