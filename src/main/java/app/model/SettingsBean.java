package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forum section (a row of the section table and of the forum list/info answers):
 * sortType = forum id, title = name, subtitle = logo, url = about text, description = the
 * administrators as JSON text, tags = the administrators, pageIndex = post count,
 * timestamp = last post time, pageSize = version, enabled = "islocal", entries = its posts.
 */
public class SettingsBean implements Serializable {
    public int sortType;
    public String title;
    public String subtitle;
    public String url;
    public String description;
    public ArrayList<ContentBlock> tags;
    public int pageIndex;
    public long timestamp;
    public int pageSize;
    public String enabled;
    public ArrayList<UserProfile> entries;

    public SettingsBean() {
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<ContentBlock> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ContentBlock> tags) {
        this.tags = tags;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The raw "islocal" value of the forum list. */
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    /** Whether the section is the local one ("islocal" is 1 or true). */
    public boolean isEnabled() {
        return "1".equals(enabled) || "true".equalsIgnoreCase(enabled);
    }

    public ArrayList<UserProfile> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<UserProfile> entries) {
        this.entries = entries;
    }
}
