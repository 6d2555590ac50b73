package com.nokia.mid.ui;

/**
 * Stand-in for the phone's vibration motor, which MicroEmulator lacks. It vibrates nothing and
 * reports on standard output what the device would do.
 */
public class TactileFeedback {

    public void directFeedback(int style) {
        System.out.println("TactileFeedback: direct feedback of style " + style);
    }
}
