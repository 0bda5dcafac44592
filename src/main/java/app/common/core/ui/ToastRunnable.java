package app.common.core.ui;

import android.content.Context;
import android.widget.Toast;

/** Shows a message as a long toast when run (posted to the UI thread). */
public class ToastRunnable implements Runnable {

    /**
     * Held until run, so the toast can be built on the UI thread after posting.
     */
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // A Toast needs a thread with a Looper, which is why this runs posted to the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
