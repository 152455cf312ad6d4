/*
 * Shows the logged-in account's feed in a pull-down list and opens a forum, note or profile screen
 * when a row is tapped. onCreate wires the list, the adapter and the refresh header, then asks
 * HttpManager for the newest page with id 0. Pull-to-refresh asks for id 0 again and arms a
 * 20-second timeout, while onLoadMore asks for rows older than the last loaded id. The handler
 * given to HttpManager reacts to the reply codes: it appends results, clearing the list first on a
 * pending refresh, stamps the refresh time, and reports failure and timeout.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.DynamicAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.XListView;
import com.lanberix.huabar.view.XListViewHeader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DynamicActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    private static final String TAG = "DynamicActivity";
    /**
     * The adapter holds this same list, so the handler adds to it in place and then notifies the
     * adapter. A refresh reply clears it first, so that reply replaces the rows instead of adding to
     * them.
     */
    private ArrayList<DynamicBean> mAllDynamicList = new ArrayList<DynamicBean>();
    /**
     * Set only by pull-to-refresh and consumed by the next success reply, which clears the list.
     * Code 200 and the timeout both reset it, so a late or following reply appends to the rows
     * instead of wiping them.
     */
    private boolean mRefreshPending;
    private DynamicAdapter<DynamicBean> dynamicAdapter;
    private XListView mListView;
    public XListViewHeader mListViewHeader;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_view);
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        ExitApplication.getInstance().addActivity(this);
        PGUtil.updateTopBar(this, R.string.my_attention, -1, -1, 0, this);
        // The adapter is built on the same list object that the handler fills, so replacing
        // mAllDynamicList with a new list would leave the adapter showing stale rows.
        dynamicAdapter = new DynamicAdapter<DynamicBean>(this, mAllDynamicList);
        mListView = (XListView) findViewById(R.id.dynamic_list);
        mListView.setXListViewListener(this);
        mListView.setAdapter(dynamicAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        mListViewHeader = (XListViewHeader) findViewById(R.id.pull_down_refresh);
        mListViewHeader.setRefreshListener(new XListViewHeader.RefreshListener() {

            @Override
            public void onRefresh(XListViewHeader refreshView) {
                // refresh fails if no answer arrives within 20 seconds
                handler.sendEmptyMessageDelayed(3, 20000L);
                // The list is emptied when the reply arrives so the reply with id 0 starts the feed
                // over.
                mRefreshPending = true;
                reqDynamicData(0);
            }
        });
        // The dialog is dismissed by reply codes 28 and 200 or by message 1000.
        PGUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
        reqDynamicData(0);//大于0，则是获取比这个id小的数据，获取最新的数据传0
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as the pending 20-second timeout, so they cannot touch the
        // header or show toasts after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        ExitApplication.getInstance().removeActivity(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Positions outside the loaded data, such as an index equal to the list size, are
            // ignored.
            if (mAllDynamicList == null || index >= mAllDynamicList.size()) {
                return;
            }
            DynamicBean dynamicBean = mAllDynamicList.get(index);
            // Type 1 opens a forum topic, with reqid2 as the plate id and reqid as the label id.
            // Type 2 opens a note, with reqid2 passed as the note type. Type 3 opens a profile.
            // Any other type does nothing.
            switch (dynamicBean.getDynamicType()) {
                case 1:
                    Intent topicIntent = new Intent(DynamicActivity.this, ForumActivity.class);
                    topicIntent.putExtra("plateName", PGUtil.getPlateNameByPlateId(DynamicActivity.this, dynamicBean.getDynamicReqid2()));
                    topicIntent.putExtra("labeltitle", dynamicBean.getDynamicHeadline());
                    topicIntent.putExtra("plateid", dynamicBean.getDynamicReqid2());
                    topicIntent.putExtra("labelid", dynamicBean.getDynamicReqid());
                    topicIntent.putExtra("isfromout", true);
                    startActivity(topicIntent);
                    break;
                case 2:
                    Intent noteIntent = new Intent(DynamicActivity.this, NoteInfoActivity.class);
                    noteIntent.putExtra("jid", dynamicBean.getDynamicJid());
                    noteIntent.putExtra("noteType", dynamicBean.getDynamicReqid2());
                    noteIntent.putExtra("noteId", dynamicBean.getDynamicReqid());
                    startActivity(noteIntent);
                    break;
                case 3:
                    Intent perInfoIntent = new Intent(DynamicActivity.this, PersonalInfoActivity.class);
                    perInfoIntent.putExtra("jid", dynamicBean.getDynamicJid());
                    perInfoIntent.putExtra("addfriend", true);
                    startActivity(perInfoIntent);
                    break;
                default:
                    break;
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            switch (mes.what) {
                // This is the success reply. It cancels message 1000 and, through refreshSuccess,
                // the timeout. Every success, including the first load and load-more, updates the
                // header's refresh time.
                case 28:
                    PGUtil.dismissProgressDialog();
                    removeMessages(1000);
                    refreshSuccess(System.currentTimeMillis());
                    if (mRefreshPending) {
                        mRefreshPending = false;
                        mAllDynamicList.clear();
                    }
                    if (mes.obj != null) {
                        final ArrayList<DynamicBean> recommendDisplayEntities = (ArrayList<DynamicBean>) mes.obj;
                        mAllDynamicList.addAll(recommendDisplayEntities);
                    }
                    if (dynamicAdapter != null) {
                        dynamicAdapter.notifyDataSetChanged();
                    }
                    PGUtil.addFootView(mListView);
                    break;
                case 1000:
                    PGUtil.dismissProgressDialog();
                    break;
                // This is the failure reply. The loaded rows are kept and only the pending refresh
                // and its timeout are cancelled.
                case 200:
                    removeMessages(3);
                    mRefreshPending = false;
                    PGUtil.addFootView(mListView);
                    mListViewHeader.finishRefresh();
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(DynamicActivity.this, R.string.service_unavailable);
                    break;
                // This is the timeout armed in onRefresh. It fires 20000 ms after the pull unless
                // a reply removes it first. Because it clears mRefreshPending, a reply that still
                // arrives later is appended rather than replacing the list.
                case 3:
                    mRefreshPending = false;
                    mListViewHeader.finishRefresh();
                    PGUtil.showToast(DynamicActivity.this, R.string.refresh_failed);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removing message 3 here is what stops a successful refresh from also showing "refresh
     * failed".
     */
    private void refreshSuccess(long time) {
        handler.removeMessages(3);
        mListViewHeader.setRefreshText(formatRefreshTime(time));
        mListViewHeader.finishRefresh();
    }

    private String formatRefreshTime(long time) {
        // The pattern gives month-day and 24-hour time with no year, using the default locale and
        // time zone. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    private void reqDynamicData(final int id) {
        // An account with no stored name sends an empty string, unchanged.
        String loggedName = HuabaApplication.mSettings.getString("account_username", "");
        HttpManager.getInstance().getNewsList(handler, loggedName, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Posting defers the request to the handler's thread, after the current list callback
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty list requests the newest page with 0. Otherwise the last row's id is
                // the cursor, so a last id of "1520" asks for rows with smaller ids.
                if (PGUtil.isListNull(mAllDynamicList)) {
                    reqDynamicData(0);
                } else {
                    try {
                        reqDynamicData(Integer.parseInt(mAllDynamicList.get(mAllDynamicList.size() - 1).getDynamicId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
