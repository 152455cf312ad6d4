/*
 * Checks a comment typed against a forum post message and, if it passes, sends it through
 * ApiClient with the quoted text placed above it. Each failed check shows a toast and returns
 * without sending anything.
 */
package app.message.action;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.message.fragments.PostMessageFragment;

import java.util.List;

public class PostCommentListener implements OnSendCommentListener<HMessage1> {

    private final PostMessageFragment fragment;
    private final String quotedText;

    public PostCommentListener(PostMessageFragment fragment, String quotedText) {
        this.fragment = fragment;
        this.quotedText = quotedText;
    }

    @Override
    public void sendComment(HMessage1 message, String content, List<UserAt> atUserList) {
        // The checks run in order: blank content, then unsafe characters, then spam words or a
        // long run of digits. The first check that fails decides which toast is shown.
        if (AppHelper.isBlank(content)) {
            UiUtils.showShortToastRes(R.string.content_not_null);
            return;
        }
        if (!AppHelper.isSafeText(content)) {
            UiUtils.showShortToastRes(R.string.special_character);
            return;
        }
        if (AppHelper.isSpamText(content) || AppHelper.hasLongDigitRun(content)) {
            UiUtils.showShortToastRes(R.string.please_check_words);
            return;
        }
        // ctext is quotedText, a newline, then the content, so content starts at
        // quotedText.length() + 1. That is the offset passed for mentions; for a 10-character
        // quote it is 11.
        ApiClient.getInstance().sendPostComment(fragment, ParamMap.create()
                        .add("jid", AppHelper.getUserDirectory())
                        .add("tojid", message.getVsjid())
                        .add("postid", String.valueOf(message.getPostId()))
                        .add("nickname", AppHelper.getNicknameOrUsername())
                        .add("headline", message.getHeadline())
                        .add("ctext", quotedText + "\n" + content), null,
                UserUtils.addLocationOffset(atUserList, quotedText.length() + 1));
    }
}
