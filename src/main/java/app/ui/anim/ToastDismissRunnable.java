/*
 * Cancels its ColorToast when run; it serves as the delayed dismiss after showColor.
 */
package app.ui.anim;

public class ToastDismissRunnable implements Runnable {

    public final ColorToast owner;

    public ToastDismissRunnable(ColorToast o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
