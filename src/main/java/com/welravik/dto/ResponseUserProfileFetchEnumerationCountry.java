/*
 * Wraps a list of Enumeration entries under the JSON key enumeration. This class has no
 * any-setter, so how other incoming keys are treated is left to the mapper's configuration.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({
    "enumeration"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseUserProfileFetchEnumerationCountry{

    // Starts as an empty list, so NON_NULL still writes "enumeration": [] when nothing was added;
    // the key is omitted only if the setter stores null.
    @JsonProperty("enumeration")
    private List<Enumeration> enumeration = new ArrayList<Enumeration>();

    @JsonProperty("enumeration")
    public List<Enumeration> getEnumeration() {
        return enumeration;
    }

    @JsonProperty("enumeration")
    public void setEnumeration(List<Enumeration> enumeration) {
        this.enumeration = enumeration;
    }
}
