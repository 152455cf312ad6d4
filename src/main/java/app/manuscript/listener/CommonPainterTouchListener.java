/*
 * Lets a scrollable EditText in a CommonPainterListAdapter row keep its own vertical scrolling. On
 * down and move events it asks the parent not to intercept when the text can scroll, and on up or
 * cancel it allows interception again. It always returns false, so the EditText still handles each
 * event.
 */
package app.manuscript.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.manuscript.adapter.CommonPainterListAdapter;

public class CommonPainterTouchListener implements View.OnTouchListener {
    public final CommonPainterListAdapter adapter;
    public float downY;

    public CommonPainterTouchListener(CommonPainterListAdapter adapter) {
        this.adapter = adapter;
        downY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // fall through to the scroll check
            case MotionEvent.ACTION_MOVE:
                // v must be an EditText; attaching this listener to any other view type makes this
                // cast throw.
                if (UiUtils.isTextScrollable((EditText) v)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
        }
        return false;
    }
}
