/*
 * Plain holder for one int id and three strings, with getters and setters. Every field is public,
 * so accessors and direct field access read and write the same values, with no checks.
 */
package com.lanberix.openglnew.bean;

public class DefaultModel {

    public int cbId;
    public String cbName;
    public String assetName;
    public String modelIcon;

    public String getAssetName() {
        return assetName;
    }

    public int getCbId() {
        return cbId;
    }

    public String getCbName() {
        return cbName;
    }

    public String getModelIcon() {
        return modelIcon;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setCbId(int cbId) {
        this.cbId = cbId;
    }

    public void setCbName(String cbName) {
        this.cbName = cbName;
    }

    public void setModelIcon(String modelIcon) {
        this.modelIcon = modelIcon;
    }
}
