/*
 * Holds one shared camera setup. setLookAt fills the view matrix, setOrtho the orthographic
 * projection and initRotation the rotation. getMvpMatrix combines them as projection × view ×
 * rotation.
 */
package app.render.geometry;

import android.opengl.Matrix;

public class ViewProjectionMatrix {
    public static ViewProjectionMatrix instance;

    public static ViewProjectionMatrix getInstance(){
        if (instance == null) {
            instance = new ViewProjectionMatrix();
        }
        return instance;
    }

    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] rotationMatrix;
    public float[] mvpMatrix;


    public void setLookAt(
            float eyeX, float eyeY, float eyeZ,
            float lookX, float lookY, float lookZ,
            float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0,
                eyeX, eyeY, eyeZ,
                lookX, lookY, lookZ,
                upX, upY, upZ);
    }

    public void initRotation() {
        rotationMatrix = new float[16];
        // A 0-degree turn about the x axis, which is the identity matrix.
        Matrix.setRotateM(rotationMatrix, 0, 0, 1.0f, 0, 0);
    }

    public void setOrtho(
            float left, float right,
            float bottom, float top,
            float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * The product is computed on the first call and cached, so later setLookAt, setOrtho or
     * initRotation calls don't change what is returned. initRotation must run before the first
     * call or rotationMatrix is still null.
     */
    public float[] getMvpMatrix() {
        if(mvpMatrix == null) {
            mvpMatrix = new float[16];
            float[] viewRotation = new float[16];
            Matrix.multiplyMM(viewRotation, 0, viewMatrix, 0, rotationMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewRotation, 0);
        }
        return mvpMatrix;
    }
}
