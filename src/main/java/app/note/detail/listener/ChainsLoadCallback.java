/*
 * Receives a further page of chain notes for NoteDetailFragment and appends them to mChainsList.
 * The grid and pager are redrawn only while the chains view is the one shown. The swipe indicator
 * is stopped first on both success and failure. An empty list gives a "no more data" toast, and a
 * null result is ignored without a toast.
 */
package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

public class ChainsLoadCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public ChainsLoadCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        fragment.stopSwipe(fragment.mSwipeLayout);
        if (null != obj) {
            ArrayList<NoteSimple> list = (ArrayList<NoteSimple>) obj;
            if (null != list && list.size() > 0) {
                // 新加载的条目沿用已有第一条的宽高和宽高比
                if (fragment.mChainsList.size() > 0) {
                    // When mChainsList is still empty, this block is skipped and the new items
                    // keep the sizes they arrived with.
                    int width = fragment.mChainsList.get(0).getNoteWidth();
                    int height = fragment.mChainsList.get(0).getNoteHeight();
                    float ratio = fragment.mChainsList.get(0).getAspectratio();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setNoteWidth(width);
                        list.get(i).setNoteHeight(height);
                        list.get(i).setAspectratio(ratio);
                    }
                }
                // Items are appended even when the chains view is not shown; only the redraws
                // below depend on isChains.
                fragment.mChainsList.addAll(list);

                // 当且仅当在当前页面时
                if (fragment.isChains) {
                    if (null != fragment.mGridWrapper) {
                        final int count = list.size();
                        // One header row comes first: with 10 old and 5 new items this notifies 5
                        // inserted from 15 - 5 + 1 = 11.
                        fragment.mGridWrapper.notifyItemRangeInserted(fragment.mChainsList.size() - count + 1, count);
                    }
                }

                // The pager adapter gets a full refresh rather than a range, under the same
                // isChains condition as the grid.
                if (fragment.isChains) {
                    if (null != fragment.notePagerAdapter) {
                        fragment.notePagerAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        fragment.stopSwipe(fragment.mSwipeLayout);
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
