/*
 * Holds one reward record behind the RewardRecord interface as plain properties. Setters store
 * values unchecked and getters return them as they are.
 */
package app.model;

import app.bean.RewardRecord;

import java.io.Serializable;

public class AuthorInfo implements RewardRecord, Serializable {
    /**
     * No serialVersionUID is declared, so changing these fields changes the default one, and
     * records serialized earlier no longer load.
     */
    private String name;
    private String avatar;
    private long timestamp;
    private int count;
    private String description;
    private String footer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
