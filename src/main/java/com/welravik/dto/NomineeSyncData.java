package com.welravik.dto;

/**
 * Nominee sync reply: the nominees.
 */
public class NomineeSyncData {

	/**
	 * Null until set.
	 */
	private NomineeDtoList data;

	public NomineeDtoList getData() {
		return data;
	}

	public void setData(NomineeDtoList data) {
		this.data = data;
	}
}
