/*
 * Holds two lists of UnCategorizedBinDto_ entries and a flag, bound to JSON with Jackson 1.x
 * annotations. Both lists start empty and are written as empty arrays unless set to null. The flag
 * starts false. There is no catch-all map, so keys that match no field are not collected here.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "documentDtos",
  "unCategorizedBinDtos"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UnCategorizedBinDto {

  @JsonProperty("documentDtos")
  private List<UnCategorizedBinDto_> documentDtos = new ArrayList<UnCategorizedBinDto_>();
  // This key is missing from the property order list above, and Jackson writes properties that are
  // not listed after the listed ones.
  @JsonProperty("isSubAccountUnCategorizedBin")
  private boolean isSubAccountUnCategorizedBin;
  @JsonProperty("unCategorizedBinDtos")
  private List<UnCategorizedBinDto_> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto_>();

  @JsonProperty("documentDtos")
  public List<UnCategorizedBinDto_> getDocumentDtos() {
    return documentDtos;
  }

  @JsonProperty("documentDtos")
  public void setDocumentDtos(List<UnCategorizedBinDto_> documentDtos) {
    this.documentDtos = documentDtos;
  }

  // The explicit name matters here. From the accessor names setSubAccountUnCategorizedBin and
  // isSubAccountUnCategorizedBin, bean rules would derive "subAccountUnCategorizedBin", so the
  // annotation keeps the key with its "is" prefix on both read and write.
  @JsonProperty("isSubAccountUnCategorizedBin")
  public void setSubAccountUnCategorizedBin(boolean isSubAccountUnCategorizedBin) {
		this.isSubAccountUnCategorizedBin = isSubAccountUnCategorizedBin;
	}

  @JsonProperty("isSubAccountUnCategorizedBin")
  public boolean isSubAccountUnCategorizedBin() {
		return isSubAccountUnCategorizedBin;
	}

  @JsonProperty("unCategorizedBinDtos")
  public void setUnCategorizedBinDtos(List<UnCategorizedBinDto_> unCategorizedBinDtos) {
		this.unCategorizedBinDtos = unCategorizedBinDtos;
	}

  @JsonProperty("unCategorizedBinDtos")
  public List<UnCategorizedBinDto_> getUnCategorizedBinDtos() {
		return unCategorizedBinDtos;
	}

}
