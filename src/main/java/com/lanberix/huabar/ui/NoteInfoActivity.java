/*
 * Shows the detail page for one drawing note. A header holds the thumbnail, author, tags, reward
 * givers and counts, and sits above a pull-up list. That list shows comments, or for note types 5
 * and 6 a grid of related notes. onCreate reads mNoteId and mNoteType from the intent and builds
 * the views; onStart asks for the note info. Replies come back to the single handler, whose what
 * codes drive bundleData, comment paging, flower votes, follow, blacklist and purchase checks.
 * Click listeners and handler replies share mNote, mNoteType, isRefresh and the syncing flags on
 * the main thread.
 */
package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.DashangInfoAdapter;
import com.lanberix.huabar.adapter.NoteCommentAdapter;
import com.lanberix.huabar.adapter.NoteGrideCommentAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.mode.WaterBitmapDownload;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.ListItemBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.service.myservice.IBitmapHelperService;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.utils.SaveImageThread;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.DashangPopupWindow;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.MyLongClickListener;
import com.lanberix.huabar.view.RoundImageView;
import com.lanberix.huabar.view.SelectWriteVersionPopupWindow;
import com.lanberix.huabar.view.pullulistview.PullUpListView;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.umeng.analytics.MobclickAgent;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Besides the shared clickListener, the activity itself is a click listener, but only for the
 * pay-prompt buttons and the HD download button.
 */
public class NoteInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These keys hold the same text as the extras that enterPayActivity writes by literal string.
	 */
	public static final String KEY_COIN = "coin";
	public static final String KEY_NOTE = "note";
	public static final String KEY_NOTE_ID = "noteId";
	public static final String KEY_PLAY = "play";
	private static final String TAG = "NoteInfoActivity";
	/**
	 * Passed to syncBought for both the play and the download purchase check; the reply is told
	 * apart through isPlay, not through this value.
	 */
	private static final int TYPE_SYNC = 4;
    /**
     * Posted by the share buttons so that shareNote1 runs from the handler after the progress
     * dialog is shown.
     */
    private static final int SHARE_KEY = 0;
	private PullUpListView mScrollerListView = null;
	private LinearLayout opusDeatailThumbnaiContainer = null;
	private RoundImageView mThumbnailImage = null;
	private ImageViewCatch mAvatarImage = null;
	private TextView mOpusdescription = null;
	
	private NoteCommentAdapter mCommentAdapter = null;
	private NoteGrideCommentAdapter mGrideCommentAdapter = null;
	private Note mNote = new Note();

	/**
	 * mNoteType starts at 3 and keeps it unless a string noteType extra parses or bundleData
	 * overwrites it from the server note. Only 5 and 6 switch the page into grid mode.
	 */
	private int mNoteId, mNoteType = 3;
	private String mCurrentUserJID, mJID;
	
	/**
	 * Local copy of the vote count. Vote replies add to it, so the label rises without reloading
	 * the note.
	 */
	private int mSupportNum = 0;

	private Comment mClickedComment = null;

	private SharedPreferences mSettings;
	
	/**
	 * Found by fragment id in init and used only to set the page title.
	 */
	private ChatFragment mNavTabTitle = null;
	private TextView mNavTabSubTitle = null;
	private TextView mTimeAndPhoneDes = null;
	private View dashang_relative = null;
	private LinearLayout mToolMoreContainer = null;

	private TextView mSupportFlower = null;

	/**
	 * The bitmap shown in the thumbnail, kept so the share builders can draw from it. When a
	 * different bitmap replaces it, the old one is recycled.
	 */
	private Bitmap mThumbnailBitmap;
	private TextView anim_text = null;
	private int mTotalCommentCount = 0;
	private TextView mTabCommentTextView = null;
	private int mTotalJielongCount = 0;
	private TextView mTabJielongTextView = null;
	/**
	 * Handler what codes that move the triangle indicator under the matching tab. They are sent
	 * with a delay from showGraffiti and showComment.
	 */
	private static final int JIELONG_KEY = 2000;
	private static final int COMMENT_KEY = 2001;
	private LinearLayout note_tab_layout;
	private TextView note_comment_toast;
	/**
	 * When false, bundleData leaves the related-notes grid as it is. It is cleared when the user
	 * opens a related note, and set again in onStart and after a removal, so the list is not
	 * rebuilt for each related note.
	 */
	private boolean isRefresh = true;
	private ImageButton mYingJie = null;
	/**
	 * True when either privilege checked in onCreate is open. It unlocks the admin long-press, the
	 * full comment menu and deletion of related notes.
	 */
	private boolean isPri = false;
	private TextView note_attention;
	private LinearLayout headerView;
	private ImageButton note_shang, note_more;
	private ImageView jielong_sanjiao,devide_line,devide_line1;
	private ProgressBar opus_thumbnail_loading;
	private TextView opus_thumbnail_loading_toast;
	
	private PopupWindow morePop;
	
	private int playCoin, downloadCoin;
	/**
	 * isPlay records whether the last paid action was play or download, because the purchase-check
	 * reply does not say which. Each syncing flag blocks duplicate syncBought requests until a
	 * reply or case 200 clears it.
	 */
	private boolean isPlay, isSelf, isDownloadSyncing, isPlaySyncing;
	private View ibDownload;
	private String selfJid;
	private GridView dashang_gridview;
	private String ofJid;
	private RelativeLayout opus_thumbnail_image_relative;
	private TextView dashang_num;
	private Dialog tipPayDialog;
	private CommonDialog replyCommentDialog;
	private RelativeLayout opus_detail_header_contianer;
	private SoundsMgr soundsMgr;
	private CommonDialog mIsExitDialog;
	/**
	 * Tracks whether the activity sits between onResume and onPause, so a late purchase reply does
	 * not open the pay prompt on a hidden screen.
	 */
	private boolean isShowing = false;
	private CommonDialog mDeleteDialog;
	/**
	 * Kept in a field so the version-choice handlers in clickListener can dismiss it after
	 * starting the writer.
	 */
	SelectWriteVersionPopupWindow swpw;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundsMgr != null) {
			soundsMgr.close();
		}
		// Clearing only when the grid has items avoids work on an empty adapter.
		if (mGrideCommentAdapter != null && mGrideCommentAdapter.getCount() != 0)
			mGrideCommentAdapter.clearData();
		ExitApplication.getInstance().removeActivity(this);
		unbindService(BitmapUtils.CONNECTION);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isShowing = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isShowing = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_info);
		soundsMgr = new SoundsMgr(this, 1);
		
		mCurrentUserJID = PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", ""));
		if(DBAdapter.getInstance(this).isPrivilegeOpened("10001") || DBAdapter.getInstance(this).isPrivilegeOpened("10101")){
			isPri = true;
		}
		// init needs isPri to be decided already, because bundleData and the dialogs read it.
		init();
	}

	/**
	 * Builds all views, then sets the adapter for the note type from the intent and requests the
	 * first page of comments with cursor 0. The note details themselves are requested in onStart.
	 */
	private void init() {
		PGUtil.updateTopBar(NoteInfoActivity.this, "", -1, -1,
                R.drawable.icon_share, clickListener);
		mNavTabTitle = (ChatFragment) getSupportFragmentManager()
				.findFragmentById(R.id.chat_fragment);
		ExitApplication.getInstance().addActivity(this);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		selfJid = mSettings.getString("account_username", "");
		// With no stored username, this starts an automatic register or login whose result comes
		// back on the same handler.
		if (PGUtil.isStringNull(selfJid)) {
			ReqUtil.autoRegisterOrLogin(this, handler);
		}
		Intent intent = getIntent();
		mNoteId = intent.getIntExtra(KEY_NOTE_ID, 0);
		// The note id may arrive as an int or as a string extra. The string form is parsed only
		// when the int read gives 0, and a bad string leaves the id at 0.
		if (mNoteId == 0) {
			String noteId = intent.getStringExtra(KEY_NOTE_ID);
			if (!PGUtil.isStringNull(noteId)) {
				try {
					mNoteId = Integer.parseInt(noteId);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		mJID = intent.getStringExtra("jid");
		// The string noteType is parsed only when the int extra reads 0. A missing or unparsable
		// string keeps the default of 3.
		if (intent.getIntExtra("noteType", 0) == 0) {
			try {
				String sNoteType = intent.getStringExtra("noteType");
				if (!PGUtil.isStringNull(sNoteType)) {
					mNoteType = Integer.parseInt(sNoteType);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		mScrollerListView = (PullUpListView) findViewById(R.id.list_page_container);
		// Must run before setShangJieView and setSupportView, because it assigns mYingJie, which
		// setSupportView changes. It also adds the list header, which has to exist before any
		// setAdapter call.
		initHeaderView();
		note_shang = (ImageButton) findViewById(R.id.note_shang);
		note_shang.setOnClickListener(clickListener);
		setShangJieView(mNoteType);
		mToolMoreContainer = (LinearLayout) findViewById(R.id.more_tool_btn_container);
		anim_text = (TextView) findViewById(R.id.anim_text);

		// Both adapters are built up front and handed the list, so later code can swap between
		// them without recreating them. The grid adapter gets its own tap and long-press callbacks
		// instead of the list's item listener.
		mCommentAdapter = new NoteCommentAdapter(NoteInfoActivity.this);
		mGrideCommentAdapter = new NoteGrideCommentAdapter(
				NoteInfoActivity.this);
		mGrideCommentAdapter
				.setOnListGrideItemClickListener(onListGrideItemClickListener);
		mGrideCommentAdapter.setOnListLongClickLisgener(onItemLongClick);
		mCommentAdapter.setmPullUpListView(mScrollerListView);
		mGrideCommentAdapter.setmPullUpListView(mScrollerListView);
		// For types 5 and 6 the related-note grid comes first. For any other type the comment list
		// does. bundleData may switch this again once the server reports the real type.
		if (mNoteType == 5 || mNoteType == 6) {
			mScrollerListView.setAdapter(mGrideCommentAdapter);
			mGrideCommentAdapter.checkListViewShowEmptyHint();
		} else {
			mScrollerListView.setAdapter(mCommentAdapter);
			mCommentAdapter.checkListViewShowEmptyHint();
		}
		setSupportView(mNoteType);
		mScrollerListView.setXListViewListener(listViewListener);
		mScrollerListView.setPullLoadEnable(true);
		mScrollerListView.setOnItemClickListener(onItemClickListener);

		// An empty text here blanks the list's own empty hint. The adapters'
		// checkListViewShowEmptyHint calls decide what to show.
		mScrollerListView.setListViewShowEmptyHint("");

		HttpManager.getInstance().getComList(handler, mNoteId, 0);
	}

	/**
	 * Grid-mode notes use the second flower view and hide the market button. Other notes use the
	 * first flower view and show the button. mSupportFlower is reassigned either way, so later
	 * text updates reach whichever view is visible.
	 */
	private void setSupportView(int mNoteType2) {
		if (mNoteType2 == 5 || mNoteType2 == 6) {
			mSupportFlower = (TextView) findViewById(R.id.note_support_flower1);
			findViewById(R.id.note_support_flower).setVisibility(View.INVISIBLE);
			mYingJie.setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.note_support_flower1).setVisibility(
					View.INVISIBLE);
			mSupportFlower = (TextView) findViewById(R.id.note_support_flower);
			mYingJie.setVisibility(View.VISIBLE);
		}
		mSupportFlower.setVisibility(View.VISIBLE);
		mSupportFlower.setText("" + mSupportNum);
		PGUtil.setTextViewDrawable(NoteInfoActivity.this, mSupportFlower,
				R.drawable.flower_share, 15, 0);
		mSupportFlower.setOnClickListener(clickListener);
	}

	/**
	 * The comment-count label stands in for the tab strip. It is shown whenever the tabs are GONE
	 * or INVISIBLE and hidden when they are visible.
	 */
	private void showTab(int visibility) {
		if(visibility == View.GONE || visibility == View.INVISIBLE){
			note_comment_toast.setVisibility(View.VISIBLE);
		}
		else{
			note_comment_toast.setVisibility(View.GONE);
		}
		note_tab_layout.setVisibility(visibility);
	}
	
	private void initHeaderView() {
		// Inflated without a parent and added as a list header, so the list wraps its adapter in a
		// HeaderViewListAdapter. The casts in showGraffiti, showComment and case 29 rely on that
		// wrapper.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.note_info_item, null);
		mScrollerListView.addHeaderView(headerView);

		opus_detail_header_contianer = (RelativeLayout) headerView.findViewById(R.id.opus_detail_header_contianer);
		
		opusDeatailThumbnaiContainer = (LinearLayout) headerView.findViewById(R.id.opus_bg_container_layout);

		opus_thumbnail_image_relative = (RelativeLayout) headerView.findViewById(R.id.opus_thumbnail_image_relative);
		mThumbnailImage = (RoundImageView) headerView.findViewById(R.id.opus_thumbnail_image);
		mThumbnailImage.setBorderRadius(5);
		
		opus_thumbnail_loading = (ProgressBar) headerView.findViewById(R.id.opus_thumbnail_loading);
		opus_thumbnail_loading_toast = (TextView) headerView.findViewById(R.id.opus_thumbnail_loading_toast);
		
		mAvatarImage = (ImageViewCatch) headerView.findViewById(R.id.opus_user_avatar_image);

		mNavTabSubTitle = (TextView) headerView.findViewById(R.id.note_display_tab_sub_title);
		mTimeAndPhoneDes = (TextView) headerView.findViewById(R.id.note_display_device_info);
		mOpusdescription = (TextView) headerView.findViewById(R.id.opus_thumbnail_description);
		
		mFlowLayout = (HuabarFlowLayout) headerView.findViewById(R.id.note_mark_layout);
		note_attention = (TextView) headerView.findViewById(R.id.note_attention);
		note_attention.setOnClickListener(clickListener);
		PGUtil.setTextViewDrawable(this, note_attention, R.drawable.forum_reply_add_icon1, 20, 0);
		ibDownload = headerView.findViewById(R.id.note_download_hd);
		// The download button goes to the activity's own onClick, while the other header controls
		// go to clickListener.
		ibDownload.setOnClickListener(this);
		headerView.findViewById(R.id.note_collect).setOnClickListener(clickListener);
		headerView.findViewById(R.id.rl_say_something).setOnClickListener(clickListener);
		
		dashang_relative = headerView.findViewById(R.id.dashang_relative);
		dashang_relative.setOnClickListener(clickListener);
		note_comment_toast = (TextView) headerView.findViewById(R.id.note_comment_toast);
		devide_line = (ImageView) headerView.findViewById(R.id.devide_line);
		note_tab_layout = (LinearLayout) headerView.findViewById(R.id.note_tab_layout);
		jielong_sanjiao = (ImageView) headerView.findViewById(R.id.jielong_sanjiao);
		mTabCommentTextView = (TextView) headerView.findViewById(R.id.note_tab_comment);
		mTabJielongTextView = (TextView) headerView.findViewById(R.id.note_tab_jielong);
		
		note_more = (ImageButton) headerView.findViewById(R.id.note_more);
		note_more.setOnClickListener(clickListener);
		
		mThumbnailImage.setOnClickListener(clickListener);
		mAvatarImage.setOnClickListener(clickListener);
		mTabCommentTextView.setOnClickListener(clickListener);
		mTabJielongTextView.setOnClickListener(clickListener);

		// This button lives in the activity layout, not the header, so it is found with the
		// activity's findViewById.
		mYingJie = (ImageButton) findViewById(R.id.note_market);
		mYingJie.setOnClickListener(clickListener);
		// Only grid-mode notes get the touch listener that shows the parent image while the header
		// is pressed, plus the comment and related-note tabs.
		if (mNoteType != 5 && mNoteType != 6) {
			showTab(View.GONE);
		} else {
			 opus_detail_header_contianer.setOnTouchListener(new MyTouchListener());
			 showTab(View.VISIBLE);
		}
		
		dashang_num = (TextView) headerView.findViewById(R.id.dashang_num);
		dashang_gridview = (GridView) headerView.findViewById(R.id.dashang_gridview);
		devide_line1 = (ImageView) headerView.findViewById(R.id.devide_line1);
	}

	private void setShangJieView(int noteType) {
		if(noteType == 5 || noteType == 6){
			note_shang.setBackgroundResource(R.drawable.icon_jie);
		}
		else{
			note_shang.setBackgroundResource(R.drawable.icon_shang);
		}
	}
	
	/**
	 * While the header is held down, the parent note's image and author are shown; on release or
	 * cancel the current note's own data comes back. Returning true consumes every event, so the
	 * view's own touch handling never runs.
	 */
	class MyTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				setFatherData(mNote);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setSonData(mNote);
				break;
			}
			return true;
		}
		
	}
	
	/**
	 * Acts only for type 6 notes, which carry parent image, face and nickname fields.
	 */
	private void setFatherData(Note note) {
		if (note != null && mNoteType == 6) {
			setThumbnailImage(note.getFurl());
			setAuthorPhoto(note.getFfaceurl());
			mNavTabSubTitle.setText(note.getFnickname());
			mNavTabTitle.setTitle("爹底图");
		}
	}
	
	/**
	 * An anon value of 0 marks the note anonymous. The author name becomes the anonymous label and
	 * the photo is cleared, so setAuthorPhoto falls back to the default avatar.
	 */
	private void setSonData(Note note) {
		if (note != null) {
			if (note.getAnon() == 0) {
				note.setNoteAuthor(getString(R.string.anonymous_users));
				note.setNoteAuthorPhoto("");
			}
			setThumbnailImage(note.getNailPath());
			setAuthorPhoto(note.getNoteAuthorPhoto());
			mNavTabSubTitle.setText(PGUtil.parseTime(note.getNoteCreateTime())
					+ "  |  " + note.getNoteAuthor());
			mNavTabTitle.setTitle(note.getNoteTitle());
		}
	}

	/**
	 * A value of 1 means the user already follows the author. That case shows the gray
	 * already-following text; any other value shows the green follow prompt.
	 */
	private void setAttentionView(TextView attentionView, int isFollowed) {
		if (isFollowed == 1) {
			PGUtil.setTextViewDrawable(this, attentionView, R.drawable.forum_reply_add_icon1,
					20, -1);
			attentionView.setTextColor(getResources().getColor(R.color.text_color_gray));
			attentionView.setText(R.string.have_add_fans_str);

		} else {
			PGUtil.setTextViewDrawable(this, attentionView, R.drawable.forum_reply_add_icon1,
					20, 0);
			attentionView.setTextColor(getResources().getColor(R.color.green_text));
			attentionView.setText(R.string.add_fans_str);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play_pay:
			if (tipPayDialog != null && tipPayDialog.isShowing()) {
				tipPayDialog.dismiss();
			}
			if (isPlay) {
				enterPayActivity(playCoin);
			} else {
				enterPayActivity(downloadCoin);
			}
			break;
		case R.id.btn_play_cancel:
			if (tipPayDialog != null && tipPayDialog.isShowing()) {
				tipPayDialog.dismiss();
			}
			break;
		case R.id.note_download_hd:
			// Marking this a download flow tells case 92 which action to resume after the purchase
			// check.
			isPlay = false;
			// A download is checked with the server only when it costs coins and the viewer is not
			// the author. Otherwise it starts at once.
			if (downloadCoin > 0 && !isSelf) {
				if (!isDownloadSyncing) {
					isDownloadSyncing = true;
					HttpManager.getInstance().syncBought(handler, TYPE_SYNC, "downloadnote", mNoteId, mCurrentUserJID);
				}
			} else {
				startDownload();
			}
			break;
		default:
			break;
		}
	}

	protected void startDownload() {
		// The downloading flag lives in PGUtil and is shared, so a second download is refused with
		// a toast while one is running.
		if(PGUtil.IS_DOWNLOADING){
			PGUtil.showToast(this, R.string.hd_is_downloading);
		}
		else{
			PGUtil.downloadBitmap(mNote, mNoteId);
		}
	}

	/**
	 * Copies a freshly loaded note into every header view and then picks list mode from the
	 * server's note type. It also sets the prices, tag chips, reward grid, follow state and
	 * support count that the click handlers read later.
	 */
	private void bundleData(Note note) {
		if (note != null) {
			if (note.getAnon() == 0) {
				note.setNoteAuthor(getString(R.string.anonymous_users));
				note.setNoteAuthorPhoto("");
			}
			mJID = note.getNoteAuthorId();
			// isSelf lets the author play or download their own paid note without a purchase
			// check.
			isSelf = mCurrentUserJID.equals(mJID);
			ofJid = note.getOfjid();
			// A privileged user gets the admin long-press menu. Otherwise, only the author,
			// matched by comparing selfJid to the cut form of mJID, gets the rotate dialog on
			// long-press.
			if(isPri){
				mThumbnailImage.setOnLongClickListener(new MyLongClickListener(this, note.getNoteAuthorId(), 
						note.getNoteTitle(), mNoteId, 0, 0, 0, 1));
			}else if(selfJid.equals(PGUtil.cutJid(mJID))){
				mThumbnailImage.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						rotateOpusImg(NoteInfoActivity.this, mNoteId);
						return false;
					}
				});
			}
			setThumbnailImage(note.getNailPath());
			setAuthorPhoto(note.getNoteAuthorPhoto());
			mNavTabTitle.setTitle(note.getNoteTitle());

			// A width or height of 0 leaves the size out. For example 800 by 600 gives "800x600",
			// while 0 by 600 gives an empty text.
			String widAndHei = note.getWidth() * note.getHeight() == 0 ? ""
					: note.getWidth() + "x" + note.getHeight();
			String device = TextUtils.isEmpty(note.getDevice()) ? "Android"
					: note.getDevice();
			mTimeAndPhoneDes.setText(getString(R.string.device_str, device + "  " + widAndHei)
							+ "    "
							+ getString(R.string.upload_time_str, PGUtil.parseTime(note.getNoteCreateTime())));

			mNavTabSubTitle.setText(note.getNoteAuthor());
			playCoin = note.getPlayCoin();
			downloadCoin = note.getDownloadCoin();
			ArrayList<Integer> list = note.getRelist2();
			// Old tag chips are removed first because bundleData runs again on every note reload.
			mFlowLayout.removeAllViews();
			mFlowLayout.removeAllViewsInLayout();
			// A paid note gets the pay-to-watch chip first, followed by one chip per classify id.
			if(playCoin > 0){
				TextView textView = getMarkItem(PGUtil.getString(R.string.note_pay_watch));
				mFlowLayout.addView(textView);
			}
			for (int i = 0; i < list.size(); i++) {
				TextView textView = getMarkItem(PGUtil.getClassifyNameString(list.get(i)));
				mFlowLayout.addView(textView);
			}
			
			mTotalCommentCount = note.getComnum();
			mTabCommentTextView.setText(getResources().getString(R.string.comment,mTotalCommentCount));
			
			mTotalJielongCount = note.getFantannum();
			mTabJielongTextView.setText(getResources().getString(R.string.square_chain_jielong_tap) + "(" + mTotalJielongCount + ")");
			
			note_comment_toast.setText(getResources().getString(R.string.comment, mTotalCommentCount));
			
			// The HD download button appears only when the note has a download price and a
			// max-size url.
			if (downloadCoin != 0 && !TextUtils.isEmpty(note.getMaxUrl())) {
				ibDownload.setVisibility(View.VISIBLE);
			} else {
				ibDownload.setVisibility(View.GONE);
			}
			
			if(note.getDashangnum() != 0){
				dashang_num.setText("(" + note.getDashangnum() + ")" );
			}
			else{
				dashang_num.setText("");
			}
			
			// Each reward giver gets a 38dp column, and the grid is made exactly that many columns
			// wide. For example, 4 givers give a grid 152dp wide in one row. With no givers the
			// whole reward row and its divider are hidden.
			if(!PGUtil.isListNull(note.getRelist3())){
				dashang_gridview.setNumColumns(note.getRelist3().size());
				int padding = PGUtil.dip2px(this, 38);
				dashang_gridview.setColumnWidth(padding);
				dashang_gridview.getLayoutParams().width = padding * note.getRelist3().size();
				dashang_gridview.setAdapter(new DashangInfoAdapter(this, note.getRelist3()));
				dashang_gridview.setOnItemClickListener(new MyDashangItemClickListener(note.getRelist3()));
			}
			else{
				dashang_relative.setVisibility(View.GONE);
				devide_line1.setVisibility(View.GONE);
			}
			setAttentionView(note_attention, note.getAuthorFollowType());
			// PGUtil.getHeight is handed the screen width along with the note. The aspect ratio
			// read just below comes from the same note.
			int screenWidth = HuabaApplication.getmScreenWidth();

		 	PGUtil.getHeight(screenWidth, note);
			
			opusDeatailThumbnaiContainer.setMinimumHeight(100);
		 	// A note with an aspect ratio of 1 or more gets a 60 pixel bottom margin under its
		 	// image container.
		 	if(note.getAspectratio() >= 1.0f){
			 	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)opusDeatailThumbnaiContainer.getLayoutParams();
			 	params.bottomMargin = 60;
		 		opusDeatailThumbnaiContainer.setLayoutParams(params);
		 	}
			
			mSupportNum = note.getVotes();
			mSupportFlower.setText(String.valueOf(mSupportNum));
			// From here the server's note type replaces the one from the intent. The list mode,
			// the shang/jie icon and the flower view below follow it.
			mNoteType = note.getNoteType();

			PGUtil.setGuideView(findViewById(R.id.guide_read_relative), "note_read_activity", 
					(ImageView) findViewById(R.id.guide_read_bg), R.drawable.guide_read_bg, 
							(ImageButton) findViewById(R.id.guide_read_btn), R.drawable.guide_read_btn);
			findViewById(R.id.guide_read_btn).setOnClickListener(clickListener);
			
			// Non-grid notes get the comment adapter back together with the item listener, which
			// showGraffiti may have removed.
			if (mNoteType != 5 && mNoteType != 6) {
				mScrollerListView.setOnItemClickListener(onItemClickListener);
				mScrollerListView.setAdapter(mCommentAdapter);
				mCommentAdapter.checkListViewShowEmptyHint();
				showTab(View.GONE);
			}
			else{
				showTab(View.VISIBLE);
				opus_detail_header_contianer.setOnTouchListener(new MyTouchListener());
				showGraffiti();
				// The grid is rebuilt from the note's related list only when isRefresh is set.
				// After a related note was tapped, the current grid stays so the user keeps their
				// place in it.
				if(isRefresh){
					mGrideCommentAdapter.setAspectratio(note.getAspectratio());
					mGrideCommentAdapter.setDataSource(note.getRelist());
					mScrollerListView.setAdapter(mGrideCommentAdapter);
					mGrideCommentAdapter.notifyDataSetChanged();
					mGrideCommentAdapter.checkListViewShowEmptyHint();
				}
				mScrollerListView.setSelection(0);
			}
			setShangJieView(mNoteType);
			setSupportView(mNoteType);
		}
	}
	
	private HuabarFlowLayout mFlowLayout;

	/**
	 * Builds one rounded tag chip with 6dp by 3dp padding and 10sp centred black text for the flow
	 * layout.
	 */
	private TextView getMarkItem(String markItem) {
		TextView textView = new TextView(this);
		textView.setPadding(
				PGUtil.dip2px(this, 6),
				PGUtil.dip2px(this, 3),
				PGUtil.dip2px(this, 6),
				PGUtil.dip2px(this, 3));
		textView.setBackgroundResource(R.drawable.shape_detail_mark);
		textView.setTextColor(PGUtil.getColorResource(R.color.text_color_black));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		textView.setGravity(Gravity.CENTER);
		textView.setText(markItem);
		return textView;
	}

	/**
	 * Offers a left or right rotation of the author's own note and sends it with code 1 or 2.
	 * Confirming with neither button checked sends 0. The dialog closes right away; the server
	 * reply only shows a toast for result 1, 2 or 3.
	 */
	private void rotateOpusImg(final Context context, final int noteid) {
		final CommonDialog mIsExitDialog = new CommonDialog(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.rotate_select_dialog,null);
		final RadioGroup rg = (RadioGroup) contentView
				.findViewById(R.id.rotate_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		Button confirmButton = (Button)contentView.findViewById(R.id.confirm_button);
		Button cancelButton = (Button)contentView.findViewById(R.id.cancel_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int aspectratio = 0;
				int id = rg.getCheckedRadioButtonId();
				switch(id) {
				case R.id.rotate_left:
					aspectratio = 1;
					break;
				case R.id.rotate_right:
					aspectratio = 2;
					break;
				}
				HttpManager.getInstance().aspectratio(new Handler(){

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch(msg.arg1){
						case 1:
							PGUtil.showToast(context, R.string.operate_success_rotate);
							break;
						case 2:
							PGUtil.showToast(context, R.string.operate_failed);
							break;
						case 3:
							PGUtil.showToast(context, R.string.operate_repeat);
							break;
						}
					}
				}, HuabaApplication.mSettings.getString("account_username", ""), noteid, aspectratio);
				mIsExitDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIsExitDialog.dismiss();
			}
		});

		mIsExitDialog.setContentView(contentView);
		mIsExitDialog.show();
	}
	
	/**
	 * Before loading, a target size is worked out from the note's stored size, which defaults to
	 * half the screen each way. A square note targets 80 percent of the screen width on both
	 * sides. A wide note targets 90 percent of the width with its height kept in proportion. A
	 * tall note targets 55 percent of the screen height with its width kept in proportion.
	 */
	private void setThumbnailImage(String strUrl) {
		if (!PGUtil.isStringNull(strUrl)) {
			mThumbnailImage.setVisibility(View.VISIBLE);
			int screenWidth = HuabaApplication.getmScreenWidth();
			int screenHeight = HuabaApplication.getmScreenHeight();
			int reqWidth = screenWidth/2,reqHeight = screenHeight/2;
			if (mNote.getWidth() > 0 && mNote.getHeight() > 0) {
				int noteWidth = mNote.getWidth();
				int noteHeight = mNote.getHeight();
				if (noteWidth == noteHeight) {
					// 正方形
					reqWidth = reqHeight = (int)(screenWidth * 0.8);
				} else if (noteWidth > noteHeight) {
					// 宽大于高，横形图片
					reqWidth = (int)(screenWidth * 0.9);
					// For example, a 1080 pixel wide screen and an 800 by 600 note give 972 by
					// 729.
					reqHeight = reqWidth * noteHeight / noteWidth;
				} else {
					// 高大于宽，竖形图片
					reqHeight = (int)(screenHeight * 0.55);
					// For example, a 1920 pixel high screen and a 600 by 800 note give 1056 high
					// by 792 wide.
					reqWidth = reqHeight * noteWidth / noteHeight;
				}
			}
			// A bitmap the loader can return at once is placed by the block after this call. A
			// bitmap that arrives later goes through the callback, which runs the same sizing
			// steps.
			Bitmap mBitmap = WaterBitmapDownload.getInstance().loadBitmap(this, strUrl, new WaterBitmapDownload.ImageCallBack() {

				@Override
				public void imageLoad(Bitmap bitmap) {
					if (bitmap != null) {
						int imageWidth = (int)(HuabaApplication.getmScreenWidth() * 1.0);
						int imageHeight = imageWidth * bitmap.getWidth() / bitmap.getHeight();
						int layoutWidth = 0;
						int layoutHeight = 0;
						if(bitmap.getWidth() == bitmap.getHeight()){
							layoutWidth = HuabaApplication.getmScreenWidth() - PGUtil.dip2px(NoteInfoActivity.this, 20);
							layoutHeight = layoutWidth;
						}
						else {
							// The image box is the screen width less 20dp, and its height follows
							// the bitmap's ratio. For example, if 20dp is 60 pixels on a 1080
							// pixel screen, an 800 by 600 bitmap gets a 1020 by 765 box.
							layoutWidth = HuabaApplication.getmScreenWidth() - PGUtil.dip2px(NoteInfoActivity.this, 20);
							layoutHeight = (int)(layoutWidth * 1.0f / bitmap.getWidth() * bitmap.getHeight());
						}
						
						ViewGroup.LayoutParams params = opus_thumbnail_image_relative.getLayoutParams();
						params.width = layoutWidth;
						params.height = layoutHeight;
						opusDeatailThumbnaiContainer.setMinimumHeight(layoutHeight);
						opus_thumbnail_image_relative.setLayoutParams(params);
						// The previous bitmap is recycled only when it is a different object and
						// not already recycled, so a repeat delivery of the same bitmap is not
						// destroyed.
						if (mThumbnailBitmap != bitmap && mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()) {
							mThumbnailBitmap.recycle();
						}
						mThumbnailBitmap = bitmap;
						mThumbnailImage.setImageBitmap(bitmap);
					}
					opus_thumbnail_loading.setVisibility(View.GONE);
					opus_thumbnail_loading_toast.setVisibility(View.GONE);
					// After the image is placed, the shang/jie icon is set again for the current
					// note type.
					setShangJieView(mNoteType);
				}
				
			}, reqWidth, reqHeight);
			if (mBitmap != null) {
				int imageWidth = (int)(HuabaApplication.getmScreenWidth() * 1.0);
				int imageHeight = imageWidth * mBitmap.getWidth() / mBitmap.getHeight();
				int layoutWidth = 0;
				int layoutHeight = 0;
				if(mBitmap.getWidth() == mBitmap.getHeight()){
					layoutWidth = HuabaApplication.getmScreenWidth() - PGUtil.dip2px(this, 20);
					layoutHeight = layoutWidth;
				}
				else {
					layoutWidth = HuabaApplication.getmScreenWidth() - PGUtil.dip2px(this, 20);
					layoutHeight = (int)(layoutWidth * 1.0f / mBitmap.getWidth() * mBitmap.getHeight());
				}
				
				ViewGroup.LayoutParams params = opus_thumbnail_image_relative.getLayoutParams();
				params.width = layoutWidth;
				params.height = layoutHeight;
				opusDeatailThumbnaiContainer.setMinimumHeight(layoutHeight);
				opus_thumbnail_image_relative.setLayoutParams(params);
				if (mThumbnailBitmap != mBitmap && mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()) {
					mThumbnailBitmap.recycle();
				}
				mThumbnailBitmap = mBitmap;
				mThumbnailImage.setImageBitmap(mBitmap);
				
				opus_thumbnail_loading.setVisibility(View.GONE);
				opus_thumbnail_loading_toast.setVisibility(View.GONE);
				setShangJieView(mNoteType);
			} 
		} else {
			mThumbnailImage.setVisibility(View.VISIBLE);
			opus_thumbnail_loading.setVisibility(View.GONE);
			opus_thumbnail_loading_toast.setVisibility(View.GONE);
		}
		// The description is read from mNote, not from the url's note. For the parent view in
		// setFatherData, the current note's brief therefore stays.
		mOpusdescription.setText(mNote.getNotebrief()); 
	}

	/**
	 * Shows the avatar at once from the loader's return value when it has one; otherwise the
	 * callback fills it in later. Any null or recycled bitmap, or an empty url, falls back to the
	 * default small avatar.
	 */
	private void setAuthorPhoto(String photoUrl) {
		if (!PGUtil.isStringNull(photoUrl)) {
			Bitmap mBitmap = AsyncImageLoader.getInstance().loadDrawable(photoUrl, new AsyncImageLoader.ImageCallBack() {
				// 回调方法
				@Override
				public void imageLoad(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						mAvatarImage.setImageBitmap(bitmap);
					} else {
						mAvatarImage.setImageResource(R.drawable.nml_avatar_small);
					}
				}
				
			});
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mAvatarImage.setImageBitmap(mBitmap);
			} else {
				mAvatarImage.setImageResource(R.drawable.nml_avatar_small);
			}
		} else {
			mAvatarImage.setImageResource(R.drawable.nml_avatar_small);
		}
	}

	/**
	 * Opens the reward popup for the note's author. It refuses when the author JID is unknown or
	 * equals the viewer's normalised JID.
	 */
	private void dashang() {
		if (!PGUtil.isStringNull(mJID)) {
			if (!PGUtil.checkJid(selfJid).equals(mJID)) {
				new DashangPopupWindow(this, mNoteId, mJID, mNote.getNoteAuthor(), mNote.getNoteTitle(), 5).showAtLocation(note_shang, Gravity.BOTTOM, 0, 0);
			} else {
				PGUtil.showToast(this, R.string.note_not_support_self);
			}
		} else {
			PGUtil.showToast(this, R.string.account_wrong);
		}
	}

	/**
	 * The reader is NoteReadActivity1 when the note's play way is 1 or its device text matches one
	 * of the checked substrings. Otherwise it is NoteReadActivity. The intent carries the note's
	 * fields plus the viewer JID.
	 */
	protected void startPlay() {
		Class<?> classTemp  = NoteReadActivity.class;
		if (mNote.getPlayway() == 1) {
			classTemp = NoteReadActivity1.class;
		} else {
			if (!PGUtil.isStringNull(mNote.getDevice())) {
				// The first check is case-sensitive; the other two are lowercased first, so any
				// capitalisation of those device names matches.
				if (mNote.getDevice().contains("苹果") || mNote.getDevice().toLowerCase().contains("iphone") || mNote.getDevice().toLowerCase().contains("ipad")) {
					classTemp = NoteReadActivity1.class;
				}
			}
		}
		Intent intent = new Intent(this, classTemp);
		intent.putExtra("jid", mNote.getNoteAuthorId());
		intent.putExtra("noteType", mNoteType);
		intent.putExtra("noteId", mNoteId);
		intent.putExtra("notesize", mNote.getNoteSize());
		intent.putExtra("notetime", mNote.getNoteCreateTime());
		intent.putExtra("noteauthor", mNote.getNoteAuthor());
		intent.putExtra("notetitle", mNote.getNoteTitle());
		intent.putExtra("noteauthorurl", mNote.getNoteAuthorPhoto());
		intent.putExtra("backgroundurl", mNote.getForiginalurl());
		intent.putExtra("notebrief", mNote.getNotebrief());
		intent.putExtra("watermark", mNote.getWatermark());
		intent.putExtra("device", mNote.getDevice());
		intent.putExtra("watcherJID", mCurrentUserJID);
		startActivity(intent);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
            // Sharing shows the progress dialog first and then queues SHARE_KEY, so shareNote1
            // runs on the handler after this click returns.
            case R.id.top_right_btn:
            case R.id.note_ff_or_camera_tab:
                PGUtil.showProgressDialog(NoteInfoActivity.this, handler, R.string.handling);
                handler.sendEmptyMessage(SHARE_KEY);
                break;
            case R.id.top_left_btn:
				finish();
				break;			
			case R.id.note_attention:
				// Following is direct with action 1 and the user's nickname. Unfollowing goes
				// through a confirm dialog that sends action 2.
				if(mNote.getAuthorFollowType() == 1){
					showCancelAttentionDialog();
				}
				else{
					HttpManager.getInstance().actionUser(handler, selfJid, mJID, 1, mSettings.getString("user_nickname", ""));
				}
				break;
			case R.id.note_collect:
				PGUtil.showProgressDialog(NoteInfoActivity.this, handler, R.string.handing);
				// Action 4 is sent with empty text fields. The result comes back in case 26 as
				// opcode 4.
				HttpManager.getInstance().actionNote(handler, selfJid, mNoteId,
						4, "", "", "", "", mNote.getNoteType());
				break;
			
			case R.id.note_more:
				showMorePop();
				break;
			case R.id.more_ying:
			case R.id.note_market:
				Intent intent = new Intent(NoteInfoActivity.this, HuabarMarketActivity.class);
                intent.putExtra("url", mNote.getNailPath());
                intent.putExtra("noteid", mNoteId);
                intent.putExtra("notename", mNote.getNoteTitle());
                intent.putExtra("opusauthor", mNote.getNoteAuthor());
			    startActivity(intent);
				break;
			case R.id.more_shang:
				dashang();
				break;
			case R.id.rl_say_something:
				showReplyCommentDialog(mNoteId, mJID, "", R.string.note_comment);
				break;
			case R.id.opus_user_avatar_image:
				showPersonalInfo();
				break;
			case R.id.opus_thumbnail_image:
				// Same purchase gate as the download button: a server check only for a paid note
				// viewed by someone other than its author, with isPlaySyncing blocking repeats.
				isPlay = true;
				if (playCoin > 0 && !isSelf ) {
					if(!isPlaySyncing){
						isPlaySyncing = true;
						HttpManager.getInstance().syncBought(handler, TYPE_SYNC, "playnote", mNoteId, mCurrentUserJID);
					}
				} else {
					startPlay();
				}
				break;
			case R.id.dashang_relative:
				Intent intent2 = new Intent(NoteInfoActivity.this, RewardListActivity.class);
				intent2.putExtra("noteid", mNoteId);
				startActivity(intent2);
				break;
			case R.id.note_shang:
				// In grid mode this button starts a reply drawing, but only when the note's
				// isfantan field is 1. Other notes open the reward popup.
				if(mNoteType == 5 || mNoteType == 6){
					if(mNote.getIsfantan() == 1){
						swpw = new SelectWriteVersionPopupWindow(NoteInfoActivity.this, opus_detail_header_contianer, clickListener);
					}
					else{
						PGUtil.showToast(NoteInfoActivity.this, R.string.cannot_solitaire);
					}
				}
				else{
					dashang();
				}
				break;
			case R.id.note_support_flower:
			case R.id.note_support_flower1:
				// The flower view stays unclickable until case 26 or case 200 turns it back on,
				// which blocks double votes.
				mSupportFlower.setClickable(false);
				PGUtil.flower(NoteInfoActivity.this, handler, mNoteId, mNote.getNoteTitle(),
						mJID, mNote.getNoteType());
				break;
			case R.id.note_tab_comment:
				showComment();
				break;
			case R.id.note_tab_jielong:
				showGraffiti();
				break;
			// Both version choices start a writer with notetype 6, the current note as lastnoteid
			// and its ofnoteid and direction. Width and height are added only when they are
			// non-zero.
			case R.id.high_layout:
				Intent noteIntent = new Intent(NoteInfoActivity.this, NoteWriteActivity1.class);
				noteIntent.putExtra("backurl", mNote.getMaxUrl());
				noteIntent.putExtra("fromjid", mNote.getNoteAuthorId());
				noteIntent.putExtra("lastnoteid", mNoteId);
				noteIntent.putExtra("notetype", 6);
				noteIntent.putExtra("ofnoteid", mNote.getOfnoteid());
				noteIntent.putExtra("direction", mNote.getDirection());
				if(mNote.getWidth() != 0){
					noteIntent.putExtra("width", mNote.getWidth());
				}
				if(mNote.getHeight() != 0){
					noteIntent.putExtra("height", mNote.getHeight());
				}
				startActivity(noteIntent);
				if(swpw != null){
					swpw.dismiss();
				}
				break;
			case R.id.normal_layout:
				Intent noteIntent1 = new Intent(NoteInfoActivity.this, NoteWriteActivity.class);
				noteIntent1.putExtra("backurl", mNote.getMaxUrl());
				noteIntent1.putExtra("fromjid", mNote.getNoteAuthorId());
				noteIntent1.putExtra("lastnoteid", mNoteId);
				noteIntent1.putExtra("notetype", 6);
				noteIntent1.putExtra("ofnoteid", mNote.getOfnoteid());
				noteIntent1.putExtra("direction", mNote.getDirection());
				if(mNote.getWidth() != 0){
					noteIntent1.putExtra("width", mNote.getWidth());
				}
				if(mNote.getHeight() != 0){
					noteIntent1.putExtra("height", mNote.getHeight());
				}
				startActivity(noteIntent1);
				if(swpw != null){
					swpw.dismiss();
				}
				break;
			case R.id.guide_read_btn:
				findViewById(R.id.guide_read_relative).setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Builds the pay prompt each time it is shown, with the activity as the button listener.
	 * BadTokenException is caught so a prompt that comes after the window has gone does not crash.
	 */
	protected void showTipBuyDialog(int coin, int resid, boolean isPlay) {
		try {
			tipPayDialog = new Dialog(NoteInfoActivity.this, R.style.theme_dialog_alert);
			View view = View.inflate(this, R.layout.dialog_tip_pay2watch, null);
			TextView tv_pay_tip = (TextView) view.findViewById(R.id.tv_pay_tip);
			Button btn_play_pay = (Button) view.findViewById(R.id.btn_play_pay);
			btn_play_pay.setOnClickListener(this);
			Button btn_play_cancel = (Button) view.findViewById(R.id.btn_play_cancel);
			btn_play_cancel.setOnClickListener(this);
			if (isPlay) {
				btn_play_pay.setText(R.string.note_to_play);
			} else {
				btn_play_pay.setText(R.string.note_to_download);
			}
			// The tip reads head text, then the coin count, then the tail text given by the
			// caller: play and download each pass their own tail resource.
			tv_pay_tip.setText(PGUtil.getString(R.string.tip_sure_pay_head) + coin + PGUtil.getString(resid));
			tipPayDialog.setContentView(view);
			tipPayDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is kept in a field because its button handlers cancel it after sending the
	 * unfollow request.
	 */
	private void showCancelAttentionDialog() {
		mIsExitDialog = new CommonDialog(this);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.two_button_dialog, null);
		View confirmButton = contentView.findViewById(R.id.confirm_button);
		View cancelButton = contentView.findViewById(R.id.cancel_button);
		TextView textView = (TextView) contentView.findViewById(R.id.delete);
		textView.setText(R.string.suretocancel);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpManager.getInstance().actionUser(handler, selfJid, mJID, 2, "");
				mIsExitDialog.cancel();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsExitDialog.cancel();
			}
		});
		mIsExitDialog.setContentView(contentView);
		mIsExitDialog.setCanceledOnTouchOutside(true);
		mIsExitDialog.setCancelable(true);
		mIsExitDialog.show();
	}
	
	/**
	 * Switches to the related-note grid: green tab, no list item listener because the grid adapter
	 * handles its own taps, and the grid adapter set only if a different one is current.
	 */
	private void showGraffiti() {
		// The indicator is moved 500ms later in the handler, which reads the tab's left edge and
		// width at that time.
		handler.sendEmptyMessageDelayed(JIELONG_KEY, 500);
		mTabJielongTextView.setTextColor(getResources().getColor(R.color.green_text));
		mTabCommentTextView.setTextColor(getResources().getColor(R.color.text_color_gray));
		mScrollerListView.setOnItemClickListener(null);
		// getAdapter returns the header wrapper because the list has a header, so the wrapped
		// adapter is what gets checked.
		if(mScrollerListView.getAdapter() == null || ((HeaderViewListAdapter) mScrollerListView.getAdapter()).getWrappedAdapter() instanceof NoteGrideCommentAdapter == false) {
			mScrollerListView.setAdapter(mGrideCommentAdapter);
			mGrideCommentAdapter.notifyDataSetChanged();
		}
		mGrideCommentAdapter.checkListViewShowEmptyHint();
	}

	/**
	 * Mirror of showGraffiti for the comment list. It also puts the item listener back and shows
	 * the comment button container.
	 */
	private void showComment() {
		handler.sendEmptyMessageDelayed(COMMENT_KEY, 500);
		mTabJielongTextView.setTextColor(getResources().getColor(R.color.text_color_gray));
		mTabCommentTextView.setTextColor(getResources().getColor(R.color.green_text));
		mScrollerListView.setOnItemClickListener(onItemClickListener);
		if (mScrollerListView.getAdapter() == null || ((HeaderViewListAdapter) mScrollerListView.getAdapter()).getWrappedAdapter() instanceof NoteCommentAdapter == false) {
			mScrollerListView.setAdapter(mCommentAdapter);
		}
		mCommentAdapter.checkListViewShowEmptyHint();
		findViewById(R.id.opus_detail_comment_btn_container).setVisibility(View.VISIBLE);
	}

	/**
	 * Asks to remove a related note from the grid. Confirm stays disabled for 5 seconds while
	 * CountdownHandler counts down.
	 */
	private void showDelDialog(final Object data) {
		if(data == null || !(data instanceof NoteSimple)){
			return;
		}
		final NoteSimple ns = (NoteSimple)data;
		final CommonDialog mIsExitDialog = new CommonDialog(this);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.two_button_dialog, null);

        TextView mTextView = (TextView) contentView.findViewById(R.id.delete);
        mTextView.setText(R.string.remove_from_fantan);
		
        Button cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
		Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
		
		confirmButton.setText(getString(R.string.OkBut_space) + "(5)");
		confirmButton.setTextColor(getResources().getColor(R.color.textBdColor));
		confirmButton.setEnabled(false);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsExitDialog.dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsExitDialog.dismiss();
				// Removal is keyed by this note's ofnoteid and the chosen entry's note id; the
				// reply is handled in case 67.
				HttpManager.getInstance().delFantan(handler, mNote.getOfnoteid(), ns.getNoteid());
			}
		});
		
		mIsExitDialog.setContentView(contentView);
		mIsExitDialog.show();
		new CountdownHandler(confirmButton).sendMessage(Message.obtain());
	}

	private void showPersonalInfo() {
		Intent intent = new Intent(NoteInfoActivity.this, PersonalInfoActivity.class);
		intent.putExtra("jid", mNote.getNoteAuthorId());
		intent.putExtra("addfriend", true);
		intent.putExtra("noteid", mNoteId);
		intent.putExtra("noteread", true);
		intent.putExtra("anonymous", mNote.getAnon());
		startActivity(intent);
	}

	/**
	 * Composes a share card: the thumbnail with a border, the author-plus-app watermark at its
	 * bottom right, then the avatar taken from its drawing cache with title, author and time
	 * beside it. The card is saved as a JPEG and handed to the share dialog.
	 */
	private void shareNote1() {
		Matrix matrix = new Matrix();
		if (mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()) {
			if (mThumbnailBitmap.getWidth() > 0 && mThumbnailBitmap.getHeight() > 0) {
				float wScale = HuabaApplication.getmScreenWidth()
						/ mThumbnailBitmap.getWidth();
				float hScale = HuabaApplication.getmScreenHeight()
						/ mThumbnailBitmap.getHeight();
				float scale = wScale < hScale ? hScale : wScale;
				matrix.setScale(scale, scale);
				Bitmap mShareTempBitmap = Bitmap.createBitmap(mThumbnailBitmap, 0, 0,
						mThumbnailBitmap.getWidth(), mThumbnailBitmap.getHeight(), matrix, false);
				// The drawing cache must be enabled before getDrawingCache can return the avatar's
				// bitmap. The copy is made before the cache is turned off again.
				mAvatarImage.setDrawingCacheEnabled(true);//先执行此方法
				Bitmap bitmap = Bitmap.createBitmap(mAvatarImage.getDrawingCache());
				mAvatarImage.setDrawingCacheEnabled(false);
	
				int noteW = mShareTempBitmap.getWidth();
				int noteH = mShareTempBitmap.getHeight();
	
				// 结尾图片制作
				Bitmap waterBitmap = Bitmap.createBitmap(noteW + 20, noteH + bitmap.getHeight() + 40,
						Bitmap.Config.ARGB_8888);
				waterBitmap.eraseColor(0xFFF8F8F8);
				Canvas cv = new Canvas(waterBitmap);
	
				// 画笔设置
				Paint paint = new Paint();
				int matchResultWidth = noteW + 10;
				int matchHeight = noteH + 10;
				paint.setAntiAlias(true);// 去锯齿
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFCECECE);
				// A one pixel gray rounded rectangle sits just outside the fill, and the fill
				// exactly frames the image drawn at 10,10.
				cv.drawRoundRect(new RectF(9, 9, matchResultWidth + 1, matchHeight + 1), 2, 2, paint);
				int color = getResources().getColor(R.color.bgcolor);
				paint.setColor(color);
				cv.drawRect(10, 10, matchResultWidth, matchHeight, paint);
				cv.drawBitmap(mShareTempBitmap, 10, 10, null);
				String author = TextUtils.isEmpty(mNote.getNoteAuthor()) ? ""
						: mNote.getNoteAuthor();
				String usernameAndWaterString = author + "@画吧";
	
				Paint waterPaint = new Paint();
				waterPaint.setColor(getResources().getColor(R.color.text_color_gray));
				waterPaint.setTextSize(15);
				waterPaint.setStrokeWidth(1);
				waterPaint.setAntiAlias(true);
				waterPaint.setDither(true);
				Rect boundsFrom = new Rect();
				waterPaint.getTextBounds(usernameAndWaterString, 0,
						usernameAndWaterString.length(), boundsFrom);
				cv.drawText(usernameAndWaterString, noteW - boundsFrom.width(), noteH
						- boundsFrom.height(), waterPaint);
	
				// 绘制用户头像
				if (bitmap != null && !bitmap.isRecycled()) {
					cv.drawBitmap(bitmap, 10, noteH + 20, null);
				}
	
				// 绘制文字
				int dec = (bitmap.getHeight() + 20) / 11;// 标题，作者，创作时间的大小差距
				paint.setColor(Color.RED);
				paint.setTextSize(dec * 3);
				cv.drawText("【" + mNote.getNoteTitle() + "】", bitmap.getWidth() + 10 + 5, noteH + dec
						* 3 + 20, paint);
	
				paint.setColor(Color.BLACK);
				paint.setTextSize(dec * 2);
				cv.drawText(author, bitmap.getWidth() + 10 + 17, noteH + dec * 6 + 20, paint);
				// The create time is multiplied by 1000, so it is held in seconds and formatted as
				// milliseconds.
				String strTime = PGUtil.formatDate(mNote.getNoteCreateTime() * 1000L, "yyyy年MM月dd日 HH:mm");
				cv.drawText(strTime, bitmap.getWidth() + 10 + 17, noteH + dec * 9 + 20, paint);
	
				// 保存全部元素
				cv.save(Canvas.ALL_SAVE_FLAG);
				cv.restore();
	
				BufferedOutputStream bos = null;
				String path = BitmapCache.getInstance().getSdPath();
				
				File file;
				
				// Without an SD path the card overwrites one fixed file in internal storage. With
				// a path, each share gets its own timestamped file in the screen folder, created
				// first if missing.
				if(PGUtil.isStringNull(path)){
					file = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
				}else{
	 				File fileTemp = new File(path + "/huaba/common/screen/");
	                if (!fileTemp.exists()) {
	                	fileTemp.mkdirs();
	                }
	                file = new File(path + "/huaba/common/screen/" + System.currentTimeMillis() + "screen.jpg");
				}
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file));
					waterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
				} catch (Exception e1) {
					sendBroadcast(new Intent("write.sdcard.error.action"));
					PGUtil.clearBmp(waterBitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					PGUtil.clearBmp(waterBitmap);
				}
				finally{
					if(bos != null){
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				PGUtil.clearBmp(bitmap);
				PGUtil.clearBmp(waterBitmap);

				String defaultTitle = getString(R.string.share_title_opus);
				String title = !PGUtil.isStringNull(mNote.getNoteTitle()) ? mNote.getNoteTitle() : defaultTitle;
				String pid = "" + mNoteId;
				PGUtil.showWXDialog(this, findViewById(R.id.comtent_tab), title, mNote.getNotebrief(), pid, file.getPath(), false, false);
				
				PGUtil.dismissProgressDialog();
			}
		}
	}
	
	/**
	 * Builds a simpler square-scaled share image: the thumbnail on a framed background with the
	 * camera logo in its bottom right. The JPEG goes to SaveImageThread instead of the share
	 * dialog.
	 */
	private void shareNote2(){
		Matrix matrix = new Matrix();
		int random = 0;
		if(isRandom){
			// The offset is a random whole number up to 7, negative when a random pick from 0 to 5
			// is odd. For example, 0.5 and 3 give 4 times -1, so -4. It shifts the image inside
			// the 4 pixel frame.
			random = (int) (Math.random() * 8 * Math.pow(-1, (int)(Math.random() * 6)));
		}
		if (mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()) {
			Bitmap mShareTempBitmap = null;
			if (mThumbnailBitmap.getWidth() > 0 && mThumbnailBitmap.getHeight() > 0) {
				int nWidth = mThumbnailBitmap.getWidth();
				int nHeight = mThumbnailBitmap.getHeight();
				float length;
				if(nWidth < nHeight){
					length = (float)nWidth;
				}
				else{
					length = (float)nHeight;
				}
				// The scale brings the shorter side to 392. For example, an 800 by 600 thumbnail
				// is scaled by 392/600 to about 523 by 392.
				float scale = 392/length;
				matrix.setScale(scale, scale);
				mShareTempBitmap = Bitmap.createBitmap(mThumbnailBitmap, 0, 0,
						mThumbnailBitmap.getWidth(), mThumbnailBitmap.getHeight(), matrix, false);
			}
			if(mShareTempBitmap != null && !mShareTempBitmap.isRecycled()){
				BitmapFactory.Options opt=new BitmapFactory.Options(); 
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.camera_logo,opt); 
				
				int noteW = mShareTempBitmap.getWidth();
				int noteH = mShareTempBitmap.getHeight();
	
				// 结尾图片制作
				Bitmap waterBitmap = Bitmap.createBitmap(noteW + 8, noteH + 8,
						Bitmap.Config.ARGB_8888);
				waterBitmap.eraseColor(0xFFF8F8F8);
				Canvas cv = new Canvas(waterBitmap);
	
				// 画笔设置
				Paint paint = new Paint();
				int matchResultWidth = noteW + 4;
				int matchHeight = noteH + 4;
				paint.setAntiAlias(true);// 去锯齿
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.FILL);
				int color = getResources().getColor(R.color.bgcolor);
				paint.setColor(color);
				cv.drawRect(4, 4, matchResultWidth, matchHeight, paint);
				cv.drawBitmap(mShareTempBitmap, 4 + random, 4 + random, null);
				cv.drawBitmap(bitmap, noteW - bitmap.getWidth(), noteH - bitmap.getHeight(), null);
	
				// 保存全部元素
				cv.save(Canvas.ALL_SAVE_FLAG);
				cv.restore();
	
				BufferedOutputStream bos = null;
				String path = BitmapCache.getInstance().getSdPath();
				
				File file;
				
				if(PGUtil.isStringNull(path)){
					file = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
				}else{
	 				File fileTemp = new File(path + "/huaba/common/screen/");
	                if (!fileTemp.exists()) {
	                	fileTemp.mkdirs();
	                }
	                file = new File(path + "/huaba/common/screen/" + System.currentTimeMillis() + "screen.jpg");
				}
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file));
					waterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
				} catch (Exception e1) {
					sendBroadcast(new Intent("write.sdcard.error.action"));
					PGUtil.clearBmp(waterBitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					PGUtil.clearBmp(waterBitmap);
				}
				finally{
					if(bos != null){
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				PGUtil.clearBmp(bitmap);
				PGUtil.clearBmp(waterBitmap);
				new SaveImageThread(this, file.getPath(), null, null).start();
				PGUtil.dismissProgressDialog();
			}
			else{
				PGUtil.showToast(this, R.string.bitmap_failed);
			}
		}
	}

	/**
	 * Builds the comment action menu. Privileged users and the page's own author get all six
	 * actions; others get reply, profile and copy. When the flag is 1, links found in the comment
	 * text are added after them.
	 */
	private void showGuideDialog(String aujid, String content, int isHUABAACCOUNTS) {
		try {
			operateDialog = new ListDialog(this);
			ArrayList<app.model.CodeLabel> list = new ArrayList<app.model.CodeLabel>();
			ListItemBean reply = new ListItemBean(R.drawable.reply_comment, getString(R.string.reply_comment), 1);
			ListItemBean user_info = new ListItemBean(R.drawable.user_info, getString(R.string.user_info), 1);
			ListItemBean copy_reply_content = new ListItemBean(R.drawable.copy_reply_content, getString(R.string.copy_reply_content), 1);
			ListItemBean del_reply = new ListItemBean(R.drawable.delete_mes, getString(R.string.label_del_reply), 2);
			ListItemBean add_black_list = new ListItemBean(R.drawable.icon_add_black, getString(R.string.add_to_blacklist), 2);
			ListItemBean remove_black_list = new ListItemBean(R.drawable.icon_remove_black, getString(R.string.remove_blacklist), 2);
			
			if(isPri || mJID.equals(PGUtil.checkJid(selfJid))){
				list.add(reply);
				list.add(user_info);
				list.add(copy_reply_content);
				list.add(del_reply);
				list.add(add_black_list);
				list.add(remove_black_list);
			} else{
				list.add(reply);
				list.add(user_info);
				list.add(copy_reply_content);
			}
			if(isHUABAACCOUNTS == 1){
				list.addAll(PGUtil.getWebsite(content));
			}
			operateDialog.setOperate(list, new OperateClickListener(aujid, content));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps menu positions to actions. 0 is reply, 1 is profile, and 2 copies the comment, or an
	 * empty text below grade 3. At 3, 4 and 5 an item of type 3 is a link and opens in the web
	 * view; otherwise those positions are delete, blacklist add and blacklist remove. Any higher
	 * position is always a link.
	 */
	class OperateClickListener implements AdapterView.OnItemClickListener {
		private String aujid;
		private String content;

		public OperateClickListener(String aujid, String content) {
			this.aujid = aujid;
			this.content = content;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dismissOperateDialog();
			switch (position) {
			case 0:
				// The reply text starts with "@author: ", which the reply dialog shows as its hint
				// and puts in front of the text sent.
				String namePrefix = "@" + mClickedComment.getCommentAuthor() + ": ";
				showReplyCommentDialog(mClickedComment.getNoteId(), mClickedComment.getCommentAuthorId(), namePrefix, R.string.reply_comment);
				break;
			case 1:
				Intent intent = new Intent(NoteInfoActivity.this, PersonalInfoActivity.class);
				intent.putExtra("jid", aujid);
				intent.putExtra("addfriend", true);
				startActivity(intent);
				break;
			case 2:
				if (HuabaApplication.mSettings.getInt("my_grade", 0) < 3) {
					PGUtil.copy(NoteInfoActivity.this, "", 1);
				} else {
					PGUtil.copy(NoteInfoActivity.this, content, 1);
				}
				break;
			case 3:
				if(((ListItemBean)(parent.getAdapter().getItem(position))).getType() == 3){
					Intent intentt = new Intent(NoteInfoActivity.this, HuabaWebViewActivity.class);
					intentt.putExtra("url", ((ListItemBean)(parent.getAdapter().getItem(position))).getText());
					startActivity(intentt);
				}
				else{
					showDeleteReplyDialog();
				}
				break;
			case 4:
				if(((ListItemBean)(parent.getAdapter().getItem(position))).getType() == 3){
					Intent intentt = new Intent(NoteInfoActivity.this, HuabaWebViewActivity.class);
					intentt.putExtra("url", ((ListItemBean)(parent.getAdapter().getItem(position))).getText());
					startActivity(intentt);
				}
				else{
					HttpManager.getInstance().addToBlacklist(handler, selfJid, mClickedComment.getCommentAuthorId());
				}
				break;
			case 5:
				if(((ListItemBean)(parent.getAdapter().getItem(position))).getType() == 3){
					Intent intentt = new Intent(NoteInfoActivity.this, HuabaWebViewActivity.class);
					intentt.putExtra("url", ((ListItemBean)(parent.getAdapter().getItem(position))).getText());
					startActivity(intentt);
				}
				else{
					HttpManager.getInstance().removeBlacklist(handler, selfJid, mClickedComment.getCommentAuthorId());
				}
				break;
			default:
				Intent intentt = new Intent(NoteInfoActivity.this, HuabaWebViewActivity.class);
				intentt.putExtra("url", ((ListItemBean)(parent.getAdapter().getItem(position))).getText());
				startActivity(intentt);
				break;
			}
		}
	}

	/**
	 * All asynchronous results come through here, keyed by what. Besides the two local keys
	 * SHARE_KEY and the indicator keys, each case handles one server reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case SHARE_KEY:
                shareNote1();
                break;

			// Case 200 resets every waiting state at once: the delayed 1000 message, load-more,
			// the flower click lock and both purchase-check flags.
			case 200:
				removeMessages(1000);
				PGUtil.showToast(NoteInfoActivity.this, R.string.service_unavailable);
				mScrollerListView.stopLoadMore();
				mSupportFlower.setClickable(true);
				isDownloadSyncing = false;
				isPlaySyncing = false;
				break;

			case 1000:
				PGUtil.dismissProgressDialog();
				removeMessages(1000);
				break;

			case 100:
				// The note object in the reply replaces mNote before bundleData reads it, so every
				// handler afterwards sees the new note.
				mNote = (Note)msg.obj;
				bundleData(mNote);
				PGUtil.dismissProgressDialog();
				break;

			case 26:
				PGUtil.dismissProgressDialog();
				mSupportFlower.setClickable(true);
				int votes = msg.arg2;
				int num = msg.arg1;
				// The operation code comes from msg.obj's text, and unparsable text counts as 4.
				// For example, num 1, opcode 21 and votes 3 take a count of 10 to 13. Opcode 5
				// does the same and also spends 6 points, twice the votes.
				int opcode = 0;
				try{
					Object obj = msg.obj;
					opcode = Integer.parseInt(obj.toString());
				}catch (NumberFormatException e) {
					e.printStackTrace();
					opcode = 4;
				}
				if (num == 1) {
					if(opcode == 21){
						anim_text.setText("+" + votes);
						PGUtil.showFlowerAnim(NoteInfoActivity.this, soundsMgr, findViewById(R.id.anim_image), anim_text);
						mSupportFlower.setText(String.valueOf(mSupportNum += votes));
						PGUtil.showToast(NoteInfoActivity.this, R.string.vote_success);
					}
					else if(opcode == 3){
						// A successful comment, opcode 3, refetches the first page and raises the
						// tab count by one locally instead of reloading the note.
						HttpManager.getInstance().getComList(handler, mNoteId, 0);
						mTabCommentTextView.setText(getResources().getString(R.string.comment,++mTotalCommentCount));
						note_comment_toast.setText(getResources().getString(R.string.comment,mTotalCommentCount));
						PGUtil.showToast(NoteInfoActivity.this, R.string.operate_success);
					}
					else if(opcode == 4){
						handler.sendEmptyMessage(1000);
						PGUtil.showToast(NoteInfoActivity.this, R.string.collect_success);
					}
					else if(opcode == 5){
						anim_text.setText("+" + votes);
						PGUtil.showFlowerAnim(NoteInfoActivity.this, soundsMgr, findViewById(R.id.anim_image), anim_text);
						PGUtil.spendPoint(votes * 2);
						mSupportFlower.setText(String.valueOf(mSupportNum += votes));
						PGUtil.showToast(NoteInfoActivity.this, R.string.vote_success);
					}
				} else if(opcode == 21 || opcode == 22){
					PGUtil.showToast(NoteInfoActivity.this, R.string.vote_failed);
				} else if(opcode == 3){
					PGUtil.showToast(NoteInfoActivity.this, R.string.operate_failed);
				}
				else if(opcode == 4){
					PGUtil.showToast(NoteInfoActivity.this, R.string.collect_haved);
				}
				// The reply is always passed on to PGUtil.addFlower with the parsed opcode,
				// whatever branch ran above.
				PGUtil.addFlower(NoteInfoActivity.this, handler, opcode, num, mNoteId, 
						mNote.getNoteTitle(), mJID, votes, mNote.getNoteType());
				break;

			case 29:
				removeMessages(1000);
				PGUtil.dismissProgressDialog();
				if (msg.obj != null) {
					ArrayList<Comment> list = (ArrayList<Comment>) msg.obj;
					// The adapter's append flag, set by onLoadMore and cleared by the reply and
					// delete paths, decides whether this page replaces the comments or is added to
					// them.
					if (!mCommentAdapter.isNeedAppendDataSource()) {
						mCommentAdapter.setDataSource(list);
						mCommentAdapter.checkListViewShowEmptyHint();
					} else {
						mCommentAdapter.appendDataSource(list);
						mScrollerListView.stopLoadMore();
					}
					if(mScrollerListView.getAdapter() != null && ((HeaderViewListAdapter)mScrollerListView.getAdapter()).getWrappedAdapter() instanceof NoteCommentAdapter){	
					}
					else{
						mGrideCommentAdapter.checkListViewShowEmptyHint();
					}
					
				}
				break;

			case 611:
				if(mDeleteDialog != null && mDeleteDialog.isShowing()){
					mDeleteDialog.cancel();
				}
				// After a successful delete, the append flag is cleared so the refetched first
				// page replaces the list.
				if(msg.arg1 == 1){
					PGUtil.showToast(NoteInfoActivity.this, R.string.delete_success);
					mCommentAdapter.setNeedAppendDataSource(false);
					HttpManager.getInstance().getComList(handler, mNoteId, 0);
				}
				else{
					PGUtil.showToast(NoteInfoActivity.this, R.string.delete_failed);
				}
				
				break;
			case 31:
				if(mNote != null){
					if (msg.arg1 == 1) {
						// The reply does not say which action ran, so the stored follow state is
						// flipped and the view redrawn from it.
						if (mNote.getAuthorFollowType() == 1) {
							PGUtil.showToast(NoteInfoActivity.this, R.string.cancelsuccess);
							mNote.setAuthorFollowType(0);
						} else {
							PGUtil.showToast(NoteInfoActivity.this, R.string.attentionsuccess);
							mNote.setAuthorFollowType(1);
						}
						setAttentionView(note_attention, mNote.getAuthorFollowType());
					}
					else{
						PGUtil.showToast(NoteInfoActivity.this, R.string.operate_failed);
					}
				}
				break;
			case 63:
				if (msg.arg1 == 1) {
					PGUtil.showToast(NoteInfoActivity.this, R.string.remove_blacklist_success);
				} else {
					PGUtil.showToast(NoteInfoActivity.this, R.string.remove_blacklist_failed);
				}
				break;
			case 62:
				if (msg.arg1 == 1) {
					PGUtil.showToast(NoteInfoActivity.this, R.string.add_blacklist_success);
				} else {
					PGUtil.showToast(NoteInfoActivity.this, R.string.add_blacklist_failed);
				}
				break;
			case 67:
				if (msg.arg1 == 1) {
					PGUtil.showToast(NoteInfoActivity.this, R.string.remove_success);
					// After a removal, isRefresh is set so the reloaded note's related list
					// rebuilds the grid.
					isRefresh = true;
					HttpManager.getInstance().getNoteInfo(handler, selfJid, "" + mNoteId);
				} else {
					PGUtil.showToast(NoteInfoActivity.this, R.string.operate_failed);
				}
				break;

			case 92:
				String result = (String) msg.obj;
				// "y" means the note is owned, so the waiting action starts. "n" opens the pay
				// prompt only when the page is visible and no prompt is showing. Either answer
				// clears the matching syncing flag, chosen by isPlay.
				if ("y".equals(result)) {
					if (isPlay) {
						isPlaySyncing = false;
						startPlay();
					} else {
						isDownloadSyncing = false;
						startDownload();
					}
				} else if ("n".equals(result)) {
					if (isPlay) {
						isPlaySyncing = false;
						if (isShowing && (tipPayDialog == null || !tipPayDialog.isShowing())) {
							showTipBuyDialog(playCoin, R.string.tip_play_tail, isPlay);
						}
					} else {
						isDownloadSyncing = false;
						if (isShowing && (tipPayDialog == null || !tipPayDialog.isShowing())) {
							showTipBuyDialog(downloadCoin, R.string.tip_download_tail, isPlay);
						}
					}
				}
				break;
			case JIELONG_KEY:
				// The indicator's left margin is the tab centre less 8dp. For example, a tab at
				// 200 pixels that is 160 wide centres at 280.
				int sanjiaoWMargin = mTabJielongTextView.getLeft();
				int jielongcenter = sanjiaoWMargin + mTabJielongTextView.getWidth()/2;
				
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) jielong_sanjiao.getLayoutParams();
				layout.leftMargin = jielongcenter - PGUtil.dip2px(NoteInfoActivity.this, 8);
				jielong_sanjiao.setLayoutParams(layout);
				jielong_sanjiao.setVisibility(View.VISIBLE);
				break;
			case COMMENT_KEY:
				int commentsWMargin = mTabCommentTextView.getLeft();
				int commentcenter = commentsWMargin + mTabCommentTextView.getWidth()/2;
				
				RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) jielong_sanjiao.getLayoutParams();
				layout1.leftMargin = commentcenter - PGUtil.dip2px(NoteInfoActivity.this, 8);
				jielong_sanjiao.setLayoutParams(layout1);
				jielong_sanjiao.setVisibility(View.VISIBLE);
				break;
			}
		}

	};

	/**
	 * Deletes the clicked comment by its reply id with type "note". The reply comes to case 611,
	 * which also cancels this dialog.
	 */
	private void showDeleteReplyDialog() {
		mDeleteDialog = new CommonDialog(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
		View confirmButton = contentView.findViewById(R.id.confirm_button);
		View cancelButton = contentView.findViewById(R.id.cancel_button);
		TextView textView = (TextView) contentView.findViewById(R.id.delete);
		textView.setText(R.string.delete_reply);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpManager.getInstance().deleteComment(handler, selfJid, mNoteId + "", mClickedComment.getNoteReplyId() + "", "note");
				mDeleteDialog.cancel();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeleteDialog.cancel();
			}
		});
		mDeleteDialog.setContentView(contentView);
		mDeleteDialog.setCanceledOnTouchOutside(true);
		mDeleteDialog.setCancelable(true);
		mDeleteDialog.show();
	}

	/**
	 * The first message shows 5 and each later one fires a second after the previous, so the count
	 * runs 5, 4, 3, 2, 1. Five seconds after the start, the button gets its plain text, black
	 * color and enabled state back.
	 */
	class CountdownHandler extends Handler {
		private Button mBtn;
		private int count = 5;

		public CountdownHandler(Button btn){
			mBtn = btn;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (count > 0) {
				mBtn.setText(getString(R.string.OkBut_space) + "(" + count + ")");
				count--;
				sendMessageDelayed(Message.obtain(), 1000);
			} else {
				mBtn.setText(getString(R.string.OkBut_space));
				mBtn.setTextColor(getResources().getColor(R.color.black));
				mBtn.setEnabled(true);
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Opens the profile of the tapped reward giver. The position is checked against the list size.
	 */
	class MyDashangItemClickListener implements AdapterView.OnItemClickListener{

		private ArrayList<DashangBean> list;
		
		private MyDashangItemClickListener(ArrayList<DashangBean> relist3) {
			list = relist3;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(list != null && position < list.size()){
				Intent intent = new Intent(NoteInfoActivity.this, PersonalInfoActivity.class);
				intent.putExtra("jid", list.get(position).getJid());
				intent.putExtra("addfriend", true);
				startActivity(intent);
			}
		}
		
	}

	  @Override
	   protected void onStart() {
		   super.onStart();
		   startBitmapHandleService();
		   isRefresh = true;
		   HttpManager.getInstance().getNoteInfo(handler, selfJid, "" + mNoteId);
	   }
	  @Override
	   protected void onStop() {
		   super.onStop();
		   // The grid is emptied while the page is not visible, and onStart's reload fills it
		   // again.
		   if(mGrideCommentAdapter != null && mGrideCommentAdapter.getCount() != 0){
			   mGrideCommentAdapter.clearData();
			   mGrideCommentAdapter.notifyDataSetChanged();
		   }
	   }
	  
		@Override
		public void finish() {
			// When ExitApplication tracks only this activity, HuabaLogin is started before
			// finishing so another screen follows it.
			if(ExitApplication.getInstance().getTaskAcitivity().size() == 1){
				Intent intent = new Intent();
				intent.setClass(this, HuabaLogin.class);
				startActivity(intent);
			}
			super.finish();
		}
		
	   /**
	    * Binds the bitmap helper service through the shared connection in BitmapUtils. onDestroy
	    * unbinds that same connection.
	    */
	   void startBitmapHandleService() {
			Intent intent  = new Intent();
			intent.setClass(getApplicationContext(), IBitmapHelperService.class);
			intent.setAction("com.lanberix.lab.BITMAP");
			bindService(intent, BitmapUtils.CONNECTION,
					BIND_AUTO_CREATE);
		}
	   
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted by one less than the header count, so 0 means the last
				// header row. For example, with two headers a tap on raw row 2 becomes 1 and opens
				// comment 0.
				position -= mScrollerListView.getHeaderViewsCount() - 1; // the pull header comes before the note's
				if(position == 0 || position == parent.getCount()){
					return;
				}
				else{
					Comment comment = (Comment) mCommentAdapter.getItem(position - 1);
					if(comment != null){
						mClickedComment = comment;
						showGuideDialog(comment.getCommentAuthorId(), 
								comment.getCommentContent(), comment.getIsMember());
					}
				}
			}

		};

	private NoteGrideCommentAdapter.OnListGrideItemClickListener onListGrideItemClickListener = new NoteGrideCommentAdapter.OnListGrideItemClickListener() {

		@Override
		public void onItemClick(View convertView, Object data) {
			// Tapping a related note loads it in place: the id changes, isRefresh is cleared so
			// the grid stays, and the comments are cleared and refetched from cursor 0.
			if(data != null && data instanceof NoteSimple){
				PGUtil.showProgressDialog(NoteInfoActivity.this, handler, R.string.loading);
				NoteSimple ns = (NoteSimple)data;
				isRefresh = false;
				mNoteId = ns.getNoteid();
				HttpManager.getInstance().getNoteInfo(handler, selfJid, "" + mNoteId);
				mCommentAdapter.clearnDataSource();
				HttpManager.getInstance().getComList(handler, mNoteId, 0);
			}
		}

		@Override
		public void onAddViewClick(View convertView) {
			Intent intent = new Intent(NoteInfoActivity.this, NoteWriteActivity1.class);
			String maxUrl = mNote.getMaxUrl();
			intent.putExtra("backurl", PGUtil.isStringNull(maxUrl) ? mNote.getNailPath() : maxUrl);
			intent.putExtra("fromjid", mNote.getNoteAuthorId());
			intent.putExtra("lastnoteid", mNoteId);
			intent.putExtra("notetype", 6);
			intent.putExtra("ofnoteid", mNote.getOfnoteid());
			intent.putExtra("direction", mNote.getDirection());
			startActivity(intent);
			
		}
	};

	private NoteGrideCommentAdapter.OnListGrideItemLongClickListener onItemLongClick = new NoteGrideCommentAdapter.OnListGrideItemLongClickListener() {

		@Override
		public void onLongClick(View convertView, Object data) {
			// Only privileged users, or the viewer whose normalised JID equals the note's ofJid,
			// can remove related notes.
			if(isPri || PGUtil.checkJid(selfJid).equals(ofJid)){
				showDelDialog(data);
			}
		}
		
	};
	
	/**
	 * The parameters shadow the fields of the same names, so a reply to a comment posts to that
	 * comment's note and author. The hint acts as a prefix and is put in front of the typed text
	 * when sending.
	 */
	private void showReplyCommentDialog(final int mNoteId, final String mToJID, final String defaultContent, int title) {
		replyCommentDialog = new CommonDialog(this);
		replyCommentDialog.setTitle(title);
		View contentView = LayoutInflater.from(this).inflate(R.layout.note_comment_reply, null);
		View confirmButton = contentView.findViewById(R.id.confirm_button);
		final EditText mCommentEdit = (EditText) contentView.findViewById(R.id.comment_content_edit);
		PGUtil.limitPaste(this, mCommentEdit, 3);
		final String mNickName = PGUtil.getNickName();
		mCommentEdit.setHint(defaultContent);
		PGUtil.popInputAuto(mCommentEdit);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mCommentEdit.getText().toString().trim();
				// Text that is empty after trimming is refused with a toast. Otherwise the append
				// flag is cleared so the next comment page replaces the list.
				if (content == null || "".equals(content)) {
					PGUtil.showToast(NoteInfoActivity.this, R.string.content_not_null);
				} else {
					PGUtil.showProgressDialog(NoteInfoActivity.this, handler, R.string.replying);
					mCommentAdapter.setNeedAppendDataSource(false);
					HttpManager.getInstance().actionNote(handler, selfJid, mNoteId, 3, mCommentEdit.getHint() + content, mNickName, "", mToJID, mNote.getNoteType());					
					replyCommentDialog.dismiss();
				}
			}
		});
		contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyCommentDialog.dismiss();
			}
		});
		replyCommentDialog.setContentView(contentView);
		replyCommentDialog.setCancelable(true);
		replyCommentDialog.setCanceledOnTouchOutside(true);
		replyCommentDialog.show();
	}
	
	boolean isRandom = true;

	/**
	 * The field is cleared after dismiss, so later calls do nothing until showGuideDialog builds a
	 * new dialog.
	 */
	private void dismissOperateDialog() {
		if (operateDialog != null && operateDialog.isShowing()) {
			operateDialog.dismiss();
			operateDialog = null;
		}
	}
	
	private PullUpListView.PullUpListViewListener listViewListener = new PullUpListView.PullUpListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			ListAdapter listAdapter = mScrollerListView.getAdapter();
			if(listAdapter instanceof HeaderViewListAdapter){
				listAdapter = ((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
			}
			if(listAdapter instanceof NoteCommentAdapter){
				int mHeadIndex = mCommentAdapter.getCount() > 0 ? ((Comment) mCommentAdapter.getItem(mCommentAdapter.getCount()- 1)).getNoteReplyId() : 0;
				mCommentAdapter.setNeedAppendDataSource(true);
				HttpManager.getInstance().getComList(handler, mNoteId, mHeadIndex);
			}
			else{
				mGrideCommentAdapter.setNeedAppendDataSource(true);
				NoteSimple noteSimple = mGrideCommentAdapter.getLastObject();
				if(noteSimple != null && mNote != null){
					HttpManager.getInstance().getRelatedNote(new Handler(){

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ArrayList<NoteSimple> list = (ArrayList<NoteSimple>) msg.obj;
							mGrideCommentAdapter.appendDataSource(list);
							mScrollerListView.stopLoadMore();
						}
					}, mNote.getOfnoteid(), mNoteId, noteSimple.getNoteid(), mNote.getRankrule());
				}
				else{
					mScrollerListView.stopLoadMore();
				}
			}
		}
		
	};
	
	private ListDialog operateDialog = null;
	
	/**
	 * Any earlier popup is dismissed first, so only one shows. The new popup sits 15dp left of and
	 * 80dp above the more button's window position. Setting a background drawable lets outside
	 * touches close it.
	 */
	private void showMorePop(){
		dismissMorePop();
		View view = LayoutInflater.from(this).inflate(R.layout.more_popwindow_layout, null);
		TextView ying = (TextView)view.findViewById(R.id.more_ying);
		ying.setOnClickListener(clickListener);
		TextView shang = (TextView)view.findViewById(R.id.more_shang);
		shang.setOnClickListener(clickListener);
		
		morePop = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		morePop.setBackgroundDrawable(new BitmapDrawable());  
		morePop.setOutsideTouchable(true);
		morePop.setContentView(view);
		
		int location[] = new int[2];  
		note_more.getLocationInWindow(location); 
		int x = location[0] ;
		int y = location[1];
		
		morePop.showAtLocation(note_more, Gravity.LEFT | Gravity.TOP, x - PGUtil.dip2px(this, 15), 
									y - PGUtil.dip2px(this, 80));
		
	}
	
	private void dismissMorePop(){
		if(morePop != null && morePop.isShowing()){
			morePop.dismiss();
			morePop = null;
		}
	}
	
	/**
	 * Passes the price, the play-or-download flag, the note id and the whole note, serialised into
	 * a bundle, to the pay screen.
	 */
	private void enterPayActivity(int coin){
		Intent intent = new Intent(NoteInfoActivity.this, PayHuabarCoinActivity.class);
		intent.putExtra("coin", coin);
		intent.putExtra("play", isPlay);
		intent.putExtra("noteId", mNoteId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("note", mNote);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	
}
