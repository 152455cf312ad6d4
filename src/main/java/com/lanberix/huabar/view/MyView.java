/*
 * Replays a recorded drawing by decoding the int array backPathResultInt, one command per call to
 * drawOneBackPathInt, from the index cBackPathSize. A code such as 100000 (start stroke) or 200000
 * (end stroke) is followed by its operands, while any value at or below 100000 is an x followed by
 * y. Curves build up in backPath, which onDraw paints over the bitmap; ending a stroke commits
 * backPath into mBitmap through mCanvas. The handler h runs one step per message, so the sender
 * sets the playback pace.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.utils.SoundsMgr;

public class MyView extends View {

    private static final String TAG = "MyView";

    protected static final float TOUCH_TOLERANCE = 4;

    // 现在正在执行的笔画线路按字节数组存的
    public byte[] backPathResult;
    // 现在正在执行的笔画线路按整型数组存的
    public int[] backPathResultInt;
    // 画笔记录类
    private Paint mPaint;
    // 画迹的路径类的对象
    public Path backPath;
    // 画布用的路径类的对象
    protected Path mPath;
    // bitmap：背景
    Bitmap mBitmap;
    // 画布类的对象
    private Canvas mCanvas;
    public float zoomw = 1; // 缩放比例
    public float zoomh = 1;
    public int cDUSize = 0; // 已经执行的字节个数
    int cBufferPathSize = 0;// 现在正在执行的笔画的字节个数
    /**
     * -1 means nothing is loaded; drawOneBackPathInt does nothing until the caller fills
     * backPathResultInt and sets a start index.
     */
    public int cBackPathSize = -1; // 现在执行到第几个字节了，只用于整型数译码

    private int screenw; // 屏幕宽度
    private int screenh; // 屏幕高度

    private float currSize;// 当前的画笔尺寸
    /**
     * True between a stroke's start and its first curve point, so a stroke with no movement still
     * leaves a dot.
     */
    private boolean isNotMove;
    private boolean flag = false;

    public MyView(Context c, int w, int h, Paint p) {
        super(c);
        this.screenh = h;
        this.screenw = w;
        currSize = p.getStrokeWidth();
        this.mPaint = p;
        // The bitmap comes from a shared cache under a fixed key and is cleared to transparent
        // before mCanvas draws into it.
        mBitmap = createBitmap(w, h);
        mCanvas = new Canvas();
        if (this.mBitmap != null) {
            this.mBitmap.eraseColor(Color.TRANSPARENT);
            mCanvas.setBitmap(mBitmap);
        }
        backPath = new Path();
        mPath = new Path();
    }
    
    public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.mPaint = new Paint();
        currSize = mPaint.getStrokeWidth();
        mCanvas = new Canvas();
        backPath = new Path();
        mPath = new Path();
	}

    private Bitmap createBitmap(int w, int h) {
        return BitmapCache.getInstance().getBitmap("frontkbm", w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xAAAAAA); // transparent
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);// 背景图不为空，则显示
        mPaint.setStrokeWidth(currSize);
        canvas.drawPath(backPath, mPaint); // 显示笔画
    }

    // 从位置cBackPathSize开始，解码画一笔
    public void drawOneBackPathInt() {

        if (cBackPathSize == -1) {
            return;
        }

        if (cBackPathSize >= backPathResultInt.length) {
            return;
        }

        int temp1, temp2;
        int flag = backPathResultInt[cBackPathSize];
        switch (flag) {
        case 100000:
            backPath.reset();
            temp1 = backPathResultInt[++cBackPathSize]; //读x
            mX = temp1;    //读x
            temp2 = backPathResultInt[++cBackPathSize]; //读y
            mY = temp2;  //读y
            isNotMove = true;
            backPath.moveTo(getX(temp1) * zoomw, temp2 * zoomh);
            cBackPathSize++;
            // 还有输入的点的pressure，puredouble等参数，未读入
            if(soundsMgr!=null){
                soundsMgr.play(R.raw.papa, 0);
            }
            break;
        case 200000:
            // Ends the stroke: the last segment is added, the whole path is committed to the
            // bitmap, then backPath is cleared for the next stroke.
            int x = backPathResultInt[++cBackPathSize];
            int y = backPathResultInt[++cBackPathSize];
            backPath.lineTo(getX(x)* zoomw,y*zoomh);
            mCanvas.drawPath(backPath, mPaint);
            if (isNotMove) {
                mCanvas.drawPoint(getX(x) * zoomw, y * zoomh, mPaint);
            }
            backPath.reset();
            cBackPathSize++;
            break;
        case 300000:
            int newcolor = backPathResultInt[++cBackPathSize];
			Log.i(TAG, "newcolor="+newcolor);
			Log.i(TAG, "BLACK="+Color.BLACK);
			Log.i(TAG, "transparent="+Color.GRAY);
			Log.i(TAG, "flag="+this.flag);
			// Gray acts as an eraser: alpha 0 with DST_IN keeps destination pixels scaled by
			// source alpha, so painted areas turn transparent.
			if (Color.GRAY == newcolor){
				mPaint.setAlpha(0);
	            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			}else{
				mPaint.setXfermode(null);
            	mPaint.setColor(newcolor);
			}
            
            cBackPathSize++;
            break;
        case 400000:
            int newsize = backPathResultInt[++cBackPathSize];
            Log.i(TAG, "newsize=" + newsize);
            // Recorded widths are scaled by the horizontal zoom, so this depends on an earlier
            // 600000 command; width 5 at zoom 2 gives 10.
            currSize = newsize * this.zoomw;
            mPaint.setStrokeWidth(currSize);
            cBackPathSize++;
            break;
        case 500000:/* 背景色设置 */
            int newbcolor = backPathResultInt[++cBackPathSize];
            if (this.mBitmap != null)
                this.mBitmap.eraseColor(newbcolor); // transparent
            cBackPathSize++;
            break;
        case 600000:/* 设定分辨率 */
            // Zoom maps recorded coordinates to this view: a 1080-pixel-wide view replaying a
            // 540-wide recording gives zoomw 2.
            this.zoomw = this.screenw / (float) backPathResultInt[++cBackPathSize];
            this.zoomh = this.screenh / (float) backPathResultInt[++cBackPathSize];
            cBackPathSize++;
            break;
        case 700000:/* 擦除（刷新）画板bitmap */
            int newbcolor1 = backPathResultInt[++cBackPathSize];
            if (this.mBitmap != null)
                this.mBitmap.eraseColor(newbcolor1); // transparent
            cBackPathSize++;
            break;
        case 900000:/* 透明度 */
            // Reads the alpha two slots past the code and skips three ints in all.
            int newalpha = backPathResultInt[cBackPathSize + 2];
            mPaint.setAlpha(newalpha);// 设置画笔的透明度
            cBackPathSize += 3;
            break;
        default:
            if (flag > 100000) {
                // The left operand is read before the increment, so at index 10 with length 3
                // stored at 11 the next index is 15: the code, the length and its three values are
                // skipped.
                cBackPathSize = cBackPathSize + backPathResultInt[++cBackPathSize] + 2;
            } else {
                // Here flag is the x value and the next int is y; this point becomes the previous
                // point once its segment is added.
                int state = backPathResultInt[++cBackPathSize];
                drawOneLine(getX(mX), mY, getX(flag), state);
                cBackPathSize++;
                mX = flag;
                mY = state;
            }
            break;
        }

        this.invalidate();
    }

    private int getX(int orginalX) {
        return orginalX;
    }

    protected int mX = 0;// 每个点传过来的xy坐标
    protected int mY = 0;

    // 在坐标（M_X,M_Y）后画一笔
    private void drawOneLine(int mXT, int mYT, int x, int y) {
        Log.i(TAG, "----------drawOneLine--------->bX:" + mXT + ",bY:" + mYT + ",eX:" + x + ",eY:" + y);

        isNotMove = false;
        // The curve uses the previous point as control and ends at the midpoint to the new point;
        // integer division applies first, so from (10,20) to (31,40) it ends at (20,30) before
        // zoom.
        float cx = (mXT + x) / 2;
        float cy = (mYT + y) / 2;
        backPath.quadTo(mXT * zoomw, mYT * zoomh, cx * zoomw, cy * zoomh);

    }

    private SoundsMgr soundsMgr;

    public enum PaintStyles {
        NORMAL, EMBOSS, BLUR, ERASE, SRCATOP
    }
    
    
    /**
     * Uses the looper of the thread that builds the view; each message with what 0 decodes one
     * command.
     */
    public Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                drawOneBackPathInt();
                break;
            default:
                break;
            }
        }

    };
}
