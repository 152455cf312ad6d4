/*
 * Watches edits in an AtEditText and tells the listener when a single '@' is typed. After every
 * change it re-posts the editor itself as a Runnable 500 ms later, so the editor runs once typing
 * pauses. All of this is skipped while the editor reports it is checking.
 */
package mention;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.at.AtEditText;
import com.lanberix.huabar.new_version.at.OnAtInputListener;

/**
 * @Description 监听TextView输入以及@ 字符的输入
 */
public class MentionTextWatcher implements TextWatcher {
    public final AtEditText editText;
    public OnAtInputListener listener;

    public MentionTextWatcher(AtEditText editText) {
        this.editText = editText;
    }

    public void setListener(OnAtInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLogger.logError("MENTIONTEXTWATCHER", "beforeTextChanged: " + s.toString());
        AppLogger.logError("MENTIONTEXTWATCHER", "beforeTextChanged start: " + start
                + " ,count: " + count + " ,after: " + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int index, int i1, int count) {
        if (editText.isChecking()) {
            return;
        }
        AppLogger.logError("MENTIONTEXTWATCHER", "onTextChanged: " + s.toString());
        AppLogger.logError("MENTIONTEXTWATCHER", "onTextChanged index: " + index
                + " ,i1: " + i1 + " ,count: " + count);
        // Android passes start, before and count here, so index is where the change begins and
        // count is the number of inserted characters.
        if (count == 1) {
            if (!TextUtils.isEmpty(s) && '@' == s.toString().charAt(index)) {
                if (listener != null) {
                    listener.onAtCharacterInput();
                }
            }
        }
        //去掉之前 Runnable 创建一个新的
        editText.removeCallbacks(editText);
        // Typing three characters 200 ms apart leaves only the last post pending, so the run
        // happens once, 500 ms after the final key.
        editText.postDelayed(editText, 500);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
