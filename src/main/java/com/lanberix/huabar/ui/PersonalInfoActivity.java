/*
 * Shows a user's profile page: a header with a cover picture or a 3D space web view, avatar,
 * follow counts and tabs, above either a RefreshListView (profile info or moments) or a
 * WaterfallXListView (works, books, collections). A single 3D web view is moved between the two
 * lists by setVisibility, depending on which list is showing. onCreate runs initData (intent
 * extras, friend check, receivers), then initView (views, adapters, follow receiver), then
 * loadData (first works page and user info request); each step reads fields the one before it set.
 * Network replies reach InfoListRefreshHandler as Messages keyed by msg.what, which fill the
 * header, append or replace adapter data, and finish cover, avatar and 3D space updates. When
 * opened with a non-zero choseCoverOrAvatar extra, the page becomes a preview: tabs are disabled,
 * and the "use" button uploads the chosen cover, avatar or space until recover() restores normal
 * mode.
 */
package com.lanberix.huabar.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.callback.AddBlacklistCallback;
import app.callback.AddBlacklistDialogListener;
import app.callback.DialogDismissListener;
import app.callback.FaceFrameUpdateCallback;
import app.callback.NotTransferNotesCallback;
import app.callback.PersonalCollectionsCallback;
import app.callback.PersonalInTransferNoteCallback;
import app.callback.PersonalInfoAvatarCallback;
import app.callback.PersonalInfoDialogListener;
import app.callback.PersonalInfoImageSubscriber;
import app.callback.PersonalMomentsCallback;
import app.callback.PersonalNotTransferCollectionsCallback;
import app.callback.PersonalRewardListener;
import app.callback.PersonalTransferNoteCallback;
import app.callback.RewardListClickListener;
import app.callback.RewardSubmitListener;
import app.callback.Space3DDialogListener;
import app.db.DbAdapter;
import app.apply.EventBusHelper;
import com.lanberix.huabar.greenrobot.eventbus.EventAddRemark;
import app.util2.AppHelper;
import app.util2.QiniuUploader;
import app.brush.UserInfo;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.file.SharePosterBuilder;
import app.space.WebViewUtils3D;
import app.web.bridge.BridgeUrlCallback;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.DisallowInterceptTouchListener;
import app.web.bridge.DragResizeListener;
import app.web.bridge.JsBridgeDispatcher;
import lib.common.app.support.upload.task.FileUploader;
import app.util.AnimationHelper;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util.UserUtils;

import cn.sharesdk.framework.Platform;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.PersonalInfoAdapter;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version._3d.web.HWebView_3D;
import com.lanberix.huabar.new_version._3d.web.interfaces.UserInfoVisibilityListener;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.me.activity.ModifyUserInfoActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.main.me.adapter.multi.WaterFallAdapterMulti;
import com.lanberix.huabar.new_version.main.me.adapter.multi.WaterFallBookAdapterMulti;
import com.lanberix.huabar.new_version.manuscript.activity.PainterServiceActivity;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;
import com.lanberix.huabar.new_version.model.Badge;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.model._3d.WebSpaceExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.users.moment.MomentListAdapter;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.dialog.AddBlackListRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.SpaceSettingUpdateRemindDialog;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.view.BookSharePopWindow;
import com.lanberix.huabar.view.ImageViewCatch;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;
import com.solraria.view.WaterfallXListView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements many listener interfaces so that the waterfall view, the share utility, the 3D drag
 * listener, the audio player and the moment list can call straight back into this activity without
 * separate adapter objects.
 */
public class PersonalInfoActivity extends SubBaseActivity implements View.OnClickListener, 
		WaterfallXListView.WaterfallIXListViewListener, GameListener, 
		ShareUtil.OnShareCallback, ShareUtil.OnShareParams, UserInfoVisibilityListener, 
		Audio.OnMediaPreparedListener, RefreshListView.RefreshListViewListener, OnConfirmedListener {
	public static boolean isAvatarFromAlbum;
	/**
	 * Tab values stored in mCurrentContentType. onClick compares against them to skip re-selecting
	 * the current tab, and the scroll listener compares against them to decide when to show the
	 * go-top button.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MOMENT = 0;
	public static final int TYPE_MAIN_PAGE = 1;
	public static final int TYPE_WORKS = 2;
	public static final int TYPE_BOOKS = 3;
	public static final int TYPE_COLLECTIONS = 4;
	/**
	 * Preview values stored in isChoseCover, which is a separate field from the tab type even
	 * though the numbers overlap with the tab constants; 0 means the normal profile page.
	 */
	public static final int TYPE_COVER_2D = 1;
	public static final int TYPE_AVATAR = 2;
	public static final int TYPE_SPACE_3D = 3;
	/**
	 * Sent as the subtype of updateCover by upLoadUrl2Server and matched against msg.arg1 in
	 * handler case 50. It is static, so the static handler compares it directly, while the avatar
	 * and space subtypes are read through the activity reference.
	 */
	public static final int SUBTYPE_CHANGE_COVER = 8;
	/**
	 * Share targets passed unchanged to ShareUtil by shareOthersPage.
	 */
	public final int[] shareItems = new int[] { 2, 5, 6, 7, 8, 9 };
	/**
	 * Every use of the 3D web view goes through this reference and checks get() for null.
	 * onActivityDestroy clears it and sets it to null after tearing the view down.
	 */
	public WeakReference<HWebView_3D> mWebReference_3D;
	/** Keeps the 3D web view alive until it is attached; the reference above is weak. */
	private HWebView_3D mWebView_3D;
	/**
	 * Header container that holds the 3D web view at child index 0 while the RefreshListView side
	 * is visible.
	 */
	public FrameLayout mSpaceViewRoot;
	public BottomStyledDialog mBottomActionDialog;
	/**
	 * Unfollow confirmation dialog; the follow click returns early while it is still showing, so
	 * tapping twice does not stack two dialogs.
	 */
	public BaseDialog mConfirmDialog;
	public View mUserInfoRoot_3D;
	public CustomUserAvatarLayout mAvatarLayout, mAvatarLayout_3D;
	/**
	 * Overlay views drawn on top of the 3D space. setHeaderData, setWebExtraData and the follow
	 * receiver update them next to their 2D counterparts.
	 */
	public TextView mTvUserNick_3D, mTvGrade_3D, mTvOpenSpace_3D, mTvFansFocus_3D, 
	mTvFlowerCount_3D, mTvViewCount_3D;
	/**
	 * Created on first use by showBPW and reused after that; onActivityDestroy detaches it.
	 */
	public MyItemClickListener myItemClickListener;

	public ImageView ib_back, btn_more, mImageVipLevel, mImageVipAnim, mImageVipGrade_3D;
	/**
	 * Go-top button; InfoListScrollListener shows it on the moments tab once the list scrolls far
	 * enough.
	 */
	public View mImageGoTop;
	public ImageView mImageMusic_3D;
	public TextView tv_grade;
	/**
	 * Waterfall list for works, books and collections. It also holds its own copies of header
	 * views (fans, follow and fans text), and the code updates those copies next to the header
	 * ones.
	 */
	public WaterfallXListView personal_waterview;
	public BookSharePopWindow bpw;// 书-分享
	public View mBottomArrow;
	/**
	 * Logged-in account jid; comparing it with mJID decides all own-page behaviour, such as hiding
	 * the follow button or showing modify-profile.
	 */
	public String mCurrentUserJid;
	/**
	 * Element id taken from the intent; it replaces "EID" in the preview URL and is sent by
	 * changeSpace3D.
	 */
	public String mElementId_3D;
	public MomentListAdapter mMomentListAdapter;
	/**
	 * Backing list shared with mMomentListAdapter; onLoadMore takes its last item's id as the
	 * paging cursor.
	 */
	public final ArrayList<DynamicBean> mMomentList = new ArrayList<DynamicBean>();
	
	public boolean isAutoPlay;// 用于点击音乐按钮后的自动播放
	
	private void closeBottomDialog() {
		if (mBottomActionDialog != null && mBottomActionDialog.isShowing()) {
			mBottomActionDialog.dismiss();
			mBottomActionDialog = null;
		}
	}

	// -------------音频
	public void musicAnim(boolean isPlaying) {
		if (isPlaying) {
			AnimationHelper.setVoiceRotating(mImageMusic_3D, true);
			if (personal_waterview != null) {
				personal_waterview.startMusicAnim();
			}
		} else {
			AnimationHelper.setVoiceRotating(mImageMusic_3D, false);
			if (personal_waterview != null) {
				personal_waterview.stopMusicAnim();
			}
		}
	}

	/**
	 * 启动页面的入口
	 * 
	 * @param context
	 * @param jid
	 */
	public static void start(Context context, String jid) {
		HIntent.create(context, PersonalInfoActivity.class).putExtra("jid", jid).start();
	}
	
	/**
	 * Trading-status codes sent as the tradingStatus parameter: "n" loads works not yet
	 * transferred, "i" loads works or collections in transfer, and "e" loads transferred works as
	 * well as collections not yet transferred.
	 */
	public final String TRADING_STATUS_N = "n";
	public final String TRADING_STATUS_I = "i";
	public final String TRADING_STATUS_E = "e";
	
	/**
	 * Matched against msg.arg1 in handler case 50; the avatar subtype is 6, and
	 * SUBTYPE_CHANGE_AVATAR2 is 6 + 1 = 7.
	 */
	public final int SUBTYPE_CHANGE_AVATAR1 = 6;
	public final int SUBTYPE_CHANGE_AVATAR2 = SUBTYPE_CHANGE_AVATAR1 + 1;
	/**
	 * Subtype sent by changeSpace3D and matched in handler case 50 to finish a 3D space switch.
	 */
	public final int SUBTYPE_CHANGE_SPACE = 14;
	public ImageView add_attention;
	public SimpleDraweeView iv_cover;
	public View mViewCollections;
	public TextView tvMoment, tv_main, tv_opus, tv_book, mTvUseCover;
	public View mTvUserToolStore;
	public TextView tv_user_focus, tv_user_fans, tv_nickname, tv_user_to_manuscript;
	public View iv_gender_boy, iv_gender_girl, mRootCollectionsState;
	public PersonalInfoAdapter infoAdapter;// 资料
	/**
	 * Each works or collections sub-tab has its own adapter, so switching sub-tabs reattaches an
	 * adapter with its pages already loaded instead of refetching. Most are created on first
	 * visit; mNotTransferNoteAdapter is created in loadData.
	 */
	public WaterFallAdapter<Note> mNotTransferNoteAdapter;// 作品-未转画
	public WaterFallAdapter<Note> mInTransferNoteAdapter;// 作品-转画中
	public WaterFallAdapter<Note> mTransferrdNoteAdapter;// 作品-转画完成
	public WaterFallAdapter<Note> mNotTransferCollectionsAdapter;// 藏品-未转画
	public WaterFallAdapter<Note> mInTransferCollectionsAdapter;// 藏品-转画中
	/**
	 * Books adapter, created on the first tv_book click. requestData and setBookDataAndRefreshView
	 * read its refresh state.
	 */
	public WaterFallBookAdapter<BookBeanNew> reviewedAdapter;

	public RefreshListView personal_listview;
	public View headerRootView;
	/**
	 * Directory that shareOthersPage creates with mkdirs if it is absent.
	 */
	public String facePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/huaba/user/" + AppHelper.getUsernameBase() + "/cachedavatar";
	public String mFacePath = AppUtils.getStorageRoot() + "/huaba/user/"
			+ AppHelper.getUsernameBase() + "/face.jpg";
	public int screenW;
	public int screenH;

	/**
	 * Stays null until handler case 30 delivers the profile, so click handlers and receivers guard
	 * against null before reading it.
	 */
	public UserInfo info = null;
	public String mJID;

	/**
	 * Intent extra with a default of 1; 0 marks an anonymous user, and for that user loadData
	 * shows a placeholder nickname instead of requesting profile data.
	 */
	public int mAnonymous;

	// 判断是否是朋友关系
	public boolean isAddFriend = true;
	// 判断是游览画册还是其它
	public boolean isDrawPad = false;
	// 判断是否是从阅读额
	public boolean isNoteRead = false;
	public int noteId;
	public int mNum;

	// ------切换标签
	public boolean isOpusActivity = true;
	/**
	 * True only when mJID's account id is found in the cached IM contacts during initData. It
	 * selects chat versus add-friend in showBPW and addFriendOrChat.
	 */
	public boolean mContains;

	public int getIsChoseCover() {
		return isChoseCover;
	}

	// 自定义封面
	public int isChoseCover = 0;
	// 当前选择tab
	public int mCurrentContentType = TYPE_WORKS;// 作品
	/**
	 * Works sub-tab: 0 not transferred, 1 in transfer, 2 transferred. The same value is passed to
	 * setSubTitleColor to highlight the sub-tab.
	 */
	public int mWorkPosition = 0;
	/**
	 * Collections sub-tab: 3 not transferred, 4 in transfer. It stays -1 until setHeaderData finds
	 * collections, and while it is -1 both choseCollections and load-more request nothing.
	 */
	public int mCollectionsPosition = -1;

	/**
	 * Copied into info when handler case 30 stores a fresh profile.
	 */
	public int onLine = 0;
	public BroadcastReceiver mLocalReceiver;
	public IXmppFacade mXmppFacade;

	public boolean mBinded;
	/**
	 * Set by updateFaceFrame; the honor_iv click refuses new badge changes while it is true.
	 */
	public boolean isUpdatingFace = false;
	/**
	 * While true, getPathOf3D does not start another bitmap decode.
	 */
	public boolean isLoadingImage = false;
	
	/**
	 * Builds a share poster from the 3D space picture. If the bitmap is not cached yet, it starts
	 * one decode through PersonalInfoImageSubscriber and returns the marker "image_not_available"
	 * so the share can be retried later. It returns null when there is no picture URL or the
	 * bitmap has zero size. Otherwise it returns SharePosterBuilder.render for the requested mode,
	 * with the poster carrying the avatar, nickname, user id and QR data.
	 */
	public String getPathOf3D(int renderMode) {
		String url = info.getPicUrl();
		if (info == null || AppHelper.isBlank(url)) {
			return null;
		}
		Bitmap src = ImageUtils.getCachedBitmap(url);
		if (ImageUtils.isBitmapUnusable(src)) {
			if (isLoadingImage) {
				// Do nothing
			} else {
				ImageUtils.fetchDecodedBitmapWithContext(UiUtils.getAppContext(),
					   url, new PersonalInfoImageSubscriber(this));
			}
			return "image_not_available";
		}
		if (src.getWidth() <= 0 || src.getHeight() <= 0) {
			return null;
		}
		SharePosterBuilder builder = SharePosterBuilder.create();
		// mAnonymous为0时为匿名
        builder.setAnonymous(mAnonymous == 0);
		builder.setAvatarUrl(info.getAvatarUrl());
		builder.setQrUrl(info.getElementId());
		builder.setNickname(info.getNickname());
		builder.setUserId(String.valueOf(info.getUserId()));
		builder.setQrBase(info.getJid());
		return builder.render(src, renderMode);
	}

	@Override
	public void onCompleted() {
	}

	/**
	 * Pull-to-refresh is turned off in initView, so this only ends any refresh indicator that is
	 * showing.
	 */
	@Override
	public void onWaterfallRefresh() {
		// 停止刷新时，执行的代码
		personal_waterview.stopRefresh();
	}

	@Override
	public void onWaterfallScoll(float precent) {
		// 滑动列表时，执行的代码
	}

	/**
	 * Pages by cursor: the id of the last loaded note becomes lastId, and an empty adapter
	 * requests from 0. For example, a list ending at note 512 asks for notes after 512.
	 * setRefreshState(true) marks the reply to be appended rather than replacing the list. Any tab
	 * other than works or collections falls through to the books request.
	 */
	@Override
	public void onWaterfallLoadMore() {
		// 加载下一页数据
		if (mCurrentContentType == TYPE_WORKS) {
			if (mWorkPosition == 0) {
				ArrayList<Note> mListData = mNotTransferNoteAdapter.getData();
				if (mListData == null || mListData.size() == 0) {
					getNotTransNotes(0);
				} else {
					int lastNoteId = mListData.get(mListData.size() - 1).getNoteId();
					mNotTransferNoteAdapter.setRefreshState(true);
					getNotTransNotes(lastNoteId);
				}
			} else if (mWorkPosition == 1) {
				ArrayList<Note> mListData = mInTransferNoteAdapter.getData();
				if (mListData == null || mListData.size() == 0) {
					getInTransNotes(0);
				} else {
					int lastNoteId = mListData.get(mListData.size() - 1).getNoteId();
					mInTransferNoteAdapter.setRefreshState(true);
					getInTransNotes(lastNoteId);
				}
			} else if (mWorkPosition == 2) {
				ArrayList<Note> mListData = mTransferrdNoteAdapter.getData();
				if (mListData == null || mListData.size() == 0) {
					getTransedNotes(0);
				} else {
					int lastNoteId = mListData.get(mListData.size() - 1).getNoteId();
					mTransferrdNoteAdapter.setRefreshState(true);
					getTransedNotes(lastNoteId);
				}
			}
		} else if (mCurrentContentType == TYPE_COLLECTIONS) {
			// If the collections position is still -1, no sub-tab matches and nothing is
			// requested.
			if (mCollectionsPosition == 3) {
				ArrayList<Note> mListData = mNotTransferCollectionsAdapter.getData();
				if (mListData == null || mListData.size() == 0) {
					getNotTransCollections(0);
				} else {
					int lastNoteId = mListData.get(mListData.size() - 1).getNoteId();
					mNotTransferCollectionsAdapter.setRefreshState(true);
					getNotTransCollections(lastNoteId);
				}
			} else if (mCollectionsPosition == 4) {
				ArrayList<Note> mListData = mInTransferCollectionsAdapter.getData();
				if (mListData == null || mListData.size() == 0) {
					getInTransCollections(0);
				} else {
					int lastNoteId = mListData.get(mListData.size() - 1).getNoteId();
					mInTransferCollectionsAdapter.setRefreshState(true);
					getInTransCollections(lastNoteId);
				}
			}
		} else {
			// requestData reads the refresh state set here to choose between cursor 0 and the last
			// book id.
			if (reviewedAdapter != null) {
				reviewedAdapter.setRefreshState(true);
	        }
			requestData(1);
		}

	}

	/**
	 * Greys both list-side tabs, then darkens only the chosen one; any type other than moments or
	 * main page leaves both grey.
	 */
	public void selectType(int type) {
		tvMoment.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
		tv_main.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));

		if (type == TYPE_MOMENT) {
			tvMoment.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
		} else if (type == TYPE_MAIN_PAGE) {
			tv_main.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
		}

	}

	/**
	 * Inflates the list header and sizes the cover and its shader to screen width by
	 * getCoverHeight, so the shader lies exactly over the cover. initHeader_3D must run first,
	 * because the DragResizeListener created here takes the web view from mWebReference_3D. The
	 * nickname click, which opens the admin dialog, is wired only when
	 * DbAdapter.isOrderPaid("10001") is true.
	 */
	private void initHeaderView() {
		headerRootView = LayoutInflater.from(this)
				.inflate(R.layout.header_people_info, null);
				
		iv_cover = (SimpleDraweeView) headerRootView.findViewById(R.id.iv_cover);
		ImageView iv_shader = (ImageViewCatch) headerRootView.findViewById(R.id.iv_shader);
		ViewGroup.LayoutParams headerLp = iv_cover.getLayoutParams();
		int w = UiUtils.getScreenWidth();
		int h = getCoverHeight();
		headerLp.width = w;
		headerLp.height = h;
		iv_cover.setLayoutParams(headerLp);
		headerLp = iv_shader.getLayoutParams();
		headerLp.width = w;
		headerLp.height = h;
		iv_shader.setLayoutParams(headerLp);

		mAvatarLayout = findView(R.id.note_author_avatar_layout1, headerRootView);
		// Passing null removes the avatar's click handling in the list header.
		mAvatarLayout.setAvatarClickListener(null);

		tv_nickname = (TextView) headerRootView.findViewById(R.id.tv_nickname);
		if (DbAdapter.getInstance(this).isOrderPaid("10001")) {
			tv_nickname.setOnClickListener(this);
		}
		iv_gender_boy = headerRootView.findViewById(R.id.iv_gender_boy);
		iv_gender_girl = headerRootView.findViewById(R.id.iv_gender_girl);

		tv_grade = (TextView) headerRootView.findViewById(R.id.tv_grade);
		mImageVipLevel = (ImageView) headerRootView.findViewById(R.id.image_vip_level);
		mImageVipAnim = (ImageView) headerRootView.findViewById(R.id.image_vip_anim);
		tv_user_focus = (TextView) headerRootView.findViewById(R.id.tv_user_focus);
		tv_user_fans = (TextView) headerRootView.findViewById(R.id.tv_user_fans);
		add_attention = (ImageView) headerRootView.findViewById(R.id.iv_user_add_focus);
		tv_user_to_manuscript = (TextView) headerRootView.findViewById(R.id.tv_author_to_manuscript);


		mTvUserToolStore = findView(R.id.tv_author_tool_store, headerRootView);
		mTvUserToolStore.setOnClickListener(this);

		mRootCollectionsState = headerRootView.findViewById(R.id.ll_precious_collections);

		tv_main = (TextView) headerRootView.findViewById(R.id.tv_main);
		tv_opus = (TextView) headerRootView.findViewById(R.id.tv_opus);
		tv_book = (TextView) headerRootView.findViewById(R.id.tv_book);
		mViewCollections = headerRootView.findViewById(R.id.tv_precious_collections);
		tvMoment = findView(R.id.tv_moment, headerRootView);
		add_attention.setOnClickListener(this);
		tvMoment.setOnClickListener(this);
		tv_main.setOnClickListener(this);
		tv_opus.setOnClickListener(this);
		tv_book.setOnClickListener(this);
		mViewCollections.setOnClickListener(this);

		// The header is added here, before initView calls setAdapter on this list; older Android
		// ListView versions throw when addHeaderView follows setAdapter.
		personal_listview.addHeaderView(headerRootView);

		mTvModifyProfile = findView(R.id.tv_modify_profile, headerRootView);

		mSpaceViewRoot = findView(R.id.root_user_3d_space, headerRootView);

		View rootInfo = findView(R.id.root_bottom_info, headerRootView);
		// Drag gestures on the bottom info area are handed to the web view, sized against the
		// cover height; visibility changes come back through onVisibility.
		DragResizeListener onTouchListener = new DragResizeListener(
				mWebReference_3D.get(), h);
		onTouchListener.setVisibilityListener(this);
		rootInfo.setOnTouchListener(onTouchListener);

		mUserInfoRoot_3D = findView(R.id.ll_user_info_3d, headerRootView);

		mAvatarLayout_3D = findView(R.id.user_avatar_layout_3d, headerRootView);
		mTvUserNick_3D = findView(R.id.tv_nickname_3d, headerRootView);
		mTvGrade_3D = findView(R.id.tv_grade_3d, headerRootView);
		mTvOpenSpace_3D = findView(R.id.tv_open_3d_space, headerRootView);
		mImageVipGrade_3D = findView(R.id.image_vip_level_3d, headerRootView);
		mTvFansFocus_3D = findView(R.id.tv_fans_focus_3d, headerRootView);
		mTvFlowerCount_3D = findView(R.id.tv_flower_count_3d, headerRootView);
		mTvViewCount_3D = findView(R.id.tv_view_count_3d, headerRootView);
		mImageMusic_3D = findView(R.id.iv_space_music, headerRootView);
		mBottomArrow = findView(R.id.iv_bottom_arrow, headerRootView);
	}

	/**
	 * Moves the one 3D web view to whichever list is being shown, then sets both lists'
	 * visibility. With the RefreshListView shown, the view goes to child 0 of mSpaceViewRoot
	 * unless it is already there. With the waterfall shown, it is detached from every parent and
	 * then added to the waterfall. A view can have only one parent, so each removeView must come
	 * before addView, or addView throws IllegalStateException. Callers always pass exactly one
	 * VISIBLE.
	 */
	private void setVisibility(int noteVisibility, int waterfallVisibility) {
		if (noteVisibility == View.VISIBLE) {
			if (mSpaceViewRoot.getChildAt(0) != mWebReference_3D.get()) {
				personal_waterview.removeView(mWebReference_3D.get());
				mSpaceViewRoot.addView(mWebReference_3D.get(), 0);
			}
		}
		if (waterfallVisibility == View.VISIBLE) {
			HWebView_3D webView = mWebReference_3D.get();
			mSpaceViewRoot.removeView(webView);
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			personal_waterview.addView(mWebReference_3D.get());
		}
		personal_listview.setVisibility(noteVisibility);
		personal_waterview.setVisibility(waterfallVisibility);
	}

	// -------------数据相关

	/**
	 * 加载动态
	 * @param lastId
	 */
	private void loadNewsList(int lastId) {
		HttpManager.getInstance().getDynamicList(new PersonalMomentsCallback(this), mJID, lastId, "homepage", "");
	}

	// 转画中藏品
	private void getInTransCollections(int lastNoteId) {
		requestPersonalNotes(new PersonalCollectionsCallback(this), lastNoteId, 4, TRADING_STATUS_I);
	}

	// 未转画藏品
	private void getNotTransCollections(int lastNoteId) {
		requestPersonalNotes(new PersonalNotTransferCollectionsCallback(this), lastNoteId, 4, TRADING_STATUS_E);
	}

	// 未转画
	private void getNotTransNotes(int lastNoteId) {
		requestPersonalNotes(new NotTransferNotesCallback(this), lastNoteId, 1, TRADING_STATUS_N);
	}

	// 转画完成
	private void getTransedNotes(int lastNoteId) {
		requestPersonalNotes(new PersonalTransferNoteCallback(this), lastNoteId, 1, TRADING_STATUS_E);
	}

	// 转画中画
	private void getInTransNotes(int lastNoteId) {
		requestPersonalNotes(new PersonalInTransferNoteCallback(this), lastNoteId, 1, TRADING_STATUS_I);
	}
	
	/**
	 * NOTE_TYPE is 1 for works and 4 for collections in every caller; lastId 0 means first page.
	 */
	private void requestPersonalNotes(ResultCallback callback, int lastId, int NOTE_TYPE, String tradingStatus){
		sendRequest(callback, lastId, NOTE_TYPE, tradingStatus);
	}
	
	private void sendRequest(ResultCallback callback, int lastId, int noteType, String tradingStatus){
		HttpManager.getInstance().getPersonalNotesByTrading(callback, mJID, Integer.valueOf(lastId), noteType, tradingStatus, "");
	}

	/**
	 * Switches to the in-transfer works sub-tab. On the first visit it creates the adapter with
	 * fromType 2, shows the loading dialog through handler message 1, and fetches page one. Later
	 * visits only reattach the existing adapter without refetching.
	 */
	private void getInTransfer() {
		personal_waterview.stopLoadMore();
		mWorkPosition = 1;
		personal_waterview.setSubTitleColor(mWorkPosition);
		if (mInTransferNoteAdapter == null) {
			mInTransferNoteAdapter = getAdapter(2, false, false);
			personal_waterview.setAdapter(mInTransferNoteAdapter);
			mHandler.sendEmptyMessage(1);
			getInTransNotes(0);
		} else {
			personal_waterview.setAdapter(mInTransferNoteAdapter);
		}
	}

	/**
	 * Same as getInTransfer for the transferred sub-tab, but its adapter is created with fromType
	 * 1.
	 */
	private void getTransferred() {
		personal_waterview.stopLoadMore();
		mWorkPosition = 2;
		personal_waterview.setSubTitleColor(mWorkPosition);
		if (mTransferrdNoteAdapter == null) {
			mTransferrdNoteAdapter = getAdapter(1, false, false);
			personal_waterview.setAdapter(mTransferrdNoteAdapter);
			mHandler.sendEmptyMessage(1);
			getTransedNotes(0);
		} else {
			personal_waterview.setAdapter(mTransferrdNoteAdapter);
		}
	}

	/**
	 * Opens the collections tab without a click; setHeaderData calls it when the page was opened
	 * with fromBoard 2. On the user's own page, it flags a cover reload when the profile's cover
	 * URL differs from the saved "cover_url" preference.
	 */
	private void choseCollections() {
		isOpusActivity = false;
		mCurrentContentType = TYPE_COLLECTIONS;
		personal_waterview.setIcon(TYPE_COLLECTIONS);
		personal_waterview.setSubTitleColor(mCollectionsPosition);
		setVisibility(View.INVISIBLE, View.VISIBLE);
		if (mCurrentUserJid.equals(mJID)) {
			if (info != null) {
				personal_waterview.setNeedReloadCover(!info.getCoverUrl().equals(SettingsPrefs.getStringPref("cover_url", "")));
			}
		}
		if (mCollectionsPosition == 3) {
			if (mNotTransferCollectionsAdapter == null) {
				mNotTransferCollectionsAdapter = getAdapter(1, false, false);
				personal_waterview.setAdapter(mNotTransferCollectionsAdapter);
				mHandler.sendEmptyMessage(1);
				getNotTransCollections(0);
			} else {
				personal_waterview.setAdapter(mNotTransferCollectionsAdapter);
			}
		} else if (mCollectionsPosition == 4) {
			if (mInTransferCollectionsAdapter == null) {
				mInTransferCollectionsAdapter = getAdapter(2, false, false);
				personal_waterview.setAdapter(mInTransferCollectionsAdapter);
				mHandler.sendEmptyMessage(1);
				getInTransCollections(0);
			} else if (mInTransferCollectionsAdapter != null) {
				personal_waterview.setAdapter(mInTransferCollectionsAdapter);
			}
		}
	}

	/**
	 * Books request; the reply reaches mHandler, whose case 85 passes book lists to
	 * setBookDataAndRefreshView.
	 */
	private void reqCollectList(int lastBookId, int type) {
		HttpManager.getInstance().getBookList(mHandler, mCurrentUserJid, mJID, lastBookId, type);
	}

	/**
	 * Picks the cursor for a books request. When not in refresh (append) state it asks from 0.
	 * Otherwise it asks after the last book's id, or from 0 if the list is empty; a list ending in
	 * book 77 asks from 77.
	 */
	private void requestData(int type) {
		if (!reviewedAdapter.getIsRefreshState()) {
			reqCollectList(0, type);
		} else {
			reqCollectList(!AppHelper.isEmptyList(reviewedAdapter.getData())
					? reviewedAdapter.getData().get(reviewedAdapter.getData().size() - 1).getBookid()
					: 0, type);
		}
	}

	/**
	 * Appends the page when the adapter is in load-more state and replaces the data otherwise,
	 * ending the matching indicator. The loading dialog is dismissed by message 2 after 300 ms,
	 * even when no list arrived.
	 */
	private void setBookDataAndRefreshView(Message msg) {
		if (msg.obj != null) {
			ArrayList<BookBeanNew> mList = (ArrayList<BookBeanNew>) msg.obj;
			if (reviewedAdapter.getIsRefreshState()) {
				personal_waterview.stopLoadMore();
				reviewedAdapter.appendDataSource(mList);
			} else {
				personal_waterview.stopRefresh();
				reviewedAdapter.setDataSource(mList);
			}
			reviewedAdapter.notifyDataSetChanged();
		}
		mHandler.sendEmptyMessageDelayed(2, 300);
	}

	/**
	 * Reads the extras that define the page: whose jid, preview type, 3D element id, anonymity and
	 * source flags. In normal mode, when AppHelper.shouldShowCloseTip() holds, it checks the IM
	 * contact cache for mJID to set mContains. mReceiver is registered both as a global and as a
	 * local receiver; onActivityDestroy undoes both registrations.
	 */
	private void initData() {
		mCurrentUserJid = AppUtils.getAccountUsername();// 获取当前登录用户的jid
		Intent intent = getIntent();
		mJID = intent.getStringExtra("jid");
		isChoseCover = intent.getIntExtra("choseCoverOrAvatar",isChoseCover);
		mElementId_3D = intent.getStringExtra("user_element_id");
		// Stripping happens after reading, so every later comparison with mCurrentUserJid uses the
		// stripped form.
		mJID = AppHelper.stripAppFolder(mJID);
		mNum = intent.getIntExtra("num", 0);
		mAnonymous = intent.getIntExtra("anonymous",1);
		isAddFriend = intent.getBooleanExtra("addfriend", true);
		isDrawPad = intent.getBooleanExtra("draw", false);
		isNoteRead = intent.getBooleanExtra("noteread", false);
		noteId = intent.getIntExtra("noteid", 0);
		// Raw display size in pixels, kept in screenW and screenH.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		// 判断是否是好友
		if (isChoseCover == 0) {
			if (AppHelper.shouldShowCloseTip()) {
				List<IYWContact> contacts = new ArrayList<IYWContact>();
				IYWContact contact = YWContactFactory.createAPPContact(
						AppHelper.getAccountPrefix(mJID), "YOUR_OPENIM_APP_KEY");
				contacts.add(contact);
				YWIMKit reciever = LoginSampleHelper.getInstance().getIMKit();
				// Without an IM kit, login is started but no contacts are read on this pass, so
				// mContains stays false.
				if (reciever == null) {
					LoginSampleHelper.getInstance().initAndLogin();
				}
				if (reciever != null) {
					mContains = false;
					List<IYWDBContact> contactList = reciever.getContactService()
							.getContactsFromCache();
					String contactId = AppHelper.getAccountPrefix(mJID);
					// Null contacts are skipped, and the loop stops at the first matching user id.
					for (IYWContact contact2 : contactList) {
						if (contact2 == null)
							continue;
						String id = contact2.getUserId();
						if (!contactId.equals(id)) {
							mContains = false;
						} else {
							mContains = true;
							break;
						}
					}
				}
			}
		}
		IntentFilter filter = new IntentFilter("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile");
		filter.addAction("com.haowanlab.huabar.PAY");
		registerReceiver(mReceiver, filter);
		AppUtils.registerLocalReceiver(mReceiver, filter);
	}

	/**
	 * initHeader_3D runs first so the header's drag listener can find the web view. infoAdapter is
	 * built while info is still null and gets the profile later in handler case 30. On other
	 * users' pages, a local receiver keeps the follow icon and fan counts in step with follow or
	 * unfollow broadcasts for this jid.
	 */
	@Override
	public void initView() {
		initHeader_3D();

		ib_back = (ImageView) findViewById(R.id.ib_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		mTvUseCover = (TextView) findViewById(R.id.info_cover_use);
		
		ib_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);

		personal_waterview = (WaterfallXListView) findViewById(R.id.personal_waterview);
		personal_listview = (RefreshListView) findViewById(R.id.personal_listview);
		personal_listview.setPullRefreshEnable(false);
		personal_listview.setRefreshListViewListener(this);

		// Entry source; a value of 2 later makes setHeaderData open the collections tab.
		int positiontype = getIntent().getIntExtra("fromBoard", 0);
		personal_waterview.setVisibility(View.VISIBLE);
		personal_waterview.setPositionType(positiontype);
		personal_listview.setVisibility(View.VISIBLE);
		
		initHeaderView();
		infoAdapter = new PersonalInfoAdapter(this, info);
		mMomentListAdapter = new MomentListAdapter(mMomentList, this);
		mMomentListAdapter.setOnConfirmedListener(this);
		personal_listview.setAdapter(infoAdapter);
		
		
		View titleBarRoot = findViewById(R.id.personal_info_title_bar_root);
		// Without fullscreen, on KitKat and later, the title bar grows by the status bar height
		// and is padded down by it. At density 3, with a 72-pixel status bar, the bar becomes 132
		// + 72 = 204 pixels tall with 72 pixels of top padding.
		if (!SettingsPrefs.getBooleanPref("if_fullscreen", true)) {
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarRoot.getLayoutParams();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				int statusBarHeight = StatusBarUtil.getStatusBarHeight();
				int contentHeight = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);
				layoutParams.height = contentHeight + statusBarHeight;
				titleBarRoot.setPadding(0, statusBarHeight, 0, 0);
				titleBarRoot.setLayoutParams(layoutParams);
			}
        }

		personal_waterview.setPullRefreshEnable(false);
		personal_waterview.setXListViewListener(this);
		personal_waterview.setOnClickListener(this);
		personal_waterview.setNickNameClick(this);
		mImageGoTop = findView(R.id.image_go_top);
		mImageGoTop.setOnClickListener(this);

		mScrollListener = new InfoListScrollListener(this);
		personal_listview.setOnScrollListener(mScrollListener);
		
		// The modify-profile link appears only on the user's own page, and stays hidden during a
		// preview.
		if (mCurrentUserJid.equals(mJID)) {
			mTvModifyProfile.setVisibility(isChoseCover == 0 ? View.VISIBLE : View.INVISIBLE);
			mTvModifyProfile.setOnClickListener(this);
		} else {
			mLocalReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A subType of 2 is handled as an unfollow (fans minus one, plain follow
					// icon); any other value is a follow, with the new state computed from whether
					// this user follows back.
					if ("com.lanberix.huabar.new_version.ACTION_USER".equals(intent.getAction())) {
						if (info == null) {
							return;
						}
						intent.getStringExtra("type");
						int sourceAction = intent.getIntExtra("subType", 1);
						String jid = intent.getStringExtra("jid");
						if (info.getJid().equals(jid)) {
							if (sourceAction == 2) {
								info.setFollowState(0);
								info.setFansCount(info.getFansCount() - 1);
								tv_user_fans.setText(getString(R.string.fan_num_str, info.getFansCount()));
								setFollowImage(add_attention, 0);
								personal_waterview.tv_user_fans.setText(getString(R.string.fan_num_str, info.getFansCount()));
								personal_waterview.setAttention(0);
							} else {
								int followState = AppUtils.computeFollowState(info.getFollowMeState(), 1);
								info.setFollowState(followState);
								info.setFansCount(info.getFansCount() + 1);
								tv_user_fans.setText(getString(R.string.fan_num_str,
														 info.getFansCount()));
								setFollowImage(add_attention, followState);
								personal_waterview.tv_user_fans.setText(getString(R.string.fan_num_str, info.getFansCount()));
								personal_waterview.setAttention(followState);
							}
							personal_waterview.mTvFansFocus_3D.setText(UiUtils.getFormattedString(R.string.follows_and_fans_num_,
									info.getFollowCount(), info.getFansCount()));
							mTvFansFocus_3D.setText(UiUtils.getFormattedString(R.string.follows_and_fans_num_,
									info.getFollowCount(), info.getFansCount()));
							if (infoAdapter != null) {
								infoAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			};
			IntentFilter localFilter = new IntentFilter("com.lanberix.huabar.new_version.ACTION_USER");
			AppUtils.registerLocalReceiver(mLocalReceiver, localFilter);
		}
	}

	/**
	 * When the column count is not 2, it returns the multi-column adapter. For exactly two columns
	 * it returns the plain adapter, marked as author-self on the user's own page.
	 */
	private WaterFallAdapter<Note> getAdapter(int fromType, boolean isFromMyActivity, boolean isFromDraft) {
		boolean useMulti = UiUtils.getColumnCount() != 2;
		if (useMulti) {
			return new WaterFallAdapterMulti<Note>(this, fromType, isFromMyActivity, isFromDraft);
		} else {
			WaterFallAdapter<Note> result = new WaterFallAdapter<Note>(this, fromType, isFromMyActivity, isFromDraft);
			result.setAuthorSelf(mCurrentUserJid.equals(mJID));
			return result;
		}
	}

	/**
	 * Cover height is about 0.72 of screen width, for example about 780 pixels on a
	 * 1080-pixel-wide screen. The header cover, its shader, the 3D web view and the drag listener
	 * all use this height.
	 */
	private int getCoverHeight() {
		return (int) (UiUtils.getScreenWidth() * 0.7222222F);
	}

	public InfoListScrollListener mScrollListener;

	public TextView mTvModifyProfile;

	/**
	 * Creates the 3D web view at cover height. BridgeWebViewClient sends bridge URLs to
	 * SpaceWebCallback, which hands space data to bindSpaceInfo. DisallowInterceptTouchListener is
	 * attached so touches on the web view are not taken by parent views.
	 */
	private void initHeader_3D() {
		HWebView_3D webView_3D = WebViewUtils3D.createWebView(getCoverHeight());
		mWebReference_3D = new WeakReference<HWebView_3D>(webView_3D);
		mWebView_3D = webView_3D;
		BridgeWebViewClient webViewClient = new BridgeWebViewClient(new BridgeUrlCallback(
				new SpaceWebCallback(this)));
		webView_3D.setWebViewClient(webViewClient);
		webView_3D.setOnTouchListener(new DisallowInterceptTouchListener(null));
	}

	/**
	 * Opens the works waterfall and requests its first page. The loading dialog is shown through
	 * handler message 1 and closed when the page's handler path posts message 2. The profile is
	 * requested only for non-anonymous users. setCoverOrAvatar runs afterwards, so a preview can
	 * still switch the layout back to the RefreshListView side. The first moments page is fetched
	 * up front.
	 */
	private void loadData() {
		isOpusActivity = true;
		setVisibility(View.INVISIBLE, View.VISIBLE);
		mHandler.sendEmptyMessage(1);
		mNotTransferNoteAdapter = getAdapter(1, false, false);
		mNotTransferNoteAdapter.setRefreshState(false);
		getNotTransNotes(0);
		personal_waterview.setIcon(TYPE_WORKS);
		personal_waterview.setAdapter(mNotTransferNoteAdapter);
		if (mAnonymous != 0) {
			HttpManager.getInstance().getUserInfo(mHandler, mCurrentUserJid, mJID);
		} else {
			tv_nickname.setText(R.string.anno_user);
			mTvUserNick_3D.setText(R.string.anno_user);
		}
		setCoverOrAvatar();
		loadNewsList(0);
	}

	// 编辑资料发送广播之后，再获取一次数据.
	public InfoReceiver mReceiver = new InfoReceiver(this);
	/**
	 * Prevents duplicate profile requests from repeated modify-profile broadcasts; handler case 30
	 * clears it.
	 */
	public boolean isGettingUserInfo = false;
	public InfoListRefreshHandler mHandler = new InfoListRefreshHandler(this);

	/**
	 * Static, with a detachable activity reference, so a broadcast arriving after destroy does
	 * nothing.
	 */
	private static class InfoReceiver extends BroadcastReceiver {
		public PersonalInfoActivity activity;
		public InfoReceiver(PersonalInfoActivity activity) {
			this.activity = activity;
		}

		public void detach() {
			activity = null;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity == null) {
				return;
			}
			if ("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile".equals(intent.getAction())) {
				// A request is already in flight; its case 30 reply will refresh the page anyway.
				if (activity.isGettingUserInfo) {
					return;
				}
				activity.isGettingUserInfo = true;
				HttpManager.getInstance().getUserInfo(
						activity.mHandler,
						activity.mCurrentUserJid, activity.mJID);
			} else if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
				int subType = intent.getIntExtra("subType", 0);
				// Shows the reward confirmation for payment subTypes 5 and 6, the same values
				// startToPay sends for moment and book rewards.
				if (6 == subType || 5 == subType) {
					UiUtils.showSquareDialog(activity, UiUtils.getString2(R.string.rewarded), 1);
				}
			}
		}
	}

	/**
	 * 设置更新后的背景
	 */
	private void setCoverOrAvatar() {
		if (isChoseCover == TYPE_COVER_2D ||
				isChoseCover == TYPE_AVATAR ||
				isChoseCover == TYPE_SPACE_3D) {
			isOpusActivity = false;
			setVisibility(View.VISIBLE, View.INVISIBLE);
			personal_listview.setSelection(0);
			tv_main.setTextColor(UiUtils.getSkinColor(R.color.new_color_232323));
			btn_more.setVisibility(View.INVISIBLE);
			mTvUseCover.setText(R.string.use);
			mTvUseCover.setVisibility(View.VISIBLE);
			mTvUseCover.setOnClickListener(this);

			tvMoment.setClickable(false);
			tv_main.setClickable(false);
			tv_opus.setClickable(false);
			tv_book.setClickable(false);
			mViewCollections.setClickable(false);
			if (isChoseCover == TYPE_COVER_2D) {
				mSpaceViewRoot.setVisibility(View.INVISIBLE);
				iv_cover.setVisibility(View.VISIBLE);
				String localUri = "file://" + AppUtils.getCoverBgPath() + "/"
						+ AppHelper.getUsernameBase() + "_bg.png";
				Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(localUri));
				ImageUtils.setDraweeUri(iv_cover, localUri);
			} else if (isChoseCover == TYPE_AVATAR) {
				String localUri = "file://" + AppUtils.getCoverBgPath() + "/"
						+ AppHelper.getUsernameBase() + "_avatar.png";
				Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(localUri));
				mAvatarLayout.setAvatarSize(UiUtils.getDimenPx(R.dimen.new_dimen_60dp))
				 .setPainterVSize(UiUtils.getDimenPx(R.dimen.new_dimen_15dp))
				 .setAvatarUrl(localUri)
				 .show();
			} else if (isChoseCover == TYPE_SPACE_3D) {
				mTvUseCover.setText(R.string.use_as_3d_space);
				mSpaceViewRoot.setVisibility(View.VISIBLE);
				iv_cover.setVisibility(View.INVISIBLE);
				
				// The preview URL template holds the placeholder "EID", which is replaced with the
				// element id passed in the intent.
				String url = WebViewUtils3D.getPreviewUrl().replace("EID", mElementId_3D);
				if (mWebReference_3D != null) {
					HWebView_3D baseView3D = mWebReference_3D.get();
					if (baseView3D != null) {
						baseView3D.loadUrl(url);
					}
				}
			}
		}
	}

	/**
	 * Leaves preview mode: clears isChoseCover, restores the more button and the tabs, and hides
	 * the "use" button. The handler calls it after a successful cover, avatar or space update.
	 */
	private void recover() {
		isChoseCover = 0;
		btn_more.setVisibility(View.VISIBLE);
		mTvUseCover.setClickable(false);
		mTvUseCover.setVisibility(View.INVISIBLE);
		tvMoment.setClickable(true);
		tv_main.setClickable(true);
		tv_opus.setClickable(true);
		tv_book.setClickable(true);
		mViewCollections.setClickable(true);
		if (mCurrentUserJid.equals(mJID)) {
			mTvModifyProfile.setVisibility(View.VISIBLE);
			mTvModifyProfile.setOnClickListener(this);
		}
	}

	/**
	 * Follow state 0 shows add-follow, 1 shows following, 2 shows mutual; other values leave the
	 * current image unchanged.
	 */
	private void setFollowImage(ImageView imageView, int attentionType) {
		if (attentionType == 0) {
			imageView.setImageResource(R.drawable.new_user_add_focus);
		}
		if (attentionType == 1) {
			imageView.setImageResource(R.drawable.new_user_focused_single);
		}
		if (attentionType == 2) {
			imageView.setImageResource(R.drawable.new_user_focused_each_other);
		}
	}

	/**
	 * Fills the header from a fresh profile and decides which sub-tabs exist. getContentCounts
	 * indices 0 to 2 are the works sub-tabs and 3 to 4 the collections sub-tabs. For counts {0, 5,
	 * 0, 2, 0}, sub-tab 1 is made visible, workCount is 1 so the works root shows, the in-transfer
	 * works sub-tab opens because index 0 is empty, and mCollectionsPosition becomes 3.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setHeaderData(UserInfo userInfo) {
		if (userInfo != null) {
			int[] badge = userInfo.getContentCounts();
			if (badge != null) {
				int workCount = 0;
				for (int i = 0; i < badge.length; i++) {
					if (i < 3 && badge[i] != 0) {
						personal_waterview.setViewVisible(i);
						// Only indices 1 and 2 count here, so the works sub-tab row appears only
						// when something is in transfer or transferred.
						if (i > 0) {
							workCount++;
						}
					}
				}
				if (workCount > 0) {
					personal_waterview.setWorkRootVisible();
				}
				if (badge[0] == 0) {// 未转画为空
					if (badge[1] != 0) {// 转画中不为空
						getInTransfer();
					} else if (badge[2] != 0) {// 转画完成不为空
						getTransferred();
					}
				}
				if (badge[3] > 0) {// 未转画藏品不为空
					mCollectionsPosition = 3;
					personal_waterview.setCNotTransVisible();
					personal_waterview.setCollectionsRootVisible();
					mRootCollectionsState.setVisibility(View.VISIBLE);
					if (getIntent().getIntExtra("fromBoard", 0) == 2) {
						choseCollections();
					}
				}
				// Not-transferred collections take priority: in-transfer becomes the default only
				// when index 3 is empty.
				if (badge[4] > 0) {// 转画中藏品不为空
					if (badge[3] > 0) {// 未转画藏品不为空
						mCollectionsPosition = 3;
					} else {
						mCollectionsPosition = 4;
						if (getIntent().getIntExtra("fromBoard", 0) == 2) {
							choseCollections();
						}
					}
					personal_waterview.setCInTransVisible();
					personal_waterview.setCollectionsRootVisible();
					mRootCollectionsState.setVisibility(View.VISIBLE);
				}
			}
			// The open-space prompt appears only on the user's own page before a space has been
			// opened.
			if (!userInfo.isSpaceOpened() && AppHelper.getUserDirectory().equals(userInfo.getJid())) {
				mTvOpenSpace_3D.setVisibility(View.VISIBLE);
				mTvOpenSpace_3D.setOnClickListener(this);
			} else {
				mTvOpenSpace_3D.setVisibility(View.GONE);
			}
		}
		// Skipped during 2D and 3D cover previews so server data does not replace the preview.
		// Cover type 3 loads the formal 3D URL for the user's element; any other type shows the 2D
		// cover, and a blank cover URL keeps whatever the cover view already shows.
		if (isChoseCover != TYPE_SPACE_3D && isChoseCover != TYPE_COVER_2D) {
			if (userInfo.getCoverType() == 3) {
				mSpaceViewRoot.setVisibility(View.VISIBLE);
				iv_cover.setVisibility(View.INVISIBLE);
				String url = WebViewUtils3D.getFormalUrl().replace("EID",
						userInfo.getElementId());
				if (mWebReference_3D != null) {
					HWebView_3D baseView3D = mWebReference_3D.get();
					if (baseView3D != null) {
						baseView3D.loadUrl(url);
					}
				}
			} else {
				mSpaceViewRoot.setVisibility(View.INVISIBLE);
				iv_cover.setVisibility(View.VISIBLE);
				if (!AppHelper.isBlank(userInfo.getCoverUrl())) {
					ImageUtils.setDraweeUri(iv_cover, userInfo.getCoverUrl());
				}
			}
		}
		// Sex 1 shows the boy icon, 2 the girl icon, anything else neither.
		int userSex = userInfo.getSex();
		iv_gender_boy.setVisibility(userSex == 1 ? View.VISIBLE : View.INVISIBLE);
		iv_gender_girl.setVisibility(userSex == 2 ? View.VISIBLE : View.INVISIBLE);
		String displayName = UserUtils.getDisplayName(userInfo);

		UiUtils.setTextColorActive(tv_nickname, userInfo.getIsMember() == 1);
		tv_nickname.setText(displayName);
		tv_user_focus.setText(getString(R.string.follow_num_str, userInfo.getFollowCount()));
		tv_user_fans.setText(getString(R.string.fan_num_str, userInfo.getFansCount()));
		UiUtils.setLevelIconPair(this, userInfo.getIsMember() == 1, userInfo.getLevel(), mImageVipLevel, mImageVipAnim, null, 4);
		tv_grade.setText("LV " + userInfo.getLevel());
		// Members see the level icon pair instead of the "LV" text, so the text is hidden for
		// them.
		if (userInfo.getIsMember() == 1) {
			tv_grade.setVisibility(View.INVISIBLE);
		} else {
			tv_grade.setVisibility(View.VISIBLE);
		}

		// In avatar preview, the avatars and 3D overlay keep the locally chosen image instead of
		// the server one.
		if (isChoseCover != TYPE_AVATAR) {
			mTvGrade_3D.setText("LV " + userInfo.getLevel());
			mAvatarLayout.setUserJid(userInfo.getJid()).setAvatarUrl(userInfo.getAvatarUrl())
				.setPainterType(userInfo.getPainterType()).setIsVip(userInfo.getIsMember() == 1)
				.setAvatarSize(UiUtils.getDimenPx(R.dimen.new_dimen_60dp))
				.setPainterVSize(UiUtils.getDimenPx(R.dimen.new_dimen_15dp))
				.setCrown(userInfo)
				.show();
			mAvatarLayout_3D.setUserJid(userInfo.getJid()).setAvatarUrl(userInfo.getAvatarUrl())
				.setPainterType(userInfo.getPainterType()).setIsVip(userInfo.getIsMember() == 1)
				.setAvatarSize(UiUtils.getDimenPx(R.dimen.new_dimen_40dp))
				.setPainterVSize(UiUtils.getDimenPx(R.dimen.new_dimen_15dp))
				.setCrown(userInfo)
				.show();
			if (userInfo.getIsMember() == 1) {
				tv_grade.setVisibility(View.INVISIBLE);
				mTvGrade_3D.setVisibility(View.INVISIBLE);
			} else {
				tv_grade.setVisibility(View.VISIBLE);
				mTvGrade_3D.setVisibility(View.VISIBLE);
			}
			UiUtils.setTextColorSelected(mTvUserNick_3D, userInfo.getIsMember() == 1);
			UiUtils.setLevelIconPair(this, userInfo.getIsMember() == 1, userInfo.getLevel(), mImageVipGrade_3D, null, null, 4);
            mTvUserNick_3D.setText(displayName);
			mTvFansFocus_3D.setText(UiUtils.getFormattedString(R.string.follows_and_fans_num_,
					userInfo.getFollowCount(), userInfo.getFansCount()));

			// Own page hides the follow button; other users' pages show their tool store only when
			// its flag is 1.
			if (mCurrentUserJid.equals(mJID)) {
				add_attention.setVisibility(View.INVISIBLE);
			} else {
				if (userInfo.getToolStoreFlag() == 1) {
					mTvUserToolStore.setVisibility(View.VISIBLE);
				} else {
					mTvUserToolStore.setVisibility(View.GONE);
				}
				int followState = userInfo.getFollowState();
				setFollowImage(add_attention, followState);// 关注或者互相关注
			}
			// The manuscript button is hidden on the own page, for painter type "no_cer", and for
			// state "h". Otherwise the state and painter type are stored as tags, which onClick
			// reads back.
			if (mCurrentUserJid.equals(mJID) || "no_cer".equals(userInfo.getPainterType())
					|| "h".equals(userInfo.getManuscriptState())) {
				tv_user_to_manuscript.setVisibility(View.GONE);
			} else {
				tv_user_to_manuscript.setVisibility(View.VISIBLE);
				setManuscriptRelation(userInfo.getManuscriptState());
				tv_user_to_manuscript.setOnClickListener(this);
				tv_user_to_manuscript.setTag(R.id.id_tag_first, userInfo.getManuscriptState());
				tv_user_to_manuscript.setTag(R.id.id_tag_second, userInfo.getPainterType());
			}
		}
	}

	/**
	 * "y", "n" and "w" each set their own label and background; any other state keeps the previous
	 * text and background.
	 */
	private void setManuscriptRelation(String isToPainter) {
		// 状态区分
		if ("y".equals(isToPainter)) {
			tv_user_to_manuscript.setText(R.string.entrance1);
			tv_user_to_manuscript.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
		} else if ("n".equals(isToPainter)) {
			tv_user_to_manuscript.setText(R.string.manuscript_ing);
			tv_user_to_manuscript.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
		} else if ("w".equals(isToPainter)) {
			tv_user_to_manuscript.setText("等待中");
			tv_user_to_manuscript.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
		}
	}

	/**
	 * Used only for the not-transferred works list (handler case 27). It appends in load-more
	 * state and replaces otherwise, then dismisses the loading dialog after 300 ms even when no
	 * list came back. Load-more is enabled first so the waterfall can page further.
	 */
	private void setOpusDataAndRefreshView(Message msg) {
		setPullEnable(true);
		if (msg.obj != null && msg.obj instanceof ArrayList) {
			ArrayList<Note> mList = (ArrayList<Note>) msg.obj;
			if (mNotTransferNoteAdapter.getIsRefreshState()) {
				personal_waterview.stopLoadMore();
				mNotTransferNoteAdapter.appendDataSource(mList);
			} else {
				personal_waterview.stopRefresh();
				mNotTransferNoteAdapter.setDataSource(mList);
			}
			mNotTransferNoteAdapter.notifyDataSetChanged();
		}
		mHandler.sendEmptyMessageDelayed(2, 300);
	}

	public final void setPullEnable(boolean isPull) {
		personal_waterview.setPullLoadEnable(isPull);
	}

	/**
	 * Returns false for a blank URL or when this activity is not on top; otherwise it prepares the
	 * track, and playback waits for onPrepared. An IOException from prepare also returns false.
	 */
	private boolean music(String url) {
		if (AppHelper.isBlank(url)) {
			return false;
		}
		if (!UiUtils.isTopActivity(this)) {
			return false;
		}
		try {
			Audio.getInstance().prepare(url, true);
			Audio.getInstance().setOnPreparedListener(this);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onPrepared() {
		// 准备完毕后开始播放
		if (SettingsPrefs.getBooleanPref("play_space_voice_3d", true) || isAutoPlay) {
			if (UiUtils.isTopActivity(this)) {
				Audio.getInstance().play();
				musicAnim(true);
			}
		}
		isAutoPlay = false;
	}

	/**
	 * Needs a network connection. It shows a loading dialog that stays until handler case 50
	 * handles the SUBTYPE_CHANGE_SPACE result.
	 */
	public final void changeSpace3D() {
		if (!AppUtils.isNetworkConnected()) {
			UiUtils.showNetworkErrorToast();
			return;
		}
		showLoadingDialog(null,
				UiUtils.getString2(R.string.handling), true);
		HttpManager.getInstance().updateCover(mHandler, SUBTYPE_CHANGE_SPACE, mElementId_3D, 0, new Map[0]);
	}

	@Override
	public void onActivityPause() {
		MobclickAgent.onPageEnd(PersonalInfoActivity.class
				.getSimpleName());
		if (mBinded) {
			mBinded = false;
		}
		mXmppFacade = null;
	}

	/**
	 * A successful result for request code 1 continues the 3D space switch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			changeSpace3D();
		}
	}

	/**
	 * Re-registers itself as the share callback each time it resumes. On the own page outside
	 * preview, it copies profile fields from SettingsPrefs into info so edits made on other
	 * screens show without a new request. The "user_age" preference must hold digits, or
	 * Integer.parseInt throws NumberFormatException.
	 */
	@Override
	public void onActivityResume() {
		ShareUtil.getInstance().setOnShareCallback(null);
		ShareUtil.getInstance().setOnShareCallback(this);
		MobclickAgent.onPageStart(PersonalInfoActivity.class
				.getSimpleName());
		if (mCurrentUserJid.equals(mJID)&& isChoseCover == 0) {
			if (null != info) {
				info.setSex(SettingsPrefs.getIntPref(
	    				"user_sex", 1));
				info.setNickname(SettingsPrefs.getStringPref(
	    				"user_nickname", ""));
				info.setAge(Integer.parseInt(SettingsPrefs
	    				.getStringPref("user_age", "0")));
				info.setMember(SettingsPrefs.getIntPref(
	       				"user_is_member", 0));
				info.setSignature(SettingsPrefs.getStringPref("user_signature", ""));
				info.setArea(SettingsPrefs.getStringPref("user_area", ""));
				if (null != infoAdapter) {
					infoAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Paired with the removeListener call in onActivityStop.
	 */
	@Override
	public void onActivityStart() {
		DalbeVikFactory.getProvider().addListener(this);
	}

	@Override
	public void onActivityRestart() {
	}

	/**
	 * Suspends audio only if this activity owns the player, so another page's playback is left
	 * alone.
	 */
	@Override
	public void onActivityStop() {
		DalbeVikFactory.getProvider().removeListener(this);
		if (Audio.getInstance().isPlaying() && Audio.getInstance().isOwner(this)) {
			Audio.getInstance().suspend();
		}
		musicAnim(false);
	}

	/**
	 * In a 2D or avatar preview, back reopens ImageClipActivity with the same subType and url
	 * extras so the image can be cropped again, using a circular crop for avatars. A 3D preview
	 * just closes. In normal mode, if the cover store was opened it exits through ExitApplication;
	 * otherwise any edited remark is saved before closing.
	 */
	@Override
	public void onBackPressed() {
		if (isChoseCover != 0) {
			if (isChoseCover != TYPE_SPACE_3D) {
				Intent intent = new Intent(this, ImageClipActivity.class);
				intent.putExtra("fromPreview", isChoseCover);
				intent.putExtra("subType",
						getIntent().getIntExtra("subType", 0));
				intent.putExtra("isClipCircle",
						isChoseCover != TYPE_COVER_2D);
				intent.putExtra("url", getIntent().getStringExtra("url"));
				startActivity(intent);
			}
			super.onBackPressed();
		} else {
			if (AppHelper.coverStoreOpened) {
				ExitApplication.getInstance().exitWithout();
			} else {
				addRemark();
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// These bottom-dialog buttons share the page, open profile editing, and open the cover
			// store, in that order. Opening the cover store sets AppHelper.coverStoreOpened, which
			// later changes back navigation.
			case R.id.bottom_dialog_comment_admin_operate:
				closeBottomDialog();
				shareOthersPage(shareItems);
				break;
			case R.id.bottom_dialog_comment_copy:
				closeBottomDialog();
				startActivity(new Intent(this, ModifyUserInfoActivity.class));
				break;
			case R.id.bottom_dialog_comment_report:
				closeBottomDialog();
				startActivity(new Intent(this, CoverStoreActivity.class));
				AppHelper.coverStoreOpened = true;
				break;
			// Own page shares directly; other users' pages open the popup menu instead.
			case R.id.btn_more:
				if (mCurrentUserJid.equals(mJID)) {
					shareOthersPage(shareItems);
					break;
				}
				showBPW();
				break;
			case R.id.cancel_button:
				dismissDialog();
				break;
			// Confirms an unfollow: follow action 2 is sent, and handler case 31 reports the
			// result.
			case R.id.confirm_button:
				dismissDialog();
				HttpManager.getInstance().changeFollow(mHandler, mCurrentUserJid, mJID, 2, "");
				break;
			// Badge frames can be changed only on the user's own page, with a Badge tag and no
			// change in progress. Type "2" is sent when the tapped badge is the current crown and
			// "1" otherwise.
			case R.id.honor_iv: {
				if (!AppHelper.getUserDirectory().equals(AppHelper.appendAppFolder(info.getJid()))) {
					Log.i("testzh", " honor_iv getJid not equals checkJid");
					return;
				}
				if (v.getTag() == null) {
					Log.i("testzh", "honor_iv getTag is null");
					return;
				}
				if (isUpdatingFace) {
					UiUtils.showShortToastRes(R.string.info_submitting);
					Log.i("testzh", "honor_iv isUpdatingFace");
					return;
				}
				Badge badge = (Badge) v.getTag();
				String crownId;
				if (UserUtils.hasCrown(info)) {
					crownId = UserUtils.getCrownId(info, new int[0]);
				} else {
					crownId = null;
				}
				Log.i("testzh", "honor_iv crownId is : " + crownId);
				updateFaceFrame(badge.getBadgeId(), badge.getBadgeId().equals(crownId) ? "2" : "1");
				break;
			}
			case R.id.ib_back:
				// Same preview handling as onBackPressed, except that this page finishes before
				// the crop activity is started.
				if (isChoseCover != 0) {
					if (isChoseCover != TYPE_SPACE_3D) {
						Intent intent = new Intent(this, ImageClipActivity.class);
						intent.putExtra("fromPreview", isChoseCover);
						intent.putExtra("subType", getIntent().getIntExtra("subType", 0));
						intent.putExtra("isClipCircle", isChoseCover != TYPE_COVER_2D);
						intent.putExtra("url", getIntent().getStringExtra("url"));
						finish();
						startActivity(intent);
						break;
					}
					super.onBackPressed();
					break;
				}
				if (AppHelper.coverStoreOpened) {
					ExitApplication.getInstance().exitWithout();
					break;
				}
				addRemark();
				finish();
				break;
			case R.id.image_go_top:
				personal_listview.setSelection(0);
				break;
			// Login is checked first, then the upload that matches the preview type starts. A
			// customized 3D space asks for confirmation before being replaced.
			case R.id.info_cover_use:
				if (AppUtils.remindIfNotLoggedIn(this)) {
					return;
				}
				if (isChoseCover == TYPE_AVATAR) {
					upLoadAvatar();
					break;
				}
				if (isChoseCover == TYPE_COVER_2D) {
					uploadCover2QN();
					break;
				}
				if (isChoseCover == TYPE_SPACE_3D) {
					if (info != null && info.isSpaceCustomized()) {
						showUpdateRemindDialog();
						break;
					}
					changeSpace3D();
				}
				break;
			case R.id.iv_space_music:
				// Stores the opposite of the current play state, so a later onPrepared follows the
				// user's last choice. A track this activity owns and has paused resumes; otherwise
				// the voice URL is prepared again.
				SettingsPrefs.putBooleanPref("play_space_voice_3d", !Audio.getInstance().isPlaying());
				if (Audio.getInstance().isPlaying()) {
					Audio.getInstance().pause();
					musicAnim(false);
					break;
				}
				isAutoPlay = true;
				if (Audio.getInstance().isOwner(this) && Audio.getInstance().isPaused()) {
					Audio.getInstance().play();
					musicAnim(true);
					break;
				}
				music(info.getVoiceUrl());
				break;
			case R.id.iv_user_add_focus:
				// When already following (state 1 or 2), tapping asks to unfollow. Otherwise,
				// after a login check, follow action 1 is sent with the user's own nickname.
				if (info != null && (info.getFollowState() == 1 || info.getFollowState() == 2)) {
					if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
						return;
					}
					mConfirmDialog = UiUtils.showUnfollowConfirmDialog(this, info.getNickname(), new PersonalInfoDialogListener(this));
					break;
				}
				if (AppUtils.remindIfNotLoggedIn(this)) {
					return;
				}
				HttpManager.getInstance().changeFollow(mHandler, mCurrentUserJid, mJID, 1,
						HuabaApplication.mSettings.getString("user_nickname", ""));
				break;
			case R.id.tv_author_to_manuscript: {
				if (AppUtils.remindIfNotLoggedIn(this)) {
					return;
				}
				// Missing tags fall back to "y" and "no_cer"; the target jid gets the "/HuaLiao"
				// suffix.
				String isIng = v.getTag(R.id.id_tag_first) != null ? (String) v.getTag(R.id.id_tag_first) : "y";
				String painterType = v.getTag(R.id.id_tag_second) != null ? (String) v.getTag(R.id.id_tag_second)
						: "no_cer";
				Intent intent = new Intent(this, PainterServiceActivity.class);
				intent.putExtra("jid", mJID.concat("/HuaLiao"));
				intent.putExtra("isIng", isIng);
				intent.putExtra("painterType", painterType);
				startActivity(intent);
				break;
			}
			case R.id.tv_author_tool_store:
				if (info == null) {
					return;
				}
				ToolsStoreActivity.startPersonalStore(this, AppHelper.appendAppFolder(info.getJid()), info.getNickname());
				break;
			case R.id.tv_book:
				// Cleared before the early return, so a later tv_opus click is not blocked.
				isOpusActivity = false;
				if (mCurrentContentType == TYPE_BOOKS) {
					return;
				}
				mImageGoTop.setVisibility(View.INVISIBLE);
				mCurrentContentType = TYPE_BOOKS;
				setVisibility(View.INVISIBLE, View.VISIBLE);
				// The first visit creates the books adapter to match the column count and loads
				// page one from cursor 0.
				if (reviewedAdapter == null) {
					mHandler.sendEmptyMessage(1);
					if (UiUtils.getColumnCount() != 2) {
						reviewedAdapter = new WaterFallBookAdapterMulti<BookBeanNew>(this, 2, false, false, 1);
					} else {
						reviewedAdapter = new WaterFallBookAdapter<BookBeanNew>(this, 2, false, false, 1);
					}
					reviewedAdapter.setRefreshState(false);
					requestData(1);
				}
				if (mCurrentUserJid.equals(mJID)) {
					if (info != null && personal_waterview != null && !AppHelper.isBlank(info.getCoverUrl())) {
						personal_waterview.setNeedReloadCover(!info.getCoverUrl().equals(SettingsPrefs.getStringPref("cover_url", "")));
					}
				}
				personal_waterview.setIcon(TYPE_BOOKS);
				personal_waterview.setAdapter(reviewedAdapter);
				break;
			// Switches to in-transfer collections, creating its adapter and loading page one on
			// the first visit.
			case R.id.tv_collections_in_transfer:
				if (mCollectionsPosition == 4) {
					return;
				}
				mCollectionsPosition = 4;
				personal_waterview.stopLoadMore();
				personal_waterview.setSubTitleColor(mCollectionsPosition);
				if (mInTransferCollectionsAdapter == null) {
					mInTransferCollectionsAdapter = getAdapter(2, false, false);
					personal_waterview.setAdapter(mInTransferCollectionsAdapter);
					mHandler.sendEmptyMessage(1);
					getInTransCollections(0);
					break;
				}
				personal_waterview.setAdapter(mInTransferCollectionsAdapter);
				break;
			case R.id.tv_collections_not_transfer:
				if (mCollectionsPosition == 3) {
					return;
				}
				mCollectionsPosition = 3;
				personal_waterview.stopLoadMore();
				personal_waterview.setSubTitleColor(mCollectionsPosition);
				// Only reattaches an adapter that already exists; choseCollections or the
				// tv_precious_collections case creates it.
				if (mNotTransferCollectionsAdapter != null) {
					personal_waterview.setAdapter(mNotTransferCollectionsAdapter);
				}
				break;
			case R.id.tv_in_transfer:
				if (mWorkPosition == 1) {
					return;
				}
				getInTransfer();
				break;
			case R.id.tv_main:
				isOpusActivity = false;
				if (mCurrentContentType == TYPE_MAIN_PAGE) {
					return;
				}
				mImageGoTop.setVisibility(View.INVISIBLE);
				mCurrentContentType = TYPE_MAIN_PAGE;
				selectType(mCurrentContentType);
				setVisibility(View.VISIBLE, View.INVISIBLE);
				personal_listview.setAdapter(infoAdapter);
				personal_listview.setSelection(0);
				personal_listview.setPullLoadEnable(false);
				break;
			case R.id.tv_modify_profile:
				startActivity(new Intent(this, ModifyUserInfoActivity.class));
				break;
			case R.id.tv_moment:
				isOpusActivity = false;
				if (mCurrentContentType == TYPE_MOMENT) {
					return;
				}
				mImageGoTop.setVisibility(View.VISIBLE);
				mCurrentContentType = TYPE_MOMENT;
				selectType(mCurrentContentType);
				setVisibility(View.VISIBLE, View.INVISIBLE);
				personal_listview.setAdapter(mMomentListAdapter);
				personal_listview.setPullLoadEnable(true);
				// Fetches the first moments page only when the list is empty and no load is
				// already running.
				if (!personal_listview.isLoading() && AppHelper.isEmptyList(mMomentList)) {
					loadNewsList(0);
				}
				break;
			// This listener is attached only when initHeaderView's isOrderPaid check passed.
			case R.id.tv_nickname:
				showAdminOptDialog();
				break;
			case R.id.tv_not_transfer:
				if (mWorkPosition == 0) {
					return;
				}
				personal_waterview.stopLoadMore();
				mWorkPosition = 0;
				personal_waterview.setSubTitleColor(mWorkPosition);
				personal_waterview.setAdapter(mNotTransferNoteAdapter);
				break;
			case R.id.tv_open_3d_space:
				HIntent.create(this, HuabaHistroy.class).putExtra("fromType", 5).putExtra("key_type", 11)
						.putExtra("key_name", UiUtils.getString2(R.string._3d)).start();
				break;
			// isOpusActivity and the tab check both stop a second selection. The stored
			// mWorkPosition decides which works adapter is reattached, with 2 as the fallback.
			case R.id.tv_opus:
				if (isOpusActivity) {
					return;
				}
				isOpusActivity = true;
				if (mCurrentContentType == TYPE_WORKS) {
					return;
				}
				mImageGoTop.setVisibility(View.INVISIBLE);
				mCurrentContentType = TYPE_WORKS;
				personal_waterview.setIcon(TYPE_WORKS);
				personal_waterview.setSubTitleColor(mWorkPosition);
				setVisibility(View.INVISIBLE, View.VISIBLE);
				if (mCurrentUserJid.equals(mJID)) {
					if (info != null && personal_waterview != null && !AppHelper.isBlank(info.getCoverUrl())) {
						personal_waterview.setNeedReloadCover(!info.getCoverUrl().equals(SettingsPrefs.getStringPref("cover_url", "")));
					}
				}
				if (mWorkPosition == 0) {
					personal_waterview.setAdapter(mNotTransferNoteAdapter);
					break;
				}
				if (mWorkPosition == 1) {
					personal_waterview.setAdapter(mInTransferNoteAdapter);
					break;
				}
				personal_waterview.setAdapter(mTransferrdNoteAdapter);
				break;
			// Reattaches or lazily creates the adapter for the remembered collections sub-tab; at
			// -1 nothing is attached.
			case R.id.tv_precious_collections:
				isOpusActivity = false;
				if (mCurrentContentType == TYPE_COLLECTIONS) {
					return;
				}
				mImageGoTop.setVisibility(View.INVISIBLE);
				mCurrentContentType = TYPE_COLLECTIONS;
				personal_waterview.setIcon(TYPE_COLLECTIONS);
				personal_waterview.setSubTitleColor(mCollectionsPosition);
				setVisibility(View.INVISIBLE, View.VISIBLE);
				if (mCurrentUserJid.equals(mJID)) {
					if (info != null && personal_waterview != null && !AppHelper.isBlank(info.getCoverUrl())) {
						personal_waterview.setNeedReloadCover(!info.getCoverUrl().equals(SettingsPrefs.getStringPref("cover_url", "")));
					}
				}
				if (mCollectionsPosition == 3) {
					if (mNotTransferCollectionsAdapter == null) {
						mNotTransferCollectionsAdapter = getAdapter(1, false, false);
						personal_waterview.setAdapter(mNotTransferCollectionsAdapter);
						mHandler.sendEmptyMessage(1);
						getNotTransCollections(0);
						break;
					}
					personal_waterview.setAdapter(mNotTransferCollectionsAdapter);
					break;
				}
				if (mCollectionsPosition == 4) {
					if (mInTransferCollectionsAdapter == null) {
						mInTransferCollectionsAdapter = getAdapter(2, false, false);
						personal_waterview.setAdapter(mInTransferCollectionsAdapter);
						mHandler.sendEmptyMessage(1);
						getInTransCollections(0);
						break;
					}
					if (mInTransferCollectionsAdapter != null) {
						personal_waterview.setAdapter(mInTransferCollectionsAdapter);
					}
				}
				break;
			case R.id.tv_transferred:
				if (mWorkPosition == 2) {
					return;
				}
				getTransferred();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ExitApplication.getInstance().closePersonalActivityBefore();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_layout);
		AppHelper.recordEvent(this, "personal_activity", null, null);
		initData();
		initView();
		loadData();
		EventBusHelper.register(this);
	}

	/**
	 * Scrolls the RefreshListView back to its first row, where the header sits.
	 */
	@Override
	public void onEnd_3D() {
		personal_listview.setSelection(0);
	}

	/**
	 * Runs on the main thread. A remark change for this page's user updates both header copies and
	 * the info adapter; events arriving after destroy are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAddRemark(EventAddRemark event) {
		if (isDestroyed) {
			return;
		}
		if (info != null && event.jid.equals(info.getJid())) {
			info.getRemarkInfo().setUserRemark(event.remark);
			personal_waterview.setHeaderData(this, info);
			infoAdapter.setInfo(info);
			infoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picks the share image: a rendered poster for 3D spaces, otherwise the avatar URL, then the
	 * face URL, and null when there is neither.
	 */
	@Override
	public String onGetPath(int renderMode) {
		if (info != null && info.getCoverType() == 3) {
			return getPathOf3D(renderMode);
		}
		if (info != null) {
			if (!AppHelper.isBlank(info.getAvatarUrl())) {
				return info.getAvatarUrl();
			}
			if (!AppHelper.isBlank(info.getFaceUrl())) {
				return info.getFaceUrl();
			}
		}
		return null;
	}

	/**
	 * Moments paging: the last moment's id, parsed to an int, is the cursor. With an empty list it
	 * only ends the load-more indicator.
	 */
	@Override
	public void onLoadMore() {
		if (AppHelper.isEmptyList(mMomentList)) {
			personal_listview.stopLoadMore();
			return;
		}
		loadNewsList(AppUtils.parseIntOrDefault(mMomentList.get(mMomentList.size() - 1).getDynamicId(), new int[0]));
	}

	/**
	 * Called by the header's DragResizeListener. It shows or hides the 3D overlay and starts the
	 * floating arrow animation, or clears it when hidden.
	 */
	@Override
	public void onVisibility(boolean isVisible) {
		mUserInfoRoot_3D.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		changeBtnRes(isVisible);
		if (isVisible) {
			mBottomArrow.setVisibility(View.VISIBLE);
			arrowAnim(mBottomArrow);
		} else {
			mBottomArrow.setVisibility(View.INVISIBLE);
			mBottomArrow.clearAnimation();
		}
	}

	public void arrowAnim(View target) {// 引导上移下移动画
		AnimationHelper.startFloatDownAnimation(target);
	}

	/**
	 * Static so it holds the activity only through a field that detach() clears. On the moments
	 * tab, the go-top button appears once the first visible position reaches 8; positions include
	 * the header row at 0.
	 */
	private static class InfoListScrollListener implements AbsListView.OnScrollListener {
		public PersonalInfoActivity infoActivity;
		public InfoListScrollListener(PersonalInfoActivity activity) {
			infoActivity = activity;
		}

		public void detach() {
			infoActivity = null;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			if (infoActivity == null) {
				return;
			}
			if (infoActivity.mCurrentContentType == TYPE_MOMENT) {
				if (firstVisibleItem >= 8) {
					infoActivity.mImageGoTop.setVisibility(View.VISIBLE);
				} else {
					infoActivity.mImageGoTop.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	/**
	 * Receives space data from the 3D page's bridge and forwards it to bindSpaceInfo until
	 * release() drops the activity.
	 */
	private static class SpaceWebCallback extends JsBridgeDispatcher {
		public PersonalInfoActivity activity;
		public SpaceWebCallback(PersonalInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void release() {
			super.release();
			this.activity = null;
		}

		@Override
		public void handleExtras(WebSpaceExtras extra) {
			if (activity == null) {
				return;
			}
			activity.bindSpaceInfo(extra);
		}
	}

	/**
	 * Merges 3D space data (praise, voice, play count, picture, title) into the profile, refreshes
	 * the overlay, and forwards it to the waterfall copy. During a 3D preview only "element"
	 * requests are accepted, so data from the formal space cannot overwrite the preview. When the
	 * profile has not loaded, the overlay shows zeros.
	 */
	public void bindSpaceInfo(WebSpaceExtras info) {
		if (info == null) {
			return;
		}
		if (isChoseCover == TYPE_SPACE_3D && !"element".equals(info.getReqtype())) {
			return;
		}
		if (this.info != null) {
			this.info.setPraiseCount(info.getPraise());
			this.info.setVoiceUrl(info.getVoiceurl());
			this.info.setPlayCount(info.getPlaynum());
			this.info.setChange(info.isChange());
			this.info.setPicUrl(info.getPicurl());
			this.info.setSpaceTitle(info.getTitle());
		}
		setWebExtraData(this.info);
		if (this.info != null) {
			String url = this.info.getPicUrl();
			// Fetching with no subscriber only warms the image cache, which getPathOf3D reads
			// later when a poster is needed.
			ImageUtils.fetchDecodedBitmap(url, (BaseBitmapDataSubscriber) null);
		}
		personal_waterview.setWebExtraData(this, this.info);
	}

	/**
	 * A null profile shows zero counts. With a voice URL, the music button appears and the track
	 * is prepared, unless this activity already owns a playing track.
	 */
	private void setWebExtraData(UserInfo info) {
		mTvFlowerCount_3D.setText(String.valueOf(info == null ? 0 : info.getPraiseCount()));
		mTvViewCount_3D.setText(UiUtils.getFormattedString(R.string.web_view_count_,
				(info == null ? 0 : info.getPlayCount())));
		if (info == null || AppHelper.isBlank(info.getVoiceUrl())) {
			mImageMusic_3D.setVisibility(View.INVISIBLE);
		} else {
			if (!Audio.getInstance().isOwner(this) || !Audio.getInstance().isPlaying()) {
				mImageMusic_3D.setVisibility(View.VISIBLE);
				mImageMusic_3D.setOnClickListener(this);
				music(info.getVoiceUrl());
			}
		}
	}

	public void changeBtnRes(boolean state) {
	}

	/**
	 * Static handler that all network requests on this page reply to, keyed by msg.what; detach()
	 * stops it touching a destroyed activity. Codes 0 to 2 control scrolling and the loading
	 * dialog; the higher codes carry request results.
	 */
	public static class InfoListRefreshHandler extends Handler {
		public PersonalInfoActivity activity;
		public InfoListRefreshHandler(PersonalInfoActivity activity) {
			this.activity = activity;
		}

		public void detach() {
			activity = null;
		}

		@Override
		public void handleMessage(Message msg) {
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					activity.personal_waterview.setSelection(0);
					break;
				case 1:
					activity.showLoadingDialog(null, null, false);
					break;
				case 2:
					activity.dismissDialog();
					break;
				case 27:
					activity.setOpusDataAndRefreshView(msg);
					break;
				// msg.arg1 is the update subtype and msg.arg2 equals 1 on success. A cover success
				// also needs the uploaded URL kept by case 100 in "qn_cover_url". That URL then
				// moves into "cover_url", and the modify-profile broadcast makes InfoReceiver
				// fetch the profile again.
				case 50:
					activity.dismissDialog();
					int subType = msg.arg1;
					if (subType == SUBTYPE_CHANGE_COVER) {
						if (msg.arg2 == 1) {
							String url = SettingsPrefs.getStringPref("qn_cover_url", "");
							if (!TextUtils.isEmpty(url)) {
								SettingsPrefs.putStringPref("cover_url", url);
								SettingsPrefs.putStringPref("qn_cover_url", "");
								activity.sendBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
								UiUtils.showShortToastRes(R.string.change_cover_success);
								activity.recover();
								return;
							}
						}
						UiUtils.showShortToastRes(R.string.data_wrong_retry);
					} else if (subType == activity.SUBTYPE_CHANGE_AVATAR1) {
						if (msg.arg2 == 1) {
							activity.sendBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
							UiUtils.showShortToastRes(R.string.change_avatar_success);
							activity.recover();
							return;
						}
						UiUtils.showShortToastRes(R.string.data_wrong_retry);
					} else if (subType == activity.SUBTYPE_CHANGE_SPACE) {
						// A 3D space success clears "cover_url" before the same refresh broadcast.
						if (msg.arg2 == 1) {
							SettingsPrefs.putStringPref("cover_url", "");
							activity.recover();
							activity.sendBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
							UiUtils.showShortToastRes(R.string.open_space_3d_success);
							return;
						}
						UiUtils.showShortToastRes(R.string.data_wrong_retry);
					}
					break;
				case 85:
					activity.setBookDataAndRefreshView(msg);
					break;
				case 89:
					if (msg.arg1 == 1) {
						UiUtils.showShortToastRes(R.string.operate_success);
					} else {
						UiUtils.showShortToastRes(R.string.operate_failed);
					}
					break;
				// Cover file upload result. A non-empty URL is sent to the server and saved in
				// "qn_cover_url", which case 50 reads; the loading dialog stays open until then.
				// An empty URL ends the attempt with a failure message.
				case 100: {// 封面上传结果
					String coverUrl = (String) msg.obj;
					if (!TextUtils.isEmpty(coverUrl)) {
						activity.upLoadUrl2Server(coverUrl, 1);
						SettingsPrefs.putStringPref("qn_cover_url", coverUrl);
						return;
					}
					activity.dismissDialog();
					UiUtils.showShortToastRes(R.string.change_cover_failed);
					break;
				}
				case 200:
					activity.dismissDialog();
					UiUtils.showShortToastRes(R.string.service_unavailable);
					break;
				case 1000:
					activity.dismissDialog();
					break;
				// Stores the fetched profile. Follow state 1 combined with being followed back
				// becomes 2 (mutual) before the header is drawn. The loading dialog is dismissed
				// and isGettingUserInfo cleared even when no profile arrived.
				case 30:// 获取JID数据
					if (msg.obj != null) {
						activity.info = (UserInfo) msg.obj;
						if (activity.info.getFollowState() == 1 && activity.info.getFollowMeState() == 1) {
							activity.info.setFollowState(2);
						}
						activity.setHeaderData(activity.info);
						activity.info.setOnline(activity.onLine);
						activity.personal_waterview.setIsCurrentUserSelf(activity.mCurrentUserJid.equals(activity.mJID));
						activity.personal_waterview.setHeaderData(activity, activity.info);
						activity.infoAdapter.setInfo(activity.info);
						activity.infoAdapter.notifyDataSetChanged();
						activity.mNotTransferNoteAdapter.notifyDataSetChanged();
					}
					activity.dismissDialog();
					activity.isGettingUserInfo = false;
					break;
				// msg.arg1 equals 1 on success. Whether it was a follow or an unfollow is decided
				// from the follow state before this change. The stored follow count moves by one
				// but never below zero, so 0 stays 0 on an unfollow. The server text is shown, or
				// a fallback message when it is unusable.
				case 31: {// 关注或取消关注
					String result2 = msg.obj.toString();
					int resultNum = msg.arg1;
					int userAction = 1;
					int toastRes = R.string.operate_failed;
					if (activity.info != null) {
						if (resultNum == 1) {
							int num = SettingsPrefs.getIntPref(
									"follow_num", 0);
							if (activity.info.getFollowState() != 1
									&& activity.info.getFollowState() != 2) {// 关注
								num++;
								toastRes = R.string.attentionsuccess;
							} else {// 取消关注
								if (num > 0) {
									num--;
								}
								userAction = 2;
								toastRes = R.string.cancelsuccess;
							}
							AppUtils.sendUserAction(userAction, activity.info.getJid());
							SettingsPrefs.putIntPref(
									"follow_num", num);
						}

						UiUtils.showToastOrFallback(result2, UiUtils.getString2(toastRes));
					}
					break;
				}
				case 62:// 加入黑名单
					if (msg.arg1 == 1) {
						UiUtils.showShortToastRes(R.string.add_blacklist_success);
					} else {
						UiUtils.showShortToastRes(R.string.add_blacklist_failed);
					}
					break;
				case 63:// 解除黑名单
					if (msg.arg1 == 1) {
						UiUtils.showShortToastRes(R.string.remove_blacklist_success);
					} else {
						UiUtils.showShortToastRes(R.string.remove_blacklist_failed);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onActivityDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(mReceiver);
		AppUtils.unregisterLocalReceiver(mReceiver);
		mReceiver.detach();
		mReceiver = null;
		AppUtils.unregisterLocalReceiver(mLocalReceiver);
		EventBusHelper.unregister(this);
		if (Audio.getInstance().isOwner(this)) {
			Audio.getInstance().stop();
			Audio.getInstance().release();
		}
		AppLogger.logError("MIXED_CONTENT_ALWAYS_ALLOW", "onActivityDestroy 1");
		HWebView_3D webView = mWebReference_3D == null ?
				null : mWebReference_3D.get();
		if (webView != null) {
			WebViewUtils3D.loseGlContext(webView);
			webView.onDestroy();
			webView.removeAllViews();
		}

		if (mWebReference_3D != null) {
			mWebReference_3D.clear();
		}
		mWebReference_3D = null;
		if (personal_waterview != null) {
			personal_waterview.onDestroy();
		}
		if (myItemClickListener != null) {
			myItemClickListener.detach();
		}
		myItemClickListener = null;
		mHandler.detach();
		mHandler = null;
		personal_listview.setOnScrollListener(null);
		mScrollListener.detach();
		mScrollListener = null;
		AppLogger.logError("MIXED_CONTENT_ALWAYS_ALLOW", "onActivityDestroy 2");
	}

	/**
	 * updateCover is 1 when called from handler case 100; the result comes back to handler case 50
	 * as SUBTYPE_CHANGE_COVER.
	 */
	public void upLoadUrl2Server(String url, int updateCover) {// 上传封面给后台
		HttpManager.getInstance().updateCover(mHandler, SUBTYPE_CHANGE_COVER, url, updateCover, new Map[0]);
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Admin menu of five entries with transparent icons. By position they add to the blacklist,
	 * send the admin operation labelled as remove-blacklist, and open the reward dialog for
	 * credit, huabacoin or exp.
	 */
	public void showAdminOptDialog() {
		new ListDialog(this).setOperate(
				new int[][] {
						new int[] { R.drawable.transparent, R.drawable.transparent,
								R.drawable.transparent, R.drawable.transparent,
								R.drawable.transparent },
						new int[] { R.string.add_to_blacklist,
								R.string.remove_blacklist, R.string.reward_coins_str,
								R.string.reward_huabi, R.string.reward_exp } },
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							HttpManager.getInstance().addToBlacklist(mHandler,
									mCurrentUserJid, mJID);
							break;
						case 1:
							HttpManager.getInstance().sendAdminOperate(mHandler,
									mCurrentUserJid, mJID); 
							break;
						case 2:
							showDashangDialog("credit");
							break;
						case 3:
							showDashangDialog("huabacoin");
							break;
						case 4:
							showDashangDialog("exp"); 
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Builds the admin reward dialog. Only "credit" and "exp" change the title; "huabacoin" keeps
	 * the layout's default. Submitting, cancelling and opening the history are handled by separate
	 * listener objects.
	 */
	private void showDashangDialog(String rewardObject) {
		CommonDialog dialog = new CommonDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.admin_dashang_layout,
				null);
		TextView tv_title = (TextView) v.findViewById(R.id.reward_title);
		if ("credit".equals(rewardObject)) {
			tv_title.setText(R.string.reward_coins);
		} else if ("exp".equals(rewardObject)) {
			tv_title.setText(R.string.reward_exp1);
		}
		final EditText editText = (EditText) v.findViewById(R.id.coinEdit);
		final EditText et_reason = (EditText) v.findViewById(R.id.rewardReason);
		TextView history = (TextView) v.findViewById(R.id.history);
		Button cancle = (Button) v.findViewById(R.id.cancel_button);
		Button confirm = (Button) v.findViewById(R.id.confirm_button);
		cancle.setOnClickListener(new DialogDismissListener(this, dialog));
		confirm.setOnClickListener(new RewardSubmitListener(this, editText, et_reason, dialog, rewardObject));
		history.setOnClickListener(new RewardListClickListener(this, rewardObject));

		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void startReward() {
		Intent intent = new Intent(this, RewardActivity.class);
		intent.putExtra("jid", mJID);
		intent.putExtra("plateId", 10002);
		startActivity(intent);
	}

	/**
	 * The login reminder applies only when AppUtils.isRegisterVersionOutdated() is false;
	 * otherwise the reward dialog opens directly.
	 */
	private void showRewardDialog(DynamicBean bean) {
		if (!AppUtils.isRegisterVersionOutdated() && AppUtils.remindIfNotLoggedIn(this)) {
			return;
		}
		UiUtils.showRewardDialog(this, new PersonalRewardListener(this, bean));
	}

	@Override
	public void onConfirmed(Object... data) {
		showRewardDialog((DynamicBean) data[0]);
	}

	/**
	 * Refuses when there is no account or the moment is the user's own. The reward is checked
	 * against the stored "my_coins" balance: with 10 coins, a 20-coin reward opens the account
	 * page instead of paying.
	 */
	public final void doReward(DynamicBean bean, int rewardCoin) {
		String jid = AppHelper.getUserDirectory();
		if (AppHelper.isBlank(jid)) {
			UiUtils.showShortToastRes(R.string.account_wrong);
			return;
		}
		if (AppHelper.appendAppFolder(jid).equals(bean.getDynamicJid())) {
			UiUtils.showShortToastRes(R.string.note_not_support_self);
			return;
		}
		int coin = SettingsPrefs
				.getIntPref("my_coins", 0);
		if (rewardCoin > coin) {
			UiUtils.showShortToastRes(R.string.coin_not_enough);
			startActivity(new Intent(this, MyAccountActivity.class));
		} else {
			EmptyActions.doNothing();
			startToPay(bean, rewardCoin);
		}
	}

	/**
	 * Moments with book id 0 pay with subType 5 keyed by the moment's request id; book moments use
	 * subType 6 keyed by the book id.
	 */
	private void startToPay(DynamicBean bean, int coin) {
		HIntent intent = HIntent.create(this, HBPaymentActivity.class)
				.putExtra("type", 1).putExtra("have_pay_password", true)
				.putExtra("coin", coin).putExtra("jid", bean.getDynamicJid())
				.putExtra("eventId", "note_reward_result")
				.putExtra("key_come_from", PersonalInfoActivity.class.getSimpleName())
				.putExtra("result", "key");
		if (bean.getBookid() == 0) {
			intent.putExtra("subType", 5).putExtra("key", String.valueOf(bean.getDynamicReqid()));
		} else {
			intent.putExtra("subType", 6).putExtra("key", String.valueOf(bean.getBookid()));
		}
		startActivity(intent);
	}

	/**
	 * Uploads the same per-user avatar file that setCoverOrAvatar showed in the avatar preview;
	 * PersonalInfoAvatarCallback handles the result.
	 */
	private void upLoadAvatar() {
		showLoadingDialog(null, UiUtils.getString2(R.string.avatar_upload), true);
		String avatarPath = AppUtils.getCoverBgPath().concat("/").concat(AppHelper.getUsernameBase()).concat("_avatar.png");
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(avatarPath);
		FileUploader.getInstance().upload(new PersonalInfoAvatarCallback(this), paths);
	}

	/**
	 * Does nothing while offline, leaving isUpdatingFace unchanged. LinkedHashMap keeps the jid,
	 * id, type parameters in insertion order.
	 */
	private void updateFaceFrame(String badgeId, String type) {
		if (!AppUtils.isNetworkConnected()) {
			return;
		}
		isUpdatingFace = true;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("jid", AppHelper.getUserDirectory());
		map.put("id", badgeId);
		map.put("type", type);
		Log.i("testzh", "honor_iv updateFaceFrame map : " + map.toString());
		ApiClient.getInstance().updateFaceFrame(new FaceFrameUpdateCallback(this, type, badgeId), map);
	}

	/**
	 * The cover file name comes from the "temp_cover_name" preference; when it is empty the user
	 * is asked to retry. The upload result is handled by handler case 100.
	 */
	private void uploadCover2QN() {
		String coverName = SettingsPrefs.getStringPref("temp_cover_name", "");
		if (!TextUtils.isEmpty(coverName)) {
			showLoadingDialog(null, UiUtils.getString2(R.string.changing_cover), false);
			File file = new File(AppUtils.getCoverBgPath(), coverName);
			QiniuUploader.getInstance().uploadCover(this, mHandler, Uri.fromFile(file));
		} else {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}

	private void showUpdateRemindDialog() {
		SpaceSettingUpdateRemindDialog dialog = new SpaceSettingUpdateRemindDialog(this);
		dialog.show();
		dialog.setOnDialogOperateListener(new Space3DDialogListener(this));
	}

	/**
	 * Menu positions depend on AppHelper.shouldShowCloseTip(), matching the two layouts built in
	 * showBPW. With the flag set, position 0 is chat or add-friend and 1 is share. Without it, 0
	 * is share and 1 is blacklist. The popup is dismissed after any choice.
	 */
	static class MyItemClickListener implements
			AdapterView.OnItemClickListener {
		public PersonalInfoActivity infoActivity;
		public MyItemClickListener(PersonalInfoActivity activity) {
			this.infoActivity = activity;
		}

		public void detach() {
			infoActivity = null;
		}

		@Override
		public void onItemClick(AdapterView<?> view, View v, int position, long arg3) {
			switch (position) {
				case 0:
					if (AppHelper.shouldShowCloseTip()) {
						infoActivity.addFriendOrChat();
					} else {
						infoActivity.shareOthersPage(infoActivity.shareItems);
					}
					break;
				case 1:
					if (AppHelper.shouldShowCloseTip()) {
						infoActivity.shareOthersPage(infoActivity.shareItems);
					} else {
						infoActivity.showBlacklistRemind();
					}
					break;
				case 2:
					if (AppHelper.shouldShowCloseTip()) {
						infoActivity.showBlacklistRemind();
					} else {
						infoActivity.onDoReport("");
					}
					break;
				case 3:
					infoActivity.onDoReport("");
					break;
			}

			infoActivity.dismissBPW();
		}
	}

	@Override
	public void onDoReport(String reason) {
		if (!AppUtils.isRegisterVersionOutdated() && AppUtils.remindIfNotLoggedIn(this)) {
			return;
		}
		if (info == null) {
			return;
		}
		ReportTarget reportTarget = ReportTarget.newInstance();
		reportTarget.setJid(AppHelper.getUserDirectory());
		reportTarget.setReported_jid(info.getJid());
		reportTarget.setReporttype("user");
		reportTarget.setTargetNickname(info.getNickname());
		reportTarget.getReportdata().getAttachdata().setContent("用户：" + info.getNickname());
		ReportActivity.start(this, reportTarget);
	}

	@Override
	public void onDoCollect() {
		UiUtils.showShortToastRes(R.string.unsupport_collect_this_page);
	}

	@Override
	public void onDoPrint() {
		UiUtils.showShortToastRes(R.string.unsupport_print_this_page);
	}

	private void dismissBPW() {
		if (bpw != null && bpw.isShowing()) {
			bpw.dismiss();
		}
	}

	/**
	 * Rebuilds the popup on every open, so the chat versus add-friend label follows the current
	 * mContains. It is anchored 35dp below the top right, plus the status bar height when not
	 * fullscreen.
	 */
	private void showBPW() {
		dismissBPW();
		int btnresString = mContains ? R.string.per_chat
				: R.string.per_add_friends;
		int shareResString = R.string.share_with_space;
	    int[][] type;

        if (AppHelper.shouldShowCloseTip()) {
            type = new int[][] { new int[] { -1, -1, -1, -1 },
            		new int[] { btnresString, shareResString, R.string.add_black_list, R.string.per_report } };
        }else{
        	type = new int[][] { new int[] { -1, -1, -1 },
        			new int[] { shareResString, R.string.add_black_list, R.string.per_report } };
        }
		if (myItemClickListener == null) {
			myItemClickListener = new MyItemClickListener(this);
		}
		bpw = new BookSharePopWindow(
				this, type, 100, myItemClickListener);
		boolean ifFullScreen = SettingsPrefs.getBooleanPref("if_fullscreen", true);
		int margin = ifFullScreen ? UiUtils.getDimenPx(R.dimen.new_dimen_35dp) : (UiUtils.getDimenPx(R.dimen.new_dimen_35dp) + StatusBarUtil.getStatusBarHeight());
		bpw.showAtLocation(
				(View) findViewById(R.id.btn_more), Gravity.TOP | Gravity.RIGHT, UiUtils.dpToPx(3), margin);
	}

	private void showBlacklistRemind() {
		if (!AppUtils.isRegisterVersionOutdated() && AppUtils.remindIfNotLoggedIn(this)) {
			return;
		}
		AddBlackListRemindDialog dialog = new AddBlackListRemindDialog(this);
		dialog.setOnDialogOperateListener(new AddBlacklistDialogListener(this));
		dialog.show();
	}

	/**
	 * Needs a loaded profile with a jid; AddBlacklistCallback handles the result.
	 */
	public final void addBlacklist() {
		if (info != null && !AppHelper.isBlank(info.getJid())) {
			ApiClient.getInstance().addBlacklist(new AddBlacklistCallback(this), ParamMap.create()
					.add("jid", AppHelper.getUserDirectory())
					.add("blackjid", info.getJid())
					.add("type", "add"));
		}
	}

	/**
	 * Known contacts go straight to IM chat, after notifying the note reader when the page was
	 * opened from one. Everyone else gets a friend request through mXmppFacade.
	 */
	private void addFriendOrChat() {
		if (AppUtils.remindIfNotLoggedIn(this)) {
			return;
		}
		if (mContains) {
			if (isNoteRead) {
				sendBroadcast(new Intent("com.lanberix.huabar.ui.NoteReadActivity"));
			}
			YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
			Intent chattingIntent = imKit.getChattingActivityIntent(
					AppHelper.getAccountPrefix(info == null ? mJID : info.getJid()), "YOUR_OPENIM_APP_KEY");
			chattingIntent.putExtra("is_manuscript", false);
			chattingIntent.putExtra("isPainter", false);
			startActivity(chattingIntent);
		} else {
			AppHelper.addFriend(this, mXmppFacade, mJID, info == null ? "" : info.getNickname());
		}
	}

	/**
	 * 3D spaces share a space URL and let onShareParams adjust the platform parameters. Other
	 * pages share "jid@" plus the part of mJID before "@", so "u123@host" becomes "jid@u123".
	 */
	private void shareOthersPage(int[] items) {
		String title = tv_nickname.getText().toString();
		String content = info != null ? info.getShareDescription() : "";
		File file = new File(facePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (info != null && info.getCoverType() == 3) {
			if (info == null) {
				return;
			}
			ShareUtil.getInstance().reset().setContentType(1).setShareType(4).setOnShareParams(this)
					.share1(this, title, content, AppUtils.buildSpaceShareUrl(info.getElementId(), info.getJid()), items);
		} else {
			ShareUtil.getInstance().share(this, title, content, "jid@" + mJID.split("@")[0], false, true, items);
		}
	}

	/**
	 * Saves the remark only when it differs from the stored one. An empty remark skips the
	 * validity check; any other remark with invalid characters shows a warning and is not sent.
	 */
	private void addRemark() {
		if (info == null) {
			return;
		}
		if (info.getRemark() != null
				&& !info.getRemark().equals(info.getRemarkInfo().getUserRemark())) {
			if (!"".equals(info.getRemark())
					&& !UserUtils.isValidName(info.getRemark())) {
				UiUtils.showShortToastRes(R.string.remark_contains_special_character_remind);
				return;
			}
			ApiClient.getInstance().addRemark(null, ParamMap.create()
					.add("jid", AppHelper.getUserDirectory())
					.add("remarkjid", info.getJid())
					.add("remark", info.getRemark()));
		}
	}

	@Override
	public void onShareParams(int platform, Platform.ShareParams params) {
		if (platform != 6) {
			return;
		}
		params.setShareType(11);
		params.setWxMiniProgramType(0);
		params.setWxUserName(WebViewUtils3D.getWechatMiniProgramId());
		params.setWxPath(WebViewUtils3D.buildMiniProgramPath(
				AppUtils.stripDomain(info.getJid()), info.getElementId()));
		params.setTitle(UiUtils.getFormattedString(R.string.share_wechat_3d_title,
			info.getNickname(), AppHelper.isBlank(info.getSpaceTitle()) ? "" : info.getSpaceTitle()));
		params.setText("画吧_3D");
		params.setImageUrl(info.getPicUrl());
		params.setUrl("http://www.studio.example");
 	}

	@Override
	public void handleEvent(BusiEvent busiEvent) {
	}

}
