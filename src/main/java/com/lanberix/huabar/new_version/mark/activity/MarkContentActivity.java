/*
 * Shows the notes that share a tag with an original work or with one of its roles. It reads the
 * original, role and note ids from the launching intent and sends a "sametagnote" search with this
 * activity as the result callback. On success it fills roleList, which drives both a horizontal
 * avatar strip and a ViewPager holding one MarkContentFragment per role, or a single page when
 * there are no roles. The fragments report counts, header visibility and scroll state back through
 * the listener interfaces implemented here; those callbacks drive the count banner and the
 * floating column/go-top button. Avatar clicks and page swipes keep isShowAll, curIndex and the
 * shade overlay in step, and the order picked in the bottom dialog is kept in the static rankType.
 */
package com.lanberix.huabar.new_version.mark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.mark.factory.MarkFragmentFactory;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util.AppConstants;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHeaderChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHomePageOperateListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageScrollListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnRefreshCountListener;
import com.lanberix.huabar.new_version.mark.adapter.RecyclerAvatarAdapter;
import com.lanberix.huabar.new_version.mark.fragment.MarkContentFragment;
import com.lanberix.huabar.new_version.model.MarkPersonalBean;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemTransparentDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MarkContentActivity extends SubBaseActivity implements OnHeaderChangedListener, OnCountChangedListener,
        OnRefreshCountListener, ResultCallback, OnPageScrollListener, RecyclerAvatarAdapter.OnItemClickListener {
    public static final String ROLE_TAG = "role";
    public static final String ORIGINAL_TAG = "original";
    public static final String RANKTYPE_PRAISE = "praise";
    public static final String RANKTYPE_CREATETIME = "createtime";
    /**
     * Joins the original id and the role id into one tagids value in role mode; for example,
     * original 12 and role 34 give "12<separator>34".
     */
    public static final String separator = "<separator>";
    /**
     * This field is static, so every instance shares it and it is read through getRankType.
     * initData overwrites it with a random choice on each onCreate.
     */
    public static String rankType = RANKTYPE_CREATETIME;
    /**
     * Receivers of go-top clicks, filled through registerOnPageChangeListener. onActivityDestroy
     * sets it to null.
     */
    public ArrayList<OnHomePageOperateListener> mPageChangeListener = new ArrayList<>();
    /**
     * Page number sent with each search request. This class never changes it from 1.
     */
    public int mPage = 1;
    public View mRootNumberCommons;
    public TextView tv_common_note_count;
    public ImageView mGoTopView;
    public BottomStyledDialog mOrderDialog;
    /**
     * Set by onScrollToBottom. The two flags decide whether a tap on image_go_top toggles the
     * column count, and what isBackTop value is forwarded to the listeners.
     */
    public boolean isShowChangeColumn;
    public boolean isBackTop;
    /**
     * Column count captured at creation. onActivityDestroy compares it with the current count to
     * decide whether to broadcast a column change.
     */
    public int mPreviousColumnCount;
    /**
     * Index in roleList of the role that matches mRoleId, computed in onSuccess in role mode.
     */
    public int currPage;
    public String mTagType = ORIGINAL_TAG;
    public String originalId = "";
    public String mRoleId = "";
    public TextView right_text;
    public String noteid = "";
    /**
     * Directory of the local user. setNetJid compares it with netJid to decide whether the
     * settings button is shown.
     */
    public String nativeJid;
    public String netJid;
    /**
     * The tagids value for every search: the original id alone in original mode, or original and
     * role joined by separator.
     */
    public String reqTagIds;
    public ArrayList<MarkPersonalBean> roleList = new ArrayList<>();
    public MarkPagerAdapter markAdapter;
    public ViewPager mark_viewpager;
    public String markTitle = "";
    public SimpleDraweeView mark_background;
    public String backgroundUrl = "";
    public ImageView top_bar_right1;
    /**
     * True while the whole original is shown and false while a single role is selected. It
     * controls the shade, the URL passed on by the settings button, and the mode a fragment
     * reloads with.
     */
    public boolean isShowAll = true;
    /**
     * -1 means no page has been picked yet; initViewpager treats it as page 0.
     */
    public int curIndex = -1;
    /**
     * Cache of pager fragments by position, filled by MarkPagerAdapter.getItem. The activity uses
     * it to reach the current page's fragment.
     */
    public SparseArray<MarkContentFragment> fragmentArray = new SparseArray<>();
    public RecyclerView mRecycler;
    public RecyclerAvatarAdapter mAdapter;
    public ImageView mark_shade;
    /**
     * initData resets this static counter to 0 on each creation.
     */
    public static int showDialogNum = 0;

    /**
     * Linear search for the role whose tag id equals mRoleId. It returns 0 both for an empty list
     * and when no role matches. For example, with mRoleId "34" and tag ids ["12","34"], it returns
     * 1.
     */
    private int getCurrItemId(ArrayList<MarkPersonalBean> roleList) {
        if (!AppHelper.isListEmpty(roleList)) {
            for (int i = 0; i < roleList.size(); i++) {
                MarkPersonalBean personalBean = roleList.get(i);
                if (mRoleId.equals(personalBean.getTagid())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Implemented by whoever handles the settings button. It receives the background URL and
     * "original" or "role", depending on the current mode.
     */
    public interface OnBookRankSetinigListener {
        public void onClickSetting(String url, String type);
    }

    /**
     * Receives the new rank type after the user picks an order in the bottom dialog.
     */
    public interface OnChangeListener {
        public void onOrderMethodSelected(String order);
    }

    /**
     * Measures the text at 13dp and adds 20dp of padding. The count TextView's width is set to
     * this value so the whole message fits on it.
     */
    private int getMeasuredTextWidth(String text) {

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(UiUtils.dpToPxFloat(13));
        int textWidth = (int) (textPaint.measureText(text) + UiUtils.dpToPx(20));
        return textWidth;
    }

    public static String getRankType() {
        return rankType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // initData runs before initView because it sets isShowAll, which initView reads to choose
        // the shade visibility.
        super.onCreate(bundle);
        setContentView(R.layout.mark_content_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AppHelper.showLoadingDialog(this, "", null, null);
        initData();
        initView();
    }

    private void initData() {
        // A value of 0 or 1 gives each ordering an equal chance as the starting rank type.
        showDialogNum = 0;
        Random rand = new Random();
        int randInt = rand.nextInt(2);
        if (randInt == 0) {
            setRankType(RANKTYPE_CREATETIME);
        } else {
            setRankType(RANKTYPE_PRAISE);
        }

        nativeJid = AppHelper.getUserDirectory();
        mPreviousColumnCount = UiUtils.getColumnCount();
        Intent intent = getIntent();
        // Any type other than "original", including a missing extra, is handled as role mode.
        mTagType = intent.getStringExtra("type");
        // The int extras are turned into strings; a missing extra becomes "0".
        originalId = intent.getIntExtra("originalid", 0) + "";
        mRoleId = intent.getIntExtra("roleid", 0) + "";
        noteid = intent.getIntExtra("noteid", 0) + "";
        // Original mode asks for the original's tag alone, while role mode asks for the original
        // and the role together, so the result is narrowed to that role.
        if (ORIGINAL_TAG.equals(mTagType)) {
            isShowAll = true;
            reqTagIds = originalId;

        } else {
            isShowAll = false;
            reqTagIds = originalId + separator + mRoleId;

        }
        getSelfMarkNote(reqTagIds, mPage);

    }

    /**
     * Builds a two-level parameter map whose outer key is the request type, so one type string
     * names both the request and the result tag. HttpManager reports back to this activity's
     * onSuccess or onFailure.
     */
    private void getSelfMarkNote(String tagid, int page) {
        HashMap<String, HashMap<String, String>> param = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> tmpParam = new HashMap<String, String>();
        String type = "sametagnote";
        tmpParam.put("type", type);
        tmpParam.put("", AppHelper.getUserDirectory());
        tmpParam.put("page", page + "");
        tmpParam.put("tagids", tagid);
        tmpParam.put("noteid", noteid);
        param.put(type, tmpParam);
        HttpManager.getInstance().search(this, param, type);
    }

    private void initColumnImage() {
        // Chooses the icon from the current column count: 4 shows the two-column icon, 3 the
        // four-column icon, and any other count the three-column icon.
        if (UiUtils.getColumnCount() == 4) {
            mGoTopView.setImageResource(R.drawable.icon_columns_two);
        } else if (UiUtils.getColumnCount() == 3) {
            mGoTopView.setImageResource(R.drawable.icon_columns_four);
        } else {
            mGoTopView.setImageResource(R.drawable.icon_columns_three);
        }
    }

    public void setOnBookRankSetinigListener(
            OnBookRankSetinigListener mBookRankSetinigListener) {
        this.mBookRankSetinigListener = mBookRankSetinigListener;
    }

    public MarkContentActivity.OnBookRankSetinigListener mBookRankSetinigListener;

    /**
     * Creates the avatar adapter only once, so later successful searches reuse it over the same
     * roleList instance.
     */
    private void initRecycler() {
        if (mAdapter == null) {
            mAdapter = new RecyclerAvatarAdapter(MarkContentActivity.this, R.layout.item_role_avatar, roleList);
            if (!AppHelper.isListEmpty(roleList)) {
                int listSize = roleList.size();
                int screenWidth = UiUtils.getScreenWidth();
                // Each avatar takes a 75dp item plus a 6dp gap. When all of them fit on screen,
                // the strip is narrowed to their total width; for example, 3 roles at 216px each
                // give 648px, which on a 1080px screen becomes the strip's width.
                int totalWidth = listSize * (UiUtils.getDimenPx(R.dimen.new_dimen_75dp) + UiUtils.getDimenPx(R.dimen.new_dimen_6dp));
                if (totalWidth < screenWidth) {
                    mRecycler.getLayoutParams().width = totalWidth;
                }
            }
            mRecycler.setAdapter(mAdapter);
            mAdapter.setOnAvatarItemClickListener(this);
        }
    }

    private boolean isNeedAdjust() {
        int screenWidth = UiUtils.getScreenWidth();
        if (roleList.size() * (UiUtils.dpToPx(60)) <= screenWidth) {
            return true;
        } else {
            return false;
        }
    }

    public static void setRankType(String rankType) {
        MarkContentActivity.rankType = rankType;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public OnChangeListener onChangeListener;

    public String getNetJid() {
        return netJid;
    }


    @Override
    public void initView() {
        // markTitle is still empty here; onSuccess sets up the top bar again with the title from
        // the search result.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, markTitle,
                -1, this);
        // A transparent top bar lets the mark_background image show behind it.
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.transparent));
        top_bar_right1 = (ImageView) findViewById(R.id.iv_top_bar_right1);
        top_bar_right1.setOnClickListener(this);
        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(this);
        right_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
        // Must come after right_text is looked up, because it writes the label into that view.
        setTopRightText();
        mRootNumberCommons = findViewById(R.id.root_home_number_common);
        tv_common_note_count=(TextView)findViewById(R.id.tv_common_note_count);
        mGoTopView = (ImageView) findViewById(R.id.image_go_top);
        mGoTopView.setOnClickListener(this);

        mark_background = (SimpleDraweeView) findViewById(R.id.mark_background);
        mark_shade = (ImageView) findViewById(R.id.mark_shade);
        if (isShowAll) {
            mark_shade.setVisibility(View.INVISIBLE);
        } else {
            mark_shade.setVisibility(View.VISIBLE);
        }
        mark_viewpager = (ViewPager) findViewById(R.id.mark_viewpager);
        initColumnImage();
        mRecycler = (RecyclerView) findViewById(R.id.recycler_avatar);
        mRecycler.setLayoutManager(new LinearLayoutManager(MarkContentActivity.this, LinearLayoutManager.HORIZONTAL,
                false));
        mRecycler.addItemDecoration(new ItemTransparentDecoration(UiUtils.dpToPx(6)));
        mark_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe highlights the matching avatar. The bounds check is needed because the
                // pager still has one page when roleList is empty.
                if (mAdapter != null) {
                    mAdapter.notifyPositionSelected(position);
                }

                if (position >= 0 && position < roleList.size()) {
                    mRecycler.scrollToPosition(position);
                }
                // Any swipe leaves show-all mode and makes the shade visible.
                isShowAll = false;
                curIndex = position;
                mark_shade.setVisibility(View.VISIBLE);
                // getItem returns the cached fragment from fragmentArray, or creates and caches
                // one, so the page being selected gets its own instance.
                MarkContentFragment markContentFragment = (MarkContentFragment) markAdapter.getItem(position);
                markContentFragment.onSubPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {
        // Tells the main page to relayout if the user changed the column count while on this
        // screen.
        if (mPreviousColumnCount != UiUtils.getColumnCount()) {
            sendBroadcast(new Intent("com.lanberix.huabar.MainPageActivity.columnChanged"));
        }
        // Drops listeners, roles, cached fragments and adapters so the pager and the strip stop
        // calling back into this activity.
        if (mPageChangeListener != null) {
            mPageChangeListener.clear();
            mPageChangeListener = null;
        }
        if (roleList != null) {
            roleList.clear();
        }
        if (mark_viewpager != null) {
            mark_viewpager.setOnPageChangeListener(null);
        }
        if (fragmentArray != null) {
            fragmentArray.clear();
        }
        if (mAdapter != null) {
            mAdapter.setOnAvatarItemClickListener(null);
        }
        mAdapter = null;
        markAdapter = null;
    }

    @Override
    public void onActivityRestart() {
        // Fetches again on restart only when AppConstants.enabled is set. onSuccess clears that
        // flag again.
        if (AppConstants.enabled) {
            getSelfMarkNote(reqTagIds, mPage);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right1:
                if (mBookRankSetinigListener == null) {
                    return;
                }
                // In original mode the original's background URL is passed. In role mode the
                // selected role's settingurl is used, falling back to its url when that is blank.
                if (isShowAll) {
                    mBookRankSetinigListener.onClickSetting(backgroundUrl, "original");
                } else {
                    String backUrl = roleList.get(curIndex).getSettingurl();
                    if (AppHelper.isBlank(backUrl)) {
                        backUrl = roleList.get(curIndex).getUrl();
                    }
                    mBookRankSetinigListener.onClickSetting(backUrl, "role");
                }
                break;
            // When the column-change mode is active, the count is toggled and the icon refreshed
            // before the listeners are told. Every listener then gets the isBackTop flag and the
            // current page.
            case R.id.image_go_top:
                int pos = mark_viewpager.getCurrentItem();
                if (isShowChangeColumn) {
                    UiUtils.toggleColumnCount();
                    initColumnImage();
                }
                for (OnHomePageOperateListener listener : mPageChangeListener) {
                    listener.onGoTopClicked(isBackTop, pos, 0);
                }
                break;
            case R.id.right_text:
                showBottomSelectionDialog();
                break;
            // Option one sets praise and option two sets createtime. Either one closes the dialog,
            // updates the top-right label and informs onChangeListener.
            case R.id.root_bottom_order_type_one:
                AppUtils.dismissDialogSafely(mOrderDialog);
                setRankType(RANKTYPE_PRAISE);
                setTopRightText();
                if (onChangeListener != null) {
                    onChangeListener.onOrderMethodSelected(rankType);
                }
                break;
            case R.id.root_bottom_order_type_two:
                AppUtils.dismissDialogSafely(mOrderDialog);
                setRankType(RANKTYPE_CREATETIME);
                setTopRightText();
                if (onChangeListener != null) {
                    onChangeListener.onOrderMethodSelected(rankType);
                }
                break;
        }
    }

    private void showBottomSelectionDialog() {
        // Returns early so a second tap cannot open a second dialog over the one already showing.
        if (mOrderDialog != null && mOrderDialog.isShowing()) {
            return;
        }
        String[] str_order_array = UiUtils.getStringArray2(R.array.home_order_common);
        View orderView = UiUtils.inflateLayout(this, R.layout.layout_bottom_order_type);
        TextView selection_one_name = (TextView) orderView.findViewById(R.id.text_bottom_order_type_one);
        // Entry 0 of the string array labels the praise option and entry 1 the createtime option,
        // matching the click cases in onClick.
        selection_one_name.setText(str_order_array[0]);
        orderView.findViewById(R.id.root_bottom_order_type_one).setOnClickListener(this);
        TextView selection_two_name = (TextView) orderView.findViewById(R.id.text_bottom_order_type_two);
        selection_two_name.setText(str_order_array[1]);
        orderView.findViewById(R.id.root_bottom_order_type_two).setOnClickListener(this);
        View imageLeft = orderView.findViewById(R.id.image_bottom_order_type_one);
        View imageRight = orderView.findViewById(R.id.image_bottom_order_type_two);
        // A check image marks the current order: the left image for praise, the right one for
        // anything else.
        if (RANKTYPE_PRAISE.equals(rankType)) {
            imageRight.setVisibility(View.INVISIBLE);
            imageLeft.setVisibility(View.VISIBLE);
        } else {
            imageRight.setVisibility(View.VISIBLE);
            imageLeft.setVisibility(View.INVISIBLE);
        }
        mOrderDialog = UiUtils.showBottomDialog(this, orderView);
        mOrderDialog.setCancelable(true);
        mOrderDialog.setCanceledOnTouchOutside(true);
    }

    public void setTopRightText() {
        // Any rank type other than createtime is labeled as hottest.
        if (RANKTYPE_CREATETIME.equals(rankType)) {
            right_text.setText(R.string.latest);
        } else {
            right_text.setText(R.string.hottest);
        }
    }

    private void showCountCommon(boolean isShow) {
        if (isShow) {
            mRootNumberCommons.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the banner also gives up its layout space.
            mRootNumberCommons.setVisibility(View.GONE);
        }
    }

    /**
     * The settings button is shown only when the content's owner id matches the local user
     * directory.
     */
    public void setNetJid(String netJid) {
        this.netJid = netJid;
        if (nativeJid.equals(netJid)) {
            top_bar_right1.setVisibility(View.VISIBLE);
        } else {
            top_bar_right1.setVisibility(View.INVISIBLE);
        }
    }

    public void registerOnPageChangeListener(
            OnHomePageOperateListener listener) {
        // Null and already-registered listeners are ignored, so each one is notified at most once
        // per click.
        if (listener != null && !mPageChangeListener.contains(listener)) {
            mPageChangeListener.add(listener);
        }
    }

    public void unregisterOnPageChangeListener(
            OnHomePageOperateListener listener) {
        if (listener != null && mPageChangeListener.contains(listener)) {
            mPageChangeListener.remove(listener);
        }
    }

    @Override
    public void onScrollToBottom(boolean isShowChangeColumn, boolean isBackTop, int position) {
        // Three states follow. Column-change mode shows the column icon. Back-to-top mode shows
        // the go-top icon. Otherwise the button is hidden, with the go-top icon still loaded.
        this.isBackTop = isBackTop;
        this.isShowChangeColumn = isShowChangeColumn;
        if (isShowChangeColumn) {
            mGoTopView.setVisibility(View.VISIBLE);
            initColumnImage();
        } else if (isBackTop) {
            mGoTopView.setVisibility(View.VISIBLE);
            mGoTopView.setImageResource(R.drawable.new_go_top);
        } else {
            mGoTopView.setVisibility(View.INVISIBLE);
            mGoTopView.setImageResource(R.drawable.new_go_top);
        }
    }

    @Override
    public void onCountChanged(int countType, String original, String role, boolean isShowCount) {
        // If either name is missing, the banner is hidden whatever isShowCount says.
        if (original == null || role == null) {
            showCountCommon(false);
        } else {
            showCountCommon(isShowCount);

            String baseMessage;
            // 109 and 11112 are the book page types
            if (countType == 109 || countType == 11112) {
                baseMessage = UiUtils.getFormattedString(R.string.waterfall_page_count_book2, original, role);
                tv_common_note_count.getLayoutParams().width = getMeasuredTextWidth(baseMessage);
                tv_common_note_count.setText(baseMessage);
            } else {
                baseMessage = UiUtils.getFormattedString(R.string.waterfall_page_count_note2, original, role);
                // The width is set before the text so the view is sized for the full formatted
                // message.
                tv_common_note_count.getLayoutParams().width = getMeasuredTextWidth(baseMessage);
                tv_common_note_count.setText(baseMessage);
            }
        }
    }

    @Override
    public void onRefreshCount(int allBookCount, String tagName, String title, boolean isShowCount) {
        // Unlike onCountChanged, this always uses the note wording and does not check for null
        // names.
        showCountCommon(isShowCount);
        String baseMessage;
        baseMessage = UiUtils.getFormattedString(R.string.waterfall_page_count_note2, tagName, title);
        tv_common_note_count.getLayoutParams().width = getMeasuredTextWidth(baseMessage);
        tv_common_note_count.setText(baseMessage);
    }

    @Override
    public void onHeaderVisibilityChanged(boolean isOnRevealed) {
        // The count banner is shown only while the fragment's header is hidden, and hidden while
        // the header is revealed.
        showCountCommon(!isOnRevealed);
    }

    @Override
    public void onSuccess(Object object, String tag) {
        // Returns without touching any view once the activity is marked destroyed.
        if (isDestroyed) {
            return;
        }
        if (object != null) {
            SearchResult result = (SearchResult) object;
            // Roles are replaced only when the result has some, so an empty result keeps the
            // previous list and pages.
            if (!AppHelper.isListEmpty(result.getRoles())) {
                roleList.clear();

                roleList.addAll(result.getRoles());
            }
            if (!isShowAll) {
                currPage = getCurrItemId(roleList);
                // While AppConstants.enabled is set, as on a restart refetch, curIndex keeps the
                // user's current page instead of jumping back to the intent's role.
                if (!AppConstants.enabled) {
                    curIndex = currPage;
                }
            }
            // The strip is set up before the pager because initViewpager notifies the avatar
            // adapter of the selected position.
            initRecycler();
            initViewpager();
            markTitle = result.getOriginalname();
            backgroundUrl = result.getOriginalsettingurl();
            // The original's setting URL is preferred; its plain URL is used when that is blank.
            if (AppHelper.isBlank(backgroundUrl)) {
                backgroundUrl = result.getOriginalurl();
            }
            ImageUtils.setDraweeUri(mark_background, backgroundUrl);
            UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, markTitle,
                    -1, this);
            AppConstants.enabled = false;
        }

    }

    @Override
    public void onFailure(Object object, String tag) {

    }


    /**
     * Installs a fresh pager adapter on each successful search and opens curIndex, or page 0 when
     * curIndex is -1. If fragments are already cached, the one at that page is marked visible.
     */
    private void initViewpager() {
        markAdapter = new MarkPagerAdapter(getSupportFragmentManager());
        mark_viewpager.setAdapter(markAdapter);
        int currentPage = curIndex > -1 ? curIndex : 0;
        mark_viewpager.setCurrentItem(currentPage, false);
        if (fragmentArray != null && fragmentArray.size() > 0) {
            MarkContentFragment markContentFragment = fragmentArray.get(currentPage);
            markContentFragment.setUserVisibleHint(true);
        }
        if (mAdapter != null) {
            mAdapter.notifyPositionSelected(curIndex);
        }
    }

    /**
     * FragmentStatePagerAdapter can drop and recreate page fragments. getItem therefore reuses the
     * instances in fragmentArray and binds the activity's listeners again on each call.
     */
    class MarkPagerAdapter extends FragmentStatePagerAdapter {


        public MarkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MarkContentFragment markContentFragment = fragmentArray.get(position);
            if (markContentFragment == null) {
                String tagId;
                String tagInfo;
                // With no roles, the single page gets empty tag id and tag info and shows the
                // original as a whole.
                if (!AppHelper.isListEmpty(roleList)) {
                    tagId = roleList.get(position).getTagid();
                    tagInfo = roleList.get(position).getTaginfo();
                    markContentFragment = (MarkContentFragment) MarkFragmentFactory.newInstance(tagId, tagInfo, originalId, noteid, position);
                    markContentFragment.setOnCountChangedListener(MarkContentActivity.this);
                    markContentFragment.setOnCountRefreshListener(MarkContentActivity.this);
                    markContentFragment.setOnHeaderChangedListener(MarkContentActivity.this);
                    markContentFragment.setmPageScrollListener(MarkContentActivity.this);
                } else {
                    markContentFragment = (MarkContentFragment) MarkFragmentFactory.newInstance("", "", originalId, noteid, position);
                    markContentFragment.setOnCountChangedListener(MarkContentActivity.this);
                    markContentFragment.setOnCountRefreshListener(MarkContentActivity.this);
                    markContentFragment.setOnHeaderChangedListener(MarkContentActivity.this);
                    markContentFragment.setmPageScrollListener(MarkContentActivity.this);
                }
                fragmentArray.put(position, markContentFragment);
            } else {
                // A cached fragment is bound to the listeners again, so its callbacks reach this
                // activity instance.
                markContentFragment.setOnCountChangedListener(MarkContentActivity.this);
                markContentFragment.setOnCountRefreshListener(MarkContentActivity.this);
                markContentFragment.setOnHeaderChangedListener(MarkContentActivity.this);
                markContentFragment.setmPageScrollListener(MarkContentActivity.this);
            }
            return markContentFragment;
        }

        @Override
        public int getCount() {
            // Always at least one page, so the original can be shown even when there are no roles.
            if (roleList.size() > 0)
                return roleList.size();
            return 1;
        }
    }

    @Override
    public void onItemClick(int position, boolean isChecked) {
        // Checking an avatar moves the pager to that role. Unchecking it returns to show-all mode
        // but keeps the current page.
        if (isChecked) {
            isShowAll = false;
            mark_shade.setVisibility(View.VISIBLE);
            mark_viewpager.setCurrentItem(position, false);

        } else {
            isShowAll = true;
            mark_shade.setVisibility(View.INVISIBLE);

        }
        // The fragment on the current page reloads from page 1 with the new mode and the current
        // rank type. For example, unchecking the avatar at position 2 leaves the pager at 2, and
        // that fragment fetches with isShowAll true.
        MarkContentFragment markContentFragment = fragmentArray.get(mark_viewpager.getCurrentItem());
        if (markContentFragment != null) {
            markContentFragment.getData(1, isShowAll, rankType);

        }
        // curIndex follows the pager, so later settings clicks use the role shown on screen.
        curIndex = mark_viewpager.getCurrentItem();
    }
}
