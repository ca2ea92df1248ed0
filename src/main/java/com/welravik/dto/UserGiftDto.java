/*
 * Pairs a point balance with a list of NomineeGiftDetailsDto entries. The balance starts at 0 and
 * the list starts empty, and the setter stores the given list without copying it.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class UserGiftDto {
    private long availablePoint;

    private List<NomineeGiftDetailsDto> nomineeGiftDetails = new ArrayList<>();

    public long getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(long availablePoint) {
        this.availablePoint = availablePoint;
    }

    public List<NomineeGiftDetailsDto> getNomineeGiftDetails() {
        return nomineeGiftDetails;
    }

    public void setNomineeGiftDetails(List<NomineeGiftDetailsDto> nomineeGiftDetails) {
        this.nomineeGiftDetails = nomineeGiftDetails;
    }
    
    
    
}
