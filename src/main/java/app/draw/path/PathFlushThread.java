/*
 * Background worker that releases the target of every path in a manager's redo list, in list
 * order, and then empties that list.
 */
package app.draw.path;

import com.lanberix.opengl.path.DrawPath;

public class PathFlushThread extends Thread{
    public final DrawPathManager manager;

    public PathFlushThread(DrawPathManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed; paths after the failing one keep their targets
        // and the list is not cleared.
        try{
            for(int i = 0; i < DrawPathManager.getRedoList(manager).size(); i++){
                DrawPath temp = (DrawPath) DrawPathManager.getRedoList(manager).get(i);
                temp.releaseTarget();
            }
            DrawPathManager.getRedoList(manager).clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
