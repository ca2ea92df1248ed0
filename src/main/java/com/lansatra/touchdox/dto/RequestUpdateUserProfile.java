/*
 * Builds the JSON request that rewrites a user's profile by merging explicit arguments with values
 * taken from a sign-up record. Account type, additional password, landing page, the OTP flag, the
 * profile-validated flag and the fallback password come from userSignUpDto. Names, contact
 * details, country, birth date, gender, profession and user name come from the arguments.
 * Everything lands in one updateUserProfileCommand, and unknown JSON properties are kept in
 * additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "updateUserProfileCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateUserProfile {
    @JsonProperty("updateUserProfileCommand")
    private UpdateUserProfileCommand updateUserProfileCommand = new UpdateUserProfileCommand();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // userSignUpDto must be non-null, because the first getter call on it would otherwise throw a
    // NullPointerException.
    public RequestUpdateUserProfile(UserSignUpDto userSignUpDto, String countryCode, String dateOfBirth,
			String emailAddress, String firstName, String lastName,
			String gender, String mobilePhone, String password,
			Enumeration profession, String userName) {
		super();
		
		updateUserProfileCommand.setAccountType(userSignUpDto.getAccountType());
		updateUserProfileCommand.setAdditionalPassword(userSignUpDto.getAdditionalPassword());
		// Both additional-password fields receive the sign-up record's additional password.
		updateUserProfileCommand.setAdditionalPasswordChange(userSignUpDto.getAdditionalPassword());
		// Always sent as the string "true", whatever the sign-up record holds.
		updateUserProfileCommand.setAdditionalPasswordRequired("true");
		updateUserProfileCommand.setCountryCode(countryCode);
		updateUserProfileCommand.setDateOfBirth(dateOfBirth);
		updateUserProfileCommand.setEmailAddress(emailAddress);
		updateUserProfileCommand.setFirstName(firstName);
		updateUserProfileCommand.setLastName(lastName);
		updateUserProfileCommand.setGender(gender);
		updateUserProfileCommand.setLandingPage(userSignUpDto.getLandingPage());
		updateUserProfileCommand.setMobilePhone(mobilePhone);
		// Appending "" turns the boolean into the string "true" or "false".
		updateUserProfileCommand.setOtpRequired(userSignUpDto.isOtpRequired()+"");
		
		// A non-null password argument always wins, even when it is empty. Only null falls back,
		// so passing null sends userSignUpDto.getPassword().
		if(password!= null) {
			updateUserProfileCommand.setPassword(password);
		}else{
			updateUserProfileCommand.setPassword(userSignUpDto.getPassword());
		}
		
		updateUserProfileCommand.setProfession(profession);
		// Uses the same boolean-to-string conversion as the OTP flag.
		updateUserProfileCommand.setProfileValidated(userSignUpDto.isProfileValidated()+"");
		updateUserProfileCommand.setUserName(userName);
		
	}

	/**
     * 
     * @return
     *     The updateUserProfileCommand
     */
    @JsonProperty("updateUserProfileCommand")
    public UpdateUserProfileCommand getUpdateUserProfileCommand() {
        return updateUserProfileCommand;
    }

    /**
     * 
     * @param updateUserProfileCommand
     *     The updateUserProfileCommand
     */
    @JsonProperty("updateUserProfileCommand")
    public void setUpdateUserProfileCommand(UpdateUserProfileCommand updateUserProfileCommand) {
        this.updateUserProfileCommand = updateUserProfileCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
