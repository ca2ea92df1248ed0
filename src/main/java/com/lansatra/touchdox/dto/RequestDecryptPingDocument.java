/*
 * Builds a decrypt request for a document reached through a ping. It uses the same
 * DecryptDocumentCommand and JSON key "decryptDocumentCommand" as the ordinary decrypt request,
 * but sets no folder code or common room. The two-argument constructor sets the user and the
 * document. The four-argument constructor delegates to it and then adds the download source and
 * the ping id. Extra JSON keys are kept in a side map.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DecryptDocumentCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "decryptDocumentCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDecryptPingDocument {

	@JsonProperty("decryptDocumentCommand")
	private DecryptDocumentCommand decryptDocumentCommand = new DecryptDocumentCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	 /**
	  * Parameterized Constructor 
	  * @param userName -  The userName String
	  * @param physicalDocumentId - The physicalDocumentId String
	  * 
	  *  
	  * 
	  * 
	  * 
	  * 
	  * 
	  */ 
	public RequestDecryptPingDocument(String userName, String physicalDocumentId) { 
		// Both values are set unconditionally; there is no null or empty check here.
		decryptDocumentCommand.setUserName(userName);
		decryptDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
	}

	// The parameters arrive as pingId then downloadDocumentSource, while the body sets them in the
	// opposite order. Only the values matter, because each one goes to its own setter.
	public RequestDecryptPingDocument(String userName, String physicalDocumentId, Long pingId,
			String downloadDocumentSource) {
		// Runs the two-argument constructor first, so the user and document are on the command
		// before the ping-specific fields are added.
		this(userName, physicalDocumentId);
		decryptDocumentCommand.setDownloadDocumentSource(downloadDocumentSource);
		decryptDocumentCommand.setPingId(pingId);
	}
	

	/**
	* Gets the decryptDocumentCommand 		
	* @return decryptDocumentCommand		
	* 		
	* 		
	* 	
	*/
	@JsonProperty("decryptDocumentCommand")
	public DecryptDocumentCommand getDecryptDocumentCommand() {
		return decryptDocumentCommand;
	}

	/**
	* Sets decryptDocumentCommand 		
	* @param decryptDocumentCommand		
	* 		
	* 		
	* 	
	*/
	@JsonProperty("decryptDocumentCommand")
	public void setDecryptDocumentCommand(DecryptDocumentCommand decryptDocumentCommand) {
		this.decryptDocumentCommand = decryptDocumentCommand;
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
