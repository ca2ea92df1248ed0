/*
 * Holds one account's usage summary: plan end date, category and subscription type, document and
 * container counts, and space figures. Counts are long and default to 0, while the Date and
 * BigDecimal fields start null until set. Each setter stores its value on its own, so totals such
 * as tagged plus untagged documents are not checked against totalNoOfDocuments.
 */
package com.welravik.dto;

import java.math.BigDecimal;

public class UserUsageStatisticsDto {
    /**
     * Fully qualified as java.util.Date, since only BigDecimal is imported.
     */
    private java.util.Date planEndDate;
    private String planCategory;
    private String planSubscriptionType;
    private long totalNoOfDocuments;
    private long totalNoOfContainers;
    private long totalNoOfTaggedDocuments;
    private long totalNoOfUnTaggedDocuments;
    /**
     * BigDecimal keeps exact decimal space figures. It starts null, so callers must check before
     * doing arithmetic with it.
     */
    private BigDecimal totalSpaceUsed;
    private BigDecimal totalSpaceAvailable;
    private long totalAccounts;
    /**
     * Same handling as totalSpaceUsed: starts null and is stored as given.
     */
    private BigDecimal totalInactiveSpaceUsed;

    public java.util.Date getPlanEndDate() {
        return planEndDate;
    }

    public void setPlanEndDate(java.util.Date planEndDate) {
        this.planEndDate = planEndDate;
    }

    public String getPlanCategory() {
        return planCategory;
    }

    public void setPlanCategory(String planCategory) {
        this.planCategory = planCategory;
    }

    public String getPlanSubscriptionType() {
        return planSubscriptionType;
    }

    public void setPlanSubscriptionType(String planSubscriptionType) {
        this.planSubscriptionType = planSubscriptionType;
    }

    public long getTotalNoOfDocuments() {
        return totalNoOfDocuments;
    }

    public void setTotalNoOfDocuments(long totalNoOfDocuments) {
        this.totalNoOfDocuments = totalNoOfDocuments;
    }

    public long getTotalNoOfContainers() {
        return totalNoOfContainers;
    }

    public void setTotalNoOfContainers(long totalNoOfContainers) {
        this.totalNoOfContainers = totalNoOfContainers;
    }

    public long getTotalNoOfTaggedDocuments() {
        return totalNoOfTaggedDocuments;
    }

    public void setTotalNoOfTaggedDocuments(long totalNoOfTaggedDocuments) {
        this.totalNoOfTaggedDocuments = totalNoOfTaggedDocuments;
    }

    public long getTotalNoOfUnTaggedDocuments() {
        return totalNoOfUnTaggedDocuments;
    }

    public void setTotalNoOfUnTaggedDocuments(long totalNoOfUnTaggedDocuments) {
        this.totalNoOfUnTaggedDocuments = totalNoOfUnTaggedDocuments;
    }

    public BigDecimal getTotalSpaceUsed() {
        return totalSpaceUsed;
    }

    public void setTotalSpaceUsed(BigDecimal totalSpaceUsed) {
        this.totalSpaceUsed = totalSpaceUsed;
    }

    public BigDecimal getTotalSpaceAvailable() {
        return totalSpaceAvailable;
    }

    public void setTotalSpaceAvailable(BigDecimal totalSpaceAvailable) {
        this.totalSpaceAvailable = totalSpaceAvailable;
    }

    public long getTotalAccounts() {
        return totalAccounts;
    }

    public void setTotalAccounts(long totalAccounts) {
        this.totalAccounts = totalAccounts;
    }

    public BigDecimal getTotalInactiveSpaceUsed() {
        return totalInactiveSpaceUsed;
    }

    public void setTotalInactiveSpaceUsed(BigDecimal totalInactiveSpaceUsed) {
        this.totalInactiveSpaceUsed = totalInactiveSpaceUsed;
    }
}
