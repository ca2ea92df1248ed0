package com.welravik.dto;

import java.util.List;

/**
 * Shared room documents reply: the documents.
 */
public class SRDocumentResponseBody {

	/**
	 * Null, not an empty list, until set.
	 */
	private List<DocumentDto> data;

	public List<DocumentDto> getData() {
		return data;
	}

	public void setData(List<DocumentDto> data) {
		this.data = data;
	}
}
