/*
 * Draws five settings rows (sound volume, sound theme, vibration, screen backlight, countdown
 * beeps) and edits the shared TimerSettings values through keys and touch. paint lays the rows out
 * from top to bottom and works out whether they overflow the area above the soft-key bar. It then
 * marks the row at the 1-based selectedRow as focused before drawing. The key and pointer handlers
 * either move selectedRow or change the selected row's value, and clampScroll keeps the chosen row
 * in view. A pointer press sets a LabelRow highlight mode, which pointerReleased resets to 4
 * before it acts on the tap.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerListener;
import roundtimer.TimerSettings;
import roundtimer.UiResources;

/**
 * Settings screen that combines sound, vibration, backlight and countdown beep controls.
 */
public final class SettingsCanvas extends Canvas {
  /**
   * Receives command 3041 or 3056 when the user leaves the screen through the left soft key.
   */
  private TimerListener listener;
  private int width, height;
  /**
   * 1-based index into rowList; the handlers keep it between 1 and 5.
   */
  public static int selectedRow;
  public static int scrollBarColumnWidth = 10;
  public static int rightMargin;
  public static int midX;
  /**
   * Half the bold font height, used as the gap above the first row and between rows.
   */
  private static int spacer = UiResources.boldFont.getHeight() / 2;
  private int rowHeight;
  /**
   * Set by paint when the rows are taller than the visible area; getScrollBarSize reads it.
   */
  private static boolean scrolling = false;
  private int visibleHeight, contentHeight;
  /**
   * Pixels by which the content is shifted up; other code reads it through getScrollOffset.
   */
  private static int scrollOffset;
  /**
   * Set once a drag passes the 10 px threshold, so that pointerReleased treats the gesture as a
   * scroll and not a tap.
   */
  private static boolean dragged = false;
  private static Vector rowList;
  public static boolean backlighting = false;
  /**
   * Becomes true once any value is changed; on a left soft-key tap it chooses command 3041 over
   * 3056.
   */
  private boolean hasTakenAction = false;
  /**
   * lastY is the previous drag position and startY is where the press began; both are -1 while no
   * pointer is down.
   */
  private int lastY = -1, startY = -1;

  public SettingsCanvas(TimerListener listener, boolean backlighting) {
    this.setFullScreenMode(true);

    this.listener = listener;
    // Each new screen starts with the first row selected and the content scrolled to the top.
    selectedRow = 1;
    this.backlighting = backlighting;
    scrollOffset = 0;

    rowList = new Vector();

    // Five rows, matching the fixed indices 0 to 4 drawn in paint and the 1 to 5 range of
    // selectedRow.
    for (int i = 0; i < 5; i++) {
      LabelRow row = new LabelRow();
      rowList.addElement(row);
    }
  }

  protected final void paint(Graphics g) {
    width = this.getWidth();
    height = this.getHeight();
    
    // Height available for rows, above the soft-key line.
    visibleHeight = height - UiResources.getLineHeight();
    rowHeight = UiResources.boldFont.getHeight() * 3;
    // Each row is three bold-font lines tall, with a spacer gap between rows. For a 16 px font,
    // spacer is 8 and rowHeight is 48, so the tops are 8, 64, 120, 176 and 232, the last bottom is
    // 280 and contentHeight is 288.
    int startY = spacer;
    for (int i = 0; i < rowList.size(); i++) {
      LabelRow row = (LabelRow)rowList.elementAt(i);
      row.setTop(startY);
      startY += rowHeight + spacer;
    }
    for (int i = 0; i < rowList.size(); i++) {
      LabelRow row = (LabelRow)rowList.elementAt(i);
      row.setBottom(row.getTop() + this.rowHeight);
    }
    contentHeight = ((LabelRow) rowList.elementAt(rowList.size()-1)).getBottom() + spacer;

    g.setColor(0xE8E8E8);
    g.fillRect(0, 0, width, height);

    // Scrolling is needed only when contentHeight exceeds visibleHeight; otherwise the offset is
    // reset to 0 so that an old offset cannot shift a layout that fits.
    if ((height - UiResources.getLineHeight()) < ((LabelRow) rowList.elementAt(rowList.size()-1)).getBottom() + spacer) {
      scrolling = true;
      ProgressBar.drawBar(g, this.getWidth(), visibleHeight, scrollOffset, contentHeight);
    } else {
      scrolling = false;
      scrollOffset = 0;
    }

    g.setFont(UiResources.boldFont);
    // Clears focus on every row before setting it on the selected row, so only one row is
    // highlighted.
    for (int i = 0; i < rowList.size(); i++) {
      LabelRow row = (LabelRow) rowList.elementAt(i);
      row.setFocused(false);
    }

    LabelRow row = (LabelRow) rowList.elementAt(selectedRow - 1);
    row.setFocused(true);

    // The rows paint their own backgrounds first, and the labels and values below are drawn over
    // them.
    for (int i = 0; i < rowList.size(); i++) {
      LabelRow drawRow = (LabelRow) rowList.elementAt(i);
      drawRow.paint(g, this.getWidth(), this.getHeight());
    }

    //Sound Volume
    ((LabelRow)rowList.elementAt(0)).drawLabel(g, "Sound Volume: " + Integer.toString(TimerSettings.values[0]));
    ((LabelRow)rowList.elementAt(0)).drawProgress(g, TimerSettings.values[0]);

    //Sound Theme
    ((LabelRow)rowList.elementAt(1)).drawLabelPair(g, "Sound Theme", UiResources.soundNames[TimerSettings.soundTheme]);

    //Vibration
    ((LabelRow)rowList.elementAt(2)).drawChosenLabel(g, "Vibration", "ON", "OFF", TimerSettings.vibrationEnabled);

    //Screen Backlight
    g.setColor(((LabelRow)rowList.elementAt(3)).getTextColor());
    // When the screen saver can be suppressed, the row reads as a two-state switch: backlightLevel 0
    // means device default and any other value means always on. Otherwise, when backlighting is
    // supported, backlightLevel is a level from 0 to 10 shown as tens of percent, so 7 reads as 70%.
    if (RoundTimerMIDlet.isScreensaverPrevented()) {
      if (TimerSettings.backlightLevel == 0) {
        ((LabelRow)rowList.elementAt(3)).drawChosenLabel(g, "Screen Backlight", "Always on", "Device default", false);
      } else {
        ((LabelRow)rowList.elementAt(3)).drawChosenLabel(g, "Screen Backlight", "Always on", "Device default", true);
      }
    } else {
      if (backlighting) {
        if (TimerSettings.backlightLevel == 0) {
          ((LabelRow)rowList.elementAt(3)).drawChosenLabel(g, "Screen Backlight", "Device default", "Device default", true);
        } else {
          ((LabelRow)rowList.elementAt(3)).drawChosenLabel(g, "Screen Backlight", "On - Level " + Integer.toString(TimerSettings.backlightLevel) + "0%", "", true);
        }
      } else {
        ((LabelRow)rowList.elementAt(3)).drawChosenLabel(g, "Screen Backlight", "Unsupported", "Unsupported", true);
      }
    }

    //Countdown Beeps
    if (TimerSettings.countdownSeconds == 0) {
      ((LabelRow)rowList.elementAt(4)).drawLabelPair(g, "Countdown Beeps", "OFF");
    } else {
      ((LabelRow)rowList.elementAt(4)).drawLabelPair(g, "Countdown Beeps", TimerSettings.countdownSeconds + " seconds");
    }

    // The Test soft key appears only on the volume and theme rows, matching the right-soft-key
    // checks in keyPressed and pointerReleased.
    if (selectedRow == 2 || selectedRow == 1) {
      SoftKeys.draw(g, height, width, "Back", "Test");
    } else {
      SoftKeys.draw(g, height, width, "Back", "");
    }
  }

  protected final void keyPressed(int code) {
    // The raw key code is passed through UiResources.scaleValue before it is matched against the
    // negative codes below.
    switch (UiResources.scaleValue(code)) {
      case -5: //Fire
        // Fire changes a value only on the vibration row, but on any row it still sets
        // hasTakenAction.
        if (selectedRow == 3) {
          TimerSettings.vibrationEnabled = !TimerSettings.vibrationEnabled;
        }
        hasTakenAction = true;
        break;

      case -6: //LSK
        // The key path always sends 3041, whereas the touch path sends 3056 when nothing was
        // changed.
        listener.handleCommand(3041);
        break;

      case -7: //RSK
        if (selectedRow == 2 || selectedRow == 1) {
          RoundTimerMIDlet.playSound(TimerSettings.soundTheme);
        }
        break;

      // Right raises the selected value up to its cap: 10 for volume, backlight and countdown, and
      // 5 for theme.
      case -4: //Right
        if (selectedRow == 1) {
          if (TimerSettings.values[0] < 10) {
            TimerSettings.values[0]++;
          }
        } else if (selectedRow == 2) {
          if (TimerSettings.soundTheme < 5) {
            TimerSettings.soundTheme++;
          }
        } else if (selectedRow == 3) {
          TimerSettings.vibrationEnabled = !TimerSettings.vibrationEnabled;
        } else if (selectedRow == 4) {
          // When the screen saver is suppressed, the level stays 0 if it is 0 and any other level
          // jumps to 10, which keeps the two-state switch; for example, a level of 4 becomes 10.
          if (RoundTimerMIDlet.isScreensaverPrevented()) {
            if (TimerSettings.backlightLevel > 0) {
              TimerSettings.backlightLevel = 10;
            } else {
              TimerSettings.backlightLevel = 0;
            }
          } else if (TimerSettings.backlightLevel < 10) {
            TimerSettings.backlightLevel++;
          }
        } else if (selectedRow == 5) {
          if (TimerSettings.countdownSeconds < 10) {
            TimerSettings.countdownSeconds++;
          }
        }
        hasTakenAction = true;
        break;

      // Left mirrors Right, with a floor of 0 for every value.
      case -3: //Left
        if (selectedRow == 1) {
          if (TimerSettings.values[0] > 0) {
            TimerSettings.values[0]--;
          }
        } else if (selectedRow == 2) {
          if (TimerSettings.soundTheme > 0) {
            TimerSettings.soundTheme--;
          }
        } else if (selectedRow == 3) {
          TimerSettings.vibrationEnabled = !TimerSettings.vibrationEnabled;
        } else if (selectedRow == 4) {
          if (RoundTimerMIDlet.isScreensaverPrevented()) {
            if (TimerSettings.backlightLevel > 0) {
              TimerSettings.backlightLevel = 10;
            } else {
              TimerSettings.backlightLevel = 0;
            }
          } else if (TimerSettings.backlightLevel > 0) {
            TimerSettings.backlightLevel--;
          }
        } else if (selectedRow == 5) {
          if (TimerSettings.countdownSeconds > 0) {
            TimerSettings.countdownSeconds--;
          }
        }
        hasTakenAction = true;
        break;

      // Up and Down move the selection within 1 to 5 and then scroll it into view; the repaint
      // after the switch also runs.
      case -1: //+- Up
        selectedRow--;
        if (selectedRow <= 0) {
          selectedRow = 1;
        }
        this.repaint();
        clampScroll();
        break;

      case -2: //+- Down
        selectedRow++;
        if (selectedRow > 5) {
          selectedRow = 5;
        }
        this.repaint();
        clampScroll();
        break;
    }
    this.repaint();
  }

  /**
   * Scrolls just enough to bring the selected row into view, and keeps scrollOffset between 0 and
   * contentHeight minus visibleHeight.
   */
  private void clampScroll() {
    // Row bounds come from the layout of the last paint, so paint must have run before this point.
    int rowBottom = ((LabelRow) rowList.elementAt(selectedRow-1)).getBottom();
    int rowTop = ((LabelRow) rowList.elementAt(selectedRow-1)).getTop();
    // If the row's bottom plus spacer lies below the visible area, the content scrolls by the
    // overflow. For example, with a visible height of 200, rowBottom 232, spacer 8 and offset 0,
    // the overflow is 40, so the offset becomes 40.
    if ((rowBottom + spacer - scrollOffset) > (height - UiResources.getLineHeight())) {
      scrollOffset += (rowBottom + spacer - scrollOffset) - (height - UiResources.getLineHeight());
      //clamp scrolling to min,  < 0px
      if (scrollOffset < 0) {
        scrollOffset = 0;
      } else if ((scrollOffset + (visibleHeight)) > contentHeight) {
        //clamp scrolling max. > container height
        scrollOffset = contentHeight - visibleHeight;
      }
    } else {
      // The first row, whose top equals spacer, snaps back to 0. A row above the current view gets
      // the offset rowTop minus spacer, so the gap above it shows at the top.
      if ((rowTop - spacer) == 0) {
        scrollOffset = 0;
      } else if (((rowTop - spacer) - scrollOffset) < 0) {
        scrollOffset = rowTop;
        scrollOffset -= spacer;
        //clamp scrolling to min,  < 0px
        if (scrollOffset < 0) {
          scrollOffset = 0;
        } else if ((scrollOffset + (visibleHeight)) > contentHeight) {
          //clamp scrolling max. > container height
          scrollOffset = contentHeight - visibleHeight;
        }
      }
    }
  }


  protected final void pointerDragged(int x, int y) {
    int staticHeight = height - UiResources.getLineHeight();
    // Any drag to the right of midX forces a repaint.
    if (x > midX) {
      this.repaint();
    }
    if (y < staticHeight) {
      // Movement is ignored until the finger is more than 10 px from startY. After that, each move
      // scrolls by lastY minus y, so dragging from 150 to 130 adds 20 to the offset.
      if ((y > (startY + 10)) || ((y + 10) < startY)) {
        dragged = true;
        int yDiff = lastY - y;
        // Scrolling happens only when the content is taller than the area above the soft-key line.
        if (this.contentHeight > (this.getHeight() - UiResources.getLineHeight())) {
          //Moves if we are scrolling and dragging inside the game area
          //scroll page here
          scrollOffset += (yDiff);

          //clamp scrolling to min,  < 0px
          if (scrollOffset < 0) {
            scrollOffset = 0;
          } else if ((scrollOffset + (visibleHeight)) > contentHeight) {
            //clamp scrolling max. > container height
            scrollOffset = contentHeight - visibleHeight;
          }
        }
        this.repaint();
        lastY = y;
      }
    }
  }

  /**
   * Records positions for drag detection and arms a soft key; the right key is armed only on rows
   * 1 and 2. Then it highlights the pressed control: mode 2 for the left half, 3 for the right
   * half and 1 for a toggle, each only on the selected row when the value can still move.
   */
  protected final void pointerPressed(int x, int y) {
    //for dragging
    lastY = y;
    startY = y;
    if (SoftKeys.isLeftTap(this, x, y)) {
      SoftKeys.pressLeft();
    } else if (SoftKeys.isRightTap(this, x, y) && (selectedRow == 2 || selectedRow == 1)) {
      SoftKeys.pressRight();
    } else {
      SoftKeys.releaseAll();
    }

    // Taps count only between the label column and the scroll-bar column.
    if (x > LabelRow.labelX && x < (width - scrollBarColumnWidth)) {
      if (((LabelRow) rowList.elementAt(0)).isHit(y) && selectedRow == 1) {
        if (x < midX && TimerSettings.values[0] > 0) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(2);
        }
        if (x > midX && TimerSettings.values[0] < 10) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(3);
        }
      }
      if (((LabelRow) rowList.elementAt(1)).isHit(y) && selectedRow == 2) {
        if (x < midX && TimerSettings.soundTheme > 0) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(2);
        }
        if (x > midX && TimerSettings.soundTheme < 5) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(3);
        }
      }
      if (((LabelRow) rowList.elementAt(2)).isHit(y) && selectedRow == 3) {
        RoundTimerMIDlet.vibrate();
        LabelRow.setMode(1);
      }

      if (((LabelRow) rowList.elementAt(3)).isHit(y)) {
        if (selectedRow == 4 && RoundTimerMIDlet.isScreensaverPrevented()) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(1);
        } else if (selectedRow == 4 && backlighting) {
          if (x < midX && TimerSettings.backlightLevel > 0) {
            RoundTimerMIDlet.vibrate();
            LabelRow.setMode(2);
          }
          if (x > midX && TimerSettings.backlightLevel < 10) {
            RoundTimerMIDlet.vibrate();
            LabelRow.setMode(3);
          }
        }
      }
      // The countdown arrows are highlighted without the bound checks used on the other rows.
      if (((LabelRow) rowList.elementAt(4)).isHit(y) && selectedRow == 5) {
        if (x < midX) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(2);
        }
        if (x > midX) {
          RoundTimerMIDlet.vibrate();
          LabelRow.setMode(3);
        }
      }
    }

    this.repaint();
  }

  protected final void pointerReleased(int x, int y) {
    // Mode 4 clears the highlight set by the press.
    LabelRow.setMode(4);

    lastY = -1;
    startY = -1;

    // A drag ends here without being treated as a tap.
    if (dragged) {
      dragged = false;
      this.repaint();
      return;
    }

    int staticHeight = height - UiResources.getLineHeight();

    // A tap on an unselected row selects it; a tap on the selected row changes its value according
    // to which half of midX was hit.
    if (x > LabelRow.labelX && x < (width - scrollBarColumnWidth) && y < staticHeight) {
      if (((LabelRow) rowList.elementAt(0)).isHit(y)) {
        if (selectedRow == 1) {
          if (x < midX && TimerSettings.values[0] > 0) {
            TimerSettings.values[0]--;
          }
          if (x > midX && TimerSettings.values[0] < 10) {
            TimerSettings.values[0]++;
          }
          hasTakenAction = true;
        } else {
          selectedRow = 1;
        }
      }
      if (((LabelRow) rowList.elementAt(1)).isHit(y)) {
        if (selectedRow == 2) {
          if (x < midX && TimerSettings.soundTheme > 0) {
            TimerSettings.soundTheme--;
          }
          if (x > midX && TimerSettings.soundTheme < 5) {
            TimerSettings.soundTheme++;
          }
          hasTakenAction = true;
        } else {
          selectedRow = 2;
        }
      }
      if (((LabelRow) rowList.elementAt(2)).isHit(y)) {
        if (selectedRow == 3) {
          TimerSettings.vibrationEnabled = !TimerSettings.vibrationEnabled;
          hasTakenAction = true;
        } else {
          selectedRow = 3;
        }
      }
      if (((LabelRow) rowList.elementAt(3)).isHit(y)) {
        // In screen-saver mode a tap toggles the level between 0 and 10.
        if (selectedRow == 4 && RoundTimerMIDlet.isScreensaverPrevented()) {
          if (TimerSettings.backlightLevel == 0) {
            TimerSettings.backlightLevel = 10;
          } else {
            TimerSettings.backlightLevel = 0;
          }
          hasTakenAction = true;
        } else if (selectedRow == 4 && backlighting) {
          if (x < midX && TimerSettings.backlightLevel > 0) {
            TimerSettings.backlightLevel--;
          }
          if (x > midX && TimerSettings.backlightLevel < 10) {
            TimerSettings.backlightLevel++;
          }
          hasTakenAction = true;
        } else {
          selectedRow = 4;
        }
      }
      if (((LabelRow) rowList.elementAt(4)).isHit(y)) {
        if (selectedRow == 5) {
          if (x < midX) {
            // The countdown row reuses the Left and Right key handling, which also repaints.
            keyPressed(-3);
          }
          if (x > midX) {
            keyPressed(-4);
          }
          hasTakenAction = true;
        } else {
          selectedRow = 5;
        }
      }
    } else if (x > (width - scrollBarColumnWidth)) {
      for (int i = 1; i < 6; i++) {
        if (((LabelRow) rowList.elementAt(i - 1)).isHit(y)) {
          selectedRow = i;
          break;
        }
      }
    }

    // A command is sent only if the press also landed on this key, because pressLeft set the
    // pressed state during pointerPressed.
    if (SoftKeys.isLeftTap(this, x, y)) {
      if (SoftKeys.isLeftPressed()) {
        if (hasTakenAction) {
          listener.handleCommand(3041);
        } else {
          listener.handleCommand(3056);
        }
      }
    }

    if (SoftKeys.isRightTap(this, x, y)) {
      if (SoftKeys.isRightPressed()) {
        if (selectedRow == 2 || selectedRow == 1) {
          RoundTimerMIDlet.playSound(TimerSettings.soundTheme);
        }
      }
    }

    SoftKeys.releaseAll();

    this.repaint();
  }

  public static int getScrollOffset() {
    return scrollOffset;
  }

  /**
   * Returns a third of the bold font height while scrolling, and 0 otherwise.
   */
  public static int getScrollBarSize() {
    if (scrolling) {
      return UiResources.boldFont.getHeight() / 3;
    } else {
      return 0;
    }
  }
}
