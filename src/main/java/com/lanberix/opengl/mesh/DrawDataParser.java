/*
 * Decodes a flat int array of tagged records into DrawPath objects. Tags for pen color, size,
 * alpha, drawing mode and layer persist and apply to every later path. A start tag opens a path,
 * bare value pairs add points to it, and an end tag adds it to the result. Coordinates and pen
 * size are multiplied by canvasW and canvasH and truncated to int. Any exception, such as a record
 * cut off at the array end, stops parsing and returns the paths collected so far.
 */
package com.lanberix.opengl.mesh;

import android.graphics.PointF;
import android.util.Log;

import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.path.PathStyle;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class DrawDataParser {
	private static DrawDataParser instance;

	private DrawDataParser() {
	}

	public ArrayList<DrawPath> parseDrawData(int[] infos, boolean isBounds, float canvasW, float canvasH) {
		ArrayList<DrawPath> paths = new ArrayList<DrawPath>();
		if (infos != null) {
			try {
				DrawPath drawpath = new DrawPath();
				int tempPathWidth = 2, tempX = 0, tempY = 0,
				pathWidth = 2, penColor = 0xFF000000;
				int layerId = 0;

				// Both flags are consumed by the next start tag: pen changes set marked and a
				// layer tag sets colorTag. Both start true, so the first path gets them.
				boolean marked = true;
				boolean colorTag = true;
				float alpha = 1.0f;
				boolean isMasklayer = false;
				int i = 0;
				while (i < infos.length) {
					int tag = infos[i];
					switch (tag) {
					case 100000: // start point of a path
						tempX = (int) (infos[i + 1] * canvasW);
						tempY = (int) (infos[i + 2] * canvasH);
						PointF s_point = new PointF(tempX, tempY);
						drawpath = new DrawPath();
						drawpath.setStyle(new PathStyle(penColor, alpha));
						// On layer 1 the minimum width and the bounds use twice the pen width.
						int strokeWidth = layerId == 1 ? 2 * pathWidth : pathWidth;
						if(!isBounds) {
							HBRectF b = new HBRectF();
							b.initBounds(s_point.x, s_point.y, s_point.x, s_point.y, strokeWidth);
							drawpath.setBounds(b);
						}
						drawpath.setStrokeWidth(pathWidth);
						drawpath.setMinWidth(strokeWidth);
						drawpath.setIncludeHeader(marked);
						marked = false;
						drawpath.setIncludeLayer(colorTag);
						colorTag = false;
						drawpath.setDrawEnabled(true);
						drawpath.setFillEnabled(true);
						drawpath.setLayerId(layerId);
						drawpath.addPoint(s_point);
						drawpath.setStartPoint(s_point);
						i += 3;
						break;
					case 200000: // end point of a path
						tempX = (int) (infos[i + 1] * canvasW);
						tempY = (int) (infos[i + 2] * canvasH);
						PointF pointf = new PointF(tempX, tempY);
						drawpath.addPoint(pointf);
						drawpath.setEndPoint(pointf);
						// Only end tags add stroke paths to the result; a path started without an
						// end tag is never added.
						paths.add(drawpath);
						i += 3;
						break;
					case 300000: // pen color
						marked = true;
						penColor = infos[i + 1];
						if(penColor == 0xFF888888) {
							penColor = 0xFFFFFFFF;
						}
						i += 2;
						break;
					case 400000: // pen size
						marked = true;
						tempPathWidth = infos[i + 1];
						// E.g. raw size 3 at scale 0.5 gives 1; raw 1 at 0.5 truncates to 0 and is
						// raised to 1.
						pathWidth = (int) (tempPathWidth * canvasW);
						if(pathWidth <= 0) {
							pathWidth = 1;
						}
						i += 2;
						break;
					case 500000:
					case 700000: // fill with a color
						int fillColor = infos[i + 1];
						// Fill records are added at once with stroke width -1 and become the
						// current path, so bare points that follow attach to them.
						drawpath = new DrawPath();
						drawpath.setStyle(new PathStyle(fillColor, 1.0f));
						drawpath.setStrokeWidth(-1);
						paths.add(drawpath);
						i += 2;
						break;
					case 500001:
						i += 1;
						break;
					case 600000: // source canvas size, used when no scale was given
						// Applies only when the caller passed a negative scale. The smaller
						// screen-to-source ratio is used for both axes: screen 1080×1920 and
						// source 540×1280 give 2.0 and 1.5, so both become 1.5. Non-positive
						// source sizes give scale 1.
						if (canvasW < 0 || canvasH < 0) {
							if (infos[i + 1] <= 0 || infos[i + 2] <= 0) {
								canvasW = 1;
								canvasH = 1;
							} else {
								canvasW = (float)GLESSurfaceView.screenW / infos[i + 1];
								canvasH = (float)GLESSurfaceView.screenH / infos[i + 2];
								
								if (canvasW > canvasH)
									canvasW = canvasH;
								else 
									canvasH= canvasW;
							}
						}
						i += 3;
						break;
					case 800000:
						i += 3;
						break;
					case 900000: // pen alpha
						marked = true;
						// Only the value at offset 2 is used; it is divided by 255 and capped at
						// 1.
						int alp = infos[i + 2];
						alpha = alp * 1.0f / 255f;
						if(alpha > 1){
							alpha = 1.0f;
						}
						i += 3;
						break;
					case 1000000: // drawing mode
						int mode = infos[i + 2];
						if (mode == 0) {
							if (isMasklayer) {
								isMasklayer = false;
								layerId = 0;
							}
						} else if (mode == 1) {
							// When the raw and scaled sizes fall on opposite sides of 1, the raw
							// size wins. Raw 1 at scale 2 gives back 1 and selects mask layer 3.
							// Raw 3 at scale 0.25 (scaled to 1) gives back 3 and leaves the mask
							// layer.
							if ((tempPathWidth > 1 && pathWidth <= 1) || (tempPathWidth <= 1 && pathWidth > 1))
								pathWidth = tempPathWidth;
							if (pathWidth <= 1) {
								layerId = 3;
								isMasklayer = true;
							} else if (isMasklayer) {
								isMasklayer = false;
								layerId = 0;
							}
						}
						i += 4;
						break;
					case 1000001: // layer
						colorTag = true;
						layerId = infos[i + 2];
						i += 3;
						break;
					default:
						// unknown tags carry their own length, smaller values are point coordinates
						if (tag > 100000) {
							int skip = infos[i + 1];
							if (skip < 0) {
								throw new IllegalArgumentException("invalid tag length: " + skip);
							}
							// The length word counts only the payload after the tag and itself. A
							// length running past the array end stops the loop; a negative one
							// throws, which ends parsing through the catch.
							i = (skip > infos.length - i - 2) ? infos.length : i + skip + 2;
						} else {
							// Values below 100000, including negatives, are an x, y pair added to
							// the current path, which is then marked hidden.
							tempX = (int) (tag * canvasW);
							tempY = (int) (infos[i + 1] * canvasH);
							PointF point = new PointF(tempX, tempY);
							drawpath.addPoint(point);
							drawpath.setHidden(true);
							i += 2;
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("DrawDataConvert", "----------->list.size:" + paths.size());
		return paths;
	}

	public static DrawDataParser getInstance() {
		if (instance == null) {
			instance = new DrawDataParser();
		}
		return instance;
	}
}
