/*
 * Stand-in for the game toolbox that the host embeds and no registry serves. Each call records
 * which panel was asked for in lastPanel, so a run can see it; no panel is drawn.
 */
package com.ssy185.app.sdk;

import android.app.Activity;

public class GMTBOX {
    public static String lastPanel;

    public static void openSpeedPanel() {
        lastPanel = "speed";
    }

    public static void openSimulateClickPanel() {
        lastPanel = "simulateClick";
    }

    public static void openPipPanel() {
        lastPanel = "pip";
    }

    public static void openScreenRecordPanel() {
        lastPanel = "screenRecord";
    }

    public static void openCloudSimulateClickPlansPanel(Activity activity) {
        lastPanel = "cloudSimulateClickPlans";
    }
}
