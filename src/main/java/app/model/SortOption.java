package app.model;

import java.io.Serializable;

/**
 * The reply to a note part upload: resultcode in index, noteid in offset, comnum in status, uuid
 * in title.
 */
public class SortOption implements Serializable {
    private int index;
    private int offset;
    private int status;
    private String title;

    public int getNoteId() {
        return offset;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
