/*
 * List-item model that adds a page number, checked state and item type to the server's base-map
 * data. HOLDER_TYPE marks placeholder items, and choosing that type through setType clears the
 * icon URL. The ID_CUSTOM and ID_NONE string ids are shared constants for the custom and none
 * entries.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.http.model.GetPaintingBaseMap;

public class PaintingBaseMap extends GetPaintingBaseMap {
    public static final int HOLDER_TYPE = 1;
    public static final int DEFAULT_TYPE = 2;
    public static final String ID_CUSTOM = "1";
    public static final String ID_NONE = "0";
    public int page;
    public boolean isChecked;
    public int type;

    public int getPage() {
        return page;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public boolean isHolder() {
        return type == HOLDER_TYPE;
    }

    public void setType(int type) {
        this.type = type;
        if (isHolder()) {
            setBaseMapIconUrl("");
        }
    }
}
