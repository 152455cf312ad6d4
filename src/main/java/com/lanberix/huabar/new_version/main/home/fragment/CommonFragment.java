/*
 * Shows one home-page tab as a staggered waterfall list of notes or books. The classId argument
 * read in onCreate picks the data source; initData loads the first page, and onRefresh and
 * onLoadMore fetch later ones. Server replies arrive in onSuccess and onFailure, which fill
 * mNoteList, set the load result and push current and total counts to the listeners installed
 * through the setters. A scroll listener keeps mHeight as the summed vertical offset, which drives
 * the header-visibility callbacks and the short auto-scroll animation run when the tab is first
 * selected. Native feed ads are requested in two-column mode and spliced in after the fourth item.
 */
package com.lanberix.huabar.new_version.main.home.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.ad.settings.AdSettingManager;
import app.util2.AppHelper;
import ads.AdHelper;
import app.db.DbAdapter;
import app.apply.EventBusHelper;
import app.home.listener.CommonAdListener;
import app.home.listener.CommonFragmentCallback;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.http.model.LogoSetting;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.WaterFallBookAdapterMulti;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHeaderChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHomePageOperateListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageScrollListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnRefreshCountListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnVisibilityChangedListener;
import com.lanberix.huabar.new_version.main.me.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanberix.huabar.ttad.TTadCallback;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As a Runnable, the fragment itself is posted to the list to nudge it by one pixel when a tab is
 * reselected. The five static helper classes below each hold a back-reference to the fragment,
 * which their detach() clears in onDestroyView.
 */
public class CommonFragment extends BaseDataFragmentImpl implements HomePageFragment.OnChangeListener,
       OnHomePageOperateListener, OnAdapterGetViewListener,Runnable, TTadCallback {
    /**
     * The order types randomTradingType picks from, with equal chance each.
     */
    public final int[] TRADING_ORDER_TYPE = new int[]{1,2,3};
    public final String TYPE_INIT_DATA = "init_data";
    /**
     * Items per server page. Load-more turns an item's current count into the next page number
     * with it, and onAdapterGetView reports counts at every multiple of this size.
     */
    public final int AVERAGE_PAGE_COUNT = 12;
    public ArrayList<Note> mNoteList = new ArrayList<>();
    public ArrayList<BookBeanNew> mBookList = new ArrayList<>();
    /**
     * At most one of these four flags is set, in onCreate, from the classId. When none is set, the
     * tab loads classified notes for mClassId.
     */
    public boolean isKindLatestNote = false;
    public boolean isKindLatestBook = false;
    public boolean isKindLatestExcellent = false;
    public boolean isKindEssence = false;
    /**
     * The order type sent with latest-note and classified requests. It starts at 1, can come from
     * the "key" argument, and for latest notes can be restored from the break_read_type
     * preference.
     */
    public int mCurrentOrderType = 1;
    public int mClassId;
    /**
     * The header height in pixels. It is the scroll distance past which the header is reported
     * hidden, and also the distance the auto-scroll animation covers.
     */
    public int mCommonHeaderHeight = UiUtils.dpToPx(80);
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public View mViewHead;
    public View mView;
    public TextView mTvNoteCount;
    /**
     * The sum of every dy seen by the scroll listener. It only matches the real offset because
     * each jump to the top or reload resets it to 0.
     */
    public int mHeight;
    /**
     * Becomes true once the list has scrolled past the header while the tab is active. It is
     * passed along in every count callback.
     */
    public boolean showFlow=false;

    public OnCountChangedListener mCountChangedListener;
    public OnPageScrollListener mPageScrollListener;
    public OnRefreshCountListener mCountRefreshListener;
    public OnVisibilityChangedListener mBannerListener;
    public OnHeaderChangedListener mHeaderChangedListener;
    public HomePageFragment mHomeFragment;
    /**
     * Both flags are set and cleared together in onSubPageSelected. isActive gates the header
     * callbacks in the scroll listener, and isCurrentShowing gates ad loading in
     * setUserVisibleHint.
     */
    public boolean isActive=false;
    public boolean isCurrentShowing=false;
    public ValueAnimator mAnimator;
    public CommonAnimRunnable mAnimRunnable;
    public HeaderAndFooterWrapper mWrapperAdapter;
    public CommonAdminReceiver mAdminReceiver;
    public CommonScrollListener mScrollListener;
    public CommonTouchListener mAnimTouch;
    public CommonAnimatorUpdateListener mAnimatorUpdateListener;
    /**
     * Index in the backing list of the item most recently bound by the adapter, or -1 when indexOf
     * does not find it.
     */
    public int mLastPosition;
    public String mCurrentUserJid;
    public ItemSpaceDecoration mDecoration;

    /**
     * Keeps mHeight in step with scrolling and turns it into page-scroll and header-visibility
     * callbacks. Once detach() has run, every event is ignored.
     */
    private static class CommonScrollListener extends RecyclerView.OnScrollListener{

        public CommonFragment commonFragment;

        public CommonScrollListener(CommonFragment fragment){
            commonFragment=fragment;
        }

        public void detach(){
            commonFragment=null;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(commonFragment==null){
                return;
            }
            commonFragment.mHeight+=dy;
            if(commonFragment.mPageScrollListener!=null){
                // A negative dy means the content moves back toward the top. In that case it
                // reports whether mHeight is back at 0 and whether it is at least one screen
                // height. Downward scrolls instead report whether the last bound item index is at
                // most 24, and always pass false as the second flag.
                if(dy<0){
                    commonFragment.mPageScrollListener.onScrollToBottom(commonFragment.mHeight==0,commonFragment.mHeight>=UiUtils.getScreenHeight(),commonFragment.mClassId);
                }else{
                    commonFragment.mPageScrollListener.onScrollToBottom(commonFragment.mLastPosition<=24,false,commonFragment.mClassId);
                }
            }
            if(commonFragment.isActive){
                // This fires on every scroll event, not only when the state changes. For example,
                // with an 80dp header at density 2 (160px), an mHeight of 170 reports the header
                // hidden and sets showFlow, while 150 reports it shown.
                if(commonFragment.mHeight>=commonFragment.mCommonHeaderHeight){
                    if(commonFragment.mHeaderChangedListener!=null){
                        commonFragment.mHeaderChangedListener.onHeaderVisibilityChanged(false);
                        commonFragment.showFlow=true;
                    }
                }else{
                    if(commonFragment.mHeaderChangedListener!=null){
                        commonFragment.mHeaderChangedListener.onHeaderVisibilityChanged(true);
                        commonFragment.showFlow=false;
                    }
                }
            }
        }
    }

    /**
     * Registered only for the latest-note tab, and only when registerAdminReceiver's paid check
     * passes.
     */
    private static class CommonAdminReceiver extends BroadcastReceiver{

        public CommonFragment fragment;

        public CommonAdminReceiver(CommonFragment fragment){
            this.fragment=fragment;
        }

        public void detach(){
            fragment=null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
           if(fragment==null){
                return;
            }
            String action = intent.getAction();
            // The note id from the extra, 0 if absent, becomes the shared HttpManager.minNoteId
            // before reloading. The reload then starts from that note, and the init-data success
            // scrolls to the top, so mHeight is reset.
            if("com.lanberix.huabar.new_version.ACTION_ADMIN_LATEST_NOTE_LOCATE".equals(action)){
                HttpManager.minNoteId =intent.getIntExtra("noteid", 0);
                fragment.getLatestNote(1,"init_data");
                fragment.mHeight = 0;
                fragment.showFlow=false;
            }
        }
    }

    /**
     * Any touch removes the pending animation start and cancels a running animation, so the user's
     * scroll takes over. It returns false so the RecyclerView still handles the touch itself.
     */
    private static class CommonTouchListener implements View.OnTouchListener {

        public CommonFragment fragment;

        public CommonTouchListener(CommonFragment fragment){
            this.fragment=fragment;
        }

        public void detach(){
            fragment=null;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(fragment==null){
                return false;
            }
            if (fragment.mAnimRunnable != null) {
                UiUtils.getMainHandler().removeCallbacks(fragment.mAnimRunnable);
            }
            if (fragment.mAnimator != null) {
                fragment.mAnimator.cancel();
            }
            return false;
        }
    }

    /**
     * Drives the auto-scroll. The target offset is fraction × mCommonHeaderHeight, and mHeight is
     * subtracted to turn that target into a delta.
     */
    private static class CommonAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

        public CommonFragment fragment;

        public CommonAnimatorUpdateListener(CommonFragment fragment){
            this.fragment=fragment;
        }

        public void detach(){
            fragment=null;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
           if(fragment==null||fragment.mRecyclerView==null){
                return;
            }
            // Example: with a 160px header at fraction 0.5, the target is 80. If mHeight is 70,
            // the list scrolls by 10, and the scroll listener then raises mHeight to 80. The cast
            // to int truncates, so small deltas can round to 0.
            fragment.mRecyclerView.scrollBy(0, (int) (valueAnimator.getAnimatedFraction() * fragment.mCommonHeaderHeight - fragment.mHeight));
        }
    }

    /**
     * Posted on the main handler 1500 ms after the tab is first selected. It starts the animator
     * only if the list view still exists.
     */
    private static class CommonAnimRunnable implements Runnable{

        public CommonFragment fragment;

        public CommonAnimRunnable(CommonFragment fragment){
            this.fragment=fragment;
        }

        public void detach(){
            fragment=null;
        }

        @Override
        public void run() {
            if(fragment.mRecyclerView!=null){
                fragment.mAnimator.start();
            }
        }
    }

    public void setOnHeaderChangedListener(OnHeaderChangedListener mHeaderChangedListener) {
        this.mHeaderChangedListener = mHeaderChangedListener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener visibilityChangedListener){
        this.mBannerListener = visibilityChangedListener;
    }

    public void setPageScrollListener(OnPageScrollListener pageScrollListener) {
        this.mPageScrollListener = pageScrollListener;
    }

    public void setOnCountChangedListener(OnCountChangedListener mCountChangedListener) {
        this.mCountChangedListener = mCountChangedListener;
    }

    public void setOnCountRefreshListener(OnRefreshCountListener mCountRefreshListener){
        this.mCountRefreshListener = mCountRefreshListener;
    }

    /**
     * A reload reruns the whole of initData, including registering with the parent fragment again.
     */
    @Override
    public void fragmentReloadData() {
        initData();
    }

    /**
     * Registers this fragment with the parent HomePageFragment for change and page events, then
     * starts the first-page request for whichever kind the onCreate flags chose.
     */
    @Override
    public void initData() {
        mHomeFragment = (HomePageFragment)getParentFragment();
        if(mHomeFragment!=null){
            mHomeFragment.registerOnChangeListener(this);
            mHomeFragment.registerOnPageChangeListener(this);
            mHomeFragment.readCategories();
        }
        mCurrentUserJid=AppUtils.withHuaLiaoDir(AppUtils.getAccountUsername());
        if(AppUtils.isNetworkConnected()){
            if (isKindLatestNote) {
                // When this order is paid, the latest-note list resumes from the note id and order
                // type stored under break_read. Otherwise it starts from the beginning with
                // minNoteId 0.
                if (DbAdapter.getInstance(UiUtils.getAppContext()).isOrderPaid("10001")) {
                    HttpManager.minNoteId = SettingsPrefs.getIntPref("break_read", 0);
                    mCurrentOrderType = SettingsPrefs.getIntPref("break_read_type", 1);
                } else {
                    HttpManager.minNoteId = 0;
                }

                getLatestNote( 1,TYPE_INIT_DATA);
            } else if(isKindLatestBook){
                getLatestBook(0,1);
            }else if(isKindLatestExcellent){
                getLatestExcellent(0, 1,TYPE_INIT_DATA);
            }else if(isKindEssence){
                getEssenceNote(0, 0, 1,TYPE_INIT_DATA);
            }else{
                getClassifiedNote(0, 0,1, TYPE_INIT_DATA);
            }
            // This return means the error path below runs only when no network is connected.
            return;
        }
        // Offline, the page shows the error state, and the count listener gets null counts so it
        // can clear its display.
        setLoadResult(Result.ERROR);
        checkLoadResult();
        if(mCountChangedListener!=null){
            mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
        }
    }

    /**
     * The parameter is not used. It reads from mView, so getSubSuccessView must already have
     * inflated the layout before this runs.
     */
    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout)mView.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        // Half a column width of padding on each side, together with the item decoration below,
        // gives even gutters around the columns.
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(),0,UiUtils.getHalfColumnItemWidth(),0);
        mViewHead = UiUtils.inflateLayout(mActivity,R.layout.layout_home_classify);
        mTvNoteCount = (TextView) mViewHead.findViewById(R.id.tvNoteCount);
        if (isKindLatestBook) {//最新画单
            WaterFallBookAdapter adapter;
            // Any column count other than 2 uses the Multi adapters. Only the two-column adapters
            // get setCallback(this), which matches ad() loading ads only in two-column mode.
            if (UiUtils.getColumnCount()!=2) {
                adapter = new WaterFallBookAdapterMulti(mActivity,R.layout.item_waterfall_note_new_multi,mBookList,2,0);
            } else {
                adapter = new WaterFallBookAdapter(mActivity, R.layout.item_waterfall_book_new2, mBookList, 2, 0);
                adapter.setCallback(this);
            }
            adapter.setGetViewListener(this);
            mWrapperAdapter=new HeaderAndFooterWrapper<>(adapter);
        } else {
            HomeCommonAdapter adapter;
            if (UiUtils.getColumnCount()!=2) {
                adapter = new HomeCommonAdapterMulti(mActivity,R.layout.item_waterfall_note_new_multi,mNoteList, mClassId);
            } else {
                adapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, mClassId);
                adapter.setCallback(this);
            }
            adapter.setGetViewListener(this);
            mWrapperAdapter=new HeaderAndFooterWrapper<>(adapter);
        }

        // The header takes adapter position 0, so list index i appears at adapter position i + 1.
        // The notify offsets in onSuccess and generateBean rely on this.
        mWrapperAdapter.addHeaderView(mViewHead);
        mRecyclerView.setAdapter(mWrapperAdapter);
        // The old decoration is removed before a new one is added, so rebuilding never stacks the
        // spacing.
        if(mDecoration!=null){
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        mDecoration=null;
        mDecoration=new ItemSpaceDecoration(UiUtils.getColumnItemWidth());
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        mScrollListener=new CommonScrollListener(this);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mAnimTouch=new CommonTouchListener(this);
        mRecyclerView.setOnTouchListener(mAnimTouch);
        initHeaderView(mViewHead);
        // Paired with the unregister in onDestroy. It lets onLogoSetting receive LogoSetting
        // events.
        EventBusHelper.register(this);
    }

    @Override
    public View getSubSuccessView() {
        mView= UiUtils.inflateLayout(mActivity, R.layout.fragment_waterfall_new);
        return mView;
    }

    /**
     * Each category root carries the HomeLogo that initHeaderView stored as its tag. A click
     * passes that logo on to UiUtils.onHomeLogoClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_home_category1:
            case R.id.root_home_category2:
            case R.id.root_home_category3:
            case R.id.root_home_category4:
            case R.id.root_home_category5:
                UiUtils.onHomeLogoClick(mActivity,(HomeLogo)v.getTag());
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments, mClassId stays 0 and no kind flag is set, so the tab loads classified
        // notes for class 0.
        Bundle bd = getArguments();
        if (bd != null) {
            mClassId = bd.getInt("classId");
            mCurrentOrderType = bd.getInt("key",1);
            if (mClassId == 11111) { //最新作品
                isKindLatestNote = true;
                //注册管理员定位作品的广播
                registerAdminReceiver();
            } else if(mClassId==11112) {//最新画单
                isKindLatestBook = true;
            }else if(mClassId==11113){
                isKindLatestExcellent=true;
            }else if(mClassId==11114){
                isKindEssence=true;
            }
        }
    }

    /**
     * Computes the paid flag from two order ids. Any exception leaves it false, so no receiver is
     * registered and mAdminReceiver stays null, which onDestroyView checks before unregistering.
     */
    private void registerAdminReceiver() {
        boolean isOrderPaid=false;
        try {
            isOrderPaid = DbAdapter.getInstance(UiUtils.getAppContext())
                    .isOrderPaid("10001")
                    || (DbAdapter.getInstance(UiUtils.getAppContext()).isOrderPaid("10101")&&(mClassId!=0));
        }catch (Exception e){

        }
       if(isOrderPaid) {
           mAdminReceiver=new CommonAdminReceiver(this);
           IntentFilter intent = new IntentFilter("com.lanberix.huabar.new_version.ACTION_ADMIN_LATEST_NOTE_LOCATE");
           AppUtils.registerLocalReceiver(mAdminReceiver, intent);
       }
    }

    /**
     * Drops the list contents and every reference the fragment holds, and unregisters from
     * EventBus, which initView registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logError("TYPE_INIT_DATA","onDestroy："+this);
        mBookList.clear();
        mNoteList.clear();
        mRecyclerView=null;
        mSwipeLayout=null;
        mView=null;
        mCountChangedListener=null;
        mPageScrollListener=null;
        mCountRefreshListener=null;
        mBannerListener=null;
        mHeaderChangedListener=null;
        mHomeFragment=null;
        mAnimRunnable=null;
        mAnimator=null;
        mWrapperAdapter=null;
        mAdminReceiver=null;
        mScrollListener=null;
        mAnimTouch=null;
        mAnimatorUpdateListener=null;
        mDecoration=null;
        EventBusHelper.unregister(this);
        System.gc();
    }

    /**
     * Runs the teardown in a try block. An exception, for example from a null mRecyclerView or
     * mScrollListener, is printed, and the steps after it are skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.logError("TYPE_INIT_DATA","onDestroyView："+this);
        try{
            mActivity.removeView(mViewHead);
            mActivity.removeView(mLoadingPage);
            if(mHomeFragment!=null){
                mHomeFragment.unregisterOnChangeListener(this);
                mHomeFragment.unregisterOnPageChangeListener(this);
            }
            if(mBannerListener!=null){
                mBannerListener.onFDestroyView(mClassId);
            }
            // Removes any one-pixel nudge that onSubPageSelected posted with this fragment as the
            // Runnable.
            mRecyclerView.removeCallbacks(this);
            mRecyclerView.setOnTouchListener(null);
            if(mAnimTouch!=null) mAnimTouch.detach();
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mScrollListener.detach();
            if(mAdminReceiver!=null){
                mAdminReceiver.detach();
                AppUtils.unregisterLocalReceiver(mAdminReceiver);
            }
            // Update listeners are removed from the animator before the listener is detached, so a
            // running animation cannot call back into this fragment.
            if(mAnimator!=null){
                mAnimator.removeAllUpdateListeners();
            }
            if(mAnimatorUpdateListener!=null){
                mAnimatorUpdateListener.detach();
            }
            if (mAnimRunnable != null) {
                UiUtils.getMainHandler().removeCallbacks(mAnimRunnable);
                mAnimRunnable.detach();
            }
            if(mWrapperAdapter!=null) mWrapperAdapter.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * stype is the page number passed to the server, and type is TYPE_INIT_DATA for first pages or
     * null for later ones. onSuccess and onFailure branch on that value.
     */
    private void getLatestNote(int stype, String type){
        // Paging for latest notes uses the static HttpManager.minNoteId, which every instance shares.
        HttpManager.getInstance().getLatestNoteWithPage(this, stype, HttpManager.minNoteId, mCurrentOrderType, type);
    }

    /**
     * Unlike the other loaders, replies go to a CommonFragmentCallback built with the start
     * cursor, not to this fragment. The user jid is passed twice, followed by the start cursor,
     * the constant 3 and the page number.
     */
    private void getLatestBook(int start, int stype){
        HttpManager.getInstance().getLatestBooks(new CommonFragmentCallback(this,start),
                mCurrentUserJid, mCurrentUserJid,start, 3, stype, null);
    }

    private void getLatestExcellent(int appreid, int pageNo, String type){
        HttpManager.getInstance().getLatestExcellentNotes(this, mCurrentUserJid, appreid, pageNo, type);
    }

    private void getEssenceNote(int num, int appreid, int pageNo, String type){
        HttpManager.getInstance().getEssenceNote(this, num, appreid, pageNo, type);
    }

    /**
     * The class id is sent as a string, along with the last item's cursor fields and the current
     * order type.
     */
    private void getClassifiedNote(int appreid, int num,int pageNo, String type){
        HttpManager.getInstance().getClassifiedNotes(this, mCurrentUserJid, "" + mClassId, appreid, mCurrentOrderType, num, pageNo, type);
    }

    /**
     * With isGoTop, only the tab whose classId matches scrolls to the top and resets mHeight.
     * Without it, the list is rebuilt for the current column count.
     */
    @Override
    public void onGoTopClicked(boolean isGoTop, int position, int classId) {
        if (isGoTop) {
            if (classId == mClassId && mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                mHeight = 0;
            }
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // 列数变化后重建布局和适配器
        mHeight = 0;
        showFlow=false;
        // The layout manager, decoration and padding are all recomputed from the new column count
        // before a fresh adapter is built.
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        if(mDecoration!=null){
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        mDecoration=null;
        mDecoration=new ItemSpaceDecoration(UiUtils.getColumnItemWidth());
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(),0,UiUtils.getHalfColumnItemWidth(),0);
        // Builds the adapter the same way initView does. The existing header view is added to the
        // new wrapper so it stays at position 0.
        if (isKindLatestBook) {
            WaterFallBookAdapter adapter;
            if (UiUtils.getColumnCount()!=2) {
                adapter = new WaterFallBookAdapterMulti(mActivity,R.layout.item_waterfall_note_new_multi,mBookList,2,0);
            } else {
                adapter = new WaterFallBookAdapter(mActivity, R.layout.item_waterfall_book_new2, mBookList, 2, 0);
                adapter.setCallback(this);
            }
            adapter.setGetViewListener(this);
            mWrapperAdapter=new HeaderAndFooterWrapper<>(adapter);
            mWrapperAdapter.addHeaderView(mViewHead);
            mRecyclerView.setAdapter(mWrapperAdapter);
        } else {
            HomeCommonAdapter adapter;
            if (UiUtils.getColumnCount()!=2) {
                adapter = new HomeCommonAdapterMulti(mActivity,R.layout.item_waterfall_note_new_multi,mNoteList, mClassId);
            } else {
                adapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, mClassId);
                adapter.setCallback(this);
            }
            adapter.setGetViewListener(this);
            mWrapperAdapter=new HeaderAndFooterWrapper<>(adapter);
            mWrapperAdapter.addHeaderView(mViewHead);
            mRecyclerView.setAdapter(mWrapperAdapter);
        }
    }

    /**
     * Refresh resets the scroll offset and the ad position index. The latest-note tab restarts
     * from note 0 here, not from the stored break_read position.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        mHeight = 0;
        mAdIndex = 0;
        if (isKindLatestNote) {
            HttpManager.minNoteId = 0;
            getLatestNote(1, TYPE_INIT_DATA);
        } else if (isKindLatestExcellent) {
            getLatestExcellent(0, 1, TYPE_INIT_DATA);
        } else if (isKindEssence) {
            getEssenceNote(0, 0, 1, TYPE_INIT_DATA);
        } else if (isKindLatestBook) {
            getLatestBook(0, 1);
        } else {
            getClassifiedNote(0, 0, 1, TYPE_INIT_DATA);
        }
    }

    /**
     * Each kind pages from its last loaded item, using that item's id-like fields as a cursor. A
     * list with one item or none just stops the swipe, with no request.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        if (isKindLatestNote) {
            if (mNoteList.size() <= 1) {
                stopSwipe(mSwipeLayout);
                return;
            }
            Note currentNote = mNoteList.get(mNoteList.size()-1);
            // Example: a last note whose current count is 24 asks for page 24/12 + 1 = 3. Integer
            // division means counts 24 to 35 all give page 3.
            getLatestNote((currentNote.getCurrentCount()/AVERAGE_PAGE_COUNT)+1, null);
        } else if (isKindLatestBook) {
            if (mBookList.size() <= 1) {
                stopSwipe(mSwipeLayout);
                return;
            }
            BookBeanNew currentBook = mBookList.get(mBookList.size()-1);
            // The last book's id is the start cursor. The page number is worked out the same way
            // as for notes.
            getLatestBook(currentBook.getBookid(), (currentBook.getCurrentCount()/AVERAGE_PAGE_COUNT)+1);
        } else if (isKindLatestExcellent) {
            if (mNoteList.size() <= 1) {
                stopSwipe(mSwipeLayout);
                return;
            }
            Note currentNote = mNoteList.get(mNoteList.size()-1);
            getLatestExcellent(currentNote.getNoteId(), (currentNote.getCurrentCount()/AVERAGE_PAGE_COUNT)+1, null);
        } else if (isKindEssence) {
            if (mNoteList.size() <= 1) {
                stopSwipe(mSwipeLayout);
                return;
            }
            Note currentNote = mNoteList.get(mNoteList.size()-1);
            int realAppreid = currentNote.getNoteId();
            // Essence paging sends the last note's current number and note id, in addition to the
            // page number.
            getEssenceNote(currentNote.getCurrentnum(), realAppreid, (currentNote.getCurrentCount()/AVERAGE_PAGE_COUNT)+1, null);
        } else {
            if(mNoteList.size() <= 1){
                stopSwipe(mSwipeLayout);
                return;
            }
            Note currentNote = mNoteList.get(mNoteList.size()-1);
            getClassifiedNote(currentNote.getAppreid(), currentNote.getNum(), (currentNote.getCurrentCount()/AVERAGE_PAGE_COUNT)+1, null);
        }
    }

    /**
     * isDestroyed guards against replies that arrive after the fragment is gone. The swipe
     * indicator is stopped for first pages and later pages alike.
     */
    @Override
    public void onSuccess(Object data, String type) {
        if(isDestroyed){
            return;
        }
        stopSwipe(mSwipeLayout);
        if (TYPE_INIT_DATA.equals(type)) {
            // A null first page is shown as an error state, not as an empty list.
            if (data==null) {
                setLoadResult(Result.ERROR);
                if(mCountChangedListener!=null){
                    mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
                }
                return;
            }
            // data is cast to ArrayList without a type check, so the request must deliver an
            // ArrayList of Note.
            int size = ((ArrayList)data).size();
            if(size > 0){
                // The list jumps to the top before its contents are replaced, and the new first
                // page goes straight into the ad() call.
                if(mRecyclerView!=null) mRecyclerView.scrollToPosition(0);
                mNoteList.clear();
                mNoteList.addAll((ArrayList<Note>) data);
                setLoadResult(Result.SUCCESS);
                ad();
                if (mTvNoteCount != null) {
                    // Class ids 11112 and 109 use the book wording for the count text, and every
                    // other class uses the note wording. Both show the loaded size against the
                    // last item's total.
                    if (mClassId == 11112||mClassId== 109) {
                        mTvNoteCount.setText(UiUtils.getFormattedString(R.string.waterfall_page_count_book,
                                mNoteList.size(),mNoteList.get(mNoteList.size() - 1).getTotalCount()));
                    } else {
                        mTvNoteCount.setText(UiUtils.getFormattedString(R.string.waterfall_page_count_note,
                                mNoteList.size(),mNoteList.get(mNoteList.size()-1).getTotalCount()));
                    }
                }
                if(mCountChangedListener!=null){
                    Note dude=mNoteList.get(mNoteList.size()-1);
                    mCountChangedListener.onCountChanged(mClassId,dude.getNoteCurrentCount(),dude.getNoteTotalCount(),showFlow);
                }
                if(mWrapperAdapter!=null) mWrapperAdapter.notifyDataSetChanged();
            }else{
                setLoadResult(Result.EMPTY);
                if(mCountChangedListener!=null){
                    mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
                }
            }
            return;
        }
        // Later pages are appended. A null page is ignored without any toast.
        if (data!=null) {
            int size = ((ArrayList)data).size();
            if (size > 0) {
                mNoteList.addAll((ArrayList<Note>) data);
                if(mCountChangedListener!=null&&mNoteList.size()>0){
                    Note dude=mNoteList.get(mNoteList.size()-1);
                    mCountChangedListener.onCountChanged(mClassId,dude.getNoteCurrentCount(),dude.getNoteTotalCount(),showFlow);
                }
                // Example: with 12 items loaded and a page of 12 arriving, the list grows to 24.
                // Insertion starts at 24 - 12 + 1 = 13, which is the adapter position of list
                // index 12 once the header offset is counted.
                if(mWrapperAdapter!=null) mWrapperAdapter.notifyItemRangeInserted(mNoteList.size() - size + 1, size);
            } else {
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
        }
    }

    /**
     * A failed first page sets the error state. A failed later page keeps the loaded list and
     * reports its last counts again, or null counts if the list is empty.
     */
    @Override
    public void onFailure(Object data, String type) {
        if(isDestroyed){
            return;
        }
        stopSwipe(mSwipeLayout);
        if(TYPE_INIT_DATA.equals(type)){
            setLoadResult(Result.ERROR);
            if(mCountChangedListener!=null){
                mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
            }
        }else if(mCountChangedListener!=null){
            if(mNoteList.size()>0){
                Note dude=mNoteList.get(mNoteList.size()-1);
                mCountChangedListener.onCountChanged(mClassId,dude.getNoteCurrentCount(),dude.getNoteTotalCount(),showFlow);
            }else{
                mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
            }
        }
    }

    /**
     * Does nothing unless a count listener is set. The selected position is compared with
     * mClassId, so positions here are class ids.
     */
    @Override
    public void onSubPageSelected(int position) {
        if(mCountChangedListener!=null){
            if(mClassId==position){
                isCurrentShowing=true;
                isActive=true;
                // The first selection builds a 2000 ms animation over the header height, started
                // 1500 ms later. Later selections post this fragment's run() after 100 ms instead.
                if(mAnimator==null){
                    mAnimator=ValueAnimator.ofFloat(0,mCommonHeaderHeight);
                    if(mAnimatorUpdateListener==null){
                        mAnimatorUpdateListener=new CommonAnimatorUpdateListener(this);
                    }
                    mAnimator.addUpdateListener(mAnimatorUpdateListener);
                    mAnimator.setDuration(2000);
                    mAnimRunnable = new CommonAnimRunnable(this);
                    UiUtils.getMainHandler().postDelayed(mAnimRunnable,1500);
                }else{
                    if(mRecyclerView!=null) mRecyclerView.postDelayed(this,100);
                }

                // The book tab reads its counts from mBookList, and every other tab reads them
                // from mNoteList.
                if(mClassId==11112){
                    if(mBookList.size()>0){
                        BookBeanNew dude=mBookList.get(mBookList.size()-1);
                        mCountChangedListener.onCountChanged(mClassId,dude.getBookCurrentCount(),dude.getBookTotalCount(),showFlow);
                    }else{
                        mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
                    }
                }else{
                    if(mNoteList.size()>0){
                        Note note = mNoteList.get(mNoteList.size()-1);
                        mCountChangedListener.onCountChanged(mClassId,note.getNoteCurrentCount(),note.getNoteTotalCount(),showFlow);
                    }else{
                        mCountChangedListener.onCountChanged(mClassId,null,null,showFlow);
                    }
                }
            }else{
                isCurrentShowing=false;
                isActive=false;
                // Each time another page is selected, class 276 picks a random order type, reports
                // it to the parent and reloads. mHomeFragment must be set for this path.
                if(mClassId==276){
                    mCurrentOrderType = randomTradingType();
                    mHomeFragment.onOrderTypeChanged(mClassId,mCurrentOrderType);
                    if(mAnimator!=null) {
                        mAnimator.cancel();
                    }
                    onOrderMethodSelected(mCurrentOrderType,mClassId,null);
                }
            }
        }
    }

    private int randomTradingType(){
        Random random=new Random();
        return TRADING_ORDER_TYPE[random.nextInt(TRADING_ORDER_TYPE.length)];
    }

    /**
     * Loads an ad whenever the tab is both current and visible to the user. Both branches make the
     * same call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCurrentShowing==false) {//isCurrentShowing为true不一定是用户可见的,但isCurrentShowing为false，就一定是用户不可见的
            return;
        }
        if (getUserVisibleHint()) {
            if(!isKindLatestBook){
                ad();
            }else{
                ad();
            }
        }
    }

    /**
     * Ignores selections meant for other tabs. A non-blank orderName equal to the current order
     * only shows a toast.
     */
    @Override
    public void onOrderMethodSelected(int order, int position, String orderName) {
        if(position != mClassId){
            return;
        }
        if(!AppHelper.isBlank(orderName)&&mCurrentOrderType==order){
            UiUtils.showToast(UiUtils
                    .getFormattedString(R.string.it_is_already,orderName));
            return;
        }
        mCurrentOrderType = order;
        mHeight = 0;
        showFlow=false;
        // The latest-note tab restarts from note 0. Excellent and essence tabs keep their data.
        // All other kinds, the latest-book tab included, reload through getClassifiedNote.
        if(isKindLatestNote){
            HttpManager.minNoteId = 0;
            getLatestNote(1, TYPE_INIT_DATA);
        }else if(!isKindLatestExcellent&&!isKindEssence){
            getClassifiedNote(0, 0,1, TYPE_INIT_DATA);
        }
    }

    /**
     * Binds the five category slots to entries 0 to 4 of the static sHomeLogoList, which must
     * therefore hold at least five logos. The tags set here are what onClick reads.
     */
    private void initHeaderView(View view) {
        if(view==null){
            return;
        }
        List<HomeLogo> mLogoList=HomePageFragment.sHomeLogoList;
        View v1 = findView(R.id.root_home_category1,view);
        v1.setOnClickListener(this);
        v1.setTag(mLogoList.get(0));
        bindLogoInfo(view,R.id.iv_home_category1, R.id.tv_home_category1,mLogoList.get(0));

        View v2 = findView(R.id.root_home_category2,view);
        v2.setOnClickListener(this);
        v2.setTag(mLogoList.get(1));
        bindLogoInfo(view,R.id.iv_home_category2, R.id.tv_home_category2,mLogoList.get(1));

        View v3 = findView(R.id.root_home_category3,view);
        v3.setOnClickListener(this);
        v3.setTag(mLogoList.get(2));
        bindLogoInfo(view,R.id.iv_home_category3, R.id.tv_home_category3,mLogoList.get(2));

        View v4 = findView(R.id.root_home_category4,view);
        v4.setOnClickListener(this);
        v4.setTag(mLogoList.get(3));
        bindLogoInfo(view,R.id.iv_home_category4, R.id.tv_home_category4,mLogoList.get(3));

        View v5 = findView(R.id.root_home_category5,view);
        v5.setOnClickListener(this);
        v5.setTag(mLogoList.get(4));
        bindLogoInfo(view,R.id.iv_home_category5, R.id.tv_home_category5,mLogoList.get(4));
    }

    /**
     * Runs on the main thread. It rereads the categories and rebinds the header, but only while
     * the parent fragment reference is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoSetting(LogoSetting setting){
        if(mHomeFragment!=null){
            mHomeFragment.readCategories();
            initHeaderView(mViewHead);
        }
    }

    /**
     * Reports counts whenever the bound item sits at a list index that is a multiple of 12.
     * Example: index 24 reports, and index 25 does not. A missing item gives -1, and -1 % 12 is -1
     * in Java, so it never reports.
     */
    @Override
    public void onAdapterGetView(Object item) {
        if (item == null) {
            return;
        }
        if(item instanceof Note){
            if(mCountRefreshListener==null){
                return;
            }
            Note dude=(Note)item;
            mLastPosition = mNoteList.indexOf(item);
            if(mLastPosition%12 ==0){
                mCountRefreshListener.onRefreshCount(mClassId,dude.getNoteCurrentCount(),mNoteList.get(mNoteList.size()-1).getNoteTotalCount(),showFlow);
            }
        } else if (item instanceof BookBeanNew) {
            if (mCountRefreshListener == null) {
                return;
            }
            BookBeanNew dude = (BookBeanNew) item;
            mLastPosition = mBookList.indexOf(item);
            if (mLastPosition%12 == 0) {
                mCountRefreshListener.onRefreshCount(mClassId, dude.getBookCurrentCount(),
                        mBookList.get(mBookList.size() - 1).getBookTotalCount(),showFlow);
            }
        }
    }

    /**
     * Scrolls one pixel down if the last bound item is before the end of the list, and one pixel
     * up otherwise. That small scroll makes the scroll listener resend its callbacks for the
     * current position.
     */
    @Override
    public void run() {
        int dude = isKindLatestBook ? (mBookList.size() - 1) : (mNoteList.size() - 1);
        if (mLastPosition < dude) {
            mRecyclerView.scrollBy(0, 1);
        } else {
            mRecyclerView.scrollBy(0, -1);
        }
    }

    /**
     * Gives the icon a round background. A blank color leaves the oval without a fill, and a color
     * string that fails to parse falls back to the app's green.
     */
    private void bindLogoInfo(View parent, int Resources1,int Resources2,HomeLogo dude){
        GradientDrawable shape=new GradientDrawable();
        shape .setShape(GradientDrawable.OVAL);
        if(!AppHelper.isBlank(dude.getColor())){
            try{
                shape.setColor(Color.parseColor(dude.getColor()));
            }catch (Exception e){
                shape .setColor(UiUtils.getColor2(R.color.new_color_29CC88));
            }
        }
        SimpleDraweeView view= (SimpleDraweeView) findView(Resources1,parent);
        UiUtils.setBackgroundCompat(view,shape);
        ImageUtils.setDraweeUri(view,dude.getLogo());
        ((TextView)findView(Resources2,parent)).setText(dude.getTitle());
    }

    /**
     * Does nothing until more than four items are loaded. An ad bean goes in at list index 4,
     * which is adapter position 5 after the header. If an ad bean already exists, its old view is
     * destroyed and the bean is reused.
     */
    public final void generateBean(NativeExpressADView nativeExpressADView){
        if (isKindLatestBook) {
            if (mBookList != null && mBookList.size() > 4) {
                BookBeanNew bbn = AdHelper.findFirstAdBook(mBookList);
                if (bbn == null) {
                    BookBeanNew item = new BookBeanNew();
                    item.setNativeADView(nativeExpressADView);
                    mBookList.add(4, item);
                    mWrapperAdapter.notifyItemInserted(5);
                } else {
                    bbn.getNativeADView().destroy();
                    bbn.setNativeADView(nativeExpressADView);
                    mWrapperAdapter.notifyItemChanged(5, bbn);
                }
            }
        } else {
            if (mNoteList != null && mNoteList.size() > 4) {
                Note note = AdHelper.findFirstAdNote(mNoteList);
                if (note == null) {
                    Note item = new Note();
                    item.setNativeADView(nativeExpressADView);
                    mNoteList.add(4, item);
                    mWrapperAdapter.notifyItemInserted(5);
                } else {
                    note.getNativeADView().destroy();
                    note.setNativeADView(nativeExpressADView);
                    mWrapperAdapter.notifyItemChanged(5, note);
                }
            }
        }
    }

    /**
     * AD_COUNT ads are requested per load. mAdIndex chooses the feed position id and is reset to 0
     * on refresh.
     */
    public final int AD_COUNT = 1;
    public int mAdIndex = 0;

    /**
     * Fetches ad settings first, then returns when shouldShowAd(3) returns true. Otherwise, in
     * two-column mode only, it loads one native express ad, with replies handled by a
     * CommonAdListener bound to this fragment.
     */
    public final void ad() {
        AdSettingManager.requestAdSettings();
        if(AdSettingManager.shouldShowAd(3)){
            return;
        }
        if(UiUtils.getColumnCount() != 2) return;
        NativeExpressAD mAdManager = new NativeExpressAD(mActivity,
                AdHelper.createFeedSize(AdHelper.getLeftMargin()), "YOUR_GDT_APP_ID", AdHelper.getFeedPosId(mAdIndex),
                new CommonAdListener(this));
        mAdManager.loadAD(AD_COUNT);
    }

    /**
     * When an ad is dismissed, a new ad is requested. The bean and position passed in are not
     * used.
     */
    @Override
    public void dislike(Object bean, int position) {
        ad();
    }
}
