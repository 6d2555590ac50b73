package roundtimer;

import javax.microedition.lcdui.Font;

/**
 * Application-level default ui settings.
 * 
 * Fonts are wrapped here for later modification.  
 *
 */
public final class UiResources {
    
    /**
     * The array index is the sound theme number shown in settings.
     */
    public static final String[] soundNames = new String[6];
    public static final String[] menuItems = new String[4];
    
    public static final Font timerFont;
    public static Font buttonFont;
    public static Font regularFont;
    public static Font boldFont;
    public static Font italicFont;
    public static Font headerFont;

    private static boolean compactLayout;

    static {
                
        soundNames[0] = "Simple Beeps 1";
        soundNames[1] = "Simple Beeps 2";
        soundNames[2] = "Long Beeps";
        soundNames[3] = "Beeps 1";
        soundNames[4] = "Beeps 2";
        soundNames[5] = "Boxing Bell";

        // The names of the items of the main menu are defined here. 
        menuItems[0] = " Settings";
        menuItems[1] = " Help";
        menuItems[2] = " About";
        menuItems[3] = " Exit";
        
        timerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        buttonFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

        // Default settings  
        regularFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        italicFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
        headerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        
		// When the header font is at most 3 pixels taller than the regular font, 
        // use the small fonts for regular and bold text:
        if (headerFont.getHeight() - regularFont.getHeight() <= 3) {
            regularFont = Font.getFont(Font.FACE_PROPORTIONAL, 
                                       Font.STYLE_PLAIN, Font.SIZE_SMALL);
            boldFont = Font.getFont(Font.FACE_PROPORTIONAL, 
                                    Font.STYLE_BOLD, Font.SIZE_SMALL);
        }

        compactLayout = true;
    }

    
    public static void setCompactLayout(boolean compact) {
        compactLayout = compact;
    }

    
    public static boolean isCompactLayout() {
        return compactLayout;
    }

    /**
     * @return The height of a line of text, depending on the layout.
     */
    public static int getLineHeight() {
        if(compactLayout) {
            // In compact layout a line takes two button-font heights, for example 2 × 16 = 32
            // pixels.
            return ((buttonFont.getHeight() << 1)); // integer shift operator <<
        } else {
            // Otherwise a line takes one and a half heights, for example 16 + 8 = 24 pixels.
            return (buttonFont.getHeight() + buttonFont.getHeight() / 2);
        }    
    }
  
    /**
     * @param value The ui element size.
     * @return The same value, unchanged. 
     */
     public static int scaleValue(int value) {
        return value;
    }

}
