/*
 * Jackson 1.x request body naming the user, the alert id and the private folder code for deleting
 * one alert.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Unlike the other command classes here, this class has no any-setter, so with Jackson's default
 * settings an unknown key makes deserialization fail.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "userName",
    "alertId",
    "privateFolderCode"
})
public class DeleteAlertCommand {
    @JsonProperty("userName")
    private String userName;
    // Primitive long, so it is always serialized and reads as 0 when the key is absent from the
    // input.
    @JsonProperty("alertId")
	private long alertId;
    @JsonProperty("privateFolderCode")
	private String privateFolderCode;

    @JsonProperty("userName")
    public void setUserName(String userName) {
		this.userName = userName;
	}
    
    @JsonProperty("userName")
	public String getUserName() {
		return userName;
	}

    @JsonProperty("alertId")
	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}
    
    @JsonProperty("alertId")
	public long getAlertId() {
		return alertId;
	}
    
    @JsonProperty("privateFolderCode")
	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
    
    @JsonProperty("privateFolderCode")
	public String getPrivateFolderCode() {
		return privateFolderCode;
	}

}
