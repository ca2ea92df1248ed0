/*
 * Describes a user account as a JSON-mapped bean: login name and secrets, account-status flags,
 * profile and contact data, plan and business membership, per-action permission flags, timestamps,
 * and nominee and sub-account links. Every field carries an explicit @JsonProperty equal to its
 * name, and nearly every accessor repeats it, so getter, setter and field bind to one JSON key
 * however an accessor is spelled. The class holds no logic; callers share its state only through
 * these accessors, and Jackson builds it through the implicit no-argument constructor.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unknown keys in incoming JSON are dropped instead of failing the read. On output, null Strings,
 * Longs, Dates and Lists are left out, but primitive booleans, ints and longs can never be null
 * and are always written; a bean with only username set still emits enabled:false and
 * businessNumber:0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ObfUserDetails {
	@JsonProperty("username")
	private String username;
	@JsonProperty("verificationCode")
	private String verificationCode;
	/**
	 * These four flags default to false, so input that omits any of them yields that flag false;
	 * each must be sent explicitly as true to read true.
	 */
	@JsonProperty("accountNonExpired")
	private boolean accountNonExpired;
	@JsonProperty("accountNonLocked")
	private boolean accountNonLocked;
	@JsonProperty("credentialsNonExpired")
	private boolean credentialsNonExpired;
	@JsonProperty("enabled")
	private boolean enabled;
	@JsonProperty("otpRequired")
	private boolean otpRequired;
	/**
	 * password and additionalPassword have no ignore rule, so a non-null value is read from and
	 * written to JSON like any other String.
	 */
	@JsonProperty("password")
	private String password;
	@JsonProperty("additionalPassword")
	private String additionalPassword;
	@JsonProperty("landingPage")
	private String landingPage;

	@JsonProperty("firstName")
	private String firstName;
	@JsonProperty("lastName")
	private String lastName;
	@JsonProperty("isPingPending")
	private boolean isPingPending;

	@JsonProperty("profileValidated")
	private boolean profileValidated;
	@JsonProperty("securityEnabled")
	private boolean securityEnabled;

	/**
	 * paidUser, lifeTimePlan, upgradedAnytime and packageSelected are primitive booleans, so a
	 * missing key and an explicit false look the same once read.
	 */
	@JsonProperty("paidUser")
	private boolean paidUser;

	@JsonProperty("lifeTimePlan")
	private boolean lifeTimePlan;

	@JsonProperty("upgradedAnytime")
	private boolean upgradedAnytime;
	
	@JsonProperty("packageSelected")
	private boolean packageSelected;
	
	/**
	 * Only a boolean switch lives here; MoveDocumentsCommand and
	 * MultipleDocumentListsDocumentCommand carry a privateFolderCode String instead.
	 */
	@JsonProperty("privateFolderCodeEnable")
	private boolean privateFolderCodeEnable;

	@JsonProperty("emailAddress")
	private String emailAddress;

	@JsonProperty("alternateEmailAddress")
	private String alternateEmailAddress;
	
	@JsonProperty("businessName")
	private String businessName;

	/**
	 * The primary account appears twice: primaryAccountUserName is a String that stays null and is
	 * omitted when unset, while primaryAccountUserId is a long that reads and writes 0.
	 */
	@JsonProperty("primaryAccountUserName")
	private String primaryAccountUserName;

	@JsonProperty("primaryAccountUserId")
	private long primaryAccountUserId;

	/**
	 * The business fields mix a nullable businessName with primitive businessAdmin, businessNumber
	 * and businessUser, so a bean with no business data still emits businessAdmin:false,
	 * businessNumber:0 and businessUser:false.
	 */
	@JsonProperty("businessAdmin")
	private boolean businessAdmin;

	@JsonProperty("businessNumber")
	private long businessNumber;

	@JsonProperty("businessUser")
	private boolean businessUser;

	/**
	 * The seven can* permission flags all default to false, so a payload listing only canRead:true
	 * yields a bean in which the other six are false.
	 */
	@JsonProperty("canRead")
	private boolean canRead;

	@JsonProperty("canWrite")
	private boolean canWrite;

	@JsonProperty("canUpload")
	private boolean canUpload;

	@JsonProperty("canShare")
	private boolean canShare;

	@JsonProperty("canSign")
	private boolean canSign;

	@JsonProperty("canTransfer")
	private boolean canTransfer;

	@JsonProperty("canPayment")
	private boolean canPayment;
	
	/**
	 * An int, so an absent timeout reads 0 and is still written as 0.
	 */
	@JsonProperty("sessionTimeOutInMinute")
	private int sessionTimeOutInMinute;
	/**
	 * Unlike the primitive numbers, updateCount is a Long: unset means null, and the key is then
	 * left out of output.
	 */
	@JsonProperty("updateCount")
	private Long updateCount;

	/**
	 * Both Dates are written in the ObjectMapper's configured date format, which under Jackson
	 * defaults is epoch milliseconds; null values are left out.
	 */
	@JsonProperty("createdTime")
	private Date createdTime;
	@JsonProperty("currentTime")
	private Date currentTime;

	@JsonProperty("resendProfileVerificationNotification")
	private String resendProfileVerificationNotification;
	
	/**
	 * nomineeId is a nullable Long, subAccountId a String and maxSubAccounts a primitive long, so
	 * only maxSubAccounts is always present in output.
	 */
	@JsonProperty("nomineeId")
	private Long nomineeId;
	@JsonProperty("subAccountId")
	private String subAccountId;
	@JsonProperty("maxSubAccounts")
	private long maxSubAccounts;

	/**
	 * Starts as an empty list, which NON_NULL still writes as []; if input gives null for this
	 * key, the setter stores null and the key then drops out of output.
	 */
	@JsonProperty("nomineePrimaryPersonUserName")
	private List<String> nomineePrimaryPersonUserName = new ArrayList<>();

	/**
	 * Each accessor pair repeats the field's key, so renaming a Java accessor or field leaves the
	 * JSON name unchanged.
	 */
	@JsonProperty("canPayment")
	public void setCanPayment(boolean canPayment) {
		this.canPayment = canPayment;
	}

	@JsonProperty("canPayment")
	public boolean isCanPayment() {
		return canPayment;
	}

	@JsonProperty("canTransfer")
	public void setCanTransfer(boolean canTransfer) {
		this.canTransfer = canTransfer;
	}

	@JsonProperty("canTransfer")
	public boolean isCanTransfer() {
		return canTransfer;
	}
	
	@JsonProperty("maxSubAccounts")
	public void setMaxSubAccounts(long maxSubAccounts) {
		this.maxSubAccounts = maxSubAccounts;
	}

	@JsonProperty("maxSubAccounts")
	public long getMaxSubAccounts() {
		return maxSubAccounts;
	}

	@JsonProperty("canSign")
	public void setCanSign(boolean canSign) {
		this.canSign = canSign;
	}

	@JsonProperty("canSign")
	public boolean isCanSign() {
		return canSign;
	}

	@JsonProperty("canRead")
	public boolean isCanRead() {
		return canRead;
	}

	@JsonProperty("canRead")
	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	@JsonProperty("canWrite")
	public boolean isCanWrite() {
		return canWrite;
	}

	@JsonProperty("canWrite")
	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}

	@JsonProperty("canUpload")
	public boolean isCanUpload() {
		return canUpload;
	}

	@JsonProperty("canUpload")
	public void setCanUpload(boolean canUpload) {
		this.canUpload = canUpload;
	}

	@JsonProperty("canShare")
	public boolean isCanShare() {
		return canShare;
	}

	@JsonProperty("canShare")
	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	@JsonProperty("sessionTimeOutInMinute")
	public void setSessionTimeOutInMinute(int sessionTimeOutInMinute) {
		this.sessionTimeOutInMinute = sessionTimeOutInMinute;
	}

	@JsonProperty("sessionTimeOutInMinute")
	public int getSessionTimeOutInMinute() {
		return sessionTimeOutInMinute;
	}

	@JsonProperty("businessUser")
	public void setBusinessUser(boolean businessUser) {
		this.businessUser = businessUser;
	}

	@JsonProperty("businessUser")
	public boolean isBusinessUser() {
		return businessUser;
	}

	@JsonProperty("businessNumber")
	public void setBusinessNumber(long businessNumber) {
		this.businessNumber = businessNumber;
	}

	@JsonProperty("businessNumber")
	public long getBusinessNumber() {
		return businessNumber;
	}

	@JsonProperty("businessAdmin")
	public boolean isBusinessAdmin() {
		return businessAdmin;
	}

	@JsonProperty("businessAdmin")
	public void setBusinessAdmin(boolean businessAdmin) {
		this.businessAdmin = businessAdmin;
	}

	@JsonProperty("businessName")
	public String getBusinessName() {
		return businessName;
	}

	@JsonProperty("businessName")
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	@JsonProperty("upgradedAnytime")
	public void setUpgradedAnytime(boolean upgradedAnytime) {
		this.upgradedAnytime = upgradedAnytime;
	}

	@JsonProperty("upgradedAnytime")
	public boolean isUpgradedAnytime() {
		return upgradedAnytime;
	}

	@JsonProperty("updateCount")
	public void setUpdateCount(Long updateCount) {
		this.updateCount = updateCount;
	}

	@JsonProperty("updateCount")
	public Long getUpdateCount() {
		return updateCount;
	}

	@JsonProperty("primaryAccountUserId")
	public void setPrimaryAccountUserId(long primaryAccountUserId) {
		this.primaryAccountUserId = primaryAccountUserId;
	}

	@JsonProperty("primaryAccountUserId")
	public long getPrimaryAccountUserId() {
		return primaryAccountUserId;
	}

	@JsonProperty("nomineePrimaryPersonUserName")
	public List<String> getNomineePrimaryPersonUserName() {
		return nomineePrimaryPersonUserName;
	}

	@JsonProperty("nomineePrimaryPersonUserName")
	public void setNomineePrimaryPersonUserName(List<String> nomineePrimaryPersonUserName) {
		this.nomineePrimaryPersonUserName = nomineePrimaryPersonUserName;
	}

	@JsonProperty("paidUser")
	public boolean isPaidUser() {
		return paidUser;
	}

	@JsonProperty("paidUser")
	public void setPaidUser(boolean paidUser) {
		this.paidUser = paidUser;
	}

	@JsonProperty("lifeTimePlan")
	public void setLifeTimePlan(boolean lifeTimePlan) {
		this.lifeTimePlan = lifeTimePlan;
	}

	@JsonProperty("lifeTimePlan")
	public boolean isLifeTimePlan() {
		return lifeTimePlan;
	}

	@JsonProperty("nomineeId")
	public Long getNomineeId() {
		return nomineeId;
	}

	@JsonProperty("nomineeId")
	public void setNomineeId(Long nomineeId) {
		this.nomineeId = nomineeId;
	}

	@JsonProperty("currentTime")
	public Date getCurrentTime() {
		return currentTime;
	}

	@JsonProperty("currentTime")
	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	public String getResendProfileVerificationNotification() {
		return resendProfileVerificationNotification;
	}

	public void setResendProfileVerificationNotification(String resendProfileVerificationNotification) {
		this.resendProfileVerificationNotification = resendProfileVerificationNotification;
	}

	@JsonProperty("createdTime")
	public Date getCreatedTime() {
		return createdTime;
	}

	@JsonProperty("createdTime")
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	@JsonProperty("username")
	public String getUsername() {
		return username;
	}

	@JsonProperty("username")
	public void setUsername(String username) {
		this.username = username;
	}

	@JsonProperty("accountNonExpired")
	public boolean isAccountNonExpired() {
		return accountNonExpired;
	}

	@JsonProperty("accountNonExpired")
	public void setAccountNonExpired(boolean accountNonExpired) {
		this.accountNonExpired = accountNonExpired;
	}

	@JsonProperty("accountNonLocked")
	public boolean isAccountNonLocked() {
		return accountNonLocked;
	}

	@JsonProperty("accountNonLocked")
	public void setAccountNonLocked(boolean accountNonLocked) {
		this.accountNonLocked = accountNonLocked;
	}

	@JsonProperty("credentialsNonExpired")
	public boolean isCredentialsNonExpired() {
		return credentialsNonExpired;
	}

	@JsonProperty("credentialsNonExpired")
	public void setCredentialsNonExpired(boolean credentialsNonExpired) {
		this.credentialsNonExpired = credentialsNonExpired;
	}

	@JsonProperty("enabled")
	public boolean isEnabled() {
		return enabled;
	}

	@JsonProperty("enabled")
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@JsonProperty("password")
	public String getPassword() {
		return password;
	}

	@JsonProperty("password")
	public void setPassword(String password) {
		this.password = password;
	}

	@JsonProperty("profileValidated")
	public boolean isProfileValidated() {
		return profileValidated;
	}

	@JsonProperty("profileValidated")
	public void setProfileValidated(boolean profileValidated) {
		this.profileValidated = profileValidated;
	}

	@JsonProperty("verificationCode")
	public String getVerificationCode() {
		return verificationCode;
	}

	@JsonProperty("verificationCode")
	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	@JsonProperty("additionalPassword")
	public String getAdditionalPassword() {
		return additionalPassword;
	}

	@JsonProperty("additionalPassword")
	public void setAdditionalPassword(String additionalPassword) {
		this.additionalPassword = additionalPassword;
	}

	@JsonProperty("landingPage")
	public String getLandingPage() {
		return landingPage;
	}

	@JsonProperty("landingPage")
	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}

	@JsonProperty("securityEnabled")
	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	@JsonProperty("securityEnabled")
	public void setSecurityEnabled(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	@JsonProperty("packageSelected")
	public boolean isPackageSelected() {
		return packageSelected;
	}

	@JsonProperty("packageSelected")
	public void setPackageSelected(boolean packageSelected) {
		this.packageSelected = packageSelected;
	}

	@JsonProperty("firstName")
	public String getFirstName() {
		return firstName;
	}

	@JsonProperty("firstName")
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@JsonProperty("lastName")
	public String getLastName() {
		return lastName;
	}

	@JsonProperty("lastName")
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * The explicit key matters here: without it Jackson would strip the is prefix from
	 * isPingPending() and expose the accessors as pingPending; with it field, getter and setter
	 * all map to isPingPending.
	 */
	@JsonProperty("isPingPending")
	public void setPingPending(boolean isPingPending) {
		this.isPingPending = isPingPending;
	}

	@JsonProperty("isPingPending")
	public boolean isPingPending() {
		return isPingPending;
	}

	@JsonProperty("emailAddress")
	public String getEmailAddress() {
		return emailAddress;
	}

	@JsonProperty("emailAddress")
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	@JsonProperty("primaryAccountUserName")
	public String getPrimaryAccountUserName() {
		return primaryAccountUserName;
	}

	@JsonProperty("primaryAccountUserName")
	public void setPrimaryAccountUserName(String primaryAccountUserName) {
		this.primaryAccountUserName = primaryAccountUserName;
	}

	@JsonProperty("otpRequired")
	public boolean isOtpRequired() {
		return otpRequired;
	}

	@JsonProperty("otpRequired")
	public void setOtpRequired(boolean otpRequired) {
		this.otpRequired = otpRequired;
	}

	@JsonProperty("privateFolderCodeEnable")
	public boolean isPrivateFolderCodeEnable() {
		return privateFolderCodeEnable;
	}

	@JsonProperty("privateFolderCodeEnable")
	public void setPrivateFolderCodeEnable(boolean privateFolderCodeEnable) {
		this.privateFolderCodeEnable = privateFolderCodeEnable;
	}

	@JsonProperty("subAccountId")
	public void setSubAccountId(String subAccountId) {
		this.subAccountId = subAccountId;
	}

	@JsonProperty("subAccountId")
	public String getSubAccountId() {
		return subAccountId;
	}

	@JsonProperty("alternateEmailAddress")
	public void setAlternateEmailAddress(String alternateEmailAddress) {
		this.alternateEmailAddress = alternateEmailAddress;
	}

	@JsonProperty("alternateEmailAddress")
	public String getAlternateEmailAddress() {
		return alternateEmailAddress;
	}

	/**
	 * Declared after the methods but mapped like every other field; being a String, it is omitted
	 * when null.
	 */
	@JsonProperty("profileImage")
	private String profileImage;
	
	@JsonProperty("profileImage")
	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	@JsonProperty("profileImage")
	public String getProfileImage() {
		return profileImage;
	}

}
