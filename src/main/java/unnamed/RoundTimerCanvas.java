/*
 * Draws and edits the settings of a round timer: a count of rounds, a round length, a rest length
 * and a manual-rest switch, all held in static fields of RoundTimerState. Key presses move a
 * numbered edit position (state) through six fields and type two-digit values into them. Taps on a
 * row either open a separate time-setting screen through RoundTimerMIDlet or flip the switch.
 * paint lays out rows and value boxes only while layoutDirty is set, then draws every field with
 * the one matching state highlighted. While menuOpen is true, keys and taps go to BottomMenu
 * instead, and the soft keys open that menu or start the timer through the TimerListener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.RoundTimerState;
import roundtimer.TimerListener;
import roundtimer.UiResources;

/**
 * Main input and rendering surface for round-based timer editing.
 */
public final class RoundTimerCanvas extends Canvas {
    /**
     * Static, so the value set during layout in paint is shared by every instance; it widens each
     * two-digit box and offsets text from the box's left edge.
     */
    private static int gap; // padding inside the value boxes

    /**
     * Static and recomputed on each layout as one sixth of the font height; it is also used as the
     * row spacing and the left inset.
     */
    private static int topMargin; // px from top of canvas to first row

    private int canvasWidth; // cached width
    private int canvasHeight; // cached height
    /**
     * Set by the constructor and whenever paint sees a new width; paint rebuilds all bounds while
     * it is set, then clears it.
     */
    private boolean layoutDirty; // re-layout flag
    private int fieldWidth; // width of the minutes box
    private int timeWidth; // width of the seconds box
    /**
     * paint replaces this layout value with timeWidth + gap + colonWidth + digitWidth before any
     * box is drawn with it.
     */
    private int rowWidth; // total width of time + colon + field

    private int state; // 1=rounds, 2=round minutes, 3=round seconds, 4=rest minutes, 5=rest seconds, 6=manual rest toggle
    /**
     * Digit entry treats a key as the first digit of a field whenever this differs from state; 20
     * and -1 match no position, so they force a fresh start.
     */
    private int previousState = 20; // last state for digit entry rolling

    /**
     * While true, keyPressed and both pointer handlers hand input to BottomMenu, and paint draws
     * the menu with Select/Back labels.
     */
    public boolean menuOpen = false;
    private int lineHeight; // computed from font

    private RowView roundsRow; // rounds row
    private RowView roundTimeRow; // round time row
    private RowView restTimeRow; // rest time row
    private RowView manualRestRow; // manual rest row

    private Bounds roundsValueBounds; // two-digit rounds field
    private Bounds roundTimeBounds; // two minutes digits
    private Bounds roundTimeUnitBounds; // seconds field
    private Bounds restTimeBounds; // rest minutes
    private Bounds restTimeUnitBounds; // rest seconds
    private Bounds manualRestBounds; // manual rest box
    private Bounds hintBounds; // total time line

    /**
     * Set on pointer press for touch feedback and reset to 0 on release; paint marks the matching
     * row active. It is separate from state.
     */
    private int focusIndex = 0; // 0 none, 1 rounds, 2 round time, 3 rest time, 4 manual
    private TimerListener commands; // action listener facade

    private int labelWidth; // x of the value column (label width plus margin)
    private int digitWidth; // width of two digits
    private int colonWidth; // width of the colon glyph
    private int leftMargin; // left inset for rows

    /**
     * Insertion order is top-to-bottom order, because the layout loop in paint stacks the rows in
     * this order.
     */
    private Vector rows; // list of RowView items

    /**
     * Only captures the size and builds the rows and empty bounds; real geometry waits for the
     * first paint because layoutDirty starts true. Editing starts on the rounds field with
     * previousState -1, so the first digit typed starts that field afresh.
     */
    public RoundTimerCanvas(TimerListener commands) {
        this.setFullScreenMode(true); // desired full screen mode
        this.commands = commands;
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        layoutDirty = true;

        state = 1;
        previousState = -1;

        manualRestBounds = new Bounds();
        roundsValueBounds = new Bounds();
        roundTimeBounds = new Bounds();
        roundTimeUnitBounds = new Bounds();

        restTimeBounds = new Bounds();
        restTimeUnitBounds = new Bounds();

        roundsRow = new TextButton(" Rounds:");
        roundTimeRow = new TextButton(" Round Time: ");
        restTimeRow = new TextButton(" Rest Time: ");
        manualRestRow = new TextButton(" Manual Rest: ");

        rows = new Vector();
        rows.addElement(roundsRow);
        rows.addElement(roundTimeRow);
        rows.addElement(restTimeRow);
        rows.addElement(manualRestRow);

        hintBounds = new Bounds();

    }

    /**
     * Completes a tap begun in pointerPressed. With the menu closed, a row tap records the old
     * state, moves state to that row, and either opens the time-setting screen seeded with the
     * current values or, for the manual-rest row, flips the flag. Soft-key hits act only if that
     * same key was pressed down first.
     */
    protected final void pointerReleased(int x, int y) {
        if (menuOpen == false) {
            int hit = hitTest(x, y);

            switch (hit) {
            case 1:
                previousState = state;
                state = 1;
                RoundTimerMIDlet.showTimeSet("Amount of Rounds", 0,
                        RoundTimerState.rounds, true, 1);
                break;
            case 2:
                previousState = state;
                state = 2;
                RoundTimerMIDlet.showTimeSet("Duration of One Round",
                        RoundTimerState.roundMinutes, RoundTimerState.roundSeconds, false, 2);
                break;
            case 3:
                // Matches hitTest, which returns 3 only while manual rest is off.
                if (!RoundTimerState.manualRest) {
                    previousState = state;
                    state = 4;
                    RoundTimerMIDlet.showTimeSet("Duration of a Rest Period",
                            RoundTimerState.restMinutes, RoundTimerState.restSeconds, false, 4);
                }
                break;
            case 4:
                previousState = state;
                state = 6;
                // Toggle: on becomes off with command 3005, off becomes on with 3004; markDirty
                // and repaint follow so the rest row redraws as disabled or enabled.
                if (RoundTimerState.manualRest) {
                    RoundTimerState.manualRest = false;
                    commands.handleCommand(3005);
                } else if (!RoundTimerState.manualRest) {
                    RoundTimerState.manualRest = true;
                    commands.handleCommand(3004);
                }
                RoundTimerMIDlet.markDirty();
                repaint();
                break;
            case 101:
                if (SoftKeys.isLeftPressed())
                    showMenu();
                break;
            case 102:

                if (SoftKeys.isRightPressed())
                    startTimer();
                break;
            // A tap outside every row and soft key only clears the press highlight, and skips
            // releaseAll.
            default:
                focusIndex = 0;
                repaint();
                return;
            }
            // Every handled tap clears the soft-key press state and the row highlight.
            SoftKeys.releaseAll();
            focusIndex = 0;
            repaint();
            return;
        }

        // Menu open: handle taps
        if (BottomMenu.isInside(x, y)) {
            BottomMenu.handlePointerPressed(x, y, this, commands);
            repaint();
            return;
        }
        // taps in soft key areas mimic key presses
        if (SoftKeys.isLeftTap(this, x, y) && SoftKeys.isLeftPressed()) {
            menuOpen = false;
            int sel = BottomMenu.getSelected();
            if (sel == 1) {
                commands.handleCommand(3021);
            }
            if (sel == 2) {
                commands.handleCommand(3058);
            }
            if (sel == 3) {
                commands.handleCommand(3055);
            }
            if (sel == 4) {
                commands.handleCommand(3001);
            }
            BottomMenu.resetSelected(4);
        } else {
            menuOpen = false;
        }
        SoftKeys.releaseAll();
        repaint();
    }

    /**
     * Gives immediate feedback for a touch. Rows vibrate and become focused for paint, and soft
     * keys are marked pressed so pointerReleased will act on them. The actual edit or action waits
     * for the release.
     */
    protected final void pointerPressed(int x, int y) {
        if (!menuOpen) {
            int hit = hitTest(x, y);
            switch (hit) {
            case 1:
                RoundTimerMIDlet.vibrate();
                focusIndex = 1;
                break;
            case 2:
                RoundTimerMIDlet.vibrate();
                focusIndex = 2;
                break;
            case 3:
                // The rest row gives no feedback while manual rest is on, matching its disabled
                // drawing.
                if (!RoundTimerState.manualRest) {
                    RoundTimerMIDlet.vibrate();
                    focusIndex = 3;
                }
                break;
            case 4:
                RoundTimerMIDlet.vibrate();
                focusIndex = 4;
                break;
            case 101:
                // hold left soft
                SoftKeys.pressLeft();
                break;
            case 102:
                // hold right soft
                SoftKeys.pressRight();
                break;

            default:
                repaint();
                return;
            }
            repaint();
            return;
        }

        // Menu open: select item or soft keys
        if (BottomMenu.isInside(x, y)) {
            BottomMenu.selectAt(x, y);
            repaint();
            return;
        }
        if (SoftKeys.isLeftTap(this, x, y)) {
            SoftKeys.pressLeft();
        } else if (SoftKeys.isRightTap(this, x, y)) {
            SoftKeys.pressRight();
        }
        repaint();
    }

    /**
     * Classifies a point as 1 to 4 for the rows, 101 and 102 for the left and right soft keys, or
     * 0 for nothing. Rows are matched by y alone, so a tap anywhere across a row's height counts,
     * and rows are tested before soft keys. Example: with manual rest on, a tap at the rest row's
     * height fails the row-3 test and returns 0 unless it lies in a soft-key area.
     */
    private int hitTest(int x, int y) {
        if (roundsRow.containsY(y))
            return 1;
        if (roundTimeRow.containsY(y))
            return 2;
        if (restTimeRow.containsY(y) && !RoundTimerState.manualRest)
            return 3;
        if (manualRestRow.containsY(y))
            return 4;
        if (SoftKeys.isLeftTap(this, x, y))
            return 101;
        if (SoftKeys.isRightTap(this, x, y))
            return 102;

        return 0;
    }

    /**
     * Maps the raw code through UiResources.scaleValue and then drives the six-position edit
     * state. The number-key test further down uses the raw code, not the mapped action.
     */
    public final void keyPressed(int kc) {
        int action = UiResources.scaleValue(kc);

        // Keys while menu is open
        if (menuOpen) {
            BottomMenu.handleKey(action, this, commands);
            return;
        }

        switch (action) {
        // Steps forward by one position and wraps 6 to 1; from 3 with manual rest on, it jumps to
        // 6 and skips the hidden rest fields 4 and 5.
        case -4:
            // left-right roll through field groups
            if (state == 3 && RoundTimerState.manualRest) {
                previousState = state;
                state = 6; // jump to manual rest toggle

            } else if (state != 6) {

                previousState = state;
                state += 1;
            } else {
                previousState = state;
                state = 1;
            }
            repaint();
            break;
        case -3:
            // step back through the fields
            if (state == 6 && RoundTimerState.manualRest) {
                previousState = state;
                state = 3; // back to round seconds

            } else if (state != 1) {

                previousState = state;
                state -= 1;
            } else {
                previousState = state;
                state = 6;
            }
            repaint();
            break;
        // Moves down a row. Position 1 goes to 2. The round fields 2 or 3 go to the matching rest
        // field 4 or 5 (state + 2), or to 6 when manual rest hides the rest row. The rest fields
        // go to 6, and 6 goes back to 1.
        case -2:
            if (state == 1) {
                previousState = state;
                state = state + 1;

            } else if (state == 2 && RoundTimerState.manualRest) {
                previousState = state;
                state = 6;
            } else if (state == 2 && !RoundTimerState.manualRest) {
                previousState = state;
                state = state + 2;
            }

            else if (state == 3 && RoundTimerState.manualRest) {
                previousState = state;
                state = 6;
            } else if (state == 3 && !RoundTimerState.manualRest) {
                previousState = state;
                state = state + 2;
            }

            else if (state == 4) {
                previousState = state;
                state = 6;
            }

            else if (state == 5) {
                previousState = state;
                state = 6;
            } else if (state == 6) {
                previousState = state;
                state = 1;
            }
            repaint();
            break;
        case -1:
            // Moves up a row. Positions 2 to 5 subtract 2 with a floor of 1, so 2 and 3 both reach
            // 1, 4 reaches 2 and 5 reaches 3. Position 1 wraps to 6, and 6 goes to 5, or to 3 with
            // manual rest on.
            if (state > 1 && state < 6) {
                // move up one row
                previousState = state;
                state = state - 2;
                state = (state <= 0) ? 1 : state;

            } else if (state == 1) {
                previousState = state;
                state = 6;

            } else if (state == 6 && !RoundTimerState.manualRest) {
                previousState = state;
                state = 5;

            } else if (state == 6 && RoundTimerState.manualRest) {
                previousState = state;
                state = 3;
            }

            repaint();

            break;
        case -8:
            break;
        case -6:
            showMenu();

            break;
        case -5:

            // Only the manual-rest position reacts; elsewhere this action does nothing.
            if (state == 6) {

                if (RoundTimerState.manualRest) {
                    RoundTimerState.manualRest = false;
                    commands.handleCommand(3005);
                } else if (!RoundTimerState.manualRest) {

                    RoundTimerState.manualRest = true;
                    commands.handleCommand(3004);
                }
                RoundTimerMIDlet.markDirty();

                repaint();
            }

            break;
        case -7:
            startTimer();

            break;
        case -11:
            commands.handleCommand(3001);

            break;
        default:
            // number keys edit the focused two-digit field
            if (kc >= 48 && kc <= 57) {
                switch (state) {
                case 1:
                    // First digit in a field is shown as 0 followed by that digit. Example: moving
                    // to rounds and pressing 7 shows 07.
                    if (previousState != state) {
                        previousState = state;

                        RoundTimerState.roundsTens = '0';
                        RoundTimerState.roundsOnes = java.lang.Integer.toString(kc - 48).charAt(0);

                    } else {
                        RoundTimerState.roundsTens = RoundTimerState.roundsOnes;
                        RoundTimerState.roundsOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                        previousState = state;
                        state = 2;
                    }
                    RoundTimerState.parseDigits();
                    break;
                case 2:
                    RoundTimerMIDlet.update();
                    if (previousState != state) {
                        previousState = state;
                        RoundTimerState.roundMinutesTens = '0';
                        RoundTimerState.roundMinutesOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                    } else {
                        RoundTimerState.roundMinutesTens = RoundTimerState.roundMinutesOnes;
                        RoundTimerState.roundMinutesOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                        previousState = state;
                        state = state + 1;
                    }
                    RoundTimerState.parseDigits();
                    break;

                case 3:
                    if (previousState != state) {
                        previousState = state;
                        RoundTimerState.roundSecondsTens = '0';
                        RoundTimerState.roundSecondsOnes = java.lang.Integer.toString(kc - 48).charAt(0);

                    } else {
                        RoundTimerState.roundSecondsTens = RoundTimerState.roundSecondsOnes;
                        RoundTimerState.roundSecondsOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                        previousState = state;
                        // After round seconds, focus goes to rest minutes, unless manual rest
                        // hides the rest row; in that case it wraps to rounds.
                        if (RoundTimerState.manualRest) {

                            state = 1;
                        } else {

                            state = 4;
                        }
                    }
                    RoundTimerState.parseDigits();
                    break;
                case 4:
                    RoundTimerMIDlet.update();
                    if (previousState != state) {
                        previousState = state;
                        RoundTimerState.restMinutesTens = '0';
                        RoundTimerState.restMinutesOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                    } else {
                        RoundTimerState.restMinutesTens = RoundTimerState.restMinutesOnes;
                        RoundTimerState.restMinutesOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                        previousState = state;
                        state = state + 1;
                    }
                    RoundTimerState.parseDigits();
                    break;

                case 5:
                    if (previousState != state) {
                        previousState = state;
                        RoundTimerState.restSecondsTens = '0';
                        RoundTimerState.restSecondsOnes = java.lang.Integer.toString(kc - 48).charAt(0);

                    } else {
                        RoundTimerState.restSecondsTens = RoundTimerState.restSecondsOnes;
                        RoundTimerState.restSecondsOnes = java.lang.Integer.toString(kc - 48).charAt(0);
                        previousState = state;
                        // Rest seconds is the last digit field, so a completed value wraps focus
                        // back to rounds.
                        state = 1;
                    }
                    RoundTimerState.parseDigits();

                    break;

                // Digits on the manual-rest position change no value, yet still fall through to
                // markDirty and repaint.
                case 6:
                    previousState = state;
                    state = 6;
                    break;

                default:
                    break;
                }

                RoundTimerMIDlet.markDirty();

                repaint();
            }
            break;
        }
    }

    // Show the bottom menu
    private void showMenu() {
        menuOpen = true;
        repaint();
    }

    // Validate non-zero values and request the main screen to invoke the timer
    private void startTimer() {
        if (RoundTimerState.roundSeconds + RoundTimerState.roundMinutes == 0) {
            RoundTimerState.roundSeconds = 1;
            RoundTimerState.roundSecondsOnes = '1';
        }
        // A zero rest length sets noRest instead of being changed; it is recomputed on every
        // start.
        if (RoundTimerState.restSeconds + RoundTimerState.restMinutes == 0) {
            RoundTimerState.noRest = true;
        } else {
            RoundTimerState.noRest = false;
        }

        commands.handleCommand(3003);

    }

    /**
     * Rebuilds geometry only while layoutDirty is set. It then paints the background, the rows,
     * each value box with the field matching state highlighted, and the total-time line. The menu
     * overlay and soft-key labels come last, so they draw on top.
     */
    protected final void paint(Graphics g) {

        g.setFont(UiResources.headerFont);

        // Only a width change forces a new layout; the background still fills the current height
        // on every paint.
        if (canvasWidth != this.getWidth()) {
            layoutDirty = true;
        }
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        g.setColor(0xE8E8E8); // light gray background
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        if (layoutDirty) {
            // measure row heights and paddings with the chosen font
            lineHeight = UiResources.headerFont.getHeight();

            topMargin = lineHeight / 6;

            int rowHeight = lineHeight * 2;
            int softKeyHeight = UiResources.getLineHeight();
            int availableHeight = this.getHeight() - softKeyHeight;
            int spacing = topMargin;
            // Five row heights plus five margins. When this exceeds the space above the soft keys,
            // the excess is divided among the rows. Example: line height 18 gives margin 3, rows
            // 36 high and a total of 195; with 160 px available, each row shrinks by 35 / 4 = 8,
            // to 28.
            int totalH = rowHeight * 5 + topMargin + (topMargin * 4);

            if (totalH > availableHeight) {

                rowHeight = rowHeight - ((totalH - availableHeight) / rows.size());
            }

            int rowTop = topMargin;
            // Stacks the rows from topMargin down, one spacing apart; with the example above, rows
            // start at 3, 34, 65 and 96, and the total-time line at 127.
            for (int i = 0; i < rows.size(); i++) {
                RowView r = (RowView) rows.elementAt(i);
                r.setTop(rowTop);
                r.setBottom(r.getTop() + rowHeight);

                rowTop = r.getBottom() + spacing;
            }
            hintBounds.setTop(manualRestRow.getBottom() + spacing);
            int currentTop;

            // Each value box is one line high and centred on its row's getCenterY; the seconds
            // boxes share the top and bottom of their minutes box.
            currentTop = roundsRow.getCenterY() - (lineHeight / 2);
            roundsValueBounds.setTop(currentTop);
            roundsValueBounds.setBottom(roundsValueBounds.getTop() + lineHeight);

            currentTop = roundTimeRow.getCenterY() - (lineHeight / 2);
            roundTimeBounds.setTop(currentTop);
            roundTimeBounds.setBottom(roundTimeBounds.getTop() + lineHeight);
            roundTimeUnitBounds.setTop(roundTimeBounds.getTop());
            roundTimeUnitBounds.setBottom(roundTimeBounds.getBottom());

            currentTop = restTimeRow.getCenterY() - (lineHeight / 2);
            restTimeBounds.setTop(currentTop);
            restTimeBounds.setBottom(restTimeBounds.getTop() + lineHeight);

            restTimeUnitBounds.setTop(restTimeBounds.getTop());
            restTimeUnitBounds.setBottom(restTimeBounds.getBottom());

            currentTop = manualRestRow.getCenterY() - (lineHeight / 2);
            manualRestBounds.setTop(currentTop);

            manualRestBounds.setBottom(manualRestBounds.getTop() + lineHeight);

            // The value column starts after the widest label plus the left margin, so all boxes
            // line up in one column.
            labelWidth = UiResources.headerFont.stringWidth(" Manual rest: X");

            gap = 4;
            // column geometry

            leftMargin = topMargin;

            // Rows span the full width minus leftMargin on each side.
            for (int i = 0; i < rows.size(); i++) {
                RowView r = (RowView) rows.elementAt(i);
                r.setLeft(leftMargin);
                r.setRight(this.getWidth() - leftMargin);
                currentTop = r.getBottom();
            }

            colonWidth = UiResources.headerFont.stringWidth(":");

            RoundTimerMIDlet.update();
            digitWidth = UiResources.headerFont.stringWidth("00");

            fieldWidth = UiResources.headerFont.stringWidth("00") + gap;

            labelWidth = labelWidth + leftMargin;
            timeWidth = UiResources.headerFont.stringWidth("00") + gap;
            rowWidth = UiResources.headerFont.stringWidth("00:00 ") - 2;

            // Example: with 00 measuring 14, gap 4 and a colon 4 wide, the minutes box runs from
            // labelWidth to +18. The colon is drawn at +18, and the seconds box runs from +22 to
            // +40.
            roundsValueBounds.setLeft(labelWidth);
            roundsValueBounds.setRight(labelWidth + timeWidth + gap);
            roundTimeBounds.setLeft(labelWidth);

            roundTimeBounds.setRight(roundTimeBounds.getLeft() + fieldWidth);

            roundTimeUnitBounds.setLeft(labelWidth + gap + colonWidth + digitWidth);
            roundTimeUnitBounds.setRight(labelWidth + gap + colonWidth + digitWidth + timeWidth);
            restTimeBounds.setLeft(labelWidth);
            restTimeBounds.setRight(labelWidth + fieldWidth);

            restTimeUnitBounds.setLeft(labelWidth + gap + colonWidth + digitWidth);
            restTimeUnitBounds.setRight(labelWidth + gap + colonWidth + digitWidth + timeWidth);

            manualRestBounds.setLeft(labelWidth);

            // The manual-rest box is a square one line high.
            manualRestBounds.setRight(manualRestBounds.getLeft() + lineHeight);

            layoutDirty = false;
        }

        // Width of the whole time box, from labelWidth to the right edge of its seconds box: 40 in
        // the example above.
        rowWidth = timeWidth + gap + colonWidth + digitWidth;

        // Rows are reset every frame, so only the row pressed now shows as active, and the rest
        // row is drawn disabled while manual rest is on.
        roundsRow.setActive(false);
        roundTimeRow.setActive(false);
        restTimeRow.setActive(false);
        manualRestRow.setActive(false);
        if (focusIndex == 1) {
            roundsRow.setActive(true);
        } else if (focusIndex == 2) {
            roundTimeRow.setActive(true);
        } else if (focusIndex == 3) {
            restTimeRow.setActive(true);
        } else if (focusIndex == 4) {
            manualRestRow.setActive(true);

        }

        if (RoundTimerState.manualRest) {
            restTimeRow.setDisabled(true);
        } else {

            restTimeRow.setDisabled(false);
        }

        roundsRow.paint(g);
        roundTimeRow.paint(g);
        restTimeRow.paint(g);
        manualRestRow.paint(g);

        int rv_top = roundsValueBounds.getTop();
        // The text baseline sits three pixels above the bottom of each box; every field uses the
        // same offset.
        int rv_txty = rv_top + lineHeight - 3;
        // The selected field gets a blue fill with white text; the others get a white fill with
        // black text. The rounds box is timeWidth + gap wide, one gap wider than a minutes box.
        g.setColor((state == 1) ? 0x0F49AA : 0xffffff);
        g.fillRect(labelWidth, rv_top, timeWidth + gap, lineHeight);
        g.setColor(0xafafaf);
        g.drawRect(labelWidth, rv_top, timeWidth + gap, lineHeight);

        g.setColor((state != 1) ? 0x000000 : 0xFFFFFF);

        String rounds = RoundTimerState.roundsTens + "" + RoundTimerState.roundsOnes;
        g.drawString(rounds, labelWidth + gap, rv_txty, Graphics.BASELINE | Graphics.LEFT);

        int rm_top = roundTimeBounds.getTop();
        int rm_txty = rm_top + lineHeight - 3;
        int rm_boxx = labelWidth;

        // The round time box is first filled white across its full width, then only the minutes
        // part is refilled when selected, so the colon area stays white.
        g.setColor(0xffffff);
        g.fillRect(rm_boxx, rm_top, rowWidth, lineHeight);

        g.setColor((state != 2) ? 0xffffff : 0x0F49AA);
        g.fillRect(rm_boxx, rm_top, fieldWidth, lineHeight);
        g.setColor((state != 2) ? 0x000000 : 0xFFFFFF);
        RoundTimerMIDlet.update();
        String roundTimeMin = RoundTimerState.roundMinutesTens + "" + RoundTimerState.roundMinutesOnes;

        g.drawString(roundTimeMin, labelWidth + gap, rm_txty, Graphics.BASELINE | Graphics.LEFT);

        g.setColor((state != 3) ? 0xffffff : 0x0F49AA);

        g.fillRect(labelWidth + gap + colonWidth + digitWidth, rm_top + 1, timeWidth, lineHeight);

        g.setColor((state != 3) ? 0x000000 : 0xFFFFFF);
        String roundTimeSec = RoundTimerState.roundSecondsTens + "" + RoundTimerState.roundSecondsOnes;
        g.drawString(roundTimeSec, labelWidth + gap + colonWidth + digitWidth, rm_txty,
                Graphics.BASELINE | Graphics.LEFT);
        g.setColor(0, 0, 0);
        // The colon is drawn after both fills in black, so neither highlight covers it.
        g.drawString(":", labelWidth + gap + digitWidth, rm_txty, Graphics.BASELINE | Graphics.LEFT);

        g.setColor(0xafafaf);
        g.drawRect(labelWidth, rm_top, rowWidth, lineHeight);

        int wr_top = restTimeBounds.getTop();
        int wr_txty = wr_top + lineHeight - 3;
        int wr_boxx = labelWidth;

        // With manual rest on, the rest digits, colon, fill and border are not drawn, so only the
        // disabled row shows.
        if (!RoundTimerState.manualRest) {
            g.setColor(0xffffff);
            g.fillRect(wr_boxx, wr_top, rowWidth, lineHeight);
        }
        if (state == 4) {
            g.setColor(0x0F49AA);
            g.fillRect(wr_boxx, wr_top, fieldWidth, lineHeight);

        }
        wr_boxx = labelWidth + gap;

        if (!RoundTimerState.manualRest) {
            g.setColor((state != 4) ? 0x000000 : 0xFFFFFF);

            RoundTimerMIDlet.update();
            String restTimeMin = RoundTimerState.restMinutesTens + "" + RoundTimerState.restMinutesOnes;

            g.drawString(restTimeMin, wr_boxx, wr_txty, Graphics.BASELINE | Graphics.LEFT);

            wr_boxx = labelWidth + gap + colonWidth + digitWidth;
            if (state == 5) {
                g.setColor(0x0F49AA);
                g.fillRect(wr_boxx, wr_top + 1, timeWidth, lineHeight);
            }
            g.setColor((state != 5) ? 0x000000 : 0xFFFFFF);

            String restTimeSec = RoundTimerState.restSecondsTens + "" + RoundTimerState.restSecondsOnes;

            g.drawString(restTimeSec, wr_boxx, wr_txty, Graphics.BASELINE | Graphics.LEFT);
            g.setColor(0, 0, 0);
            g.drawString(":", labelWidth + gap + digitWidth, wr_txty, Graphics.BASELINE | Graphics.LEFT);

            g.setColor(0xafafaf);

            g.drawRect(labelWidth, wr_top, rowWidth, lineHeight);
        }

        int mrb_top = manualRestBounds.getTop();

        int mrb_txty = mrb_top + lineHeight - 3;

        g.setColor(0x000000);
        // The manual-rest box is filled by selection like the other fields, bordered, and marked
        // with a centred X while manual rest is on.
        int activeRestBox_left = manualRestBounds.getLeft();
        g.setColor((state != 6) ? 0xffffff : 0x0F49AA);

        g.fillRect(activeRestBox_left, mrb_top, manualRestBounds.getWidth(), manualRestBounds.getHeight());
        g.setColor(0xafafaf);

        g.drawRect(activeRestBox_left, mrb_top, manualRestBounds.getWidth(), manualRestBounds.getHeight());
        if (RoundTimerState.manualRest) {

            g.setColor((state != 6) ? 0x000000 : 0xFFFFFF);

            g.drawString("X", manualRestBounds.getLeft() + (lineHeight / 2), mrb_txty,
                    Graphics.BASELINE | Graphics.HCENTER);
        }
        int totaltimetext_boxx = leftMargin;
        g.setColor(0xB7B7B7);

        // The total-time text from RoundTimerState is drawn in gray below the last row, at the top
        // of hintBounds.
        String totaltimetext = RoundTimerState.describeTotal();
        g.drawString(totaltimetext, totaltimetext_boxx, hintBounds.getTop(), Graphics.TOP | Graphics.LEFT);

        // Overlay menu (if active) and draw soft key labels
        if (menuOpen) {
            BottomMenu.paint(g, this, canvasHeight - UiResources.getLineHeight());

            SoftKeys.draw(g, canvasHeight, canvasWidth, "Select", "Back");

        } else {

            SoftKeys.draw(g, canvasHeight, canvasWidth, "Menu", "Start");

        }
    }

    /**
     * Sets the edit position from outside. previousState 20 matches no position, so the next digit
     * key restarts the field with a leading 0.
     */
    public final void setState(int state) {
        this.state = state;
        this.previousState = 20;
    }

}
