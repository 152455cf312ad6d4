/*
 * Holds the strokes of the current drawing in two lists behind one shared instance: pathList keeps
 * visible paths in drawing order and redoList keeps undone ones. undoPath and redoPath move a path
 * from one list to the end of the other. flushRedoPaths hands the redo list to a PathFlushThread,
 * which releases each target and empties the list. addPathLimited releases targets once paths fall
 * outside the newest fifty.
 */
package app.draw.path;

import app.util2.AppHelper;
import app.canvas.redo.RedoImageCache;

import com.lanberix.opengl.path.DrawPath;

import java.util.ArrayList;

public class DrawPathManager {

    /**
     * Created by the first getInstance call and null until then; the field is public, so it can
     * also be read directly.
     */
    public static DrawPathManager instance;
    public ArrayList<DrawPath> pathList = new ArrayList<>();
    public ArrayList<DrawPath> redoList = new ArrayList<>();

    public static DrawPathManager getInstance(){
        if(instance == null){
            instance = new DrawPathManager();
        }
        return instance;
    }

    public ArrayList<DrawPath> getPaths(){
        return pathList;
    }

    public int getPathCount(){
        return pathList.size();
    }


    public DrawPath getLastPath(){
        if(!AppHelper.isListEmpty(pathList)) {
            return pathList.get(getPathCount() - 1);
        }
        return null;
    }

    public DrawPath getLastRedoPath(){
        if(!AppHelper.isListEmpty(redoList)) {
            return redoList.get(getRedoCount() - 1);
        }
        return null;
    }

    public int getRedoCount(){
        return redoList.size();
    }

    public void addPath(DrawPath path){
        pathList.add(path);
    }

    public void addPaths(ArrayList<DrawPath> paths){
        addAllPaths(paths);
    }

    public void addAllPaths(ArrayList<DrawPath> paths){
        pathList.addAll(paths);
    }

    /**
     * If the path is not in redoList, remove changes nothing and the path is still appended to
     * pathList.
     */
    public void redoPath(DrawPath path){
        redoList.remove(path);
        pathList.add(path);
    }

    public void undoPath(DrawPath path){
        pathList.remove(path);
        redoList.add(path);
    }

    /**
     * Only the visible list is emptied; redo entries and their targets are left as they are.
     */
    public void clearPaths(){
        if(!pathList.isEmpty()) {
            pathList.clear();
        }
    }

    /**
     * Returns at once, since the releasing and clearing happen on the new thread.
     */
    public void flushRedoPaths(){
        if(!redoList.isEmpty()){
            new PathFlushThread(this).start();
        }
    }

    public static ArrayList getRedoList(DrawPathManager manager){
        return manager.redoList;
    }

    /**
     * Sets the target on the incoming path but does not add it to pathList.
     */
    public void addPathLimited(DrawPath path, RedoImageCache target){
        // Release the target of the path that drops out of the last 50
        if(pathList.size() > 50){
            // With 51 paths, index 0 is released; with 60 paths, index 9.
            pathList.get(pathList.size() - 50 - 1 ).releaseTarget();
        }
        path.setTarget(target);
    }
}
