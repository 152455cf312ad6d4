/*
 * Hides the owner's view and text view whenever any message arrives. msg.what is never checked, so
 * the delayed message 0 from FadeOutAnimationListener triggers it.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class HideViewsHandler extends Handler {

    public final FadeOutAnimationListener owner;

    public HideViewsHandler(FadeOutAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        FadeOutAnimationListener.getView(owner).setVisibility(View.INVISIBLE);
        FadeOutAnimationListener.getTextView(owner).setVisibility(View.INVISIBLE);
    }
}
