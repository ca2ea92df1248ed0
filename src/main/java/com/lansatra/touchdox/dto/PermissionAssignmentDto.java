/*
 * Describes one grant of a container from an owner user to a receiving user. It holds the grant
 * id, the container name, an optional bin id and three permission flags, all mapped to JSON
 * through getters and setters. Null references are omitted when writing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A folder that one user lets another see, and what the other may do in it.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PermissionAssignmentDto {

	@JsonProperty("id")
	private long id;
	@JsonProperty("ownerUserName")
	private String ownerUserName;
	@JsonProperty("permissionReceiverUserName")
	private String permissionReceiverUserName;
	/**
	 * The container and bin ids are boxed Longs, so either can be absent and is then left out. The
	 * grant id stays a primitive and is written as 0 when unset.
	 */
	@JsonProperty("containerId")
	private Long containerId;
	@JsonProperty("containerName")
	private String containerName;
	@JsonProperty("uncategorizedBinId")
	private Long uncategorizedBinId;
	/**
	 * The three flags are primitives, so each is always written and defaults to false. A grant
	 * built without setting them is written with all three false.
	 */
	@JsonProperty("canRead")
	private boolean canRead;
	@JsonProperty("canWrite")
	private boolean canWrite;
	@JsonProperty("canUpload")
	private boolean canUpload;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public String getPermissionReceiverUserName() {
		return permissionReceiverUserName;
	}

	public void setPermissionReceiverUserName(String permissionReceiverUserName) {
		this.permissionReceiverUserName = permissionReceiverUserName;
	}

	public Long getContainerId() {
		return containerId;
	}

	public void setContainerId(Long containerId) {
		this.containerId = containerId;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public Long getUncategorizedBinId() {
		return uncategorizedBinId;
	}

	public void setUncategorizedBinId(Long uncategorizedBinId) {
		this.uncategorizedBinId = uncategorizedBinId;
	}

	public boolean isCanRead() {
		return canRead;
	}

	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	public boolean isCanWrite() {
		return canWrite;
	}

	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}

	public boolean isCanUpload() {
		return canUpload;
	}

	public void setCanUpload(boolean canUpload) {
		this.canUpload = canUpload;
	}
}
