/*
 * Wraps a list of AlertBO and converts the whole list to and from AlertDto_ objects, element by
 * element and in the same order, through AlertBO.getAlertDto and AlertBO.getAlert.
 */
package com.lansatra.touchdox.businessobject;

import com.welravik.dto.AlertDto_;

import java.util.ArrayList;

public class AlertsBO {


    /**
     * Null until set. It is package-private, so classes in this package can reach it without the
     * setter.
     */
    ArrayList<AlertBO> alertDtosItems;

    public ArrayList<AlertBO> getAlertDtosItems() {
        return alertDtosItems;
    }

    public void setAlertDtosItems(ArrayList<AlertBO> alertDtosItems) {
        this.alertDtosItems = alertDtosItems;
    }

    /**
     * Returns an empty list, never null, when no items are held.
     */
    public ArrayList<AlertDto_> getAlertDtos() {
        ArrayList<AlertDto_> alertDtos = new ArrayList<AlertDto_>();
        if (alertDtosItems != null) {
            for (int index = 0; index < alertDtosItems.size(); index++) {
                alertDtos.add(alertDtosItems.get(index).getAlertDto());
            }
            return alertDtos;
        } else
            return alertDtos;

    }

    /**
     * A null input leaves the items null, and getAlertDtos still turns that into an empty list. A
     * null element inside the list fails in AlertBO.getAlert.
     */
    public static AlertsBO getAlertsBusinessObjectsByAlertDtos(
            ArrayList<AlertDto_> alertsDtos) {

        AlertsBO alertsBO = new AlertsBO();
        if (alertsDtos != null) {
            ArrayList<AlertBO> alertsList = new ArrayList<AlertBO>();
            for (int index = 0; index < alertsDtos.size(); index++) {
                alertsList.add(AlertBO.getAlert(alertsDtos.get(index)));
            }
            alertsBO.setAlertDtosItems(alertsList);
        }

        return alertsBO;
    }


}
