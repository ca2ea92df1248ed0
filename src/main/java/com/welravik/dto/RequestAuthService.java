/*
 * Builds an AuthCommand from the credentials, the user-profile flag and the device and location
 * commands, with the app key fixed instead of taken as an argument.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.AuthCommand;

/**
 * Wraps an AuthCommand sent with the "MOBILEAPI" app key.
 */
public class RequestAuthService {

    public RequestAuthService() {
        super();
    }

    public RequestAuthService(String userName, String password, boolean userProfile, UserDeviceCommand deviceCommand, UserLocationCommand locationCommand) {
        this.authCommand = new AuthCommand();
        this.authCommand.setUserName(userName);
        this.authCommand.setPassword(password);
        this.authCommand.setAppKey("MOBILEAPI");
        this.authCommand.setUserProfile(userProfile);
        this.authCommand.setDeviceCommand(deviceCommand);
        this.authCommand.setLocationCommand(locationCommand);
    }
    
    /**
     * The field has no getter or setter. Only the argument constructor sets it, and it stays null
     * after the no-argument constructor.
     */
    @SuppressWarnings("unused")
    private AuthCommand authCommand;    
}
