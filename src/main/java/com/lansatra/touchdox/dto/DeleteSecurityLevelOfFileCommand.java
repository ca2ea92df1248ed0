/*
 * Jackson 1.x request body that names a set of containers through a ContainerIds value, together
 * with the user name and private folder code, as the input for deleting a file's security level.
 * The three named properties come first in the listed order. Any unknown keys are held in a side
 * map and re-emitted after them.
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
 * All three fields are references, so NON_NULL leaves out whichever was not set.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "containerIds",
    "userName",
    "privateFolderCode"
})
public class DeleteSecurityLevelOfFileCommand {
		@JsonProperty("containerIds")
		private ContainerIds containerIds;
		@JsonProperty("userName")
		private String userName;
		@JsonProperty("privateFolderCode")
		private String privateFolderCode;
	    // Shared by the any-setter and the any-getter, so keys the class does not model survive a
	    // read-then-write cycle.
	    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
	    @JsonProperty("containerIds")
	    public ContainerIds getContainerIds() {
	        return containerIds;
	    }
	
	    @JsonProperty("containerIds")
	    public void setContainerIds(ContainerIds containerIds) {
	        this.containerIds = containerIds;
	    }
	    
	    @JsonProperty("userName")
		public void setUserName(String userName) {
			this.userName = userName;
		}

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
	
	    @JsonAnyGetter
	    public Map<String, Object> getAdditionalProperties() {
	        return this.additionalProperties;
	    }
	
	    @JsonAnySetter
	    public void setAdditionalProperties(String name, Object value) {
	        this.additionalProperties.put(name, value);
	    }

}
