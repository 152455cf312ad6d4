/*
 * Passes a reply typed against a praise message to the fragment's replyNoteOrBook method, with the
 * content sent exactly as typed.
 */
package app.message.action;

import app.util.UserUtils;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.message.fragments.PraiseMessageFragment;

import java.util.List;

public class PraiseCommentListener implements OnSendCommentListener<HMessage> {

    private final PraiseMessageFragment fragment;

    public PraiseCommentListener(PraiseMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void sendComment(HMessage message, String content, List<UserAt> atUserList) {
        // An offset of 0 is used because nothing is put in front of the content.
        fragment.replyNoteOrBook(message, content, UserUtils.addLocationOffset(atUserList, 0));
    }
}
