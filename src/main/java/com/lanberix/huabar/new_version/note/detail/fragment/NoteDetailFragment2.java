/*
 * Runs the note detail screen as one RecyclerView whose DelegateAdapter stacks header, inquiry,
 * comment, ad and recommendation sections, with this fragment acting as click listener, data
 * holder and network callback target for them. onCreate reads the note id and the stored inquiry
 * maximum. initData shows a note passed in the intent and then asks the server for the full
 * detail, and getData derives jids, prices and inquiry state once mNote is filled; initView
 * dereferences mNote, so the note must already be set. Comment changes (post, delete, pin, paging)
 * edit mCommentList in place, which the comment adapters share by reference, and are followed by
 * notify calls. Paid actions go through a server purchase check and, when needed, the payment
 * screen, whose result broadcast resumes playback or download.
 */
package com.lanberix.huabar.new_version.note.detail.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.db.DbAdapter;
import app.apply.CommentInfo;
import app.apply.CounterData;
import app.apply.EventBusHelper;
import app.util2.AppHelper;
import app.model.CodeLabel;
import app.model.CommentResult;
import app.note.detail.listener.AccountRequireDialogListener;
import app.note.detail.listener.AdInfoCallback;
import app.note.detail.listener.ApplyAcceptListener;
import app.note.detail.listener.ApplyRefuseListener;
import app.note.detail.listener.AttentionResultCallback;
import app.note.detail.listener.BlockUserListener;
import app.note.detail.listener.CollectResultCallback2;
import app.note.detail.listener.CommentPageCallback;
import app.note.detail.listener.DeleteCommentDialogListener;
import app.note.detail.listener.DismissClickListener;
import app.note.detail.listener.DownloadSyncCallback2;
import app.note.detail.listener.InquirySendDialogListener;
import app.note.detail.listener.NoteFollowCallback;
import app.note.detail.listener.NoteImageLoadSubscriber;
import app.note.detail.listener.NoteLoadCallback3;
import app.note.detail.listener.OwnerActionDialogListener;
import app.note.detail.listener.PlaySyncCallback3;
import app.note.detail.listener.RotateConfirmClickListener;
import app.note.detail.listener.RotateOpusLongClickListener;
import app.note.detail.listener.SaveImageDialogListener;
import app.note.detail.listener.StickCommentCallback;
import app.note.detail.listener.SubCommentCallback;
import app.file.SharePosterBuilder;
import app.space.WebViewUtils3D;
import app.util.AnimationHelper;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.vip.VipCardCache;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.net.request.UrlManager;

import cn.sharesdk.framework.Platform;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.VirtualLayoutManager;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.zxing.WriterException;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetInvCode;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.interfaces.ReplyCommentCallback;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteMoreApplyActivity;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterCommentAndChainsTitle;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterDetailAd;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteComment;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteCommentOperation;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteHeader;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteInquiry;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteInquiryTitle;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommend;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommendTitle;
import com.lanberix.huabar.new_version.note.detail.listeners.IsAnnoCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.store.NoteBrushToolListActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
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
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.RewardListActivity;
import com.lanberix.huabar.view.MyLongClickListener;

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
 * 作品详情主页面
 */
public class NoteDetailFragment2 extends BaseDataFragmentImpl implements BaseDialog.OnDialogOperateListener, ShareUtil.OnShareCallback3,
        ShareUtil.OnShareParams, IsAnnoCallback, ReplyCommentCallback, Audio.OnMediaPreparedListener {
    /**
     * Intent extra keys used when this fragment launches the more-inquiries and certificate
     * screens, so the receiving screens must read the same names.
     */
    public static final String KEY_AUTHOR_APPLY_TIMES = "apply_times";
    public static final String KEY_AUTHOR_JID = "author_jid";
    public static final String KEY_MAX_ID = "max_id";
    public static final String KEY_OWNER_JID = "owner_jid";
    /**
     * Labels passed to trackEvent by showTipBuyDialog to tell a process purchase from a download
     * purchase.
     */
    public static final String PAY_DOWNLOAD = "下载图";
    public static final String PAY_PROCESS = "看过程";
    /**
     * Request types for stickTopOrNot, which picks one from the comment's current sticky state, so
     * the same call pins an unpinned comment and unpins a pinned one.
     */
    public final String TYPE_STICKY_COMMENT = "stickcom";
    public final String TYPE_UNSTICKY_COMMENT = "cancelstickcom";
    public final int TYPE_SYNC = 4;
    public View mImageMusic_3D;
    public NoteDetailActivity mDetailActivity;
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public AdapterNoteHeader mHeaderAdapter;
    public AdapterNoteInquiryTitle mInquiryTitleAdapter;
    public AdapterNoteInquiry mInquiryListAdapter;
    public AdapterCommentAndChainsTitle mCommentTitleAdapter;
    public AdapterNoteRecommendTitle mRecommendNoteTitleAdapter;
    public AdapterNoteRecommend mRecommendNoteAdapter;
    public AdapterNoteCommentOperation mCommentOperationAdapter;
    public AdapterNoteComment mCommentListAdapter;
    public AdapterDetailAd mAdAdapter;

    /**
     * Note being shown. Read by almost every handler and set to null in onDestroyView, which is
     * why addComment, removeComment, isAnno, queryInvCode and several click paths check it first.
     */
    public Note mNote;
    /**
     * Passed to HttpManager calls that answer with a Message; DetailHandler maps the message codes
     * to toasts or to a local comment removal.
     */
    public DetailHandler mHandler;
    /**
     * Highest inquiry id already stored in the local database for this note, read in onCreate; it
     * is handed to the inquiry adapter and to the more-inquiries screen, and getData persists a
     * higher id when the loaded list contains one.
     */
    public int maxApplyId;
    /**
     * Root comments in display order. The same list object is given to AdapterNoteComment and
     * AdapterNoteCommentOperation, so edits here show up after their notify calls; it becomes null
     * in onDestroyView.
     */
    public ArrayList<Comment> mCommentList = new ArrayList<>();
    public String mSpecifiedCommentId;
    /**
     * Starts true. While folded, load-more is disabled; foldOrUnfoldComment enables it only when
     * unfolded and isNoMoreComment is false.
     */
    public boolean isCommentFolding = true;
    public boolean isNoMoreComment = false;
    public DelegateAdapter mEntireAdapter;
    public BottomStyledDialog mCommentActionDialog;
    public Comment mClickedComment;
    public BaseDialog mConfirmDialog;
    public int newMaxApplyId = 0;
    public boolean isFinishLoadMore = false;
    public boolean isAuthority;
    /**
     * When true, the next CounterData event is ignored and the flag is cleared, whatever note id
     * that event carries.
     */
    public boolean isSelfMessage = false;
    /**
     * Set just before a purchase-status sync request so repeated taps on download or play do not
     * start a second request while one is pending.
     */
    public boolean isDownloadSynching;
    public boolean isPlaySynching;
    public int mNoteId;
    /**
     * Coin prices copied from mNote in getData; the download price is forced to 0 when the note's
     * playway is 2, which makes downloading free in onClick.
     */
    public int mNoteDownloadCoin;
    public int mNotePlayCoin;
    public int mNoteExchangeCoin;
    /**
     * Full-form jids built in getData; onClick compares them with mCurrentUserJid to decide
     * whether a paid action is free for the current user.
     */
    public String mAuthorJid;
    public String mOwnerJid;
    public BroadcastReceiver mPayReceiver;
    public BroadcastReceiver mExchangeCopyrightReceiver;
    /**
     * Accumulated vertical scroll offset in pixels, kept by DetailScrollerListener and reported to
     * the activity; reset to 0 when going to the top or when the first item is visible at rest.
     */
    public int mHeight;
    /**
     * Author invitation code from the getInvCode request (stored in onSuccess); getPathOf3D
     * returns null and asks again while it is blank.
     */
    public String mNoteAuthorInvCode;
    public String mCurrentUserJid;
    /**
     * When true, getFilePath does not start another image load for a missing bitmap.
     */
    public boolean isLoadingImage = false;
    public boolean isResuming;
    public DetailScrollerListener mScrollListener;
    /**
     * Set when the user taps the music icon so onPrepared starts playback even if the saved
     * preference says off; onPrepared clears it after each preparation.
     */
    public boolean isAutoPlay = false;

    /**
     * Inserts a comment the user has just posted into the local list instead of reloading. A root
     * comment uses the server reply id as its thread id (visId) and raises the note's comment
     * count; a reply takes its parent's visId so later lookups find the thread. Previews hold at
     * most two sub-comments, but the total sub count is raised on every reply so the "more
     * replies" count stays right.
     */
    public void addComment(CommentResult result, Comment parentComment, String content, List<UserAt> atList) {
        if (mNote == null) {
            return;
        }
        Comment newComment = new Comment();
        // Both the numeric and string reply id come from the server result; without a result the
        // new comment carries no reply id.
        if (result != null) {
            newComment.setNoteReplyId(result.noteReplyId);
            newComment.setReplyId(String.valueOf(result.noteReplyId));
        }
        if (parentComment == null) {//根评论
            newComment.setVisId(String.valueOf(result.noteReplyId));
            mNote.setComnum(mNote.getComnum() + 1);
        } else {
            newComment.setVisId(parentComment.getVisId());
            // Reply-to fields are filled only when the parent is itself a child comment with a
            // reply id, so a reply to a root comment names no target user.
            if (!AppHelper.isBlank(parentComment.getReplyId()) && parentComment.isChildComment()) {//回复的子评论
                newComment.setReplyUserJid(parentComment.getCommentAuthorJid());
                newComment.setReplyUserName(parentComment.getCommentAuthor());
            }
        }
        newComment.setNoteId(mNoteId);
        newComment.setCommentContent(content);
        newComment.setCommentAuthorId(AppHelper.getCurrentUserId());
        newComment.setCommentAuthor(AppHelper.getNicknameOrUsername());
        newComment.setCommentAvatarUrl(SettingsPrefs.getString("user_url", ""));
        newComment.setCommentTime(System.currentTimeMillis() / 1000);
        newComment.setIsMember(SettingsPrefs.getInt("user_is_member", 0));
        newComment.getUserExtras().setFrameId(SettingsPrefs.getString("user_framed_id", ""));
        newComment.setAtList(atList);
        // A new root goes first unless the first comment is pinned; for [pinned A, B] the result
        // is [A, new, B], and for [B] it is [new, B].
        if (parentComment == null) {
            if (AppHelper.isEmpty(mCommentList) ||
                    !mCommentList.get(0).isStickyTop()) {
                mCommentList.add(0, newComment);
            } else {
                mCommentList.add(1, newComment);
            }
        } else if (parentComment.isChildComment()) {
            // The parent here is a sub-comment that is not in mCommentList, so the root is found
            // by the shared visId; the loop stops at the first match.
            for (Comment comment : mCommentList) {
                if (comment.getVisId().equals(parentComment.getVisId())) {
                    List<ISubComment> subCommentList = comment.getSubCommentList();
                    if (subCommentList == null) {
                        subCommentList = new ArrayList<>();
                        comment.setSubCommentList(subCommentList);
                    }
                    // The total grows even when the preview is full: a root with 2 shown replies
                    // and total 5 becomes total 6 with the preview still at 2.
                    comment.setTotalSubCommentCount(comment.getTotalCount() + 1);
                    comment.setSubCommentChanged(true);
                    if (comment.getSubCommentList().size() < 2) {
                        subCommentList.add(newComment);
                    }
                    break;
                }
            }
        } else {
            List<ISubComment> subCommentList = parentComment.getSubCommentList();
            if (subCommentList == null) {
                subCommentList = new ArrayList<>();
                parentComment.setSubCommentList(subCommentList);
            }
            parentComment.setTotalSubCommentCount(parentComment.getTotalCount() + 1);
            parentComment.setSubCommentChanged(true);
            if (parentComment.getSubCommentList().size() < 2) {
                subCommentList.add(newComment);
            }
        }
        // The fold/expand row shows comment counts and state, so it is refreshed only while the
        // list is folded; when unfolded only the list itself changes.
        if (isCommentFolding) {
            Math.min(4, mCommentList.size());
            mCommentOperationAdapter.notifyDataSetChanged();
        }
        mCommentListAdapter.notifyDataSetChanged();
        // The recommendation sections come after the comment sections in the combined adapter, so
        // they are refreshed whenever the comment section changes size.
        notifyRecommendNoteList();
    }

    /**
     * Static nested handler that reaches the fragment only through a field; detach() clears that
     * field in onDestroyView so late replies cannot touch a destroyed fragment. Codes 62 and 63
     * are blacklist add and remove results, 611 a comment deletion; arg1 equal to 1 means success.
     */
    public static class DetailHandler extends Handler {
        public NoteDetailFragment2 fragment;

        public DetailHandler(NoteDetailFragment2 context) {
            fragment = context;
        }

        public void detach() {
            fragment = null;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 62:
                    if (msg.arg1 == 1) {
                        UiUtils.showShortToastRes(R.string.add_blacklist_success);
                    } else {
                        UiUtils.showShortToastRes(R.string.add_blacklist_failed);
                    }
                    break;
                case 63:
                    if (msg.arg1 == 1) {
                        UiUtils.showShortToastRes(R.string.remove_blacklist_success);
                    } else {
                        UiUtils.showShortToastRes(R.string.remove_blacklist_failed);
                    }
                    break;
                case 611:
                    if (msg.arg1 == 1) {
                        UiUtils.showShortToastRes(R.string.delete_success);
                        // Only the delete branch needs the fragment, so the null check sits here
                        // and the toast above is still shown after detach.
                        if (fragment == null) {
                            return;
                        }
                        // Removes mClickedComment, the comment the action dialog was opened for,
                        // so that field must still point to it when the delete reply arrives.
                        fragment.removeComment(fragment.mClickedComment, null);
                    } else {
                        UiUtils.showShortToastRes(R.string.delete_failed);
                    }
                    break;
            }
        }
    }

    /**
     * Returns a path to a share or save image built from the cached note picture. It prefers the
     * wifi-quality image, falls back to the thumbnail path, and if neither bitmap is cached starts
     * a background load and returns the marker string so the caller can try again once the image
     * is in the cache. A zero-sized bitmap yields null; note type 10 goes to the 3D poster
     * renderer, any other type to the framed image.
     */
    public String getFilePath(int noteType) {
        String path = null;
        Bitmap bitmap = null;
        if (!AppHelper.isBlank(mNote.getWifiUrl())) {
            path = mNote.getWifiUrl();
            bitmap = ImageUtils.getCachedBitmap(path);
        }
        // When the wifi image is absent or unusable, both path and bitmap switch to the thumbnail,
        // so the later load uses whichever path was tried last.
        if (ImageUtils.isInvalid(bitmap)) {
            if (!AppHelper.isBlank(mNote.getNailPath())) {
                path = mNote.getNailPath();
                bitmap = ImageUtils.getCachedBitmap(path);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            // A load is started only when some path exists and no load is already marked in
            // progress.
            if (!AppHelper.isBlank(path) && !isLoadingImage) {
                //如果图片不存在(需要下载图片) 下载图片
                ImageUtils.loadImage(UiUtils.getContext(), path, new NoteImageLoadSubscriber(this));
            }
            return "image_not_available";
        }
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        if (mNote.getNoteType() != 10) {
            return getPathOfNote(bitmap);
        } else {
            return getPathOf3D(bitmap, noteType);
        }
    }

    /**
     * Adds the note type, the classId from the host activity's intent (0 when absent) and the
     * author jid to an outgoing intent.
     */
    public void addNoteParams(Intent intent) {
        intent.putExtra("type", mNote.getNoteType())
                .putExtra("classId", mActivity.getIntent().getIntExtra("classId", 0))
                .putExtra("jid", mAuthorJid);
    }

    public boolean isCommentFolding() {
        return isCommentFolding;
    }

    public boolean isFinishLoadMore() {
        return isFinishLoadMore;
    }

    public boolean isNoMoreComment() {
        return isNoMoreComment;
    }

    public boolean isViewInitialized() {
        return isViewInitialized;
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    /**
     * Only a successful load reveals the activity's top and bottom bars, and only when they are
     * currently hidden.
     */
    private void setTopBottomVisible(BaseDataFragment.Result result) {
        if (BaseDataFragment.Result.SUCCESS == result && !mDetailActivity.isTopVisible()) {
            mDetailActivity.setActionVisible();
        }
    }

    public Comment getClickedComment() {
        return mClickedComment;
    }

    /**
     * Renders the 3D share poster. The poster needs the author's invitation code, so with none yet
     * it requests one and returns null; the caller gets a path on a later call after onSuccess
     * stores the code. A non-blank result is sent to the media scanner so it shows in the gallery.
     */
    private String getPathOf3D(Bitmap bitmap, int resType) {
        if (AppHelper.isBlank(mNoteAuthorInvCode)) {
            queryInvCode();
            return null;
        }
        SharePosterBuilder builder = SharePosterBuilder.create();
        builder.setAnonymous(mNote.isAnno());
        builder.setAvatarUrl(mNote.getNoteAuthorPhoto());
        builder.setQrUrl(mNote.getElementId());
        builder.setNickname(mNote.getNoteAuthor());
        builder.setUserId(mNoteAuthorInvCode);
        builder.setQrBase(mNote.getNoteAuthorId());
        String path = builder.render(bitmap, resType);
        if (!AppHelper.isBlank(path)) {
            //最后通知系统更新图库
            mDetailActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
        }
        return path;
    }

    /**
     * Draws the framed share image: the note picture scaled to the output width with a 15dp white
     * margin on each side, then a 130dp grey strip holding the title, avatar, author name, date
     * and a QR code, plus a logo over the picture's lower right corner. The result is written to a
     * file and its path returned.
     */
    private String getPathOfNote(Bitmap originBitmap) {
        // 边框的宽高
        int boraderWidth = UiUtils.dp2px(30);
        int borderHeight = UiUtils.dp2px(30);
        // 图片要画在这个大小的边框中
        Matrix matrix = new Matrix();
        float scale = 0, scale2 = 0;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(UiUtils.sp2px(16));
        // Text is measured at the same sizes used for drawing later (16sp title, 14sp name and
        // date) so the width estimate below matches what is drawn.
        float titleWidth = paint.measureText("《" + mNote.getNoteTitle() + "》");
        paint.setTextSize(UiUtils.sp2px(14));
        float timeWidth = paint.measureText(AppHelper
                .formatTime(mNote.getNoteCreateTime() * 1000L, "yyyy年MM月dd日"));
        float userNameWidth;
        Bitmap b = null;
        // Anonymous notes use the placeholder name and no author avatar, which sends them to the
        // default avatar below.
        if (!mNote.isAnno()) {
            String nickName = mNote.getNoteAuthor();
            if (AppHelper.isBlank(nickName)) {
                nickName = "";
            }
            userNameWidth = paint.measureText(nickName);
            b = ImageUtils.getCachedBitmap(mNote.getNoteAuthorPhoto());
        } else {
            userNameWidth = paint.measureText(UiUtils
                    .getString2(R.string.anno_user));
        }

        // A missing avatar is replaced by the default drawable; any cached avatar not exactly 40dp
        // wide is resized to 40x40dp.
        if (b == null) {
            b = BitmapFactory.decodeResource(UiUtils
                    .getContext().getResources(), R.drawable.nml_avatar_small);
        } else if (b.getWidth() > UiUtils.dp2px(40) || b.getWidth() < UiUtils.dp2px(40)) {
            b = Bitmap.createScaledBitmap(b, UiUtils.dp2px(40),
                    UiUtils.dp2px(40), false);
        }
        // xBoundary is the 94dp width of the QR code, reserved on the right of the strip.
        int xBoundary = UiUtils.dp2px(94);
        int widthRight1 = UiUtils.dp2px(10);
        // Width needed for the strip: margins, avatar and the wider of name and date, or the
        // title, plus QR space and 25dp on both sides. At density 3 with avatar 120px, name 300px,
        // date 250px, title 600px: rough = 30+120+300+30+282 = 762, title row = 30+600+282 = 912,
        // so realWidth = 912+150 = 1062.
        float roughWidth = widthRight1 + b.getWidth() + (userNameWidth > timeWidth ? userNameWidth : timeWidth) + widthRight1 + xBoundary;
        float widthRight2 = widthRight1 + titleWidth + xBoundary;
        float realWidth = (roughWidth > widthRight2 ? roughWidth : widthRight2) + UiUtils.dp2px(25) * 2;
        // The output is never narrower than the screen; in the example above a 1080px screen
        // raises 1062 to 1080.
        if (UiUtils.getScreenWidth() > realWidth) {
            realWidth = UiUtils.getScreenWidth();
        }
        float boraderHeightY = UiUtils.dp2px(30);

        // 这样就可以得到一张缩放后的图
        scale = realWidth / originBitmap.getWidth();
        scale2 = scale;

        // One factor is used on both axes so the aspect ratio holds; a 540px-wide picture with
        // realWidth 1080 gets factor 2 and doubles in height.
        matrix.setScale(scale, scale2);
        originBitmap = Bitmap.createBitmap(originBitmap, 0,
                0, originBitmap.getWidth(), originBitmap.getHeight(),
                matrix, false);
        int userAvatarWidth = b.getWidth();
        int borderBottomHeight = UiUtils
                .dp2px(130);
        // Canvas is the scaled picture plus 30dp in width, and the scaled height plus 30dp border
        // plus the 130dp strip in height.
        int canvasWidth = originBitmap.getWidth() + boraderWidth;
        int notePicHeight = (int) (originBitmap.getHeight() + boraderHeightY);
        int canvasHeight = notePicHeight
                + borderBottomHeight;

        Bitmap bgBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        bgBitmap.eraseColor(0xFFFFFFFF);
        // The picture is drawn 15dp in from the left and top, which leaves the white border on all
        // four sides.
        Canvas canvas = new Canvas(bgBitmap);
        // 将缩放后的图刻在白色区域中间
        canvas.drawBitmap(originBitmap, boraderWidth / 2, borderHeight / 2, null);
        // 绘制花吧logo
        Bitmap logoBitmap = ((BitmapDrawable) UiUtils.getDrawable(R.drawable.note_share_huabar_icon)).getBitmap();
        // The logo is drawn at its own size, inset 10dp from the right edge and from the bottom of
        // the picture area.
        if (!ImageUtils.isInvalid(logoBitmap)) {
            canvas.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()),
                    new Rect(canvasWidth - logoBitmap.getWidth() - UiUtils.dp2px(10),
                            notePicHeight - logoBitmap.getHeight() - UiUtils.dp2px(10),
                            canvasWidth - UiUtils.dp2px(10),
                            notePicHeight - UiUtils.dp2px(10)), null);
        }
        paint.setColor(UiUtils.getColor(R.color.new_color_F5F5F5));
        canvas.drawRect(0, notePicHeight, canvasWidth, canvasHeight, paint);
        paint.setTextSize(UiUtils.sp2px(16));
        paint.setFakeBoldText(true);
        paint.setColor(UiUtils.getColor(R.color.new_color_333333));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // descent minus ascent is the full line height; adding it to each dp offset places the
        // text baselines below the given top positions.
        float baselineY = -(fm.ascent - fm.descent);
        canvas.drawText("《" + mNote.getNoteTitle() + "》", UiUtils.dp2px(25), UiUtils
                .dp2px(22) + notePicHeight + baselineY, paint);
        // 绘制用户头像
        float userAvatarHeight = notePicHeight + UiUtils.dp2px(44) + baselineY;
        // The avatar is recycled right after drawing and the reference cleared, so the later
        // recycleBitmap call on it receives null.
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, UiUtils.dp2px(25), userAvatarHeight, null);
            b.recycle();
            b = null;
        }
        String userName = TextUtils
                .isEmpty(mNote.getNoteAuthor()) ? "" : mNote.getNoteAuthor();
        if (mNote.isAnno()) {
            userName = UiUtils.getString2(R.string.anno_user);
        }
        float userNameHeight = notePicHeight + UiUtils.dp2px(57) + baselineY;
        // 绘制用户昵称
        paint.setFakeBoldText(false);
        paint.setTextSize(UiUtils.sp2px(14));
        paint.setColor(UiUtils.getColor(R.color.new_color_999999));
        // Name and date start at 25dp left margin plus avatar width plus a 10dp gap, i.e. avatar
        // width plus 35dp.
        canvas.drawText(userName, userAvatarWidth + UiUtils.dp2px(35),
                userNameHeight, paint);

        // 绘制日期
        float userDateHeight = notePicHeight + UiUtils.dp2px(77) + baselineY;
        canvas.drawText(AppHelper.formatTime(
                mNote.getNoteCreateTime() * 1000L, "yyyy年MM月dd日"),
                userAvatarWidth + UiUtils.dp2px(35), userDateHeight, paint);
        // 绘制二维码
        Bitmap qrBitmap = null;
        // The 94dp QR code sits 25dp from the right edge and 18dp below the picture; if encoding
        // throws, only the stack trace is printed and the image is saved without a code.
        try {
            qrBitmap = QrCodeGenerator
                    .createQrCode("http://s.paint-share.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" + mNote.getNoteId(),
                            UiUtils.dp2px(94));
            canvas.drawBitmap(qrBitmap, canvasWidth - UiUtils.dp2px(25) - UiUtils.dp2px(94),
                    notePicHeight + UiUtils
                            .dp2px(18), null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        AppHelper.recycleBitmap(qrBitmap);

        // 创建文件
        File imageFile;
        // Without a storage root the file goes to the app files directory under one fixed name,
        // replacing the previous one; otherwise a time-stamped file is created under DCIM/Camera,
        // making the folder if needed.
        String savePath = AppUtils.getStorageRoot();
        if (AppHelper.isBlank(savePath)) {
            imageFile = new File(mDetailActivity.getFilesDir().getPath() + "/" + "defaultscreen.jpg");
        } else {
            File path = new File(savePath + "/" + "DCIM/Camera/");
            if (!path.exists()) {
                path.mkdirs();
            }
            String fileName = System.currentTimeMillis() + "screen.jpg";
            imageFile = new File(path, fileName);
        }
        BufferedOutputStream fos = null;
        // The gallery scan broadcast is sent only after a successful write; on failure the bitmap
        // is recycled, an OutOfMemoryError also triggers a gc, and the stream is closed in every
        // case.
        try {
            fos = new BufferedOutputStream(new FileOutputStream(imageFile));
            bgBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            mDetailActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        } catch (java.lang.Exception e) {
            AppHelper.recycleBitmap(bgBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            AppHelper.recycleBitmap(bgBitmap);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppHelper.recycleBitmap(b);
        AppHelper.recycleBitmap(bgBitmap);
        // The path is returned even when writing failed, so callers cannot tell a written file
        // from a failed one by this value.
        return imageFile.getPath();
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflate(mActivity, R.layout.fragment_note_detail);
    }

    public void goTop() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void initData() {
        // Syncs the device and user id first when the sync flag asks for it and the user is ready.
        if (AppHelper.needsSync(AppHelper.syncFlag) && AppUtils.isUserReady()) {
            //同步用户id
            HttpManager.getInstance().syncUserId(UiUtils.getDeviceId(), mCurrentUserJid);
        }
        Note note = (Note) mActivity.getIntent().getSerializableExtra("keyNote");
        mActivity.getIntent().removeExtra("keyNote");
        if (note != null && AppUtils.isUserReady()) {
            mNote = note;
            setLoadResult(BaseDataFragment.Result.SUCCESS);
            mDetailActivity.onNoteChanged(mNote);
            initNoteInfo(true);
        } else {
            initNoteInfo(false);
        }
    }

    @Override
    public void initView(View view) {
        // Builds the section adapters in screen order, since the order in the list given to
        // setAdapters is the order on screen. Load-more starts disabled and is only turned on when
        // comments are unfolded.
        mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setLoadMoreEnabled(false);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(pool);
        VirtualLayoutManager manager = new VirtualLayoutManager(UiUtils.getContext());
        mRecyclerView.setLayoutManager(manager);
        mEntireAdapter = new DelegateAdapter(manager, false);
        mRecyclerView.setAdapter(mEntireAdapter);
        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        //作品信息 作者头像 作者昵称
        mHeaderAdapter = new AdapterNoteHeader(mNote, NoteDetailFragment2.this);
        // isMine: with no owner jid the viewer must be the author; with an owner jid the viewer
        // must be the owner. Jids are compared in short form.
        adapters.add(mHeaderAdapter);
        boolean isMine = AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper.toShortJid(AppUtils.getCurrentJid()).equals(mNote.getNoteAuthorId())
                || !AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper.toShortJid(AppUtils.getCurrentJid()).equals(mNote.getOwnerJid());
        //作品询价条目
        mInquiryTitleAdapter = new AdapterNoteInquiryTitle(mNote, NoteDetailFragment2.this);
        adapters.add(mInquiryTitleAdapter);
        mInquiryListAdapter = new AdapterNoteInquiry(mNote, isMine, maxApplyId, NoteDetailFragment2.this);
        adapters.add(mInquiryListAdapter);
        //作品评论条目
        mCommentTitleAdapter = new AdapterCommentAndChainsTitle(mNote, NoteDetailFragment2.this);
        adapters.add(mCommentTitleAdapter);
        mCommentListAdapter = new AdapterNoteComment(NoteDetailFragment2.this, mCommentList);
        mCommentListAdapter.setReplyCommentCallback(this);
        adapters.add(mCommentListAdapter);
        mCommentOperationAdapter = new AdapterNoteCommentOperation(mCommentList, NoteDetailFragment2.this);
        adapters.add(mCommentOperationAdapter);

        //广告条目
        mAdAdapter = new AdapterDetailAd(NoteDetailFragment2.this);
        adapters.add(mAdAdapter);
        //作品推荐条目
        mRecommendNoteTitleAdapter = new AdapterNoteRecommendTitle(mNote, NoteDetailFragment2.this);
        adapters.add(mRecommendNoteTitleAdapter);
        mRecommendNoteAdapter = new AdapterNoteRecommend(mNote, NoteDetailFragment2.this);
        adapters.add(mRecommendNoteAdapter);

        mEntireAdapter.setAdapters(adapters);

        // Set only after every section adapter exists, so callers checking isViewInitialized can
        // safely notify the adapters.
        isViewInitialized = true;
        mScrollListener = new DetailScrollerListener(NoteDetailFragment2.this);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // Registered here and unregistered in onDestroyView, so CounterData and CommentInfo events
        // are received only while the view exists.
        EventBusHelper.register(this);
    }

    /**
     * True only for an anonymous note when the given jid is the author's, compared in short form.
     */
    @Override
    public boolean isAnno(String jid) {
        if (mNote == null) return false;
        return mNote.isAnno() && AppHelper.toShortJid(mAuthorJid)
                .equals(AppHelper.toShortJid(jid));
    }

    /**
     * "0" asks for the first page (dealCommentOperation reloads that way); onLoadMore passes the
     * last loaded comment's reply id to get the next page.
     */
    public final void loadComments(String maxId) {
        loadNoteComments(new CommentPageCallback(NoteDetailFragment2.this, maxId), mNoteId, maxId, null);
    }

    public final void loadCourseAd() {
        // 3D notes ask for the "3d" ad type, all others for "course".
        String reqtype = mNote.is3D() ? "3d" : "course";
        ApiClient.getInstance().getCourseAd(new AdInfoCallback(this),
                ParamMap.create().add("jid", AppHelper.toShortJid(mAuthorJid)).add("reqtype", reqtype));
    }

    //加载评论的总接口
    private void loadNoteComments(ResultCallback callback, int noteid, String noteReplyId, String bookId) {
        // Fetches only root comments; sub-comments come separately through loadSubComment.
        HttpManager.getInstance().getCommentList(callback, noteid , noteReplyId, "root" , bookId);
    }

    /**
     * Reloads a thread's sub-comments from the start in ascending order; used after a child
     * comment is deleted so the preview is rebuilt from the server.
     */
    private void loadSubComment(Comment rootComment) {
        ParamMap params = ParamMap.create().add("noteid", String.valueOf(mNoteId)).
                add("visid", rootComment.getVisId()).
                add("visjid", AppHelper.getCurrentUserId()).
                add("reqtype", "leafASC").
                add("replyid", "0");
        ApiClient.getInstance().getSubComments(new SubCommentCallback(NoteDetailFragment2.this, rootComment), params);
    }

    /**
     * Prepares the given audio URL and registers this fragment for the prepared callback; returns
     * false for a blank URL, a dead activity or an IOException. Playback starts in onPrepared, not
     * here.
     */
    public final boolean music(String voiceUrl) {
        if (AppHelper.isBlank(voiceUrl)) {
            return false;
        }
        if (!UiUtils.isActivityAlive(mActivity)) {
            return false;
        }
        try {
            Audio.getInstance().prepare(voiceUrl, true);
            Audio.getInstance().setOnMediaPreparedListener(this);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies a change made on the comment page, passed as a sticky event. The event is used only
     * if its name is this note id, and it is removed first so it is handled once. Type 1 pins a
     * comment, type 2 reloads roots, type 4 removes a deleted comment.
     */
    private void dealCommentOperation() {//处理评论页返回的置顶、刷新、删除操作
        CommentInfo event = EventBusHelper.getStickyEvent(CommentInfo.class);
        if (event != null) {
            if (!String.valueOf(mNoteId).equals(event.name)) {
                return;
            }
            EventBusHelper.removeStickyEvent(CommentInfo.class);
            if (event.type == 1) {//置顶评论
                // If the pinned comment is already first, only its flag is set; otherwise the
                // first page is reloaded so the server order, with the pin on top, is shown.
                if (mCommentList.get(0).getVisId().equals(event.content)) {
                    mCommentList.get(0).setStickyTop(true);//设为true
                    notifyRecommendNoteList();
                    return;
                }
                loadComments("0");//重新获取主评论
            }
            if (event.type == 2) {//刷新主评论
                loadComments("0");
            }
            if (event.type == 4) {//评论删除
                removeComment(event.comment, null);
            }
        }
    }

    private void dismissCommentActionDialog() {
        if (mCommentActionDialog != null && mCommentActionDialog.isShowing()) {
            mCommentActionDialog.dismiss();
        }
    }

    /**
     * Scrolls to the start of the comment section. Its position is 1 for the header, plus up to 3
     * inquiry rows and their title when there are inquiries: 5 inquiries give 3+1+1 = 5, none give
     * 1. When the view is at or above that row it targets a row 3 further (at most 3 comments) or
     * 5 further, otherwise the row itself.
     */
    public void locationComment() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int curApplyCount = mNote.getApplyTimes() >= 3 ? 3 : mNote.getApplyTimes();
        int position = curApplyCount + (curApplyCount > 0 ? (0 + 1) : 0) + 1;
        if (firstPosition <= position) {
            layoutManager.scrollToPosition(position + (mCommentList.size() <= 3 ? 3 : 5));
        } else {
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * Largest apply id in the list; an empty list gives 0. For ids [3, 9, 5] the result is 9.
     */
    private int getNewMaxId(ArrayList<ApplierBean> applyUsers) {
        int p = 0;
        for (int i = 0; i < applyUsers.size(); i++) {
            if (applyUsers.get(i).getApplyId() > p) {
                p = applyUsers.get(i).getApplyId();
            }
        }
        return p;
    }

    /**
     * Flips the fold state. Folding always disables load-more; unfolding enables it unless the
     * last page has been reached. All three dependent sections are refreshed because the comment
     * section's size changes.
     */
    private void foldOrUnfoldComment() {
        isCommentFolding = !isCommentFolding;
        if (isCommentFolding) {
            mSwipeLayout.setLoadMoreEnabled(false);
        } else {
            Math.min(4, mCommentList.size());
            if (isNoMoreComment) {
                mSwipeLayout.setLoadMoreEnabled(false);
            } else {
                mSwipeLayout.setLoadMoreEnabled(true);
            }
        }
        mCommentOperationAdapter.notifyDataSetChanged();
        mCommentListAdapter.notifyDataSetChanged();
        notifyRecommendNoteList();
    }

    /**
     * Derives screen state from a freshly loaded mNote and must run after mNote is set. Jids are
     * stored in full form for later comparisons, prices are copied with the playway-2
     * free-download rule, and an empty inquiry list resets the apply count. For the author or
     * owner, a newer inquiry id than the stored one is saved to the database together with the
     * activity's applytimes extra.
     */
    public final void getData() {
        mNote.setNoteId(mNoteId);
        mAuthorJid = mNote.getNoteAuthorId();
        mAuthorJid = AppHelper.toFullJid(mAuthorJid);
        mDetailActivity.onNoteIdChanged(mNoteId);
        mOwnerJid = mNote.getOwnerJid();
        mOwnerJid = AppHelper.toFullJid(mOwnerJid);
        mNoteDownloadCoin = mNote.getDownloadCoin();
        if (mNote.getPlayway() == 2) {
            mNoteDownloadCoin = 0;
        }
        mNotePlayCoin = mNote.getPlayCoin();
        mNoteExchangeCoin = mNote.getTradingHuabaCoin();// 获得版权交换价格
        boolean isMine;
        if (AppHelper.isEmpty(mNote.getApplyList())) {
            mNote.setApplyTimes(0);//没有询价或者入选人置零
        } else {
            isMine = AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper.toShortJid(AppUtils
                    .getCurrentJid()).equals(mNote.getNoteAuthorId())
                    || !AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper
                    .toShortJid(AppUtils.getCurrentJid()).equals(mNote.getOwnerJid());//判断是不是作者或者收藏者
            if (isMine) {//作者或者收藏者处理更多询价逻辑
                newMaxApplyId = getNewMaxId(mNote.getApplyList());
                if (newMaxApplyId > maxApplyId) {
                    //保存最大询价id
                    DbAdapter.getInstance(UiUtils.getContext()).saveApplyTimes(mNoteId,
                            mDetailActivity.getIntent().getIntExtra("applytimes", 0), newMaxApplyId);
                }
            }
        }
        // The invitation code is fetched on each load so the 3D poster can be built when sharing.
        queryInvCode();
    }

    //获取作者邀请码
    private void queryInvCode() {
        // The result comes back through onSuccess and onFailure, since this fragment is passed as
        // the callback.
        if (mNote == null) {
            return;
        }
        String jid = mNote.getNoteAuthorId();
        ApiClient.getInstance().getInvCode(this, ParamMap.create().add("jid", jid).add("loadType", "GetInvCode"));
    }

    /**
     * fromCache tells the callback whether the note was already shown from the intent.
     */
    private void initNoteInfo(boolean fromCache) {
        HttpManager.getInstance().loadNoteDetail(new NoteLoadCallback3(NoteDetailFragment2.this, fromCache),
                AppUtils.getCurrentJid(), "" + mNoteId, mDetailActivity.reqtype, null);
    }

    public final void notifyRecommendNoteList() {
        mRecommendNoteTitleAdapter.notifyDataSetChanged();
        mRecommendNoteAdapter.notifyDataSetChanged();
    }

    public void onAdClose() {
        mCommentListAdapter.notifyDataSetChanged();
        mCommentOperationAdapter.notifyDataSetChanged();
        notifyRecommendNoteList();
    }

    /**
     * Pushes the current mNote into each adapter that keeps its own note reference; the comment
     * list, operation and ad adapters take no note and are not updated here.
     */
    public final void onNoteChanged() {
        mHeaderAdapter.onNoteChanged(mNote);
        mInquiryTitleAdapter.onNoteChanged(mNote);
        mInquiryListAdapter.onNoteChanged(mNote);
        mCommentTitleAdapter.onNoteChanged(mNote);
        mRecommendNoteTitleAdapter.onNoteChanged(mNote);
        mRecommendNoteAdapter.onNoteChanged(mNote);
    }

    /**
     * Updates inquiry buttons after an inquiry changes state elsewhere. event.x is the note id and
     * event.y the apply id; total equal to 2 hides the buttons on every inquiry, any other total
     * hides only the matching one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyStatusChanged(CounterData event) {
        // Consumes exactly one event while the flag is set, before the note id is checked.
        if (isSelfMessage) {
            isSelfMessage = !isSelfMessage;
            return;
        }
        if (event.x != mNoteId) {
            return;
        }

        if (AppHelper.isEmpty(mNote.getApplyList())) {
            mNote.setApplyTimes(0);//没有询价或者入选人置零
        } else {
            if (event.total != 2) {
                for (int i = 0; i < mNote.getApplyList().size(); i++) {
                    if (mNote.getApplyList().get(i).getApplyId() == event.y) {
                        mNote.getApplyList().get(i).setShowButton("n");
                        break;
                    }
                }
            } else {
                for (int i = 0; i < mNote.getApplyList().size(); i++) {
                    mNote.getApplyList().get(i).setShowButton("n");
                }
            }
            mInquiryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single click dispatcher for this fragment's dialogs and for adapter rows, which pass this
     * fragment as their listener. Many cases read mNote or mClickedComment without a null check,
     * so they rely on the view still being alive and a comment having been tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_dialog_comment_copy:
                dismissCommentActionDialog();
                if (SettingsPrefs.getInt("my_grade", 0) < 3) {
                    AppHelper.copyText("", 1);//等级不足时复制空字符串
                } else {
                    AppHelper.copyText("" + mClickedComment.getCommentContent(), 1);
                }
                break;
            case R.id.bottom_dialog_comment_report:
                dismissCommentActionDialog();
                break;
            case R.id.bottom_dialog_comment_report_root:
                AppUtils.dismissDialog(mCommentActionDialog);
                // Reporting asks for login only when the app does not allow skipping it.
                if (!AppUtils.canSkipLogin()) {
                    if (AppUtils.needLogin(mDetailActivity)) {
                        return;
                    }
                }
                if (mClickedComment != null) {
                    mDetailActivity.reportComment(mClickedComment);
                }
                break;
            case R.id.bottom_dialog_comment_reply:
                dismissCommentActionDialog();
                // The click is tracked before the login check, so it is counted even when the user
                // is sent to log in.
                AppHelper.trackEvent(getActivity(), "note_comment_click", mDetailActivity.comeFrom, null);
                if (AppUtils.needLogin(mDetailActivity)) {
                    return;
                }//点击显示输入框
                AppHelper.trackEvent(getActivity(), "note_comment_show_input", mDetailActivity.comeFrom, null);
                if (mClickedComment != null) {
                    mDetailActivity.showReplyDialog(mClickedComment);
                }
                break;
            case R.id.bottom_dialog_comment_delete:
                dismissCommentActionDialog();
                // The actual delete runs in DeleteCommentDialogListener; its reply arrives at
                // DetailHandler code 611, which removes mClickedComment locally.
                mConfirmDialog = UiUtils.createOperateDialog(mActivity, UiUtils.getString2(R.string.reminder),
                        UiUtils.getString2(R.string.confirm_delete_comment), UiUtils.getString2(R.string.cancel),
                        UiUtils.getString2(R.string.delete), false, 0,
                        0, new DeleteCommentDialogListener(NoteDetailFragment2.this));
                break;
            case R.id.bottom_dialog_comment_add_black:
                dismissCommentActionDialog();
                mConfirmDialog = UiUtils.createOperateDialog(mActivity, UiUtils.getString2(R.string.reminder),
                        UiUtils.getString2(R.string.confirm_add_black), UiUtils.getString2(R.string.cancel),
                        UiUtils.getString2(R.string.confirm), false, 0,
                        0, new BlockUserListener(NoteDetailFragment2.this));
                break;
            case R.id.bottom_dialog_comment_remove_black:
                dismissCommentActionDialog();
                // Sent straight to the server with no confirm dialog; the outcome is reported to
                // mHandler.
                HttpManager.getInstance().sendAdminOperate(mHandler, mCurrentUserJid, mClickedComment
                        .getCommentAuthorId());
                break;
            case R.id.bottom_dialog_comment_open_url://评论打开连接
                dismissCommentActionDialog();
                Intent intent = new Intent(mActivity, HuabaWebViewActivity.class);
                // The open-link row is only shown when the comment has links, so the list holds at
                // least one; the first link is opened.
                List<CodeLabel> tags = AppHelper.extractLinks(mClickedComment.getCommentContent());
                intent.putExtra("url", tags.get(0).getLabel());
                startActivity(intent);
                break;
            case R.id.note_detail_root_info:
            case R.id.image_vip_crown:
                //打开个人主页
                intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mAuthorJid);
                mDetailActivity.startActivity(intent);
                break;
            case R.id.note_detail_root_info_owner:
                //打开收藏者主页
                intent = new Intent(mDetailActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mOwnerJid);
                mDetailActivity.startActivity(intent);
                break;
            case R.id.note_detail_pay_download:
                // HD download needs a hdphoto flag that is neither blank nor "n"
                // (case-insensitive).
                if (AppHelper.isBlank(mNote.getHavehdphoto()) || "n".equalsIgnoreCase(mNote
                        .getHavehdphoto())) {
                    UiUtils.showShortToastRes(R.string.hd__download_have_no);
                    return;
                }
                // Free when the viewer is the owner (if the note has one) or else the author, or
                // when the price is 0. Example: owner set, viewer is the author, price 10, so not
                // free and the purchase state is checked with the server.
                boolean isFree = !AppHelper.isBlank(mOwnerJid)
                        ? mCurrentUserJid.equals(mOwnerJid) || mNoteDownloadCoin == 0
                        : mCurrentUserJid.equals(mAuthorJid) || mNoteDownloadCoin == 0;
                if (isFree) {
                    startDownload();//下载
                    return;
                }
                if (isDownloadSynching) return;
                isDownloadSynching = true;
                // Source 4 and the buy type name the kind of purchase to check; the callback
                // decides between downloading and asking to pay.
                startSyncBought(new DownloadSyncCallback2(NoteDetailFragment2.this),
                        4, "downloadnote", mNoteId, null);
                break;
            case R.id.note_detail_watch_process:
            case R.id.img_note_detail_thumbnail:
                // The play check takes the note's playway and may show its own message when
                // blocked.
                if (AppUtils.isPlayBlocked(mActivity, mNote.getPlayway())) return;

                isFree = !AppHelper.isBlank(mOwnerJid)
                        ? mCurrentUserJid.equals(mOwnerJid) || mNotePlayCoin == 0
                        : mCurrentUserJid.equals(mAuthorJid) || mNotePlayCoin == 0;

                if (isFree) {
                    AppHelper.playNote(mDetailActivity, mNote, mNoteId);
                    return;
                }

                if (isPlaySynching) {
                    return;
                }
                isPlaySynching = true;
                startSyncBought(new PlaySyncCallback3(NoteDetailFragment2.this), 4,
                        "playnote", mNoteId, null);

                break;
            case R.id.tv_note_law:
                if (mNote.isCustomized()) {
                    intent = new Intent(mActivity, HuabaWebViewActivity.class);
                    intent.putExtra("url", AppHelper.buildCustomizedAgreementUrl("" + mNoteId, "0"));
                    intent.putExtra("title", "《约稿作品交易协议》");
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, HuabaWebViewActivity.class);
                    intent.putExtra("url", AppHelper.buildCopyrightAgreementUrl("" + mNoteId, AppHelper.toShortJid
                            (AppUtils.getCurrentJid()), "check"));
                    intent.putExtra("title", getString(R
                            .string.noteinfo_copyright_agree_title));
                    startActivity(intent);
                }
                break;
            case R.id.root_3d_related:
                AppHelper.trackEvent(mActivity, "detail_model_same_product", null, null);
                UrlManager.openInternalPage(mActivity, mNote.getCommodity3D().getUrl());
                break;
            case R.id.iv_space_music:
                // Saves the new intended state, the inverse of whether audio is playing now, which
                // onPrepared reads later.
                SettingsPrefs.putBoolean("play_space_voice_3d", !Audio.getInstance().isPlaying());
                if (Audio.getInstance().isPlaying()) {
                    Audio.getInstance().pause();
                    AnimationHelper.setMusicAnimation(v, false);
                } else {
                    isAutoPlay = true;
                    // The audio is prepared again if it is bound to another owner or not yet
                    // prepared; only when bound to this fragment and prepared does it resume
                    // directly.
                    if (!Audio.getInstance().isBoundTo(this)) {
                        music(mNote.getVoicePath());
                    } else if (Audio.getInstance().isPrepared()) {
                        Audio.getInstance().start();
                        AnimationHelper.setMusicAnimation(v, true);
                    } else {
                        music(mNote.getVoicePath());
                    }
                }
                break;
            case R.id.root_brush_list:
                HIntent.of(mActivity, NoteBrushToolListActivity.class)
                        .putExtra("noteid", mNoteId)
                        .start();
                break;

            case R.id.iv_waterfall_item:
                // The adapter stores the item's index in the recommendation list as the view tag.
                int position = (int) v.getTag();
                startNotePage(mNote.getRecommendList().get(position));
                break;
            case R.id.root_note_comment_operation:
                // Before folding, scrolls back to the comment section start and recomputes mHeight
                // as the summed height of the attached children ahead of that row, so the reported
                // offset matches the shorter list.
                if (!isCommentFolding) {
                    int curApplyCount = mNote.getApplyTimes() >= 3 ? 3 : mNote.getApplyTimes();
                    position = curApplyCount + (curApplyCount > 0 ? (0 + 1) : 0) + 1;
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                    mHeight = 0;
                    int visibleCount = mRecyclerView.getChildCount();
                    for (int i = 0; i < position && i < visibleCount; i++) {
                        mHeight += mRecyclerView.getChildAt(i).getHeight();
                    }
                }
                foldOrUnfoldComment();
                break;
            case R.id.note_detail_exchange_textview:
                Object exTag = v.getTag();
                if (exTag == null || !(exTag instanceof Integer)) return;
                if ((int) exTag == 1) {
                    if (AppUtils.needLogin(mActivity)) return;
                    intent = new Intent(mDetailActivity, CopyrightExchangeBuyActivity.class);
                    intent.putExtra("exchange_coin", mNoteExchangeCoin);
                    if (mNote != null) {
                        intent.putExtra("author_nickname", mNote.getNoteAuthor());
                        intent.putExtra("owner_nickname", mNote.getOwnerNickname());
                        intent.putExtra("author_opus_title", mNote.getNoteTitle());
                        intent.putExtra("author_jid", mNote.getNoteAuthorId());
                        intent.putExtra("author_noteid", mNote.getNoteId());
                        intent.putExtra("url", mNote.getNailPath());
                        intent.putExtra("des", mNote.getNotebrief());
                        intent.putExtra("stroke", mNote.getStrokecount());
                        intent.putExtra("voice", !AppHelper.isBlank(mNote.getVoicePath()));
                        intent.putExtra("time", mNote.getNoteCreateTime() * 1000L);
                    }
                    // One receiver is registered per pending exchange; it unregisters itself on
                    // the first broadcast and reloads the note. onDestroyView unregisters it if
                    // the broadcast never came.
                    if (mExchangeCopyrightReceiver == null) {
                        mExchangeCopyrightReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                mActivity.unregisterReceiver(mExchangeCopyrightReceiver);
                                mExchangeCopyrightReceiver = null;
                                initData();
                            }
                        };
                        IntentFilter filter = new IntentFilter("com.lanberix.huabar.NoteDetailActivity.noteCopyrightExchanged");
                        mActivity.registerReceiver(mExchangeCopyrightReceiver, filter);
                    }
                    mActivity.startActivity(intent);
                } else {
                    startApplyExchange();
                }
                break;
            case R.id.tv_note_detail_inquiry_more://更多询价
                intent = new Intent(mActivity, NoteMoreApplyActivity.class);
                intent.putExtra("noteid", mNote.getNoteId());
                intent.putExtra("note", mNote.getNoteTitle());
                intent.putExtra(KEY_OWNER_JID, mNote.getOwnerJid());
                intent.putExtra(KEY_AUTHOR_JID, mNote.getNoteAuthorId());
                intent.putExtra(KEY_AUTHOR_APPLY_TIMES, mNote.getApplyTimes());
                intent.putExtra(KEY_MAX_ID, maxApplyId);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_author_tool_store:
                ToolsStoreActivity.startPersonalStore(mActivity, AppHelper.toShortJid(mAuthorJid), mNote.getUserNick(0));
                break;
            case R.id.image_add_focus:
                // Follow types 1 and 2 count as following, so the tap asks to unfollow; confirming
                // calls onRightBtnClicked. Other types follow directly after a login check.
                if (mNote.getAuthorFollowType() == 1 || mNote.getAuthorFollowType() == 2) {
                    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                        return;
                    }
                    String nick = mNote.getNoteAuthor();
                    mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, nick, this);
                } else {
                    if (AppUtils.needLogin(mActivity)) {
                        return;
                    }
                    actionUser(true, 1);
                }
                break;
            case R.id.image_add_focus_owner:
                // Same rule as the author follow button, but the confirm dialog uses
                // OwnerActionDialogListener and following goes through actionOwner.
                if (mNote.getOwnerFollowType() == 1 || mNote.getOwnerFollowType() == 2) {
                    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                        return;
                    }
                    String nick = mNote.getOwnerNickname();
                    mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, nick, new OwnerActionDialogListener(NoteDetailFragment2.this));
                } else {
                    if (AppUtils.needLogin(mActivity)) {
                        return;
                    }
                    actionOwner(true, 1);
                }
                break;
            case R.id.note_detail_face_layout:
                intent = new Intent(mDetailActivity, RewardListActivity.class);
                intent.putExtra("noteid", mNoteId);
                mDetailActivity.startActivity(intent);
                break;

            case R.id.note_open_more:
                // The tag, when set, is a scroll distance in pixels; the view is then marked with
                // id_tag_first.
                if (v.getTag() != null) {
                    int dy = (Integer) v.getTag();
                    mRecyclerView.scrollBy(0, dy);
                }
                v.setTag(R.id.id_tag_first, true);
                break;
            case R.id.tv_note_certificate:
                intent = new Intent(mActivity, CertificationActivity.class);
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
            case R.id.tv_right_agree:
                // The tag is the index of the inquiry in mNote's apply list.
                int position1 = (int) v.getTag();
                showAgreeDialog(position1);
                break;
            case R.id.tv_left_refuse:
                position1 = (int) v.getTag();
                showRefuseDialog(position1);
                break;
            case R.id.root_sticky_top:
                AppUtils.dismissDialog(mCommentActionDialog);
                // Unpinning is open to whoever sees the row; pinning needs VIP, otherwise the VIP
                // page opens.
                if (mClickedComment.isStickyTop()) {
                    stickTopOrNot(mClickedComment);
                } else if (VipCardCache.getInstance().isVip()) {
                    stickTopOrNot(mClickedComment);
                } else {
                    VipTradingActivity.open(mActivity);
                }
                break;
        }
    }

    //点击评论弹出操作窗口
    public void onCommentItemClicked(Comment comment) {
        // Opens the bottom action dialog for a comment and keeps it in mClickedComment for the
        // click cases that follow. Users with authority get delete and both blacklist actions; the
        // note author or the comment's author get delete only; others get reply, copy and report.
        // The pin row is shown only to the note author for root comments, and the open-link row
        // only for member comments that contain links.
        mClickedComment = comment;
        View view = UiUtils.inflate(mActivity, R.layout.layout_dialog_comment_action);
        findView(R.id.root_comment_content, view).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.tv_comment_content, view)).setText(comment.getCommentContent());
        view.findViewById(R.id.bottom_dialog_comment_reply).setOnClickListener(this);
        view.findViewById(R.id.bottom_dialog_comment_copy).setOnClickListener(this);
        view.findViewById(R.id.bottom_dialog_comment_report_root).setOnClickListener(this);
        // Authority comes from the fragment arguments; the author checks below compare full-form
        // jids.
        if (isAuthority) {
            view.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
            view.findViewById(R.id.bottom_dialog_comment_add_black).setOnClickListener(this);
            view.findViewById(R.id.bottom_dialog_comment_remove_black).setOnClickListener(this);
        } else if (mCurrentUserJid.equals(AppHelper.toFullJid(mAuthorJid))
                || mCurrentUserJid.equals(AppHelper.toFullJid(mClickedComment.getCommentAuthorId()))) {
            //作者或评论者本人只能删除
            view.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
            view.findViewById(R.id.bottom_dialog_comment_add_black).setVisibility(View.GONE);
            view.findViewById(R.id.bottom_dialog_comment_remove_black).setVisibility(View.GONE);
        }
        View stickyTopView = findView(R.id.root_sticky_top, view);
        // The VIP reminder shows only for pinning; a pinned comment's row is relabelled to unpin.
        if (mCurrentUserJid.equals(mAuthorJid) && !mClickedComment.isChildComment()) {
            stickyTopView.setVisibility(View.VISIBLE);
            stickyTopView.setOnClickListener(this);
            if (!comment.isStickyTop()) {
                findView(R.id.tv_vip_remind, view).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findView(R.id.tv_comment_sticky_top, view)).setText(R.string.cancel_sticky_top);
            }
        }
        if (mClickedComment.getIsMember() == 1 && AppHelper.extractLinks(mClickedComment.getCommentContent()).size() > 0) {
            View openUrlView = view.findViewById(R.id.bottom_dialog_comment_open_url);
            openUrlView.setVisibility(View.VISIBLE);
            openUrlView.setOnClickListener(this);
        }
        mCommentActionDialog = UiUtils.showBottomDialog(mDetailActivity, view);
        mCommentActionDialog.setCancelable(true);
        mCommentActionDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Order matters: the handler and arguments are set before the database lookup, which is keyed
     * by the note id read from the arguments (0 without arguments).
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mHandler = new DetailHandler(this);
        mDetailActivity = (NoteDetailActivity) mActivity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mNoteId = arguments.getInt("noteId");
            isAuthority = arguments.getBoolean("authority");
            mSpecifiedCommentId = arguments.getString("location_comment_id", null);
        }
        mCurrentUserJid = AppUtils.getCurrentJid();
        maxApplyId = DbAdapter.getInstance(UiUtils.getContext()).getApplyMaxId(mNoteId);
    }

    /**
     * Tears down everything tied to the view. Audio is stopped and released only if this fragment
     * owns it, so playback from other screens is left alone. Listeners and the handler are
     * detached before the fields are cleared, receivers and EventBus are unregistered, and
     * adapters, list and note are nulled, after which the null checks elsewhere turn late
     * callbacks into no-ops.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.removeView(mLoadingPage);
        if (Audio.getInstance().isBoundTo(this)) {
            Audio.getInstance().stop();
            Audio.getInstance().release();
        }
        if (mHeaderAdapter != null) {
            mHeaderAdapter.onDestroy();
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mScrollListener.detach();
            mRecyclerView.removeAllViews();
        }
        mRecyclerView = null;
        if (mExchangeCopyrightReceiver != null) {
            mActivity.unregisterReceiver(mExchangeCopyrightReceiver);
            mExchangeCopyrightReceiver = null;
        }
        if (mPayReceiver != null) {
            AppUtils.unregisterLocalReceiver(mPayReceiver);
        }
        mPayReceiver = null;
        if (mCommentList != null) {
            mCommentList.clear();
            mCommentList = null;
        }
        if (mHandler != null) {
            mHandler.detach();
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
        mScrollListener = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Refolds comments if expanded, ends any swipe in progress and jumps to the first row, with
     * the scroll offset reset to 0.
     */
    public void onGoTopClicked() {
        if (mRecyclerView != null) {
            mHeight = 0;
            if (!isCommentFolding) {
                foldOrUnfoldComment();
            }
            finishSwipe(mSwipeLayout);
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Pages by the last loaded comment's reply id; with no comments there is nothing to page from,
     * so the swipe is just ended.
     */
    @Override
    public void onLoadMore() {
        if (mCommentList.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        loadComments(String.valueOf(mCommentList.get(mCommentList.size() - 1).getNoteReplyId()));
    }

    /**
     * Keeps the music icon for later animation calls and sets its state from whether this
     * fragment's audio is playing.
     */
    public void onMusicImage(View image) {
        mImageMusic_3D = image;
        if (Audio.getInstance().isBoundTo(this) && Audio.getInstance().isPlaying()) {
            AnimationHelper.setMusicAnimation(mImageMusic_3D, true);
        } else {
            AnimationHelper.setMusicAnimation(mImageMusic_3D, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResuming = false;
    }

    /**
     * Starts playback when the saved preference is on (default true) or the user just tapped play,
     * and only while the activity is alive.
     */
    @Override
    public void onPrepared() {
        boolean boolExtra = SettingsPrefs.getBoolean("play_space_voice_3d", true);
        if ((boolExtra || isAutoPlay) && UiUtils.isActivityAlive(mActivity)) {
            Audio.getInstance().start();
            AnimationHelper.setMusicAnimation(mImageMusic_3D, true);
        }
        isAutoPlay = false;
    }

    /**
     * Appends the current user's avatar to the reward list shown in the header, unless the list is
     * missing or already holds 5 or more; with 4 entries it becomes 5.
     */
    @Override
    public void onRefresh() {
        ArrayList<DashangBean> relist3 = mNote.getRelist3();
        if (relist3 != null) {
            if (relist3.size() >= 5) {
                return;
            }
            DashangBean bean = new DashangBean();
            bean.setJid(AppHelper.toShortJid(mCurrentUserJid));
            bean.setFaceurl(SettingsPrefs.getString("user_url", ""));
            mNote.getRelist3().add(bean);
            if (mHeaderAdapter != null) {
                mHeaderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Remembers the comment being answered and opens the reply input, after a login check.
     */
    @Override
    public void onReplyComment(Comment comment) {
        if (AppUtils.needLogin(mActivity)) {
            return;
        }
        mClickedComment = comment;
        mDetailActivity.showReplyDialog(mClickedComment);
    }

    /**
     * Handles a reply posted elsewhere (type 3) for this note: the thread with the matching visId
     * gets its total raised, and the reply is appended only when the new total is at most 2. A
     * total going from 1 to 2 appends; from 2 to 3 does not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyComment(CommentInfo location) {
        if (location.type == 3) {
            if (!location.name.equals(String.valueOf(mNoteId))) {
                return;
            }
            Iterator<Comment> iterator = mCommentList.iterator();
            while (iterator.hasNext()) {
                Comment node = iterator.next();
                if (node.getVisId().equals(location.content)) {
                    node.setTotalSubCommentCount(node.getTotalCount() + 1);
                    if (node.getTotalCount() <= 2) {
                        if (node.getSubCommentList() == null) {
                            node.setSubCommentList(new ArrayList<ISubComment>());
                        }
                        node.getSubCommentList().add(location.comment);
                    }
                    notifyRecommendNoteList();
                    break;
                }
            }
        }
    }

    /**
     * Runs dealCommentOperation so changes made on the comment page while this screen was hidden
     * are applied on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResuming = true;
        dealCommentOperation();
    }

    /**
     * Confirm button of the unfollow dialog: type 2 with an empty nickname unfollows the author.
     */
    @Override
    public void onRightBtnClicked(Object userData) {
        actionUser(false, 2);
    }

    /**
     * For platform 6 the share is turned into a WeChat mini program share pointing at this note's
     * element, using the wifi image when present and the thumbnail otherwise.
     */
    @Override
    public void onShareParams(int platform, Platform.ShareParams params) {
        if (platform == 6 && mNote != null) {
            // 以微信小程序形式分享
            params.setShareType(11);
            params.setWxMiniProgramType(0);
            params.setWxUserName(WebViewUtils3D.getWechatMiniProgramId());
            params.setWxPath(WebViewUtils3D.buildMiniProgramPath(AppUtils.toUserId(mNote.getNoteAuthorId()), mNote.getElementId()));
            params.setTitle(UiUtils.getFormattedString(R.string.share_wechat_3d_title, mNote.getNoteAuthor(), mNote.getNoteTitle()));
            params.setText("画吧_3D");
            params.setImageUrl(AppHelper.isBlank(mNote.getWifiUrl()) ? mNote.getNailPath() : mNote.getWifiUrl());
            params.setUrl("http://www.paint-share.example");
        }
    }

    /**
     * Pauses only audio owned by this fragment, but always stops the icon animation.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Audio.getInstance().isPlaying() && Audio.getInstance().isBoundTo(this)) {
            Audio.getInstance().pause();
        }
        AnimationHelper.setMusicAnimation(mImageMusic_3D, false);
    }

    /**
     * The only request in this class that uses this fragment as callback is the invitation code
     * lookup, so the result is cast to GetInvCode.
     */
    @Override
    public void onSuccess(Object result, String loadType) {
        GetInvCode invCode = (GetInvCode) result;
        mNoteAuthorInvCode = invCode.getInvcode();
    }

    //刷新关注状态
    public void refreshFocus(int type, String jid) {
        // Maps a follow change to the author, owner or co-author, checked in that order, using
        // each one's fan status; a jid matching none leaves the header untouched.
        if (mNote == null) return;
        if (jid.equals(mNote.getNoteAuthorId())) {
            int status = mNote.getIsAuthorMyFans();
            type = AppUtils.mapTabIndex(status, type);
            mNote.setAuthorFollowType(type);
        } else if (jid.equals(mNote.getOwnerJid())) {
            int status = mNote.getIsOwnerMyFans();
            type = AppUtils.mapTabIndex(status, type);
            mNote.setOwnerFollowType(type);
        } else if (jid.equals(mNote.getDtauthjid())) {
            int status = mNote.getIsTogetherMyFans();
            type = AppUtils.mapTabIndex(status, type);
            mNote.setTogetherFollowType(type);
        } else {
            return;
        }
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Picks one long-press action for the note image: users with authority get the full listener
     * in mode 1, otherwise a paid order "10003" gives mode 4, otherwise the author gets the rotate
     * option; everyone else gets none.
     */
    public void setOnImageLongClickListener(View imageView) {
        if (isAuthority) {
            MyLongClickListener longClickListener = new MyLongClickListener(mDetailActivity,
                    mNote.getNoteAuthorId(), mNote.getNoteTitle(), mNoteId,
                    0, 0, 0,
                    1, mNote.getCustomTagArray());
            longClickListener.setSelectedClassIds(mNote.getRelist2());
            imageView.setOnLongClickListener(longClickListener);
        } else if (DbAdapter.getInstance(mActivity).isOrderPaid("10003")) {
            MyLongClickListener longClickListener = new MyLongClickListener(mDetailActivity,
                    mNote.getNoteAuthorId(), mNote.getNoteTitle(), mNoteId,
                    0, 0, 0,
                    4, mNote.getCustomTagArray());
            longClickListener.setSelectedClassIds(mNote.getRelist2());
            imageView.setOnLongClickListener(longClickListener);
        } else if (AppUtils.getCurrentJid().equals(AppHelper.toFullJid(mAuthorJid))) {//是否是作者
            imageView.setOnLongClickListener(new RotateOpusLongClickListener(NoteDetailFragment2.this));
        }
    }

    //长按图片显示保存图片的dialog
    @Override
    public boolean showSavePic() {
        // Saving is offered only to the author or owner, and not for type 10 notes.
        String currentUserId = AppHelper.getCurrentUserId();
        String authorJid = mNote.getNoteAuthorId();
        String ownerJid = mNote.getOwnerJid();
        return (currentUserId.equals(authorJid) || currentUserId.equals(ownerJid)) && mNote.getNoteType() != 10;
    }

    //显示购买提示窗口
    public void showTipBuyDialog(boolean isPlay) {
        // Builds a two-colour message of the price and chooses texts and image for process or
        // download; the dialog's confirm goes through SaveImageDialogListener with the same isPlay
        // flag.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String weblab = UiUtils.getString2(R.string.note_to_play);
        String actionText;
        int imageRes;
        if (isPlay) {
            String prefix = UiUtils.getString2(R.string.need_pay_for_process);
            String coinText = UiUtils.getFormattedString(R.string._coins, mNotePlayCoin);
            spannableString.append(UiUtils.createSkinColoredText(prefix, R.color.new_color_333333))
                    .append(UiUtils.createSkinColoredText(coinText, R.color.new_color_29CC88));
            actionText = PAY_PROCESS;
            imageRes = R.drawable.dialog_image_watch_process;
        } else {
            weblab = UiUtils.getString2(R.string.note_to_download);
            String prefix = UiUtils.getString2(R.string.need_pay_for_picture);
            String coinText = UiUtils.getFormattedString(R.string._coins, mNoteDownloadCoin);
            spannableString.append(UiUtils.createSkinColoredText(prefix, R.color.new_color_333333))
                    .append(UiUtils.createSkinColoredText(coinText, R.color.new_color_29CC88));
            actionText = PAY_DOWNLOAD;
            imageRes = R.drawable.dialog_image_download_work;
        }
        AppHelper.trackEvent(getActivity(), "pay_process_dialog", actionText, null);
        UiUtils.createOperateDialog(mActivity, null, spannableString,
                UiUtils.getString2(R.string.note_to_think), weblab,
                false, R.drawable.note_buy_dialog_bg, imageRes,
                new SaveImageDialogListener(NoteDetailFragment2.this, isPlay));
    }

    /**
     * A global download flag allows only one HD download at a time.
     */
    public void startDownload() {
        if (AppHelper.downloading) {
            UiUtils.showShortToastRes(R.string.hd_is_downloading);
            return;
        }
        AppHelper.downloadHdImage(mNote, mNote.getNoteId());
    }

    /**
     * Sends the pin or unpin request for the comment's thread id; StickCommentCallback receives
     * the reply with the comment.
     */
    public void stickTopOrNot(Comment comment) {
        ParamMap params = ParamMap.create();
        String sticked = comment.isStickyTop() ? TYPE_UNSTICKY_COMMENT : TYPE_STICKY_COMMENT;
        params.add("reqtype", sticked).
                add("jid", AppHelper.getCurrentUserId()).
                add("comid", comment.getVisId()).
                add("noteid", String.valueOf(mNoteId)).
                add("bookid", "0");
        HttpManager.getInstance().getRankWithMap(new StickCommentCallback(NoteDetailFragment2.this, comment), params);
    }

    /**
     * Follow and unfollow of the owner; a follow sends the user's nickname, an unfollow an empty
     * one, and the type goes both as a number and as text.
     */
    public final void actionOwner(boolean isFollow, int type) {
        HttpManager.getInstance().actionUser(new AttentionResultCallback(this),
                mCurrentUserJid, mOwnerJid, type, isFollow ? AppHelper.getNicknameOrUsername() : "", "" + type);
    }

    private void actionUser(boolean isFollow, int type) {
        HttpManager.getInstance().actionUser(new NoteFollowCallback(NoteDetailFragment2.this),
                mCurrentUserJid, mAuthorJid, type, isFollow ? AppHelper.getNicknameOrUsername() : "", "" + type);
    }

    /**
     * Removes a deleted comment locally. For a child comment the thread total drops by 1 and its
     * replies are reloaded from the server; for a root comment the whole thread is removed. The
     * note's comment count drops by 1 plus the thread's reply total, so a root with 4 replies
     * subtracts 5.
     */
    private void removeComment(Comment deletedComment, Comment deletedSubComment) {
        if (mNote == null) {
            return;
        }
        int countCut = 1;
        if (deletedComment != null) {
            if (deletedComment.isChildComment()) {
                for (Comment temp : mCommentList) {
                    if (temp.getVisId().equals(deletedComment.getVisId())) {
                        temp.setTotalSubCommentCount(temp.getTotalCount() - 1);
                        loadSubComment(temp);
                        break;
                    }
                }
            } else {
                // indexOf finds the same object the loop just matched, and the loop stops there.
                int index = -1;
                for (Comment temp : mCommentList) {
                    if (temp.getVisId().equals(deletedComment.getVisId())) {
                        countCut += temp.getTotalCount();
                        index = mCommentList.indexOf(temp);
                        break;
                    }
                }
                if (index >= 0) {
                    mCommentList.remove(index);
                    mCommentListAdapter.notifyItemRemoved(index);
                    mCommentOperationAdapter.notifyDataSetChanged();
                    notifyRecommendNoteList();
                }
            }
            mNote.setComnum(mNote.getComnum() - countCut);
        }
        if (mCommentTitleAdapter != null) {
            mCommentTitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collect needs login and a note; the request carries the note type.
     */
    @Override
    public void onDoCollect() {
        if (AppUtils.needLogin(mActivity)) {
            return;
        }
        if (mNote == null) {
            return;
        }
        HttpManager.getInstance().collectNote(new CollectResultCallback2(NoteDetailFragment2.this), AppUtils
                .getCurrentJid(), mNoteId, 4, "", "", "", "", mNote.getNoteType(), null);
    }

    /**
     * Anonymous notes pass the placeholder name to the print page instead of the author's.
     */
    @Override
    public void onDoPrint() {
        Intent intent = new Intent(mActivity, HuabarMarketActivity.class);
        intent.putExtra("url", mNote.getNailPath());
        intent.putExtra("noteid", mNote.getNoteId());
        intent.putExtra("notename", mNote.getNoteTitle());
        String opusAuthor = mNote.getNoteAuthor();
        intent.putExtra("opusauthor", mNote.isAnno() ? UiUtils.getString2(R.string.anno_user) :
                opusAuthor);
        mActivity.startActivity(intent);
    }

    /**
     * Report needs login unless skipping is allowed; the picture is the wifi image when present,
     * else the thumbnail, and the content is title and brief on two lines.
     */
    @Override
    public void onDoReport(String reportType) {
        if (!AppUtils.canSkipLogin()) {
            if (AppUtils.needLogin(mActivity)) {
                return;
            }
        }
        if (mNote == null) {
            return;
        }
        ReportTarget reportTarget = ReportTarget.newInstance();
        reportTarget.setJid(AppHelper.getCurrentUserId());
        reportTarget.setReported_jid(mNote.getNoteAuthorId());
        reportTarget.setReporttype("note");
        reportTarget.setTargetNickname(mNote.getNoteAuthor());
        ReportTarget.AttachData data = reportTarget.getReportdata().getAttachdata();
        data.setNoteid(String.valueOf(mNoteId));
        data.setPicurl(!AppHelper.isBlank(mNote.getWifiUrl()) ? mNote.getWifiUrl() : mNote
                .getNailPath());
        String brief = AppHelper.isBlank(mNote.getNotebrief()) ? "" : mNote.getNotebrief();
        data.setContent(mNote.getNoteTitle() + "\n" + brief);
        ReportActivity.start(mActivity, reportTarget);
    }

    /**
     * Save type 10 downloads the original file and returns an empty path, or the marker string
     * when there is no original URL; all other types build the image through getFilePath.
     */
    @Override
    public String onGetPath(int saveType) {
        if (saveType == 10) {
            if (!AppHelper.isBlank(mNote.getNoteOriginalUrl())) {
                DownloadUtil.getInstance().download(mNote.getNoteOriginalUrl());
            } else {
                return "image_not_available";
            }
        } else {
            return getFilePath(saveType);
        }
        return "";
    }

    private void startSyncBought(ResultCallback callback, int source, String buyType, int noteId,
                                 String bookId) {
        HttpManager.getInstance().syncBought(callback, source, buyType, noteId, AppUtils
                .getCurrentJid(), bookId);
    }

    //供回调跳转到支付界面
    public static void payWithCoin(NoteDetailFragment2 fragment, String coin) {
        // Static entry for callbacks that only hold the fragment; forwards the coin text to the
        // payment screen.
        fragment.startToPay(coin);
    }

    //供回调跳转到支付界面
    public static void payForNote(NoteDetailFragment2 fragment, boolean isPlay) {
        fragment.startToPay(isPlay);
    }

    /**
     * Opens the payment screen with type 2 for the given coin amount; coin must be decimal text or
     * Integer.valueOf throws NumberFormatException.
     */
    private void startToPay(String coin) {
        Intent intent = new Intent(mActivity, HBPaymentActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("have_pay_password", true);
        intent.putExtra("coin", Integer.valueOf(coin));
        intent.putExtra("noteid", mNoteId);
        startActivity(intent);
    }

    //跳转到支付界面
    private void startToPay(boolean isPlay) {
        // The receiver is created once per view and unregistered in onDestroyView. Subtype 8
        // marks a process purchase and 9 a download purchase, matching the extras sent below.
        if (mPayReceiver == null) {
            mPayReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is checked again inside the receiver; subType 8 replays the
                    // process, 9 starts the download and any other subType is ignored.
                    if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
                        if (8 == intent.getIntExtra
                                ("subType", 0) || 9 == intent.getIntExtra("subType", 0)) {
                            if (8 == intent.getIntExtra("subType", 0)) {
                                AppHelper.playNote(mActivity, mNote, mNoteId);
                            } else {
                                startDownload();
                            }
                        }

                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("com.haowanlab.huabar.PAY");
            AppUtils.registerLocalReceiver(mPayReceiver, intentFilter);
        }
        // Type 1 pays for this note: price and subType follow isPlay and the note id is sent as
        // the key.
        Intent intent = new Intent(mDetailActivity, HBPaymentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("have_pay_password", true);
        intent.putExtra("coin", isPlay ? mNotePlayCoin :
                mNoteDownloadCoin);
        intent.putExtra("subType",
                isPlay ? 8 : 9);
        intent.putExtra("key", String.valueOf(mNoteId));
        intent.putExtra("jid", "");
        startActivity(intent);
    }

    // Called by the pay and inquiry dialogs: continue to payment.
    public void performClickAfterPay(boolean isPlay) {
        startToPay(isPlay);
    }

    /** Sends the inquiry: pays the typed coin amount for the copyright exchange. */
    public void sendToFixIm(String coin) {
        // Forwards the amount text to the type 2 payment screen.
        startToPay(coin);
    }

    /**
     * Starts an inquiry. If the account lacks the inquiry requirements, the first of four flags is
     * set and the requirement dialog is shown; otherwise the amount dialog opens with the member
     * flag, and its result goes to InquirySendDialogListener.
     */
    private void startApplyExchange() {
        AppHelper.trackEvent(getActivity(), "inquiry_btn_click_total", mDetailActivity.comeFrom, null);
        boolean isMember = SettingsPrefs.getInt("user_is_member", 0) == 1;
        boolean needStopDialog = false;
        int[] tipFlags = {0, 0, 0, 0};
        if (AppUtils.lacksApplyCondition()) {
            tipFlags[0] = 1;
            needStopDialog = true;
        }
        if (needStopDialog) {
            ApplyConditionRemindDialog dialog = new ApplyConditionRemindDialog(mActivity);
            dialog.show(tipFlags, mNote.getApplyHuabaCoin());
            dialog.setOnDialogOperateListener(new AccountRequireDialogListener(NoteDetailFragment2.this, tipFlags));
        } else {
            EmptyActions.doNothing();
            AppHelper.trackEvent(getActivity(), "inquiry_btn_click", mDetailActivity.comeFrom, null);
            ApplyExchangeCoinAmountDialog dialog = new ApplyExchangeCoinAmountDialog(mActivity);
            dialog.show(mNote.getNoteId(), mNote.getApplyHuabaCoin(), isMember);
            dialog.setOnDialogOperateListener(new InquirySendDialogListener(this));
        }
    }

    /**
     * Confirms accepting an inquiry with a three-part message of note title, offered coins and
     * buyer name; position is the inquiry's index in mNote's apply list.
     */
    private void showAgreeDialog(int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ApplierBean applier = mNote.getApplyList().get(position);
        String copyrightBy = UiUtils.getFormattedString(R.string.note_copyright_transfer_by_, mNote.getNoteTitle());
        String copyrightTo = UiUtils.getFormattedString(R.string.copyright_transfer_to_, applier.getNickname());
        builder.append(UiUtils.createSkinColoredText(copyrightBy, R.color.new_color_333333))
                .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._coins, applier.getApplyCoin()), R.color.new_color_29CC88))
                .append(UiUtils.createSkinColoredText(copyrightTo, R.color.new_color_333333));

        CopyrightExchangeRemindDialog dialog = new CopyrightExchangeRemindDialog(mActivity, mNoteId);
        dialog.show(builder, applier.getApplyCoin());
        dialog.setOnDialogOperateListener(new ApplyAcceptListener(NoteDetailFragment2.this, position));
    }

    /**
     * Shows the refusal dialog with the offered coins; position indexes mNote's apply list.
     */
    private void showRefuseDialog(int position) {
        RefuseApplyDialog dialog = new RefuseApplyDialog(mActivity);
        dialog.show(mNote.getApplyList().get(position).getApplyCoin());
        dialog.setOnDialogOperateListener(new ApplyRefuseListener(NoteDetailFragment2.this, position));
    }

    /**
     * Only item type 0 opens anything: a plain note (book id 0) opens note detail with reqtype 2,
     * otherwise the book page opens with the book id passed as noteId.
     */
    private void startNotePage(Note model) {
        if (model.getItemType() == 0) {//画作
            if (model.getBookid() == 0) {
                Intent intent = new Intent(mActivity, NoteDetailActivity.class);
                intent.putExtra("come_from", "recommend");
                intent.putExtra("jid", model.getNoteAuthorId());
                intent.putExtra("noteId", model.getNoteId());
                intent.putExtra("noteType", model.getNoteType());
                intent.putExtra("page_start_type", 1);
                intent.putExtra("reqtype", 2);
                mActivity.startActivity(intent);
            } else {//画册
                Intent intent = new Intent(mActivity, MyBookLookActivity.class);
                intent.putExtra("come_from", "recommend");
                intent.putExtra("noteId", model.getBookid());
                intent.putExtra("booktype", 1);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * True when no comment is pinned or the pinned one is this comment; the first pinned comment
     * found decides.
     */
    private boolean canStickTop(Comment comment) {
        for (Comment temp : mCommentList) {
            if (temp.isStickyTop()) {
                return temp.getVisId().equals(comment.getVisId());
            }
        }
        return true;
    }

    /**
     * Keeps the fragment's scroll offset and tells the activity. Negative totals are clamped to 0
     * without a report; at rest with the first row visible the offset resets to 0 and is reported.
     * Example: offset 10 and dy -30 gives -20, which is set to 0 silently.
     */
    private static class DetailScrollerListener extends RecyclerView.OnScrollListener {
        public NoteDetailFragment2 noteDetailFragment2;

        public DetailScrollerListener(NoteDetailFragment2 fragment2) {
            this.noteDetailFragment2 = fragment2;
        }

        public void detach() {
            noteDetailFragment2 = null;
        }

        //滑动停止且第一个item可见时重置滑动高度
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // detach() nulls the fragment in onDestroyView, so later scroll callbacks stop here.
            super.onScrollStateChanged(recyclerView, newState);
            if (noteDetailFragment2 == null)
                return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int currentPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (currentPosition == 0) {
                    noteDetailFragment2.mHeight = 0;
                    noteDetailFragment2.mDetailActivity.onRecyclerScroll(noteDetailFragment2.mHeight);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (noteDetailFragment2 == null) return;
            noteDetailFragment2.mHeight = noteDetailFragment2.mHeight + dy;
            if (noteDetailFragment2.mHeight >= 0) {
                noteDetailFragment2.mDetailActivity.onRecyclerScroll(noteDetailFragment2.mHeight);
            } else {
                noteDetailFragment2.mHeight = 0;
            }
        }
    }

    public void onAdDislike() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }

    //点击传图中的重新调整图片
    public final void rotateOpusImg(Context context, int noteid) {
        // Shows the rotate dialog; the confirm listener gets the radio group, the note id and the
        // dialog, and the cancel listener only dismisses it.
        final CommonDialog builder = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rotateSelectView = inflater.inflate(R.layout.rotate_select_dialog, null);
        final RadioGroup radioGroup = rotateSelectView.findViewById(R.id.rotate_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        Button bn_1 = rotateSelectView.findViewById(R.id.confirm_button);
        Button bn_2 = rotateSelectView.findViewById(R.id.cancel_button);
        bn_1.setOnClickListener(new RotateConfirmClickListener(this, radioGroup, noteid, builder));
        bn_2.setOnClickListener(new DismissClickListener(this, builder));

        builder.setContentView(rotateSelectView);
        builder.show();
    }

    /**
     * A failed invitation code lookup leaves the code blank, so getPathOf3D keeps returning null
     * and asking again.
     */
    @Override
    public void onFailure(Object result, String loadType) {

    }
}
