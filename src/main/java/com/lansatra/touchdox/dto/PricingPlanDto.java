/*
 * Carries one pricing plan as a JSON object through Jackson 1.x, with every field bound to the key
 * of the same name through its annotated getter and setter. Reading JSON fills the fields through
 * the setters. Writing reads them back through the getters in the key order fixed on the class,
 * leaves out null fields, and then appends the entries of the extra-properties map as further
 * top-level keys. No accessor validates, converts or derives anything, so the object holds exactly
 * what was last set or parsed.
 */
package com.lansatra.touchdox.dto;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ignoreUnknown keeps deserialization from failing on keys this class does not declare.
 * paidPlanStartDate and paidPlanEndDate are missing from the order list, so they are written after
 * the eighteen listed keys. NON_NULL drops only null String and Date fields; the long and double
 * fields are primitives and are always written, as 0 or 0.0 when never set.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
    "id",
    "planName",
    "pricingPlanType",
    "description",
    "pricePerMonth",
    "pricePerYear",
    "spacePricePerMonth",
    "accountPricePerMonth",
    "currency",
    "planOrder",
    "spacePricePerYear",
    "accountPricePerYear",
    "recurringType",
    "additionalStorageSpace",
    "additionalSubAccounts",
    "planStorageSpace",
    "planSubAccounts",
    "actionType"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PricingPlanDto {

    // This price is text, as are pricePerMonth, pricePerYear and spacePricePerMonth, while
    // accountPricePerYear and spacePricePerYear are doubles. A monthly value therefore comes out
    // quoted, as "4.99", and a yearly one bare, as 59.88, and code reading either group must parse
    // or format to match.
    @JsonProperty("accountPricePerMonth")
    private String accountPricePerMonth;
    @JsonProperty("accountPricePerYear")
    private double accountPricePerYear;
    @JsonProperty("actionType")
    private String actionType;

    // Extra storage is a double while planStorageSpace is a long, so a fractional amount such as
    // 2.5 fits here but not in the plan figure.
    @JsonProperty("additionalStorageSpace")
    private double additionalStorageSpace;
    @JsonProperty("additionalSubAccounts")
        private long additionalSubAccounts	;
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("description")
    private String description;
    // Primitive, so a JSON object without an id leaves 0 here and still writes "id":0, making an
    // absent id look the same as an id of 0 on output.
    @JsonProperty("id")
    private long id;

    @JsonProperty("paidPlanEndDate")
    private Date paidPlanEndDate;

    @JsonProperty("paidPlanStartDate")
    private Date paidPlanStartDate; 
    
    @JsonProperty("planName")
    private String planName;
    // Held as a String, so any ordering done with String.compareTo is by text: "10" comes before
    // "9". Parse it first where numeric order is wanted.
    @JsonProperty("planOrder")
    private String planOrder;
    @JsonProperty("planStorageSpace")
    private long planStorageSpace;
    @JsonProperty("planSubAccounts")
    private long planSubAccounts;
    @JsonProperty("pricePerMonth")
    private String pricePerMonth;
    @JsonProperty("pricePerYear")
    private String pricePerYear;
    @JsonProperty("pricingPlanType")
    private String pricingPlanType;
    @JsonProperty("recurringType")
    private String recurringType;
    @JsonProperty("spacePricePerMonth")
    private String spacePricePerMonth;
    @JsonProperty("spacePricePerYear")
    private double spacePricePerYear;
    // Collects keys that match no declared property, one entry per key, and is written back out by
    // the any-getter after the named keys. Created once per instance and never reassigned, so it
    // is never null.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    
    
    // The actionType accessors come first in the class, but their key's place in the output is set
    // by @JsonPropertyOrder, where it is the last listed key.
    @JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
    
    @JsonProperty("actionType")
	public String getActionType() {
		return actionType;
	}

    
    @JsonProperty("paidPlanStartDate")
    public Date getPaidPlanStartDate() {
        return paidPlanStartDate;
    }

    @JsonProperty("paidPlanStartDate")
    public void setPaidPlanStartDate(Date paidPlanStartDate) {
        this.paidPlanStartDate = paidPlanStartDate;
    }

    @JsonProperty("paidPlanEndDate")
    public Date getPaidPlanEndDate() {
        return paidPlanEndDate;
    }

    @JsonProperty("paidPlanEndDate")
    public void setPaidPlanEndDate(Date paidPlanEndDate) {
        this.paidPlanEndDate = paidPlanEndDate;
    }
    
    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }
    
    
    @JsonProperty("planName")
    public String getPlanName() {
        return planName;
    }

    @JsonProperty("planName")
    public void setPlanName(String planName) {
        this.planName = planName;
    }
    
    @JsonProperty("pricingPlanType")
    public String getPricingPlanType() {
        return pricingPlanType;
    }

    @JsonProperty("pricingPlanType")
    public void setPricingPlanType(String pricingPlanType) {
        this.pricingPlanType = pricingPlanType;
    }
    
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }
   

    @JsonProperty("pricePerMonth")
    public String getPricePerMonth() {
        return pricePerMonth;
    }

    @JsonProperty("pricePerMonth")
    public void setPricePerMonth(String pricePerMonth) {
        this.pricePerMonth = pricePerMonth;
    }
   
    @JsonProperty("pricePerYear")
    public String getPricePerYear() {
        return pricePerYear;
    }

    @JsonProperty("pricePerYear")
    public void setPricePerYear(String pricePerYear) {
        this.pricePerYear = pricePerYear;
    }
    
    @JsonProperty("spacePricePerMonth")
    public String getSpacePricePerMonth() {
        return spacePricePerMonth;
    }

    @JsonProperty("spacePricePerMonth")
    public void setSpacePricePerMonth(String spacePricePerMonth) {
        this.spacePricePerMonth = spacePricePerMonth;
    }
    
    @JsonProperty("accountPricePerMonth")
    public String getAccountPricePerMonth() {
        return accountPricePerMonth;
    }

    @JsonProperty("accountPricePerMonth")
    public void setAccountPricePerMonth(String accountPricePerMonth) {
        this.accountPricePerMonth = accountPricePerMonth;
    }
    
    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("planOrder")
    public String getPlanOrder() {
        return planOrder;
    }

    @JsonProperty("planOrder")
    public void setPlanOrder(String planOrder) {
        this.planOrder = planOrder;
    }
    
    @JsonProperty("spacePricePerYear")
    public double getSpacePricePerYear() {
        return spacePricePerYear;
    }

    @JsonProperty("spacePricePerYear")
    public void setSpacePricePerYear(double spacePricePerYear) {
        this.spacePricePerYear = spacePricePerYear;
    }
    
    @JsonProperty("accountPricePerYear")
    public double getAccountPricePerYear() {
        return accountPricePerYear;
    }

    @JsonProperty("accountPricePerYear")
    public void setAccountPricePerYear(double accountPricePerYear) {
        this.accountPricePerYear = accountPricePerYear;
    }
    
    @JsonProperty("recurringType")
    public String getRecurringType() {
        return recurringType;
    }

    @JsonProperty("recurringType")
    public void setRecurringType(String recurringType) {
        this.recurringType = recurringType;
    }

    @JsonProperty("additionalStorageSpace")
    public double getAdditionalStorageSpace() {
        return additionalStorageSpace;
    }

    @JsonProperty("additionalStorageSpace")
    public void setAdditionalStorageSpace(double additionalStorageSpace) {
        this.additionalStorageSpace = additionalStorageSpace;
    }
    
   
    @JsonProperty("additionalSubAccounts")
    public long getAdditionalSubAccounts() {
        return additionalSubAccounts;
    }

    @JsonProperty("additionalSubAccounts")
    public void setAdditionalSubAccounts(long additionalSubAccounts) {
        this.additionalSubAccounts = additionalSubAccounts;
    }
   
    @JsonProperty("planStorageSpace")
    public long getPlanStorageSpace() {
        return planStorageSpace;
    }

    @JsonProperty("planStorageSpace")
    public void setPlanStorageSpace(long planStorageSpace) {
        this.planStorageSpace = planStorageSpace;
    }
    
    @JsonProperty("planSubAccounts")
    public long getPlanSubAccounts() {
        return planSubAccounts;
    }

    @JsonProperty("planSubAccounts")
    public void setPlanSubAccounts(long planSubAccounts) {
        this.planSubAccounts = planSubAccounts;
    }   
   
    // Returns the map itself, not a copy, so entries a caller puts into it are serialized as extra
    // top-level keys of this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each call adds one unmatched key. A key seen twice keeps only its last value, because
    // HashMap.put replaces the earlier entry.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    }
