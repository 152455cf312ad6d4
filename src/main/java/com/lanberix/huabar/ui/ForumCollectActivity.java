/*
 * Shows the signed-in account's saved items on two swipeable pages, with Note entries in a
 * waterfall grid on page 0 and LabelBean entries in a list on page 1, and lets the user delete
 * saved items from either page. Requests go through HttpManager and answer on Handler instances:
 * mHandler dispatches by message code into the two adapters, while the label list's pull actions
 * use their own per-request handlers. Each page keeps its own delete flag, which onClick, setIcon
 * and onBackPressed read together to show the confirm bar, toggle the adapter's check mode and
 * decide whether back leaves delete mode or closes the screen. Paging sends the id of the last
 * loaded item as a cursor, with 0 for a fresh start.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.PostAdapter;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.fragment.HuabaListFragment;
import com.lanberix.huabar.fragment.OpusWaterFallFragment;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.base.pageadapter.HuaBarFragmentPagerAdapter;
import com.lanberix.huabar.pulltorefresh.base.utils.LogUtil;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;
import com.solraria.view.WaterfallXListView;

import java.util.ArrayList;
import java.util.List;

public class ForumCollectActivity extends BaseActivity implements View.OnClickListener {


    private String TAG = "ForumCollectActivity";

    /**
     * Page 0 fragment; its load listener and item click listener are wired in initView.
     */
    private OpusWaterFallFragment<Note> noteWaterFall;
    private ViewPager mFlipViewPager = null;
    /**
     * Account name read once in initData and passed unchanged to every collect request and to the
     * label fragment.
     */
    private String mjid;
    /**
     * Insertion order fixes the page index: index 0 is the note grid and index 1 is the label
     * list, and every getCurrentItem() check relies on it.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private LinearLayout button_layout;
    private TextView opus_collect, forum_collect;
    private Button cancel_del_collect, confirm_del_collect;
    /**
     * Owned here and handed by reference to postAdapter, so edits to this list show on the page
     * after notifyDataSetChanged.
     */
    private ArrayList<LabelBean> dataList = new ArrayList<LabelBean>();
    private PostAdapter<LabelBean> postAdapter;
    /**
     * One delete-mode flag per page, so switching tabs keeps each page's mode separate.
     */
    private boolean isDeleteForum = false, isDeleteOpus = false;

    /**
     * Its refresh-state flag picks the paging mode: true appends the next page, false replaces the
     * grid.
     */
    WaterFallAdapter<Note> noteAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_collect_layout);
        // initData must run before initView because initView passes mjid to the label fragment.
        initData();
        initView();
        // The dialog is shown before both requests start; the answering handler branches dismiss
        // it.
        PGUtil.showProgressDialog(this, mHandler, 0);
        // Notes load through requestData, and the label list is fetched separately from cursor 0
        // on mHandler.
        requestData();
        HttpManager.getInstance().getCollectLabelList(mHandler, 0, mjid);
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Delivers a page of notes; see setDataAndRefreshView.
                case 44:
                    setDataAndRefreshView(msg);
                    break;
                // On this failure code the spinner matching the current paging mode is stopped and
                // pulls are re-enabled so the user can retry.
                case 200:
                    if (noteAdapter.getIsRefreshState()) {
                        noteWaterFall.stopWaterfallLoadMore();
                    } else {
                        noteWaterFall.stopWaterfallLoadRefresh();
                    }
                    setPullEnable(true);
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(ForumCollectActivity.this, R.string.service_unavailable);
                    break;
                case 1000:
                    PGUtil.dismissProgressDialog();
                    break;
                // Appends labels without clearing; the cast assumes msg.obj is an ArrayList of
                // LabelBean.
                case 65:
                    PGUtil.dismissProgressDialog();
                    dataList.addAll((ArrayList<LabelBean>) msg.obj);
                    postAdapter.notifyDataSetChanged();
                    break;
                case 9:
                    // arg1 == 1 is the success branch; any other value only shows the failure
                    // toast.
                    if (msg.arg1 == 1) {
                        // Checked notes are removed in place, and i-- re-examines the slot the
                        // next item shifted into. Example: with indexes 2 and 3 checked, index 2
                        // is removed, the old 3 moves to 2, and i-- followed by i++ visits 2
                        // again.
                        for (int i = 0; i < noteAdapter.getData().size(); i++) {
                            if (noteAdapter.getData().get(i).isChecked()) {
                                noteAdapter.getData().remove(i);
                                noteAdapter.notifyDataSetChanged();
                                i--;
                            }
                        }
                        PGUtil.showToast(ForumCollectActivity.this, R.string.operate_success);
                    } else {
                        PGUtil.showToast(ForumCollectActivity.this, R.string.operate_failed);
                    }
                    // Leaves delete mode on the current page, or finishes the activity if that
                    // page is not in delete mode.
                    onBackPressed();
                    break;
                case 66:
                    // Same success check and in-place removal as the note branch, applied to
                    // dataList.
                    if (msg.arg1 == 1) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).isCheck()) {
                                dataList.remove(i);
                                postAdapter.notifyDataSetChanged();
                                i--;
                            }
                        }
                        PGUtil.showToast(ForumCollectActivity.this, R.string.operate_success);
                    } else {
                        PGUtil.showToast(ForumCollectActivity.this, R.string.operate_failed);
                    }
                    onBackPressed();
                    break;
            }
        }

    };

    /**
     * 设置数据并刷新view
     *
     * @param msg
     */
    @SuppressWarnings("unchecked")
    private void setDataAndRefreshView(Message msg) {

        // Pulls are re-enabled first, so they become usable again even when msg.obj is not a list.
        setPullEnable(true);

        // A missing or non-list payload skips the data update, but the progress dialog is still
        // dismissed.
        if (null != msg.obj && msg.obj instanceof ArrayList<?>) {
            ArrayList<Note> list = (ArrayList<Note>) msg.obj;

            // True means the request was a load-more, so the page is appended; false means a
            // refresh, so the grid is replaced.
            if (noteAdapter.getIsRefreshState()) {
                // 加载方式
                noteWaterFall.stopWaterfallLoadMore();
                noteAdapter.appendDataSource(list);
            } else {
                // 刷新方式
                noteWaterFall.stopWaterfallLoadRefresh();
                noteAdapter.setDataSource(list);
            }
            noteAdapter.notifyDataSetChanged();
        }
        PGUtil.dismissProgressDialog();
    }

    private void initData() {
        // Registered with ExitApplication here and removed again in onDestroy.
        ExitApplication.getInstance().addActivity(this);
        // Falls back to "" when no account name is stored.
        mjid = HuabaApplication.mSettings.getString("account_username", "");
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The top bar's right button is the delete trigger handled under top_right_btn in onClick.
        PGUtil.updateTopBar(this, R.string.black_collect_str, -1, -1, R.drawable.press_delete_data, this);
        // 翻页组件
        mFlipViewPager = (ViewPager) findViewById(R.id.forumcollect_view_pager);
        // The page type constant sets how the list fragment behaves for saved posts.
        HuabaListFragment<LabelBean> mRefreshListFragment = new HuabaListFragment<LabelBean>(RefreshListView.HuaBarPageType.PAGE_TYPE_POST_COLLECT);

        noteWaterFall = new OpusWaterFallFragment<Note>();

        // Added first so the grid sits at page index 0.
        mFragmentList.add(noteWaterFall);
        mFragmentList.add(mRefreshListFragment);

        // 插入数据
        noteAdapter = new WaterFallAdapter<Note>(this, 0, true, false);
        noteWaterFall.setAdapter(noteAdapter);
        // The load listener drives every later note request through requestData.
        noteWaterFall.setWaterFallCallBack(noteLoadListener);
        noteWaterFall.setWaterFallGrideItemClickListener(noteClickListener);

        mRefreshListFragment.setJid(mjid);
        mRefreshListFragment.setOnItemClickListener(refreshListItemClickListener);
        // The adapter reads dataList directly, so the list must stay the same instance.
        postAdapter = new PostAdapter<LabelBean>(this, dataList);
        mRefreshListFragment.setAdapter(postAdapter);
        mRefreshListFragment.setRefreshListCallback(dynamicRefreshListener);

        HuaBarFragmentPagerAdapter mAdapter = new HuaBarFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mFlipViewPager.setAdapter(mAdapter);
        // A limit equal to the page count (2) keeps both fragments and their loaded data alive
        // while swiping.
        mFlipViewPager.setOffscreenPageLimit(mFragmentList.size());
        mFlipViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        button_layout = (LinearLayout) findViewById(R.id.button_layout);
        confirm_del_collect = (Button) findViewById(R.id.confirm_button);
        confirm_del_collect.setOnClickListener(this);
        cancel_del_collect = (Button) findViewById(R.id.cancel_button);
        cancel_del_collect.setOnClickListener(this);

        opus_collect = (TextView) findViewById(R.id.opus_collect);
        forum_collect = (TextView) findViewById(R.id.forum_collect);

        opus_collect.setOnClickListener(this);
        forum_collect.setOnClickListener(this);
    }

    /**
     * 设置上拉下拉是否可用
     *
     * @param isEnable
     */
    private void setPullEnable(boolean isEnable) {
        // Both pull directions are toggled together so only one note request runs at a time.
        noteWaterFall.setPullLoadEnable(isEnable);
        noteWaterFall.setPullRefreshEnable(isEnable);
    }

    private void requestData() {
        // In load-more mode the cursor is the collectId of the last note. Example: if the last
        // loaded note has collectId 57, the request sends 57; an empty list sends 0.
        if (noteAdapter.getIsRefreshState()) {
            reqCollectList(PGUtil.isListNull(noteAdapter.getData()) ? 0 : noteAdapter.getData().get(noteAdapter.getData().size() - 1).getCollectId());
        } else {
            // 刷新方式
            reqCollectList(0);
        }
    }

    /**
     * 请求列表数据
     *
     * @param collecteid
     */
    private void reqCollectList(int collecteid) {
        // The result comes back on mHandler.
        HttpManager.getInstance().getCollectList(mHandler, collecteid, mjid);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
            //删除收藏
            case R.id.top_right_btn:
                // Page 0 deletes notes; any other page deletes labels.
                if (mFlipViewPager.getCurrentItem() == 0) {
                    // Check mode starts only when the page has data; otherwise a toast explains
                    // there is nothing saved.
                    if (!PGUtil.isListNull(noteAdapter.getDataSource())) {
                        button_layout.setVisibility(View.VISIBLE);
                        isDeleteOpus = true;
                        noteAdapter.setCheckMode(isDeleteOpus);
                        noteAdapter.notifyDataSetChanged();
                    } else {
                        PGUtil.showToast(this, R.string.no_opus_collect);
                    }
                } else {
                    if (!PGUtil.isListNull(dataList)) {
                        button_layout.setVisibility(View.VISIBLE);
                        isDeleteForum = true;
                        postAdapter.setCheckMode(isDeleteForum);
                        postAdapter.notifyDataSetChanged();
                    } else {
                        PGUtil.showToast(this, R.string.no_forum_collect);
                    }
                }
                break;
            case R.id.confirm_button:
                // Cleared first so ids from an earlier confirm are not sent again.
                collectionIdList.clear();
                if (mFlipViewPager.getCurrentItem() == 0) {
                    for (int i = 0; i < noteAdapter.getData().size(); i++) {
                        if (noteAdapter.getData().get(i).isChecked()) {
                            // Ids are sent as strings built from each checked note's collectId.
                            collectionIdList.add(noteAdapter.getData().get(i).getCollectId() + "");
                        }
                    }
                    // If nothing is checked, a toast is shown and no request is made.
                    if (PGUtil.isListNull(collectionIdList)) {
                        PGUtil.showToast(this, R.string.select_delete_collect);
                    } else {
                        // The outcome arrives on mHandler, whose success branch removes the
                        // checked items locally.
                        HttpManager.getInstance().deleteCollectList(mHandler, collectionIdList, mjid);
                    }
                } else {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).isCheck()) {
                            collectionIdList.add(dataList.get(i).getCollectionid() + "");
                        }
                    }
                    if (PGUtil.isListNull(collectionIdList)) {
                        PGUtil.showToast(this, R.string.select_delete_collect1);
                    } else {
                        HttpManager.getInstance().deleteCollectLabelList(mHandler, collectionIdList, mjid);
                    }
                }
                break;
            case R.id.cancel_button:
                // Cancel behaves like back: it leaves delete mode on the current page.
                onBackPressed();
                break;
            case R.id.opus_collect:
                setIcon(0);
                // Tabs switch without animation; setIcon restyles the tabs immediately.
                mFlipViewPager.setCurrentItem(0, false);
                break;
            case R.id.forum_collect:
                setIcon(1);
                mFlipViewPager.setCurrentItem(1, false);
                break;
        }
    }


    /**
     * Reused for each confirm and rebuilt from the current page's checked items.
     */
    List<String> collectionIdList = new ArrayList<String>();

    /**
     * Highlights the tab for index and hides or shows the confirm bar according to that page's own
     * delete flag.
     */
    private void setIcon(int index) {
        if (index == 0) {
            forum_collect.setBackgroundResource(R.drawable.transparent);
            forum_collect.setTextColor(getResources().getColor(R.color.text_color_black));
            opus_collect.setBackgroundResource(R.drawable.shape_green_round_left);
            opus_collect.setTextColor(getResources().getColor(R.color.white));
            if (isDeleteOpus) {
                button_layout.setVisibility(View.VISIBLE);
            } else {
                button_layout.setVisibility(View.GONE);
            }
        } else {
            opus_collect.setBackgroundResource(R.drawable.transparent);
            opus_collect.setTextColor(getResources().getColor(R.color.text_color_black));
            forum_collect.setBackgroundResource(R.drawable.shape_green_round_right);
            forum_collect.setTextColor(getResources().getColor(R.color.white));
            if (isDeleteForum) {
                button_layout.setVisibility(View.VISIBLE);
            } else {
                button_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode on the current page and only finishes the activity when
        // that page is not in delete mode.
        if (mFlipViewPager.getCurrentItem() == 0) {
            if (isDeleteOpus) {
                button_layout.setVisibility(View.GONE);
                isDeleteOpus = false;
                noteAdapter.setCheckMode(isDeleteOpus);
                noteAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
        } else {
            if (isDeleteForum) {
                button_layout.setVisibility(View.GONE);
                isDeleteForum = false;
                postAdapter.setCheckMode(isDeleteForum);
                postAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
        }
    }

    /**
     * Keeps the tab highlight in sync when the user swipes rather than taps a tab.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            setIcon(position);
            LogUtil.i("page", "onPageSelected----1-------->" + position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            LogUtil.i("page", "onPageScrolled-----2-2--arg2---->" + arg2);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            LogUtil.i("page", "onPageScrollStateChanged-----3------->" + arg0);
        }

    }

    // 瀑布流listener
    private OpusWaterFallFragment.WaterFallOnLoadListener<Note> noteLoadListener = new OpusWaterFallFragment.WaterFallOnLoadListener<Note>() {

        @Override
        public void onRefresh(HuaBaBaseAdapter<Note> adapter, WaterfallXListView listView) {
            // Pulls stay disabled until mHandler answers, which re-enables them on both the data
            // and failure paths.
            setPullEnable(false);
            // False makes the next answer replace the grid, and requestData then sends cursor 0.
            noteAdapter.setRefreshState(false);
            // The shared static counter is reset before the fresh request starts.
            HttpManager.minNoteid = 0;
            requestData();
        }

        @Override
        public void onLoadMore(HuaBaBaseAdapter<Note> adapter, WaterfallXListView listView) {
            setPullEnable(false);
            // True makes requestData use the last note's collectId and makes the answer append.
            noteAdapter.setRefreshState(true);
            requestData();
        }

        @Override
        public void onScroll(float percent) {

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    /**
     * Label paging uses one-off handlers, so these answers never pass through mHandler.
     */
    private HuabaListFragment.RefreshListViewListener<LabelBean> dynamicRefreshListener = new HuabaListFragment.RefreshListViewListener<LabelBean>() {

        @Override
        public void onRefresh(HuaBaBaseAdapter<LabelBean> adapter, final RefreshListView listView, final String url) {
            HttpManager.getInstance().getCollectLabelList(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof ArrayList<?>) {
                        // Clears before adding so a refresh replaces the whole list; a non-list
                        // payload keeps the old data but still stops the spinner.
                        dataList.clear();
                        dataList.addAll((ArrayList<LabelBean>) msg.obj);
                    }
                    postAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                }
            }, 0, mjid);
        }

        @Override
        public void onLoadMore(HuaBaBaseAdapter<LabelBean> adapter, final RefreshListView listView, final String url) {

            // The cursor is the collectionid of the last loaded label, or 0 when the list is
            // empty.
            int collectionid = PGUtil.isListNull(dataList) ? 0 : dataList.get(dataList.size() - 1).getCollectionid();
            HttpManager.getInstance().getCollectLabelList(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Loaded labels are appended, and the spinner is stopped even if no list
                    // arrived.
                    PGUtil.dismissProgressDialog();
                    if (msg.obj instanceof ArrayList<?>) {
                        dataList.addAll((ArrayList<LabelBean>) msg.obj);
                    }
                    postAdapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                }
            }, collectionid, mjid);
        }
    };

    private AdapterView.OnItemClickListener refreshListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // In delete mode a tap flips the item's check flag instead of opening it; position is
            // used directly as the dataList index.
            if (isDeleteForum) {
                dataList.get(position).setCheck(!dataList.get(position).isCheck());
                postAdapter.notifyDataSetChanged();
            } else {
                // Outside delete mode the tap opens the reply screen with the label's title, id
                // and plate id.
                Intent i = new Intent(ForumCollectActivity.this, ForumReplyActivity.class);
                LabelBean bean = dataList.get(position);
                i.putExtra("labeltitle", bean.getLabelName());
                i.putExtra("labelid", bean.getId());
                i.putExtra("plateid", bean.getPlateid());
                startActivity(i);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's session start to the analytics agent, paired with onPause.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //作品收藏item的点击事件
    OpusWaterFallFragment.OnWaterFallGrideItemClickListener<Note> noteClickListener = new OpusWaterFallFragment.OnWaterFallGrideItemClickListener<Note>() {

        @Override
        public void onItemClick(WaterfallXListView l, RefreshListView.HuaBarPageType pageType, Note object) {
            // A null item is ignored; otherwise the note screen opens with the author, note type
            // and note id.
            if (null != object) {
                Intent in = new Intent(ForumCollectActivity.this, NoteInfoActivity.class);
                in.putExtra("jid", object.getNoteAuthorId());
                in.putExtra("noteType", object.getNoteType());
                in.putExtra("noteId", object.getNoteId());
                //并没有返回值的，
                startActivity(in);
            }
        }
    };
}
