package app.lib.core.tools;

import android.view.View;

/**
 * Typed child-view lookup.
 */
public class ViewFinder {

    /** The child with the id, cast to the caller's type; null when root is null or lacks it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(int id, View root) {
        return root == null ? null : (T) root.findViewById(id);
    }
}
