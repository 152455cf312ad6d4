/*
 * Shows a forum home screen with a grid of plates taken from PGUtil.allList and a pull-up list of
 * posts held in listData. initView fills the list first from RankInfo items in the launching
 * intent's "extra" bundle, else from the local database, and calls getGoodWork when both are
 * empty. initData then loads sections, asks for the plate list when the shared list does not hold
 * six entries, and asks for the first page of posts. Replies arrive as messages on mHandler, which
 * appends posts and refreshes both adapters. Tapping a plate opens ForumActivity and tapping a
 * post opens ForumReplyActivity.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.PostAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.pullulistview.PullUpListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumMainActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private PullUpListView postList;
    /**
     * Backs mPostAdapter and is read by onItemClick and onLoadMore, so list positions (after
     * headers) index straight into it; posts are only ever added, never removed.
     */
    private ArrayList<LabelBean> listData = new ArrayList<LabelBean>();
    private GridView plateGrid;
    private MyAdapter plateGridAdapter;
    private static final String TAG = "ForumMainActivity";
    private View topnavigation;
    /**
     * initData asks the server for plates whenever PGUtil.allList is null or its size differs from
     * this count.
     */
    private static final int PLATE_NUM = 6;
    private PostAdapter<LabelBean> mPostAdapter;
    /**
     * Comment-time cursor passed for the first page of posts; later pages pass the comtime of the
     * last loaded post instead. 0 asks for the newest posts, as ForumActivity's first page does.
     */
    private static final long MAXTIME = 0L;

    /**
     * Read from settings in initData, which onCreate runs right after initView, so it is set
     * before any pull-to-load can call onLoadMore.
     */
    private String jid;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ForumActivity.class);
        if (parent == plateGrid) {
            // Grid positions map directly into PGUtil.allList, the same list MyAdapter draws from.
            if (position < PGUtil.allList.size()) {
                intent.putExtra("plateid", PGUtil.allList.get(position)
                        .getId());
                intent.putExtra("plateName", PGUtil.allList.get(position)
                        .getName());
                startActivity(intent);
            }
        } else if (parent == postList) {
            // For example, with one header row a tap at position 3 becomes listData index 2.
            position -= postList.getHeaderViewsCount(); // the pull header comes first
            // Positions past the end of listData start nothing.
            if (position < listData.size()) {
                Intent i = new Intent(this, ForumReplyActivity.class);
                i.putExtra("labeltitle",
                        listData.get(position).getLabelName());
                i.putExtra("labelid",
                        listData.get(position).getId());
                i.putExtra("plateid",
                        listData.get(position).getPlateid());
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_main_layout);
        ExitApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Ends any load-more in progress and turns pull-to-load off and back on, leaving the list
     * ready for the next pull; run after setup and after each page of posts arrives.
     */
    private void addFootView() {
        postList.stopLoadMore();
        postList.setPullLoadEnable(false);
        postList.setPullLoadEnable(true);
    }

    private void initView() {
        PGUtil.updateTopBar(this, R.string.huaba_forum_title, -1,
                -1, R.drawable.forum_up_selector, this);

        postList = (PullUpListView) findViewById(R.id.post_list);
        Bundle bd = getIntent().getBundleExtra("extra");
        ArrayList<RankInfo> list = null;
        if (bd != null) {
            list = bd.getParcelableArrayList("list");
        }
        List<LabelBean> tempList = null;
        // Posts passed in by the caller are turned into LabelBeans with status "1" and no comment
        // time, which onLoadMore then treats as not yet paged.
        if (!PGUtil.isListNull(list)) {
            tempList = new ArrayList<LabelBean>();
            for (int i = 0; i < list.size(); i++) {
                LabelBean labelBean = new LabelBean();
                labelBean.setLabelName(list.get(i).getHeadline());
                labelBean.setPlateid(list.get(i).getForumid());
                labelBean.setId(list.get(i).getPostid());
                labelBean.setStatus("1");
                tempList.add(labelBean);
            }
        } else {
            // Falls back to posts cached in the database; if there are none, getGoodWork is called
            // with mHandler, whose recommended-post reply is handled as message 40.
            tempList = DBAdapter.getInstance(ForumMainActivity.this)
                    .queryPost();
            if (PGUtil.isListNull(tempList)) {
                HttpManager.getInstance().getGoodWork(ForumMainActivity.this,
                        mHandler);
            }
        }
        listData.addAll(tempList);
        mPostAdapter = new PostAdapter<LabelBean>(this, listData);
        postList.setAdapter(mPostAdapter);
        postList.setOnItemClickListener(this);
        addFootView();
        postList.setXListViewListener(new PullUpListView.PullUpListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // With no paged post loaded (recommended posts carry no comment time), paging
                // restarts from MAXTIME rather than from a last post's comment time.
                if (listData.isEmpty() || listData.get(listData.size() - 1).getComtime() == 0) {
                    HttpManager.getInstance().getPostList(mHandler, jid, -1, -1,
                            MAXTIME);
                } else {
                    // page on from the comment time of the last loaded post
                    HttpManager.getInstance().getPostList(mHandler, jid, -1, -1,
                            listData.get(listData.size() - 1).getComtime());
                }
            }
        });

        plateGrid = (GridView) findViewById(R.id.graffiti_community_content);
        // The adapter keeps a reference to PGUtil.allList as it is now; case 32 only calls
        // notifyDataSetChanged, so new plates show only if that same list object holds them.
        plateGridAdapter = new MyAdapter(PGUtil.allList);
        plateGrid.setOnItemClickListener(this);
        topnavigation = this.findViewById(R.id.top_relative);
        topnavigation.setOnClickListener(this);
    }

    private void initData() {
        jid = HuabaApplication.mSettings.getString("account_username", "");
        // The dialog stays until mHandler gets message 33, 1000 or 200.
        PGUtil.showProgressDialog(ForumMainActivity.this, mHandler,
                R.string.loading_wait_toast);
        // Runs before the grid gets its adapter and before the size check below, both of which
        // read PGUtil.allList.
        DBAdapter.getInstance(ForumMainActivity.this).querySection();
        plateGrid.setAdapter(plateGridAdapter);
        // For example, with four plates loaded the request goes out with reqid "100,200"; success
        // posts message 32 to redraw the grid, failure posts 200 to show an error toast.
        if (PGUtil.allList == null ||
                PGUtil.allList.size() != PLATE_NUM) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("jid", jid);
            params.put("reqid", "100,200");
            HttpManager.getInstance().getPlateList(new ResultCallback() {
                @Override
                public void onSuccess(Object obj, String note) {
                    mHandler.sendEmptyMessage(32);
                }

                @Override
                public void onFailure(Object obj, String note) {
                    mHandler.sendEmptyMessage(200);
                }
            }, params, null);
        }
        // First page uses MAXTIME; the reply comes back as message 33 and is appended to whatever
        // initView already put in listData.
        HttpManager.getInstance().getPostList(mHandler, jid, -1, -1, MAXTIME);
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
        // Frees the shared image loader when this screen goes away.
        AsyncImageLoader.getInstance().release();
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views directly.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // plate list updated
                case 32:
                    plateGridAdapter.notifyDataSetChanged();
                    break;
                // recommended posts
                case 40:
                    bundleData(msg.obj);
                    break;
                // page of posts loaded
                case 33:
                    PGUtil.dismissProgressDialog();
                    // Message 33 must carry an ArrayList of LabelBean; the page is appended, so
                    // later pages follow earlier ones and onLoadMore reads the newest last item's
                    // comment time.
                    ArrayList<LabelBean> data = (ArrayList<LabelBean>) msg.obj;
                    listData.addAll(data);
                    mPostAdapter.notifyDataSetChanged();
                    addFootView();
                    break;
                // Ends the loading dialog without changing the list.
                case 1000:
                    PGUtil.dismissProgressDialog();
                    break;
                case 200:
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(ForumMainActivity.this,
                            R.string.service_unavailable);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                onBackPressed();
                break;
            case R.id.top_right_btn:
                // Hides or shows the plate grid; the up arrow shows while the grid is visible and
                // the down arrow while it is hidden, matching the up arrow set in initView.
                if (plateGrid.isShown()) {
                    PGUtil.updateTopBar(ForumMainActivity.this,
                            R.string.huaba_forum_title, -1, -1,
                            R.drawable.forum_down_selector, this);
                    plateGrid.setVisibility(View.GONE);
                } else {
                    PGUtil.updateTopBar(ForumMainActivity.this,
                            R.string.huaba_forum_title, -1, -1,
                            R.drawable.forum_up_selector, this);
                    plateGrid.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.top_relative:
                // Opens plate 10003 only when privilege "10001" is opened in the database;
                // otherwise the tap does nothing.
                if (DBAdapter.getInstance(this).isPrivilegeOpened("10001")) {
                    Intent intent = new Intent(this, ForumActivity.class);
                    intent.putExtra("plateid", 10003);
                    intent.putExtra("plateName", this.getString(R.string.order_plate_name));
                    this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Expects a map whose "recomPost" entry lists recommended posts. Walking backwards and
     * inserting each at index 0 keeps server order at the top: for [A, B, C], C goes in first,
     * then B, then A, giving A, B, C ahead of the existing posts.
     */
    private void bundleData(Object obj) {
        HashMap<String, ArrayList<RankInfo>> map = (HashMap<String, ArrayList<RankInfo>>) obj;
        ArrayList<RankInfo> list = map.get("recomPost");
        for (int i = list.size() - 1; i >= 0; i--) {
            LabelBean labelBean = new LabelBean();
            labelBean.setLabelName(list.get(i).getHeadline());
            labelBean.setPlateid(list.get(i).getForumid());
            labelBean.setId(list.get(i).getPostid());
            labelBean.setStatus("1");
            listData.add(0, labelBean);
        }
        mPostAdapter.notifyDataSetChanged();
    }


    /**
     * Grid adapter over a list of sections, showing each section's name in a plate_item row; the
     * list can be swapped with setSecList, followed by notifyDataSetChanged to redraw.
     */
    class MyAdapter extends BaseAdapter {
        List<SectionBean> secList;
        LayoutInflater inflater;

        public MyAdapter(List<SectionBean> secList) {
            super();
            this.secList = secList;
            inflater = LayoutInflater.from(ForumMainActivity.this);

        }

        public List<SectionBean> getSecList() {
            return secList;
        }

        public void setSecList(List<SectionBean> secList) {
            this.secList = secList;
        }

        @Override
        public int getCount() {
            return secList.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < secList.size()) {
                return secList.get(position);
            } else {
                // Out-of-range positions return the Integer 0 instead of a SectionBean, so callers
                // must check the type before casting.
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the id, so ids change if the list order changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so convertView is never reused.
            convertView = inflater.inflate(R.layout.plate_item, null);
            TextView tv = (TextView) convertView.findViewById(R.id.plate_item_name);
            // Out-of-range positions return the row with its text left as inflated.
            if (position < secList.size()) {
                tv.setText(secList.get(position).getName());
            }
            return convertView;
        }
    }
}
