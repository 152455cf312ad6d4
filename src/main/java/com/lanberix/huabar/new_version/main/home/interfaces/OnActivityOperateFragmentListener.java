/*
 * Callbacks an activity sends to a page it hosts: refreshing from outside, draft counts and
 * selection, deleting a cloud draft by tag, going to the top, data operations, refreshing the view
 * and choosing a sub-page.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

import com.lanberix.huabar.model.Note;

public interface OnActivityOperateFragmentListener {

    void onRefreshDataFromOut();

    int getDraftListSize();

    void onGoTopClicked(boolean clear, int radius, int mTabPos);

    void onDraftSelected(Note note, boolean add, boolean showTopBar);

    int getSelectedDraftCount();

    void onDeleteCloudDraft(Object fTag);

    void onOperateData(int opreateType);

    void onRefreshView(boolean select);

    void onSubPageSelected();
}
