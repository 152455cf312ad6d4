/*
 * Restores the tools management activity's normal UI when run; CbListSyncCallback posts it with a
 * delay.
 */
package app.brush.callback;

public class NormalUiRunnable implements Runnable {
    public final CbListSyncCallback owner;

    public NormalUiRunnable(CbListSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.normalUi();
    }
}
