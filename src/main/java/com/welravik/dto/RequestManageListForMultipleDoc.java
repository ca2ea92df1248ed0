/*
 * Builds a ManageDocumentClips payload that applies one set of clip additions and removals to
 * several documents, with one command per document id.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestManageListForMultipleDoc {
	private ManageDocumentClips manageClipForMultiDocCommand;
	
	public RequestManageListForMultipleDoc(){
		
	}
	
	/**
	 * Each id gets its own command, but every command shares the same addClipNames and
	 * removeClipIds list objects. An empty id list yields no commands, and a null one throws when
	 * the loop starts.
	 */
	public RequestManageListForMultipleDoc(String userName_, List<String> documentId, List<String> addClipNames,
			List<String> removeClipIds, String privateFolderCode){
		this.manageClipForMultiDocCommand = new ManageDocumentClips();
		List<MultipleDocumentListsDocumentCommand> commandlist= new ArrayList<MultipleDocumentListsDocumentCommand>();
		for(String docId : documentId) {
			MultipleDocumentListsDocumentCommand command = new MultipleDocumentListsDocumentCommand();
			command.setUserName(userName_);
			command.setDocumentId(docId);
			command.setAddClipNames(addClipNames);
			command.setRemoveClipIds(removeClipIds);
			// A null or empty folder code is not set, so the command keeps its own default for
			// that field.
			if(privateFolderCode != null && privateFolderCode.length() > 0) {
				command.setPrivateFolderCode(privateFolderCode);
			}
			commandlist.add(command);
		}
		this.manageClipForMultiDocCommand.getManageDocumentClips().getManageDocumentClips().addAll(commandlist);
	}
	
	public ManageDocumentClips getManageClipForMultiDocCommand() {
		return manageClipForMultiDocCommand;
	}
	
	public void setManageClipForMultiDocCommand(ManageDocumentClips manageClipForMultiDocCommand) {
		this.manageClipForMultiDocCommand = manageClipForMultiDocCommand;
	}
}
