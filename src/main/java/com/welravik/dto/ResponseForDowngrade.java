/*
 * Wraps a DowngradeResponseClass that is built at construction, so getResponse is non-null until
 * it is replaced.
 */
package com.welravik.dto;

public class ResponseForDowngrade {

    private DowngradeResponseClass response = new DowngradeResponseClass();

    public DowngradeResponseClass getResponse() {
        return response;
    }

    public void setResponse(DowngradeResponseClass response) {
        this.response = response;
    }

}
