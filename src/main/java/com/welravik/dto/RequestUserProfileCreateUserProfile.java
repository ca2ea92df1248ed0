/*
 * Fills a UserSignUpCommand for a new account from email, user name, password, language and
 * country, with the account type fixed to "Individual". The class exposes no getter for the
 * command.
 */
package com.welravik.dto;

public class RequestUserProfileCreateUserProfile {
	
	private UserSignUpCommand userSignUpCommand = new UserSignUpCommand();
	
	public RequestUserProfileCreateUserProfile(String emailAddress,String userName, String password,String language,Enumeration country){
		
		this.userSignUpCommand.setAccountType("Individual");
		this.userSignUpCommand.setEmailAddress(emailAddress);
		this.userSignUpCommand.setUserName(userName);
		this.userSignUpCommand.setPassword(password);
		this.userSignUpCommand.setLanguage(language);
		this.userSignUpCommand.setCountry(country);;
		
		
	}

	

}
