/*
 * Runs the community page: a ViewPager of forum tabs with a MagicIndicator strip, a province
 * popup, and fan-out of page events to OnCommunityPageOperateListener objects. initData strips the
 * located province name and requests area sections through an AreaSectionCallback. initIndicator1
 * rebuilds mTabs from AppHelper.beanList, attaches a new navigator, and picks the province name
 * and id from mAreaSections. Tab selection, go-top and create-post clicks, and province choices
 * reach every listener with the class id of the current tab. mTabs is refilled in place for
 * ForumPagerAdapter, and a skin broadcast receiver is registered only while the page is hidden.
 */
package com.lanberix.huabar.new_version.main.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.content.AreaSectionCallback;
import app.community.content.CommunityTabAdapter;
import app.db.DbAdapter;
import app.model.SettingsBean;
import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util2.AppHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.main.community.adapter.ForumPagerAdapter;
import com.lanberix.huabar.new_version.main.community.interfaces.OnCommunityPageOperateListener;
import com.lanberix.huabar.new_version.main.me.activity.MyForumActivity;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.ProvincePopListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class CommunityPageFragment extends BaseFragmentImpl {
    public ImageView mImageSearch;
    public TextView mLocationText;
    public MagicIndicator mIndicator;
    public ViewPager mForumPager;
    public ArrayList<HomeTabsBean> mTabs;
    public ForumPagerAdapter mForumPagerAdapter;
    public BroadcastReceiver mCommunityReceiver;
    public BroadcastReceiver mSkinReceiver;
    /**
     * True while mSkinReceiver is registered with mActivity. It is set when the page is hidden and
     * cleared on the unregister paths in setUserVisibleHint and onDestroyView, so an unregister
     * only follows a register.
     */
    public boolean isReceiverRegistered = false;

    public ImageView mImageGoTop;
    public TextView mTvCenter;
    public TextView mTvMessageRemind;

    /**
     * Keys are PREFIX_PLATE_ID followed by a tab class id, and values are use counts read from
     * SettingsPrefs; onDestroyView writes every entry back and then drops the map.
     */
    public LinkedHashMap<String, Integer> mUseHistory;
    public final String PREFIX_PLATE_ID = "plateId";
    public boolean isInited = false;
    /**
     * Static, so one located name is shared by every instance; it may end in one of the two suffix
     * characters that getPlateList and setPagerPosition cut off.
     */
    public static String sCurrentProvince = null;
    public ListPopupWindow<SettingsBean> mProvincePop;
    /**
     * Index into mAreaSections of the entry highlighted in the province popup, or -1 when there
     * was no current name or no sections when the popup was created.
     */
    public int mSelectedProvince;
    public int mCurrentProvinceId;
    public String mCurrentProvince = "北京";
    public CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Listeners in registration order; each event loop walks the whole list, and
     * registerOnOperateListener keeps null and duplicates out of it.
     */
    public final ArrayList<OnCommunityPageOperateListener> mListeners = new ArrayList<>();
    public ArrayList<SettingsBean> mAreaSections;
    public boolean canDoCount = false;

    public CommunityPageFragment() {
        mTabs = new ArrayList<>();
        // Default province id, the same value setPagerPosition falls back to when no section is
        // matched.
        mCurrentProvinceId = 30014;
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_community_page);
    }

    @Override
    public void initData() {
        // onDestroyView sets mUseHistory to null, so it is rebuilt here when the view comes back.
        if (mUseHistory == null) {
            mUseHistory = new LinkedHashMap<>();
        }

        getPlateList();
    }

    private void getPlateList() {
        // Strip the province / city suffix from the located name
        if (AppHelper.isBlank(sCurrentProvince))
            sCurrentProvince = "北京";
        // Only the text before the first suffix is kept, so a two-character name plus the province
        // suffix becomes those two characters. A name with neither suffix falls back to the
        // default rather than being kept, unlike in setPagerPosition.
        if (sCurrentProvince.contains("省")) {
            mCurrentProvince = sCurrentProvince.substring(0, sCurrentProvince.indexOf("省"));
        } else if (sCurrentProvince.contains("市")) {
            mCurrentProvince = sCurrentProvince.substring(0, sCurrentProvince.indexOf("市"));
        } else {
            mCurrentProvince = "北京";
        }

        // jid is the account name passed through appendAppFolder, and forumname is the stripped
        // province. The reply is handled by an AreaSectionCallback that holds this fragment.
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        params.put("reqid", "100,200");
        params.put("forumname", mCurrentProvince);
        HttpManager.getInstance().getRankWithMap(new AreaSectionCallback(this), params, null);
    }

    @Override
    public void initView(View view) {
        // Top padding is the status bar height only when the if_fullscreen pref is false; its
        // default of true gives no padding.
        view.setPadding(0, SettingsPrefs.getBooleanPref("if_fullscreen", true) ?
                0 : StatusBarUtil.getStatusBarHeight(), 0, 0);
        mImageSearch = (ImageView) view.findViewById(R.id.iv_top_bar_left);
        mImageSearch.setVisibility(View.INVISIBLE);
        mTvCenter = (TextView) view.findViewById(R.id.tv_top_bar_center);

        mTvMessageRemind = (TextView) view.findViewById(R.id.tv_right_text);

        mImageGoTop = (ImageView) view.findViewById(R.id.image_go_top);
        mImageGoTop.setOnClickListener(this);

        view.findViewById(R.id.root_top_bar_right).setOnClickListener(this);
        mForumPager = (ViewPager) view.findViewById(R.id.pager_community);

        if (mTabs == null)
            mTabs = new ArrayList<>();
        // The adapter is given mTabs, which initTabs later clears and refills in place before
        // initIndicator calls notifyDataSetChanged.
        mForumPagerAdapter = new ForumPagerAdapter(mTabs, getChildFragmentManager());
        mForumPager.setAdapter(mForumPagerAdapter);
        mIndicator = (MagicIndicator) view.findViewById(R.id.indicator_forum);

        view.findViewById(R.id.forum_section_create_post).setOnClickListener(this);
        // Registered each time the view is built; onDestroyView unregisters it.
        registerReceiver();
    }

    /**
     * Order matters: isNeedAdjust measures the tabs built by initTabs, and setPagerPosition reads
     * the tab under the current pager item. isInited is set last so that setUserVisibleHint only
     * reloads data after a full setup.
     */
    public final void initIndicator1() {
        initTabs();
        initIndicator();
        setPagerPosition();
        isInited = true;
    }

    private void initTabs() {
        boolean hasNews = false;
        if (mTabs != null)
            mTabs.clear();
        // When the shared AppHelper.beanList is empty, DbAdapter.loadSections is called before the
        // list is read.
        if (AppHelper.isListEmpty(AppHelper.beanList))
            DbAdapter.getInstance(mActivity).loadSections();
        for (int i = 0; i < AppHelper.beanList.size(); i++) {
            SettingsBean settingsBean = AppHelper.beanList.get(i);
            // Each bean's sort type becomes the tab class id, and its title becomes the tab title.
            mTabs.add(new HomeTabsBean(settingsBean.getSortType(), settingsBean.getTitle()));
            if (20008 == settingsBean.getSortType())
                hasNews = true;
        }
        // The 111 tab is always appended after the bean tabs, and the 20008 tab is added only when
        // no bean had that sort type. Sort types [1, 2] give tabs [1, 2, 111, 20008], while
        // [20008, 3] give [20008, 3, 111].
        mTabs.add(new HomeTabsBean(111, UiUtils.getString2(R.string.exclusive_location)));
        if (!hasNews)
            mTabs.add(new HomeTabsBean(20008, UiUtils.getString2(R.string.manuscript)));
    }

    @Override
    public void onClick(View v) {
        // Go-top and create-post both send the class id of the tab at mForumPager's current index
        // to every listener; go-top also hides its button first.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                Intent intent = new Intent(mActivity, SearchActivity.class);
                intent.putExtra("type", 2);
                mActivity.startActivity(intent);
                break;
            case R.id.image_go_top:
                setImageGoTopVisible(false);
                for (OnCommunityPageOperateListener l :
                        mListeners) {
                    l.onGoTop(mTabs.get(mForumPager.getCurrentItem()).getClassId());
                }
                break;
            case R.id.root_top_bar_right:
                Intent myForumIntent = new Intent(mActivity, MyForumActivity.class);
                mActivity.startActivity(myForumIntent);
                break;
            case R.id.forum_section_create_post:
                for (OnCommunityPageOperateListener l :
                        mListeners) {
                    l.onCreateNewPost(mTabs.get(mForumPager.getCurrentItem()).getClassId());
                }
                break;
        }
    }

    /**
     * Builds the exclusive_location text, two spaces and mCurrentProvince. The whole string takes
     * one of the two color resources, the first word 14 or 12 dp converted to pixels, and the
     * province part 10 or 8 dp. isFlag true chooses the larger sizes and the first color, and the
     * two spaces get no size span.
     */
    public final SpannableString getAreaTitleText(boolean isFlag) {
        String flag;
        int topBarColorNormal = isFlag ? R.color.new_color_29CC88 : R.color.new_color_333333;
        float bigSP = isFlag ? 14 : 12;
        float smallSP = isFlag ? 10 : 8;
        String firstWord = UiUtils.getString2(R.string.exclusive_location);
        flag = mCurrentProvince;
        String str = firstWord + "  " + flag;
        SpannableString range = new SpannableString(str);
        range.setSpan(new ForegroundColorSpan(UiUtils.getColor2(topBarColorNormal)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSP = new AbsoluteSizeSpan(UiUtils.dpToPxFloat(bigSP));
        AbsoluteSizeSpan absoluteSP2 = new AbsoluteSizeSpan(UiUtils.dpToPxFloat(smallSP));
        range.setSpan(absoluteSP, 0, firstWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        range.setSpan(absoluteSP2, str.indexOf(flag), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return range;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noLazyLoad = false;
    }

    /**
     * Estimates the strip width as total title characters times 14 dp, plus 20 dp per tab, plus 50
     * dp, and returns true when that fits the screen width. For example, five two-character titles
     * give 140 + 100 + 50 = 290 dp.
     */
    private boolean isNeedAdjust() {
        int width = UiUtils.getScreenWidth();
        int totalWidth = 0;
        int itemTextWidth;
        for (int i = 0; i < mTabs.size(); i++) {
            itemTextWidth = mTabs.get(i).getTitle().length();
            totalWidth += itemTextWidth;
        }
        return totalWidth * UiUtils.dpToPxFloat(14) + mTabs.size() * UiUtils.dpToPx(20) + UiUtils.dpToPx(50) <= width;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each use count is written to SettingsPrefs under its key before the map is cleared, so
        // the counts outlive the view.
        if (mUseHistory != null) {
            Iterator it = mUseHistory.keySet().iterator();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();
                SettingsPrefs.putIntPref(key, mUseHistory.get(key));
            }
            mUseHistory.clear();
        }
        mUseHistory = null;
        if (mTabs != null) mTabs.clear();
        mTabs = null;
        if (mCommunityReceiver != null)
            mActivity.unregisterReceiver(mCommunityReceiver);
        // The skin receiver is unregistered only when the flag says it is registered, since it is
        // registered only while the page is hidden.
        if (mSkinReceiver != null && mActivity != null && isReceiverRegistered) {
            mActivity.unregisterReceiver(mSkinReceiver);
            isReceiverRegistered = false;
        }
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Adjust mode, which spreads tabs across the width, is enabled only when isNeedAdjust
        // finds that all titles fit.
        if (isNeedAdjust()) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setSmoothScroll(false);
        // A new navigator and CommunityTabAdapter are built on every call, and the adapter is kept
        // in mNavigatorAdapter for later refreshes.
        mNavigatorAdapter = new CommunityTabAdapter(this);
        commonNavigator.setAdapter(mNavigatorAdapter);
        mIndicator.setNavigator(commonNavigator);

        // All three pager callbacks are forwarded to mIndicator, which is how the tab strip
        // follows swipes.
        mForumPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                mIndicator.onPageSelected(arg0);
                AppLogger.logError("COMPLEX_UNIT_SP", "onPageSelected index: " + arg0);
                HomeTabsBean bean = mTabs.get(arg0);
                mTvCenter.setText(bean.getTitle());
                for (OnCommunityPageOperateListener l :
                        mListeners) {
                    l.onPageSelected(bean.getClassId());
                }

                // On the 111 tab the title uses the highlighted style, and after onPageSelected
                // the listeners also get onAreaChanged with the current province id and name.
                if (bean.getClassId() == 111) {
                    mLocationText.setText(getAreaTitleText(true));

                    for (OnCommunityPageOperateListener l :
                            mListeners) {
                        l.onAreaChanged(111, mCurrentProvinceId, mCurrentProvince);
                    }

                } else {
                    mLocationText.setText(getAreaTitleText(false));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mIndicator.onPageScrolled(arg0, arg1, arg2);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                mIndicator.onPageScrollStateChanged(arg0);
            }
        });
        // Both adapters are refreshed so that the tabs rebuilt by initTabs appear in the pager and
        // the strip.
        if (mForumPagerAdapter != null) {
            mForumPagerAdapter.notifyDataSetChanged();
            mNavigatorAdapter.notifyDataSetInvalidated();
        }
    }

    public void setImageGoTopVisible(boolean visible) {
        mImageGoTop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Returns the index of the plate with the highest stored use count
    private int getPlateHistory(ArrayList<HomeTabsBean> data) {
        // Reads the stored count for each tab's key, records it in mUseHistory and keeps the first
        // index with the largest count. Counts [0, 3, 3] return 1, and all zeros return 0.
        if (mUseHistory == null)
            mUseHistory = new LinkedHashMap<>();
        StringBuilder sb = new StringBuilder();
        int max = 0, maxIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            sb.delete(0, sb.length());
            sb.append(PREFIX_PLATE_ID).append(String.valueOf(data.get(i).getClassId()));
            int value = SettingsPrefs.getIntPref(sb.toString(), 0);
            mUseHistory.put(sb.toString(), value);
            if (value > max) {
                max = value;
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Picks the province in three cases. With no sections, the defaults are kept. A blank located
     * name takes the first enabled section's title and sort type, or the defaults if none is
     * enabled. Otherwise the suffix-stripped name is kept, and its id comes from the section with
     * the same title: a stem matching a section with sort type 5 gives id 5, while no match leaves
     * the default id. Listeners then get onAreaChanged with the current tab's class id.
     */
    private void setPagerPosition() {
        String province = "北京";
        int provinceId = 30014;
        if (AppHelper.isListEmpty(mAreaSections)) {
            province = "北京";
            provinceId = 30014;
        } else if (AppHelper.isBlank(sCurrentProvince)) {
            for (int i = 0; i < mAreaSections.size(); ++i) {
                if (mAreaSections.get(i).isEnabled()) {
                    province = mAreaSections.get(i).getTitle();
                    provinceId = mAreaSections.get(i).getSortType();
                    break;
                }
            }
        } else {
            String subString = sCurrentProvince;
            if (subString.contains("省")) {
                subString = subString.substring(0, subString.indexOf("省"));
            } else if (subString.contains("市")) {
                subString = subString.substring(0, subString.indexOf("市"));
            }
            province = subString;
            for (int i = 0; i < mAreaSections.size(); ++i) {
                String s = mAreaSections.get(i).getTitle();
                if (subString.equals(s)) {
                    provinceId = mAreaSections.get(i).getSortType();
                    break;
                }
            }
        }
        mCurrentProvince = province;
        mCurrentProvinceId = provinceId;
        int position = mTabs.get(mForumPager.getCurrentItem()).getClassId();
        for (OnCommunityPageOperateListener l :
                mListeners) {
            l.onAreaChanged(position, provinceId, province);
        }
    }

    private ArrayList<SettingsBean> getProvinces() {
        return mAreaSections;
    }

    /**
     * Returns without showing anything when there are no area sections. The popup is built once,
     * and its adapter, click handler and height use the section list captured on that first call;
     * later calls only refresh the highlight and show it.
     */
    public final void showProvincePop() {
        final ArrayList<SettingsBean> provinces = getProvinces();
        if (AppHelper.isListEmpty(provinces)) {
            return;
        }

        if (mProvincePop == null) {
            mProvincePop = new ListPopupWindow<SettingsBean>(mActivity) {
                @NonNull
                @Override
                public BaseListAdapter<SettingsBean> getPopListAdapter() {
                    return new ProvincePopListAdapter(CommunityPageFragment.this.mActivity, provinces);
                }

                @Override
                public AdapterView.OnItemClickListener getOnItemClickListener() {
                    return new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A choice stores its index, closes the popup, and makes the section's
                            // title and sort type current. It then tells every listener, passing
                            // the current tab's class id, and redraws the title highlighted.
                            mSelectedProvince = position;
                            mProvincePop.dismiss();
                            SettingsBean bean = provinces.get(mSelectedProvince);
                            int provinceId = bean.getSortType();
                            String province = bean.getTitle();
                            mCurrentProvince = province;
                            mCurrentProvinceId = provinceId;
                            int position2 = mTabs.get(mForumPager.getCurrentItem()).getClassId();
                            for (OnCommunityPageOperateListener l :
                                    mListeners) {
                                l.onAreaChanged(position2, provinceId, province);
                            }
                            mLocationText.setText(getAreaTitleText(true));
                        }
                    };
                }

                @Override
                public int getPopWidth() {
                    return UiUtils.dpToPx(80);
                }

                @Override
                public int getPopHeight() {
                    // Height is the row count capped at 8, times 39 dp: 5 sections give 195 dp and
                    // 12 give 312 dp.
                    int maxCount = 8;
                    return (provinces.size() < 8 ? provinces.size() : maxCount) * UiUtils.dpToPx(39);
                }
            };

            String str = mCurrentProvince;
            // The initial highlight is the first section whose title matches mCurrentProvince,
            // ignoring case; with no match it keeps its previous value, which is 0 on first use.
            if (!AppHelper.isBlank(str) && !AppHelper.isListEmpty(mAreaSections)) {
                for (int i = 0; i < mAreaSections.size(); i++) {
                    String province = mAreaSections.get(i).getTitle();
                    if (str.equalsIgnoreCase(province)) {
                        mSelectedProvince = i;
                        break;
                    }
                }
            } else
                mSelectedProvince = -1;
        }
        // Shown below mIndicator, offset right by its measured width, and only when it is not
        // already showing.
        mProvincePop.notifyDataSetChanged(mSelectedProvince);
        if (mProvincePop != null && !mProvincePop.isShowing())
            mProvincePop.showAsDropDown(mIndicator, mIndicator.getMeasuredWidth(), 0);
    }

    /**
     * When visible, data is reloaded if setup has finished but tabs are missing, or if sections
     * are missing while the network is up. The navigator is then refreshed, the skin receiver is
     * dropped and the hint goes to every listener. When hidden, the skin receiver is created once
     * and registered, so a skin change redraws the tab strip while the page is out of view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLogger.logError("COMPLEX_UNIT_SP", "setUserVisibleHint F: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (isInited && (AppHelper.isListEmpty(mTabs) || (AppHelper.isListEmpty(mAreaSections) && AppUtils.isNetworkConnected())))
                initData();

            if (mNavigatorAdapter != null) {
                mNavigatorAdapter.notifyDataSetInvalidated();
            }

            if (mSkinReceiver != null
                    && mActivity != null
                    && isReceiverRegistered) {
                mActivity.unregisterReceiver(mSkinReceiver);
                isReceiverRegistered = false;
            }

            if (!AppHelper.isListEmpty(mListeners)) {
                for (OnCommunityPageOperateListener l :
                        mListeners) {
                    l.setUserVisibleHint(isVisibleToUser);
                }
            }

        } else {
            if (mSkinReceiver == null) {
                mSkinReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("com.lanberix.huabar.MainPageActivity.skinChanged".equals(action) && mNavigatorAdapter != null)
                            mNavigatorAdapter.notifyDataSetChanged();
                    }
                };
            }
            if (mActivity != null) {
                isReceiverRegistered = true;
                IntentFilter intentFilter = new IntentFilter("com.lanberix.huabar.MainPageActivity.skinChanged");
                mActivity.registerReceiver(mSkinReceiver, intentFilter);
            }
        }
    }

    /**
     * Listens for the forum-reply action on mActivity; onDestroyView unregisters it.
     */
    private void registerReceiver() {
        mCommunityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction("chang.have.forum.reply");
        mActivity.registerReceiver(mCommunityReceiver, messageFilter);
    }

    /**
     * Null listeners and listeners already registered, compared with equals, are ignored.
     */
    public void registerOnOperateListener(OnCommunityPageOperateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes a listener only when it is non-null and present.
     */
    public void unregisterOnOperateListener(OnCommunityPageOperateListener listener) {
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }
}
