/*
 * Wraps the input connection of an AtEditText2 so that backspace removes a mention in two steps:
 * the first press selects the whole mention and the second deletes it as normal text. Keyboard
 * deletes of one character are turned into DEL key events, so both kinds of deletion pass through
 * sendKeyEvent.
 */
package mention.input;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;

/**
 * @Description 处理@ 的删除
 */
public class AtInputConnection extends InputConnectionWrapper {
    public AtEditText2 editText;

    public AtInputConnection(InputConnection target, boolean mutable, AtEditText2 editText) {
        super(target, mutable);
        this.editText = editText;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength == 1 && afterLength == 0) {
            //将删除一个字符转为删除按键事件
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            //获取选择范围最近的@
            UserAt mentionString = editText.getRangeOfClosestMentionString(
                    selectionStart, selectionEnd);
            if (mentionString == null) {
                editText.setmIsSelected(false);
                //没找到@，使用普通的删除方式
                return super.sendKeyEvent(event);
            }
            // A second press, or a cursor sitting at the mention's start so that the character
            // before it is the target, deletes normally and clears the selected flag.
            if (editText.getIsSelected() || selectionStart == mentionString.getLocation()) {
                //已经选中@，使用普通的删除方式
                editText.setmIsSelected(false);
                return super.sendKeyEvent(event);
            }
            editText.setmIsSelected(true);
            editText.onSelectedUserChanged(mentionString);
            editText.setSetSelection(true);
            // The mention's full range is selected and the DEL is consumed, so the next press
            // deletes it.
            setSelection(mentionString.getLocation(), mentionString.getEnd());
            return true;
        }
        return super.sendKeyEvent(event);
    }
}
