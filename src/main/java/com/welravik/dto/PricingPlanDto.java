/*
 * Plain mutable bean describing one pricing plan: identifiers and names, price figures, paid-plan
 * dates, and the storage and sub-account amounts a plan includes or adds. It has no annotations,
 * checks or derived values; every accessor reads or writes one field directly, so any consistency
 * between prices, dates and amounts is up to the callers that fill it.
 */
package com.welravik.dto;

import java.util.Date;

public class PricingPlanDto {

    /**
     * Set and read only through its own accessors; nothing else in the class refers to it.
     */
    private String actionType;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    private long id;
    private String planName;
    private String pricingPlanType;
    private String description;
    /**
     * planOrder is held as text, so if it is sorted as strings "10" comes before "9".
     */
    private String planOrder;
    private String subscriptionType;
    private String currency;

    /**
     * Monthly and yearly plan prices are strings, while the yearly space and account prices below
     * are doubles, so callers mixing them must parse the text themselves.
     */
    private String pricePerMonth;

    private String pricePerYear;

    /**
     * Both dates are mutable java.util.Date objects, stored and returned by reference, so changing
     * a returned Date changes this plan's value too.
     */
    private Date paidPlanStartDate;

    private Date paidPlanEndDate;

    private String spacePricePerMonth;

    private String accountPricePerMonth;

    /**
     * A double cannot hold most decimal fractions exactly; 0.1 + 0.2 gives 0.30000000000000004, so
     * sums built from these fields carry binary rounding.
     */
    private double spacePricePerYear;

    private double accountPricePerYear;

    private String recurringType;

    /**
     * Additional storage is a double while the plan's own storage below is a long, so adding the
     * two yields a double in Java arithmetic.
     */
    private double additionalStorageSpace;

    private long additionalSubAccounts;

    private long planStorageSpace;

    private long planSubAccounts;


    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getPaidPlanStartDate() {
        return paidPlanStartDate;
    }

    public void setPaidPlanStartDate(Date paidPlanStartDate) {
        this.paidPlanStartDate = paidPlanStartDate;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public Date getPaidPlanEndDate() {
        return paidPlanEndDate;
    }

    public void setPaidPlanEndDate(Date paidPlanEndDate) {
        this.paidPlanEndDate = paidPlanEndDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPricingPlanType() {
        return pricingPlanType;
    }

    public void setPricingPlanType(String pricingPlanType) {
        this.pricingPlanType = pricingPlanType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPricePerMonth() {
        return pricePerMonth;
    }

    public void setPricePerMonth(String pricePerMonth) {
        this.pricePerMonth = pricePerMonth;
    }

    public String getPricePerYear() {
        return pricePerYear;
    }

    public void setPricePerYear(String pricePerYear) {
        this.pricePerYear = pricePerYear;
    }

    public String getSpacePricePerMonth() {
        return spacePricePerMonth;
    }

    public void setSpacePricePerMonth(String spacePricePerMonth) {
        this.spacePricePerMonth = spacePricePerMonth;
    }

    public String getAccountPricePerMonth() {
        return accountPricePerMonth;
    }

    public void setAccountPricePerMonth(String accountPricePerMonth) {
        this.accountPricePerMonth = accountPricePerMonth;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPlanOrder() {
        return planOrder;
    }

    public void setPlanOrder(String planOrder) {
        this.planOrder = planOrder;
    }

    public double getSpacePricePerYear() {
        return spacePricePerYear;
    }

    public void setSpacePricePerYear(double spacePricePerYear) {
        this.spacePricePerYear = spacePricePerYear;
    }

    public double getAccountPricePerYear() {
        return accountPricePerYear;
    }

    public void setAccountPricePerYear(double accountPricePerYear) {
        this.accountPricePerYear = accountPricePerYear;
    }

    public String getRecurringType() {
        return recurringType;
    }

    public void setRecurringType(String recurringType) {
        this.recurringType = recurringType;
    }

    public double getAdditionalStorageSpace() {
        return additionalStorageSpace;
    }

    public void setAdditionalStorageSpace(double additionalStorageSpace) {
        this.additionalStorageSpace = additionalStorageSpace;
    }

    public long getAdditionalSubAccounts() {
        return additionalSubAccounts;
    }

    public void setAdditionalSubAccounts(long additionalSubAccounts) {
        this.additionalSubAccounts = additionalSubAccounts;
    }

    public long getPlanStorageSpace() {
        return planStorageSpace;
    }

    public void setPlanStorageSpace(long planStorageSpace) {
        this.planStorageSpace = planStorageSpace;
    }

    public long getPlanSubAccounts() {
        return planSubAccounts;
    }

    public void setPlanSubAccounts(long planSubAccounts) {
        this.planSubAccounts = planSubAccounts;
    }
}
