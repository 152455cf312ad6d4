/*
 * A full-width popup listing default search keywords in a grid. The owner adds words through
 * notifyDataSetChanged. Tapping a word closes the popup and passes the word to an
 * OnDefaultKeyWordsClickListener. The height uses the same rule as the advanced search popup: the
 * screen height minus 80 dp or 105 dp, depending on the "if_fullscreen" preference.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.GridDefaultKeyWordsAdapter;

import java.util.ArrayList;

/**
 * 默认搜索关键词
 */
public class DefaultSearchKeyWordsPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {
    public GridDefaultKeyWordsAdapter mAdapter;
    public ArrayList<String> mList;
    public OnDefaultKeyWordsClickListener clickListener;

    public DefaultSearchKeyWordsPopupWindow(@NonNull Activity context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_default_key_words_pop;
    }

    @Override
    public int getPopHeight() {
        //计算出弹窗的高度
        int height = SettingsPrefs.getBooleanPref("if_fullscreen", true)
                ? 80 : 105;
        return UiUtils.getScreenHeight() - UiUtils.dpToPx(height);
    }

    @Override
    public int getPopWidth() {
        //宽度为全屏
        return UiUtils.getScreenWidth();
    }

    @Override
    public void initView(View contentView) {
        GridView gridView = (GridView) contentView.findViewById(R.id.grid_default_search_label);
        mList = new ArrayList<>();
        mAdapter = new GridDefaultKeyWordsAdapter(mContext, mList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
    }

    public void setOnDefaultKeyWordsClickListener(OnDefaultKeyWordsClickListener l) {
        clickListener = l;
    }

    /**
     * Appends to the shown list, so repeated calls accumulate words rather than replace them.
     */
    public void notifyDataSetChanged(ArrayList<String> list) {
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickListener != null) {
            dismiss();
            clickListener.onDefaultKeyWordsClicked(mList.get(position));
        }
    }

    public interface OnDefaultKeyWordsClickListener {
        void onDefaultKeyWordsClicked(String str);
    }
}
