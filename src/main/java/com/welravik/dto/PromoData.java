/*
 * Holds promotional credit figures: amounts earned by upload, by referral and received by gift,
 * totals spent, redeemed and gifted, the available balance, and two yes/no flags. Values are
 * stored exactly as given. The class neither computes balanceAvailable from the other totals nor
 * checks that they agree, so callers must supply a consistent set.
 */
package com.welravik.dto;

public class PromoData {
    /**
     * All amounts are long whole numbers defaulting to 0, so an unset figure cannot be told apart
     * from a real zero.
     */
    private long totalAccumulated;
    private long earnByUpload;
    private long earnByReferral;
    private long receivedByGift;
    private long totalSpent;

    private long totalRedeem;
    private long totalGifted;
    private long balanceAvailable;
    private boolean canRedeem;
    private boolean hasNominee;

    public long getTotalAccumulated() {
        return totalAccumulated;
    }

    public void setTotalAccumulated(long totalAccumulated) {
        this.totalAccumulated = totalAccumulated;
    }

    public long getEarnByUpload() {
        return earnByUpload;
    }

    public void setEarnByUpload(long earnByUpload) {
        this.earnByUpload = earnByUpload;
    }

    public long getEarnByReferral() {
        return earnByReferral;
    }

    public void setEarnByReferral(long earnByReferral) {
        this.earnByReferral = earnByReferral;
    }

    public long getReceivedByGift() {
        return receivedByGift;
    }

    public void setReceivedByGift(long receivedByGift) {
        this.receivedByGift = receivedByGift;
    }

    public long getTotalSpent() {
        return totalSpent;
    }

    public void setTotalSpent(long totalSpent) {
        this.totalSpent = totalSpent;
    }

    public long getTotalRedeem() {
        return totalRedeem;
    }

    public void setTotalRedeem(long totalRedeem) {
        this.totalRedeem = totalRedeem;
    }

    public long getTotalGifted() {
        return totalGifted;
    }

    public void setTotalGifted(long totalGifted) {
        this.totalGifted = totalGifted;
    }

    public long getBalanceAvailable() {
        return balanceAvailable;
    }

    public void setBalanceAvailable(long balanceAvailable) {
        this.balanceAvailable = balanceAvailable;
    }

    /**
     * The is-prefixed boolean getters expose bean properties named canRedeem and hasNominee.
     */
    public boolean isCanRedeem() {
        return canRedeem;
    }

    public void setCanRedeem(boolean canRedeem) {
        this.canRedeem = canRedeem;
    }

    public boolean isHasNominee() {
        return hasNominee;
    }

    public void setHasNominee(boolean hasNominee) {
        this.hasNominee = hasNominee;
    }
}
