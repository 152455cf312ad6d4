/*
 * Keeps one process-wide history: a list of DrawPath objects with a redo list, plus two lists of
 * RedoImageBuffer image steps that PathCanvas moves buffers between. undo and redo shuttle the
 * last path between the two path lists and do nothing when the source list is empty. Buffers leave
 * the step lists in two ways. The remove methods hand the buffer to the caller without releasing
 * it. The clear methods and addStepLimited call release on each buffer they drop.
 */
package com.lanberix.opengl.history;

import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.RedoImageBuffer;

import java.util.ArrayList;

public class DrawHistory2 {
	private static DrawHistory2 instance;

    private ArrayList<DrawPath> paths;
    private ArrayList<DrawPath> redoPaths;
    ArrayList<RedoImageBuffer> cachedSteps;
    ArrayList<RedoImageBuffer> pendingSteps;

    /**
     * Created lazily on the first call; every later caller shares the same instance and lists.
     */
    public static DrawHistory2 getInstance() {
        if (instance == null){
        	instance = new DrawHistory2();
        }
        return instance;
    }

    private DrawHistory2(){
        paths = new ArrayList<DrawPath>();
        redoPaths = new ArrayList<DrawPath>();
        cachedSteps = new ArrayList<RedoImageBuffer>();
        pendingSteps = new ArrayList<RedoImageBuffer>();
    }

    /**
     * Returns the live list, so a caller's changes alter the history directly.
     */
    public ArrayList<DrawPath> getPaths(){
        return paths;
    }

    public void addPath(DrawPath path){
        paths.add(path);
    }
    public void addAllPaths(ArrayList<DrawPath> paths){
        this.paths.addAll(paths);
    }
    public int getPathCount(){
        return paths.size();
    }
    public void undo(){
        if (paths.size() > 0){
            redoPaths.add(paths.remove(paths.size() - 1));
        }
    }
    public void redo(){
        if(redoPaths.size() > 0){
            paths.add(redoPaths.remove(redoPaths.size() - 1));
        }
    }
    /**
     * Only the path list is emptied; redoPaths keeps its entries until clearRedoPaths is called.
     */
    public void clearPaths(){
        if(!paths.isEmpty()){
                paths.clear();
        }
    }
    public void clearRedoPaths(){
        if(!redoPaths.isEmpty()){
            redoPaths.clear();
        }
    }
    public void addCachedStep(RedoImageBuffer redoImageBuffer){
        cachedSteps.add(redoImageBuffer);
    }
    public RedoImageBuffer getCachedStep(int position){
        return cachedSteps.get(position);
    }
    public int getCachedStepCount(){
        return cachedSteps.size();
    }
    /**
     * The removed buffer is not released; afterwards the caller must keep using it or release it.
     */
    public void removeCachedStep(int position){
        cachedSteps.remove(position);
    }
    public boolean isCachedStepsEmpty(){
        return cachedSteps.isEmpty();
    }
    public void clearCachedSteps(){
        if(!cachedSteps.isEmpty()){
            for(int i = 0; i < cachedSteps.size(); i++){
                 cachedSteps.get(i).release();
            }
            cachedSteps.clear();
        }
    }
    public void addPendingStep(RedoImageBuffer redoImageBuffer){
        pendingSteps.add(redoImageBuffer);
    }
    public RedoImageBuffer getPendingStep(int position){
        return pendingSteps.get(position);
    }
    public int getPendingStepCount(){
        return pendingSteps.size();
    }
    public void removePendingStep(int position){
        pendingSteps.remove(position);
    }
    public boolean isPendingStepsEmpty(){
        return pendingSteps.isEmpty();
    }
    public void clearPendingSteps(){
        if(!pendingSteps.isEmpty()){
            for(int i = 0; i < pendingSteps.size(); i++){
                pendingSteps.get(i).release();
            }
            pendingSteps.clear();
        }
    }
    public void clearAll(){
        clearCachedSteps();
        clearPendingSteps();
    }

    private static final int MAX_CACHE_SIZE = 50;
    /**
     * Unlike addCachedStep, keeps at most 50 cached steps. With 50 already stored, the oldest at
     * index 0 is removed and released before the new one is appended, leaving 50.
     */
    public void addStepLimited(RedoImageBuffer buffer) {
        if (cachedSteps.size() >= MAX_CACHE_SIZE) {
            RedoImageBuffer firstStep = cachedSteps.remove(0);
            firstStep.release();
        }
        cachedSteps.add(buffer);
    }
}
