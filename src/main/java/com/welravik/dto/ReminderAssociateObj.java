package com.welravik.dto;

/**
 * A document, folder or list a reminder is attached to.
 */
public class ReminderAssociateObj {

	/**
	 * Primitive, so an unset id reads 0.
	 */
	private long objectId;
	private String objectName;

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
