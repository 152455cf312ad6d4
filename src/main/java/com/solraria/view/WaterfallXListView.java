/*
 * Builds one vertical LinearLayout as the scroll view's only child: pull header, a container for
 * extra headers, a row of column layouts, and the load-more footer. layoutItems refills the
 * columns from the adapter whenever the adapter notifies, the column count changes or the width
 * changes, reusing earlier row views by view type. Touch handling follows the last raw Y to grow
 * the header at the top and refresh on release, and onScrollChanged reports progress and loads
 * more near the footer. The busy flags stay set until the owner calls stopRefresh or stopLoadMore.
 * The profile header's setters inflate it on first use.
 */
package com.solraria.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.brush.UserInfo;
import app.db.DbAdapter;
import app.util.AnimationHelper;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import com.solraria.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall list: the adapter's rows in two columns, each row going to the shorter column,
 * under a pull-down refresh header and over a load-more footer. Pulling the header past its
 * height calls onWaterfallRefresh; scrolling to the end (or tapping the footer) calls
 * onWaterfallLoadMore; every scroll reports how far down the list is. Item click positions
 * count the header as position 0, so the adapter row is position - 1.
 */
public class WaterfallXListView extends PLA_AdapterView<ListAdapter> {

    public interface WaterfallIXListViewListener {
        void onWaterfallRefresh();

        void onWaterfallLoadMore();

        /**
         * How far the list is scrolled, 0 at the top to 1 at the end.
         */
        void onWaterfallScoll(float percent);
    }

    /**
     * Finger travel is divided by this before it changes the header height: a 90 px drag adds 50
     * px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Number of columns; setColumnCount keeps it at 1 or more.
     */
    public int mColumnCount = 2;

    /**
     * The scroll view's single child. While it is null, the addView overrides pass children
     * straight to ScrollView.
     */
    public LinearLayout mContentView;
    public WaterfallXListViewHeader mHeaderView;
    /**
     * Holds views added from outside, the second header and the profile header, between the pull
     * header and the columns.
     */
    public LinearLayout mHeaderContainer;
    public View mSecondHeader;
    public LinearLayout mColumnsView;
    public WaterfallXListViewFooter mFooterView;

    public ListAdapter mAdapter;
    public WaterfallIXListViewListener mListViewListener;

    public boolean mEnablePullRefresh = true;
    /**
     * Busy flag set by startRefresh and cleared only by stopRefresh; while set, pulling and
     * load-more are ignored.
     */
    public boolean mPullRefreshing = false;
    public boolean mEnablePullLoad = true;
    /**
     * Busy flag set by startLoadMore and cleared by stopLoadMore or by disabling load-more.
     */
    public boolean mPullLoading = false;

    /**
     * setCacheColorHint also makes this the background colour.
     */
    public int mCacheColorHint;
    public Drawable mSelector;

    /**
     * Parallel lists of the same length and order: each row view now in the columns, and its
     * adapter view type.
     */
    private final List<View> mItemViews = new ArrayList<>();
    private final List<Integer> mItemTypes = new ArrayList<>();
    /**
     * Reusable row views by view type. They are filled at the start of layoutItems and emptied at
     * its end.
     */
    private final SparseArray<List<View>> mScrapViews = new SparseArray<>();
    /**
     * -1 means no position is being tracked.
     */
    private float mLastY = -1;
    /**
     * True while the current gesture is resizing the pull header; it decides what happens on
     * release.
     */
    private boolean mPullingHeader = false;

    /**
     * Any data change rebuilds every row.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public WaterfallXListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public WaterfallXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public WaterfallXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // The content is stretched to at least the view's height, so the footer sits at the bottom
        // even with few rows.
        setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        mHeaderView = new WaterfallXListViewHeader(context);
        content.addView(mHeaderView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mColumnsView = new LinearLayout(context);
        mColumnsView.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mColumnsView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Creates the columns before any adapter exists, so layoutItems only clears them here.
        setColumnCount(mColumnCount);

        mFooterView = new WaterfallXListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer goes through the same guards as scrolling to the end.
                startLoadMore();
            }
        });
        content.addView(mFooterView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // ScrollView's own addView, used directly for the one child it accepts.
        super.addView(content, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set only after the content is added; from here on the addView overrides route children
        // into the headers.
        mContentView = content;
    }

    public void setColumnCount(int count) {
        // A count below 1 becomes 1.
        mColumnCount = Math.max(1, count);
        mColumnsView.removeAllViews();
        for (int i = 0; i < mColumnCount; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each column an equal share of the row.
            mColumnsView.addView(column, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        // Rows are spread over the new columns at once.
        layoutItems();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter stops notifying this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // Old rows and scrap are dropped, because the new adapter's view types need not match the
        // old ones.
        mScrapViews.clear();
        mItemViews.clear();
        mItemTypes.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        layoutItems();
    }

    /**
     * Views added from outside (e.g. a page header) go above the columns; the scroll view's own
     * single child is the list content.
     */
    @Override
    public void addView(View child) {
        // During the ScrollView constructor the content does not exist yet.
        if (mContentView == null) {
            super.addView(child);
            return;
        }
        // A view may have only one parent, so it leaves any current one first.
        detach(child);
        // Once the profile header exists, this one-argument form puts every child at index 0 of
        // its space root instead of the header container.
        if (mProfileSpaceRoot != null) {
            // The profile page's 3D web view goes into its header's space root.
            mProfileSpaceRoot.addView(child, 0);
            return;
        }
        // Index 0 places the newest view above earlier ones, such as the second header.
        mHeaderContainer.addView(child, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mContentView == null) {
            super.addView(child, index, params);
            return;
        }
        detach(child);
        // Appended at the end with its params; the index is not used.
        mHeaderContainer.addView(child, params);
    }

    @Override
    public void removeView(View view) {
        // Views inside the header container or the space root are removed from there; any other
        // view goes to ScrollView.
        if (view != null && view.getParent() != null
                && (view.getParent() == mHeaderContainer || view.getParent() == mProfileSpaceRoot)) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            super.removeView(view);
        }
    }

    /**
     * The program header above the notes of a listing opened from a banner: its picture, title,
     * text, sponsor, period and number of people. A picture whose redirect location is "1"
     * opens the redirect URL in the app's web page. Nothing is shown without picture and text.
     */
    public void setSecondHeaderBg(String bannerUrl, String bannerText, String bannerSponsor,
                                  String bannerTimeperiod, int bannerNum, int type, String name,
                                  final String redirectUrl, final String redirectLocation,
                                  int redirectPostId, int redirectForumId) {
        // The old second header is removed first, so each call replaces it and an empty call just
        // clears it.
        if (mSecondHeader != null) {
            mHeaderContainer.removeView(mSecondHeader);
            mSecondHeader = null;
        }
        if (TextUtils.isEmpty(bannerUrl) && TextUtils.isEmpty(bannerText)) {
            return;
        }
        Context context = getContext();
        int padding = WaterfallXListViewHeader.dp(context, 10);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(0, 0, 0, padding);
        if (!TextUtils.isEmpty(bannerUrl)) {
            SimpleDraweeView banner = new SimpleDraweeView(context);
            // 16:9 means the height follows the width: a 360 px wide banner is 202.5 px high.
            banner.setAspectRatio(16f / 9f);
            banner.setImageURI(Uri.parse(bannerUrl));
            // Only location "1" with a non-empty URL makes the banner clickable.
            if ("1".equals(redirectLocation) && !TextUtils.isEmpty(redirectUrl)) {
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The web page activity is named by its class string and gets the URL as
                        // the "url" extra.
                        intent.setClassName(v.getContext(), "com.lanberix.huabar.ui.HuabaWebViewActivity");
                        intent.putExtra("url", redirectUrl);
                        v.getContext().startActivity(intent);
                    }
                });
            }
            header.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A null return means the title was empty and no line was added.
        TextView title = addHeaderLine(header, name, 16, 0xFF333333, padding);
        if (title != null) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        addHeaderLine(header, bannerText, 14, 0xFF666666, padding);
        addHeaderLine(header, bannerSponsor, 12, 0xFF999999, padding);
        addHeaderLine(header, bannerTimeperiod, 12, 0xFF999999, padding);
        if (bannerNum > 0) {
            // Shown only for a positive count, which is formatted into the string resource.
            addHeaderLine(header, context.getString(R.string._people, String.valueOf(bannerNum)), 12,
                    0xFF999999, padding);
        }
        mSecondHeader = header;
        // Appended after the views that addView put at index 0.
        mHeaderContainer.addView(header);
    }

    /**
     * Adds nothing and returns null for empty text. Otherwise the line gets side padding and half
     * of it above.
     */
    private static TextView addHeaderLine(LinearLayout header, String text, int sp, int color, int padding) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView tv = new TextView(header.getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(padding, padding / 2, padding, 0);
        header.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    // ------------- the profile header (PersonalInfoActivity), inflated from header_people_info on first use

    public View mProfileHeader;
    public SimpleDraweeView mProfileCover;
    /**
     * Where the one-argument addView puts children once the profile header exists.
     */
    public ViewGroup mProfileSpaceRoot;
    public CustomUserAvatarLayout mProfileAvatar, mProfileAvatar_3D;
    public TextView tv_nickname, tv_grade, tv_user_focus, tv_user_fans, tv_user_to_manuscript;
    public TextView tv_moment, tv_main, tv_opus, tv_book, tv_precious_collections;
    public TextView tv_not_transfer, tv_in_transfer, tv_transferred;
    public TextView tv_collections_not_transfer, tv_collections_in_transfer;
    public TextView mTvUserNick_3D, mTvGrade_3D, mTvFansFocus_3D, mTvFlowerCount_3D, mTvViewCount_3D;
    public View mWorkRoot, mCollectionsRoot, mCollectionsTab, mTvUserToolStore, mTvModifyProfile;
    public ImageView iv_add_attention, mImageVipLevel, mImageVipAnim, mImageVipGrade_3D, mImageMusic;
    /**
     * One listener for the list and every clickable header view; it must tell them apart by view.
     */
    public OnClickListener mHeaderClickListener;
    /**
     * "fromBoard" of the page: 2 opens on the collections tab.
     */
    public int mPositionType;
    /**
     * The chosen tab, kept even before the header exists and applied when it is inflated. 2 is
     * works.
     */
    public int mContentType = 2;
    public boolean isCurrentUserSelf;
    /**
     * Set once by setWorkRootVisible / setCollectionsRootVisible; setIcon shows a sub-tab row only
     * when its flag is set.
     */
    public boolean mWorkRootVisible;
    public boolean mCollectionsRootVisible;

    /**
     * The header's clickable views report to the same listener as the list itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored as well, so a header inflated later binds its clicks to the same listener.
        super.setOnClickListener(l);
        mHeaderClickListener = l;
        if (mProfileHeader != null) {
            bindHeaderClicks();
        }
    }

    private View ensureProfileHeader() {
        // Inflated only once; every header setter calls this first.
        if (mProfileHeader != null) {
            return mProfileHeader;
        }
        // The container gives the layout params, but the header is added only at the end of this
        // method.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_people_info, mHeaderContainer, false);
        mProfileCover = (SimpleDraweeView) header.findViewById(R.id.iv_cover);
        View shader = header.findViewById(R.id.iv_shader);
        // Cover and shade are as high as the list header's: about 13/18 of the width.
        int w = UiUtils.getScreenWidth();
        // A screen 1000 px wide gives a cover 722 px high.
        int h = (int) (w * 0.7222222F);
        for (View v : new View[] { mProfileCover, shader }) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = w;
            lp.height = h;
            v.setLayoutParams(lp);
        }
        mProfileSpaceRoot = (ViewGroup) header.findViewById(R.id.root_user_3d_space);
        mProfileAvatar = (CustomUserAvatarLayout) header.findViewById(R.id.note_author_avatar_layout1);
        mProfileAvatar.setAvatarClickListener(null);
        mProfileAvatar_3D = (CustomUserAvatarLayout) header.findViewById(R.id.user_avatar_layout_3d);
        tv_nickname = (TextView) header.findViewById(R.id.tv_nickname);
        tv_grade = (TextView) header.findViewById(R.id.tv_grade);
        tv_user_focus = (TextView) header.findViewById(R.id.tv_user_focus);
        tv_user_fans = (TextView) header.findViewById(R.id.tv_user_fans);
        tv_user_to_manuscript = (TextView) header.findViewById(R.id.tv_author_to_manuscript);
        tv_moment = (TextView) header.findViewById(R.id.tv_moment);
        tv_main = (TextView) header.findViewById(R.id.tv_main);
        tv_opus = (TextView) header.findViewById(R.id.tv_opus);
        tv_book = (TextView) header.findViewById(R.id.tv_book);
        tv_precious_collections = (TextView) header.findViewById(R.id.tv_precious_collections);
        tv_not_transfer = (TextView) header.findViewById(R.id.tv_not_transfer);
        tv_in_transfer = (TextView) header.findViewById(R.id.tv_in_transfer);
        tv_transferred = (TextView) header.findViewById(R.id.tv_transferred);
        tv_collections_not_transfer = (TextView) header.findViewById(R.id.tv_collections_not_transfer);
        tv_collections_in_transfer = (TextView) header.findViewById(R.id.tv_collections_in_transfer);
        mWorkRoot = header.findViewById(R.id.ll_work_transfer_state);
        mCollectionsRoot = header.findViewById(R.id.ll_collections_transfer_state);
        mCollectionsTab = header.findViewById(R.id.ll_precious_collections);
        mTvUserToolStore = header.findViewById(R.id.tv_author_tool_store);
        mTvModifyProfile = header.findViewById(R.id.tv_modify_profile);
        iv_add_attention = (ImageView) header.findViewById(R.id.iv_user_add_focus);
        mImageVipLevel = (ImageView) header.findViewById(R.id.image_vip_level);
        mImageVipAnim = (ImageView) header.findViewById(R.id.image_vip_anim);
        mImageVipGrade_3D = (ImageView) header.findViewById(R.id.image_vip_level_3d);
        mImageMusic = (ImageView) header.findViewById(R.id.iv_space_music);
        mTvUserNick_3D = (TextView) header.findViewById(R.id.tv_nickname_3d);
        mTvGrade_3D = (TextView) header.findViewById(R.id.tv_grade_3d);
        mTvFansFocus_3D = (TextView) header.findViewById(R.id.tv_fans_focus_3d);
        mTvFlowerCount_3D = (TextView) header.findViewById(R.id.tv_flower_count_3d);
        mTvViewCount_3D = (TextView) header.findViewById(R.id.tv_view_count_3d);
        // The sub-tab rows and the collections tab appear once the user's counts say there is content.
        mWorkRoot.setVisibility(View.GONE);
        mCollectionsRoot.setVisibility(View.GONE);
        mCollectionsTab.setVisibility(View.GONE);
        for (View v : new View[] { tv_not_transfer, tv_in_transfer, tv_transferred,
                tv_collections_not_transfer, tv_collections_in_transfer }) {
            v.setVisibility(View.GONE);
        }
        // INVISIBLE keeps their space. The modify button appears through setIsCurrentUserSelf, the
        // music button through setWebExtraData.
        mTvModifyProfile.setVisibility(View.INVISIBLE);
        mImageMusic.setVisibility(View.INVISIBLE);
        mProfileHeader = header;
        mHeaderContainer.addView(header);
        // Binds the listener set so far and applies the tab stored by an earlier setIcon.
        bindHeaderClicks();
        setIcon(mContentType);
        return header;
    }

    /**
     * The modify-profile button is not in the shared list; it is bound only on the user's own
     * page.
     */
    private void bindHeaderClicks() {
        for (View v : new View[] { tv_moment, tv_main, tv_opus, tv_book, tv_precious_collections,
                tv_not_transfer, tv_in_transfer, tv_transferred, tv_collections_not_transfer,
                tv_collections_in_transfer, iv_add_attention, mTvUserToolStore, mImageMusic }) {
            v.setOnClickListener(mHeaderClickListener);
        }
        if (isCurrentUserSelf) {
            mTvModifyProfile.setOnClickListener(mHeaderClickListener);
        }
    }

    public void setPositionType(int positionType) {
        mPositionType = positionType;
        // The type is only stored; the call also makes sure the header exists.
        ensureProfileHeader();
    }

    public int getPositionType() {
        return mPositionType;
    }

    /**
     * The nickname opens the admin options only when the local database reports order "10001"
     * as paid, as in the page's own header.
     */
    public void setNickNameClick(OnClickListener listener) {
        ensureProfileHeader();
        if (DbAdapter.getInstance(getContext()).isOrderPaid("10001")) {
            tv_nickname.setOnClickListener(listener);
        }
    }

    /**
     * Own page: no follow button, but the modify-profile button.
     */
    public void setIsCurrentUserSelf(boolean self) {
        ensureProfileHeader();
        isCurrentUserSelf = self;
        // INVISIBLE keeps the space of whichever button is hidden.
        iv_add_attention.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        mTvModifyProfile.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
        // A null listener makes the button inert on other users' pages.
        mTvModifyProfile.setOnClickListener(self ? mHeaderClickListener : null);
    }

    /**
     * Binds the user to the header as the page binds its own list header. While a new 2D cover
     * or 3D space is previewed, the saved cover is not drawn; in avatar preview the avatar stays.
     */
    public void setHeaderData(PersonalInfoActivity activity, UserInfo userInfo) {
        ensureProfileHeader();
        if (userInfo == null) {
            return;
        }
        // The page's preview mode; both cover previews leave the cover and space root as they are.
        int choseCover = activity.getIsChoseCover();
        if (choseCover != PersonalInfoActivity.TYPE_SPACE_3D && choseCover != PersonalInfoActivity.TYPE_COVER_2D) {
            // Cover type 3 is a 3D space, shown by the page's web view in the space root.
            if (userInfo.getCoverType() == 3) {
                mProfileSpaceRoot.setVisibility(View.VISIBLE);
                mProfileCover.setVisibility(View.INVISIBLE);
            } else {
                mProfileSpaceRoot.setVisibility(View.INVISIBLE);
                mProfileCover.setVisibility(View.VISIBLE);
                // A blank cover URL leaves whatever the cover showed before.
                if (!AppHelper.isBlank(userInfo.getCoverUrl())) {
                    ImageUtils.setDraweeUri(mProfileCover, userInfo.getCoverUrl());
                }
            }
        }
        String displayName = UserUtils.getDisplayName(userInfo);
        // Membership flag 1 means a member. It picks text colours and level icons, and hides the
        // plain level text.
        boolean vip = userInfo.getIsMember() == 1;
        UiUtils.setTextColorActive(tv_nickname, vip);
        tv_nickname.setText(displayName);
        tv_user_focus.setText(activity.getString(R.string.follow_num_str, userInfo.getFollowCount()));
        tv_user_fans.setText(activity.getString(R.string.fan_num_str, userInfo.getFansCount()));
        UiUtils.setLevelIconPair(activity, vip, userInfo.getLevel(), mImageVipLevel, mImageVipAnim, null, 4);
        tv_grade.setText("LV " + userInfo.getLevel());
        tv_grade.setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
        mTvGrade_3D.setText("LV " + userInfo.getLevel());
        mTvGrade_3D.setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
        // In avatar preview only the 3D avatar is rebound; the previewed one stays.
        if (choseCover != PersonalInfoActivity.TYPE_AVATAR) {
            mProfileAvatar.setUserJid(userInfo.getJid()).setAvatarUrl(userInfo.getAvatarUrl())
                .setPainterType(userInfo.getPainterType()).setIsVip(vip)
                .setAvatarSize(UiUtils.getDimenPx(R.dimen.new_dimen_60dp))
                .setPainterVSize(UiUtils.getDimenPx(R.dimen.new_dimen_15dp))
                .setCrown(userInfo)
                .show();
        }
        mProfileAvatar_3D.setUserJid(userInfo.getJid()).setAvatarUrl(userInfo.getAvatarUrl())
            .setPainterType(userInfo.getPainterType()).setIsVip(vip)
            .setAvatarSize(UiUtils.getDimenPx(R.dimen.new_dimen_40dp))
            .setPainterVSize(UiUtils.getDimenPx(R.dimen.new_dimen_15dp))
            .setCrown(userInfo)
            .show();
        UiUtils.setTextColorSelected(mTvUserNick_3D, vip);
        UiUtils.setLevelIconPair(activity, vip, userInfo.getLevel(), mImageVipGrade_3D, null, null, 4);
        mTvUserNick_3D.setText(displayName);
        mTvFansFocus_3D.setText(UiUtils.getFormattedString(R.string.follows_and_fans_num_,
                userInfo.getFollowCount(), userInfo.getFansCount()));
        // No follow button or tool store on one's own page.
        if (isCurrentUserSelf) {
            iv_add_attention.setVisibility(View.INVISIBLE);
            mTvUserToolStore.setVisibility(View.GONE);
        } else {
            // The tool store shows only for flag 1.
            mTvUserToolStore.setVisibility(userInfo.getToolStoreFlag() == 1 ? View.VISIBLE : View.GONE);
            setAttention(userInfo.getFollowState());
        }
        // The commission button as in the page's header; its tags carry state and painter type.
        if (isCurrentUserSelf || "no_cer".equals(userInfo.getPainterType())
                || "h".equals(userInfo.getManuscriptState())) {
            // Hidden on one's own page, for painter type "no_cer" and for state "h".
            tv_user_to_manuscript.setVisibility(View.GONE);
        } else {
            String state = userInfo.getManuscriptState();
            tv_user_to_manuscript.setVisibility(View.VISIBLE);
            // State "y" and "n" set text and background. Any other state keeps the previous ones
            // but is still tagged and clickable.
            if ("y".equals(state)) {
                tv_user_to_manuscript.setText(R.string.entrance1);
                tv_user_to_manuscript.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
            } else if ("n".equals(state)) {
                tv_user_to_manuscript.setText(R.string.manuscript_ing);
                tv_user_to_manuscript.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
            }
            tv_user_to_manuscript.setOnClickListener(mHeaderClickListener);
            // The click listener reads the state and painter type from these tags.
            tv_user_to_manuscript.setTag(R.id.id_tag_first, state);
            tv_user_to_manuscript.setTag(R.id.id_tag_second, userInfo.getPainterType());
        }
    }

    /**
     * 0 not followed, 1 followed, 2 mutual; other values leave the image.
     */
    public void setAttention(int attentionType) {
        ensureProfileHeader();
        if (attentionType == 0) {
            iv_add_attention.setImageResource(R.drawable.new_user_add_focus);
        } else if (attentionType == 1) {
            iv_add_attention.setImageResource(R.drawable.new_user_focused_single);
        } else if (attentionType == 2) {
            iv_add_attention.setImageResource(R.drawable.new_user_focused_each_other);
        }
    }

    /**
     * The 3D space's flowers, views and music button.
     */
    public void setWebExtraData(PersonalInfoActivity activity, UserInfo info) {
        ensureProfileHeader();
        // Without info both counts show 0.
        mTvFlowerCount_3D.setText(String.valueOf(info == null ? 0 : info.getPraiseCount()));
        mTvViewCount_3D.setText(UiUtils.getFormattedString(R.string.web_view_count_,
                (info == null ? 0 : info.getPlayCount())));
        // The music button shows only when there is a voice URL.
        mImageMusic.setVisibility(info == null || AppHelper.isBlank(info.getVoiceUrl()) ? View.INVISIBLE : View.VISIBLE);
    }

    public void startMusicAnim() {
        // Null until the profile header is inflated, so calls before that do nothing.
        if (mImageMusic != null) {
            AnimationHelper.setVoiceRotating(mImageMusic, true);
        }
    }

    public void stopMusicAnim() {
        if (mImageMusic != null) {
            AnimationHelper.setVoiceRotating(mImageMusic, false);
        }
    }

    /**
     * Marks the chosen content tab (works 2, books 3, collections 4) and shows the sub-tab row
     * that belongs to it, when that row has content.
     */
    public void setIcon(int type) {
        // Stored first, so a call before inflation still takes effect when the header is created.
        mContentType = type;
        if (mProfileHeader == null) {
            return;
        }
        // Moment and main always stay grey; only tabs 2, 3 and 4 can be dark.
        tv_moment.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        tv_main.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        tv_opus.setTextColor(UiUtils.getSkinColor(type == 2 ? R.color.new_color_333333 : R.color.new_color_999999));
        tv_book.setTextColor(UiUtils.getSkinColor(type == 3 ? R.color.new_color_333333 : R.color.new_color_999999));
        tv_precious_collections.setTextColor(UiUtils.getSkinColor(type == 4 ? R.color.new_color_333333 : R.color.new_color_999999));
        // The works row needs tab 2 and setWorkRootVisible; the collections row needs tab 4 and
        // setCollectionsRootVisible.
        mWorkRoot.setVisibility(type == 2 && mWorkRootVisible ? View.VISIBLE : View.GONE);
        mCollectionsRoot.setVisibility(type == 4 && mCollectionsRootVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Darkens the chosen sub-tab: 0..2 works not transferred / in transfer / transferred,
     * 3..4 collections not transferred / in transfer.
     */
    public void setSubTitleColor(int position) {
        if (mProfileHeader == null) {
            return;
        }
        TextView[] tabs = { tv_not_transfer, tv_in_transfer, tv_transferred,
                tv_collections_not_transfer, tv_collections_in_transfer };
        // Position 3 darkens collections-not-transferred; a value outside 0..4 leaves all five
        // grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(UiUtils.getSkinColor(i == position ? R.color.new_color_333333 : R.color.new_color_999999));
        }
    }

    /**
     * Shows the works sub-tab 0..2 that has content.
     */
    public void setViewVisible(int index) {
        ensureProfileHeader();
        TextView[] tabs = { tv_not_transfer, tv_in_transfer, tv_transferred };
        // An index outside 0..2 is ignored.
        if (index >= 0 && index < tabs.length) {
            tabs[index].setVisibility(View.VISIBLE);
        }
    }

    public void setWorkRootVisible() {
        ensureProfileHeader();
        // Setting the flag alone shows nothing; setIcon applies it to the current tab.
        mWorkRootVisible = true;
        setIcon(mContentType);
    }

    public void setCNotTransVisible() {
        ensureProfileHeader();
        tv_collections_not_transfer.setVisibility(View.VISIBLE);
    }

    public void setCInTransVisible() {
        ensureProfileHeader();
        tv_collections_in_transfer.setVisibility(View.VISIBLE);
    }

    /**
     * There are collections: the collections tab and its sub-tab row appear.
     */
    public void setCollectionsRootVisible() {
        ensureProfileHeader();
        mCollectionsRootVisible = true;
        // The tab shows at once, but its row appears only while tab 4 is chosen.
        mCollectionsTab.setVisibility(View.VISIBLE);
        setIcon(mContentType);
    }

    /**
     * On one's own page the saved cover may be newer than the loaded user info: the cover is
     * drawn again from the saved "cover_url".
     */
    public void setNeedReloadCover(boolean needReload) {
        // Nothing happens before the header exists, or when no reload is asked for.
        if (!needReload || mProfileHeader == null) {
            return;
        }
        String url = SettingsPrefs.getStringPref("cover_url", "");
        if (!AppHelper.isBlank(url)) {
            // The URL is evicted from the image pipeline's memory cache, so the same URL is
            // fetched again instead of drawn from the old bitmap.
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
            ImageUtils.setDraweeUri(mProfileCover, url);
        }
    }

    private static void detach(View child) {
        // Only a ViewGroup parent is asked to remove the child.
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * Puts the adapter's rows into the columns again, each into the column that is shortest so
     * far. Row views are handed back to the adapter for reuse.
     */
    public void layoutItems() {
        // Nothing happens before the columns exist.
        if (mColumnsView == null) {
            return;
        }
        // Keep the old rows by view type so getView can rebind them.
        for (int i = 0; i < mItemViews.size(); i++) {
            View old = mItemViews.get(i);
            int key = mItemTypes.get(i);
            List<View> scrap = mScrapViews.get(key);
            if (scrap == null) {
                scrap = new ArrayList<>();
                mScrapViews.put(key, scrap);
            }
            scrap.add(old);
        }
        mItemViews.clear();
        mItemTypes.clear();
        // Pixel height filled so far per column.
        int[] heights = new int[mColumnCount];
        for (int i = 0; i < mColumnCount; i++) {
            ((ViewGroup) mColumnsView.getChildAt(i)).removeAllViews();
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // The column width every row is measured at, e.g. 720 px and 2 columns give 360. It is 0
        // before the first layout.
        int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumnCount;
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            List<View> scrap = mScrapViews.get(type);
            // The last scrap view of the same type is handed back; with none left the adapter gets
            // null and makes a new view.
            View convertView = scrap != null && !scrap.isEmpty() ? scrap.remove(scrap.size() - 1) : null;
            // The column is chosen first so getView can receive it as the parent.
            int column = shortestColumn(heights);
            ViewGroup columnView = (ViewGroup) mColumnsView.getChildAt(column);
            View item = mAdapter.getView(position, convertView, columnView);
            // A null view is skipped: it takes no place in mItemViews and adds no height.
            if (item == null) {
                continue;
            }
            // A returned view may still have a parent, for example a scrap view the adapter passed
            // back.
            detach(item);
            // Adapter row 0 is reported as position 1.
            final int clickPosition = position + 1;
            final long id = mAdapter.getItemId(position);
            // A disabled row also loses any click listener left from its reuse.
            if (mAdapter.isEnabled(position)) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, clickPosition, id);
                    }
                });
            } else {
                item.setOnClickListener(null);
            }
            columnView.addView(item);
            mItemViews.add(item);
            mItemTypes.add(type);
            if (columnWidth > 0) {
                // Exact column width and unbounded height give the row's natural height for
                // balancing.
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[column] += item.getMeasuredHeight();
            } else {
                // Before the width is known every row counts as 1, so rows alternate: with two
                // columns, rows 0, 2, 4 go left and 1, 3, 5 go right.
                heights[column] += 1;
            }
        }
        // Scrap views not reused are dropped.
        mScrapViews.clear();
        // The empty view follows the adapter's new row count.
        updateEmptyStatus();
    }

    /**
     * Ties go to the lowest index, so equal columns fill from the left.
     */
    private static int shortestColumn(int[] heights) {
        int index = 0;
        for (int i = 1; i < heights.length; i++) {
            if (heights[i] < heights[index]) {
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout gives the column width, so the rows are balanced by height again.
        if (w != oldw && mAdapter != null && mAdapter.getCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    layoutItems();
                }
            });
        }
    }

    public void setXListViewListener(WaterfallIXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling pull-refresh also collapses the header.
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Disabling clears a running load-more, so the footer no longer shows loading.
            mPullLoading = false;
            mFooterView.setState(WaterfallXListViewFooter.STATE_NORMAL);
        }
        // The footer is hidden whenever load-more is off.
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(WaterfallXListViewHeader.STATE_NORMAL);
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(WaterfallXListViewFooter.STATE_NORMAL);
        }
    }

    public void startRefresh() {
        // Ignored when pull-refresh is off or a refresh already runs, so the listener is called
        // once per refresh.
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setState(WaterfallXListViewHeader.STATE_REFRESHING);
        // The header stays open at its refresh height until stopRefresh.
        mHeaderView.setVisibleHeight(mHeaderView.getRefreshHeight());
        if (mListViewListener != null) {
            mListViewListener.onWaterfallRefresh();
        }
    }

    public void startLoadMore() {
        // Load-more never starts during a refresh or another load.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(WaterfallXListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onWaterfallLoadMore();
        }
    }

    /**
     * Scrolls so the row at the click position (0 = the top of the list) is at the top.
     */
    public void setSelection(int position) {
        // Position 0, or one past the laid-out rows, scrolls to the top.
        if (position <= 0 || position - 1 >= mItemViews.size()) {
            scrollTo(0, 0);
            return;
        }
        View item = mItemViews.get(position - 1);
        // The row's top within its column, plus the column's top in the column row, plus that
        // row's top in the content.
        int top = item.getTop() + ((View) item.getParent()).getTop() + mColumnsView.getTop();
        scrollTo(0, top);
    }

    public void setCacheColorHint(int color) {
        mCacheColorHint = color;
        setBackgroundColor(color);
    }

    public void setSelector(Drawable selector) {
        mSelector = selector;
    }

    /**
     * Drops the adapter and listeners when the page closes.
     */
    public void onDestroy() {
        if (mAdapter != null) {
            // The adapter stops notifying this view; the adapter itself stays set.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mListViewListener = null;
        mOnItemClickListener = null;
        mItemViews.clear();
        mItemTypes.clear();
        mScrapViews.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with its own reference point and no header pull.
            mLastY = ev.getRawY();
            mPullingHeader = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mEnablePullRefresh && !mPullRefreshing
                && getScrollY() == 0 && ev.getRawY() - mLastY > 0) {
            // A downward drag at the top pulls the header instead of scrolling.
            return true;
        }
        // Other cases are left to ScrollView's own interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a recorded point, the first event sets one, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = ev.getRawY() - mLastY;
                // mLastY is updated on every move, so each delta covers only the last step.
                mLastY = ev.getRawY();
                // At the top, an open header is resized in both directions; a closed one opens
                // only on a downward drag.
                if (mEnablePullRefresh && !mPullRefreshing && getScrollY() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    mPullingHeader = true;
                    // A negative delta shrinks the header; e.g. -36 px of travel removes 20 px.
                    mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // The ready state tells the user that releasing now will refresh.
                    mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getRefreshHeight()
                            ? WaterfallXListViewHeader.STATE_READY : WaterfallXListViewHeader.STATE_NORMAL);
                    return true;
                }
                break;
            }
            // Any other action, such as up or cancel, ends tracking.
            default:
                mLastY = -1;
                if (mPullingHeader) {
                    mPullingHeader = false;
                    // Released past the refresh height, the header starts a refresh; otherwise it
                    // collapses unless a refresh is already running.
                    if (mHeaderView.getVisibleHeight() > mHeaderView.getRefreshHeight()) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        mHeaderView.setVisibleHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The scrollable distance: content height less view height.
        int range = mContentView.getHeight() - getHeight();
        if (mListViewListener != null) {
            // With content 3000 px and view 1000 px, range is 2000, and t = 500 reports 0.25.
            mListViewListener.onWaterfallScoll(range > 0 ? Math.min(1f, t / (float) range) : 0f);
        }
        // Reaching the footer loads the next page.
        if (range > 0 && t >= range - mFooterView.getHeight() && t > oldt) {
            // Only on a downward scroll that gets within the footer's height of the end: range
            // 2000 and footer 100 need t ≥ 1900. startLoadMore's guards stop repeats while
            // loading.
            startLoadMore();
        }
    }
}
