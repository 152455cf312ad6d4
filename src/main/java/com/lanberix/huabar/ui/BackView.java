/*
 * Replays recorded brush strokes onto an offscreen bitmap and shows that bitmap on a SurfaceView.
 * drawOneStep sets up mPaint, and the blur or pencil brush for pending index 1 or 4. It then calls
 * start_scale, calls move_scale for each point with a pause between points, and ends with
 * up_scale, drawing through mCanvas into mBitmap. A DrawLoop thread, started in surfaceCreated,
 * repaints the surface about every 30 ms with the bitmap shifted by matrix and the unfinished path
 * drawn on top. Replay and the draw loop share mBitmap, backPath and mPaint under the lock obj;
 * surfaceDestroyed stops and joins the loop before recycling the bitmap and brushes, and
 * surfaceCreated rebuilds them.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.brush.BitmapCache;
import app.brush.BrushStroke;
import app.paint.brush.BlurBrush;
import app.paint.brush.PencilBrush;
import app.util2.AppHelper;
import app.util2.BezierSmoother;
import app.util2.SoundEffectPlayer;
import app.util2.SoundPlayer;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.RecordPaint;

import java.util.ArrayList;

public class BackView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "BackView";
    public Context context;
    // 上一个x坐标
    public int mX = 0;
    /**
     * 上一个Y坐标
     */
    public int mY = 0;
    /**
     * The point before (mX, mY); the blur and pencil brushes take it as the first of the three
     * points they draw each segment from.
     */
    public int preX;
    public int preY;

    public Bitmap mBitmap;
    public MaskFilter mEmboss;
    public BlurBrush mBlurPaint;
    public PencilBrush mPencilPaint;

    /**
     * Paint shared by normal strokes and both brushes; setPaintColorWidth reconfigures it for
     * every stroke, and doDraw checks its xfermode before previewing backPath.
     */
    public Paint mPaint;
    /**
     * Normal-stroke path: start_scale replaces it, move_scale extends it, up_scale commits it to
     * the bitmap and resets it, and doDraw previews it each frame.
     */
    public Path backPath;
    public Canvas mCanvas;

    public SurfaceHolder holder = null;
    /**
     * Cleared in surfaceDestroyed to end DrawLoop and to stop drawOneStep between points; set
     * again in surfaceCreated.
     */
    public boolean isRuning = true;

    public SoundPlayer soundsMgr;
    public String nickName;
    public boolean isSelfOpus = false;
    public float fontX;
    public float fontY;
    public Paint authorPaint;
    public Thread mThread;

    /**
     * Lock shared by DrawLoop, the stroke steps and the surface callbacks around every use of
     * mBitmap, mCanvas and backPath.
     */
    public Object obj = new Object();
    public enum PaintStyles{
        NORMAL,EMBOSS, BLUR, ERASE,SRCATOP;
    }
    public BackViewCallback backViewCallback;

    public SoundEffectPlayer ps;

    public int cBackPathSize = -1;

    /**
     * Points of the stroke currently being replayed.
     */
    public ArrayList<PointF> listMap;
    /**
     * True from start_scale until drawOneStep sees a non-empty point list; up_scale then draws a
     * single dot instead of a line.
     */
    public boolean isNotMove;

    /**
     * Calls only super, so commonOpt does not run: no paint, path, canvas, brushes or surface
     * callback are set up.
     */
    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackView(Context context, int W , int H, String nickname, SoundPlayer soundsMgr, Bitmap localBitmap) {
        super(context);
        Log.i(TAG,"-----BackView------");
        this.context = context;
        this.soundsMgr = soundsMgr;
        nickName = nickname + "@Sketchpad";
        if (localBitmap != null && !localBitmap.isRecycled()) {
            mBitmap = localBitmap;
        } else {
            mBitmap = BitmapCache.getInstance().createWhiteBitmapOrNull(W, H);
        }
        commonOpt();
    }

    /**
     * Order matters: initScaleTran sets bw/bh from the bitmap before initAuthorPaint places the
     * author text from them. Each call adds one more translation to matrix.
     */
    private void commonOpt() {
        holder = getHolder();
        holder.addCallback(this);
        mPaint = createPaint();
        backPath = new Path();
        initScaleTran();
        initAuthorPaint();
        mCanvas = new Canvas();
        if (mBitmap != null)
            mCanvas.setBitmap(mBitmap);
        mBlurPaint = new BlurBrush(context);
        mPencilPaint = new PencilBrush(context);
    }

    /**
     * No nickname is set, so initAuthorPaint returns before placing the author text; the bitmap is
     * taken as given.
     */
    public BackView(Context context, Bitmap localBitmap) {
        super(context);
        this.context=context;
        mBitmap = localBitmap;
        commonOpt();
    }
    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setMaskFilter(null);
        return paint;
    }

    /**
     * Sums each character's width rounded up, so widths 10.2 and 7.0 give 11 + 7 = 18; null or
     * empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    private void initAuthorPaint() {
        authorPaint = new Paint();
        authorPaint.setColor(context.getResources().getColor(R.color.text_color_gray));
        authorPaint.setTextSize(20f);
        authorPaint.setStrokeWidth(1f);
        authorPaint.setAntiAlias(true);
        authorPaint.setDither(true);

        // the constructor without a nickname leaves it unset
        if (nickName == null) {
            return;
        }
        Rect rect = new Rect();
        authorPaint.getTextBounds(nickName, 0, nickName.length(), rect);
        // Text is placed in the bitmap's bottom-right: with a 720×1280 bitmap and 200×18 text
        // bounds, fontX = 720 − 200 − 15 = 505 and fontY = 1280 − 18 = 1262.
        int textWidth = rect.width();
        int textHeight = rect.height();
        fontY = bh - textHeight;
        fontX = bw - textWidth - 15;

    }

    /**
     * Makes the bitmap transparent, so the next frame shows doDraw's background colour where the
     * drawing was.
     */
    public void clean() {
        if(mBitmap != null){
            mBitmap.eraseColor(android.graphics.Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Recycles the bitmap and both brushes; surfaceCreated rebuilds them when it finds the bitmap
     * recycled.
     */
    public void clear() {
        AppHelper.recycleBitmap(mBitmap);
        if (null != mBlurPaint) {
            mBlurPaint.recycle();
        }
        if (null != mPencilPaint) {
            mPencilPaint.recycle();
        }
    }

    public Bitmap createBitmap(int w, int h) {
        Bitmap b = BitmapCache.getInstance().createWhiteBitmap(w, h);
        return b;
    }

    /**
     * Runs on DrawLoop's thread; c is null when lockCanvas yields no canvas. The background is
     * filled first, then matrix shifts the bitmap so it sits centred on screen.
     */
    public void doDraw(Canvas mCanvas) {
        if (mCanvas == null)
            return;
        mCanvas.drawColor(0xffe8e0d6);
        mCanvas.setMatrix(matrix);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mCanvas.drawBitmap(mBitmap, 0, 0, null);
        }
        synchronized (obj) {
            // The path is previewed only while the paint has no xfermode; gray strokes carry CLEAR
            // and are drawn straight into the bitmap by move_scale instead.
            if (mPaint.getXfermode() == null) {
                mCanvas.drawPath(backPath, mPaint);
            }
        }
    }

    /**
     * Replays a recorded step of the old chat board (RecordPaint) through drawOneStep(BrushStroke):
     * color goes to type, width to mode, alpha to stroke size, paint mode to pending index, end
     * point to radius and alpha.
     */
    public void drawOneStep(RecordPaint recordPaint) {
        if (null == recordPaint) {
            return;
        }
        BrushStroke brushStroke = new BrushStroke();
        brushStroke.setType(recordPaint.getColor());
        brushStroke.setMode(recordPaint.getWidth());
        brushStroke.setStrokeSize(recordPaint.getAlpha());
        brushStroke.setPendingIndex(recordPaint.getPaintMode());
        brushStroke.setOffsetX(recordPaint.getStart_x());
        brushStroke.setOffsetY(recordPaint.getStart_y());
        brushStroke.setRadius(recordPaint.getEnd_x());
        brushStroke.setAlpha(recordPaint.getEnd_y());
        brushStroke.points = recordPaint.getPointList();
        drawOneStep(brushStroke);
    }

    /**
     * Blocks the caller for about points × AppHelper.getLimit() ms, so DrawLoop can show the
     * stroke growing point by point.
     */
    public void drawOneStep(BrushStroke brushStroke) {
        if (null == brushStroke) {
            return;
        }
        // mode -1 fills the whole bitmap with the stroke's color
        if (-1 == brushStroke.getMode()) {
            if (null != mBitmap) {
                mBitmap.eraseColor(brushStroke.getType());
            }
            return;
        }
        int ox = (int) brushStroke.getOffsetX();
        int oy = (int) brushStroke.getOffsetY();
        setPaintColorWidth(brushStroke.getType(), brushStroke.getMode(),brushStroke.getStrokeSize(),brushStroke.getPendingIndex());
        // The blur brush clears the xfermode that setPaintColorWidth may have set for gray. Both
        // brushes resize their stamp from width (mode), colour (type) and zRate.
        if (1 == brushStroke.getPendingIndex()) {
            mPaint.setXfermode(null);
            mBlurPaint.resizeStamp(brushStroke.getMode(), brushStroke.getType(), zRate);
        }else if(4 == brushStroke.getPendingIndex()){
            mPencilPaint.setStrength(brushStroke.getStrokeSize());
            mPencilPaint.resizeStamp(brushStroke.getMode(), brushStroke.getType(), zRate);
        }
        // The offset is the stroke's start point.
        start_scale(ox, oy);
        listMap = brushStroke.getPoints();
        if (!AppHelper.isListEmpty(listMap)) {
            isNotMove = false;
            for (int i = 0; i < listMap.size(); i++) {
                int lx = (int) listMap.get(i).x;
                int ly = (int) listMap.get(i).y;
                // When the surface is destroyed mid-stroke, this returns before up_scale, so the
                // stroke is left unfinished.
                if (!isRuning) return;
                move_scale(lx, ly, brushStroke);
                try {
                    Thread.sleep(AppHelper.getLimit());
                } catch (InterruptedException e) {
                    // An interrupt only skips the rest of this pause; replay goes on with the next
                    // point.
                    e.printStackTrace();
                }
            }
        }
        up_scale(brushStroke);
    }

    /**
     * Scale passed to both brushes' resizeStamp; defaults to 1.
     */
    public float zRate = 1.0f;
    public float getzRate() {
        return zRate;
    }
    public void setzRate(float zRate) {
        this.zRate = zRate;
    }
    /**
     * Start as the screen size and are replaced with the bitmap size by initScaleTran. Field
     * initializers run before any constructor body, so these and matrix exist when commonOpt runs.
     */
    public int bw = HuabaApplication.getmScreenWidth();
    public int bh = HuabaApplication.getmScreenHeight();

    public Matrix matrix = new Matrix();
    public float tranX = 0;
    public float tranY = 0;

    private void initScaleTran() {
        if(mBitmap != null) {
            bw = mBitmap.getWidth();
            bh = mBitmap.getHeight();
            // Integer division before storing: a 1081-wide screen and a 720-wide bitmap give (1081
            // − 720) / 2 = 180.
            tranX = (HuabaApplication.getmScreenWidth() - bw) / 2;
            tranY = (HuabaApplication.getmScreenHeight() - bh) / 2;
            matrix.postTranslate(tranX, tranY);
        }
    }

    public void move_scale(int lx, int ly, BrushStroke brushStroke) {
        synchronized (obj) {
            if (mBitmap != null && mBitmap.isRecycled()) return;
            if (brushStroke.getPendingIndex() == 1) {
                // The brushes draw from the point before last, the last point and the new point,
                // then the window slides one point along.
                mBlurPaint.drawStroke(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY), new PointF(lx, ly));
                preX = mX;
                preY = mY;
            } else if (brushStroke.getPendingIndex() == 4) {
                mPencilPaint.drawStrokeWithAlpha(mCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY), new PointF(lx, ly), brushStroke.getStrokeSize());
                preX = mX;
                preY = mY;
            } else {
                // Curves to the midpoint with the last point as control: last (10,20), new (30,40)
                // gives quadTo(10, 20, 20, 30); integer division truncates.
                backPath.quadTo(mX, mY, (mX + lx) / 2, (mY + ly) / 2);
            }
            mX = lx;
            mY = ly;
            // Gray strokes paint their CLEAR path into the bitmap at every point, erasing as they
            // go.
            if (backPath != null && android.graphics.Color.GRAY == brushStroke.getType()) {
                mCanvas.drawPath(backPath, mPaint);
            }
        }
    }

    public void start_scale(int cx, int cy) {
        synchronized (obj) {
            isNotMove = true;
            backPath = new Path();
            backPath.moveTo(cx, cy);
            // Resets the shared smoother so no state carries over from the previous stroke.
            BezierSmoother.getInstance().reset();
            mX = cx;
            mY = cy;
            preX = mX;
            preY = mY;
        }
    }

    /**
     * The stroke's end point is read from radius and alpha. With no movement, blur only draws a
     * dot, pencil draws a dot or its last segment, and normal strokes draw a line to the end plus
     * a dot at the start.
     */
    public void up_scale(BrushStroke brushStroke) {
        synchronized (obj) {
            if (mBitmap != null && mBitmap.isRecycled()) return;
            if (1 == brushStroke.getPendingIndex()) {
                if (isNotMove)
                    mBlurPaint.drawPoint(mCanvas, mPaint, mX, mY);
            } else if(4 == brushStroke.getPendingIndex()){
                if(isNotMove){ //处理单点绘画
                    mPencilPaint.drawPoint(mCanvas, mPaint, mX, mY);
                }else {
                    mPencilPaint.drawStroke(mCanvas, mPaint,  new PointF(preX, preY),new PointF(mX, mY),new PointF((int)brushStroke.getRadius(),(int)brushStroke.getAlpha()));
                    mX = (int)brushStroke.getRadius();
                    mY = (int)brushStroke.getAlpha();
                }
            } else {
                int lx = (int) brushStroke.getRadius();
                int ly = (int) brushStroke.getAlpha();
                backPath.lineTo(lx, ly);
                mCanvas.drawPath(backPath, mPaint);
                if(isNotMove)
                    mCanvas.drawPoint(mX, mY, mPaint);
            }
            // Emptying the path stops doDraw from previewing a stroke that is already in the
            // bitmap.
            backPath.reset();
        }
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG,"------surfaceCreated-------");
        // Set before starting DrawLoop, whose loop exits at once if the flag is false.
        isRuning = true;
        synchronized (obj) {
            // A recycled bitmap means surfaceDestroyed has run clear(); a fresh white bw×bh
            // bitmap, canvas and brushes replace it. A null bitmap is left as is.
            if (mBitmap != null && mBitmap.isRecycled()) {
                mBitmap = BitmapCache.getInstance().createWhiteBitmapOrNull(bw, bh);
                mCanvas = new Canvas();
                if (mBitmap != null)
                    mCanvas.setBitmap(mBitmap);
                mBlurPaint = new BlurBrush(context);
                mPencilPaint = new PencilBrush(context);
            }
        }
        mThread = new Thread(new DrawLoop());
        mThread.start();

    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG,"------surfaceDestroyed-------");
        // Ordering: stop the flag, notify the callback, wait for DrawLoop to finish, then recycle
        // under obj, so later stroke steps see a recycled bitmap and return.
        isRuning = false;
        if (backViewCallback != null) {
            backViewCallback.stop();
        }
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                // Keeps the interrupt status instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (obj) {
            clear();
        }
    }

    /**
     * Redraws until isRuning is cleared, at most about 33 frames a second; the 30 ms sleep runs in
     * finally, so errors in a frame don't make it spin.
     */
    class DrawLoop implements Runnable {
        @Override
        public void run() {
            while (isRuning) {
                Canvas c = null;
                try {
                    c = holder.lockCanvas();
                    doDraw(c);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (c != null) {
                            holder.unlockCanvasAndPost(c);
                        }
                        Thread.sleep(30);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Retargets mCanvas so later strokes draw onto the new bitmap; bw, bh and matrix keep the
     * values set at construction.
     */
    public void reSetBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCanvas.setBitmap(mBitmap);
    }

    public BackViewCallback getBackViewCallback() {
        return backViewCallback;
    }
    public void setBackViewCallback(BackViewCallback backViewCallback) {
        this.backViewCallback = backViewCallback;
    }

    /**
     * Gray means erase: CLEAR with alpha 0. Any other colour sets the paint colour, and alpha
     * replaces that colour's alpha only when it is 1 to 255. Pending index 3 fills shapes; others
     * stroke.
     */
    public void setPaintColorWidth(int color,float width,int alpha,int pendingIndex){
        // gray strokes erase
        if (android.graphics.Color.GRAY == color){
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setAlpha(0);
        }else {
            mPaint.setXfermode(null);
            mPaint.setColor(color);
            if(0<alpha && 256>alpha){
                mPaint.setAlpha(alpha);
            }
        }
        if( 3 == pendingIndex) {
            mPaint.setStyle(Paint.Style.FILL);
        }else{
            mPaint.setStyle(Paint.Style.STROKE);
        }
        mPaint.setStrokeWidth(width);
    }

    /**
     * EMBOSS toggles between mEmboss and no mask filter; SRCATOP paints at half alpha (128) onto
     * existing pixels; ERASE sets CLEAR without changing alpha.
     */
    public void setPaintStyle(PaintStyles style) {
        switch (style) {
            case NORMAL:
                mPaint.setAntiAlias(true);
                mPaint.setDither(true);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case EMBOSS:
                if (mPaint.getMaskFilter() != mEmboss) {
                    mPaint.setXfermode(null);
                    mPaint.setMaskFilter(mEmboss);
                } else {
                    mPaint.setMaskFilter(null);
                }
                break;
            case SRCATOP:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                mPaint.setAlpha(128);
                break;
            case ERASE:
                mPaint.setMaskFilter(null);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
            default:
                break;

        }
    }

    public boolean isSelfOpus() {
        return isSelfOpus;
    }

    public void setSelfOpus(boolean isSelfOpus) {
        this.isSelfOpus = isSelfOpus;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * stop() is called when the surface is destroyed, before the draw thread is joined.
     */
    public interface BackViewCallback {
        void stop();
    }

}
