package roundtimer;

import com.nokia.mid.ui.TactileFeedback;

/**
 * Implements the tactile vibration alert.
 *
 */
public final class VibrationFeedback {
	
	private static TactileFeedback feedback;

    public VibrationFeedback() {
        feedback = new TactileFeedback();
    }
    
    /**
     * Triggers a direct tactile feedback.
     */
    public static void vibrate(){
       
        // This throws if no VibrationFeedback was constructed, because feedback is set only in the
        // constructor.
        feedback.directFeedback(1); 
    }

}
