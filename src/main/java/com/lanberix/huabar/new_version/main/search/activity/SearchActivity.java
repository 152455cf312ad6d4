/*
 * Runs the search screen: a tab strip over a ViewPager of result pages, with three tabs in
 * image-search mode (type 1: two waterfall pages and one user list) and two post tabs in
 * post-search mode (type 2). Keyboard search, the search or cancel button, tab switches, the clear
 * icon, the advanced filter icon and the column toggle are checked against the input text and then
 * broadcast to every OnChangedListener in mListeners. Result counts come back through
 * onCountChanged, and mVisibleMap keeps each tab's label state so onPageSelected can restore it.
 * initView must run before initData, which reads the input field and intent key that initView sets
 * up.
 */
package com.lanberix.huabar.new_version.main.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.search.listener.HistoryClickListener;
import app.search.listener.HotWordsCallback;
import app.search.listener.SearchClickRunnable;
import app.search.listener.SearchTextWatcher;
import app.search.listener.SoftInputRunnable;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultPostFragment;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultUserFragment;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultWaterfallFragment;
import com.lanberix.huabar.new_version.main.search.interfaces.OnCountChangedListener;
import com.lanberix.huabar.view.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener, OnCountChangedListener {

    public static String JID = "jid";
    public static String NUM = "num";
    public static String PAGE = "page";
    public static String SORT = "sort";
    public static String SORT_ORDER = "sort_order";
    public static String TAGS = "tags";
    public static String KEYWORD = "keyword";
    public static String ELEMENT_ID = "elementid";
    public static String NOTE_NUM = "notenum";
    public static String FOLLOW_NUM = "follownum";
    public static String FANS_NUM = "fansnum";
    public static String BUY_NOTE_NUM = "buynotenum";
    public static String TRADING_NOTE_NUM = "tradingnotenum";
    public static String GRADE = "grade";
    public static String PRAISE = "praise";
    public static String CREATE_TIME = "createtime";
    public static String REGISTER_TIME = "registertime";
    public static String HOT_SEPARATOR = "<separator>";

    public static String CLASS_ID = "classid";
    public static String TYPE = "type";

    /**
     * 搜图片
     */
    public final int PAGE_TYPE_SEARCH_NOTE = 1;
    /**
     * 搜帖子
     */
    public static final int PAGE_TYPE_SEARCH_POST = 2;

    /**
     * One count label per image-mode tab; onCountChanged and onPageSelected hide the other two, so
     * at most one is visible after either call.
     */
    public TextView mTvNoteResultCount,
            mTvBookResultCount,
            mTvUserResultCount;
    public ViewPager mSearchResultPager;
    public ImageView mImageTop, mImageSearchAdvanced;
    public EditText mEtKeywordInput;

    /**
     * 页面类型， 区分搜图片和搜帖子
     */
    public int mCurrentPageType,
            mCurrentColumnCount = 2,
            mCurrentClassId = 0;
    /**
     * Broadcast list for every user action; registerOnClickedListener keeps out nulls and
     * duplicates, and listeners are called in the order they were added.
     */
    public ArrayList<OnChangedListener> mListeners = new ArrayList<OnChangedListener>();
    /**
     * Image-mode tab titles; its length of three sets the page count and the offscreen limit, and
     * its last index (2) selects the user-list page in getFragment.
     */
    public final int[] mTabId = new int[]{R.string.note, R.string.book, R.string.user};
    /**
     * Post-mode tab titles; two entries, so post mode has pages 0 and 1 only.
     */
    public final int[] mPostTabId = new int[]{R.string.title, R.string.content};
    /**
     * Tab index to label state: 1 means the count label is shown, 0 means hidden, and a tab with
     * no entry is treated as hidden.
     */
    public SparseArray<Integer> mVisibleMap = new SparseArray<>();
    public boolean isAdvancedNoteEnable = false; // 搜索的高级图片过滤条件是否可用
    /**
     * Book and user filter flags, like the note flag above, are set by setAdvancedSearchEnable and
     * read on each tab switch to pick the filter icon.
     */
    public boolean isAdvancedBookEnable = false;
    public boolean isAdvancedUserEnable = false;

    public InputMethodManager methodManager;

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityRestart() {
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
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * A count of -1 hides the reporting tab's label and records 0; any other count shows the
     * formatted label and records 1, e.g. tab 1 with count 25 shows the book label with 25 and
     * stores {1: 1}. Tab values outside 0 to 2 change nothing.
     */
    @Override
    public void onCountChanged(int source, int tab, int count) {
        // Visibility is recorded under the tab that reported, so onPageSelected restores it for
        // that tab whichever page is on screen. The source argument is ignored.
        int currentPageIndex = tab;
        if (tab == 0) {
            mTvBookResultCount.setVisibility(View.GONE);
            mTvUserResultCount.setVisibility(View.GONE);
            if (count == -1) {
                mTvNoteResultCount.setVisibility(View.GONE);
                mVisibleMap.put(currentPageIndex, 0);
            } else {
                mTvNoteResultCount.setVisibility(View.VISIBLE);
                mVisibleMap.put(currentPageIndex, 1);
                mTvNoteResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, count));
            }
        } else if (1 == tab) {
            mTvNoteResultCount.setVisibility(View.GONE);
            mTvUserResultCount.setVisibility(View.GONE);
            if (count == -1) {
                mTvBookResultCount.setVisibility(View.GONE);
                mVisibleMap.put(currentPageIndex, 0);
            } else {
                mTvBookResultCount.setVisibility(View.VISIBLE);
                mVisibleMap.put(currentPageIndex, 1);
                mTvBookResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, count));
            }
        } else if (2 == tab) {
            mTvNoteResultCount.setVisibility(View.GONE);
            mTvBookResultCount.setVisibility(View.GONE);
            if (count == -1) {
                mTvUserResultCount.setVisibility(View.GONE);
                mVisibleMap.put(currentPageIndex, 0);
            } else {
                mTvUserResultCount.setVisibility(View.VISIBLE);
                mVisibleMap.put(currentPageIndex, 1);
                mTvUserResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, count));
            }
        }
    }

    /**
     * Order matters: the layout must exist before initView looks up views, and initData uses the
     * input field and pager that initView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        initView();
        initData();
        AppHelper.reportEvent(SearchActivity.this, "search_activity", null, null);
    }

    /**
     * Returns the raw text, untrimmed, unlike the keyword passed to onSearchClicked.
     */
    public String getInputKeyWords() {
        return mEtKeywordInput.getText().toString();
    }

    @Override
    public void initView() {
        methodManager = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no "type" extra the screen falls back to 1, image-search mode, which the pager
        // adapter then uses for its page count.
        mCurrentPageType = getIntent().getIntExtra("type", 1);
        String inputKey = getIntent().getStringExtra("key");
        View imageClear = findViewById(R.id.image_editor_clear);
        // The saved column count overrides the default of 2; changeColumnCount writes the same
        // key.
        mCurrentColumnCount = SettingsPrefs.getIntPref("user_search_column_count", mCurrentColumnCount);
        imageClear.setOnClickListener(this);
        TextView tvSearch = (TextView) findViewById(R.id.tv_search_or_cancel);
        tvSearch.setOnClickListener(this);
        mImageTop = (ImageView) findViewById(R.id.image_go_top);
        mImageTop.setOnClickListener(this);
        // The icon shows the count a tap would switch to, matching changeColumnCount: 2 shows the
        // three icon, 3 the four icon, and 4 or any other stored value the two icon.
        if (mCurrentColumnCount == 2) {
            mImageTop.setImageResource(R.drawable.icon_columns_three);
        } else if (mCurrentColumnCount == 3) {
            mImageTop.setImageResource(R.drawable.icon_columns_four);
        } else {
            mImageTop.setImageResource(R.drawable.icon_columns_two);
        }
        mTvNoteResultCount = (TextView) findViewById(R.id.tvNoteCount);
        mTvBookResultCount = (TextView) findViewById(R.id.tvBookCount);
        mTvUserResultCount = (TextView) findViewById(R.id.tvUserCount);

        mEtKeywordInput = (EditText) findViewById(R.id.et_keyword_input);
        mEtKeywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the Search or Done IME actions, or a hardware Enter key-down; event is
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    AppHelper.reportEvent(SearchActivity.this, "search_click", null, null);
                    String keyWord = mEtKeywordInput.getText().toString().trim();
                    // isKeyWordsLegal reads the field itself and toasts on failure; returning
                    // false leaves the action unconsumed.
                    if (!isKeyWordsLegal(R.string.input__searchkey)) {
                        return false;
                    }
                    for (OnChangedListener listener : mListeners) {
                        // Each listener gets the trimmed keyword and the tab currently shown.
                        listener.onSearchClicked(mSearchResultPager.getCurrentItem(), keyWord);
                    }
                    return true;
                }
                return false;
            }
        });
        mEtKeywordInput.addTextChangedListener(new SearchTextWatcher(this, imageClear, tvSearch));

        mImageSearchAdvanced = (ImageView) findViewById(R.id.iv_search_advanced);
        // Only image mode gets the advanced filter button and the history popup on tapping the
        // input; post mode keeps the button's space with INVISIBLE.
        if (PAGE_TYPE_SEARCH_NOTE != mCurrentPageType) {
            mImageSearchAdvanced.setVisibility(View.INVISIBLE);
        } else {
            mImageTop.setVisibility(View.VISIBLE);
            mImageSearchAdvanced.setOnClickListener(this);
            mEtKeywordInput.setOnClickListener(new HistoryClickListener(this));
        }

        mSearchResultPager = (ViewPager) findViewById(R.id.search_result_pager);
        // The adapter reads mCurrentPageType for its count and titles, so the page type must be
        // set (as above) before this line.
        mSearchResultPager.setAdapter(new SearchResultPagerAdapter(getSupportFragmentManager()));
        TabPageIndicator searchPagerIndicator = (TabPageIndicator) findViewById(R.id.search_pager_indicator);
        searchPagerIndicator.setViewPager(mSearchResultPager);
        searchPagerIndicator.setOnPageChangeListener(this);
        setTabPagerIndicator(searchPagerIndicator);
        // A limit equal to the tab count keeps every page of the current mode loaded while swiping
        // instead of recreating them.
        if (mCurrentPageType == PAGE_TYPE_SEARCH_NOTE) {
            mSearchResultPager.setOffscreenPageLimit(mTabId.length);
        } else if (mCurrentPageType == PAGE_TYPE_SEARCH_POST) {
            mSearchResultPager.setOffscreenPageLimit(mPostTabId.length);
        }
        // A caller-supplied key turns off the default hot words and prefills the input; initData
        // then starts the search.
        if (!AppHelper.isBlank(inputKey)) {
            showDefaultHotWords = false;
            mEtKeywordInput.setText(inputKey);
        }
    }

    /**
     * Requests hot words with reqtype "searchhot" and the stored jid passed through
     * appendAppFolder; HotWordsCallback receives the reply.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        String jid = SettingsPrefs.getStringPref("jid", "");
        map.put("reqtype", "searchhot");
        map.put("jid", AppHelper.appendAppFolder(jid));
        HttpManager.getInstance().getRankWithMap(new HotWordsCallback(this), map);
        if (!AppHelper.isBlank(getIntent().getStringExtra("key"))) {
            // Posted with a 200 ms delay, so the search runs on the main thread after onCreate has
            // returned.
            mEtKeywordInput.postDelayed(new SearchClickRunnable(this), 200);
        }
    }

    /**
     * Styles the tab strip: no weighted or expanded tabs, a transparent divider and green
     * indicator, and 14 dp text converted to pixels.
     */
    private void setTabPagerIndicator(TabPageIndicator tabPageIndicator) {
        tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME);
        tabPageIndicator.setDividerColor(UiUtils.getColor2(R.color.transparent));
        tabPageIndicator.setDividerPadding(10);
        tabPageIndicator.setIndicatorColor(UiUtils.getColor2(R.color.new_color_29CC88));
        tabPageIndicator.setTextColorSelected(UiUtils.getSkinColor(R.color.new_color_29CC88));
        tabPageIndicator.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        tabPageIndicator.setTextSize(UiUtils.dpToPxFloat(14));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * Set only by isHotWord(int, String) when a chosen keyword matches a listener's hot list; the
     * next tab switch clears the input and resets it.
     */
    public boolean isHotWord = false;

    @Override
    public void onPageSelected(int i) {
        // A hot word is not carried to another tab: e.g. tap hot word "x" on tab 0, swipe to tab
        // 1, the input is emptied, the legality check below fails with a toast and no listener is
        // told.
        if (isHotWord) {
            mEtKeywordInput.setText("");
        }
        isHotWord = false;
        if (i == 0) {
            resetAdvancedFilterImage(isAdvancedNoteEnable);
            mTvBookResultCount.setVisibility(View.GONE);
            mTvUserResultCount.setVisibility(View.GONE);
            // Restores the state recorded by onCountChanged; a tab that never reported keeps its
            // label hidden.
            Integer visible = mVisibleMap.get(i);
            if (visible != null) {
                if (visible == 0) {
                    mTvNoteResultCount.setVisibility(View.GONE);
                } else {
                    mTvNoteResultCount.setVisibility(View.VISIBLE);
                }
            } else {
                mTvNoteResultCount.setVisibility(View.GONE);
            }
        } else if (i == 1) {
            resetAdvancedFilterImage(isAdvancedBookEnable);
            mTvNoteResultCount.setVisibility(View.GONE);
            mTvUserResultCount.setVisibility(View.GONE);
            Integer visible = mVisibleMap.get(i);
            if (visible != null) {
                if (visible == 0) {
                    mTvBookResultCount.setVisibility(View.GONE);
                } else {
                    mTvBookResultCount.setVisibility(View.VISIBLE);
                }
            } else {
                mTvBookResultCount.setVisibility(View.GONE);
            }
        } else if (i == 2) {
            resetAdvancedFilterImage(isAdvancedUserEnable);
            mTvNoteResultCount.setVisibility(View.GONE);
            mTvBookResultCount.setVisibility(View.GONE);
            Integer visible = mVisibleMap.get(i);
            if (visible != null) {
                if (visible == 0) {
                    mTvUserResultCount.setVisibility(View.GONE);
                } else {
                    mTvUserResultCount.setVisibility(View.VISIBLE);
                }
            } else {
                mTvUserResultCount.setVisibility(View.GONE);
            }
        }
        // Read after the possible clearing above, and untrimmed.
        String keyWord = mEtKeywordInput.getText().toString();
        if (mCurrentPageType == PAGE_TYPE_SEARCH_NOTE) {
            mEtKeywordInput.hasFocus();
            // The column toggle applies to the two waterfall tabs and is hidden on the user tab.
            if (i == 0) {
                mImageTop.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                mImageTop.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                mImageTop.setVisibility(View.INVISIBLE);
            }
        }

        // Empty or emoji-only input stops the broadcast and shows a toast, and this happens on
        // every tab switch.
        if (!isKeyWordsLegal(R.string.input__searchkey)) {
            return;
        }
        for (OnChangedListener listener : mListeners) {
            listener.onPageSelected(i, keyWord, mCurrentClassId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_editor_clear:
                mEtKeywordInput.setText("");
                // Post mode only clears the text; it has no history popup or default hot words.
                if (mCurrentPageType == PAGE_TYPE_SEARCH_POST) {
                    break;
                }
                // With focus in the field the history popup opens; otherwise the default hot words
                // are requested.
                if (mEtKeywordInput.hasFocus()) {
                    showHistoryPop();
                } else {
                    showDefaultKeyWords(true);
                }
                break;
            case R.id.tv_search_or_cancel:
                // One view acts as both search and cancel; its current label, compared with the
                // string resources, picks the action, and any other label does nothing.
                if (view instanceof TextView) {
                    String text = ((TextView) view).getText().toString();
                    if (UiUtils.getString2(R.string.cancel).equals(text)) {
                        for (OnChangedListener listener : mListeners) {
                            listener.onCancelClicked();
                        }
                        // Listeners hear onCancelClicked before the activity finishes.
                        finish();
                    } else if (UiUtils.getString2(R.string.search).equals(text)) {
                        AppHelper.reportEvent(SearchActivity.this, "search_click", null, null);
                        String keyWord = mEtKeywordInput.getText().toString().trim();
                        if (!isKeyWordsLegal(R.string.input__searchkey)) {
                            return;
                        }
                        for (OnChangedListener listener : mListeners) {
                            listener.onSearchClicked(mSearchResultPager.getCurrentItem(), keyWord);
                        }
                    }
                }
                break;
            case R.id.image_go_top:
                changeColumnCount();
                break;
            case R.id.iv_search_advanced:
                // Filtering needs a usable keyword; the button is hidden before listeners are
                // told, and showImageSearchAdvanced shows it again.
                if (!isKeyWordsLegal(R.string.input_key_word_to_filter)) {
                    return;
                }
                mImageSearchAdvanced.setVisibility(View.INVISIBLE);
                for (OnChangedListener listener : mListeners) {
                    listener.onAdvancedSearchClicked(mImageSearchAdvanced, mSearchResultPager.getCurrentItem());
                }
                break;
        }
    }

    /**
     * Only ever sets the flag to true; the break ends the scan of one listener's list, but the
     * remaining listeners are still checked. Null or empty hot lists are skipped.
     */
    public final void isHotWord(int index, String keyWord) {
        for (OnChangedListener listener : mListeners) {
            ArrayList<String> hotList = listener.getHotList(index);
            if (AppHelper.isListEmpty(hotList)) {
                continue;
            }
            for (String hot : hotList) {
                if (keyWord.equals(hot)) {
                    isHotWord = true;
                    break;
                }
            }
        }
    }

    /**
     * The hot-word check runs before setText so the flag reflects the chosen word; the broadcast
     * uses the pager's current tab, not the index argument.
     */
    public void onKeyWordSelected(int index, String keyWord) {
        isHotWord(index, keyWord);
        mEtKeywordInput.setText(keyWord);
        for (OnChangedListener listener : mListeners) {
            listener.onSearchClicked(mSearchResultPager.getCurrentItem(), keyWord);
        }
    }

    /**
     * Two checks in order: blank text shows the caller's message, then text that is blank once
     * emoji codes are replaced shows the emoji message, e.g. input made only of emoji fails the
     * second check.
     */
    private boolean isKeyWordsLegal(int resId) {
        String keyWord = mEtKeywordInput.getText().toString();
        if (AppHelper.isBlank(keyWord)) {
            UiUtils.showShortToastRes(resId);
            return false;
        }
        if (AppHelper.isBlank(EmojiText.replaceEmojiCodes(keyWord))) {
            UiUtils.showShortToastRes(R.string.emoji_not_supported);
            return false;
        }
        return true;
    }

    /**
     * Acts only in image mode and only while tab 0 is showing, and always asks listeners for tab
     * 0's hot words.
     */
    public final void showDefaultKeyWords(boolean showKeyboard) {
        if (PAGE_TYPE_SEARCH_NOTE != mCurrentPageType) {
            return;
        }
        if (mSearchResultPager.getCurrentItem() != 0) {
            return;
        }
        for (OnChangedListener listener : mListeners) {
            listener.showDefaultHotWords(0, showKeyboard);
        }
    }

    public boolean showDefaultHotWords = true; //初始状态，输入框无输入时，是否显示缺省热词

    /**
     * Asks listeners to show the history popup for the current tab, anchored on the input field;
     * post mode shows none.
     */
    private void showHistoryPop() {
        if (mCurrentPageType == PAGE_TYPE_SEARCH_POST) {
            return;
        }
        for (OnChangedListener listener : mListeners) {
            listener.onShowHistoryPop(mSearchResultPager.getCurrentItem(), mEtKeywordInput);
        }
    }

    private void toggleInputMethod() {
        mEtKeywordInput.postDelayed(new SoftInputRunnable(this), 100);
    }

    /**
     * Image mode: indexes 0 and 1 get a waterfall page with "type" set to the index, and the last
     * index gets the user page, which reports counts back through onCountChanged. Post mode: each
     * index gets a post page with "type" set to the index.
     */
    private Fragment getFragment(int type) {
        if (mCurrentPageType == PAGE_TYPE_SEARCH_NOTE) {
            if (type != mTabId.length - 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                Fragment fragment = new SearchResultWaterfallFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                SearchResultUserFragment searchResultUserFragment = new SearchResultUserFragment();
                searchResultUserFragment.setCountChangeListener(this);
                return searchResultUserFragment;
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            Fragment fragment = new SearchResultPostFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Null is ignored, and a listener already in the list (by equals) is not added twice, so it is
     * called once per event.
     */
    public void registerOnClickedListener(OnChangedListener listener) {
        if (null == listener) {
            return;
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Null or unregistered listeners are ignored; removal uses equals, like registration.
     */
    public void unregisterOnClickedListener(OnChangedListener listener) {
        if (null == listener) {
            return;
        }
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Stores the flag for the given tab and redraws the filter icon at once, whatever tab is
     * showing; indexes outside 0 to 2 are ignored.
     */
    public void setAdvancedSearchEnable(int onTabIndex, boolean isEnable) {
        if (onTabIndex == 0) {
            isAdvancedNoteEnable = isEnable;
            resetAdvancedFilterImage(isAdvancedNoteEnable);
        } else if (onTabIndex == 1) {
            isAdvancedBookEnable = isEnable;
            resetAdvancedFilterImage(isAdvancedBookEnable);
        } else if (onTabIndex == 2) {
            isAdvancedUserEnable = isEnable;
            resetAdvancedFilterImage(isAdvancedUserEnable);
        }
    }

    /**
     * Restores the button that the advanced-search click hid.
     */
    public void showImageSearchAdvanced() {
        mImageSearchAdvanced.setVisibility(View.VISIBLE);
    }

    private void resetAdvancedFilterImage(boolean isAdvancedFilterEnable) {
        mImageSearchAdvanced.setImageResource(isAdvancedFilterEnable ?
                R.drawable.icon_search_filter_enable : R.drawable.icon_search_filter_not_enable);
    }

    /**
     * Cycles 2 → 3 → 4 → 2, and any other value goes to 2; the icon shows the next count in the
     * cycle. Listeners are told before the new count is saved.
     */
    private void changeColumnCount() {
        if (mCurrentColumnCount == 2) {
            mCurrentColumnCount = 3;
            mImageTop.setImageResource(R.drawable.icon_columns_four);
        } else if (mCurrentColumnCount == 3) {
            mCurrentColumnCount = 4;
            mImageTop.setImageResource(R.drawable.icon_columns_two);
        } else {
            mCurrentColumnCount = 2;
            mImageTop.setImageResource(R.drawable.icon_columns_three);
        }
        for (OnChangedListener listener : mListeners) {
            listener.onChangeColumn(mCurrentColumnCount);
        }
        SettingsPrefs.putIntPref("user_search_column_count", mCurrentColumnCount);
    }

    /**
     * Callbacks through which this activity sends every search action to registered listeners; the
     * index arguments are tab positions.
     */
    public interface OnChangedListener {

        /**
         * 切换搜索栏目时的回调
         *
         * @param index
         * @param inputKeyWord
         */
        void onPageSelected(int index, String inputKeyWord, int currentClassId);

        /**
         * 点击取消时的回调，当决定是否清除搜索词时
         */
        void onCancelClicked();

        /**
         * 点击搜索时的回调
         */
        void onSearchClicked(int index, String inputKey);

        /**
         * 点击高级搜索时的回调
         *
         * @param imageAdvanced 高级搜索按钮本身，点击后需要隐藏
         * @param index         当前在第几个tab上点击
         */
        void onAdvancedSearchClicked(ImageView imageAdvanced, int index);

        /**
         * 显示历史搜索弹窗
         *
         * @param index
         * @param anchor
         */
        void onShowHistoryPop(int index, View anchor);

        /**
         * Called by showDefaultKeyWords, always with index 0.
         */
        void showDefaultHotWords(int index, boolean showKeyboard);

        void onDefaultHotWords(int index, ArrayList<String> hotWords);

        /**
         * May return null or an empty list; isHotWord skips both.
         */
        ArrayList<String> getHotList(int index);

        /**
         * change column count
         *
         * @param columnCount
         */
        void onChangeColumn(int columnCount);
    }

    /**
     * Builds pages on demand through getFragment; both the page count and the titles follow
     * mCurrentPageType.
     */
    private class SearchResultPagerAdapter extends FragmentPagerAdapter {

        public SearchResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (mCurrentPageType == PAGE_TYPE_SEARCH_POST) {
                return mPostTabId.length;
            }
            return mTabId.length;
        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mCurrentPageType == PAGE_TYPE_SEARCH_POST) {
                // position is always below getCount, which equals the length of the matching title
                // array, so the lookup stays in range.
                return UiUtils.getString2(mPostTabId[position]);
            } else {
                return UiUtils.getString2(mTabId[position]);
            }
        }
    }

}
