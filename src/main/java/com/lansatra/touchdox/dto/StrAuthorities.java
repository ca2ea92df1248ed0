/*
 * Carries a list of authority names as text under the single key "strAuthorities". The list starts
 * empty, so it serializes as an empty array unless the setter stores null. Unlike most of the
 * sibling DTOs, it has no catch-all map for unknown keys.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "strAuthorities"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class StrAuthorities {

  @JsonProperty("strAuthorities")
  private List<String> strAuthorities = new ArrayList<String>();

  @JsonProperty("strAuthorities")
  public List<String> getStrAuthorities() {
    return strAuthorities;
  }

  @JsonProperty("strAuthorities")
  public void setStrAuthorities(List<String> strAuthorities) {
    this.strAuthorities = strAuthorities;
  }

}
