/*
 * Pairs an item id with its text, both plain strings with no checks; PainterAuthenticationBean
 * keeps a list of these in necessaryLists.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

public class PainterNecessaryBean implements Serializable {
    private String itemId;
    private String itemText;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
}
