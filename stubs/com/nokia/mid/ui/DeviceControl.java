package com.nokia.mid.ui;

/**
 * Stand-in for the phone's backlight control, which MicroEmulator lacks. It lights nothing and
 * reports on standard output what the device would do.
 */
public class DeviceControl {

    public static void setLights(int light, int level) {
        System.out.println("DeviceControl: light " + light + " set to level " + level);
    }

    public static void resetUserInactivityTime() {
        System.out.println("DeviceControl: user inactivity time reset");
    }
}
