/*
 * Shows a store of tools as swipeable category tabs under a title bar with a keyword search field.
 * initTabs fills mTabs from the "type" intent extra, and that list backs the fragment pager
 * adapter and the width check that picks the tab navigator layout. Page change callbacks are
 * forwarded to the MagicIndicator. A search from the keyboard, a confirmed hot word, or a tab
 * switch while a keyword is present posts a StatusBean with the keyword and the current tab's
 * class id through EventBusHelper. Leaving search posts one marked checked instead.
 */
package com.lanberix.huabar.new_version.store;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;
import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.store.fragments.Typed3DToolsFragment;
import com.lanberix.huabar.new_version.store.fragments.TypedToolsFragment;
import com.lanberix.huabar.new_version.view.dialog3.ManagementOptionsDialog;
import com.lanberix.huabar.new_version.view.pops.StoreHotWordPopupWindow;

import app.apply.EventBusHelper;
import app.apply.StatusBean;
import app.apply.TextHolder;
import app.store.tools.ToolsManagementOpener;
import app.store.tools.ToolsTabPagerAdapter;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own text watcher, editor action listener, hot word confirm listener and page
 * change listener, so each callback below works on the same fields.
 */
public class ToolsStoreActivity extends SubBaseActivity implements TextWatcher, TextView.OnEditorActionListener,
    OnConfirmedListener, ViewPager.OnPageChangeListener {
    /**
     * Category ids are the class ids carried by tabs; they reach fragments as the "type" argument
     * and searches as the StatusBean count.
     */
    public static final int CATEGORY_ID_ALL = 0; //全部
    public static final int CATEGORY_ID_PAINT = 1; //画笔
    public static final int CATEGORY_ID_MATERIAL = 2; //素材
    public static final int CATEGORY_ID_BACKGROUND = 3; //背景
    public static final int CATEGORY_ID_WATERMARK = 4; //签名水印
    public static final int CATEGORY_ID_TEXTURE = 5; //画纸纹理
    public static final int CATEGORY_ID_SEARCH = 6; //搜索
    public static final int CATEGORY_ID_NEW = 7; //最新
    public static final int CATEGORY_ID_BODY_MODEL = 9; //大家的身体

    public static final int CATEGORY_ID_3D = 10; //3D插件
    public static final int CATEGORY_ID_3D_MODEL = 71; //3D模型
    public static final int CATEGORY_ID_3D_SECENE = 72; //3D场景

    /**
     * Page types arrive in the "type" extra; any other value, including the default 0, gives the
     * full tab set.
     */
    public static final int PAGE_TYPE_PERSONAL_STORE = 1; //个人仓库
    public static final int PAGE_TYPE_TEXTURE_STORE = 2; //画纸纹理
    public static final int PAGE_TYPE_BODY_MODEL_STORE = 3; //大家的身体商城

    /**
     * Puts the extras that initView reads back: "type" selects the personal layout and
     * "user_nickname" fills its title.
     */
    public static void startPersonalStore(Activity context, String jid, String nickname) {
        HIntent.create(context, ToolsStoreActivity.class).putExtra("type", PAGE_TYPE_PERSONAL_STORE)
            .putExtra("jid", jid).putExtra("user_nickname", nickname).start();
    }

    public int mPageType;
    /**
     * Set by doSearch and cleared by onBackPressed; it decides whether back leaves the screen or
     * only leaves search.
     */
    public boolean isSearchMode;
    public EditText mEtKeyWord;
    public View mIvEditorClear;
    public View mRootTitleBar;
    public MagicIndicator mMagicIndicator;
    public ViewPager mViewPager;
    /**
     * Filled once by initTabs before the adapter is built; list index equals pager position, which
     * doSearch and getItem rely on.
     */
    public final ArrayList<HomeTabsBean> mTabs = new ArrayList<>();
    /**
     * Stays null until a TextHolder event arrives.
     */
    public String mDefaultHotWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_store);
        // Views are built before registering on the bus, because onHotWordChanged writes to
        // mEtKeyWord.
        initView();
        EventBusHelper.register(this);
    }

    @Override
    public void initView() {
        mPageType = getIntent().getIntExtra("type", 0);
        // Must run before the adapter and isNeedAdjust, which both read mTabs.
        initTabs();

        mRootTitleBar = findView(R.id.root_title_bar);
        findView(R.id.iv_top_bar_left).setOnClickListener(this); //返回键
        findView(R.id.iv_store_setting).setOnClickListener(this); //商城设置
        mEtKeyWord = (EditText) findView(R.id.et_keyword_input);
        mEtKeyWord.setOnEditorActionListener(this);
        // The text watcher is attached only when the field is clicked, so the clear icon does not
        // react to typing before that.
        mEtKeyWord.setOnClickListener(this);
        mIvEditorClear = findView(R.id.image_editor_clear);//清空
        mIvEditorClear.setOnClickListener(this);

        mViewPager = (ViewPager) findView(R.id.viewPager);
        mViewPager.setAdapter(new StorePagerAdapter(getSupportFragmentManager(), mTabs));
        mMagicIndicator = (MagicIndicator) findView(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(isNeedAdjust());
        commonNavigator.setSmoothScroll(false);
        // The 20dp side padding here matches the 2 * 20dp per tab assumed in isNeedAdjust.
        int padding = UiUtils.dpToPx(20);
        commonNavigator.setAdapter(new ToolsTabPagerAdapter(this, padding));
        mMagicIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(this);
        // The personal store shows a title with the owner's nickname and hides the search bar.
        if (mPageType == PAGE_TYPE_PERSONAL_STORE) {

            String nickname = getIntent().getStringExtra("user_nickname");
            // A null or blank nickname is formatted as an empty string.
            if (AppUtils.isBlankString(nickname)) {
                nickname = "";
            }
            TextView nameView = (TextView) findView(R.id.tv_user_store_name);
            nameView.setVisibility(View.VISIBLE);
            String name = UiUtils.getFormattedString(R.string._user_personal_store, nickname);
            nameView.setText(name);
            findView(R.id.root_search_bar).setVisibility(View.GONE);
        } else if (mPageType == PAGE_TYPE_TEXTURE_STORE) {
            UiUtils.getString2(R.string.texture_store);
        } else {
            UiUtils.getString2(R.string.store);
        }
    }

    /**
     * Estimates the tab strip width as 15dp per title character plus 20dp padding on each side of
     * every tab, and returns true when that fits the screen. For eight two-character titles: 16 *
     * 15 + 8 * 40 = 560dp, wider than a 360dp screen, so false and the tabs scroll; one
     * four-character tab needs 60 + 40 = 100dp, so true.
     */
    private boolean isNeedAdjust() {
        int screenWidth = UiUtils.getScreenWidth();
        int total = 0;
        for (int i = 0; i < mTabs.size(); i++) {
            total += mTabs.get(i).getTitle().length();
        }
        return (total * UiUtils.dpToPxFloat(15) + mTabs.size() * 2 * UiUtils.dpToPx(20)) <= screenWidth;
    }

    /**
     * Texture and body model stores get a single tab; every other page type gets eight tabs in a
     * fixed order, whose positions map to class ids for searches and fragments.
     */
    private void initTabs() {
        HomeTabsBean textureTab = new HomeTabsBean(CATEGORY_ID_TEXTURE, UiUtils.getString2(R.string.type_texture));
        if (mPageType == PAGE_TYPE_TEXTURE_STORE) {
            mTabs.add(textureTab);
            return;
        }
        HomeTabsBean bodyTab = new HomeTabsBean(CATEGORY_ID_BODY_MODEL, UiUtils.getString2(R.string.body_model));
        if (mPageType == PAGE_TYPE_BODY_MODEL_STORE) {
            mTabs.add(bodyTab);
            return;
        }

        HomeTabsBean all = new HomeTabsBean(CATEGORY_ID_ALL, "全部");
        HomeTabsBean paint = new HomeTabsBean(CATEGORY_ID_PAINT, UiUtils.getString2(R.string.type_paint));
        HomeTabsBean material = new HomeTabsBean(CATEGORY_ID_MATERIAL, UiUtils.getString2(R.string.type_material));
        HomeTabsBean background = new HomeTabsBean(CATEGORY_ID_BACKGROUND, UiUtils.getString2(R.string.type_background));
        HomeTabsBean watermark = new HomeTabsBean(CATEGORY_ID_WATERMARK, UiUtils.getString2(R.string.type_watermark));
        HomeTabsBean newType = new HomeTabsBean(CATEGORY_ID_NEW, "最新");

        mTabs.add(all);
        mTabs.add(newType);
        mTabs.add(paint);
        mTabs.add(material);
        mTabs.add(background);
        mTabs.add(watermark);
        mTabs.add(textureTab);
        mTabs.add(bodyTab);
    }

    @Override
    public void onActivityDestroy() {
        // Detaches the listeners added on this field and unregisters from the bus that onCreate
        // registered with.
        mEtKeyWord.removeTextChangedListener(this);
        mEtKeyWord.setOnEditorActionListener(null);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.iv_store_setting:
                new ManagementOptionsDialog(this, 2)
                    .show(new ToolsManagementOpener(this));
                break;
            case R.id.et_keyword_input:
                // Removing first keeps repeated clicks from stacking duplicate watchers on the
                // field.
                mEtKeyWord.removeTextChangedListener(this);
                mEtKeyWord.addTextChangedListener(this);
                // An empty field is filled with the default hot word when one is known.
                changeHotWords();
                break;
            case R.id.image_editor_clear:
                mEtKeyWord.setText("");
                AppHelper.postDelayedAction(mEtKeyWord);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press in search mode, or with text in the field, only resets search; the
        // next one leaves the screen.
        if (!isSearchMode && TextUtils.isEmpty(mEtKeyWord.getText())) {
            super.onBackPressed();
        } else {
            // The watcher is detached before the text is cleared, so it is only attached again by
            // the next click on the field.
            mEtKeyWord.removeTextChangedListener(this);
            isSearchMode = false;
            mEtKeyWord.setText("");
            mIvEditorClear.setVisibility(View.INVISIBLE);
            cancelSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only while the text is non-blank; null, empty or whitespace
        // hides it.
        if (s != null && !AppUtils.isBlankString(s.toString())) {
            mIvEditorClear.setVisibility(View.VISIBLE);
        } else {
            mIvEditorClear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the search or done IME actions, or an Enter key press on key down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Filling the default hot word first lets an empty field still search for it.
            changeHotWords();
            if (!isKeyWordsLegal(R.string.input__searchkey)) {
                // Returning false on an empty or emoji-only keyword leaves the action to the
                // default handling.
                return false;
            }
            doSearch();
        } else {
            return false;
        }
        return true;
    }

    private void cancelSearch() {
        // Posts a StatusBean with checked set and no text or count.
        StatusBean statusBean = new StatusBean();
        statusBean.setChecked(true);
        EventBusHelper.post(statusBean);
    }

    private void changeHotWords() {
        // Only an empty field is filled, so typed text is never overwritten; the cursor is moved
        // to the end.
        if (TextUtils.isEmpty(mEtKeyWord.getText()) && !TextUtils.isEmpty(mDefaultHotWord)) {
            mEtKeyWord.setText(mDefaultHotWord);
            mEtKeyWord.setSelection(mDefaultHotWord.length());
        }
    }

    /**
     * Shows the given string resource as a toast when the keyword is blank, and the emoji message
     * when the text becomes blank after EmojiText.replaceEmojiCodes.
     */
    private boolean isKeyWordsLegal(int stringId) {
        String keywords = mEtKeyWord.getText().toString();
        if (AppHelper.isBlank(keywords)) {
            UiUtils.showShortToastRes(stringId);
            return false;
        } else if (AppHelper.isBlank(EmojiText.replaceEmojiCodes(keywords))) {
            UiUtils.showShortToastRes(R.string.emoji_not_supported);
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard, then posts the keyword with the current tab's class id; on position 1 of
     * the full set that id is 7.
     */
    private void doSearch() {
        isSearchMode = true;
        AppHelper.hideKeyboard(this, mEtKeyWord);
        StatusBean statusBean = new StatusBean();
        statusBean.setText(mEtKeyWord.getText().toString());
        statusBean.setCount(mTabs.get(mViewPager.getCurrentItem()).getClassId());
        EventBusHelper.post(statusBean);
    }

    @Override
    public void onConfirmed(Object... args) {
        // The first argument is cast to String; null or empty args are ignored.
        if (args != null && args.length > 0) {
            String hotWord = (String) args[0];
            mEtKeyWord.setText(hotWord);
            mEtKeyWord.setSelection(hotWord.length());
            doSearch();
        }
    }

    private void showHotWords() {
        ArrayList<String> hotWords = new ArrayList<>();
        // The popup is not focusable, so input focus stays with the search field; a tap outside
        // dismisses it.
        StoreHotWordPopupWindow storeHotWordPopupWindow = new StoreHotWordPopupWindow(this);
        storeHotWordPopupWindow.setFlowItem(hotWords);
        storeHotWordPopupWindow.setFocusable(false);
        storeHotWordPopupWindow.setOutsideTouchable(true);
        storeHotWordPopupWindow.showAsDropDown(mRootTitleBar);
        // A picked word comes back through onConfirmed, which fills the field and searches.
        storeHotWordPopupWindow.setOnConfirmListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        AppLogger.logDebug("testzh", "in activity loadmore!");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwarding scroll state keeps the indicator in step with swipes.
        mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mMagicIndicator.onPageSelected(position);
        String keywords = mEtKeyWord.getText().toString();
        // A blank field returns silently here, without the toast isKeyWordsLegal would show.
        if (AppUtils.isBlankString(keywords)) {//不含关键字搜索
            return;
        }
        if (!isKeyWordsLegal(R.string.input__searchkey)) {
            return;
        }
        // repeat the keyword search for the newly selected tab
        doSearch();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mMagicIndicator.onPageScrollStateChanged(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotWordChanged(TextHolder hotWord) {
        // Ignored in the personal store, which has no search bar. An empty text still replaces
        // mDefaultHotWord while keeping the old hint.
        if (hotWord != null && mPageType != PAGE_TYPE_PERSONAL_STORE) {
            mDefaultHotWord = hotWord.getText();
            if (!TextUtils.isEmpty(mDefaultHotWord)) {
                mEtKeyWord.setHint(mDefaultHotWord);
            }
        }
    }

    /**
     * Builds a new fragment for each position on demand and holds the activity's tab list, not a
     * copy of it.
     */
    private static class StorePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<HomeTabsBean> mTabs;

        public StorePagerAdapter(FragmentManager fm, ArrayList<HomeTabsBean> tabs) {
            super(fm);
            this.mTabs = tabs;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Only the 3D class id gets Typed3DToolsFragment; every other id gets
            // TypedToolsFragment.
            if (mTabs.get(position).getClassId() == CATEGORY_ID_3D) {
                fragment = new Typed3DToolsFragment();
            } else {
                fragment = new TypedToolsFragment();
            }
            Bundle bundle = new Bundle();
            // The fragment receives the tab's class id under "type".
            bundle.putInt("type", mTabs.get(position).getClassId());
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
