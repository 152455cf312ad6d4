/*
 * Decodes a flat int array of drawing commands into a list of RecordPaint strokes and fill
 * entries, scaling coordinates to the screen and playing piano notes for sound records.
 * getRecordList walks the array with a cursor, and each record's opcode decides how many ints it
 * takes. Colour, width, alpha, mask filter, blur and paint style persist across records and are
 * copied into each stroke when it begins. Sound records reach processSound, which stays silent
 * until setPianoSounds has supplied a player. createPaint gives a fresh round-stroked paint and
 * resets the shared RecordPaintInstance mask filter.
 */
package com.lanberix.huabar.utils;

import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.RecordPaint;
import com.lanberix.huabar.mode.RecordPaintInstance;

import java.util.ArrayList;

public class DrawUtil {

	/**
	 * Created lazily by the first getInstance call and reused afterwards.
	 */
	private static DrawUtil mDrawUtil = null;

	private DrawUtil() {
	}

	public static DrawUtil getInstance() {
		if(mDrawUtil == null) {
			mDrawUtil = new DrawUtil();
		}
		return mDrawUtil;
	}

	/**
	 * Reads the first size ints of array, scaling x by fx and y by fy. Any exception, such as
	 * reading past the end, ends parsing quietly and returns the strokes completed so far.
	 */
	public ArrayList<RecordPaint> getRecordList(int[] array, int size, float fx, float fy, boolean hasSharedPlaySound) {
		ArrayList<RecordPaint> list = new ArrayList<RecordPaint>();
		ArrayList<PointF> pointList = new ArrayList<PointF>();
		int point_size;
		int i = 0;
		// Starts as a placeholder, so an end record with no begin before it still has a stroke to
		// finish.
		RecordPaint rp = new RecordPaint();
		int width = 2;
		int color = 0xff000000;
		int alpha = 0xff;
		int maskFilter = 0;
		int blurRadius = 0;
		int paintStyle = 0;

		// Holds the unscaled width from the last width record, while width holds the scaled value.
		int preWidth = 2;
		// set when the blur filter fell back to paint style 3 on a thin line
		boolean styleChanged = false;
		try {
			loop:
			while (i < size) {
				switch (array[i]) {
					// For [100000, 10, 20] with fx = fy = 2, the stroke starts at (20, 40) and
					// gets a new point list plus the current style values.
					case 100000: // line begin
						int start_x = (int) (array[i + 1] * fx);
						int start_y = (int) (array[i + 2] * fy);
						rp = new RecordPaint();
						pointList = new ArrayList<PointF>();
						rp.setStart_x(start_x);
						rp.setStart_y(start_y);
						rp.setColor(color);
						rp.setWidth(width);
						rp.setAlpha(alpha);
						rp.setPaintMaskFilter(maskFilter);
						rp.setBlur(blurRadius);
						rp.setPaintMode(paintStyle);
						i += 3;
						continue;
					// Points collected since the matching begin become this stroke's path, and
					// only ended strokes are added to the list.
					case 200000: // line end
						int end_x = (int) (array[i + 1] * fx);
						int end_y = (int) (array[i + 2] * fy);
						rp.setEnd_x(end_x);
						rp.setEnd_y(end_y);
						rp.setPointList(pointList);
						list.add(rp);
						i += 3;
						continue;
					case 300000: // line color
						color = array[i + 1];
						i += 2;
						continue;
					case 400000: // line width
						// Widths of zero or below become 1 before scaling, and scaling truncates:
						// 3 with fx 0.5 gives 1.
						int curWidth = array[i + 1];
						if (curWidth <= 0) {
							curWidth = 1;
						}
						preWidth = curWidth;
						width = (int) (curWidth * fx);
						i += 2;
						continue;
					// Uses one scale for both axes to keep the aspect ratio: screen 1080x1920 and
					// canvas 540x1280 give scaleX 2.0 and scaleY 1.5, so both become 1.5. A
					// non-positive size resets the scale to 1.
					case 600000: // canvas size, scale to fit the screen
						if (array[i + 1] > 0 && array[i + 2] > 0) {
							float scaleX = HuabaApplication.getmScreenWidth() * 1.0f / array[i + 1];
							float scaleY = HuabaApplication.getmScreenHeight() * 1.0f / array[i + 2];
							fy = scaleX > scaleY ? scaleY : scaleX;
							fx = fy;
						} else {
							fx = 1.0f;
							fy = 1.0f;
						}
						i += 3;
						continue;
					// Colour 0 discards everything decoded so far. Any other colour adds an entry
					// with width -1 and no points, and the clear record below behaves the same
					// way.
					case 700000: // fill screen
						int fill_color = array[i + 1];
						if (fill_color == 0) {
							list.clear();
							i += 2;
							continue;
						} else {
							rp = new RecordPaint();
							rp.setColor(fill_color);
							rp.setWidth(-1);
							list.add(rp);
							i += 2;
							continue;
						}
					case 500000: // clear screen
						int clear_color = array[i + 1];
						if (clear_color == 0) {
							list.clear();
							i += 2;
							continue;
						} else {
							rp = new RecordPaint();
							rp.setColor(clear_color);
							rp.setWidth(-1);
							list.add(rp);
							i += 2;
							continue;
						}
					case 500001: // value is read but not used
						int ignored = array[i + 2];
						i += 3;
						continue;
					// Alpha is taken from the third int, and the second is skipped.
					case 900000: // line alpha
						alpha = array[i + 2];
						i += 3;
						continue;
					case 800000: // midi format
						int mid_code;
						// A sound code beyond the array ends the whole loop instead of only this
						// record.
						try {
							mid_code = array[i + 2];
						} catch (Exception e) {
							break loop;
						}
						processSound(mid_code);
						i += 3;
						continue;
					// Takes four ints. Filter 0 restores style 0 only if the thin-line fallback
					// set style 3. With filter 1, if exactly one of the scaled and unscaled widths
					// is at most 1, the unscaled width is used: preWidth 2 and fx 0.4 give width
					// 0, which becomes 2. A width still at most 1 switches to style 3. Otherwise
					// the fourth int, scaled by fx, becomes the blur radius.
					case 1000000: //line maskFilter
						maskFilter = array[i + 2];
						if(maskFilter == 0){
							if(styleChanged){
								styleChanged = false;
								paintStyle = 0;
							}
						}else if(maskFilter == 1){
							if(width > 1 && preWidth <= 1 || (preWidth > 1 && width <= 1)){
								width = preWidth;
							}
							if(width <= 1){
								paintStyle = 3;
								styleChanged = true;
							}else{
								if(styleChanged){
									styleChanged = false;
									paintStyle = 0;
								}
								blurRadius = (int)(array[i + 3] * fx);
							}
						}
						i += 4;
						continue;
					// With shared sound on and style value 1, the stroke becomes blurred with a
					// radius of half the width and a minimum of 2: width 3 gives 2, width 10 gives
					// 5. Otherwise the style is taken as given and blur is turned off.
					case 1000001: //line paint style
						if(hasSharedPlaySound && array[i + 2] == 1){
							blurRadius = width / 2;
							if(blurRadius <= 1){
								blurRadius = 2;
							}
							paintStyle = 0;
							maskFilter = 1;
						}else{
							paintStyle = array[i + 2];
							maskFilter = 0;
						}
						i += 3;
						continue;
					default:
						// An unknown opcode above 100000 is skipped as a block: the next int is
						// its payload length, so [123456, 4, a, b, c, d] advances by 6.
						if (array[i] > 100000) {
							point_size = array[i + 1];
							i += point_size + 2;
							continue;
						} else {
							// Any other value starts a coordinate pair, which is scaled and
							// truncated to whole pixels before becoming a PointF.
							int point_x = (int) (array[i] * fx);
							int point_y = (int) (array[i + 1] * fy);
							PointF pf = new PointF(point_x, point_y);
							pointList.add(pf);
							i += 2;
							continue;
						}
				}
			}
		} catch (Exception e) {
		}
		Log.i("DrawUtil","---------->list.size:"+ list.size());
		return list;
	}

	/**
	 * Stays null until setPianoSounds is called, and while it is null sound records are ignored.
	 */
	private PianoSounds ps;

	public void setPianoSounds(PianoSounds ps) {
		this.ps = ps;
	}

	/**
	 * Codes 1 to 8 play the white-key sounds in order and 9 to 13 the black-key sounds. Other
	 * codes do nothing, and nothing repeats.
	 */
	private void processSound(int mid_code) {
		if (ps == null) {
			return;
		}
		switch (mid_code) {
			case 1:
				ps.play(R.raw.white1, 0);
				break;
			case 2:
				ps.play(R.raw.white2, 0);
				break;
			case 3:
				ps.play(R.raw.white3, 0);
				break;
			case 4:
				ps.play(R.raw.white4, 0);
				break;
			case 5:
				ps.play(R.raw.white5, 0);
				break;
			case 6:
				ps.play(R.raw.white6, 0);
				break;
			case 7:
				ps.play(R.raw.white7, 0);
				break;
			case 8:
				ps.play(R.raw.white8, 0);
				break;
			case 9:
				ps.play(R.raw.black1, 0);
				break;
			case 10:
				ps.play(R.raw.black2, 0);
				break;
			case 11:
				ps.play(R.raw.black3, 0);
				break;
			case 12:
				ps.play(R.raw.black4, 0);
				break;
			case 13:
				ps.play(R.raw.black5, 0);
				break;
		}
	}

	/**
	 * Each call builds a new Paint, and the mask filter stored in the shared RecordPaintInstance
	 * is reset to 0 first.
	 */
	public Paint createPaint() {
		RecordPaintInstance.getInstance().paintMaskFilter = 0;
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		return mPaint;
	}
}
