package app.model;

import java.io.Serializable;

/**
 * A titled piece of text; for a forum section an administrator (title = nickname, content = jid).
 */
public class ContentBlock implements Serializable {
    public String title;
    public String content;

    public ContentBlock() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
