/*
 * Carries a clip id and clip name together with a user name. All three are Strings, written only
 * when non-null. Any other keys in the incoming JSON are kept in a catch-all map and written back
 * out.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "clipId",
  "clipName",
  "userName"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UpdateClipCommand {

  // The id is text, so no numeric parsing happens on binding; a value such as "42" stays a String.
  @JsonProperty("clipId")
  private String clipId;
  @JsonProperty("clipName")
  private String clipName;
  @JsonProperty("userName")
  private String userName;
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  @JsonProperty("clipId")
  public String getClipId() {
    return clipId;
  }

  @JsonProperty("clipId")
  public void setClipId(String clipId) {
    this.clipId = clipId;
  }

  @JsonProperty("clipName")
  public String getClipName() {
    return clipName;
  }

  @JsonProperty("clipName")
  public void setClipName(String clipName) {
    this.clipName = clipName;
  }

  @JsonProperty("userName")
  public String getUserName() {
    return userName;
  }

  @JsonProperty("userName")
  public void setUserName(String userName) {
    this.userName = userName;
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  // An unknown key that repeats replaces its earlier entry, because this is a plain HashMap put.
  @JsonAnySetter
  public void setAdditionalProperties(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

}
