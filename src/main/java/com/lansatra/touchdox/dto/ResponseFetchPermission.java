/*
 * Binds a JSON object whose "permissionAssignmentDto" member is a list of PermissionAssignmentDto.
 * Any other member is stored in an extra map that is serialized back after it. Nulls are skipped.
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
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "permissionAssignmentDto"
})
public class ResponseFetchPermission {

    // Has no initial value, so the list stays null until set. A new instance therefore omits the
    // key when written and its getter returns null, unlike the list-holding responses here that
    // start with an empty list.
    @JsonProperty("permissionAssignmentDto")
    private List<PermissionAssignmentDto> permissionAssignmentDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The permissionAssignmentDto
     */
    @JsonProperty("permissionAssignmentDto")
    public List<PermissionAssignmentDto> getPermissionAssignmentDto() {
        return permissionAssignmentDto;
    }

    /**
     * 
     * @param permissionAssignmentDto
     *     The permissionAssignmentDto
     */
    @JsonProperty("permissionAssignmentDto")
    public void setPermissionAssignmentDto(List<PermissionAssignmentDto> permissionAssignmentDto) {
        this.permissionAssignmentDto = permissionAssignmentDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each unknown member is stored by name, and a duplicate name overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
