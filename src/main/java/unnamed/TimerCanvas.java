/*
 * Runs a full-screen interval timer: an optional countdown, then rounds separated either by timed
 * rests or by a manual START ROUND prompt, drawn as seven-segment digits with a progress bar,
 * three status tabs and soft keys. start or nextRound sets the state, the remaining time and the
 * phase total, then launches a TickThread that calls tick about once a second. tick decrements the
 * time, raises alerts through the listener and moves to the next state when a phase reaches zero.
 * paint reads the same fields to choose colors, labels and the highlighted tab. Key and pointer
 * input either starts the next manual round here or forwards a command code to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.LcdRenderer;
import roundtimer.RoundTimerMIDlet;
import roundtimer.RoundTimerState;
import roundtimer.TimerListener;
import roundtimer.TimerSettings;
import roundtimer.UiResources;

/**
 * The main timer canvas that handles the display, animation, and user interaction.
 *
 * <p>Manages:
 * <ul>
 *   <li>Timer display with rounds and countdown</li>
 *   <li>Backlight control</li>
 *   <li>User input (key events and pointer events)</li>
 *   <li>Screen layout and rendering</li>
 * </ul>
 *
 */
public final class TimerCanvas extends Canvas {

    /**
     * Receives every alert and command code this canvas raises.
     */
    private TimerListener midlet;
    /**
     * Both are refreshed on each paint; textHeight, the timer font height, also serves as the y of
     * the title line.
     */
    private int centerX, textHeight;
    /**
     * One-based number of the round being played; start sets it to 1.
     */
    private int round = 0;
    /**
     * Set to 2 by start and raised together with round, so it stays one ahead; the rest title
     * shows roundsPlayed - 1, which equals the round about to begin.
     */
    private int roundsPlayed = 0;
    /**
     * Remaining time of the current phase; inside tick, seconds can briefly be -1 before it
     * borrows from minutes.
     */
    private int minutes = 0;
    private int seconds = 0;
    private int scaledTime = 0;
    /**
     * barFill is the bar width in pixels, and scaledTime is the elapsed seconds times barScale;
     * drawProgress recomputes both, and each phase change zeroes them.
     */
    private int barFill = 0;
    /**
     * Hundredths of a pixel per second of the phase, which keeps the fraction in integer math: a
     * 240-pixel width and a 3:00 phase give 240 * 100 / 180 = 133.
     */
    private int barScale;
    private int width, height;
    /**
     * True when RoundTimerState.rounds is 0; the round-limit checks are then skipped and the
     * titles omit a total.
     */
    private boolean endless;
    private String title, subtitle;
    /**
     * Width used for the last scale computation; paint recomputes barScale when the canvas width
     * differs from it.
     */
    private int lastWidth;
    /**
     * Cleared by stop, by the -6 key, by ROUNDS_OVER and at the end of a manual round; the tick
     * thread leaves its loop once it is false, and the -7 and -5 keys treat it as meaning the
     * timer is active.
     */
    private boolean running;
    /** The tick thread started last. Only it ticks, even when a new start comes within a second. */
    private TickThread ticker;
    /**
     * While set, tick still runs but leaves the time unchanged and does not repaint, and drawTimer
     * shows PAUSED instead of digits.
     */
    private boolean paused;
    /**
     * Countdown length copied from TimerSettings by start; nextRound reuses it, and tick compares
     * the remaining seconds with it.
     */
    private int countdownStart;
    /**
     * Set by start when a countdown is configured and not cleared later, so nextRound repeats the
     * countdown before every manual round.
     */
    private boolean countdownActive = false;
    private boolean pendingRestart = false;
    /**
     * Holds one of the constants below; paint and tick switch on it. The initial 0 matches none of
     * them.
     */
    private int state = 0;
    /**
     * Distinct phase codes; only equality is tested, so their values carry no order.
     */
    private static final int COUNTDOWN = 8;
    private static final int ROUNDS_OVER = 20;
    private static final int REST = 11;
    private static final int ACTIVE_TIME = 10;
    private static final int ASK_ROUND_START = 22;
    private static final int MANUAL_ROUND = 23;
    /**
     * Length of the current phase, taken when it starts. It is static, so all instances share it.
     * drawProgress subtracts the remaining time from it to get the elapsed seconds.
     */
    private static int sharedMinutes = 0;
    private static int sharedSeconds = 0;
    private int tickCount = 0;
    
    /**
     * Re-reads the canvas size, empties the bar and recomputes barScale. It must run after
     * sharedMinutes and sharedSeconds hold the new phase total, and both callers keep that order.
     */
    private void resetLayout() {
        lastWidth = getWidth();
        width = getWidth();
        height = getHeight();
        barFill = 0;
        scaledTime = 0;
        recalcScale();
    }
    
    /**
     * Begins a session at round 1. With a countdown configured it starts in COUNTDOWN showing
     * 0:ss; otherwise it starts directly in the round state with the round's time.
     */
    public final void start() {
        setFullScreenMode(true);
        if (TimerSettings.countdownSeconds > 0) {
            countdownActive = true;
        } else {
            countdownActive = false;
        }
        
        countdownStart = TimerSettings.countdownSeconds;
        
        if (TimerSettings.countdownSeconds > 0) {
            state = COUNTDOWN;
            minutes = 0;
            seconds = countdownStart;
            // Same alert code that tick raises on each countdown second.
            midlet.handleAlert(60004);
        } else {
            // no countdown: start round immediately
            state = ACTIVE_TIME;
            // With manual rest set, rounds are started by hand, so the round runs in
            // MANUAL_ROUND instead of ACTIVE_TIME.
            if (RoundTimerState.manualRest) state = MANUAL_ROUND;
            minutes = RoundTimerState.roundMinutes;
            seconds = RoundTimerState.roundSeconds;
            midlet.handleAlert(60001);
        }
        
        // A round count of 0 means the rounds never run out.
        if (RoundTimerState.rounds == 0) {
            endless = true;
        } else {
            endless = false;
        }
        
        paused = false;
        // Must be true before the thread starts, because the thread loop checks isRunning first
        // and would otherwise exit without ticking.
        running = true;
        round = 1;
        roundsPlayed = 2;
        
        if (endless) {
            buildTitle();
        } else {
            buildTitleWithTotal();
        }
        
        // Phase total for the progress bar; it has to be set before resetLayout reads it.
        sharedMinutes = minutes;
        sharedSeconds = seconds;
        
        // reset once before ticking begins
        resetLayout();
        
        // Each call starts a new thread. The previous one leaves its loop at its next check, as it is
        // no longer the ticker.
        (ticker = new TickThread(this)).start();
    }
    
    /**
     * Starts the next round from the START ROUND prompt. It applies the countdown
     * again when one is configured.
     */
    private void nextRound() {
        // The round state and time are set first; a configured countdown then replaces them, and
        // tick loads the round time again when the countdown ends.
        state = ACTIVE_TIME;
        if (RoundTimerState.manualRest) state = MANUAL_ROUND;
        minutes = RoundTimerState.roundMinutes;
        seconds = RoundTimerState.roundSeconds;
        
        if (countdownActive) {
            state = COUNTDOWN;
            minutes = 0;
            seconds = countdownStart;
            midlet.handleAlert(60004);
        } else {
            midlet.handleAlert(60001);
        }
        
        sharedMinutes = minutes;
        sharedSeconds = seconds;
        
        // reset once before ticking begins
        resetLayout();
        
        // The last manual round cleared this flag, and the new thread would leave its loop at once
        // without it.
        running = true;
        (ticker = new TickThread(this)).start();
        // Replaces the START prompt right away instead of a second later at the first tick.
        repaint();
    }
    
    /**
     * Builds "ROUND n". When that is wider than the canvas in the timer font, the number moves to
     * subtitle, which paint draws on the next line; an empty subtitle means a single line.
     */
    private void buildTitle() {
        title = new StringBuffer("ROUND ").append(round).toString();
        subtitle = "";
        if (UiResources.timerFont.stringWidth(title) > getWidth()) {
            title = "ROUND ";
            subtitle = Integer.toString(round);
        }
    }
   
    /**
     * Same as buildTitle with the total: on a narrow screen "ROUND 3 / 12" becomes title "ROUND "
     * and subtitle "3 / 12".
     */
    private void buildTitleWithTotal() {
        title = new StringBuffer("ROUND ").append(round).append(" / ").append(RoundTimerState.rounds).toString();
        subtitle = "";
        if (UiResources.timerFont.stringWidth(title) > getWidth()) {
            title = "ROUND ";
            subtitle = new StringBuffer(Integer.toString(round)).append(" / ").append(RoundTimerState.rounds).toString();
        }
    }
    
    private void drawProgress(Graphics g, int leftColor, int rightColor) {
        // Elapsed seconds times barScale, divided by 100, gives pixels: with barScale 133, 90
        // seconds into a 3:00 phase gives 11970 / 100 = 119 pixels, about half of 240.
        scaledTime = (sharedMinutes * 60 + sharedSeconds - (minutes * 60 + seconds)) * barScale;
        barFill = scaledTime / 100;
        
        g.setColor(leftColor);
        // The background strip is 20 pixels tall, with its top 30 pixels above the soft key bar;
        // the fill is then drawn over it from the left edge.
        g.fillRect(0, getHeight() - UiResources.getLineHeight() - 30, getWidth(), 20);
        
        g.setColor(rightColor);
        g.fillRect(0, getHeight() - UiResources.getLineHeight() - 30, barFill, 20);
    }
    
    /**
     * Paints the timer canvas.
     *
     * @param g The graphics context to use for rendering
     */
    public final void paint(Graphics g) {
        width = getWidth();
        height = getHeight();
        
        // A width change, such as a rotation, rescales the bar; the height is only re-read.
        if (width != lastWidth) {
            recalcScale();
            lastWidth = width;
        }
        
        centerX = getWidth() / 2;
        textHeight = UiResources.timerFont.getHeight();
        g.setFont(UiResources.timerFont);
        
        // The two round states get a white background and all others black; the text colors below
        // are chosen to contrast with it.
        switch (state) {
            case MANUAL_ROUND:
            case ACTIVE_TIME: g.setColor(0xFFFFFF); g.fillRect(0, 0, width, height);
            break;
            default: g.setColor(0x000000); g.fillRect(0, 0, width, height);
        }
        
        switch (state) {
            case COUNTDOWN:
                g.setColor(0xFFFFFF);
                g.drawString("COUNTDOWN", centerX, textHeight, Graphics.TOP | Graphics.HCENTER);
                drawProgress(g, 0xFFFFFF, 0x000000);
                drawTimer(g, COUNTDOWN);
                break;
                
            case ACTIVE_TIME:
            case MANUAL_ROUND:
                g.setColor(0x000000);
                g.drawString(title, centerX, textHeight, Graphics.TOP | Graphics.HCENTER);
                // subtitle is non-empty only when a title was too wide and got split.
                if (subtitle.length() > 0) {
                    g.drawString(subtitle, centerX, textHeight + g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
                }
                drawProgress(g, 0x000000, 0xFFFFFF);
                drawTimer(g, ACTIVE_TIME);
                break;
                
            case REST:
                g.setColor(0xFFFFFF);
                g.drawString(title, centerX, textHeight, Graphics.TOP | Graphics.HCENTER);
                if (subtitle.length() > 0) {
                    g.drawString(subtitle, centerX, textHeight + g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
                }
                drawProgress(g, 0xFFFFFF, 0);
                drawTimer(g, REST);
                break;
                
            // The two end and prompt states draw no digits or progress bar, only text and soft
            // keys.
            case ROUNDS_OVER:
                g.setColor(0xFFFFFF);
                g.drawString("ROUNDS OVER", width / 2, height / 3, Graphics.TOP | Graphics.HCENTER);
                SoftKeys.draw(g, height, width, "Back", "Restart");
                break;
                
            case ASK_ROUND_START:
                g.setColor(0xFFFFFF);
                g.drawString("ROUND OVER", width / 2, height / 3, Graphics.TOP | Graphics.HCENTER);
                g.drawString("START ROUND " + round + " ?", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
                SoftKeys.draw(g, height, width, "Back", "Start");
                break;
        }
        // --- Tabs ---
        
        g.setColor(0x404040);
        // Three tabs across the top: with a width of 240, tabW is 78, and the tabs span 2–80,
        // 82–160 and 162–238.
        int tabW = getWidth() / 3 - 2;
        // A font height of 16 gives a 12-pixel strip; each tab is drawn 2 pixels shorter.
        int tabH = UiResources.regularFont.getHeight() - UiResources.regularFont.getHeight() / 4;
        g.fillRect(0, 0, getWidth(), tabH);

        g.setColor(0x000000);
        // Tab 1
        g.fillRect(2, 0, tabW, tabH - 2);
        // Tab 2
        g.fillRect(tabW + 2 + 2, 0, tabW, tabH - 2);
        // Tab 3
        g.fillRect(tabW + 2 + 2 + tabW + 2, 0, tabW - 2, tabH - 2);
        
        // The highlight is one pixel shorter than a tab, so a 10-pixel tab gets a 9-pixel
        // highlight.
        tabH = tabH - 4 + 1;
        // Pausing overrides the state and highlights the middle tab. Otherwise the round states
        // highlight the right tab, the countdown the middle one, and rest, end and prompt the left
        // one.
        if (paused) {
            ArrowDrawer.fillGradient(g, tabW + 2 + 2, tabW + 2 + 2 + tabW, 0, tabH,
            new int[] {0xFF, 0xFF, 0},
            new int[] {5, 5, 5}, new int[] {0, 0, 0});
        } else switch (state) {
            case MANUAL_ROUND:
            case ACTIVE_TIME:
                ArrowDrawer.fillGradient(g, 6 + tabW * 2, getWidth() - 2, 0, tabH,
                    new int[] {0, 0xFF, 0},
                    new int[] {5, 5, 5}, new int[] {0, 0, 0});
                break;

            case COUNTDOWN:
                ArrowDrawer.fillGradient(g, tabW + 2 + 2, tabW + 2 + 2 + tabW, 0, tabH,
                    new int[] {0xFF, 0xFF, 0},
                    new int[] {10, 10, 10}, new int[] {0, 0, 0});
            break;

            case REST:
            case ROUNDS_OVER:
            case ASK_ROUND_START:
                ArrowDrawer.fillGradient(g, 2, tabW + 2, 0, tabH,
                    new int[] {0xFF, 0, 0},
                    new int[] {10, 10, 10}, new int[] {0, 0, 0});
            break;
        }
    }
    
    /**
     * Draws the timer display.
     *
     * @param g The graphics context to use for rendering
     * @param state The current timer state (countdown, rest, running, etc.)
     */
    private void drawTimer(Graphics g, int state) {
        if (paused) {
            // paint passes ACTIVE_TIME for both round states, so round digits are black on white;
            // COUNTDOWN and REST are white on black.
            if (state == ACTIVE_TIME) {
                g.setColor(0x000000);
            } else {
                g.setColor(0xFFFFFF);
            }
            g.drawString("PAUSED", width / 2, height / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            // While paused, the right soft key reads Resume, and no digits are drawn.
            SoftKeys.draw(g, height, width, "Back", "Resume");
            return;
        }
        
        if (state == ACTIVE_TIME) {
            g.setColor(0x000000);
        } else {
            g.setColor(0xFFFFFF);
        }
        
        // Each side margin is a 24th of the width; the top margin leaves three timer-font lines
        // for the title and subtitle.
        int leftMargin  = (width / 12) / 2;
        int rightMargin = (width / 12) / 2;
        int topMargin   = UiResources.timerFont.getHeight() * 3;
        // Reserves the soft key bar plus the 20-pixel progress strip, which ends 10 pixels above
        // the bar, and the 10-pixel gap below that strip.
        int bottomMargin = UiResources.getLineHeight() + 20 + 30;
        
        int fontColor = g.getColor();
        
        drawDigitsNumber(g, fontColor,
                leftMargin,
                topMargin,
                width - (leftMargin + rightMargin),
                height - topMargin - bottomMargin,
                minutes, seconds);
        
        SoftKeys.draw(g, height, width, "Back", "Pause");
    }
    
    /**
     * Draws a timer in MM:SS format using LCD-style seven-segment digits.
     *
     * @param g The graphics context to use for rendering
     * @param fontColor The color of the digits
     * @param x The x coordinate
     * @param y The y coordinate
     * @param w The width
     * @param h The height
     * @param minutes The minutes to display
     * @param seconds The seconds to display
     */
    private void drawDigitsNumber(Graphics g,
    int fontColor,
    int x, int y,
    int w, int h,
    int minutes, int seconds) {
        // Divisor that turns the area width into the gap between digits.
        int widthMultiplier = 16;
        
        int digitWidth = 0;
        int digitHeight = 0;
        int digitGap = 0;
        int cursorX = x;
        // available area, used to center the shrunk digits
        int fullWidth = w;
        int fullHeight = h;
        // One minute digit: four digit widths across. With w 200 and h 100, h shrinks to 66 and y
        // moves down 17; digits are 50 wide with 12-pixel gaps, so the seconds land at x + 86 and
        // x + 148 and end at x + 198.
        if (minutes < 10) {
            // Caps the area at 3:1 and centers the unused part, so wide screens do not stretch the
            // digits.
            if (w > h * 3) {
                w = h * 3;
                x += (fullWidth - w) / 2;
            }
            
            if (h > w / 3) {
                h = w / 3;
                y += (fullHeight - h) / 2;
            }
            
            cursorX = x;
            digitWidth = w / 4;
            digitGap = w / widthMultiplier;
            digitHeight = h;
            
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX, y,
            digitWidth, digitHeight,
            minutes);
        } else {
            // Two minute digits: the area is capped at 4:1, with five digit widths and a gap of w
            // / 21.
            widthMultiplier = 21;
            
            if (w > h * 4) {
                w = h * 4;
                x += (fullWidth - w) / 2;
            }
            
            if (h > w / 3) {
                h = w / 3;
                y += (fullHeight - h) / 2;
            }
            
            cursorX = x;
            digitWidth = w / 5;
            digitGap = w / widthMultiplier;
            digitHeight = h;
            
            int minutesTens = minutes / 10;
            
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX, y,
            digitWidth, digitHeight,
            minutesTens);
            
            cursorX += digitWidth + digitGap;
            
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX, y,
            digitWidth, digitHeight,
            minutes - minutesTens * 10);
        }
            
        // After the minutes, the cursor is where the colon goes; the colon is one gap narrower
        // than a digit.
        cursorX += digitWidth;
        
        int colonWidth = digitWidth - digitGap;
        
        LcdRenderer.drawColon(g, cursorX, y, colonWidth, digitHeight);
        
        // The seconds begin three gaps after the colon's left edge.
        cursorX += digitGap + digitGap + digitGap;
        
        // Seconds below 10 get a leading zero digit.
        if (seconds < 10) {
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX, y,
            digitWidth, digitHeight,
            0);
            
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX + digitGap + digitWidth, y,
            digitWidth, digitHeight,
            seconds);
        } else {
            int secondsTens = seconds / 10;
            
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX, y,
            digitWidth, digitHeight,
            secondsTens);
            
            LcdRenderer.drawDigit(g,
            g.getColor(),
            cursorX + digitGap + digitWidth, y,
            digitWidth, digitHeight,
            seconds - secondsTens * 10);
        }
    }
    
    private void recalcScale() {
        // A non-positive phase total leaves barScale unchanged and avoids dividing by zero.
        if (sharedMinutes + sharedSeconds <= 0) return;
        int total = sharedMinutes * 60 + sharedSeconds;
        barScale = getWidth() * 100 / total;
    }
    
    /**
     * Handles key events.
     *
     * @param code The key code
     */
    public final void keyPressed(int code) {
        // Switches on the code after UiResources.scaleValue; pointerReleased feeds -6 for a
        // left-bar tap and -7 for a right-bar tap.
        switch (UiResources.scaleValue(code)) {
            case -7:
                // While the timer runs, this key forwards 2003, the same as -5.
                if (running){
                    midlet.handleCommand(2003);
                    return;
                }
                
                // Once stopped in manual mode, this key starts the next round: in endless mode
                // always, otherwise while round is at most the round count, e.g. round 3 of 3
                // after round 2 ended.
                if (RoundTimerState.manualRest && endless) {
                    nextRound();
                    return;
                }
                
                if (RoundTimerState.manualRest && round < RoundTimerState.rounds + 1 && state != ROUNDS_OVER) {
                    nextRound();
                    return;
                }
                
                // Any other stopped case, such as ROUNDS_OVER where Restart is shown, forwards
                // 2001.
                midlet.handleCommand(2001);
                break;
            case -6:
                // Stops ticking first, so the thread leaves its loop at its next check, then
                // forwards 2002.
                running = false;
                
                midlet.handleCommand(2002);
                break;
            case -5:
                if (running) {
                    midlet.handleCommand(2003);
                    return;
                }
                break;
            case -11:
                // Forwards 3001 in any state.
                midlet.handleCommand(3001);
                break;
        }
    }
    
    /**
     * Only sets the pressed look; the action happens on release. A press exactly on the bar's top
     * line or on the center column changes nothing.
     */
    protected final void pointerPressed(int x, int y) {
        // Uses the height stored by the last paint.
        int keyY = height - UiResources.getLineHeight();
        
        if (y < keyY) {
            SoftKeys.releaseAll();
        } else if (y > keyY && x < width / 2) {
            SoftKeys.pressLeft();
        } else if (y > keyY && x > width / 2) {
            SoftKeys.pressRight();
        }
        
        repaint();
    }
    
    protected final void pointerReleased(int x, int y) {
        int keyY = height - UiResources.getLineHeight();
        
        // Clears the pressed look in every case; below the bar's top line, the left half then acts
        // as code -6 and the right half as -7.
        SoftKeys.releaseAll();
        
        if (y < keyY) {
            SoftKeys.releaseAll();
            return;
        } else if (y > keyY && x < width / 2) {
            keyPressed(-6);
            return;
        } else if (y > keyY && x > width / 2) {
            keyPressed(-7);
            return;
        }
    }
    
    /**
     * Stops the timer.
     */
    public final void stop() {
        running = false;
    }
    
    /**
     * Repaints at once so PAUSED appears or disappears without waiting for a tick.
     */
    public final void setPaused(boolean state) {
        paused = state;
        repaint();
    }
    
    public final boolean isPaused() {
        return paused;
    }
    
    /**
     * Creates a new timer canvas.
     *
     * <p>Initializes the canvas with default settings and configures
     * full screen mode.
     *
     * @param midlet The midlet
     */
    public TimerCanvas(TimerListener midlet) {
        this.midlet = midlet;
        paused = false;
        running = false;
        setFullScreenMode(true);
    }
    
    /**
     * Static accessors give TickThread access to private state. isRunning is false for a tick thread
     * other than the one started last.
     */
    static boolean isRunning(TimerCanvas tc) {
        return tc.running && tc.ticker == Thread.currentThread();
    }
    
    /**
     * Runs on the tick thread about once per second and moves the timer through its phases.
     */
    static void tick(TimerCanvas c) {
        // --- refresh the backlight setting ---
        if (RoundTimerMIDlet.hasDeviceControl() && TimerSettings.backlightLevel != 0) {
            c.tickCount++;
            if (c.tickCount < 4) {
                c.tickCount = 0;
                try {
                    RoundTimerMIDlet.setBacklight(TimerSettings.backlightLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // While paused, time stays frozen and nothing is repainted here.
        if (!c.paused) {
            // --- decrement time ---
            // Seconds drop first. Zero is checked next, and the borrow from minutes comes last.
            // For example, 1:00 becomes -1, then 0:59.
            c.seconds--;
            
            // --- play tone / alert ---
            if (c.countdownActive && c.minutes == 0 && c.seconds <= c.countdownStart && c.seconds > 0) {
                c.midlet.handleAlert(60004);
            }
            
            // --- state transitions when timer hits zero ---
            if (c.seconds <= 0 && c.minutes <= 0) {
                switch (c.state) {
                    // The countdown moves into the round, choosing the same state that start uses
                    // for the manual setting.
                    case COUNTDOWN:
                        // After countdown: start the round
                        c.midlet.handleAlert(60001);
                        c.minutes = RoundTimerState.roundMinutes;
                        c.seconds = RoundTimerState.roundSeconds;
                        c.pendingRestart = false;
                        if (RoundTimerState.manualRest)
                        c.state = MANUAL_ROUND;
                        else
                        c.state = ACTIVE_TIME;
                        break;
                        
                    case ACTIVE_TIME:
                        // After active round: rest or end
                        if (c.round >= RoundTimerState.rounds && !c.endless) {
                            c.state = ROUNDS_OVER;
                            c.midlet.handleAlert(60003);
                        } else {
                            c.round++;
                            c.roundsPlayed++;

                            // Without noRest a rest phase follows. With it, the next round
                            // starts right away.
                            if (!RoundTimerState.noRest) {
                                c.state = REST;
                                c.minutes = RoundTimerState.restMinutes;
                                c.seconds = RoundTimerState.restSeconds;
                                c.midlet.handleAlert(60002);
                                c.title = new StringBuffer("PREPARE FOR ROUND ").append(c.roundsPlayed - 1).toString();
                                c.subtitle = "";
                                // A title too wide for the canvas is split the same way as in
                                // buildTitle.
                                if (UiResources.timerFont.stringWidth(c.title) > c.getWidth()) {
                                    c.title = "PREPARE FOR ROUND ";
                                    c.subtitle = Integer.toString(c.roundsPlayed - 1);
                                }
                            } else {
                                c.minutes = RoundTimerState.roundMinutes;
                                c.seconds = RoundTimerState.roundSeconds;
                                c.midlet.handleAlert(60001);
                                if (c.endless) c.buildTitle();
                                else c.buildTitleWithTotal();
                            }
                        }
                        break;
                        
                    case REST:
                        // After rest: immediately start next active round
                        c.state = ACTIVE_TIME;
                        c.minutes = RoundTimerState.roundMinutes;
                        c.seconds = RoundTimerState.roundSeconds;
                        c.midlet.handleAlert(60001);
                        if (c.endless) c.buildTitle();
                        else c.buildTitleWithTotal();
                        break;
                        
                    // Reached one tick after entering ROUNDS_OVER, since the time is still 0:00
                    // and drops below zero; clearing running ends the tick thread.
                    case ROUNDS_OVER:
                        c.running = false;
                        break;
                        
                    case ASK_ROUND_START:
                        c.state = MANUAL_ROUND;
                        c.running = true; // resume
                        break;
                        
                    case MANUAL_ROUND:
                        // After a manually started round: if finished, mark rounds as over; else wait for manual start
                        if (c.round >= RoundTimerState.rounds && !c.endless) {
                            c.state = ROUNDS_OVER;
                            c.midlet.handleAlert(60003);
                        } else {
                            c.round++;
                            c.roundsPlayed++;
                            c.midlet.handleAlert(60002);
                            c.running = false;
                            if (c.endless) {
                                c.buildTitle();
                                c.state = ASK_ROUND_START;
                            } else {
                                c.buildTitleWithTotal();
                                if (c.round < RoundTimerState.rounds + 1)
                                c.state = ASK_ROUND_START;
                                else
                                c.state = ROUNDS_OVER;
                            }
                        }
                        break;
                        
                    default:
                        c.running = false;
                        break;
                }
                
                // The new phase's time becomes the progress bar total, with negative minutes
                // clamped to 0, and the bar restarts empty.
                c.sharedSeconds = c.seconds;
                c.sharedMinutes = c.minutes;
                if (c.sharedMinutes < 0) c.sharedMinutes = 0;
                c.barFill = 0;
                c.scaledTime = 0;
                c.recalcScale();
            }
            
            // --- normalize seconds ---
            if (c.seconds < 0) {
                // Borrows a minute when seconds went below zero: 2:00 becomes 2:-1, then 1:59.
                c.minutes--;
                c.seconds = 59;
            }
            
            // --- repaint ---
            c.repaint();
        }
    }
}
