/*
 * Holds a PromoStaticDto behind getResponse and setResponse; it stays null until set.
 */
package com.welravik.dto;

public class ResponsePromoData {
	private PromoStaticDto response;

	public PromoStaticDto getResponse() {
		return response;
	}

	public void setResponse(PromoStaticDto response) {
		this.response = response;
	}

}
