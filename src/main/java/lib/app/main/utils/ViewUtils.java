package lib.app.main.utils;

import android.view.View;

/**
 * Typed view lookups.
 */
public class ViewUtils {

    /** The child view with the id, cast to the caller's type; null when root is null or lacks it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(int id, View root) {
        if (root == null) {
            return null;
        }
        return (T) root.findViewById(id);
    }

    public static <T extends View> T findViewById(int id, View root) {
        return findView(id, root);
    }

    public static <T extends View> T find(int id, View root) {
        return findView(id, root);
    }
}
