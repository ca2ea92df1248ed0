/*
 * Stores the monitoring mode as its enum ordinal under one preference key, and falls back to
 * STOPPED when nothing is stored. Reordering the State constants would change what saved values
 * mean.
 */
package com.welravik.utils;

import android.content.Context;

public class Monitoring {
    public enum State {STOPPED, AUTOMATIC, MANUAL}

    private static final String MONITORING_STATE = "PrefMonitoringState";

    public static State getState(Context context) {
        int index = Preferences.getInstance(context).getInt(MONITORING_STATE, State.STOPPED.ordinal());

        return State.values()[index];
    }

    public static void setState(Context context, State state) {
        Preferences.getInstance(context).putInt(MONITORING_STATE, state.ordinal());
    }
}
