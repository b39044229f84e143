/*
 * Runs a Runnable on the Handler of a View, or on a new Handler made by post when that is null,
 * with flags that let callers stop or hold off re-posting. post posts the task once. Running it
 * again takes calls to reschedule or rescheduleAfter, which re-post only while active and not
 * paused.
 */
package hik.isee.vmsphone.text;

import android.os.Handler;
import android.view.View;

public class DelayedRunner {
    private Handler handler = null;
    private Runnable task = null;
    private int delay = 0;
    private boolean active = false;
    private boolean paused = false;

    public DelayedRunner(View view) {
        handler = view.getHandler();
    }

    public boolean isStopped() {
        return !active;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Re-posts at once, since any reschedule made while paused posted nothing.
            reschedule();
        }
    }

    public void post(Runnable task) {
        if (task == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }

        this.task = task;
        active = true;
        paused = false;
        handler.postDelayed(task, 0L);
    }

    public void cancel() {
        active = false;
        if (handler != null) {
            handler.removeCallbacks(task);
            // With the handler dropped, later reschedule calls return early until post makes a new
            // Handler on the calling thread.
            handler = null;
        }
    }

    public void reschedule() {
        if (handler == null) {
            return;
        }
        if (active) {
            if (!paused) {
                handler.postDelayed(task, delay);
            }
        } else {
            handler.postDelayed(null, 0L);
        }
    }

    public void rescheduleAfter(int ms) {
        if (handler == null) {
            return;
        }
        if (active) {
            if (!paused) {
                handler.postDelayed(task, ms);
            }
        } else {
            handler.postDelayed(null, 0L);
        }
    }
}
