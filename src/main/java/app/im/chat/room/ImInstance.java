package app.im.chat.room;

import app.common.core.ui.widget.PathUtils;
import app.draft.store.DraftPaths;

import java.io.File;

/**
 * Folders of the group painting (instant-messaging) module.
 */
public class ImInstance {
    private static final ImInstance INSTANCE = new ImInstance();

    private ImInstance() {
    }

    public static ImInstance getInstance() {
        return INSTANCE;
    }

    /** The storage root the module keeps its files under. */
    public String getFileDir() {
        return PathUtils.getRootPath();
    }

    /** Where pictures saved "to the album" go: the camera folder. */
    public String getSaveFolder() {
        return DraftPaths.getInstance().getCameraPath();
    }

    /** Where pictures made for sharing are kept: <root>/huaba/common/share/ (created on demand). */
    public String getShareFolder() {
        String folder = getFileDir() + "/huaba/common/share/";
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return folder;
    }
}
