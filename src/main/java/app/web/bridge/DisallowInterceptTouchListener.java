/*
 * Asks the touched view's parent not to intercept touch events, so an enclosing scroller does not
 * steal the gesture, and returns false so the view still handles it.
 */
package app.web.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class DisallowInterceptTouchListener implements View.OnTouchListener {

    /**
     * The WebView argument is not stored.
     */
    public DisallowInterceptTouchListener(WebView wv) {
    }

    @Override
    public boolean onTouch(View webView, MotionEvent event) {
        webView.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public DisallowInterceptTouchListener() {
    }
}
