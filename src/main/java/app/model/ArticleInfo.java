/*
 * Plain serializable bean for one store goods item. Getter and setter pairs store and return
 * values unchecked, so unset strings read back null and unset ints read back 0.
 */
package app.model;

import java.io.Serializable;

/**
 * A store goods item: wareid in rank, orderid in level, taobaourl in category, weidianurl in link,
 * picurl in cover, content in summary, priceinfo in tag, showinfo in source, color in date.
 */
public class ArticleInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the default one depends on the class shape; adding,
     * removing or renaming a field means items serialized earlier can no longer be read back.
     */
    private int rank;
    private int level;
    private String category;
    private String link;
    private String title;
    private String cover;
    private String summary;
    private String tag;
    private String source;
    /**
     * Per the mapping above, this holds the item's colour string, so it must not be parsed as a
     * date.
     */
    private String date;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
