package roundtimer;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
* Record storage handles persistent program settings and the trial information.
*
*/
public final class RecordStorage {

    private RecordStore store;
    /**
     * Ten settings values (TimerSettings), stored as records 1–10.
     */
    private final int[] defaultSettings = { 
                                        10, 150, 85, 
                                        10, 4, 95, 
                                        6, 0, 0, 0 
                                      };
    /**
     * Six timer setup values (RoundTimerState), stored as records 11–16.
     */
    private final int[] defaultSetup = {
                                           3, 2, 0, 
                                           0, 30, 0 
                                         };

    // The trialStart is the time (milliseconds from Jan 1st 1970) from which the trial is counted from.
    private static long trialStart = 0L;
    // 1 = trial started with a new store, 3 = trial expired 
    private static byte trialState = 0;
    
    public RecordStorage() {
    }

    final void closeStore() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
            store = null;
        }
    }

    /**
     * Loads all 18 records, or writes the defaults and starts a new trial when the count differs.
     * It returns false only on a RecordStoreException.
     */
    public final boolean load() {
        boolean result = true;

        try {
            // Load existing records or if there aren't all of them set the
            // default values for the timer and setup settings.
            if (store != null) {
                closeStore();
            }
            store = RecordStore.openRecordStore("rtxtrial", true);
            // A store with any other record count is treated as new, so the trial start is reset.
            if (store.getNumRecords() == 18) {
                // one record per value:
                int[] settingsRead = new int[10];
                for (int i = 0; i < 10; i++) {
                    // Record IDs are 1-based. Each value is a big-endian int at bytes 1–4 of its
                    // record.
                    settingsRead[i] = readInt(store.getRecord(i + 1), 1);
                }
                TimerSettings.loadState(settingsRead);

                // Setup settings are stored right after the timer settings.
                int[] setupSettingsRead = new int[6];
                for (int j = 0; j < setupSettingsRead.length; j++) {
                    setupSettingsRead[j] = readInt(store.getRecord(j + 10 + 1), 1);
                }
                RoundTimerState.loadFromArray(setupSettingsRead);

                // Record #17 includes the start moment of the trial (long)
                byte[] startBytes = store.getRecord(17);
                trialStart = 0L;
                if (startBytes != null && startBytes.length == 8) {
                    // The 8 bytes are read big-endian, matching the order written in saveRecords.
                    trialStart = (long)(startBytes[0] & 0xFF) << 56 | (long)(startBytes[1] & 0xFF) << 48 | 
                                 (long)(startBytes[2] & 0xFF) << 40 | (long)(startBytes[3] & 0xFF) << 32 | 
                                 (long)(startBytes[4] & 0xFF) << 24 | (long)(startBytes[5] & 0xFF) << 16 | 
                                 (long)(startBytes[6] & 0xFF) << 8 | (long)(startBytes[7] & 0xFF);
                }
                // Record #18 includes the validity status of the trial	
                trialState = store.getRecord(18)[0];
                // Rewrite the store when the fourth settings value is negative.
                if (TimerSettings.values[3] < 0) {
                    saveRecords();
                }
                return result;
            }
            // Default setup occurs when the store is new or incomplete.
            RoundTimerState.loadFromArray(defaultSetup);
            TimerSettings.loadState(defaultSettings);
            trialStart = System.currentTimeMillis();
            trialState = 1;
            // Create the records in the persistent storage:
            saveRecords();
        } catch (RecordStoreException rse) {
            result = false;
        }
      return result;
    }

    /**
     * Deletes and recreates the store on every save so that record IDs again run 1–18 in order.
     * Errors are printed only, which can leave the store partly written.
     */
    private void saveRecords() {
        try {	    
			// Recreates the store from scratch:
			closeStore();
			RecordStore.deleteRecordStore("rtxtrial");
			store = RecordStore.openRecordStore("rtxtrial", true);
			// Timer settings (separated from setup settings):
            int[] timerOptions = TimerSettings.saveState();
			// Save records (#1-#10)
			for (int i = 0; i < timerOptions.length; i++) {
                // Each value gets a 64-byte record, of which only bytes 1–4 are used.
                byte[] option = new byte[64];
                writeInt(timerOptions[i], option, 1);
                store.addRecord(option, 0, option.length);
			}
			//Write Setupsettings (#11-#16) 
			int manualRest = 0;
			if(RoundTimerState.manualRest){
			   manualRest = 1;
			}
            int[] setupSettings = {
                                    RoundTimerState.rounds,
                                    RoundTimerState.roundMinutes, 
                                    RoundTimerState.roundSeconds,
                                    RoundTimerState.restMinutes, 
                                    RoundTimerState.restSeconds,
                                    manualRest
                                  };
            for (int j = 0; j < setupSettings.length; j++) {
                byte[] option = new byte[64];
                writeInt(setupSettings[j], option, 1);
                store.addRecord(option, 0, option.length);
            }
            //Save trial info record (#17)
			long trialStartLocal = trialStart;
			byte[] startBytes = new byte[] {  
			                                 (byte)((trialStartLocal >> 56) & 0xff),
			                                 (byte)((trialStartLocal >> 48) & 0xff),
			                                 (byte)((trialStartLocal >> 40) & 0xff),
			                                 (byte)((trialStartLocal >> 32) & 0xff),
			                                 (byte)((trialStartLocal >> 24) & 0xff),
			                                 (byte)((trialStartLocal >> 16) & 0xff),
			                                 (byte)((trialStartLocal >> 8) & 0xff),
			                                 (byte)((trialStartLocal) & 0xff)
			                              };
            store.addRecord(startBytes, 0, startBytes.length);
			// Save trial status record (#18)
			byte[] validityBytes = new byte[1]; 
            validityBytes[0] = trialState;
            store.addRecord(validityBytes, 0, validityBytes.length);
        } catch (Exception e) {
            	e.printStackTrace();
        }
    }


    public final void save() {
        saveRecords();
    }

    
    /**
     * Writes bytes 1–4 big-endian; byte 0 stays 0. For example, 150 gives 00 00 00 00 96.
     */
    private static int writeInt(int value, byte[] target, int destIndex) {
        target[1] = (byte)(value >>> 24);
        target[2] = (byte)(value >> 16);
        target[3] = (byte)(value >> 8);
        target[4] = (byte)value;

        return 4;
    }

    /**
     * Reads bytes 1–4 big-endian, the inverse of writeInt.
     */
    private static int readInt(byte[] record, int offset) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += (record[i + 1] & 0xFF)  << ((4 - i - 1) * 8);
        }
        return result;
    }

    public static long getTrialStart(){
	return trialStart;
    }

    /**
     * Marks the trial expired and persists it, so state 3 survives restarts.
     */
    public final void expire(){
	trialState = 3;
	// Update trial information to the writable store 
	saveRecords();
    } 

    public static byte getTrialState(){
	return trialState;
    } 
}
