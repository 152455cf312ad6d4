/*
 * Shows a reply-to-comment dialog built on BaseDialog, with an @-aware edit box and a confirm
 * button. getDialogContentView inflates the layout, wires the edit box and button, and registers
 * the dialog as its own dismiss listener. Typing @ opens a contact chooser, and the chosen users
 * come back as a UserListResult event. The dialog receives that event only while it is registered
 * on the EventBus, from show(String) until dismissal. Confirm validates the text, then passes
 * mTarget, the text and the mention list to the OnSendCommentListener. setMaxLength trims existing
 * text and drops a mention that the cut would split.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.model.UserBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyDialog<T> extends BaseDialog implements OnAtInputListener, DialogInterface.OnDismissListener{

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.reply_comment);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_comment_reply);
        initView(view);
        setOnDismissListener(this);
        return view;
    }

    private void initView(View view) {
        mEditText = view.findViewById(R.id.et_reply);
        // Hands this dialog to the edit box as its OnAtInputListener, which is how
        // onAtCharacterInput is reached.
        mEditText.set(this);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
    }

    public AtEditText2 mEditText;
    public OnSendCommentListener onSendComment;
    public T mTarget;

    public int mMaxLength;


    public CommentReplyDialog(Context context) {
        super(context);
    }

    @Override
    public void onAtCharacterInput() {
        // Opens the contact chooser with type 2 and subType 2; the selection returns through
        // onContactSelected, not through an activity result.
        HIntent.create(mContext, ChoseContactActivity.class).putExtra("type", 2).putExtra("subType", 2)
                .start();
    }

    @Override
    public void onClick(View v) {
        // BaseDialog's click handling runs for every click before the confirm check.
        super.onClick(v);
        if (v.getId() == R.id.tv_dialog_confirm) {
            String content = mEditText.getText().toString();
            // Checks run in order: blank, then spam or a long digit run, then disallowed
            // characters; each failure shows a toast and keeps the dialog and its text intact.
            if (AppHelper.isBlank(content)) {
                UiUtils.showShortToastRes(R.string.reply_not_null);
                return;
            } else if (AppHelper.isSpamText(content) || AppHelper.hasLongDigitRun(content)) {
                UiUtils.showShortToastRes(R.string.please_check_words);
                return;
            } else if (!AppHelper.isSafeText(content)) {
                UiUtils.showShortToastRes(R.string.special_character);
                return;
            }
            // Dismissing first also unregisters from the EventBus through onDismiss, before the
            // listener is told to send.
            dismiss();
            if (onSendComment != null) {
                onSendComment.sendComment(mTarget, content, mEditText.getAtList());
            }
        }
    }

    /**
     * Delivered on the main thread because it edits the view; it only arrives between show(String)
     * and dismissal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactSelected(UserListResult selUser) {
        if (selUser != null) {
            if (selUser.success && !AppHelper.isListEmpty(selUser.users)) {
                List<UserBean> users = selUser.users;
                for (UserBean user : users) {
                    // Skips any user whose @-text would push past mMaxLength; 0 means no limit,
                    // and later users are still tried. Example: max 20, text length 15, @-text
                    // length 7 gives 22 > 20, so that user is skipped.
                    if (mMaxLength > 0 && mEditText.getText().length() + UserAt.getAtContent(user.getNickName()).length() > mMaxLength) {
                        continue;
                    }
                    mEditText.addAt(user.getUserJid(), user.getNickName());
                }
            }
        }
    }

    public void setOnSendComment(OnSendCommentListener listener) {
        onSendComment = listener;
    }

    /**
     * 设置回复的对象
     *
     * @param target 回复的对象
     */
    public void setTarget(T target) {
        mTarget = target;
    }

    /**
     * 显示回复框
     *
     * @param replyHint 回复输入框的hint
     */
    public void show(String replyHint) {
        super.show();
        // Registration happens only here, so a dialog shown through another show method never
        // receives contact events.
        EventBusHelper.register(this);
        mEditText.setHint(replyHint);
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBusHelper.unregister(this);
    }

    public void setMaxLength(int maxLength) {
        int len = mEditText.getText().length();
        if (len > maxLength) {
            if (!AppHelper.isListEmpty(mEditText.getAtList())) {
                int index = -1;
                for (int i = 0; i < mEditText.getAtList().size(); i++) {
                    int location = mEditText.getAtList().get(i).getLocation();
                    int end = mEditText.getAtList().get(i).getEnd();
                    //被截断的@内容从列表中移除
                    if (location < maxLength - 1 && maxLength - 1 < end) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    mEditText.getAtList().remove(index);
                }
            }
            // Deletes everything from maxLength to the end, after the split mention has left the
            // list.
            mEditText.getText().delete(maxLength, len);
        }
        // setFilters replaces any filters already on the edit box, so this length filter becomes
        // the only one.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mMaxLength = maxLength;
    }

    @Override
    public int getContainerHeight() {
        // Fixed container height of 260dp.
        return UiUtils.dpToPx(260);
    }
}
