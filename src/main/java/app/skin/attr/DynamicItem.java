package app.skin.attr;

/**
 * One view attribute that follows the skin: the attribute's name (e.g. "background",
 * "textColor") and the resource it takes its value from.
 */
public class DynamicItem {
    public String attrName;
    public int refResId;

    public DynamicItem(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }

    public String getAttrName() {
        return attrName;
    }

    public int getRefResId() {
        return refResId;
    }
}
