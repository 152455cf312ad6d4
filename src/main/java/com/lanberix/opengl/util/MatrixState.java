/*
 * Keeps a projection, a view and a current model matrix as 4×4 column-major float arrays for
 * android.opengl.Matrix, and multiplies them on request into the matrices used for drawing. The
 * one shared instance holds all of this state, so every caller sees the same matrices.
 * setInitStack must run before any translate, rotate, scale, postScale or product call, because
 * currMatrix stays null until then. The projection and view arrays hold zeros until
 * setProjectOrtho and setCamera fill them, and until then every product is zero.
 */
package com.lanberix.opengl.util;

import android.opengl.Matrix;

/**
 * 用于装载、管理各种变换矩阵（投影矩阵、视图矩阵、当前变换矩阵）等的类。单例模式。
 */
public class MatrixState {
    private static MatrixState mMatrixState;
    private float[] mProjMatrix = new float[16];
    private float[] mVMatrix = new float[16];// 摄像机位置朝向9参数矩阵
    private float[] currMatrix;// 当前变换矩阵
    private float[] mMVPMatrix;
    float[] invertedMatrix;
    private float screenW;
    private float screenH;

    private MatrixState() {

    }

    /**
     * 获取单例模式实例
     *
     * @return
     */
    public static MatrixState getInstance() {
        // Creates the instance on the first call, with no locking, and returns the same object
        // afterwards.
        if (mMatrixState == null) {
            mMatrixState = new MatrixState();
        }
        return mMatrixState;
    }

    //设置初始变换矩阵
    public void setInitStack() {
        // Each call replaces the model matrix with a new identity and drops all earlier
        // transforms; a rotation of 0 degrees about x yields the identity.
        currMatrix = new float[16];
        //单位矩阵
        Matrix.setRotateM(currMatrix, 0, 0, 1, 0, 0);
    }

    //设置移动相关方法
    //沿xyz轴中的一个方向平移一段距离
    public void translate(float x, float y, float z) {
        // translateM, rotateM and scaleM all multiply the new transform on the right, so the last
        // call made acts on object coordinates first.
        Matrix.translateM(currMatrix, 0, x, y, z);
    }

    //设置旋转相关方法
    //沿xyz轴中的一个方向旋转一定角度
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(currMatrix, 0, angle, x, y, z);
    }

    //设置缩放
    public void scale(float x, float y, float z) {
        Matrix.scaleM(currMatrix, 0, x, y, z);
    }

    public void postScale(float sx, float sy, float px, float py) {
        float[] tempMatrix = new float[16];
        // This is a scale about (px, py) written column by column, with x' = sx·x + (1 − sx)·px. For sx
        // = 2 and px = 10, x = 10 stays at 10 and x = 15 moves to 20.
        float[] scale = new float[]{
                sx, 0, 0, 0,
                0, sy, 0, 0,
                0, 0, 1, 0,
                (1 - sx) * px, (1 - sy) * py, 0, 1,
        };
        // Read row by row, the arrays form currMatrix times scale, which in column-major terms is
        // scale times currMatrix, so the scale acts after the existing transforms. After a
        // translation by (5,0), postScale(2,1,0,0) moves the origin to 5 and then to 10, whereas
        // scale(2,1,1) would leave it at 5.
        tempMatrix[0] = currMatrix[0] * scale[0] + currMatrix[1] * scale[4] + currMatrix[2] * scale[8] + currMatrix[3] * scale[12];
        tempMatrix[1] = currMatrix[0] * scale[1] + currMatrix[1] * scale[5] + currMatrix[2] * scale[9] + currMatrix[3] * scale[13];
        tempMatrix[2] = currMatrix[0] * scale[2] + currMatrix[1] * scale[6] + currMatrix[2] * scale[10] + currMatrix[3] * scale[14];
        tempMatrix[3] = currMatrix[0] * scale[3] + currMatrix[1] * scale[7] + currMatrix[2] * scale[11] + currMatrix[3] * scale[15];
        tempMatrix[4] = currMatrix[4] * scale[0] + currMatrix[5] * scale[4] + currMatrix[6] * scale[8] + currMatrix[7] * scale[12];
        tempMatrix[5] = currMatrix[4] * scale[1] + currMatrix[5] * scale[5] + currMatrix[6] * scale[9] + currMatrix[7] * scale[13];
        tempMatrix[6] = currMatrix[4] * scale[2] + currMatrix[5] * scale[6] + currMatrix[6] * scale[10] + currMatrix[7] * scale[14];
        tempMatrix[7] = currMatrix[4] * scale[3] + currMatrix[5] * scale[7] + currMatrix[6] * scale[11] + currMatrix[7] * scale[15];
        tempMatrix[8] = currMatrix[8] * scale[0] + currMatrix[9] * scale[4] + currMatrix[10] * scale[8] + currMatrix[11] * scale[12];
        tempMatrix[9] = currMatrix[8] * scale[1] + currMatrix[9] * scale[5] + currMatrix[10] * scale[9] + currMatrix[11] * scale[13];
        tempMatrix[10] = currMatrix[8] * scale[2] + currMatrix[9] * scale[6] + currMatrix[10] * scale[10] + currMatrix[11] * scale[14];
        tempMatrix[11] = currMatrix[8] * scale[3] + currMatrix[9] * scale[7] + currMatrix[10] * scale[11] + currMatrix[11] * scale[15];
        tempMatrix[12] = currMatrix[12] * scale[0] + currMatrix[13] * scale[4] + currMatrix[14] * scale[8] + currMatrix[15] * scale[12];
        tempMatrix[13] = currMatrix[12] * scale[1] + currMatrix[13] * scale[5] + currMatrix[14] * scale[9] + currMatrix[15] * scale[13];
        tempMatrix[14] = currMatrix[12] * scale[2] + currMatrix[13] * scale[6] + currMatrix[14] * scale[10] + currMatrix[15] * scale[14];
        tempMatrix[15] = currMatrix[12] * scale[3] + currMatrix[13] * scale[7] + currMatrix[14] * scale[11] + currMatrix[15] * scale[15];
        // The product goes into a new array that replaces currMatrix, so no entry is overwritten
        // while the sums are still reading it.
        currMatrix = tempMatrix;
    }

    //设置摄像机
    public void setCamera(
            float cx,    //摄像机位置x
            float cy,    //摄像机位置y
            float cz,    //摄像机位置z
            float tx,    //摄像机目标点x
            float ty,    //摄像机目标点y
            float tz,    //摄像机目标点z
            float upx,    //摄像机UP向量在X轴上的分量
            float upy,    //摄像机UP向量在y轴上的分量
            float upz    //摄像机UP向量在z轴上的分量
    ) {
        // Writes the view matrix, which getFinalMatrix and getMVMatrix multiply on the left of the
        // model matrix.
        Matrix.setLookAtM(
                mVMatrix,
                0,
                cx,
                cy,
                cz,
                tx,
                ty,
                tz,
                upx,
                upy,
                upz
        );
    }

    //设置正交投影参数
    public void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        // Fills the projection, which only getFinalMatrix uses; orthoM maps the given box onto the
        // range -1 to 1 on each axis.
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    //获取具体物体的总变换矩阵
    public float[] getFinalMatrix() {
        // The product is computed on every call, so changes to the camera, projection or
        // currMatrix are reflected.
        mMVPMatrix = new float[16];
        float[] mv = new float[16];
        // The order is projection × (view × model), so each vertex goes through the model matrix
        // first, then the view, then the projection.
        Matrix.multiplyMM(mv, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mv, 0);
        return mMVPMatrix;
    }

    /**
     * 得到几何变换矩阵
     *
     * @return
     */
    public float[] getMVMatrix() {
        // This overwrites mMVPMatrix with the view-model product; getFinalMatrix recomputes the
        // full product on its own.
        mMVPMatrix = new float[16];
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, currMatrix, 0);
        return mMVPMatrix;
    }

    public float[] getMVPMatrix() {
        // Each call computes projection × view × model from the current matrices.
        return getFinalMatrix();
    }

    public float[] getInvertedMatrix() {
        return invertedMatrix;
    }
}
