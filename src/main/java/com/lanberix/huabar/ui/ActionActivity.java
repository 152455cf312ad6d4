/*
 * Lists activity topics in a pull-up list and opens the selected topic's history screen. The list
 * is built once in initView from two static StringUtil lists: classifyList3 entries come first,
 * then classifyListCopy. Tapping a row sends every field of its AppreciationClassifyBean to
 * HuabaHistroy as intent extras. Pull-up and refresh events go to an ActionPullUpListener built
 * with this activity, so the activity's own onRefresh and onLoadMore stay empty.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.callback.ActionPullUpListener;
import app.util.UiUtils;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.SquareFragmentAdapter;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

import java.util.ArrayList;

// 活动界面
public class ActionActivity extends SubBaseActivity {

    /**
     * Public so the pull-up listener, which holds this activity, can reach the list and adapter.
     */
    public PullUpListView action_list;

    public SquareFragmentAdapter mAdapter;

    // 列表监听器
    public PullUpListView.PullUpListViewListener listViewListener = new ActionPullUpListener(this);

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.submit_action_str, -1, this);
        action_list = (PullUpListView) findViewById(R.id.action_list);

        // A new list receives the elements of the static lists, so the adapter does not hold those
        // lists themselves.
        ArrayList<AppreciationClassifyBean> list = new ArrayList<>();
        list.addAll(StringUtil.classifyList3);
        list.addAll(StringUtil.classifyListCopy);
        // The third argument 1 selects a mode of SquareFragmentAdapter whose meaning is defined
        // there.
        mAdapter = new SquareFragmentAdapter(this, list, 1);
        action_list.setAdapter(mAdapter);

        action_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts header views, so subtracting them gives the data index. Taps on
                // rows past the data, such as a footer, are ignored. For example, with 1 header
                // and 5 items, position 6 gives 5, which is not below 5.
                if (position - action_list.getHeaderViewsCount() < mAdapter.getmList().size()) {
                    // getItemAtPosition takes the raw position, since the ListView already
                    // accounts for headers.
                    AppreciationClassifyBean bean = (AppreciationClassifyBean) parent.getItemAtPosition(position);
                    if (bean == null) {
                        return;
                    }
                    // Reports the tap with the topic's classinfo before navigating.
                    StringUtil.reportEvent(ActionActivity.this, "action_item_click", bean.getClassinfo(), null);
                    Intent intent = new Intent(ActionActivity.this, HuabaHistroy.class);
                    intent.putExtra("key_type", bean.getClassid());
                    intent.putExtra("key_name", bean.getClassinfo());
                    intent.putExtra("reqtype_key", bean.getReqtype());
                    // 以下为banner相关数据
                    intent.putExtra("banner_key", bean.getUrl());
                    intent.putExtra("banner_text", bean.getCtext());
                    intent.putExtra("banner_sponsor", bean.getSponsor());
                    intent.putExtra("banner_timeperiod", bean.getTimeperiod());
                    intent.putExtra("banner_num", bean.getNum());
                    intent.putExtra("banner_tagid", bean.getTagid());
                    intent.putExtra("banner_flag", bean.getFlag());
                    startActivity(intent);
                }
            }

        });

        // 设置监听器
        action_list.setXListViewListener(listViewListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_layout);
        // initView is also called by the base class contract, and here it runs right after the
        // layout is set so findViewById succeeds.
        initView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityDestroy() {}

    @Override
    public void onActivityPause() {}

    @Override
    public void onActivityRestart() {}

    @Override
    public void onActivityResume() {}

    @Override
    public void onActivityStart() {}

    @Override
    public void onActivityStop() {}

}
