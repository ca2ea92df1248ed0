package com.welravik.dto;

/**
 * A changed profile or business image named in the metadata sync: its type and what happened to it.
 */
public class ImageDtos {

	/**
	 * Both are free strings; nothing here limits them to known values.
	 */
	private String imageType;
	private String actionType;

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
