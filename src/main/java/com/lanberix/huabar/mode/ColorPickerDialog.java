/*
 * Shows a modal color picker: a square whose top-right corner holds the selected hue, fading to
 * white on the left and to black at the bottom, sits above a horizontal hue bar, and the confirm
 * button is tinted with the current choice. The inner view draws the square both on screen and
 * into an offscreen bitmap that uses the same coordinates, so a touch inside the square is
 * answered by reading that bitmap's pixel. Dragging on the hue bar blends a color between seven
 * stops, rebuilds the square's shader and moves the square's thumb to its pure-hue corner. Hue and
 * thumb position are written back to the RecordPaintInstance singleton, so the next picker reopens
 * on them, and pressing the button passes the last picked color to the listener.
 */
package com.lanberix.huabar.mode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.ThreadPoolManager;

/** 
 * 颜色选择对话框
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int mInitialColor;
    private OnColorChangedListener mListener;
    Drawable btnDrawable;
    private ImageView circle_original_color;
    private Button okBtn;
    private boolean isPaint = true;
    /**
     * Starts as the current paint color (the brush color when isPaint is false), so confirming
     * without touching the picker reports that color.
     */
    private int finishColor = RecordPaintInstance.getInstance().color;//防止没选 
    /**
     * isPaint chooses which stored color the dialog starts from and reports if nothing is picked:
     * the paint color when true, the brush color when false. initialColor is only stored here and
     * is never used for drawing.
     */
    public ColorPickerDialog(Context context, int initialColor, int paintForWhat, OnColorChangedListener listenner, boolean isPaint) {
        super(context, R.style.theme_dialog_alert);
        this.context = context;
        mListener = listenner;
        mInitialColor = initialColor;
        this.isPaint = isPaint;
        if (!isPaint) {
            finishColor = RecordPaintInstance.getInstance().brushColor;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The picker view is sized from the screen, half its height and 80% of its width, rather
        // than from the dialog window.
        int dialog_height = (int) (HuabaApplication.getmScreenHeight() * 0.5f);// 拾色器的高度
        int dialog_width = (int) (HuabaApplication.getmScreenWidth() * 0.80f);// 拾色器的宽度

        LayoutInflater inflater=LayoutInflater.from(context);
        View colorPickerView=inflater.inflate(R.layout.setpallet, null);
        LinearLayout ll_dialog = (LinearLayout) colorPickerView.findViewById(R.id.dialog);
        ColorPickerView mColorPickerView = new ColorPickerView(context, dialog_height, dialog_width);
        // The alpha byte is zero, so this background is fully transparent whatever its RGB bits.
        mColorPickerView.setBackgroundColor(0x00FF00FF);
        okBtn = (Button) colorPickerView.findViewById(R.id.sure_btn);
        okBtn.setOnClickListener(this);
        circle_original_color =(ImageView) colorPickerView.findViewById(R.id.circle_original_color);
        // A single drawable instance backs the button; getDrable retints it in place on every
        // call.
        btnDrawable = context.getResources().getDrawable(R.drawable.circle_bg);
        TextView tv_title = (TextView) colorPickerView.findViewById(R.id.titleTxt);
        if(isPaint){
            int paintColor = RecordPaintInstance.getInstance().color;
            okBtn.setBackgroundDrawable(getDrable(paintColor));
            circle_original_color.setColorFilter(RecordPaintInstance.getInstance().color);
            tv_title.setText(R.string.per_palette);
        } else {
            int brushColor = RecordPaintInstance.getInstance().brushColor;
            okBtn.setBackgroundDrawable(getDrable(brushColor));
            circle_original_color.setColorFilter(RecordPaintInstance.getInstance().brushColor);
            tv_title.setText(R.string.per_paint_kettle);
        }
        
        ll_dialog.addView(mColorPickerView);
        setContentView(colorPickerView);
    }
    
    /**
     * Mutates and returns the shared btnDrawable, so every call recolors the same object. SRC_IN
     * keeps the drawable's shape and replaces its pixels with the given color.
     */
    private Drawable getDrable(int color){
        btnDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return btnDrawable;
    }
    
    /**
     * All geometry is laid out around an origin moved to (mWidth/2, mHeight/2 - 30): the shade
     * square spans -r..r on both axes and the hue bar lies just below it. onDraw, the offscreen
     * canvas and onTouchEvent must all use that same shift.
     */
    private class ColorPickerView extends View {
        Bitmap pickColorBitmap;//颜色条选择图片
        Bitmap pickGrayBitmap;//灰度选择图片
        private Paint mPaint;
        private int mHeight;
        private int mWidth;
       
        private int lineColor;
        private Paint mLinePaint;
        private Paint mRectPaint;
        private Paint bitmapPaint = new Paint();
        private float rectLeft,rectTop,rectRight,rectBottom;//渐变矩形的左上右下
        private float colorX;//颜色条的起始left
        
        /**
         * Seven hue stops that begin and end on red, giving six equal segments across the bar.
         */
        private final int[] mCircleColors;
        private Shader shader;
        private float r;

        /**
         * Offscreen copy of the shade square, sampled with getPixel when the user touches the
         * square.
         */
        Bitmap mBitmap;
        Canvas mCanvas;
        private static final String TAG = "ColorPickerView";
        /**
         * Runs on the thread that built the view, which lets MyRunnable hand its result back to
         * the UI thread; message 0 only triggers a redraw.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    invalidate();
                    break;
                }
            }
        };
        public ColorPickerView(Context context,int height,int width) {
            super(context);
            //获取选择值
            lineColor = RecordPaintInstance.getInstance().lineColor;
            mHeight = height;
            mWidth = width;
            setMinimumHeight(mHeight);//设置视图测量高度
            setMinimumWidth(mWidth);

            pickColorBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.c_color_circle);//颜色条选择图片
            pickGrayBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.c_gray_circle);//灰度选择图片
            
            // Derived from 20% of the width and then snapped to two values: a width of 300 gives
            // 60, which becomes 35, and a width of 500 gives 100, which is capped at 80. Exactly
            // 80 is kept.
            int paintWidth = (int)(mWidth*0.2);//画笔宽度
            if(paintWidth < 80) {
                paintWidth = 35;//根据屏幕宽度粗略计算
            }
            if(paintWidth > 80) {
                paintWidth = 80;
            }
            // mWidth / 2 is integer division, so a width of 800 gives r = 400 * 0.7 = 280.
            r = (mWidth / 2)*0.7f;
            rectf = new RectF(-r,-r,r,r);
            Log.i(TAG,"---------->r:"+r+",paintwidth:"+paintWidth);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStrokeWidth(paintWidth);
            setPaintShader();

            // The bitmap gets the same size and translation as the view, so a pixel at view
            // coordinates (mWidth/2 + x, mHeight/2 + y - 30) matches point (x, y) in the square.
            setBitmap(mWidth,mHeight);
            mCanvas.drawRect(rectf, mPaint);

            //灰度区域坐标
            grayX = RecordPaintInstance.getInstance().lineX;
            grayY = RecordPaintInstance.getInstance().lineY;
            
            //选择框的画笔
            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setStyle(Paint.Style.STROKE);//空心矩形
            mLinePaint.setColor(Color.parseColor("#b3b3b3"));
            mLinePaint.setStrokeWidth(2);
            // Half the frame's stroke width; drawBound pushes each edge out by this much so the
            // frame sits outside the filled area.
            offset = mLinePaint.getStrokeWidth()/2;
            
            //颜色选择区域
            mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mRectPaint.setStrokeWidth(1);

            // The hue bar is wider than the square by half of mPaint's stroke width on each side.
            // With r = 280 and a stroke of 80 it runs from -320 to 320, and it is always 30 high.
            rectLeft = -r-mPaint.getStrokeWidth()*0.5f;
            rectTop = r+mPaint.getStrokeWidth()*0.5f+mLinePaint.getStrokeMiter()*0.5f+10;
            rectRight = r + mPaint.getStrokeWidth()*0.5f;
            rectBottom = rectTop + 30f;
            colorX = rectLeft;
            
            Log.i(TAG, "------>rectLeft:"+rectLeft+",rectTop:"+rectTop+",rectRight:"+rectRight+",rectBottom:"+rectBottom);
            mCircleColors = new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
                    0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };
            Shader s = new LinearGradient(rectLeft, 0, rectRight, 0,
                    mCircleColors, null, Shader.TileMode.MIRROR);//渐变区域
            mRectPaint.setShader(s);
            
            // The search for where the saved hue sits on the bar runs off the UI thread, and its
            // result is posted back through handler.
            ThreadPoolManager.getInstance().execute(new MyRunnable());
        }
        private float offset;//线框宽度

        /**
         * s1 runs horizontally from lineColor at x = r to white at x = -r, and s2 runs vertically
         * from white at the top to black at the bottom. Multiplying them leaves the pure hue at
         * the top-right corner, white at the top-left and black along the bottom.
         */
        private void setPaintShader() {
            Shader s1 = new LinearGradient(r,-r, -r,-r, lineColor, 0xffffffff,
                    Shader.TileMode.CLAMP);
            Shader s2 = new LinearGradient(-r,r, -r,-r, 0xff000000, 0xffffffff,
                    Shader.TileMode.CLAMP);
            shader = new ComposeShader(s2, s1, PorterDuff.Mode.MULTIPLY);

            mPaint.setShader(shader);
        }
        private void setBitmap(int width,int height){
            mCanvas = new Canvas();
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(Color.TRANSPARENT);//设置背景
            // 移动画笔原点
            mCanvas.setBitmap(mBitmap);
            mCanvas.translate(width/2, (height)/2-30);
        }
        private RectF rectf;
        @Override
        protected void onDraw(Canvas canvas) {
            // Must match the shift in setBitmap and the inverse shift in onTouchEvent, or the
            // drawing, the sampled pixels and the touches fall out of line.
            canvas.translate(mWidth/2, mHeight/2-30);
            canvas.drawRect(rectf, mPaint);
            
            drawBound(canvas, -r, -r, r, r);
            canvas.drawBitmap(pickGrayBitmap, grayX, grayY, bitmapPaint);
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, mRectPaint);
            drawBound(canvas, rectLeft, rectTop, rectRight, rectBottom);
            // The hue thumb image is stretched into a square as tall as the bar, starting at
            // colorX.
            RectF rectf = new RectF(colorX, rectTop, colorX + (rectBottom-rectTop), rectBottom);
            canvas.drawBitmap(pickColorBitmap,null,rectf,bitmapPaint);
            super.onDraw(canvas);
        }

        private void drawBound(Canvas canvas,float r1,float r2,float r3,float r4) {
            canvas.drawRect(r1 - offset, r2 - offset, r3 + offset, r4 + offset, mLinePaint);
        }

        /**
         * Top-left corner of the shade thumb image, in the shifted coordinates.
         */
        private float grayX = 0,grayY = 0;
        
        /**
         * Set once on ACTION_DOWN and kept while moving, so a drag that leaves its region keeps
         * steering it through the clamps below.
         */
        boolean inGrayRect = false;
        boolean inRect = false;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Undoes the origin shift used in onDraw, so x and y can be compared with r and the
            // bar's bounds.
            float x = event.getX() - mWidth/2;//坐标转化到画板区域
            float y = event.getY() - mHeight/2 + 30;
            
            Log.i("ColorPickerDialog","--------onTouchEvent--->mWidth:"+mWidth+",mHeight:"+mHeight);
            Log.i("ColorPickerDialog","--------onTouchEvent--->getx:"+event.getX()+",gety:"+event.getY());
            Log.i("ColorPickerDialog","--------onTouchEvent--->x:"+x+",y:"+y);
            switch (event.getAction()) {
            // No break here: a press falls through so the touched point is applied at once, just
            // as a move would be.
            case MotionEvent.ACTION_DOWN:
                inGrayRect = inGrayRect(x, y);
                inRect = inRect(x, y);
            case MotionEvent.ACTION_MOVE://手势坐标转化为画板上的坐标
                // The hue bar is checked first; the two regions do not overlap because the bar
                // starts below the square.
                if(inRect){//颜色选择区域
                    if(x < rectLeft)x = rectLeft;
                    if(x > rectRight)x = rectRight;
                    
                    colorX = x - pickColorBitmap.getWidth()/2;
                    // Example with a width of 800: a touch at screen x 400 gives x = 0 and a
                    // fraction of (0 + 320) / 640 = 0.5, which lands exactly on stop 3, cyan.
                    lineColor = interpColor(mCircleColors, (x-rectLeft)/(rectRight - rectLeft));
                    finishColor = lineColor;
                    RecordPaintInstance.getInstance().lineColor = lineColor;
                    okBtn.setBackgroundDrawable(getDrable(lineColor));
                    //重新绘制灰度区域
                    setPaintShader();
                    mCanvas.drawRect(rectf, mPaint);
                    
                    // Moves the shade thumb to the top-right corner, where the new shader gives
                    // the pure hue just chosen.
                    grayX = r - pickGrayBitmap.getWidth() + 2;
                    grayY = -r - 2;
                    RecordPaintInstance.getInstance().lineX = grayX;
                    RecordPaintInstance.getInstance().lineY = grayY;
                    invalidate();
                } else if(inGrayRect){//灰度选择区域
                    if(x < -r)x = -r;
                    if(x > r)x = r;
                    if(y < -r)y = -r;
                    if(y > r)y = r;
                    // Keeps getPixel from being asked for a negative coordinate; if the check
                    // fails, the previous finishColor is kept.
                    if(mWidth/2 +x > 0 && mHeight/2+y-30 > 0){
                        finishColor = mBitmap.getPixel((int)(mWidth/2 +x), (int)(mHeight/2+y-30));
                    }
                    okBtn.setBackgroundDrawable(getDrable(finishColor));
                    grayX = x - pickGrayBitmap.getWidth()/2;
                    grayY = y - pickGrayBitmap.getHeight()/2;

                    RecordPaintInstance.getInstance().lineX = grayX;
                    RecordPaintInstance.getInstance().lineY = grayY;

                    invalidate();
                }
                
                break;
            // Clearing both flags means a later move without a fresh press changes nothing.
            case MotionEvent.ACTION_UP:
                inGrayRect = false;
                inRect = false;
                break;
            }
            return true;
        }

        /**
         * The parent's specs are ignored. The raw sizes carry no mode bits, so View treats them as
         * unspecified and falls back to the minimums set in the constructor, giving mWidth by
         * mHeight.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(mWidth, mHeight);
        }
        
        private boolean inGrayRect(float x, float y){
            return x <= r && x >= -r && y <= r && y >= -r;
        }
        private boolean inRect(float x, float y) {
            return x <= rectRight && x >= rectLeft
                    && y <= rectBottom && y >= rectTop;
        }
        
        /**
         * Values at or outside 0 and 1 return the end stops. Otherwise unit selects a segment and
         * a blend: with 7 stops, 0.25 gives p = 1.5, so i = 1 and it returns halfway between
         * yellow and green, which rounds to 0xFF80FF00.
         */
        private int interpColor(int colors[], float unit) {
            if (unit <= 0) {
                return colors[0];
            }
            if (unit >= 1) {
                return colors[colors.length - 1];
            }

            float p = unit * (colors.length - 1);
            int i = (int)p;
            p -= i;

            // now p is just the fractional part [0...1) and i is the index
            int c0 = colors[i];
            int c1 = colors[i+1];
            int a = ave(Color.alpha(c0), Color.alpha(c1), p);
            int r = ave(Color.red(c0), Color.red(c1), p);
            int g = ave(Color.green(c0), Color.green(c1), p);
            int b = ave(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }
        
        /**
         * Rounds the linear blend, so p = 0.5 between 255 and 0 gives 255 + round(-127.5) = 128.
         */
        private int ave(int s, int d, float p) {
            return s + Math.round(p * (d - s));
        }
        /**
         * Finds the x on the hue bar whose blended color exactly equals the saved lineColor, so
         * the hue thumb reopens under it. If no step matches, colorX stays at rectLeft.
         */
        class MyRunnable implements Runnable {

            @Override
            public void run() {
                final int target = lineColor;
                // i advances by 1 / width while the color is read at i / width, so the bar is
                // scanned in very fine steps and the first exact match wins.
                for (float i = 0; i <= rectRight - rectLeft; i += 1.0f/(rectRight - rectLeft)) {
                    int color = interpColor(mCircleColors, i/(rectRight - rectLeft));
                    
                    if(target == color) {
                        final float foundX = i + rectLeft - pickColorBitmap.getWidth()/2;//颜色条区域
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update when a touch has already changed the hue in the
                                // meantime, so the thumb is not moved back.
                                if (lineColor == target) {
                                    colorX = foundX;
                                    invalidate();
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 颜色选择监听
     */
    public static interface OnColorChangedListener {
        void colorChanged(int color);
    }
    
    public OnColorChangedListener getmListener() {
        return mListener;
    }

    public void setmListener(OnColorChangedListener mListener) {
        this.mListener = mListener;
    }
    public int getmInitialColor() {
        return mInitialColor;
    }

    public void setmInitialColor(int mInitialColor) {
        this.mInitialColor = mInitialColor;
    }
    
    /**
     * Without a listener the button does nothing and the dialog stays open; with one, it reports
     * finishColor, which is either the last picked color or the stored color from the constructor.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.colorChanged(finishColor);
            dismiss();
        }
    }
}
