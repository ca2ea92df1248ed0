/*
 * Profile change request that callers fill through setters and Jackson 1 writes from the annotated
 * private fields. NON_NULL drops every field left null, so a partial update sends only the keys
 * that were set. Without it, a null would be sent explicitly for each unset field. The class only
 * holds values and checks nothing: any format rules for names, phone, dates or codes are left to
 * whoever reads the JSON.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes the user's profile.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateUserProfileCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("firstName")
	private String firstName;
	@JsonProperty("lastName")
	private String lastName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	/**
	 * Carried exactly as set; nothing here encodes or checks it, and leaving it null keeps the key
	 * out of the body.
	 */
	@JsonProperty("password")
	private String password;
	@JsonProperty("mobilePhone")
	private String mobilePhone;
	@JsonProperty("countryCode")
	private String countryCode;
	/**
	 * Plain text: no date type or format is enforced by this class.
	 */
	@JsonProperty("dateOfBirth")
	private String dateOfBirth;
	@JsonProperty("gender")
	private String gender;
	/**
	 * Typed as Enumeration rather than String, so its JSON form follows that class's own mapping.
	 */
	@JsonProperty("profession")
	private Enumeration profession;
	/**
	 * This flag, along with otpRequired and profileValidated, is held as a String, so the JSON
	 * value is a string and not a JSON boolean. UserSignUpDto holds otpRequired and
	 * profileValidated as booleans instead.
	 */
	@JsonProperty("additionalPasswordRequired")
	private String additionalPasswordRequired;
	@JsonProperty("accountType")
	private String accountType;
	@JsonProperty("additionalPassword")
	private String additionalPassword;
	@JsonProperty("additionalPasswordChange")
	private String additionalPasswordChange;
	@JsonProperty("landingPage")
	private String landingPage;
	@JsonProperty("otpRequired")
	private String otpRequired;
	@JsonProperty("profileValidated")
	private String profileValidated;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setProfession(Enumeration profession) {
		this.profession = profession;
	}

	public void setAdditionalPasswordRequired(String additionalPasswordRequired) {
		this.additionalPasswordRequired = additionalPasswordRequired;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAdditionalPassword(String additionalPassword) {
		this.additionalPassword = additionalPassword;
	}

	public void setAdditionalPasswordChange(String additionalPasswordChange) {
		this.additionalPasswordChange = additionalPasswordChange;
	}

	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}

	public void setOtpRequired(String otpRequired) {
		this.otpRequired = otpRequired;
	}

	public void setProfileValidated(String profileValidated) {
		this.profileValidated = profileValidated;
	}
}
