/*
 * Holds copies of Path objects in a list shared through the single INSTANCE and hands them back
 * oldest first.
 */
package com.lanberix.huabar.ui;

import android.graphics.Path;
import android.util.Log;

import java.util.ArrayList;

public class PathStackManager {
    private static final String TAG = "PathStackManager";

    public static PathStackManager INSTANCE = new PathStackManager();

    private PathStackManager() {}

    ArrayList<Path> PATH_STACK = new ArrayList<>();
    public synchronized void pushPathToStack(Path pathIn) {
        if (pathIn != null) {
            synchronized (PATH_STACK) {
                // Stores a copy so later edits to the caller's path leave the stored one
                // unchanged.
                PATH_STACK.add(new Path(pathIn));
                Log.i(TAG, "stack ---size -->" + PATH_STACK.size());
            }
        }
    }

    public synchronized Path getStackOrderPath() {
        synchronized (PATH_STACK) {
            if (PATH_STACK.size() == 0) {
                Log.i(TAG, "getStackOrderPath------null");
                return null;
            }
            // Removing index 0 makes retrieval first-in-first-out; null is returned when the list
            // is empty.
            Path wholePath = PATH_STACK.remove(0);
            Log.i(TAG, "getStackOrderPath ---size -->" + PATH_STACK.size());
            return wholePath;
        }
    }

}
