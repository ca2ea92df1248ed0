/*
 * Assembles an UpdateDocumentClipsCommand naming a user and a document, the clip names to add and
 * the clip ids to remove. Each list is wrapped in its own holder object. The no-argument
 * constructor leaves the command null, so the setter must run before the getter returns anything
 * usable.
 */
package com.welravik.dto;

import java.util.List;

public class RequestUpdateDocumentClip{

private UpdateDocumentClipsCommand updateDocumentClipsCommand;
	
	public RequestUpdateDocumentClip() {
		
		
	}

	public RequestUpdateDocumentClip(String userName,
		String documentIds,List<String> addClipnames,
		List<String> removeClipIds,String privateFolderCode) {

		this.updateDocumentClipsCommand = new UpdateDocumentClipsCommand();

		this.updateDocumentClipsCommand.setUserName(userName);
		// The documentIds string goes to setDocumentId as one value; nothing here splits it.
		this.updateDocumentClipsCommand.setDocumentId(documentIds);
		
		AddClipNames addClipNames = new AddClipNames();
		addClipNames.setAddClipNames(addClipnames);
		RemoveClipIds removeClipids= new RemoveClipIds();
		
		removeClipids = new RemoveClipIds();
		removeClipids.setRemoveClipIds(removeClipIds);

		this.updateDocumentClipsCommand.setAddClipNames(addClipNames);
		this.updateDocumentClipsCommand.setRemoveClipIds(removeClipids);
		
		// Null and zero-length codes are not passed to the command, so it keeps its own value for
		// that field.
		if(privateFolderCode !=null && privateFolderCode.length() > 0){
			
			this.updateDocumentClipsCommand.setPrivateFolderCode(privateFolderCode);
		}

	}

	public UpdateDocumentClipsCommand getUpdateDocumentClipsCommand() {
		return updateDocumentClipsCommand;
	}

	public  void setUpdateDocumentClipsCommand(
			UpdateDocumentClipsCommand updateDocumentClipsCommand) {
		this.updateDocumentClipsCommand = updateDocumentClipsCommand;
	}

}
