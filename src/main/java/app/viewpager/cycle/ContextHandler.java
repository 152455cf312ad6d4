/*
 * An Android Handler that keeps a Context for its subclasses and is bound to the Looper of the
 * thread that constructs it.
 */
package app.viewpager.cycle;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {
    public Context context;

    public ContextHandler(Context context) {
        this.context = context;
    }
}
