/*
 * Holds a text label and a URL for a 3D item.
 */
package com.lanberix.huabar.new_version.model;

public class Commodity3D {
    public String ctext;
    public String url;

    /**
     * Replaces a null label with an empty string and keeps it, so later reads also return "".
     */
    public String getCtext() {
        if (ctext == null) {
            ctext = "";
        }
        return ctext;
    }

    public void setCtext(String ctext) {
        this.ctext = ctext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
