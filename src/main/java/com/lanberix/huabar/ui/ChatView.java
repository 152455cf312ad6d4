/*
 * Draws the user's strokes into an off-screen bitmap and, at the same time, appends every stroke
 * and paint change to the flat int stream UIHelper.currDU1, where currDUSize is the write
 * position. Single-finger events go either to colour picking or through touch_start, touch_move
 * and touch_up, which render with the Path, BlurPaint or PencilPaint according to
 * RecordPaintInstance.paintMode and then serialize a RecordPaint into the stream. Two-finger
 * events pan and zoom the display matrix. drawDraft loads a stored stream and replays it on a
 * background thread through drawOneBackPathInt, which reuses currDUSize as its read cursor, then
 * posts message 3 to h so the live brush is restored. expandArray and errorHandle grow the buffer,
 * and the stream can be written to a file as text or returned by getDuContent.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.RecordPaint;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.mode.UIHelper;
import com.lanberix.huabar.paint.BlurPaint;
import com.lanberix.huabar.paint.PencilPaint;
import com.lanberix.huabar.utils.BezierUtil;
import com.lanberix.huabar.utils.ImageUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ChatView extends View {
    private static final String TAG = "ChatView";
    private Context mContext;

    /**
     * Smallest change, in bitmap coordinates on either axis, that touch_move accepts as a new
     * point. Smaller moves are dropped and leave isNotMove set, so touch_up draws a single dot
     * instead.
     */
    protected static final float TOUCH_TOLERANCE = 4f;

    /**
     * Paint supplied to the first constructor. touch_start, replay and drawChessBoard all change
     * its colour, width, alpha and xfermode, so whichever of them ran last decides how the next
     * stroke looks.
     */
    private Paint mPaint;// 画笔

    /**
     * Bitmap that holds every committed stroke, drawn into through mCanvas. onDraw blits it
     * through matrix.
     */
    public Bitmap mBitmap;// 位图
    public Canvas mCanvas;
    /**
     * Path of the stroke in progress for the normal and eraser modes, in bitmap coordinates. It is
     * reset at each stroke start and again after it is committed.
     */
    public Path mPath;

    private RecordPaint recordPaint;

    public MyGestureListener mGestureListener;

    /**
     * When set, this handler receives message 4 once a replay finishes. When null, currDUSize is
     * put back to 0 after the replay.
     */
    private Handler stopProHandler;// 用以通知 读取du 线程结束
    /**
     * Points of the stroke being drawn or replayed. A new list is created at each stroke start
     * rather than cleared, because the finished list is handed over to recordPaint.
     */
    private ArrayList<PointF> listMap;

    /**
     * Path that drawOneBackPathInt builds from replayed records. A start record begins it, and an
     * end record draws it and resets it.
     */
    public Path backPath;
    /**
     * Stamp image for paintMode 1 replay in move_scale and up_scale. drawOneStep replaces it with
     * ImageUtil.convertDrawable output for the stroke's width and colour.
     */
    public Bitmap printBitmap;// 模糊blur画笔
    public BlurPaint mBlurPaint;
    public PencilPaint mPencilPaint;

    /**
     * Static, so every instance shares it. While it is true, single-finger events go to
     * getColorMode instead of drawing. initParam clears it in both constructors.
     */
    public static boolean isPickColorMode = false;

    /**
     * Maps bitmap coordinates to view coordinates. It starts as a translation that centres the
     * bitmap, and pinch gestures then post scales and translations onto it.
     */
    private Matrix matrix = new Matrix();
    /**
     * Uniform scale of matrix, cached by setTranRate. tran holds the view position of the bitmap
     * origin.
     */
    float rate = 1;
    private float[] tran = {0, 0,};// 原点坐标
    /**
     * Number of ints written to UIHelper.currDU1. During a replay it is the index of the next
     * record to read.
     */
    public int currDUSize = 0;

    /**
     * Extra vertical offset that tranPoint adds to a touch y before dividing by rate.
     */
    public int yTran = 0;// 取色用

    // 回放 du 时使用的画笔参数
    public int c = Color.BLACK;
    public int s = 2;
    public int a = 255;
    public int mask = 0;
    public int blur = 0;
    /**
     * Last replayed point. It serves as the control point for the next quad segment in
     * drawOneLine.
     */
    public int prePointX = 0;
    public int prePointY = 0;

    /**
     * Multipliers applied to replayed coordinates only when drawing. The coordinates stored in
     * recordPaint stay unscaled.
     */
    public float zoomw = 1.0F;
    public float zoomh = 1.0F;

    private boolean flag = false;

    public void setyTran(int yTran) {
    }

    public int getyTran() {
        return yTran;
    }

    /**
     * mX and mY hold the last accepted point, and preX and preY the one before it; blur and pencil
     * segments need all three. tempx and tempy receive tranPoint's output.
     */
    protected float mX, mY, preX, preY, tempx, tempy;
    protected float mStartX, mStartY;// 记录当前 move 或 down 的点坐标
    /**
     * Stays true from the start of a stroke until a move is accepted. Both touch_up and replay use
     * it to draw a dot for a plain tap.
     */
    private boolean isNotMove;

    /**
     * Set when a second pointer goes down or up. drawMode ignores MOVE and UP while it is set, so
     * the finger left on screen after a pinch does not draw. The next DOWN clears it.
     */
    public boolean isRateMode = false;

    private SoundsMgr soundsMgr;

    boolean notOperate = false;
    // 检查最大值 如果超过了 提示空间不足！！
    int BIG_LIMIT = 818200;

    /**
     * End index for the replay loop: the draft array's length, or the count passed to the second
     * drawDraft.
     */
    int noteSize;

    public enum PaintStyles {
        NORMAL, EMBOSS, BLUR, ERASE, SRCATOP
    }

    /**
     * Draws into dst when it is given. Otherwise it takes a cached w×h bitmap under the "frontkbm"
     * key and fills it with 0x22FFFFFF. mBitmap must be assigned before common runs, because
     * initScaleTran centres on its size.
     */
    public ChatView(Context context, int w, int h, Paint paint, SoundsMgr soundsMgr, Bitmap src, Bitmap dst) {
        super(context);
        mPaint = paint;
        if (dst != null) {
            mBitmap = dst;
        } else {
            mBitmap = BitmapCache.getInstance().getBitmap("frontkbm", w, h);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.eraseColor(0x22FFFFFF);
            }
        }
        common(context, soundsMgr, w, h);
    }

    /**
     * Only sets the context and the pick-colour state. mPaint, mBitmap, mCanvas and the paths stay
     * null, and the drawing and replay methods rely on fields that only common sets up.
     */
    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initParam();
    }

    /**
     * mCanvas is bound to mBitmap only when a bitmap exists. Both BlurPaint and PencilPaint are
     * created per view.
     */
    private void common(Context context, SoundsMgr soundsMgr, int w, int h) {
        mContext = context;
        this.soundsMgr = soundsMgr;
        initParam();
        initScaleTran();
        printBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.point_blur);
        mCanvas = new Canvas();
        if (mBitmap != null)
            mCanvas.setBitmap(mBitmap);

        backPath = new Path();
        mPath = new Path();
        mBlurPaint = new BlurPaint(mContext);
        mPencilPaint = new PencilPaint(mContext);
    }

    private void initParam() {
        isPickColorMode = false;
        yTran = 0;
    }

    public MyGestureListener getmGestureListener() {
        return mGestureListener;
    }

    public void setmGestureListener(MyGestureListener mGestureListener) {
        this.mGestureListener = mGestureListener;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    /**
     * Nulls the field after recycling, so the null checks in onDraw, clean and replay skip it from
     * then on.
     */
    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Sets the anchor for the line-mode preview. onDraw previews a line only while mStartX +
     * mStartY is non-zero.
     */
    public void setStartXY(int x, int y) {
        mStartX = x;
        mStartY = y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFFFFF);
        // Concatenating the pan and zoom matrix lets the bitmap and the live preview be drawn in
        // bitmap coordinates. restore undoes the transform.
        canvas.save();
        canvas.concat(matrix);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }

        // Modes 0 and 3 preview the live mPath, and mode 2 previews a straight line from the
        // anchor to the current point. The eraser colour gets no preview here because touch_move
        // draws eraser strokes straight into the bitmap. Modes 1 and 4 also draw into the bitmap
        // while moving, so the blit alone shows them.
        if (RecordPaintInstance.getInstance().paintMode == 0 || RecordPaintInstance.getInstance().paintMode == 3) {
            if (mPath != null && -7829368 != RecordPaintInstance.getInstance().color)
                canvas.drawPath(mPath, mPaint);
        } else if (RecordPaintInstance.getInstance().paintMode == 2 && -7829368 != RecordPaintInstance.getInstance().color) {// 直线模式
            // touch_up in mode 2 zeroes the anchor, so a zero sum means no line is active. A line
            // anchored exactly at (0,0) is also not previewed.
            if (mStartX + mStartY != 0)
                canvas.drawLine(mStartX, mStartY, mX, mY, mPaint);
        }
        canvas.restore();
    }

    // 计算映射到bitmap的坐标
    private void setTranRate() {
        // Maps the bitmap origin through matrix to find its view position. mapRadius(1) gives the
        // scale, because matrix only ever receives translations and uniform scales. Example: zoom
        // 2 with the origin at (100,50) gives tran (100,50) and rate 2.
        tran = new float[]{0, 0};
        matrix.mapPoints(tran);
        rate = matrix.mapRadius(1);
    }

    /**
     * Inverts that translate-and-scale transform and writes the result into tempx and tempy.
     * Example: a touch at (300,250) with tran (100,50), rate 2 and yTran 0 maps to (100,100). The
     * rate-0 branch avoids a division by zero.
     */
    private void tranPoint(float x, float y) {
        if (rate != 0) {
            tempx = (x - tran[0]) / rate;
            tempy = (y - tran[1] + yTran) / rate;
        } else {
            tempx = x - tran[0];
            tempy = y - tran[1] + yTran;
        }
    }

    protected void touch_start(float x, float y) {
        isNotMove = true; // 判断move在 A B之间是否有写过move 哪些小于 4坐标 被忽略
        // The transform is captured once, before the first point is mapped, so every point of the
        // stroke uses the transform that was active when it began.
        setTranRate();
        setPaintColorWidth(RecordPaintInstance.getInstance().color, RecordPaintInstance.getInstance().size, RecordPaintInstance.getInstance().alpha);
        PGUtil.setPaintBlur(RecordPaintInstance.getInstance().paintMaskFilter, RecordPaintInstance.getInstance().blur, mPaint);
        tranPoint(x, y);

        // Snapshot of the current brush. touch_up fills in its points and end, then serializes it.
        recordPaint = new RecordPaint();
        listMap = new ArrayList<PointF>();
        recordPaint.setStart_x(tempx);
        recordPaint.setStart_y(tempy);
        recordPaint.setColor(RecordPaintInstance.getInstance().color);
        recordPaint.setWidth(RecordPaintInstance.getInstance().size);
        recordPaint.setAlpha(RecordPaintInstance.getInstance().alpha);
        recordPaint.setPaintMaskFilterBlur(RecordPaintInstance.getInstance().paintMaskFilter);
        recordPaint.setPaintMode(RecordPaintInstance.getInstance().paintMode);

        // The blur and pencil engines are reinitialised per stroke with the current size and
        // colour; pencil also takes the alpha.
        if (RecordPaintInstance.getInstance().paintMode == 1) {
            mBlurPaint.initParams(RecordPaintInstance.getInstance().size, RecordPaintInstance.getInstance().color);
        } else if (RecordPaintInstance.getInstance().paintMode == 4) {
            mPencilPaint.initAll(RecordPaintInstance.getInstance().alpha);
            mPencilPaint.initParams(RecordPaintInstance.getInstance().size, RecordPaintInstance.getInstance().color);
        }

        // Colour, width and (when 1..255) alpha records go into the stream before the stroke
        // records, so a replay sets up the paint before drawing.
        recordPaintInfo(RecordPaintInstance.getInstance().color, RecordPaintInstance.getInstance().size, RecordPaintInstance.getInstance().alpha);
        BezierUtil.getInstance().init();
        mPath.reset();
        mPath.moveTo(tempx, tempy);
        mX = tempx;
        mY = tempy;

        preX = mX;
        preY = mY;

        // Start point kept as the line-mode anchor for the onDraw preview.
        mStartX = tempx;
        mStartY = tempy;

        if (soundsMgr != null)
            soundsMgr.play(R.raw.soundstart1, 0);

    }

    protected void touch_move(float x, float y) {
        tranPoint(x, y);
        float dx = Math.abs(tempx - mX);
        float dy = Math.abs(tempy - mY);
        // Line mode moves the end point on every event, with no tolerance, and records no points.
        // touch_up adds the final end point.
        if (RecordPaintInstance.getInstance().paintMode == 2) {
            isNotMove = false;

            mX = tempx;
            mY = tempy;
        } else {
            if (RecordPaintInstance.getInstance().paintMode == 1) {// 模糊铅笔

                // Blur draws each accepted segment into the bitmap right away, using the previous,
                // current and new points. Example: moving from x 10 to 13 is dropped, while 10 to
                // 14 is accepted.
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    isNotMove = false;
                    mBlurPaint.drawLine(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY), new PointF(tempx, tempy));

                    preX = mX;
                    preY = mY;
                    mX = tempx;
                    mY = tempy;
                    listMap.add(new PointF(tempx, tempy));
                }

            } else if (RecordPaintInstance.getInstance().paintMode == 4) {// 铅笔
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    isNotMove = false;
                    mPencilPaint.drawLine(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY), new PointF(tempx, tempy), RecordPaintInstance.getInstance().alpha);

                    preX = mX;
                    preY = mY;
                    mX = tempx;
                    mY = tempy;
                    listMap.add(new PointF(tempx, tempy));
                }
            } else {// 画笔 橡皮
                // Each quad uses the previous point as its control and ends at the midpoint to the
                // new point, which keeps joins smooth. Example: from x 10 to 20 the curve ends at
                // 15. drawNormalLine at touch_up closes the last half segment.
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    isNotMove = false;
                    listMap.add(new PointF(tempx, tempy));
                    mPath.quadTo(mX, mY, (tempx + mX) / 2, (tempy + mY) / 2);

                    mX = tempx;
                    mY = tempy;
                }
            }

            // onDraw shows no preview for the eraser colour, so its effect becomes visible only by
            // drawing the growing path into the bitmap on each move. The check runs in the blur
            // and pencil branches too.
            if (-7829368 == RecordPaintInstance.getInstance().color) {
                mCanvas.drawPath(mPath, mPaint);
            }
        }
    }

    protected void touch_up(float x, float y) {

        if (RecordPaintInstance.getInstance().paintMode == 1) {
            // A blur tap that never moved leaves a single stamped point.
            if (isNotMove) {
                mBlurPaint.drawPoint(mCanvas, mPaint, mX, mY);
            }
        } else if (RecordPaintInstance.getInstance().paintMode == 4) {
            if (isNotMove) {
                mPencilPaint.drawPoint(mCanvas, mPaint, mX, mY);
            } else {
                // Pencil maps the lift position and draws the closing segment to it. That position
                // becomes the stroke's end rather than a list point.
                tranPoint(x, y);
                mPencilPaint.drawLineEnd(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY), new PointF(tempx, tempy));

                // 画线至终点

                mX = tempx;
                mY = tempy;
            }
        } else if (RecordPaintInstance.getInstance().paintMode == 2) {
            // The end point is the only list point for a straight line. mPath holds just its
            // moveTo, so drawNormalLine draws a straight segment.
            listMap.add(new PointF(mX, mY));

            drawNormalLine();
            // Zeroing the anchor stops the onDraw line preview.
            mStartX = 0;
            mStartY = 0;
        } else {
            // Commits the path. For a tap the path has no length, so the extra drawPoint makes a
            // dot visible.
            drawNormalLine();
            if (isNotMove) {

                mCanvas.drawPoint(mX, mY, mPaint);
            }

        }

        // Completes the snapshot and writes the whole stroke to the stream in one go.
        recordPaint.setPointList(listMap);
        recordPaint.setEnd_x(mX);
        recordPaint.setEnd_y(mY);
        recordDUAll(recordPaint);

    }

    private void drawNormalLine() {
        // Closes the path to the last accepted point, draws it into the bitmap and clears it for
        // the next stroke.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    /**
     * Replays one RecordPaint straight into the bitmap, with no view transform. Width -1 marks a
     * fill entry, as created by drawClean or by replaying clear records. Mode 1 stamps printBitmap
     * at each point, and every other mode, pencil included, is rebuilt as a quad path.
     */
    public void drawOneStep(RecordPaint RecordPaint) {

        if (-1 == RecordPaint.getWidth()) {
            clean(RecordPaint.getColor());
        } else {
            float start_x = RecordPaint.getStart_x();
            float start_y = RecordPaint.getStart_y();
            setPaintColorWidth(RecordPaint.getColor(), RecordPaint.getWidth(), RecordPaint.getAlpha());
            PGUtil.setPaintBlur(RecordPaint.getPaintMaskFilter(), RecordPaint.getBlur(), mPaint);
            int paintMode = RecordPaint.getPaintMode();
            if (paintMode == 1) {
                printBitmap = ImageUtil.convertDrawable(getResources().getDrawable(R.drawable.point_blur), RecordPaint.getWidth(), RecordPaint.getColor());
            }

            start_scale(start_x, start_y);
            listMap = RecordPaint.getPointList();
            if ((listMap != null) && (listMap.size() > 0)) {
                for (int i = 0; i < listMap.size(); i++) {
                    move_scale(listMap.get(i).x, listMap.get(i).y, paintMode);
                }
            }
            up_scale(RecordPaint.getEnd_x(), RecordPaint.getEnd_y(), paintMode);

        }

    }

    /**
     * Replay counterpart of touch_start: it sets the path start and the previous point, and marks
     * the stroke as a tap until a point arrives.
     */
    public void start_scale(float x, float y) {
        isNotMove = true;
        mPath.reset();
        mPath.moveTo(x, y);
        BezierUtil.getInstance().init();
        mX = x;
        mY = y;
        preX = mX;
        preY = mY;
    }

    /**
     * Stamps the blur image centred on each point, or extends the quad through the midpoint as
     * touch_move does.
     */
    public void move_scale(float x, float y, int paintMode) {
        isNotMove = false;
        if (paintMode == 1) {
            mCanvas.drawBitmap(printBitmap, x - printBitmap.getWidth() / 2, y - printBitmap.getHeight() / 2, mPaint);
        } else
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        mX = x;
        mY = y;
    }

    /**
     * Ends a replayed stroke. A blur tap stamps once; other modes line to the end, draw the path,
     * and add a dot for a tap.
     */
    public void up_scale(float x, float y, int paintMode) {
        if (paintMode == 1) {
            if (isNotMove) {
                mCanvas.drawBitmap(printBitmap, mX - printBitmap.getWidth() / 2, mY - printBitmap.getHeight() / 2, mPaint);
            }
        } else {

            mPath.lineTo(x, y);
            mCanvas.drawPath(mPath, mPaint);
            if (isNotMove) {
                mCanvas.drawPoint(mX, mY, mPaint);
            }
        }
        mPath.reset();
    }

    /**
     * Runs after a record write overran currDU1, or before drawChessBoard when fewer than 500
     * slots are free. While under BIG_LIMIT, it replaces the
     * buffer with one of currDUSize + 1024 slots, keeping the existing content.
     */
    private void errorHandle() {
        // The new size is based on currDUSize, and arraycopy copies the old array's full length.
        // At or above BIG_LIMIT nothing grows, so a retry in drawMode can overrun again.
        if (currDUSize < BIG_LIMIT) {
            int[] temp = new int[currDUSize + 1024];
            System.arraycopy(UIHelper.currDU1, 0, temp, 0, UIHelper.currDU1.length);
            UIHelper.currDU1 = temp;
            System.gc();
        }
    }

    /**
     * Pinch state. scale and tranX/tranY hold the factor and shift for the current event, oldDist
     * is the finger spacing at the previous zoom step, and mid is the gesture midpoint.
     */
    float scale = 1;
    float tranX = 0;
    float tranY = 0;
    float oldDist = 1f;
    PointF mid = new PointF();
    /**
     * Zoom and centre that preview returns to. saveMid is the centring offset from initScaleTran.
     */
    private float saveScale = 1f;
    private PointF saveMid = new PointF();

    /**
     * Finger positions from the previous multi-touch event.
     */
    public float x0, x1, y0, y1;
    int xTranCount = 0;
    int yTranCount = 0;

    int optCount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One pointer draws or picks a colour. Two or more pointers pan and zoom, using only the
        // first two.
        if (event.getPointerCount() == 1) {
            if (isPickColorMode) {
                getColorMode(event);
            } else {
                drawMode(event);
            }
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                    isRateMode = true;
                    break;
                // Takes the baseline positions, spacing and midpoint for the pinch.
                case MotionEvent.ACTION_POINTER_DOWN:
                    isRateMode = true;
                    x0 = event.getX(0);
                    y0 = event.getY(0);
                    x1 = event.getX(1);
                    y1 = event.getY(1);
                    oldDist = spacing(event);
                    midPoint(mid, event);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    notOperate = false;
                    float cx0 = event.getX(0);
                    float cy0 = event.getY(0);
                    float cx1 = event.getX(1);
                    float cy1 = event.getY(1);
                    double curdetal = distance(cx0, cy0, cx1, cy1);
                    double lastdetal = distance(x0, y0, x1, y1);
                    // Zoom is applied only when the finger spacing changed by more than 4 px since
                    // the last event. scale is the ratio to the previous spacing, e.g. 110/100 =
                    // 1.1. oldDist is then updated, so each event applies only its own increment.
                    if (Math.abs(curdetal - lastdetal) > 4) {
                        float newDist = spacing(event);
                        if (newDist > oldDist) {
                            scale = newDist / oldDist;
                            optCount++;
                        } else {
                            scale = newDist / oldDist;
                            optCount--;
                        }
                        oldDist = newDist;
                    } else {
                        scale = 1;
                    }
                    // Pans horizontally only when both fingers moved the same way along x, i.e.
                    // the product of their displacements is positive. The shift is how far the
                    // midpoint moved: fingers moving +6 and +4 shift it by +5.
                    if ((cx0 - x0) * (cx1 - x1) > 0) {
                        float midx = (cx0 + cx1) / 2;
                        if (midx > mid.x) {
                            tranX = midx - mid.x;
                            xTranCount++;
                        } else {
                            tranX = midx - mid.x;
                            xTranCount--;
                        }
                        mid.x = midx;
                    } else {
                        tranX = 0;
                    }
                    // The same rule on y, applied independently of x.
                    if ((cy0 - y0) * (cy1 - y1) > 0) {
                        float midy = (cy0 + cy1) / 2;
                        if (midy > mid.y) {
                            tranY = midy - mid.y;
                            yTranCount++;
                        } else {
                            tranY = midy - mid.y;
                            yTranCount--;
                        }
                        mid.y = midy;
                    } else {
                        tranY = 0;
                    }
                    x0 = cx0;
                    x1 = cx1;
                    y0 = cy0;
                    y1 = cy1;

                    // 缩放限制在 0.9 到 9 倍之间
                    if ((matrix.mapRadius(1) <= 0.9 && scale < 1) || matrix.mapRadius(1) >= 9 && scale > 1) {
                    } else {
                        // The clamp only refuses a step that points further out of range, so one
                        // step can overshoot: from 8.5, a factor of 1.1 gives 9.35. Scaling is
                        // about the tracked midpoint.
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }

                    // The translation is posted after the scale, so it moves the view in screen
                    // pixels.
                    matrix.postTranslate(tranX, tranY);
                    invalidate();
                    break;
                }
                default:
                    break;
            }
        }

        return true;
    }

    private void initScaleTran() {
        // Centres the bitmap on screen. Example: screen width 1080 and bitmap width 720 give dx
        // 180. The halving is integer division, so odd differences are truncated.
        int w = 0;
        int h = 0;
        if (mBitmap != null) {
            w = mBitmap.getWidth();
            h = mBitmap.getHeight();
        }
        float dx = (HuabaApplication.getmScreenWidth() - w) / 2;
        float dy = (HuabaApplication.getmScreenHeight() - h) / 2;
        matrix.postTranslate(dx, dy);
        saveMid.x = dx;
        saveMid.y = dy;
    }

    public void preview() {
        // 算出 当前遍历所有点 缩放程度
        scale = (1 / matrix.mapRadius(1)) * saveScale;
        mid.x = saveMid.x;
        mid.y = saveMid.y;
        matrix.postScale(scale, scale, mid.x, mid.y);
        // 算出 遍历完成后的起点与原点的变量 进行平移
        float[] tempt = new float[2];
        // After scaling, the origin's view position is measured and moved back to saveMid, which
        // restores the initial centred view.
        matrix.mapPoints(tempt);
        tranX = -tempt[0] + saveMid.x;
        tranY = -tempt[1] + saveMid.y;
        matrix.postTranslate(tranX, tranY);
        invalidate();
    }

    @SuppressWarnings("deprecation")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private double distance(float x0, float y0, float x1, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return Math.sqrt(x * x + y * y);
    }

    @SuppressWarnings("unused")
    private double distance(PointF p0, PointF p1) {
        float x = p0.x - p1.x;
        float y = p0.y - p1.y;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into point instead of allocating one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private PointF midPoint(PointF p0, PointF p1) {
        PointF mid = new PointF();
        mid.x = (p0.x + p1.x) * 0.5f;
        mid.y = (p0.y + p1.y) * 0.5f;
        return mid;
    }

    // 小于 384 大于384 小于BIG_LIMIT 大于 BIG_LIMIT
    private boolean expandArray() {
        // Runs before every single-finger draw event. Up to 384000 ints, it keeps at least 500
        // slots free by growing to one block of 25600 beyond the rounded-up size: currDUSize 30000
        // gives (2+1)×25600 = 76800. Between 384000 and BIG_LIMIT it never grows, and errorHandle
        // handles overruns. Above BIG_LIMIT it shows a toast and returns true, and drawMode drops
        // the event.
        boolean over = false;
        if (currDUSize <= 384 * 1000) {
            if (UIHelper.currDU1.length - currDUSize < 500) {

                int[] temp = new int[(int) (Math.ceil(currDUSize * 1.0 / (1024 * 25)) + 1) * (1024 * 25)];
                System.arraycopy(UIHelper.currDU1, 0, temp, 0, UIHelper.currDU1.length);
                UIHelper.currDU1 = temp;
                System.gc();
            }
        } else if (currDUSize > BIG_LIMIT) {
            PGUtil.showToast(mContext, R.string.note_have_no_space);
            over = true;
        }
        return over;
    }

    @SuppressWarnings("deprecation")
    private void getColorMode(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Fixes the transform at the start of a pick gesture, so later moves map the same way.
            setTranRate();
        }
        tranPoint(x, y);
        // Bounds check in bitmap coordinates, so getPixel is never asked for a pixel outside the
        // bitmap.
        if (tempx >= 0 && tempy >= 0 && tempx < mBitmap.getWidth() && tempy < mBitmap.getHeight()) {
            int color = mBitmap.getPixel((int) tempx, (int) tempy);
            if (mGestureListener != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        PGUtil.dismissPop();
                        setTranRate();
                        // Listeners get view coordinates, for positioning the popup, together with
                        // the bitmap colour under them.
                        mGestureListener.onGetColorBegin((int) x, (int) y, color);
                        break;
                    case MotionEvent.ACTION_UP:
                        mGestureListener.onGetColorEnd((int) x, (int) y, color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mGestureListener.onGetColor((int) x, (int) y, color);
                        break;
                    // Actions other than down, move and up, such as cancel, end pick mode.
                    default:
                        isPickColorMode = false;
                        break;
                }
            } else {
                // Without a listener, picking is not supported: a toast shows on down and the mode
                // ends on up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        PGUtil.showToast(mContext, R.string.not_support_pickcolor);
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
            }

        } else {// 点过边界外
            switch (event.getAction()) {
                // Lifting the finger outside the bitmap closes the picker popup and ends pick
                // mode.
                case MotionEvent.ACTION_UP:
                    PGUtil.dismissPickColorPopWindow();
                    isPickColorMode = false;
                    break;
                default:
                    break;
            }

        }
    }

    private boolean drawMode(MotionEvent event) {
        // A full stream consumes the event without drawing.
        if (expandArray()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // Write position before this event, so a record that overruns the buffer can be rolled
        // back.
        int duStart = currDUSize;
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    PGUtil.dismissPop();
                    // A new finger-down ends any pinch suppression.
                    if (isRateMode)
                        isRateMode = false;

                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRateMode)
                        break;
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isRateMode)
                        break;
                    touch_up(x, y);
                    invalidate();
                    break;
                default:
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            errorHandle();
            // Drop the partial record, then write it again into the larger buffer.
            currDUSize = duStart;
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touch_start(x, y);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordDUAll(recordPaint);
                }
            } catch (ArrayIndexOutOfBoundsException e1) {
                // If the larger buffer still overflows, the event's records are dropped.
                currDUSize = duStart;
            }
        }
        return true;
    }

    /**
     * 设置画笔的属性
     */
    public void setPaintColorWidth(int color, float width, int alpha) {
        // Eraser colour. When the context's class name matches NoteReadActivity, the eraser paints
        // opaque background colour. Otherwise it uses alpha 0 with DST_IN, which multiplies each
        // destination pixel's alpha by 0 and so clears it.
        if (-7829368 == color) {// 橡皮
            if ("com.lanberix.huabar.ui.NoteReadActivity".equals(mContext.getClass().getName())) {
                mPaint.setAlpha(255);
                mPaint.setColor(getResources().getColor(R.color.bgcolor));
            } else {
                mPaint.setAlpha(0);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
        } else {
            // Other colours drop the eraser xfermode. setColor also takes the colour's own alpha,
            // which the explicit alpha overrides only when it is 1..255.
            mPaint.setXfermode(null);
            mPaint.setColor(color);
            if (alpha > 0 && alpha < 256) {
                mPaint.setAlpha(alpha);
            }
        }
        mPaint.setStrokeWidth(width);
    }

    /**
     * 清除背景的方法.
     */
    public void drawClean(int color) {
        // Unlike clean, this records the fill in the stream and updates the RecordPaint list.
        // Colour 0 empties the list, and any other colour adds a width -1 entry, which drawOneStep
        // treats as a fill.
        if (mBitmap != null) {
            mBitmap.eraseColor(color);
        }
        invalidate();
        recordClean(color);
        if (color == 0) {
            RecordPaintInstance.getInstance().getList().clear();
        } else {
            recordPaint = new RecordPaint();
            recordPaint.setColor(color);
            recordPaint.setWidth(-1);
            RecordPaintInstance.getInstance().setList(recordPaint);
        }
    }

    /**
     * Clears to transparent without recording anything.
     */
    public void clean() {
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * 清除背景并填充指定颜色的方法.
     */
    public void clean(int color) {
        // Fills with a colour without recording anything. drawOneStep uses it for width -1
        // entries.
        if (mBitmap != null) {
            mBitmap.eraseColor(color);
        }
        invalidate();
    }

    /**
     * 记录一笔操作数据
     */
    public void recordDUAll(RecordPaint paintData) {
        // Stroke layout: a mode record (3 ints), a start record (3), each point as a bare x,y pair
        // (2), and an end record (3). Two points take 3+3+4+3 = 13 ints. Coordinates are truncated
        // to int.
        recordDrawBlur(paintData.getPaintMode());
        recordDUStart(paintData.getStart_x(), paintData.getStart_y());
        if (paintData.getPointList() != null) {
            for (int i = 0; i < paintData.getPointList().size(); i++) {
                recordDU(paintData.getPointList().get(i).x, paintData.getPointList().get(i).y);
            }
        }
        recordDUEnd(paintData.getEnd_x(), paintData.getEnd_y());

    }

    /**
     * No bounds check here: an overrun throws ArrayIndexOutOfBoundsException, which drawMode
     * catches and retries.
     */
    private void recordDU(float px, float py) {
        UIHelper.currDU1[currDUSize] = (int) px;
        UIHelper.currDU1[currDUSize + 1] = (int) py;
        currDUSize += 2;
    }

    private void recordDUStart(float x, float y) {
        UIHelper.currDU1[currDUSize] = 100000;
        UIHelper.currDU1[currDUSize + 1] = (int) x;
        UIHelper.currDU1[currDUSize + 2] = (int) y;
        currDUSize += 3;
    }

    /**
     * The listener is notified after each complete stroke.
     */
    private void recordDUEnd(float x, float y) {
        UIHelper.currDU1[currDUSize] = 200000;
        UIHelper.currDU1[currDUSize + 1] = (int) x;
        UIHelper.currDU1[currDUSize + 2] = (int) y;
        currDUSize += 3;
        // 一笔记录完成后通知监听者
        if (mGestureListener != null)
            mGestureListener.sendDrawMessage();
    }

    public void recordColorChange(int color) {
        UIHelper.currDU1[currDUSize] = 300000;
        UIHelper.currDU1[currDUSize + 1] = color;
        currDUSize += 2;
    }

    public void recordBackColorChange(int color) {
        UIHelper.currDU1[currDUSize] = 500000;
        UIHelper.currDU1[currDUSize + 1] = color;
        currDUSize += 2;
    }

    public void recordSceenSize(int width, int height) {
        UIHelper.currDU1[currDUSize] = 600000;
        UIHelper.currDU1[currDUSize + 1] = width;
        UIHelper.currDU1[currDUSize + 2] = height;
        currDUSize += 3;
    }

    /**
     * Alpha is recorded only when it is 1..255, matching the check in setPaintColorWidth.
     */
    public void recordPaintInfo(int color, int size, int alpha) {
        recordColorChange(color);
        recordWidthChange(size);
        if (alpha > 0 && alpha < 256) {
            recordAlphaChange(alpha);
        }
    }

    /**
     * Clear record. The listener is notified, as after a stroke.
     */
    public void recordClean(int color) {// 清屏
        UIHelper.currDU1[currDUSize] = 700000;
        UIHelper.currDU1[currDUSize + 1] = color;
        currDUSize += 2;
        if (mGestureListener != null)
            mGestureListener.sendDrawMessage();
    }

    public void recordWidthChange(int size) {
        UIHelper.currDU1[currDUSize] = 400000;
        UIHelper.currDU1[currDUSize + 1] = size;
        currDUSize += 2;
    }

    public void recordAlphaChange(int alphaSize) {
        // The second slot is always 1, and replay reads the alpha from the third.
        UIHelper.currDU1[currDUSize] = 900000;
        UIHelper.currDU1[currDUSize + 1] = 1;
        UIHelper.currDU1[currDUSize + 2] = alphaSize;
        currDUSize += 3;
    }

    public void recordDrawBlur(int mode) {
        // Replay skips this record, so replayed strokes are rebuilt as mode 0.
        UIHelper.currDU1[currDUSize] = 1000001;
        UIHelper.currDU1[currDUSize + 1] = 1;
        UIHelper.currDU1[currDUSize + 2] = mode;
        currDUSize += 3;
    }

    public void resetCurrDU() {
        // Starts a new stream whose first record holds the bitmap size. The RecordPaint list is
        // emptied along with it.
        currDUSize = 0;
        RecordPaintInstance.getInstance().clearList();
        if (mBitmap != null) {
            recordSceenSize(mBitmap.getWidth(), mBitmap.getHeight());
        }
    }

    public void saveCurrDU() {
        // Serializes the stream up to currDUSize as text and writes it to a new timestamped .du
        // file. mkdir creates only the last directory level.
        String str = PGUtil.getStringByIntArray(UIHelper.currDU1, currDUSize);
        String filename = "loading" + System.currentTimeMillis() + ".du";
        System.out.println("---filename:" + filename);
        File fileDir = new File("/sdcard/duihua/");
        if (!fileDir.exists()) {
            fileDir.mkdir();

        }

        if (fileDir.canWrite()) {
            File file = new File("/sdcard/duihua/" + filename);
            FileOutputStream fop = null;
            try {
                file.createNewFile();
                if (file.exists() && file.canWrite()) {
                    fop = new FileOutputStream(file);

                    fop.write(str.getBytes());
                }
                fop.flush();
                fop.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fop != null) {
                    try {
                        fop.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public String getDuContent() {
        // Same text form as saveCurrDU, returned instead of written.
        return PGUtil.getStringByIntArray(UIHelper.currDU1, currDUSize);
    }


    public void release() {
        // Frees both bitmaps through PGUtil.
        PGUtil.clearBmp(mBitmap);
        PGUtil.clearBmp(printBitmap);
    }

    /**
     * Copies a stored stream into a buffer sized in blocks of 25600 ints and starts the replay
     * thread. Length 30000 gives 2 blocks (51200), since the remainder 4400 is at most 25100.
     * Length 51000 leaves remainder 25400, under 500 spare slots, so it gets 3 blocks (76800).
     * Between 383500 and BIG_LIMIT the buffer is reallocated only if the draft does not fit.
     * Larger drafts get an exact-size buffer and a no-space toast.
     */
    public void drawDraft(int[] draftCurrDU, Handler StopProHandler) {
        currDUSize = 0;
        this.stopProHandler = StopProHandler;

        noteSize = draftCurrDU.length;
        int loop = 1;

        if (draftCurrDU.length < 383500) {
            loop = (int) (Math.ceil(draftCurrDU.length * 1.0 / (1024 * 25)));
            if (draftCurrDU.length % (1024 * 25) > 25100) {
                UIHelper.currDU1 = new int[++loop * (1024 * 25)];
            } else {
                UIHelper.currDU1 = new int[loop * (1024 * 25)];
            }
        } else if (draftCurrDU.length < BIG_LIMIT) {
            if (draftCurrDU.length > UIHelper.currDU1.length) {// 小于现在长度 就不新分配空间 否则
                UIHelper.currDU1 = new int[BIG_LIMIT + 500];
            }
        } else {
            UIHelper.currDU1 = new int[draftCurrDU.length];
            PGUtil.showToast(mContext, R.string.note_have_no_space);
        }

        System.arraycopy(draftCurrDU, 0, UIHelper.currDU1, 0, draftCurrDU.length);

        try {
            // A Thread object can be started only once, so on a later call both this start and the
            // retry throw and are only logged.
            loadDraftThread.start();
        } catch (Exception e) {
            Log.e(TAG, "loadDraftThread==>" + e);
            try {
                loadDraftThread.start();
            } catch (Exception e1) {
                Log.e(TAG, "loadDraftThread=e1=>" + e1);
            }
        }

        // With no completion handler and the thread already finished, the cursor goes back to 0 so
        // later writes start at the beginning.
        if (this.stopProHandler == null && !loadDraftThread.isAlive()) {
            currDUSize = 0;
        }
    }

    /**
     * Replays the stream already in UIHelper.currDU1, up to the given count, without copying
     * anything.
     */
    public void drawDraft(int currDUSize, Handler stopProHandler) {
        this.currDUSize = 0;
        this.stopProHandler = stopProHandler;
        this.noteSize = currDUSize;
        try {
            loadDraftThread.start();
        } catch (Exception e) {
            Log.e(TAG, "loadDraftThread==>" + e);
            try {
                loadDraftThread.start();
            } catch (Exception e1) {
                Log.e(TAG, "loadDraftThread=e1=>" + e1);
            }
        }

        if (this.stopProHandler == null && !loadDraftThread.isAlive()) {
            this.currDUSize = 0;
        }
    }

    /**
     * Advances the cursor one record at a time until it reaches noteSize. It draws into mCanvas
     * off the UI thread, then hands the ending to h with message 3.
     */
    Thread loadDraftThread = new Thread() {

        @Override
        public void run() {
            while (currDUSize < noteSize) {
                try {
                    drawOneBackPathInt();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            RecordPaintInstance.getInstance().paintMode = 0;
            h.sendEmptyMessage(3);
        }
    };
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * the view. Message 2 replays one record; message 3 finishes a replay.
     */
    public Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        drawOneBackPathInt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    invalidate();
                    System.gc();
                    RecordPaintInstance.getInstance().paintMode = 0;
                    if (stopProHandler == null) {
                        currDUSize = 0;
                    }
                    // Replay leaves the paint set to the last replayed values, so the live brush
                    // from RecordPaintInstance is restored here, eraser included.
                    mPaint.setStrokeWidth(RecordPaintInstance.getInstance().size);
                    if (-7829368 == RecordPaintInstance.getInstance().color) {// 橡皮
                        mPaint.setAlpha(0);
                        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    } else {
                        mPaint.setXfermode(null);
                        mPaint.setAlpha(RecordPaintInstance.getInstance().alpha);
                        mPaint.setColor(RecordPaintInstance.getInstance().color);
                    }
                    if (stopProHandler != null) {
                        stopProHandler.sendEmptyMessage(4);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void drawOneBackPathInt() throws Exception {
        // A cursor of -1 or one at noteSize stops reading. Each case moves the cursor past exactly
        // the ints its record takes.
        if (currDUSize != -1 && currDUSize < noteSize) {
            int opcode = UIHelper.currDU1[currDUSize];
            switch (opcode) {
                // End record: lines to the end point, draws the stroke, adds a dot for a tap, then
                // stores the finished RecordPaint in the shared list with the unscaled end point.
                case 200000:
                    int x = UIHelper.currDU1[currDUSize + 1];
                    int y = UIHelper.currDU1[currDUSize + 2];
                    backPath.lineTo(getX(x) * zoomw, y * zoomh);
                    mCanvas.drawPath(backPath, mPaint);
                    if (isNotMove) {
                        mCanvas.drawPoint(getX(x) * zoomw, y * zoomh, mPaint);
                    }
                    backPath.reset();
                    currDUSize += 3;
                    recordPaint.setEnd_x(x);
                    recordPaint.setEnd_y(y);
                    recordPaint.setPointList(listMap);
                    RecordPaintInstance.getInstance().setList(recordPaint);
                    break;
                // Colour record. It also updates c, which the alpha record checks.
                case 300000:
                    c = UIHelper.currDU1[currDUSize + 1];
                    if (-7829368 == c) {// 橡皮
                        mPaint.setAlpha(0);
                        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    } else {
                        mPaint.setXfermode(null);
                        mPaint.setColor(c);
                    }
                    currDUSize += 2;
                    break;
                case 400000:
                    s = UIHelper.currDU1[currDUSize + 1];
                    mPaint.setStrokeWidth(s);
                    currDUSize += 2;
                    break;
                // Background record: fills the bitmap and updates the RecordPaint list the same
                // way drawClean does.
                case 500000: {
                    int backColor = UIHelper.currDU1[currDUSize + 1];
                    if (mBitmap != null) {
                        mBitmap.eraseColor(backColor);
                    }
                    currDUSize += 2;
                    if (backColor == 0) {
                        RecordPaintInstance.getInstance().getList().clear();
                    } else {
                        recordPaint = new RecordPaint();
                        recordPaint.setColor(backColor);
                        recordPaint.setWidth(-1);
                        RecordPaintInstance.getInstance().setList(recordPaint);
                    }
                    break;
                }
                // The size record is skipped, because replay scales only through zoomw and zoomh.
                case 600000:
                    currDUSize += 3;
                    break;
                case 700000: {
                    int cleanColor = UIHelper.currDU1[currDUSize + 1];
                    if (mBitmap != null)
                        mBitmap.eraseColor(cleanColor);
                    currDUSize += 2;
                    if (cleanColor == 0) {
                        RecordPaintInstance.getInstance().getList().clear();
                    } else {
                        recordPaint = new RecordPaint();
                        recordPaint.setColor(cleanColor);
                        recordPaint.setWidth(-1);
                        RecordPaintInstance.getInstance().setList(recordPaint);
                    }
                    break;
                }
                // With the eraser colour active the alpha stays 0, so DST_IN keeps clearing.
                case 900000:// 透明度修改
                    a = UIHelper.currDU1[currDUSize + 2];
                    // 橡皮保持透明度 0
                    if (-7829368 != c) {
                        mPaint.setAlpha(a);
                    }
                    currDUSize += 3;
                    break;
                // Start record: begins backPath and a new RecordPaint that takes the replay paint
                // values c, s, a, mask and blur, always with mode 0.
                case 100000:
                    backPath.reset();
                    isNotMove = true;
                    prePointX = UIHelper.currDU1[currDUSize + 1];
                    prePointY = UIHelper.currDU1[currDUSize + 2];
                    backPath.moveTo(getX(prePointX) * zoomw, prePointY * zoomh);
                    currDUSize += 3;
                    recordPaint = new RecordPaint();
                    listMap = new ArrayList<>();
                    recordPaint.setStart_x(prePointX);
                    recordPaint.setStart_y(prePointY);
                    recordPaint.setColor(c);
                    recordPaint.setWidth(s);
                    recordPaint.setAlpha(a);
                    recordPaint.setPaintMaskFilter(mask);
                    recordPaint.setBlur(blur);
                    recordPaint.setPaintMode(0);
                    break;
                // The mode record and the 800000 record are each skipped as three ints.
                case 1000001:
                    currDUSize += 3;
                    break;
                case 800000:
                    currDUSize += 3;
                    break;
                default:
                    // Values above 100000 that match no case are records that store their own
                    // length in the next slot. Example: 123456, 4 and four more ints move the
                    // cursor by 6.
                    if (opcode > 100000) {
                        // 未知指令 跳过其后记录的长度
                        currDUSize += UIHelper.currDU1[currDUSize + 1] + 2;
                    } else {
                        // Anything else is a bare x,y point pair: the quad runs from the previous
                        // point to the midpoint, as in touch_move.
                        int tempX = opcode;
                        int tempY = UIHelper.currDU1[currDUSize + 1];
                        isNotMove = false;
                        drawOneLine(getX(prePointX), prePointY, getX(tempX), tempY);
                        currDUSize += 2;
                        prePointX = tempX;
                        prePointY = tempY;

                        listMap.add(new PointF(getX(tempX), tempY));
                    }
                    break;
            }
        }
    }

    private int screenw = HuabaApplication.getmScreenWidth(), screenh = HuabaApplication.getmScreenHeight();

    private int getX(int x) {
        if (flag) {
            int mirroredX = screenw - x;
        }
        return x;
    }

    private void drawOneLine(int x1, int y1, int x2, int y2) {
        // The midpoint uses integer division before scaling: x 3 and 4 give 3, not 3.5.
        backPath.quadTo(x1 * zoomw, y1 * zoomh, (x1 + x2) / 2 * zoomw, (y1 + y2) / 2 * zoomh);
    }

    /**
     * Draws a square white grid into the bitmap and records it as strokes, so a replay redraws it.
     * The eraser's xfermode is removed first so the lines draw opaque.
     */
    public void drawChessBoard(int left, int right, int top, int bottom) {
        if (UIHelper.currDU1.length - currDUSize < 500) {
            errorHandle();
        }
        int color = RecordPaintInstance.getInstance().color;
        int size = RecordPaintInstance.getInstance().size;
        int alpha = RecordPaintInstance.getInstance().alpha;
        if (-7829368 == color) {// 橡皮
            mPaint.setXfermode(null);
        }
        // -1 is the int form of the 0xFFffffff set on the paint below.
        recordColorChange(-1);
        recordWidthChange(3);
        recordAlphaChange(255);
        mPaint.setColor(0xFFffffff);
        mPaint.setAlpha(255);
        mPaint.setStrokeWidth(3f);
        int interval = 0;
        int offsetWidth = right - left;
        int offsetHeight = bottom - top;
        // The spacing is a tenth of the shorter side. For 800×600 the interval is 60, the grid
        // width is 800 − 800 % 60 = 780 and the height is 600, giving 14 vertical and 11
        // horizontal lines.
        int line = 10;
        if (offsetHeight > offsetWidth) {
            interval = offsetWidth / line;
        } else {
            interval = offsetHeight / line;
        }
        int width = offsetWidth - offsetWidth % interval;
        int height = offsetHeight - offsetHeight % interval;

        for (int x = left; x <= right; x += interval) {
            mCanvas.drawLine((float) x, (float) top, (float) x, (float) top + height, mPaint);
            // Each line is recorded as a start and an end with no points, so replay draws it as a
            // straight segment.
            recordDUStart((float) x, (float) top);
            recordDUEnd((float) x, (float) top + height);
        }

        for (int y = top; y <= bottom; y += interval) {
            mCanvas.drawLine((float) left, (float) y, (float) left + width, (float) y, mPaint);
            recordDUStart((float) left, (float) y);
            recordDUEnd((float) left + width, (float) y);
        }
        // Restores the live brush, including the eraser mode.
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mPaint.setStrokeWidth(size);
        if (-7829368 == color) {// 橡皮
            mPaint.setAlpha(0);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        // Records the restored values so that strokes replayed after the grid use them. Here the
        // alpha is recorded unconditionally.
        recordColorChange(color);
        recordWidthChange(size);
        recordAlphaChange(alpha);
    }

    /**
     * Callbacks for the host. sendDrawMessage fires after each stroke end and each clear record,
     * and the three colour callbacks come from getColorMode.
     */
    public interface MyGestureListener {
        void onFictitiousPaint(int x, int y);

        void onFictitiousPaintBegin(int x, int y);

        void onFictitiousPaintEnd(int x, int y);

        void onGetColor(int x, int y, int color);

        void onGetColorBegin(int x, int y, int color);

        void onGetColorEnd(int x, int y, int color);

        void onOperateView(int flag);

        boolean saveNote();

        void sendDrawMessage();
    }

}
