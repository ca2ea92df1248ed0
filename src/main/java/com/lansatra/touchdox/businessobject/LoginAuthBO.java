/*
 * Holds the signed-in user as it is stored on the device: the session token, the credentials, the
 * pin and app key, and the account flags. Every field is a plain property with no checks. Most
 * have a getter and a setter. localId and sync_status can only be set.
 */
package com.lansatra.touchdox.businessobject;

/**
 * The signed-in user as kept in the local database for the next start: the session token, the
 * credentials and the account flags.
 */
public class LoginAuthBO {

    /**
     * Write-only through this class: it has a setter and no getter.
     */
    private long localId;
    private String authenticationToken;
    /**
     * Stays 0 until it is set.
     */
    private int applicationSecurityNumber;
    /**
     * The three flags default to false until they are set.
     */
    private boolean twoFactor;
    private boolean paid;
    private boolean planDownGradeStatus;
    private String remoteIpAddress;
    private String userName;
    private String emailAddress;
    /**
     * Kept as given; the getter returns the same string with no change.
     */
    private String password;
    private String appKey;
    private String pinCode;
    /**
     * Write-only like localId; the name is used as it stands.
     */
    private String sync_status;

    public void setLocalId(long localId) {
        this.localId = localId;
    }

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

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPlanDownGradeStatus() {
        return planDownGradeStatus;
    }

    public void setPlanDownGradeStatus(boolean planDownGradeStatus) {
        this.planDownGradeStatus = planDownGradeStatus;
    }

    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setSync_status(String sync_status) {
        this.sync_status = sync_status;
    }
}
