/*
 * Holds one CoordinateKeeperDtos reference behind a getter and setter with no Jackson annotations,
 * so any mapping rests on the bean property name coordinateKeeperDtos; the field starts null.
 */
package com.welravik.dto;

public class CollectionOfCoordinateKeeperDto {

    private CoordinateKeeperDtos coordinateKeeperDtos;

    public CollectionOfCoordinateKeeperDto() {

    }

    /**
     * @return The coordinateKeeperDtos
     */
    public CoordinateKeeperDtos getCoordinateKeeperDtos() {
        return coordinateKeeperDtos;
    }

    /**
     * @param coordinateKeeperDtos The coordinateKeeperDtos
     */
    public void setCoordinateKeeperDtos(CoordinateKeeperDtos coordinateKeeperDtos) {
        this.coordinateKeeperDtos = coordinateKeeperDtos;
    }

}
