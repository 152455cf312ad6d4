/*
 * Mutable, serializable menu entry: the type the panel reports to its callback, an icon resource,
 * a label and the selection flag the click listener moves between entries.
 */
package shared.core.opengl.view.symmetric;

import java.io.Serializable;

/**
 * A symmetry function of the board's symmetry menu.
 */
public class SymmetricFunctionItem implements Serializable {
    private int type;
    private int iconResId;
    private String name;
    /**
     * False until set; the list builder marks the first entry.
     */
    private boolean selected;

    /**
     * Leaves type and icon at 0 and name null.
     */
    public SymmetricFunctionItem() {
    }

    public SymmetricFunctionItem(int type, int iconResId, String name) {
        this.type = type;
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
