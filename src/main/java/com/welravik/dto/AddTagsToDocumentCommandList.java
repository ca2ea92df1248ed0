/*
 * Wraps the user name, the private folder code and a nested holder of AddTagToDocument entries.
 * Both levels build their container at construction, so tags for many documents can be added
 * straight through the two getters on a new instance. The setters replace a container outright
 * rather than merging into it.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds tags to documents; the inner list starts empty so callers can add to it.
 */
public class AddTagsToDocumentCommandList {

	private String userName;
	private String privateFolderCode;
	private AddTagsToDocCommands addTagsToDocCommands = new AddTagsToDocCommands();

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

	public AddTagsToDocCommands getAddTagsToDocCommands() {
		return addTagsToDocCommands;
	}

	public void setAddTagsToDocCommands(AddTagsToDocCommands addTagsToDocCommands) {
		this.addTagsToDocCommands = addTagsToDocCommands;
	}

	/**
	 * The entries to add, one per document.
	 */
	public static class AddTagsToDocCommands {

		/**
		 * Each entry carries its own document id and tag list, so one command can cover several
		 * documents.
		 */
		private List<AddTagToDocument> addTagsToDocCommands = new ArrayList<AddTagToDocument>();

		public List<AddTagToDocument> getAddTagsToDocCommands() {
			return addTagsToDocCommands;
		}

		public void setAddTagsToDocCommands(List<AddTagToDocument> addTagsToDocCommands) {
			this.addTagsToDocCommands = addTagsToDocCommands;
		}
	}

}
