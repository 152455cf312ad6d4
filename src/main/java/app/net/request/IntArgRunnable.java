/*
 * Shows a short toast from the string resource id held in value each time it runs.
 */
package app.net.request;

import app.util.UiUtils;

public class IntArgRunnable implements Runnable {
    public final RemarkResultParser target;
    public final int value;

    public IntArgRunnable(RemarkResultParser p, int value) {
        this.target = p;
        this.value = value;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(value);
    }
}
