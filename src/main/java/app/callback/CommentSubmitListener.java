/*
 * Takes the text typed into an input dialog on MessageList and submits it through HttpManager,
 * with replies going to messageList.handler. Text that is empty after trimming is rejected with a
 * toast. A non-zero targetId sends a reply, using one of two submitComment overloads chosen by
 * mode. A targetId of 0 sends a new post, but only after the text passes the safe-text and spam
 * checks.
 */
package app.callback;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.huabar.ui.MessageList;

public class CommentSubmitListener implements BaseInputableDialog.OnContentSettledListener {

    public final MessageList messageList;
    public final int targetId;
    public final int mode;
    public final String subject;
    public final int boardId;
    public final String prefix;
    public final String signature;
    public final int typeCode;

    public CommentSubmitListener(MessageList messageList, int targetId, int mode, String subject, int boardId,
                                 String prefix, String signature, int typeCode) {
        this.messageList = messageList;
        this.targetId = targetId;
        this.mode = mode;
        this.subject = subject;
        this.boardId = boardId;
        this.prefix = prefix;
        this.signature = signature;
        this.typeCode = typeCode;
    }

    @Override
    public void onContentSettled(String content) {
        // Whitespace-only input trims to empty and is rejected before any request.
        String str=content.trim();
        if(str==null||"".equals(str)){
            AppHelper.showToastRes(messageList, R.string.content_not_null);
            return;
        }
        if(targetId!=0){
            // Mode 20 uses the overload keyed by subject and boardId; any other mode uses the one
            // keyed by targetId. Both join prefix straight onto the text with no separator.
            if(mode==20){
                HttpManager.getInstance().submitComment(messageList.handler,
                        messageList.mjid, subject, boardId, 3, prefix+str, AppHelper
                                .getNicknameOrUsername(), signature, "");
            }else {
                HttpManager.getInstance().submitComment(messageList.handler,
                        messageList.mjid, targetId, 3, prefix+str, AppHelper
                                .getNicknameOrUsername(), signature, subject, 3);
            }
        }else {
            // Only new posts go through the character and spam checks; replies skip them. A
            // failing check shows a toast and sends nothing.
            if(!AppHelper.isSafeText(str)){
                AppHelper.showToastRes(messageList, R.string.special_character);
                return;
            }
            if(AppHelper.isSpamText(str)){
                UiUtils.showShortToastRes(R.string.please_check_words);
                return;
            }
            // Here prefix and the text are joined by a newline, unlike the reply calls above.
            HttpManager.getInstance().submitComment(messageList.handler, messageList.mjid,
                    subject, typeCode, AppHelper
                            .getNicknameOrUsername(), signature, prefix+"\n" + str, null, null);
        }
    }
}
