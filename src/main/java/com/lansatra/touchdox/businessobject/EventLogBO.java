/*
 * Holds one event log entry on the device as action code, date and type, and converts it to and
 * from the transfer object. Both conversions copy only those three fields.
 */
package com.lansatra.touchdox.businessobject;

import com.lansatra.touchdox.dto.EventLogDto_;

/**
 * One event log entry on the local side.
 */
public class EventLogBO {

    /**
     * Has only a setter, so it cannot be read through this class.
     */
    private long localId;
    private String actionCode;
    private String actionDate;
    private String actionType;

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * localId is not copied, so the transfer object carries only the three action fields.
     */
    public EventLogDto_ getEventLogDto() {
        EventLogDto_ eventLogDto = new EventLogDto_();
        eventLogDto.setActionCode(actionCode);
        eventLogDto.setActionDate(actionDate);
        eventLogDto.setActionType(actionType);
        return eventLogDto;
    }

    /**
     * The new entry keeps localId at 0, because it is not set from the transfer object.
     */
    public static EventLogBO getEventLog(EventLogDto_ eventLogDto) {
        EventLogBO eventLog = new EventLogBO();
        eventLog.setActionCode(eventLogDto.getActionCode());
        eventLog.setActionDate(eventLogDto.getActionDate());
        eventLog.setActionType(eventLogDto.getActionType());
        return eventLog;
    }
}
