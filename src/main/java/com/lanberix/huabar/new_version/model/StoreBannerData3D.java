/*
 * Holds one url string, serializable, with a plain getter and setter and no checks.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

public class StoreBannerData3D implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
