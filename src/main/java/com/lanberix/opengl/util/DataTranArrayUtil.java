/*
 * Builds the vertex arrays a DrawPath is rendered from, out of its sampled point list. In paint
 * mode 3 each point becomes one (x, y, 0) vertex. In every other mode each point becomes a
 * rectangle of four vertices centred on it, with half-width of temp size times the width rate and
 * half-height of temp size times the height rate, plus four matching texture coordinates.
 * Exceptions are caught and printed.
 */
package com.lanberix.opengl.util;

import android.graphics.PointF;

import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class DataTranArrayUtil {

	public void tranData(DrawPath tempPath) {
		try {
			if (!PGUtil.isListNull(tempPath.getBezierList())) {
				// Eight texture coordinates per point; only the rectangle branch fills and stores
				// them.
				float[] tempCoordinate = new float[tempPath.getBezierList().size() * 8];
				if (tempPath.getPaintMode() == 3) {
					float[] tempVertices = new float[tempPath.getBezierList().size() * 3];
					int index = 0;
					for (int i = 0; i < tempPath.getBezierList().size(); ++i) {
						getLeafList(tempVertices, tempPath.getBezierList().get(i), index);
						index += 3;
					}
					tempPath.setVertices(tempVertices);
				} else {
					ArrayList<PointF> pointFList = tempPath.getBezierList();
					float[] tempVertices = new float[pointFList.size() * 12];
					int vi = 0, vci = 0;
					for (int i = 0; i < pointFList.size(); ++i) {
						getTempList(tempVertices, vi, tempCoordinate, vci, pointFList.get(i),
								tempPath.getTempPaintSize(), GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH);
						vi += 12;
						vci += 8;
					}
					tempPath.setVertices(tempVertices);
					tempPath.setCoordinate(tempCoordinate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getLeafList(float[] tempVertices, PointF currentPoint, int index) {
		tempVertices[index] = currentPoint.x;
		tempVertices[index + 1] = currentPoint.y;
		tempVertices[index + 2] = 0f;
	}

	/**
	 * Corners are written in the order (-,+), (-,-), (+,+), (+,-) around the centre, with texture
	 * (0,1),(0,0),(1,1),(1,0), so u follows x and v follows y. Vertices 0-1-2 and 1-2-3 each cover
	 * half the rectangle. For centre (100,100), size 5 and rates 1:
	 * (95,105),(95,95),(105,105),(105,95).
	 */
	private void getTempList(float[] tempVertices, int vi,
			float[] tempCoordinate, int vci, PointF currentPoint3, float tempPaintSize,
			float sizeRateW, float sizeRateH) {
		// An offset corner, so dx and dy below are simply size times the width rate and size times
		// the height rate.
		PointF currentPoint = new PointF(currentPoint3.x - (tempPaintSize * sizeRateW), currentPoint3.y + (tempPaintSize * sizeRateH));
		float dx, dy;
		dx = currentPoint3.x - currentPoint.x;
		dy = currentPoint.y - currentPoint3.y;
		PointF currentPoint2 = new PointF(currentPoint3.x - dx, currentPoint3.y - dy);
		PointF currentPoint4 = new PointF(currentPoint3.x + dx, currentPoint3.y + dy);
		PointF currentPoint5 = new PointF(currentPoint3.x + dx, currentPoint3.y - dy);
		tempVertices[vi] = currentPoint.x;
		tempVertices[vi + 1] = currentPoint.y;
		tempVertices[vi + 2] = 0f;
		tempVertices[vi + 3] = currentPoint2.x;
		tempVertices[vi + 4] = currentPoint2.y;
		tempVertices[vi + 5] = 0f;
		tempVertices[vi + 6] = currentPoint4.x;
		tempVertices[vi + 7] = currentPoint4.y;
		tempVertices[vi + 8] = 0f;
		tempVertices[vi + 9] = currentPoint5.x;
		tempVertices[vi + 10] = currentPoint5.y;
		tempVertices[vi + 11] = 0f;
		tempCoordinate[vci] = 0;
		tempCoordinate[vci + 1] = 1;
		tempCoordinate[vci + 2] = 0;
		tempCoordinate[vci + 3] = 0;
		tempCoordinate[vci + 4] = 1;
		tempCoordinate[vci + 5] = 1;
		tempCoordinate[vci + 6] = 1;
		tempCoordinate[vci + 7] = 0;
	}
}
