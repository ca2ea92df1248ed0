/*
 * Wraps the user name, the private folder code and a nested holder of AddLocationCommand entries.
 * The outer object and the inner holder each build their container at construction, so
 * getAddLocationToDocuments().getAddLocationToDocuments().add(...) works on a new instance. The
 * setters replace those containers outright, and a null passed to either is returned as is by its
 * getter.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds documents to a location; the inner list starts empty so callers can add to it.
 */
public class AddLocationDocumentCommand {

	private String userName;
	private String privateFolderCode;
	/**
	 * This holder is built eagerly and is replaced, not merged, by the setter.
	 */
	private AddLocationToDocuments addLocationToDocuments = new AddLocationToDocuments();

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPrivateFolderCode() {
		return privateFolderCode;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	public AddLocationToDocuments getAddLocationToDocuments() {
		return addLocationToDocuments;
	}

	public void setAddLocationToDocuments(AddLocationToDocuments addLocationToDocuments) {
		this.addLocationToDocuments = addLocationToDocuments;
	}

	/**
	 * The entries to add, one per document.
	 */
	public static class AddLocationToDocuments {

		private List<AddLocationCommand> addLocationToDocuments = new ArrayList<AddLocationCommand>();

		public List<AddLocationCommand> getAddLocationToDocuments() {
			return addLocationToDocuments;
		}

		public void setAddLocationToDocuments(List<AddLocationCommand> addLocationToDocuments) {
			this.addLocationToDocuments = addLocationToDocuments;
		}
	}

}
