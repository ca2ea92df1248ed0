/*
 * Describes a request to decrypt a stored document for a user, wrapping the values in a
 * DecryptDocumentCommand under the JSON key "decryptDocumentCommand". The four-argument
 * constructor fills the command. The five-argument constructor first delegates to it and then adds
 * a download source. NON_NULL omits null properties of this wrapper, and extra keys are kept in a
 * side map.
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
public class RequestDecryptDocument {

	@JsonProperty("decryptDocumentCommand")
	private DecryptDocumentCommand decryptDocumentCommand = new DecryptDocumentCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	 /**
	  * Parameterized Constructor 
	  * @param userName -  The userName String
	  * @param physicalDocumentId - The physicalDocumentId String
	  * @param privateFolderCode - The privateFolderCode String
	  * @param commonRoomId - The commonRoomId Long
	  * 
	  *  
	  * 
	  * 
	  * 
	  * 
	  * 
	  */ 
	public RequestDecryptDocument(String userName, String physicalDocumentId, String privateFolderCode, Long commonRoomId) {
		decryptDocumentCommand.setUserName(userName);
		decryptDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
		// A null or empty folder code leaves the property untouched. For example, "" is skipped
		// while "abc" is copied, and the null check comes first so length() is never called on
		// null.
		if (privateFolderCode!=null && privateFolderCode.length()>0) {
			decryptDocumentCommand.setPrivateFolderCode(privateFolderCode);
		}
		// Unlike the folder code, commonRoomId is passed on without any check.
		decryptDocumentCommand.setCommonRoomId(commonRoomId);
	}

	public RequestDecryptDocument(String userName, String physicalDocumentId, String privateFolderCode,
			Long commonRoomId, String downloadDocumentSource) {
		// Delegating first means the user, document, folder code and room are set before the
		// download source is added on top.
		this(userName, physicalDocumentId, privateFolderCode, commonRoomId);
		decryptDocumentCommand.setDownloadDocumentSource(downloadDocumentSource);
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
