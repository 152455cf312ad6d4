/*
 * Shows the user's daily task list, lets them claim tasks one at a time or all at once, and plays
 * a reward video ad for the video task. Each resume calls initData, which fetches tasks with this
 * activity as the ResultCallback. onSuccess then refills mTaskList, which the adapter shares by
 * reference, and checkAll restyles the claim-all button. Claims go through getTaskAward, which
 * sets the chosen tasks to status 3 before sending them. The reward video listener methods chain
 * loadRewardVideo, the onADLoad retries and onVideoComplete, which reports the watched video to
 * the server.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.ad.settings.AdSettingManager;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.ServerRequests;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import ads.AdHelper;
import app.ui.callbacks.DailyTaskAdListener;
import app.ui.callbacks.DailyTaskListCallback;
import app.ui.callbacks.VideoTaskCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.callbacks.ActivityLifecycle;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.me.adapter.DailyTaskListAdapter;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DailyTaskActivity extends SubBaseActivity implements ResultCallback,ActivityLifecycle, RewardVideoADListener {
    /**
     * Wall-clock time of the last task fetch, which initData uses to skip fetches less than 3000
     * ms apart.
     */
    public long mLastRefreshTime;
    public SimpleDraweeView buyGoodsBanner;
    public DailyTaskListAdapter mAdapter;

    /**
     * DailyTaskListAdapter is given this same list, so it must be changed in place with clear and
     * addAll; reassigning it would leave the adapter showing the old list.
     */
    public final ArrayList<DailyTask> mTaskList = new ArrayList<>();
    public int mRetryTimes;

    public final int CLASS_ID1 = 22222;
    public final int CLASS_ID2 = 22223;
    public int mCurrentId = 22222;

    @Override
    public void initView() {
        mTvGettingAll = findView(R.id.tv_fast_get_all);
        mTvGettingAll.setOnClickListener(this);
        String bannerpic = SettingsPrefs.getStringPref("main_action", "");
        buyGoodsBanner=findView(R.id.iv_buygoods_banner);
        // The banner shows only when the main_action preference holds a non-empty image URI, and
        // only then does it get a click listener.
        if ("".equals(bannerpic)||bannerpic==null){
            buyGoodsBanner.setVisibility(View.GONE);
        }else {
            buyGoodsBanner.setImageURI(bannerpic);
            buyGoodsBanner.setOnClickListener(this);
        }
        RecyclerView recyclerView = findView(R.id.task_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemLinearDecoration(true));
        // The adapter passes item view clicks, such as the claim button and the task text, to this
        // activity's onClick.
        mAdapter = new DailyTaskListAdapter(this,R.layout.item_daily_task,mTaskList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);

        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.daily_task, -1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_fast_get_all:
                // Claiming stops here when AppUtils.openAccountRemind returns true.
                if(AppUtils.openAccountRemind(this))return;
                ArrayList<DailyTask> requestList = new ArrayList<>();
                // Only tasks with status 1 are collected. If none qualify, nothing is sent and
                // isGettingAll stays unchanged.
                for (int i=0; i<mTaskList.size(); i++) {
                    DailyTask dailyTask = mTaskList.get(i);
                    if (1 == dailyTask.getTaskStatus()) {
                        requestList.add(dailyTask);
                    }
                }
                if (requestList.size()==0) return;
                // This is set before the request so that single-task claims are ignored while the
                // batch claim runs.
                isGettingAll = true;
                getTaskAward(requestList);
                break;
            case R.id.tv_task_award:
                if(AppUtils.openAccountRemind(this))return;
                if (isGettingAll) return;
                if (v.getTag()==null) return;
                // The tag holds the item's index in mTaskList, and untagged views are ignored.
                int pos = (Integer) v.getTag();
                DailyTask item = mTaskList.get(pos);
                // Only a status-1 task can be claimed, so another tap after getTaskAward has set
                // it to 3 does nothing.
                if (1 != item.getTaskStatus()) return;
                ArrayList<DailyTask> requestList2 = new ArrayList<>();
                requestList2.add(item);
                getTaskAward(requestList2);
                break;
            case R.id.tv_task_content:
                loadRewardVideo();
                break;
            case R.id.iv_buygoods_banner:
                HIntent.create(this,HuabaWebViewActivity.class).putExtra("url","http://ngx.example/activities/advs01/promo/promo.html").start();
                break;
        }
    }

    @Override
    public void onSuccess(Object obj, String method) {
        // Responses that arrive after the activity is destroyed are dropped so no released views
        // are touched.
        if (isDestroyed) return;
        ArrayList<DailyTask> tasks = (ArrayList<DailyTask>) obj;
        // An empty result keeps the current list rather than clearing it.
        if (AppHelper.isListEmpty(tasks)) return;

        mTaskList.clear();
        mTaskList.addAll(tasks);
        mAdapter.notifyDataSetChanged();
        checkAll();
    }

    @Override
    public void onFailure(Object obj, String method) {
        if (isDestroyed) return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public TextView mTvGettingAll;
    public boolean isGettingAll;

    /**
     * Precondition: tasks is non-empty. With no tasks, sb.length() - 1 is -1 and substring throws.
     * The types are joined with commas, so tasks of types a and b send "a,b". Each task is set to
     * status 3 before sending, and DailyTaskListCallback receives the same task objects.
     */
    private void getTaskAward(ArrayList<DailyTask> tasks) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("jid", AppHelper.getUserDirectory());
        StringBuilder sb = new StringBuilder();
        for (DailyTask task : tasks) {
            sb.append(task.getTaskType()).append(",");
            task.setTaskStatus(3);
        }
        String type = sb.substring(0, sb.length() - 1);
        params.put("type",type);
        ApiClient.getInstance().getDayTaskAward(new DailyTaskListCallback(this,tasks),params);
    }

    /**
     * Lets callbacks give one status to a batch of tasks; a list that AppHelper.isListEmpty
     * reports as empty is ignored.
     */
    public final void setTaskStatus(ArrayList<DailyTask> tasks,int status) {
        if (AppHelper.isListEmpty(tasks)) return;
        for (DailyTask task : tasks) {
            task.setTaskStatus(status);
        }
    }

    /**
     * While a claim-all runs, only clickability is turned off and the background is left as it is.
     * Otherwise the button is green and clickable when getCanGetAmount counts at least one task,
     * and grey and unclickable when it counts none.
     */
    public final void checkAll() {
        if (isGettingAll) {
            mTvGettingAll.setClickable(false);
        } else {
            if (getCanGetAmount() > 0) {
                mTvGettingAll.setClickable(true);
                mTvGettingAll.setBackgroundResource(R.drawable.shape_bg_rec_29cc88_r5);
            } else {
                mTvGettingAll.setClickable(false);
                mTvGettingAll.setBackgroundResource(R.drawable.shape_bg_rec_b3b3b3_r5);
            }
        }
    }

    /**
     * Counts tasks with status 1 or 3. When ad setting 5 is off it also removes the video task
     * from mTaskList, so each call can change the shared list. If several video entries exist,
     * only the last one found is removed.
     */
    private int getCanGetAmount() {
        int videoPos = -1;
        int amount = 0;
        for(int i=0; i<mTaskList.size(); i++){
            // the video task is dropped from the list when reward video ads are disabled
            if(!AdSettingManager.isAdEnabled(5)&&"video".equals(mTaskList.get(i).getTaskType())){
                videoPos = i;
                continue;
            }
            int status = mTaskList.get(i).getTaskStatus();
            if (1 == status || 3 == status) {
                amount++;
            }
        }
        // The removal waits until after the loop so that the index i stays valid while scanning.
        if(videoPos>-1)
            mTaskList.remove(videoPos);
        return amount;
    }

    public final void initData() {
        // Throttle: a resume at 10000 ms after a fetch at 8000 ms is only 2000 ms later, so it is
        // skipped.
        if(System.currentTimeMillis()-mLastRefreshTime < 3000){
            return;
        }
        mLastRefreshTime = System.currentTimeMillis();
        LinkedHashMap<String,String> param = new LinkedHashMap<>();
        param.put("jid",AppHelper.getUserDirectory());
        ApiClient.getInstance().getDayTask(this,param);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        // Tasks are fetched again on every resume, subject to the throttle in initData.
        initData();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        initView();
    }

    @Override
    public void onActivityDestroy() {
        // With the reference cleared, a late onADLoad resets the loading flag and returns instead
        // of showing the ad.
        mRewardVideoAD = null;
    }

    public boolean isLoadingVideo;

    /**
     * Each call takes the next banner position id by advancing mAdIndex, and asks for 3 native
     * express ads sized to the screen width minus 30 dp. The results go to DailyTaskAdListener.
     */
    private void loadGdtAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this,
                AdHelper.sizeForWidth(UiUtils.getScreenWidth()-UiUtils.dpToPx(30)),
                "YOUR_GDT_APP_ID", AdHelper.getBannerPosId(mAdIndex++), new DailyTaskAdListener(this));
        nativeExpressAD.loadAD(3);
    }

    public RewardVideoAD mRewardVideoAD;
    public int mAdIndex;//记录广告的块儿

    private void loadRewardVideo() {
        // Prevents overlapping loads. The flag is cleared in onADLoad once the ad shows or the
        // retries run out, and in onError.
        if (isLoadingVideo) {
            UiUtils.showShortToastRes(R.string.ad_is_loading);
            return;
        }
        isLoadingVideo = true;
        // Resets the retry count that onADLoad uses when the loaded ad has expired.
        mVideoRetryTimes = 1;
        // The ad object is created once and reused for later loads.
        if (mRewardVideoAD == null) {
            mRewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this);
        }
        mRewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        if(mRewardVideoAD==null){
            isLoadingVideo = false;
            return;
        }
        // The ad is shown only while at least 1000 ms remain before it expires. Otherwise it
        // reloads while mVideoRetryTimes is below 3. The count starts at 1, reloads happen at 1
        // and 2, and it stops at 3, which makes three loads in total.
        if (SystemClock.elapsedRealtime() < (mRewardVideoAD.getExpireTimestamp() - 1000)) {
            mRewardVideoAD.showAD();
            isLoadingVideo = false;
        } else if(mVideoRetryTimes <3){
            mRewardVideoAD.loadAD();
            mVideoRetryTimes++;
        }else{
            isLoadingVideo = false;
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        // Reports the show with value 0; onADClose reports the same event with value 1.
        AppHelper.reportEvent(this, "ad_daily_task_clicked", "", "0");
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {
        // After a full viewing, the video task is reported with reqtype uploadVS and type video,
        // and VideoTaskCallback handles the reply. A separate click upload is flagged isvideo=y.
        LinkedHashMap<String,String> param =new LinkedHashMap<>();
        param.put("jid", AppHelper.getUserDirectory());
        param.put("reqtype", "uploadVS");
        param.put("type", "video");

        HttpManager.getInstance().getRankWithMap(new VideoTaskCallback(this), param);
        ServerRequests.getInstance().uploadClick(this, ParamMap.create().add("isvideo", "y"));
    }

    @Override
    public void onADClose() {
        AppHelper.reportEvent(this, "ad_daily_task_clicked", "", "1");
    }

    @Override
    public void onError(AdError adError) {
        // Clearing the flag lets the user start another load.
        isLoadingVideo = false;
        UiUtils.showShortToastRes(R.string.ad_load_error);
    }

    public final void fillGdtAd() {
        // Native ads load only when ad setting 5 is on, the same check getCanGetAmount uses to
        // drop the video task.
        if (!AdSettingManager.isAdEnabled(5)) return;

        loadGdtAd();
    }

    public int mVideoRetryTimes;
}
