/*
 * Request body for creating a file, carrying a CreateFileCommand under "createFileCommand". Its
 * two constructors hand their arguments straight to the matching CreateFileCommand constructor,
 * one with and one without a container color. Null properties are omitted, and unknown keys go
 * through additionalProperties.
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
    "createFileCommand"
})

@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestEnrichCreateFile {

    @JsonProperty("createFileCommand")
    private CreateFileCommand createFileCommand;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RequestEnrichCreateFile (String userName, String filename){
    	this.createFileCommand = new CreateFileCommand(userName,filename);
    }

    // Use this form to send a container color; the two-argument form leaves the color to
    // CreateFileCommand's own two-argument constructor.
    public RequestEnrichCreateFile (String userName, String filename, String containerColor){
    	this.createFileCommand = new CreateFileCommand(userName, filename, containerColor);
    }

    /**
     * 
     * @return
     *     The createFileCommand
     */
    @JsonProperty("createFileCommand")
    public CreateFileCommand getCreateFileCommand() {
        return createFileCommand;
    }

    /**
     * 
     * @param createFileCommand
     *     The createFileCommand
     */
    @JsonProperty("createFileCommand")
    public void setCreateFileCommand(CreateFileCommand createFileCommand) {
        this.createFileCommand = createFileCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A later value for the same unknown key replaces the earlier one in the map.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
