/*
 * Holds a brush preset's display name, type, sort order and selection flag, with defaults of type
 * 1 and sort order 3. Only the selection flag can be changed through a setter.
 */
package app.brush2;

public class BrushPreset {
    public boolean selected;
    public String name = "笔刷";
    public int brushType = 1;
    public int sortOrder = 3;

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
