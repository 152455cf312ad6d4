/*
 * Carries an item's title, description, cover, count and status through plain getters and setters
 * with no validation; strings stay null and the two ints stay 0 until set.
 */
package app.model;

import java.io.Serializable;

public class ItemDetail implements Serializable {
    private String title;
    private String description;
    private String cover;
    /**
     * Neither count nor status is checked here, so negative values are stored as given.
     */
    private int count;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
