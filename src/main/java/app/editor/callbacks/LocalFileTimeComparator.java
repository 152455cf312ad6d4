/*
 * Orders local files newest first by last modified time, with null entries placed before all
 * non-null ones.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.model.LocalFile;

import java.util.Comparator;

public class LocalFileTimeComparator implements Comparator<LocalFile> {

    public final LocalModelFileCallback fileSorter;

    public LocalFileTimeComparator(LocalModelFileCallback fileSorter) {
        this.fileSorter = fileSorter;
    }

    @Override
    public int compare(LocalFile lhs, LocalFile rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        }
        if (lhs == null) {
            return -1;
        }

        if (rhs == null) {
            return 1;
        }
        // 更新时间更晚（新）的排在更早（旧）的前面
        if (lhs.getLastModifyTime() == rhs.getLastModifyTime()) {
            return 0;
        } else if (lhs.getLastModifyTime() > rhs.getLastModifyTime()) {
            return -1;
        }

        return 1;
    }
}
