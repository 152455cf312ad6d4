/*
 * Wraps the input connection of an AtEditText2 so that backspace treats a mention as one unit. The
 * first delete near a mention selects the whole mention, and a following delete goes through to
 * remove the selection. sendKeyEvent asks the editor for the mention closest to the selection and
 * keeps the editor's selected flag in step. deleteSurroundingText turns a one-character backward
 * delete into key events, so keyboards that delete that way follow the same path.
 */
package com.lanberix.huabar.new_version.at.custom;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.lanberix.huabar.new_version.at.UserAt;

public class HackInputConnection extends InputConnectionWrapper {
    private AtEditText2 editText;
    
    public HackInputConnection(InputConnection target, boolean mutable, AtEditText2 editText) {
        super(target, mutable);
        this.editText = editText;
    }
    
    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            int selectStart = editText.getSelectionStart();
            int selectEnd = editText.getSelectionEnd();
            
            UserAt u = editText.getRangeOfClosestMentionString(selectStart, selectEnd);
            
            // No nearby mention: clear the flag and delete normally.
            if (u == null) {
                this.editText.setmIsSelected(false);
                return super.sendKeyEvent(event);
            }
            
            // The mention is selected only if it is not already selected and the cursor is not at
            // its start. Otherwise the flag is cleared and the delete is passed on, so a second
            // press removes the selection.
            if (!editText.getIsSelected() && selectStart != u.getLocation()) {
                editText.setmIsSelected(true);
                editText.onSelectedUserChanged(u);
                editText.setSetSelection(true);
                // This is the connection's own setSelection, which covers the mention from its
                // start to its end.
                setSelection(u.getLocation(), u.getEnd());
                // The key is consumed, so the next press deletes the selected mention.
                return true;
                
            } else {
                editText.setmIsSelected(false);
                return super.sendKeyEvent(event);
            }
            
        } else {
            return super.sendKeyEvent(event);
        }
    }
    
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only the plain one-character backspace is rerouted; other delete lengths go straight
        // through.
        if (beforeLength == 1 && afterLength == 0) {
            // The up event is sent only if the down event returned true.
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
