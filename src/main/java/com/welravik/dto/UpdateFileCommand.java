/*
 * Pairs one ContainerDto with a user name in a plain getter-and-setter holder. Both fields start
 * null. The ContainerDto type comes from com.lansatra.touchdox.dto.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.ContainerDto;

public class UpdateFileCommand {

    private ContainerDto containerDtos;

    private String userName;

    public ContainerDto getContainerDtos() {
        return containerDtos;
    }

    public void setContainerDtos(ContainerDto containerDtos) {
        this.containerDtos = containerDtos;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
