/*
 * Replays a recorded drawing, stored as an int array, onto an offscreen bitmap, one record per
 * call to drawOneBackPathInt. Each record starts with an opcode (100000 to 900000) followed by its
 * operands. A value of 100000 or less that is not an opcode starts a two-int point that continues
 * the current stroke. The caller fills backPathResultInt, sets cBackPathSize to a start index,
 * then sends message 0 to h or calls drawOneBackPathInt repeatedly. Each call moves the cursor
 * past one record and invalidates, and onDraw shows the bitmap with the stroke in progress on top.
 */
package com.lanberix.huabar.ui;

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

public class FriendView extends View {
	private Paint mPaint;
	protected Path mPath;
	private Canvas mCanvas;
	/**
	 * Finished strokes and fills are drawn here through mCanvas. It may be null when the cache
	 * returns none; every use checks for that.
	 */
	Bitmap mBitmap;
	protected int mX, mY;
	protected static final float TOUCH_TOLERANCE = 4;
	private static final String TAG = "HistoryView";

	public enum PaintStyles {
		NORMAL, EMBOSS, BLUR, ERASE, SRCATOP
	}

	/**
	 * Scale from recorded coordinates to this view, set by opcode 600000. For example, a
	 * 1080-pixel-wide view and a recorded width of 540 give zoomw 2.0, so recorded x 100 is drawn
	 * at 200.
	 */
	public float zoomw = 1, zoomh = 1;
	public byte[] backPathResult;
	public int[] backPathResultInt;
	public int cDUSize = 0;
	int cBufferPathSize = 0;
	/**
	 * Read cursor into backPathResultInt. -1 means no data. Once it reaches the array length,
	 * every later call does nothing.
	 */
	public int cBackPathSize = -1;
	public Path backPath;
	private int screenw;
	private int screenh;
	private float currSize;
	/**
	 * True from a move until the first smoothed segment. A stroke ended while it is still true
	 * also gets a point drawn, so a tap leaves a dot.
	 */
	private boolean isNotMove;
	private boolean flag = false;
	private SoundsMgr soundsMgr;

	public FriendView(Context context, int width, int height, Paint mpaint) {
		super(context);
		this.screenh = height;
		this.screenw = width;
		this.currSize = mpaint.getStrokeWidth();
		mPaint = mpaint;
		// The view size is the bitmap size, so recorded coordinates are scaled to width and
		// height.
		mBitmap = createBitmap(width, height);
		mCanvas = new Canvas();
		if (mBitmap != null) {
			mBitmap.eraseColor(Color.TRANSPARENT);
			mCanvas.setBitmap(mBitmap);
		}
		backPath = new Path();
		mPath = new Path();
	}

	private Bitmap createBitmap(int width, int height) {
		final BitmapCache cache = BitmapCache.getInstance();
		return cache.getBitmap("backbm", width, height);
	}

	public FriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xaaaaaa);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		mPaint.setStrokeWidth(currSize);
		// Draws the stroke in progress over the bitmap; it is committed to the bitmap when the
		// stroke ends.
		canvas.drawPath(backPath, mPaint);
	}

	/**
	 * Only message 0 is handled, and each message replays exactly one record, so the sender sets
	 * the pace of playback.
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

	public void drawOneBackPathInt() {
		/**
		 * 是否有数据，是否超过数据区
		 */
		if ((-1 != cBackPathSize)
				&& cBackPathSize < backPathResultInt.length) {
			// Each case first calls ensureAvailable for its record length. A record cut short by
			// the array end stops playback instead of reading past it.
			switch (backPathResultInt[cBackPathSize]) {
			case 100000:
				if (!ensureAvailable(3)) {
					break;
				}
				// A move discards any uncommitted path, so each stroke begins fresh at the new
				// point.
				backPath.reset();
				isNotMove = true;
				mX = backPathResultInt[cBackPathSize + 1];
				mY = backPathResultInt[cBackPathSize + 2];
				backPath.moveTo(getX(mX) * zoomw, mY * zoomh);
				cBackPathSize += 3;
				if (soundsMgr != null)
					soundsMgr.play(R.raw.papa, 0);
				break;
			case 200000:
				if (!ensureAvailable(3)) {
					break;
				}
				int newx = backPathResultInt[cBackPathSize + 1];
				int newy = backPathResultInt[cBackPathSize + 2];
				backPath.lineTo(getX(newx) * zoomw, newy * zoomh);
				// Ending a stroke commits the path to the bitmap and resets it, so onDraw no
				// longer overlays it.
				mCanvas.drawPath(backPath, mPaint);
				if (isNotMove) {
					mCanvas.drawPoint(getX(newx) * zoomw, newy * zoomh, mPaint);
				}
				backPath.reset();
				cBackPathSize += 3;
				break;
			case 300000:
				if (!ensureAvailable(2)) {
					break;
				}
				int newcolor = backPathResultInt[cBackPathSize + 1];
				Log.i(TAG, "newcolor=" + newcolor);
				Log.i(TAG, "BLACK=" + Color.BLACK);
				Log.i(TAG, "transparent=" + Color.GRAY);
				Log.i(TAG, "flag=" + flag);
				// 橡皮意思的实现,拿新的颜色和透明色比较

				if (Color.GRAY == newcolor) {
					mPaint.setAlpha(0);
					mPaint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.DST_IN));
				} else {
					mPaint.setXfermode(null);
					mPaint.setColor(newcolor);
				}
				cBackPathSize += 2;
				break;
			case 400000:
				if (!ensureAvailable(2)) {
					break;
				}
				int newsize = backPathResultInt[cBackPathSize + 1];
				Log.i(TAG, "newsize=" + newsize);
				// The recorded width is scaled by the horizontal zoom. Opcode 600000 should come
				// first, or the default zoom of 1 applies.
				currSize = newsize * zoomw;
				mPaint.setStrokeWidth(currSize);
				cBackPathSize += 2;
				break;
			case 500000:
				if (!ensureAvailable(2)) {
					break;
				}
				int newpColor = backPathResultInt[cBackPathSize + 1];
				if (mBitmap != null) {
					mBitmap.eraseColor(newpColor);
				}
				cBackPathSize += 2;
				break;
			case 600000:
				if (!ensureAvailable(3)) {
					break;
				}
				// Operands are the recorded width and height. The ratios scale every later
				// coordinate, but not ones already drawn.
				zoomw = ((float) screenw / (float) backPathResultInt[cBackPathSize + 1]);
				zoomh = ((float) screenh / (float) backPathResultInt[cBackPathSize + 2]);
				cBackPathSize += 3;
				break;
			case 700000:
				if (!ensureAvailable(2)) {
					break;
				}
				int newBGColor = backPathResultInt[cBackPathSize + 1];
				if (mBitmap != null) {
					mBitmap.eraseColor(newBGColor);
				}
				cBackPathSize += 2;
				break;
			case 900000:
				if (!ensureAvailable(3)) {
					break;
				}
				// Only the third int is used as alpha, and the second is skipped.
				int newAlpha = backPathResultInt[cBackPathSize + 2];
				mPaint.setAlpha(newAlpha);
				cBackPathSize += 3;
				break;
			default:
				if (!ensureAvailable(2)) {
					break;
				}
				// An unknown opcode is skipped using its length operand. For example, [150000, 3,
				// a, b, c] advances the cursor by 5. A negative length, or one past the array end,
				// ends playback.
				if (backPathResultInt[cBackPathSize] > 100000) {
					int skip = backPathResultInt[cBackPathSize + 1];
					if (skip < 0 || skip > backPathResultInt.length - cBackPathSize - 2) {
						cBackPathSize = backPathResultInt.length;
					} else {
						cBackPathSize += skip + 2;
					}
				} else {
					int newx1 = backPathResultInt[cBackPathSize];
					int newy1 = backPathResultInt[cBackPathSize + 1];
					// Adds a smoothed segment from the previous point toward the new one. The new
					// point then becomes the previous point.
					drawOneLine(getX(mX), mY, getX(newx1), newy1);
					cBackPathSize += 2;
					mX = newx1;
					mY = newy1;
				}
				break;
			}

			invalidate();
		}
	}

	private int getX(int x) {
		return x;
	}

	/**
	 * Checks that count ints remain from the cursor. On failure it moves the cursor to the end, so
	 * replay halts for good.
	 */
	private boolean ensureAvailable(int count) {
		if (cBackPathSize >= 0 && count <= backPathResultInt.length - cBackPathSize) {
			return true;
		}
		cBackPathSize = backPathResultInt.length;
		return false;
	}

	/**
	 * Uses the previous point as the control point and ends at the integer midpoint. For example,
	 * x 10 to 15 ends at 12 before zoom, so the curve trails the latest point by half a segment.
	 */
	private void drawOneLine(int startX, int startY, int stopX, int stopY) {
		isNotMove = false;
		backPath.quadTo(startX * zoomw, startY * zoomh, ((startX + stopX) / 2)
				* zoomw, ((startY + stopY) / 2) * zoomh);
	}
}
