/*
 * Holds a list of upload commands under the key uploadDocumentCommands, and UploadDocumantCommands
 * nests this object one level down. The explicit import of UploadDocumentCommands from another
 * package takes precedence over the class of that name in this package, so the list elements are
 * the imported type. Unrecognized keys are kept in additionalProperties through the any-setter and
 * any-getter pair.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UploadDocumentCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "uploadDocumentCommands"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UploadDocumentsCommands {

    // The getter and setter pass this list by reference, so callers append commands to the same
    // list that is serialized, and a list handed to the setter is stored as is.
    @JsonProperty("uploadDocumentCommands")
    private List<UploadDocumentCommands> uploadDocumentCommands = new ArrayList<UploadDocumentCommands>();
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The field initializer has already created a list before this body runs, and this line
    // replaces it with another empty one, so a new instance always starts with an empty, non-null
    // list that serializes as [].
    public UploadDocumentsCommands() {
        uploadDocumentCommands = new ArrayList<UploadDocumentCommands>();
    }

    /**
     * 
     * @return
     *     The uploadDocumentCommands
     */
    @JsonProperty("uploadDocumentCommands")
    public List<UploadDocumentCommands> getUploadDocumentCommands() {
        return uploadDocumentCommands;
    }

    /**
     * 
     * @param uploadDocumentCommands
     *     The uploadDocumentCommands
     */
    @JsonProperty("uploadDocumentCommands")
    public void setUploadDocumentCommands(List<UploadDocumentCommands> uploadDocumentCommands) {
        this.uploadDocumentCommands = uploadDocumentCommands;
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
