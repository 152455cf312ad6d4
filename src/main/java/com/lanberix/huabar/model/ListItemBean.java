package com.lanberix.huabar.model;

import app.model.CodeLabel;

/**
 * A row of an operation list as the older screens name it: icon, text and type are the code, label
 * and type of CodeLabel.
 */
public class ListItemBean extends CodeLabel {
    public ListItemBean(int icon, String text, int type) {
        super(icon, text, type);
    }

    public int getIcon() {
        return getCode();
    }

    public String getText() {
        return getLabel();
    }
}
