/*
 * Renders and records freehand drawing on an Android view. Touches are mapped through a pan and
 * zoom matrix into bitmap coordinates, drawn into a bitmap-backed canvas with one of several brush
 * modes, and each finished stroke is pushed onto the shared PaintHistory undo stack and also
 * written into the shared int buffer PaintBuffers.pixelBuffer as tagged records. Single-pointer
 * events draw or pick a color, two-pointer events pinch-zoom and pan, and drawOneStep replays
 * stored strokes through the same paint setup. All record writers share the buffer and the cursor
 * currDUSize, so expandArray must make room before each touch draws. A listener receives stroke,
 * color-pick and draw notifications.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.brush.BitmapCache;
import app.brush.BrushStroke;
import app.brush.PaintBuffers;
import app.brush.PaintHistory;
import app.callback.FrontDrawThread;
import app.callback.FrontRefreshHandler;
import app.paint.brush.BlurBrush;
import app.paint.brush.PencilBrush;
import app.util2.AppHelper;
import app.util2.BezierSmoother;
import app.util2.SoundPlayer;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

import java.util.ArrayList;

/**
 * 手绘界面,显示笔迹
 */
public class FrontView extends View {

    /**
     * Thresholds on the record cursor currDUSize. At or below EXPAND_LIMIT the buffer may still
     * grow. Above BIG_LIMIT drawing is refused with a toast. Between the two, the buffer neither
     * grows nor refuses.
     */
    public static final int EXPAND_LIMIT = 793600;
    public static final int BIG_LIMIT = 818700;
    /**
     * Bitmap holding the drawing. mCanvas is bound to it in common, so every mCanvas draw call
     * changes it, and onDraw shows it.
     */
    public Bitmap mBitmap;
    public Bitmap mShelterBitmap; // 头像的蒙板效果
    public Paint mPaint;
    public Path mPath;
    public Canvas mCanvas;
    public Context mContext;
    /**
     * Fill painted behind the bitmap on every onDraw; the avatar constructor replaces it.
     */
    public int backColor = 0xffe8e0d6;
    /**
     * Maps bitmap coordinates to view coordinates. Only translations and uniform scales are posted
     * to it, so mapRadius(1) gives its zoom and mapping the origin gives its offset.
     */
    public Matrix matrix = new Matrix();
    /**
     * Snapshots of the matrix zoom and offset, taken by setTranRate at stroke start and color-pick
     * start, then used by tranPoint for every point of that gesture.
     */
    public float rate = 1;
    public float[] tran = {0, 0};
    public static final String TAG = "FrontView";
    /**
     * Used by recordDUAll to convert stroke coordinates into recorded coordinates; zW also
     * multiplies the live stroke width in touch_start.
     */
    public float shiftX = 0, shiftY = 0;
    public float zW = 1.0f, zH = 1.0f;
    public int avatarCircleRadius = 192;
    public static Object obj = new Object();
    /**
     * Static flags shared by all instances. When set, the next touch_start writes paint or
     * brush-mode records and then clears them; scaleMode and initParam set them again.
     */
    public static boolean mIsChangeColor = true;
    public static boolean mIsChangeMode = true;
    public static boolean isPickColorMode = false;
    /**
     * Write cursor into PaintBuffers.pixelBuffer: the index of the next free slot, advanced by
     * every record method.
     */
    public int currDUSize = 0;
    public Handler stopProHandler;
    public int yTran = 0;
    /**
     * Result of tranPoint: the last touch converted into bitmap coordinates.
     */
    public float tempx, tempy;
    /**
     * preX/preY and mX/mY are the two most recent accepted points. They are passed with the new
     * point to the blur and pencil brushes as a three-point curve. mStartX/mStartY anchor the
     * straight-line preview.
     */
    public float preX, preY, mX, mY, mStartX, mStartY;// 开始点的x,y坐标
    /**
     * Minimum movement in bitmap coordinates, on either axis, before touch_move accepts a point.
     * scaleMode lowers it as zoom grows.
     */
    public int touch_tolerance = 8;
    public boolean isDrawAvatar = false;
    public int alphaChange = 10, alphaStart = 10, alphaIncreases = 3;
    public BlurBrush mBlurPaint;
    public ArrayList<PointF> bezierPoint;
    /**
     * Set by a second pointer. While set, single-pointer moves and ups are ignored until the next
     * ACTION_DOWN.
     */
    public boolean isRateMode = false;
    public boolean notOperate = false;
    public SoundPlayer soundsMgr;

    /**
     * Positions of both pointers at the previous two-finger event, compared with the new ones to
     * decide panning.
     */
    public float x0, y0, x1, y1;
    /**
     * Net counts: zoom-in steps minus zoom-out steps, and positive pan steps minus negative ones.
     */
    public int xTranCount = 0, yTranCount = 0, optCount = 0;
    /**
     * Per-event zoom factor and pan offsets that scaleMode posts onto matrix.
     */
    public float scale = 1, tranX = 0, tranY = 0;
    public float oldDist = 1;
    public PointF mid = new PointF();
    /**
     * Starting view that preview returns to. saveMid holds the centering offset from
     * initScaleTran.
     */
    public float saveScale = 1;
    public PointF saveMid = new PointF();
    public Thread loadDraftThread = new FrontDrawThread(this);
    public Handler h = new FrontRefreshHandler(this);
    /**
     * Stroke being built between touch_start and touch_up; listMap collects its accepted points.
     */
    public BrushStroke recordPaint;
    public ArrayList<PointF> listMap;
    public PencilBrush mPencilPaint;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public MyGestureListener getmGestureListener() {
        return mGestureListener;
    }

    public MyGestureListener mGestureListener;

    public enum PaintStyles {
        NORMAL,
        EMBOSS,
        BLUR,
        ERASE,
        SRCATOP
    }

    /**
     * Layout-inflation constructor. It only resets flags, so mPaint, mCanvas and mBitmap stay null
     * here.
     */
    public FrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isDrawAvatar = false;
        initParam();
    }

    /**
     * Uses frontBitmap when given. Otherwise it takes a bitmap of the requested size from
     * BitmapCache under the key "frontkbm" and erases it with a fixed translucent fill.
     */
    public FrontView(Context context, int width, int height, SoundPlayer soundsMgr, Bitmap bitmap, Bitmap frontBitmap) {
        super(context);
        isDrawAvatar = false;
        if (frontBitmap != null) {
            mBitmap = frontBitmap;
        } else {
            mBitmap = BitmapCache.getInstance().getBitmap("frontkbm", width, height);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.eraseColor(0x22ffffff);
            }
        }
        // common must run after mBitmap is chosen, because initScaleTran centers by the bitmap
        // size and the canvas is bound to that bitmap.
        common(context, soundsMgr, width, height);
    }

    /**
     * Shared setup: builds the stroke paint and the blur and pencil brushes, resets flags, centers
     * the bitmap and binds mCanvas to it. With a null bitmap the canvas stays unbound.
     */
    private void common(Context context, SoundPlayer soundsMgr, int width, int height) {
        mContext = context;
        this.soundsMgr = soundsMgr;
        mPaint = createPaint();
        mBlurPaint = new BlurBrush(mContext);
        mPencilPaint = new PencilBrush(mContext);
        initParam();
        initScaleTran(width, height);
        mCanvas = new Canvas();
        if (mBitmap != null) {
            mCanvas.setBitmap(mBitmap);
        }
    }

    /**
     * 绘制头像时使用
     *
     */
    public FrontView(Context context, int width, int height, Bitmap bitmap, Bitmap bitmapShelter) {
        super(context);
        // Avatar mode keeps finished strokes out of the record buffer in touch_up.
        isDrawAvatar = true;
        backColor = 0xfff0f0f0;
        // Diameter is the screen width minus 100; for example, 1080 gives 980 and a radius of 490.
        // Without a background bitmap, the default avatar resource is scaled to that square.
        int userAvatarDiameter = HuabaApplication.getmScreenWidth() - 100;
        avatarCircleRadius = userAvatarDiameter / 2;
        if (bitmap != null) { // 头像背景
            mBitmap = bitmap;
        } else {
            mBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.nml_avatar), userAvatarDiameter, userAvatarDiameter, false);
        }
        if (bitmapShelter != null) { // 蒙板背景
            mShelterBitmap = bitmapShelter;
        }

        // 绘制头像辅助效果参数
        avatarDotePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dashed outline paint for the guide circle drawn over the shelter bitmap in onDraw.
        // Dashes are 7 on and 6 off, with phase 1.
        avatarDotePaint.setStyle(Paint.Style.STROKE);
        avatarDotePaint.setColor(Color.BLACK);
        avatarDotePaint.setStrokeWidth(1);
        PathEffect effects = new DashPathEffect(new float[]{7, 6}, 1);
        avatarDotePaint.setPathEffect(effects);

        // Passing a null sound player means initParams plays no start sound in avatar mode.
        common(context, null, width, height);
    }

    private Paint createPaint() {
        // Side effect: resets the shared tool type to 0, so the next recorded stroke stores tool
        // 0. The returned paint is a round-capped, round-joined stroke paint.
        PaintHistory.getInstance().toolType = 0;
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        return p;
    }

    // 画棋盘格
    public void drawChessBoard(int chess_bg_start_x, int chess_bg_end_x, int chess_bg_start_y, int chess_bg_end_y) {
        // Draws a grid of white 3-pixel lines over the rectangle and records each line as a
        // start/end pair. These records are wrapped in color, width and alpha records, so replay
        // also returns to the user's paint afterwards.
        int currColor = PaintHistory.getInstance().color;
        int currWidth = PaintHistory.getInstance().lineWidth;
        int currAlpha = PaintHistory.getInstance().opacity;
        // Gray selects CLEAR mode in setPaintColorWidth. Removing the xfermode first lets the grid
        // paint in white instead of clearing pixels.
        if (Color.GRAY == currColor) {
            mPaint.setXfermode(null);
        }
        recordColorChange(Color.WHITE);
        recordWidthChange(3);
        recordAlphaChange(255);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(0xFF);
        mPaint.setStrokeWidth(3);
        int w = chess_bg_end_x - chess_bg_start_x; // 范围的宽高
        int h = chess_bg_end_y - chess_bg_start_y;
        int v;
        // Cell size is a tenth of the shorter side, and w and h are then trimmed to whole cells.
        // Example: 1000 by 705 gives v = 70, w = 980 and h = 700, so 15 vertical lines at offsets
        // 0 to 980 and 11 horizontal lines at offsets 0 to 700.
        if (h > w) {
            v = w / 10;
        } else {
            v = h / 10;
        }

        w = w - (w % v); // 实际的宽高（为v的整数倍）
        h = h - (h % v);

        // Loops run to the untrimmed end, so the last line sits at the largest cell multiple that
        // is not past it.
        for (int i = chess_bg_start_x; i <= chess_bg_end_x; i += v) { // 画竖线
            mCanvas.drawLine(i, chess_bg_start_y, i, chess_bg_start_y + h, mPaint);
            recordDUStart(i, chess_bg_start_y); // 直线起始点
            recordDUEnd(i, chess_bg_start_y + h); // 直线结束点
        }
        for (int i = chess_bg_start_y; i <= chess_bg_end_y; i += v) { // 画横线
            mCanvas.drawLine(chess_bg_start_x, i, chess_bg_start_x + w, i, mPaint);
            recordDUStart(chess_bg_start_x, i); // 直线起始点
            recordDUEnd(chess_bg_start_x + w, i); // 直线结束点
        }
        // Restores the paint saved at entry, reapplying CLEAR for gray, and records the restored
        // values so replay does the same.
        mPaint.setColor(currColor);
        mPaint.setAlpha(currAlpha);
        mPaint.setStrokeWidth(currWidth);
        if (Color.GRAY == currColor) {
            mPaint.setAlpha(0x00);
            mPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        }
        recordColorChange(currColor);
        recordWidthChange(currWidth);
        recordAlphaChange(currAlpha);
    }

    private void initParam() {
        // isPickColorMode is static, so this turns color picking off for every instance. The
        // change flags are set so the next touch_start records paint info and brush mode.
        isPickColorMode = false;
        mIsChangeColor = true;
        mIsChangeMode = true;
        yTran = 0;
    }

    // 把画布居中显示
    public void initScaleTran(int vw, int vh) {
        int bw = 0;
        int bh = 0;
        if (mBitmap != null) {
            bw = mBitmap.getWidth();
            bh = mBitmap.getHeight();
        }
        // The offset is computed in integer math before becoming a float. A view of 1080 and a
        // bitmap of 1001 give 39, and a bitmap larger than the view gives a negative offset. The
        // offset is saved as saveMid for preview.
        float tempTranX = (vw - bw) / 2;
        float tempTranY = (vh - bh) / 2;
        Log.i("XCF", "--------->sw:" + vw + ",bw:" + bw + ",sh:" + vh + ",bh:" + bh + ",tempTranX:" + tempTranX + ",tempTranY:" + tempTranY);
        matrix.reset();
        matrix.postTranslate(tempTranX, tempTranY);
        saveMid.x = tempTranX;
        saveMid.y = tempTranY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Background first, then everything else in bitmap coordinates through matrix; the restore
        // at the end drops the matrix.
        canvas.drawColor(backColor);
        canvas.save();
        canvas.concat(matrix);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // Modes 0 and 3 preview the in-progress path, and mode 2 previews a straight line from the
        // start point. Gray gets no preview because touch_move draws it straight into the bitmap.
        // Modes 1 and 4 draw into the bitmap as they go.
        if (PaintHistory.getInstance().brushMode == 0 || PaintHistory.getInstance().brushMode == 3) {
            if (mPath != null) {
                if (Color.GRAY != PaintHistory.getInstance().color) {
                    canvas.drawPath(mPath, mPaint);
                }
            }
        } else if (PaintHistory.getInstance().brushMode == 2) {
            if (Color.GRAY != PaintHistory.getInstance().color) {
                // The start point is zeroed after each straight line, which skips this preview
                // before a new line begins.
                if (mStartX + mStartY != 0) {
                    canvas.drawLine(mStartX, mStartY, mX, mY, mPaint);
                }
            }
        }
        // The shelter layer and the dashed circle are drawn last, so they stay above strokes. The
        // circle is centered at half the shelter width on both axes.
        if (mShelterBitmap != null) { // 头像蒙板层
            canvas.drawBitmap(mShelterBitmap, 0, 0, null);
            canvas.drawCircle(mShelterBitmap.getWidth() / 2, mShelterBitmap.getWidth() / 2, avatarCircleRadius,
                    avatarDotePaint);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One pointer draws or picks a color; two or more pinch and pan. Returning true keeps the
        // rest of the gesture coming to this view.
        if (event.getPointerCount() == 1) {
            if (isPickColorMode) { // 吸取颜色
                getColorMode(event);
            } else {
                drawMode(event);
            }
        } else {
            scaleMode(event);
        }
        return true;
    }

    private boolean drawMode(MotionEvent event) {
        // Refuses the whole event once the buffer is past BIG_LIMIT.
        if (expandArray()) // 空间不足时不再绘制
            return true;
        float x = event.getX();
        float y = event.getY();

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AppHelper.dismissPopup();
                    // A new touch ends any pinch, so strokes resume.
                    if (isRateMode) {
                        isRateMode = false;
                    }
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isRateMode) {
                        touch_move(x, y);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isRateMode) {
                        touch_up(x, y);
                        invalidate();
                        // Notified after each finished stroke, once touch_up has written its
                        // records.
                        if (mGestureListener != null) {
                            mGestureListener.strokeNum();// 笔迹数量监听
                        }
                    }
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            errorHandle();
        }

        return true;
    }

    private boolean expandArray() {
        // Grows the buffer by 25600 when fewer than 500 slots remain; for example, length 25600
        // with cursor 25200 becomes 51200. Returns true only past BIG_LIMIT, where drawing stops.
        if (currDUSize <= EXPAND_LIMIT) {
            if (PaintBuffers.pixelBuffer.length - currDUSize < 500) {
                toExpandArray(0);
            }
        } else if (currDUSize > BIG_LIMIT) {
            AppHelper.showToastRes(mContext, R.string.note_have_no_space);
            return true;
        }
        return false;
    }

    private void toExpandArray(int size) {
        // Copies every slot into a larger array and replaces the shared field. The cursor is
        // unchanged, so records continue at the same index.
        int[] temp0 = PaintBuffers.pixelBuffer;
        int tempLen = temp0.length;
        int[] temp = new int[tempLen + size + 25600];
        System.arraycopy(temp0, 0, temp, 0, tempLen);
        PaintBuffers.pixelBuffer = temp;
        System.gc();
    }

    private void errorHandle() {
        // Grows to the cursor plus 1024 after an overflow, but only while the cursor is below
        // BIG_LIMIT.
        if (currDUSize < BIG_LIMIT) {
            int[] temp = new int[currDUSize + 1024];
            System.arraycopy(PaintBuffers.pixelBuffer, 0, temp, 0, PaintBuffers.pixelBuffer.length);
            PaintBuffers.pixelBuffer = temp;
            System.gc();
        }
    }

    /**
     * 描绘笔迹时，转换坐标和比例
     */
    private void tranPoint(float x, float y) {
        float tempTranX, tempTranY;
        // Inverse of matrix for a touch: subtract the offset, then divide by the zoom. With offset
        // (100, 50), zoom 2 and touch (300, 250), the bitmap point is (100, 100). A zero rate
        // skips the division.
        if (rate != 0) {
            tempTranX = (x - tran[0]) / rate;
            tempTranY = (y - tran[1] + yTran) / rate;
        } else {
            tempTranX = x - tran[0];
            tempTranY = y - tran[1] + yTran;
        }
        tempx = tempTranX;
        tempy = tempTranY;
    }

    public void touch_start(float x, float y) {
        // Stays true until a point passes the tolerance, which marks a tap to be drawn as a dot in
        // touch_up.
        isNotMove = true;
        // The snapshot must be taken before tranPoint, because later pinches change matrix.
        setTranRate();
        setPaintColorWidth(PaintHistory.getInstance().color,
                PaintHistory.getInstance().lineWidth * zW, PaintHistory.getInstance().opacity,
                PaintHistory.getInstance().brushMode);
        tranPoint(x, y);
        // Starting a stroke discards the redo stack.
        PaintHistory.getInstance().clearRedo();
        // recordHead stores tempx/tempy from tranPoint as the start of the stroke, so it must
        // follow tranPoint.
        recordHead();
        if (PaintHistory.getInstance().brushMode == 4) {
            mPencilPaint.setStrength(PaintHistory.getInstance().opacity);
        }
        // Paint records are written only when the flag is set, so consecutive strokes with
        // unchanged settings share one set of records. Blur (1) and pencil (4) brushes are resized
        // from the live stroke width.
        if (mIsChangeColor) {
            if (PaintHistory.getInstance().brushMode == 1) {
                mPaint.setXfermode(null);
                mBlurPaint.resize((int) mPaint.getStrokeWidth(), PaintHistory.getInstance().color);
            } else if (PaintHistory.getInstance().brushMode == 4) {
                // 钢笔等
                mPaint.setXfermode(null);
                mPencilPaint.resize((int) mPaint.getStrokeWidth(), PaintHistory.getInstance().color);
            }
            recordPaintInfo(PaintHistory.getInstance().color, PaintHistory.getInstance().lineWidth,
                    PaintHistory.getInstance().opacity);
            mIsChangeColor = false;
        }
        if (mIsChangeMode) {
            recordDrawBlur(PaintHistory.getInstance().brushMode);
            mIsChangeMode = false;
        }
        // Resets the smoother, starts a new path at the converted point, and seeds every point
        // pair with it.
        initParams();
    }

    private void initParams() {
        BezierSmoother.getInstance().reset();
        mPath = new Path();
        mPath.moveTo(tempx, tempy);
        preX = tempx;
        preY = tempy;
        mX = mStartX = preX;
        mY = mStartY = preY;
        if (soundsMgr != null) {
            soundsMgr.playSound(R.raw.soundstart1, 0);
        }
    }

    public void touch_move(float x, float y) {
        // Each mode has its own rule. A straight line tracks the latest point with no tolerance.
        // Blur and pencil draw a curve through the previous, current and new points once the
        // tolerance is exceeded. All other modes extend the path.
        tranPoint(x, y);
        float dx = Math.abs(tempx - mX);
        float dy = Math.abs(tempy - mY);
        if (PaintHistory.getInstance().brushMode == 2) { // 画直线
            isNotMove = false;
            mX = tempx;
            mY = tempy;
        } else if (PaintHistory.getInstance().brushMode == 1) { // 模糊
            if (dx > touch_tolerance || dy > touch_tolerance) {
                isNotMove = false;
                // The brush returns the curve points it drew. They are stored on the stroke, so a
                // replay can redraw them without recomputing.
                bezierPoint = mBlurPaint.drawStroke(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY),
                        new PointF(tempx, tempy));
                if (recordPaint != null) {
                    recordPaint.addExtraPoints(bezierPoint);
                }
                preX = mX;
                preY = mY;
                mX = tempx;
                mY = tempy;
                listMap.add(new PointF(mX, mY));
            }
        } else if (PaintHistory.getInstance().brushMode == 4) { // 钢笔等
            if (dx > touch_tolerance || dy > touch_tolerance) {
                isNotMove = false;
                // Pencil segments use the current opacity as their strength.
                bezierPoint = mPencilPaint.drawStrokeWithAlpha(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY),
                        new PointF(tempx, tempy), PaintHistory.getInstance().opacity);
                preX = mX;
                preY = mY;
                mX = tempx;
                mY = tempy;
                listMap.add(new PointF(mX, mY));
            }
        } else { // 正常, 风格模式
            if (mPath == null)
                return;
            if (dx > touch_tolerance || dy > touch_tolerance) {
                isNotMove = false;
                listMap.add(new PointF(tempx, tempy));
                // Smoothing: the previous point becomes the control and the midpoint becomes the
                // end. With the last point at (0, 0), tolerance 8 and a touch at (10, 4), dx 10
                // exceeds 8, giving quadTo(0, 0, 5, 2), and the last point becomes (10, 4).
                mPath.quadTo(mX, mY, (tempx + mX) / 2, (tempy + mY) / 2);
                mX = tempx;
                mY = tempy;
            }
            if (mPath != null) {
                // Gray clears pixels, so its path is drawn into the bitmap on every move instead
                // of being previewed in onDraw.
                if (Color.GRAY == PaintHistory.getInstance().color) {
                    mCanvas.drawPath(mPath, mPaint);
                }
            }
        }
    }

    public void touch_up(float x, float y) {
        // Finishes the live stroke by mode, then saves it. Blur draws only a dot for a tap. Pencil
        // draws the last segment to the converted release point, or a dot for a tap.
        if (PaintHistory.getInstance().brushMode == 1) {
            if (isNotMove) {
                mBlurPaint.drawPoint(mCanvas, mPaint, mX, mY);
            }
        } else if (PaintHistory.getInstance().brushMode == 4) {
            if (!isNotMove) { // 不是一个点
                tranPoint(x, y);
                bezierPoint = mPencilPaint.drawStroke(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY),
                        new PointF(tempx, tempy));
                mX = tempx;
                mY = tempy;
            } else { // 是一个点
                mPencilPaint.drawPoint(mCanvas, mPaint, mX, mY);
            }
        } else if (PaintHistory.getInstance().brushMode == 2) { // 直线
            // The end point becomes the only recorded point; drawNormalLine joins the path start
            // to it.
            listMap.add(new PointF(mX, mY));
            drawNormalLine();
            mStartX = 0;
            mStartY = 0;// 直线画完清0,避免下次画点直接掉线
        } else { // 普通笔迹
            drawNormalLine();
            // An unmoved touch draws a dot, since a path with only a move has no visible segment.
            if (isNotMove) { // 画一个点
                mCanvas.drawPoint(mX, mY, mPaint);
            }
        }
        // mPath is null once touch_up has run, so a second touch_up for the same stroke records
        // nothing.
        if (mPath != null) {
            if (recordPaint != null) {
                // The end point is stored through setRadius/setAlpha; getRadius/getAlpha read it
                // back in recordDUAll and up_scale.
                recordPaint.setPoints(listMap);
                recordPaint.setRadius(mX);
                recordPaint.setAlpha(mY);
                // Reserves two slots per point, plus margin, before recordDUAll writes them.
                expandArray(listMap.size() * 2);

                PaintHistory.getInstance().pushUndo(recordPaint);
                if (!isDrawAvatar) {
                    // Avatar strokes go on the undo stack but are not written to the buffer.
                    recordDUAll(recordPaint);
                }
                AppHelper.countY++;
            }
        }
        mPath = null;
    }

    public void recordDUAll(BrushStroke ds) {
        // Writes a start record, one pair per point and an end record. Each coordinate has the
        // shift subtracted, is divided by the zoom, and is then truncated to int. Example: x 250,
        // shiftX 50 and zW 2 give 100.
        recordDUStart((ds.getOffsetX() - shiftX) / zW, (ds.getOffsetY() - shiftY) / zH);
        if (ds.getPoints() != null)
            for (int i = 0; i < ds.getPoints().size(); i++) {
                recordDU((ds.getPoints().get(i).x - shiftX) / zW, (ds.getPoints().get(i).y - shiftY) / zH);
            }
        recordDUEnd((ds.getRadius() - shiftX) / zW, (ds.getAlpha() - shiftY) / zH);
    }

    private void expandArray(int size) {
        // Grows only when the free space minus size is under 500. For example, length 30000,
        // cursor 29000 and size 200 leave 800 slots, so there is no growth.
        if (PaintBuffers.pixelBuffer.length - currDUSize - size < 500) {
            toExpandArray(size);
        }
    }

    // 记录画笔的大小,类型等参数
    private void recordHead() {
        // BrushStroke field mapping: type holds the color, mode holds the live stroke width as an
        // int, strokeSize holds the opacity, and pendingIndex holds the brush mode. drawOneStep
        // reads them back the same way.
        recordPaint = new BrushStroke();
        listMap = new ArrayList<>();
        recordPaint.setOffsetX(tempx);
        recordPaint.setOffsetY(tempy);
        recordPaint.setType(PaintHistory.getInstance().color);
        recordPaint.setMode((int) mPaint.getStrokeWidth());
        recordPaint.setStrokeSize(PaintHistory.getInstance().opacity);
        recordPaint.selectTool(PaintHistory.getInstance().toolType);
        recordPaint.setPendingIndex(PaintHistory.getInstance().brushMode);
    }

    public Paint avatarDotePaint; // 绘制头像辅助效果
    /**
     * True from stroke start until a point passes the tolerance; while true, touch_up and up_scale
     * draw a dot.
     */
    public boolean isNotMove;

    // 把路径连到当前点并画到画布上
    private void drawNormalLine() {
        // Joins the path to the last point and commits it to the bitmap.
        if (mPath == null)
            return;
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);
    }

    public void drawDraft(int duContentSize, Handler handler) {
        // Places the cursor after already loaded content, so new records append to it, then starts
        // the loader thread. With no handler, the cursor is reset to 0.
        currDUSize = 0;
        stopProHandler = handler;
        currDUSize = duContentSize;
        // 调用线程start，若重复调用会抛runtime异常，所以进两次异常捕获
        try {
            loadDraftThread.start(); // 开启线程

        } catch (Exception e) {
            try {
                loadDraftThread.start();
            } catch (Exception e2) {

            }
        }
        if (stopProHandler == null) {
            currDUSize = 0;
        }
    }

    // 把某一步记录绘制上去
    public void drawOneStep(BrushStroke ds) {
        int pendingIndex = ds.getPendingIndex();
        // Mode -1 marks a clear, which erases to the color stored as type.
        if (-1 == ds.getMode()) { // 清屏操作
            if (mBitmap != null && !mBitmap.isRecycled())
                mBitmap.eraseColor(ds.getType());
            return;
        }
        float x = ds.getOffsetX();
        float y = ds.getOffsetY();
        // Paint comes from the stored values rather than PaintHistory, and the blur mask comes
        // from the stroke's tool.
        setPaintColorWidth(ds.getType(), ds.getMode(), ds.getStrokeSize(), ds.getPendingIndex());
        AppHelper.applyBlurMask(ds.getToolType(), ds.getToolSize(), mPaint);
        if (pendingIndex == 1) {
            mPaint.setXfermode(null);
            mBlurPaint.resize(ds.getMode(), ds.getType());
        } else if (pendingIndex == 4) {
            mPaint.setXfermode(null);
            mPencilPaint.setStrength(ds.getStrokeSize());
            mPencilPaint.resize(ds.getMode(), ds.getType());
        }
        // Replay uses the stored points without tolerance filtering, because they were already
        // filtered when drawn.
        start_scale(x, y);
        move_scale(ds);
        up_scale(ds);
    }

    /**
     * 设置画笔属性,以便画图绘制
     */
    public void setPaintColorWidth(int color, float width, int opacity, int type) {
        // Gray means CLEAR with zero alpha. Otherwise opacity overrides the color's alpha only
        // within 1 to 255, and other values keep the color's own alpha. Type 3 fills the path
        // instead of stroking it.
        if (Color.GRAY == color) {
            mPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
            mPaint.setAlpha(0x00);
        } else {
            mPaint.setXfermode(null);
            mPaint.setColor(color);
            if (opacity > 0 && opacity < 256) {
                mPaint.setAlpha(opacity);
            }
        }
        if (type == 3) {
            mPaint.setStyle(Style.FILL);
        } else {
            mPaint.setStyle(Style.STROKE);
        }
        mPaint.setStrokeWidth(width);
    }

    public void start_scale(float x, float y) {
        // Replay counterpart of touch_start, with no coordinate conversion or recording.
        isNotMove = true;
        mPath = new Path();
        mPath.moveTo(x, y);
        BezierSmoother.getInstance().reset();
        mX = x;
        mY = y;
        preX = mX;
        preY = mY;
    }

    public void move_scale(BrushStroke ds) {
        // A blur stroke with cached curve points is redrawn from them. Otherwise points are
        // replayed one by one, and blur points are cached as they are computed, so the next replay
        // takes the first branch.
        if (!AppHelper.isListEmpty(ds.getExtraPoints()) && ds.getPendingIndex() == 1) {
            isNotMove = false;
            mBlurPaint.drawPoints(mCanvas, mPaint, ds.getExtraPoints());
        } else {
            // Replaces listMap with the stroke's own list.
            listMap = ds.getPoints();
            if (!AppHelper.isListEmpty(listMap)) {
                isNotMove = false;
                for (int i = 0; i < listMap.size(); i++) {
                    move_scale(listMap.get(i).x, listMap.get(i).y, ds);
                }
            }
        }
    }

    public void move_scale(float x, float y, BrushStroke ds) {
        // Same per-mode segment logic as touch_move, without the tolerance check.
        if (ds.getPendingIndex() == 1) {
            bezierPoint = mBlurPaint.drawStroke(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY),
                    new PointF(x, y));
            ds.addExtraPoints(bezierPoint);
            preX = mX;
            preY = mY;
        } else if (ds.getPendingIndex() == 4) {
            bezierPoint = mPencilPaint.drawStrokeWithAlpha(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY),
                    new PointF(x, y), ds.getStrokeSize());
            preX = mX;
            preY = mY;
        } else {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        }
        mX = x;
        mY = y;
    }

    public void up_scale(BrushStroke ds) {
        // Ends at the stored end point read from radius/alpha. Blur adds no final segment, as in
        // touch_up.
        if (ds.getPendingIndex() == 1) {
            if (isNotMove) {
                mBlurPaint.drawPoint(mCanvas, mPaint, mX, mY);
            }
        } else if (ds.getPendingIndex() == 4) {
            if (isNotMove) {
                mPencilPaint.drawPoint(mCanvas, mPaint, mX, mY);
            } else {
                bezierPoint = mPencilPaint.drawStroke(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY),
                        new PointF(ds.getRadius(), ds.getAlpha()));
                mX = ds.getRadius();
                mY = ds.getAlpha();
            }
        } else {
            mPath.lineTo(ds.getRadius(), ds.getAlpha());
            mCanvas.drawPath(mPath, mPaint);
            if (isNotMove) {
                mCanvas.drawPoint(mX, mY, mPaint);
            }
        }
        mPath = null;
    }

    // 多点模式
    private void scaleMode(MotionEvent event) {
        // The action is masked so pointer-index bits do not hide POINTER_DOWN and POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stores both positions, their spacing and their midpoint as the baseline for the
                // next move.
                isRateMode = true;
                x0 = event.getX(0);
                y0 = event.getY(0);
                x1 = event.getX(1);
                y1 = event.getY(1);
                oldDist = spacing(event);
                midPoint(mid, event);
                break;
            // 副点松开
            case MotionEvent.ACTION_POINTER_UP:
                isRateMode = true;
                // After two fingers, the next touch_start writes paint and brush-mode records
                // again.
                mIsChangeColor = true;
                mIsChangeMode = true;
                float x, y;
                // A stroke that had already moved is finished at the first pointer's position; a
                // tap is not finished here.
                if (!isNotMove) {
                    x = event.getX(0);
                    y = event.getY(0);
                    touch_up(x, y);
                    invalidate();
                }
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                notOperate = false;
                float newx0 = event.getX(0);
                float newy0 = event.getY(0);
                float newx1 = event.getX(1);
                float newy1 = event.getY(1);
                // Zoom applies only when the pointer distance changed by more than 4 pixels since
                // the previous move event. The factor is the new spacing over the last recorded
                // spacing; for example, 210 over 200 gives 1.05.
                double newDist = distance(newx0, newy0, newx1, newy1);
                double lastDist = distance(x0, y0, x1, y1);
                if (Math.abs(newDist - lastDist) > 4) {
                    float newSpacing = spacing(event);
                    if (newSpacing > oldDist) {
                        scale = newSpacing / oldDist;
                        optCount++;
                    } else {
                        scale = newSpacing / oldDist;
                        optCount--;
                    }
                    oldDist = newSpacing;
                } else {
                    scale = 1.0f;
                }
                // Pans on an axis only when both pointers moved the same way along it, so a pure
                // pinch does not drag. The pan equals the midpoint shift, which also moves the
                // zoom pivot.
                if ((newx0 - x0) * (newx1 - x1) > 0) {
                    float newMidX = (newx0 + newx1) / 2;
                    if (newMidX > mid.x) {
                        tranX = newMidX - mid.x;
                        xTranCount++;
                    } else {
                        tranX = newMidX - mid.x;
                        xTranCount--;
                    }
                    mid.x = newMidX;
                } else {
                    tranX = 0;
                }
                if ((newy0 - y0) * (newy1 - y1) > 0) {
                    float newMidY = (newy0 + newy1) / 2;
                    if (newMidY > mid.y) {
                        tranY = newMidY - mid.y;
                        yTranCount++;
                    } else {
                        tranY = newMidY - mid.y;
                        yTranCount--;
                    }
                    mid.y = newMidY;
                } else {
                    tranY = 0;
                }
                // Tolerance shrinks as zoom grows: above 50 it is 0, above 20 it is 1, above 5 it
                // is 4, and otherwise 6.
                float currentRate = matrix.mapRadius(1);
                if (currentRate > 50) {
                    touch_tolerance = 0;
                } else if (currentRate > 20) {
                    touch_tolerance = 1;
                } else if (currentRate > 5) {
                    touch_tolerance = 4;
                } else {
                    touch_tolerance = 6;
                }
                x0 = newx0;
                x1 = newx1;
                y0 = newy0;
                y1 = newy1;
                // Keeps zoom between 0.5 and 200 by refusing further zoom out or in at those
                // bounds. Translation still applies.
                if (!((currentRate <= 0.5f && scale < 1.0f) || (currentRate >= 200 && scale > 1.0f))) { // 缩放的最大最小值
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                matrix.postTranslate(tranX, tranY);
                invalidate();
                break;
        }
    }

    // 获取当前矩阵的平移和缩放比例
    private void setTranRate() {
        // Maps the origin to get the offset and radius 1 to get the zoom; this works because
        // matrix holds only translation and uniform scale.
        tran = new float[]{0, 0};
        matrix.mapPoints(tran);
        rate = matrix.mapRadius(1);
    }

    private float spacing(MotionEvent event) {
        // Euclidean distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private double distance(float x0, float y0, float x1, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private PointF midPoint(PointF start, PointF end) {
        PointF pointF = new PointF();
        pointF.x = (start.x + end.x) * 0.5f;
        pointF.y = (start.y + end.y) * 0.5f;
        return pointF;
    }

    // --------------------------------------------------画笔模式-----------------------------------------------------------

    // 录制笔迹信息
    private void recordDUStart(float x, float y) {
        // Start record: the start tag, then x and y truncated to int, three slots in all. Every
        // record writer assumes room already exists and advances the cursor by its own size.
        PaintBuffers.pixelBuffer[currDUSize] = 100000; // 起始点标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = (int) x;
        PaintBuffers.pixelBuffer[currDUSize + 2] = (int) y;
        currDUSize += 3;
    }

    private void recordDU(float x, float y) {
        // Point record: x and y only, two slots, with no tag.
        PaintBuffers.pixelBuffer[currDUSize] = (int) x;
        PaintBuffers.pixelBuffer[currDUSize + 1] = (int) y;
        currDUSize += 2;
    }

    // 录制结束点
    private void recordDUEnd(float x, float y) {
        // End record, three slots. The listener is notified after each one.
        PaintBuffers.pixelBuffer[currDUSize] = 200000; // 结束点标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = (int) x;
        PaintBuffers.pixelBuffer[currDUSize + 2] = (int) y;
        currDUSize += 3;
        if (mGestureListener != null) {
            mGestureListener.sendDrawMessage();
        }
    }

    public void recordLayer(int layerCount) {
        // Layer record: the tag, a constant 1 and the layer count.
        int msgtype = 500001; // 图层标签
        PaintBuffers.pixelBuffer[currDUSize] = msgtype;
        PaintBuffers.pixelBuffer[currDUSize + 1] = 1;
        PaintBuffers.pixelBuffer[currDUSize + 2] = layerCount;
        currDUSize += 3;
    }

    public void recordColorChange(int color) {
        // Color record, two slots.
        PaintBuffers.pixelBuffer[currDUSize] = 300000; // 调整颜色改变标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = color;
        currDUSize += 2;
    }

    public void recordAlphaChange(int alpha) {
        // Alpha record, three slots, with a constant 1 before the value.
        PaintBuffers.pixelBuffer[currDUSize] = 900000; // 透明度改变标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = 1;
        PaintBuffers.pixelBuffer[currDUSize + 2] = alpha;
        currDUSize += 3;
    }

    public void recordWidthChange(int width) {
        // Width record, two slots.
        PaintBuffers.pixelBuffer[currDUSize] = 400000; // 调整画笔宽度标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = width;
        currDUSize += 2;
    }

    public void recordSceenSize(int screenWidth, int screenHeight) {
        // Writes the screen size, falling back to the device size when either given dimension is
        // not positive. It then records the current brush mode, so that follows directly after.
        PaintBuffers.pixelBuffer[currDUSize] = 600000; // 屏幕大小
        if (screenWidth <= 0 || screenHeight <= 0) // 安全处理
        {
            int[] size = AppHelper.getScreenSizePx(mContext);
            PaintBuffers.pixelBuffer[currDUSize + 1] = size[0];
            PaintBuffers.pixelBuffer[currDUSize + 2] = size[1];
            currDUSize += 3;
        } else {
            PaintBuffers.pixelBuffer[currDUSize + 1] = screenWidth;
            PaintBuffers.pixelBuffer[currDUSize + 2] = screenHeight;
            currDUSize += 3;
        }

        recordDrawBlur(PaintHistory.getInstance().brushMode);

    }

    public void recordDrawBlur(int drawType) {
        // Brush-mode record, three slots; touch_start also writes it when mIsChangeMode is set.
        PaintBuffers.pixelBuffer[currDUSize] = 1000001; // 画笔类型标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = 1;
        PaintBuffers.pixelBuffer[currDUSize + 2] = drawType;
        currDUSize += 3;
    }

    public void recordBackColorChange(int color) {
        PaintBuffers.pixelBuffer[currDUSize] = 500000; // 调整背景颜色改变标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = color;
        currDUSize += 2;
    }

    public void recordClean(int color) {
        // Clear record with the erase color; it notifies the listener like end records do.
        PaintBuffers.pixelBuffer[currDUSize] = 700000; // 清屏操作标签
        PaintBuffers.pixelBuffer[currDUSize + 1] = color;
        currDUSize += 2;
        if (mGestureListener != null) {
            mGestureListener.sendDrawMessage();
        }
    }

    public void recordPaintInfo(int color, int lineWidth, int opacity) {
        recordColorChange(color);
        recordWidthChange(lineWidth);
        // Alpha is recorded only in the 1 to 255 range that setPaintColorWidth applies.
        if (opacity > 0 && opacity < 256) {
            recordAlphaChange(opacity);
        }
    }

    public int getyTran() {
        return yTran;
    }

    public void setyTran(int yTran) {
    }

    public void setShiftXY(float shiftX, float shiftY) {
        // Read only by recordDUAll when converting stroke points into records.
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }

    public void setZoomWH(float zW, float zH) {
        this.zW = zW;
        this.zH = zH;
        Log.i("XCF", "---------zw:" + this.zW + ",zh:" + this.zH);
    }

    public void setStartXY(int left, int up) {
        // Sets the straight-line anchor used by the onDraw preview.
        mStartX = left;
        mStartY = up;
    }

    public void clear() {
        // Recycles both bitmaps through AppHelper but keeps the references, unlike recycle.
        AppHelper.recycleBitmap(mBitmap);
        AppHelper.recycleBitmap(mShelterBitmap);
    }

    public void clean() {
        if (mBitmap != null) {
            // Erases to transparent without writing a record; use recordClean to record a clear.
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public void clean(int color) {
        if (mBitmap != null) {
            mBitmap.eraseColor(color);
        }
        invalidate();
    }

    public void drawClean(int color) {
        if (mBitmap != null) {
            mBitmap.eraseColor(color);
        }
        invalidate();
    }

    /**
     * Returns to the starting view. It scales by saveScale over the current zoom around saveMid,
     * then translates so the bitmap origin lands on saveMid. With zoom 2 and saveScale 1 the
     * factor is 0.5, restoring zoom 1 at the centered offset.
     */
    public void preview() {
        scale = 1.0f / matrix.mapRadius(1) * saveScale;
        mid.x = saveMid.x;
        mid.y = saveMid.y;
        matrix.postScale(scale, scale, mid.x, mid.y);
        float[] tempValues = new float[2];
        matrix.mapPoints(tempValues);
        tranX = -tempValues[0] + saveMid.x;
        tranY = -tempValues[1] + saveMid.y;
        matrix.postTranslate(tranX, tranY);
        invalidate();
    }

    public void recycle() {
        // After this, onDraw skips the bitmap because mBitmap is null.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public String getDuContent() {
        // Serializes only the written part of the buffer, the first currDUSize ints.
        return AppHelper.joinIntArray(PaintBuffers.pixelBuffer, currDUSize);
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    private void getColorMode(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On down, the matrix snapshot is refreshed so later moves convert with it.
            setTranRate();
        }
        tranPoint(x, y);

        // Only points inside the bitmap are sampled. The listener gets screen coordinates with the
        // color at the converted point.
        if (tempx >= 0 && tempy >= 0 && tempx < mBitmap.getWidth() && tempy < mBitmap.getHeight()) {
            int color = mBitmap.getPixel((int) tempx, (int) tempy);
            if (null != mGestureListener) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AppHelper.dismissPopup();
                        setTranRate();
                        mGestureListener.onGetColorBegin((int) x, (int) y, color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mGestureListener.onGetColor((int) x, (int) y, color);
                        break;
                    case MotionEvent.ACTION_UP:
                        mGestureListener.onGetColorEnd((int) x, (int) y, color);
                        break;
                    default:
                        isPickColorMode = false;
                        break;
                }
            } else {
                // Without a listener, picking is unsupported: a toast on down, and pick mode ends
                // on up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AppHelper.showToastRes(mContext, R.string.not_support_pickcolor);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // nothing to do
                        break;
                    case MotionEvent.ACTION_UP:
                        isPickColorMode = false;
                        break;
                    default:
                        isPickColorMode = false;
                        break;
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            AppHelper.dismissCopyPopup();
            isPickColorMode = false;
        }
    }

    /**
     * Callbacks from this view. Of its methods, the code shown calls the three color-pick methods,
     * strokeNum and sendDrawMessage.
     */
    public interface MyGestureListener {
        void onGetColorBegin(int x, int y, int color);

        void onGetColor(int x, int y, int color);

        void onGetColorEnd(int x, int y, int color);

        void recover();

        void forward();

        boolean saveNote();

        void onOperateView(int step);

        void strokeNum();

        void sendDrawMessage();
    }

    public void setmGestureListener(MyGestureListener mGestureListener) {
        this.mGestureListener = mGestureListener;
    }

}
