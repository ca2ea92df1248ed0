/*
 * Binds an uncategorized-bin payload made of two lists of UnCategorizedBinDto_ entries,
 * documentDtos and unCategorizedBinDtos, plus a sub-account flag. The constructor starts both
 * lists empty, so a freshly built object writes them as [] rather than dropping them, since
 * NON_NULL omits only null values. Lists passed to the setters are stored as given, not copied.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "documentDtos",
        "unCategorizedBinDtos"
})
public class UnCategorizedBinDto {

    @JsonProperty("documentDtos")
    private List<UnCategorizedBinDto_> documentDtos;

    // The accessor names drop the field's is prefix, so without these annotations the key would be
    // derived as subAccountUnCategorizedBin. The annotations keep it as
    // isSubAccountUnCategorizedBin. Because the flag is absent from @JsonPropertyOrder, it is
    // written after the two ordered lists. It defaults to false and is always present in the
    // output.
    @JsonProperty("isSubAccountUnCategorizedBin")
    private boolean isSubAccountUnCategorizedBin;

    @JsonProperty("unCategorizedBinDtos")
    private List<UnCategorizedBinDto_> unCategorizedBinDtos;

    public UnCategorizedBinDto(){
        documentDtos = new ArrayList<UnCategorizedBinDto_>();
        unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto_>();
    }

    /**
     * @return the documentDtos
     */
    @JsonProperty("documentDtos")
    public List<UnCategorizedBinDto_> getDocumentDtos() {
        return documentDtos;
    }

    /**
     * @param documentDtos the documentDtos to set
     */
    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<UnCategorizedBinDto_> documentDtos) {
        this.documentDtos = documentDtos;
    }

    /**
     * @param isSubAccountUnCategorizedBin the isSubAccountUnCategorizedBin to set
     */
    @JsonProperty("isSubAccountUnCategorizedBin")
    public void setSubAccountUnCategorizedBin(boolean isSubAccountUnCategorizedBin) {
        this.isSubAccountUnCategorizedBin = isSubAccountUnCategorizedBin;
    }

    /**
     * @return the isSubAccountUnCategorizedBin
     */
    @JsonProperty("isSubAccountUnCategorizedBin")
    public boolean isSubAccountUnCategorizedBin() {
        return isSubAccountUnCategorizedBin;
    }

    /**
     * @param unCategorizedBinDtos the unCategorizedBinDtos to set
     */
    @JsonProperty("unCategorizedBinDtos")
    public void setUnCategorizedBinDtos(List<UnCategorizedBinDto_> unCategorizedBinDtos) {
        this.unCategorizedBinDtos = unCategorizedBinDtos;
    }

    /**
     * @return the unCategorizedBinDtos
     */
    @JsonProperty("unCategorizedBinDtos")
    public List<UnCategorizedBinDto_> getUnCategorizedBinDtos() {
        return unCategorizedBinDtos;
    }
}
