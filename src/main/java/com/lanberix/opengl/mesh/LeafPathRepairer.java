/*
 * Turns the points of a DrawPath into OpenGL vertex data. Each point becomes a small square of two
 * triangles (18 xyz floats) plus a matching 12-float buffer of 0/1 pairs. Corners are scaled by
 * the surface size rates and converted through CoordinateTransform.toWorld, so computeInverse must
 * have run first. repairPath handles stroke points and switches to repairDotPath for layer 3;
 * buildPointBuffers, addEndpoints and buildQuad fill other buffers of the path. The singleton
 * keeps lastPoint and rotationIndex across calls, so each quad's angle depends on earlier quads.
 */
package com.lanberix.opengl.mesh;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.render.geometry.PathMeshBuilder;

import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class LeafPathRepairer {
	private static LeafPathRepairer instance = null;
	/**
	 * Next position in ROTATION_ANGLES, used for quads whose angle type is 8 or more but not 9. It
	 * wraps to 0 past the end and persists between paths.
	 */
	private int rotationIndex = 0;
	/**
	 * Previous point for type 9 quads. (0,0) counts as unset, so a real point at the origin
	 * triggers re-seeding.
	 */
	public PointF lastPoint = new PointF();
	private static final int[] ROTATION_ANGLES = PathMeshBuilder.rotationAngles;

	private LeafPathRepairer() {
		
	}

	public static LeafPathRepairer getInstance() {
		if (instance == null) {
			instance = new LeafPathRepairer();
		}

		return instance;
	}
	
	public void repairPath(DrawPath path, boolean isFinger) {
		try {
			// A null path or an empty pending list builds nothing and leaves the path's buffers
			// unchanged.
			if (path == null || PGUtil.isListNull(path.getPendingPoints())) {
				return;
			}
			
			int layerId = path.getLayerId();
			// Layer 3 uses the dot layout: a fixed 5-unit quad per point plus a separate plain
			// vertex list.
			if (layerId == 3) {
				repairDotPath(path);
				return;
			}
			
			int indexOfindex = 0;
			int indexOfVertex = 0;
			// Sizes follow writeQuad, which uses 12 pair floats and 18 vertex floats per point; 10
			// points need 120 and 180.
			float[] indexBuffer = new float[path.getPendingPoints().size() * 12];
			ArrayList<PointF> points = path.getPendingPoints();
			float[] quardVertices = new float[points.size() * 18];
			for (int i = 0; i < points.size(); i++) {
				// An unset lastPoint is seeded from the next point, so the first type 9 quad faces
				// toward that point. With no next point the current point is used, which gives
				// angle 0.
				if (lastPoint.x == 0 && lastPoint.y == 0) { // initialize the last point
					if (i + 1 < points.size()) {
						lastPoint.set(points.get(i+1).x, points.get(i+1).y);
					} else {
						// Reached only at the last point while lastPoint is unset. A hidden path
						// then just remembers the point and clears the pending list, so no buffers
						// are set.
						if (path.getHidden()) {
							lastPoint.set(points.get(i).x, points.get(i).y);
							path.getPendingPoints().clear(); // clean pending points
							// if is hidden, should discard the single point for easy later processing
							return;
						} else {
							lastPoint.set(points.get(i).x, points.get(i).y);
						}
					}
				}

				// write quard vertices data
				int angleType = path.getLayerId();
				// The layer id is the angle type. Type 9 turns the quad along the stroke, other
				// values of 8 or more take the next table angle, and lower values leave the quad
				// unrotated.
				writeQuad(quardVertices, indexOfVertex, indexBuffer, indexOfindex, points.get(i), path.getMinWidth(), GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, angleType);
				
				indexOfindex += 12;
				indexOfVertex += 18;
			}
			
			// Buffers are set only after every quad is written. An exception mid-loop is printed
			// and leaves the earlier buffers in place.
			path.setRawPoints(quardVertices);
			path.setIndexBuffer(indexBuffer);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void repairDotPath(DrawPath path) {
		int indexOfVertex = 0;
		int indexOfquard = 0;
		int index = 0;
		
		// Works on a copy, so the final clear leaves the path's pending points untouched.
		ArrayList<PointF> points = (ArrayList<PointF>) path.getPendingPoints().clone();
		
		float[] vertices = new float[points.size() * 3];
		float[] quardVertices = new float[points.size() * 18];
		float[] quardIndices = new float[points.size() * 12];
		for (int i = 0; i < points.size(); i++) { // traverse vertex
			writeVertex(vertices, points.get(i), indexOfVertex);
			// Angle type 1 is below 8, so dot quads are never rotated and never touch lastPoint or
			// rotationIndex.
			writeQuad(quardVertices, index, quardIndices, indexOfquard, points.get(i), 5.0F, GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, 1);
			
			index += 18;
			indexOfquard += 12;
			indexOfVertex += 3;
		}
		// Here raw points hold one xyz per dot. The 0/1 pairs become the index buffer and are also
		// appended as outline vertices.
		path.setRawPoints(vertices);
		path.setIndexBuffer(quardIndices);
		path.appendTriangleVertices(quardVertices);
		path.appendOutlineVertices(quardIndices);
		
		points.clear();
		
	}
	
	/**
	 * Uses the same quad layout as repairPath, but reads the point buffer, uses diameter 5 and
	 * applies no rotation. Returns early when the buffer is empty.
	 */
	public void buildPointBuffers(DrawPath path) {
		if (PGUtil.isListNull(path.getPointBuffer())) {
			return;
		}
		
		ArrayList<PointF> points = path.getPointBuffer();
		
		float[] quadVertices = new float[points.size() * 18];
		float[] quadIndices = new float[points.size() * 12];
		
		int indexOfIndex = 0;
		int indexOfVertex = 0;
		for (int i = 0; i < points.size(); i++) {
			// Despite their names, indexOfIndex steps by 18 and serves as the vertex offset, while
			// indexOfVertex steps by 12 for the pair buffer.
			writeQuad(quadVertices, indexOfIndex, quadIndices, indexOfVertex, points.get(i), 5.0F, GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, 1);
			indexOfIndex += 18;
			indexOfVertex += 12;
		}
		
		path.setUvCoords(quadVertices);
		path.setVertexColors(quadIndices);
	}
	
	/**
	 * Changes the pending list in place: the scaled start point goes first and the scaled end
	 * point last. A list of 3 grows to 5 and yields 15 vertex floats.
	 */
	public void addEndpoints(DrawPath path) {
		ArrayList<PointF> points = path.getPendingPoints();
		points.add(0, scalePoint(path.getStartPoint()));
		points.add(scalePoint(path.getEndPoint()));
		
		float[] vertices = new float[points.size() * 3];
		
		int indexOfVertex = 0;
		for (int i = 0; i < points.size(); i++) { // traverse vertex
			writeVertex(vertices, points.get(i), indexOfVertex);
			indexOfVertex += 3;
		}
		
		path.setRawPoints(vertices);
	}
	
	private void writeVertex(float[] vertices, PointF point, int offset) {
		PointF worldCoords = CoordinateTransform.getInstance().toWorld(point);
		vertices[offset] = worldCoords.x;
		vertices[offset+1] = worldCoords.y;
		// All points lie on the z = 0 plane.
		vertices[offset+2] = 0;
	}

	// top-left, bottom-left, top-right, bottom-right
	private void writeQuad(float[] quadVertices, int indexOfVertex, float[] quadIndices, int indexOfIndex, PointF point, float diameter, float widthRate, float heightRate, int angleType) {
		// Example without rotation: point (100,200), diameter 10 and rates 2 and 1 give corner p1
		// at (95,205) before scaling and (90,205) after scaling about the point.
		float radius = diameter / 2;
		float[] p1 = new float[]{point.x - radius, point.y + radius};
		float[] p2 = new float[]{point.x - radius, point.y - radius};
		float[] p3 = new float[]{point.x + radius, point.y + radius};
		float[] p4 = new float[]{point.x + radius, point.y - radius};
		
		float rotateAngle = 0;
		Matrix quadMatrix = new Matrix();
		
		if (angleType >= 8) { // should rotate
			if (angleType == 9) {
				float slope = point.x - lastPoint.x;
				// The angle is atan(dy/dx) in degrees, between -90 and 90, so opposite directions
				// give the same angle. A dx of 0 gives 0 instead of dividing by zero. Going from
				// (0,0) to (10,10) gives 45. lastPoint then moves to the current point for the
				// next quad.
				rotateAngle = (slope == 0) ? 0 : (float)Math.toDegrees(Math.atan((point.y - lastPoint.y) / slope));
				lastPoint.set(point.x, point.y);
			} else {
				// The index is checked before it is read, so it wraps back to 0 once it passes the
				// last entry.
				if (rotationIndex > ROTATION_ANGLES.length - 1) { 
					rotationIndex = 0;
				}
				rotateAngle = ROTATION_ANGLES[rotationIndex++];
			}
			quadMatrix.setRotate(rotateAngle, point.x, point.y);
		}
		
		// postScale runs after the rotation, so the rotated square is stretched along the screen
		// axes. Both operations use the point as their centre.
		quadMatrix.postScale(widthRate, heightRate, point.x, point.y);
		quadMatrix.mapPoints(p1, p1);
		quadMatrix.mapPoints(p2, p2);
		quadMatrix.mapPoints(p3, p3);
		quadMatrix.mapPoints(p4, p4);
		
		// Corners reach toWorld only after rotation and scaling in pixel space. The triangles
		// written below are (p1, p2, p3) and (p3, p2, p4), which share the p2–p3 diagonal.
		PointF p_1 = new PointF(p1[0], p1[1]);
		PointF p_2 = new PointF(p2[0], p2[1]);
		PointF p_3 = new PointF(p3[0], p3[1]);
		PointF p_4 = new PointF(p4[0], p4[1]);
		
		PointF position_1 = CoordinateTransform.getInstance().toWorld(p_1);
		PointF position_2 = CoordinateTransform.getInstance().toWorld(p_2);
		PointF position_3 = CoordinateTransform.getInstance().toWorld(p_3);
		PointF position_4 = CoordinateTransform.getInstance().toWorld(p_4);
		
		/**
		 * writebuffer
		 * 0 (0.0, 1.0), 1 (0.0, 0.0), 2 (1.0, 1.0)
		 * 3 (1.0, 1.0), 4 (0.0, 0.0), 5 (1.0, 0.0)
		 */
		quadVertices[indexOfVertex] = position_1.x;
		quadVertices[indexOfVertex+1] = position_1.y;
		quadVertices[indexOfVertex+2] = 0;
		quadVertices[indexOfVertex+3] = position_2.x;
		quadVertices[indexOfVertex+4] = position_2.y;
		quadVertices[indexOfVertex+5] = 0;
		quadVertices[indexOfVertex+6] = position_3.x;
		quadVertices[indexOfVertex+7] = position_3.y;
		quadVertices[indexOfVertex+8] = 0;
		quadVertices[indexOfVertex+9] = position_3.x;
		quadVertices[indexOfVertex+10] = position_3.y;
		quadVertices[indexOfVertex+11] = 0;
		quadVertices[indexOfVertex+12] = position_2.x;
		quadVertices[indexOfVertex+13] = position_2.y;
		quadVertices[indexOfVertex+14] = 0;
		quadVertices[indexOfVertex+15] = position_4.x;
		quadVertices[indexOfVertex+16] = position_4.y;
		quadVertices[indexOfVertex+17] = 0;
		
		// Each corner gets the same pair wherever it appears: p1 (0,1), p2 (0,0), p3 (1,1), p4
		// (1,0).
		quadIndices[indexOfIndex] = 0;
		quadIndices[indexOfIndex+1] = 1;
		quadIndices[indexOfIndex+2] = 0;
		quadIndices[indexOfIndex+3] = 0;
		quadIndices[indexOfIndex+4] = 1;
		quadIndices[indexOfIndex+5] = 1;
		quadIndices[indexOfIndex+6] = 1;
		quadIndices[indexOfIndex+7] = 1;
		quadIndices[indexOfIndex+8] = 0;
		quadIndices[indexOfIndex+9] = 0;
		quadIndices[indexOfIndex+10] = 1;
		quadIndices[indexOfIndex+11] = 0;
	}
	
	private PointF scalePoint(PointF point) {
		// Converts a raw path point into surface units, using the same width and height rates as
		// the quads.
		return new PointF(point.x * GLESSurfaceView.sizeRateW, point.y * GLESSurfaceView.sizeRateH);
	}
	
	public void buildQuad(DrawPath path) {
		// Unlike writeQuad, this uses the min width as the half-size, so a min width of 5 gives a
		// 10-unit square before scaling.
		float widthRadius = path.getMinWidth();
		float heightRadius = path.getMinWidth();
		
		// top-left, bottom-left, top-right, bottom-right
		PointF startPoint = scalePoint(path.getStartPoint());
		
		PointF point_1 = new PointF(startPoint.x - widthRadius, startPoint.y + heightRadius);
		PointF point_2 = new PointF(startPoint.x - widthRadius, startPoint.y - heightRadius);
		PointF point_3 = new PointF(startPoint.x + widthRadius, startPoint.y + heightRadius);
		PointF point_4 = new PointF(startPoint.x + widthRadius, startPoint.y - heightRadius);
		
		Matrix matrix = new Matrix();
		// The start point is already scaled, so this scales only the corner offsets around it.
		// Rates 2 and 1 with min width 5 give a 20 by 10 box.
		matrix.postScale(GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, startPoint.x, startPoint.y);
		
		float[] p_1 = new float[]{point_1.x, point_1.y};
		float[] p_2 = new float[]{point_2.x, point_2.y};
		float[] p_3 = new float[]{point_3.x, point_3.y};
		float[] p_4 = new float[]{point_4.x, point_4.y};
		
		matrix.mapPoints(p_1, p_1);
		matrix.mapPoints(p_2, p_2);
		matrix.mapPoints(p_3, p_3);
		matrix.mapPoints(p_4, p_4);
		
		point_1.set(p_1[0], p_1[1]);
		point_2.set(p_2[0], p_2[1]);
		point_3.set(p_3[0], p_3[1]);
		point_4.set(p_4[0], p_4[1]);
		
		PointF p1 = CoordinateTransform.getInstance().toWorld(point_1);
		PointF p2 = CoordinateTransform.getInstance().toWorld(point_2);
		PointF p3 = CoordinateTransform.getInstance().toWorld(point_3);
		PointF p4 = CoordinateTransform.getInstance().toWorld(point_4);
		
		// top-left, bottom-left, top-right, bottom-right
		float[] quadCoords = new float[]{
				
				p1.x, p1.y, 0,
				p2.x, p2.y, 0,
				p3.x, p3.y, 0,
				
				p3.x, p3.y, 0,
				p2.x, p2.y, 0,
				p4.x, p4.y, 0
		};
		
		// These are the same 0/1 pairs as in writeQuad, one per vertex of the two triangles.
		float[] indices = new float[] {
				0, 1, 0, 0, 1, 1,
				1, 1, 0, 0, 1, 0
		};
		
		path.setRawPoints(quadCoords);
		path.setIndexBuffer(indices);
	}
}
