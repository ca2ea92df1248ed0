/*
 * Wraps a list of ContainerAliasCommand entries; the list starts empty, the getter hands out the
 * live list for callers to add to, and the setter replaces it.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ContainerAliasCommandList {

    private List<ContainerAliasCommand> containerAliasCommandList = new ArrayList<ContainerAliasCommand>();

    public List<ContainerAliasCommand> getContainerAliasCommandList() {
        return containerAliasCommandList;
    }

    public void setContainerAliasCommandList(List<ContainerAliasCommand> containerAliasCommandList) {
        this.containerAliasCommandList = containerAliasCommandList;
    }
}
