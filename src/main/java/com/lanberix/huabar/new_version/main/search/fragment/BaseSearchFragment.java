/*
 * Keeps a search history list for a search page, shows it in a drop-down pop window, and stores it
 * in preferences as one joined string. addKeyWord puts the newest keyword at the head. saveHistory
 * writes the list under the key from getHistoryKey, and getSearchHistory reads that string back as
 * an array. The pop window's adapter is built over mHistoryList itself, so list changes appear
 * after notifyDataSetChanged. mHistoryList must be set before addKeyWord is called.
 */
package com.lanberix.huabar.new_version.main.search.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.main.search.adapters.SearchHistoryListAdapter;
import com.lanberix.huabar.new_version.view.pops.SearchHistoryPopWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.ArrayList;

/**
 * 所有搜索子页面的基类
 * 搜索历史展示相关的功能封装，以及触发接口封装
 */

public abstract class BaseSearchFragment extends BaseFragmentImpl implements OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * 历史记录
     */
    public ArrayList<String> mHistoryList;
    /**
     * 搜索活动引用
     */
    public SearchActivity mSearchActivity;

    /**
     * 搜索历史分割标识
     */
    public static String SEARCH_HISTORY_SEPARATOR = "<separator>";
    /**
     * 历史记录弹窗
     */
    public SearchHistoryPopWindow<String> mHistoryPop;

    /**
     * 添加关键字至搜索历史
     */
    public final void addKeyWord(String keyword){
        // Finds the first equal entry; -1 means the keyword is new.
        int positionInHistory = -1;
        for (int i = 0; i < mHistoryList.size(); i++) {
            if (keyword.equals(mHistoryList.get(i))){
                positionInHistory = i;
                break;
            }
        }
        // A keyword already at the head changes nothing and does not refresh the pop. Otherwise
        // the old copy is removed before inserting at 0, so only one copy remains; for [a, b, c]
        // and b the result is [b, a, c].
        if (positionInHistory == 0)return;
        if (positionInHistory > 0){
            mHistoryList.remove(positionInHistory);
        }
        mHistoryList.add(0, keyword);
        if (mHistoryPop != null) mHistoryPop.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the pop window's own list act here, and only while the history has
        // entries.
        if (parent.getId() == R.id.list_pop_window){
            if (AppHelper.isListEmpty(mHistoryList))return;
            mHistoryPop.dismiss();
        }
    }

    /**
     * 关闭历史记录弹窗
     */
    public void dismissHistoryPop(){
        if (mHistoryPop != null && mHistoryPop.isShowing()){
            mHistoryPop.dismiss();
        }
    }

    /**
     * 关闭搜索历史
     */
    public void closeHistoryPop() {
    }

    /**
     * 历史记录缓存key
     */
    public abstract String getHistoryKey();

    /**
     * 将历史记录存入缓存
     */
    public final void saveHistory(){
        // An empty list writes an empty string, which getSearchHistory reads back as null. Entries
        // are joined with no trailing separator, so [a, b] is stored as a<separator>b.
        if (AppHelper.isListEmpty(mHistoryList)){
            SettingsPrefs.putStringPref(getHistoryKey(), "");
        }else if (mHistoryList.size() == 1){
            SettingsPrefs.putStringPref(getHistoryKey(), mHistoryList.get(0));
        }else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mHistoryList.size(); i++) {
                if (i != mHistoryList.size() - 1) {
                    stringBuffer.append(mHistoryList.get(i)).append(SEARCH_HISTORY_SEPARATOR);
                }else {
                    stringBuffer.append(mHistoryList.get(i));
                }
            }
            SettingsPrefs.putStringPref(getHistoryKey(), stringBuffer.toString());
        }
    }

    /**
     * 获取搜索历史记录
     */
    public final String[] getSearchHistory() {
        String history = SettingsPrefs.getStringPref(getHistoryKey(), "");// 获取搜索历史记录
        if (AppHelper.isBlank(history)) {
            return null;
        }
        if (!history.contains(SEARCH_HISTORY_SEPARATOR)){
            return new String[]{ history };
        }
        // split treats the separator as a regular expression and drops trailing empty strings.
        String[] historys = history.split(SEARCH_HISTORY_SEPARATOR);
        if (historys != null && historys.length > 0) {
            return historys;
        }
        return null;
    }

    /**
     * 显示搜索历史
     */
    public void showHistoryPop(View target) {
        // With no history, nothing is shown and no window is created.
        if (AppHelper.isListEmpty(mHistoryList))return;
        if (mHistoryPop == null) {
            // The window is created once and kept; later calls only refresh its data.
            mHistoryPop = new SearchHistoryPopWindow<String>(mActivity) {

                @Override
                public AdapterView.OnItemClickListener getOnItemClickListener() {
                    return BaseSearchFragment.this;
                }

                @NonNull
                @Override
                public BaseListAdapter getPopListAdapter() {
                    return new SearchHistoryListAdapter(mActivity, mHistoryList);
                }

                @Override
                public void onClick(View v) {
                    // Clearing empties the shared list in place, so the adapter sees the change.
                    // Any other click calls closeHistoryPop, which is empty here unless a subclass
                    // overrides it. In both cases the window then closes.
                    if (v.getId() == R.id.tv_clear_history){
                        mHistoryList.clear();
                        mHistoryPop.notifyDataSetChanged();
                    }else {
                        closeHistoryPop();
                    }
                    dismiss();
                }
            };
            mHistoryPop.setFocusable(false);
        }else{
            mHistoryPop.notifyDataSetChanged();
        }
        // If showAsDropDown throws, the exception is caught and the window simply stays hidden.
        if (!mHistoryPop.isShowing()) {
            try {
                mHistoryPop.showAsDropDown(target);
            }catch (Exception e){

            }
        }
    }

}
