/*
 * Wraps a file-permission update as a JSON body with one named field,
 * updateFilePermissionsCommand. The constructor fills that command from the owner, the receiver
 * and the permission list. Jackson writes the command through the annotated getter and omits it
 * when it is null. Any entries stored through setAdditionalProperties are written as extra
 * top-level fields beside it.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL keeps a command cleared through the setter out of the JSON, instead of writing an
 * explicit null.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "updateFilePermissionsCommand" })
public class RequestGetPermission {

    @JsonProperty("updateFilePermissionsCommand")
    private UpdateFilePermissionsCommand updateFilePermissionsCommand;
    // Holds extra fields by name. Because put on a HashMap overwrites, a repeated name replaces
    // the earlier value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param ownerUsername
     * @param receiverUsername
     * @param permissions
     */
    public RequestGetPermission(String ownerUsername,String receiverUsername,
    	List<PermissionAssignmentDto> permissions) {
    	// A new command is created for each instance, so two requests never share one command
    	// object. The arguments go into its setters as given, with no null checks.
    	updateFilePermissionsCommand=new UpdateFilePermissionsCommand();

    	updateFilePermissionsCommand.setOwnerUsername(ownerUsername);
    	updateFilePermissionsCommand.setReceiverUsername(receiverUsername);
    	updateFilePermissionsCommand.setPermissions(permissions);
    }

    /**
     * 
     * @return
     *     The updateFilePermissionsCommand
     */
    @JsonProperty("updateFilePermissionsCommand")
    public UpdateFilePermissionsCommand getUpdateFilePermissionsCommand() {
        return updateFilePermissionsCommand;
    }

    /**
     * 
     * @param updateFilePermissionsCommand
     *     The updateFilePermissionsCommand
     */
    @JsonProperty("updateFilePermissionsCommand")
    public void setUpdateFilePermissionsCommand(UpdateFilePermissionsCommand updateFilePermissionsCommand) {
        this.updateFilePermissionsCommand = updateFilePermissionsCommand;
    }

    // Returns the live map, not a copy, so entries a caller adds to it are also written out as
    // top-level fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
