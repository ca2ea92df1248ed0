/*
 * Builds the JSON request body that asks for one document coordinate to be deleted for a given
 * user name, id and private folder code. The constructor fills a single
 * DeleteDocumentCoordinateCommand and places it inside the DeleteDocumentCoordinateCommands
 * wrapper, which Jackson writes under the "deleteDocumentCoordinateCommands" key, leaving out null
 * properties. Any JSON keys that Jackson cannot map are kept in a side map and written back out
 * next to the wrapper.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deleteDocumentCoordinateCommands" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeleteDocumentCoordinate {

	public RequestDeleteDocumentCoordinate(String userName, String id,
			String privateFolderCode) {
		DeleteDocumentCoordinateCommand deleteCoordinateCommand = new DeleteDocumentCoordinateCommand();
		deleteCoordinateCommand.setUserName(userName);
		deleteCoordinateCommand.setId(id);
		deleteCoordinateCommand.setPrivateFolderCode(privateFolderCode);
		deleteDocumentCoordinateCommands
				.setDeleteDocumentCoordinateCommand(deleteCoordinateCommand);
	}

	@JsonProperty("deleteDocumentCoordinateCommands")
    private DeleteDocumentCoordinateCommands deleteDocumentCoordinateCommands = new DeleteDocumentCoordinateCommands();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The deleteDocumentCoordinateCommands
     */
    @JsonProperty("deleteDocumentCoordinateCommands")
    public DeleteDocumentCoordinateCommands getDeleteDocumentCoordinateCommands() {
        return deleteDocumentCoordinateCommands;
    }

    /**
     * 
     * @param deleteDocumentCoordinateCommands
     *     The deleteDocumentCoordinateCommands
     */
    @JsonProperty("deleteDocumentCoordinateCommands")
    public void setDeleteDocumentCoordinateCommands(DeleteDocumentCoordinateCommands deleteDocumentCoordinateCommands) {
        this.deleteDocumentCoordinateCommands = deleteDocumentCoordinateCommands;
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
