/*
 * Carries a user's full profile with both getters and setters, so values can be read back as well
 * as set, by code or by Jackson 1 through the annotated fields. NON_NULL omits null strings and
 * Enumerations when writing. The two primitive booleans can never be null, so they are written in
 * every case. Nothing here checks or normalises the values: email, phone, date and gender are
 * stored exactly as given.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The user's profile.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserSignUpDto {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("firstName")
	private String firstName;
	@JsonProperty("lastName")
	private String lastName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	/**
	 * Returned as-is by getPassword, so any code holding this object can read it; the class does
	 * no encoding.
	 */
	@JsonProperty("password")
	private String password;
	/**
	 * Stored separately from password and kept as given.
	 */
	@JsonProperty("additionalPassword")
	private String additionalPassword;
	@JsonProperty("mobilePhone")
	private String mobilePhone;
	/**
	 * Kept as free text; no date parsing or format check happens in this class.
	 */
	@JsonProperty("dateOfBirth")
	private String dateOfBirth;
	@JsonProperty("gender")
	private String gender;
	@JsonProperty("accountType")
	private String accountType;
	@JsonProperty("landingPage")
	private String landingPage;
	/**
	 * country and profession are Enumeration objects, not strings, so their JSON form comes from
	 * that class.
	 */
	@JsonProperty("country")
	private Enumeration country;
	@JsonProperty("profession")
	private Enumeration profession;
	/**
	 * A primitive boolean: it defaults to false, is never null, and so is always written despite
	 * NON_NULL. When read from JSON without this key, it stays false.
	 */
	@JsonProperty("otpRequired")
	private boolean otpRequired;
	/**
	 * Same as otpRequired: false unless set, and present in every JSON this object produces.
	 */
	@JsonProperty("profileValidated")
	private boolean profileValidated;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAdditionalPassword() {
		return additionalPassword;
	}

	public void setAdditionalPassword(String additionalPassword) {
		this.additionalPassword = additionalPassword;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getLandingPage() {
		return landingPage;
	}

	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}

	public Enumeration getCountry() {
		return country;
	}

	public void setCountry(Enumeration country) {
		this.country = country;
	}

	public Enumeration getProfession() {
		return profession;
	}

	public void setProfession(Enumeration profession) {
		this.profession = profession;
	}

	public boolean isOtpRequired() {
		return otpRequired;
	}

	public void setOtpRequired(boolean otpRequired) {
		this.otpRequired = otpRequired;
	}

	public boolean isProfileValidated() {
		return profileValidated;
	}

	public void setProfileValidated(boolean profileValidated) {
		this.profileValidated = profileValidated;
	}
}
