/*
 * Keeps one shared set of OpenGL camera matrices and converts screen-pixel positions into drawing
 * coordinates. Callers set the camera with setLookAt and the orthographic bounds with setOrtho,
 * then call computeInverse, which records the display size and inverts projection × view. toWorld
 * depends on that inverse and size, so it gives meaningful results only after computeInverse.
 * getViewProjection also needs initModel to have run first.
 */
package com.lanberix.opengl.mesh;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class CoordinateTransform {
	/**
	 * 投影矩阵，利用正交投影方法
	 */
	private float[] projectionMatrix = new float[16];
	
	/**
	 * 摄像机位置朝向参数矩阵
	 */
	private float[] viewMatrix = new float[16];
	private float[] modelMatrix;
	/**
	 * Built on the first getViewProjection call and then reused, so later setLookAt or setOrtho
	 * calls do not change it.
	 */
	private float[] viewProjection;
	private static CoordinateTransform instance;
	/**
	 * Holds the inverse of projection × view, without the model matrix. computeInverse fills it
	 * and toWorld reads it.
	 */
	float[] inverseMatrix;
	private float screenWidth;
	private float screenHeight;
	
	private CoordinateTransform() {
		
	}
	
	public static CoordinateTransform getInstance() {
		if (instance == null) {
			instance = new CoordinateTransform();
		}
		return instance;
	}
	
	/**
	 * A zero-degree rotation leaves modelMatrix as the identity. This must run before
	 * getViewProjection, which multiplies by it.
	 */
	public void initModel() {
		modelMatrix = new float[16];
		Matrix.setRotateM(modelMatrix, 0, 0, 1, 0, 0);
	}
	
	/**
	 * 设置摄像机
	 * 
	 * @param cx
	 *            摄像机的X坐标
	 * @param cy
	 *            摄像机的Y坐标
	 * @param cz
	 *            摄像机的Z坐标
	 * @param tx
	 *            摄像机目标点X坐标
	 * @param ty
	 *            摄像机目标点Y坐标
	 * @param tz
	 *            摄像机目标点Z坐标
	 * @param upx
	 *            摄像机UP向量X坐标
	 * @param upy
	 *            摄像机UP向量Y坐标
	 * @param upz
	 *            摄像机UP向量Z坐标
	 */
	public void setLookAt(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy, float upz) {
		Matrix.setLookAtM(viewMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
	}
	
	/**
	 * 设置正交投影照相机参数
	 * 
	 * @param left
	 *            左边界
	 * @param right
	 *            右边界
	 * @param bottom
	 *            底边界
	 * @param top
	 *            目标边界
	 * @param near
	 *            近边界
	 * @param far
	 *            远边界
	 */
	public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
		Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
	}
	
	public float[] getViewProjection() {
		if (viewProjection == null) {
			viewProjection = new float[16];
			float[] viewModel = new float[16];
			Matrix.multiplyMM(viewModel, 0, viewMatrix, 0, modelMatrix, 0);
			// The order gives projection × view × model, so model transforms apply to a vertex
			// first.
			Matrix.multiplyMM(viewProjection, 0, projectionMatrix, 0, viewModel, 0);
		}
		
		return viewProjection;
	}
	
	public void computeInverse(Context c) {
		DisplayMetrics dm = new DisplayMetrics();  //取得当前屏幕性质
		WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
    	// toWorld normalises pixel coordinates against these sizes, so they must describe the
    	// surface the points come from.
    	wm.getDefaultDisplay().getMetrics(dm);
    	screenWidth = dm.widthPixels;
    	screenHeight = dm.heightPixels;
		
		inverseMatrix = new float[16];
    	float[] proj = new float[16];
		Matrix.multiplyMM(proj, 0, projectionMatrix, 0, viewMatrix, 0);
		// Inverting projection × view maps normalised device coordinates back onto the plane the
		// camera looks at.
		Matrix.invertM(inverseMatrix, 0, proj, 0);
	}
	
	public PointF toWorld(PointF point) {
		PointF worldCoords  = null;
		
		if (point != null) {
			worldCoords = new PointF();
			
			float[] result = new float[4];
			float[] curPoint = new float[4];
			// Screen y grows downward and normalised y grows upward, so y is flipped; the int cast
			// drops the fraction. For example, height 1920 and touch y 480 give 1440.
			int y = (int)(screenHeight-point.y);
			
            // Maps pixels into the range -1..1. With width 1080, x 540 gives 0 and x 1080 gives 1;
            // the flipped y of 1440 above gives 0.5.
            curPoint[0] = (float) ((2.0f * point.x) / screenWidth - 1.0);
            curPoint[1] = (float) ((2.0f * y) / screenHeight - 1.0);
            // A z of -1 selects the near plane, and w is 1 for a homogeneous point.
            curPoint[2] = -1f;
            curPoint[3] = 1f;
            
            // 逆矩阵乘以标准化坐标，再除以w分量，得到的x与y为实际的绘图坐标
            Matrix.multiplyMV(result, 0, inverseMatrix, 0, curPoint, 0);
     
            // A zero w cannot be divided by, so the error is logged and the returned point keeps
            // its default (0,0).
            if (result[3] == 0.0) {
            	Log.e("MatrixState", "WorldCoords ERROR!");
            } else {
            	float x = result[0] / result[3];
            	float y_ = result[1] / result[3];
            	worldCoords.set(x, y_);
            }
		}
		
		// This is null only when the input is null.
		return worldCoords;
	}
}
