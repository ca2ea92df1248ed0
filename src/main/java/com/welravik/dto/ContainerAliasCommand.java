/*
 * Pairs an alias name with the container id it applies to; both start null, and containerId is a
 * boxed Long so it can stay unset.
 */
package com.welravik.dto;

public class ContainerAliasCommand {

    private String aliasName;
    private Long containerId;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

}
