/*
 * Wraps an UploadUnscannedDocumentCommands under the key uploadUnscannedDocumentCommands, giving
 * two levels of nesting around the list of unscanned-document commands. The constructor fills the
 * field so a new instance is ready to use. Other top-level keys pass through the any-setter into
 * additionalProperties and come back out through the any-getter.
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
    "uploadUnscannedDocumentCommands"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UploadUnscannedDocuments {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("uploadUnscannedDocumentCommands")
    private UploadUnscannedDocumentCommands uploadUnscannedDocumentCommands;

    // Starting with a non-null inner object means a default instance serializes as
    // {"uploadUnscannedDocumentCommands":{"uploadUnscannedDocumentCommands":[]}}, and the getter
    // returns null only after null is set or read.
    public UploadUnscannedDocuments() {
    	uploadUnscannedDocumentCommands = new UploadUnscannedDocumentCommands();
    }

    @JsonProperty("uploadUnscannedDocumentCommands")
    public UploadUnscannedDocumentCommands getUploadUnscannedDocumentCommands() {
        return uploadUnscannedDocumentCommands;
    }

    /**
     * 
     * @param uploadUnscannedDocumentCommands
     *     The uploadUnscannedDocumentCommands
     */
    @JsonProperty("uploadUnscannedDocumentCommands")
    public void setUploadUnscannedDocumentCommands(UploadUnscannedDocumentCommands uploadUnscannedDocumentCommands) {
        this.uploadUnscannedDocumentCommands = uploadUnscannedDocumentCommands;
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
