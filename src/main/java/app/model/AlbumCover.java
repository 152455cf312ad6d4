package app.model;

import java.io.Serializable;

/**
 * One ranking list of the billboard: its rank type (id), title, icon url and count.
 */
public class AlbumCover implements Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
