/*
 * Holds a forum plate's fixed name and id plus a selected flag. The flag starts false and is the
 * only field that can change after construction.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

public class ForumPlate implements Serializable {
    private final String name;
    private final int id;
    private boolean selected;

    public ForumPlate(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
