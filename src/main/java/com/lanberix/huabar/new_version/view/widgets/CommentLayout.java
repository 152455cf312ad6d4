/*
 * Shows up to two replies under a root comment as a vertical stack of text rows. When the root's
 * total reply count is above two, it adds one more row that shows that count. Callers set the
 * root, the listener and the flags through chained setters, then call show(). show() reads the
 * reply list from the root and either hides the layout or rebuilds every row. Each row's styled
 * text is cached on its reply and rebuilt when the cache is empty or the root reports a change.
 * Clicks on rows and on the layout go through onClick to the listener.
 */
package com.lanberix.huabar.new_version.view.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.UiUtils;
import app.comment.view.CommentAuthorSpan;
import app.comment.view.ReplyUserSpan;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.interfaces.ISubCommentEnable;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;

import java.util.List;

public class CommentLayout extends LinearLayout implements View.OnClickListener {
    public OnMoreCommentsListener mMoreListener;
    public List<ISubComment> mList;
    public ISubCommentEnable mRootComment;
    /**
     * When false, show() hides the layout whatever the root holds.
     */
    public boolean isSubCommentEnable = true;

    public CommentLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isAnno = false;

    /**
     * Needs mList and mRootComment set, which show() ensures. At most the first two replies get
     * rows: a list of five gives rows for items 0 and 1. The extra row depends on the root's total
     * count, not the list size, so a list of two with a total of seven still gets a third row.
     */
    private void addSubViews() {
        for (int i = 0; i < mList.size() && i < 2; i++) {
            addView(generateSubView(mList.get(i)));
        }
        if (mRootComment.getTotalCount() > 2) {
            addView(generateSubView(null));
        }
    }

    /**
     * A null comment builds the count row instead of a reply row.
     */
    private View generateSubView(ISubComment comment) {
        TextView subView = new TextView(getContext());
        subView.setLineSpacing(1, 1.2f);
        int dp3 = UiUtils.dpToPx(3);
        subView.setPadding(0, dp3, 0, dp3);
        subView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (comment != null) {
            subView.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
            // Reuses the span cached on the reply. It is rebuilt when none is cached yet or when
            // the root says its comments changed, so edits show on the next show().
            if (comment.getCommentSpan() == null || mRootComment.isCommentChanged()) {
                comment.setCommentSpan(getSpan(comment));
            }
            subView.setText(comment.getCommentSpan());
            subView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // The whole count text gets one colour span, so the row reads as a single link.
            String moreComment = UiUtils.getFormattedString(R.string.total_reply_count_, mRootComment.getTotalCount());
            SpannableString spannableString = new SpannableString(moreComment);
            spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subView.setText(spannableString);
            subView.setWidth(-1);
        }
        SpanUtil.enableLinkMovement(subView);
        // The tag is read back in onClick to tell which reply was clicked; the count row's tag is
        // null.
        subView.setTag(comment);
        subView.setOnClickListener(this);
        return subView;
    }

    /**
     * Builds the row text as author, then an optional reply part, then a full-width colon and the
     * body. Each nickname is coloured and carries a click span that holds this layout and the
     * reply. For author "A" replying to "B", the text is "A", the reply string, "B", "：", then the
     * body. The author nick must be non-null because its length bounds both spans.
     */
    private SpannableStringBuilder getSpan(ISubComment comment) {
        String commentAuthorNick = comment.getCommentAuthorNick();
        String replyNickName = comment.getReplyUserNick();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString authorTitle = new SpannableString(commentAuthorNick);
        authorTitle.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), 0, commentAuthorNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        authorTitle.setSpan(new CommentAuthorSpan(this, comment), 0, commentAuthorNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(authorTitle);
        // The reply part is added only when the reply target's nickname is not blank, so plain
        // replies read "author：body".
        if (!AppHelper.isBlank(replyNickName)) {
            ssb.append(UiUtils.getString2(R.string.reply));
            SpannableString replyTitle = new SpannableString(replyNickName);
            replyTitle.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyTitle.setSpan(new ReplyUserSpan(this, comment), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(replyTitle);
        }
        ssb.append("：").append(SpanUtil.buildAtSpan(comment, SpanUtil.getSpanClickListener(getContext())));
        return ssb;
    }

    /**
     * Vertical orientation stacks the rows one below another; the padding is 7dp on the sides and
     * 3dp above and below.
     */
    private void init(Context context) {

        int dp7 = UiUtils.dpToPx(7);
        int dp3 = UiUtils.dpToPx(3);
        setPadding(dp7, dp3, dp7, dp3);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Forwards the clicked view, the root and the view's tag to the listener, if one is set.
     */
    @Override
    public void onClick(View v) {
        if (mMoreListener != null) {
            mMoreListener.onSubCommentClicked(v, mRootComment, (ISubCommentEnable) v.getTag());
        }
        if (v instanceof CommentLayout) {

        } else if (v instanceof TextView) {

        }
    }

    /**
     * 监听子View点击事件
     */
    public interface OnMoreCommentsListener {
        void onSubCommentClicked(View v, ISubCommentEnable parent, ISubCommentEnable child);
    }

    public CommentLayout setAnno(boolean isAnno) {
        this.isAnno = isAnno;
        return this;
    }

    public CommentLayout setMoreCommentListener(OnMoreCommentsListener listener) {
        this.mMoreListener = listener;
        return this;
    }

    /**
     * Setters return this so a caller can chain them before show().
     */
    public CommentLayout setRootComment(ISubCommentEnable comment) {
        mRootComment = comment;
        return this;
    }

    public CommentLayout setSubCommentEnable(boolean subCommentEnable) {
        isSubCommentEnable = subCommentEnable;
        return this;
    }

    /**
     * Checks run in order: a missing root or disabled sub-comments hide the layout first, then an
     * empty reply list hides it too. Only then is the layout shown.
     */
    public void show() {
        if (mRootComment == null || !isSubCommentEnable) {
            setVisibility(View.GONE);
            return;
        }
        mList = mRootComment.getCommentList();
        if (AppHelper.isListEmpty(mList)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Clears the old rows first, so calling show() again on the same layout does not add
        // duplicate rows.
        removeAllViews();
        addSubViews();
        setOnClickListener(this);
    }
}
