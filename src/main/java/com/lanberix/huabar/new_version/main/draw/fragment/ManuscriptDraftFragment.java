/*
 * Shows cloud drafts of type code 4 and opens them the same way CloudDraftFragment does. It uses
 * cloud type "y" and loads the first request in initData. It does not register with the event bus,
 * so the list is not reloaded when cloud drafts change elsewhere.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.draft.convert.DraftConverter;
import app.util.AppContext;
import app.util.AppLogger;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.io.Serializable;

public class ManuscriptDraftFragment extends BaseCloudDraftFragment {

    @Override
    public int getDraftType() {
        // A fixed type code; CloudDraftFragment returns 2.
        return 4;
    }

    @Override
    public View getSubSuccessView() {
        // Inflates with AppContext.inflateView and no activity, unlike CloudDraftFragment.
        return AppContext.inflateView(R.layout.fragment_manuscript_draft);
    }

    @Override
    public void initData() {
        super.initData();
        // Sets cloud type "y" before the load; the cloud list uses "n".
        mCloudDraftType = "y";
        loadCloudDraft("0");
    }

    @Override
    public void onClick(View v) {
        // A cover tap goes to the base class, and the two operate buttons delete or download the
        // checked cloud drafts.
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

        UiDraft retouchDraft = mDraftList.get(position);
        HIntent possibleWriter = AppContext.createWriterIntent(mActivity, retouchDraft.getCanvasStyle());
        // Style 6 passes a clone with isNewCanvas set to false. Every other style passes the draft
        // converted to a Serializable note.
        if (retouchDraft.getCanvasStyle() != 6) {
            HIntent note = possibleWriter.putExtra("note", (Serializable) DraftConverter.draftToNote(retouchDraft));
            note.start();
        } else {
            HIntent create = possibleWriter.putExtra("note", retouchDraft.clone())
                    .putExtra("isNewCanvas", false);
            create.start();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are not consumed.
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
