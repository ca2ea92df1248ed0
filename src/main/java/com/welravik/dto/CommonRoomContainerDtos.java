package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no Jackson annotations, so JSON names come from the getter and setter names.
 */
public class CommonRoomContainerDtos {

    private List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();

    /**
     * No args constructor for use in serialization
     */
    public CommonRoomContainerDtos() {
    }

    /**
     * The argument is unused; the list starts empty as with the no-args form.
     */
    public CommonRoomContainerDtos(String parData) {
    }

    /**
     * @return The containerDtos
     */
    public List<ContainerDto_> getContainerDtos() {
        return containerDtos;
    }

    /**
     * @param containerDtos The containerDtos
     */
    public void setContainerDtos(List<ContainerDto_> containerDtos) {
        this.containerDtos = containerDtos;
    }

}
