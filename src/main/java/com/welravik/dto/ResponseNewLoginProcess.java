/*
 * Holds one NewLoginResponseClass, created at construction, so getLoginResponse returns an object
 * until setLoginResponse replaces it.
 */
package com.welravik.dto;

public class ResponseNewLoginProcess {
	private NewLoginResponseClass loginResponse = new NewLoginResponseClass();

	public NewLoginResponseClass getLoginResponse() {
		return loginResponse;
	}

	public void setLoginResponse(NewLoginResponseClass loginResponse) {
		this.loginResponse = loginResponse;
	}

}
