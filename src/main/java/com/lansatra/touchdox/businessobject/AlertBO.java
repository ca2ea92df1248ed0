/*
 * Holds one alert as the business layer sees it and converts it to and from the AlertDto_ transfer
 * object. getAlertDto copies eleven shared fields into a new AlertDto_ and passes both date
 * strings through AdxDBUtils.getDateFromSqliteInServerFormat. The static getAlert copies the same
 * eleven fields back but stores the dates exactly as the DTO holds them. The sync, local id,
 * archive, delegation and association fields take no part in either conversion, so they must be
 * set separately, and on an object built by getAlert they sit at their defaults (0, false, null or
 * an empty list). AlertsBO runs both conversions over whole lists.
 */
package com.lansatra.touchdox.businessobject;

import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DelegateUserDto;
import com.welravik.dto.ReminderAssociateObj;

import java.util.ArrayList;
import java.util.List;

public class AlertBO {

    /**
     * A primitive long, so an alert that was never given an id reads as 0 here and in the DTO
     * built from it.
     */
    private long alertId;
    private String frequencyType;
    private String alertType;
    private long documentId;
    private String alertDescription;
    /**
     * Kept as a string; getAlertDto converts it on the way out, while getAlert stores the incoming
     * value unchanged.
     */
    private String actualDate;
    private String reminderDate;
    private boolean sendEmail;
    private String userName;
    private String status;
    private String syncStatus;
    /**
     * Like syncStatus, localDocumentId, archived and delegated, this is neither read nor written
     * by the two conversions; only its setter fills it.
     */
    private long localId;
    private long localDocumentId;
    private String timeZone;
    private boolean archived;
    private boolean delegated;
    /**
     * Starts as an empty list rather than null, but setDelegateUser accepts null. The getter
     * returns the held list itself, so a caller's edits change this object directly.
     */
    private List<DelegateUserDto> delegateUser = new ArrayList<DelegateUserDto>();
    /**
     * Declared as ArrayList, so its setter takes only that class. Like delegateUser it is shared
     * rather than copied, and neither conversion touches it.
     */
    private ArrayList<ReminderAssociateObj> associateObj = new ArrayList<ReminderAssociateObj>();

    public long getAlertId() {
        return alertId;

    }

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public String getAlertDescription() {
        return alertDescription;
    }

    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    public String getActualDate() {
        return actualDate;
    }

    public void setActualDate(String actualDate) {
        this.actualDate = actualDate;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getLocalDocumentId() {
        return localDocumentId;
    }

    public void setLocalDocumentId(long localDocumentId) {
        this.localDocumentId = localDocumentId;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isDelegated() {
        return delegated;
    }

    public void setDelegated(boolean delegated) {
        this.delegated = delegated;
    }

    public List<DelegateUserDto> getDelegateUser() {
        return delegateUser;
    }

    public void setDelegateUser(List<DelegateUserDto> delegateUser) {
        this.delegateUser = delegateUser;
    }

    public ArrayList<ReminderAssociateObj> getAssociateObj() {
        return associateObj;
    }

    public void setAssociateObj(ArrayList<ReminderAssociateObj> associateObj) {
        this.associateObj = associateObj;
    }

    /**
     * Builds a fresh AlertDto_ on each call from the eleven shared fields. A null actualDate or
     * reminderDate is handed to AdxDBUtils.getDateFromSqliteInServerFormat as null.
     */
    public AlertDto_ getAlertDto() {
        AlertDto_ dto = new AlertDto_();
        dto.setAlertId(this.getAlertId());
        dto.setFrequencyType(this.getFrequencyType());
        dto.setAlertType(this.getAlertType());
        dto.setDocumentId(this.getDocumentId());
        dto.setAlertDescription(this.getAlertDescription());
        dto.setActualDate(AdxDBUtils.getDateFromSqliteInServerFormat(this
                .getActualDate()));
        dto.setReminderDate(AdxDBUtils.getDateFromSqliteInServerFormat(this
                .getReminderDate()));
        dto.setSendEmail(this.isSendEmail());
        dto.setUserName(this.getUserName());
        dto.setStatus(this.getStatus());
        dto.setTimeZone(this.getTimeZone());
        return dto;
    }

    /**
     * Static factory for the reverse direction, called by AlertsBO for each list element. A null
     * alert throws NullPointerException at the first getter call. Dates are copied as given, with
     * no format conversion, and the local-only fields keep their defaults.
     */
    public static AlertBO getAlert(AlertDto_ alert) {
        AlertBO alertToSave = new AlertBO();

        alertToSave.setAlertId(alert.getAlertId());
        alertToSave.setFrequencyType(alert.getFrequencyType());
        alertToSave.setAlertType(alert.getAlertType());
        alertToSave.setDocumentId(alert.getDocumentId());
        alertToSave.setAlertDescription(alert.getAlertDescription());
        alertToSave.setActualDate(alert.getActualDate());
        alertToSave.setReminderDate(alert.getReminderDate());
        alertToSave.setSendEmail(alert.isSendEmail());
        alertToSave.setUserName(alert.getUserName());
        alertToSave.setStatus(alert.getStatus());

        alertToSave.setTimeZone(alert.getTimeZone());
        return alertToSave;
    }


}
