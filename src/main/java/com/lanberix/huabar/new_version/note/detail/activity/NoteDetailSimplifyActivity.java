/*
 * Hosts one note's detail screen. It reads the note id, type and author from the launching intent
 * and shows one of two detail fragments; when the intent gave no type, it first asks the server
 * through SimplifyNoteLoadCallback. Fragment callbacks update the top bar, the screen-capture flag
 * and the go-to-top button. The shared counter AppHelper.countS counts stacked pages opened with a
 * nonzero page_start_type. At 3 or more, one back tap finishes this page after 600 ms, while a
 * second tap within that time finishes every page above AppHelper.currentActivity except
 * MainPageActivity.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.note.detail.SimplifyNoteLoadCallback;
import app.note.detail.SimplifyTipPopCloser;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.note.detail.listeners.ShareAdapterCallback;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.service.myservice.IBitmapHelperService;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteDetailSimplifyActivity extends SubBaseActivity implements NoteDetailFragment.OnDataChangedListener, ResultCallback, Runnable, ShareAdapterCallback {

    public static final String KEY_NOTE_ID = "noteId";
    public static final String KEY_NOTE_TYPE = "noteType";
    public final String KEY_AUTHORITY = "authority";
    public static final String KEY_JID = "jid";
    /**
     * The ten share targets, passed unchanged to both ShareUtil calls.
     */
    public final int[] shareItems = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Read from the int or the string "noteId" extra; 0 means none was given or the string did not
     * parse.
     */
    public int mCurrentNoteId;
    public int mScreenHeight;
    public Note mCurrentNote;
    public ImageView rightImage1;
    public String mAuthorJid;
    public String mCurrentUserJid;
    /**
     * 0 means unknown, so initView asks the server instead of building a fragment. 5, 6, 8 and 9
     * select NoteDetailFragment and other values NoteDetailSimplifyFragment2, while 10 switches
     * sharing to the link form.
     */
    public int mCurrentNoteType;
    public boolean ifFull;
    public ImageView mImageTop;
    /**
     * True when either of the two orders checked in init is paid; it is passed to the fragment as
     * "authority".
     */
    public boolean isAuthority;
    public NoteDetailFragment mDetailFragment;
    public NoteDetailSimplifyFragment2 mDetailFragment2;
    public View mTopBar;
    public boolean isTopVisiable;
    public ImageView mTopBack;
    public int reqtype = 1;
    public PopupWindow mTipWindow;
    public String comeFrom;
    /**
     * Nonzero means this page counts in AppHelper.countS. Each exit path (onBackPressed, run,
     * single-tap back) decreases the counter once, matching the increase in init.
     */
    public int pageStartType = 0;
    /**
     * Counts back taps while the 600 ms timer is pending; run resets it to 0.
     */
    public int mBackClickCount = 0;
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail_simplity);
        init();
        initView();
    }

    private void init() {
        mScreenHeight = UiUtils.getScreenHeight();
        mCurrentUserJid = AppHelper.getUserDirectory();
        reqtype = getIntent().getIntExtra("reqtype", 1);
        if (DbAdapter.getInstance(this).isOrderPaid("10001")
                || DbAdapter.getInstance(this).isOrderPaid("10101")) {
            isAuthority = true;
        }
        Intent intent = getIntent();
        comeFrom = intent.getStringExtra("come_from");
        pageStartType = intent.getIntExtra("page_start_type", 0);
        // The increase is paired with the decreases in onBackPressed, run and the single-tap
        // branch of onClick.
        if (pageStartType != 0) {
            AppHelper.countS++;
        }
        AppHelper.reportEvent(this, "note_detail_activity", comeFrom, null);
        mCurrentNoteId = intent.getIntExtra(KEY_NOTE_ID, 0);
        // The id may arrive as a string extra instead; a non-numeric string is logged and leaves
        // the id at 0.
        if (mCurrentNoteId == 0) {
            String noteIdStr = intent.getStringExtra(KEY_NOTE_ID);
            if (!AppHelper.isBlank(noteIdStr)) {
                try {
                    mCurrentNoteId = Integer.parseInt(noteIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        mAuthorJid = intent.getStringExtra(KEY_JID);
        mCurrentNoteType = AppHelper.getIntExtraSafe(intent, KEY_NOTE_TYPE);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.note_detail_top_bar);
        mImageTop = (ImageView) findViewById(R.id.image_go_top);
        mImageTop.setOnClickListener(this);
        ifFull = SettingsPrefs.getBooleanPref("if_fullscreen", true);
        // Outside fullscreen the bar is 44dp plus the status bar height and pads its content below
        // the status bar; in fullscreen the layout's own size is kept.
        if (!ifFull) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
            params.height = UiUtils.getDimenPx(R.dimen.new_dimen_44dp) + StatusBarUtil.getStatusHeight();
            mTopBar.setPadding(0, StatusBarUtil.getStatusHeight(), 0, 0);
            mTopBar.setLayoutParams(params);
        }
        // A known type builds the fragment right away; type 0 only sends the note-info request
        // with SimplifyNoteLoadCallback.
        if (mCurrentNoteType != 0) {
            getNoteFragment();
        }
        if (mCurrentNoteType == 0) {
            checkNoteType();
        }
    }

    private void checkNoteType() {
        HttpManager.getInstance().getNoteInfo(new SimplifyNoteLoadCallback(this),
                AppUtils.getAccountUsername(), mCurrentNoteId + "", 1, null);
    }

    /**
     * Puts the chosen fragment into note_detail_container, replacing any earlier one, with lazy
     * set to true. Only the chosen fragment field is assigned, so the other keeps its previous
     * value.
     */
    public final void getNoteFragment() {
        Bundle args = new Bundle();
        args.putInt("noteId", mCurrentNoteId);
        args.putInt("noteType", mCurrentNoteType);
        args.putString("jid", mAuthorJid);
        args.putBoolean("authority", isAuthority);
        args.putBoolean("lazy", true);
        if (isFantan()) {
            mDetailFragment = new NoteDetailFragment();
            mDetailFragment.setArguments(args);
            mDetailFragment.setOnBundleDataListener(this);
        } else {
            mDetailFragment2 = new NoteDetailSimplifyFragment2();
            mDetailFragment2.setArguments(args);
        }
        // isFantan reads the same mCurrentNoteType as above, so the fragment committed is the one
        // just created.
        getSupportFragmentManager().beginTransaction().replace(R.id.note_detail_container, isFantan() ? mDetailFragment : mDetailFragment2).commit();
    }

    @Override
    public void onBackPressed() {
        // Cancels a pending single-tap timer so run cannot finish again or decrease the counter a
        // second time.
        mTopBar.removeCallbacks(this);
        super.onBackPressed();
        if (pageStartType != 0) {
            AppHelper.countS--;
        }
    }

    @Override
    public void onNoteIdChanged(final int noteId) {
        mCurrentNoteId = noteId;
    }

    private boolean isFantan() {
        return mCurrentNoteType == 5 || mCurrentNoteType == 6
                || mCurrentNoteType == 8 || mCurrentNoteType == 9;
    }

    @Override
    public void onNoteChanged(Note note) {
        // Author and type follow the loaded note, so later shares and the isFantan choice use the
        // note's own values.
        mCurrentNote = note;
        mAuthorJid = mCurrentNote.getNoteAuthorId();
        mCurrentNoteType = mCurrentNote.getNoteType();
        setActionVisible();
        // FLAG_SECURE blocks screenshots when the note forbids capture and the viewer is not its
        // author. Otherwise the flag is cleared, which undoes it when a later note allows capture.
        if (note.isNoScreenCapture() && !TextUtils.equals(mAuthorJid, mCurrentUserJid)) {
            AppLogger.logDebug("testzh", "add flage FLAG_SECURE2!");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            AppLogger.logDebug("testzh", "clearFlags FLAG_SECURE2!");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean changeSaveImageText() {
        // True only when a note is loaded and the current user is its author.
        return mCurrentNote != null && mCurrentNote.getNoteAuthorId().equals(AppHelper.getUserDirectory());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onSuccess(Object result, String requestId) {
        // Null and int[] results are ignored.
        if (result == null || result instanceof int[])
            return;
        if (result instanceof HashMap) {
            int totalCount, fansCount, friendCount;
            HashMap<String, Integer> userInfo = (HashMap<String, Integer>) result;
            fansCount = userInfo.get("num");
            friendCount = userInfo.get("type");
            totalCount = userInfo.get("buynum");
        }
    }

    @Override
    public void onFailure(Object result, String requestId) {
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Dismisses the tip and drops both fragment references. The global currentActivity is
        // cleared only if it still points to this page.
        closeTipPop();
        mDetailFragment2 = null;
        mDetailFragment = null;
        if (AppHelper.currentActivity == this)
            AppHelper.currentActivity = null;
    }

    @Override
    public void onActivityRestart() {
        // Shows the tip at most once: only with three or more counted pages stacked and while
        // firstDoubleTapTip is false, after which that pref is set to true.
        if (AppHelper.countS >= 3 && !SettingsPrefs.getBooleanPref("firstDoubleTapTip", false)) {
            showTipPop();
            SettingsPrefs.putBooleanPref("firstDoubleTapTip", true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.note_detail_top_left:
                // 连续点击两次返回，关闭上层页面
                if (AppHelper.countS >= 3) {
                    mBackClickCount++;
                    if (mBackClickCount >= 2) {
                        mTopBar.removeCallbacks(this);
                        if (AppHelper.currentActivity != null) {
                            List<Activity> dels = new ArrayList<>();
                            List<Activity> activities = ExitApplication.getInstance().getTaskActivity();
                            // Walks from the top of the task list down to index 1, finishing each
                            // activity that is not a MainPageActivity, and stops at
                            // AppHelper.currentActivity, which stays open. Example: [Main, A, B,
                            // this] with currentActivity A finishes this and B, then stops at A.
                            for (int i = activities.size() - 1; i > 0; i--) {
                                Activity target = activities.get(i);
                                if (target == AppHelper.currentActivity) break;
                                if (!(target instanceof MainPageActivity)) {
                                    dels.add(target);
                                    target.finish();
                                }
                            }
                            AppHelper.countS = 0;
                            // Finished activities are also removed from the task list so it no
                            // longer holds them.
                            activities.removeAll(dels);
                        } else {
                            // Without a current activity, the same walk finishes every non-main
                            // activity above index 0.
                            List<Activity> dels = new ArrayList<>();
                            List<Activity> activities = ExitApplication.getInstance().getTaskActivity();
                            for (int i = activities.size() - 1; i > 0; i--) {
                                Activity activity = activities.get(i);
                                if (!(activity instanceof MainPageActivity)) {
                                    dels.add(activity);
                                    activity.finish();
                                }
                            }
                            activities.removeAll(dels);
                            AppHelper.countS = 0;
                        }
                    } else {
                        mTopBar.postDelayed(this, 600);
                    }
                } else {
                    // A single tap with fewer than 3 counted pages closes only this page, first
                    // decreasing the counter if this page was counted.
                    if (pageStartType != 0) {
                        AppHelper.countS--;
                    }
                    finish();
                }
                break;
            case R.id.note_detail_top_right:
                // mCurrentNote must already be set by onNoteChanged. A blank title falls back to
                // the default share title.
                String title = AppHelper.isBlank(mCurrentNote.getNoteTitle()) ?
                        UiUtils.getString2(R.string.share_title_opus) : mCurrentNote.getNoteTitle();
                // The share callback goes to whichever fragment isFantan selects for the current
                // type.
                ShareUtil.getInstance().setOnShareCallback(isFantan() ? mDetailFragment : mDetailFragment2);
                // Type 10 is shared through share1 as a link built from the element id and author
                // id, with the note's raw title. Other types go through share with the note id.
                if (mCurrentNoteType == 10) {
                    ShareUtil.getInstance()
                            .reset()
                            .setShareType(4)
                            .setContentType(1)
                            .setOnShareParams(mDetailFragment2)
                            .share1(this, mCurrentNote.getNoteTitle(),
                                    mCurrentNote.getNotebrief(),
                                    AppUtils.buildShareUrl(mCurrentNote.getElementId(), mCurrentNote.getNoteAuthorId()),
                                    shareItems);
                } else {
                    ShareUtil.getInstance().share(this, title, mCurrentNote.getNotebrief(),
                            mCurrentNoteId + "", false, false, shareItems);
                }
                break;
            case R.id.note_detail_top_right1:
                // The button only acts when the NoteDetailFragment branch was built.
                if (mDetailFragment != null)
                    mDetailFragment.setTogetherCiyuan();
                break;
            case R.id.image_go_top://回到顶部
                if (mDetailFragment2 != null) {
                    mDetailFragment2.onGoTopClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the back and share buttons and routes their clicks to onClick. Because onNoteChanged
     * calls this, the buttons respond only once a note has loaded. It also sets mTopBack, which
     * showTipPop anchors on.
     */
    public void setActionVisible() {
        isTopVisiable = true;
        mTopBar.setBackgroundResource(R.drawable.bg_note_detail_title_bar);
        mTopBar.setVisibility(View.VISIBLE);
        mTopBack = (ImageView) findViewById(R.id.note_detail_top_left);
        mTopBack.setImageResource(R.drawable.icon_info_back);
        mTopBack.setVisibility(View.VISIBLE);

        mTopBack.setOnClickListener(this);
        ImageView rightImage = (ImageView) findViewById(R.id.note_detail_top_right);
        rightImage.setImageResource(R.drawable.icon_info_share);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightImage1 = (ImageView) findViewById(R.id.note_detail_top_right1);
        rightImage1.setOnClickListener(this);
    }

    /**
     * Binds IBitmapHelperService with BIND_AUTO_CREATE, using BitmapUtils.CONNECTION as the
     * connection.
     */
    public void startBitmapHandleService() {
        Intent service = new Intent();
        service.setClass(getApplicationContext(), IBitmapHelperService.class);
        service.setAction("com.lanberix.lab.BITMAP");
        bindService(service, BitmapUtils.CONNECTION, BIND_AUTO_CREATE);
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return null;
    }

    /**
     * The go-top button appears once the list has scrolled two screen heights, for example 3840 px
     * on a 1920 px screen; INVISIBLE keeps its layout space.
     */
    public void onRecyclerScroll(int totalScroll) {
        if (totalScroll >= 2 * mScreenHeight) {
            mImageTop.setVisibility(View.VISIBLE);
        } else {
            mImageTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示点击两次返回的tip
     */
    private void showTipPop() {
        mTipWindow = new PopupWindow(this);
        mTipWindow.setBackgroundDrawable(new ColorDrawable());
        TextPaint paint = new TextPaint();
        paint.setTextSize(UiUtils.dpToPxFloat(14.0F));
        float textWidth = paint.measureText(UiUtils.getString2(R.string.double_click_back_home));
        // The width fits the tip text measured at 14dp plus 25dp, and the height is fixed at 60dp.
        mTipWindow.setWidth((int) (textWidth + UiUtils.dpToPx(25)));
        mTipWindow.setHeight(UiUtils.dpToPx(60));
        View view = UiUtils.inflateView(R.layout.layout_double_click_toast);
        mTipWindow.setContentView(view);
        // The tip closes itself after 4000 ms through SimplifyTipPopCloser.
        view.postDelayed(new SimplifyTipPopCloser(this),2000*2);
        int x = UiUtils.dpToPx(20);
        // The tip sits 20dp from the left and 44dp from the top in fullscreen, 69dp otherwise,
        // anchored on the back button's window.
        int y = UiUtils.getDimenPx(ifFull ? R.dimen.new_dimen_44dp : R.dimen.new_dimen_69dp);
        mTipWindow.showAtLocation(mTopBack, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * 关闭双击返回的tip
     */
    public final void closeTipPop() {
        // Any exception from dismiss is swallowed. mTipWindow is nulled only after a showing
        // window is dismissed.
        try {
            if (mTipWindow != null && mTipWindow.isShowing()) {
                mTipWindow.dismiss();

                mTipWindow = null;
            }
        } catch (Exception e) {
        }
    }

    public boolean isTopVisible() {
        return isTopVisiable;
    }

    @Override
    public void run() {
        // Runs 600 ms after a single back tap with no second tap. It resets the tap count, closes
        // this page and decreases the counter if the page was counted.
        mBackClickCount = 0;
        finish();
        if (pageStartType != 0) {
            AppHelper.countS--;
        }
    }
}
