/*
 * A single-finger freehand drawing view that paints strokes onto a bitmap supplied by the caller
 * and records each stroke into the RecordPaintInstance singleton. Touches go from onTouchEvent
 * through drawMode to touch_start, touch_move and touch_up. These build a smoothed quadratic path
 * in mPath and draw it onto the bitmap when the finger lifts, while a second path is drawn live in
 * onDraw so the stroke shows while the finger is moving. recoverStart/recoverMove/recoverUp replay
 * a stroke and record it again, while start/move/up replay one without recording. Each start
 * method must run before its move and up methods, because those reuse the path and last point that
 * it resets.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.RecordPaint;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class FigureView extends View {
	private static final String TAG = "FigureView";
	private ArrayList<PointF> listMap;

	private int bitmapw;//图片适配后的宽度
	private int maph;//图片适配后的高度
	private int mapw;//编辑区域的宽度

	/**
	 * The canvas in mCanvas draws straight into this bitmap, so committed strokes change the
	 * caller's bitmap itself.
	 */
	private Bitmap mBitmap;
	private Bitmap mShelterBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	private RecordPaint recordPaint;
	private Matrix matrix = new Matrix();
	Rect rect;
	RectF rectf;

	private Path path = null;
	/**
	 * Stays true until a move passes TOUCH_TOLERANCE; touch_up then draws a single point so that a
	 * tap still leaves a mark.
	 */
	private boolean isNotMove;
	private boolean isUpNotMove;
	protected float mCurX;
	protected float mCurY;
	protected float mX;
	protected float mY;

    private PointF pointf;
	protected static final float TOUCH_TOLERANCE = 4;//移动超过该值时才绘制出笔迹

	public FigureView(Context context, int i_w, int m_w, int maph, Bitmap bitmap, Paint paint) {
		super(context);
		this.bitmapw = i_w;
		this.maph = maph;
		mapw = m_w;
		mBitmap = bitmap;
		// A border image drawn over everything else in onDraw.
		mShelterBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.border)).getBitmap();
		mCanvas = new Canvas();
		mPaint = paint;
		rect = new Rect(0, 0, mapw, maph);//矩形边框
		rectf = new RectF(0, 0, this.bitmapw, this.bitmapw);

		mPath = new Path();
		path = new Path();
		if(null != mBitmap){
			    mCanvas.setBitmap(mBitmap);
		}
	}

	public FigureView(Context context, AttributeSet st) {
		super(context, st);
	}

	public boolean onTouchEvent(MotionEvent event) {

		// Events with two or more pointers are ignored but still consumed, because the method
		// returns true.
		if (event.getPointerCount() == 1) {
			drawMode(event);
		}
		return true;
	}

	private void drawMode(MotionEvent event) {
		float moveX = event.getX();
		float moveY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			PGUtil.dismissPop();
			// Both coordinate pairs are the same here, so mPath and path start at the same point.
			touch_start(moveX, moveY, event.getX(), event.getY());
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(moveX, moveY, event.getX(), event.getY());
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
	}

	protected void touch_start(float x, float y, float touch_x, float touch_y) {
		isNotMove = true;

		int color = RecordPaintInstance.getInstance().color;
		int width = RecordPaintInstance.getInstance().size;
		int alpha = RecordPaintInstance.getInstance().alpha;

		// 该颜色表示橡皮擦
		if (-7829368 == color) {
			// With DST_IN, each pixel under the stroke keeps only the source alpha, which is 0
			// here, so the stroke clears the pixels it covers.
			mPaint.setAlpha(0);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		} else {
			mPaint.setXfermode(null);
			mPaint.setColor(color);
			mPaint.setAlpha(alpha);
		}
		mPaint.setStrokeWidth(width);

		// Each touch-down starts a new record and a new point list, and touch_up hands them to the
		// singleton.
		recordPaint = new RecordPaint();
		listMap = new ArrayList<PointF>();
		recordPaint.setStart_x(x);
		recordPaint.setStart_y(y);
		recordPaint.setColor(color);
		recordPaint.setAlpha(alpha);
		recordPaint.setWidth(width);

		//绘制实时笔锋
		mPath.reset();
		mPath.moveTo(x, y);
		path.reset();
		path.moveTo(touch_x, touch_y);
		mCurX = touch_x;
		mCurY = touch_y;
		mX = x;
		mY = y;
	}

	protected void recoverStart(float x, float y) {
		isUpNotMove = true;

		recordPaint = new RecordPaint();
		listMap = new ArrayList<PointF>();
		recordPaint.setStart_x(x);
		recordPaint.setStart_y(y);
		recordPaint.setColor(mPaint.getColor());
		recordPaint.setAlpha(mPaint.getAlpha());
		recordPaint.setWidth((int)mPaint.getStrokeWidth());

		//绘制实时笔锋
		mPath.reset();
		mPath.moveTo(x, y);

		mX = x;
		mY = y;
	}

	protected void recoverMove(float x, float y) {
		pointf = new PointF();
		pointf.x = x;
		pointf.y = y;
		listMap.add(pointf);
		float cX = Math.abs(x - mX);
		float cY = Math.abs(y - mY);
		// Points closer than the tolerance are still added to listMap but do not extend the path.
		if (cX >= TOUCH_TOLERANCE || cY >= TOUCH_TOLERANCE) {
			isUpNotMove = false;
			// Midpoint smoothing: with the last point at (10,10) and a new point at (20,10), the
			// control point is (10,10) and the curve ends at (15,10).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		invalidate();
	}

	/**
	 * 恢复手绘，记录笔画数据
	 */
	protected void recoverUp() {
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);
		if (isUpNotMove) {
			mCanvas.drawPoint(mX, mY, mPaint);
		}
		mPath.reset();
		recordPaint.setPointList(listMap);//set path to recordPaint
		RecordPaintInstance.getInstance().setList(recordPaint);//set recordPaint to Instance
	}

	/**
	 * 恢复手绘，重绘笔画
	 */
	protected void start(float x, float y) {
		Log.i(TAG, " start");
		isUpNotMove = true;
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	protected void touch_move(float x, float y, float touch_x, float touch_y) {
		pointf = new PointF();
		pointf.x = x;
		pointf.y = y;
		listMap.add(pointf);
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Works like recoverMove, and also extends the live path in the touch coordinates.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			isNotMove = false;

			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			path.quadTo(mCurX, mCurY, (touch_x + mCurX) / 2,
					(touch_y + mCurY) / 2);
			mX = x;
			mY = y;
			mCurX = touch_x;
			mCurY = touch_y;
		}

		// 橡皮擦直接绘制到画布上
		if (-7829368 == RecordPaintInstance.getInstance().color) {
			mCanvas.drawPath(mPath, mPaint);
		}
	}

	protected void move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			isUpNotMove = false;
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		invalidate();
	}

	/**
	 * 手绘结束，记录笔画数据
	 */

	protected void touch_up() {
		mPath.lineTo(mX, mY);
		path.lineTo(mCurX, mCurY);
		// 绘制路径
		mCanvas.drawPath(mPath, mPaint);
		// A tap that never moved past the tolerance still leaves a dot.
		if (isNotMove) {
			mCanvas.drawPoint(mX, mY, mPaint);
		}
		//清空路径
		mPath.reset();
		path.reset();

		recordPaint.setPointList(listMap);//set path to recordPaint
		RecordPaintInstance.getInstance().setList(recordPaint);//set recordPaint to Instance
	}
	/**
	 * 重绘手绘，不记录笔画数据
	 */
	protected void up() {
		mPath.lineTo(mX, mY);
		// 绘制路径
		mCanvas.drawPath(mPath, mPaint);
		if (isUpNotMove) {
			mCanvas.drawPoint(mX, mY, mPaint);
		}
		//清空路径
		mPath.reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xaaaaaa);
		canvas.save();
		canvas.concat(matrix);//在画之前 把matrix与 画布的matrix set 到一起
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}

		//根据实时笔锋保证绘制连续性
		if (null != path && -7829368 != RecordPaintInstance.getInstance().color) {
			// The live preview is drawn after the bitmap, so the stroke in progress shows on top
			// of the committed strokes.
			canvas.drawPath(path, mPaint);
		}
		if(null != mShelterBitmap){
			// Drawn last so the border sits above both the strokes and the live path.
			canvas.drawBitmap(mShelterBitmap,0,0,null);
		}
	}

	/**
	 * Fills the bitmap with one color without adding anything to the recorded list.
	 */
	protected void drawClean(int bg_color) {
		if (mBitmap != null) {
			mBitmap.eraseColor(bg_color);
		}
		invalidate();
	}

	protected void draw_Clean(int mColor) {//点击清空按钮

		// Adds a record with width -1 and the current brush color in place of a stroke, so a clear
		// is stored in the same list as the strokes.
		recordPaint = new RecordPaint();
		recordPaint.setColor(RecordPaintInstance.getInstance().brushColor);
		recordPaint.setWidth(-1);
		RecordPaintInstance.getInstance().setList(recordPaint);
			//清屏
		if (mBitmap != null) {
			mBitmap.eraseColor(mColor);
		}
		invalidate();
	}
}
