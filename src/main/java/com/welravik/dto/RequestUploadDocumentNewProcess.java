/*
 * Fills a single UploadDocumentCommands object describing one file upload. It holds the owner,
 * file name and content type, the target container and coordinate, a scan-later flag, tag and clip
 * names, and a private folder code. Both constructors make the same assignments. The second also
 * sets the stamp flag, which the first leaves untouched.
 */
package com.welravik.dto;

import java.util.List;

public class RequestUploadDocumentNewProcess {
	
/**
 * The type name is plural, but this object describes one upload; RequestUploadDocuments adds
 * objects of the same type to a list.
 */
private UploadDocumentCommands uploadDocumentCommand = new UploadDocumentCommands();
	
	/**
	 * setStamp is never called here, so the stamp field keeps whatever default the command gives
	 * it.
	 */
	public RequestUploadDocumentNewProcess(String userName, String fileName, String containerId, String coordinateId,
			boolean isScanLater, List<String> atagNames, List<String> clipNames, String privateFolderCode,String contentType){
		
		this.uploadDocumentCommand.setUserName(userName);
		this.uploadDocumentCommand.setFileName(fileName);
		this.uploadDocumentCommand.setContainerId(containerId);
		this.uploadDocumentCommand.setCoordinateId(coordinateId);
		this.uploadDocumentCommand.setIsScanLater(isScanLater);
		this.uploadDocumentCommand.setPrivateFolderCode(privateFolderCode);
		this.uploadDocumentCommand.setContentType(contentType);
		this.uploadDocumentCommand.setTagNames(atagNames);
		this.uploadDocumentCommand.setClipNames(clipNames);

		
	
	}
	
	
	/**
	 * Same assignments as the constructor above, plus setStamp, which runs before the clip names
	 * are set.
	 */
	public RequestUploadDocumentNewProcess(String userName, String fileName, String containerId, String coordinateId,
			boolean isScanLater, List<String> atagNames, List<String> clipNames, String privateFolderCode,String contentType,boolean stamp){
		
		this.uploadDocumentCommand.setUserName(userName);
		this.uploadDocumentCommand.setFileName(fileName);
		this.uploadDocumentCommand.setContainerId(containerId);
		this.uploadDocumentCommand.setCoordinateId(coordinateId);
		this.uploadDocumentCommand.setIsScanLater(isScanLater);
		this.uploadDocumentCommand.setPrivateFolderCode(privateFolderCode);
		this.uploadDocumentCommand.setContentType(contentType);
		this.uploadDocumentCommand.setTagNames(atagNames);
		this.uploadDocumentCommand.setStamp(stamp);
		this.uploadDocumentCommand.setClipNames(clipNames);

		

		
	}

	public UploadDocumentCommands getUploadDocumentCommand() {
		return uploadDocumentCommand;
	}

	public void setUploadDocumentCommand(
			UploadDocumentCommands uploadDocumentCommand) {
		this.uploadDocumentCommand = uploadDocumentCommand;
	}

	

}
