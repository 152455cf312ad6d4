/*
 * Holds the shared drawing history as two lists of DrawPath: the paths currently drawn on the
 * canvas and the paths taken off by undo. Undo and redo each move one path from one list to the
 * end of the other, so the last item of each list is the next one to move. One lazily created
 * instance, returned by get(), holds both lists. Clearing the undo list swaps in a new list at
 * once and frees the old entries' fragments on a background thread.
 */
package com.lanberix.opengl.singleton;

import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBPaintingFragment;

import java.util.ArrayList;

public class DrawDataSingleton {

    private ArrayList<DrawPath> pathList;//总的绘制路径列表，绘制在画布上
    private ArrayList<DrawPath> undoPathList;//撤销的路径列表

    private static DrawDataSingleton mDrawDataSingleton;

    private DrawDataSingleton() {
        pathList = new ArrayList<>();
        undoPathList = new ArrayList<>();
    }

    public static DrawDataSingleton get() {
        if (mDrawDataSingleton == null)
            mDrawDataSingleton = new DrawDataSingleton();
        return mDrawDataSingleton;
    }

    public ArrayList<DrawPath> getPathList() {
        return pathList;
    }

    public DrawPath getPathLastItem() {
        // Returns null when PGUtil.isListNull reports the list; otherwise the newest path, at the
        // end.
        if (!PGUtil.isListNull(pathList)) {
            return pathList.get(getPathListSize() - 1);
        }
        return null;
    }

    public void setPathList(ArrayList<DrawPath> pathList) {
        this.pathList = pathList;
    }

    public void addOneToPathList(DrawPath drawPath) {
        pathList.add(drawPath);
    }

    public void addAllToPathList(ArrayList<DrawPath> drawPathList) {
        pathList.addAll(drawPathList);
    }

    public int getPathListSize() {
        return pathList.size();
    }

    public ArrayList<DrawPath> getUndoPathList() {
        return undoPathList;
    }

    public DrawPath getUndoPathLastItem() {
        if (!PGUtil.isListNull(undoPathList)) {
            return undoPathList.get(getUndoPathListSize() - 1);
        }
        return null;
    }

    public int getUndoPathListSize() {
        return undoPathList.size();
    }

    public void addToUndoPathList(DrawPath drawPath){
        // Undo step: the path leaves the canvas list and becomes the last undo item, so
        // getUndoPathLastItem returns it next.
        pathList.remove(drawPath);
        undoPathList.add(drawPath);
    }

    public void removeFromUndoPathList(DrawPath drawPath){
        // Redo step, the reverse of addToUndoPathList: the path goes back to the end of the canvas
        // list.
        undoPathList.remove(drawPath);
        pathList.add(drawPath);
    }


    public void clearPathList() {
        if (!pathList.isEmpty()) {
            pathList.clear();
        }
    }

    /**
     * The undo list is replaced with an empty one at once; freeing the old entries' fragments
     * runs on a new thread.
     */
    public void clearUndopathList() {
        if (!undoPathList.isEmpty()) {
            // The old list is captured before the field is replaced, so paths undone from now on
            // go into the fresh list while the thread frees only the old entries.
            final ArrayList<DrawPath> oldUndoPathList = undoPathList;
            undoPathList = new ArrayList<>();

            new Thread(){
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < oldUndoPathList.size(); i++) {
                            oldUndoPathList.get(i).freePaintingFragment();
                        }
                        oldUndoPathList.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    public void addDataToRedo(DrawPath undoItem, HBPaintingFragment mPaintingFragment) {
        // 只保留最近50步的绘制片段
        if (pathList.size()>50) {
            // Only one path is freed per call, the one just past the newest fifty: with 60 paths,
            // index 60 - 50 - 1 = 9.
            DrawPath path=pathList.get(pathList.size()-50-1);
            path.freePaintingFragment();
        }
        undoItem.setmPaintingFragment(mPaintingFragment);
    }
}
