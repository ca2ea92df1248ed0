/*
 * Holds one user's account data as a flat JSON bean with a paired getter and setter for each
 * field, used to read and write that user as JSON. The class-level annotations turn unknown
 * incoming properties into no-ops and drop null reference fields from output. Each accessor
 * carries the same @JsonProperty name as its field, so the JSON name matches in both directions.
 * Fields are independent, and no method reads another field or checks a value, so calls can come
 * in any order.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ignoreUnknown makes deserialization skip JSON properties with no matching field instead of
 * throwing, and NON_NULL leaves null Strings, Dates, Longs and lists out of the output. Primitive
 * booleans, int and long can never be null, so they are always written, even when they hold their
 * default false or 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ObfUserDetails {
    /**
     * Every primitive boolean flag here stays false when the incoming JSON omits it, so a missing
     * flag and an explicit false cannot be told apart after reading.
     */
    @JsonProperty("accountNonExpired")
    private boolean accountNonExpired;

    @JsonProperty("accountNonLocked")
    private boolean accountNonLocked;
    /**
     * Like the other String fields, this one stays null when absent and is then omitted from
     * output by NON_NULL.
     */
    @JsonProperty("additionalPassword")
    private String additionalPassword;

    @JsonProperty("alternateEmailAddress")
    private String alternateEmailAddress;
    @JsonProperty("businessUser")
    private boolean businessUser;
    /**
     * With Jackson's default settings, a Date is written and read as a number of epoch
     * milliseconds unless the mapper is set up otherwise.
     */
    @JsonProperty("createdTime")
    private Date createdTime;

    @JsonProperty("credentialsNonExpired")
    private boolean credentialsNonExpired;

    /**
     * Independent of createdTime; nothing in this class sets it or compares the two.
     */
    @JsonProperty("currentTime")
    private Date currentTime;
    @JsonProperty("emailAddress")
    private String emailAddress;

    @JsonProperty("enabled")
    private boolean enabled;
    @JsonProperty("firstName")
    private String firstName;

    /**
     * The field name starts with "is", but the annotation pins the JSON name to "isPingPending"
     * rather than letting bean naming derive another one.
     */
    @JsonProperty("isPingPending")
    private boolean isPingPending;
    @JsonProperty("landingPage")
    private String landingPage;

    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("lifeTimePlan")
    private boolean lifeTimePlan;
    /**
     * Boxed Long, so unlike primaryAccountUserId it can be null, and is then left out of the
     * output.
     */
    @JsonProperty("nomineeId")
    private Long nomineeId;

    @JsonProperty("otpRequired")
    private boolean otpRequired;
    @JsonProperty("packageSelected")
    private boolean packageSelected;

    @JsonProperty("paidUser")
    private boolean paidUser;

    /**
     * Serialized like any other String whenever it is non-null; NON_NULL is the only thing that
     * keeps it out of the output.
     */
    @JsonProperty("password")
    private String password;
    /**
     * Primitive long: it reads as 0 when the JSON lacks it and is always written. A missing id
     * therefore comes back as 0.
     */
    @JsonProperty("primaryAccountUserId")
    private long primaryAccountUserId;
    @JsonProperty("primaryAccountUserName")
    private String primaryAccountUserName;

    @JsonProperty("privateFolderCodeEnable")
    private boolean privateFolderCodeEnable;
    @JsonProperty("profileImage")
    private String profileImage;
    @JsonProperty("profileValidated")
    private boolean profileValidated;

    @JsonProperty("resendProfileVerificationNotification")
    private String resendProfileVerificationNotification;
    @JsonProperty("securityEnabled")
    private boolean securityEnabled;

    /**
     * Defaults to 0 when absent; this class applies no range or unit conversion to the value.
     */
    @JsonProperty("sessionTimeOutInMinute")
    private int sessionTimeOutInMinute;
    @JsonProperty("subAccountId")
    private String subAccountId;
    /**
     * Boxed Long, so it keeps null when absent instead of falling back to 0.
     */
    @JsonProperty("updateCount")
    private Long updateCount;
    @JsonProperty("upgradedAnytime")
    private boolean upgradedAnytime;
    @JsonProperty("username")
    private String username;
    @JsonProperty("verificationCode")
    private String verificationCode;
    /**
     * Starts as an empty list, so a fresh instance writes [] for this property. It is omitted only
     * after a setter call stores null.
     */
    @JsonProperty("nomineePrimaryPersonUserName")
    private List<String> nomineePrimaryPersonUserName = new ArrayList<String>();

    /**
     * Jackson 1 needs a public no-argument constructor to build the object before calling the
     * setters during deserialization.
     */
    public ObfUserDetails() {
    }

    /**
     * The setter and getter repeat the field's JSON name, so reading and writing use the same key
     * even though the accessor names differ in case style.
     */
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

    @JsonProperty("upgradedAnytime")
    public void setUpgradedAnytime(boolean upgradedAnytime) {
        this.upgradedAnytime = upgradedAnytime;
    }

    @JsonProperty("upgradedAnytime")
    public boolean isUpgradedAnytime() {
        return upgradedAnytime;
    }



    /**
     * Accepts null, which removes updateCount from the next serialization.
     */
    @JsonProperty("updateCount")
    public void setUpdateCount(Long updateCount) {
        this.updateCount = updateCount;
    }

    @JsonProperty("updateCount")
    public Long getUpdateCount() {
        return updateCount;
    }
    /**
     * Takes a primitive, so passing a null Long here would throw NullPointerException while
     * unboxing.
     */
    @JsonProperty("primaryAccountUserId")
    public void setPrimaryAccountUserId(long primaryAccountUserId) {
        this.primaryAccountUserId = primaryAccountUserId;
    }

    @JsonProperty("primaryAccountUserId")
    public long getPrimaryAccountUserId() {
        return primaryAccountUserId;
    }

    /**
     * Returns the live list, not a copy: adding to the result changes this object's next
     * serialization.
     */
    @JsonProperty("nomineePrimaryPersonUserName")
    public List<String> getNomineePrimaryPersonUserName() {
        return nomineePrimaryPersonUserName;
    }

    /**
     * Stores the given reference as is. Passing null makes the getter return null and drops the
     * property from the output.
     */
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



    /**
     * May return null, so assigning the result to a primitive long would throw
     * NullPointerException on unboxing.
     */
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

    /**
     *
     * @return The username
     */
    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    /**
     *
     * @param username The username
     */
    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     *
     * @return The accountNonExpired
     */
    @JsonProperty("accountNonExpired")
    public boolean isAccountNonExpired() {
        return accountNonExpired;
    }

    /**
     *
     * @param accountNonExpired The accountNonExpired
     */
    @JsonProperty("accountNonExpired")
    public void setAccountNonExpired(boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    /**
     *
     * @return The accountNonLocked
     */
    @JsonProperty("accountNonLocked")
    public boolean isAccountNonLocked() {
        return accountNonLocked;
    }

    /**
     *
     * @param accountNonLocked The accountNonLocked
     */
    @JsonProperty("accountNonLocked")
    public void setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    /**
     *
     * @return The credentialsNonExpired
     */
    @JsonProperty("credentialsNonExpired")
    public boolean isCredentialsNonExpired() {
        return credentialsNonExpired;
    }

    /**
     *
     * @param credentialsNonExpired The credentialsNonExpired
     */
    @JsonProperty("credentialsNonExpired")
    public void setCredentialsNonExpired(boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    /**
     *
     * @return The enabled
     */
    @JsonProperty("enabled")
    public boolean isEnabled() {
        return enabled;
    }

    /**
     *
     * @param enabled The enabled
     */
    @JsonProperty("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     *
     * @return The password
     */
    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    /**
     *
     * @param password The password
     */
    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     *
     * @return The profileValidated
     */
    @JsonProperty("profileValidated")
    public boolean isProfileValidated() {
        return profileValidated;
    }

    /**
     *
     * @param profileValidated The profileValidated
     */
    @JsonProperty("profileValidated")
    public void setProfileValidated(boolean profileValidated) {
        this.profileValidated = profileValidated;
    }

    /**
     *
     * @return The verificationCode
     */
    @JsonProperty("verificationCode")
    public String getVerificationCode() {
        return verificationCode;
    }

    /**
     *
     * @param verificationCode The verificationCode
     */
    @JsonProperty("verificationCode")
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     *
     * @return The additionalPassword
     */
    @JsonProperty("additionalPassword")
    public String getAdditionalPassword() {
        return additionalPassword;
    }

    /**
     *
     * @param additionalPassword The additionalPassword
     */
    @JsonProperty("additionalPassword")
    public void setAdditionalPassword(String additionalPassword) {
        this.additionalPassword = additionalPassword;
    }

    /**
     *
     * @return The landingPage
     */
    @JsonProperty("landingPage")
    public String getLandingPage() {
        return landingPage;
    }

    /**
     *
     * @param landingPage The landingPage
     */
    @JsonProperty("landingPage")
    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    /**
     *
     * @return The securityEnabled
     */
    @JsonProperty("securityEnabled")
    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    /**
     *
     * @param securityEnabled The securityEnabled
     */
    @JsonProperty("securityEnabled")
    public void setSecurityEnabled(boolean securityEnabled) {
        this.securityEnabled = securityEnabled;
    }

    /**
     *
     * @return The packageSelected
     */
    @JsonProperty("packageSelected")
    public boolean isPackageSelected() {
        return packageSelected;
    }

    /**
     *
     * @param packageSelected The packageSelected
     */
    @JsonProperty("packageSelected")
    public void setPackageSelected(boolean packageSelected) {
        this.packageSelected = packageSelected;
    }

    /**
     *
     * @return The firstName
     */
    @JsonProperty("firstName")
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @param firstName The firstName
     */
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     *
     * @return The lastName
     */
    @JsonProperty("lastName")
    public String getLastName() {
        return lastName;
    }

    /**
     *
     * @param lastName The lastName
     */
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Bean naming would call this property "pingPending". The annotation keeps the key
     * "isPingPending" so it matches the field and getter.
     */
    @JsonProperty("isPingPending")
    public void setPingPending(boolean isPingPending) {
        this.isPingPending = isPingPending;
    }

    /**
     * For a boolean, a getter named isPingPending would map to "pingPending". The explicit name
     * keeps serialization on the same key that the setter reads.
     */
    @JsonProperty("isPingPending")
    public boolean isPingPending() {
        return isPingPending;
    }

    /**
     *
     * @return The emailAddress
     */
    @JsonProperty("emailAddress")
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     *
     * @param emailAddress The emailAddress
     */
    @JsonProperty("emailAddress")
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     *
     * @return The primaryAccountUserName
     */
    @JsonProperty("primaryAccountUserName")
    public String getPrimaryAccountUserName() {
        return primaryAccountUserName;
    }

    /**
     *
     * @param primaryAccountUserName The primaryAccountUserName
     */
    @JsonProperty("primaryAccountUserName")
    public void setPrimaryAccountUserName(String primaryAccountUserName) {
        this.primaryAccountUserName = primaryAccountUserName;
    }

    /**
     *
     * @return The otpRequired
     */
    @JsonProperty("otpRequired")
    public boolean isOtpRequired() {
        return otpRequired;
    }

    /**
     *
     * @param otpRequired The otpRequired
     */
    @JsonProperty("otpRequired")
    public void setOtpRequired(boolean otpRequired) {
        this.otpRequired = otpRequired;
    }

    /**
     *
     * @return The privateFolderCodeEnable
     */
    @JsonProperty("privateFolderCodeEnable")
    public boolean isPrivateFolderCodeEnable() {
        return privateFolderCodeEnable;
    }

    /**
     *
     * @param privateFolderCodeEnable The privateFolderCodeEnable
     */
    @JsonProperty("privateFolderCodeEnable")
    public void setPrivateFolderCodeEnable(boolean privateFolderCodeEnable) {
        this.privateFolderCodeEnable = privateFolderCodeEnable;
    }

    /**
     * A String id, unlike the numeric primaryAccountUserId and nomineeId, so it is copied through
     * with no parsing.
     */
    @JsonProperty("subAccountId")
    public void setSubAccountId(String subAccountId) {
        this.subAccountId = subAccountId;
    }

        @JsonProperty("subAccountId")
        public String getSubAccountId() {
        return subAccountId;
    }

        /**
         * Stored separately from emailAddress, and nothing here keeps the two in sync.
         */
        @JsonProperty("alternateEmailAddress")
        public void setAlternateEmailAddress(String alternateEmailAddress){
            this.alternateEmailAddress = alternateEmailAddress;
        }

        @JsonProperty("alternateEmailAddress")
        public String getAlternateEmailAddress(){
            return alternateEmailAddress;
        }

    /**
     * Kept as a plain String; this class neither loads nor checks what it refers to.
     */
    @JsonProperty("profileImage")
    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    @JsonProperty("profileImage")
    public String getProfileImage() {
        return profileImage;
    }

}
