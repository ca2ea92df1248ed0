/*
 * Holds a list of ContainerDto_2 items behind a plain getter and setter with no Jackson
 * annotations; the list starts empty and is returned without copying.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ContainerDto2 {
    private List<ContainerDto_2> containerDtos = new ArrayList<ContainerDto_2>();

    public ContainerDto2()
    {

    }

    public ContainerDto2(String parData){
    }

    public List<ContainerDto_2> getContainerDtos() {
        return containerDtos;
    }

    public void setContainerDtos(List<ContainerDto_2> containerDtos) {
        this.containerDtos = containerDtos;
    }
}
