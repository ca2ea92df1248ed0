/*
 * Wraps a list of EventLogBO and converts it to and from EventLogDto_ lists one element at a time,
 * in list order. The conversions go through EventLogBO.getEventLog and each element's
 * getEventLogDto.
 */
package com.lansatra.touchdox.businessobject;

import com.lansatra.touchdox.dto.EventLogDto_;

import java.util.ArrayList;
import java.util.List;

public class EventLogsBO {

    /**
     * Null until it is set or filled by the factory below.
     */
    private ArrayList<EventLogBO> eventLogs;

    public ArrayList<EventLogBO> getEventLogs() {
        return eventLogs;
    }

    public void setEventLogs(ArrayList<EventLogBO> eventLogs) {
        this.eventLogs = eventLogs;
    }

    /**
     * Returns a new list on every call, which is empty when eventLogs is null.
     */
    public ArrayList<EventLogDto_> getEventLogDto() {
        ArrayList<EventLogDto_> eventLogDtos = new ArrayList<EventLogDto_>();
        if (eventLogs != null) {
            for (int index = 0; index < eventLogs.size(); index++) {
                eventLogDtos.add(eventLogs.get(index).getEventLogDto());
            }
            return eventLogDtos;
        } else
            return eventLogDtos;
    }

    /**
     * Accepts any List but stores a new ArrayList built from it. A null argument leaves eventLogs
     * null.
     */
    public static EventLogsBO getEventLogsBusinessObjectsByEventLogDtos(
            List<EventLogDto_> eventLogDtos) {

        EventLogsBO eventLogsBO = new EventLogsBO();
        if (eventLogDtos != null) {
            ArrayList<EventLogBO> eventLogList = new ArrayList<EventLogBO>();
            for (int index = 0; index < eventLogDtos.size(); index++) {
                eventLogList.add(EventLogBO.getEventLog(eventLogDtos.get(index)));
            }
            eventLogsBO.setEventLogs(eventLogList);
        }

        return eventLogsBO;
    }

}
