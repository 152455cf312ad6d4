/*
 * Forwards a comment typed against an at-mention message to the fragment's reply method. Before
 * that it may put a prefix line in front of the text and adjusts the mention list with an offset.
 */
package app.message.action;

import app.util.UserUtils;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.message.fragments.AtMessageFragment;

import java.util.List;

public class AtCommentListener implements OnSendCommentListener<HMessage> {

    private final AtMessageFragment fragment;
    private final int atCount;
    private final String prefix;

    public AtCommentListener(AtMessageFragment fragment, int atCount, String prefix) {
        this.fragment = fragment;
        this.atCount = atCount;
        this.prefix = prefix;
    }

    @Override
    public void sendComment(HMessage message, String content, List<UserAt> atUserList) {
        // When atCount is positive, the prefix and a newline go in front of the content. With zero
        // or a negative count the content is sent unchanged.
        String text = atCount > 0 ? prefix.concat("\n").concat(content) : content;
        // The mention list is offset by atCount, the same value that decides whether the prefix is
        // added.
        List<UserAt> addedAtList = UserUtils.addLocationOffset(atUserList, atCount);
        fragment.reply(message, text, addedAtList);
    }
}
