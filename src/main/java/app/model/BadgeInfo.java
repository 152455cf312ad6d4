package app.model;

import java.io.Serializable;

/**
 * A fan in a fan list: vsjid in name, nickname in url, faceurl in icon, orderid in tip, ismember
 * in level.
 */
public class BadgeInfo implements Serializable {
    private String name;
    private String url;
    private String icon;
    private String tip;
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
