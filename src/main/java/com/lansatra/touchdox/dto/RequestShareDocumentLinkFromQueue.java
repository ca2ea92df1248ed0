/*
 * Builds the request body for sharing links to queued documents by email. The constructor creates
 * one shareDocumentLinkFromQueueCommand with the user name, recipient address, optional password
 * and sender message, and the document ids wrapped in a one-element list of PhysicalUid. Unlike
 * its sibling requests it serializes with NON_DEFAULT, so Jackson omits properties whose values
 * equal their defaults, not only nulls.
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

@JsonPropertyOrder({ "shareDocumentLinkFromQueueCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestShareDocumentLinkFromQueue {

	@JsonProperty("shareDocumentLinkFromQueueCommand")
	private ShareDocumentLinkFromQueueCommand shareDocumentLinkFromQueueCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// Leaves the command null and the extra-properties map empty. With NON_DEFAULT inclusion,
	// Jackson 1.x finds the default values to compare against by building an instance through this
	// constructor.
	public RequestShareDocumentLinkFromQueue(){
		
	}
	public RequestShareDocumentLinkFromQueue(String userName, String emailAddress,String password,String senderMessage,List<String> physicalUids) {
		shareDocumentLinkFromQueueCommand = new ShareDocumentLinkFromQueueCommand();
		shareDocumentLinkFromQueueCommand.setUserName(userName);
		shareDocumentLinkFromQueueCommand.setEmailAddress(emailAddress);
		// Only null is filtered out here, so an empty password or message string is still set on
		// the command.
		if(password !=  null) shareDocumentLinkFromQueueCommand.setPassword(password);
		if(senderMessage != null) shareDocumentLinkFromQueueCommand.setSenderMessage(senderMessage);
		// All ids go into a single PhysicalUid wrapper. For example, ids ["a", "b"] give the
		// command a list with one element whose physicalUids is ["a", "b"]. A null or empty id
		// list still produces that one wrapper.
		PhysicalUid physicalUid1 = new PhysicalUid();
		physicalUid1.setPhysicalUids(physicalUids);
		List<PhysicalUid> listPhysicalUids = new ArrayList<PhysicalUid>();
		listPhysicalUids.add(physicalUid1);
		shareDocumentLinkFromQueueCommand.setPhysicalUids(listPhysicalUids);
	}

	/**
	 * 
	 * @return The shareDocumentLinkFromQueueCommand
	 */
	@JsonProperty("shareDocumentLinkFromQueueCommand")
	public ShareDocumentLinkFromQueueCommand getShareDocumentLinkFromQueueCommand() {
		return shareDocumentLinkFromQueueCommand;
	}

	/**
	 * 
	 * @param shareDocumentLinkFromQueueCommand
	 *            The shareDocumentLinkFromQueueCommand
	 */
	@JsonProperty("shareDocumentLinkFromQueueCommand")
	public void setShareDocumentLinkFromQueueCommand(ShareDocumentLinkFromQueueCommand shareDocumentLinkFromQueueCommand) {
		this.shareDocumentLinkFromQueueCommand = shareDocumentLinkFromQueueCommand;
	}

	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
