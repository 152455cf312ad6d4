/*
 * A GLSurfaceView that turns touches into drawing on a CanvasRenderer. Single-finger events either
 * build a DrawPath stroke or pick a colour from the renderer's snapshot bitmap. Multi-finger
 * events zoom and pan through changeMatrix. Touch points are mapped from screen to canvas space
 * with finalTran and finalRate, which setTranRate reads back from that matrix. Stroke points are
 * changed under AppHelper.lock, then a render task is queued to run on the GL thread. Screen size,
 * canvas size, brush settings and the isChange flags are static, so every instance shares them.
 */
package com.lanberix.opengl.surfaceview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import app.util2.AppHelper;
import app.util2.GeometryUtil;
import app.canvas.redo.PaintColor;
import app.render.geometry.PathMeshBuilder;
import app.render.geometry.PathSmoother;
import app.draw.path.DrawPathManager;
import app.canvas.render2.CanvasRenderer;
import app.note.write.RenderPathLockedTask;
import app.note.write.RenderPathNoLockTask;
import app.note.write.RenderPathOnceTask;
import app.note.write.RenderPathSyncTask;
import app.note.write.RenderPathTask;

import com.lanberix.huabar.R;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBRectF;

import java.util.ArrayList;

/**
 * Suppresses the lint warning for overriding onTouchEvent; this class never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class GLESSurfaceView extends GLSurfaceView {
    public static final String TAG = "MyGLSurfaceView";
    public Context mContext;
    public CanvasRenderer mRender;
    /**
     * Brush mode shared by all instances: drawStart doubles the brush size when it is 1, and
     * drawCenter and drawEnd draw straight lines instead of smoothed curves when it is 2.
     */
    public static int paintMode = 0;
    // 屏幕宽、高
    public static int screenW, screenH;
    // canvas宽、高
    public static int canvasWidth, canvasHeight;
    // canvas的比例
    public static float[] canvasRate;
    // 本地笔刷透明度、大小、颜色
    public static int mOrignalAlpha = 255, mOrignalSize = 4, mOrignalColor = 0xff000000;
    /**
     * isChangeColor and isChangeMode are raised by undo, redo, clear, pinch and dropped strokes,
     * and cleared by drawStart. When isPickColorMode is set, single-finger events go to
     * getColorMode instead of drawMode.
     */
    public static boolean isChangeColor = true, isChangeMode = true, isPickColorMode = false;
    // 笔刷
    public PaintColor mCurrHBColor;
    // 当前的path
    public DrawPath mCurrPath;
    /**
     * Last accepted stroke point and the one before it, in canvas space. Together with a new point
     * they form the three-point window passed to addSmoothSegment.
     */
    public float mX, mY, preX, preY;
    /**
     * Minimum change on either axis, in canvas units, before drawCenter accepts a point. scaleMode
     * lowers it as the zoom grows.
     */
    public int touch_tolerance = 8;
    // 当前alpha
    public float mCurralpha = 1.0f;
    /**
     * While isPlay or isDraft is true, onTouchEvent rejects every event.
     */
    public boolean isPlay = false;
    public boolean isDraft = false;
    /**
     * Dirty rectangle of the current stroke. drawStart creates a new one, it is passed to
     * PathSmoother with each segment, and drawEnd checks its size.
     */
    public HBRectF bound;

    public MyGestureListener mGestureListener;

    /**
     * Callbacks to the host: strokeNum receives the path count after each committed stroke, and
     * the colour callbacks report the ARGB pixel under the finger.
     */
    public interface MyGestureListener {
        void strokeNum(int strokenum);

        void onGetColorBegin(int x, int y, int color);

        void onGetColor(int x, int y, int color);

        void onGetColorEnd(int x, int y, int color);

        void onGetColorCancel();

        void setWH(int w, int h);
    }

    public void setmGestureListener(MyGestureListener mGestureListener) {
        this.mGestureListener = mGestureListener;
    }

    /**
     * Stores the new screen size, recentres the canvas through initData, then resets the renderer
     * to scale 1 with that centring offset. For example, a view built at 1080x1920 and then given
     * 1080x2000 keeps its canvas at 1080x1920, so canvasTranY becomes 40.
     */
    public void setWH(int w, int h) {
        screenW = w;
        screenH = h;
        initData();
        mRender.resetCanvas();
        mRender.applyTransform(1f, AppHelper.selectedIndex2, AppHelper.index, 0, 0);
        mRender.sync();
    }

    /**
     * Resets the shared static brush state, so building any instance restores the defaults for all
     * of them. The canvas size is taken from the screen size stored just before. The client
     * version must be set before setRenderer, and setRenderMode needs the renderer already set.
     */
    private void initEnv(Context context, boolean isPlay) {
        mContext = context;
        isPickColorMode = false;

        this.isChangeColor = true;
        this.isChangeMode = true;

        mOrignalAlpha = 255;
        mOrignalSize = 4;
        mOrignalColor = 0xff000000;
        paintMode = 0;
        canvasRate = new float[]{1.000f, 1.500f, 1.330f};
        canvasHeight = screenH;
        canvasWidth = screenW;
        mCurrHBColor = new PaintColor(0xff000000, 1.0f);
        setEGLContextClientVersion(2);
        mRender = new CanvasRenderer(this);
        this.isPlay = isPlay;
        // A playback view starts with the renderer marked dirty.
        mRender.dirty = isPlay;
        setRenderer(mRender);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The screen size is stored first because initEnv copies it into the canvas size.
     */
    public GLESSurfaceView(final Context context, final int width, final int height, final boolean isPlay) {
        super(context);
        screenW = width;
        screenH = height;
        initEnv(context, isPlay);
    }

    /**
     * Reads play mode from the first PlayMode attribute, false if absent, and takes the screen
     * size from AppHelper.
     */
    public GLESSurfaceView(final Context context, AttributeSet set) {
        super(context, set);
        TypedArray arr = context.obtainStyledAttributes(set, R.styleable.PlayMode);
        boolean isPlay = arr.getBoolean(0, false);
        arr.recycle();
        int[] screenscal = AppHelper.getScreenSizePx(context);
        screenW = screenscal[0];
        screenH = screenscal[1];
        initEnv(context, isPlay);
    }

    public void setHandler(Handler handler) {
        if (mRender != null) {
            mRender.setHandler(handler);
        }
    }

    public void setBackBitmap(Bitmap bitmap) {
        if (mRender != null) {
            mRender.setPreviewBitmap(bitmap);
        }
    }

    /**
     * Besides blocking touches through onTouchEvent, this tells the renderer whether a redraw is
     * pending.
     */
    public void setLoadDraft(boolean is) {
        this.isDraft = is;
        if (mRender != null) {
            mRender.setPendingRedraw(is);
        }
    }

    /**
     * Uses raw view coordinates, not tranXY, so the pixel comes from the snapshot at the touch
     * position. A missing or recycled snapshot ignores the event.
     */
    private void getColorMode(MotionEvent event) {
        Bitmap bmp = mRender.snapshot;
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        // Outside the snapshot only a release ends picking, and it reports a cancel. The upper
        // bounds are exclusive, so a touch at 1079.9 on a 1080-wide bitmap reads column 1079.
        if (x < 0 || y < 0 || x >= mRender.snapshot.getWidth() || y >= mRender.snapshot.getHeight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mGestureListener != null) {
                    mGestureListener.onGetColorCancel();
                }
                isPickColorMode = false;
            }
            return;
        }
        int color = mRender.snapshot.getPixel((int) x, (int) y);
        // With no listener, a touch-down shows a toast and a release leaves pick mode.
        if (mGestureListener == null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AppHelper.showToastRes(mContext, R.string.not_support_pickcolor);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    isPickColorMode = false;
                    break;
                default:
                    isPickColorMode = false;
                    break;
            }

        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mGestureListener.onGetColorBegin((int) x, (int) y, color);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mGestureListener.onGetColor((int) x, (int) y, color);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release after a pinch cancels the pick. A normal release reports
                    // onGetColorEnd and leaves isPickColorMode as it is.
                    if (isRateMode) {
                        isRateMode = false;
                        isPickColorMode = false;
                        mGestureListener.onGetColorCancel();
                    } else {
                        mGestureListener.onGetColorEnd((int) x, (int) y, color);
                    }
                    break;
                default:
                    isPickColorMode = false;
                    break;
            }

        }
    }

    /**
     * Each touch-down flushes the redo list, because a new stroke replaces anything that could
     * have been redone.
     */
    private void drawMode(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppHelper.dismissPopup();
                clearUndoPathList();
                drawStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                drawCenter(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting the fingers after a pinch leaves one pointer, so its final release
                // arrives here with isRateMode set. The stroke is then not committed, and the
                // flags make the next stroke carry a header again.
                if (isRateMode) {
                    isRateMode = false;
                    mCurrPath.setStrokeEnabled(true);
                    mRender.refresh();
                    this.isChangeColor = true;
                    this.isChangeMode = true;
                } else {
                    drawEnd(event.getX(), event.getY());
                    // The listener gets the path count only after drawEnd has tried to commit the
                    // stroke.
                    mGestureListener.strokeNum(DrawPathManager.getInstance().getPathCount());
                }
                break;
            default:
                break;
        }
    }

    private void drawStart(float x, float y) {
        // Scales the 0-255 alpha to 0-1, so 128 becomes about 0.502.
        mCurralpha = mOrignalAlpha * 1.f / 255;
        PathSmoother.getInstance().reset();
        mRender.setDrawMode(HBCanvas.HBCanvasDrawMode.CANVAS_DRAWPATH);
        mRender.setTouchPoint((PointF) null);

        // The transform is cached at stroke start, so tranXY maps the whole stroke with the zoom
        // and pan in force when it began.
        setTranRate();
        PointF point = tranXY(new PointF(x, y));
        PathMeshBuilder.getInstance().setLastPoint(point);
        mX = point.x;
        mY = point.y;
        preX = mX;
        preY = mY;
        float brush_size = mOrignalSize;
        // In mode 1, size 4 becomes a brush size of 8 for the dirty margin and smoothing, while
        // the stroke width stays 4.
        if (paintMode == 1) {
            brush_size *= 2;
        }
        bound = new HBRectF();
        // The bound is seeded only when the first point lies within 0..screenW and 0..screenH,
        // which here is tested in canvas space.
        if (mX >= 0 && mX <= screenW && mY >= 0 && mY <= screenH) {
            bound.setRectWithMargin(mX, mY, mX, mY, brush_size);
        }

        // Each stroke gets its own PaintColor instance built from the current colour and alpha.
        mCurrHBColor = new PaintColor(mOrignalColor, mCurralpha);
        mCurrPath = new DrawPath();
        mCurrPath.setBlendMode(1);
        mCurrPath.setBrushInfo(mCurrHBColor);
        mCurrPath.setStrokeWidth(mOrignalSize);
        mCurrPath.setBrushSize(brush_size);
        mCurrPath.setPathType(paintMode);
        mCurrPath.setDirtyRect(bound);
        // Header and start point go only into the first stroke after a colour or mode change,
        // undo, redo, clear, pinch or dropped tap or stroke. The flags are then consumed.
        mCurrPath.setIncludeHeader(isChangeColor);
        this.isChangeColor = false;
        mCurrPath.setIncludeStartPoint(isChangeMode);
        this.isChangeMode = false;
        mCurrPath.setStrokeEnabled(true);
        mCurrPath.setFillEnabled(true);
        mCurrPath.setRenderMode(DrawPath.RenderMode.RENDER_DRAW_PATH);
        mCurrPath.setStartPoint(point);
        mCurrPath.addPathPoint(point);
        // The renderer receives the path before any draw points exist, so later moves update a
        // stroke it is already drawing.
        mRender.setCurrentPath(mCurrPath);
    }

    // 绘制中间点,点的距离超过容差才添加
    private void drawCenter(float x, float y) {
        // Moves that come without a preceding touch-down on this view are ignored.
        if (mCurrPath == null) {
            return;
        }
        PointF point = tranXY(new PointF(x, y));
        // In line mode the tolerance is skipped and mX, mY stay at the start point, so each move
        // redraws one straight line from the start to the finger.
        if (paintMode == 2) {
            mCurrPath.setFinished(true);
            drawLinePointOpt(point);
        } else {
            float dx = Math.abs(point.x - mX);
            float dy = Math.abs(point.y - mY);
            // The test is per axis, not by distance: with tolerance 8, a move of (5,5) is dropped
            // although it is about 7.07 long, while (9,0) is kept. setFinished marks that the
            // stroke has moved, which drawEnd checks.
            if (dx > touch_tolerance || dy > touch_tolerance) {
                mCurrPath.setFinished(true);
                mCurrPath.addPathPoint(point);
                drawCurvePointOpt(point);
            }
        }
    }

    // 画线
    private void drawLinePointOpt(PointF point) {
        // Point lists are changed under AppHelper.lock, and only afterwards is a render task
        // queued to the GL thread.
        synchronized (AppHelper.lock) {
            ArrayList<PointF> points=PathSmoother.getInstance().generateLine(new PointF(mX, mY), point, mCurrPath.getBrushSize(), bound);
            mCurrPath.addDrawPoints(points);
            mCurrPath.setStrokeEnabled(true);
        }
        queueEvent(new RenderPathTask(this));
    }


    // 画曲线
    private void drawCurvePointOpt(PointF point) {
        synchronized (AppHelper.lock) {
            ArrayList<PointF> points=PathSmoother.getInstance()
                    .addSmoothSegment(new PointF(preX, preY), new PointF(mX, mY), point, mCurrPath.getBrushSize(), bound, true,paintMode);
            mCurrPath.addDrawPoints(points);
            // Shifts the window so the next segment uses the last three accepted points: after
            // (0,0),(10,0) and a new (20,5), preX,preY becomes (10,0) and mX,mY becomes (20,5).
            preX = mX;
            preY = mY;
            mX = point.x;
            mY = point.y;
        }
        queueEvent(new RenderPathOnceTask(this));
    }

    // 绘制结束
    private void drawEnd(float x, float y) {
        {
            if (mCurrPath == null) {
                return;
            }
            // For path types 3 and 7, a stroke that never moved is dropped, and the next stroke is
            // forced to carry a header and start point.
            if (mCurrPath.getPathType() == 7 || mCurrPath.getPathType() == 3) {
                if (!mCurrPath.isFinished()) {
                    isChangeColor = true;
                    isChangeMode = true;
                    return;
                }
            }
            PointF point = tranXY(new PointF(x, y));
            // Any other stroke that never moved ends at its own start point, so a tap leaves a
            // dot.
            if (!mCurrPath.isFinished()) {
                point.set(mX, mY);
            }
            mCurrPath.setEndPoint(point);
            mCurrPath.addPathPoint(point);
            // Line mode finishes with one line from the start point to the release point.
            if (paintMode == 2) {
                synchronized (AppHelper.lock) {
                    ArrayList<PointF> points=PathSmoother.getInstance().generateLine(new PointF(mX, mY), point, mCurrPath.getBrushSize(), bound);
                    // The size is truncated to int, so a dirty rectangle 0.6 wide gives 0 and the
                    // stroke is not added. Returning leaves the synchronized block and queues no
                    // render task.
                    int w = (int) (bound.right - bound.left);
                    int h = (int) (bound.bottom - bound.top);
                    if (w <= 0 || h <= 0) {
                        isChangeColor = true;
                        isChangeMode = true;
                        return;
                    }
                    mCurrPath.addDrawPoints(points);
                    mCurrPath.setStrokeEnabled(true);
                    mCurrPath.setRenderMode(DrawPath.RenderMode.RENDER_BLIT_COMPOUND);
                    // The path is committed to the manager while the lock is still held.
                    DrawPathManager.getInstance().addPath(mCurrPath);

                }
                queueEvent(new RenderPathSyncTask(this));
            } else {
                // The release point closes the smoothed curve with one last segment from the
                // preX/mX window.
                synchronized (AppHelper.lock) {
                    ArrayList<PointF> points=PathSmoother.getInstance()
                            .addSmoothSegment(new PointF(preX, preY), new PointF(mX, mY), point, mCurrPath.getBrushSize(), bound, true,paintMode);
                    int w = (int) (bound.right - bound.left);
                    int h = (int) (bound.bottom - bound.top);
                    if (w <= 0 || h <= 0) {
                        isChangeColor = true;
                        isChangeMode = true;
                        return;
                    }
                    mCurrPath.addDrawPoints(points);
                    mCurrPath.setRenderMode(DrawPath.RenderMode.RENDER_BLIT_COMPOUND);
                    DrawPathManager.getInstance().addPath(mCurrPath);

                }
                queueEvent(new RenderPathLockedTask(this));
            }
        }
    }

    /**
     * Delegates to the renderer's undo, then forces the next stroke to carry a header and start
     * point.
     */
    public void addUndoPathList() {
        mRender.undo();
        this.isChangeColor = true;
        this.isChangeMode = true;
    }

    /**
     * Delegates to the renderer's redo, with the same flag reset as undo.
     */
    public void removeUndoPathList() {
        mRender.redo();
        this.isChangeColor = true;
        this.isChangeMode = true;
    }

    /**
     * drawMode calls this on every touch-down, as well as clearList.
     */
    public void clearUndoPathList() {
        DrawPathManager.getInstance().flushRedoPaths();
    }

    /**
     * Empties both the drawn paths and the redo list.
     */
    public void clearList() {
        this.isChangeColor = true;
        this.isChangeMode = true;
        DrawPathManager.getInstance().clearPaths();
        clearUndoPathList();
    }

    /**
     * 以下为填充区域的设计
     */
    public void brushColor(int color, int blend) {
        mCurrPath = new DrawPath();
        mCurrPath.setBlendMode(1);
        mCurrPath.setPathType(2);
        mCurrPath.setRenderMode(DrawPath.RenderMode.RENDER_DRAW_PATH);
        mCurrPath.setStrokeWidth(blend);
        mCurrPath.setBrushInfo(new PaintColor(color, 1));
        mCurrPath.setDirtyRect(getFillRect());
        DrawPathManager.getInstance().addPath(mCurrPath);
        queueEvent(new RenderPathNoLockTask(this));
    }


    /**
     * 以下为缩放功能的设计
     */
    public float x0, x1, y0, y1, oldDist = 1f;
    public PointF mid = new PointF();
    /**
     * Goes up on each spreading step and down on each other scale step.
     */
    public int optCount = 0;

    /**
     * Set when a second finger lands; the next single-pointer release in drawMode or getColorMode
     * clears it.
     */
    public boolean isRateMode = false;
    /**
     * Screen-to-canvas size ratios set in initData, used by getFillRect and preParseData.
     */
    public static float sizeRateH = 1.0f;
    public static float sizeRateW = 1.0f;

    /**
     * Per-move zoom step, not the total zoom; changeMatrix holds the total.
     */
    public float scale = 1.0f;
    public int tranX = 0, tranY = 0;
    /**
     * Total view transform: initData starts it as the centring translation, and each pinch move
     * post-multiplies a scale and a pan onto it.
     */
    public Matrix changeMatrix = new Matrix();

    /**
     * Applies zoom and pan in small steps, one per move event. A lifted finger clears the
     * baseline, so the next move only records positions instead of jumping.
     */
    private void scaleMode(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isRateMode = true;
                oldDist = GeometryUtil.spacing(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                x0 = 0;
                y0 = 0;
                x1 = 0;
                y1 = 0;
                isRateMode = true;
                mRender.refresh();
                break;
            case MotionEvent.ACTION_MOVE:
                float ax0 = event.getX(0);
                float ay0 = event.getY(0);
                float ax1 = event.getX(1);
                float ay1 = event.getY(1);
                float rate = 1f;
                int x = 0, y = 0;
                // The first move after a reset only sets the baseline and the midpoint.
                if ((x0 + y0 + x1 + y1) == 0) {
                    mid.x = (ax0 + ax1) / 2;
                    mid.y = (ay0 + ay1) / 2;
                    x0 = ax0;
                    x1 = ax1;
                    y0 = ay0;
                    y1 = ay1;
                    break;
                }
                // Zooms only when the spacing changed by more than 0.01 px; spacing going from 250
                // to 300 gives a rate of 1.2. Both branches compute the rate the same way.
                if (Math.abs(GeometryUtil.distance(ax0, ay0, ax1, ay1) - GeometryUtil.distance(x0, y0, x1, y1)) > 0.01) {
                    float newDist = GeometryUtil.spacing(event);
                    if (newDist > oldDist) {
                        rate = newDist / oldDist;
                        optCount++;
                    } else {
                        rate = newDist / oldDist;
                        optCount--;
                    }
                    oldDist = newDist;
                }
                float currx = (ax1 + ax0) / 2;
                // Pans only when both fingers moved the same way on the axis, so the product of
                // their deltas is positive. Deltas of +3 and +5 move the view by the midpoint
                // shift, while a spread gives 0.
                if ((ax0 - x0) * (ax1 - x1) > 0) {
                    if (currx > mid.x) {
                        x = (int) (currx - mid.x);
                        tranX = x;
                    } else {
                        x = (int) (currx - mid.x);
                        tranX = x;
                    }
                } else {
                    tranX = 0;
                }
                float curry = (ay1 + ay0) / 2;
                if ((ay0 - y0) * (ay1 - y1) > 0) {
                    if ((curry > mid.y)) {
                        y = (int) (curry - mid.y);
                        tranY = y;
                    } else {
                        y = (int) (curry - mid.y);
                        tranY = y;
                    }
                } else {
                    tranY = 0;
                }
                mid.x = currx;
                mid.y = curry;
                x0 = ax0;
                x1 = ax1;
                y0 = ay0;
                y1 = ay1;
                // These shared fields carry the per-move pan to the matrix and the renderer.
                AppHelper.selectedIndex2 = tranX;
                AppHelper.index = tranY;
                // The matrix holds only uniform scale and translation, so mapRadius(1) is the
                // total zoom. The tolerance is compared in canvas units, so at zoom 10 a tolerance
                // of 4 spans 40 screen pixels.
                float mat = changeMatrix.mapRadius(1);
                if (mat > 50) {
                    touch_tolerance = 0;
                } else if (mat > 20) {
                    touch_tolerance = 1;
                } else if (mat > 5) {
                    touch_tolerance = 4;
                } else {
                    touch_tolerance = 6;
                }
                // Further shrinking below 0.5 or growing above 200 is ignored. The check runs
                // before the step is applied, so zoom 0.52 with rate 0.9 still reaches 0.468.
                if ((mat <= 0.5f && rate < 1) || (mat >= 200 && rate > 1)) {
                    scale = 1;
                } else {
                    scale = rate;
                }
                AppHelper.scale = scale;
                // Scaling happens around the finger midpoint, and the pan is then added in screen
                // space.
                changeMatrix.postScale(AppHelper.scale, AppHelper.scale, mid.x, mid.y);
                changeMatrix.postTranslate(AppHelper.selectedIndex2, AppHelper.index);
                // The renderer receives the same increments, so its view stays in step with
                // changeMatrix.
                mRender.applyTransform(AppHelper.scale, AppHelper.selectedIndex2, AppHelper.index, mid.x, mid.y);
                mRender.refresh();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view receives no further events of this gesture.
        if (isPlay || isDraft) return false;
        // A finger-up during a pinch still counts the lifting pointer, so ACTION_POINTER_UP
        // reaches scaleMode.
        if (event.getPointerCount() == 1) { // 单点触屏
            if (isPickColorMode) {
                getColorMode(event);
            } else {
                drawMode(event);
            }
        } else {
            scaleMode(event);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    // 偏移
    public float[] finalTran = {0, 0};

    /**
     * Total zoom read from changeMatrix by setTranRate; a value of 0 makes tranXY and getFillRect
     * skip the division.
     */
    public float finalRate = 1f;
    /**
     * Offset that centres the canvas on the screen, set by initData.
     */
    public int canvasTranY = 0;
    public int canvasTranX = 0;

    /**
     * Centres the canvas rectangle on the screen, maps its corners into canvas space with the
     * cached transform, then scales them by sizeRate. On a 1080x1920 screen with an equal canvas,
     * zero offset and zoom 2, the right edge becomes 1080/2*1 = 540.
     */
    public RectF getFillRect() {
        int width = canvasWidth;
        int height = canvasHeight;

        int startX = (screenW - width) / 2;
        int startY = (screenH - height) / 2;
        int endX = startX + width;
        int endY = startY + height;

        float leftFloat = 0;
        float topFloat = 0;
        float rightFloat = 0;
        float bottomFloat = 0;
        if (finalRate != 0) {
            leftFloat = ((startX - finalTran[0]) / finalRate) * sizeRateW;
            topFloat = ((startY - finalTran[1]) / finalRate) * sizeRateH;
        } else {
            leftFloat = startX - finalTran[0];
            topFloat = startY - finalTran[1];
        }
        if (finalRate != 0) {
            rightFloat = ((endX - finalTran[0]) / finalRate) * sizeRateW;
            bottomFloat = ((endY - finalTran[1]) / finalRate) * sizeRateH;
        } else {
            rightFloat = endX - finalTran[0];
            bottomFloat = endY - finalTran[1];
        }

        return new RectF(leftFloat, topFloat, rightFloat, bottomFloat);
    }

    /**
     * Inverts screen = canvas * finalRate + finalTran. With offset (100,50) and zoom 2, a touch at
     * (300,250) maps to (100,100). It uses the values cached by the last setTranRate, not the live
     * matrix.
     */
    private PointF tranXY(PointF point) {
        float x = 0, y = 0;
        if (finalRate != 0) {
            x = (point.x - finalTran[0]) / finalRate;
            y = (point.y - finalTran[1]) / finalRate;
        } else {
            x = point.x - finalTran[0];
            y = point.y - finalTran[1];
        }
        return new PointF(x, y);
    }

    /**
     * Resets the transform to just the centring offset: a 1080 screen with a 1000 canvas gives 40.
     * The shared AppHelper fields are set to the same offset, and setWH passes them on to the
     * renderer.
     */
    public void initData() {
        changeMatrix.reset();
        canvasTranX = (screenW - canvasWidth) / 2;
        canvasTranY = (screenH - canvasHeight) / 2;
        sizeRateW = screenW * 1.0f / canvasWidth;
        sizeRateH = screenH * 1.0f / canvasHeight;
        Log.i("xcf", "-----surfaceview,initData-----canvasTranX:" + canvasTranX + ",canvasTranY:" + canvasTranY);
        AppHelper.selectedIndex2 = canvasTranX;
        AppHelper.index = canvasTranY;
        changeMatrix.postTranslate(AppHelper.selectedIndex2, AppHelper.index);
        setTranRate();
    }

    /**
     * Mapping the origin gives the translation, and mapRadius(1) gives the uniform scale.
     */
    public void setTranRate() {
        finalTran = new float[]{0, 0};
        changeMatrix.mapPoints(finalTran);
        finalRate = changeMatrix.mapRadius(1);
    }

    /**
     * Rebuilds the draw points of a stored path from its raw path points, holding this view's
     * monitor rather than AppHelper.lock.
     */
    public synchronized void preParseData(DrawPath drawPath){
        if(!AppHelper.isListEmpty(drawPath.getPathPoints())){
            PathSmoother.getInstance().reset();
            // Two raw points, start and end, become a straight line; any other count is smoothed
            // according to the path type.
            if (drawPath.getPathPoints().size() == 2) {
                drawPath.addDrawPoints(PathSmoother.getInstance()
                        .generateLine(drawPath.getStartPoint(), drawPath.getEndPoint(), drawPath.getBrushSize(),
                                (HBRectF) drawPath.getDirtyRect()));
            } else {
                final float markSize=drawPath.getBrushSize();
                drawPath.addDrawPoints(
                PathSmoother.getInstance().smoothPoints(
                        drawPath.getPathPoints(),
                        markSize,
                        drawPath.getPathType(),
                        (HBRectF) drawPath.getDirtyRect()
                ));
                // Type 3 also gets thin blit points of width 4 from the start to the last draw
                // point, divided by sizeRate.
                if (drawPath.getPathType() == 3) {
                    PointF end = drawPath.getEndPoint();
                    if (drawPath.getDrawPoints().size() > 0) {
                        PointF lastPoint = drawPath.getDrawPoints().get(drawPath.getDrawPoints().size() - 1);
                        end = new PointF(lastPoint.x / sizeRateW, lastPoint.y / sizeRateH);
                    }
                    drawPath.addBlitPoints(PathSmoother.getInstance().generateLine(drawPath.getStartPoint(), end, 4.0f, null));
                }
            }
            // A path that smooths to a single draw point is marked unfinished.
            if (drawPath.getDrawPoints() != null && drawPath.getDrawPoints().size() == 1) {
                drawPath.setFinished(false);
            }
            drawPath.setStrokeEnabled(true);
            drawPath.setDirty(true);
        }else{
            drawPath.setDirtyRect(getFillRect());
            drawPath.setDirty(true);
        }
    }

    /**
     * Releases the renderer's resources, if a renderer exists.
     */
    public void destroyFBO() {
        if (mRender != null) {
            mRender.release();
        }
    }

    /**
     * Also raises both flags, so the first stroke after reloading carries a header and start
     * point.
     */
    public void destroyFBOInRead() {
        this.isChangeColor = true;
        this.isChangeMode = true;
        if (mRender != null) {
            mRender.release();
        }
    }
}
