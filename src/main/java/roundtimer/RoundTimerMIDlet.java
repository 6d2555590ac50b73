/*
 * Drives the round timer application. It builds the screens, loads settings and trial data through
 * RecordStorage and computes the trial days left. It then switches the Display between screens in
 * response to integer codes passed to handleCommand and showHelp. As the TimerListener, it turns
 * timer events from handleAlert into sound sequences, played by one lazily created BeepThread,
 * plus an optional vibration. Most state sits in static fields so that the static helpers called
 * from screens can reach the Display and the main screen, and these helpers depend on startApp
 * having set them. Unsaved edits are tracked by needsSave.
 */
package roundtimer;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutCanvas;
import unnamed.MainMenuCanvas;
import unnamed.RoundTimerCanvas;
import unnamed.SettingsCanvas;
import unnamed.SplashCanvas;
import unnamed.TextScreen;
import unnamed.TimeSetCanvas;
import unnamed.TimerCanvas;
import unnamed.TrialCanvas;

/**
 * The midlet that acts as the execution controller.
 *
 */
public class RoundTimerMIDlet extends MIDlet 
                              implements CommandListener, TimerListener {

    /**
     * Set in startApp. The static screen helpers below dereference it, so they depend on startApp
     * having run first.
     */
    private static Display display;
    private static RoundTimerCanvas mainScreen;
    private static TimeSetCanvas timeSetScreen;
    private static TimerCanvas timerScreen;
    private static RecordStorage storage;
    private SettingsCanvas settingsScreen;
    private static AboutCanvas aboutScreen;
    private static MainMenuCanvas helpTopicsScreen;
    private static TextScreen helpScreen;
    private static TrialCanvas trialScreen;
    /**
     * Created only when the DeviceControl class exists. It stays null otherwise, and then
     * setBacklight does nothing.
     */
    private static LcdRenderer backlight;
    /**
     * Created only when the TactileFeedback class exists. vibrate checks it for null and then
     * calls the static VibrationFeedback.vibrate.
     */
    private static VibrationFeedback vibration;
    private static SplashCanvas splashScreen;
    /**
     * Created on the first sound request and reused for every later sequence.
     */
    private static BeepThread soundPlayer;
    /**
     * True when settings or setup values changed since the last save. Set by saveSettings and
     * markDirty; cleared after the save done for command 3001.
     */
    private static boolean needsSave = false;
    /**
     * Set when the DeviceControl class loads in startApp; also passed to each new SettingsCanvas.
     */
    private static boolean deviceControlAvailable = false;
    /**
     * True when the platform reports screensaver prevention. setBacklight then resets the
     * inactivity timer instead of changing brightness.
     */
    private static boolean screensaverPrevented = false;
    /**
     * Set by pauseApp, so that the startApp that resumes the MIDlet keeps its screens, store and
     * unsaved changes.
     */
    private static boolean paused = false;
    /**
     * Holds whole days left, recomputed in startApp from the stored trial start; 0 for an expired
     * trial.
     */
    private static int trialDaysLeft = 0;

    
    public RoundTimerMIDlet() {
        // The splash is built here so startApp can show it before the store load and screen
        // creation.
        splashScreen = new SplashCanvas(getAppProperty("MIDlet-Version"));
    }

    protected void startApp() {
        // A resume after pauseApp returns at once, keeping the current screen and in-memory data.
        // Only a start without a pending pause runs the setup below.
        if (paused) {
            paused = false;
            return;
        }
        display = Display.getDisplay(this);
        display.setCurrent(splashScreen);            
        
        storage = new RecordStorage();
        mainScreen = new RoundTimerCanvas(this);
        
        try {
            // Optional Nokia APIs are detected by loading their classes. When a class is missing,
            // its feature field stays null and the rest of the MIDlet skips that feature.
            Class.forName("com.nokia.mid.ui.DeviceControl");
            deviceControlAvailable = true;
            backlight = new LcdRenderer();
        } catch (ClassNotFoundException cnfe) {
        }
        
        try {
            Class.forName("com.nokia.mid.ui.TactileFeedback");
            vibration = new VibrationFeedback();
        } catch (ClassNotFoundException cnfe) {
        }

        try {
            // System.getProperty returns null for an undefined property. The equalsIgnoreCase call
            // then throws, and the catch leaves screensaverPrevented false.
            if (System.getProperty("com.nokia.mid.ui.screensaverprevention")
                          .equalsIgnoreCase("true")) {
                screensaverPrevented = true;
            }
        } catch (Throwable t) {
        }

        // load either reads all 18 records or writes defaults with a fresh trial start, so the
        // trial fields are set before they are read below.
        storage.load();

        byte trialState = RecordStorage.getTrialState();
        
        // State 3 marks an expired trial. In that case trialDaysLeft keeps its initial 0.
        if (trialState != 3) {
            long currentTime = System.currentTimeMillis();
            long trialStart = RecordStorage.getTrialStart();
            long timeSpent = currentTime - trialStart;
            // Whole days left come from truncating division. Right after a fresh start, timeSpent
            // is 0, so 950000000 / 86400000 gives 10 days.
            long timeLeft = (950000000 - timeSpent);
            trialDaysLeft = (int)(timeLeft / 86400000);
            // The trial expires when the allowance is used up or when the clock reads earlier than
            // the stored start. A timeSpent of exactly 0, as on a store created in the same
            // millisecond, is exempt.
            if (timeSpent != 0 && (timeSpent >= 950000000 || currentTime <= trialStart)) {
                storage.expire();
                trialDaysLeft = 0;
                // expire already rewrote every record, so nothing remains to save.
                needsSave = false;
            }
        }

        display.setCurrent(mainScreen);
        // Created after the main screen is shown. Command codes 2001, 2002, 2003 and 3003
        // dereference it.
        timerScreen = new TimerCanvas(this);

		// Dropping the only reference to the splash lets it be garbage collected.
		splashScreen = null;
    }

    protected void pauseApp() {
        // Only records the pause. Nothing is saved here, so unsaved changes stay in memory for the
        // resume.
        paused = true;
    }

    /**
     * Called when the system ends the MIDlet: pending changes are saved and the store is closed,
     * as in quit.
     */
    protected void destroyApp(boolean unconditional) {
        // Writes pending changes before closing the store; save rebuilds every record from the
        // current values.
        if (needsSave) {
            storage.save();
        }
        storage.closeStore();
    }

    /**
     * @see SettingsCanvas
     *             
     * @return True if the device control functionality is available.
     */
    public static boolean hasDeviceControl() {
        return deviceControlAvailable;
    }
    
    /**
     * Sets the backlight brightness. When screensaver prevention is supported,
     * only the user inactivity time is reset instead.
     * 
     * @param intensity The brightness setting passed to the LcdRenderer.
     */
    public static void setBacklight(int intensity){
       
       if (backlight != null) {
            
            if (screensaverPrevented) {

                // This branch only delays the screensaver and does not change brightness.
                DeviceControl.resetUserInactivityTime();

            } else {

                backlight.setBrightness(intensity);
            }
       }
    }

    /**
     * Triggers a tactile feedback when it is available.
     */
    public static void vibrate(){
        if (vibration != null) VibrationFeedback.vibrate();
    }

    public void commandAction(Command c, Displayable d) {
    }
    
    /**
     * Plays the sound sequence 200 with the given setting. 
     * @see BeepThread 
     * 
     * @param type
     */
    public static void playSound(int type) {
        // Sequence 200 is the same one handleAlert plays for event 60001, here with the caller's
        // type instead of the sound theme.
        if (soundPlayer == null) soundPlayer = new BeepThread();
        soundPlayer.playSequence(type, 200);
    }

    /**
     * handleAlert is invoked from TimerListener interface. The alerts from the timer
     * are handled (and the relating alert sounds are activated) from here.
     */
    public final void handleAlert(int ev) {
        // Countdown 
        if (ev == 60004) {
            // Countdown ticks sound only when countdown seconds are above 0. The early return
            // skips the vibration step, so ticks never vibrate.
            if (TimerSettings.countdownSeconds > 0) {
                if (soundPlayer == null) soundPlayer = new BeepThread(); 
                soundPlayer.playSequence(TimerSettings.soundTheme, 307);
            }
            return;
        }

        // Round or Rest
        if  (soundPlayer == null) soundPlayer = new BeepThread();
        // Event codes choose the sequence in the current sound theme: 60001 plays 200, 60002 plays
        // 302 and 60003 plays 305. Any other code plays nothing.
        if (ev == 60001) {
            soundPlayer.playSequence(TimerSettings.soundTheme, 200);
        } else if (ev == 60002) {
            soundPlayer.playSequence(TimerSettings.soundTheme, 302);
        } else if (ev == 60003) {
            soundPlayer.playSequence(TimerSettings.soundTheme, 305);
        }

        // The device vibrates for 700 ms after every round or rest alert when vibrationEnabled is
        // set, whatever the event code.
        if (TimerSettings.vibrationEnabled) {
            display.vibrate(700);            
        }
    }

    /**
     * Shows the help pages, or the help topics if they already exist.
     *
     */
    public static void showHelp(int state) {
        // Each help state builds a new TextScreen, replacing the previous one, and shows it full
        // screen. Unknown states change nothing.
        switch (state) {
            case 3059:
                helpScreen = new TextScreen("#HELP - TIMER SETUP \n\n" +
                                            "#Rounds:\n" +
                                            " Use this to set the amount of rounds (intervals). "
                                            + "If you want unlimited rounds set this value to 0."
                                            + "\n\n#Round:\n" +
                                            " Duration of the round (work period). The format "
                                            + "is \"minutes:seconds\"." 
                                            + "\n\n#Rest:\n" +
                                            " Duration of the rest period in between the rounds. "
                                            + "The format is \"minutes:seconds\"." 
                                            + "\n\n#Manual rest: \n" +
                                            " When this option is selected "
                                            + "there won't be automatically timed rest period"
                                            + " in between the rounds.  "
                                            + "Instead you can manually start the next round "
                                            + "when you are ready.\n\n");
                helpScreen.setFullScreenMode(true);
                display.setCurrent(helpScreen);
            break;
            case 3061:
                helpScreen = new TextScreen("#HELP - TIMER\n\n" +
                                            "#Round:\n" +
                                            " The high intensity work period. "
                                            + "There will be an alert" 
                                            + " when the round ends. At the same time" 
                                            + " the timer switches to the rest" 
                                            + " period, or to the \"Rounds over\"" 
                                            + " state. The style of the alert" 
                                            + " depends on the settings. " 
                                            + "\n\n#Rest:\n" +
                                            " The recovery- or low" 
                                            + " intensity period. At the end of the rest period" 
                                            + " there is a specific alert to inform that" 
                                            + " the next round starts. " 
                                            + "\n\n#Functions:\n" +
                                            " During the timing it is possible to pause "
                                            + "and resume the timer. " 
                                            + " You can quit the timing anytime, by selecting "
                                            + "\"Back\". " 
                                            + " When the rounds are over you can " 
                                            + "restart the timer. ");

                helpScreen.setFullScreenMode(true);
                display.setCurrent(helpScreen);
            break;
            case 3060:
                helpScreen = new TextScreen("#HELP - SETTINGS\n\n" +
                                            "#Sound volume:\n" +
                                            " This setting lets you to select " 
                                            + "the volume of warning sounds. You" 
                                            + " can press \"Test\" to preview the volume." 
                                            + "\n\n#Sound Theme:\n" +
                                            " Use this setting to select the" 
                                            + " sound theme. You can press \"Test\" for preview." 
                                            + "\n\n#Vibration:\n" +
                                            " Use this setting to switch" 
                                            + " vibration alert ON and OFF." 
                                            + "\n\n#Backlight:\n" +
                                            " This setting determines how the" 
                                            + " device backlight behaves when the timer is" 
                                            + " running. You can choose to keep" 
                                            + " the backlight on (this keeps" 
                                            + " the screensaver and keylock off). If this" 
                                            + " setting is turned to \"Device" 
                                            + " default\", the backlight and" 
                                            + " the screensaver behave according to device settings." 
                                            + "\n\n#Countdown beeps:\n" +
                                            " If you select seconds between 1 to 10 there"
                                            + " will be an additional" 
                                            + " countdown before the round starts and" 
                                            + " ends. In this time a short beep is played for every second." 
                                            + "\n\n");

                helpScreen.setFullScreenMode(true);
                display.setCurrent(helpScreen);
            break;
            case 3058:
                // Nothing happens if the help topics were never opened.
                if (helpTopicsScreen != null) {
                    helpTopicsScreen.setFullScreenMode(true);
                    display.setCurrent(helpTopicsScreen);
                }
            break;
            default:
            break;
        }
    }
    
    /**
     * Handles the commands from the screens.
     * 
     * @see TimerListener
     * 
     * @param cmd
     */
    public final void handleCommand(int cmd) {
        // Codes not matched below are ignored. Code 2001 clears the pause flag before starting, so
        // a started timer never begins paused.
        if (cmd == 2001) {
            timerScreen.setPaused(false);
            timerScreen.start();

        } else if  (cmd == 2002) {
            // Playback is stopped as well, so an alert still playing does not continue after
            // leaving the timer.
            timerScreen.stop();
            if (soundPlayer != null) soundPlayer.stopPlayback();
            display.setCurrent(mainScreen);
        
        } else if (cmd == 2003) {
            if (soundPlayer != null) soundPlayer.stopPlayback();
            // Any playing alert is stopped on both pause and resume.
            if (timerScreen.isPaused()) { 
                timerScreen.setPaused(false);
            } else { 
                timerScreen.setPaused(true);            
            }
        } else if (cmd == 3003) {
            // The timer screen is made current before start, so it is visible when timing begins.
            display.setCurrent(timerScreen);
            timerScreen.start();

        } else if (cmd == 3001) {
            // Pending changes are saved before the trial screen is shown; its text comes from
            // trialStatus.
            if (needsSave) {
                storage.save();
                needsSave = false;
            }

                trialScreen = new TrialCanvas(trialStatus(), this);
                trialScreen.setFullScreenMode(true);
                display.setCurrent(trialScreen);
            
        } else if (cmd == 3021) {
            // A fresh SettingsCanvas is built each time and is told whether DeviceControl exists.
            settingsScreen = new SettingsCanvas(this, deviceControlAvailable);
            settingsScreen.setFullScreenMode(true);
            display.setCurrent(settingsScreen);

        } else if( cmd == 3041 ) {
            // Command 3041 saves every record without checking needsSave, then drops the settings
            // screen.
            storage.save();
            display.setCurrent(mainScreen);
            mainScreen.setFullScreenMode(true);            
            settingsScreen = null;

        } else if ( cmd == 3042) {
            // Command 3042 returns to the main screen and drops both the settings and about
            // screens without saving.
            display.setCurrent(mainScreen);
            settingsScreen = null;
            aboutScreen = null;
            
        } else if (cmd == 3055) {
            aboutScreen = new AboutCanvas(this, 
                                          getAppProperty("MIDlet-Version"),
                                          this);
            aboutScreen.setFullScreenMode(true);
            display.setCurrent(aboutScreen);
            
        } else if (cmd == 3056) {
            // Command 3056 returns to the main screen without saving.
            display.setCurrent(mainScreen);
            mainScreen.setFullScreenMode(true);
            settingsScreen = null;
        } else if (cmd == 3058) {
            // The help topics are created once and then reused.
            if (helpTopicsScreen == null) helpTopicsScreen = new MainMenuCanvas(this);
            helpTopicsScreen.setFullScreenMode(true);
            display.setCurrent(helpTopicsScreen);
        }            
    }



    /**
     * 
     * @return String that describes the status of the trial.
     */
    public static String trialStatus() {
        String statusString;
        // A trialDaysLeft of 1 gives "has 1 day left", and 5 gives "has 5 days left". A value of
        // 0, also used for an expired trial, gives "has less than 1 day left".
        if (trialDaysLeft == 1) {
            statusString = "has " + trialDaysLeft + " day left";
        } else if ( trialDaysLeft == 0 ) {
            statusString = "has less than 1 day left";
            
        } else {
            statusString = "has " + trialDaysLeft + " days left";
        }
        return statusString;
    }

    
    public final void quit() {
        // Same save-and-close steps as destroyApp. notifyDestroyed then tells the platform the
        // MIDlet has ended, so destroyApp is not called for this exit.
        if (needsSave) {
            storage.save();
        }
        storage.closeStore();
        notifyDestroyed();
    }

    public static void showTimeSet(String title, int minutes, int seconds, 
                                 boolean limited, int state) {
        // Each call builds a new TimeSetCanvas, and saveSettings drops it again once a value is
        // confirmed.
        timeSetScreen = new TimeSetCanvas(title, minutes, seconds, 
                                        limited, state);
        display.setCurrent(timeSetScreen);
    }

    public static void saveSettings(int minutes, int seconds, int statenum) {
        // statenum picks the target: 1 stores the rounds count from the seconds argument, 2 or 3
        // set the round length, and 4 or 5 set the rest length. Any other value changes no field
        // but still refreshes the digits, returns to the main screen and marks the data dirty.
        if (statenum == 1) {
            RoundTimerState.rounds = seconds;
        } else if (statenum == 2 
                   || statenum == 3) {
            RoundTimerState.roundMinutes = minutes;
            RoundTimerState.roundSeconds = seconds;
        } else if (statenum == 4 
                   || statenum == 5) {
            RoundTimerState.restMinutes = minutes;
            RoundTimerState.restSeconds = seconds;
        }
        // Digits are reformatted before the main screen is shown, so it draws the new values.
        RoundTimerState.formatDigits();
        mainScreen.setState(statenum);
        display.setCurrent(mainScreen);
        needsSave = true;
        timeSetScreen = null;
    }

    /**
     * Refreshes the digit characters of RoundTimerState from its values.
     */
    public static void update() {
        RoundTimerState.formatDigits();
    }

    /**
     * 
     * markDirty() is invoked whenever there is new information to be saved.
     */
    public static void markDirty() {
        needsSave = true;
    }

    public static boolean isLicensed() {
        return true;
    }
    
    
    /**
     * @see LcdRenderer
     * 
     * @return true when the screensaver prevention property is present.
     */
    public static boolean isScreensaverPrevented (){ 
        return screensaverPrevented; 
    }
    
}
