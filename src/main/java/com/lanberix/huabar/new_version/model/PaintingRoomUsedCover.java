package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.http.model.GetUsedCoverItem;

/**
 * Used-cover list item that adds a page number and a checked flag for selection.
 */
public class PaintingRoomUsedCover extends GetUsedCoverItem {

    public int page;
    public boolean isChecked;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
