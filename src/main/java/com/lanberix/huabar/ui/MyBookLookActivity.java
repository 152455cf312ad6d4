/*
 * Shows one book's detail page with its comment list, and handles the actions on it: flower votes,
 * coin rewards, collecting, following the author, reporting, and, for the owner or privileged
 * users, deleting, editing and sending back. Book data and comment pages arrive from HttpManager
 * as messages to BookLookHandler, which fills the adapter's bean and comment list. Comment posts,
 * votes and sticky changes come back through onSuccess/onFailure or dedicated callback objects.
 * Posted, replied and deleted comments are applied to the local list by hand, keeping
 * mTotalCommentCount and the bean's comnum in step. Sticky EventBus events and a local broadcast
 * receiver bring in changes made on other screens. onCreate must run initEnv before init, because
 * init reads the values initEnv takes from the intent.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.BookCommentDeleteDialogListener;
import app.callback.BookCommentLoadListener;
import app.callback.BookCommentReplyCallback;
import app.callback.BookCommentSubmitListener;
import app.callback.BookOperateListener;
import app.callback.BookRewardListener;
import app.callback.CommentAuthorDialogListener;
import app.callback.CommentButtonRunnable;
import app.callback.DialogDismissListener2;
import app.callback.StickCommentCallback;
import app.callback.SubCommentCallback;
import app.db.DbAdapter;
import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.util2.AppHelper;
import app.util2.XmppStatusHelper;
import app.model.CodeLabel;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util.VoteManager;
import app.vip.VipCardCache;
import app.net.request.ApiClient;
import app.net.request.HttpManager;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.MyBookLookAdapter;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.RewardDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.NoteCommentReplyDialog;
import com.lanberix.huabar.view.BookSharePopWindow;
import com.lanberix.huabar.view.pullulistview.PullUpListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看画吧
 */
public class MyBookLookActivity extends SubBaseActivity implements MyBookLookAdapter.BookLookInterface,
        AppendFlowerDialog.OnAppendFlowerListener, ResultCallback, ShareUtil.OnShareCallback, OnAtContactChangedListener, OnAtInputListener, OnSendCommentListener<Comment> {
    /**
     * Receives HttpManager results by message code. It holds the activity in a plain field, so
     * onActivityDestroy detaches it, and any message that arrives after that is dropped.
     */
    public BookLookHandler handler = new BookLookHandler(this);
    public PullUpListView mScrollerListView = null;
    public static final String TAG = "MyBookLookActivity";
    /**
     * Default preferences, read for the account name here and for the nickname sent with follow
     * requests.
     */
    public SharedPreferences mSettings;
    /**
     * Own account name from preferences. When it is blank, initEnv asks XmppStatusHelper to
     * restore the account, and handler message 42 reloads it from the application settings.
     */
    public String selfJid;
    public MyBookLookAdapter mBookListAdapter;
    /**
     * Author jid, first taken from the "jid" intent extra and then overwritten by bundleData with
     * the jid of the loaded bean.
     */
    public String mJID;
    /**
     * Book id from the "noteId" extra, accepted either as an int or as a numeric string. It stays
     * 0 when neither form is usable.
     */
    public int mNoteId;
    /**
     * initEnv replaces this with the "bookbean" extra, so it is null when the caller passed no
     * bean, and onCreate then fetches the book instead.
     */
    public BookDetailBean mBookBean = new BookDetailBean();
    /**
     * Defaults to 1. The value 3 hides the comment bar, the action bar and the more button, and
     * blocks collecting and commenting.
     */
    public int bookType = 1;

    public int mSupportNum = 0;
    public BroadcastReceiver mReceiver;
    public TextView mNavTabTitle = null;
    /**
     * Comment to scroll to once comments load, from the "location_comment_id" extra. It is cleared
     * after the first locating attempt.
     */
    public String mSpecifiedCommentId;

    public TextView anim_text = null;
    public ImageView anim_image = null;

    /**
     * One-shot flag from the "isComment" extra. The first comment page that loads clears it and
     * posts CommentButtonRunnable.
     */
    public boolean isToComment;
    /**
     * Running comment count. It starts from the bean's comnum in bundleData and is copied back
     * into the adapter bean after each successful post.
     */
    public int mTotalCommentCount = 0;
    /**
     * True when either of two orders is recorded as paid in DbAdapter. It unlocks the admin rows
     * in the comment action dialog and the extra rows of the more menu.
     */
    public boolean isPri = false;

    /**
     * subType given to HBPaymentActivity and also the value the PAY broadcast receiver matches on.
     */
    public static final int REWARD_TYPE_BOOK = 6;

    public View mBottomActionView;
    public View mBottomCommentRoot;
    public TextView mTvComment;
    public TextView mTvFlower;
    public TextView mTvReward;
    public View mFlowerView;
    public NoteCommentReplyDialog mCommentReplyDialog;
    /**
     * Created lazily by showAtContent and trimmed by the contact removal and clear callbacks.
     */
    public ArrayList<UserBean> mAtUserList;
    public AtEditText2 mCommentInput;
    public RewardDialog mRewardDialog;
    /**
     * Picks the target of the bottom-bar send: true posts a root comment on the book, false
     * replies to mClickedComment. A successful post sets it back to true.
     */
    public boolean isCommentToBook = true;
    /**
     * Comment that the action and reply dialogs act on, set by commentClick and onReplyComment.
     * Delete, copy, report, blacklist, sticky and handler message 611 all read it.
     */
    public Comment mClickedComment = null;
    public View mCommentActionView;
    public BottomStyledDialog mCommentActionDialog;
    public String comeFrom;
    public BookSharePopWindow bpw;
    public BaseDialog mConfirmDialog;
    /**
     * Decides what confirm_button and cancel_button do: 0 unfollows, 1 deletes a comment, 2
     * deletes the book, 3 is the choice between draft and published edit. Each click resets it to
     * -1.
     */
    public int confirmButtonType = -1;
    /**
     * Action type sent with the book delete request, and also a marker of which more-menu layout
     * is showing: 7 for the owner's menu and 8 for a privileged non-owner's menu.
     * MoreItemClickListener maps positions by it.
     */
    public int deleteactiontype = 7;
    public MoreItemClickListener moreItemClickListener = new MoreItemClickListener(this);
    public PullUpListView.PullUpListViewListener listViewListener = new BookCommentLoadListener(this);
    /**
     * Passed unchanged to ShareUtil.share as the list of share targets.
     */
    public final int[] shareItems = {0, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * reqtype values for stickComment, chosen by the comment's current sticky state.
     */
    public final String TYPE_STICKY_COMMENT = "stickcom";
    public final String TYPE_UNSTICKY_COMMENT = "cancelstickcom";

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onActivityDestroy() {
        // Unregisters the receiver and nulls the field. Detaching the handler and the menu
        // listener drops their references to this activity, so queued network messages no longer
        // reach it.
        AppUtils.unregisterLocalReceiver(mReceiver);
        mReceiver = null;
        EventBusHelper.unregister(this);
        handler.detach();
        moreItemClickListener.detach();
        ShareUtil.getInstance().releaseContext(this);
    }

    @Override
    public void onActivityPause() {
        MobclickAgent.onPageEnd(MyBookLookActivity.class.getSimpleName());
    }

    @Override
    public void onActivityResume() {
        // Clearing before setting replaces whichever screen registered last, so share results come
        // here while this page is in front.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        MobclickAgent.onPageStart(MyBookLookActivity.class.getSimpleName());
        // Applies @ mentions and comment changes that other screens left as sticky events while
        // this page was in the background.
        showAtContent();
        dealCommentOperation();
    }

    @Override
    public void onBackPressed() {
        // While the comment input bar is visible, a back press does nothing.
        if (mBottomCommentRoot.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    private void registerReceiver() {
        // Guards against a second registration. onActivityDestroy nulls the field after
        // unregistering.
        if (null != mReceiver) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only payment broadcasts for book rewards take this branch. Other subTypes fall
                // through to the user-action check below.
                if ("com.haowanlab.huabar.PAY".equals(intent.getAction())
                        && REWARD_TYPE_BOOK == intent.getIntExtra("subType", 0)) {
                    UiUtils.showSquareDialog(MyBookLookActivity.this, UiUtils.getString2(R.string.rewarded), 1);
                    // Lowers the locally cached coin balance by the paid amount. For example, 100
                    // cached and coin 20 leaves 80.
                    SettingsPrefs.putIntPref("my_coins",
                            SettingsPrefs.getIntPref("my_coins", 0) - intent.getIntExtra("coin", 0));
                    ArrayList<DashangBean> rewardList = mBookBean.getDashangList();
                    // With five or more reward avatars already listed, only dashangnum is raised
                    // and the avatar list stays as it is.
                    if (rewardList != null && rewardList.size() >= 5) {
                        mBookBean.setDashangnum(mBookBean.getDashangnum() + 1);
                        if (mBookListAdapter != null) {
                            mBookListAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // Below five avatars, the current user's avatar is appended. A new list is
                    // created only when the bean had none.
                    if (rewardList == null) {
                        rewardList = new ArrayList<>();
                    }
                    DashangBean dashangBean = new DashangBean();
                    dashangBean.setFaceurl(SettingsPrefs.getStringPref("user_url", ""));

                    if (mBookBean.getDashangList() == null) {
                        rewardList.add(dashangBean);
                        mBookBean.setDashangList(rewardList);
                    } else {
                        mBookBean.getDashangList().add(dashangBean);
                    }

                    mBookBean.setDashangnum(mBookBean.getDashangnum() + 1);
                    if (mBookListAdapter != null) {
                        mBookListAdapter.notifyDataSetChanged();
                    }
                }
                if ("com.lanberix.huabar.new_version.ACTION_USER".equals(intent.getAction())) {
                    intent.getStringExtra("type");
                    int subType = intent.getIntExtra("subType", 1);
                    String jid = intent.getStringExtra("jid");
                    // Only follow changes about this book's author touch the header. subType 2 is
                    // handled as an unfollow (one fan fewer); any other value, including the
                    // default 1, counts as a follow.
                    if (mBookBean.getJid().equals(jid)) {
                        if (subType == 2) {
                            mBookBean.setIsfollow(0);
                            mBookBean.setFansnum(mBookBean.getFansnum() - 1);
                        } else {
                            mBookBean.setIsfollow(1);
                            mBookBean.setFansnum(mBookBean.getFansnum() + 1);
                        }
                        mBookListAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Both actions share one receiver, registered through AppUtils as a local receiver and
        // unregistered in onActivityDestroy.
        IntentFilter intentFilter = new IntentFilter("com.haowanlab.huabar.PAY");
        intentFilter.addAction("com.lanberix.huabar.new_version.ACTION_USER");
        AppUtils.registerLocalReceiver(mReceiver, intentFilter);
    }

    @Override
    public void finish() {
        // When ExitApplication's activity list holds only this screen, MainPageActivity is started
        // first so that closing the book opens the main page.
        if (ExitApplication.getInstance().getTaskActivity().size() == 1) {
            Intent intent = new Intent();
            intent.setClass(this, MainPageActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onExchangeFlower(int num1, int num2) {
    }

    @Override
    public void onAppendFlower(int num) {
        // Sends the chosen flower count to the book's author, passing the count as a string and
        // the sender's display name.
        HttpManager.getInstance().appendFlower(this, AppUtils.getAccountUsername(), mBookBean.getJid(),
                mBookBean.getBookid(), 5, "" + num, AppUtils.getDisplayName(),
                mBookBean.getBookName(), "", null);
    }

    @Override
    public String onGetPath(int position) {
        String path = null;
        // Looks up the cover in Fresco's main disk cache, keyed by the cover URL. Returns null
        // when the cover is not on disk, otherwise the absolute path of the cached file. The
        // position is not used.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                .getMainFileCache().getResource(
                        new SimpleCacheKey(mBookBean.getCoverurl().toString()));
        if (resource == null) {
            return path;
        }
        File file = resource.getFile();
        return file.getAbsolutePath();
    }

    @Override
    public void onSuccess(Object response, String actionCode) {
        // Code "3" results are string maps. Status 1 toasts a success text chosen by action type,
        // status 3 reports only collect failures, and any other status shows a failure text per
        // type.
        if ("3".equals(actionCode)) {
            Map<String, String> track = (Map<String, String>) response;
            String strStatus = track.get("status");
            String strNum = track.get("num");
            String strType = track.get("type");
            String msg = track.get("msg");
            String classid = track.get("classId");
            int errorResId = 0;
            int status = AppUtils.parseInt(strStatus);
            int actiontype = AppUtils.parseInt(strType);

            if (status == 1) {
                if (actiontype == 3) {
                    // A successful comment (type 3) raises the running count and copies it into
                    // the bean so the header shows it. For example, 12 becomes 13.
                    mTotalCommentCount++;
                    if (mBookListAdapter != null) {
                        if (mBookListAdapter.getBean() != null) {
                            mBookListAdapter.getBean().setComnum(mTotalCommentCount);
                        }
                        mBookListAdapter.notifyDataSetChanged();
                    }
                    // Clears the input's @ list, and the next send targets the book again.
                    mCommentInput.clearList();
                    errorResId = R.string.reply_success;
                    isCommentToBook = true;
                } else if (actiontype == 4) {
                    errorResId = R.string.collect_success;
                } else if (actiontype == 6 || actiontype == 7 || actiontype == 8) {
                    errorResId = R.string.operate_success;
                }
                // The server msg is passed together with a per-type fallback text. Types without a
                // text pass null as the fallback.
                UiUtils.showToastOrFallback(msg, errorResId != 0 ? UiUtils.getString2(errorResId) : null);
            } else if (status == 3) {
                if (actiontype == 4) {
                    AppHelper.showToastRes(this, R.string.collect_failed);
                }
            } else {
                if (actiontype == 2) {
                    AppHelper.showToastRes(this, R.string.vote_failed);
                } else if (actiontype == 3) {
                    UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
                } else if (actiontype == 4) {
                    AppHelper.showToastRes(this, R.string.collect_haved);
                } else if (actiontype == 6) {
                    AppHelper.showToastRes(this, R.string.operate_failed);
                } else if (actiontype == 7) {
                    AppHelper.showToastRes(this, R.string.operate_failed);
                } else if (actiontype == 8) {
                    AppHelper.showToastRes(this, R.string.operate_failed);
                }
            }
            return;
        }
        if (response != null) {
            // Other responses come from the flower vote flow. An int[] only updates the vote
            // display, while a HashMap also sends a gift built from its num, type and buynum
            // entries.
            if (response instanceof int[]) {
                VoteManager.getInstance().handleVoteResult(response, mTvFlower, anim_image, anim_text);
            } else if (response instanceof HashMap) {
                HashMap<String, Integer> tempMap = (HashMap<String, Integer>) response;
                int giftNum = tempMap.get("num");
                int giftType = tempMap.get("type");
                int voteCount = tempMap.get("buynum");
                VoteManager.getInstance().handleVoteResult(response, mTvFlower, anim_image, anim_text);
                AppUtils.sendGiftByGrade(this, false, this, giftType, giftNum, voteCount, mBookBean.getJid(),
                        mBookBean.getBookid(), mBookBean.getBookName(), 0, null);
            }
        }
        // Re-enables the flower button that onClick disabled, so a new vote is possible only after
        // a result arrives.
        mFlowerView.setClickable(true);
    }

    @Override
    public void onFailure(Object response, String code) {
        // Results that arrive after the activity is destroyed are ignored, so no toast or view
        // update happens.
        if (isDestroyed) {
            return;
        }
        // A failed comment post shows the network error toast. Anything else is treated as a
        // failed vote and re-enables the flower button.
        if ("3".equals(code)) {
            UiUtils.showNetworkErrorToast();
        } else {
            mFlowerView.setClickable(true);
            UiUtils.showShortToastRes(R.string.vote_failed);
        }
    }

    public final void doReward(int coin) {
        // Checks run in order: the author jid is present, the viewer is not the author (compared
        // after appendAppFolder), and the cached coins are enough. Only then does the payment
        // screen open.
        if (AppHelper.isBlank(mBookBean.getJid())) {
            UiUtils.showShortToastRes(R.string.account_wrong);
            return;
        }
        String account = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        if (account.equals(mBookBean.getJid())) {
            UiUtils.showShortToastRes(R.string.note_not_support_self);
            return;
        }
        int coinCount = SettingsPrefs.getIntPref("my_coins", 0);
        // Only a coin value above the balance fails. With a balance of 15, coin 20 opens the
        // account screen, while coin 15 goes on to payment.
        if (coin > coinCount) {
            UiUtils.showShortToastRes(R.string.coin_not_enough);
            Intent intent = new Intent(this, MyAccountActivity.class);
            startActivity(intent);
        } else {
            EmptyActions.doNothing();
            startToPay(coin);
        }
    }

    private void startToPay(int coin) {
        // The payment screen gets the book id as "key" and the author jid with the app folder
        // added. The receiver from registerReceiver filters PAY broadcasts on the same subType.
        Intent mIntent = new Intent(this, HBPaymentActivity.class);
        mIntent.putExtra("type", 1);
        mIntent.putExtra("have_pay_password", true);
        mIntent.putExtra("coin", coin);
        mIntent.putExtra("subType", REWARD_TYPE_BOOK);
        mIntent.putExtra("key", String.valueOf(mBookBean.getBookid()));
        mIntent.putExtra("jid", AppHelper.appendAppFolder(mBookBean.getJid()));
        mIntent.putExtra("eventId", "note_reward_result");
        mIntent.putExtra("key_come_from", comeFrom);
        mIntent.putExtra("result", "key");
        startActivity(mIntent);
    }

    @Override
    public void onDoCollect() {
        // Drafts cannot be collected. The request also stops when AppUtils.openAccountRemind
        // returns true.
        if (bookType == 3) {
            UiUtils.showShortToastRes(R.string.draft_not_collect);
            return;
        }
        if (AppUtils.openAccountRemind(this)) {
            return;
        }
        // Action type 4 is the collect request. BookLookHandler's message 87 shows type 4 outcomes
        // with the collect texts.
        HttpManager.getInstance().operateBook(handler, selfJid, mJID, mNoteId, 4, mBookBean.getCoverid() + "", AppHelper.getNicknameOrUsername(), mBookBean.getBookName(), "");
    }

    @Override
    public void onDoPrint() {
        UiUtils.showShortToastRes(R.string.unsupport_print_book);
    }

    @Override
    public void onDoReport(String string) {
        // The account check is skipped when AppUtils.isRegisterVersionOutdated returns true.
        if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)) {
            return;
        }
        if (mBookBean == null) {
            return;
        }
        ReportTarget target = ReportTarget.newInstance();
        target.setReporttype("book");
        target.setTargetNickname(mBookBean.getNickname());
        target.setJid(AppHelper.getUserDirectory());
        target.setReported_jid(mBookBean.getJid());
        // The reported content is the book name and its brief on two lines.
        String content = mBookBean.getBookName() + "\n" + mBookBean.getBookbrief();
        ReportTarget.AttachData attachData = target.getReportdata().getAttachdata();
        attachData.setBookid(String.valueOf(mBookBean.getBookid()));
        attachData.setPicurl(mBookBean.getCoverurl());
        attachData.setContent(content);
        ReportActivity.start(this, target);
    }

    @Override
    public void onAtCharacterInput() {
        HIntent.create(this, ChoseContactActivity.class)
                .putExtra("type", 2)
                .start();
    }

    @Override
    public void onContactRemoved(int position) {
        // Positions outside the list are ignored, and so is a null or empty list.
        if (!AppHelper.isEmpty(mAtUserList) && position < mAtUserList.size()) {
            mAtUserList.remove(position);
        }
    }

    @Override
    public void onContactCleared() {
        if (!AppHelper.isEmpty(mAtUserList)) {
            mAtUserList.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_book_look_layout);
        // initEnv has to run first: init reads bookType, mBookBean and comeFrom, which initEnv
        // sets from the intent.
        initEnv();
        init();
        // With no bean passed in, a loading dialog shows and the book is fetched; handler message
        // 86 then binds it and dismisses the dialog. Comments are requested in both cases.
        if (mBookBean == null) {
            showLoadingDialog(null, null, false);
            HttpManager.getInstance().getBook(handler, selfJid, mNoteId, bookType);
        } else {
            bundleData(mBookBean);
        }
        initComment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dialog) {
            boolean isReplyDialog = dialog instanceof NoteCommentReplyDialog;
        }
    }

    private void showBookEditSelectDialog() {
        // Closes the more menu first. Type 3 makes confirm open the draft edit with booktype 3,
        // and cancel open the edit with the current bookType and bean.
        dismissBPW();
        confirmButtonType = 3;
        showConfirmDialog(UiUtils.getString2(R.string.book_edit_select_toast), null, true);
    }

    private void showDeleteDialog() {
        showConfirmDialog(UiUtils.getString2(R.string.confirm_delete_book), null, true);
        confirmButtonType = 2;
    }

    @Override
    public void commentClick(Comment comment) {
        // Null clicks are ignored. The membership flag from preferences decides whether the
        // open-url row appears.
        if (comment != null) {
            mClickedComment = comment;
            showGuideDialog(comment.getCommentAuthorId(), comment.getCommentContent(), SettingsPrefs.getIntPref("user_is_member", 0));
        }
    }

    private void showGuideDialog(String jid, String content, int type) {
        // The action view and dialog are built on the first call and reused afterwards. The
        // open-url row is set up only during that first build; later calls just show the dialog
        // again.
        if (mCommentActionView == null) {
            mCommentActionView = UiUtils.inflateLayout(this, R.layout.layout_dialog_comment_action);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_reply).setOnClickListener(this);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_copy).setOnClickListener(this);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_report_root).setOnClickListener(this);
            if (type == 1) {
                mCommentActionView.findViewById(R.id.bottom_dialog_comment_open_url).setVisibility(View.VISIBLE);
                mCommentActionView.findViewById(R.id.bottom_dialog_comment_open_url).setOnClickListener(this);
            }
            mCommentActionDialog = UiUtils.showBottomDialog(this, mCommentActionView);
            mCommentActionDialog.setCancelable(true);
            mCommentActionDialog.setCanceledOnTouchOutside(true);
        } else {
            mCommentActionDialog.show();
        }
        String mJiD = AppHelper.appendAppFolder(mJID);
        String selfJiD = AppHelper.appendAppFolder(selfJid);
        // Admin rows are hidden first on every call. They are then shown, with delete only, when
        // the viewer owns the book or wrote the comment. isPri shows them with the blacklist rows
        // as well.
        mCommentActionView.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.GONE);
        if (mJiD.equals(selfJiD) || AppHelper.appendAppFolder(jid).equals(selfJiD)) {
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_admin_root2).setVisibility(View.GONE);
        }
        if (isPri) {
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_admin_root).setVisibility(View.VISIBLE);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_delete).setOnClickListener(this);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_admin_root2).setVisibility(View.VISIBLE);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_add_black).setOnClickListener(this);
            mCommentActionView.findViewById(R.id.bottom_dialog_comment_remove_black).setOnClickListener(this);
        }
        View rootCommentContent = findView(R.id.root_comment_content, mCommentActionView);
        rootCommentContent.setVisibility(View.VISIBLE);
        TextView tvCommentContent = (TextView) findView(R.id.tv_comment_content, mCommentActionView);
        tvCommentContent.setText(mClickedComment.getCommentContent());
        View rootStickyTop = findView(R.id.root_sticky_top, mCommentActionView);
        // The sticky row appears only for the book owner and only on root comments. Its label
        // switches between stick and cancel, and the VIP tip shows only when sticking.
        if (AppHelper.appendAppFolder(selfJid).equals(mJID) && !mClickedComment.isChildComment()) {
            rootStickyTop.setVisibility(View.VISIBLE);
            rootStickyTop.setOnClickListener(this);
            if (!mClickedComment.isStickyTop()) {
                View tipsView = findView(R.id.tv_vip_remind, mCommentActionView);
                tipsView.setVisibility(View.VISIBLE);
                TextView tvStickyTop = (TextView) findView(R.id.tv_comment_sticky_top, mCommentActionView);
                tvStickyTop.setText(R.string.stick_top);
            } else {
                View tipsView = findView(R.id.tv_vip_remind, mCommentActionView);
                tipsView.setVisibility(View.INVISIBLE);
                TextView tvStickyTop = (TextView) findView(R.id.tv_comment_sticky_top, mCommentActionView);
                tvStickyTop.setText(R.string.cancel_sticky_top);
            }
        } else {
            rootStickyTop.setVisibility(View.GONE);
        }
    }

    /**
     * Static and detachable so the pop-up menu does not hold the activity. Positions refer to the
     * rows that showBPW built.
     */
    private static class MoreItemClickListener implements AdapterView.OnItemClickListener {
        public MyBookLookActivity lookActivity;

        public MoreItemClickListener(MyBookLookActivity activity) {
            this.lookActivity = activity;
        }

        public void detach() {
            this.lookActivity = null;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions depend on the menu shown. The owner menu (deleteactiontype 7) is share,
            // delete, edit, ok, back; the privileged non-owner menu (8) is share, delete, ok,
            // back. So position 2 is edit under 7 but the action-6 request under 8, and position 3
            // is the action-6 request under 7 but back under 8.
            switch (position) {
                case 0:
                    lookActivity.bpw.dismiss();
                    ShareUtil.getInstance().share(lookActivity, lookActivity.mBookBean.getBookName(),
                            lookActivity.mBookBean.getBookbrief(), lookActivity.mNoteId + "", true, false, lookActivity.shareItems);
                    break;
                case 1: {
                    lookActivity.showDeleteDialog();
                    lookActivity.bpw.dismiss();
                    break;
                }
                case 2: {
                    if (lookActivity.deleteactiontype == 7) {
                        // A book with haveDraft "y" first asks which version to edit. Otherwise
                        // the edit screen opens directly with the current bean.
                        if ("y".equals(lookActivity.mBookBean.getHaveDraft())) {
                            lookActivity.showBookEditSelectDialog();
                        } else {
                            Intent intent = new Intent(lookActivity, MyBookEditActivity.class);
                            intent.putExtra("bookid", lookActivity.mNoteId);
                            intent.putExtra("booktype", lookActivity.bookType);
                            intent.putExtra("bookname", lookActivity.mBookBean.getBookName());
                            intent.putExtra("bookbean", lookActivity.mBookBean);
                            lookActivity.dismissBPW();
                            lookActivity.startActivity(intent);
                        }
                    } else {
                        // Action type 6 with info "1". Position 3 of the owner menu sends the same
                        // request.
                        HttpManager.getInstance().operateBook(lookActivity.handler, lookActivity.selfJid,
                                lookActivity.mBookBean.getJid(),
                                lookActivity.mNoteId, 6, "1", AppHelper.getNicknameOrUsername(), lookActivity.mBookBean.getBookName(), "");
                    }
                    break;
                }
                case 3: {
                    if (lookActivity.deleteactiontype == 7) {
                        HttpManager.getInstance().operateBook(lookActivity.handler, lookActivity.selfJid,
                                lookActivity.mBookBean.getJid(),
                                lookActivity.mNoteId, 6, "1", AppHelper.getNicknameOrUsername(), lookActivity.mBookBean.getBookName(), "");
                    } else {
                        lookActivity.showBookBackDialog();
                    }

                    break;
                }
                case 4:
                    lookActivity.showBookBackDialog();
                    break;
                default:
                    break;
            }
            // The menu is dismissed after every click, even when a case has already done so.
            lookActivity.dismissBPW();
        }
    }

    private void showBookBackDialog() {
        final CommonDialog mDialog = new CommonDialog(this);
        View view = LayoutInflater.from(MyBookLookActivity.this)
                .inflate(R.layout.edit_bookbrief_dialog, null);
        final EditText mEditText = (EditText) view.findViewById(R.id.nick_edit);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);
        Button confirm = (Button) view.findViewById(R.id.confirm_button);
        // Confirm is handed to BookCommentSubmitListener together with the text field and the
        // dialog; cancel only dismisses.
        mEditText.setHint("请输入打回原因");
        AppHelper.showKeyboard(mEditText);
        cancel.setOnClickListener(new DialogDismissListener2(MyBookLookActivity.this, mDialog));
        confirm.setOnClickListener(new BookCommentSubmitListener(MyBookLookActivity.this, mEditText, mDialog));
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    private void dismissBPW() {
        if (bpw != null && bpw.isShowing()) {
            bpw.dismiss();
        }
    }

    private void showBPW() {
        dismissBPW();
        // The menu offers more actions for the book's owner and for admins
        int[][] items;
        // Each items array has a row of icons and a row of labels of equal length. Their order
        // gives the positions that MoreItemClickListener reads. Drafts get the share row only.
        if (bookType == 3) {
            items = new int[][]{{R.drawable.book_share_shareicon}, {R.string.book_share_share_str}};
        } else if (selfJid != null && mBookBean != null && selfJid.equals(AppHelper.normalizeJid(mBookBean.getJid()))) {
            if (isPri) {
                deleteactiontype = 7;
                items = new int[][]{{R.drawable.book_share_shareicon, R.drawable.book_share_deleteicon,
                        R.drawable.book_share_editicon, R.drawable.transparent, R.drawable.transparent},
                        {R.string.book_share_share_str, R.string.book_share_delete_str,
                                R.string.book_share_edit_str, R.string.book_share_ok, R.string.book_share_back}};
            } else {
                deleteactiontype = 7;
                items = new int[][]{{R.drawable.book_share_shareicon, R.drawable.book_share_deleteicon,
                        R.drawable.book_share_editicon},
                        {R.string.book_share_share_str, R.string.book_share_delete_str,
                                R.string.book_share_edit_str}};
            }
        } else if (isPri) {
            deleteactiontype = 8;
            items = new int[][]{{R.drawable.book_share_shareicon, R.drawable.book_share_deleteicon,
                    R.drawable.transparent, R.drawable.transparent},
                    {R.string.book_share_share_str, R.string.book_share_delete_str, R.string.book_share_ok,
                            R.string.book_share_back}};
        } else {
            items = new int[][]{{R.drawable.book_share_shareicon}, {R.string.book_share_share_str}};
        }
        // Anchored to the top bar's right button. The vertical offset adds the status bar height
        // unless the "if_fullscreen" preference (default true) is set.
        bpw = new BookSharePopWindow(this, items, 174, moreItemClickListener);
        boolean isFullscreen = SettingsPrefs.getBooleanPref("if_fullscreen", true);
        bpw.showAtLocation((View) findViewById(R.id.iv_top_bar_right), 53, UiUtils.dp2px(3),
                isFullscreen ? UiUtils.getDimen(R.dimen.new_dimen_35dp)
                        : UiUtils.getDimen(R.dimen.new_dimen_35dp) + StatusBarUtil.getStatusBarHeight());
    }

    private void initComment() {
        // Requests the comment list starting from the comment to locate, when one was given,
        // otherwise from "0".
        String num = AppHelper.isBlank(mSpecifiedCommentId) ? "0" : mSpecifiedCommentId;
        HttpManager.getInstance().getBookComList(handler, mNoteId, num);
    }

    private void locationComment(ArrayList<Comment> listComment) {
        if (AppHelper.isEmpty(listComment)) return;
        BookDetailBean bean = mBookListAdapter.getBean();
        int commentSize = listComment.size();
        if (bean == null || commentSize == 0 || AppHelper.isBlank(mSpecifiedCommentId)) {
            return;
        }
        int commentId = AppUtils.parseInt(mSpecifiedCommentId);
        int position = -1;
        for (Comment comment : listComment) {
            // The requested id is matched one below its value. For example, "15" finds the comment
            // whose noteReplyId is 14.
            if (commentId - 1 == comment.getNoteReplyId()) {
                position = listComment.indexOf(comment);
                break;
            }
        }
        if (position >= 0) {
            // selectPos counts the comments after the match, and the selection is the adapter
            // count minus that. For example, 10 comments with the match at index 2 give selectPos
            // 7; with an adapter count of 12 the list selects row 5.
            int selectPos = commentSize - position - 1;
            mScrollerListView.setSelection(mBookListAdapter.getCount() - selectPos);
        }
        // Cleared even when nothing matched, so later pages never jump.
        mSpecifiedCommentId = null;
    }

    /**
     * Bottom-bar poster. visId and replyId are "0" for a root comment on the book, and results
     * come back to this activity's onSuccess/onFailure with code "3".
     */
    private void sendComment(String visId, String replyId, String vsJid, String actionInfo) {
        ParamMap params = ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("vsjid", AppHelper.appendAppFolder(vsJid))
                .add("bookid", String.valueOf(mNoteId))
                .add("visid", visId)
                .add("replyid", replyId)
                .add("actiontype", "3")
                .add("actioninfo", actionInfo)
                .add("nickname", AppHelper.getNicknameOrUsername())
                .add("title", mBookBean.getBookName())
                .add("detail", "")
                .add("loadType", "3");
        HttpManager.getInstance().postComment(this, params, mCommentInput.getAtList());
    }

    private void init() {
        UiUtils.setupTopBar(this, R.drawable.new_back, -1, R.drawable.new_detail_more, this);

        mBottomActionView = findViewById(R.id.book_detail_actions);
        mBottomCommentRoot = findViewById(R.id.book_detail_comment_bar);
        findViewById(R.id.book_detail_action_comment).setOnClickListener(this);
        mFlowerView = findViewById(R.id.book_detail_action_flower);
        mFlowerView.setOnClickListener(this);
        findViewById(R.id.book_detail_action_reward).setOnClickListener(this);

        mTvComment = (TextView) findViewById(R.id.book_detail_tv_comment);
        mTvFlower = (TextView) findViewById(R.id.book_detail_tv_flower);
        mTvReward = (TextView) findViewById(R.id.book_detail_tv_reward);
        mCommentInput = (AtEditText2) findViewById(R.id.book_detail_comment_input);
        mCommentInput.set(this);
        findViewById(R.id.book_detail_comment_send).setOnClickListener(this);

        // Drafts hide both bottom bars and the more button.
        if (bookType == 3) {
            mBottomCommentRoot.setVisibility(View.GONE);
            mBottomActionView.setVisibility(View.GONE);
            findViewById(R.id.iv_top_bar_right).setVisibility(View.INVISIBLE);
        }

        mNavTabTitle = (TextView) findViewById(R.id.tv_top_bar_center);

        mScrollerListView = (PullUpListView) findViewById(R.id.list_page_container);
        mScrollerListView.setScrollingCacheEnabled(false);

        anim_text = (TextView) findViewById(R.id.anim_text);
        anim_image = (ImageView) findViewById(R.id.anim_image);

        // The adapter gets mBookBean, which may still be null here; bundleData sets the loaded
        // bean on it later.
        mBookListAdapter = new MyBookLookAdapter(this, bookType, mBookBean, comeFrom);
        mBookListAdapter.setBookInterface(this);
        mScrollerListView.setAdapter(mBookListAdapter);
        mScrollerListView.setXListViewListener(listViewListener);
        mScrollerListView.setPullLoadEnable(true);
        mScrollerListView.setListViewShowEmptyHint("");
        // Makes the first comment page replace the list rather than append to it.
        mBookListAdapter.setCleanComData(true);
        registerReceiver();
    }

    private void bundleData(BookDetailBean bean) {
        if (null != bean) {

            mBookListAdapter.setBean(bean);
            mBookListAdapter.notifyDataSetChanged();

            // A negative praise count is shown as 0, but mSupportNum keeps the raw value.
            int supportNum = bean.getPraise() >= 0 ? bean.getPraise() : 0;
            mTvFlower.setText(String.valueOf(supportNum));

            mJID = bean.getJid();
            mTotalCommentCount = bean.getComnum();

            mSupportNum = bean.getPraise();
            // Locating is also attempted here, in case comments arrived before the book; handler
            // message 88 tries again for each page.
            locationComment(mBookListAdapter.getComList());
        }
    }

    private void initEnv() {
        if (DbAdapter.getInstance(this).isOrderPaid("10001") || DbAdapter.getInstance(this).isOrderPaid("10201")) {
            isPri = true;
        }
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        selfJid = mSettings.getString("account_username", "");
        if (AppHelper.isBlank(selfJid)) {
            XmppStatusHelper.restoreAccount(this, handler);
        }

        // Syncs user info when AppHelper.classifyList2 is empty and the network is connected.
        if (AppHelper.isEmpty(AppHelper.classifyList2) && AppUtils.isNetworkConnected()) {
            HttpManager.getInstance().syncUserInfo(handler, selfJid);
        }

        Intent intent = getIntent();
        comeFrom = intent.getStringExtra("come_from");
        AppHelper.reportEvent(this, "book_detail_activity", comeFrom, null);
        mNoteId = intent.getIntExtra("noteId", 0);
        bookType = intent.getIntExtra("booktype", 1);

        // Falls back to a string extra when the int extra is missing. "123" gives 123, while a
        // non-numeric string is logged and leaves 0.
        if (mNoteId == 0) {
            String noteIdStr = intent.getStringExtra("noteId");
            if (!AppHelper.isBlank(noteIdStr)) {
                try {
                    mNoteId = Integer.parseInt(noteIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        mJID = intent.getStringExtra("jid");

        mSpecifiedCommentId = intent.getStringExtra("location_comment_id");
        isToComment = intent.getBooleanExtra("isComment", isToComment);
        // Overrides the bean the field was initialised with, possibly with null.
        mBookBean = (BookDetailBean) intent.getSerializableExtra("bookbean");
        // Registers for onReplyComment. onActivityDestroy unregisters.
        EventBusHelper.register(this);
    }

    private void showRewardDialog() {
        // A second reward dialog is not opened while one is showing. The chosen amount is handled
        // by BookRewardListener.
        if (mRewardDialog != null && mRewardDialog.isShowing()) {
            return;
        }
        mRewardDialog = UiUtils.showRewardDialog(this, new BookRewardListener(this));
    }

    private void showAtContent() {
        // Taking the sticky event removes it, so each batch of users is added only once. Each user
        // is inserted as an @ mention in the input.
        UserListResult result = EventBusHelper.takeStickyEvent(UserListResult.class);
        if (result != null && !AppHelper.isEmpty(result.users)) {
            if (mAtUserList == null) {
                mAtUserList = new ArrayList<>();
            }
            for (UserBean bean : result.users) {
                mCommentInput.addAt(bean.getUserJid(), bean.getNickName());
            }
        }
    }

    // Applies a comment change made on another screen (stick top, delete, ...)
    private void dealCommentOperation() {
        // Peeks before taking, so an event for another book id stays for that book's screen and
        // only a matching event is consumed.
        CommentInfo event = EventBusHelper.getStickyEvent(CommentInfo.class);
        if (event != null) {
            if (!String.valueOf(mNoteId).equals(event.name)) {
                return;
            }
            EventBusHelper.takeStickyEvent(CommentInfo.class);
            // Type 1: if the top comment already has the event's visId, it is just marked sticky.
            // Otherwise, and for types 2 and 4, the list reloads from the start.
            if (event.type == 1) {
                if (!AppHelper.isEmpty(mBookListAdapter.getComList()) && mBookListAdapter.getComList().get(0).getVisId().equals(event.content)) {
                    mBookListAdapter.getComList().get(0).setStickyTop(true);
                    mBookListAdapter.notifyDataSetChanged();
                    return;
                }
                mBookListAdapter.setCleanComData(true);
                HttpManager.getInstance().getBookComList(handler, mNoteId, "0");
            }
            if (event.type == 2) {
                mBookListAdapter.setCleanComData(true);
                HttpManager.getInstance().getBookComList(handler, mNoteId, "0");
            }
            if (event.type == 4) {
                mBookListAdapter.setCleanComData(true);
                HttpManager.getInstance().getBookComList(handler, mNoteId, "0");
            }
        }
    }

    private boolean canStickTop(Comment comment) {
        // Only the first sticky comment is checked. Sticking is allowed when there is none, or
        // when that sticky comment has the same visId as this one.
        for (Comment item : mBookListAdapter.getComList()) {
            if (item.isStickyTop()) {
                return item.getVisId().equals(comment.getVisId());
            }
        }
        return true;
    }

    private void loadSubComment(Comment comment) {
        // Loads the replies of one root comment in ascending order. SubCommentCallback receives
        // the root comment the replies belong to.
        ParamMap params = ParamMap.create()
                .add("bookid", String.valueOf(mBookBean.getBookid()))
                .add("id", comment.getVisId())
                .add("visjid", AppHelper.getUserDirectory())
                .add("reqtype", "leafASC")
                .add("replyid", "0");
        ApiClient.getInstance().loadSubComments(new SubCommentCallback(this, comment), params);
    }

    private void removeComment(Comment comment) {
        if (mBookBean == null) {
            return;
        }
        if (comment == null) {
            return;
        }
        // For a deleted reply, the root is found by the visId they share. Its reply count and the
        // book count each drop by one and its replies reload. When no root matches, nothing
        // changes.
        if (comment.isChildComment()) {
            for (Comment item : mBookListAdapter.getComList()) {
                if (item.getVisId().equals(comment.getVisId())) {
                    item.setTotalSubCommentCount(item.getTotalCount() - 1);
                    mBookBean.setComnum(mBookBean.getComnum() - 1);
                    loadSubComment(item);
                    return;
                }
            }
            return;
        }
        int index = -1;
        for (Comment item : mBookListAdapter.getComList()) {
            if (item.getVisId().equals(comment.getVisId())) {
                // the root comment and all its replies go away
                int removedCount = item.getTotalCount() + 1;
                // For example, a root with 3 replies lowers both counts by 4.
                mBookBean.setComnum(mBookBean.getComnum() - removedCount);
                mTotalCommentCount -= removedCount;
                index = mBookListAdapter.getComList().indexOf(item);
                break;
            }
        }
        // The clicked comment object is removed only when a root with the same visId was found.
        if (index > -1) {
            mBookListAdapter.getComList().remove(comment);
            mBookListAdapter.notifyDataSetChanged();
        }
    }

    private void reportComment(Comment comment) {
        if (mBookBean == null) {
            return;
        }
        ReportTarget target = ReportTarget.newInstance();
        target.setReporttype("bookcomment");
        target.setJid(AppHelper.getUserDirectory());
        target.setReported_jid(comment.getCommentAuthorJid());
        target.setTargetNickname(comment.getCommentAuthorNick());
        ReportTarget.AttachData attachData = target.getReportdata().getAttachdata();
        attachData.setContent(comment.getCommentContent());
        attachData.setBookid(String.valueOf(mBookBean.getBookid()));
        // The root comment id is always sent; the leaf id is sent only for replies.
        attachData.setCommentid(comment.getRootCommentId());
        if (comment.isChildComment()) {
            attachData.setLeafid(comment.getReplyId());
        }
        ReportActivity.start(this, target);
    }

    private void setAttentionView(TextView view, int isFollow) {
        if (isFollow == 1) {
            AppHelper.setCompoundDrawable(this, view, R.drawable.forum_reply_add_icon1, 20, -1);
            view.setTextColor(getResources().getColor(R.color.text_color_gray));
            view.setText(R.string.have_add_fans_str);
        } else {
            AppHelper.setCompoundDrawable(this, view, R.drawable.forum_reply_add_icon1, 20, 0);
            view.setTextColor(UiUtils.getColor(R.color.new_color_29CC88));
            view.setText(R.string.add_fans_str);
        }
    }

    public void stickTopOrNot(Comment comment) {
        // Toggles by current state: a sticky comment gets the cancel request, any other comment
        // the stick request.
        ParamMap params = ParamMap.create()
                .add("reqtype", comment.isStickyTop() ? TYPE_UNSTICKY_COMMENT : TYPE_STICKY_COMMENT)
                .add("jid", AppHelper.getUserDirectory())
                .add("comid", comment.getVisId())
                .add("noteid", "0")
                .add("bookid", String.valueOf(mBookBean.getBookid()));
        // The outcome is handled by StickCommentCallback, which receives the comment.
        HttpManager.getInstance().stickComment(new StickCommentCallback(this, comment), (Map) params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyComment(CommentInfo event) {
        // Handles only type 3 for this book. It raises the reply count of the root with the
        // event's visId and adds the reply to the preview only while the new total is at most 2.
        // For example, 1 becomes 2 and the reply is added; 2 becomes 3 and only the count changes.
        switch (event.type) {
            case 3:
                if (!event.name.equals(String.valueOf(mNoteId))) return;
                for (Comment comment : mBookListAdapter.getComList()) {
                    if (comment.getVisId().equals(event.content)) {
                        comment.setTotalSubCommentCount(comment.getTotalCount() + 1);
                        if (comment.getTotalCount() <= 2) {
                            if (comment.getSubCommentList() == null) {
                                comment.setSubCommentList(new ArrayList<ISubComment>());
                            }
                            comment.getSubCommentList().add(event.comment);
                        }
                        mBookListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    private void showReplyDialog(Comment comment) {
        mScrollerListView.clearFocus();
        mScrollerListView.setFocusable(false);
        if (mCommentReplyDialog == null) {
            mCommentReplyDialog = new NoteCommentReplyDialog(this);
        }
        String hint;
        if (comment != null) {
            // The hint is built from mClickedComment rather than the parameter. Replies allow 200
            // characters and book comments 400.
            hint = "@" + mClickedComment.getCommentAuthor() + "：";
            mCommentReplyDialog.setMaxLength(200);
        } else {
            mCommentReplyDialog.setMaxLength(400);
            hint = UiUtils.getString2(R.string.write_comment);
        }
        mCommentReplyDialog.show(hint);
        mCommentReplyDialog.setTarget(comment);
        mCommentReplyDialog.setOnSendListener(this);
        mCommentReplyDialog.setOnDismissListener(this);
    }

    @Override
    public void sendComment(Comment comment, String content, List<UserAt> atFriendList) {
        if (mBookBean == null) return;
        ParamMap params = ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("bookid", String.valueOf(mNoteId))
                .add("actiontype", "3")
                .add("nickname", AppHelper.getNicknameOrUsername())
                .add("title", mBookBean.getBookName())
                .add("detail", "")
                .add("loadType", "3");
        // A root comment is addressed to the book author with id and replyid "0". A reply is
        // addressed to the comment's author and carries its visId and replyId.
        if (comment == null) {
            params.add("vsjid", mBookBean.getJid())
                    .add("comed_jid", mBookBean.getJid())
                    .add("id", "0")
                    .add("replyid", "0")
                    .add("actioninfo", content);
        } else {
            String visId = comment.getVisId();
            String replyId = comment.getReplyId();
            params.add("vsjid", comment.getCommentAuthorId())
                    .add("comed_jid", comment.getCommentAuthorId())
                    .add("id", visId)
                    .add("replyid", replyId)
                    .add("actioninfo", content);
        }
        // The callback keeps the @ list, the target and the content.
        BookCommentReplyCallback callback = new BookCommentReplyCallback(this, atFriendList, comment, content);
        List<UserAt> resultList = UserUtils.addLocationOffset(atFriendList, 0);
        HttpManager.getInstance().postComment(callback, params, resultList);
    }

    @Override
    public void onReplyComment(Comment comment) {
        if (AppUtils.openAccountRemind(this)) {
            return;
        }
        mClickedComment = comment;
        showReplyDialog(comment);
    }

    @Override
    public void reply() {
        // Only drafts get a toast; for other books this does nothing.
        if (bookType == 3) {
            AppHelper.showToastRes(this, R.string.draft_not_comment);
        }
    }

    @Override
    public void collect() {
        if (bookType == 3) {
            AppHelper.showToastRes(this, R.string.draft_not_collect);
        } else {
            HttpManager.getInstance().operateBook(handler, selfJid, mJID, mNoteId, 4, mBookBean.getCoverid() + "", AppHelper.getNicknameOrUsername(), mBookBean.getBookName(), "");
        }
    }

    @Override
    public void actionAttention() {
        // A followed author gets an unfollow confirmation (confirmButtonType 0, handled through
        // BookOperateListener). Otherwise a follow request with action 1 and the own nickname is
        // sent, and handler message 31 toggles the state.
        if (mBookBean.getIsfollow() == 1) {
            confirmButtonType = 0;
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                return;
            }
            mConfirmDialog = UiUtils.showUnfocusRemindDialog(this, mBookBean.getNickname(), new BookOperateListener(this));
        } else {
            if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)) {
                return;
            }
            HttpManager.getInstance().actionUser(handler, selfJid, mJID, 1, mSettings.getString("user_nickname", ""));
        }
    }

    @Override
    public void showPersonalInfo() {
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        intent.putExtra("jid", mBookBean.getJid());
        intent.putExtra("addfriend", true);
        intent.putExtra("noteid", mNoteId);
        startActivity(intent);
    }

    /**
     * Dispatches on msg.what. 86 carries the BookDetailBean. 87 is a book operation result with
     * the status in arg1 and the action type in obj. 88 carries a comment page, 611 a comment
     * delete result and 31 a follow result. 62 and 63 are blacklist results, 200 stops loading
     * with an error, 1000 dismisses the common dialog and 42 reloads selfJid.
     */
    public static class BookLookHandler extends Handler {
        public MyBookLookActivity activity;

        public BookLookHandler(MyBookLookActivity activity) {
            this.activity = activity;
        }

        public void detach() {
            activity = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After detach, every message is ignored.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 86:
                    activity.mBookBean = ((BookDetailBean) msg.obj);
                    activity.bundleData(activity.mBookBean);
                    activity.dismissDialog();
                    break;
                case 87:
                    int actiontype = msg.arg1;
                    int type = 4;
                    try {
                        // obj is parsed as the action type. When it cannot be parsed, the type
                        // stays 4.
                        type = Integer.parseInt(msg.obj.toString());
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    switch (actiontype) {
                        case 1:
                            // A successful type 3 reloads comments from the start and raises the
                            // running count.
                            if (type == 3) {
                                activity.mBookListAdapter.setCleanComData(true);
                                activity.initComment();

                                activity.mTotalCommentCount++;
                                if (activity.mBookListAdapter != null) {
                                    if (activity.mBookListAdapter.getBean() != null) {
                                        activity.mBookListAdapter.getBean().setComnum(activity.mTotalCommentCount);
                                    }
                                    activity.mBookListAdapter.notifyDataSetChanged();
                                }
                                UiUtils.showShortToastRes(R.string.operate_success);
                            } else if (type == 4) {
                                UiUtils.showShortToastRes(R.string.collect_success);
                            } else if (type == 6) {
                                UiUtils.showShortToastRes(R.string.operate_success);
                            } else if (type == 7) {
                                UiUtils.showShortToastRes(R.string.operate_success);
                            } else if (type == 8) {
                                UiUtils.showShortToastRes(R.string.operate_success);
                            }
                            break;
                        // With status 3, only a collect (type 4) gets a toast.
                        case 3:
                            if (type == 4) {
                                UiUtils.showShortToastRes(R.string.collect_failed);
                            }
                            break;
                        default:
                            if (type == 2) {
                                UiUtils.showShortToastRes(R.string.vote_failed);
                            } else if (type == 3) {
                                UiUtils.showShortToastRes(R.string.operate_failed);
                            } else if (type == 4) {
                                UiUtils.showShortToastRes(R.string.collect_haved);
                            } else if (type == 6) {
                                UiUtils.showShortToastRes(R.string.operate_failed);
                            } else if (type == 7) {
                                UiUtils.showShortToastRes(R.string.operate_failed);
                            } else if (type == 8) {
                                UiUtils.showShortToastRes(R.string.operate_failed);
                            }
                            break;
                    }
                    break;
                case 611:
                    if (msg.arg1 == 1) {
                        UiUtils.showShortToastRes(R.string.delete_success);
                        // The clean flag makes the next comment page replace the list. The deleted
                        // comment is removed from the local list immediately.
                        activity.mBookListAdapter.setCleanComData(true);
                        activity.removeComment(activity.mClickedComment);
                    } else {
                        UiUtils.showShortToastRes(R.string.delete_failed);
                    }
                    break;
                case 88:
                    activity.dismissDialog();
                    ArrayList<Comment> list = (ArrayList<Comment>) msg.obj;
                    if (list != null) {
                        // The clean flag decides whether this page replaces the list or is
                        // appended to it; refresh paths set it to true beforehand.
                        if (activity.mBookListAdapter.isCleanComData()) {
                            activity.mBookListAdapter.getComList().clear();
                        }
                        activity.mBookListAdapter.addComList(list);
                        activity.mScrollerListView.stopLoadMore();
                        activity.mBookListAdapter.notifyDataSetChanged();
                        activity.locationComment(list);
                        if (activity.isToComment) {
                            activity.isToComment = false;
                            // Opens the comment input 250 ms after the first page. The flag is
                            // cleared, so this happens only once.
                            UiUtils.getMainHandler().postDelayed(new CommentButtonRunnable(this), 250);
                        }
                    }
                    break;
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
                case 200:
                    UiUtils.showShortToastRes(R.string.service_unavailable);
                    activity.mScrollerListView.stopLoadMore();
                    break;
                case 31:
                    // arg1 1 means success: isfollow is flipped, and sendUserAction gets 1 for a
                    // new follow or 2 for an unfollow. With a null bean, nothing happens, not even
                    // a toast.
                    int result = msg.arg1;
                    int attention = 2;
                    int finalattion = R.string.operate_failed;
                    String string = msg.obj.toString();
                    if (null != activity.mBookBean) {
                        if (result == 1) {
                            SettingsPrefs.getIntPref("follow_num", 0);
                            if (activity.mBookBean.getIsfollow() == 1) {
                                activity.mBookBean.setIsfollow(0);
                                finalattion = R.string.cancelsuccess;
                            } else {
                                activity.mBookBean.setIsfollow(1);
                                attention = 1;
                                finalattion = R.string.attentionsuccess;
                            }
                            AppUtils.sendUserAction(attention, activity.mBookBean.getJid());
                        }
                        UiUtils.showToastOrFallback(string, UiUtils.getString2(finalattion));
                    }
                    break;
                case 1000:
                    AppHelper.dismissCommonDialog();
                    break;
                case 42:
                    // Reloads the account name from HuabaApplication.mSettings.
                    activity.selfJid = HuabaApplication.mSettings.getString("account_username", "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the local copy of a comment the server accepted, with visId taken as its id. The time
     * is in seconds.
     */
    public final void addComment(Comment parentComment, String content, List<UserAt> atList, String visId) {
        Comment newComment = new Comment();
        newComment.setNoteReplyId(AppUtils.parseInt(visId));
        newComment.setReplyId(visId);
        if (parentComment == null) {
            newComment.setVisId(visId);
            // Only root comments raise the bean's comnum here.
            mBookBean.setComnum(mBookBean.getComnum() + 1);
        } else {
            newComment.setVisId(parentComment.getVisId());
            // A reply to a reply records the user it answers.
            if (!AppHelper.isBlank(parentComment.getReplyId()) && parentComment.isChildComment()) {
                newComment.setReplyUserJid(parentComment.getCommentAuthorJid());
                newComment.setReplyUserName(parentComment.getCommentAuthor());
            }
        }
        newComment.setCommentContent(content);
        newComment.setCommentAuthorId(AppHelper.getUserDirectory());
        newComment.setCommentAuthor(AppHelper.getNicknameOrUsername());
        newComment.setCommentAvatarUrl(SettingsPrefs.getStringPref("user_url", ""));
        newComment.setCommentTime(System.currentTimeMillis() / 1000);
        newComment.setIsMember(SettingsPrefs.getIntPref("user_is_member", 0));
        newComment.getUserExtras().setFrameId(SettingsPrefs.getStringPref("user_framed_id", ""));
        newComment.setAtList(atList);

        if (parentComment == null) {
            // a new root comment goes below a sticky top comment
            if (AppHelper.isEmpty(mBookListAdapter.getComList()) || !mBookListAdapter.getComList().get(0).isStickyTop()) {
                mBookListAdapter.getComList().add(0, newComment);
            } else {
                mBookListAdapter.getComList().add(1, newComment);
            }
        } else {
            // A reply to a reply attaches under the root with the same visId. The total always
            // rises, but the preview keeps at most 2 entries; when it already holds 2, only the
            // count changes.
            if (parentComment.isChildComment()) {
                for (Comment item : mBookListAdapter.getComList()) {
                    if (item.getVisId().equals(parentComment.getVisId())) {
                        List<ISubComment> list = item.getSubCommentList();
                        if (list == null) {
                            list = new ArrayList<>();
                            item.setSubCommentList(list);
                        }
                        item.setTotalSubCommentCount(item.getTotalCount() + 1);
                        item.setSubCommentChanged(true);
                        if (item.getSubCommentList().size() < 2) {
                            list.add(newComment);
                        }
                        break;
                    }
                }
            } else {
                List<ISubComment> list = parentComment.getSubCommentList();
                if (list == null) {
                    list = new ArrayList<>();
                    parentComment.setSubCommentList(list);
                }
                parentComment.setTotalSubCommentCount(parentComment.getTotalCount() + 1);
                parentComment.setSubCommentChanged(true);

                if (parentComment.getSubCommentList().size() < 2) {
                    list.add(newComment);
                }
            }
        }
        mBookListAdapter.notifyDataSetChanged();
    }

    public void setBottomVisibility(boolean visibility) {
        // true shows the action bar, clears the input and hides the keyboard. false hides the
        // action bar, focuses the input and shows the keyboard.
        mBottomActionView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        if (visibility) {
            mCommentInput.setText("");
            AppHelper.hideKeyboard(this, mCommentInput);
        } else {
            mCommentInput.requestFocus();
            AppHelper.showKeyboard(mCommentInput);
        }
        mBottomCommentRoot.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_detail_action_comment:
                AppHelper.reportEvent(this, "book_comment_click", comeFrom, null);
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                AppHelper.reportEvent(this, "book_comment_show_input", comeFrom, null);
                isCommentToBook = true;
                showReplyDialog(null);
                break;
            case R.id.book_detail_action_flower:
                AppHelper.reportEvent(this, "book_flower_click", comeFrom, null);
                if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)) {
                    return;
                }
                if (mBookBean == null) {
                    return;
                }
                // Disabled until onSuccess or onFailure re-enables it, so a second vote cannot
                // start meanwhile.
                mFlowerView.setClickable(false);
                AppUtils.sendFlowerGift(false, this, mBookBean.getBookid(), mBookBean.getBookName(),
                        mBookBean.getBookstatus(), mBookBean.getJid(), null);
                break;
            case R.id.book_detail_action_reward:
                AppHelper.reportEvent(this, "book_reward_click", comeFrom, null);
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                showRewardDialog();
                break;
            case R.id.book_detail_comment_send: {
                // Checks run in order: blank, spam, then disallowed characters. Each failure shows
                // its own toast.
                String content = mCommentInput.getText().toString();
                if (AppHelper.isBlank(content)) {
                    UiUtils.showShortToastRes(R.string.content_not_null);
                    return;
                }
                if (AppHelper.isSpamText(content)) {
                    UiUtils.showShortToastRes(R.string.please_check_words);
                    return;
                }
                if (!AppHelper.isSafeText(content)) {
                    UiUtils.showShortToastRes(R.string.special_character);
                    return;
                }
                AppHelper.showVeryGoodHint();
                AppHelper.reportEvent(this, "book_comment_send_click", comeFrom, null);
                if (isCommentToBook) {
                    sendComment("0", "0", mBookBean.getJid(), content);
                } else {
                    List<UserAt> atList = mCommentInput.getAtList();
                    // The hint is prepended to the reply text, so each mention's offset moves by
                    // the hint length. For example, with a 6-character hint a mention at 0 moves
                    // to 6.
                    for (UserAt at : atList) {
                        at.changeOffset(mCommentInput.getHint().length());
                    }
                    sendComment(mClickedComment.getVisId(), mClickedComment.getReplyId(), mClickedComment.getCommentAuthorId(), mCommentInput.getHint() + content);
                }
                break;
            }
            case R.id.bottom_dialog_comment_add_black:
                AppUtils.dismissDialog(mCommentActionDialog);
                mConfirmDialog = UiUtils.showCommonDialog(this, UiUtils.getString2(R.string.reminder),
                        UiUtils.getString2(R.string.confirm_add_black), UiUtils.getString2(R.string.cancel),
                        UiUtils.getString2(R.string.confirm), false, 0, 0, new CommentAuthorDialogListener(this));
                break;
            case R.id.bottom_dialog_comment_copy:
                AppUtils.dismissDialog(mCommentActionDialog);
                // Below grade 3, an empty string is copied instead of the comment.
                if (SettingsPrefs.getIntPref("my_grade", 0) < 3) {
                    AppHelper.copyToClipboard("", 1);
                    break;
                }
                AppHelper.copyToClipboard("" + mClickedComment.getCommentContent(), 1);
                break;
            case R.id.bottom_dialog_comment_delete:
                AppUtils.dismissDialog(mCommentActionDialog);
                confirmButtonType = 1;
                mConfirmDialog = UiUtils.showCommonDialog(this, UiUtils.getString2(R.string.reminder),
                        UiUtils.getString2(R.string.confirm_delete_comment), UiUtils.getString2(R.string.cancel),
                        UiUtils.getString2(R.string.delete), false, 0, 0, new BookCommentDeleteDialogListener(this));
                break;
            case R.id.bottom_dialog_comment_open_url: {
                AppUtils.dismissDialog(mCommentActionDialog);
                // Only the first URL found in the comment is opened. With none, an invalid-URL
                // toast shows.
                ArrayList<CodeLabel> urls = AppHelper.extractUrls(mClickedComment.getCommentContent());
                if (!AppHelper.isEmpty(urls)) {
                    Intent intent = new Intent(this, HuabaWebViewActivity.class);
                    intent.putExtra("url", urls.get(0).getLabel());
                    startActivity(intent);
                    break;
                }
                UiUtils.showShortToastRes(R.string.url_illegal);
                break;
            }
            case R.id.bottom_dialog_comment_remove_black:
                AppUtils.dismissDialog(mCommentActionDialog);
                HttpManager.getInstance().removeBlacklist(handler, selfJid, mClickedComment.getCommentAuthorId());
                break;
            case R.id.bottom_dialog_comment_reply: {
                AppUtils.dismissDialog(mCommentActionDialog);
                AppHelper.reportEvent(this, "book_comment_click", comeFrom, null);
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                AppHelper.reportEvent(this, "book_comment_show_input", comeFrom, null);
                isCommentToBook = false;
                // This hint uses an ASCII colon for the bar input, while showReplyDialog builds
                // its own hint with a full-width colon.
                String hint = "@" + mClickedComment.getCommentAuthor() + ": ";
                showReplyDialog(mClickedComment);
                mCommentInput.setHint(hint);
                break;
            }
            case R.id.bottom_dialog_comment_report_root:
                AppUtils.dismissDialog(mCommentActionDialog);
                if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)) {
                    return;
                }
                if (mClickedComment == null) {
                    return;
                }
                reportComment(mClickedComment);
                break;
            case R.id.cancel_button:
                dismissDialog();
                // Cancel on the draft choice (3) opens the edit with the current bookType and
                // bean. Confirm below opens it with booktype 3 and no bean.
                if (confirmButtonType == 3) {
                    Intent intent = new Intent(this, MyBookEditActivity.class);
                    intent.putExtra("bookid", mNoteId);
                    intent.putExtra("booktype", bookType);
                    intent.putExtra("bookname", mBookBean.getBookName());
                    intent.putExtra("bookbean", mBookBean);
                    startActivity(intent);
                }
                confirmButtonType = -1;
                break;
            case R.id.confirm_button:
                dismissDialog();
                if (confirmButtonType == 0) {
                    HttpManager.getInstance().actionUser(handler, selfJid, mJID, 2, "");
                } else if (confirmButtonType == 1) {
                    // A reply is deleted by replyId as "bookleaf", a root comment by visId as
                    // "book". The outcome arrives as handler message 611.
                    boolean childComment = mClickedComment.isChildComment();
                    HttpManager.getInstance().deleteComment(handler, selfJid, "" + mNoteId,
                            childComment ? mClickedComment.getReplyId() : mClickedComment.getVisId(),
                            childComment ? "bookleaf" : "book");
                } else if (confirmButtonType == 2) {
                    // deleteactiontype comes from showBPW, 7 for the owner and 8 for a privileged
                    // non-owner.
                    HttpManager.getInstance().operateBook(handler, selfJid, mBookBean.getJid(), mNoteId, deleteactiontype, "",
                            AppHelper.getNicknameOrUsername(), mBookBean.getBookName(), "");
                } else if (confirmButtonType == 3) {
                    Intent intent = new Intent(this, MyBookEditActivity.class);
                    intent.putExtra("bookid", mNoteId);
                    intent.putExtra("booktype", 3);
                    intent.putExtra("bookname", mBookBean.getBookName());
                    startActivity(intent);
                }
                confirmButtonType = -1;
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
                showBPW();
                break;
            case R.id.root_sticky_top:
                AppUtils.closeDialog(mCommentActionDialog);
                // Unsticking is always allowed. Sticking needs VIP and no other sticky comment;
                // non-VIP users get the VIP purchase screen.
                if (mClickedComment.isStickyTop()) {
                    stickTopOrNot(mClickedComment);
                    break;
                }
                // only vip users may stick a comment to the top
                if (VipCardCache.getInstance().isVip()) {
                    if (!canStickTop(mClickedComment)) {
                        UiUtils.showShortToastRes(R.string.already_status_stick_top);
                        return;
                    }
                    stickTopOrNot(mClickedComment);
                    break;
                }
                VipTradingActivity.open(this);
                break;
            default:
                break;
        }
    }
}
