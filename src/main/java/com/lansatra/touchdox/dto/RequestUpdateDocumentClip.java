/*
 * Builds the JSON request body that adds clips by name to a document and removes clips by id, all
 * under the single key updateDocumentClipsCommand. The convenience constructor fills a new command
 * with the user, the document, both clip lists and, only when given, a private folder code. The
 * no-argument constructor leaves the command null so that Jackson can set it while reading. Any
 * JSON property without a matching field is kept in additionalProperties and written back out at
 * top level.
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
 * NON_DEFAULT leaves out any property whose value equals the one a no-argument-constructed
 * instance holds, so a null command is not written.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({
    "updateDocumentClipsCommand"
})
public class RequestUpdateDocumentClip {

    @JsonProperty("updateDocumentClipsCommand")

    private UpdateDocumentClipsCommand updateDocumentClipsCommand;
 

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RequestUpdateDocumentClip() {
    }

    public RequestUpdateDocumentClip(String userName, String docId, List<String> addClipNameList,
			List<String> removeClipIds, String privateFolderCode) {
		super();

		updateDocumentClipsCommand = new UpdateDocumentClipsCommand();
		updateDocumentClipsCommand.setUserName(userName);
		updateDocumentClipsCommand.setDocumentId(docId);

		// Each clip list is wrapped in its own holder object rather than set on the command
		// directly, and neither list is checked for null or emptiness.
		AddClipNames addClipNames = new AddClipNames();
		addClipNames.setAddClipNames(addClipNameList);

		RemoveClipIds removeClipIds2 = new RemoveClipIds();
		removeClipIds2.setRemoveClipIds(removeClipIds);

		updateDocumentClipsCommand.setAddClipNames(addClipNames);
		updateDocumentClipsCommand.setRemoveClipIds(removeClipIds2);

		// A null code, or an empty one such as "" with length 0, skips the setter and leaves the
		// command's own value. A code such as "P1" is copied.
		if (privateFolderCode != null && privateFolderCode.length() > 0) {
			updateDocumentClipsCommand.setPrivateFolderCode(privateFolderCode);
		}
	}

	/**
     * 
     * @return
     *     The updateDocumentClipsCommand
     */
    @JsonProperty("updateDocumentClipsCommand")
    public UpdateDocumentClipsCommand getUpdateDocumentClipsCommand() {
        return updateDocumentClipsCommand;
    }

    /**
     * 
     * @param updateDocumentClipsCommand
     *     The updateDocumentClipsCommand
     */
    @JsonProperty("updateDocumentClipsCommand")
    public void setUpdateDocumentClipsCommand(UpdateDocumentClipsCommand updateDocumentClipsCommand) {
        this.updateDocumentClipsCommand = updateDocumentClipsCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Each unknown property met while reading is stored here by name, and a repeated name
        // overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}
