/*
 * Wraps a single NomineeInfo under the "nomineeInfo" key. Unrecognised incoming members are kept
 * in a map and emitted again as extra top-level members. Nulls are dropped on output.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "nomineeInfo"
})
public class ResponseFetchNomineeInfo {

    // Filled only through the any-setter and read through the any-getter. The getter returns this
    // same instance, so callers share it by reference.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Pre-built instance, so "nomineeInfo" is always written unless a caller sets it to null.
    @JsonProperty("nomineeInfo")
    private NomineeInfo nomineeInfo = new NomineeInfo();
    
    /**
    *
    * @return
    * The nomineeInfo
    */
   @JsonProperty("nomineeInfo")
   public NomineeInfo getNomineeInfo() {
       return nomineeInfo;
   }

   /**
    *
    * @param nomineeInfo
    * The nomineeInfo
    */
   @JsonProperty("nomineeInfo")
   public void setNomineeInfo(NomineeInfo nomineeInfo) {
       this.nomineeInfo = nomineeInfo;
   }
   
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
