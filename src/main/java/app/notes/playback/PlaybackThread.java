/*
 * Replays a list of DrawPath strokes onto the GL surface on its own thread. run walks the paths
 * from index 0 and preparses up to 35 of them ahead. Each path is either animated in slices
 * through drawPath or queued whole in CanvasRenderer.pendingPaths. Every queue step sets
 * mRender.drawing and calls requestRender, and no more is queued until drawing reads false again.
 * Progress and the end of playback go to uiHandler as what 3 and what 8; other threads steer the
 * thread with the pause, resume, stop and speed methods.
 */
package app.notes.playback;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

import app.canvas.render2.CanvasRenderer;
import app.render.geometry.PathMeshBuilder;
import app.render.geometry.PathSmoother;
import app.util2.AppHelper;
import app.util2.SoundPlayer;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class PlaybackThread extends Thread {
    public GLESSurfaceView glView;
    public ArrayList<DrawPath> paths;
    public SoundPlayer listener;
    public Handler uiHandler;
    /**
     * Set from other threads through the stop and pause methods and read by the loops here; once
     * stopped is true, run exits and drawPath stops slicing.
     */
    public volatile boolean stopped = false;
    public volatile boolean playing = true;
    public int index = 0;
    /**
     * Points per animated slice. drawPath resets it for each path: 30 for type 3, 50 for stroke
     * width under 10, otherwise 20.
     */
    public int batchSize = 10;
    /**
     * At levels 1 and 2, paths that have points are animated in slices. At any level, the value is
     * also the number of paths run handles in one pass.
     */
    public int speedLevel = 1;
    public boolean repairLeaf = false;

    public PlaybackThread(GLESSurfaceView gl, ArrayList<DrawPath> paths, SoundPlayer listener, Handler uiHandler) {
        this.stopped = false;
        this.glView = gl;
        this.paths = paths;
        this.listener = listener;
        this.uiHandler = uiHandler;
        glView.mRender.drawing = false;
        repairLeaf = HuabaApplication.mSettings.getBoolean(
                "repair_leaf_key", false);
        // Empties the shared queue so paths left from an earlier playback are not drawn with this
        // one.
        if (CanvasRenderer.pendingPaths != null) {
            CanvasRenderer.pendingPaths.clear();
        }
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public boolean isPlaying() {
        return playing;
    }

    public final void drawPath() {
        // Animates paths[index] in slices and then queues the whole path with its trail. For
        // example, 120 points with width 8 give a batch of 50, so the slices are 0–50, 50–100 and
        // 100–120. The caller must keep index below paths.size().
        DrawPath currentPath = paths.get(index);
        if (!currentPath.isDirty()) {
            glView.preParseData(currentPath);
        }
        currentPath.reset();
        // The points are copied because clearPathPoints empties the path's own list before each
        // slice, and every slice is cut from this copy.
        final ArrayList<PointF> totalDrawPoints = new ArrayList<>();
        totalDrawPoints.addAll(currentPath.getDrawPoints());
        int total = totalDrawPoints.size();
        currentPath.setStrokeEnabled(true);
        if (currentPath.getPathType() == 3) {
            batchSize = 30;
        } else if (currentPath.getStrokeWidth() < 10) {
            batchSize = 50;
        } else {
            batchSize = 20;
        }
        int i = 0;
        while (true) {
            currentPath.setDirty(true);
            int next = i + 1;
            // A path with 0 or 1 points queues no slice and goes straight to the full-path step
            // below.
            if (next >= total || stopped) {
                break;
            }
            if (glView == null) {
                return;
            }
            // 上一段还在渲染时等待后重试同一段
            if (glView.mRender.drawing) {
                try {
                    Thread.sleep((speedLevel == 1) ? 30 : 3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Retries the same slice, because i has not moved.
                continue;
            }
            if (next >= total) {
                break;
            }
            // The slice end is clamped to total. If speed is raised above 2 mid-path, the rest
            // goes out in one slice.
            int tempNum = (i + batchSize >= total) ? total : i + batchSize;
            if (speedLevel > 2) {
                tempNum = total;
            }
            // Type 3 slices overlap the previous slice by one point. The start point is prepended
            // after scaling by sizeRate into draw-point coordinates.
            int left = (currentPath.getPathType() == 3 && i > 0) ? i - 1 : i;
            currentPath.clearPathPoints();
            currentPath.getDrawPoints().addAll(totalDrawPoints.subList(left, tempNum));
            if (currentPath.getPathType() == 3) {
                currentPath.getDrawPoints().add(0, new PointF(currentPath.getStartPoint().x * GLESSurfaceView.sizeRateW,
                        currentPath.getStartPoint().y * GLESSurfaceView.sizeRateH));
            }
            // Slices are queued without the trail; only the final full path at the end includes
            // it.
            currentPath.setIncludeTrail(false);
            currentPath.setDirty(true);
            CanvasRenderer.pendingPaths.add(currentPath);
            glView.mRender.drawing = true;
            glView.requestRender();
            i = tempNum;
        }
        // The last slice may still be waiting for the renderer; the whole path is queued after it.
        while (glView.mRender.drawing && !stopped) {
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // For type 3, the full point list is restored with endpoints when repairLeaf is on. A line
        // is then added from the start point to the last point, which normalizePoint first maps
        // back to the start point's unscaled space.
        if (currentPath.getPathType() == 3) {
            if (repairLeaf) {
                currentPath.clearPathPoints();
                currentPath.addDrawPoints(totalDrawPoints);
                PathMeshBuilder.getInstance().addEndpoints(currentPath);
            }
            PathSmoother pathSmoother = PathSmoother.getInstance();
            currentPath.addBlitPoints(pathSmoother.generateLine(currentPath.getStartPoint(), normalizePoint(totalDrawPoints.get(totalDrawPoints.size() - 1)), 4, null));
        }
        currentPath.setIncludeTrail(true);
        currentPath.setDirty(true);
        CanvasRenderer.pendingPaths.add(currentPath);
        glView.mRender.drawing = true;
        glView.requestRender();
        // Only here does index move on for an animated path, so run's loop sees one more path
        // done.
        ++index;
    }

    public void pause() {
        playing = false;
    }

    public void resumePlayback() {
        playing = true;
    }

    public void stopPlayback() {
        stopped = true;
    }

    // The names the GL board's player (NoteReadActivity1) uses.
    public void pausePlay() {
        pause();
    }

    public void resumePlay() {
        resumePlayback();
    }

    public void stopPlay() {
        stopPlayback();
    }

    public void setSpeed(int speed) {
        setSpeedLevel(speed);
    }

    public int getSpeed() {
        return getSpeedLevel();
    }

    @Override
    public void run() {
        // An empty or null list returns at once and sends no finish message.
        if (AppHelper.isListEmpty(paths)) {
            return;
        }
        int preCount = 0;
        index = 0;
        long startTime = System.currentTimeMillis();
        while (!stopped) {
            if (playing) {
                if (!CanvasRenderer.initialized)
                    continue;
                // Preparses one path per pass while preCount is at most 35 ahead of index.
                if (preCount - index <= 35
                        && preCount < paths.size()) {// 缓存
                    DrawPath path = paths.get(preCount);
                    if (!path.isDirty()) {
                        glView.preParseData(path);
                        preCount = paths.indexOf(path);
                    }
                    preCount++;
                }
                glView.mRender.setDrawMode(HBCanvas.HBCanvasDrawMode.CANVAS_DRAWPATH);
                if (!glView.mRender.drawing) {
                    // Handles up to speedLevel paths. Both branches advance index, with drawPath
                    // doing it itself, so each turn reads the next path.
                    for (int i = index, len = index + getSpeedLevel(); i < len
                            && i < paths.size(); i++) {
                        // Paths with no points, or any path at level 3 or higher, are queued whole
                        // with trail and fill.
                        if ((getSpeedLevel() == 1 || getSpeedLevel() == 2)
                                && paths.get(index).getDrawPoints() != null
                                && paths.get(index).getDrawPoints().size() > 0) {
                            drawPath();
                        } else {
                            paths.get(index).setIncludeTrail(true);
                            paths.get(index).setFillEnabled(true);
                            CanvasRenderer.pendingPaths.add(paths.get(index));
                            ++index;
                        }
                    }
                    if (preCount == 0) {
                        preCount = index;
                    }
                    if (stopped)
                        return;
                    // One render request covers the whole batch; the UI then gets the new index as
                    // progress.
                    glView.mRender.drawing = true;
                    glView.requestRender();
                    if (uiHandler != null) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = index;
                        uiHandler.sendMessage(message);
                    }
                }
                if (index >= paths.size()) {
                    if (uiHandler != null) {
                        Message message = Message.obtain();
                        message.what = 8;
                        // arg1 is the elapsed whole seconds since run started, so 95.7 seconds
                        // gives 95; arg2 is the number of paths queued.
                        message.arg1 = (int) ((System.currentTimeMillis() - startTime) / 1000);
                        message.arg2 = index;
                        uiHandler.sendMessage(message);
                    }
                    stopPlayback();
                }
                try {
                    Thread.sleep(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void setSpeedLevel(int speed) {
        speedLevel = speed;
    }

    /**
     * Undoes the sizeRate scaling. For example, x 300 with sizeRateW 2 gives 150.
     */
    public PointF normalizePoint(PointF curPoint) {
        return new PointF(curPoint.x / GLESSurfaceView.sizeRateW, curPoint.y / GLESSurfaceView.sizeRateH);
    }
}
