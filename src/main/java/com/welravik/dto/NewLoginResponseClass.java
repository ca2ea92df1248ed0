/*
 * Holds the result of a login as a mutable bean: the AuthenticationToken, three Long status and
 * count values, account flags and identity strings. The Long fields are wrappers and read null
 * until set, while the boolean flags read false, so an unset flag cannot be told apart from a
 * false one.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.AuthenticationToken;

public class NewLoginResponseClass {
	
	private AuthenticationToken authenticationToken;
	private  Long businessStatus;
	private Long status;
	private Long serverUpdateCount;
	private boolean loginSuccess;
	/**
	 * These two fields carry an is prefix, but their accessors are isPaidUser/setPaidUser and
	 * isPingPending/setPingPending; under Jackson's default bean naming the JSON keys come from
	 * the accessors as paidUser and pingPending, not from the field names.
	 */
	private boolean isPaidUser;
	private boolean isPingPending;
	private boolean profileValidated;
	private String registeredEmail;
	private  String userName;
	private boolean planDownGradeStatus;
	
	public boolean isPlanDownGradeStatus() {
		return planDownGradeStatus;
	}
	
	public void setPlanDownGradeStatus(boolean planDownGradeStatus) {
		this.planDownGradeStatus = planDownGradeStatus;
	}
	public AuthenticationToken getAuthenticationToken() {
		return authenticationToken;
	}
	public void setAuthenticationToken(AuthenticationToken authenticationToken) {
		this.authenticationToken = authenticationToken;
	}
	public boolean isProfileValidated() {
		return profileValidated;
	}
	public void setProfileValidated(boolean profileValidated) {
		this.profileValidated = profileValidated;
	}
	public boolean isPingPending() {
		return isPingPending;
	}
	public void setPingPending(boolean isPingPending) {
		this.isPingPending = isPingPending;
	}
	public boolean isPaidUser() {
		return isPaidUser;
	}
	public void setPaidUser(boolean isPaidUser) {
		this.isPaidUser = isPaidUser;
	}
	public boolean isLoginSuccess() {
		return loginSuccess;
	}
	public void setLoginSuccess(boolean loginSuccess) {
		this.loginSuccess = loginSuccess;
	}
	/**
	 * A Long, so an unset count is null and stays distinct from an explicit 0.
	 */
	public Long getServerUpdateCount() {
		return serverUpdateCount;
	}
	public void setServerUpdateCount(Long serverUpdateCount) {
		this.serverUpdateCount = serverUpdateCount;
	}
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	public Long getBusinessStatus() {
		return businessStatus;
	}
	public void setBusinessStatus(Long businessStatus) {
		this.businessStatus = businessStatus;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRegisteredEmail() {
		return registeredEmail;
	}
	public void setRegisteredEmail(String registeredEmail) {
		this.registeredEmail = registeredEmail;
	}
}
