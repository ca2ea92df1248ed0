/*
 * Maps a JSON object whose "pingCommand" member is a list of PingCommand. Members without a
 * matching property go into a name-to-value map and are serialized again beside it. Nulls are left
 * out.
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
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "pingCommand"
})
public class ResponseFetchPingDocuments {

    // The empty starting list is not null, so NON_NULL keeps it, and an instance that was never
    // filled writes "pingCommand": [].
    @JsonProperty("pingCommand")
    private List<PingCommand> pingCommand = new ArrayList<PingCommand>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The pingCommand
     */
    @JsonProperty("pingCommand")
    public List<PingCommand> getPingCommand() {
        return pingCommand;
    }

    /**
     * 
     * @param pingCommand
     *     The pingCommand
     */
    @JsonProperty("pingCommand")
    public void setPingCommand(List<PingCommand> pingCommand) {
        this.pingCommand = pingCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A later value under the same name replaces the earlier one.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
