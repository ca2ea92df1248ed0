/*
 * Declares no fields or accessors, so the one name in its property order matches nothing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "thumb"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class Thumb {
}
