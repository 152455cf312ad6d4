/*
 * Pairs a key and a display label with a checked flag, which starts false; plain getters and
 * setters read and write each field.
 */
package app.model;

import java.io.Serializable;

public class ToggleItem implements Serializable {
    private String key;
    private String label;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
