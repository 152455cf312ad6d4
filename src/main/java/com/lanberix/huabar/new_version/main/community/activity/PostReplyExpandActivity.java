/*
 * Runs the full-screen editor for replying to an existing post, with the title field hidden. Its
 * post title, recipient, post id, attachments, draft text with @ entries and hint all come from
 * intent extras. On send it validates the text, uploads the first attachment if it is of type 12,
 * then calls ApiClient.replyPost with this activity as the result callback. The hint is put in
 * front of the reply text unless it equals the reply_admin string, and @ positions are shifted to
 * match. Success posts a FlagText event and finishes; failure shows a toast and keeps the editor
 * open.
 */
package com.lanberix.huabar.new_version.main.community.activity;

import android.content.Intent;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.FlagText;
import app.net.request.ApiClient;
import lib.common.app.ui.util.AtListHelper;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostReplyExpandActivity extends PostContentEditActivity implements ResultCallback {
	public String mPostTitle;
	public String mToJid;
	public int mPostId;

	public static final String KEY_POST_TITLE = "postTitle";
	public static final String KEY_TO_JID = "toJid";
	public static final String KEY_POST_ID = "postId";
	public static final String KEY_ATTACHMENT_LIST = "attachmentList";
	public static final String KEY_LABEL_CONTENT = "labelContent";
	public static final String KEY_AT_LIST = "atList";
	public static final String KEY_HINT = "hint";

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		mPostTitle = intent.getStringExtra(KEY_POST_TITLE);
		mToJid = intent.getStringExtra(KEY_TO_JID);
		// A missing post id gives 0, which is sent as is.
		mPostId = intent.getIntExtra(KEY_POST_ID, 0);
		ArrayList<Note> attachmentList = (ArrayList<Note>) intent.getSerializableExtra(KEY_ATTACHMENT_LIST);
		if (!AppHelper.isListEmpty(attachmentList)) {
			// Inserted at index 0, so passed-in attachments come before any existing ones;
			// sendReply only looks at index 0.
			mAttachmentList.addAll(0, attachmentList);
			mAttachmentAdapter.notifyDataSetChanged();
		}

		String content = intent.getStringExtra(KEY_LABEL_CONTENT);
		List atList = (List) intent.getSerializableExtra(KEY_AT_LIST);
		if (!AppHelper.isBlank(content)) {
			// The @ list is restored only together with non-blank content, and before setAtText.
			if (!AppHelper.isListEmpty(atList)) mEtContent.addAtList(atList);
			mEtContent.setAtText(content);
			mEtContent.setSelection(content.length());
		}

		String hint = intent.getStringExtra(KEY_HINT);
		// upMessage later compares this hint with reply_admin and may put it in front of the sent
		// text.
		mEtContent.setHint(hint);

		hideOrShowAttachmentView();
	}

	@Override
	public void initView() {
		super.initView();
		mEtTitle.setVisibility(View.GONE);
		mTvTitle.setText(R.string.reply);
		findView(R.id.view_divide_line).setVisibility(View.GONE);
		mEtContent.setMinHeight(UiUtils.dpToPx(140));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.iv_top_bar_left) {
			finish();
		} else if (i == R.id.tv_top_bar_right) {
			sendReply();
		}
	}

	private void sendReply() {
		// When the account reminder is shown, the reply is not sent.
		if (AppUtils.openAccountRemind(this)) {
			return;
		}

		String context = mEtContent.getText().toString();

		if (AppHelper.isBlank(context)) {
			UiUtils.showShortToastRes(R.string.reply_not_null);
			return;
		} else if (!AppHelper.isSafeInput(context)) {
			UiUtils.showShortToastRes(R.string.special_character);
			return;
		} else if (AppHelper.isSpamText(context)) {
			UiUtils.showShortToastRes(R.string.please_check_words);
			return;
		}
		showLoadingDialog(null, UiUtils.getString2(R.string.replying), false);

		try {
			// Only the first attachment is checked; for example, types 123 then 12 skip the upload
			// and go straight to upMessage.
			if (mAttachmentList.size() > 0 && mAttachmentList.get(0).getNoteType() == 12) {
				ArrayList<Note> imgList = new ArrayList<>();
				imgList.add(mAttachmentList.get(0));
				uploadImageToQn(imgList);
			} else {
				upMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}

	@Override
	public void imageUploadSucceed() {
		upMessage();
	}

	@Override
	public void imageUploadFailed() {
		dismissDialog();
	}

	@Override
	public int getPageType() {
		return 2;
	}

	private void upMessage() {
		String reply = mEtContent.getText().toString();
		String hint = mEtContent.getHint().toString();
		int offsetLocation = 0;
		// Example: hint "@ab" and reply "hi" send "@ab\nhi" with offset 4, so each @ position
		// moves right by 4 to match the prefixed text.
		if (!UiUtils.getString2(R.string.reply_admin).equals(hint)) {
			reply = hint + "\n" + reply;
			offsetLocation = offsetLocation + hint.length() + 1;
		}

		ParamMap param = ParamMap.create();
		param.add("jid", AppHelper.getUserDirectory());
		param.add("tojid", mToJid);
		param.add("postid", String.valueOf(mPostId));
		param.add("nickname", AppHelper.getNicknameOrUsername());
		param.add("headline", mPostTitle);
		param.add("ctext", reply);

		ArrayList<Note> postNotes = new ArrayList<>();
		for (Note note: mAttachmentList) {
			if (note.getNoteType() != 123) {
				postNotes.add(note);
			}
		}

		ApiClient.getInstance().replyPost(this, param, postNotes, AtListHelper.addLocationOffset(mEtContent.getAtList(), offsetLocation));
	}

	@Override
	public void onSuccess(Object obj, String flag) {
		// Skips the UI work when the callback arrives after the screen is destroyed.
		if(isDestroyed) return;
		dismissDialog();
		HashMap<String, String> resultMap = (HashMap<String, String>) obj;
		// A status of 1 means success and the server message travels in the event; any other
		// status shows that message, or a default retry toast when it is blank.
		int nResult = AppUtils.parseIntOrDefault(resultMap.get("status"));
		String errorMsg = resultMap.get("msg");

		if(nResult == 1) {
			FlagText flagText = new FlagText();
			flagText.flag = true;
			flagText.text = errorMsg;
			EventBusHelper.post(flagText);
			finish();
		} else {
			if (AppHelper.isBlank(errorMsg)) {
				UiUtils.showShortToastRes(R.string.data_wrong_retry);
			} else {
				UiUtils.showToast(errorMsg);
			}
		}
	}

	@Override
	public void onFailure(Object obj, String flag) {
		if(isDestroyed) return;
		dismissDialog();
		UiUtils.showNetworkErrorToast();
	}
}
