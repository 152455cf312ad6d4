/*
 * Lets the user pick a work ("original") or role tag and returns it to the caller. The tag type
 * and row position come from the starting intent and decide two things: which hot-tag request
 * fills the main list, and which preference key holds the search history. The user can tap a hot
 * tag, pick from the suggestion popup, or type a keyword and confirm. Each of these sets
 * currSearchBean and then calls startResult, which returns the tag id, title and row position with
 * RESULT_OK and finishes. The history is kept in mHistoryList, most recent first, and is written
 * back to preferences on destroy.
 */
package com.lanberix.huabar.new_version.mark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.HttpManager;
import com.lanberix.huabar.new_version.mark.SearchHotDataCallback;
import com.lanberix.huabar.new_version.mark.SearchHotDataFallbackCallback;
import com.lanberix.huabar.new_version.mark.SearchTextWatcher;
import com.lanberix.huabar.new_version.mark.SearchFocusListener;
import com.lanberix.huabar.new_version.mark.SearchResultCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.mark.adapter.SearchMarkPullupAdapter;
import com.lanberix.huabar.new_version.mark.adapter.SearchMarkResultAdapter;
import com.lanberix.huabar.new_version.model.SearchMarkThemeBean;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.view.pops.SearchHistoryPopWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SearchMarkActivity extends SubBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These values match the request-code cases in MarkModifyActivity.onActivityResult: 1 for a
     * role pick and 0 for a work pick.
     */
    public static final int ROLE_REQUEST_CODE = 1;
    public static final int WORK_REQUESR_CODE = 0;
    public static final String TAGTYPE_KEY = "tagtype_key";
    public static final String OFTAGID_KEY = "oftagid_key";
    public static final String TAG_POSITION = "tag_position";
    public static final String TAGTYPE_ORIGINAL = "original";
    public static final String TAGTYPE_ROLE = "role";
    public static final int PAGE_NUM = 1;
    /**
     * Joins history entries into one preference string. getSearchHistory passes it to
     * String.split, which treats it as a regular expression.
     */
    public static String SEARCH_HISTORY_SEPARATOR = "<separator>";
    public ListView swipe_target;
    public SearchResultBean currSearchBean;
    public SearchMarkResultAdapter hotAdapter;
    public EditText markEdit; // 自定义内容输入框
    /**
     * Also serves as the preference key, so work and role searches keep separate histories.
     */
    public String tagtype = TAGTYPE_ORIGINAL;
    public int oftagid = 0;
    /**
     * Not used here except to be sent back unchanged in the result, so the caller knows which row
     * to update; it stays -1 if the intent has no position.
     */
    public int tagPos = -1;
    /**
     * Suggestion entries shown in mConnectPop. This class only reads them; they are filled
     * elsewhere.
     */
    public ArrayList<SearchResultBean> mConnectList = new ArrayList<>();
    public ArrayList<String> mHistoryList = new ArrayList<>();
    public ArrayList<SearchMarkThemeBean> hotList = new ArrayList<>();
    public SearchHistoryPopWindow<String> mConnectPop;
    public SearchHistoryPopWindow<String> mHistoryPop;//历史记录弹出框
    public long lastTime;
    public TextView mTvSearchOrCancel;


    //初始化界面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_theme_layout);
        initData();
        initView();
    }

    /**
     * tagtype must be settled before getSearchHistory runs, because the history is read from the
     * preference named by tagtype.
     */
    private void initData() {
        String key = getIntent().getStringExtra(TAGTYPE_KEY);
        tagPos = getIntent().getIntExtra(TAG_POSITION, -1);
        if (!AppHelper.isBlank(key)) {
            tagtype = key;
        }
        oftagid = getIntent().getIntExtra(OFTAGID_KEY, 0);
        String[] historyArray = getSearchHistory();
        if (historyArray != null && historyArray.length > 0) {
            mHistoryList.addAll(Arrays.asList(historyArray));
        }
        if (TAGTYPE_ORIGINAL.equals(tagtype)) {
            hotWords();
        } else {
            hotRoles();
        }
    }

    @Override
    public void initView() {
        swipe_target = (ListView) findViewById(R.id.swipe_target);
        hotAdapter = new SearchMarkResultAdapter(this, hotList);
        swipe_target.setAdapter(hotAdapter);
        swipe_target.setOnItemClickListener(this);
        View clearBtn = findViewById(R.id.image_editor_clear);
        clearBtn.setOnClickListener(this);
        mTvSearchOrCancel = (TextView) findViewById(R.id.tv_search_or_cancel);
        mTvSearchOrCancel.setOnClickListener(this);
        markEdit = (EditText) findViewById(R.id.et_keyword_input);
        if (TAGTYPE_ORIGINAL.equals(tagtype)) {
            markEdit.setHint(R.string.input_work_tag);
        } else {
            markEdit.setHint(R.string.input_role_tag);
        }
        markEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and a hardware Enter key-down all confirm. Returning false in every
                // case leaves the editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    confirm();
                    return false;
                }
                return false;
            }
        });
        // SearchTextWatcher is given the clear button along with the activity.
        markEdit.addTextChangedListener(new SearchTextWatcher(this,clearBtn));
        markEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        markEdit.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityDestroy() {
        // The history is saved here, so entries added or cleared during this visit are kept only
        // if the activity is destroyed normally.
        this.saveHistory();
        dismissHistoryPop();
        dismissConnectPop();
    }


    @Override
    public void onActivityStart() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_editor_clear:
                markEdit.setText("");
                break;
            case R.id.tv_search_or_cancel:
                // The button's current label decides what it does: if it reads the cancel string,
                // the screen closes; otherwise the typed keyword is confirmed.
                String val = mTvSearchOrCancel.getText().toString();
                if (getString(R.string.cancel).equals(val)) {
                    finish();
                } else {
                    confirm();
                }
                break;
            case R.id.confirm_button:
                // Creates a new tag from the typed text instead of returning an existing one.
                addTagInfo(markEdit.getText().toString());
                break;
            case R.id.et_keyword_input:
                showHistoryPop(markEdit);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // These are the suggestion popup's items, since that popup uses this activity as its
            // item listener. The typed text goes into history, but the chosen suggestion is what
            // gets returned.
            case R.id.list_pop_window:
                String key = markEdit.getText().toString();
                if (!AppHelper.isBlank(key)) {
                    addKeyWord(key);
                }
                currSearchBean = mConnectList.get(position);
                dismissConnectPop();
                startResult();
                break;
            case R.id.swipe_target:
                // A hot item is turned into a SearchResultBean so startResult can treat every
                // source the same way.
                currSearchBean = new SearchResultBean();
                currSearchBean.setTagId(hotList.get(position).getThemeId());
                currSearchBean.setTagInfo(hotList.get(position).getSearchTheme());
                startResult();
                break;
        }

    }

    //确认
    private void confirm() {
        String key = markEdit.getText().toString();
        if (AppHelper.isBlank(key)) {
            UiUtils.showShortToastRes(R.string.please_input_keyword);
            return;
        }
        // If extracting emoji throws, emoji stays null and the keyword is accepted.
        StringBuffer emoji = null;
        try {
            emoji = EmojiText.extractEmojis(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (emoji != null) {
            UiUtils.showShortToastRes(R.string.emoji_no);
            return;
        }
        // The keyword is resolved to a bean before startResult, which reads currSearchBean.
        checkInputKey(key);
        addKeyWord(key);
        startResult();
    }

    /**
     * Empty history is stored as an empty string and a single entry as itself. Longer lists are
     * joined, so ["a","b","c"] is saved as "a<separator>b<separator>c".
     */
    public final void saveHistory() {
        if (AppHelper.isListEmpty(mHistoryList)) {
            SettingsPrefs.putStringPref(tagtype, "");
        } else if (mHistoryList.size() == 1) {
            SettingsPrefs.putStringPref(tagtype, mHistoryList.get(0));
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mHistoryList.size(); i++) {
                if (i != mHistoryList.size() - 1) sb.append(mHistoryList.get(i)).append(SEARCH_HISTORY_SEPARATOR);
                else sb.append(mHistoryList.get(i));
            }
            SettingsPrefs.putStringPref(tagtype, sb.toString());
        }
    }

    /**
     * Returns null for blank stored text, a one-element array when no separator is present, and
     * the split pieces otherwise.
     */
    public final String[] getSearchHistory() {
        String histories = SettingsPrefs.getStringPref(tagtype, "");
        if (AppHelper.isBlank(histories)) {
            return null;
        } else if (!histories.contains(SEARCH_HISTORY_SEPARATOR)) {
            return new String[]{histories};
        } else {
            String[] historyArray = histories.split(SEARCH_HISTORY_SEPARATOR);
            if (historyArray != null && historyArray.length > 0) {
                return historyArray;
            }
        }
        return null;
    }

    /**
     * Moves or inserts key to the front. For example, with ["x","y"], adding "y" gives ["y","x"],
     * adding "z" gives ["z","x","y"], and adding "x" changes nothing.
     */
    public final void addKeyWord(String key) {
        int index = -1;
        for (int i = 0; i < mHistoryList.size(); i++) {
            if (key.equals(mHistoryList.get(i))) {
                index = i;
                break;
            }
        }
        // The key is already first, so there is nothing to reorder or refresh.
        if (index == 0) return;
        else {
            if (index > 0) {
                mHistoryList.remove(index);
                if (mHistoryPop != null) mHistoryPop.notifyDataSetChanged();
            }
            mHistoryList.add(0, key);
        }
        if (mHistoryPop != null) mHistoryPop.notifyDataSetChanged();
    }

    private void dismissHistoryPop() {
        if (mHistoryPop != null && mHistoryPop.isShowing()) {
            try {
                // Any exception from dismiss is ignored.
                mHistoryPop.dismiss();
            } catch (Exception e) {
            }
        }
    }

    //网络接口
    private void addTagInfo(String tag) {
        // Sends the text with the current tag type, and with oftagid as the parent id.
        HttpManager.getInstance().addTagInfo(new SearchResultCallback(this), tagtype, tag, oftagid);
    }

    /**
     * 热门原作搜索
     */
     private void hotWords() {

        // The hot works come from the rank endpoint with reqtype "tagsearchhot".
        HashMap<String, String> map = new HashMap<>();
        map.put("jid", AppHelper.getUserDirectory());
        map.put("reqtype", "tagsearchhot");
        HttpManager.getInstance().getRankWithMap(new SearchHotDataFallbackCallback(this), map);
    }

    /**
     * 热门角色搜索
     */
    private void hotRoles() {
        // The request parameters are nested under the "roletag" key. They ask for page 1 of role
        // tags, with oftagid sent as originalid.
        HashMap<String, HashMap<String, String>> params = new HashMap<>();
        HashMap<String, String> roletagmap = new HashMap<>();
        roletagmap.put("type", "roletag");
        roletagmap.put("jid", AppHelper.getUserDirectory());
        roletagmap.put("page", PAGE_NUM + "");
        roletagmap.put("originalid", oftagid + "");
        params.put("roletag", roletagmap);

        HttpManager.getInstance().search(new SearchHotDataCallback(this), params, "roletag");
    }

    //callback methods
    public final void bundleHotData(Object dataObj) {
        // A null result leaves the current list as it is. Otherwise dataObj must be an ArrayList
        // of SearchMarkThemeBean, because it is cast without a check. The adapter is created if it
        // does not exist yet, and refreshed if it does.
        if (dataObj != null) {
            hotList.clear();
            hotList.addAll((ArrayList<SearchMarkThemeBean>) dataObj);
            if (hotAdapter == null) {
                hotAdapter = new SearchMarkResultAdapter(this, hotList);
                swipe_target.setAdapter(hotAdapter);
            } else {
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void dismissConnectPop() {
        if (mConnectPop != null && mConnectPop.isShowing()) {
            mConnectPop.dismiss();
        }
    }

    /**
     * An exact match on a suggestion's tag text reuses that suggestion's bean, with its tag id.
     * Otherwise a new bean carries only the text and no tag id.
     */
    private void checkInputKey(String key) {
        boolean equal = false;
        if (!AppHelper.isListEmpty(mConnectList)) {
            for (int i = 0; i < mConnectList.size(); i++) {
                if (key.equals(mConnectList.get(i).getTagInfo())) {
                    equal = true;
                    currSearchBean = mConnectList.get(i);
                    break;
                }
            }
        }
        if (!equal) {
            currSearchBean = new SearchResultBean();
            currSearchBean.setTagInfo(key);
        }
    }

    /**
     * currSearchBean must be set before this is called. The two branches differ only in the extra
     * names, workid/worktitle or roleid/roletitle, which MarkModifyActivity reads back.
     */
    public final void startResult() {
        Intent intent;
        if (TAGTYPE_ORIGINAL.equals(tagtype)) {
            intent = new Intent(this, SubmitNoteSettingActivity.class);
            intent.putExtra("workid", currSearchBean.getTagId());
            intent.putExtra("worktitle", currSearchBean.getTagInfo());
            intent.putExtra(TAG_POSITION, tagPos);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else {
            intent = new Intent(this, SubmitNoteSettingActivity.class);
            intent.putExtra("roleid", currSearchBean.getTagId());
            intent.putExtra("roletitle", currSearchBean.getTagInfo());
            intent.putExtra(TAG_POSITION, tagPos);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * Does nothing when there are no suggestions. Otherwise it closes the history popup first so
     * only one dropdown shows, then builds the suggestion popup once and refreshes it on later
     * calls.
     */
    public void shoConnectPop(View parentView) {
        if (AppHelper.isListEmpty(mConnectList)) {
            return;
        }
        dismissHistoryPop();
        if (mConnectPop == null) {
            mConnectPop = new SearchHistoryPopWindow<String>(this, true) {
                @Override
                @NonNull
                public BaseListAdapter getPopListAdapter() {
                    return new SearchMarkPullupAdapter(SearchMarkActivity.this, mConnectList);
                }

                @Override
                public AdapterView.OnItemClickListener getOnItemClickListener() {
                    return SearchMarkActivity.this;
                }

                @Override
                public void onClick(View v) {
                }
            };
        } else {
            mConnectPop.notifyDataSetChanged();
        }
        // A non-focusable popup leaves input focus on the keyword field, so typing continues while
        // the list is shown.
        mConnectPop.setFocusable(false);
        mConnectPop.setOutsideTouchable(false);
        if (!mConnectPop.isShowing())
            try {
                mConnectPop.showAsDropDown(parentView);
            } catch (Exception e) {
            }
    }

    public final void showHistoryPop(View parentView) {
        // The history only shows while the field is empty and there is at least one saved entry.
        if (!AppHelper.isBlank(markEdit.getText().toString())) {
            return;
        }
        if (AppHelper.isListEmpty(mHistoryList)) return;
        if (mHistoryPop == null) {
            mHistoryPop = new SearchHistoryPopWindow<String>(this) {
                @Override
                @NonNull
                public BaseListAdapter getPopListAdapter() {
                    return new SearchMarkPullupAdapter(SearchMarkActivity.this, mHistoryList);
                }

                @Override
                public AdapterView.OnItemClickListener getOnItemClickListener() {
                    return new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A history tap only fills the field; the user still has to confirm.
                            markEdit.setText(mHistoryList.get(position));
                        }
                    };
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_clear_history:
                            // Clearing empties the in-memory list, which saveHistory then stores
                            // as an empty string on destroy.
                            mHistoryList.clear();
                            mHistoryPop.notifyDataSetChanged();
                            dismissHistoryPop();
                            break;
                        case R.id.tv_close_history:
                            dismissHistoryPop();
                            break;
                        default:
                            break;
                    }
                }
            };
        } else {
            mHistoryPop.notifyDataSetChanged();
        }
        mHistoryPop.setFocusable(false);
        mHistoryPop.setOutsideTouchable(false);
        if (!mHistoryPop.isShowing())
            try {
                mHistoryPop.showAsDropDown(parentView);
            } catch (Exception e) {
            }
    }
}
