/*
 * Serializable bean that holds a single text content field with a plain getter and setter.
 */
package app.bean;

import java.io.Serializable;

public class AdminInfo implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
