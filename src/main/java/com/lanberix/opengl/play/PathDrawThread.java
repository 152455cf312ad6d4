/*
 * Replays a list of recorded drawing paths onto a GL surface from a background thread. The run
 * loop preloads path data a bounded distance ahead of the playback cursor. It hands paths to the
 * renderer through the shared static GLRenderer.pendingPaths list and the renderer's rendering
 * flag: it sets the flag, requests a render, and queues nothing more until the flag is false
 * again. At speeds 1 and 2, paths with pending points are drawn progressively in slices by
 * drawPathInChunks; otherwise each path is queued whole. Progress and completion go to the handler
 * as messages 3 and 8.
 */
package com.lanberix.opengl.play;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.mesh.BezierSmoother;
import com.lanberix.opengl.mesh.LeafPathRepairer;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.render.GLRenderer;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class PathDrawThread extends Thread{
    
    private ArrayList<DrawPath> pathList;
    private GLESSurfaceView surfaceView;
    private SoundsMgr soundsMgr;
    /**
     * Values 1 and 2 enable sliced drawing; each renderer-idle pass of run handles up to this many
     * paths.
     */
    private int speed = 1;// 动画播放速度
    /**
     * While false, the run loop does no preloading or queuing but keeps looping until terminated.
     */
    private volatile boolean isRunning = true;
    private Handler handler;
    private volatile boolean terminated = false;
    /**
     * Points per slice, chosen per path in drawPathInChunks.
     */
    public int unit = 10;
    /**
     * Read once at construction, so later settings changes do not affect a running thread.
     */
    private boolean needRepairLeaf = false;
    /**
     * Index of the next path to play; advanced by both run and drawPathInChunks.
     */
    private int mCurIndex = 0;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void contiDraw() {
        isRunning = true;
    }

    public void pauseDraw() {
        isRunning = false;
    }

    public boolean isDrawing() {
        return isRunning;
    }

    public void terminate() {
        terminated = true;
    }

    public PathDrawThread(GLESSurfaceView surfaceView, ArrayList<DrawPath> pathList,
                          SoundsMgr sounds, Handler handler) {
        terminated = false;
        this.surfaceView = surfaceView;
        this.pathList = pathList;
        this.soundsMgr = sounds;
        this.handler = handler;
        // Starts with the renderer marked idle and the shared queue emptied so no leftover paths
        // are drawn with this replay.
        this.surfaceView.mRender.rendering = false;
        needRepairLeaf = HuabaApplication.mSettings.getBoolean("repair_leaf_key", false);
        if (null != GLRenderer.pendingPaths) {
            GLRenderer.pendingPaths.clear();
        }
    }

    @Override
    public void run() {
        // Exits before any handler message is sent.
        if (PGUtil.isListNull(pathList)) {
            return;
        }
        mCurIndex = 0;
        long curTime = System.currentTimeMillis();
        int loadIndex = 0;
        // Preloading continues while loadIndex is at most 35 past the cursor, so with mCurIndex 0
        // it loads indices 0 through 35, one per loop pass.
        int loadNum = 35;
        while (!terminated) {
            if (isRunning && GLRenderer.canvasInitialized) {
                if (loadIndex - mCurIndex <= loadNum && loadIndex < pathList.size()) {
                    DrawPath pathToDraw = pathList.get(loadIndex);
                    if (!pathToDraw.isSelected()) {
                        surfaceView.preParseData(pathToDraw);
                        // indexOf gives the first equal entry, so loadIndex may move back if the
                        // list holds the same path twice.
                        loadIndex = pathList.indexOf(pathToDraw);//将loadIndex指向有数据的位置
                    }
                    loadIndex++;// loadIndex前有loadIndex张纹理加载
                }
                surfaceView.mRender.setDrawMode(HBCanvas.HBCanvasDrawMode.CANVAS_DRAWPATH);
                if (!surfaceView.mRender.rendering) {
                    int index = mCurIndex + getSpeed();
                    for (int i = mCurIndex; i < index && i < pathList.size(); i++) {
                        // Whole-path queuing happens at other speeds or when the path has no
                        // pending points; otherwise the path is sliced, which blocks here until it
                        // is fully queued.
                        if (getSpeed() != 1 && getSpeed() != 2
                                || null == pathList.get(mCurIndex).getPendingPoints() || pathList.get(mCurIndex).getPendingPoints().size() <= 0) {
                            pathList.get(mCurIndex).setClosed(true);
                            pathList.get(mCurIndex).setDrawEnabled(true);
                            GLRenderer.pendingPaths.add(pathList.get(mCurIndex));
                            mCurIndex += 1;
                        } else {
                            drawPathInChunks();
                        }
                    }
                    // Keeps preloading from restarting at the head once the cursor has moved.
                    if (loadIndex == 0) {
                        loadIndex = mCurIndex;
                    }
                    if (terminated) {
                        return;
                    }
                    surfaceView.mRender.rendering = true;
                    surfaceView.requestRender();
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.arg1 = mCurIndex;
                        handler.sendMessage(msg);
                    }
                }
                // Elapsed time is whole seconds since run began, so 12,345 ms reports 12.
                if (mCurIndex >= pathList.size()) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 8;
                        msg.arg1 = (int) ((System.currentTimeMillis() - curTime) / 1000);
                        msg.arg2 = mCurIndex;
                        handler.sendMessage(msg);
                    }
                    terminate();

                }
                try {
                    sleep(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks the thread: feeds a copy of the path's points to the renderer slice by slice, waits
     * for each render, then queues the whole path closed and advances mCurIndex.
     */
    private void drawPathInChunks() {
        int pointsSize;
        DrawPath path = pathList.get(mCurIndex);
        if (!path.isSelected()) {
            surfaceView.preParseData(path);
        }
        path.reset();
        // A copy is needed because clearPendingPoints empties the path's own list before each
        // slice.
        ArrayList<PointF> allPoints = new ArrayList<>();
        allPoints.addAll(path.getPendingPoints());
        pointsSize = allPoints.size();
        int index = 0;
        path.setFillEnabled(true);
        if (path.getLayerId() == 3) {
            unit = 30;
            index = 0;
        } else if (path.getStrokeWidth() < 10) {
            unit = 50;
            index = 0;
        } else {
            unit = 20;
            index = 0;
        }
        while (true) {
            path.setSelected(true);
            // Fewer than two points left means nothing more to draw.
            if (index + 1 >= pointsSize) {
                break;
            }
            if (surfaceView == null) {
                return;
            }
            if (surfaceView.mRender.rendering) {
                try {
                    // Waits 30 ms at speed 1 and 3 ms otherwise, then rechecks the flag.
                    sleep(speed == 1 ? 30 : 3);//绘画速度
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                int endIndex;
                if (index + 1 >= pointsSize) {
                    break;
                }
                // With 45 points and unit 20 the slices are [0,20), [20,40), [40,45); a speed
                // above 2 sends the rest in one slice.
                if (index + unit >= pointsSize) {
                    endIndex = pointsSize;
                } else {
                    if (speed > 2) {
                        endIndex = pointsSize;
                    } else {
                        endIndex = index + unit;
                    }
                }
                // Layer 3 slices overlap the previous slice by one point, e.g. [0,30) then
                // [29,60).
                if (path.getLayerId() == 3) {
                    if (index > 0) {
                        index--;
                    }
                }
                path.clearPendingPoints();
                path.getPendingPoints().addAll(allPoints.subList(index, endIndex));
                // The start point is held in canvas units and scaled to surface units, so every
                // layer 3 slice begins at the path's start.
                if (path.getLayerId() == 3) {
                    PointF point = path.getStartPoint();
                    PointF startPoint = new PointF(point.x * GLESSurfaceView.sizeRateW, point.y * GLESSurfaceView.sizeRateH);
                    path.getPendingPoints().add(0, startPoint);
                }
                path.setClosed(false);
                path.setSelected(true);
                GLRenderer.pendingPaths.add(path);
                surfaceView.mRender.rendering = true;
                surfaceView.requestRender();
                index = endIndex;
            }
        }
        // The last chunk may still be waiting for the renderer; the whole path is queued after it.
        while (surfaceView.mRender.rendering && !terminated) {
            try {
                sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Layer 3 paths get a line from the start point to the last point, converted back to
        // canvas units; leaf repair first restores the full point list.
        if (path.getLayerId() == 3) {
            if (needRepairLeaf) {
                path.clearPendingPoints();
                path.addPendingPoints(allPoints);
                LeafPathRepairer.getInstance().repairPath(path, false);
            }
            path.appendPointBuffer(BezierSmoother.getInstance().interpolateLine(path.getStartPoint(), toCanvasPoint(allPoints.get(allPoints.size() - 1)), 4.0f, null));
        }
        //最后全路径绘画
        path.setClosed(true);
        path.setSelected(true);
        GLRenderer.pendingPaths.add(path);
        surfaceView.mRender.rendering = true;
        surfaceView.requestRender();
        mCurIndex++;
    }

    /**
     * Inverse of the scaling used for slices: with sizeRateW 2, x 100 becomes 50.
     */
    PointF toCanvasPoint(PointF point) {
        return new PointF(point.x / GLESSurfaceView.sizeRateW, point.y / GLESSurfaceView.sizeRateH);
    }

}
