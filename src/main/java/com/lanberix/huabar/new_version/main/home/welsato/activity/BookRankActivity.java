/*
 * Shows a two-page rank screen with a ViewPager, a keyword search box, and a results list below
 * them. onCreate builds the views first and then reads the current user's jid, which every search
 * request carries. Tapping either title label or swiping the pager goes through chosePosition,
 * which moves the pager and swaps the highlight between the two labels. A search starts in
 * doSearch, called from the keyboard action after its input checks or from onLoadMore; doSearch
 * rejects emoji, notifies each registered OnActivityOperateListener and posts a tag search handled
 * by BookRankSearchCallback. onActivityDestroy detaches the listeners that initView attached.
 */
package com.lanberix.huabar.new_version.main.home.welsato.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.rank.listener.SearchTextWatcher;
import app.rank.listener.BookRankItemClickListener;
import app.rank.listener.BookRankSearchCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BookRankPagerAdapter;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BookRankSearchResultAdapter;
import com.lanberix.huabar.new_version.main.home.welsato.interfaces.OnActivityOperateListener;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class BookRankActivity extends SubBaseActivity implements BaseDialog.OnDialogOperateListener {

    /**
     * Kept in a field so that onActivityDestroy can remove the same watcher instance that initView
     * added to mEditText.
     */
    public TextWatcher mTextWatcher;
    public TextView mTvOriginalTitle;
    public TextView mTvRoleName;
    public EditText mEditText;
    public View mRootRankPager;
    public ViewPager mPager;
    /**
     * Swipe container around mRecycler; initView hides it and turns load-more off, and onLoadMore
     * stops its loading state when there is no next page to ask for.
     */
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecycler;
    public final String TAG_TYPE_ORIGINAL = "original";
    public final String TAG_TYPE_ROLE = "role";
    /**
     * Listeners told about searches and clicks on the edit text; registerOnOperateListener creates
     * the list lazily, so it stays null until the first registration.
     */
    public ArrayList<OnActivityOperateListener> mListeners;
    public String mTagType = TAG_TYPE_ORIGINAL;
    /**
     * Backing list shared with mSearchResultAdapter; onLoadMore reads its last element to get the
     * keyword and page for the next request.
     */
    public ArrayList<ResultBookRankBean> mSearchResultList = new ArrayList<ResultBookRankBean>();
    public BookRankSearchResultAdapter mSearchResultAdapter;
    /**
     * Jid sent with each search request; initData sets it, and initData runs after initView.
     */
    public String mCurrentUserJid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_rank);
        // Reports the entry event once for each creation of this activity, before any view is
        // built.
        AppHelper.reportEvent(this, "ciyuanbook_click", null, null);
        initView();
        initData();
    }


    private void initData() {
        mCurrentUserJid = AppUtils.getUserJid();
        // Stored after passing through AppHelper.toSafeString; searchKeyWord applies the same call
        // again when it builds the request.
        mCurrentUserJid = AppHelper.toSafeString(mCurrentUserJid);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        // Registers this activity as the top-bar click listener; onClick maps iv_top_bar_left to
        // finish and iv_top_bar_right to the help web page.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.book_rank, R.drawable.noteinfo_help, this);

        mTvOriginalTitle = (TextView) findViewById(R.id.tv_note_title);
        mTvRoleName = (TextView) findViewById(R.id.tv_role_name);

        mPager = (ViewPager) findViewById(R.id.book_rank_pager);
        mPager.setAdapter(new BookRankPagerAdapter(getSupportFragmentManager()));

        Intent intent = getIntent();
        // With no "subType" extra the screen opens on page 0.
        int mPosition = intent.getIntExtra("subType", 0);
        // Must come after the two labels are found and the pager has its adapter, because
        // chosePosition uses all three.
        chosePosition(mPosition);
        // Swipes go through chosePosition as well, so the label highlight follows the page that is
        // shown.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                chosePosition(position);
            }
        });

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.view_input_scope)
                .getLayoutParams();
        // Sets the input area to the screen width minus 70 dp; on a 1080 px wide screen where 1 dp
        // is 3 px, that is 1080 - 210 = 870 px.
        params.width = (UiUtils.getScreenWidth() - UiUtils.dpToPx(70));

        mEditText = (EditText) findViewById(R.id.editText);
        // Horizontal inset of 35 + 20 = 55 dp on each side with no vertical padding; at 3 px per
        // dp, that is 165 px on both left and right.
        int padding = UiUtils.dpToPx(35) + UiUtils.dpToPx(20);
        mEditText.setPadding(padding, 0, padding, 0);
        View searchIcon = findViewById(R.id.iv_ci_yuan_search);

        mTvOriginalTitle.setOnClickListener(this);
        mTvRoleName.setOnClickListener(this);
        // A tap on the box reaches the editText case in onClick, which focuses it and notifies the
        // listeners.
        mEditText.setOnClickListener(this);

        mTextWatcher = new SearchTextWatcher(this, searchIcon);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search and done actions, or a hardware Enter key-down; event is
                // null for IME actions, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String search = mEditText.getText().toString();
                    // Empty input shows a toast and falls through to return false, which leaves
                    // the key to default handling.
                    if (AppHelper.isEmpty(search)) {
                        UiUtils.showShortToastRes(R.string.please_input_keyword);
                    } else {
                        StringBuffer emojis = null;
                        try {
                            // A non-null result means emoji were found and the search is blocked;
                            // if an UnsupportedEncodingException is thrown, emojis stays null and
                            // the text counts as emoji-free.
                            emojis = EmojiText.extractEmojis(search);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (emojis != null) {
                            UiUtils.showShortToastRes(R.string.emoji_no);
                            return false;
                        }

                        // Checks sensitive words first and input validity second; only when both
                        // pass does the first page get searched and the action get consumed by
                        // returning true.
                        if (AppHelper.hasSensitiveWords(search)) {
                            UiUtils.showShortToastRes(R.string.please_check_words);
                        } else if (!AppHelper.isValidInput(search)) {
                            UiUtils.showShortToastRes(R.string.please_check_input);
                        } else {
                            doSearch(search, 1);
                            return true;
                        }

                    }
                }
                return false;
            }
        });

        mRootRankPager = findViewById(R.id.root_rank_pager);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecycler = (RecyclerView) findViewById(R.id.swipe_target);
        mSearchResultAdapter = new BookRankSearchResultAdapter(this, R.layout.item_book_rank_result,
                mSearchResultList);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mgr);
        mSearchResultAdapter.setOnItemClickListener(new BookRankItemClickListener(this));
        mRecycler.setAdapter(mSearchResultAdapter);

        ItemLinearDecoration decoration = new ItemLinearDecoration(true);
        mRecycler.addItemDecoration(decoration);
        // The results area starts hidden, with load-more turned off.
        mSwipeLayout.setLoadMoreEnabled(false);

        mSwipeLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void chosePosition(int mPosition) {
        // Position 0 gives mTvOriginalTitle the selected background and text color and dims
        // mTvRoleName; any other position does the reverse.
        boolean isOriginal = (mPosition == 0);
        // Passing false jumps straight to the page with no scroll animation.
        mPager.setCurrentItem(mPosition, false);
        mTagType = TAG_TYPE_ROLE;
        if (isOriginal) {
            mTvOriginalTitle.setBackgroundResource(R.drawable.shape_bg_f6a623_r4);
            mTvOriginalTitle.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
            mTvRoleName.setTextColor(UiUtils.getTextColor(R.color.new_color_333333));
            mTvRoleName.setBackgroundDrawable(UiUtils.getDrawable(R.drawable.shape_bg_f5f5f5_r4));
        } else {
            mTvRoleName.setBackgroundResource(R.drawable.shape_bg_f6a623_r4);
            mTvRoleName.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
            mTvOriginalTitle.setTextColor(UiUtils.getTextColor(R.color.new_color_333333));
            mTvOriginalTitle.setBackgroundDrawable(UiUtils.getDrawable(R.drawable.shape_bg_f5f5f5_r4));
        }
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onRightBtnClicked(Object view) {
        Intent intent = new Intent(this, SearchActivity.class);
        // Passes the current text of the box to SearchActivity under the "key" extra.
        intent.putExtra("key", mEditText.getText().toString());
        startActivity(intent);
    }

    private void searchKeyWord(ResultCallback callback, String keyWord, int page) {
        // Builds a nested map whose outer key "tag" holds the request fields; for keyword "cat"
        // and page 2 it holds type "tag", keyword "cat", the jid, and page "2" as a decimal
        // string.
        HashMap<String, HashMap<String, String>> dataMap = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "tag");
        map.put("keyword", keyWord);
        map.put("jid", AppHelper.toSafeString(mCurrentUserJid));
        map.put("page", String.valueOf(page));
        dataMap.put("tag", map);
        HttpManager.getInstance().search(callback, dataMap, "tag");
    }

    /**
     * Public entry used by the keyboard action and by onLoadMore; only emoji are checked here, so
     * the load-more path skips the sensitive-word and validity checks.
     */
    public void doSearch(String search, int page) {
        StringBuffer sb = null;
        try {
            sb = EmojiText.extractEmojis(search);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (sb != null) {
            UiUtils.showShortToastRes(R.string.emoji_no);
            return;
        }
        // Hides the keyboard before notifying listeners and sending the request.
        AppHelper.hideKeyboard(this, mEditText);
        for (OnActivityOperateListener listener : mListeners) {
            // Each listener receives 0 as its first argument, whatever page is being requested.
            listener.onDoSearch(0, search);
        }
        // A new BookRankSearchCallback is created for each request, holding this activity.
        searchKeyWord(new BookRankSearchCallback(this), search, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_note_title:
                // The label taps select pages 0 and 1 the same way a swipe does.
                chosePosition(0);
                break;
            case R.id.tv_role_name:
                chosePosition(1);
                break;
            case R.id.iv_top_bar_right:
                String url = "http://www.studio.example/AboutCiyuan.html";
                // Opens the help page in the in-app web view by passing its address as the "url"
                // extra.
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.editText:
                mEditText.requestFocus();
                AppHelper.postDelayedAction(mEditText);
                for (OnActivityOperateListener listener : mListeners) {
                    // Each listener gets the current pager index and the edit text, so it knows
                    // which page the tap came from.
                    listener.onEditTextClicked(mPager.getCurrentItem(), mEditText);
                }
                // Pick the panel height from how much of the screen the keyboard covers
                Rect r = new Rect();
                // The covered height is screen height minus the bottom of the visible frame; with
                // a 2000 px screen, r.bottom 1000 and 3 px per dp, 1000 > 900, so 900 px is
                // stored; otherwise 750 px.
                mEditText.getWindowVisibleDisplayFrame(r);
                if (UiUtils.getScreenHeight() - r.bottom > UiUtils.dpToPx(300)) {
                    AppHelper.selectedIndex = (UiUtils.dpToPx(300));
                } else {
                    AppHelper.selectedIndex = (UiUtils.dpToPx(250));
                }
                break;

            default:
                break;
        }
    }

    public void registerOnOperateListener(OnActivityOperateListener l) {
        // The list is created on first registration; null and duplicate listeners are ignored.
        if (mListeners == null) {
            mListeners = new ArrayList<OnActivityOperateListener>();
        }
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
            // A newly added listener gets mEditText at once, so registering before initView has
            // run would hand it null.
            l.onEditTextCreated(mEditText);
        }
    }

    public void unregisterOnOperateListener(OnActivityOperateListener l) {
        // Removes the listener only if it is present; passing null does nothing.
        if (l != null && mListeners.contains(l)) {
            mListeners.remove(l);
        }
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // An empty list gives no keyword or page to continue from, so the loading indicator is
        // stopped and the method returns.
        if (mSearchResultList.size() == 0) {
            mSwipeLayout.setLoadingMore(false);
            return;
        }
        ResultBookRankBean rankBean = mSearchResultList.get(mSearchResultList.size() - 1);
        String key = rankBean.getKeyWord();
        if (AppHelper.isEmpty(key)) {
            mSwipeLayout.setLoadingMore(false);
            return;
        }
        // The next page follows the last loaded result; if that bean holds keyword "x" and page 3,
        // this calls doSearch("x", 4).
        int page = rankBean.getPage() + 1;
        doSearch(key, page);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityDestroy() {
        // Clears the shared current-activity reference only when it still points to this instance,
        // so it never clears a reference set by another activity.
        if (AppHelper.currentActivity == this) {
            AppHelper.currentActivity = null;
        }

        if (mPager != null) {
            // The anonymous page and editor listeners capture this activity; clearing them drops
            // those references from the views, and the null checks cover fields that initView
            // never assigned.
            mPager.setOnPageChangeListener(null);
        }

        if (mEditText != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
            mEditText.setOnEditorActionListener(null);
        }
        mTextWatcher = null;

        if (mSearchResultAdapter != null) {
            // Detaches the item click listener, which was built with this activity, from the
            // adapter.
            mSearchResultAdapter.setOnItemClickListener(null);
        }
    }


}
