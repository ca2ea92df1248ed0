/*
 * Merges an existing UserSignUpDto with explicit arguments into one UpdateUserProfileCommand.
 * Account type, additional password, landing page and the OTP and validation flags come from the
 * dto. Names, contact details, country, gender, profession and language come from the arguments.
 * The dto's getters are called unconditionally, so a null userSignUpDto throws
 * NullPointerException.
 */
package com.welravik.dto;

public class RequestUpdateUserProfile {
	
	private UpdateUserProfileCommand updateUserProfileCommand = new UpdateUserProfileCommand();
	
	public RequestUpdateUserProfile(UserSignUpDto userSignUpDto, String countryCode,
			String dateOfBirth, String emailAddress, String firstName,
			String lastName, String gender, String mobilePhone, String password,
			Enumeration profession, String userName, String language){
		
		this.updateUserProfileCommand.setAccountType(userSignUpDto.getAccountType());
		this.updateUserProfileCommand.setAdditionalPassword(userSignUpDto.getAdditionalPassword());
		this.updateUserProfileCommand.setAdditionalPasswordChange(userSignUpDto.getAdditionalPassword());
		// This flag is always the literal string "true", whatever the dto holds.
		this.updateUserProfileCommand.setAdditionalPasswordRequired("true");
		this.updateUserProfileCommand.setCountryCode(countryCode);
		this.updateUserProfileCommand.setDateOfBirth(dateOfBirth);
		this.updateUserProfileCommand.setEmailAddress(emailAddress);
		this.updateUserProfileCommand.setFirstName(firstName);
		this.updateUserProfileCommand.setLastName(lastName);
		this.updateUserProfileCommand.setGender(gender);
		this.updateUserProfileCommand.setLanguage(language);
		this.updateUserProfileCommand.setLandingPage(userSignUpDto.getLandingPage());
		this.updateUserProfileCommand.setMobilePhone(mobilePhone);
		// Appending a boolean to "" yields "true" or "false", the text form these setters receive.
		this.updateUserProfileCommand.setOtpRequired(userSignUpDto.isOtpRequired()+"");
		// When password is null, the dto's stored password is used instead. For example, passing
		// null with a dto whose getPassword returns p sends p.
		if(password != null){
			this.updateUserProfileCommand.setPassword(password);
		}else{
			this.updateUserProfileCommand.setPassword(userSignUpDto.getPassword());
		}

		this.updateUserProfileCommand.setProfession(profession);
		this.updateUserProfileCommand.setProfileValidated(userSignUpDto.isProfileValidated()+"");
		this.updateUserProfileCommand.setUserName(userName);
		
		
	}

	public UpdateUserProfileCommand getUpdateUserProfileCommand() {
		return updateUserProfileCommand;
	}

	public void setUpdateUserProfileCommand(
			UpdateUserProfileCommand updateUserProfileCommand) {
		this.updateUserProfileCommand = updateUserProfileCommand;
	}

	


}
