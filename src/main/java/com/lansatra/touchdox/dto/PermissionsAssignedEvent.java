/*
 * Describes one permission grant as JSON: an owner username, a receiver username and a list of
 * PermissionAssignmentDto entries. Any other incoming properties are kept in a map and written
 * back out, so a read and write round trip keeps unknown keys.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Output lists these three keys first, in this order, followed by any additional properties.
 * NON_NULL omits null ones.
 */
@JsonPropertyOrder({
        "ownerUsername",
        "receiverUsername",
        "permissions"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PermissionsAssignedEvent {

    // The fields are public and also have annotated accessors, and both bind to the same JSON
    // name.
    @JsonProperty("ownerUsername")
    public String ownerUsername;
    @JsonProperty("receiverUsername")
    public String receiverUsername;
    // Starts empty, so a fresh event writes "permissions": [] until the setter stores null.
    @JsonProperty("permissions")
    public List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
    // Collects every incoming property not named above. Duplicate keys overwrite earlier values
    // because they go through Map.put.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The ownerUsername
     */
    @JsonProperty("ownerUsername")
    public String getOwnerUsername() {
        return ownerUsername;
    }

    /**
     *
     * @param ownerUsername
     * The ownerUsername
     */
    @JsonProperty("ownerUsername")
    public void setOwnerUsername(String ownerUsername) {
        this.ownerUsername = ownerUsername;
    }

    /**
     *
     * @return
     * The receiverUsername
     */
    @JsonProperty("receiverUsername")
    public String getReceiverUsername() {
        return receiverUsername;
    }

    /**
     *
     * @param receiverUsername
     * The receiverUsername
     */
    @JsonProperty("receiverUsername")
    public void setReceiverUsername(String receiverUsername) {
        this.receiverUsername = receiverUsername;
    }

    /**
     *
     * @return
     * The permissions
     */
    @JsonProperty("permissions")
    public List<PermissionAssignmentDto> getPermissions() {
        // Returns the live list, so changes made by callers show up in later serialization.
        return permissions;
    }

    /**
     *
     * @param permissions
     * The permissions
     */
    @JsonProperty("permissions")
    public void setPermissions(List<PermissionAssignmentDto> permissions) {
        this.permissions = permissions;
    }

    // Its entries are written as top-level properties beside the named ones, not as a nested
    // object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    // Jackson calls this once for each unrecognised property while reading.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        additionalProperties.put(name, value);
    }

}
