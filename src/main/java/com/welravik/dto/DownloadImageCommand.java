/*
 * Names an image by a primitive id, which is 0 when unset, and an imageFor string.
 */
package com.welravik.dto;

public class DownloadImageCommand {

    private long id;

    private String imageFor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getImageFor() {
        return imageFor;
    }

    public void setImageFor(String imageFor) {
        this.imageFor = imageFor;
    }
}
