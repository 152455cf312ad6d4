/*
 * Lists audio files found on the device and lets the user pick one within size, duration and
 * membership limits. initData shows a loading dialog and runs MusicQueryRunnable on the shared
 * thread pool. Results return through onSuccess under the tag "MusicQueryRunnable", are appended
 * after a blank header entry, and a LocalMusicRefreshTask is posted to the main handler 500 ms
 * later. A valid pick is posted over the event bus as LocalMusicSelectCallback, and the Audio
 * singleton is stopped and released on destroy.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.net.request.ThreadPoolManager;
import app.storage.MusicQueryRunnable;
import app.threed.listener.LocalMusicRefreshTask;
import app.threed.listener.LocalMusicSelectCallback;
import app.threed.music.HeaderMusicDelegate;
import app.threed.music.MusicItemDelegate;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicActivity extends SubBaseActivity implements ResultCallback,MultiItemTypeAdapter.OnItemClickListener, Audio.OnMediaPreparedListener{

    public MultiItemTypeAdapter mAdapter;

    /**
     * Index 0 holds a blank Music added in onSuccess for the header row; onItemClick indexes this
     * list with the adapter position, so real tracks start at 1.
     */
    public final ArrayList<Music> mMusicList = new ArrayList<>();

    private void initData() {
        showLoadingDialog(null, UiUtils.getString2(R.string.loading), true);
        MusicQueryRunnable runnable = new MusicQueryRunnable(this);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    @Override
    public void initView() {
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        TextView title = findView(R.id.tv_top_bar_title);
        title.setText(R.string.local_music);

        TextView finish = findView(R.id.tv_top_bar_right);
        // The right top-bar button is hidden, although onClick still treats its id as close.
        finish.setVisibility(View.INVISIBLE);

        RecyclerView list = findView(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new ItemLinearDecoration(true));

        mAdapter = new MultiItemTypeAdapter<>(this, mMusicList);
        mAdapter.addItemViewDelegate(new HeaderMusicDelegate());
        mAdapter.addItemViewDelegate(new MusicItemDelegate());
        list.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityDestroy() {
        Audio.getInstance().stop();
        Audio.getInstance().release();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
            case R.id.tv_top_bar_right:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        initView();
        initData();
    }

    @Override
    public void onFailure(Object o, String tag) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onSuccess(Object o, String tag) {
        // Results with any other tag are ignored.
        if ("MusicQueryRunnable".equals(tag)) {
            mMusicList.add(new Music());    // empty;
            List<Music> musicList = (List<Music>) o;
            mMusicList.addAll(musicList);
            UiUtils.getMainHandler().postDelayed(new LocalMusicRefreshTask(this), 500);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the blank header entry and is not selectable.
        if (position == 0) return;
        Music music = mMusicList.get(position);
        // Checks run in order, so the first failing limit decides: 10485760 bytes is 10 MB, 300000
        // ms is 5 minutes, 60000 ms is 1 minute. For example, a 4 MB, 180000 ms track passes both
        // hard limits but opens the VIP dialog for a non-member; a member gets it posted.
        if (music.getSize() > 10485760L) {
            UiUtils.showToast("文件大小超过10MB限制");
        } else if (music.getDuration() > 300000) {
            UiUtils.showToast("声音文件超过最大时长限制");
        } else if (!AppUtils.isMember() && music.getDuration() > 60000) {
            VipTradingActivity.showOpenVipDialog(this, 4);
        } else {
            // Only the list position is sent; the receiver is given this activity and the index.
            EventBusHelper.post(new LocalMusicSelectCallback(this, position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onPrepared() {
        Audio.getInstance().start();
    }

}
