package app.model;

import java.io.Serializable;

/**
 * A recommended app: content in summary, icon url in title, name in subtitle, download url in
 * footer, id in index, and an icon resource in count.
 */
public class SummaryInfo implements Serializable {
    private int index;
    private String title;
    private String summary;
    private String subtitle;
    private String footer;
    private int count;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
