/*
 * Shows one artwork note: it reads the note id, type and author from the launching intent, then
 * either builds the detail fragment at once or first asks the server for the note's info. The
 * fragment reports the loaded note back through onNoteChanged, which fills the flower count,
 * screenshot blocking and the top and bottom bars; only then do the share, join and mark buttons
 * get their click handlers. User actions (comment, flower gift, coin reward, recommend, join a
 * chain or shared drawing, report, manuscript entry) are sent to the server or to other screens
 * from here. A local broadcast receiver refreshes the active fragment after a reward payment or a
 * follow change. The static AppHelper.countS counter, raised by pages opened with a start type,
 * turns the back button into a double-tap that clears stacked pages.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.db.DbAdapter;
import app.draft.convert.DraftConverter;
import app.net.request.HttpManager;
import app.note.detail.ClearPwdClickListener;
import app.note.detail.CommentReplyCallback;
import app.note.detail.CommentSubmitCallback;
import app.note.detail.ConfirmPwdClickListener;
import app.note.detail.EmptyPwdListener;
import app.note.detail.NoteLoadCallback;
import app.note.detail.RewardConfirmListener;
import app.note.detail.TipPopCloser;
import app.note.recommend.NoteRecommender;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UserUtils;
import app.util.VoteManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.manuscript.activity.PainterServiceActivity;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.note.detail.listeners.ShareAdapterCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.PayPwdEditText;
import com.lanberix.huabar.new_version.view.RewardDialog;
import com.lanberix.huabar.new_version.view.dialog.NoteCommentReplyDialog;
import com.lanberix.huabar.new_version.view.tbs.TbsDownloadDialog;
import com.lanberix.huabar.ui.NoteWriteActivity;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.lanberix.openglnew.NewOpenglWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作品详情页
 */
public class NoteDetailActivity extends SubBaseActivity implements NoteDetailFragment.OnDataChangedListener,
        ResultCallback, Runnable, ShareAdapterCallback, OnAtContactChangedListener, OnAtInputListener, OnSendCommentListener<Comment> {

    /**
     * Intent extra key for a note object; the other KEY_ constants are also used as fragment
     * argument keys in getNoteFragment.
     */
    public static final String KEY_NOTE = "keyNote";

    public static final String KEY_JID = "jid";
    public static final String KEY_NOTE_TYPE = "noteType";
    public static final String KEY_NOTE_ID = "noteId";
    public View mTopBar;
    /**
     * Only one of the two fragments is created per screen: this one for types 5, 6, 8 and 9 (see
     * isFantan), mDetailFragment2 for the rest.
     */
    public NoteDetailFragment mDetailFragment;
    public NoteDetailFragment2 mDetailFragment2;
    public ImageView mTopBack;
    public ImageView mRightView;
    public ImageView rightImage1;
    public View mMarkView;
    public ImageView mImageTop;
    public View mBottomAction;
    /**
     * Null until the fragment calls onNoteChanged; handlers that read it are only wired up in
     * setActionVisible, which runs after it is set.
     */
    public Note mCurrentNote;
    public String mAuthorJid;
    public String mCurrentUserJid;
    public int mCurrentNoteId;
    public int mCurrentNoteType;
    /**
     * Share targets offered for normal notes; a note that forbids screen capture is shared with a
     * two-entry list instead.
     */
    public final int[] shareItems = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * When true, the window gets FLAG_SECURE unless the viewer is the note's author or owner.
     */
    public boolean isNoScreenCapture = false;
    public View mCommentBar;
    public AtEditText2 mCommentEdit;
    public ImageView mIvNoteMark;
    public TextView mTvNoteMark;
    public NoteRecommender mRecommend;
    public final String TYPE_FLOWER_NOTE = "flower_note";
    public final String KEY_AUTHORITY = "authority";
    public TextView mTvFlowerCount;
    public ImageView mAnimImg;
    public TextView mAnimText;
    public RewardDialog mRewardDialog;
    public ArrayList<UserAt> mAtUserList;
    public final String TYPE_COMMENT = "3";
    public NoteCommentReplyDialog mCommentReplyDialog;
    public int mScreenHeight;
    public View mFlowerView;
    public boolean ifFull;
    /**
     * Static so the download dialog in webglUnsupported appears at most once per process, across
     * all instances of this screen.
     */
    public static boolean isTbsDialogShowed;
    /**
     * Set in init when either of two orders is recorded as paid in the local database, and passed
     * to the fragment as the "authority" argument.
     */
    public boolean isAuthority;
    public String comeFrom;
    /**
     * Read from the "reqtype" extra, defaulting to 1.
     */
    public int reqtype = 1;
    /**
     * True when the inline comment bar targets the note itself; false when it replies to a
     * comment, in which case the hint text is prefixed to the sent message.
     */
    public boolean isCommentToNote = true;
    /**
     * Non-zero when this page was opened as a jump; such pages add one to AppHelper.countS on open
     * and remove one on leaving.
     */
    public int pageStartType = 0;
    /**
     * Counts back taps inside the 600 ms window posted by the back button; run() resets it.
     */
    public int mBackClickCount = 0;
    public BroadcastReceiver mReceiver;
    public View mBottomJoin;
    public View mBottomActionBar;
    /**
     * Set once the user backs out, so a late getNoteFragment call (for example after the note info
     * request returns) does not commit a fragment.
     */
    public boolean isBackPressed = false;
    public boolean isFromLatestNote = false;
    public boolean isToComment = false;
    public boolean isTopVisible;
    public PopupWindow mTipWindow;
    /**
     * Number of setActionVisible calls so far; the auto-open of the comment dialog is skipped only
     * on the second call.
     */
    public int times = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any view setup.
        ExitApplication.getInstance().closeDetailActivityBefore();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        // init must run before initView, because initView uses the note type and author jid read
        // from the intent to pick how the fragment is built.
        init();
        initView();
        registerReceiver();
    }

    /**
     * Reads all launch state from the intent into fields; nothing here touches views.
     */
    private void init() {
        mCurrentUserJid = AppHelper.getUserDirectory();
        Intent intent = getIntent();
        reqtype = intent.getIntExtra("reqtype", 1);
        // Either paid order grants authority; the flag is only set, never cleared, in this method.
        if (DbAdapter.getInstance(AppContext.getAppContext()).isOrderPaid("10001") || DbAdapter.getInstance(AppContext.getAppContext()).isOrderPaid("10101")) {
            isAuthority = true;
        }
        intent = getIntent();
        comeFrom = intent.getStringExtra("come_from");

        //跳转到相关页面的标记
        pageStartType = intent.getIntExtra("page_start_type", 0);
        //只有有跳转动作的页面才会+1
        if (pageStartType != 0) {
            // Records one more jump page on the shared counter, which later enables the double-tap
            // back and the one-time tip.
            AppHelper.countS += 1;
        }

        AppHelper.reportEvent(this, "note_detail_activity", comeFrom, null);
        // The id may arrive as an int or as a string; the string form is only tried when the int
        // extra is missing or 0.
        mCurrentNoteId = intent.getIntExtra(KEY_NOTE_ID, 0);
        if (mCurrentNoteId == 0) {
            String noteid = intent.getStringExtra(KEY_NOTE_ID);
            if (!AppHelper.isBlank(noteid)) {
                try {
                    // A string such as "1234" gives 1234; a non-numeric string leaves the id at 0.
                    mCurrentNoteId = Integer.parseInt(noteid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Marks a note opened from that list, which makes comments send location "newest" instead
        // of "other".
        isFromLatestNote = intent.getIntExtra("classId", 0) == 11111;
        // Uses the field's own value (false) as the default, so only an explicit true extra opens
        // the comment dialog later.
        isToComment = intent.getBooleanExtra("isComment", isToComment);
        mAuthorJid = intent.getStringExtra(KEY_JID);
        mCurrentNoteType = AppHelper.getIntExtraSafe(intent, KEY_NOTE_TYPE);
        mScreenHeight = AppContext.getScreenHeight();
    }

    @Override
    public void initView() {
        mCommentBar = findViewById(R.id.note_detail_comment_bar);
        mCommentEdit = (AtEditText2) findViewById(R.id.note_detail_comment_input);
        // Registers this activity as the input's @ listener, so typing @ calls onAtCharacterInput.
        mCommentEdit.set(this);

        findViewById(R.id.note_detail_comment_send).setOnClickListener(this);

        mTvFlowerCount = (TextView) findViewById(R.id.note_detail_tv_flower);
        mAnimText = (TextView) findViewById(R.id.note_detail_anim_text);
        mAnimImg = (ImageView) findViewById(R.id.note_detail_anim_img);


        mTopBar = findViewById(R.id.note_detail_top_bar);
        mImageTop = (ImageView) findViewById(R.id.image_go_top);
        mImageTop.setOnClickListener(this);

        findViewById(R.id.note_detail_action_comment).setOnClickListener(this);
        mFlowerView = findViewById(R.id.note_detail_action_flower);
        mFlowerView.setOnClickListener(this);
        findViewById(R.id.note_detail_action_reward).setOnClickListener(this);
        mMarkView = findView(R.id.note_detail_action_operate);
        mIvNoteMark = (ImageView) findView(R.id.iv_note_mark_icon);
        mTvNoteMark = (TextView) findView(R.id.tv_note_mark);

        // Defaults to full screen; when off, the top bar is grown by the status bar height and
        // padded by the same amount so its icons sit below the status bar.
        ifFull = SettingsPrefs.getBooleanPref("if_fullscreen", true);
        if (!ifFull) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
            params.height = AppContext.getDimenPx(R.dimen.new_dimen_44dp) + StatusBarUtil.getStatusBarHeight();
            mTopBar.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
            mTopBar.setLayoutParams(params);
        }

        // With both type and author known from the intent the fragment can be built at once;
        // otherwise the note info is fetched first with NoteLoadCallback.
        if (mCurrentNoteType != 0 && !AppHelper.isBlank(mAuthorJid)) {
            getNoteFragment(); //获取fragment
        } else {
            checkNoteType();
        }
    }

    private void checkNoteType() {
        // Requests the note by id for the current account; the id is sent as a string.
        HttpManager.getInstance().getNoteInfo(new NoteLoadCallback(this), AppUtils.getAccountUsername(), mCurrentNoteId + "", 1, null);
    }

    /**
     * 接龙或合画类型的作品
     **/
    public boolean isFantan() {
        // Types 5 and 6 are chain notes and 8 and 9 shared-drawing notes; this choice selects the
        // fragment, the share callback and which fragment receives refreshes.
        return mCurrentNoteType == 5 || mCurrentNoteType == 6 || mCurrentNoteType == 8 || mCurrentNoteType == 9;
    }

    public boolean isTopVisible() {
        return isTopVisible;
    }

    /**
     * Builds the fragment arguments from the current fields, so the id, type and author must
     * already be set.
     */
    public final void getNoteFragment() {
        if (isBackPressed) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NOTE_ID, mCurrentNoteId);
        bundle.putInt(KEY_NOTE_TYPE, mCurrentNoteType);
        bundle.putString(KEY_JID, mAuthorJid);
        bundle.putBoolean(KEY_AUTHORITY, isAuthority);
        // Every fragment is created with "lazy" set to true.
        bundle.putBoolean("lazy", true);

        // Passes through the comment id to jump to, if the intent carried one; it may be null.
        bundle.putString("location_comment_id", getIntent().getStringExtra("location_comment_id"));
        if (isFantan()) {
            mDetailFragment = new NoteDetailFragment();
            mDetailFragment.setArguments(bundle);
            // Only the chain and shared-drawing fragment gets this activity as data listener; the
            // other fragment is given no listener here.
            mDetailFragment.setOnBundleDataListener(this); //fragment中充话回调结果
        } else {
            mDetailFragment2 = new NoteDetailFragment2();
            mDetailFragment2.setArguments(bundle);
        }
        try {
            // replace, not add, so a second call swaps out any fragment already in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.note_detail_container,
                    isFantan() ? mDetailFragment : mDetailFragment2).commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNoteChanged(Note note) {
        mCurrentNote = note;
        mAuthorJid = note.getNoteAuthorId();
        mCurrentNoteType = note.getNoteType();
        int votes = note.getVotes();
        // A negative vote count from the server is shown as 0.
        if (votes < 0) {
            votes = 0;
        }
        mTvFlowerCount.setText(String.valueOf(votes));
        // Called before the screenshot flag is read, so setActionVisible sees the new note and
        // type but the previous isNoScreenCapture value.
        setActionVisible();
        isNoScreenCapture = note.isNoScreenCapture();
        // Blocks screenshots only for other viewers: if the current user is the author or the
        // owner, the flag is cleared instead.
        if (isNoScreenCapture && !TextUtils.equals(mAuthorJid, mCurrentUserJid) && !TextUtils.equals(mCurrentUserJid, mCurrentNote.getOwnerJid())) {
            AppLogger.logDebug("testzh", "add flage FLAG_SECURE!");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            AppLogger.logDebug("testzh", "clearFlags FLAG_SECURE!");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean changeSaveImageText() {
        // True only when a note is loaded and the current user wrote it.
        return mCurrentNote != null && mCurrentNote.getNoteAuthorId().equals(AppHelper.getUserDirectory());
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * dy is the scroll distance reported by the list; the go-to-top button appears from two screen
     * heights on, e.g. 3840 px on a 1920 px tall screen.
     */
    public void onRecyclerScroll(int dy) {
        if (dy >= (mScreenHeight * 2)) { //滚动2个屏幕高度的时候，显示回到顶部
            mImageTop.setVisibility(View.VISIBLE);
        } else {
            mImageTop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNoteIdChanged(int noteId) {
        mCurrentNoteId = noteId;
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
        if (AppHelper.countS >= 3 && !SettingsPrefs.getBooleanPref("firstDoubleTapTip", false)) {
            showTipPop();
            SettingsPrefs.putBooleanPref("firstDoubleTapTip", true);
        }
    }

    @Override
    public void onActivityResume() {
        // Picks up contacts chosen on the picker screen opened by onAtCharacterInput, since that
        // result is posted as a sticky event.
        showAtContent();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        AppLogger.logError("KEY_PLAY_SPACE_VOICE_3D", "Activity onActivityDestroy");
        closeTipPop();
        mDetailFragment2 = null;
        mDetailFragment = null;
        ShareUtil.getInstance().releaseContext(this);
        if (AppHelper.currentActivity == this)
            AppHelper.currentActivity = null;
        // Nulling the receiver after unregistering lets registerReceiver create a fresh one if
        // called again.
        AppUtils.unregisterLocalReceiver(mReceiver);
        mReceiver = null;
        if (mRecommend != null) {
            mRecommend.detach();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.note_detail_comment_send:
                // Inline comment bar: blank text, spam-like text, long digit runs and disallowed
                // characters are each rejected with their own toast before anything is sent.
                String content = mCommentEdit.getText().toString();
                if (AppHelper.isBlank(content)) {
                    AppContext.showShortToastRes(R.string.content_not_null);
                    return;
                }
                if (AppHelper.isSpamText(content) || AppHelper.hasLongDigitRun(content)) {
                    AppContext.showShortToastRes(R.string.please_check_words);
                    return;
                }
                if (!AppHelper.isSafeText(content)) {
                    AppContext.showShortToastRes(R.string.special_character);
                    return;
                }
                AppHelper.showVeryGoodHint();
                AppHelper.hideKeyboard(AppContext.getAppContext(), mCommentEdit);
                AppHelper.reportEvent(this, "note_comment_send_click", comeFrom, null);
                if (isCommentToNote) {
                    // A comment on the note goes to the author with @ positions unchanged.
                    sendComment(content, mAuthorJid, UserUtils.addLocationOffset((mCommentEdit.getAtList()), 0));
                } else {
                    // A reply sends hint + content, e.g. hint "@Ann：" plus "hi"; the hint length
                    // is passed as the offset since the sent text starts with the hint.
                    int hintLength = mCommentEdit.getHint().length();
                    // The clicked comment comes from whichever fragment is active for this note
                    // type.
                    if (isFantan()) {
                        sendComment(mCommentEdit.getHint() + content, mDetailFragment.getClickedComment().getCommentAuthorId(),
                                UserUtils.addLocationOffset(mCommentEdit.getAtList(), hintLength));
                    } else {
                        sendComment(mCommentEdit.getHint() + content, mDetailFragment2.getClickedComment().getCommentAuthorId(),
                                UserUtils.addLocationOffset(mCommentEdit.getAtList(), hintLength));
                    }
                }
                // Collapses the comment bar straight after sending, which also clears the input
                // and its @ list.
                setBottomVisibility(true);
                break;
            case R.id.note_detail_action_comment:
                AppHelper.reportEvent(this, "note_comment_click", comeFrom, null);
                // openAccountRemind returning true means the user was stopped (shown a prompt), so
                // nothing else happens.
                if (AppUtils.openAccountRemind(this))
                    return;
                AppHelper.reportEvent(this, "note_comment_show_input", comeFrom, null);
                showReplyDialog(null);
                break;
            case R.id.note_detail_action_flower:
                AppHelper.reportEvent(this, "note_flower_click", comeFrom, null);
                // If the registration version is outdated the account check is skipped; otherwise
                // the flower is sent only when the account check passes.
                if (AppUtils.isRegisterVersionOutdated() || !AppUtils.openAccountRemind(this)) {
                    // Disabled until onSuccess or onFailure re-enables it, so repeated taps cannot
                    // send several gifts at once.
                    mFlowerView.setClickable(false);
                    flower(false, 0, 0, 0);
                }
                break;
            case R.id.note_detail_action_reward:
                AppHelper.reportEvent(this, "note_reward_click", comeFrom, null);
                if (AppUtils.openAccountRemind(this))
                    return;
                showRewardDialog();
                break;
            case R.id.note_detail_top_left:
                // Once three or more jump pages are stacked, back needs handling for a double tap:
                // the first tap posts run() after 600 ms, a second tap inside that time clears the
                // stack instead.
                if (AppHelper.countS >= 3) {
                    mBackClickCount++;
                    if (mBackClickCount >= 2) {
                        // Cancels the pending single-tap finish, because the stack clearing below
                        // replaces it.
                        mTopBar.removeCallbacks(this);
                        List<Activity> activities = ExitApplication.getInstance().getTaskActivity();
                        List<Activity> needRemovedActivities = new ArrayList<>();
                        Activity currentActivity = AppHelper.currentActivity;
                        if (currentActivity != null) {
                            Activity tempActivity;
                            // Walks from the top of the task list down to index 1 (index 0 is
                            // never touched), finishing every page that is not MainPageActivity
                            // and stopping at the recorded current activity.
                            for (int i = activities.size() - 1; i > 0; i--) {
                                tempActivity = activities.get(i);
                                if (tempActivity == currentActivity) {
                                    break;
                                }
                                if (!(tempActivity instanceof MainPageActivity)) {
                                    needRemovedActivities.add(tempActivity);
                                    tempActivity.finish();
                                }
                            }
                            AppHelper.countS = 0;
                            activities.removeAll(needRemovedActivities);
                        } else {
                            Activity tempActivity;
                            for (int i = activities.size() - 1; i > 0; i--) {
                                tempActivity = activities.get(i);
                                if (!(tempActivity instanceof MainPageActivity)) {
                                    needRemovedActivities.add(tempActivity);
                                    tempActivity.finish();
                                }
                            }
                            activities.removeAll(needRemovedActivities);
                            AppHelper.countS = 0;
                        }
                    } else {
                        mTopBar.postDelayed(this, 600);
                    }
                } else {
                    // Below three stacked pages back is a plain finish, removing this page from
                    // the counter if it added itself.
                    if (pageStartType != 0) {
                        AppHelper.countS--;
                    }
                    finish();
                }

                break;
            case R.id.note_detail_top_right:
                // A note without a title is shared with the generic opus title.
                String title = AppHelper.isBlank(mCurrentNote.getNoteTitle()) ? AppContext.getString2(R.string.share_title_opus) : mCurrentNote.getNoteTitle();
                ShareUtil.getInstance().setOnShareCallback(isFantan() ? mDetailFragment : mDetailFragment2);
                // Type 10 notes are shared as a link built from the element id and author, through
                // a different share call with the second fragment as parameter source.
                if (mCurrentNoteType == 10) {
                    ShareUtil.getInstance().reset().setShareType(4)
                            .setContentType(1)
                            .setOnShareParams(mDetailFragment2)
                            .share1(NoteDetailActivity.this, mCurrentNote.getNoteTitle(), mCurrentNote.getNotebrief(), AppUtils.buildShareUrl(mCurrentNote.getElementId(), mCurrentNote.getNoteAuthorId()), shareItems);
                } else {
                    // Restricted notes viewed by someone other than author or owner get only two
                    // share targets, and the method returns instead of falling through.
                    if (isNoScreenCapture && !TextUtils.equals(mAuthorJid, mCurrentUserJid) && !TextUtils.equals(mCurrentNote.getOwnerJid(), mCurrentUserJid)) {
                        ShareUtil.getInstance().share(NoteDetailActivity.this, title, mCurrentNote.getNotebrief(),
                                mCurrentNoteId + "", false, false, new int[]{0, 4});
                        return;
                    } else {
                        ShareUtil.getInstance().share(NoteDetailActivity.this, title, mCurrentNote.getNotebrief(),
                                mCurrentNoteId + "", false, false, shareItems);
                    }
                }
                break;
            case R.id.note_detail_top_right1:
                if (mDetailFragment != null) {
                    mDetailFragment.setTogetherCiyuan();
                }
                break;
            case R.id.image_go_top:
                if (mDetailFragment2 != null) {
                    mDetailFragment2.onGoTopClicked();
                }
                break;
            case R.id.note_detail_action_join:
                // Restores the action row first, so the comment bar is closed whatever the
                // outcome.
                setBottomVisibility(true);
                // When the note cannot be joined, a server message wins over the built-in type
                // messages; types other than 6 and 8 show nothing.
                if (!mCurrentNote.canChain()) {
                    if (!AppHelper.isBlank(mCurrentNote.getServerMsg())) {
                        AppContext.showToast(mCurrentNote.getServerMsg());
                    } else if (mCurrentNoteType == 6) {
                        AppContext.showShortToastRes(R.string.note_cannot_chain_set);
                    } else if (mCurrentNoteType == 8) {
                        AppContext.showShortToastRes(R.string.note_cannot_draw_together);
                    }
                    return;
                }
                // Chain notes are only drawn on when the note marks chaining as allowed
                // (getIsfantan() == 1); the drawer opened is the one for attachType 6.
                if (mCurrentNoteType == 5 || mCurrentNoteType == 6) {
                    if (mCurrentNote.getIsfantan() == 1) {
                        startDraw(6, mCurrentNote, "");
                        break;
                    } else {
                        AppHelper.showToastRes(this, R.string.cannot_solitaire);
                        break;
                    }
                } else if (mCurrentNoteType == 8) {
                    // Other users must enter the drawing password first; the author goes straight
                    // to a drawer picked by playway (1 gives attachType 5, any other value 4),
                    // using the note's own password.
                    if (!AppHelper.appendAppFolder(mCurrentUserJid).equals(mAuthorJid)) {
                        showInputPwdDialog();
                    } else {
                        if (mCurrentNote.getPlayway() == 1) {
                            startDraw(5, mCurrentNote, mCurrentNote.getDrawPassword());
                        } else {
                            startDraw(4, mCurrentNote, mCurrentNote.getDrawPassword());
                        }
                    }
                }
                break;
            case R.id.note_detail_action_operate:
                if (mCurrentNote == null) {
                    AppContext.showDataErrorToast();
                } else {
                    // The recommender is created lazily on first use and detached in
                    // onActivityDestroy.
                    if (mRecommend == null) {
                        mRecommend = NoteRecommender.create(this);
                    }
                    if (!mCurrentNote.isCanRecommend()) {
                        AppContext.showShortToastRes(R.string.cannot_recommend_again);
                        return;
                    }
                    mRecommend.recommend(mCurrentNote);
                }
                break;
            case R.id.tv_author_to_manuscript:
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                // Opens the author's painter service page; the other manuscript button below does
                // the same for the partner (Dtauthjid) of a shared drawing.
                Intent intent = new Intent(this, PainterServiceActivity.class);
                intent.putExtra("jid", AppHelper.appendAppFolder(mCurrentNote.getNoteAuthorId()));
                intent.putExtra("isIng", mCurrentNote.getAuthorManuscript());
                intent.putExtra("painterType", mCurrentNote.getAuthorPainterType());
                startActivity(intent);
                break;
            case R.id.tv_together_to_manuscript:
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                Intent intent2 = new Intent(this, PainterServiceActivity.class);
                intent2.putExtra("jid", AppHelper.appendAppFolder(mCurrentNote.getDtauthjid()));
                intent2.putExtra("isIng", mCurrentNote.getTogetherManuscript());
                intent2.putExtra("painterType", mCurrentNote.getTogetherPainterType());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open comment bar is closed first; only a back press with the bar hidden leaves the
        // page.
        if (mCommentBar.getVisibility() == View.VISIBLE) {
            setBottomVisibility(true);
        } else {
            // Set before leaving so a later getNoteFragment call does nothing.
            isBackPressed = true;
            // Removes a pending double-tap finish so run() cannot finish the page a second time
            // and lower the counter again.
            mTopBar.removeCallbacks(this);
            super.onBackPressed();
            if (pageStartType != 0) {
                AppHelper.countS--;
            }
        }
    }

    /**
     * true shows the action row and hides the comment bar; false shows the comment bar. Needs
     * mBottomAction, which is only found in setActionVisible.
     */
    public void setBottomVisibility(boolean b) {
        mBottomAction.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        mCommentBar.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        if (b) {
            // Clearing both the text and the @ list keeps them in step for the next comment.
            mCommentEdit.setText("");
            mCommentEdit.clearList();
            AppHelper.hideKeyboard(AppContext.getAppContext(), mCommentEdit);
        } else {
            if (isFantan()) {
                if (mDetailFragment != null) {
                    // When opening the bar, the active fragment is asked to position its comments
                    // before the input is prepared.
                    mDetailFragment.locationComment();
                }
            } else {
                if (mDetailFragment2 != null) {
                    mDetailFragment2.locationComment();
                }
            }
            AppHelper.postDelayedAction(mCommentEdit);
        }
    }

    public void setEditHint(String hint, boolean isCommentToNote) {
        mCommentEdit.setHint(hint);
        this.isCommentToNote = isCommentToNote;
    }

    /**
     * withNum true sends a gift with a grade, count and unit price chosen by the user; false sends
     * the single plain flower gift.
     */
    private void flower(boolean withNum, int selectPosition, int num, int unitPrice) {
        if (withNum) {
            AppUtils.sendGiftByGrade(this, true, this, selectPosition, num, unitPrice,
                    mAuthorJid, mCurrentNoteId, mCurrentNote.getNoteTitle(), mCurrentNoteType, TYPE_FLOWER_NOTE);
        } else {
            AppUtils.sendFlowerGift(true, this, mCurrentNoteId, mCurrentNote.getNoteTitle(), mCurrentNote.getNoteType(), mAuthorJid, TYPE_FLOWER_NOTE);
        }
    }

    @Override
    public void onSuccess(Object obj, String tag) {
        if (obj != null) {
            if (obj instanceof int[]) {
                VoteManager.getInstance().handleVoteResult(obj, mTvFlowerCount, mAnimImg, mAnimText);
            } else if (obj instanceof HashMap) {
                // The map must hold "num", "type" and "buynum"; "type" becomes the selected
                // position and "buynum" the unit price.
                HashMap<String, Integer> map = (HashMap<String, Integer>) obj;
                int num = map.get("num");
                int selectPosition = map.get("type");
                int unitPrice = map.get("buynum");
                VoteManager.getInstance().handleVoteResult(obj, mTvFlowerCount, mAnimImg, mAnimText);
                flower(true, selectPosition, num, unitPrice);
            }
        }
        // Re-enabled for any result, including a null one, matching the disable done on click.
        mFlowerView.setClickable(true);
    }

    @Override
    public void onFailure(Object obj, String tag) {
        mFlowerView.setClickable(true);
    }

    private void showRewardDialog() {
        // Prevents a second reward dialog while one is already open.
        if (mRewardDialog != null && mRewardDialog.isShowing()) {
            return;
        }
        mRewardDialog = AppContext.showRewardDialog(this, new RewardConfirmListener(this));
    }

    /**
     * Checks run in order: no note id returns silently, a blank user or the author rewarding
     * themself get a toast, and too few coins opens the account page.
     */
    public final void doReward(int coin) {
        if (mCurrentNoteId == 0) {
            return;
        }
        if ((AppHelper.isBlank(mCurrentUserJid))) {
            AppContext.showShortToastRes(R.string.account_wrong);
            return;
        }

        if (AppHelper.appendAppFolder(mCurrentUserJid).equals(mAuthorJid)) {
            AppContext.showShortToastRes(R.string.note_not_support_self);
            return;
        }

        int myCoins = SettingsPrefs.getIntPref("my_coins", 0);
        // Compares against the locally stored coin balance, defaulting to 0; e.g. coin 50 with 30
        // stored opens MyAccountActivity instead of paying.
        if (coin > myCoins) {
            AppContext.showShortToastRes(R.string.coin_not_enough);
            startActivity(new Intent(this, MyAccountActivity.class));
            return;
        }

        EmptyActions.doNothing();
        startToPay(coin);
    }

    /**
     * The payment screen gets the coin amount, note id as "key", author jid and event name;
     * subType 5 is the same value the receiver later checks to confirm a reward.
     */
    private void startToPay(int coin) {
        Intent intent = new Intent(this, HBPaymentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("have_pay_password", true);
        intent.putExtra("coin", coin);
        intent.putExtra("subType", 5);
        intent.putExtra("key", String.valueOf(mCurrentNoteId));
        intent.putExtra("jid", mAuthorJid);
        intent.putExtra("eventId", "note_reward_result");
        intent.putExtra("key_come_from", comeFrom);
        intent.putExtra("result", "key");
        startActivity(intent);
    }

    private void registerReceiver() {
        // Only one receiver per instance; it is unregistered and cleared in onActivityDestroy.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
                    // A missing subType counts as 5, so a payment broadcast without it is still
                    // treated as a reward.
                    if (5 == (intent.getIntExtra("subType", 5))) {
                        AppContext.showSquareDialog(NoteDetailActivity.this, AppContext.getString2(R.string.rewarded), 1);
                        // The refresh goes to whichever fragment this note type created.
                        if (isFantan()) {
                            mDetailFragment.onRefresh();
                        } else {
                            mDetailFragment2.onRefresh();
                        }
                    }
                } else if ("com.lanberix.huabar.new_version.ACTION_USER".equals(intent.getAction())) {
                    String type = intent.getStringExtra("type");
                    int subType = intent.getIntExtra("subType", 1);
                    String jid = intent.getStringExtra("jid");
                    // A follow change without a jid is ignored; the "type" extra is read but not
                    // used further.
                    if (AppHelper.isBlank(jid)) {
                        return;
                    }
                    if (isFantan()) {
                        mDetailFragment.refreshFocus(subType, jid);
                    } else {
                        mDetailFragment2.refreshFocus(subType, jid);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.haowanlab.huabar.PAY");
        intentFilter.addAction("com.lanberix.huabar.new_version.ACTION_USER");
        AppUtils.registerLocalReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onAtCharacterInput() {
        // Opens the contact picker in mode 2; its choice comes back as the sticky event read in
        // showAtContent.
        HIntent.create(this, ChoseContactActivity.class).putExtra("type", 2).start();
    }

    @Override
    public void onContactCleared() {
        if (!AppHelper.isListEmpty(mAtUserList)) mAtUserList.clear();
    }

    @Override
    public void onContactRemoved(int position) {
        // The index is checked against the list size, so an out-of-range position is ignored.
        if (!AppHelper.isListEmpty(mAtUserList) && position < mAtUserList.size()) {
            mAtUserList.remove(position);
        }
    }

    /**
     * Adds each user from the sticky picker result as an @ in the input. This runs on every
     * resume, and takes the result, so each result is added only once.
     */
    private void showAtContent() {
        // Removing the sticky event means a later resume finds nothing and adds no duplicates.
        UserListResult userListResult = EventBusHelper.removeStickyEvent(UserListResult.class);
        if (userListResult != null && !AppHelper.isListEmpty(userListResult.users)) {
            if (mAtUserList == null) mAtUserList = new ArrayList<>();
            for (UserBean u : userListResult.users) {
                mCommentEdit.addAt(u.getUserJid(), u.getNickName());
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppContext.showToast("onNewIntent");
    }

    /**
     * Reuses one dialog per screen; comment null means a new comment on the note, otherwise a
     * reply to that comment.
     */
    public void showReplyDialog(Comment comment) {
        if (mCommentReplyDialog == null) {
            mCommentReplyDialog = new NoteCommentReplyDialog(this);
        }

        String tip;
        if (comment != null) {
            // Replies allow 200 characters and show "@author：" as the tip; new comments allow 400.
            mCommentReplyDialog.setMaxLength(200);
            tip = "@" + comment.getCommentAuthor() + "：";
        } else {
            mCommentReplyDialog.setMaxLength(400);
            tip = AppContext.getString2(R.string.write_comment);
        }
        mCommentReplyDialog.show(tip);
        // The listener and target are set on each show, so the dialog's send goes to the
        // sendComment override below with the current target.
        mCommentReplyDialog.setOnSendListener(this);
        mCommentReplyDialog.setTarget(comment);
    }

    @Override
    public void sendComment(Comment comment, String content, List<UserAt> ats) {
        showLoadingDialog(null, AppContext.getString2(R.string.data_submitting), true);
        ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("noteid", mCurrentNoteId + "")
                .add("actiontype", TYPE_COMMENT).add("nickname", AppHelper.getNicknameOrUsername()).add("headline", "")
                .add("notetype", mCurrentNoteType + "").add("location", isFromLatestNote ? "newest" : "other")
                .add("loadType", "3");
        // A note comment uses "0" for visit and reply ids and the author's jid (with app folder)
        // as target; a reply uses the ids and author jid of the comment.
        if (comment == null) {
            paramMap.add("visid", "0").add("replyid", "0").add("vsjid", AppHelper.appendAppFolder(mAuthorJid)).add("comed_jid", AppHelper.appendAppFolder(mAuthorJid)).add("actioninfo", content);
        } else {
            paramMap.add("visid", comment.getVisId()).add("replyid", comment.getReplyId()).add("vsjid", comment.getCommentAuthorId()).add("comed_jid", comment.getCommentAuthorId()).add("actioninfo", content);
        }
        HttpManager.getInstance().actionNote(new CommentReplyCallback(this, ats, comment, content), paramMap, UserUtils.addLocationOffset(ats, 0));
    }

    /**
     * Sends a comment from the inline comment bar; unlike the dialog path it sends no visit or
     * reply ids and no "loadType".
     */
    private void sendComment(String actioninfo, String vsJid, List<UserAt> ats) {
        ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("noteid", mCurrentNoteId + "")
                .add("actiontype", TYPE_COMMENT).add("actioninfo", actioninfo).add("nickname", AppHelper.getNicknameOrUsername()).add("headline", "").add("vsjid", vsJid)
                .add("notetype", mCurrentNoteType + "").add("location", isFromLatestNote ? "newest" : "other");
        HttpManager.getInstance().actionNote(new CommentSubmitCallback(this), paramMap, ats);
    }

    public void showComment() {
        // One-shot: clearing the flag before the click keeps later calls from opening the comment
        // dialog again.
        if (!isToComment) return;
        isToComment = false;
        // Simulates a tap on the comment button so the same account check and dialog path as a
        // real tap are used.
        AppContext.simulateClick(findViewById(R.id.note_detail_action_comment));
    }

    @Override
    public void run() {
        mBackClickCount = 0;
        finish();
        if (pageStartType != 0) {
            AppHelper.countS--;
        }
    }

    public void webglUnsupported() {
        // Shown only when the network is connected and not yet shown in this process.
        if (AppUtils.isNetworkConnected() && !isTbsDialogShowed) {
            new TbsDownloadDialog(this).show();
            isTbsDialogShowed = true;
        }
    }

    private void showInputPwdDialog() {
        // Cleared each time the dialog opens, so no earlier entry is carried over.
        inputPwd = "";
        PayPwdEditText mPpePwd;
        Dialog pwdDialog;
        pwdDialog = new Dialog(this, R.style.dialog_style);
        View view = LayoutInflater.from(this).inflate(R.layout.input_pwd_dialog, null);
        mPpePwd = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        mPpePwd.initStyle(R.drawable.edit_num_bg, 4, 0.33f, R.color.new_color_999999,
                R.color.new_color_999999, 20);
        mPpePwd.setShowPwd(false);
        // The input is given the same delayed action as the comment edit box when it is shown.
        AppHelper.postDelayedAction(mPpePwd.editText);
        mPpePwd.setOnTextFinishListener(new EmptyPwdListener(this));
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_button);//取消按钮
        Button confirmBtn = (Button) view.findViewById(R.id.confirm_button);
        // Both buttons get the input and dialog, so each handler can read or clear the entry and
        // close the dialog.
        cancelBtn.setOnClickListener(new ClearPwdClickListener(this, mPpePwd, pwdDialog));
        confirmBtn.setOnClickListener(new ConfirmPwdClickListener(this, mPpePwd, pwdDialog));
        pwdDialog.setContentView(view);
        pwdDialog.show();
    }

    public String inputPwd = "";

    /**
     * Reports a comment: reporter is the current user, target is the comment author, with the note
     * id, root comment id and content attached.
     */
    public void reportComment(Comment comment) {
        ReportTarget target = ReportTarget.newInstance();
        target.setJid(AppHelper.getUserDirectory());
        target.setReported_jid(comment.getCommentAuthorJid());
        target.setTargetNickname(comment.getCommentAuthorNick());
        target.setReporttype("notecomment");
        ReportTarget.AttachData data = target.getReportdata().getAttachdata();
        data.setContent(comment.getCommentContent());
        data.setNoteid(mCurrentNoteId + "");
        data.setCommentid(comment.getRootCommentId());
        // A child comment also sends its reply id as leaf id, so the exact nested reply is
        // identified.
        if (comment.isChildComment()) {
            data.setLeafid(comment.getReplyId());
        }
        ReportActivity.start(this, target);
    }

    /**
     * attachType picks the drawing screen: 4 and 5 use the older writers, any other value the
     * OpenGL writer on an existing canvas.
     */
    public final void startDraw(int attachType, Note note, String drawPassword) {
        AppHelper.reportEvent(this, "draw_click", "detail", null);
        Intent intent;
        if (attachType == 4) {
            intent = new Intent(this, NoteWriteActivity.class);
        } else if (attachType == 5) {
            intent = new Intent(this, NoteWriteActivity1.class);
        } else {
            intent = new Intent(this, NewOpenglWriter.class);
            intent.putExtra("isNewCanvas", false);
        }
        Bundle bundle = new Bundle();
        Note chainNote = new Note();
        // For a chain, the new note points back at its root: a type 5 note is the root itself, a
        // type 6 note passes on its own ofnoteid; e.g. type 6 id 130 with ofnoteid 120 gives
        // ofnoteid 120 and fNoteid 130.
        if (mCurrentNoteType == 5 || mCurrentNoteType == 6) {
            int ofnoteid = mCurrentNoteType == 5 ? mCurrentNoteId : note.getOfnoteid();
            chainNote.setMaxUrl(note.getMaxUrl());
            chainNote.setfJid(note.getNoteAuthorId());
            chainNote.setOfnoteid(ofnoteid);
            chainNote.setfNoteid(mCurrentNoteId);
            chainNote.setDirection(note.getDirection());
            chainNote.setNoteType(6);
        } else if (mCurrentNoteType == 8 || mCurrentNoteType == 9) {
            chainNote.setMaxUrl(note.getMaxUrl());
            chainNote.setfJid(note.getDtauthjid());
            chainNote.setOfnoteid(mCurrentNoteId);
            chainNote.setfNoteid(mCurrentNoteId);
            chainNote.setDirection(note.getDirection());
            chainNote.setNoteType(9);
            chainNote.setDrawPassword(drawPassword);
        }
        // The OpenGL writer takes the note converted to a UI draft; the other writers take the
        // plain note.
        if (attachType == 6) {
            bundle.putSerializable("note", DraftConverter.noteToUiDraft(chainNote));
        } else {
            bundle.putSerializable("note", chainNote);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setRightImage1(int visibility) {
        if (rightImage1 != null)
            rightImage1.setVisibility(visibility);
    }

    public void setBottomJoinVisible(boolean visible) {
        // Needs mBottomJoin, which is found in setActionVisible before this is first called.
        mBottomJoin.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomActionBarVisibility(boolean visible) {
        // Looked up once and then reused.
        if (mBottomActionBar == null) {
            mBottomActionBar = findViewById(R.id.root_detail_bottom_bar);
        }
        mBottomActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the bars for the loaded note; called from onNoteChanged, so mCurrentNote is set and
     * the view lookups and listeners are redone on every note change.
     */
    public void setActionVisible() {
        isTopVisible = true;
        setBottomActionBarVisibility(true);
        mBottomAction = findViewById(R.id.note_detail_actions);
        mBottomJoin = findViewById(R.id.note_detail_action_join);
        if (mCurrentNoteType == 5 || mCurrentNoteType == 6) {
            setBottomJoinVisible(true);
            mBottomJoin.setOnClickListener(this);
            // A closed chain note shows its closed message once to non-authors; the note's shown
            // flag stops it repeating on later calls.
            if (mCurrentNoteType == 6 && !mCurrentNote.canChain()) {
                if (!mCurrentUserJid.equals(mCurrentNote.getNoteAuthorId())) {//不是作者
                    if (mCurrentNote != null && !mCurrentNote.isMessageShowed()) {//首先判断 关闭状态消息有没有显示过  没有显示则显示消息
                        if (!AppHelper.isBlank(mCurrentNote.getServerMsg())) {
                            AppContext.showToast(mCurrentNote.getServerMsg());
                        } else {
                            AppContext.showShortToastRes(R.string.note_cannot_chain_set);
                        }
                        mCurrentNote.setMessageShowed(true);
                    }
                }
            }
        } else if (mCurrentNoteType == 8) {
            setBottomJoinVisible(true);
            mBottomJoin.setOnClickListener(this);
            ((TextView) findViewById(R.id.bottom_draw_tv)).setText(R.string.i_want_to_together);
        } else {
            setBottomJoinVisible(false);
        }
        // Resets the bottom to the action row, closing any open comment bar.
        setBottomVisibility(true);
        mTopBar.setVisibility(View.VISIBLE);
        mTopBack = (ImageView) findViewById(R.id.note_detail_top_left);
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setOnClickListener(this);
        mRightView = (ImageView) findViewById(R.id.note_detail_top_right);
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setOnClickListener(this);
        rightImage1 = (ImageView) findViewById(R.id.note_detail_top_right1);
        rightImage1.setOnClickListener(this);
        // The author sees the score state; other users see a recommend button only if the note can
        // still be recommended.
        if (AppHelper.getUserDirectory().equals(mCurrentNote.getNoteAuthorId())) {
            mIvNoteMark.setImageResource(R.drawable.icon_rate);
            mMarkView.setOnClickListener(null);
            // A score of -1 means no rating set, so the mark is hidden; 0 means rating pending and
            // shows the in-progress text.
            if (mCurrentNote.getScore() == -1) { //没设置评分，隐藏
                mMarkView.setVisibility(View.GONE);
            } else if (mCurrentNote.getScore() == 0) { //设置了评分，但是还没有计算结果，显示评分中
                mMarkView.setVisibility(View.VISIBLE);
                mTvNoteMark.setText(R.string.marking);
            } else {
                mTvNoteMark.setText(AppContext.getFormattedString(R.string.mark_score_, String.valueOf(mCurrentNote.getScore())));
            }
        } else {
            mIvNoteMark.setImageResource(R.drawable.icon_recommend_s);
            if (mCurrentNote.isCanRecommend()) { //是否可以推荐
                mMarkView.setVisibility(View.VISIBLE);
                mMarkView.setOnClickListener(this);
                mTvNoteMark.setText(R.string.recommend1);
            } else {
                mMarkView.setVisibility(View.GONE);
            }
        }
        // Auto-opens the comment dialog on every call except the second; showComment itself still
        // opens it at most once.
        if (times != 1) {
            showComment();
        }
        times++;
    }

    /**
     * Shows the manuscript entry only for other users' notes where the author is certified and the
     * painter type is not "h".
     */
    public boolean showManuscript(String noteAuthorJid, String certificateStatus, String painterType) {
        return !AppHelper.getUserDirectory().equals(AppHelper.appendAppFolder(noteAuthorJid))
                && !"no_cer".equals(certificateStatus) && !"h".equals(painterType);
    }

    /**
     * "y" shows a clickable entrance; "n" and "w" show a state with no click; any other value
     * leaves the view visible and clickable with its current text.
     */
    public void setManuscriptRelation(TextView tv, String relation) {
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
        if ("y".equals(relation)) {
            tv.setText(R.string.entrance1);
            tv.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
        } else if ("n".equals(relation)) {
            tv.setText(R.string.manuscript_ing);
            tv.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
            tv.setOnClickListener(null);
        } else if ("w".equals(relation)) {
            tv.setText(R.string.waiting);
            tv.setOnClickListener(null);
            tv.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * Starting point for other screens: records the caller's class name as "come_from" for event
     * reports.
     */
    public static void openNoteDetail(Context context, String jid, int noteId, int noteType, boolean isComment) {
        HIntent.create(context, NoteDetailActivity.class)
                .putExtra("come_from", context.getClass().getSimpleName())
                .putExtra(KEY_JID, jid)
                .putExtra(KEY_NOTE_ID, noteId)
                .putExtra(KEY_NOTE_TYPE, noteType)
                .putExtra("isComment", isComment)
                .start();
    }

    private void showTipPop() {
        // Sized to the measured tip text at 14 dp plus 25 dp, with a fixed 60 dp height.
        mTipWindow = new PopupWindow(this);
        mTipWindow.setBackgroundDrawable(new ColorDrawable());
        TextPaint tp = new TextPaint();
        tp.setTextSize(AppContext.dpToPxFloat(14f));
        float tt = tp.measureText(AppContext.getString2(R.string.double_click_back_home));
        mTipWindow.setWidth((int) (tt + AppContext.dpToPx(25)));
        mTipWindow.setHeight(AppContext.dpToPx(60));

        View view = AppContext.inflateView(R.layout.layout_double_click_toast);
        mTipWindow.setContentView(view);
        // A TipPopCloser is posted to run after 4 seconds.
        view.postDelayed(new TipPopCloser(this), 4000);
        // 与topbar留一段间隙（20dp）
        int x = AppContext.dpToPx(20);
        // Placed below the top bar, whose height differs between full screen (44 dp) and
        // non-full-screen (69 dp).
        int y = AppContext.getDimenPx(ifFull ? R.dimen.new_dimen_44dp : R.dimen.new_dimen_69dp);
        mTipWindow.showAtLocation(mTopBack, Gravity.LEFT | Gravity.TOP, x, y);
    }

    /**
     * Called from onActivityDestroy; the reference is cleared only when the popup was still
     * showing.
     */
    public final void closeTipPop() {
        try {
            if (mTipWindow != null) {
                if (mTipWindow.isShowing()) {
                    mTipWindow.dismiss();
                    mTipWindow = null;
                }
            }
        } catch (Exception e) {

        }

    }
}
