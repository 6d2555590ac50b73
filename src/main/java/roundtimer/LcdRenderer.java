/*
 * Draws the blocky timer glyphs and sets the display backlight level. setBrightness maps a
 * settings step to a percentage and passes it to DeviceControl. The two static drawing methods
 * paint filled rectangles on a Graphics supplied by the caller. drawDigit picks one of ten 4×5
 * bitmaps and fills its set cells in the given color, while drawColon fills two squares in
 * whatever color the Graphics currently holds. Neither method clears the background, so earlier
 * pixels in the area stay unless the caller erases them.
 */
package roundtimer;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Graphics;

/**
 * LcdRenderer controls the backlight of the display and draws the digits
 * and the colon of the timer.
 * Backlight is controlled via DeviceControl interface.  
 */
public class LcdRenderer {
    /**
     * Last percentage sent to the backlight: settings 0 to 10 map to values from 10 to 100.
     */
    private int level;

	
    /**
     * Sets the lights brightness level.
     * @param brightnessLevel The brightness setting.
     */
	public final void setBrightness(int brightnessLevel) {
        
           // Steps 0 to 8 grow by 10 points from 10, so a setting of 3 gives 10 + 30 = 40. Steps 9
           // and 10 are set to 95 and 100 here instead of taking the formula's 100 and 110.
           if (brightnessLevel == 10) {
               level = 100;
           } else if (brightnessLevel == 9) {
               level = 95;
        } else {
            level = 10 + 10 * brightnessLevel;
        }
        // Light number 0 is the display backlight in the Nokia DeviceControl API. Any exception is
        // ignored, so the caller is not told of a failure and level still holds the new value.
        try {
            DeviceControl.setLights(0, level);
        } catch (Exception e) {
        }
    }
    
    /**
     * Draws a colon (:) on a given position on the screen.
     * 
     * @param Target graphics.
     * @param x-coordinate of the upper left corner.
     * @param y-coordinate of the upper left corner.
     * @param width
     * @param height
     */
    public static void drawColon(Graphics g, int x, int y, int w, int h) {
        // Width is cut into thirds and height into fifths, and the dots fill the middle column in
        // rows 1 and 3. For example, w=30 and h=50 give 10×10 squares at (x+10, y+10) and (x+10,
        // y+30). No color is set here, so the dots use the current color of the Graphics.
        int partsize_x  = w / 3;
        int partsize_y  = h / 5;

        g.fillRect(x + partsize_x, y + partsize_y, partsize_x, partsize_y);
        g.fillRect(x + partsize_x, y + partsize_y * 3, partsize_x, partsize_y); 

    }

    public static void drawDigit(Graphics g, int color, int xx, int yy, int w, int h, int digit) {
        // Square is divided to 5x4 parts. First coordinate is from left, second is from top:
        //
        // (0,0) (1,0) (2,0) (3,0) 
        // (0,1) (1,1) (2,1) (3,1)
        // (0,2) (1,2) (2,2) (3,2)
        // (0,3) (1,3) (2,3) (3,3)
        // (0,4) (1,4) (2,4) (3,4)
        
        int partsize_x  = w / 4;
        // Cell sizes use integer division, so leftover pixels at the right and bottom stay
        // unpainted. For example, w=30 gives 7-pixel columns covering only 28 pixels.
        int partsize_y  = h / 5;
        // Running index into the shape array. It advances once per cell in row-major order, so
        // cell (i, j) is element j*4 + i.
        int currentPart = 0;
        boolean[] shape;

        // Each bitmap lists 20 cells row by row, four per row, matching the grid above; true means
        // the cell is filled.
        boolean[] figure0 = {
            true, true,  true,  true,
            true, false, false, true,
            true, false, false, true,
            true, false, false, true,
            true, true,  true,  true };

        boolean[] figure1 = {
            false, false, true,  true,
            false, false, false, true,
            false, false, false, true,
            false, false, false, true,
            false, false, false, true };

        boolean[] figure2 = {
            true,  true,  true,  true,
            false, false, false, true,
            true,  true,  true,  true,
            true,  false, false, false,
            true,  true,  true,  true };
        boolean[] figure3 = {
            true,  true,  true,  true,
            false, false, false, true,
            true,  true,  true,  true,
            false, false, false, true,
            true,  true,  true,  true };

        boolean[] figure4 = {
            true,  false, false, true,
            true,  false, false, true,
            true,  false, false, true,
            true,  true,  true,  true,
            false, false, false, true };

        boolean[] figure5 = {
            true,  true,  true,  true,
            true,  false, false, false,
            true,  true,  true,  true,
            false, false, false, true,
            true,  true,  true,  true };

        boolean[] figure6 = {
            true,  true,  true,  false,
            true,  false, false, false,
            true,  true,  true,  true,
            true,  false, false, true,
            true,  true,  true,  true };


        boolean[] figure7 = {
            true,  true,  true,  true, 
            false, false, false, true,
            false, false, true,  false,
            false, true,  false, false,
            false, true,  false, false };

        boolean[] figure8 = {
            true,  true,  true,  true,
            true,  false, false, true,
            true,  true,  true,  true,
            true,  false, false, true,
            true,  true,  true,  true };

        boolean[] figure9 = {
            true,  true,  true,  true,
            true,  false, false, true,
            true,  true,  true,  true,
            false, false, false, true,
            false, true,  true,  true };




        switch (digit) {
            case 0:
                shape = figure0;
            	break;
            case 1:
                shape = figure1;
            	break;
            case 2:
                shape = figure2;
            	break;
            case 3:
                shape = figure3;
            	break;
            case 4:
                shape = figure4;
            	break;
            case 5:
                shape = figure5;
            	break;
            case 6:
                shape = figure6;
            	break;
            case 7:
                shape = figure7;
            	break;
            case 8:
                shape = figure8;
            	break;
            case 9:
                shape = figure9;
                break;
            // Any value outside 0–9, including negatives, falls back to the 0 bitmap.
            default:
                shape = figure0;
                
        }
        
        // The color is set once before the loop and stays on the Graphics after return, so a
        // following drawColon call draws in it too.
        g.setColor(color);

       // Rows j run top to bottom and columns i left to right, the same order the bitmaps are
       // written in, so currentPart stays in step with (i, j).
       for (int j = 0; j < 5; j++) {
            int i = 0;
            while (i < 4) {
                if (shape[currentPart] == true) {
                    g.fillRect(xx + partsize_x * i, yy + partsize_y * j, partsize_x, partsize_y);
                }
            i++;
            currentPart++;
            }
        }
    }

}
