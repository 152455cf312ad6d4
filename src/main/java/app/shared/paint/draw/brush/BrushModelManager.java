package app.shared.paint.draw.brush;

import app.draft.store.DraftPaths;

/**
 * Where the custom brushes' model files (.cb1 picture, .cb2 parameters) are kept.
 */
public class BrushModelManager {
    private static final BrushModelManager INSTANCE = new BrushModelManager();

    private BrushModelManager() {
    }

    public static BrushModelManager getInstance() {
        return INSTANCE;
    }

    /** The brush folder, ending in '/': <root>/.hbfolder/brush/ (created when missing). */
    public String getModelDir() {
        return DraftPaths.getInstance().getBrushDir();
    }
}
