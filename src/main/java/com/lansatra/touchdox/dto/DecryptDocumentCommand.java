/*
 * Jackson 1.x request body for decrypting one stored document on behalf of a user. It identifies
 * the document by its physical document id and also carries a private folder code, a password and
 * an optional common room id. Unknown JSON keys are collected in a side map and re-emitted on
 * output.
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
 * Every field is a reference type, so NON_NULL leaves out whichever of them was never set,
 * including commonRoomId.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "userName",
    "physicalDocumentId",
    "privateFolderCode",
    "commonRoomId"
})

public class DecryptDocumentCommand {

    @JsonProperty("userName")
    private String userName;
    @JsonProperty("physicalDocumentId")
    private String physicalDocumentId;
    @JsonProperty("privateFolderCode")
    private String privateFolderCode;
    // password is mapped but missing from @JsonPropertyOrder, so when present it is written after
    // the four listed properties.
    @JsonProperty("password")
    private String password;
    @JsonProperty("commonRoomId")
    private Long commonRoomId;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("physicalDocumentId")
    public String getPhysicalDocumentId() {
        return physicalDocumentId;
    }

    @JsonProperty("physicalDocumentId")
    public void setPhysicalDocumentId(String physicalDocumentId) {
        this.physicalDocumentId = physicalDocumentId;
    }

    @JsonProperty("privateFolderCode")
    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    @JsonProperty("privateFolderCode")
    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }

    // Returns the live map; its entries are written as extra top-level fields of the JSON object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }
    
    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    @JsonProperty("password")
    public String getPassword() {
        return password;
    }
    
    @JsonProperty("commonRoomId")
	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

    @JsonProperty("commonRoomId")
	public Long getCommonRoomId() {
		return commonRoomId;
	}

	// Receives each JSON key that matches no named property; a key seen twice keeps only its last
	// value.
	@JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
	

}
