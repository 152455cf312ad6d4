/*
 * Deferred task that shows the main page's gifts dialog from a copied message, and does nothing
 * when the message payload is not a List; MainPageHandler posts it when the page is not resumed.
 */
package app.main.handlers;

import android.os.Message;

import java.util.List;

public class GiftsDialogRunnable implements Runnable {
    public final MainPageHandler handler;
    public final Message message;

    public GiftsDialogRunnable(MainPageHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        if (message.obj instanceof List) {
            List data = (List) message.obj;
            handler.activity.showGiftsDialog(data);
        }
    }
}
