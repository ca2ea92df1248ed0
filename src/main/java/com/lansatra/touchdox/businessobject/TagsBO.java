/*
 * Holds a list of TagBO that starts empty; the setter may replace it with null or with any list.
 */
package com.lansatra.touchdox.businessobject;

import java.util.ArrayList;
import java.util.List;

public class TagsBO {
    List<TagBO> tagBos = new ArrayList<>();

    public List<TagBO> getTagBos() {
        return tagBos;
    }

    public void setTagBos(List<TagBO> tagBos) {
        this.tagBos = tagBos;
    }
}
