/*
 * Holds one NomineeInfo, created empty up front so getNomineeInfo returns non-null until it is
 * replaced.
 */
package com.welravik.dto;

public class ResponseFetchNomineeInfo {
    
    private NomineeInfo nomineeInfo = new NomineeInfo();

    public NomineeInfo getNomineeInfo() {
        return nomineeInfo;
    }

    public void setNomineeInfo(NomineeInfo nomineeInfo) {
        this.nomineeInfo = nomineeInfo;
    }
    
    
}
