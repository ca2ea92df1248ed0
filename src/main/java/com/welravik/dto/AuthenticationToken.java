/*
 * Plain bean holding the same four token values as AuthenticationOTPToken, without Jackson
 * annotations, user details or an event log; its fields start as null, zero and false until they
 * are set.
 */
package com.welravik.dto;

public class AuthenticationToken {

	private String authenticationToken;
	/**
	 * This is an int, so an unset value reads as 0 rather than null.
	 */
	private int applicationSecurityNumber;
	private boolean twoFactor;

	private String remoteIpAddress;


	

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}


	public int getApplicationSecurityNumber() {
		return applicationSecurityNumber;
	}


	public void setApplicationSecurityNumber(int applicationSecurityNumber) {
		this.applicationSecurityNumber = applicationSecurityNumber;
	}

	public boolean isTwoFactor() {
		return twoFactor;
	}


	public void setTwoFactor(boolean twoFactor) {
		this.twoFactor = twoFactor;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}


	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress=remoteIpAddress;
	}




}
