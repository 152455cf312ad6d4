/*
 * Looks up a child view by id, returning null when the root view is null.
 */
package app.util2;

import android.view.View;

public class ViewUtil {

    public static <T extends View> T findView(int id, View view) {
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }
}
