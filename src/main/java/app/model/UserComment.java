/*
 * Extends UserBean with list-display fields: text fields, int counters, a rank and a list of
 * Notes. Most accessors are plain, but the nickname and extras accessors reach into inherited
 * UserBean fields, so code holding it as a UserBean and code holding it as a UserComment see the
 * same values.
 */
package app.model;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * A user in a rank or talent list; nickname and extras are the UserBean's nickName and userExtras,
 * and gender holds the member flag that isMale reports.
 */
public class UserComment extends UserBean {
    private String title;
    private String subtitle;
    private String content;
    private String description;
    private String signature;
    private int status;
    private int votes;
    private int replies;
    private int count;
    private int level;
    /**
     * Defaults to 0, so isMale is false until setGender(1); any other value, such as 2, is also
     * false.
     */
    private int gender;
    private int rank;
    private ArrayList<Note> notes;

    /**
     * Reads the inherited nickName field, so setNickname and any UserBean code writing nickName
     * change the same value.
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    public UserExtras getExtras() {
        return userExtras;
    }

    /**
     * The parsers keep the member flag (ismember) in gender; 1 means set.
     */
    @Override
    public boolean isMale() {
        return gender == 1;
    }

    public void setExtras(UserExtras extras) {
        this.userExtras = extras;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Returns the stored list itself, so edits to it change this object's notes.
     */
    public ArrayList<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        // An ArrayList, or null, is kept as is and shared with the caller; any other List is
        // copied into a new ArrayList so getNotes can return that type. For example,
        // Arrays.asList(a, b) becomes a fresh two-element ArrayList.
        this.notes = notes == null || notes instanceof ArrayList ? (ArrayList<Note>) notes : new ArrayList<Note>(notes);
    }
}
