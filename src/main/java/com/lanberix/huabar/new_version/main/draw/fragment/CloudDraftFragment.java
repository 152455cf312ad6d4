/*
 * Shows the user's cloud drafts of type code 2, builds on BaseCloudDraftFragment, and reopens a
 * tapped draft in the writer picked by its canvas style. initData loads the list. A
 * CloudDraftChangedEvent reloads it through initData, but only while fewer than 10 drafts are
 * held. The fragment is registered with the event bus in initData and unregistered in
 * onDestroyView.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.CloudDraftChangedEvent;
import app.apply.EventBusHelper;
import app.draft.callback.CloudDraftLimitHandler2;
import app.draft.convert.DraftConverter;
import app.draft.store.DraftRepository;
import app.util.AppContext;
import app.util.AppLogger;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudDraftFragment extends BaseCloudDraftFragment {

    @Override
    public int getDraftType() {
        // A fixed type code for this list; ManuscriptDraftFragment returns 4 in the same place.
        return 2;
    }

    @Override
    public View getSubSuccessView() {
        return AppContext.inflateLayout(mActivity, R.layout.fragment_cloud_draft);
    }

    @Override
    public void initData() {
        super.initData();

        // Needed so onCloudDraftChanged receives events; the matching unregister is in
        // onDestroyView.
        EventBusHelper.register(this);

        // Cloud type "n" for this list, against "y" in ManuscriptDraftFragment; it is set before
        // loadCloudDraft is called.
        mCloudDraftType = "n";
        loadCloudDraft("0");
    }

    @Override
    public void afterCloudDraftDeleted() {
        // Copies the activity reference before the null check, so the draft-list activity is told
        // only when this fragment is attached to one.
        DraftListActivity activity = mDraftActivity;
        if (activity != null) {
            activity.onCloudDraftChanged(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the draft cover goes to the base class and skips this fragment's own buttons.
        if (v.getId() == R.id.root_draft_cover) {
            super.onClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.tv_draft_left_operate:
                deleteCloudDrafts();
                break;
            case R.id.tv_draft_right_operate:
                downloadCloudDrafts();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudDraftChanged(CloudDraftChangedEvent event) {
        // The reload runs only while fewer than 10 drafts are held; with 10 or more the event is
        // dropped and the list stays as it is.
        if (mDraftList.size() < 10) {
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(true);
            }
            // The refresh spinner is turned on first so the user sees the reload that initData
            // starts.
            initData();
        }
    }

    @Override
    public void lockDraft() {
        // The result goes to CloudDraftLimitHandler2, which gets this fragment.
        DraftRepository.getInstance().fetchCloudDraftLimit(new CloudDraftLimitHandler2(this));
    }

    /**
     * 点击草稿item时回调此方法
     *
     * @param view View
     * @param holder BaseRecyclerViewHolder
     * @param position item position
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AppLogger.logError("DRAFT_TYPE_ALL", "onItemClick: " + position);
        if (isCheckMode) { // in check mode the canvas is not opened
            return;
        }

        UiDraft cloudDraft = mDraftList.get(position);

        HIntent possibleWriter = AppContext.createWriterIntent(mActivity, cloudDraft.getCanvasStyle());
        // A canvas style of 6 hands over a clone of the draft and marks the canvas as not new.
        // Other styles convert the draft to a note with DraftConverter and pass it as a
        // Serializable extra.
        if (cloudDraft.getCanvasStyle() != 6) {
            HIntent note = possibleWriter.putExtra("note", (Serializable) DraftConverter.draftToNote(cloudDraft));
            note.start();
        } else {
            HIntent create = possibleWriter.putExtra("note", cloudDraft.clone())
                    .putExtra("isNewCanvas", false);
            create.start();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returns false, so a long press is not consumed.
        return false;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        // ignore
    }

    @Override
    public void onFailure(Object obj, String url) {
        // ignore
    }
}
