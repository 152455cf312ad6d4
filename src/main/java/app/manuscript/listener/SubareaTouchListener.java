/*
 * Keeps a scrollable EditText in a SubareaListAdapter row scrolling on its own. Down and move
 * break out of the switch to the scroll check, which stops parent interception when the text can
 * scroll. Up and cancel allow interception again, any other action returns early, and every path
 * returns false.
 */
package app.manuscript.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.manuscript.adapter.SubareaListAdapter;

public class SubareaTouchListener implements View.OnTouchListener {
    public final SubareaListAdapter adapter;

    public SubareaTouchListener(SubareaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                return false;
        }
        if (UiUtils.isTextScrollable((EditText) v)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
