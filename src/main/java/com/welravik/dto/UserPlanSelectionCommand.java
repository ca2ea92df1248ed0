/*
 * Carries a plan selection: price plan id, chosen and paid durations, transaction id, business
 * details, user, device type and a redeem flag. It has only plain fields with getters and setters,
 * so numbers default to 0, useRedeem to false and strings to null.
 */
package com.welravik.dto;

public class UserPlanSelectionCommand {

    private long pricePlanId;
    /**
     * Kept apart from paidPlanDurationInMonths. The setters do not link the two, so each must be
     * filled on its own.
     */
    private int planDurationInMonths;
    private String transactionId;
    private String businessName;
    /**
     * Stored as a String, not a number, so callers must convert it themselves before doing
     * arithmetic.
     */
    private String memberCount;
    /**
     * Paid duration is kept in days here and in months in the next field. Neither value is derived
     * from the other.
     */
    private int paidPlanDurationInDays;
    private int paidPlanDurationInMonths;
    private String userName;
    private String userDeviceType;
    private boolean useRedeem;

    /**
     * The getter is named with "is", so bean tools derive the property name useRedeem from it.
     */
    public boolean isUseRedeem() {
        return useRedeem;
    }

    public void setUseRedeem(boolean useRedeem) {
        this.useRedeem = useRedeem;
    }

    public int getPlanDurationInMonths() {
        return planDurationInMonths;
    }

    public void setPlanDurationInMonths(int planDurationInMonths) {
        this.planDurationInMonths = planDurationInMonths;
    }

    public long getPricePlanId() {
        return pricePlanId;
    }

    public void setPricePlanId(long pricePlanId) {
        this.pricePlanId = pricePlanId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setPaidPlanDurationInDays(int paidPlanDurationInDays) {
        this.paidPlanDurationInDays = paidPlanDurationInDays;
    }

    public int getPaidPlanDurationInDays() {
        return paidPlanDurationInDays;
    }

    public void setPaidPlanDurationInMonths(int paidPlanDurationInMonths) {
        this.paidPlanDurationInMonths = paidPlanDurationInMonths;
    }

    public int getPaidPlanDurationInMonths() {
        return paidPlanDurationInMonths;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDeviceType() {
        return userDeviceType;
    }

    public void setUserDeviceType(String userDeviceType) {
        this.userDeviceType = userDeviceType;
    }
}
