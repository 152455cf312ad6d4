/*
 * Shows one note's detail screen: a header with a thumbnail pager, title, publish info, labels,
 * reward faces, trade and apply sections, and the author, owner and co-drawing panels, above a
 * RecyclerView. Depending on note type, the RecyclerView lists root comments, chain nodes (types 5
 * and 6) or together notes (types 8 and 9). onCreate reads the arguments and sorts the type,
 * initView picks the layout manager and wraps the adapter with one shared header, and initData
 * requests the note and its first comment page through HttpManager callback objects that hold this
 * fragment and later drive bundleData. Paging the header pager swaps mNoteId and reloads that
 * node's note and comments. Clicks are handled by view id in onClick; paid playback and download
 * first check bought status, then open the payment screen and wait on a broadcast, and comment
 * changes made on other screens come back as EventBus events.
 */
package com.lanberix.huabar.new_version.note.detail.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.db.DbAdapter;
import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.util2.AppHelper;
import app.model.CodeLabel;
import app.model.CommentResult;
import app.crown.grid.CrownManager;
import app.note.detail.listener.AccountRequireDialogListener2;
import app.note.detail.listener.ActionOwnerDialogListener2;
import app.note.detail.listener.ActionTogetherDialogListener;
import app.note.detail.listener.ApplyAgreeListener;
import app.note.detail.listener.BlacklistDialogListener;
import app.note.detail.listener.ConfirmDeleteClickListener;
import app.note.detail.listener.ChainsLoadCallback;
import app.note.detail.listener.CollectSimpleCallback;
import app.note.detail.listener.CommentListCallback;
import app.note.detail.listener.CommentListCallback2;
import app.note.detail.listener.CommentLoadCallback;
import app.note.detail.listener.CommentRefreshCallback;
import app.note.detail.listener.CommentSubListCallback;
import app.note.detail.listener.CountDownDismissListener;
import app.note.detail.listener.CountDownHandler;
import app.note.detail.listener.DashangUserClickListener;
import app.note.detail.listener.DeleteChainCallback;
import app.note.detail.listener.DismissDialogListener;
import app.note.detail.listener.ImageLoadSubscriber;
import app.note.detail.listener.InquirySendDialogListener2;
import app.note.detail.listener.NoteAuthorFollowCallback;
import app.note.detail.listener.NoteDetailDialogListener;
import app.note.detail.listener.CommentOpHandler;
import app.note.detail.listener.NoteDownloadCallback;
import app.note.detail.listener.NoteDtAuthFollowCallback;
import app.note.detail.listener.NoteLoadCallback2;
import app.note.detail.listener.NoteOwnerFollowCallback;
import app.note.detail.listener.NotePlaySyncCallback;
import app.note.detail.listener.OpenPersonalInfoListener;
import app.note.detail.listener.OpusRotateLongClickListener;
import app.note.detail.listener.OriginalMarkClickListener;
import app.note.detail.listener.PlaySyncCallback2;
import app.note.detail.listener.RefuseApplierDialogListener;
import app.note.detail.listener.NoteDetailLoadCallback;
import app.note.detail.listener.ReportCommentDialogListener;
import app.note.detail.listener.RoleMarkClickListener;
import app.note.detail.listener.RotateClickListener;
import app.note.detail.listener.StickCommentCallback2;
import app.note.detail.listener.ThumbnailScaleType;
import app.note.detail.listener.TogetherLoadCallback;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.UserUtils;
import app.vip.VipCardCache;
import app.net.request.ApiClient;
import app.net.request.HttpManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.zxing.WriterException;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.interfaces.ReplyCommentCallback;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.OnUrlSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteMoreApplyActivity;
import com.lanberix.huabar.new_version.note.detail.adapter.DetailChainsAdapter;
import com.lanberix.huabar.new_version.note.detail.adapter.DetailCommentAdapter;
import com.lanberix.huabar.new_version.note.detail.adapter.NoteApplyListAdapter;
import com.lanberix.huabar.new_version.note.detail.adapter.NoteViewPagerAdapter;
import com.lanberix.huabar.new_version.note.detail.listeners.IsAnnoCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog.ApplyConditionRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.CopyrightExchangeRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.RefuseApplyDialog;
import com.lanberix.huabar.new_version.view.layoutmanager.CatchGridLayoutManager;
import com.lanberix.huabar.new_version.view.layoutmanager.CatchLinearLayoutManager;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.ui.HuabarMarketActivity;
import com.lanberix.huabar.ui.PayHuabarCoinActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.RewardListActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.huabar.view.MyLongClickListener;
import com.lanberix.huabar.view.NoScrollListView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host fragment for the detail screen; it also serves as click, pager, span, dialog, share and
 * reply listener for the adapters and dialogs it creates, so each of those calls back into the
 * fields below.
 */
public class NoteDetailFragment extends BaseDataFragmentImpl implements
		MultiItemTypeAdapter.OnItemClickListener,
		DetailChainsAdapter.OnImageClickListener, ShareUtil.OnShareCallback3,
		BaseDialog.OnDialogOperateListener, NoteApplyListAdapter.OnOperateApplyListener,
		NoteViewPagerAdapter.CurrPageClickListener, IsAnnoCallback,
		OnUrlSpanClicked<UserAt>, ReplyCommentCallback {
	public static final String KEY_OWNER_JID = "owner_jid";
	public static final String KEY_AUTHOR_JID = "author_jid";
	public static final String KEY_AUTHOR_APPLY_TIMES = "apply_times";
	public static final String KEY_MAX_ID = "max_id";
	/**
	 * Request types for stickTopOrNot: the first is sent when a comment is not yet sticky, the
	 * second when it already is.
	 */
	public final String TYPE_STICKY_COMMENT = "stickcom";
	public final String TYPE_UNSTICKY_COMMENT = "cancelstickcom";
	public final int mFaceCount = 5;

	/**
	 * Id of the note whose data the header and comments currently show; pager moves, chain image
	 * taps and setThumbnailScroll lookups all go through it. mRootNoteId keeps the id from the
	 * arguments and is the id used to page together notes.
	 */
	public int mNoteId;
	public int mRootNoteId;
	public String mAuthorJid;
	public String mOwnerJid;
	public String mTogetherJid;
	public String mCurrentUserJid;
	public boolean isDownloadSynching;
	public boolean isPlaySynching;
	public boolean isResuming;
	/**
	 * isNoteChains and isNoteTogether are fixed by the argument note type. isChains and isTogether
	 * record which tab is showing: true means the grid of nodes, false means the comment list.
	 */
	public boolean isNoteChains = false;
	public boolean isNoteTogether = false;
	public boolean isTogether = false;
	public boolean isChains = false;
	public int mNoteType;
	/**
	 * mChainsList backs both the pager and the grid for chain notes, and mNoteList does the same
	 * for together notes, so changing either list must be followed by a notify on the pager
	 * adapter and on the grid wrapper.
	 */
	public ArrayList<Comment> mCommentList = new ArrayList<Comment>();
	public ArrayList<NoteSimple> mChainsList = new ArrayList<NoteSimple>();
	public ArrayList<Note> mNoteList = new ArrayList<Note>();
	public boolean isAuthority = false;
	public NoteDetailActivity mDetailActivity;
	public int mCountDown = 5;
	public BaseDialog mConfirmDialog;
	public ContainerDialog mConfirmDeleteFantanDialog;
	public BroadcastReceiver mPayReceiver;
	/**
	 * Stored by startToPay(boolean) on every call, so the one pay receiver, registered only once,
	 * runs the action chosen most recently.
	 */
	private boolean mPayIsPlay;
	public BroadcastReceiver mExchangeCopyrightReceiver;
	public int mNotePlayCoin;
	public int mNoteDownloadCoin;
	public int mNoteExchangeCoin;
	public String mNoteExchangeStatus;
	public OnDataChangedListener mListener;
	/**
	 * Comment id to start the comment list from, taken from the "location_comment_id" argument;
	 * getRelatedNoteData clears it so another chain node starts from its first page.
	 */
	public String mSpecifiedCommentId;
	/**
	 * Passed to sendAdminOperate when a commenter is removed from the blacklist.
	 */
	public Handler mHandler = new CommentOpHandler(this);
	
	public DetailCommentAdapter mCommentAdapter;
	public LinearLayoutManager mCommentManager;
	//绘画链
	public DetailChainsAdapter mChainsAdapter;
	public HomeCommonAdapter  togetherAdapter;
	public NoteViewPagerAdapter notePagerAdapter;
	public int mAdCount;
	public GridLayoutManager mChainsManager;
	public View mView;
	public View mHeaderView;
	public NoteApplyListAdapter mApplyInfoAdapter;
	/**
	 * maxApplyId is the largest applicant id stored locally for this note, read in onCreate;
	 * newMaxApplyId is the largest one in the latest loaded apply list, computed in bundleData.
	 */
	public int newMaxApplyId = 0;
	public int maxApplyId = 0;
	
	public Note mNote;
	public RecyclerView mRecyclerView;
	public SwipeToLoadLayout mSwipeLayout;
	public HeaderAndFooterWrapper mGridWrapper;
	public HeaderAndFooterWrapper mListWrapper;
	public ViewPager img_thumbnail_scroll;
	public TextView mTvNoteTitle;
	public TextView mTvNoteStrokecount;
	public TextView mTvPublishTime;
	public TextView mTvPublishDevice;
	public TextView mTvLabelSource;
	public TextView mTvDescription;
	public HuabarFlowLayout mLabelLayout;
	public HuabarFlowLayout mCustomLabelLayout;

	// 赏金
	public LinearLayout mFaceLayout;
	public LinearLayout mRewardContainer;

	/**
	 * The pay-download entry and the two watch-process views; bundleData shows the upper watch
	 * view beside the download entry when download costs coins, and the lower one otherwise.
	 */
	public View mPayDownload, mPayWatch, mPayWatchView; // 画作售价
	public TextView mPayWatchViewBelow;
	public TextView mPayExchangeTextView;
	public View mRootCollectButton;

	public LinearLayout ownerRoot;
	public LinearLayout togetherRoot;

	public ImageView mImageAuthorV, mImageTogetherV, mImageOwnerV;// 认证
	public View mCertificateView, mLawView;// 证书和法律协议

	public ListView mLvApplyList;
	public TextView mTvMoreApply;
	public TextView mTvApplyCount;

	public ImageView mImgAddFocus, mImgAddFocusTogether, mImgAddFocusOwner;// 关注
	public SimpleDraweeView mImgCrown, mImgAuthorAvatar, mImgCrownTogether, mImgAuthorAvatarTogether;// 皇冠--作者头像
	public SimpleDraweeView mImgCrownOwner, mImgAuthorAvatarOwner;// 皇冠
	public ImageView mImgVipLevel, mImgVipLevelTogether, mImgVipLevelOwner;// vip会员等级
	public TextView mTvAuthorNick, mTvAuthorNickOwner, mTvAuthorNickTogether;// 作者名称
	public TextView mTvAuthorManuscript, mTvTogetherManuscript;
	public TextView  mTvAuthorExtra, mTvAuthorExtraTogether,
			mTvAuthorExtraOwner;// 作品与粉丝数量
	public TextView mTvWaterMark, mTvRegisterTime, mTvRegisterTimeTogether,
			mTvRegisterTimeOwner, mTvTogetherPwd, mTvTogetherPwdTogether;// 注册时间

	public TextView mTvCommentTitle;// 评论
	public TextView mTvChainsTitle;// 绘画链
	public ImageView mIvAnim;
	public TextView mTvAnim;
	/**
	 * Type value passed to getBoughtStatus for both the play check and the download check.
	 */
	public final int TYPE_SYNC = 0x4;

	public static final int EXCHANGE_REQUEST_CODE = 0;
	public BottomStyledDialog mCommentActionDialog;
	public Comment mClickedComment;

	public LinearLayout mRooExtraInfo;
	public View mLoadingContainer;
	public ImageView note_type_long;
	public ImageView note_open_more;
	public ImageView note_detail_voice_icon;
	public SimpleDraweeView mImgNoteThumb;
	/**
	 * Tested in getFilePath so an uncached thumbnail is not fetched again while this flag is set.
	 */
	public boolean isLoadingImage = false;
	/**
	 * Makes onAdDislike take effect once: the first call sets it and later calls return at once.
	 */
	public boolean isUnlike = false;

	@Override
	public View getSubSuccessView() {
		// Kept in mView because initView reads its views from mView, not from its parameter.
		mView = UiUtils.inflateLayout(mActivity, R.layout.fragment_note_detail);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is assumed to be NoteDetailActivity; any other host fails this cast when the
		// fragment is created.
		mDetailActivity = (NoteDetailActivity) mActivity;
		Bundle arguments = getArguments();
		if (arguments != null) {
			mNoteId = arguments.getInt("noteId");
			// Later pager moves change mNoteId, but mRootNoteId keeps this starting id for paging
			// together notes.
			mRootNoteId = mNoteId;
			mAuthorJid = arguments.getString("jid");
			// Normalized so it can be compared by equals with mCurrentUserJid, as the dialog and
			// payment checks do.
			mAuthorJid = AppHelper.normalizeJid(mAuthorJid);
			mNoteType = arguments.getInt("noteType");
			isAuthority = arguments.getBoolean("authority");
			mSpecifiedCommentId = arguments.getString("location_comment_id");
			
		}
		mCurrentUserJid = AppUtils.getCurrentJid();
		
		// 5、6为绘画链，8、9为一起画
		if (mNoteType == 5 || mNoteType == 6) {
			// Any note type other than 5, 6, 8 or 9 leaves both flags false, so the screen has
			// only the comment list and no second tab.
			isNoteChains = true;
		} else if (mNoteType == 8 || mNoteType == 9){
			isNoteTogether = true;
		}
		
		// 获取本地记录的最大申请id
		DbAdapter dbAdapter = DbAdapter.getInstance(mActivity);
		// Read before any data loads so bundleData can compare it with the newest applicant id,
		// and so NoteApplyListAdapter and the more-apply screen get the value stored before this
		// visit.
		maxApplyId = dbAdapter.getApplyMaxId(mNoteId) ;
	}
	
	@Override
	public void initView(View viewContainer) {
		// Only a load-more listener is attached; onRefresh is implemented below, but it adds
		// reward faces and does not reload the list.
		mSwipeLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
		mSwipeLayout.setOnLoadMoreListener(this);
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
		
		// The comment adapter is created in every mode because chain and together notes can still
		// switch to the comment tab later.
		mCommentAdapter = new DetailCommentAdapter(mActivity, R.layout.item_note_comment, mCommentList);
		mCommentAdapter.setIsAnnoCallback(this);
		mCommentAdapter.setFragment(this);
		mCommentAdapter.setReplyCommentCallback(this);
		
		// Chain mode opens on the node grid. getGridManager reads mNote's aspect ratio and size,
		// so mNote has to be set before initView runs in this mode. isChains is set before
		// inflateHeaderView because initHeaderView uses it to add the press-to-preview listener.
		if (isNoteChains) {
			isChains = true;
			mChainsManager = getGridManager();
			mRecyclerView.setLayoutManager(mChainsManager);
			inflateHeaderView();
			mChainsAdapter = new DetailChainsAdapter(mActivity, R.layout.item_note_detail_chains, mChainsList);
			mChainsAdapter.setOnImageClickListener(this);
			mGridWrapper = new HeaderAndFooterWrapper(mChainsAdapter);
			mGridWrapper.addHeaderView(mHeaderView);
			mRecyclerView.setAdapter(mGridWrapper);
		} else if (isNoteTogether) {
			// Together mode uses the waterfall note adapter over mNoteList in a grid, with the
			// same shared header.
			isTogether = true;
			mChainsManager = getGridManagerTogether();
			mRecyclerView.setLayoutManager(mChainsManager);
			inflateHeaderView();
			togetherAdapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, 0);
			mGridWrapper = new HeaderAndFooterWrapper(togetherAdapter);
			mGridWrapper.addHeaderView(mHeaderView);
			mRecyclerView.setAdapter(mGridWrapper);
		} else {
			// Plain notes show only comments, so the linear manager and list wrapper are built
			// here; in the other modes they are built the first time the comment tab is clicked.
			isChains = false;
			isTogether = false;
			mCommentManager = new CatchLinearLayoutManager(mActivity);
			mCommentManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(mCommentManager);
			mCommentAdapter.setOnItemClickListener(this);
			inflateHeaderView();
			mListWrapper = new HeaderAndFooterWrapper(mCommentAdapter);
			mListWrapper.addHeaderView(mHeaderView);
			mRecyclerView.setAdapter(mListWrapper);
		}
		// Registration lets the @Subscribe reply handler receive events; onDestroyView unregisters
		// it.
		EventBusHelper.register(this);
	}


	private void inflateHeaderView() {
		// Inflated against the RecyclerView without attaching, so it gets layout params for that
		// parent while the header wrapper adds it as item 0.
		mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.layout_note_detail_header, mRecyclerView, false);
		initHeaderView();
	}
	
	private void initHeaderView() {
		// The pager is set up first because its adapter is built over the same list the grid uses.
		initThumbnailScroll();
		mImgNoteThumb = (SimpleDraweeView) mHeaderView.findViewById(R.id.img_note_detail_thumbnail);
		// The single-image thumbnail starts hidden; only ThumbnailImageListener's landscape
		// long-image path makes it visible again.
		mImgNoteThumb.setVisibility(View.GONE);
		mTvWaterMark = (TextView) mHeaderView.findViewById(R.id.tv_note_watermark);
		mHeaderView.findViewById(R.id.root_note_comment_chains_title).setVisibility(View.VISIBLE);

		note_detail_voice_icon = (ImageView) mHeaderView.findViewById(R.id.note_detail_voice_icon);
		note_type_long = (ImageView) mHeaderView.findViewById(R.id.note_type_long);
		note_open_more = (ImageView) mHeaderView.findViewById(R.id.note_open_more);
		mLoadingContainer = mHeaderView.findViewById(R.id.note_detail_loading_container);
		mTvNoteTitle = (TextView) mHeaderView.findViewById(R.id.note_detail_note_title);
		mTvNoteStrokecount = (TextView) mHeaderView.findViewById(R.id.note_detail_note_strokecount);

		mLvApplyList = (NoScrollListView) mHeaderView.findViewById(R.id.lv_note_info_apply);
		// The embedded apply list is kept from taking focus so it does not pull the scroll
		// position of the surrounding RecyclerView.
		mLvApplyList.setFocusable(false);
		mLvApplyList.setFocusableInTouchMode(false);
		
		// Only chain and together notes get press-and-hold on the title row: ThumbTouchListener
		// shows the parent's data while pressed and the node's own data on release.
		if (isChains || isTogether) {
			mHeaderView.findViewById(R.id.note_detail_title_root).setOnTouchListener(new ThumbTouchListener());
		}
		mRooExtraInfo = (LinearLayout) mHeaderView.findViewById(R.id.root_note_extra_info);
		mTvPublishTime = (TextView) mHeaderView.findViewById(R.id.note_detail_publish_time);
		mTvPublishDevice = (TextView) mHeaderView.findViewById(R.id.note_detail_publish_device);

		mCertificateView = mHeaderView.findViewById(R.id.tv_note_certificate);
		mCertificateView.setOnClickListener(this);
		mLawView = mHeaderView.findViewById(R.id.tv_note_law);
		mLawView.setOnClickListener(this);

		mTvDescription = (TextView) mHeaderView.findViewById(R.id.tv_note_description);
		mTvLabelSource = (TextView) mHeaderView.findViewById(R.id.tv_note_label_source);
		mLabelLayout = (HuabarFlowLayout) mHeaderView.findViewById(R.id.flow_note_label);
		mCustomLabelLayout = (HuabarFlowLayout) mHeaderView.findViewById(R.id.flow_note_custom_label);

		mFaceLayout = (LinearLayout) mHeaderView.findViewById(R.id.note_detail_face_layout);
		mRewardContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_note_detail_reward);
		mPayRelated = mHeaderView.findViewById(R.id.note_detail_pay_related);
		mPayDownload = mHeaderView.findViewById(R.id.note_detail_pay_download);
		mPayExchangeTextView = (TextView) mHeaderView.findViewById(R.id.note_detail_exchange_textview);
		mPayExchangeTextView.setOnClickListener(this);
		mRootCollectButton = mHeaderView.findViewById(R.id.root_collect_info_ll);
		mPayWatch = mHeaderView.findViewById(R.id.note_detail_watch_process);
		mPayWatchView = mHeaderView.findViewById(R.id.note_detail_watch_process1);
		mPayWatchViewBelow = (TextView) mHeaderView.findViewById(R.id.note_detail_watch_process2);
		mHeaderView.findViewById(R.id.note_detail_root_info).setOnClickListener(this);
		mImgAuthorAvatar = (SimpleDraweeView) mHeaderView.findViewById(R.id.image_author_avatar);
		mImgCrown = (SimpleDraweeView) mHeaderView.findViewById(R.id.image_vip_crown);
		mImgCrown.setOnClickListener(this);
		mImgVipLevel = (ImageView) mHeaderView.findViewById(R.id.image_user_vip_level);
		mImageAuthorV = (ImageView) mHeaderView.findViewById(R.id.image_painter_author_v);
		mTvAuthorNick = (TextView) mHeaderView.findViewById(R.id.tv_author_nickname);
		mTvAuthorExtra = (TextView) mHeaderView.findViewById(R.id.tv_author_extra);
		mTvRegisterTime = (TextView) mHeaderView.findViewById(R.id.tv_register_time);
		mTvTogetherPwd = (TextView) mHeaderView.findViewById(R.id.tv_together_pwd);
		mTvTogetherPwdTogether = (TextView) mHeaderView.findViewById(R.id.tv_together_pwd_together);
		mImgAddFocus = (ImageView) mHeaderView.findViewById(R.id.image_add_focus);
		mImgAddFocus.setOnClickListener(this);

		ownerRoot = (LinearLayout) mHeaderView.findViewById(R.id.note_detail_root_info_owner);
		ownerRoot.setOnClickListener(this);

		togetherRoot = (LinearLayout) mHeaderView.findViewById(R.id.note_detail_root_info_together);
		togetherRoot.setOnClickListener(this);
		mImgAuthorAvatarOwner = (SimpleDraweeView) mHeaderView.findViewById(R.id.image_author_avatar_owner);
		mImageOwnerV = (ImageView) mHeaderView.findViewById(R.id.image_painter_owner_v);
		mImgAuthorAvatarTogether = (SimpleDraweeView) mHeaderView.findViewById(R.id.image_author_avatar_together);
		mImageTogetherV = (ImageView) mHeaderView.findViewById(R.id.image_painter_together_v);
		mImgCrownOwner = (SimpleDraweeView) mHeaderView.findViewById(R.id.image_vip_crown_owner);
		mImgCrownTogether = (SimpleDraweeView) mHeaderView.findViewById(R.id.image_vip_crown_together);

		mImgVipLevelOwner = (ImageView) mHeaderView.findViewById(R.id.image_user_vip_level_owner);
		mImgVipLevelTogether = (ImageView) mHeaderView.findViewById(R.id.image_user_vip_level_together);

		mTvAuthorNickOwner = (TextView) mHeaderView.findViewById(R.id.tv_author_nickname_owner);
		mTvAuthorNickTogether = (TextView) mHeaderView.findViewById(R.id.tv_author_nickname_together);

		mTvAuthorExtraOwner = (TextView) mHeaderView.findViewById(R.id.tv_author_extra_owner);
		mTvAuthorExtraTogether = (TextView) mHeaderView.findViewById(R.id.tv_author_extra_together);
		mTvRegisterTimeOwner = (TextView) mHeaderView.findViewById(R.id.tv_register_time_owner);
		mTvRegisterTimeTogether = (TextView) mHeaderView.findViewById(R.id.tv_register_time_together);

		mImgAddFocusOwner = (ImageView) mHeaderView.findViewById(R.id.image_add_focus_owner);
		mImgAddFocusOwner.setOnClickListener(this);
		mImgAddFocusTogether = (ImageView) mHeaderView.findViewById(R.id.image_add_focus_together);
		mImgAddFocusTogether.setOnClickListener(this);
		mTvAnim = (TextView) mHeaderView.findViewById(R.id.anim_text);
		mIvAnim = (ImageView) mHeaderView.findViewById(R.id.img_anim_flower);
		mTvCommentTitle = (TextView) mHeaderView.findViewById(R.id.tv_note_detail_comment);
		mTvChainsTitle = (TextView) mHeaderView.findViewById(R.id.tv_note_detail_chains);
		// The comment and chain titles act as tabs only when a second list exists; for plain notes
		// the comment title is a plain label.
		if (isNoteChains || isNoteTogether) {
			mTvCommentTitle.setOnClickListener(this);
			mTvChainsTitle.setVisibility(View.VISIBLE);
			mTvChainsTitle.setOnClickListener(this);
		} else {
			mTvCommentTitle.setClickable(false);
			mTvChainsTitle.setVisibility(View.GONE);
		}

		mTvMoreApply = (TextView) mHeaderView.findViewById(R.id.tv_more_apply);
		mTvApplyCount = (TextView) mHeaderView.findViewById(R.id.tv_note_apply_count);
		// setTextColor(true) marks the grid tab as active, which matches the mode initView opened
		// in.
		if (mNoteType == 5
				|| mNoteType == 6) {
			setTextColor(isChains);
		} else if (mNoteType == 8
				|| mNoteType == 9) {
			setTextColor(isTogether);
			mTvChainsTitle.setText(R.string.note_together);
		}
		// findView is a lookup helper from the base fragment, used here with the header as root.
		mTvAuthorManuscript = (TextView) findView(R.id.tv_author_to_manuscript,mHeaderView);
		mTvTogetherManuscript = (TextView) findView(R.id.tv_together_to_manuscript,mHeaderView);
	}

	private void initThumbnailScroll() {
		img_thumbnail_scroll = (ViewPager) mHeaderView.findViewById(R.id.img_thumbnail_scroll);
		img_thumbnail_scroll.setVisibility(View.VISIBLE);
		// Chain notes page over mChainsList; every other type pages over mNoteList, the list
		// setThumbnailScrollTogether fills for together notes.
		if (mNoteType == 5 || mNoteType == 6) {
			notePagerAdapter = new NoteViewPagerAdapter(mActivity, mChainsList, this);
		} else {
			notePagerAdapter = new NoteViewPagerAdapter(mActivity, mNoteList, this);
		}
		img_thumbnail_scroll.setAdapter(notePagerAdapter);
		img_thumbnail_scroll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Moving to a page makes that page's note current: mNoteId changes, the open-more
				// tag is cleared so onChangeParentView sets it up again for the new image, and the
				// note and its comments reload. Reaching the last page asks for the next batch,
				// and page 0 shows the first-note toast. The size check skips positions past the
				// loaded list.
				if ((mNoteType == 5 || mNoteType == 6) && position < mChainsList.size()) {
					mNoteId = mChainsList.get(position).getNoteid();
					if (note_open_more != null) {
						note_open_more.setTag(null);
					}
					getRelatedNoteData();
					if (position == mChainsList.size() - 1) {
						onLoadMore();
					}
					if (position == 0) {
						UiUtils.showShortToastRes(R.string.first_note);
					}
				} else if ((mNoteType == 8 || mNoteType == 9) && position < mNoteList.size()) {
					mNoteId = mNoteList.get(position).getNoteId();
					getRelatedNoteData();
					if (position == mNoteList.size() - 1) {
						onLoadMore();
					}
					if (position == 0) {
						UiUtils.showShortToastRes(R.string.first_note);
					}
				}
			}
		});
	}

	/**
	 * The active tab gets the darker color: isSelect true gives the chain title the darker shade
	 * and the comment title the lighter one, and false swaps them.
	 */
	private void setTextColor(boolean isSelect) {
		int colorId_res = isSelect ? R.color.new_color_AAAAAA : R.color.new_color_666666;
		mTvCommentTitle.setTextColor(UiUtils.getColor2(colorId_res));
		colorId_res = isSelect ? R.color.new_color_666666 : R.color.new_color_AAAAAA;
		mTvChainsTitle.setTextColor(UiUtils.getColor2(colorId_res));
	}
	/**
	 * Picks the chain grid's column count from the note's shape. A ratio strictly between 0.46 and
	 * 2.10 uses the default count; outside that range, tall images (width at most height) still
	 * use the default count and wide ones get one column. Example: ratio 2.5 with 2000x800 gives
	 * one column, while ratio 1.0 gives the default. A ratio of 0 counts as outside the range
	 * here.
	 */
	private GridLayoutManager getGridManager() {
		if (!(mNote.getAspectratio() <= 0.46f) && !(mNote.getAspectratio() >= 2.10f)) {
			CatchGridLayoutManager gridLayoutManager = new CatchGridLayoutManager(mActivity, UiUtils.getDefaultColumnCount());
			gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
			return gridLayoutManager;
		} else {
			if (mNote.getWidth() <= mNote.getHeight()) {
				CatchGridLayoutManager gridLayoutManager = new CatchGridLayoutManager(mActivity, UiUtils.getDefaultColumnCount());
				gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
				return gridLayoutManager;
			} else {
				CatchGridLayoutManager gridLayoutManager = new CatchGridLayoutManager(mActivity, 1);
				gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
				return gridLayoutManager;
			}
		}
	}
	private GridLayoutManager getGridManagerTogether() {
		CatchGridLayoutManager gridLayoutManager;
			// Together notes always use UiUtils.getColumnCount, with no aspect-ratio branch.
			gridLayoutManager = new CatchGridLayoutManager(mActivity, UiUtils.getColumnCount());
			gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
			return gridLayoutManager;
	}

	/**
	 * Used only when chain or together mode first switches to the comment tab, since those modes
	 * start without a comment manager.
	 */
	private LinearLayoutManager getLinearManager() {
		LinearLayoutManager layoutManager = new CatchLinearLayoutManager(mActivity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		return layoutManager;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void fragmentReloadData() {
		refreshData();
	}

	@Override
	public void initData() {
		refreshData();
	}

	private void refreshData() {
		// User state is synced first when AppHelper reports it due and a user is logged in, with a
		// fresh main-thread Handler.
		if (AppHelper.shouldSync(AppHelper.syncState)
				&& AppUtils.isLoggedIn()) {
			HttpManager.getInstance().syncUserState(new Handler(),
					mCurrentUserJid);
		}
		// A Note handed over by the launching screen is used once and then removed from the
		// intent, so a later reload does not show it again. With it and a login, the header
		// reports success right away and the activity is told, and a fresh request still follows
		// with isActivityRefresh true.
		Note note = (Note) mActivity.getIntent().getSerializableExtra("keyNote");
		mActivity.getIntent().removeExtra("keyNote");
		if (note != null && AppUtils.isLoggedIn()) {
			mNote = note;
			setLoadResult(BaseDataFragment.Result.SUCCESS);
			mDetailActivity.onNoteChanged(mNote);
			initNoteInfo(true);
		} else {
			initNoteInfo(false);
		}
		// Comments start at the requested comment id when one was given, otherwise at "0" for the
		// first page.
		loadNoteComments(new CommentListCallback(this), mNoteId, AppHelper.isEmpty(mSpecifiedCommentId) ? "0" : mSpecifiedCommentId, null);
	}

	private void initNoteInfo(boolean isActivityRefresh) {
		// The flag only tells NoteLoadCallback2 whether the screen was already filled from the
		// handed-over note.
		HttpManager.getInstance().getNoteInfo(new NoteLoadCallback2(this, isActivityRefresh), AppUtils.getCurrentJid(), "" + mNoteId, 1, null);
	}
	
	public final void bundleData() {
		// Leaves at once if the fragment is no longer attached, because everything below touches
		// views and resources.
		if (!isAdded())
			return;
		if (mNote != null) {
			// A note with a voice path starts playing it here through the shared Audio instance;
			// onDestroyView stops it. An IOException is only logged.
			if (AppHelper.isEmpty(mNote.getVoicePath())) {
				note_detail_voice_icon.setVisibility(View.INVISIBLE);
			} else {
				note_detail_voice_icon.setVisibility(View.VISIBLE);
				try {
					Audio.getInstance().play(mNote.getVoicePath(), true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			note_detail_voice_icon.setVisibility(View.INVISIBLE);
		}
		
		// From here on mNote is read without a null check, so this method must be called only
		// after a note has loaded.
		continueRequestData();
		if (mChainsAdapter != null) {
			// The chain grid adapter gets the parent note's aspect ratio for its items.
			mChainsAdapter.setAspectratio(mNote.getAspectratio());
		}
		
		// The type from the server replaces the argument type, and the branches below and later
		// clicks use the server value.
		mNoteType = mNote.getNoteType();
		if (AppUtils.isNullOrEmpty(mNote.getNoteTitle())) {
			// An empty title is replaced in the model itself, so the share image, intents and the
			// title view all get "-".
			mNote.setNoteTitle("-");
		}
		
		mTvNoteTitle.setText(mNote.getNoteTitle());
		// A stroke count of 0 leaves the stroke view's text unchanged.
		if (mNote.getStrokecount() != 0) {
			mTvNoteStrokecount.setText(UiUtils.getFormattedString(R.string.paint_num, mNote.getStrokecount()));
		}
		// A negative create time shows an empty date. The resolution suffix appears only when
		// width times height is nonzero, e.g. 1080 and 1920 give "  1080x1920", and an empty
		// device name falls back to "Android".
		String timeStr = UiUtils.getFormattedString(R.string.time_publish, mNote.getNoteCreateTime() < 0 ? "" : AppHelper.formatDate(mNote.getNoteCreateTime()));
		String spitStr = (mNote.getWidth() * mNote.getHeight()) == 0 ? "" : "  " + mNote.getWidth() + "x" + mNote.getHeight(); 
		String deviceStr = UiUtils.getFormattedString(R.string.device_str, (AppUtils.isNullOrEmpty(mNote.getDevice()) ? "Android" : mNote.getDevice()) + spitStr);
		mTvPublishTime.setText(timeStr);
		mTvPublishDevice.setText(deviceStr);
		
		int[] noteTypeAndCount = getNoteTypeAndCount();
		int resultType = noteTypeAndCount[0];
		int resultCount = noteTypeAndCount[1];
		
		// Estimates whether time, device and badge texts fit on one row. Texts are measured at
		// 12sp, each badge adds one glyph width, and resultCount*15 + 36 + resultCount*20 + 10 dp
		// is added; with two badges that is 30+36+40+10 = 116dp. At or above the screen width the
		// row stacks vertically; otherwise it stays horizontal with a 10dp gap before the device
		// text.
		float measureTextTime1 = getTextWidth(timeStr, 12);
		float measureTextDevice = getTextWidth(deviceStr, 12);
		float measureTextNoteType = getTextWidth("证", 12) * resultCount;
		int totalLength = (int)(measureTextTime1 + measureTextDevice + measureTextNoteType)
				+ UiUtils.dpToPx(resultCount * 15 + 36 + resultCount * 20 + 10);
		if (totalLength >= UiUtils.getScreenWidth()){
			mRooExtraInfo.setOrientation(LinearLayout.VERTICAL);
		}else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvPublishDevice.getLayoutParams();
			layoutParams.leftMargin = UiUtils.getDimenPx(R.dimen.new_dimen_10dp);
			mTvPublishDevice.setLayoutParams(layoutParams);
			mRooExtraInfo.setOrientation(LinearLayout.HORIZONTAL);
		}
		// resultType 1 shows the certificate entry, 2 the law entry, 3 both and 0 neither; the
		// values come from getNoteTypeAndCount.
		if (resultType == 1) {
			mCertificateView.setVisibility(View.VISIBLE);
		} else if (resultType == 2) {
			mLawView.setVisibility(View.VISIBLE);
		} else if (resultType == 3) {
			mCertificateView.setVisibility(View.VISIBLE);
			mLawView.setVisibility(View.VISIBLE);
		}
		
		// A non-empty brief is built into spans with this fragment as the click target, so
		// @-mentions open profiles through onSpanClicked and URLs through onUrlClicked; enabling
		// link movement lets those spans take taps.
		mTvDescription.setText(AppUtils.isNullOrEmpty(mNote.getNotebrief()) ? UiUtils.getString2(R.string.note_no_description)
				: SpanUtil.buildAtSpan((At) mNote, (OnSpanClicked) this, 0));
		
		SpanUtil.enableLinkMovement(mTvDescription);
		String tagSource = mNote.getTagSource();
		if (!AppHelper.isEmpty(tagSource)) {
			mTvLabelSource.setText(UiUtils.getFormattedString(R.string._note_label_source, tagSource));
			mTvLabelSource.setVisibility(View.VISIBLE);
		} else {
			mTvLabelSource.setVisibility(View.GONE);
		}
		mTvCommentTitle.setText(UiUtils.getFormattedString(R.string.detail_comment_number, mNote.getComnum() < 0 ? "0" : "" + mNote.getComnum()));
		if (mNoteType == 5 || mNoteType == 6) {
			mTvChainsTitle.setText(UiUtils.getFormattedString(R.string.detail_chains_number, mNote.getFantannum() < 0 ? "0" : "" + mNote.getFantannum()));
		} else if (mNoteType == 8 || mNoteType == 9) {
			mTvChainsTitle.setText(UiUtils.getFormattedString(R.string.detail_together_number, mNote.getDrawnum() < 0 ? "0" : "" + mNote.getDrawnum()));
		}

		ArrayList<Integer> relist2 = mNote.getRelist2();//标签

		mLabelLayout.removeAllViews();
		// Playway 2 forces the download price to 0, which hides the pay-download entry below even
		// if the server sent a price.
		mNotePlayCoin = mNote.getPlayCoin();
		mNoteDownloadCoin = mNote.getDownloadCoin();
		if (mNote.getPlayway() == 2) {
			mNoteDownloadCoin = 0;
		}
		mNoteExchangeCoin = mNote.getTradingHuabaCoin();
		mNoteExchangeStatus = mNote.getTradingStatus();
		// The paid-watch chip is added before the category chips, so it always comes first in the
		// flow.
		if (mNotePlayCoin > 0) {
			mLabelLayout.addView(getLabelItem(UiUtils.getString2(R.string.note_pay_watch)));
		}
		if (mNoteDownloadCoin > 0) {
			mPayDownload.setVisibility(View.VISIBLE);
			mPayDownload.setOnClickListener(this);
			mPayWatchView.setVisibility(View.VISIBLE);
			mPayWatchViewBelow.setVisibility(View.GONE);
		} else {
			mPayDownload.setVisibility(View.GONE);
			mPayWatchView.setVisibility(View.GONE);
			mPayWatchViewBelow.setVisibility(View.VISIBLE);
		}
		mPayWatch.setOnClickListener(this);
		// Category ids are turned into names by AppHelper.getLabelName; ids with an empty name add
		// no chip. With no ids the flow is hidden here, though the trade branch below can make it
		// visible again.
		if (relist2 != null && relist2.size() > 0) {
				mLabelLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < relist2.size(); i++) {
					String label = AppHelper.getLabelName(relist2.get(i));
					if (!AppHelper.isEmpty(label)) {
						mLabelLayout.addView(getLabelItem(label));
					}
				}
		} else {
			mLabelLayout.setVisibility(View.GONE);
		}
		// Trade and apply sections appear only for notes outside the chain and together types, or
		// for users with authority. isOwner is true when the note has no owner and the current
		// user (jid stripped) is the author, or when the current user is the owner.
		boolean isOwner;
		if (!((mNote.getNoteType() == 5)
				|| (mNote.getNoteType() == 6)
				|| (mNote.getNoteType() == 8)
				|| (mNote.getNoteType() == 9)) || isAuthority) {
			if (AppHelper.isEmpty(mNote.getOwnerJid())
					&& AppHelper.stripJid(AppUtils.getCurrentJid()).equals(
							mNote.getNoteAuthorId())
					|| (!AppHelper.isEmpty(mNote.getOwnerJid()) && AppHelper.stripJid(
							AppUtils.getCurrentJid()).equals(mNote.getOwnerJid()))) {
				isOwner = true;
			} else {
				isOwner = false;
			}
			ArrayList<ApplierBean> noteApplyList = mNote.getApplyList();// 申请列表
			if (!AppHelper.isListEmpty((List) noteApplyList)) {
				
				// When the loaded list has a newer applicant and the current user holds the work,
				// the new max is saved with the activity's "applytimes" extra. maxApplyId itself
				// stays at the stored value, so the adapter below and the more-apply screen still
				// get the value from before this load.
				newMaxApplyId = getNewMaxId(noteApplyList);
				if (newMaxApplyId > maxApplyId) {
					 //是自己发布的作品 更新本地存储的最新id
					 if ((AppHelper.isEmpty(mNote.getOwnerJid())
								&& AppHelper.stripJid(AppUtils.getCurrentJid()).equals(
										mNote.getNoteAuthorId())
								|| (!AppHelper.isEmpty(mNote.getOwnerJid()) && AppHelper.stripJid(
										AppUtils.getCurrentJid()).equals(mNote.getOwnerJid())))) {
						 DbAdapter adapter = DbAdapter.getInstance(mActivity);
							adapter.saveApplyTimes(mNoteId, mDetailActivity.getIntent().getIntExtra("applytimes", 0), newMaxApplyId);
						
					 }
				}
				mHeaderView.findViewById(R.id.root_note_apply).setVisibility(View.VISIBLE);
				mTvApplyCount.setText(UiUtils.getFormattedString(R.string.apply_amount, mNote.getApplyTimes()));// 申请人数
				
				// The more-applicants link appears only when there are at least 3 applications;
				// INVISIBLE keeps its space in the row.
				if (mNote.getApplyTimes() < 3) {
					mTvMoreApply.setVisibility(View.INVISIBLE);
				} else {
					mTvMoreApply.setVisibility(View.VISIBLE);
					mTvMoreApply.setOnClickListener(this);
				}
				// The adapter gets the note's full apply list, whether the viewer holds the work,
				// and the stored max id; its agree and refuse actions come back through onAgree
				// and onRefuse.
				mApplyInfoAdapter = new NoteApplyListAdapter(mActivity,
						mNote.getApplyList(), 1,  isOwner,
						maxApplyId);
				mApplyInfoAdapter.setOnOperateApplyListener(this);
				mLvApplyList.setAdapter(mApplyInfoAdapter);

			} else {
				// An empty or missing apply list resets the count in the model to 0 and hides the
				// whole apply block.
				mNote.setApplyTimes(0);
				mHeaderView.findViewById(R.id.root_note_apply).setVisibility(View.GONE);
			}

			if (!AppHelper.isEmpty(mNoteExchangeStatus)) {
				
				if (mNoteExchangeStatus.equals("i")) {// 可交易
					if (isOwner) {
						mRootCollectButton.setVisibility(View.GONE);
						mPayExchangeTextView.setVisibility(View.GONE);
					} else {
						mRootCollectButton.setVisibility(View.VISIBLE);
						mPayExchangeTextView.setVisibility(View.VISIBLE);
						mPayExchangeTextView.setText(R.string.precious_collect_note);
						mPayExchangeTextView.setTag(1);
					}
					mLabelLayout.addView(getLabelItem(UiUtils.getString2(R.string.note_tradable)));
					mLabelLayout.setVisibility(View.VISIBLE);
				} else {
					if (mNote.getAllowApply()) {
						if (isOwner) {
							mRootCollectButton.setVisibility(View.GONE);
							mPayExchangeTextView.setVisibility(View.GONE);
						} else {
							mRootCollectButton.setVisibility(View.VISIBLE);
							mPayExchangeTextView.setVisibility(View.VISIBLE);
							mPayExchangeTextView.setText(R.string.apply_exchange);
							mPayExchangeTextView.setTag(2);
						}
					} else {
						if (mNoteExchangeStatus.equals("e")) {// 交易成功
							mRootCollectButton.setVisibility(View.GONE);
							mPayExchangeTextView.setVisibility(View.GONE);
							mLabelLayout.addView(getLabelItem(UiUtils.getString2(R.string.note_traded)));
							mLabelLayout.setVisibility(View.VISIBLE);
						} else {
							mRootCollectButton.setVisibility(View.GONE);
							mPayExchangeTextView.setVisibility(View.GONE);
						}
					}
				}
			} else {
				if (mNote.getAllowApply()) {
					if (isOwner) {
						mRootCollectButton.setVisibility(View.GONE);
						mPayExchangeTextView.setVisibility(View.GONE);
					} else {
						mRootCollectButton.setVisibility(View.VISIBLE);
						mPayExchangeTextView.setVisibility(View.VISIBLE);
						mPayExchangeTextView.setText(R.string.apply_exchange);
						mPayExchangeTextView.setTag(2);
					}
				} else {
					mRootCollectButton.setVisibility(View.GONE);
					mPayExchangeTextView.setVisibility(View.GONE);
				}
			}
		} else {
			// Chain or together nodes viewed without authority hide purchase, application and the
			// apply block.
			mRootCollectButton.setVisibility(View.GONE);// 非特权人和链节点隐藏交易
			mPayExchangeTextView.setVisibility(View.GONE);
			mHeaderView.findViewById(R.id.root_note_apply).setVisibility(View.GONE);// 链节点隐藏
		}

		// Panels are filled after the type-dependent parts above; bundleTogetherInfo reads
		// mNoteType, which this method has already replaced with the server type.
		bundleSelfMark(mNote);
		bundleAuthorInfo(mNote);
		bundleOwnerInfo(mNote);// owner信息
		bundleTogetherInfo(mNote);// 一起画的信息
		setShowSettingBtn(mNote);// 显示bar上按钮
		dismissLoadingDialog();
	}
	
	/**
	 * Returns {badge type, badge count} for the publish row. Status "n" gives {0,0}. With no
	 * owner, the author viewing gets {2,1} (law only) and anyone else {0,0}; with an owner, the
	 * owner viewing gets {3,2} (both) and anyone else {1,1} (certificate only). The count feeds
	 * the width estimate in bundleData.
	 */
	private int[] getNoteTypeAndCount() {
		String myUserJid = AppHelper.stripJid(AppUtils.getCurrentJid());
		int resultType = 0;
		int resultCount = 0;
		if ("n".equals(mNote.getTradingStatus())) {
			resultType = 0;
			resultCount = 0;
		} else {
			if (AppHelper.isEmpty(mNote.getOwnerJid())) {
				if (!mNote.getNoteAuthorId().equals(myUserJid)) {
					resultType = 0;
					resultCount = 0;
				} else {
					resultType = 2;
					resultCount = 1;
				}
			} else {
				if (mNote.getOwnerJid().equals(myUserJid)) {
					resultType = 3;
					resultCount = 2;
				} else {
					resultType = 1;
					resultCount = 1;
				}
			}
		}
		return new int[]{resultType, resultCount};
	}

	private float getTextWidth(String text, int textSize) {
		TextPaint paint = new TextPaint();
		// Sizes are in sp, so they are scaled by scaledDensity to match TextView sizing; 12sp at a
		// scaled density of 3.0 measures with a 36px text size.
		paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
		return  paint.measureText(text);
	}

	/**
	 * Builds one white 12sp label chip with 6dp horizontal and 3dp vertical padding on the shared
	 * label background.
	 */
	private TextView getLabelItem(String label) {
		TextView textView = new TextView(mDetailActivity);
		textView.setPadding(UiUtils.dpToPx(6), UiUtils.dpToPx(3), UiUtils.dpToPx(6), UiUtils.dpToPx(3));
		textView.setBackgroundResource(R.drawable.shape_label_bg_new);
		textView.setTextColor(UiUtils.getColor2(R.color.white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		textView.setGravity(Gravity.CENTER);
		textView.setText(label);
		return textView;
	}

	/**
	 * Shows the rotate choice dialog; the confirm button gets the radio group, the given angle and
	 * the dialog through RotateClickListener, and cancel only dismisses. The empty check listener
	 * does nothing on selection.
	 */
	public final void rotateOpusImg(Context context, final int angle) {
		final CommonDialog dialog = new CommonDialog(context);
		LayoutInflater inflater2 = LayoutInflater.from(context);
		View view = inflater2.inflate(R.layout.rotate_select_dialog, null);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.rotate_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});

		Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);

		confirmButton.setOnClickListener(new RotateClickListener(this, group, angle, dialog));
		cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.setContentView(view);
		dialog.show();
	}

	// 刷新接龙，绘画链相关数据
	private void getRelatedNoteData() {
		// The listener hears about the new id before any request goes out.
		if (mListener != null) {
			mListener.onNoteIdChanged(mNoteId);
		}
		// The node's full note loads through NoteDetailLoadCallback while its comments load
		// separately from the first page; the old comments are dropped first so results from two
		// nodes are not mixed.
		HttpManager.getInstance().getNoteInfo(new NoteDetailLoadCallback(this), AppUtils.getCurrentJid(), "" + mNoteId, 1, null);
		mCommentList.clear();
		mSpecifiedCommentId = null;
		loadNoteComments(new CommentListCallback2(this), mNoteId, "0", null);
	}

	/**
	 * Thin wrapper around getSolitaireRelated that passes its arguments through in order.
	 */
	private void loadSolitaireRelated(ResultCallback callback, int noteId,
			int authorJid, int page, int type, String relatedJid) {
		HttpManager.getInstance().getSolitaireRelated(callback, noteId,
				authorJid, page, type, relatedJid);
	}

	/**
	 * Always requests root comments. page is the reply id to continue after: "0" gives the first
	 * page, and onLoadMore passes the last loaded comment's reply id.
	 */
	private void loadNoteComments(ResultCallback callback, int noteId,
			String page, String comId) {
		HttpManager.getInstance().getCommentList(callback, noteId, page,
				"root", comId);
	}

	private void continueRequestData() {
		ArrayList<DashangBean> relist3 = mNote.getRelist3();// 赏金头像
		
		// Existing faces are removed first so a reload does not stack a second set.
		if (mRewardContainer != null) {
			mRewardContainer.removeAllViews();
		}
		int size = 0;
		if (relist3 != null
				&& (size = relist3.size()) > 0) {
			// Only indexes 0 to 4 are added, so eight rewarders show five faces. Tapping the row
			// opens the full reward list through onClick.
			for (int i = 0; i < size; i++) {
				if(i == 5)//最多显示5个头像
					break;
				addFaceView(relist3.get(i).getFaceurl(), relist3.get(i));
			}
			mFaceLayout.setVisibility(View.VISIBLE);
			mFaceLayout.setOnClickListener(this);
		} else {
			mFaceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds a round 40dp face with a 5dp left margin to the reward row. A null bean adds no click
	 * listener, which lets onRefresh attach its own; an empty URL leaves the image unset.
	 */
	private SimpleDraweeView addFaceView(String faceUrl, DashangBean dashangBean) {
		SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mActivity);
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(true);
		int dpToPx = UiUtils.getDimenPx(R.dimen.new_dimen_40dp);
		int dpToPx_5 = UiUtils.getDimenPx(R.dimen.new_dimen_5dp);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx, dpToPx);
		layoutParams.setMargins(dpToPx_5, 0, 0, 0);
		simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
		simpleDraweeView.setLayoutParams(layoutParams);
		if (dashangBean != null) {
			simpleDraweeView.setOnClickListener(new DashangUserClickListener(this, dashangBean));
		}
		mRewardContainer.addView(simpleDraweeView);
		if (!AppHelper.isEmpty(faceUrl)) {
			ImageUtils.setDraweeUri(simpleDraweeView, faceUrl);
		}
		return simpleDraweeView;
	}

	private void bundleAuthorInfo(Note note) {
		// An anonymous note hides the author panel and returns early, so mAuthorJid and
		// mTogetherJid keep their earlier values.
		if (note.isAnno()) {
			mHeaderView.findViewById(R.id.author_root_layout).setVisibility(	View.GONE);
			return;
		} else {
			mHeaderView.findViewById(R.id.author_root_layout).setVisibility(
					View.VISIBLE);
		}
		// Both jids are normalized so the equals checks in onClick, showBottomDialog and the
		// password logic compare like forms.
		mAuthorJid = note.getNoteAuthorId();
		mAuthorJid = AppHelper.normalizeJid(mAuthorJid);
		mTogetherJid = note.getDtauthjid();
		mTogetherJid = AppHelper.normalizeJid(mTogetherJid);
		TextView explainView = (TextView) mHeaderView.findViewById(R.id.author_explain_str);
		// The explanation line is shown for type 8 and hidden for type 9; other types leave it as
		// it was.
		if(mNoteType == 8){
			explainView.setVisibility(View.VISIBLE);
			explainView.setText(R.string.note_together_king);
		}else if(mNoteType == 9){
			explainView.setVisibility(View.GONE);
		}
		// getAnon() == 0 is checked apart from isAnno: it swaps in the default avatar, the
		// anonymous name and a bare watermark, while still showing the panel.
		String noteAuthor = note.getAnon() == 0 ? UiUtils.getString2(R.string.anonymous_users)
				: AppUtils.isNullOrEmpty(note.getNoteAuthor()) ? "" : note.getNoteAuthor();
		if (note.getAnon() == 0) {
			mImgAuthorAvatar.setImageResource(R.drawable.nml_avatar);
			mTvAuthorNick.setText(R.string.anno_user);
			mTvWaterMark.setText("@画吧");
		} else {
			ImageUtils.setDraweeUri(mImgAuthorAvatar, note.getNoteAuthorPhoto());
			mTvWaterMark.setText(noteAuthor +"@画吧" );

			// When the activity allows the manuscript entry, types 5 and 8 get the relation text,
			// type 6 hides it and other types leave it unchanged.
			if(mDetailActivity.showManuscript(note.getNoteAuthorId(),note.getAuthorPainterType(),note.getAuthorManuscript())){
				if (mNoteType == 5) {
					mDetailActivity.setManuscriptRelation(mTvAuthorManuscript,note.getAuthorManuscript());
				}
				if (mNoteType == 6) {
					mTvAuthorManuscript.setVisibility(View.GONE);
				}
				if(mNoteType == 8){
					mDetailActivity.setManuscriptRelation(mTvAuthorManuscript,note.getAuthorManuscript());
				}
			}else {
				mTvAuthorManuscript.setVisibility(View.GONE);
			}
			// Type 9 skips the official badge, matching the narrower name width chosen below.
			if (mNoteType != 9) {
				AppUtils.setOfficialBadge(mTvAuthorNick, note.getNoteAuthorId());
			}
		}

		UiUtils.setIdentityBadge(mImageAuthorV, note.getAuthorPainterType());// 认证
		
		// The name view is sized to its measured 14sp text plus 35dp when an official badge
		// follows (not for type 9), or 10dp otherwise, so the badge sits right after the name.
		float textWidth1 = getTextWidth(UserUtils.getDisplayName(note, 0), 14);
		int dpToPx = UiUtils.dpToPx(AppUtils.isOfficialAccount(note.getNoteAuthorId())
				&& mNoteType != 9 ? 35 : 10);
		mTvAuthorNick.setWidth((int)textWidth1 + dpToPx);
		mTvAuthorNick.setText(UserUtils.getDisplayName(note, 0));
		UiUtils.setLevelIcon(mActivity, note.getIsmember(),
				note.getUserGrade(), mImgVipLevel);
		ViewGroup.LayoutParams layoutParams = mImgCrown.getLayoutParams();
		// The crown view is square; its side comes from UiUtils.getThemeColor given the crown id
		// and the 40dp dimension. INVISIBLE keeps its space when there is no crown.
		if (UserUtils.hasCrown(note, 0)) {
			mImgCrown.setVisibility(View.VISIBLE);
			CrownManager.getInstance().showCrown(UserUtils.getCrownId(note, 0), mImgCrown);
			layoutParams.width = UiUtils.getThemeColor(
					UserUtils.getCrownId(note, 0),
					UiUtils.getDimenPx(R.dimen.new_dimen_40dp));
			layoutParams.height = layoutParams.width;
			mImgCrown.setLayoutParams(layoutParams);
		} else {
			mImgCrown.setVisibility(View.INVISIBLE);
		}
		UiUtils.setTextColorActive(mTvAuthorNick, note.getIsmember());
		String notenum = note.getTotalNoteNum() >= 0 ? "" + note.getTotalNoteNum() : "0";
		String fansnum = note.getFansNum() >= 0 ? "" + note.getFansNum() : "0";
		mTvAuthorExtra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, notenum, fansnum));

		// Register time is hidden when empty or "0".
		if (!AppHelper.isEmpty(note.getRegistertime()) && !"0".equals(note.getRegistertime())) {
			mTvRegisterTime.setVisibility(View.VISIBLE);
			mTvRegisterTime.setText(UiUtils.getFormattedString(R.string.register_time_str, note.getRegistertime()));
		} else {
			mTvRegisterTime.setVisibility(View.GONE);
		}

		// A follow type of 1 from a user who also follows back is raised to 2 in the model, so
		// this panel and the follow click both treat it as mutual. Values 0, 1 and 2 pick the add,
		// following and mutual icons; any other value leaves the icon as it was.
		if (note.getIsAuthorMyFans() == 1 && note.getAuthorFollowType() == 1) {
			note.setAuthorFollowType(2) ;
		} 
		if (note.getAuthorFollowType() == 1) {
			mImgAddFocus.setImageResource(R.drawable.new_user_focused_single);
		} else if (note.getAuthorFollowType() == 0) {
			mImgAddFocus.setImageResource(R.drawable.new_user_add_focus);
		} else if (note.getAuthorFollowType() == 2) {
			mImgAddFocus.setImageResource(R.drawable.new_user_focused_each_other);
		}

		// For type 8, when the current user is the together person and a password exists, the
		// author panel shows the password instead of the follow button.
		if ((note.getNoteType() == 8)
				&& (!AppHelper.isEmpty(mCurrentUserJid))
				&& (mCurrentUserJid.equals(mTogetherJid))
				&& !(AppHelper.isEmpty(note.getDrawPassword()))) {
			mImgAddFocus.setVisibility(View.GONE);
			mTvTogetherPwd.setVisibility(View.VISIBLE);
			mTvTogetherPwd.setText(UiUtils.getFormattedString(R.string.together_pass_str, note.getDrawPassword()));
		} else {
			mTvTogetherPwd.setVisibility(View.GONE);
		}
	}

	private void bundleOwnerInfo(Note note) {
		mOwnerJid = note.getOwnerJid();
		// With no owner the panel is hidden and mOwnerJid stays empty, so the play and download
		// checks in onClick fall through to the together person or the author.
		if (AppHelper.isEmpty(mOwnerJid)) {
			ownerRoot.setVisibility(View.GONE);
			return;
		} 

		ownerRoot.setVisibility(View.VISIBLE);
		mOwnerJid = AppHelper.normalizeJid(mOwnerJid);
		ImageUtils.setDraweeUri(mImgAuthorAvatarOwner, note.getOwnerFaceurl());
		// An empty owner nickname shows nothing and measures 0, leaving a 10dp-wide name view.
		String ownNickName = AppUtils.isNullOrEmpty(note.getOwnerNickname()) ? "" : UserUtils.getDisplayName(note, 1);
		float textWidth = getTextWidth(ownNickName, 14);
		mTvAuthorNickOwner.setWidth((int)textWidth + UiUtils.dpToPx(10));
		mTvAuthorNickOwner.setText(ownNickName);
		UiUtils.setLevelIcon(mActivity, note.getOwnerIsmember1(),
				note.getOwnerGrade(), mImgVipLevelOwner);
		ViewGroup.LayoutParams layoutParams = mImgCrownOwner.getLayoutParams();
		if (UserUtils.hasCrown(note, 1)) {
			mImgCrownOwner.setVisibility(View.VISIBLE);
			CrownManager.getInstance().showCrown(UserUtils.getCrownId(note, 1), mImgCrownOwner);
			layoutParams.width = UiUtils.getThemeColor(
					UserUtils.getCrownId(note, 1),
					UiUtils.getDimenPx(R.dimen.new_dimen_40dp));
			layoutParams.height = layoutParams.width;
			mImgCrownOwner.setLayoutParams(layoutParams);
		} else {
			mImgCrownOwner.setVisibility(View.INVISIBLE);
		}

		UiUtils.setTextColorActive(mTvAuthorNickOwner, note.getOwnerIsmember1());

		UiUtils.setIdentityBadge(mImageOwnerV, note.getOwnerPainterType());// 认证

		String notenum = note.getOwnerNotenum() >= 0 ? "" + note.getOwnerNotenum() : "0";
		String fansnum = note.getOwnerFansnum() >= 0 ? "" + note.getOwnerFansnum() : "0";
		mTvAuthorExtraOwner.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, notenum, fansnum));

		if (!AppHelper.isEmpty(note.getOwnerRegistertime()) && !"0".equals(note.getOwnerRegistertime())) {
			mTvRegisterTimeOwner.setVisibility(View.VISIBLE);
			mTvRegisterTimeOwner.setText(UiUtils.getFormattedString(R.string.register_time_str, note.getOwnerRegistertime()));
		} else {
			mTvRegisterTimeOwner.setVisibility(View.GONE);
		}

		// Same mutual-follow upgrade as for the author, applied to the owner fields.
		if (note.getIsOwnerMyFans() == 1
				&& note.getOwnerFollowType() == 1) {
			note.setOwnerFollowType(2) ;
		}

		if (note.getOwnerFollowType() == 1) {
			mImgAddFocusOwner.setImageResource(R.drawable.new_user_focused_single);
		} else if (note.getOwnerFollowType() == 0) {
			mImgAddFocusOwner.setImageResource(R.drawable.new_user_add_focus);
		} else if (note.getOwnerFollowType() == 2) {
			mImgAddFocusOwner.setImageResource(R.drawable.new_user_focused_each_other);
		}
	}
	private void bundleSelfMark(Note note) {
		mCustomLabelLayout.removeAllViews();
		SparseArray<ArrayList<OriginalAndRoleBean>> infoList = note.getCustomTagArray();
		// The custom tag array is walked by index with keyAt, so its keys need not be consecutive.
		if (infoList == null || infoList.size() == 0) {
			mCustomLabelLayout.setVisibility(View.GONE);
			return;
		}
		ArrayList<OriginalAndRoleBean> childList;
		for (int i = 0; i < infoList.size(); i++) {
			childList = infoList.get(infoList.keyAt(i));
			if (AppHelper.isListEmpty((List) childList)) {
				continue;
			}
			for (int j = 0; j < childList.size(); j++) {
				OriginalAndRoleBean bean = childList.get(j);
				// One bean can add up to two chips: an original chip when it is marked for showing
				// with non-empty info and a nonzero id, and a role chip with non-empty info and a
				// nonzero id. Each chip opens its mark through its own listener.
				if (bean.isShowOriginal()
						&& !AppHelper.isEmpty(bean.getOriginalInfo())
						&& bean.getOriginalId() != 0) {
					View originalInfo = UiUtils.createIconTagView(getActivity(),
							bean.getOriginalInfo() + " >",
							2);
					originalInfo.setOnClickListener(new OriginalMarkClickListener(this, bean, note));
					mCustomLabelLayout.addView(originalInfo);
				}
				if (!AppHelper.isEmpty(bean.getRoleInfo())
						&& bean.getRoleId() != 0) {
					View roleInfo = UiUtils.createIconTagView(getActivity(),
							bean.getRoleInfo() + " >",
							2);
					roleInfo.setOnClickListener(new RoleMarkClickListener  (this, bean, note));
					mCustomLabelLayout.addView(roleInfo);
				}
			}
		}

		// The flow is made visible only when at least one chip was added.
		if (mCustomLabelLayout.getChildCount() > 0) {
			mCustomLabelLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bundleTogetherInfo(Note note) {
		// Only type 9 shows the together panel; every other type hides it, using the server type
		// set earlier in bundleData.
		if (mNoteType != 9) {
			togetherRoot.setVisibility(View.GONE);
			return;
		} 

		togetherRoot.setVisibility(View.VISIBLE);
		ImageUtils.setDraweeUri(mImgAuthorAvatarTogether, note.getDtauthfaceurl());
		String togetherNickName = AppUtils.isNullOrEmpty(note.getDtauthnick()) ? ""
				: UserUtils.getDisplayName(note, 2);
		float textWidth = getTextWidth(togetherNickName, 14);
		mTvAuthorNickTogether.setWidth((int)textWidth + UiUtils.dpToPx(10));
		mTvAuthorNickTogether.setText(togetherNickName);
		UiUtils.setLevelIcon(mActivity, note.getDtauthismember1(),
				note.getDtauthgrade(), mImgVipLevelTogether);
		ViewGroup.LayoutParams layoutParams = mImgCrownTogether.getLayoutParams();
		if (UserUtils.hasCrown(note, 2)) {
			mImgCrownTogether.setVisibility(View.VISIBLE);
			CrownManager.getInstance().showCrown(UserUtils.getCrownId(note, 2), mImgCrownTogether);
			layoutParams.width = UiUtils.getThemeColor(
					UserUtils.getCrownId(note, 2),
					UiUtils.getDimenPx(R.dimen.new_dimen_40dp));
			layoutParams.height = layoutParams.width;
			mImgCrownTogether.setLayoutParams(layoutParams);
		} else {
			mImgCrownTogether.setVisibility(View.INVISIBLE);
		}

		UiUtils.setTextColorActive(mTvAuthorNickTogether, note.getDtauthismember1());

		String notenum = note.getDtauthnotenum() >= 0 ? "" + note.getDtauthnotenum() : "0";
		String fansnum = note.getDtauthfansnum() >= 0 ? "" + note.getDtauthfansnum() : "0";
		mTvAuthorExtraTogether.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, notenum, fansnum));

		if (!AppHelper.isEmpty(note.getDtauthregistertime()) && !"0".equals(note.getDtauthregistertime())) {
			mTvRegisterTimeTogether.setVisibility(View.VISIBLE);
			mTvRegisterTimeTogether.setText(UiUtils.getFormattedString(R.string.register_time_str, note.getDtauthregistertime()));
		} else {
			mTvRegisterTimeTogether.setVisibility(View.GONE);
		}

		UiUtils.setIdentityBadge(mImageTogetherV, note.getTogetherPainterType());// 认证
		if (note.getIsTogetherMyFans() == 1
				&& note.getTogetherFollowType() == 1) {
			note.setTogetherFollowType(2) ;
		}
		if (note.getTogetherFollowType() == 1) {
			mImgAddFocusTogether.setImageResource(R.drawable.new_user_focused_single);
		} else if (note.getTogetherFollowType() == 0) {
			mImgAddFocusTogether.setImageResource(R.drawable.new_user_add_focus);
		} else if (note.getTogetherFollowType() == 2) {
			mImgAddFocusTogether.setImageResource(R.drawable.new_user_focused_each_other);
		}

		// For type 9 the password shows here rather than in the author panel, again only to the
		// together person.
		if (!AppHelper.isEmpty(mCurrentUserJid)
				&& mCurrentUserJid.equals(mTogetherJid)
				&& !AppHelper.isEmpty(note.getDrawPassword())) {
			mImgAddFocusTogether.setVisibility(View.GONE);
			mTvTogetherPwdTogether.setVisibility(View.VISIBLE);
			mTvTogetherPwdTogether.setText(UiUtils.getFormattedString(R.string.together_pass_str, note.getDrawPassword()));
		} else {
			mTvTogetherPwdTogether.setVisibility(View.GONE);
		}

		if(mDetailActivity.showManuscript(note.getDtauthjid(),note.getTogetherPainterType(),note.getTogetherManuscript())){
			mDetailActivity.setManuscriptRelation(mTvTogetherManuscript,note.getTogetherManuscript());
		}else {
			mTvTogetherManuscript.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the first sticky comment; the answer is true only when it is the same comment by vis
	 * id. Example: A sticky, asked for B gives false; asked for A gives true; no sticky comment
	 * gives true.
	 */
	private boolean canStickTop(Comment comment) {
		for (Comment item : mCommentList) {
			if (item.isStickyTop()) {
				return item.getVisId().equals(comment.getVisId());
			}
		}
		return true;
	}

	// 模拟点击评论标题
	public final void clickComment() {
		// Sends a synthetic down and up 10ms apart at the title's position, so the view runs its
		// own click handling and reaches the comment-tab branch of onClick. Both events are
		// recycled after use.
		long downTime = SystemClock.uptimeMillis();
		MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN,
				mTvCommentTitle.getX(), mTvCommentTitle.getY(), 0);
		long upTime = downTime + 10;
		MotionEvent upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP,
				mTvCommentTitle.getX(), mTvCommentTitle.getY(), 0);
		mTvCommentTitle.onTouchEvent(downEvent);
		mTvCommentTitle.onTouchEvent(upEvent);
		downEvent.recycle();
		upEvent.recycle();
	}

	/**
	 * A node is removed from its chain by the chain's root id and the node's own id; the callback
	 * gets the node to update the list.
	 */
	public final void delFantan(NoteSimple simple) {
		HttpManager.getInstance().deleteChainNote(new DeleteChainCallback(this, simple), mNote.getOfnoteid(), simple.getNoteid(), null);
	}

	/**
	 * Passes the price, the play-or-download flag, the id and the whole serialized note to the
	 * coin payment screen.
	 */
	private void enterPayActivity(int coin, boolean isPlay) {
		Intent intent = new Intent(mDetailActivity, PayHuabarCoinActivity.class);
		intent.putExtra("coin", coin);
		intent.putExtra("play", isPlay);
		intent.putExtra("noteid", mNote.getNoteId());
		Bundle bundle = new Bundle();
		bundle.putSerializable("note", mNote);
		intent.putExtras(bundle);
		mDetailActivity.startActivity(intent);
	}
	
	public void addComment(CommentResult result, Comment replyComment,
			String commentContent, List<UserAt> atList) {
		// Without a loaded note there is no count to update, so nothing happens.
		if (mNote == null) {
			return;
		}
		Comment comment = new Comment();
		// result may be null for replies, which then get no reply id; a top-level comment needs
		// result because its vis id comes from result.replyId.
		if (result != null) {
			comment.setNoteReplyId(result.replyId);
			comment.setReplyId(String.valueOf(result.replyId));
		}
		// The count grows by one for every comment, top-level or reply.
		mNote.setComnum(mNote.getComnum() + 1);
		mTvCommentTitle.setText(UiUtils.getFormattedString(R.string.detail_comment_number, mNote.getComnum()));
		// A reply takes the parent's vis id so it groups under the same root. Replying to a child
		// also records the child's author as the addressee.
		if (replyComment == null) {
			comment.setVisId(String.valueOf(result.replyId));
		} else {
			comment.setVisId(replyComment.getVisId());
			if (!AppHelper.isEmpty(replyComment.getReplyId())
					&& replyComment.isChildComment()) {
				comment.setReplyUserJid(replyComment.getCommentAuthorJid());
				comment.setReplyUserName(replyComment.getCommentAuthor());
			}
		}
		comment.setCommentContent(commentContent);
		comment.setCommentAuthorId(AppHelper.getMyJid());
		comment.setCommentAuthor(AppHelper.getMyNickname());
		// Author fields come from the local profile and prefs; the time is in seconds.
		comment.setCommentAvatarUrl(SettingsPrefs.getStringPref("user_url", ""));
		comment.setCommentTime(System.currentTimeMillis() / 1000);
		comment.setIsMember(SettingsPrefs.getIntPref("user_is_member", 0));
		comment.getUserExtras().setFrameId(SettingsPrefs.getStringPref("user_framed_id", ""));
		comment.setAtList(atList);
		
		// New root comments go to index 0, or index 1 when index 0 is sticky. The header adds 1 to
		// adapter positions: behind a sticky comment the list index is 1 and the inserted position
		// 2.
		if (replyComment == null) {
			if (!AppHelper.isListEmpty((List) mCommentList)
					&& mCommentList.get(0).isStickyTop()) {
				mCommentList.add(1, comment);
				if(mListWrapper!= null){
					mListWrapper.notifyItemInserted(2);
				}
			} else {
				mCommentList.add(0, comment);
				if(mListWrapper != null){
					mListWrapper.notifyItemInserted(1);
				}
			}
		} else {
			Iterator<Comment> iterator = mCommentList.iterator();
			Comment next;
			List<ISubComment> list;
			// Replying to a child finds the root in the list by vis id and raises its total; the
			// new reply joins the preview only while the preview holds fewer than 2. Replying to a
			// root adds to that root's list directly, whatever its size.
			if (replyComment.isChildComment()) {
				while (iterator.hasNext()) {
					next = iterator.next();
					if (next.getVisId().equals(replyComment.getVisId())) {
						list = next.getSubCommentList();
						if (list == null) {
							list = new ArrayList<>();
							next.setSubCommentList(list);
						}
						next.setTotalSubCommentCount(next.getTotalCount() + 1);
						next.setSubCommentChanged(true);
						if(next.getSubCommentList().size() < 2){
							list.add(comment);
						}
						break;
					}
				}
			} else {
				list = replyComment.getSubCommentList();
				if (list == null) {
					list = new ArrayList<>();
					replyComment.setSubCommentList(list);
				}
				list.add(comment);
				replyComment.setTotalSubCommentCount(replyComment.getTotalCount() + 1);
				replyComment.setSubCommentChanged(true);
			}
			if(mListWrapper != null){
				mListWrapper.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Returns the path of a saved share image, "image_not_available" while the image is not
	 * cached, or null for an empty bitmap or a write error. The cache is tried under the wifi URL
	 * first, then the nail path. On a miss an async fetch starts, unless isLoadingImage is set,
	 * and the marker is returned.
	 */
	public String getFilePath() {
		String urlAfter = "";
		Bitmap thumbnailBitmap = null;
		if (!AppHelper.isEmpty(mNote.getWifiUrl())) {
			thumbnailBitmap = ImageUtils.getCachedBitmap(mNote.getWifiUrl());
			urlAfter =  mNote.getWifiUrl();
		}
		if (ImageUtils.isBitmapUnusable(thumbnailBitmap) && !AppHelper.isEmpty(mNote.getNailPath())) {
			thumbnailBitmap = ImageUtils.getCachedBitmap(mNote.getNailPath());
			if (!AppHelper.isEmpty(urlAfter)) {
				urlAfter = mNote.getWifiUrl();
			}
		}
		if (thumbnailBitmap == null || thumbnailBitmap.isRecycled()) {
			if (!AppHelper.isEmpty(urlAfter) && !isLoadingImage) {
				ImageUtils.fetchDecodedBitmapWithContext(UiUtils.getAppContext(),
						urlAfter, new ImageLoadSubscriber(this));
			}
			return "image_not_available";
		}
		// A zero-sized cached bitmap gives null instead of the marker.
		if (thumbnailBitmap.getWidth() <= 0 || thumbnailBitmap.getHeight() <= 0)
			return null;
		// Layout constants: 30dp padding around the image (15dp on each side) and a 130dp footer
		// for title, author, date and QR code.
		int padding = UiUtils.dpToPx(30);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(UiUtils.dpToPxFloat(16));
		String noteTitle = "《" + mNote.getNoteTitle() + "》";
		float measureText1 = paint.measureText(noteTitle);
		paint.setTextSize(UiUtils.dpToPxFloat(14));
		String time = AppHelper.formatTime(mNote.getNoteCreateTime() * 1000, "yyyy年MM月dd日");
		float measureText2 = paint.measureText(time);
		String username = "";
		Bitmap avatarBitmap;
		float measureText = 0f;
		float widthAuthor = 0;
		if (!mNote.isAnno()) {
			measureText = paint.measureText(AppHelper.isEmpty(mNote.getNoteAuthor()) ? "" : mNote.getNoteAuthor());
			mImgAuthorAvatar.setDrawingCacheEnabled(true);
			// The avatar is copied out of the view's drawing cache so the copy survives turning
			// the cache off. Anonymous notes use a bundled small avatar and the anonymous name.
			avatarBitmap = Bitmap.createBitmap(mImgAuthorAvatar.getDrawingCache());
			mImgAuthorAvatar.setDrawingCacheEnabled(false);
			username = TextUtils.isEmpty(mNote.getNoteAuthor()) ? "" : mNote.getNoteAuthor();
		} else {
			avatarBitmap = BitmapFactory.decodeResource(UiUtils.getAppContext().getResources(), R.drawable.nml_avatar_small);
			username = UiUtils.getString2(R.string.anno_user);
			measureText = paint.measureText(username);
		}
		// The footer must fit the wider of the author block (avatar, 10dp, longer of name and
		// date, 10dp, 94dp QR) and the title block (10dp, title, 94dp QR), plus 25dp margins on
		// each side.
		widthAuthor = measureText > measureText2 ? measureText : measureText2;
		float authorWidth = avatarBitmap.getWidth() + UiUtils.dpToPx(10) + widthAuthor + UiUtils.dpToPx(10) + UiUtils.dpToPx(94);
		float titleWidth = UiUtils.dpToPx(10) + measureText1 + UiUtils.dpToPx(94);
		float maxWidth = authorWidth > titleWidth ? authorWidth : titleWidth;
		maxWidth += UiUtils.dpToPx(25) * 2;
		// The width is never below the screen width, so for most notes the image simply scales to
		// the screen.
		maxWidth = UiUtils.getScreenWidth() > maxWidth ? UiUtils.getScreenWidth() : maxWidth;
		// Scales the thumbnail evenly to that width: a 540x960 image on a 1080 screen gets scale
		// 2.0 and becomes 1080x1920, and the canvas then adds the padding and footer.
		float scale = maxWidth / thumbnailBitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		thumbnailBitmap = Bitmap.createBitmap(thumbnailBitmap, 0, 0, thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight(), matrix, false);
		int newImgWidth = thumbnailBitmap.getWidth();
		int newImgHeight = thumbnailBitmap.getHeight();
		int width = avatarBitmap.getWidth();
		int tailHeight = UiUtils.dpToPx(130);
		int width1 = newImgWidth + padding;
		int height = newImgHeight + padding + tailHeight;
		// 图片+边框
		Bitmap finalBitmap = Bitmap.createBitmap(width1, height, Bitmap.Config.ARGB_8888);
		// White fill gives the padding its border color.
		finalBitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(finalBitmap);
		// Integer division puts the image padding/2 pixels from the top-left.
		float left = padding / 2;
		float top = padding / 2;
		canvas.drawBitmap(thumbnailBitmap, left, top, null);
		// 标志
		BitmapDrawable wifiDraw = (BitmapDrawable) UiUtils.getDrawable2(R.drawable.note_share_huabar_icon);
		// The logo goes 10dp inside the bottom-right corner of the image area, above the footer.
		Bitmap wifiRoad = wifiDraw.getBitmap();
		if (!ImageUtils.isBitmapUnusable(wifiRoad)) {
			Rect src = new Rect(0, 0, wifiRoad.getWidth(), wifiRoad.getHeight());
			Rect drc = new Rect(width1 - wifiRoad.getWidth() - UiUtils.dpToPx(10), 
					height - tailHeight - wifiRoad.getHeight() - UiUtils.dpToPx(10), 
					width1 - UiUtils.dpToPx(10),
					height - tailHeight - UiUtils.dpToPx(10));
			canvas.drawBitmap(wifiRoad, src, drc, null);
		}
		// 底部区域
		paint.setColor(UiUtils.getColor2(R.color.new_color_F5F5F5));
		// The footer band starts right below the padded image and runs to the bottom.
		canvas.drawRect(0, newImgHeight + padding, width1, height, paint);

		// 标题文字
		paint.setTextSize(UiUtils.dpToPxFloat(16));
		paint.setFakeBoldText(true);
		paint.setColor(UiUtils.getColor2(R.color.new_color_333333));
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 基线到字体上边框的距离
		float topToAscent = -(fm.ascent - fm.descent);
		// topToAscent is descent minus ascent, the full line height, since ascent is negative;
		// every footer row is offset by it.
		noteTitle = "《" + mNote.getNoteTitle() + "》";
		canvas.drawText(noteTitle, UiUtils.dpToPx(25), newImgHeight + padding + UiUtils.dpToPx(22) + topToAscent, paint);

		// 用户头像
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			 canvas.drawBitmap(avatarBitmap, UiUtils.dpToPx(25), newImgHeight + padding + UiUtils.dpToPx(44) + topToAscent, null);
			 // The avatar is recycled and nulled right after drawing, so the later recycleBitmap
			 // call gets null.
			 avatarBitmap.recycle();
			 avatarBitmap = null;
		}
		
		paint.setFakeBoldText(false);		
		paint.setTextSize(UiUtils.dpToPxFloat(14));
		paint.setColor(UiUtils.getColor2(R.color.new_color_999999));
		canvas.drawText(username, width + UiUtils.dpToPx(35), newImgHeight + padding + UiUtils.dpToPx(60) + topToAscent, paint);
		canvas.drawText(AppHelper.formatTime(mNote.getNoteCreateTime() * 1000, "yyyy年MM月dd日"),
				width + UiUtils.dpToPx(35), newImgHeight + padding + UiUtils.dpToPx(80) + topToAscent, paint);
		// 二维码
		Bitmap qrImage = null;
		try {
			String content = "http://s.app.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=";
			// The QR code, 94dp square, encodes a fixed base address with the note id appended,
			// and sits 25dp from the right edge and 18dp below the image.
			qrImage = QrCodeGenerator.encodeQrCode(content.concat("" + mNote.getNoteId()), UiUtils.dpToPx(94));
			canvas.drawBitmap(qrImage, width1 - UiUtils.dpToPx(25) - UiUtils.dpToPx(94), newImgHeight + padding + UiUtils.dpToPx(18), null);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		AppHelper.recycleBitmap(qrImage);
		// 保存
		BufferedOutputStream bos = null;
		File file2 = null;
		// Without a storage path the file goes to one fixed name in app storage, replaced each
		// time; otherwise a timestamped file goes under DCIM/Camera, creating the folder when
		// needed.
		String systemPath = AppUtils.getStoragePath();
		if (AppHelper.isEmpty(systemPath)) {
			file2 = new File(mDetailActivity.getFilesDir().getPath() + "/defaultscreen.jpg");
		} else {
			File file = new File(systemPath + "/DCIM/Camera/");
			if (!file.exists()) {
				file.mkdirs();
			}
			file2 = new File(file, System.currentTimeMillis() + "screen.jpg");
		}
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file2));
			// The bitmap is written as PNG at quality 100 whatever the file name says, and the
			// media scanner broadcast lists the file for gallery apps.
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			mDetailActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
		} catch (Exception e) {
			// Any exception while writing recycles the image and returns null; the stream is
			// closed in finally either way.
			e.printStackTrace();
			AppHelper.recycleBitmap(finalBitmap);
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			AppHelper.recycleBitmap(finalBitmap);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		AppHelper.recycleBitmap(avatarBitmap);
		AppHelper.recycleBitmap(finalBitmap);
		return file2.getPath();
	}
	
	/**
	 * Fresco listener that sizes the header thumbnail once its final image arrives. It keeps a
	 * reference to the fragment, which getFragment exposes to other classes.
	 */
	public static class ThumbnailImageListener extends BaseControllerListener<ImageInfo> {
		public NoteDetailFragment fragment;

		public ThumbnailImageListener(NoteDetailFragment fragment) {
			this.fragment = fragment;
		}
		
		public static NoteDetailFragment getFragment(ThumbnailImageListener imageListener) {
			return imageListener.fragment;
		}
		
		/**
		 * Hides the loading view. A long portrait image keeps the shorter note side but at least
		 * the image width, capped at screen width, with height = width / ratio; past screen height
		 * it is clamped, focus-cropped near the top center and given the open-more button.
		 * Example: width 1080, ratio 0.3 gives 3600, clamped to the screen height. A long
		 * landscape image hands the larger of image height and the note's shorter side to
		 * ThumbnailScaleType.
		 */
		@Override
		public void onFinalImageSet(String id, final ImageInfo imageInfo,
				Animatable anim) {
			super.onFinalImageSet(id, imageInfo, anim);
			if (imageInfo == null)
				return;
			final Note note = fragment.mNote;
			// 停止加载
			fragment.mLoadingContainer.setVisibility(View.GONE);
			ViewGroup.LayoutParams layoutParams = fragment.mImgNoteThumb.getLayoutParams();
			int noteWidth = note.getWidth();
			int noteHeight = note.getHeight();
			int imageWidth = imageInfo.getWidth();
			int imageHeight = imageInfo.getHeight();
			// These are the bounds of getGridManager, but a missing ratio of 0 is not long. A ratio
			// above 0 and at or below 0.46, or at or above 2.10, counts as a long image and shows
			// the long-image badge.
			if ((note.getAspectratio() > 0 && note.getAspectratio() <= 0.46f)
					|| (note.getAspectratio() >= 2.10f)) {
				fragment.note_type_long.setVisibility(View.VISIBLE);
				if (imageWidth <= imageHeight) {
					if (noteWidth > noteHeight) {
						noteWidth = noteHeight;
					}
					if (imageWidth > noteWidth) {
						noteWidth = imageWidth;
					}
					if (noteWidth > UiUtils.getScreenWidth()) {
						layoutParams.width = UiUtils.getScreenWidth();
					} else {
						layoutParams.width = noteWidth;
					}
					int useHeight = (int) (layoutParams.width / note.getAspectratio());
					if (useHeight > UiUtils.getScreenHeight()) {
						layoutParams.height = UiUtils.getScreenHeight();
						fragment.mImgNoteThumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
						PointF p1 = new PointF(0.5f, 0.01f);
						fragment.mImgNoteThumb.getHierarchy().setActualImageFocusPoint(p1);
						fragment.note_open_more.setVisibility(View.VISIBLE);
					} else {
						layoutParams.height = useHeight;
					}
				} else {
					if (noteWidth < noteHeight) {
						noteHeight = noteWidth;
					}
					int useHeight = imageHeight > noteHeight ? imageHeight : noteHeight;
					ThumbnailScaleType scaleType = new ThumbnailScaleType(this, useHeight, layoutParams);
					fragment.mImgNoteThumb.getHierarchy().setActualImageScaleType(scaleType);
					fragment.mImgNoteThumb.setVisibility(View.VISIBLE);
				}
			} else if (imageInfo.getWidth() > 0
					&& imageInfo.getHeight() > 0) {
				// Normal images fill the screen width with height scaled to match: an 800x600
				// image on a 1080-wide screen gets 810. This is the only branch that sets the
				// layout params back on the view.
				int height = imageInfo.getHeight() * UiUtils.getScreenWidth()
						/ imageInfo.getWidth();
				layoutParams.width = UiUtils.getScreenWidth();
				layoutParams.height = height;
				fragment.mImgNoteThumb.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Taps are ignored while a load-more request is running. Position 0 is the header, so comment
	 * index is position - 1, and positions past the list are ignored.
	 */
	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder,
			int position) {
		if(isLoadMore) {
			UiUtils.showShortToastRes(R.string.loading);
			return;
		}
		if (position < 1 || position > mCommentList.size()) {
			return;
		}
		mClickedComment = mCommentList.get(position - 1);
		showBottomDialog(mClickedComment);
	}
	
	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
			int position) {
		return false;
	}


	//评论
	public void showBottomDialog(Comment comment) {
		// Stored because the dialog's buttons reach onClick, which works on mClickedComment.
		mClickedComment = comment;
		
		View contentView = UiUtils.inflateLayout(mActivity,
				R.layout.layout_dialog_comment_action);
		findView(R.id.root_comment_content, contentView).setVisibility(View.VISIBLE);
		((TextView)findView(R.id.tv_comment_content, contentView)).setText(mClickedComment.getCommentContent());
		contentView.findViewById(R.id.bottom_dialog_comment_reply).setOnClickListener(this);
		contentView.findViewById(R.id.bottom_dialog_comment_copy).setOnClickListener(this);
		contentView.findViewById(R.id.bottom_dialog_comment_report_root).setOnClickListener(this);
		// Users with authority get delete plus both blacklist actions; the note's author or the
		// comment's author gets delete only.
		if (isAuthority) {
			contentView.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
			contentView.findViewById(R.id.bottom_dialog_comment_add_black).setOnClickListener(this);
			contentView.findViewById(R.id.bottom_dialog_comment_remove_black).setOnClickListener(this);
		} else if (mCurrentUserJid.equals(AppHelper.normalizeJid(mAuthorJid))
				|| mCurrentUserJid.equals(AppHelper.normalizeJid(mClickedComment.getCommentAuthorId()))) {
			// 根据权限决定是否显示删除按钮
			contentView.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
			contentView.findViewById(R.id.bottom_dialog_comment_add_black).setVisibility(View.GONE);
			contentView.findViewById(R.id.bottom_dialog_comment_remove_black).setVisibility(View.GONE);
		}

		// 根据权限决定是否显示置顶按钮
		View root_sticktop = findView(R.id.root_sticky_top, contentView);
		//目前置顶不支持子评论
		if (mCurrentUserJid.equals(mAuthorJid) && !mClickedComment.isChildComment()) {
			// Only the note's author sees the sticky option, and only on root comments. A
			// non-sticky comment shows the VIP reminder, and a sticky one relabels the option to
			// cancel.
			root_sticktop.setVisibility(View.VISIBLE);
			root_sticktop.setOnClickListener(this);
			if (!mClickedComment.isStickyTop()) {
				findView(R.id.tv_vip_remind, contentView).setVisibility(View.VISIBLE);
			} else {
				((TextView)findView(R.id.tv_comment_sticky_top, contentView)).setText(R.string.cancel_sticky_top);
			}
		}

		// The open-URL action appears only on comments from members that contain at least one URL.
		if (mClickedComment.getIsMember() == 1) {// 如果为会员
			if (AppHelper.extractUrls(mClickedComment.getCommentContent()).size() > 0) {
				View urlView = contentView.findViewById(R.id.bottom_dialog_comment_open_url);
				urlView.setVisibility(View.VISIBLE);
				urlView.setOnClickListener(this);
			}
		}
		mCommentActionDialog = UiUtils.showBottomDialog(mDetailActivity, contentView);
		mCommentActionDialog.setCancelable(true);
		mCommentActionDialog.setCanceledOnTouchOutside(true);
	}
	/**
	 * Parent view of the pay entries, found in initHeaderView.
	 */
	public View mPayRelated;

	@Override
	public void onClick(View v) {
		// Dispatches every header, dialog and tab click by view id; unknown ids do nothing.
		switch (v.getId()) {
		case R.id.tv_note_certificate: {
			Intent intent = new Intent(mActivity, CertificationActivity.class);
			intent.putExtra("url", mNote.getNailPath());
			intent.putExtra("title", mNote.getNoteTitle());
			intent.putExtra("authorNick", mNote.getNoteAuthor());
			intent.putExtra("collectorNick", mNote.getOwnerNickname());
			intent.putExtra("noteId", mNote.getNoteId());
			intent.putExtra("date", mNote.getTradingCreateTime());
			intent.putExtra("come_from", "NoteDetailFragment");
			intent.putExtra(KEY_OWNER_JID, mNote.getOwnerJid());
			intent.putExtra(KEY_AUTHOR_JID, mNote.getNoteAuthorId());
			
			mActivity.startActivity(intent);
			break;
		}
		case R.id.tv_more_apply: {
			Intent intent = new Intent(mActivity, NoteMoreApplyActivity.class);
			intent.putExtra("noteid", mNote.getNoteId());
			intent.putExtra("note", mNote.getNoteTitle());
			intent.putExtra(KEY_OWNER_JID, mNote.getOwnerJid());
			intent.putExtra(KEY_AUTHOR_JID, mNote.getNoteAuthorId());
			intent.putExtra(KEY_AUTHOR_APPLY_TIMES, mNote.getApplyTimes());
			intent.putExtra(KEY_MAX_ID, maxApplyId);
			mActivity.startActivity(intent);
			break;
		}
		case R.id.tv_note_law: {
			Intent intent = new Intent(mActivity, HuabaWebViewActivity.class);
			if (mNote.isCustomized()) {
				intent.putExtra("url", AppHelper.getCustomizedAgreementUrl(mNoteId + "", "0"));
				intent.putExtra("title", "《约稿作品交易协议》");
			} else {
				intent.putExtra("url", AppHelper.getCopyrightAgreementUrl(mNoteId + "", AppHelper.stripJid(AppUtils.getCurrentJid()), "check"));//此链接只看不能操作
				intent.putExtra("title", getString(R.string.noteinfo_copyright_agree_title));
			}
			startActivity(intent);
			break;
		}
		case R.id.tv_note_detail_chains: {
			// Tapping the grid tab while the grid already shows does nothing. Otherwise the flag
			// flips and the grid manager and wrapper are swapped back in.
			if (isChains || isTogether) {
				return;
			}
			stopSwipe(mSwipeLayout);
			if (mNoteType == 5 || mNoteType == 6) {
				isChains = !isChains;
				setTextColor(isChains);
			} else if (mNoteType == 8 || mNoteType == 9) {
				isTogether = !isTogether;
				setTextColor(isTogether);
			}
			mRecyclerView.setLayoutManager(mChainsManager);
			mRecyclerView.setAdapter(mGridWrapper);
			mGridWrapper.notifyDataSetChanged();
			break;
		}
		case R.id.tv_note_detail_comment: {
			AppLogger.logError("TV_NOTE_DETAIL_COMMENT", "isChains: "+ isChains);
			AppLogger.logError("TV_NOTE_DETAIL_COMMENT", "isTogether: "+ isTogether);
			// Tapping the comment tab while comments already show does nothing. Chain and together
			// modes build the linear manager and list wrapper on first use, reusing the same
			// header view.
			if (!isChains && !isTogether) {
				return;
			}
			stopSwipe(mSwipeLayout);
			if (mNoteType == 5 || mNoteType == 6) {
				isChains = !isChains;
				setTextColor(isChains);
			} else if (mNoteType == 8 || mNoteType == 9) {
				isTogether = !isTogether;
				setTextColor(isTogether);
			}
				
			if (mCommentManager == null || mListWrapper == null) {
				mCommentManager = getLinearManager();
				mListWrapper = new HeaderAndFooterWrapper(mCommentAdapter);
				mListWrapper.addHeaderView(mHeaderView);
				mCommentAdapter.setOnItemClickListener(this);
			}
			mRecyclerView.setLayoutManager(mCommentManager);
			mRecyclerView.setAdapter(mListWrapper);
			mListWrapper.notifyDataSetChanged();
			break;
		}
		/* 观看过程付费 */
		case R.id.note_detail_watch_process:
		case R.id.img_note_detail_thumbnail: {
			// The update check may block playback for this playway. Playback is free when the
			// price is 0 or the viewer is the payee: the owner if one exists, else the together
			// person, else the author.
			if (AppUtils.showVersionUpdateIfNeeded(mActivity, mNote.getPlayway())) {
				return;
			}
			boolean canHookPlay = false;
			if (!AppHelper.isEmpty(mOwnerJid)) {
				canHookPlay = mCurrentUserJid.equals(mOwnerJid)
						|| mNotePlayCoin == 0;
			} else if (!AppHelper.isEmpty(mTogetherJid)) {
				canHookPlay = mCurrentUserJid.equals(mTogetherJid)
						|| mNotePlayCoin == 0;
			} else {
				canHookPlay = mCurrentUserJid.equals(mAuthorJid) || mNotePlayCoin == 0;
			}
			
			if (canHookPlay) {
				AppHelper.playNote(mDetailActivity, mNote, mNoteId);
			} else {
				// A bought-status check already running ignores further taps until something
				// clears isPlaySynching.
				if (isPlaySynching) {
					return;
				}
				isPlaySynching = true;
				startSyncBought(new NotePlaySyncCallback(this), TYPE_SYNC, "playnote", mNoteId, null);
			}
			break;
		}
		/* 下载付费 */
		case R.id.note_detail_pay_download: {
			// Download needs an HD photo flag that is neither empty nor "n" in any case; otherwise
			// a toast says no HD image exists. Who may download free follows the same owner,
			// together, author order as playback, with its own in-flight flag.
			if (!AppHelper.isEmpty(mNote.getHavehdphoto()) 
					&& !"n".equalsIgnoreCase(mNote.getHavehdphoto())) {
				boolean isSelf = false;
				if (!AppHelper.isEmpty(mOwnerJid)) {
					isSelf = mCurrentUserJid.equals(mOwnerJid)
							|| mNoteDownloadCoin == 0;
				} else if (!AppHelper.isEmpty(mTogetherJid)) {
					isSelf = mCurrentUserJid.equals(mTogetherJid)
							|| mNoteDownloadCoin == 0;
				} else {
					isSelf = mCurrentUserJid.equals(mAuthorJid) || mNoteDownloadCoin == 0;
				}
				if (isSelf) {
					startDownload();
				} else {
					if (isDownloadSynching) {
						return;
					}
					isDownloadSynching = true;
					startSyncBought(new NoteDownloadCallback(this), TYPE_SYNC,
							"downloadnote", mNoteId, null);
				}
			} else {
				UiUtils.showShortToastRes(R.string.hd__download_have_no);
				return;
			}
			break;
		}
		/* 打赏 */
		case R.id.note_detail_face_layout: {
			// Opens the full reward list for the current note id.
			Intent intent = new Intent(mDetailActivity, RewardListActivity.class);
			intent.putExtra("noteid", mNoteId);
			mDetailActivity.startActivity(intent);
			break;
		}
		/* 作者信息 */
		case R.id.note_detail_root_info: {
			Intent intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
			intent.putExtra("jid", mAuthorJid);
			mDetailActivity.startActivity(intent);
			break;
		}
		
		/* 一起画编剧信息 */
		case R.id.note_detail_root_info_together : {
			Intent intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
			intent.putExtra("jid", mTogetherJid);
			mDetailActivity.startActivity(intent);
			break;
		}
		
		/* owner信息 */
		case R.id.note_detail_root_info_owner: {
			Intent intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
			intent.putExtra("jid", mOwnerJid);
			mDetailActivity.startActivity(intent);
			break;
		}
		case R.id.image_vip_crown:{
			Intent intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
			intent.putExtra("jid", mAuthorJid);
			mDetailActivity.startActivity(intent);
			break;
		}

		
		/* 关注 */
		case R.id.image_add_focus: {
			// Follow types 1 and 2 mean already following, so a tap asks to confirm unfollowing,
			// with this fragment as listener (onRightBtnClicked); otherwise, after a login check,
			// it follows with type 1. A dialog already showing blocks a second one.
			if (mNote.getAuthorFollowType() != 1 && mNote.getAuthorFollowType() != 2) {
				if (AppUtils.needLogin(mActivity)) {
					break;
				}
				actionUser(true, 1);
				break;
			} else {
				if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
					break;
				}
				mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, mNote.getNoteAuthor(), this);
			}
			break;
		}
		
		//owner关注
		case R.id.image_add_focus_owner: {
			
			// Owner follow works the same way with its own dialog listener; if a dialog is already
			// showing, onClick returns at once.
			if ( mNote.getOwnerFollowType() != 1 && mNote.getOwnerFollowType() != 2) {
				if (AppUtils.needLogin(mActivity)) {
					break;
				}
				actionOwner(true,1);
			}else {
				if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
					return;
				}
				mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, mNote.getOwnerNickname(), new ActionOwnerDialogListener2(this));
			}
			break;
		}
		//一起画 关注
		case R.id.image_add_focus_together: {

			// Together-person follow, with the same pattern and its own listener.
			if ( mNote.getTogetherFollowType() != 1 && mNote.getTogetherFollowType() != 2) {
				if (AppUtils.needLogin(mActivity)) {
					break;
				}
				actionTogether(true, 1);
			}else {
				if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
					return;
				}
				mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, mNote.getDtauthnick(), new ActionTogetherDialogListener(this));
			}
			break;
		}
		// 参与申请事件
		case R.id.note_detail_exchange_textview: {
			// The tag set in bundleData chooses the action: 1 opens the purchase screen after a
			// login check, any other Integer starts an exchange application, and a missing tag
			// does nothing.
			final Object tag = v.getTag();
			if (tag != null && tag instanceof Integer) {
				if (((Integer) tag) == 1) {
					if (AppUtils.needLogin(mActivity)) {
						break;
					}
					Intent intent = new Intent(mDetailActivity,CopyrightExchangeBuyActivity.class);
					intent.putExtra("exchange_coin", mNoteExchangeCoin);
					if (mNote != null) {
						intent.putExtra("author_nickname",mNote.getNoteAuthor());
						intent.putExtra("owner_nickname",mNote.getOwnerNickname());
						intent.putExtra("author_opus_title", mNote.getNoteTitle());
						intent.putExtra(KEY_AUTHOR_JID, mNote.getNoteAuthorId());
						intent.putExtra("author_noteid", mNote.getNoteId());
						intent.putExtra("url",mNote.getNailPath());
						intent.putExtra("des", mNote.getNotebrief());
						intent.putExtra("stroke", mNote.getStrokecount());
						intent.putExtra("voice", !AppHelper.isEmpty(mNote.getVoicePath()));
						intent.putExtra("time", mNote.getNoteCreateTime() * 1000);
					}
					// A one-shot receiver reloads the note when the exchange broadcast arrives and
					// unregisters itself; onDestroyView also removes it if it never fired. The
					// null check keeps repeated taps from registering it twice.
					if (mExchangeCopyrightReceiver == null) {
						mExchangeCopyrightReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								mActivity.unregisterReceiver(mExchangeCopyrightReceiver);
								mExchangeCopyrightReceiver = null;
								initData();
							}
						};
						IntentFilter intentFilter = new IntentFilter("com.lanberix.huabar.NoteDetailActivity.noteCopyrightExchanged");
						mActivity.registerReceiver(mExchangeCopyrightReceiver,intentFilter);
					}
					mActivity.startActivity(intent);
				} else {
					startApplyExchange();
				}
			}

			break;
		}

		case R.id.note_open_more: {
			// The first tag flips between two heights, and the second tag holds the height stored
			// by onChangeParentView. With true, thumbnail and pager take the stored height and the
			// tag becomes false; with false, they take screen height, the list scrolls by the
			// difference and the tag becomes true. Example: stored 1200 on a 2340 screen scrolls
			// 1140px.
			if (note_open_more.getTag() != null) {
				ViewGroup.LayoutParams layoutParams = mImgNoteThumb.getLayoutParams();
				int height = 0;
				ViewGroup.LayoutParams layoutParams1 = img_thumbnail_scroll.getLayoutParams();
				boolean tag = (Boolean) note_open_more.getTag();
				int anInt = ((Number) note_open_more.getTag(R.id.id_tag_second)).intValue();
				if (tag) {
					height = anInt;
					layoutParams.height = height;
					note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_fold_long));
					note_open_more.setTag(false);
					mImgNoteThumb.requestLayout();
					layoutParams1.height = layoutParams.height;
					img_thumbnail_scroll.requestLayout();
				} else {
					height = UiUtils.getScreenHeight();
					layoutParams.height = height;
					note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
					mImgNoteThumb.requestLayout();
					layoutParams1.height = layoutParams.height;
					img_thumbnail_scroll.requestLayout();
					int fold = height - anInt;
					mRecyclerView.scrollBy(0, fold);
					note_open_more.setTag(true);
				}
			}
			break;
		}
		case R.id.bottom_dialog_comment_open_url: {
			AppUtils.dismissDialog(mCommentActionDialog);
			Intent intent = new Intent(mActivity, HuabaWebViewActivity.class);
			// Opens only the first URL found in the comment.
			CodeLabel codeLabel = AppHelper.extractUrls(mClickedComment.getCommentContent()).get(0);
			intent.putExtra("url", codeLabel.getLabel());
			startActivity(intent);
			break;
		}
		
		// Each step is tracked, and a reply needs a login before the activity's reply dialog
		// opens.
		case R.id.bottom_dialog_comment_reply: {
			AppUtils.dismissDialog(mCommentActionDialog);
			AppHelper.trackEvent(getActivity(), "note_comment_click",
					mDetailActivity.comeFrom, null);
			if (AppUtils.needLogin(mDetailActivity)) {
				return;
			}
			AppHelper.trackEvent(getActivity(), "note_comment_show_input",
					mDetailActivity.comeFrom, null);
			if (mClickedComment != null) {
				mDetailActivity.showReplyDialog(mClickedComment);
			}
			break;
		}
		case R.id.bottom_dialog_comment_copy:{
			AppUtils.dismissDialog(mCommentActionDialog);
			
			// 拷贝内容
			if (SettingsPrefs.getIntPref("my_grade", 0) < 3) {
				// Users below grade 3 get an empty string copied instead of the comment text.
				AppHelper.copyText("", 1);
			} else {
				AppHelper.copyText("" + mClickedComment.getCommentContent(), 1);
			}
			break;
		}
		
		case R.id.bottom_dialog_comment_report_root: {
			AppUtils.dismissDialog(mCommentActionDialog);
			if (!AppUtils.canSkipLogin() && AppUtils.needLogin(mDetailActivity)) {
				return;
			}
			if (mClickedComment != null) {
				mDetailActivity.reportComment(mClickedComment);
			}
			break;
		}
		case R.id.bottom_dialog_comment_report: {
			AppUtils.dismissDialog(mCommentActionDialog);
			break;
		}
		// Deletion needs confirmation; ReportCommentDialogListener handles the confirm button.
		case R.id.bottom_dialog_comment_delete : {
			AppUtils.dismissDialog(mCommentActionDialog);
			mConfirmDialog = UiUtils.createOperateDialog(mActivity,
					UiUtils.getString2(R.string.reminder),
					UiUtils.getString2(R.string.confirm_delete_comment),
					UiUtils.getString2(R.string.cancel),
					UiUtils.getString2(R.string.delete), false, 0, 0,
					new ReportCommentDialogListener(this));
			break;
		}
		//加入黑名单
		case R.id.bottom_dialog_comment_add_black: {
			AppUtils.dismissDialog(mCommentActionDialog);
			mConfirmDialog = UiUtils.createOperateDialog(mActivity,
					UiUtils.getString2(R.string.reminder),
					UiUtils.getString2(R.string.confirm_add_black),
					UiUtils.getString2(R.string.cancel),
					UiUtils.getString2(R.string.confirm), false, 0, 0,
					new BlacklistDialogListener(this));
			break;
		}
		//移除黑名单
		case R.id.bottom_dialog_comment_remove_black:{
			AppUtils.dismissDialog(mCommentActionDialog);
			// Removal from the blacklist is sent at once with no confirmation; the result comes
			// back through mHandler.
			HttpManager.getInstance().sendAdminOperate(mHandler, mCurrentUserJid, mClickedComment.getCommentAuthorId());
			break;
		}
		case R.id.root_sticky_top: {//置顶
			AppUtils.dismissDialog(mCommentActionDialog);
			// Cancelling a sticky comment is always allowed; making one sticky needs an owned VIP
			// card, otherwise the VIP screen opens.
			if(mClickedComment.isStickyTop()){
				stickTopOrNot(mClickedComment);
			} else if(VipCardCache.getInstance().hasOwnedVip()){
				stickTopOrNot(mClickedComment);
			} else {
				VipTradingActivity.open(mActivity);
			}
			break;
		}
		default: {
			break;
		}
		}
	}
	
	/**
	 * Called by the pager adapter for the current image. The open-more setup runs only while the
	 * tag is null, so the first report for an image stores its height and later reports keep it;
	 * onPageSelected clears the tag to allow a fresh setup.
	 */
	@Override
	public void onChangeParentView(String tvType, int viewPagerCurrItemH) {
		if ("note_type_long".equals(tvType)) {
			note_type_long.setVisibility(View.VISIBLE);
		} else if ("note_open_more".equals(tvType)) {
			note_open_more.setVisibility(View.VISIBLE);
			note_open_more.setOnClickListener(this);
			if (note_open_more.getTag() == null) {
				note_open_more.setTag(true);
				note_open_more.setTag(R.id.id_tag_second, viewPagerCurrItemH);
				note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
			}
		}
	}
	
	/**
	 * Sends the opposite of the comment's current sticky state, with book id "0"; the callback
	 * gets the comment to update the list.
	 */
	public void stickTopOrNot(Comment comment) {
		ParamMap params = ParamMap.create();
		params.add("reqtype",
				comment.isStickyTop() ? TYPE_UNSTICKY_COMMENT
						: TYPE_STICKY_COMMENT);
		params.add("jid", AppHelper.getMyJid());
		params.add("comid", comment.getVisId());
		params.add("noteid", String.valueOf(mNoteId));
		params.add("bookid", "0");
	    HttpManager.getInstance().getRankWithMap(new StickCommentCallback2(this, comment), params);
	}
	
	//一起画 关注/取消关注
	public final void actionTogether(boolean isUpdateUI, int type) {
		// Follows or unfollows the together person. isUpdateUI only decides whether the user's
		// nickname is sent, and type is passed both as a number and as text.
		HttpManager.getInstance().getPersonalNotesByTrading(new  NoteDtAuthFollowCallback(this),
				mCurrentUserJid, mTogetherJid, type, isUpdateUI? AppHelper.getMyNickname() : "", type + "");

	}
	//owner 关注/取消关注
	public final void actionOwner(boolean isFollow, int followType) {
		// Same request for the owner through its own callback.
		HttpManager.getInstance().getPersonalNotesByTrading(new NoteOwnerFollowCallback(this),
				mCurrentUserJid, mOwnerJid, followType, isFollow ? AppHelper.getMyNickname() : "", followType + "");
	}

	/**
	 * Same request for the author; onRightBtnClicked uses it with false and 2 to unfollow.
	 */
	private void actionUser(boolean isFollow, int followType) {
		HttpManager.getInstance().getPersonalNotesByTrading(new NoteAuthorFollowCallback(this),
				mCurrentUserJid, mAuthorJid, followType, (isFollow ? AppHelper.getMyNickname() : ""), followType + "");
	}

	/**
	 * Maps 0, 1 and 2 to the add, following and mutual icons; other values leave the icon
	 * unchanged.
	 */
	private void setFollowImage(ImageView image, int followType) {
		if (followType == 0) {
			image.setImageResource(R.drawable.new_user_add_focus);
		}
		if (followType == 1) {
			image.setImageResource(R.drawable.new_user_focused_single);
		}
		if (followType == 2) {
			image.setImageResource(R.drawable.new_user_focused_each_other);
		}
	}
	
	/**
	 * The raw jid is compared with each role's id, so one user who is both author and owner
	 * updates both panels. The stored type is recomputed with the is-my-fan flag before the icon
	 * changes.
	 */
	public void refreshFocus(int followType, String jid) {
		if (mNote == null) {
			return;
		}
		if (jid.equals(mNote.getNoteAuthorId())) {
			int temp = AppUtils.computeFollowType(
					mNote.getIsAuthorMyFans(),followType);
			mNote.setAuthorFollowType(temp);
			setFollowImage(mImgAddFocus, temp);
		}
		if (jid.equals(mNote.getOwnerJid())) {
			int temp = AppUtils.computeFollowType(
					mNote.getIsOwnerMyFans(),followType);
			mNote.setOwnerFollowType(temp);
			setFollowImage(mImgAddFocusOwner, temp);
		}
		if (jid.equals(mNote.getDtauthjid())) {
			int temp = AppUtils.computeFollowType(
					mNote.getIsTogetherMyFans(),followType);
			mNote.setTogetherFollowType(temp);
			setFollowImage(mImgAddFocusTogether, temp);
		}
	}

	/**
	 * The extra title-bar button shows only for together notes viewed by their together person.
	 */
	private void setShowSettingBtn(Note note) {
		if (mDetailActivity != null) {
			if ((note.getNoteType() == 8 || note.getNoteType() == 9)
					&& (!AppHelper.isEmpty(note.getDtauthjid()))
					&& (mCurrentUserJid.equals(AppHelper.normalizeJid(note
							.getDtauthjid())))) {
				mDetailActivity.setRightImage1(View.VISIBLE);
			} else {
				mDetailActivity.setRightImage1(View.INVISIBLE);
			}
		}
	}

	/**
	 * Returns the largest applicant id, or 0 for an empty list or one with no positive id; ids 12,
	 * 40, 7 give 40.
	 */
	private int getNewMaxId(ArrayList<ApplierBean> applyList) {
		int max = 0;
		for (int i = 0; i < applyList.size(); i++) {
			if (applyList.get(i).getApplyId() > max) {
				max = applyList.get(i).getApplyId();
			}
		}
		return max;
	}

	/**
	 * Restores the node's own thumbnail and title after the press preview. Anonymous notes have
	 * author name and photo overwritten in the model itself.
	 */
	private void setSonData(Note note) {//绘画链 接龙显示子节点数据

		if (note != null) {
			if (note.getAnon() == 0) {
				note.setNoteAuthor(getString(R.string.anonymous_users));
				note.setNoteAuthorPhoto("");
			}

			if (!AppHelper.isListEmpty((List) mChainsList)) {
				setThumbnailImage(mChainsList.get(img_thumbnail_scroll.getCurrentItem()).getImageView(), note.getNailPath(), note);
			}
			mTvNoteTitle.setText(note.getNoteTitle());
		}
	}

	private void setFatherData(Note note) {//绘画链 接龙显示父节点数据
		if (note == null) {
			return;
		}

		// Only type 6 has a parent base image to preview, loaded into the current page's view.
		if (mNoteType == 6 && mChainsList.size() > 0) {
			setThumbnailImage(mChainsList.get(img_thumbnail_scroll.getCurrentItem()).getImageView(), note.getFurl(),note);
			mTvNoteTitle.setText("爹底图");
		}

	}

	private void setThumbnailImage(SimpleDraweeView imageView, String url, Note note) {
		if (imageView == null) {
			return;
		}
		// A new Fresco controller replaces the view's old one, and ThumbnailImageListener sizes
		// the view once loaded. An empty URL only hides the loading view.
		if (!AppHelper.isEmpty(url)) {
			ThumbnailImageListener listener = new ThumbnailImageListener(this);
			imageView.setController(Fresco.newDraweeControllerBuilder().setUri(url).setControllerListener(listener)
					.setOldController(imageView.getController()).build());
		} else {
			mLoadingContainer.setVisibility(View.GONE);
		}
	}

	public final void setThumbnailScroll() {
		// Makes sure the current note is in the chain list. If missing, a NoteSimple built from
		// mNote goes in front and page 0 is shown; if present, its shape data is refreshed and its
		// page is shown. A setCurrentItem to a different page fires onPageSelected, which reloads
		// that page's data.
		if (!isNoteChains || notePagerAdapter == null) {
			return;
		}
		int currentItem = 0;
		int index = -1;
		for (int i = 0; i < mChainsList.size(); i++) {
			if (mNoteId == mChainsList.get(i).getNoteid()) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			NoteSimple simple = new NoteSimple();
			simple.setMidUrl(mNote.getNailPath());
			simple.setNoteid(mNote.getNoteId());
			simple.setUrl(mNote.getNailPath());
			simple.setWifiUrl(mNote.getWifiUrl());
			simple.setAspectratio(mNote.getAspectratio());
			simple.setNoteWidth(mNote.getWidth());
			simple.setNoteHeight(mNote.getHeight());
			mChainsList.add(0, simple);
		} else {
			mChainsList.get(index).setAspectratio(mNote.getAspectratio());
			mChainsList.get(index).setNoteWidth(mNote.getWidth());
			mChainsList.get(index).setNoteHeight(mNote.getHeight());
			currentItem = index;
		}
		notePagerAdapter.notifyDataSetChanged();
		img_thumbnail_scroll.setCurrentItem(currentItem);
	}

	public final void setThumbnailScrollTogether() {
		// Same for together notes: a missing note is copied into a new Note at the front, while an
		// existing entry is only selected and not refreshed.
		if (!isNoteTogether || togetherAdapter == null) {
			return;
		}
		int currentItem = 0;
		int index = -1;
		for (int i = 0; i < mNoteList.size(); i++) {
			if (mNoteId == mNoteList.get(i).getNoteId()) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			Note note = new Note();
			note.setNoteAuthorId(mNote.getNoteAuthorId());
			note.setNoteAuthor(mNote.getNoteAuthor());
			note.setNoteAuthorPhoto(mNote.getNoteAuthorPhoto());
			note.setAspectratio(mNote.getAspectratio());
			note.setOriginalratio(mNote.getOriginalratio());
			note.setNoteType(mNote.getNoteType());
			note.setHaveVoice(mNote.getHaveVoice());
			note.setNoteTitle(mNote.getNoteTitle());
			note.setNoteId(mNote.getNoteId());
			note.setNailPath(mNote.getNailPath());
			note.setVotes(mNote.getVotes());
			note.setIsmember(mNote.getMember());
			note.setWifiUrl(mNote.getWifiUrl());
			note.setAspectratio(mNote.getAspectratio());
			mNoteList.add(0, note);
		} else {
			currentItem = index;
		}
		notePagerAdapter.notifyDataSetChanged();
		img_thumbnail_scroll.setCurrentItem(currentItem);
	}

	public final void setTopBottomVisible(BaseDataFragment.Result result) {
		// After a successful load, the activity's top and bottom bars are made visible if hidden.
		if (result == BaseDataFragment.Result.SUCCESS && !mDetailActivity.isTopVisible()) {
			mDetailActivity.setActionVisible();
		}
	}

	/**
	 * Saving the picture is offered only to the author or the owner; a null owner jid simply fails
	 * the second equals.
	 */
	@Override
	public boolean showSavePic() {
		String myJid = AppHelper.getMyJid();
		String authorJid = mNote.getNoteAuthorId();
		String ownerJid = mNote.getOwnerJid();
		if (myJid.equals(authorJid) || myJid.equals(ownerJid)) {
			return true;
		}
		return false;
	}

	@Override
	public void onUrlClicked(WebUrl webUrl) {
		AppUtils.openUrl(mActivity, webUrl.getWebUrl());
	}

	/**
	 * Tapping an @-mention opens that user's profile.
	 */
	@Override
	public void onSpanClicked(int v, UserAt at) {
		HIntent.create(mActivity, PersonalInfoActivity.class)
				.putExtra("jid", at.getJid()).start();
	}
	
	/**
	 * getRelatedNoteData reports id changes to this listener whenever another chain or together
	 * page is chosen.
	 */
	public interface OnDataChangedListener {
		void onNoteChanged(Note note);
		void onNoteIdChanged(int noteId);
	}
	
	public void setOnBundleDataListener(OnDataChangedListener listener) {
		this.mListener = listener;
	}


	public Comment getClickedComment() {
		return mClickedComment;
	}

	/**
	 * Opens the note settings screen prefilled from mNote and flagged as a together note of the
	 * current user.
	 */
	public void setTogetherCiyuan() {
		if(mActivity == null){
			return;
		}
			Intent intent = new Intent(mActivity, SubmitNoteSettingActivity.class);
			intent.putExtra("type", true); 
			intent.putExtra("opus_title", mNote.getNoteTitle());
			intent.putExtra("opus_content", mNote.getNotebrief());
			intent.putExtra("is_self_opus", true);
			intent.putExtra("opus_tag", mNote.getRelist2());
			intent.putExtra("play_way", mNote.getPlayway());
			intent.putExtra("download_coin", mNote.getDownloadCoin());
			intent.putExtra("play_coin", mNote.getPlayCoin());
			intent.putExtra("exchange_coin", mNote.getTradingHuabaCoin());
			intent.putExtra("note_id", mNote.getNoteId());
			intent.putExtra("isTogetherNote", true);
			intent.putExtra("noteType", mNote.getNoteType());
			mActivity.startActivity(intent);
		
	}

	/**
	 * When no page stack has been recorded yet, this activity becomes the start page and the
	 * intent is marked with page_start_type 2.
	 */
	public final void startMarkActivity(int originalId, String originalInfo, int roleId, String roleInfo,
			String type, int noteId) {
		Intent intent = new Intent(getActivity(), MarkContentActivity.class);
		if (AppHelper.pageStackCount == 0 && AppHelper.pageStartActivity == null) {
			AppHelper.pageStartActivity = getActivity();
			intent.putExtra("page_start_type", 2);
		}
		intent.putExtra("type", type);
		intent.putExtra("originalid", originalId);
		intent.putExtra("roleid", roleId);
		intent.putExtra("noteid", noteId);
		getActivity().startActivity(intent);
	}

	/**
	 * Stops the audio started in bundleData and releases the exchange receiver, the EventBus
	 * subscription and the pay receiver.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Audio.getInstance().stop();
		if (mExchangeCopyrightReceiver != null) {
			mActivity.unregisterReceiver(mExchangeCopyrightReceiver);
			mExchangeCopyrightReceiver = null;
		}
		EventBusHelper.unregister(this);
		AppUtils.unregisterLocalReceiver(mPayReceiver);
	}
	

	@Override
	public void onDoCollect() {
		if (AppUtils.needLogin(mActivity)) {
			return;
		}
		// Collect request with type 4 and empty optional fields, sent after a login check.
		HttpManager.getInstance().collectNote(new CollectSimpleCallback(this),
				AppUtils.getCurrentJid(), mNoteId, 4, "", "", "",
				"", mNoteType, null);
	}

	@Override
	public void onDoPrint() {
		Intent printIntent = new Intent(mActivity, HuabarMarketActivity.class);
		printIntent.putExtra("url", mNote.getNailPath());
		printIntent.putExtra("noteid", mNote.getNoteId());
		printIntent.putExtra("notename", mNote.getNoteTitle());
		String noteAuthor = mNote.getNoteAuthor();
		// Anonymous notes send the anonymous name as author to the print screen.
		printIntent.putExtra("opusauthor", mNote.isAnno() ? UiUtils.getString2(R.string.anno_user) : noteAuthor);
		mActivity.startActivity(printIntent);
	}

	@Override
	public void onDoReport(String content) {
		// A login is required unless the app allows skipping it; the report carries the author,
		// the note id, the wifi image (or nail path) and the title and brief joined by a newline.
		if ((!AppUtils.canSkipLogin())) {
			if (AppUtils.needLogin(mActivity)) {
				return;
			}
		}
		if (mNote == null) {
			return;
		}
		ReportTarget reportTarget = ReportTarget.newInstance();
		reportTarget.setJid(AppHelper.getMyJid());
		reportTarget.setReported_jid(mNote.getNoteAuthorId());
		reportTarget.setReporttype("note");
		reportTarget.setTargetNickname(mNote.getNoteAuthor());
		ReportTarget.AttachData attachdata = reportTarget.getReportdata().getAttachdata();
		attachdata.setNoteid(String.valueOf(mNoteId));
		attachdata.setPicurl(!AppHelper.isEmpty(mNote.getWifiUrl()) ? mNote.getWifiUrl() : mNote.getNailPath());
		String notebrief = AppHelper.isEmpty(mNote.getNotebrief()) ? "" : mNote.getNotebrief();
		attachdata.setContent(mNote.getNoteTitle() + "\n" + notebrief);
		ReportActivity.start(mActivity, reportTarget);
	}

	@Override
	public String onGetPath(int type) {
		// Type 10 starts the original-file download and returns "" when a URL exists, or the
		// marker when not; every other type builds the share image.
		if (type == 10) {
			if (!AppHelper.isEmpty(mNote.getNoteOriginalUrl())) {
				DownloadUtil.getInstance().download(mNote.getNoteOriginalUrl());
				return "";
			}
			return "image_not_available";
		}
		return getFilePath();
	}

	/**
	 * Taps during load-more are ignored. A known node moves the pager, and onPageSelected then
	 * loads that node.
	 */
	@Override
	public void onImageClicked(NoteSimple simple) {
		if (isLoadMore) {
			UiUtils.showShortToastRes(R.string.loading);
			return;
		}
		if (mChainsList.contains(simple)) {
			mNoteId = simple.getNoteid();
			img_thumbnail_scroll.setCurrentItem(mChainsList.indexOf(simple));
		}
	}

	@Override
	public void onImageLongClicked(NoteSimple simple) {
		// Only users with authority or the chain root's author can remove a node. The confirm
		// button starts unclickable, and CountDownHandler, started with message 0, gets the
		// confirm view and the node; the dismiss listener and the cancel button both get the
		// handler.
		if (isAuthority || AppHelper.stripJid(mCurrentUserJid).equals(mNote.getOfjid())) {
			mConfirmDeleteFantanDialog = new ContainerDialog(mDetailActivity);
			View contentView = UiUtils.inflateLayout(mActivity, R.layout.layout_alert_dialog_content);
			((TextView) contentView.findViewById(R.id.tv_alert_msg)).setText(R.string.remove_from_fantan);
			TextView confirmView = (TextView) contentView.findViewById(R.id.confirm_button);
			confirmView.setClickable(false);
			Handler handler = new CountDownHandler(this, Looper.getMainLooper(), confirmView, simple);
			mConfirmDeleteFantanDialog.setOnDismissListener(new CountDownDismissListener(this, handler));
			contentView.findViewById(R.id.cancel_button).setOnClickListener(new ConfirmDeleteClickListener(this, handler));
			handler.sendEmptyMessage(0);
			mConfirmDeleteFantanDialog.setView(contentView);
			mConfirmDeleteFantanDialog.show();
		}
	}

	@Override
	public void onCloseBtnClicked() {
	}

	@Override
	public void onLeftBtnClicked() {

	}

	/**
	 * The right button of the unfollow dialog opened from the author's follow icon.
	 */
	@Override
	public void onRightBtnClicked(Object position) {
		actionUser(false, 2);
	}

	@Override
	public void onSuccess(Object resultObject, String tag) {

	}

	@Override
	public void onFailure(Object resultObject, String tag) {

	}
	
	/**
	 * Both the play and the download checks go through here with TYPE_SYNC and the current user's
	 * jid.
	 */
	private void startSyncBought(ResultCallback callback, int type, String operation, int videoId, String key) {
		HttpManager.getInstance().getBoughtStatus(callback, type, operation, videoId, AppUtils.getCurrentJid(), key);
	}

	/**
	 * Builds the buy prompt: gray description plus green price for play or download, and the
	 * matching image; the listener gets isPlay and continues through performClickAfterPay.
	 */
	public void showTipBuyDialog(final boolean isPlay) {
		SpannableStringBuilder message = new SpannableStringBuilder();
		String title = UiUtils.getString2(R.string.note_to_play);
		int imageResId = 0;
		if (isPlay) {
			String description = UiUtils.getString2(R.string.need_pay_for_process);
			String coin = UiUtils.getFormattedString(R.string._coins, mNotePlayCoin);
			message.append(UiUtils.createSkinColoredText(description, R.color.new_color_333333))
					.append(UiUtils.createSkinColoredText(coin, R.color.new_color_29CC88));
			imageResId = R.drawable.dialog_image_watch_process;
		} else {
			title = UiUtils.getString2(R.string.note_to_download);
			String description = UiUtils.getString2(R.string.need_pay_for_picture);
			String coin = UiUtils.getFormattedString(R.string._coins, mNoteDownloadCoin);
			message.append(UiUtils.createSkinColoredText(description, R.color.new_color_333333))
					.append(UiUtils.createSkinColoredText(coin, R.color.new_color_29CC88));
			imageResId = R.drawable.dialog_image_download_work;
		}
		UiUtils.createOperateDialog(mActivity, null, message, UiUtils.getString2(R.string.note_to_think),
				title, false, R.drawable.note_buy_dialog_bg, imageResId, new NoteDetailDialogListener(this, isPlay));
	}

	// Called by the pay tip dialog: continue to payment.
	public void performClickAfterPay(boolean isPlay) {
		// Payment for playback or download goes through the receiver-backed path below.
		startToPay(isPlay);
	}

	/** Sends the inquiry: pays the typed coin amount for the copyright exchange. */
	public void sendToFixIm(String coin) {
		// Payment of a typed coin amount goes through the type-2 payment path below.
		startToPay(coin);
	}

	private void startToPay(String coin) {
		Intent intent = new Intent(mActivity, HBPaymentActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("have_pay_password", true);
		// The amount must parse as an integer; a non-numeric string makes Integer.valueOf throw
		// here.
		intent.putExtra("coin", Integer.valueOf(coin));
		intent.putExtra("noteid", mNoteId);
		startActivity(intent);
	}

	private void startToPay(final boolean isPlay) {
		mPayIsPlay = isPlay;
		// The local receiver is registered once and kept until onDestroyView. It reacts only to
		// the pay action with subType 8 (watch) or 9 (download), then plays or downloads according
		// to mPayIsPlay.
		if (mPayReceiver == null) {
			mPayReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
						// 8：观看过程付费，9：下载付费
						if (8 == intent.getIntExtra("subType", 0)
								|| 9 == intent.getIntExtra("subType", 0)) {
							if (mPayIsPlay) {
								AppHelper.playNote(
										mActivity, mNote,
										mNoteId);
							} else {
								startDownload();
							}
						}
					}
				}
			};
			IntentFilter payIntentFilter = new IntentFilter(
					"com.haowanlab.huabar.PAY");
			AppUtils.registerLocalReceiver(mPayReceiver, payIntentFilter);
		}
		// Type 1 payment with the matching price, subType 8 or 9 and the note id as key; the
		// receiver above finishes the action.
		Intent intent2 = new Intent(mDetailActivity, HBPaymentActivity.class);
		intent2.putExtra("type", 1);
		intent2.putExtra("have_pay_password", true);
		intent2.putExtra("coin", isPlay ? mNotePlayCoin : mNoteDownloadCoin);
		intent2.putExtra("subType", isPlay ? 8 : 9);
		intent2.putExtra("key", String.valueOf(mNoteId));
		intent2.putExtra("jid", "");
		startActivity(intent2);
	}

	public void startDownload() {
		// Only one HD download runs at a time, guarded by the app-wide flag.
		if (AppHelper.isDownloadingHd) {
			UiUtils.showShortToastRes(R.string.hd_is_downloading);
		} else {
			AppHelper.startHdDownload(mNote, mNote.getNoteId());
		}
	}
	
	private void startApplyExchange() {//立即申请
		AppHelper.trackEvent(getActivity(), "inquiry_btn_click_total",
				mDetailActivity.comeFrom, null);
		
		boolean mIsMember = SettingsPrefs.getIntPref("user_is_member", 0) == 1;//是否已经是画吧会员
		
		// Only flags[0] is ever set, when the account needs verification; then the condition
		// dialog shows instead of the amount dialog. Otherwise the amount dialog gets the note id,
		// its apply price and whether the user is a member.
		int[] flags = {0, 0, 0, 0};
		boolean needUserConfirm = false;
		if (AppUtils.needAccountVerify()) {
			flags[0] = 1;
			needUserConfirm = true;
		}
		if (needUserConfirm) {
			ApplyConditionRemindDialog deleteDialog = new ApplyConditionRemindDialog(
					mActivity);
			deleteDialog.show(flags, mNote.getApplyHuabaCoin());
			deleteDialog
					.setOnDialogOperateListener(new AccountRequireDialogListener2(
							this, flags));
		} else {
			EmptyActions.doNothing();
			AppHelper.trackEvent(getActivity(), "inquiry_btn_click",
					mDetailActivity.comeFrom, null);
			ApplyExchangeCoinAmountDialog amountDialog = new ApplyExchangeCoinAmountDialog(
					mActivity);
			amountDialog.show(mNote.getNoteId(), mNote.getApplyHuabaCoin(),
					mIsMember);
			amountDialog
					.setOnDialogOperateListener(new InquirySendDialogListener2(
							this));
		}
	}

	private void showAgreeDialog(int position) {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		ApplierBean applier = mNote.getApplyList().get(position);
		String opusName = UiUtils.getFormattedString(R.string.note_copyright_transfer_by_, mNote.getNoteTitle());
		String copyrightTo = UiUtils.getFormattedString(R.string.copyright_transfer_to_, applier.getNickname());
		// The message reads as title part, the offered coins in green, then the applicant;
		// position indexes mNote's apply list, so it must come from the current adapter.
		stringBuilder.append(UiUtils.createSkinColoredText(opusName, R.color.new_color_333333))
				.append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._coins, applier.getApplyCoin()), R.color.new_color_29CC88))
				.append(UiUtils.createSkinColoredText(copyrightTo, R.color.new_color_333333));
		CopyrightExchangeRemindDialog dialog = new CopyrightExchangeRemindDialog(mActivity, mNoteId);
		dialog.show(stringBuilder, applier.getApplyCoin());
		dialog.setOnDialogOperateListener(new ApplyAgreeListener(this, position));
	}
	
	/**
	 * Shows the refuse dialog with the applicant's offered coins; the listener gets the same list
	 * position.
	 */
	private void showRefuseDialog(int position) {
		RefuseApplyDialog dialog = new RefuseApplyDialog(mActivity);
		ApplierBean applier = mNote.getApplyList().get(position);
		dialog.show(applier.getApplyCoin());
		dialog.setOnDialogOperateListener(new RefuseApplierDialogListener(this, position));
	}
	
	@Override
	public void onAgree(int position) {
		showAgreeDialog(position);
	}
	
	@Override
	public void onRefuse(int position) {
		showRefuseDialog(position);
	}

	/**
	 * Tapping the current pager page uses the same free-play rule as the watch entry, but with
	 * PlaySyncCallback2.
	 */
	@Override
	public void onCurrPageClick(Object data) {
		if (AppUtils.showVersionUpdateIfNeeded(mActivity, mNote.getPlayway())) {
			return;
		}
		boolean canHookPlay = false;
		if (!AppHelper.isEmpty(mOwnerJid)) {
			canHookPlay = mCurrentUserJid.equals(mOwnerJid)
					|| mNotePlayCoin == 0;
		} else if (!AppHelper.isEmpty(mTogetherJid)) {
			canHookPlay = mCurrentUserJid.equals(mTogetherJid)
					|| mNotePlayCoin == 0;
		} else {
			canHookPlay = mCurrentUserJid.equals(mAuthorJid) || mNotePlayCoin == 0;
		}
		
		if (canHookPlay) {
			AppHelper.playNote(mDetailActivity, mNote, mNoteId);
		} else {
			if (isPlaySynching) {
				return;
			}
			isPlaySynching = true;
			startSyncBought(new PlaySyncCallback2(this), TYPE_SYNC,
					"playnote", mNoteId, null);
		}
	}

	@Override
	public View.OnLongClickListener onCurrPageLongClick(Object obj) {
		String userJid = null;
		String title = null;
		int originId = 0;
		ArrayList<Integer> label = null;
		int imgSrc = 0;
		int imgWidth = 0;
		int imgHeight =0;
		// The page data is a NoteSimple for chains and a Note otherwise; anything else fails the
		// Note cast.
		if (obj instanceof NoteSimple) {
			userJid = ((NoteSimple)obj).getJid();
			title = ((NoteSimple)obj).getNoteTitle();
			originId =  ((NoteSimple)obj).getNoteid();
			label = ((NoteSimple)obj).getRelist2();
		} else {
			userJid = ((Note)obj).getNoteAuthorId();
			title = ((Note)obj).getNoteTitle();
			originId =  ((Note)obj).getNoteId();
			label = ((Note)obj).getRelist2();
		}
		// Authority users get the long-press menu in mode 1, paid order "10003" gives mode 4, the
		// author gets the rotate listener, and anyone else gets null, so the page has no
		// long-press action.
		if (isAuthority) {
			MyLongClickListener longClickListener = new MyLongClickListener(mDetailActivity, userJid,
					title, originId, imgSrc,imgWidth, imgHeight, 1,mNote.getCustomTagArray());
			longClickListener.setSelectedClassIds(label);
			return longClickListener;
		} else if (DbAdapter.getInstance(mActivity).isOrderPaid("10003")) {
			MyLongClickListener longClickListener = new MyLongClickListener(mDetailActivity, userJid,
					title, originId, imgSrc,imgWidth,  imgHeight, 4,mNote.getCustomTagArray());
			longClickListener.setSelectedClassIds(label);
			return longClickListener;
		} else if (AppUtils.getCurrentJid().equals(AppHelper.normalizeJid(this.mAuthorJid))) {//作者自己
			return new OpusRotateLongClickListener(this);
		}
		return null;
	}

	/**
	 * Consumes every touch on the title row: press shows the parent's data, and release or cancel
	 * shows the node again.
	 */
	class ThumbTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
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
	 * Needs the comment list wrapper, which exists only in plain mode or after the comment tab has
	 * been opened.
	 */
	public void onAdClose() {
		mListWrapper.notifyDataSetChanged();
	}

	public void onAdDislike() {
		if (isUnlike) {
			return;
		}
		isUnlike = true;
		mAdCount--;
	}
	
	/**
	 * Adds the current user's face to the reward row only while the note has fewer than 5
	 * rewarders and the row fewer than 5 faces. With no rewarders yet, the row is first made
	 * visible and clickable. The avatar comes from ImageUtils.getHarDrawable, then the saved
	 * profile URL, then the default.
	 */
	@Override
	public void onRefresh() {
		ArrayList<DashangBean> reward = mNote.getRelist3();
		if (reward == null) {
			return;
		}
		int size = reward.size();
		
		if (size >= 5) {
			return;
		}
		if (mRewardContainer.getChildCount() >= 5) {
			return;
		}
		if (size == 0) {
			mFaceLayout.setVisibility(View.VISIBLE);
			mFaceLayout.setOnClickListener(this);
		}
		SimpleDraweeView faceView = addFaceView(null, null);
		faceView.setOnClickListener(new OpenPersonalInfoListener(this));
		Drawable harDrawable = ImageUtils.getHarDrawable();
		if (harDrawable != null) {
			faceView.setImageDrawable(harDrawable);
		} else {
			String faceUrl = SettingsPrefs.getStringPref("user_url", "");
			if (AppHelper.isEmpty(faceUrl)) {
				faceView.setImageResource(R.drawable.nml_avatar);
			} else {
				ImageUtils.setDraweeUri(faceView, faceUrl);
			}
		}
	}

	public NoteDetailFragment() {}

	@Override
	public void onLoadMore() {
		// isLoadMore is set before any branch and blocks item clicks until cleared. Each mode
		// needs more than one loaded item to page; one item or none just stops the swipe and shows
		// a toast.
		isLoadMore = true;
		if (isChains) {
			// Chain paging passes the chain root, the current node, the last loaded node's id and
			// the rank rule.
			if (mChainsList.size() > 1) {
				NoteSimple simple = mChainsList.get(mChainsList.size() - 1);
				loadSolitaireRelated(new ChainsLoadCallback(this),
						mNote.getOfnoteid(), mNoteId, simple.getNoteid(), mNote.getRankrule(), null);
			} else {
				stopSwipe(mSwipeLayout);
				UiUtils.showShortToastRes(R.string.no_data_current);
			}
		} else if(isTogether) {
			if (mNoteList.size() > 1) {
				Note note = mNoteList.get(mNoteList.size() - 1);
				// A page number of 0 on the last together note means the first page, so paging
				// continues at 2; otherwise it is that page plus 1.
				int pageNum = note.getPagenum() == 0 ? 2 : note.getPagenum() + 1;
				HttpManager.getInstance().getTogetherNotes(new TogetherLoadCallback(this), mRootNoteId + "", pageNum);
			} else {
				stopSwipe(mSwipeLayout);
				UiUtils.showShortToastRes(R.string.no_data_current);
			}
		} else {
			// Comment paging continues after the last loaded comment's reply id.
			if (mCommentList.size() > 1) {
				int replyId = mCommentList.get(mCommentList.size() - 1)
						.getNoteReplyId();
				loadNoteComments(new CommentLoadCallback(this), mNoteId,
						String.valueOf(replyId), null);
			} else {
				stopSwipe(mSwipeLayout);
				UiUtils.showShortToastRes(R.string.note_no_more_comment);
			}
		}
	}

	/**
	 * Adds the note type, the launching screen's class id and the author jid to an intent built
	 * elsewhere.
	 */
	public void addNoteParams(Intent intent) {
		intent.putExtra("type", mNote.getNoteType()).putExtra("classId", mActivity.getIntent().getIntExtra("classId", 0))
				.putExtra("jid", mAuthorJid);
	}

	public void locationComment() {
		// Works only on the comment list. With the header at the top it scrolls by the header's
		// bottom so the first comment reaches the top; when scrolled past item 1 it jumps back to
		// it; with item 1 already first it does nothing.
		if (mCommentList.size() <= 0 || isChains || isTogether) {
			return;
		} else {
			int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			if (firstVisibleItemPosition == 0) {
				int bottom = mHeaderView.getBottom();
				mRecyclerView.scrollBy(0, bottom);
			} else if (firstVisibleItemPosition > 1) {
				mRecyclerView.scrollToPosition(1);
			} else {
				return;
			}
		}
	}

	@Override
	public boolean isAnno(String jid) {
		if (mNote == null)
			return false;
		// True only for an anonymous note when the jid matches the author, with resources stripped
		// on both sides.
		return mNote.isAnno() && AppHelper.stripJid(mAuthorJid).equals(AppHelper.stripJid(jid));
	}

	@Override
	public void onReplyComment(Comment comment) {
		// A login is required; the comment is stored for later dialog actions before the reply
		// dialog opens.
		if (AppUtils.needLogin(mActivity)) {
			return;
		}
		mClickedComment = comment;
		mDetailActivity.showReplyDialog(comment);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sticky comment events posted while this screen was away are applied each time it comes
		// back.
		isResuming = true;
		dealCommentOperation();
	}

	@Override
	public void onPause() {
		super.onPause();
		isResuming = false;
	}

	// 处理其他页面发出的评论置顶、取消置顶、删除事件
	private void dealCommentOperation() {
		// The event's name holds a note id, and the event is removed only when it matches this
		// note, so events for other notes wait for their own screen.
		CommentInfo commentInfo = EventBusHelper.getStickyEvent(CommentInfo.class);
		if (commentInfo == null) {
			return;
		}
		if (!String.valueOf(mNoteId).equals(commentInfo.name)) {
			return;
		}
		EventBusHelper.removeStickyEvent(CommentInfo.class);
		// 1：置顶
		if (commentInfo.type == 1) {
			// Sticking a comment already first in the list is marked locally; otherwise the list
			// reloads so the server order applies.
			if (!mCommentList.isEmpty() && mCommentList.get(0).getVisId()
					.equals(commentInfo.content)) {
				mCommentList.get(0).setStickyTop(true);
				if (mListWrapper != null) {
					mListWrapper.notifyDataSetChanged();
				}
				return;
			}
			initComment();
		}
		// 2：取消置顶
		if (commentInfo.type == 2) {
			// Unsticking always reloads, since the comment's old position is not known here.
			initComment();
		}
		// 4：删除
		if (commentInfo.type == 4) {
			// Type 4 removes the comment carried by the event.
			removeComment(commentInfo.comment);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReplyComment(CommentInfo commentInfo) {
		// 3：回复评论
		if (commentInfo.type != 3) {
			// Only type 3 events for this note are handled here; the sticky-top and delete types
			// go through dealCommentOperation.
			return;
		}
		if (!commentInfo.name
				.equals(String.valueOf(mNoteId))) {
			return;
		}
		for (Comment comment : mCommentList) {
			if (comment.getVisId().equals(
					commentInfo.content)) {
				comment.setTotalSubCommentCount(comment.getTotalCount() + 1);
				// The root's total grows by one, and the reply joins the preview only while the
				// total is at most 2: going from 1 to 2 adds it, from 2 to 3 does not.
				if(comment.getTotalCount() <= 2){
					if (comment.getSubCommentList() == null) {
						comment.setSubCommentList(new ArrayList<ISubComment>());
					}
					comment.getSubCommentList().add(
							commentInfo.comment);
				}
				if (mListWrapper != null) {
					mListWrapper.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	
	/**
	 * Reloads comments from the same start point as the first load, through the refresh callback.
	 */
	private void initComment() {
		loadNoteComments(new CommentRefreshCallback(NoteDetailFragment.this), mNoteId, AppHelper.isEmpty(mSpecifiedCommentId) ? "0" : mSpecifiedCommentId, null);
	}

	public final void removeComment(Comment comment) {
		if (mNote == null) {
			return;
		}
		// With a null comment or no list wrapper, only the title is rewritten from the current
		// count.
		if (comment != null && mListWrapper != null) {
			int totalToMinus = 1;// 至少减去一个主评论
			int position = -1;
			// Deleting a child lowers its root's total by one and reloads that root's sub-comments
			// instead of editing the preview.
			if (comment.isChildComment()) {
				Iterator<Comment> iterator = mCommentList.iterator();
				
				Comment item;
				while(iterator.hasNext()) {
					item = iterator.next();
					if (item.getVisId().equals(comment.getVisId())) {
						item.setTotalSubCommentCount(item.getTotalCount() - 1);
						// 重新加载子评论
						this.loadSubComment(item);
						break;
					}
				}
			} else {
				Iterator<Comment> iterator2 = mCommentList.iterator();
				Comment item;
				while(iterator2.hasNext()) {
					item = iterator2.next();
					if (item.getVisId().equals(comment.getVisId())) {
						// Deleting a root removes it together with its replies from the count: a
						// root with 3 replies lowers a count of 10 to 6. Its adapter position is
						// the list index plus 1 for the header.
						totalToMinus += item.getTotalCount();
						position = mCommentList.indexOf(item);
						break;
					}
				}
				
				if (position >= 0) {
					mCommentList.remove(position);
					// 加偏移量1
					mListWrapper.notifyItemRemoved(position + 1);
				}
			}
			// 减掉评论
			mNote.setComnum(mNote.getComnum() - totalToMinus);
		}
		// The title always shows the count after the change.
		mTvCommentTitle
				.setText(UiUtils.getFormattedString(R.string.detail_comment_number, mNote.getComnum()));
	}

	/**
	 * Reloads a root's sub-comments by its vis id with request type "leafASC", starting at reply
	 * id 0; the callback gets the root to replace its preview.
	 */
	private void loadSubComment(final Comment comment) {
		ParamMap paramMap = ParamMap.create();
		paramMap.add("noteid", String.valueOf(mNoteId)).add("visid", comment.getVisId()).add("visjid", AppHelper.getMyJid());
		paramMap.add("reqtype", "leafASC").add("replyid", "0");
		ApiClient.getInstance().getComList(new CommentSubListCallback(this, comment), paramMap);
	}
}
