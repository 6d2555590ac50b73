package unnamed;

/**
 * One-second driver. It ends when the canvas's running flag goes false or the canvas starts
 * another one.
 */
final class TickThread extends Thread {
    private TimerCanvas owner;
    public final void run() {
        long nextTick = System.currentTimeMillis();
        while (TimerCanvas.isRunning(owner)) {
            // Targets are absolute, so a slow tick does not push later ticks back.
            nextTick += 1000L;
            try {
                while (nextTick > System.currentTimeMillis()) Thread.sleep(100);
            } catch (Exception e) {}
            // Checked again so that a stop during the wait does not produce one more tick.
            if (TimerCanvas.isRunning(owner)) TimerCanvas.tick(owner);
        }
    }
    TickThread(TimerCanvas c) {
        owner = c;
    }
}
