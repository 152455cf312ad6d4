/*
 * A reply bar shown as a dialog at the bottom of the screen, with an @-aware text field, a
 * horizontal list of attached notes, and buttons for album, works, @, expand and send. Most
 * actions are forwarded to a PostOperatingCallback, which setOperatingCallback must supply before
 * the bar is used; removing attachments and dismissing are handled here. The send button has a
 * click listener only while the text is not blank. setAttachmentList must run before an attachment
 * is deleted or notifyDataSetChanged is called, because both use the adapter it creates.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.community.adapter.AttachmentChoseAdapter;
import com.lanberix.huabar.new_version.main.community.interfaces.PostOperatingCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemTransparentDecoration;

import java.util.List;

public class PostReplyEditDialog extends Dialog implements Runnable, OnAtInputListener, View.OnClickListener, TextWatcher {

    public AtEditText2 mEditText;
    public RecyclerView mAttachRecycler;
    public TextView mTvSend;
    public Context mContext;
    public PostOperatingCallback mCallback;
    /**
     * Created in setAttachmentList; delete clicks also come from it, since this dialog is its
     * delete listener.
     */
    public AttachmentChoseAdapter mAttachmentAdapter;

    public PostReplyEditDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = UiUtils.inflateLayout(mContext, R.layout.forum_bottom_reply_bar2);
        mEditText = (AtEditText2) view.findViewById(R.id.et_with_at);
        mEditText.set(this);
        // Text changes reach afterTextChanged, which enables or disables the send button.
        mEditText.addTextChangedListener(this);
        mAttachRecycler = (RecyclerView) view.findViewById(R.id.recycler_attachment);
        mAttachRecycler.addItemDecoration(new ItemTransparentDecoration(UiUtils.dpToPx(15)));
        mTvSend = (TextView) view.findViewById(R.id.tv_message_send);
        view.findViewById(R.id.iv_reply_expand).setOnClickListener(this);
        view.findViewById(R.id.iv_chose_opus).setOnClickListener(this);
        view.findViewById(R.id.iv_chose_album).setOnClickListener(this);
        view.findViewById(R.id.iv_add_at).setOnClickListener(this);
        view.findViewById(R.id.view_touchable).setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        // Pan mode shifts the window when the keyboard opens instead of resizing it. With bottom
        // gravity, zero decor padding and full width, the bar spans the bottom of the screen at a
        // fixed 245 dp height.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = UiUtils.dpToPx(245);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAtCharacterInput() {
        // Opens the contact picker with extra type 2; the @ button calls this same method.
        HIntent.create(mContext, ChoseContactActivity.class).
                putExtra("type", 2).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_send:
                String sendContent = mEditText.getText().toString();
                // Send is only clickable when the text is not blank, but the check is repeated
                // here before onSend is called.
                if (AppHelper.isBlank(sendContent)) {
                    UiUtils.showShortToastRes(R.string.reply_not_null);
                    return;
                }
                // onSend takes no arguments; the text stays in the edit text, reachable through
                // getAtEditText.
                mCallback.onSend();
                break;
            case R.id.iv_add_at:
                onAtCharacterInput();
                break;
            case R.id.iv_chose_album:
                mCallback.onChoseAlbum();
                break;
            case R.id.iv_chose_opus:
                mCallback.onChoseOpus();
                break;
            case R.id.iv_delete_attachment:
                // The tag holds the Note for the tapped attachment. Its index is looked up so that
                // the removal and notifyItemRemoved use the same position, e.g. removing the
                // second of three notes notifies position 1.
                if (v.getTag() == null) return;
                Note note = (Note) v.getTag();
                int position = mAttachmentAdapter.getDatas().indexOf(note);
                mAttachmentAdapter.getDatas().remove(position);
                mAttachmentAdapter.notifyItemRemoved(position);
                // Hides the recycler once the last attachment is gone.
                listCheckEmpty();
                break;
            case R.id.iv_reply_expand:
                mCallback.onExpand();
                break;
            case R.id.view_touchable:
                dismiss();
                break;
        }
    }

    public void reply(String replyText) {
        mEditText.setHint(replyText);
    }

    @Override
    public void show() {
        super.show();
        // run executes 100 ms after the dialog is shown, through the edit text's message queue.
        mEditText.postDelayed(this, 100);
    }

    @Override
    public void run() {
        // Focuses the field, simulates a click on it and moves the cursor to the end of any
        // existing text, e.g. position 5 for "hello".
        mEditText.requestFocus();
        UiUtils.simulateClick((View) mEditText);
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text that is not blank gets the enabled style and the click listener. Blank text removes
        // the listener and restores the grey style, so send cannot fire.
        if (!AppHelper.isBlank(editable.toString())) {
            mTvSend.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            mTvSend.setBackgroundDrawable(UiUtils.getDrawable2(R.drawable.shape_bg_rec_29cc88_r5));
            mTvSend.setOnClickListener(this);
        } else {
            mTvSend.setOnClickListener(null);
            mTvSend.setTextColor(UiUtils.getSkinColor(R.color.new_color_CCCCCC));
            mTvSend.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_rec_eee_bccc_r5));
        }
    }

    public void setAttachmentList(List<Note> attachmentList) {
        // A null list throws; an empty list is accepted.
        if (attachmentList == null) {
            throw new NullPointerException("List of datas can not be null");
        }
        // Each call builds a new horizontal layout manager and adapter over the given list,
        // replacing any earlier adapter.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAttachRecycler.setLayoutManager(manager);
        mAttachRecycler.setAdapter(mAttachmentAdapter = new AttachmentChoseAdapter(mContext, R.layout.item_attachment_chose, attachmentList));
        // Items are 50 dp wide; delete clicks on them come back to onClick as
        // iv_delete_attachment.
        mAttachmentAdapter.setItemWidth(UiUtils.dpToPx(50));
        mAttachmentAdapter.setOnDeleteClickListener(this);
    }

    public void setOperatingCallback(PostOperatingCallback callback) {
        if (callback == null) {
            throw new NullPointerException("ReplyDialogOperatingCallback can not be null");
        }
        this.mCallback = callback;
    }

    public void reset() {

    }

    private void listCheckEmpty() {
        if (AppHelper.isListEmpty(mAttachmentAdapter.getDatas())) {
            mAttachRecycler.setVisibility(View.GONE);
        } else {
            mAttachRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call this after changing the list passed to setAttachmentList; it refreshes all rows and
     * updates the recycler's visibility.
     */
    public void notifyDataSetChanged() {
        mAttachmentAdapter.notifyDataSetChanged();
        listCheckEmpty();
    }

    public AtEditText2 getAtEditText() {
        return mEditText;
    }
}
