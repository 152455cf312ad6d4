/*
 * Runs a draft box as a tabbed screen: a ViewPager of DraftFragment pages under a MagicIndicator
 * title bar, with a bottom bar whose buttons create or send a draft, delete, or upload and
 * download. onCreate reads the intent, builds the views, then requests the manuscript draft list,
 * and only that request's answer attaches the pager adapter: three pages (native, "约稿", net) when
 * the list is non-empty, two otherwise. Listeners registered through
 * registerOperateFragmentListener receive edit-mode changes, refresh requests, selections and
 * confirmed dialog actions. Edit mode and the current page together decide which bottom views are
 * visible.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.callback.DraftDialogListener;
import app.callback.DraftRefreshRunnable;
import app.callback.DraftTitleAdapter;
import app.net.request.HttpManager;
import com.lanberix.huabar.skin.SkinManager;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;
import app.util2.TempFileManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.home.indicator.PagerTitleViewWithBackground;
import com.lanberix.huabar.new_version.main.home.interfaces.OnActivityOperateFragmentListener;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.SendDraftRemindDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.lanberix.openglnew.NewOpenglWriter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * Implements OnConfirmedListener for the send reminder dialog, and ResultCallback both for the
 * draft list request and for the swipe refresh callbacks.
 */
public class DraftActivity extends BaseActivity implements OnConfirmedListener, ResultCallback {
    public String mJID;
    public static final String DRAFT_TYPE_KEY = "draft_type";
    /**
     * Comes from the intent with a default of 4, and is forced to 0 in sending mode; it picks the
     * writer screen in onClick and is passed to the first page's fragment.
     */
    public int draftType;
    public boolean isSendingDraft = false;
    public boolean isSubmitDraft = false;
    public String mOrderId;
    /**
     * An instance field, unlike the other keys, but read the same way as an intent extra name.
     */
    public final String KEY_IS_SUBMIT_DRAFT = "isSubmitDraft";
    public static final String KEY_IS_SENDING_DRAFT = "isSendingDraft";
    /**
     * Set only through onDraftSelected in sending mode, so it stays null on the normal draft
     * screen.
     */
    public Note mSelectedDraft;
    public MagicIndicator mIndicator;
    public CommonNavigator mNavigator;
    public CommonNavigatorAdapter mNavigatorAdapter;
    public String[] titles;
    public ViewPager mViewPager;
    public View pager_bottom_bar;
    public View mBottomContainer;  //底部编辑
    public TextView tv_delete_cancel, tv_delete_confirm;
    public View mViewRootManuscriptDelete;
    public TextView mTvDeleteManuscript;
    public TextView draft_nodata;
    public MePagerAdapter mPagerAdapter;
    /**
     * Decides the page count (3 or 2), and therefore whether page 1 is the "约稿" page or the net
     * draft page.
     */
    public boolean isManuscriptHasData = false;
    public boolean isEditMode = false;
    /**
     * Static, so shared by all instances; onActivityDestroy resets both counts to 0.
     */
    public static int sCloudDraftCapacity;//云草稿容量
    public static int sCloudDraftCount;//云草稿数量
    public TextView new_draft, rightTop;
    /**
     * Slots can be null, so setNativeNum and setNetNumInfo check them before writing the tab
     * labels.
     */
    public PagerTitleViewWithBackground[] titlesTextView = new PagerTitleViewWithBackground[4];

    /**
     * Set to null in onActivityDestroy; registration and unregistration check for this, so after
     * destroy they do nothing.
     */
    public ArrayList<OnActivityOperateFragmentListener> operateFragmentListeners = new ArrayList<OnActivityOperateFragmentListener>();

    private CommonNavigatorAdapter getNavigatorAdapter() {
        return new DraftTitleAdapter(this);
    }

    private void initData() {
        // With no extra the type is 4, which makes the new-draft button open NoteWriteActivity.
        draftType = getIntent().getIntExtra(DRAFT_TYPE_KEY, 4);
        AppHelper.reportEvent(this, "board_standard_click", "" + draftType, null);
        isSendingDraft = getIntent().getBooleanExtra(KEY_IS_SENDING_DRAFT, false);
        isSubmitDraft = getIntent().getBooleanExtra(KEY_IS_SUBMIT_DRAFT, false);
        mOrderId = getIntent().getStringExtra("orderId");
        String draftCheckType = getIntent().getStringExtra("reason");
        String buttonType = getIntent().getStringExtra("buttonType");
        // Sending mode always shows draft type 0, and turns on submit mode when the reason is "1"
        // or the button type is one of the two terminate values.
        if (isSendingDraft) {
            draftType = 0;
            if ("1".equals(draftCheckType) || "terminate_1_c".equals(buttonType) || "terminate_1_p".equals(buttonType))
                isSubmitDraft = true;
        }
        mJID = AppHelper.stripAppFolder(HuabaApplication.mSettings.getString("account_username", ""));
        AppHelper.isBlank(mJID);
        // Points the temp file manager at a net draft subfolder under the bitmap cache's disk path
        // before any page uses it.
        TempFileManager.getInstance().init(BitmapCache.getInstance().getDiskPath(), "/huaba/common/.netdraft/");
    }

    @Override
    public void initView() {
        String name = SettingsPrefs.getStringPref("user_nickname", "");
        // Uses the nickname, with face codes replaced, in the formatted title, or the plain draft
        // box title when no nickname is stored.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, AppHelper.isBlank(name) ? UiUtils.getString(R.string.draft_box) : UiUtils.getFormattedString(R.string._s_draft_box, EmojiText.replaceFaceCodes(name)), -1, this);
        rightTop = findViewById(R.id.right_text);
        draft_nodata = findViewById(R.id.draft_nodata);
        // Sending mode hides the edit toggle, so it can never enter edit mode.
        if (isSendingDraft) {
            rightTop.setVisibility(View.INVISIBLE);
        } else {
            rightTop.setText("编辑");
            rightTop.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_333333));
            rightTop.setOnClickListener(this);
            rightTop.setVisibility(View.VISIBLE);
        }
        pager_bottom_bar = findViewById(R.id.pager_bottom_bar);
        tv_delete_cancel = findViewById(R.id.tv_left_operate);
        tv_delete_confirm = findViewById(R.id.tv_right_operate);
        new_draft = findViewById(R.id.new_draft);
        // In sending mode the new-draft button becomes the send button, and its click path in
        // onClick changes to match.
        if (isSendingDraft) new_draft.setText("发送");
        tv_delete_cancel.setOnClickListener(this);
        tv_delete_confirm.setOnClickListener(this);
        new_draft.setOnClickListener(this);
        mViewRootManuscriptDelete = findViewById(R.id.root_delete_cancel1);
        mTvDeleteManuscript = findViewById(R.id.tv_delete_cancel1);
        mTvDeleteManuscript.setOnClickListener(this);
        mIndicator = (MagicIndicator) findViewById(R.id.draft_indicator);
        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSmoothScroll(false);
        mNavigator.setFollowTouch(false);
        mNavigatorAdapter = getNavigatorAdapter();
        mNavigator.setTitleHeight(UiUtils.dpToPx(25));
        mNavigator.setAdapter(mNavigatorAdapter);
        mIndicator.setNavigator(mNavigator);
        mViewPager = (ViewPager) findViewById(R.id.draft_viewpager);
        // A limit of 3 keeps every page's fragment alive, since there are never more than three
        // pages.
        mViewPager.setOffscreenPageLimit(3);
        // The adapter is created here but attached only in onSuccess or onFailure, once the page
        // count is known.
        mPagerAdapter = new MePagerAdapter(getSupportFragmentManager());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
                // Treats the listener at the same index as the page's listener; the bound check
                // skips the call when fewer listeners have registered.
                if (position < operateFragmentListeners.size()) {
                    OnActivityOperateFragmentListener fragmentListener = operateFragmentListeners.get(position);
                    fragmentListener.onSubPageSelected();
                }
                setBottomBtn(position);
            }
        });
        mBottomContainer = findView(R.id.root_draft_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_activity);
        // Reset before the request is sent, so the pager has two pages unless the response proves
        // there are manuscripts.
        isManuscriptHasData = false;
        titles = new String[]{getString(R.string.native_draft), getString(R.string.net_draft)};
        // initData must run first because initView reads isSendingDraft, and getManuscriptDraft
        // comes last because its callback uses mViewPager and mNavigator.
        initData();
        initView();
        getManuscriptDraft();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Posts the refresh runnable 500 ms later on the main thread each time the screen comes
        // back from the stopped state.
        UiUtils.getMainHandler().postDelayed(new DraftRefreshRunnable(DraftActivity.this), 500);
    }

    /**
     * Page meaning depends on isManuscriptHasData: with three pages, 0 is native, 1 is "约稿" and 2
     * is net; with two, 1 is net, so the net layout appears both in the no-data branch of page 1
     * and in the final branch.
     */
    private void setBottomBtn(int position) {
        if (isSendingDraft) {
            new_draft.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            tv_delete_confirm.setText(R.string.upload_yun);
            mBottomContainer.setVisibility(View.VISIBLE);
            if (isEditMode()) {
                mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
                pager_bottom_bar.setVisibility(View.VISIBLE);
                new_draft.setVisibility(View.INVISIBLE);
            } else {
                mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
                pager_bottom_bar.setVisibility(View.INVISIBLE);
                new_draft.setVisibility(View.VISIBLE);
            }
        } else if (position == 1) {
            tv_delete_confirm.setVisibility(View.VISIBLE);
            new_draft.setVisibility(View.INVISIBLE);
            // Manuscript page: in edit mode it shows only the delete bar, and outside edit mode it
            // hides the whole bottom container.
            if (isManuscriptHasData) {
                if (isEditMode()) {
                    mViewRootManuscriptDelete.setVisibility(View.VISIBLE);
                    pager_bottom_bar.setVisibility(View.INVISIBLE);
                    mBottomContainer.setVisibility(View.VISIBLE);
                } else {
                    mBottomContainer.setVisibility(View.GONE);
                    mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
                    pager_bottom_bar.setVisibility(View.INVISIBLE);
                }
            } else {
                mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
                // Net draft page: may show the net draft intro for the current cloud count, and
                // relabels the right button as download.
                UiUtils.showNetDraftIntro(this, sCloudDraftCount);
                tv_delete_confirm.setText(R.string.download_yun);
                if (isEditMode()) {
                    mBottomContainer.setVisibility(View.VISIBLE);
                    pager_bottom_bar.setVisibility(View.VISIBLE);
                } else {
                    mBottomContainer.setVisibility(View.GONE);
                    new_draft.setVisibility(View.GONE);
                }
            }
        } else {
            tv_delete_confirm.setVisibility(View.VISIBLE);
            mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
            new_draft.setVisibility(View.INVISIBLE);
            UiUtils.showNetDraftIntro(this, sCloudDraftCount);
            tv_delete_confirm.setText(R.string.download_yun);
            if (isEditMode()) {
                mBottomContainer.setVisibility(View.VISIBLE);
                pager_bottom_bar.setVisibility(View.VISIBLE);
            } else {
                pager_bottom_bar.setVisibility(View.INVISIBLE);
                mBottomContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the flag first so that both the fragments and this screen's views read the new value.
     */
    public void changeEditMode(boolean isEdit) {
        setEditMode(isEdit);
        refreshFragmentView();
        refreshView();
    }

    private void refreshView() {
        if (isEditMode()) {
            rightTop.setText("取消");
            rightTop.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_29CC88));
        } else {
            rightTop.setText("编辑");
            rightTop.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_333333));
        }
        // Repeats setBottomBtn's layout for the current page. For example, in edit mode with
        // manuscripts on page 1 it shows the delete bar instead of the pager bar, while outside
        // edit mode the bottom container stays only on page 0.
        if (isEditMode()) {
            new_draft.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.VISIBLE);
            if (isManuscriptHasData) {
                if (mViewPager.getCurrentItem() == 1) {
                    mViewRootManuscriptDelete.setVisibility(View.VISIBLE);
                    pager_bottom_bar.setVisibility(View.GONE);
                } else {
                    mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
                    pager_bottom_bar.setVisibility(View.VISIBLE);
                }
            } else {
                mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
                pager_bottom_bar.setVisibility(View.VISIBLE);
            }
        } else {
            mViewRootManuscriptDelete.setVisibility(View.INVISIBLE);
            pager_bottom_bar.setVisibility(View.GONE);
            if (mViewPager.getCurrentItem() == 0) {
                new_draft.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
            } else {
                new_draft.setVisibility(View.INVISIBLE);
                mBottomContainer.setVisibility(View.GONE);
            }
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    private void showDraftRemindDialog() {
        SendDraftRemindDialog dialog = new SendDraftRemindDialog(this);
        int remindType;
        // The dialog type comes from the note style and the submit flag: style 6 gives 60, or 61
        // when submitting; any other style gives 0, or 1. Callers must ensure mSelectedDraft is
        // non-null, as onClick does.
        if (mSelectedDraft.getNoteStyle() == 6) {
            remindType = isSubmitDraft ? 61 : 60;
        } else
            remindType = isSubmitDraft ? 1 : 0;
        dialog.show(remindType, mSelectedDraft.getNoteTitle());
        dialog.setOnConfirmedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // The top-right text toggles edit mode; it has no listener in sending mode.
                boolean isEdit = !isEditMode();
                changeEditMode(isEdit);
                break;
            case R.id.tv_left_operate:
            case R.id.tv_delete_cancel1:
                // Both the left bar button and the manuscript delete button request a delete, type
                // 0, for the current page.
                showDeleteDialog(mViewPager.getCurrentItem(), 0);
                break;
            case R.id.tv_right_operate:
                // Type 1 means upload or download; the action stops when showNetDraftIntro returns
                // true.
                if (UiUtils.showNetDraftIntro(this, sCloudDraftCount)) return;
                showDeleteDialog(mViewPager.getCurrentItem(), 1);
                break;
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.new_draft:
                if (isSendingDraft) {
                    // Sending requires a draft that is both selected and still checked; otherwise
                    // only a toast appears.
                    if (mSelectedDraft != null && mSelectedDraft.isChecked()) {
                        showDraftRemindDialog();
                    } else {
                        UiUtils.showToast("请选择要发送的草稿!");
                    }
                } else {
                    Intent intent;
                    // Draft type 4 opens NoteWriteActivity, 5 opens NoteWriteActivity1, and any
                    // other value opens NewOpenglWriter.
                    if (draftType == 4)
                        intent = new Intent(DraftActivity.this, NoteWriteActivity.class);
                    else if (draftType == 5) {
                        intent = new Intent(DraftActivity.this, NoteWriteActivity1.class);
                    } else {
                        intent = new Intent(DraftActivity.this, NewOpenglWriter.class);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter builds a new fragment whenever it needs one, so each DraftFragment
     * gets everything it needs from its arguments.
     */
    private class MePagerAdapter extends FragmentStatePagerAdapter {

        private MePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new DraftFragment();
            Bundle bundle = new Bundle();
            // Only the first page carries the real draft type; the others get -1 and are told
            // apart by subType, which is the page index.
            bundle.putInt("type", position == 0 ? draftType : -1);
            bundle.putBoolean(KEY_IS_SENDING_DRAFT, isSendingDraft);
            bundle.putBoolean("key", isManuscriptHasData);
            bundle.putString("orderId", mOrderId);
            bundle.putInt("subType", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Read when the adapter is attached, which is why it is attached only after
            // isManuscriptHasData has been settled.
            return isManuscriptHasData ? 3 : 2;
        }
    }

    /**
     * Passes the current edit flag to every registered listener so their lists can change along
     * with the bottom bar.
     */
    private void refreshFragmentView() {
        if (!AppHelper.isListEmpty(operateFragmentListeners)) {
            for (int i = 0; i < operateFragmentListeners.size(); i++) {
                OnActivityOperateFragmentListener fragmentListener = operateFragmentListeners.get(i);
                fragmentListener.onRefreshView(isEditMode());
            }
        }
    }

    /**
     * Asks every registered listener to reload its data; callers are outside this class.
     */
    public void refreshFragmentData() {
        if (!AppHelper.isListEmpty(operateFragmentListeners)) {
            for (int i = 0; i < operateFragmentListeners.size(); i++) {
                OnActivityOperateFragmentListener fragmentListener = operateFragmentListeners.get(i);
                fragmentListener.onRefreshDataFromOut();
            }
        }
    }

    public void registerOperateFragmentListener(OnActivityOperateFragmentListener listener) {
        if (operateFragmentListeners != null) {
            operateFragmentListeners.add(listener);
        }
    }

    public void unregisterOperateFragmentListener(OnActivityOperateFragmentListener listener) {
        if (operateFragmentListeners != null) {
            operateFragmentListeners.remove(listener);
        }
    }

    /**
     * size comes from the first listener that reports a non-negative list size, while count takes
     * the first positive selection count from any listener. Either one at zero or below stops with
     * a toast.
     */
    private void showDeleteDialog(int position, int type) {
        int size = -1;
        int count = 0;
        if (operateFragmentListeners != null) {
            for (int i = 0; i < operateFragmentListeners.size(); i++) {
                if (size < 0)
                    size = operateFragmentListeners.get(i).getDraftListSize();
                if (count <= 0) {
                    count = operateFragmentListeners.get(i).getSelectedDraftCount();
                }
            }
        }
        if (size <= 0) {
            UiUtils.showShortToastRes(R.string.have_no_data);
            return;
        }
        if (count <= 0) {
            UiUtils.showToast("请选择要操作的草稿");
            return;
        }
        String title = null, confirm = null;
        // Every page except the first uses the net draft strings, so the "约稿" page also gets them.
        if (position != 0) {
            if (type == 0) {
                title = UiUtils.getString(R.string.confirm_delete_netdraft);
                confirm = UiUtils.getString(R.string.delete);
            } else {
                title = UiUtils.getString(R.string.confirm_download_draft);
                confirm = UiUtils.getString(R.string.confirm);
            }
        } else {
            if (type == 0) {
                title = UiUtils.getString(R.string.confirm_delete_draft);
                confirm = UiUtils.getString(R.string.delete);
            } else {
                // Upload from the native page needs no confirmation: every listener gets
                // onOperateData(1) directly.
                if (operateFragmentListeners != null) {
                    for (int i = 0; i < operateFragmentListeners.size(); i++) {
                        operateFragmentListeners.get(i).onOperateData(type);
                    }
                }
                return;
            }
        }
        // Delete and download go through a confirm dialog, whose listener carries the operation
        // type.
        UiUtils.createOperateDialog(this, UiUtils.getString(R.string.reminder), title, UiUtils.getString(R.string.cancel),
                confirm, false, 0, 0, new DraftDialogListener(this, type));
    }

    @Override
    public void onConfirmed(Object... values) {
        boolean isDownload = true;
        if (values != null && values.length > 0) {
            // The first value must be a Boolean; with no values the action counts as a download.
            isDownload = (boolean) values[0];
        }
        // Confirms the send for the selected draft on every listener, passing true as the second
        // flag, unlike onDraftSelected.
        for (OnActivityOperateFragmentListener listener : operateFragmentListeners) {
            if (listener != null) listener.onDraftSelected(mSelectedDraft, true, isDownload);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Stops both load-more and refresh on the given layout; a null layout is ignored.
     */
    @Override
    public void finishSwipe(SwipeToLoadLayout mSwipeToLoadLayout) {
        finishLoading(mSwipeToLoadLayout);
        finishRefreshing(mSwipeToLoadLayout);
    }

    private void finishLoading(SwipeToLoadLayout swipeToLoadLayout) {
        if (swipeToLoadLayout != null && swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void finishRefreshing(SwipeToLoadLayout swipeToLoadLayout) {
        if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {
        // Clears the shared cloud counters so the next draft screen does not show stale totals.
        sCloudDraftCapacity = 0;
        sCloudDraftCount = 0;
        if (operateFragmentListeners != null) {
            operateFragmentListeners.clear();
        }
        operateFragmentListeners = null;
    }

    @Override
    public void onBackPressed() {
        // In sending mode back always closes; otherwise the first press only leaves edit mode.
        if (isSendingDraft) {
            finish();
        } else {
            if (isEditMode()) {
                changeEditMode(false);
            } else {
                finish();
            }
        }
    }

    private void getManuscriptDraft() {
        // The request is tagged "getDraftList"; its result comes back through onSuccess or
        // onFailure.
        HttpManager.getInstance().getDraftList(this, "getDraftList", "y", "0");
    }

    @Override
    public void onSuccess(Object data, String type) {
        // Ignores answers that arrive after the activity was destroyed.
        if (isDestroyed) return;
        // The data must be an ArrayList<Note>; a null or empty list keeps two pages.
        if (data != null && ((ArrayList<Note>) data).size() > 0) {
            isManuscriptHasData = true;
            titles = new String[]{getString(R.string.native_draft), "约稿", getString(R.string.net_draft)};
            if (mNavigator != null) {
                mNavigator.notifyDataSetChanged();
            }
        }
        // The adapter is attached on both outcomes, and only here or in onFailure, so the pager
        // stays empty until the request returns.
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onFailure(Object data, String type) {
        if (isDestroyed) return;
        isManuscriptHasData = false;
        mViewPager.setAdapter(mPagerAdapter);
    }

    //显示和更新草稿数量
    public void setNativeNum(int cloudSize) {
        // Writes the first tab label as the title followed by the count, for example "(5)" after
        // it for a count of 5.
        if (titlesTextView == null || titlesTextView[0] == null) {
            return;
        }
        titlesTextView[0].setText(titles[0] + "(" + cloudSize + ")");
    }

    //更新约稿和云草稿数量
    public void setNetNumInfo(int cloudDraftSize, int pos) {
        // pos matters only when the "约稿" page exists; without it the net label always goes on slot
        // 1. For example, a count of 3 and a capacity of 20 add "(3/20)", and a negative count
        // shows as 0. cloudDraftSize is used only for pos 1.
        if (titlesTextView == null) {
            return;
        }
        if (isManuscriptHasData) {
            if (pos == 1 && titlesTextView[1] != null) {
                titlesTextView[1].setText(titles[1] + "(" + cloudDraftSize + ")");
            }
            if (pos == 2 && titlesTextView[2] != null) {
                int count = sCloudDraftCount < 0 ? 0 : sCloudDraftCount;
                titlesTextView[2].setText(titles[2] + "(" + count + "/" + sCloudDraftCapacity + ")");
            }
        } else {
            if (titlesTextView[1] == null) {
                return;
            }
            int count = sCloudDraftCount < 0 ? 0 : sCloudDraftCount;
            titlesTextView[1].setText(titles[1] + "(" + count + "/" + sCloudDraftCapacity + ")");
        }
    }

    public void showNoDataView(int count) {
        // Shows the empty view for a count of zero or less, and hides it otherwise.
        if (draft_nodata == null) return;
        if (count <= 0) {
            draft_nodata.setVisibility(View.VISIBLE);
        } else {
            draft_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onDraftSelected(Note note) {
        // Single selection in sending mode: unchecks the previous note, stores the new one, and
        // tells each listener without confirming; outside sending mode the call does nothing.
        if (isSendingDraft) {
            if (mSelectedDraft != null) {
                mSelectedDraft.setChecked(false);
            }
            mSelectedDraft = note;
            for (OnActivityOperateFragmentListener listener : operateFragmentListeners) {
                if (listener != null) listener.onDraftSelected(mSelectedDraft, false, false);
            }
        }
    }
}
