/*
 * Holds a data url, a commodity id, a width and a height as plain serializable fields; the height
 * field is named high. Setters store values with no checks, so zero or negative sizes pass
 * straight through.
 */
package com.lanberix.huabar.new_version.model._3d;

import java.io.Serializable;

public class Data_3D implements Serializable {
    private String dataurl;
    private String commodityid;
    private int width;
    private int high;

    public String getDataurl() {
        return dataurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }
}
