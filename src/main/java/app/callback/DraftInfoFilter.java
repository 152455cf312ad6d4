/*
 * Accepts a file only when its name ends with .info, compared case-sensitively, so draft.INFO is
 * rejected. The fragment field is stored but not read here.
 */
package app.callback;

import com.lanberix.huabar.ui.DraftFragment;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 获取后缀是.info的文件
 *
 */
public class DraftInfoFilter implements FilenameFilter {
    public final DraftFragment fragment;

    public DraftInfoFilter(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file, String filename) {
        return filename.endsWith(".info");
    }

}
