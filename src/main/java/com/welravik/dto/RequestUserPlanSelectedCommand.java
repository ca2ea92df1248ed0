/*
 * Builds a UserPlanSelectionCommand through three constructors, one per way of choosing a plan.
 * The first chooses by paid duration in months, the second by the redeem flag alone, and the third
 * by price plan id with a transaction id. Each constructor sets the user name and only the fields
 * its own case needs.
 */
package com.welravik.dto;

public class RequestUserPlanSelectedCommand {
	
	
	private UserPlanSelectionCommand userPlanSelectionCommand = new UserPlanSelectionCommand();

	public RequestUserPlanSelectedCommand(String userName,int paidPlanDurationInMonths){
		
		this.userPlanSelectionCommand.setUserName(userName);
		this.userPlanSelectionCommand.setPaidPlanDurationInMonths(paidPlanDurationInMonths);
		
		
	}
	
	
	
	/**
	 * Besides the user name, only the redeem flag is set; the duration, plan and transaction
	 * fields stay at the command's defaults.
	 */
	public RequestUserPlanSelectedCommand(String userName,boolean isUseRedeem){
		
		this.userPlanSelectionCommand.setUserName(userName);
		this.userPlanSelectionCommand.setUseRedeem(isUseRedeem);
		
		
	}
	
	
	public RequestUserPlanSelectedCommand(String userName,long pricePlanId, String transactionId,boolean isUseRedeem){
		
		this.userPlanSelectionCommand.setUserName(userName);
		this.userPlanSelectionCommand.setPricePlanId(pricePlanId);
		this.userPlanSelectionCommand.setTransactionId(transactionId);
		this.userPlanSelectionCommand.setUseRedeem(isUseRedeem);
		// Only this constructor sets a device type, and it is always the fixed value ANDROID.
		this.userPlanSelectionCommand.setUserDeviceType("ANDROID");
		
		
	}
	
    public void setUserPlanSelectionCommand(UserPlanSelectionCommand userPlanSelectionCommand){
		
		this.userPlanSelectionCommand = userPlanSelectionCommand;
		
	}
	
    public UserPlanSelectionCommand getUserPlanSelectionCommand(){
    	
    	return userPlanSelectionCommand;
    	
    }
	
	
	

}
