/*
 * Jackson 1.x command body that pairs a nested ContainerIds object with the user name and private
 * folder code, written in the order containerIds, userName, privateFolderCode. Keys outside these
 * three are kept in a side map and echoed back on output.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * All three declared fields start null, so under NON_NULL a new instance serializes with only the
 * additional properties that were put in the map.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "containerIds",
        "userName",
        "privateFolderCode"
})
public class AddSecurityLevelToFileCommand {

    // Written as a nested JSON object; the setter stores the reference it receives.
    @JsonProperty("containerIds")
    private ContainerIds containerIds;
    @JsonProperty("privateFolderCode")
    private String privateFolderCode;
    @JsonProperty("userName")
    private String userName;
    // Filled by the any-setter for each unrecognised key; a repeated key keeps its last value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     *     The userName
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 
     * @return
     *     The userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("privateFolderCode")
    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }

    @JsonProperty("privateFolderCode")
    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    /**
     * 
     * @return
     *     The containerIds
     */
    @JsonProperty("containerIds")
    public ContainerIds getContainerIds() {
        return containerIds;
    }

    /**
     * 
     * @param containerIds
     *     The containerIds
     */
    @JsonProperty("containerIds")
    public void setContainerIds(ContainerIds containerIds) {
        this.containerIds = containerIds;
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
