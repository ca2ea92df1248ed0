/*
 * Builds the JSON body that pairs a user name with a private folder code inside a
 * PrivateFolderCodeCommand, written under the key privateFolderCodeCommand. The constructor sets
 * both values without checks. The setter and getter let Jackson replace or read the command, and
 * additional properties are serialized beside it.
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
@JsonPropertyOrder({ "privateFolderCodeCommand" })
public class RequestPrivateFolderCodeCommand {

    @JsonProperty("privateFolderCodeCommand")
    private PrivateFolderCodeCommand privateFolderCodeCommand;
    // Extra fields that appear next to privateFolderCodeCommand in the JSON. Only the last value
    // stored under each name survives.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     * @param privateFolderCode
     */
    public RequestPrivateFolderCodeCommand(String userName, String privateFolderCode) {
    	privateFolderCodeCommand=new PrivateFolderCodeCommand();
    	privateFolderCodeCommand.setUserName(userName);
    	// Unlike RequestRenameDocument, this sets an empty or null code exactly as given.
    	privateFolderCodeCommand.setPrivateFolderCode(privateFolderCode);
    }

    /**
     * 
     * @param privateFolderCodeCommand
     *     The privateFolderCodeCommand
     */
    @JsonProperty("privateFolderCodeCommand")
    public void setPrivateFolderCodeCommand(PrivateFolderCodeCommand privateFolderCodeCommand) {
        this.privateFolderCodeCommand = privateFolderCodeCommand;
    }

    /**
     * 
     * @return
     *     The privateFolderCodeCommand
     */
    @JsonProperty("privateFolderCodeCommand")
    public PrivateFolderCodeCommand getPrivateFolderCodeCommand() {
        return privateFolderCodeCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson sends each JSON property it cannot map here, keyed by its name.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
