/*
 * Sends a reply to a comment from the note message list, and chooses the endpoint by whether the
 * message carries a book id. Both branches build a ParamMap with the same core fields: the current
 * user's jid, the original sender as both vsjid and comed_jid, the reply id, actiontype 3, the
 * typed content and the user's nickname. Mentions are passed with a zero offset because the
 * content is sent with nothing put before it.
 */
package app.message.action;

import app.net.request.HttpManager;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;

import java.util.List;

public class NoteCommentListener implements OnSendCommentListener<HMessage> {

    private final NoteMessageFragment fragment;

    public NoteCommentListener(NoteMessageFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void sendComment(HMessage message, String content, List<UserAt> atUserList) {
        // A book id above zero goes to replyBookComment with bookid, id and title. Zero or a
        // negative id treats the message as a note reply.
        if (message.getBookId() > 0) {
            ParamMap paramMap = ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory())
                    .add("vsjid", message.getSenderJid())
                    .add("comed_jid", message.getSenderJid())
                    .add("bookid", String.valueOf(message.getBookId()))
                    .add("actiontype", "3")
                    .add("id", message.getVisId())
                    .add("replyid", message.getReplyId())
                    .add("actioninfo", content)
                    .add("nickname", AppHelper.getNicknameOrUsername())
                    .add("title", message.getHeadline())
                    .add("detail", "")
                    .add("loadType", "3");
            HttpManager.getInstance().replyBookComment(fragment, paramMap, UserUtils.addLocationOffset(atUserList, 0));
        } else {
            // The note branch sends noteid, visid, an empty headline, the note type as a string
            // and location "other" in place of the book fields.
            ParamMap paramMap = ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory())
                    .add("noteid", String.valueOf(message.getNoteId()))
                    .add("actiontype", "3")
                    .add("actioninfo", content)
                    .add("nickname", AppHelper.getNicknameOrUsername())
                    .add("headline", "")
                    .add("visid", message.getVisId())
                    .add("replyid", message.getReplyId())
                    .add("vsjid", message.getSenderJid())
                    .add("comed_jid", message.getSenderJid())
                    .add("notetype", String.valueOf(message.getNoteType()))
                    .add("location", "other")
                    .add("loadType", "3");
            HttpManager.getInstance().replyNoteComment(fragment, paramMap, UserUtils.addLocationOffset(atUserList, 0));
        }
    }
}
