/*
 * Decodes a flat int stream of tagged drawing records into BrushStroke objects, through a lazily
 * created shared instance from getInstance. parseStrokes walks the array once: setting records
 * change the color, alpha, mode, tool and scale that a later stroke-start record copies into a new
 * BrushStroke, bare point pairs collect into that stroke's list, and an end record adds it to the
 * result. Sound records go to playSound, which does nothing until player has been set.
 */
package app.util2;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

import app.brush.BrushStroke;

import java.util.ArrayList;

public class StrokeManager {
	public static StrokeManager instance;

	public SoundEffectPlayer player;

	public static StrokeManager getInstance() {
		if (instance == null)
			instance = new StrokeManager();
		return instance;
	}

	/**
	 * Only the first len ints are read, so a buffer longer than its data can be passed. Each tag
	 * has a fixed record length, except points, which are a bare x, y pair; any value above 100000
	 * in the tag slot is treated as a tag, so a point's x must not exceed 100000 to be read as a
	 * point.
	 */
	public ArrayList<BrushStroke> parseStrokes(int[] intArray, int len, float scaleX, float scaleY,
											   boolean lock){

		int mode,newMode,color,alpha,toolType,toolSize,pendingIndex;
		color = Color.BLACK;
		alpha = 0xff;
		newMode = 1<<1;
		mode = 1<<1;
		toolType = 0;
		toolSize = 0;
		pendingIndex = 0;
		ArrayList<BrushStroke> list = new ArrayList<>();
		BrushStroke pen = new BrushStroke();
		ArrayList<PointF> points = new ArrayList<>();
		boolean hasPendingType = false;
		int index = 0;
		try {
		while (index < len) {
			int type = intArray[index];
			switch (type) {
				case 100000:
					int x0 = (int) (intArray[index+1]*scaleX);
					int y0 = (int) (intArray[index+2]*scaleY);
					pen = new BrushStroke();
					points = new ArrayList<>();
					pen.setX((float) x0);
					pen.setY((float) y0);
					pen.setColor(color);
					pen.setMode(mode);
					pen.setAlpha(alpha);
					pen.setToolType(toolType);
					pen.setToolSize(toolSize);
					pen.setPendingIndex(pendingIndex);
					index += 3;
					break;
				case 300000:
					color = intArray[index + 1];
					index += 2;
					break;
				case 400000:
					newMode = intArray[index + 1] > 0 ? intArray[index + 1] : 1 ;
					index += 2;
					// mode is the scaled width: newMode 6 with scaleX 0.5 gives 3; a value of 0 or
					// less first becomes 1.
					mode = (int)(newMode * scaleX);
					break;
				case 500000:
				case 700000:
					int fillColor = intArray[index + 1];
					if (fillColor == 0) {
						// A zero fill color discards every stroke gathered so far.
						list.clear();
					} else {
						pen = new BrushStroke();
						pen.setColor(fillColor);
						pen.setMode(-1);
						list.add(pen);
					}
					index += 2;
					break;
				case 500001:
					// the value is read but not used
					int fillEnd = intArray[index + 2];
					index += 3;
					break;
				case 600000:
					// scale the recorded canvas size to the screen, keeping the aspect ratio
					if (intArray[index + 1] > 0 && intArray[index + 2] > 0) {
						float widthScale = HuabaApplication.getmScreenWidth() * 1.0F / intArray[index + 1];
						float heightScale = HuabaApplication.getmScreenHeight() * 1.0F / intArray[index + 2];
						// Both axes use the smaller ratio: a recorded 1000 x 2000 canvas on a 1080
						// x 1920 screen gives 1.08 and 0.96, so 0.96; only records after this one
						// are affected.
						scaleY = widthScale > heightScale ? heightScale : widthScale;
						scaleX = scaleY;
					} else {
						scaleX = 1.0F;
						scaleY = 1.0F;
					}
					index += 3;
					break;
				case 800000:
					int grade = intArray[index + 2];
					playSound(grade);
					index += 3;
					break;
				case 200000:
					int radius = (int) (intArray[index+1]*scaleX);
					int pressure = (int) (intArray[index+2]*scaleY);
					pen.setOffsetX(radius);
					pen.setOffsetY(pressure);
					// Points added since the last start record belong to this stroke, since each
					// start record makes a new list.
					pen.setPoints(points);
					list.add(pen);
					index += 3;
					break;
				case 900000:
					alpha = intArray[index + 2];
					index += 3;
					break;
				case 1000000:
					toolType = intArray[index+2];
					if (toolType == 0) {
						if (hasPendingType) {
							hasPendingType = false;
							pendingIndex = 0;
						}
					} else if (toolType == 1) {
						if ((newMode>1 && mode <=1) || (newMode<=1 && mode>1)) {
							mode = newMode;
						}
						if (mode <= 1) {
							pendingIndex = 3;
							hasPendingType = true;
						} else {
							if (hasPendingType) {
								hasPendingType = false;
								pendingIndex = 0;
							}
							toolSize = (int)(intArray[index+3] * scaleX);
						}
					}
					index += 4;
					break;
				case 1000001:
					if (lock && intArray[index + 2] == 1) {
						toolType = 1;
						pendingIndex = 0;
						// Half the mode, at least 2: mode 3 gives 1, which is raised to 2.
						toolSize = mode/2;
						if (toolSize<=1) {
							toolSize = 1<<1;
						}
					} else {
						pendingIndex = intArray[index + 2];
						toolType = 0;
					}
					index += 3;
					break;
				default:
					//pixel
					if (type > 100000) {
						// Unknown tags are skipped by their own length: the tag, a count n in the
						// next slot and n more ints.
						int len_extention = intArray[index + 1] + 2;
						index += len_extention;
						break;
					}
					int x = (int) (type * scaleX);
					int y = (int) (intArray[index + 1] * scaleY);
					points.add(new PointF(x,y));
					index += 2;
					break;

			}
		}
		} catch (Exception e) {
			// malformed or truncated data ends parsing
		}
		Log.i("DrawUtil", "---------->list.size:" + list.size());

		return list;
	}

	/**
	 * Grades 1 to 8 play the white sounds and 9 to 13 the black ones; any other grade is ignored.
	 */
	public final void playSound(int grade) {
		if (player == null) {
			return;
		}
		switch (grade) {
		case 1:
			player.playSound(R.raw.white1, 0);
			break;
		case 2:
			player.playSound(R.raw.white2, 0);
			break;
		case 3:
			player.playSound(R.raw.white3, 0);
			break;
		case 4:
			player.playSound(R.raw.white4, 0);
			break;
		case 5:
			player.playSound(R.raw.white5, 0);
			break;
		case 6:
			player.playSound(R.raw.white6, 0);
			break;
		case 7:
			player.playSound(R.raw.white7, 0);
			break;
		case 8:
			player.playSound(R.raw.white8, 0);
			break;
		case 9:
			player.playSound(R.raw.black1, 0);
			break;
		case 10:
			player.playSound(R.raw.black2, 0);
			break;
		case 11:
			player.playSound(R.raw.black3, 0);
			break;
		case 12:
			player.playSound(R.raw.black4, 0);
			break;
		case 13:
			player.playSound(R.raw.black5, 0);
			break;
		default:
			break;
		}
		
	}
}
