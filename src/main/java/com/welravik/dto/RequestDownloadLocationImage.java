/*
 * Builds a request to download an image by wrapping a DownloadImageCommand that holds an image
 * target and, in one constructor, a document id.
 */
package com.welravik.dto;

public class RequestDownloadLocationImage {
	
	private DownloadImageCommand downloadImageCommand;
	
	/**
	 * Leaves the command null until the setter runs.
	 */
	public RequestDownloadLocationImage()
	{
		
	}
	
	public RequestDownloadLocationImage(long docId, String imageFor)
	{
		downloadImageCommand = new DownloadImageCommand();
		downloadImageCommand.setId(docId);
		downloadImageCommand.setImageFor(imageFor);
	}
	
	/**
	 * This form sets no id, only imageFor.
	 */
	public RequestDownloadLocationImage(String imageFor)
	{
		downloadImageCommand = new DownloadImageCommand();
		downloadImageCommand.setImageFor(imageFor);
	}
	
	public void setDownloadImageCommand(DownloadImageCommand downloadImageCommand)
	{
		this.downloadImageCommand = downloadImageCommand;
	}
	
	public DownloadImageCommand getDownloadImageCommand()
	{
		return downloadImageCommand;
	}

}
