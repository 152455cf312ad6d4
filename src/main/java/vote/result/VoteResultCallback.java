/*
 * Handles the server reply to a vote or gift action on a Note or DynamicBean. The target and views
 * are set through chained setters, each of which returns this. An int[] reply adds its vote
 * changes to the target's count. A HashMap reply adds actionnum when code is 1, and for the book
 * or note tag it passes the purchase figures to AppUtils.sendGiftByGrade with this callback. Both
 * reply kinds go to VoteManager to update the views.
 */
package vote.result;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util.VoteManager;
import app.util2.SoundPlayer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class VoteResultCallback implements ResultCallback {
    /**
     * onSuccess compares requestUrl with these two tags to choose between the book gift path and
     * the note gift path.
     */
    public final String bookAction = "action_book";
    public final String noteAction = "action_note";
    public Context context;
    public SoundPlayer actionRequester;
    public Object target;
    public View parentView;
    public TextView voteButton;
    public TextView countView;

    public VoteResultCallback(Context context, SoundPlayer actionRequester) {
        this.context = context;
        this.actionRequester = actionRequester;
    }

    /**
     * Counts change only when target is a Note or DynamicBean; any other type leaves them alone.
     */
    public VoteResultCallback setTarget(Object target) {
        this.target = target;
        return this;
    }

    public VoteResultCallback setParentView(View parentView) {
        this.parentView = parentView;
        return this;
    }

    public VoteResultCallback setCountView(TextView countView) {
        this.countView = countView;
        return this;
    }

    public VoteResultCallback setVoteButton(TextView voteButton) {
        this.voteButton = voteButton;
        return this;
    }

    @Override
    public void onFailure(Object object, String requestUrl) {
        // The button is made clickable again on failure as well, so it can be pressed again.
        if (voteButton != null) {
            voteButton.setClickable(true);
        }
        UiUtils.showShortToastRes(R.string.vote_failed);
    }

    @Override
    public void onSuccess(Object object, String requestUrl) {
        if (object != null) {
            if (object instanceof int[]) {
                int[] result = (int[]) object;
                // Index 0 is not read, and the array needs at least three slots. Slots 1 and 2 are
                // added together: for a result of {x, 3, -1}, a count of 10 becomes 12.
                int incrementalVote = result[1];
                int demotionVote = result[2];
                if (target instanceof Note) {
                    ((Note) target).setVotes(((Note) target).getVotes() + incrementalVote + demotionVote);
                } else if (target instanceof DynamicBean) {
                    ((DynamicBean) target).setPraise(((DynamicBean) target).getPraise() + incrementalVote + demotionVote);
                }
                VoteManager.getInstance().handleVoteResult(object, voteButton, parentView, countView);
            } else if (object instanceof HashMap) {
                HashMap<?, ?> resultMap = (HashMap<?, ?>) object;
                // These four are unboxed directly, so a missing key throws. actionnum is read as
                // an Integer and checked for null instead. buynum holds the "num" entry and
                // costnum holds the "buynum" entry.
                int code = (int) resultMap.get("code");
                int buynum = (int) resultMap.get("num");
                int category = (int) resultMap.get("type");
                int costnum = (int) resultMap.get("buynum");
                VoteManager.getInstance().handleVoteResult(object, voteButton, parentView, countView);
                Integer vote_count = (Integer) resultMap.get("actionnum");
                // The count changes only when code is 1 and actionnum is present: votes of 10 with
                // actionnum 5 give 15.
                if (code == 1 && vote_count != null) {
                    if (target instanceof Note) {
                        ((Note) target).setVotes(((Note) target).getVotes() + vote_count);
                    } else if (target instanceof DynamicBean) {
                        ((DynamicBean) target).setPraise(((DynamicBean) target).getPraise() + vote_count);
                    }
                }
                // The book tag passes false, the book id and type 0. The note tag passes true, the
                // note id and the note type, or both reqid fields for a DynamicBean. Any other
                // requestUrl sends nothing.
                if (bookAction.equals(requestUrl)) {
                    if (target instanceof Note) {
                        AppUtils.sendGiftByGrade(context, false, this, category, buynum, costnum, ((Note) target).getNoteAuthorId(), ((Note) target).getBookid(), ((Note) target).getNoteTitle(), 0, this.bookAction);
                    } else if (target instanceof DynamicBean) {
                        AppUtils.sendGiftByGrade(context, false, this, category, buynum, costnum, ((DynamicBean) target).getDynamicJid(), ((DynamicBean) target).getBookid(), ((DynamicBean) target).getDynamicHeadline(), 0, this.bookAction);
                    }
                } else if (noteAction.equals(requestUrl)) {
                    if (target instanceof Note) {
                        AppUtils.sendGiftByGrade(context, true, this, category, buynum, costnum, ((Note) target).getNoteAuthorId(), ((Note) target).getNoteId(), ((Note) target).getNoteTitle(), ((Note) target).getNoteType(), this.noteAction);
                    } else if (target instanceof DynamicBean) {
                        AppUtils.sendGiftByGrade(context, true, this, category, buynum, costnum, ((DynamicBean) target).getDynamicJid(), ((DynamicBean) target).getDynamicReqid(), ((DynamicBean) target).getDynamicHeadline(), ((DynamicBean) target).getDynamicReqid2(), this.noteAction);
                    }
                }
            }
        }

        // Runs after every successful reply, including a null or unrecognised one, and matches the
        // re-enable in onFailure.
        if (voteButton != null) {
            voteButton.setClickable(true);
        }
    }
}
