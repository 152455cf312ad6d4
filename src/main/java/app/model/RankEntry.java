package app.model;

/**
 * One row of the note_part table (a part of a note waiting to be uploaded):
 * name = uuid, size = num (part count), count = comnum (part index), position = notetype,
 * code = headline, level = anon, rank = points, label = path of the part file.
 */
public class RankEntry {
    public String name;
    public int size;
    public int count;
    public int position;
    public String code;
    public int level;
    public int rank;
    public String label;

    public RankEntry() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
