/*
 * Builds a request to create a clip with a given name for a user, carrying a CreateClipCommand
 * under the "createClipCommand" key, with null properties left out and unknown keys kept in
 * additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.CreateClipCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "createClipCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestEnrichCreateClip {

    // The command is created at declaration, which runs before the constructor body, so the two
    // setter calls there never meet a null command.
    @JsonProperty("createClipCommand")
    private CreateClipCommand createClipCommand=new CreateClipCommand();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Only the user name and clip name are set; every other CreateClipCommand field keeps the
    // value its own constructor gives it.
    public RequestEnrichCreateClip(String userName, String clipName){
    	
    	createClipCommand.setUserName(userName);
    	createClipCommand.setClipName(clipName);
    	
    }
    /**
     * 
     * @return
     *     The createClipCommand
     */
    @JsonProperty("createClipCommand")
    public CreateClipCommand getCreateClipCommand() {
        return createClipCommand;
    }

    /**
     * 
     * @param createClipCommand
     *     The createClipCommand
     */
    @JsonProperty("createClipCommand")
    public void setCreateClipCommand(CreateClipCommand createClipCommand) {
        this.createClipCommand = createClipCommand;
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
