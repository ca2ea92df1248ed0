/*
 * Holds aggregate usage figures as JSON: document, container, tagged, untagged and account counts
 * as longs, and used, available and inactive space as BigDecimal. Jackson 1.x reads and writes
 * each figure through the annotated accessors in the fixed key order given, and skips space values
 * that are null. Any key not declared here is captured into a side map on input and written back
 * out on output, so unknown fields are kept rather than causing deserialization to fail.
 */
package com.lansatra.touchdox.dto;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "totalNoOfDocuments", "totalNoOfContainers", "totalNoOfTaggedDocuments",
		"totalNoOfUnTaggedDocuments", "totalSpaceUsed", "totalSpaceAvailable", "totalAccounts", "totalInactiveSpaceUsed" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class UserUsageStatisticsDto {

	// Count fields are primitives that default to 0, so NON_NULL never drops them and a missing
	// key cannot be told apart from a real zero.
	@JsonProperty("totalNoOfDocuments")
	private long totalNoOfDocuments;

	@JsonProperty("totalNoOfContainers")
	private long totalNoOfContainers;

	@JsonProperty("totalNoOfTaggedDocuments")
	private long totalNoOfTaggedDocuments;

	@JsonProperty("totalNoOfUnTaggedDocuments")
	private long totalNoOfUnTaggedDocuments;

	// BigDecimal space values start as null and are left out of the output until they are set.
	@JsonProperty("totalSpaceUsed")
	private BigDecimal totalSpaceUsed;

	@JsonProperty("totalSpaceAvailable")
	private BigDecimal totalSpaceAvailable;

	@JsonProperty("totalAccounts")
	private long totalAccounts;

	@JsonProperty("totalInactiveSpaceUsed")
	private BigDecimal totalInactiveSpaceUsed;

	// Backs the any-getter/any-setter pair; it is a HashMap, so extra keys come back in no fixed
	// order.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	@JsonProperty("totalNoOfDocuments")
	public long getTotalNoOfDocuments() {
		return totalNoOfDocuments;
	}

	@JsonProperty("totalNoOfDocuments")
	public void setTotalNoOfDocuments(long totalNoOfDocuments) {
		this.totalNoOfDocuments = totalNoOfDocuments;
	}

	@JsonProperty("totalNoOfContainers")
	public long getTotalNoOfContainers() {
		return totalNoOfContainers;
	}

	@JsonProperty("totalNoOfContainers")
	public void setTotalNoOfContainers(long totalNoOfContainers) {
		this.totalNoOfContainers = totalNoOfContainers;
	}

	@JsonProperty("totalNoOfTaggedDocuments")
	public long getTotalNoOfTaggedDocuments() {
		return totalNoOfTaggedDocuments;
	}

	@JsonProperty("totalNoOfTaggedDocuments")
	public void setTotalNoOfTaggedDocuments(long totalNoOfTaggedDocuments) {
		this.totalNoOfTaggedDocuments = totalNoOfTaggedDocuments;
	}

	@JsonProperty("totalNoOfUnTaggedDocuments")
	public long getTotalNoOfUnTaggedDocuments() {
		return totalNoOfUnTaggedDocuments;
	}

	@JsonProperty("totalNoOfUnTaggedDocuments")
	public void setTotalNoOfUnTaggedDocuments(long totalNoOfUnTaggedDocuments) {
		this.totalNoOfUnTaggedDocuments = totalNoOfUnTaggedDocuments;
	}

	@JsonProperty("totalSpaceUsed")
	public BigDecimal getTotalSpaceUsed() {
		return totalSpaceUsed;
	}

	@JsonProperty("totalSpaceUsed")
	public void setTotalSpaceUsed(BigDecimal totalSpaceUsed) {
		this.totalSpaceUsed = totalSpaceUsed;
	}

	@JsonProperty("totalSpaceAvailable")
	public BigDecimal getTotalSpaceAvailable() {
		return totalSpaceAvailable;
	}

	@JsonProperty("totalSpaceAvailable")
	public void setTotalSpaceAvailable(BigDecimal totalSpaceAvailable) {
		this.totalSpaceAvailable = totalSpaceAvailable;
	}

	@JsonProperty("totalAccounts")
	public long getTotalAccounts() {
		return totalAccounts;
	}

	@JsonProperty("totalAccounts")
	public void setTotalAccounts(long totalAccounts) {
		this.totalAccounts = totalAccounts;
	}

	@JsonProperty("totalInactiveSpaceUsed")
	public BigDecimal getTotalInactiveSpaceUsed() {
		return totalInactiveSpaceUsed;
	}

	@JsonProperty("totalInactiveSpaceUsed")
	public void setTotalInactiveSpaceUsed(BigDecimal totalInactiveSpaceUsed) {
		this.totalInactiveSpaceUsed = totalInactiveSpaceUsed;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map itself, so changes a caller makes alter what gets serialized.
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// Jackson calls this once for each undeclared key it reads; a repeated name replaces the
		// earlier value.
		this.additionalProperties.put(name, value);
	}

}
