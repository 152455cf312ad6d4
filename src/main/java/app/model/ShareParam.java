package app.model;

import java.io.Serializable;

/**
 * A received gift: url in key, text in title, sender jid in value, sender nickname in hint, gift
 * title in label, gift type in model.
 */
public class ShareParam implements Serializable {
    private String key;
    private String title;
    private String value;
    private String hint;
    private String label;

    private String model;

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public boolean isModel() {
        return "model".equals(model);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
