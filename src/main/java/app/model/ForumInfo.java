/*
 * Carries one forum's id, name, logo, about text, comTime, post count and administrators through
 * plain getters and setters, with no checks on any value; it is Serializable together with the
 * ForumAdmin entries it holds.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumInfo implements Serializable {
    private int forumId;
    private String forumName;
    private String logo;
    private String about;
    private long comTime;
    private int postCount;
    /**
     * Stored by reference: setAdmins keeps the caller's list, so later changes to it show through
     * getAdmins, and it stays null until set.
     */
    private ArrayList<ForumAdmin> admins;

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public long getComTime() {
        return comTime;
    }

    public void setComTime(long comTime) {
        this.comTime = comTime;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public ArrayList<ForumAdmin> getAdmins() {
        return admins;
    }

    public void setAdmins(ArrayList<ForumAdmin> admins) {
        this.admins = admins;
    }
}
