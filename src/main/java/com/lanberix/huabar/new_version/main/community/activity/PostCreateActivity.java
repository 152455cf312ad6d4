/*
 * Runs the screen for writing a new forum post. It restores a draft title and content from
 * preferences and can show a three-column grid of six fixed plates to pick from. On send it
 * validates the text, uploads image attachments through the base class, and then publishes once
 * through HttpManager, with the reply going to a PostCreateHandler. A plate picked in the grid
 * overrides the plate id passed in the intent. Leaving by back or the top-bar left button saves
 * the draft text and serializes the attachment list to a file before finishing, and clearData
 * wipes both.
 */
package com.lanberix.huabar.new_version.main.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import app.net.request.HttpManager;
import post.edit.PostCreateHandler;
import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;
import com.lanberix.huabar.new_version.listeners.SoftKeyBoard;
import com.lanberix.huabar.new_version.main.community.adapter.ForumPlateListAdapter;
import com.lanberix.huabar.new_version.main.community.interfaces.OnPostCreatedListener;
import com.lanberix.huabar.new_version.model.ForumPlate;
import com.lanberix.huabar.new_version.view.pops.interfaces.PostCreateActionCallback;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PostCreateActivity extends PostContentEditActivity implements OnAtContactChangedListener, OnAtInputListener, SoftKeyBoard.OnSoftKeyBoardChangeListener, PostCreateActionCallback, MultiItemTypeAdapter.OnItemClickListener {
	/**
	 * Snapshots of the editor text taken in commitPost; startToCreatePost sends these values, not
	 * the live editor text.
	 */
	public String mPostTitle;
	public String mPostContent;
	public String mCurrentUserJid;
	public static final String KEY_PLATE_ID = "plateid";
	public int mPlateId;
	/**
	 * Starts at 0 and becomes 1 on the first startToCreatePost; no code in this class resets it,
	 * so later calls return early without publishing again.
	 */
	public int mPublishControl = 0;
	public boolean mIsAgreement = false;
	public ForumPlateListAdapter mPlateAdapter;
	/**
	 * Static, so it outlives any single screen; onActivityDestroy sets it back to null.
	 */
	public static OnPostCreatedListener mListener;
	
	public static void setListener(OnPostCreatedListener listener) {
		mListener = listener;
	}

	@Override
	public void onBackPressed() {
		// super is not called: saveData stores the draft and then calls finish itself.
		saveData();
	}

	@Override
	public void initData() {
		super.initData();
		String title = SettingsPrefs.getStringPref("label_title", "");
		if (!AppHelper.isBlank(title))
			mEtTitle.setText(title);
		String content = SettingsPrefs.getStringPref("label_content", "");
		// Restored content that is only "@" is treated as empty and not put back into the editor.
		if (!AppHelper.isBlank(content) && !"@".equals(content)) {
			mEtContent.setText(content);
		}
		mCurrentUserJid = AppUtils.getAccountUsername();
		Intent intent = getIntent();
		// A missing extra gives 0, which startToCreatePost treats as "no plate" and then falls
		// back to this value.
		mPlateId = intent.getIntExtra(KEY_PLATE_ID, 0);
		mIsAgreement = intent.getBooleanExtra("isAgreement", false);
		// In agreement mode the content is overwritten with the template text, replacing any
		// restored draft content; the title only gets a hint, so a restored title stays.
		if (mIsAgreement) {
			mEtTitle.setHint(R.string.yuegao_style_title);
			mEtContent.setText(R.string.yuegao_style_content);
		}
	}

	@Override
	public void initView() {
		super.initView();
		Intent intent = getIntent();
		boolean comeFromPublishPost = intent.getBooleanExtra("key_come_from", false);
		// The plate grid exists only when this extra is true; otherwise mPlateAdapter stays null
		// and startToCreatePost uses mPlateId alone.
		if (comeFromPublishPost) {
			View v = ((ViewStub)findView(R.id.stub_forum_plate)).inflate();
			initPlateView(v);
		}
	}

	private void initPlateView(View view) {
		RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view_plate, view);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridSpaceDecoration(UiUtils.dpToPx(14), 0, false, 1));
		ArrayList<ForumPlate> plateList = new ArrayList<>();
		addPlate(plateList);
		mPlateAdapter = new ForumPlateListAdapter(this, R.layout.list_item_forum_plate, plateList);
		recyclerView.setAdapter(mPlateAdapter);
		mPlateAdapter.setOnItemClickListener(this);
	}

	/**
	 * The order added here is the grid order, so the positions passed to onItemClick index into
	 * this list.
	 */
	private void addPlate(ArrayList<ForumPlate> list){
		ForumPlate plate1 = new ForumPlate("次元空间", 20002);
		ForumPlate plate2 = new ForumPlate("艺术广场", 20003);
		ForumPlate plate3 = new ForumPlate("灌水天地", 20005);
		ForumPlate plate4 = new ForumPlate("萌新花园", 20009);
		ForumPlate plate5 = new ForumPlate("约稿专区", 20008);
		ForumPlate plate6 = new ForumPlate("建议反馈", 10002);
		list.add(plate1);
		list.add(plate2);
		list.add(plate3);
		list.add(plate4);
		list.add(plate5);
		list.add(plate6);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.iv_top_bar_left) {
			saveData();
		} else if (i == R.id.tv_top_bar_right) {
			AppHelper.reportEvent(this, "post_comment_btn_click_all", null, null);
			// This check reads the intent plate id, so picking that plate in the grid does not
			// fire the second event.
			if (mPlateId == 20008) {
				AppHelper.reportEvent(this, "post_comment_btn_click", null, null);
			}
			commitPost();
		}
	}

	private void commitPost() {
		// Checks run in order: network, blank title, blank content, spam words, special
		// characters; the first failure shows a toast and stops.
		if (!AppUtils.isNetworkConnected()) {
			UiUtils.showNetworkErrorToast();
			return;
		}

		mPostTitle = mEtTitle.getText().toString();
		mPostContent = mEtContent.getText().toString();

		if (AppHelper.isBlank(mPostTitle)) {
			UiUtils.showShortToastRes(R.string.title_is_not_null);
			return;
		} else if (AppHelper.isBlank(mPostContent)) {
			UiUtils.showShortToastRes(R.string.content_not_null);
			return;
		}
		if (AppHelper.isSpamText(mPostTitle) || AppHelper.isSpamText(mPostContent)) {
			UiUtils.showShortToastRes(R.string.please_check_words);
			return;
		}
		if (!AppHelper.isSafeInput(mPostTitle) || !AppHelper.isSafeInput(mPostContent)) {
			AppHelper.showSpecialCharToast(this);
			return;
		}

		commit();
	}

	/**
	 * 获取图片网络路径（如果有图片的话）,如果有图片，先上传图片，在发送帖子内容，包括图片。否则直接发送帖子内容
	 *
	 */
	private void commit() {
        AppHelper.hideKeyboard(this, mEtContent);
		// The loading dialog opens before branching, so every later path must either reach
		// publishing or call dismissDialog.
		showLoadingDialog(null, UiUtils.getString2(R.string.submit_picture), false);
		ArrayList<Note> imgList = new ArrayList<Note>();
		if (!AppHelper.isListEmpty(mAttachmentList)) {
			for (Note attachment : mAttachmentList) {
				// Only notes of type 12 are uploaded; for example, attachments of types 12, 123
				// and 12 upload two images and then continue in imageUploadSucceed.
				if (attachment.getNoteType() == 12) {
					imgList.add(attachment);
				}
			}
			if (imgList.size() > 0) {
				uploadImageToQn(imgList);
			} else {
				upMessage();
			}
		} else {
			upMessage();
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

	public final void upMessage() {
		// Only plate 10002 skips the points check, and the check reads the intent plate id, not
		// the grid selection.
		if (AppHelper.hasEnoughPoints()) {
			startToCreatePost();
		} else {
			if (mPlateId == 10002) {
				startToCreatePost();
			} else {
				dismissDialog();
				UiUtils.showShortToastRes(R.string.privilege_no_enough_points);
			}
		}
	}

	private void startToCreatePost() {
		// Guards against a second publish, for example from a repeated tap or upload callback
		// while the first request is pending.
		if (mPublishControl == 0) {
			mPublishControl++;
		} else {
			return;
		}

		ArrayList<Note> postNotes = new ArrayList<>();
		for (Note note : mAttachmentList) {
			// Notes of type 123 are kept out of the published list.
			if (note.getNoteType() != 123) {
				postNotes.add(note);
			}
		}
		int plateChose = 0;
		if (mPlateAdapter != null) {
			// The first selected plate wins; onItemClick keeps at most one selected.
			for (ForumPlate plate:mPlateAdapter.getDatas()) {
				if (plate.isSelected()) {
					plateChose = plate.getId();
					break;
				}
			}
		}
		// For example, with nothing selected and intent plate id 20003 the post goes to 20003; if
		// both are 0, plate 0 is sent.
		if (plateChose == 0) {
			plateChose = mPlateId;
		}
		AppLogger.logError("TYPE_ADD_HOLDER", "plateChose: "+ plateChose);
		HttpManager.getInstance().publishPost(handler, mCurrentUserJid, plateChose, mPostTitle, mPostContent, postNotes, mEtContent.getAtList());
	}

	/**
	 * Created along with the activity and holds a reference to it; it receives the result of
	 * publishPost.
	 */
	public Handler handler = new PostCreateHandler(this);

	/**
	 * Reads back the same file that saveData writes. The adapter is refreshed only when the loaded
	 * list has items.
	 */
	private void readAttachList() {
		ObjectInputStream in = null;
		FileInputStream fin = null;
		try {
			in = new ObjectInputStream(fin = new FileInputStream("/mnt/sdcard/huaba/common/obj.txt"));
			Object obj = in.readObject();
			if (obj != null) {
				mAttachmentList = (ArrayList<Note>) obj;
				if (mAttachmentList.size() > 0) {
					mAttachmentAdapter.notifyDataSetChanged();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			// Closing the object stream also closes the file stream under it; the file stream is
			// closed directly only when the object stream was never built.
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if(fin != null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void saveData() {
		// Draft text is stored only when the trimmed title or content is non-blank and the intent
		// plate is not 20008; otherwise the earlier stored draft is left as it was.
		if (!(AppHelper.isBlank(mEtTitle.getText().toString().trim()) && AppHelper.isBlank(mEtContent.getText().toString().trim())) && mPlateId != 20008) {
			SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
			editor.putString("label_title", mEtTitle.getText().toString().trim());
			editor.putString("label_content", mEtContent.getText().toString().trim());
			editor.commit();
		}

		// A non-empty list overwrites the file, and an empty list deletes it, so attachments from
		// an older draft cannot be read back.
		if (!mAttachmentList.isEmpty()) {
			try {
				File file = new File("/mnt/sdcard/huaba/common/obj.txt");
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fileOutputStream = new FileOutputStream("/mnt/sdcard/huaba/common/obj.txt");
				try {
					ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
					objectOutputStream.writeObject(mAttachmentList);
					objectOutputStream.flush();
					objectOutputStream.close();
				} finally {
					fileOutputStream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			File file = new File("/mnt/sdcard/huaba/common/obj.txt");
			if (file.exists()) {
				file.delete();
			}
		}
		// Runs even when writing the file failed, because the exceptions above are only printed.
		finish();
	}

	public final void clearData() {
		SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
		// Empty strings count as blank in initData, so the next screen starts with no draft.
		editor.putString("label_title", "");
		editor.putString("label_content", "");
		editor.commit();

		File file = new File("/mnt/sdcard/huaba/common/obj.txt");
		if (file.exists()) {
			file.delete();
		}
	}
	
	@Override
	public void onActivityDestroy() {
		dismissDialog();
		// Drops the static listener so it no longer points at callers of this screen.
		mListener = null;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
		// Tapping a selected plate clears it; tapping another selects it and clears the rest. For
		// example, with plate 1 selected, tapping plate 4 leaves only plate 4 selected, and
		// tapping plate 4 again leaves none.
		List<ForumPlate> plates = mPlateAdapter.getDatas();
		for (int i = 0; i < plates.size(); i++) {
			if (i == position) {
				plates.get(i).setSelected(!plates.get(i).isSelected());
			} else {
				plates.get(i).setSelected(false);
			}
		}
		mPlateAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
		// Returns false so the long click is not consumed.
		return false;
	}
}
