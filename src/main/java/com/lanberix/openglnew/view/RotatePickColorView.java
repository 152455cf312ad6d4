/*
 * Draws a ring color picker whose colors come from NEW_COLOR and lets the user spin the ring and
 * tap a block to pick its color. common() paints every block once into the offscreen mBitmap,
 * centered on centerPoint. onDraw shows that bitmap through colorBlockMatrix and then outlines the
 * selected block through selectBoardMatrix; both matrices rotate together about rotateCenter. A
 * drag rotates both matrices and adds the angle to touchLengthTotal. A tap turns the down point
 * into clickRadius and clickDegree in the unrotated frame, and the next onDraw finds the block
 * there, outlines it, stores selectColor and calls setColor. The callback's dismissPop is called
 * when the bitmap cannot be created, when a tap lands inside minRadius, or when a tap hits no
 * block.
 */
package com.lanberix.openglnew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.util2.AppHelper;
import app.crashlog.GeometryUtil;

import com.lanberix.huabar.HuabaApplication;

public class RotatePickColorView extends View {

	/**
	 * Set before common() runs in the constructors that take it, so common() can call dismissPop
	 * if the bitmap allocation fails; it stays null with the AttributeSet constructors.
	 */
	public RotatePickColorCallback callback;

	public interface RotatePickColorCallback {
		void setColor(int color);

		void dismissPop();
	}

	public Paint blockPaint;
	public Paint blockSelectPaint;
	public float density = 1;
	/**
	 * Pivot of the ring on screen. Its x is negative (-minBlockRadius / 2), so the ring's center
	 * lies left of the view's origin and only part of the ring falls inside the view.
	 */
	public PointF rotateCenter;
	/**
	 * Center of the ring inside mBitmap; colorBlockMatrix's first translate moves this point onto
	 * rotateCenter.
	 */
	public PointF centerPoint;

	/**
	 * 画布
	 */
	public Canvas mCanvas;
	public Bitmap mBitmap;
	public int clickPosInBlock;
	/**
	 * Angular span of one NEW_COLOR row in degrees. The integer division in common() makes it 5,
	 * so the 72 rows exactly fill 360 degrees.
	 */
	public float mDegree;
	/**
	 * 所有的点击色块
	 */
	public static final int[][] NEW_COLOR = {
			{ -8898511, -4953520, -1865402, -159925, -82562, -7250 },
			{ -9146558, -6390461, -1862073, -3503804 },
			{ -6459075, -3702206, -21936, -79238, -73064 },
			{ -8425923, -6458562, -2581944, -20655, -11151, -10627 },
			{ -8556222, -5732026, -4416161, -81580, -7308, -68191, -131654 },
			{ -7108792, -4286392, -1590702, -76709, -71560, -69236 },
			{ -7437244, -4939957, -2113453, -6308 },
			{ -4150451, -3295918, -69027, -66976, -196751, -66149 },
			{ -8622021, -6449849, -4147122, -397730 },
			{ -6186423, -4869556, -3289772, -1444260, -1698 },
			{ -8422077, -5391797, -3413931, -2035099, -1444243 },
			{ -9668541, -8022958, -7027892, -5577643, -3475587, -1966184 },
			{ -11960488, -10968223, -10370961, -5181253, -2689116 },
			{ -9931705, -9399484, -4198235 },
			{ -13216950, -11828367, -11165550, -8403377 },
			{ -12820662, -12159650, -10774150, -10635873, -7681350 },
			{ -12225436, -12159124, -11033974, -9774427, -3738675 },
			{ -13150130, -12423579, -11033713 },
			{ -12689831, -12158086, -11628131, -10305888, -7673907 },
			{ -10309804, -7616425, -6301600, -5056161, -3615390, -1445012,
					-461425 },
			{ -7757221, -4923806, -2296661 },
			{ -5588141, -4863147, -594557 },
			{ -9264016, -4331610 },
			{ -9863598, -6970767, -2629963 },
			{ -10461881, -8753068, -6386347, -5133452, -3621227 },
			{ -10318248, -12479661, -10769571, -9189510, -8203634, -3410984,
					-1509144 },
			{ -12155300, -12480677, -12414871, -8472486, -4459886, -4596310 },
			{ -11837104, -11178151, -6705800, -4929386, -985405 },
			{ -9855880, -2431315, -1446461 },
			{ -7957392, -5655398 },
			{ -10657981, -8815528 },
			{ -13007221, -12610917, -11290425, -8988955, -6560792, -2033680,
					-1180943 },
			{ -11368828, -11027034, -9580615, -6101014, -3936016, -2427150,
					-1377807 },
			{ -14889108, -10097246, -7086655 },
			{ -8333136, -6823483, -6297117, -5310474 },
			{ -12545144, -9580340 },
			{ -8602403, -7153705, -6427940 },
			{ -11375766, -9795707, -7884886, -5524850, -2434139, -1050384 },
			{ -9736608, -9669794, -6314871, -4143949 },
			{ -13007438, -12083254, -11356459, -9383960 },
			{ -12619866, -12478782, -12148796, -7219220 },
			{ -13022315, -13803850, -11895631, -11031587, -8935982, -5252628 },
			{ -12234826, -13803910, -9856584, -6826254 },
			{ -9724481, -4268312 },
			{ -14574432, -11491656, -6239276 },
			{ -12499299, -11503428, -6045215, -1839892 },
			{ -11647088 },
			{ -12102814, -11372917, -9197889, -6897968, -4531486 },
			{ -15000805, -12369085, -9737365, -7039852, -3552823, -1776412 },
			{ -11644309, -10389852, -5260841, -3815974, -2631453, -1052692 },
			{ -10457456, -9468483, -5987648 },
			{ -12106161, -9471094, -7037527, -3682858 },
			{ -6314052, -2893394 },
			{ -10859929, -6721900, -4422741, -3234110, -2243108, -398612,
					-265747 },
			{ -9146983, -6191695, -3363377 },
			{ -9738617, -7171668, -6776652, -2171678 },
			{ -10529960, -5335391, -3229504 },
			{ -5553815, -1677393, -1146718, -332819 },
			{ -6271126, -5613445, -2068604, -1075796, -1196351, -400406 },
			{ -4632743, -2134912, -1006923, -671539 },
			{ -3177828, -1405003 },
			{ -873313 },
			{ -2717262, -930851 },
			{ -8827830, -6331761, -2116906 },
			{ -10596529, -4945256, -2575171, -1123620 },
			{ -3711672, -2332848, -872301, -403001, -399915 },
			{ -2792361, -1804694, -671062, -534587 },
			{ -5420983, -4303280, -2660257, -1077883, -870995, -669506 },
			{ -7452592, -5550249, -2727322, -1005404, -402998 },
			{ -5419951, -1077608 },
			{ -8566458, -3964267 },
			{ -9090733, -3771258, -1990220, -1129265 } };

	public static final int[] color1 = { -16777216, -1, -1084300, -1384676,
			-7619238, -12682049, -2653710, -540517, -74566, -16777216, -1,
			-1084300, -1384676, -7619238, -12682049, -2653710, -540517, -74566,
			-16777216, -1, -1084300, -1384676, -7619238, -12682049, -2653710 };
	public static final int[] color2 = { -16777216, -1, -1084300, -1384676,
			-7619238, -12682049, -2653710, -540517, -74566, -16777216, -1,
			-1084300, -1384676, -7619238, -12682049, -2653710, -540517, -74566,
			-16777216, -1, -1084300, -1384676, -7619238, -12682049, -2653710 };

	public static final int _360 = 360;
	public static final int _180 = 180;

	/** 选中块四边的微调 */
	public float SELECT_BOARD_MICRO_SET = 0.25f;
	/** 前后两次滑动达到这么大的幅度才能引起颜色轮转动 */
	public int touch_tolerance = 8;

	public float preTouchX, preTouchY;
	public float colorBlockWidth;
	public float minBlockRadius;

	/**
	 * Holds the translate from centerPoint to rotateCenter followed by every rotation;
	 * selectBoardMatrix gets only the rotations, because the outline path is built directly around
	 * rotateCenter.
	 */
	public Matrix colorBlockMatrix = new Matrix();
	public Matrix selectBoardMatrix = new Matrix();

	public float minRadius;// 色块的最小半径

	// 复用的属性
	public int selectBoardWidth = 4; // 选中的外边框宽度
	public int selectColor;
	public Path blockPath = new Path();
	public RectF blockRectF = new RectF();
	public float currTouchX, currTouchY, clickX, clickY;
	/**
	 * Angle of the chosen point in degrees, measured clockwise from +x in the unrotated frame and
	 * kept within 0 to 360 so it can be compared with row start angles.
	 */
	public double clickDegree;
	public float clickRadius;
	/**
	 * Set on ACTION_DOWN and cleared by any drag beyond touch_tolerance or once a tap has been
	 * answered through the callback.
	 */
	public boolean isClick = false;
	public Path selectPath = new Path();
	// 手指移动累计的旋转角度
	public float touchLengthTotal = 0f;

	public RotatePickColorView(Context context, RotatePickColorCallback callback) {
		super(context);
		this.callback = callback;
		common(context);
	}

	public RotatePickColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		common(context);
	}

	public RotatePickColorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		common(context);
	}

	public RotatePickColorView(Context context, RotatePickColorCallback call,
			int selectColor) {
		super(context);
		this.callback = call;
		this.selectColor = selectColor;
		common(context);
	}

	/**
	 * Sizes scale with density but keep their ratios. For example, at density 2, minBlockRadius is
	 * 500, colorBlockWidth is 15π ≈ 47.12, minRadius ≈ 476.44, and viewWidth is (int)(476.44 +
	 * 376.99) * 2 = 1706. mDegree is 360 / (int)(66.67) = 5 at any density.
	 */
	private void common(Context context) {
		density = getContext().getResources().getDisplayMetrics().density;
		HuabaApplication.getmScreenWidth();
		int h = HuabaApplication.getmScreenHeight();
		SELECT_BOARD_MICRO_SET = density / 8;
		minBlockRadius = 250 * density;
		// 小色块区域的最小半径为minRadius = minBlockRadius - colorBlockWidth / 2
		colorBlockWidth = (float) (minBlockRadius / 100 * 3 * Math.PI);
		minRadius = minBlockRadius - colorBlockWidth / 2;
		// Eight block widths beyond minRadius leave room for the longest row (7 entries), whose
		// outer edge is at minRadius + 7 * colorBlockWidth.
		int viewWidth = (int) (minRadius + colorBlockWidth * 8) * 2;
		centerPoint = new PointF(viewWidth / 2, viewWidth / 2);
		rotateCenter = new PointF(-minBlockRadius / 2, h / 2);
		mDegree = _360 / ((int) (2 * Math.PI * minBlockRadius / colorBlockWidth));
		blockPaint = new Paint();
		blockPaint.setStyle(Style.STROKE);
		blockPaint.setStrokeWidth(colorBlockWidth);
		blockPaint.setAntiAlias(true);

		blockSelectPaint = new Paint();// 选中的色块
		blockSelectPaint.setStyle(Style.STROKE);
		blockSelectPaint.setStrokeWidth(selectBoardWidth);
		blockSelectPaint.setColor(Color.BLACK);
		blockSelectPaint.setAntiAlias(true);
		mCanvas = new Canvas();

		try {
			mBitmap = Bitmap.createBitmap(viewWidth, viewWidth,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			AppHelper.recycleBitmap(mBitmap);
			System.gc();
			e.printStackTrace();
		}
		// The translate must be posted before getColorPos adds its rotation, because later drags
		// post rotations onto this same matrix.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.eraseColor(Color.TRANSPARENT);
			mCanvas.setBitmap(mBitmap);
			float postTranslateX = rotateCenter.x - centerPoint.x;
			float postTranslateY = rotateCenter.y - centerPoint.y;
			colorBlockMatrix.postTranslate(postTranslateX, postTranslateY);
			drawMutiColorByRadius(mCanvas, minBlockRadius, colorBlockWidth);
			// With the AttributeSet constructors, selectColor is 0, which matches no table entry
			// (all are negative), so nothing is rotated or outlined.
			getColorPos(selectColor);
		} else if (callback != null) {
			callback.dismissPop();
		}
	}

	/**
	 * 根据当前颜色，调整转盘
	 */
	private void getColorPos(int color) {
		// For a matching entry, rotates row i back to angle 0 and sets clickRadius to that block's
		// center radius. It also sets clickDegree to the row's start angle, so the next draw
		// outlines the block. isClick is false here, so setColor is not fired. If no entry
		// matches, clickRadius stays 0 and no outline appears.
		for (int i = 0; i < NEW_COLOR.length; i++) {
			for (int j = 0; j < NEW_COLOR[i].length; j++) {
				if (NEW_COLOR[i][j] == color) {
					float rotateAngle = -mDegree * i;
					touchLengthTotal = touchLengthTotal + rotateAngle;
					colorBlockMatrix.postRotate(rotateAngle, rotateCenter.x,
							rotateCenter.y);
					selectBoardMatrix.postRotate(rotateAngle, rotateCenter.x,
							rotateCenter.y);
					clickRadius = minBlockRadius + j * colorBlockWidth;
					clickDegree = mDegree * i;
				}
			}
		}
	}

	/**
	 * 显示当前点击哪个颜色
	 */
	private void computerSelectPosition(float x, float y) {
		// Points closer to rotateCenter than minRadius fall in the empty hub; there the popup is
		// dismissed instead of selecting anything.
		float touchPointRadius = (float) GeometryUtil.distance(rotateCenter.x,
				rotateCenter.y, x, y);
		if (touchPointRadius < minRadius) {
			if (callback != null) {
				callback.dismissPop();
				isClick = false;
			}
			return;
		}
		clickRadius = touchPointRadius;
		clickPosInBlock = (int) Math.ceil((touchPointRadius - minRadius)
				/ colorBlockWidth);
		// Math.atan returns -90 to 90 degrees, so the branches below use the signs of dx and dy to
		// map the result onto 0 to 360, clockwise with y pointing down. For example, dx = -10 and
		// dy = -10 gives atan 45, and adding 180 gives 225. A positive dx and dy keeps the raw
		// value.
		clickDegree = Math.atan((y - rotateCenter.y) / (x - rotateCenter.x))
				* _180 / Math.PI;

		if (y - rotateCenter.y < 0 && x - rotateCenter.x < 0) {
			clickDegree += _180;
		} else if (y - rotateCenter.y < 0 && x - rotateCenter.x > 0) {
			clickDegree = _360 - Math.abs(clickDegree);
		} else if (y - rotateCenter.y > 0 && x - rotateCenter.x < 0) {
			clickDegree = _180 - Math.abs(clickDegree);
		}
		// Removing the accumulated drag rotation maps the screen angle back onto the table's
		// unrotated angles. Negative results are lifted by whole turns: -30 becomes 330, and -400
		// gets 2 * 360 added to become 320.
		clickDegree = clickDegree - touchLengthTotal;
		if (clickDegree > 360) {
			clickDegree = clickDegree % 360;
		} else if (clickDegree < 0) {
			clickDegree += (Math.abs((int) (clickDegree / 360)) + 1) * _360;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The outline pass must run before the isClick check below, because a hit in
		// drawSelectBoard clears isClick. Only a tap that matched no block reaches dismissPop.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.save();
			canvas.concat(colorBlockMatrix);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.restore();
			canvas.save();
			canvas.concat(selectBoardMatrix);
			queryAndDrawSelectBoard(canvas, selectPath, minBlockRadius);
			canvas.restore();
			if (isClick && callback != null) {
				callback.dismissPop();
				isClick = false;
			}
		} else {
			if (callback != null) {
				callback.dismissPop();
			}
			// This branch runs on every redraw while the bitmap is missing, so the toast can show
			// again each time.
			Toast.makeText(getContext(), "手机内存不足,无法展示色环", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据半径和选中点的位置 查询和绘制选中颜色
	 */
	private void queryAndDrawSelectBoard(Canvas canvas, Path path,
			float minRadius) {
		// Visits every block; drawSelectBoard draws and reports only the one whose band and
		// angular slot contain clickRadius and clickDegree.
		for (int i = 0; i < NEW_COLOR.length; i++) {
			for (int j = 0; j < NEW_COLOR[i].length; j++) {
				float radius = minRadius + j * colorBlockWidth;
				drawSelectBoard(canvas, path, radius, mDegree * i, mDegree,
						NEW_COLOR[i][j]);
			}
		}
	}

	/**
	 * 绘制选中色块的边框
	 */
	private void drawSelectBoard(Canvas canvas, Path path, float radius,
			float startAngel, float sweepAngel, int color) {
		// The block's band runs from smallRadius to smallRadius + colorBlockWidth. clickRadius
		// must fall in (0, colorBlockWidth] past its inner edge, and clickDegree must fall in
		// [start, start + sweep).
		float smallRadius = radius - colorBlockWidth / 2;
		// 注意clickRadius是不算touchLengthTotal的值
		float selectBoardXpos = clickRadius - smallRadius;
		if (selectBoardXpos > 0 && selectBoardXpos <= colorBlockWidth) {
			if (clickDegree >= startAngel
					&& clickDegree < (startAngel + sweepAngel)) {
				// The angles are inset by SELECT_BOARD_MICRO_SET at both ends, and the radii by
				// half the stroke width, so the black outline stays inside the block. At density
				// 2, a row starting at 10 degrees gets an outline from 10.25 degrees with a sweep
				// of 4.5.
				float startAngelTmp = startAngel + SELECT_BOARD_MICRO_SET;
				float sweepAngelTmp = sweepAngel - SELECT_BOARD_MICRO_SET * 2;
				double radian0 = (startAngelTmp * Math.PI) / _180;
				double radian1 = ((sweepAngel + startAngel - SELECT_BOARD_MICRO_SET) * Math.PI)
						/ _180;
				float curColorStrokeWidth_2 = selectBoardWidth / 2;
				float smallOutRadius = smallRadius + curColorStrokeWidth_2;
				float bigOutRadius = smallRadius + colorBlockWidth
						- curColorStrokeWidth_2;
				float rPoint1X = (float) (rotateCenter.x + smallOutRadius
						* Math.cos(radian0));
				float rPoint1Y = (float) (rotateCenter.y + smallOutRadius
						* Math.sin(radian0));
				float rPoint2X = (float) (rotateCenter.x + bigOutRadius
						* Math.cos(radian1));
				float rPoint2Y = (float) (rotateCenter.y + bigOutRadius
						* Math.sin(radian1));
				// The path runs along the inner arc forward, then a line to the outer arc's far
				// end, then the outer arc backward, and closes into an annular sector. The shared
				// path is reset after drawing so the next match starts empty.
				path.moveTo(rPoint1X, rPoint1Y);
				path.arcTo(new RectF(rotateCenter.x - smallOutRadius,
						rotateCenter.y - smallOutRadius, rotateCenter.x
								+ smallOutRadius, rotateCenter.y
								+ smallOutRadius), startAngelTmp,
						sweepAngelTmp);
				path.lineTo(rPoint2X, rPoint2Y);
				path.arcTo(new RectF(rotateCenter.x - bigOutRadius,
						rotateCenter.y - bigOutRadius, rotateCenter.x
								+ bigOutRadius, rotateCenter.y + bigOutRadius),
						(sweepAngel + startAngel - SELECT_BOARD_MICRO_SET),
						-sweepAngelTmp);
				path.close();
				canvas.drawPath(path, blockSelectPaint);
				path.reset();
				selectColor = color;
				if (isClick && callback != null) {
					callback.setColor(selectColor);
					isClick = false;
				}
			}
		}

	}

	/**
	 * 绘制出色块
	 */
	private void drawMutiColorByRadius(Canvas canvas, float radius,
			float colorBlockWidth) {
		// Each block is a stroked arc whose stroke width equals colorBlockWidth, so radius + j *
		// colorBlockWidth is the band's center line, not its inner edge.
		for (int i = 0; i < NEW_COLOR.length; i++) {
			for (int j = 0; j < NEW_COLOR[i].length; j++) {
				drawBlock(canvas, blockPath, radius + j * colorBlockWidth,
						mDegree * i, mDegree, NEW_COLOR[i][j]);
			}
		}
	}

	/**
	 * 按半径,角度绘制出一个色块
	 * 
	 * @param canvas
	 * @param radius
	 *            色块的半径
	 * @param start
	 *            开始的角度
	 * @param sweep
	 *            半径扇形的角度区域
	 * @param color
	 *            填充的颜色
	 */
	private void drawBlock(Canvas canvas, Path Path, float radius, float start,
			float sweep, int color) {
		blockRectF.left = centerPoint.x - radius;
		blockRectF.top = centerPoint.y - radius;
		blockRectF.right = centerPoint.x + radius;
		blockRectF.bottom = centerPoint.y + radius;
		// arcTo starts a new contour on the empty path, and reset() afterwards keeps the shared
		// blockPath from carrying arcs over to the next block.
		Path.arcTo(blockRectF, start, sweep);
		Path.close();
		blockPaint.setColor(color);
		canvas.drawPath(Path, blockPaint);
		Path.reset();
	}

	/**
	 * Returns true for every event so the view keeps receiving MOVE and UP after DOWN.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preTouchX = event.getX();
			preTouchY = event.getY();
			currTouchX = event.getX();
			currTouchY = event.getY();
			clickX = event.getX();
			clickY = event.getY();
			isClick = true;
			break;

		case MotionEvent.ACTION_MOVE:
			currTouchX = event.getX();
			currTouchY = event.getY();
			// preTouchX and preTouchY advance only after a rotation, so small moves add up until
			// one axis exceeds touch_tolerance from the last rotation point.
			float dx = currTouchX - preTouchX;
			float dy = currTouchY - preTouchY;
			if (Math.abs(dx) > touch_tolerance
					|| Math.abs(dy) > touch_tolerance) {
				isClick = false;
				/** 图像要放生旋转的区域，大小由移动的距离决定 */
				int sign = currTouchY - preTouchY > 0 ? 1 : -1;
				float movedis = (float) GeometryUtil.distance(currTouchX,
						currTouchY, preTouchX, preTouchY) / 5;
				float rotateAngle = sign * movedis;
				colorBlockMatrix.postRotate(rotateAngle, rotateCenter.x,
						rotateCenter.y);
				selectBoardMatrix.postRotate(rotateAngle, rotateCenter.x,
						rotateCenter.y);
				touchLengthTotal += rotateAngle;
				invalidate();
				preTouchX = currTouchX;
				preTouchY = currTouchY;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isClick) {
				// Uses the ACTION_DOWN point rather than the lift point; invalidate lets onDraw
				// and drawSelectBoard report the result through the callback.
				computerSelectPosition(clickX, clickY);
				invalidate();
			}
			break;
		}
		return true;
	}

}
