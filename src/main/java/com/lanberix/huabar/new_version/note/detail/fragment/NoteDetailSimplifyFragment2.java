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
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.brush.BitmapCache;
import app.note.detail.listener.FragmentDialogOperateListener;
import app.note.detail.listener.RotateOptionClickListener;
import app.note.detail.listener.DialogDismissClickListener;
import app.note.detail.listener.PayProcessDialogListener;
import app.note.detail.listener.DetailResultHandler;
import app.note.detail.listener.CollectResultCallback;
import app.note.detail.listener.NoteLoadCallback;
import app.note.detail.listener.DownloadSyncCallback;
import app.note.detail.listener.PlaySyncCallback;
import app.note.detail.listener.ActionOwnerDialogListener;
import app.note.detail.listener.DeleteReplyListener;
import app.note.detail.listener.SimplifyBlockUserListener;
import app.note.detail.listener.AgreeApplyDialogListener;
import app.note.detail.listener.RefuseApplyDialogListener;
import app.note.detail.listener.FollowOwnerCallback;
import app.note.detail.listener.FollowAuthorCallback;
import app.note.detail.listener.NavigateDialogListener;
import app.space.WebViewUtils3D;
import app.util.EmptyActions;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import cn.sharesdk.framework.Platform;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.VirtualLayoutManager;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.zxing.WriterException;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteMoreApplyActivity;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterCommentAndChainsTitle;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteComment;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteCommentOperation;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteInquiry;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommend;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommendTitle;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteSimplifyHeader;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.dialog.ApplyConditionRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.CopyrightExchangeRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.RefuseApplyDialog;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.ui.HuabarMarketActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PayHuabarCoinActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.RewardListActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the dialog listener for the unfollow reminder and as the ShareUtil callback that
 * supplies the image path and per-platform share parameters.
 */
public class NoteDetailSimplifyFragment2 extends BaseDataFragmentImpl implements BaseDialog.OnDialogOperateListener,
        ShareUtil.OnShareCallback, ShareUtil.OnShareParams {
    public static final String KEY_AUTHOR_JID      = "author_jid";
    public static final String KEY_OWNER_JID      = "owner_jid";
    /**
     * Extra key that carries the note's apply times to NoteMoreApplyActivity.
     */
    public static final String KEY_AUTHOR_APPLY_TIMES = "apply_times";
    /**
     * Extra key that carries maxApplyId to NoteMoreApplyActivity.
     */
    public static final String KEY_MAX_ID         = "max_id";
    /**
     * Event value reported by showTipBuyDialog when the pay dialog is for the drawing process.
     */
    public static final String PAY_PROCESS    = "看过程";
    /**
     * Event value reported by showTipBuyDialog when the pay dialog is for the image download.
     */
    public static final String PAY_DOWNLOAD       = "下载图";
    /**
     * Trading type passed to getPersonalNotesByTrading for both the play sync and the download
     * sync.
     */
    public final        int    TYPE_SYNC          = 4;
    /**
     * Largest apply id stored for this note, read from DbAdapter in onCreate; getData compares
     * against it, and the more-apply screen receives it.
     */
    public int                               maxApplyId;
    /**
     * Comments start folded, and load-more stays disabled for as long as they are folded.
     */
    public boolean                  isCommentFolding = true;
    public DelegateAdapter          mEntireAdapter;// 管理各个子adapter
    public AdapterNoteSimplifyHeader mHeaderAdapter;
    public AdapterCommentAndChainsTitle mCommentTitleAdapter;
    public AdapterNoteCommentOperation mCommentOperationAdapter;
    public AdapterNoteRecommendTitle mRecommendNoteTitleAdapter;
    public AdapterNoteRecommend     mRecommendNoteAdapter;
    public AdapterNoteComment       mCommentListAdapter;
    public AdapterNoteInquiry       mInquiryListAdapter;
    public NoteDetailSimplifyActivity mDetailActivity;
    public RecyclerView             mRecyclerView;
    public SwipeToLoadLayout        mSwipeLayout;
    public String    mAuthorJid;
    public String    mCurrentUserJid;
    public String    mOwnerJid;
    public BroadcastReceiver mPayReceiver;
    public BroadcastReceiver mExchangeCopyrightReceiver;
    public Note              mNote;
    public int    mNoteId;
    public int     mNoteDownloadCoin, mNotePlayCoin, mNoteExchangeCoin;
    /**
     * Running vertical scroll offset in pixels, built from scroll deltas and never left negative;
     * onGoTopClicked resets it, and folding the comments recomputes it.
     */
    public int    mHeight;//列表滑动高度
    /**
     * Comments loaded so far; onLoadMore reads the last one, and onDestroyView clears the list and
     * sets it to null.
     */
    public ArrayList<Comment> mCommentList = new ArrayList<>();
    /**
     * Once true, unfolding the comments leaves load-more disabled.
     */
    public boolean isNoMoreComment         = false;
    public boolean isResuming;
    /**
     * Set true just before the play sync request is sent; while it is true, further taps on the
     * process buttons return early.
     */
    public boolean isPlaySynching;
    /**
     * Download counterpart of isPlaySynching; it guards against sending a second download sync
     * request.
     */
    public boolean isDownloadSynching;
    public boolean isFinishLoadMore;
    /**
     * Comes from the "authority" argument and opens the full admin set of actions (delete,
     * blacklist, remove from blacklist) in the comment dialog.
     */
    public boolean isAuthority;
    public BottomStyledDialog mCommentActionDialog;
    /**
     * Holds the most recent confirm dialog; the follow buttons return early while it is showing,
     * so two unfollow reminders never stack.
     */
    public BaseDialog mConfirmDialog;
    /**
     * Set by onCommentItemClicked and read by the copy, delete, blacklist and open-link actions
     * that follow.
     */
    public Comment    mClickedComment;
    public Handler           mHandler        = new DetailResultHandler(this); //处理后台请求结果
    /**
     * Largest apply id found in the current apply list, computed in getData only when the user is
     * the author or owner.
     */
    public int               newMaxApplyId   = 0;

    /**
     * Share id 3 with the activity's changeSaveImageText flag set and the watermark preference off
     * saves the plain image straight to the album and returns an empty string. Every other case
     * renders the watermarked card through getFilePath. The wifi URL is preferred, and the nail
     * path is used when it is blank.
     */
    @Override
    public String onGetPath(int shareId) {
        if (shareId == 3 && mDetailActivity.changeSaveImageText() &&
                !SettingsPrefs.getBooleanPref("download_image_with_watermark", false)) {//下载图片
            String path = AppHelper.isBlank(mNote.getWifiUrl()) ? mNote.getNailPath() : mNote.getWifiUrl();
            DownloadUtil.getInstance().saveImageToAlbum(path);
            return "";
        } else {
            return getFilePath();
        }
    }

    /**
     * Only share id 6 with a loaded note is changed: it becomes a WeChat mini-program share whose
     * path combines the author id (domain stripped) with the note's element id. The image uses the
     * same wifi-URL-then-nail-path choice as onGetPath.
     */
    @Override
    public void onShareParams(int shareId, Platform.ShareParams params) {
        if (shareId == 6 && mNote != null) {
            params.setShareType(11);
            params.setWxMiniProgramType(2);
            params.setWxUserName(WebViewUtils3D.getWechatMiniProgramId());
            params.setWxPath(WebViewUtils3D.buildMiniProgramPath(AppUtils.stripDomain(mNote.getNoteAuthorId()), mNote.getElementId()));

            params.setTitle(UiUtils.getFormattedString(R.string.share_wechat_3d_title, new Object[]{mNote.getNoteAuthor(), mNote.getNoteTitle()}));
            params.setText("画吧_3D");
            String image = AppHelper.isBlank(mNote.getWifiUrl())? mNote.getNailPath(): mNote.getWifiUrl();
            params.setImageUrl(image);
            params.setUrl("http://www.app-site.example");
        }
    }

    /**
     * Toggles the fold state and redraws both comment adapters. Load-more ends up enabled only
     * when comments are unfolded and more may remain; for example, unfolded with isNoMoreComment
     * true keeps it off. The recommend section is refreshed after the comment sections.
     */
    private void foldOrUnfoldComment() {//切换评论区的展开/收起状态
        isCommentFolding = !isCommentFolding;
        mCommentOperationAdapter.notifyDataSetChanged();
        mCommentListAdapter.notifyDataSetChanged();
        if (isCommentFolding) {
            mSwipeLayout.setLoadMoreEnabled(false);
        } else if (isNoMoreComment) {
            mSwipeLayout.setLoadMoreEnabled(false);
        } else {
            mSwipeLayout.setLoadMoreEnabled(true);
        }
        notifyRecommendNoteList();
    }

    /**
     * Redraws the recommend title row and the recommend list together.
     */
    private void notifyRecommendNoteList() {
        mRecommendNoteTitleAdapter.notifyDataSetChanged();
        mRecommendNoteAdapter.notifyDataSetChanged();
    }

    public Comment getClickedComment() {
        return mClickedComment;
    }

    /**
     * Supplies the loaded-state layout; swipeToLoadLayout and swipe_target inside it are the ids
     * initView looks up.
     */
    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.fragment_note_detail);
    }

    /**
     * Needs mNote to be loaded already, because the header adapter is built from it. Only the
     * header adapter goes into the list handed to the DelegateAdapter here.
     */
    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Pull-up on the swipe layout calls back into onLoadMore.
        mSwipeLayout.setOnLoadMoreListener(this);
        // Load-more starts disabled to match the folded comment state.
        mSwipeLayout.setLoadMoreEnabled(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        //使用VirtualLayoutManager，搭配DelegateAdapter使用
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(UiUtils.getAppContext());
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mEntireAdapter = new DelegateAdapter(virtualLayoutManager, false);//构造DelegateAdapter，传入VirtualLayoutManager
        mRecyclerView.setAdapter(mEntireAdapter);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();//将多个Adapter添加进adapters中
        mHeaderAdapter = new AdapterNoteSimplifyHeader(mNote, this);
        adapters.add(mHeaderAdapter);

        if ((!AppHelper.isBlank(mNote.getOwnerJid()) || !AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(mNote.getNoteAuthorId()))
                && !AppHelper.isBlank(mNote.getOwnerJid())) {
            AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(mNote.getOwnerJid());
        }
        // The sub-adapter list must be complete before setAdapters, because the DelegateAdapter
        // lays out rows in the order of this list.
        mEntireAdapter.setAdapters(adapters);
        isViewInitialized = true;
        // Adds each dy to mHeight and passes the offset to the activity while it is zero or above.
        // A negative total is clamped to 0 without notifying; for example, 120 down then 150 up
        // gives -30, which becomes 0.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {//用于记录列表滑动位置的监听
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mHeight += dy;//获取列表滑动高度
                if (mHeight >= 0) {
                    mDetailActivity.onRecyclerScroll(mHeight);
                } else {
                    mHeight = 0;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (AppHelper.isListEmpty(AppHelper.classifyList) && AppUtils.isNetworkConnected()) {
            HttpManager.getInstance().syncUserId(new Handler(), mCurrentUserJid);
        }

        //获得网络上的数据。
        HttpManager.getInstance().getNoteInfo(new NoteLoadCallback(this),  AppUtils.getAccountUsername(), mNoteId + "", mDetailActivity.reqtype, null);
    }

    /**
     * Expects mNote to hold the loaded note. It strips the app folder from the author and owner
     * ids so onClick can compare them with mCurrentUserJid, and it caches the three coin prices.
     * The activity is told the note id.
     */
    public final void getData() {
        mNote.setNoteId(mNoteId);
        mAuthorJid = AppHelper.stripAppFolder(mNote.getNoteAuthorId());
        mDetailActivity.onNoteIdChanged(mNoteId);
        mOwnerJid = AppHelper.stripAppFolder(mNote.getOwnerJid());
        mNoteDownloadCoin = mNote.getDownloadCoin();
        mNotePlayCoin = mNote.getPlayCoin();
        mNoteExchangeCoin = mNote.getTradingHuabaCoin();
        if (!AppHelper.isListEmpty(mNote.getApplyList())) {//不为空
            // The note has no owner, so the author counts as owner; otherwise only the owner does.
            // Both are compared in their full form, with the app folder appended to the account
            // name.
            boolean isOwner = (AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(mNote.getNoteAuthorId()))//作者本人
                    || (!AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(mNote.getOwnerJid()));//拥有者本人
            if (isOwner) { //判断作者或拥有者为本人
                newMaxApplyId = getNewMaxId(mNote.getApplyList());
                // Writes only when the list holds a newer id; for example, a stored 12 and apply
                // ids 10 and 15 give 15, which is saved together with the activity's "applytimes"
                // extra (default 0).
                if (newMaxApplyId > maxApplyId) {//保存新的最大申请id
                    DbAdapter.getInstance(UiUtils.getAppContext()).saveApplyTimes(mNoteId, mDetailActivity.getIntent().getIntExtra("applytimes", 0), newMaxApplyId);
                }
            }
        } else {
            // With no applies, apply times is reset to 0, so the fold-scroll math in onClick
            // counts no inquiry rows.
            mNote.setApplyTimes(0);
        }
    }

    /**
     * Linear scan that starts from 0, so an empty list, or one holding only ids of 0 or below,
     * gives 0; ids 3, 9, 4 give 9.
     */
    private int getNewMaxId(ArrayList<ApplierBean> applyList) {//获得最大的申请id
        int size = applyList.size();
        int id = 0;
        for (int i = 0; i < size; i++) {
            if (applyList.get(i).getApplyId() > id) {
                id = applyList.get(i).getApplyId();
            }
        }
        return id;
    }

    /**
     * 1 means following and 0 means not following; the header redraws the author's follow button
     * from this value.
     */
    public final void refreshFocus(boolean isFocus) {
        mNote.setAuthorFollowType(isFocus ? 1 : 0);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Owner counterpart of refreshFocus; it writes the owner follow type and redraws the header.
     */
    public final void refreshFocusOwner(boolean isFocus) {
        mNote.setOwnerFollowType(isFocus ? 1 : 0);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * 显示旋转作品图片的选择对话框
     */
    private void rotateOpusImg(Context context, int position) {
        CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.rotate_select_dialog, null);
        RadioGroup rotateGroup = (RadioGroup) view.findViewById(R.id.rotate_group);
        rotateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        confirmButton.setOnClickListener(new RotateOptionClickListener(this, rotateGroup, position, dialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Acts only on a successful load while the activity's top bar is hidden; any other result
     * leaves the bars as they are.
     */
    public final void setTopBottomVisible(BaseDataFragment.Result result) {
        if (result == BaseDataFragment.Result.SUCCESS && !mDetailActivity.isTopVisible()) {
            mDetailActivity.setActionVisible();
        }
    }

    @Override
    public void onLoadMore() {
        // With no comments there is nothing to page from, so the swipe is finished right away and
        // the loading indicator does not hang.
        if (mCommentList.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        mCommentList.get(mCommentList.size() - 1).getNoteReplyId();
    }

    /**
     * Adds the current user's avatar to the reward list (relist3) unless the list is null or
     * already has 5 or more entries. For example, 4 entries become 5, and a list of 5 is left
     * unchanged. The jid gets the app folder appended, and the face URL falls back to an empty
     * string.
     */
    @Override
    public void onRefresh() {
        ArrayList<DashangBean> relist3 = mNote.getRelist3();//打赏列表
        if (relist3 == null) {
            return;
        } else if (relist3.size() >= 5) {
            return;
        }
        DashangBean dashangBean = new DashangBean();
        dashangBean.setJid(AppHelper.appendAppFolder(mCurrentUserJid));
        dashangBean.setFaceurl(SettingsPrefs.getStringPref("user_url", ""));
        mNote.getRelist3().add(dashangBean);
        // The header adapter is null once onDestroyView has run.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener for header buttons, comment dialog rows, inquiry rows and recommend items,
     * dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_note_detail_thumbnail:
            case R.id.note_detail_watch_process:
                // When openAccountRemind returns true, the click stops here.
                if (AppUtils.openAccountRemind(mActivity, mNote.getPlayway())) {
                    return;
                }
                // Free when there is no owner and the user is the author, when there is an owner
                // and the user is the owner, or when the play price is 0; for example, owner b,
                // user a and 20 coins give false, so a sync starts.
                boolean buy = AppHelper.isBlank(mOwnerJid) ? mCurrentUserJid.equals(mAuthorJid)
                        || mNotePlayCoin == 0 : mCurrentUserJid.equals(mOwnerJid) || mNotePlayCoin == 0;
                if (buy) {
                    AppHelper.openNoteReader(mDetailActivity, mNote, mNoteId);
                } else {
                    // Returns early while an earlier play sync is still marked as pending.
                    if (isPlaySynching) {
                        return;
                    }
                    isPlaySynching = true;
                    startSyncBought(new PlaySyncCallback(this), TYPE_SYNC, "playnote", mNoteId, null);
                }
                break;
            case R.id.note_detail_pay_download:
                String hdphoto = mNote.getHavehdphoto();
                // A blank or "n" HD-photo flag means there is no HD image, so only a toast is
                // shown.
                if (AppHelper.isBlank(hdphoto) || "n".equalsIgnoreCase(hdphoto)) {
                    UiUtils.showShortToastRes(R.string.hd__download_have_no);
                    return;
                }
                // Same ownership-or-free rule as the play case, applied to the download price.
                boolean payed = AppHelper.isBlank(mOwnerJid) ? mCurrentUserJid.equals(mAuthorJid)
                        || mNoteDownloadCoin == 0 : mCurrentUserJid.equals(mOwnerJid) || mNoteDownloadCoin == 0;
                if (payed) {
                    startDownload();
                } else {
                    if (isDownloadSynching) {
                        return;
                    }
                    isDownloadSynching = true;
                    startSyncBought(new DownloadSyncCallback(this), TYPE_SYNC, "downloadnote", mNoteId, null);
                }
                break;
            case R.id.iv_waterfall_item: //相关推荐列表跳转
                // The view tag holds the item's index in the note's recommend list.
                int position = (int) v.getTag();
                Note note = mNote.getRecommendList().get(position);
                startNotePage(note);
                break;
            case R.id.root_note_comment_operation: //展开或收起评论区域
                // Runs when folding an open comment area. The target is the comment operation row:
                // the header, plus one title row when there are inquiries, plus at most 3 inquiry
                // rows. For example, 5 applies give 1+3+1=5, and 0 applies give 1.
                if (!isCommentFolding) {
                    int applyTimes = mNote.getApplyTimes();
                    int count = applyTimes < 3 ? mNote.getApplyTimes() : 3;
                    int position2 = (count > 0 ? 1 : 0) + count + 1;
                    mRecyclerView.getLayoutManager().scrollToPosition(position2);

                    // mHeight is rebuilt from the heights of the first position2 attached child
                    // views, or of every attached child if there are fewer.
                    mHeight = 0;
                    int childCount = mRecyclerView.getChildCount();
                    for (int i = 0; i < position2 && i < childCount; i++) {
                        View childAt = mRecyclerView.getChildAt(i);
                        mHeight += childAt.getHeight();
                    }
                }
                foldOrUnfoldComment();
                break;
            case R.id.bottom_dialog_comment_copy:
                dismissCommentActionDialog();
                AppHelper.copyText(SettingsPrefs.getIntPref("my_grade", 0) < 3 ? "" : "" + mClickedComment.getCommentContent(), 1);
                break;
            case R.id.bottom_dialog_comment_delete://删除
                dismissCommentActionDialog();
                // Deletion waits for confirmation, which DeleteReplyListener handles; the dialog
                // is kept in mConfirmDialog.
                mConfirmDialog = UiUtils.createOperateDialog(mActivity, UiUtils.getString2(R.string.reminder), UiUtils.getString2(R.string.confirm_delete_comment),
                        UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.delete), false, 0, 0, new
                                DeleteReplyListener(this));
                break;
            case R.id.bottom_dialog_comment_add_black://加入黑名单
                dismissCommentActionDialog();
                // Blacklisting also waits for confirmation, which SimplifyBlockUserListener
                // handles.
                mConfirmDialog = UiUtils.createOperateDialog(mActivity, UiUtils.getString2(R.string.reminder), UiUtils.getString2(R.string.confirm_add_black),
                        UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm), false, 0, 0, new SimplifyBlockUserListener(this));
                break;
            case R.id.bottom_dialog_comment_remove_black: //移出黑名单
                dismissCommentActionDialog();
                // Removing from the blacklist is sent with no confirmation, and the result goes to
                // mHandler.
                HttpManager.getInstance().sendAdminOperate(mHandler, mCurrentUserJid, mClickedComment.getCommentAuthorId());
                break;
            case R.id.bottom_dialog_comment_report:
                dismissCommentActionDialog();
                break;
            case R.id.note_detail_root_info_owner:
                // Opens the owner's profile using the stripped owner id.
                Intent makerIntent = new Intent(mDetailActivity, PersonalInfoActivity.class);
                makerIntent.putExtra("jid", mOwnerJid);
                mDetailActivity.startActivity(makerIntent);
                break;
            case R.id.note_detail_root_info:
            case R.id.image_vip_crown:
                // Opens the author's profile using the stripped author id; tapping the VIP crown
                // does the same.
                Intent intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mAuthorJid);
                mDetailActivity.startActivity(intent);
                break;
            case R.id.note_detail_face_layout:
                // Opens the reward list for this note.
                Intent dashangIntent = new Intent(mDetailActivity, RewardListActivity.class);
                dashangIntent.putExtra("noteid", mNoteId);
                mDetailActivity.startActivity(dashangIntent);
                break;
            case R.id.tv_note_detail_inquiry_more:
                // Passes the raw, unstripped owner and author ids plus the apply count and stored
                // max id, for the full inquiry list.
                Intent intent3 = new Intent(mActivity, NoteMoreApplyActivity.class);
                intent3.putExtra("noteid", mNote.getNoteId());
                intent3.putExtra("note", mNote.getNoteTitle());
                intent3.putExtra("owner_jid", mNote.getOwnerJid());
                intent3.putExtra("author_jid", mNote.getNoteAuthorId());
                intent3.putExtra(KEY_AUTHOR_APPLY_TIMES, mNote.getApplyTimes());
                intent3.putExtra(KEY_MAX_ID, maxApplyId);
                mActivity.startActivity(intent3);
                break;
            case R.id.image_add_focus:
                // A followed author (type 1) gets an unfollow reminder whose right button leads to
                // onRightBtnClicked; otherwise a follow of type 1 is sent.
                if (mNote.getAuthorFollowType() == 1) {
                    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                        return;
                    }
                    mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, mNote.getNoteAuthor(), this);
                } else {
                    actionUser(true, 1);
                }
                break;
            case R.id.image_add_focus_owner:
                // Same flow for the owner, with ActionOwnerDialogListener handling the reminder.
                if (mNote.getOwnerFollowType() == 1) {
                    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                        return;
                    }
                    mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, mNote.getOwnerNickname(), new ActionOwnerDialogListener(this));
                } else {
                    actionOwner(true, 1);
                }
                break;
            case R.id.bottom_dialog_comment_open_url:
                dismissCommentActionDialog();
                Intent urlIntent = new Intent(mActivity, HuabaWebViewActivity.class);
                // Opens the first link in the comment; the open-link row is shown only when at
                // least one link was found.
                urlIntent.putExtra("url", AppHelper.extractLinks(mClickedComment.getCommentContent()).get(0).getLabel());
                startActivity(urlIntent);
                break;
            case R.id.tv_note_law:
                String url = AppHelper.buildCopyrightUrl(mNoteId + "", AppHelper.appendAppFolder(AppUtils.getAccountUsername()), "check");
                Intent lawIntent = new Intent(mActivity, HuabaWebViewActivity.class);
                lawIntent.putExtra("url", url);
                lawIntent.putExtra("title", getString(R.string.noteinfo_copyright_agree_title));
                startActivity(lawIntent);
                break;
            case R.id.tv_note_certificate:
                // Passes the note's image, title, nicknames, id, trading time and both raw ids to
                // the certification screen.
                Intent certificateIntent = new Intent(mActivity, CertificationActivity.class);
                certificateIntent.putExtra("url", mNote.getNailPath());
                certificateIntent.putExtra("title", mNote.getNoteTitle());
                certificateIntent.putExtra("authorNick", mNote.getNoteAuthor());
                certificateIntent.putExtra("collectorNick", mNote.getOwnerNickname());
                certificateIntent.putExtra("noteId", mNote.getNoteId());
                certificateIntent.putExtra("date", mNote.getTradingCreateTime());
                certificateIntent.putExtra("come_from", "NoteDetailFragment");
                certificateIntent.putExtra("owner_jid", mNote.getOwnerJid());
                certificateIntent.putExtra("author_jid", mNote.getNoteAuthorId());
                mActivity.startActivity(certificateIntent);
                break;
            case R.id.note_detail_exchange_textview:
                Object tagObject = v.getTag();
                // The exchange button's tag must be an Integer; a null or other tag makes the tap
                // do nothing.
                if (tagObject == null || !(tagObject instanceof Integer)) {
                    return;
                }

                int tag = (int) tagObject;
                // Tag 1 opens the buy screen, and any other integer starts an inquiry through
                // startApplyExchange.
                if (tag == 1) { //去购买
                    final Intent exchangeIntent = new Intent(mDetailActivity, CopyrightExchangeBuyActivity.class);
                    exchangeIntent.putExtra("exchange_coin", mNoteExchangeCoin);
                    if (null != mNote) {
                        exchangeIntent.putExtra("author_nickname", mNote.getNoteAuthor());
                        exchangeIntent.putExtra("owner_nickname", mNote.getOwnerNickname());
                        exchangeIntent.putExtra("author_opus_title", mNote.getNoteTitle());
                        exchangeIntent.putExtra("author_jid", mNote.getNoteAuthorId());
                        exchangeIntent.putExtra("author_noteid", mNote.getNoteId());
                        exchangeIntent.putExtra("url", mNote.getNailPath());
                        exchangeIntent.putExtra("des", mNote.getNotebrief());
                        exchangeIntent.putExtra("stroke", mNote.getStrokecount());
                        exchangeIntent.putExtra("voice", !AppHelper.isBlank(mNote.getVoicePath()));
                        // The create time is multiplied by 1000, as for formatDate in getFilePath,
                        // to give milliseconds.
                        exchangeIntent.putExtra("time", mNote.getNoteCreateTime() * 1000);
                    }

                    // At most one exchange receiver is pending. When the exchange broadcast
                    // arrives, it unregisters itself, clears the field and reloads the note
                    // through initData; onDestroyView removes it if it is still registered.
                    if (mExchangeCopyrightReceiver == null) {
                        mExchangeCopyrightReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                mActivity.unregisterReceiver(mExchangeCopyrightReceiver);
                                mExchangeCopyrightReceiver = null;

                                initData();
                            }
                        };

                        IntentFilter exchangeFilter = new IntentFilter("com.lanberix.huabar.NoteDetailActivity.noteCopyrightExchanged");
                        mActivity.registerReceiver(mExchangeCopyrightReceiver, exchangeFilter);
                    }
                    mActivity.startActivity(exchangeIntent);
                } else { //申请求购
                    startApplyExchange();
                }
                break;
            case R.id.tv_right_agree:
                // The tag is the index of the apply in the note's apply list.
                showAgreeDialog((Integer) v.getTag());
                break;
            case R.id.tv_left_refuse:
                // The tag is the index of the apply being refused.
                showRefuseDialog((Integer) v.getTag());
                break;
            case R.id.note_open_more:
                // Scrolls by the height stored in the tag, if any, then marks the view with
                // id_tag_first.
                if (v.getTag() != null) {
                    int currentHeight = (int) v.getTag();
                    mRecyclerView.scrollBy(0, currentHeight);
                }
                v.setTag(R.id.id_tag_first, true);
                break;
        }
    }

    /**
     * 显示评论操作对话框
     *
     * @param comment
     */
    public void onCommentItemClicked(Comment comment) {
        // Builds the bottom action dialog in tiers. With authority it shows delete, blacklist and
        // remove-from-blacklist. For the note's author or the comment's author it shows delete
        // only and hides the blacklist rows. The report row is always hidden.
        mClickedComment = comment;
        View view = UiUtils.inflateLayout(mActivity, R.layout.layout_dialog_comment_action);
        view.findViewById(R.id.bottom_dialog_comment_reply).setOnClickListener(this);
        view.findViewById(R.id.bottom_dialog_comment_copy).setOnClickListener(this);
        view.findViewById(R.id.bottom_dialog_comment_report_root).setVisibility(View.GONE);
        if (isAuthority) {
            view.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
            view.findViewById(R.id.bottom_dialog_comment_add_black).setOnClickListener(this);
            View removeBlackView = view.findViewById(R.id.bottom_dialog_comment_remove_black);
            removeBlackView.setOnClickListener(this);
        } else if (mCurrentUserJid.equals(AppHelper.stripAppFolder(mAuthorJid)) || mCurrentUserJid.equals(AppHelper.stripAppFolder(mClickedComment.getCommentAuthorId()))) {
            view.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
            view.findViewById(R.id.bottom_dialog_comment_add_black).setVisibility(View.GONE);
            view.findViewById(R.id.bottom_dialog_comment_remove_black).setVisibility(View.GONE);
        }

        // The open-link row appears only for member comments that contain at least one link.
        if (mClickedComment.getIsMember() == 1 && AppHelper.extractLinks(mClickedComment.getCommentContent()).size() > 0) {
            View openUrlView = view.findViewById(R.id.bottom_dialog_comment_open_url);
            openUrlView.setVisibility(View.VISIBLE);
            openUrlView.setOnClickListener(this);
        }
        // Back and outside touches both close the dialog.
        mCommentActionDialog = UiUtils.showBottomDialog(mDetailActivity, view);
        mCommentActionDialog.setCancelable(true);
        mCommentActionDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Dismisses only when the dialog exists and is showing; every comment action calls this before
     * doing its work.
     */
    private void dismissCommentActionDialog() {
        if (mCommentActionDialog != null && mCommentActionDialog.isShowing()) {
            mCommentActionDialog.dismiss();
        }
    }

    @Override
    public void onLeftBtnClicked() {

    }

    /**
     * The unfollow-author reminder is the only dialog in this class that gets this fragment as its
     * listener, so its right button sends an unfollow of type 2.
     */
    @Override
    public void onRightBtnClicked(Object ext) {
        actionUser(false, 2);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onFailure(Object result, String type) {

    }

    @Override
    public void onSuccess(Object result, String type) {

    }

    /**
     * 关注或取消关注作者
     *
     * @param isAdd
     * @param type
     */
    private void actionUser(boolean isAdd, int type) {
        HttpManager.getInstance().followUser(new FollowAuthorCallback(this),  mCurrentUserJid, mAuthorJid, type, isAdd ? AppHelper.getNicknameOrUsername() : "", type + "");
    }

    /**
     * Owner counterpart of actionUser; it targets mOwnerJid and reports to FollowOwnerCallback.
     */
    public final void actionOwner(boolean isAdd, int type) {
        HttpManager.getInstance().followUser(new FollowOwnerCallback(this), mCurrentUserJid, mOwnerJid, type, isAdd ? AppHelper.getNicknameOrUsername() : "", type + "");
    }

    /**
     * 同步已购买
     *
     */
    private void startSyncBought(ResultCallback callback, int trading, String tag, int noteId, String price) {
        HttpManager.getInstance().getPersonalNotesByTrading(callback, trading, tag, noteId, AppUtils.getAccountUsername(), price);
    }

    public void startDownload() {
        // The global loading flag allows only one HD download at a time, and a second tap only
        // shows a toast.
        if (AppHelper.loading) {
            UiUtils.showShortToastRes(R.string.hd_is_downloading);
            return;
        }
        AppHelper.startDownload(mNote, mNote.getNoteId());
    }

    /**
     * The title defaults to the play text and is replaced for downloads. The summary is followed
     * by the coin amount in green; for example, a play price of 20 formats _coins with 20. The
     * event is reported before the dialog appears, and PayProcessDialogListener remembers which
     * action it is for.
     */
    public void showTipBuyDialog(boolean isPlay) {
        String title, summary, coins, type;
        int backRes, icon;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        title = UiUtils.getString2(R.string.note_to_play);
        if (isPlay) {
            summary = UiUtils.getString2(R.string.need_pay_for_process);
            coins = UiUtils.getFormattedString(R.string._coins, new Object[]{mNotePlayCoin});
            type = PAY_PROCESS;
            icon = R.drawable.dialog_image_watch_process;
        } else {
            title = UiUtils.getString2(R.string.note_to_download);
            summary = UiUtils.getString2(R.string.need_pay_for_picture);
            coins = UiUtils.getFormattedString(R.string._coins, new Object[]{mNoteDownloadCoin});
            type = PAY_DOWNLOAD;
            icon = R.drawable.dialog_image_download_work;
        }
        builder.append(UiUtils.createSkinColoredText(summary, R.color.new_color_333333))
                .append(UiUtils.createSkinColoredText(coins, R.color.new_color_29CC88));
        backRes = R.drawable.note_buy_dialog_bg;

        AppHelper.reportEvent(getActivity(), "pay_process_dialog", type, null);
        UiUtils.createOperateDialog(mActivity, null, builder, UiUtils.getString2(R.string.note_to_think), title,
                false, backRes, icon, new PayProcessDialogListener(this, isPlay));
    }

    /**
     * Sends the coin amount, the play flag, the note id and the serialized note to the coin
     * purchase screen.
     */
    private void enterPayActivity(int money, boolean show) {
        Intent intent = new Intent(mDetailActivity, PayHuabarCoinActivity.class);
        intent.putExtra("coin", money);
        intent.putExtra("play", show);
        intent.putExtra("noteid", mNote.getNoteId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("note", mNote);
        intent.putExtras(bundle);
        mDetailActivity.startActivity(intent);
    }

    public boolean isFinishLoadMore() {
        return isFinishLoadMore;
    }


    public boolean isViewInitialized() {
        return isViewInitialized;
    }

    public boolean isNoMoreComment() {
        return isNoMoreComment;
    }

    /**
     * Registers the local pay receiver once. A PAY broadcast with subType 8 opens the reader and 9
     * starts the download, matching the subType sent in the payment intent below. The receiver
     * stays registered until onDestroyView, so every such broadcast in the meantime triggers it.
     */
    private void startToPay(final boolean isPlay) {
        if (mPayReceiver == null) {
            mPayReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.haowanlab.huabar.PAY".equals(action)) {
                        int action2 = intent.getIntExtra("subType", 0);
                        if (action2 == 8 || action2 == 9) {
                            if (action2 == 8) {
                                AppHelper.openNoteReader(mActivity, mNote, mNoteId);
                            } else {
                                startDownload();
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
            AppUtils.registerLocalReceiver(mPayReceiver, filter);
        }
        Intent intent = new Intent(mDetailActivity, HBPaymentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("have_pay_password", true);
        // Sends the play or download price that matches subType 8 or 9.
        intent.putExtra("coin", isPlay ? mNotePlayCoin : mNoteDownloadCoin);
        intent.putExtra("subType", isPlay ? 8 : 9);
        intent.putExtra("key", String.valueOf(mNoteId));
        intent.putExtra("jid", "");
        startActivity(intent);
    }

    private void startToPay(String money) {
        Intent intent = new Intent(mActivity, HBPaymentActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("have_pay_password", true);
        intent.putExtra("coin", Integer.valueOf(money));
        intent.putExtra("noteid", mNoteId);
        startActivity(intent);
    }

    public boolean isCommentFolding() {
        return isCommentFolding;
    }

    /**
     * Does nothing once the view is gone. Otherwise it resets mHeight, folds open comments,
     * finishes any swipe and jumps to the first row.
     */
    public void onGoTopClicked() {
        if (null != mRecyclerView) {
            mHeight = 0;
            if (!isCommentFolding) {
                foldOrUnfoldComment();//收起评论区域
            }
            finishSwipe(mSwipeLayout);
            mRecyclerView.scrollToPosition(0);//滚动到顶部
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracks whether the fragment is between onResume and onPause.
        isResuming = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResuming = true;
    }

    // Called by the pay and inquiry dialogs: continue to payment.
    public void doActionByType(boolean isPlay) {
        startToPay(isPlay);
    }

    /** Sends the inquiry: pays the typed coin amount for the copyright exchange. */
    public void sendUserInquiry(String coin) {
        // The amount typed in the inquiry dialog goes straight to the type 2 payment.
        startToPay(coin);
    }

    @Override
    public void onDoReport(String desc) {
        // The account reminder check runs only when the register version is not outdated; a true
        // result stops the report.
        if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(mActivity)) {
            return;
        }
        if (mNote == null) {
            return;
        }
        ReportTarget reportTarget = ReportTarget.newInstance();
        reportTarget.setJid(AppHelper.getUserDirectory());
        reportTarget.setReported_jid(mNote.getNoteAuthorId());
        reportTarget.setReporttype("note");
        reportTarget.setTargetNickname(mNote.getNoteAuthor());
        ReportTarget.AttachData attachdata = reportTarget.getReportdata().getAttachdata();
        attachdata.setNoteid(String.valueOf(mNoteId));
        attachdata.setPicurl(AppHelper.isBlank(mNote.getWifiUrl()) ? mNote.getNailPath() : mNote.getWifiUrl());
        // The desc argument is replaced by the note's brief, or an empty string, so the report
        // content is the title, a newline and the brief.
        desc = AppHelper.isBlank(mNote.getNotebrief()) ? "" : mNote.getNotebrief();
        attachdata.setContent(mNote.getNoteTitle() + "\n" + desc);
        ReportActivity.start(mActivity, reportTarget);
    }

    @Override
    public void onDoCollect() {
        if (AppUtils.openAccountRemind(mActivity)) {
            return;
        }

        if (mNote == null) {
            return;
        }
        // Collects with type 4 and the note's type; CollectResultCallback receives the result.
        HttpManager.getInstance().collecting(new CollectResultCallback(this), AppUtils.getAccountUsername(), mNoteId, 4, "", "", "", "", mNote.getNoteType(), null);
    }

    @Override
    public void onDoPrint() {
        Intent intent = new Intent(mActivity, HuabarMarketActivity.class);
        intent.putExtra("url", mNote.getNailPath());
        intent.putExtra("noteid", mNote.getNoteId());
        intent.putExtra("notename", mNote.getNoteTitle());
        String author = mNote.getNoteAuthor();
        // Anonymous notes send the anonymous-user label instead of the author's name.
        intent.putExtra("opusauthor", mNote.isAnno() ? UiUtils.getString2(R.string.anno_user) : author);
        mActivity.startActivity(intent);
    }

    private void startNotePage(Note recommendItem) {
        // Only items of type 0 open anything. A book id of 0 opens the note detail with reqtype 2,
        // and any other book id opens the album by that id.
        if (recommendItem.getItemType() == 0) {
            if (recommendItem.getBookid() == 0) {
                Intent intent = new Intent(mActivity, NoteDetailActivity.class);
                intent.putExtra("come_from", "recommend");
                intent.putExtra("jid", recommendItem.getNoteAuthorId());
                intent.putExtra("noteId", recommendItem.getNoteId());
                intent.putExtra("noteType", recommendItem.getNoteType());
                intent.putExtra("page_start_type", 1);
                intent.putExtra("reqtype", 2);
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MyBookLookActivity.class);//查看画册
                intent.putExtra("come_from", "recommend");
                intent.putExtra("noteId", recommendItem.getBookid());
                intent.putExtra("booktype", 1);
                mActivity.startActivity(intent);
            }

        }
    }

    private void startApplyExchange() {
        // Reports the total inquiry click before any condition is checked.
        AppHelper.reportEvent(getActivity(), "inquiry_btn_click_total", mDetailActivity.comeFrom, null);

        boolean isVip = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
        // One flag per unmet condition; slot 0 is set when AppUtils.isLoggedIn() returns true, and
        // any set slot shows the reminder instead of the amount dialog.
        int[] notMetArray = {0, 0, 0, 0};//未满足的申请条件
        boolean hasNotMet = false;
        if (AppUtils.isLoggedIn()) {
            notMetArray[0] = 1;
            hasNotMet = true;
        }

        if (hasNotMet) {
            ApplyConditionRemindDialog dialog = new ApplyConditionRemindDialog(mActivity);
            dialog.show(notMetArray, mNote.getApplyHuabaCoin());
            dialog.setOnDialogOperateListener(new NavigateDialogListener(this, notMetArray));
        } else {
            EmptyActions.doNothing();
            AppHelper.reportEvent(getActivity(), "inquiry_btn_click", mDetailActivity.comeFrom, null);
            ApplyExchangeCoinAmountDialog dialog = new ApplyExchangeCoinAmountDialog(mActivity);
            // The amount dialog gets the note id, the minimum apply coin and the VIP flag read
            // from preferences.
            dialog.show(mNote.getNoteId(), mNote.getApplyHuabaCoin(),
                    isVip);
            dialog.setOnDialogOperateListener(new FragmentDialogOperateListener(this));
        }
    }

    /**
     * The position must be a valid index into the apply list. The text reads title text, then the
     * green coin amount, then the transfer-to text with the applicant's nickname.
     */
    private void showAgreeDialog(int position) {
        String text1, text2, text3;
        text1 = UiUtils.getFormattedString(R.string.note_copyright_transfer_by_, new Object[]{mNote.getNoteTitle()});
        text2 = UiUtils.getFormattedString(R.string.copyright_transfer_to_, new Object[]{mNote.getApplyList().get(position).getNickname()});
        text3 = UiUtils.getFormattedString(R.string._coins, new Object[]{mNote.getApplyList().get(position).getApplyCoin()});

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(UiUtils.createSkinColoredText(text1, R.color.new_color_333333))
                .append(UiUtils.createSkinColoredText(text3, R.color.new_color_29CC88))
                .append(UiUtils.createSkinColoredText(text2, R.color.new_color_333333));
        CopyrightExchangeRemindDialog dialog = new CopyrightExchangeRemindDialog(mActivity, mNoteId);
        dialog.show(builder, mNote.getApplyList().get(position).getApplyCoin());

        dialog.setOnDialogOperateListener(new AgreeApplyDialogListener(this, position));
    }

    /**
     * Shows the refused apply's coin amount; RefuseApplyDialogListener keeps the position for the
     * request.
     */
    private void showRefuseDialog(int position) {
        RefuseApplyDialog dialog = new RefuseApplyDialog(mActivity);
        dialog.show(mNote.getApplyList().get(position).getApplyCoin());
        dialog.setOnDialogOperateListener(new RefuseApplyDialogListener(this, position));
    }

    /**
     * Builds the share card and returns its file path. It returns null when no usable bitmap is
     * cached (with a toast) or when the bitmap has a zero width or height.
     */
    public String getFilePath() {
        Matrix matrix = new Matrix();
        Bitmap imageBitmap = null;

        if (!AppHelper.isBlank(mNote.getWifiUrl())) {
            imageBitmap = ImageUtils.getCachedBitmap(mNote.getWifiUrl());
        }
        // The thumbnail is used when the wifi image is missing or unusable.
        if (ImageUtils.isBitmapUnusable(imageBitmap) && !AppHelper.isBlank(mNote.getNailPath())) { //如果不存在原图，使用缩略图
            imageBitmap = ImageUtils.getCachedBitmap(mNote.getNailPath());
        }
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return null;
        }

        if (imageBitmap.getWidth() <= 0 || imageBitmap.getHeight() <= 0) {
            return null;
        }

        int infoMargin = UiUtils.dpToPx(30);

        Bitmap originBitmap;
        Canvas canvas;

        Paint infoPaint = new Paint();
        infoPaint.setAntiAlias(true);// 抗锯齿
        infoPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setStyle(Paint.Style.FILL); // 实心填充
        infoPaint.setTextSize(UiUtils.dpToPxFloat(16));

        // Title width is measured at 16dp, the size it is drawn at later; the author and date
        // below are measured at 14dp.
        float titleWidth = infoPaint.measureText("《" + mNote.getNoteTitle() + "》");

        infoPaint.setTextSize(UiUtils.dpToPxFloat(14));
        Bitmap headBitmap;
        String nick = "";
        float authorWidth;
        if (!mNote.isAnno()) {
            authorWidth = infoPaint.measureText(AppHelper.isBlank(mNote.getNoteAuthor()) ? "" : mNote.getNoteAuthor());
            headBitmap = ImageUtils.getCachedBitmap(mNote.getNoteAuthorPhoto());
            nick = (TextUtils.isEmpty(mNote.getNoteAuthor())) ? "" : mNote.getNoteAuthor();
        } else {
            nick = UiUtils.getString2(R.string.anno_user);
            authorWidth = infoPaint.measureText(nick);
            headBitmap = null;
        }

        float dateWidth = infoPaint.measureText(AppHelper.formatDate(mNote.getNoteCreateTime() * 1000L, "yyyy年MM月dd日"));


        float bottomWidth;
        // With no cached avatar the default resource is used unscaled; any other avatar is forced
        // to exactly 40dp square.
        if (headBitmap == null) {
            headBitmap = BitmapFactory.decodeResource(UiUtils.getAppContext().getResources(),
                    R.drawable.nml_avatar_small);
        } else if (headBitmap.getWidth() > UiUtils.dpToPx(40) || headBitmap.getWidth() < UiUtils.dpToPx(40)) {
            headBitmap = Bitmap.createScaledBitmap(headBitmap, UiUtils.dpToPx(40),
                    UiUtils.dpToPx(40), false);
        }

        // Bottom row width is 10dp, plus the avatar, plus the wider of the author and date texts,
        // plus 10dp, plus the 94dp QR code.
        bottomWidth = UiUtils.dpToPx(10) + headBitmap.getWidth() + (authorWidth > dateWidth ? authorWidth : dateWidth) + UiUtils.dpToPx(10) + UiUtils.dpToPx(94);

        float infoWidth = UiUtils.dpToPx(10) + titleWidth + UiUtils.dpToPx(94);
        // The wider text row plus 25dp padding on each side sets the minimum card width, and the
        // screen width raises it further; for example, a 1080px screen and a 540px-wide image give
        // a scale of 2.0.
        float sub = (bottomWidth > infoWidth ? bottomWidth : infoWidth)
                + UiUtils.dpToPx(25) * 2;

        int screenWidth = UiUtils.getScreenWidth();

        float scale;
        sub = screenWidth > sub ? screenWidth : sub;
        scale = sub / imageBitmap.getWidth();
        matrix.setScale(scale, scale);
        Bitmap screenbitmap = Bitmap.createBitmap(imageBitmap, 0, 0,
                imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, false); //按比例缩放作品图
        int headWidth = headBitmap.getWidth();

        // Canvas size is the scaled art plus the 30dp margin in each direction, plus a 130dp info
        // strip below.
        originBitmap = Bitmap.createBitmap(screenbitmap.getWidth() + infoMargin, (screenbitmap
                .getHeight() + infoMargin + UiUtils.dpToPx(130)), Bitmap.Config.ARGB_8888);
        originBitmap.eraseColor(Color.WHITE); // 以白色初始化bitmap
        canvas = new Canvas(originBitmap); // 以bitmap建立Canvas
        canvas.drawBitmap(screenbitmap, infoMargin / 2, infoMargin / 2, null);

        // logo
        Bitmap logoBitmap;

        logoBitmap = ((BitmapDrawable) UiUtils
                .getDrawable2(R.drawable.note_share_huabar_icon)).getBitmap();
        if (!ImageUtils.isBitmapUnusable(logoBitmap)) {
            // Logo sits in the art's bottom-right corner, inset 10dp from the right edge and from
            // the bottom of the margin area.
            canvas.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(),
                            logoBitmap.getHeight()), new Rect(
                            originBitmap.getWidth() - logoBitmap.getWidth() - UiUtils.dpToPx(10),
                            screenbitmap.getHeight() + infoMargin - logoBitmap.getHeight() - UiUtils.dpToPx(10),
                            originBitmap.getWidth() - UiUtils.dpToPx(10),
                            screenbitmap.getHeight() + infoMargin - UiUtils.dpToPx(10)),
                    null); //作品图右下角的logo
        }

        infoPaint.setColor(UiUtils.getColor2(R.color.new_color_F5F5F5));
        // Grey info strip fills the 130dp below the artwork.
        canvas.drawRect(0, screenbitmap.getHeight() + infoMargin, screenbitmap.getWidth() + infoMargin,
                infoMargin + screenbitmap.getHeight() + UiUtils.dpToPx(130), infoPaint);


        infoPaint.setTextSize(UiUtils.dpToPxFloat(16));
        infoPaint.setFakeBoldText(true);
        infoPaint.setColor(UiUtils.getColor2(R.color.new_color_333333));
        Paint.FontMetrics fontMetrics = infoPaint.getFontMetrics();

        // Text height is descent minus ascent, used to offset each baseline below the artwork.
        float infoHeight = -(fontMetrics.ascent - fontMetrics.descent);

        canvas.drawText("《" + mNote.getNoteTitle() + "》",
                UiUtils.dpToPx(25), screenbitmap.getHeight()
                        + infoMargin + UiUtils.dpToPx(22) + infoHeight, infoPaint); // 标题文字
        // Avatar is recycled right after drawing, which is why headWidth was saved earlier for the
        // text x positions.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            canvas.drawBitmap(
                    headBitmap,
                    UiUtils.dpToPx(25),
                    UiUtils.dpToPx(44) + infoHeight
                            + screenbitmap.getHeight() + infoMargin, null);
            headBitmap.recycle();
            headBitmap = null;
        }

        infoPaint.setFakeBoldText(false);


        infoPaint.setTextSize(UiUtils.dpToPxFloat(14));
        infoPaint.setColor(UiUtils.getColor2(R.color.new_color_999999));
        // Nickname and date start 35dp plus the avatar width from the left; their baselines sit
        // 57dp and 77dp below the artwork plus the text height.
        canvas.drawText(nick, (UiUtils.dpToPx(40 - 5) + headWidth),
                UiUtils.dpToPx(57) + infoHeight
                        + screenbitmap.getHeight() + infoMargin, infoPaint);
        canvas.drawText(AppHelper.formatDate(mNote.getNoteCreateTime() * 1000L, "yyyy年MM月dd日"),
                (UiUtils.dpToPx(40 - 5) + headWidth),
                UiUtils.dpToPx(77) + screenbitmap.getHeight()
                        + infoMargin + infoHeight, infoPaint);


        Bitmap qrcodeBitmap = null;//最后创建二维码
        try {
            // The QR code is 94dp, placed 25dp in from the right and 18dp below the art; if
            // encoding throws WriterException the card is saved without it.
            qrcodeBitmap = QrCodeGenerator.encodeQrCode("http://s.app-site.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" + mNote.getNoteId(),
                    UiUtils.dpToPx(94));
            canvas.drawBitmap(qrcodeBitmap, screenbitmap.getWidth() + infoMargin - UiUtils
                    .dpToPx(25) - UiUtils.dpToPx(94), screenbitmap.getHeight() + infoMargin + UiUtils.dpToPx(18), null);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        AppHelper.recycleBitmap(qrcodeBitmap);


        String diskCacheDir = BitmapCache.getInstance().getDiskPath();
        File screenFile;
        // Without a disk cache the card goes to one fixed file in app storage, overwritten each
        // time; otherwise each card gets a timestamped name under the cache screen folder.
        if (AppHelper.isBlank(diskCacheDir)) {
            screenFile = new File(mDetailActivity.getFilesDir().getPath() + "/defaultscreen.jpg");
        } else {
            File file = new File(diskCacheDir + "/huaba/common/screen/");
            if (!file.exists()) {
                file.mkdirs();
            }
            screenFile = new File(diskCacheDir + "/huaba/common/screen/"
                    + System.currentTimeMillis() + "screen.jpg");
        }
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(screenFile));
            originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            // A write failure is announced by broadcast; in this case and on OutOfMemoryError the
            // screen file path is still returned.
            mDetailActivity.sendBroadcast(new Intent("write.sdcard.error.action"));
            AppHelper.recycleBitmap(originBitmap);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
            AppHelper.recycleBitmap(originBitmap);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppHelper.recycleBitmap(headBitmap);
        AppHelper.recycleBitmap(originBitmap);

        return screenFile.getPath();
    }


    @Override
    public void fragmentReloadData() {
        // Reloading reissues the full note request.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be NoteDetailSimplifyActivity, or the cast throws
        // ClassCastException.
        mDetailActivity = (NoteDetailSimplifyActivity) mActivity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the note id stays 0 and authority stays false.
            mNoteId = arguments.getInt("noteId");
            isAuthority = arguments.getBoolean("authority");
        }
        mCurrentUserJid = AppUtils.getAccountUsername();
        // The stored largest apply id is loaded here, before getData compares the fresh apply list
        // against it.
        maxApplyId = DbAdapter.getInstance(UiUtils.getAppContext()).getApplyMaxId(mNoteId);
    }

    @Override
    public void onDestroyView() {
        // Stops audio, unregisters the exchange and pay receivers and nulls the adapters, handler and note.
        // Anything that runs after this sees those fields as null.
        super.onDestroyView();
        Audio.getInstance().stop();
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
        }

        mRecyclerView = null;
        // Unregisters only a receiver still pending, since the exchange receiver removes itself
        // after firing.
        if (mExchangeCopyrightReceiver != null) {
            mActivity.unregisterReceiver(mExchangeCopyrightReceiver);
            mExchangeCopyrightReceiver = null;
        }
        AppUtils.unregisterLocalReceiver(mPayReceiver);
        mPayReceiver = null;
        if (mCommentList != null) {
            mCommentList.clear();
            mCommentList = null;
        }
        mCommentOperationAdapter = null;
        mCommentTitleAdapter = null;
        mRecommendNoteTitleAdapter = null;
        mInquiryListAdapter = null;
        mRecommendNoteAdapter = null;
        mCommentListAdapter = null;

        mHeaderAdapter = null;
        mEntireAdapter = null;
        mHandler = null;
        mNote = null;
    }
}
