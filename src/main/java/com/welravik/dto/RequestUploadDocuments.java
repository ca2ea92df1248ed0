/*
 * Builds one UploadDocumentCommands for a single upload, with its clip ids wrapped in an
 * AddClipIds holder. It then inserts that command at the head of the list reached through the
 * UploadDocumantCommands field.
 */
package com.welravik.dto;

import java.util.List;

public class RequestUploadDocuments {
	
	private UploadDocumantCommands uploadDocuments = new UploadDocumantCommands();
	
	public RequestUploadDocuments(String userName, String fileName, String containerId, String coordinateId,
			boolean isScanLater, List<String> aclipIds, String privateFolderCode){
		
		UploadDocumentCommands uploadDocumentCommand = new UploadDocumentCommands();
		
		uploadDocumentCommand.setUserName(userName);
		uploadDocumentCommand.setFileName(fileName);
		uploadDocumentCommand.setContainerId(containerId);
		uploadDocumentCommand.setCoordinateId(coordinateId);
		uploadDocumentCommand.setIsScanLater(isScanLater);
		uploadDocumentCommand.setPrivateFolderCode(privateFolderCode);
		AddClipIds addClipIds = new AddClipIds();
		addClipIds.setClipIds(aclipIds);
		
		uploadDocumentCommand.setClipIds(addClipIds);
		
		
		// The two getters walk from the outer holder down to its inner list. Index 0 places this
		// upload first, and it is the only entry the constructor adds.
		this.uploadDocuments.getUploadDocumentCommands().getUploadDocumentCommands().add(0, uploadDocumentCommand);
		
		
	}

	public UploadDocumantCommands getUploadDocumentCommands() {
		return uploadDocuments;
	}

	public void setUploadDocumentCommands(UploadDocumantCommands uploadDocuments) {
		this.uploadDocuments = uploadDocuments;
	}

	

}
