/*
 * Groups nominees with a maxAccounts limit and a primaryAccountId; unset numbers read 0 and the
 * list starts empty.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class NomineeInfo {
	/**
	 * No import is present, so NomineeDto here resolves within this package, not to the touchdox
	 * NomineeDto used by NomineeDtoList.
	 */
	private List<NomineeDto> nomineeDtoList = new ArrayList<>();
	private int maxAccounts;
	private long primaryAccountId;

	public NomineeInfo() {

	}

	public NomineeInfo(String primaryPersonUserName) {
		super();
		nomineeDtoList = new ArrayList<>();
	}

	public List<NomineeDto> getNomineeDtoList() {
		return nomineeDtoList;
	}

	public void setNomineeDtoList(List<NomineeDto> nomineeDtoList) {
		this.nomineeDtoList = nomineeDtoList;
	}

	public int getMaxAccounts() {
		return maxAccounts;
	}

	public void setMaxAccounts(int maxAccounts) {
		this.maxAccounts = maxAccounts;
	}

	public long getPrimaryAccountId() {
		return primaryAccountId;
	}

	public void setPrimaryAccountId(long primaryAccountId) {
		this.primaryAccountId = primaryAccountId;
	}

}
