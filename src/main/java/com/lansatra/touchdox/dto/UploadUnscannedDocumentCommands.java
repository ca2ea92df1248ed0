/*
 * Holds a list of UploadUnscannedDocumantCommands entries under the key
 * uploadUnscannedDocumentCommands; UploadUnscannedDocuments in turn wraps this object. The list
 * starts empty and non-null, so the JSON output carries an empty array rather than leaving the key
 * out. Other top-level keys are stored in additionalProperties and written back through the
 * any-getter.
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

@JsonPropertyOrder({
    "uploadUnscannedDocumentCommands"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UploadUnscannedDocumentCommands {

    // The element type is spelled UploadUnscannedDocumantCommands, unlike this class's name; the
    // list is returned and stored by reference.
    @JsonProperty("uploadUnscannedDocumentCommands")
    private List<UploadUnscannedDocumantCommands> uploadUnscannedDocumentCommands = new ArrayList<UploadUnscannedDocumantCommands>();
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Initializers run before the constructor body, so this replaces one empty list with another,
    // and any instance built here begins with an empty, non-null list.
    public UploadUnscannedDocumentCommands() {
        uploadUnscannedDocumentCommands = new ArrayList<UploadUnscannedDocumantCommands>();
    }

    /**
     * 
     * @return
     *     The uploadUnscannedDocumentCommands
     */
    @JsonProperty("uploadUnscannedDocumentCommands")
    public List<UploadUnscannedDocumantCommands> getUploadUnscannedDocumentCommands() {
        return uploadUnscannedDocumentCommands;
    }

    /**
     * 
     * @param uploadUnscannedDocumentCommands
     *     The uploadUnscannedDocumentCommands
     */
    @JsonProperty("uploadUnscannedDocumentCommands")
    public void setUploadUnscannedDocumentCommands(List<UploadUnscannedDocumantCommands> uploadUnscannedDocumentCommands) {
        this.uploadUnscannedDocumentCommands = uploadUnscannedDocumentCommands;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Each unknown key is stored by name, and a repeat of the same key replaces its earlier
        // value.
        this.additionalProperties.put(name, value);
    }

}
