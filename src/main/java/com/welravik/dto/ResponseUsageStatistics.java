/*
 * Holds one UserUsageStatisticsDto, which is null on a new instance and stays null until
 * setUserUsageStatisticsDto stores a value.
 */
package com.welravik.dto;

public class ResponseUsageStatistics {

	private UserUsageStatisticsDto userUsageStatisticsDto;

	public UserUsageStatisticsDto getUserUsageStatisticsDto() {
		return userUsageStatisticsDto;
	}

	public void setUserUsageStatisticsDto(UserUsageStatisticsDto userUsageStatisticsDto) {
		this.userUsageStatisticsDto = userUsageStatisticsDto;
	}

	
}
