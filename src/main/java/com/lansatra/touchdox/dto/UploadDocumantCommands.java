/*
 * Wraps an UploadDocumentsCommands, which holds a list of upload commands, under the key
 * uploadDocumentCommands, adding a second level of nesting around that list. The constructor fills
 * the field, so a default instance already has an inner object ready to append to. Unknown
 * top-level keys go into additionalProperties through the any-setter and are written back out by
 * the any-getter.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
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
public class UploadDocumantCommands {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("uploadDocumentCommands")
    private UploadDocumentsCommands uploadDocumentCommands;

    // Because the inner object and its list both start non-empty, a new instance serializes as
    // {"uploadDocumentCommands":{"uploadDocumentCommands":[]}} instead of {}, and the getter
    // returns null only after null is set or read from JSON.
    public UploadDocumantCommands() {
    	uploadDocumentCommands = new UploadDocumentsCommands();
    }

    @JsonProperty("uploadDocumentCommands")
    public void setUploadDocumentCommands(UploadDocumentsCommands uploadDocumentCommands) {
        this.uploadDocumentCommands = uploadDocumentCommands;
    }

    /**
     * 
     * @return
     *     The uploadDocumentCommands
     */
    @JsonProperty("uploadDocumentCommands")
    public UploadDocumentsCommands getUploadDocumentCommands() {
        return uploadDocumentCommands;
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
