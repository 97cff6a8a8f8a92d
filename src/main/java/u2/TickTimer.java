/*
 * Runs a task repeatedly on the main thread, every period milliseconds, with the first run one
 * period after start. Each run posts the next before calling the task, and cancel removes pending
 * posts.
 */
package u2;

import android.os.Handler;
import android.os.Looper;

public class TickTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private final long period;

    public TickTimer(Runnable task, long period) {
        this.task = task;
        this.period = period;
    }

    public void start() {
        // Each call posts another callback, so calling start twice gives two runs per period until
        // cancel removes both.
        handler.postDelayed(this, period);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Posted first, so that a task that cancels the timer removes it.
        handler.postDelayed(this, period);
        task.run();
    }
}
