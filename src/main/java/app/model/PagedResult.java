/*
 * Holds one paged reply: ids, title and subtitle text, int counters for count, page, total, state
 * and page size, two flags, a keyword and a list of CiyuanBean items. Each accessor reads or
 * writes its own field directly, except that getCiyuan and getItems both return the items field.
 */
package app.model;

import com.lanberix.huabar.model.CiyuanBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The note settings reply: the parser stores its keys under other names (see NoteSettingParser);
 * items are the note's ciyuan tags.
 */
public class PagedResult implements Serializable {
    private ArrayList<Integer> ids;
    private String title;
    private String subtitle;
    private int count;
    private int page;
    private int total;
    /**
     * Both loaded and finished default to false until their setters run.
     */
    private boolean loaded;
    private int state;
    private int pageSize;
    private boolean finished;
    private String keyword;
    /**
     * Serializing a PagedResult writes this list, so each CiyuanBean in it must itself be
     * serializable or writing fails.
     */
    private ArrayList<CiyuanBean> items;

    /**
     * Same list as getItems, not a copy; after setItems(list) both return that list, and both
     * return null before it.
     */
    public ArrayList<CiyuanBean> getCiyuan() {
        return items;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ArrayList<CiyuanBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show through getItems and
     * getCiyuan.
     */
    public void setItems(ArrayList<CiyuanBean> items) {
        this.items = items;
    }
}
