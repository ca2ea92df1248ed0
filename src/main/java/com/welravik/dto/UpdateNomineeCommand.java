/*
 * Holds the data of one request as plain fields with getters and setters: a list of container ids,
 * a nominee id, the owner's user name and an uncategorized-bin id. Nothing here checks a value,
 * and the setter stores the given list reference itself, so later changes to that list show
 * through the getter.
 */
package com.welravik.dto;

import java.util.List;

/**
 * The folders an owner opens to a nominee.
 */
public class UpdateNomineeCommand {

	private List<Long> containerIdList;
	private Long nomineeId;
	private String ownerUserName;
	private Long unCategorizedBinId;

	public List<Long> getContainerIdList() {
		return containerIdList;
	}

	public void setContainerIdList(List<Long> containerIdList) {
		this.containerIdList = containerIdList;
	}

	public Long getNomineeId() {
		return nomineeId;
	}

	public void setNomineeId(Long nomineeId) {
		this.nomineeId = nomineeId;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public Long getUnCategorizedBinId() {
		return unCategorizedBinId;
	}

	public void setUnCategorizedBinId(Long unCategorizedBinId) {
		this.unCategorizedBinId = unCategorizedBinId;
	}
}
