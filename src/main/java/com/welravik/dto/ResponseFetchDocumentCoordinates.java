/*
 * Holds a CollectionOfCoordinateKeeperDto and carries no Jackson annotations. The field is null
 * until set, so callers that read it before setCollectionOfCoordinateKeeperDto must handle null.
 */
package com.welravik.dto;

public class ResponseFetchDocumentCoordinates {
    
    private CollectionOfCoordinateKeeperDto collectionOfCoordinateKeeperDto;

    public CollectionOfCoordinateKeeperDto getCollectionOfCoordinateKeeperDto() {
        return collectionOfCoordinateKeeperDto;
    }

    public void setCollectionOfCoordinateKeeperDto(CollectionOfCoordinateKeeperDto collectionOfCoordinateKeeperDto) {
        this.collectionOfCoordinateKeeperDto = collectionOfCoordinateKeeperDto;
    }
    
    
    
}
