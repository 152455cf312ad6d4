package app.model;

import java.io.Serializable;

/**
 * One row of a list dialog: an icon resource (code), its text (label) and the row kind (type;
 * 3 marks a link found in a text).
 */
public class CodeLabel implements Serializable {
    private int code;
    private String label;
    private int type;

    public CodeLabel() {
    }

    public CodeLabel(int code, String label, int type) {
        this.code = code;
        this.label = label;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
