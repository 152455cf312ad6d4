/*
 * Turns the points of a drawn stroke into flat arrays of 2D vertex and texture coordinates for
 * OpenGL and stores them on the DrawPath. For most paint modes each point becomes a textured
 * square built from two triangles: twelve floats of position and twelve of texture coordinate. The
 * square is sized from the paint size and scaled by the static GLESSurfaceView size rates. Leaf
 * mode instead keeps one x,y pair per point and adds a square outline. One shared instance holds
 * the previous point and a position in a fixed angle table, so rotation in modes 8 and 9 depends
 * on the order in which points and paths are processed.
 */
package com.lanberix.opengl.util;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.lanberix.huabar.utils.ArithmeticUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

/**
 * 跟OpenGL绘制相关
 */
public class GLUtil {
    private static final String TAG = "GLUtil";
    private static GLUtil mGLUtil;

    private GLUtil() {
    }

    /**
     * Creates the shared instance on the first call, with no locking, and returns that same object
     * afterwards.
     */
    public static GLUtil get() {
        if (null == mGLUtil) {
            mGLUtil = new GLUtil();
        }
        return mGLUtil;
    }

    /**
     * 处理绘制轨迹所需数据
     *
     * @param path       轨迹对象
     * @param isNowDrawn 未使用
     */
    public void tranData(final DrawPath path, final boolean isNowDrawn) {
        // A null path is ignored, and so is a path whose bezier list PGUtil.isListNull rejects;
        // nothing is written to either.
        if (null == path) {
            return;
        }
        try {
            if (!PGUtil.isListNull(path.getBezierList())) {
                //树叶
                if (path.getPaintMode() == 3) {
                    // Paint mode 3 takes the leaf branch, which writes one x,y pair per point
                    // instead of squares and also builds an outline.
                    tranLeafData(path);
                } else {
                    ArrayList<PointF> bezierList = path.getBezierList();
                    // Each sample point gets 12 floats: two triangles of three corners, each with
                    // x and y. Three points give arrays of 36, and both offsets advance by 12 per
                    // point.
                    float coordinate[] = new float[bezierList.size() * 12];
                    float vertex[] = new float[bezierList.size() * 12];
                    for (int i = 0, verIndex = 0, cooIndex = 0; i < bezierList.size(); i++, verIndex += 12, cooIndex += 12) {
                        // The paint's temp size is passed as the full width, because getTempList
                        // halves it. The mode is passed through so that modes 8 and 9 rotate each
                        // square.
                        getTempList(vertex, verIndex, coordinate, cooIndex, bezierList.get(i),
                                path.getTempPaintSize(), GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, path.getPaintMode());
                    }
                    path.setVertices(vertex);
                    path.setCoordinate(coordinate);
                }
            }
        } catch (Exception e) {
            // Any exception is only printed and the caller is not told; whatever was set on the
            // path before the failure stays.
            e.printStackTrace();
        }
    }

    //处理叶子的形状
    private void tranLeafData(DrawPath path) {
        // Works on a copy of the list, so the clear at the end empties only the copy and not the
        // path's own list.
        ArrayList<PointF> bezierList = (ArrayList<PointF>) path.getBezierList().clone();
        //叶子本身的Vertex。
        float vertex[] = new float[bezierList.size() * 2];
        //叶子边缘的Vertex。
        float vertexOutLine[] = new float[bezierList.size() * 12];
        //边缘所占的uv值。
        float coordinateOutLine[] = new float[bezierList.size() * 12];
        // The leaf body uses 2 floats per point while the outline uses 12, so the offsets advance
        // at different rates.
        for (int i = 0, verIndex = 0, curveIndex = 0, coorIndex = 0; i < bezierList.size(); i++, verIndex += 2, curveIndex += 12, coorIndex += 12) {
            getLeafList(vertex, bezierList.get(i), verIndex);
            // Outline squares use a fixed width of 5 (2.5 on each side of the point) and mode 1,
            // so they are never rotated and leave prepf and the angle table untouched.
            getTempList(vertexOutLine, curveIndex, coordinateOutLine, coorIndex, bezierList.get(i), 5.0F, GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, 1);
        }
        path.setVertices(vertex);
        // The same outline texture array serves as the path's coordinate data and as the leaf
        // board curve coordinates.
        path.setCoordinate(coordinateOutLine);
        path.addLeafBoardCurve(vertexOutLine);
        path.addLeafBoardCurveCoordinate(coordinateOutLine);
        bezierList.clear();
    }

    /**
     * 获取叶子边线
     *
     * @param path
     */
    public void tranLeafBoardLine(DrawPath path) {
        // Builds the same square per point as tranData, but from the leaf point list, with the
        // fixed width 5 and no rotation; path must not be null here.
        if (!PGUtil.isListNull(path.getLeafPointList())) {
            ArrayList<PointF> bezierList = path.getLeafPointList();
            float coordinate[] = new float[bezierList.size() * 12];
            float vertex[] = new float[bezierList.size() * 12];
            for (int i = 0, verIndex = 0, cooIndex = 0; i < bezierList.size(); i++, verIndex += 12, cooIndex += 12) {
                getTempList(vertex, verIndex, coordinate, cooIndex, bezierList.get(i), 5.0F, GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, 1);
            }
            path.setLeafBoardLine(vertex);
            path.setLeafCoordinate(coordinate);
        }
    }

    //获取叶子信息
    public void tranLeafTrueData(DrawPath trueLeaf) {
        ArrayList<PointF> bezierList = trueLeaf.getBezierList(); //夹在起点和终点之间的采样点
        // Only the start and end points are multiplied by the size rates before going to the front
        // and back; the sampled points between them are written as they are. Three samples give
        // five points, or 10 floats.
        bezierList.add(0, tranXY(trueLeaf.getStartPoint()));
        bezierList.add(tranXY(trueLeaf.getEndPoint()));
        float vertex[] = new float[bezierList.size() * 2];

        for (int i = 0, verIndex = 0; i < bezierList.size(); i++, verIndex += 2) {
            getLeafList(vertex, bezierList.get(i), verIndex);
        }
        trueLeaf.setVertices(vertex);
    }

    /**
     * Writes one point as an x,y pair at verIndex and verIndex + 1.
     */
    private void getLeafList(float[] vertex, PointF pointF, int verIndex) {
        vertex[verIndex] = pointF.x;
        vertex[verIndex + 1] = pointF.y;
    }

    /**
     * 获取点坐标
     */
    public void setPrepf(PointF pt) {
        if (null != pt) {
            // Stores the point returned by ArithmeticUtil.tranEndPoint into prepf, which mode 9
            // uses as the previous point for its first direction; a null point leaves prepf
            // unchanged.
            PointF point = ArithmeticUtil.tranEndPoint(pt);
            prepf.set(point.x,point.y);
        }
    }

    /**
     * The previous point for mode 9 rotation. Both setPrepf and every mode 9 square update it, and
     * it is shared across paths because get always returns one instance.
     */
    private PointF prepf = new PointF();
    /**
     * The next position to read in RANDOM_NUM; it keeps advancing across calls and paths, and
     * wraps to 0 after the last entry.
     */
    private int randomIndex = 0;
    /**
     * Read in order as rotation angles in degrees for every mode of 8 or above except 9.
     */
    private static final int[] RANDOM_NUM = {300, 303, 11, 135, 236, 75, 51, 119, 355, 25, 109, 144, 303, 158, 324, 60, 206, 79, 186, 200, 170, 50, 252, 338, 257, 81, 290, 353, 67, 298, 27, 244, 286, 208, 160, 179, 145, 353, 221, 208, 17, 169, 20, 3, 132, 161, 113, 241, 3, 159, 60, 265, 35, 30, 139, 287, 71, 14, 251, 32, 163, 5, 112, 296, 45, 238, 343, 105, 72, 194, 242, 125, 205, 317, 13, 149, 302, 264, 359, 155, 222, 207, 38, 347, 167, 209, 288, 173, 23, 272, 314, 61, 175, 178, 62, 263, 357, 86, 62, 151, 193, 146, 162, 241, 326, 236, 215, 323, 330, 126, 157, 214, 259, 302, 330, 71, 68, 277, 246, 146, 76, 85, 9, 355, 340, 325, 221, 323, 224, 96, 268, 203, 153, 198, 201, 178, 314, 99, 1, 59, 161, 36, 155, 44, 213, 48, 263, 22, 258, 82, 189, 157, 344, 153, 18, 68, 129, 320, 49, 39, 355, 142, 135, 282, 11, 77, 66, 345, 249, 94, 157, 166, 59, 17, 158, 334, 149, 188, 174, 52, 318, 196, 89, 288, 253, 4, 308, 118, 253, 134, 114, 22, 2, 322, 273, 107, 40, 5, 223, 239, 325, 235, 199, 83, 341, 194, 150, 301, 244, 354, 181, 183, 149, 35, 311, 358, 190, 43, 240, 37, 284, 23, 76, 285, 161, 4, 157, 48, 24, 30, 52, 44, 141, 355, 8, 142, 344, 270, 4, 70, 3, 318, 37, 74, 226, 355, 35, 11, 185, 214, 344, 180, 348, 184, 171, 78, 265, 43, 239, 329, 331, 221, 214, 279, 274, 280, 327, 233, 279, 168, 162, 241, 66, 11, 191, 286, 40, 91, 64, 15, 62, 53, 329, 148, 109, 236, 172, 178, 180, 201, 5, 125, 16, 348, 307, 348, 114, 37, 51, 86, 244, 28, 115, 1, 178, 90, 218, 257, 133, 88, 292, 96, 265, 138, 290, 138, 120, 132, 135, 41, 94, 72, 128, 189, 101, 24, 123, 139, 340, 132, 137, 103, 321, 89, 349, 291, 218, 339, 81, 339, 150, 75, 27, 58, 350, 111, 261, 241, 15, 349, 232, 95, 31, 339, 174, 228, 109, 1, 344, 186};

    /**
     * 获取方框坐标，根据（halfSize * 2）设置方框的宽高，根据笔迹笔尖位置（迹点坐标）确定方框
     *
     * @param vertexArray 顶点数组
     * @param verIndex    顶点数据存在vertex中开始位置索引
     * @param textureArray     纹理坐标数组
     * @param cooIndex    纹理坐标数据存在textureArray中开始位置索引
     * @param point       当前点点位置
     * @param halfSize    笔迹宽度
     * @param sizeW       横向缩放比例
     * @param sizeH       纵向缩放比例
     * @param mode        画笔模式，不小于8时旋转方框，为9时按移动方向旋转
     */
    private void getTempList(float[] vertexArray, int verIndex, float[] textureArray, int cooIndex, PointF point, float halfSize, float sizeW, float sizeH, int mode) {
        // halfSize arrives as the full width and is halved here. For point (10,20) and width 4,
        // the corners become (8,22), (8,18), (12,22) and (12,18) before any transform.
        halfSize /= 2;
        float[] leftTop = new float[]{point.x - halfSize, point.y + halfSize};
        float[] leftBottom = new float[]{point.x - halfSize, point.y - halfSize};
        float[] rightTop = new float[]{point.x + halfSize, point.y + halfSize};
        float[] rightBottom = new float[]{point.x + halfSize, point.y - halfSize};
        Matrix matrix = new Matrix();
        if (mode >= 8) {
            float rotate;
            if (mode == 9) {
                // Mode 9 turns the square to face the direction from the previous point; from
                // (0,0) to (10,10), atan2 gives 45 degrees. prepf then moves to this point for the
                // next call.
                rotate = (float) Math.toDegrees(Math.atan2(point.y - prepf.y, point.x - prepf.x));
                prepf.set(point.x,point.y);
            } else {
                // The index wraps before it is read, so it never passes the end of the table.
                if (randomIndex > RANDOM_NUM.length - 1) {
                    randomIndex = 0;
                }
                rotate = RANDOM_NUM[randomIndex++];
            }
            // The rotation pivots on the point itself, so the square stays centred on it.
            matrix.setRotate(rotate, point.x, point.y);
        }
        // Scaling comes after any rotation and also pivots on the point, so the point keeps its
        // place and only the square's size changes by the rates.
        matrix.postScale(sizeW, sizeH, point.x, point.y);
        matrix.mapPoints(leftTop, leftTop);
        matrix.mapPoints(leftBottom, leftBottom);
        matrix.mapPoints(rightTop, rightTop);
        matrix.mapPoints(rightBottom, rightBottom);
        PointF lt = new PointF(leftTop[0], leftTop[1]);
        PointF lb = new PointF(leftBottom[0], leftBottom[1]);
        PointF rt = new PointF(rightTop[0], rightTop[1]);
        PointF rb = new PointF(rightBottom[0], rightBottom[1]);
        //第一个三角形
        vertexArray[verIndex] = lt.x;                                  //左上角
        vertexArray[verIndex + 1] = lt.y;
        vertexArray[verIndex + 2] = lb.x;                              //左下角
        vertexArray[verIndex + 3] = lb.y;
        vertexArray[verIndex + 4] = rt.x;                              //右上角
        vertexArray[verIndex + 5] = rt.y;
        //第二个三角形
        vertexArray[verIndex + 6] = rt.x;                              //右上角
        vertexArray[verIndex + 7] = rt.y;
        vertexArray[verIndex + 8] = lb.x;                              //左下角
        vertexArray[verIndex + 9] = lb.y;
        vertexArray[verIndex + 10] = rb.x;                             //右下角
        vertexArray[verIndex + 11] = rb.y;
        //第一个三角形
        textureArray[cooIndex] = 0;                                    //左上角
        textureArray[cooIndex + 1] = 1;
        textureArray[cooIndex + 2] = 0;                                //左下角
        textureArray[cooIndex + 3] = 0;
        textureArray[cooIndex + 4] = 1;                                //右上角
        textureArray[cooIndex + 5] = 1;
        //第二个三角形
        textureArray[cooIndex + 6] = 1;                                //右上角
        textureArray[cooIndex + 7] = 1;
        textureArray[cooIndex + 8] = 0;                                //左下角
        textureArray[cooIndex + 9] = 0;
        textureArray[cooIndex + 10] = 1;                               //右下角
        textureArray[cooIndex + 11] = 0;
    }

    /**
     * Returns a new point scaled by the static width and height rates and leaves the input
     * unchanged.
     */
    private PointF tranXY(PointF pf) {
        return new PointF(pf.x * GLESSurfaceView.sizeRateW, pf.y * GLESSurfaceView.sizeRateH);
    }

    /**
     * 点击屏幕某一处时的轨迹绘制。
     *
     * @param path 绘制轨迹的参数集合。
     */
    public void getOnePoint(DrawPath path) {
        // As in getTempList, the paint size is halved here. Size 4 puts the corners at ±2
        // before scaling.
        float disPaintSize = path.getTempPaintSize() / 2;
        float disPaintSizeY = path.getTempPaintSize() / 2;
        // Unlike getTempList, the start point itself is scaled first, and the square is never
        // rotated.
        PointF startPoint = tranXY(path.getStartPoint());

        PointF point1 = new PointF(startPoint.x - disPaintSize, startPoint.y + disPaintSizeY);
        PointF point2 = new PointF(startPoint.x - disPaintSize, startPoint.y - disPaintSizeY);
        PointF point3 = new PointF(startPoint.x + disPaintSize, startPoint.y + disPaintSizeY);
        PointF point4 = new PointF(startPoint.x + disPaintSize, startPoint.y - disPaintSizeY);
        Matrix matrix = new Matrix();
        // The start point has already been scaled by tranXY, and this scales the quad's size again
        // about it. With rates of 0.5, (100,200) becomes (50,100) and the ±2 corners shrink to ±1.
        matrix.postScale(GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, startPoint.x, startPoint.y);
        float[] points = new float[]{point1.x, point1.y};
        float[] down = new float[]{point2.x, point2.y};
        float[] up = {point3.x, point3.y};
        float[] right = {point4.x, point4.y};
        matrix.mapPoints(points, points);
        matrix.mapPoints(down, down);
        matrix.mapPoints(up, up);
        matrix.mapPoints(right, right);
        point1.set(points[0], points[1]);
        point2.set(down[0], down[1]);
        point3.set(up[0], up[1]);
        point4.set(right[0], right[1]);

        //第一个三角形
        float[] vertex = new float[]{
                point1.x, point1.y,          //左上角点
                point2.x, point2.y,          //左下角点
                point3.x, point3.y,          //右上角点
                //第二个三角形
                point3.x, point3.y,          //右上角点
                point2.x, point2.y,          //左下角点
                point4.x, point4.y           //右下角点
        };

        //第一个三角形
        float[] coordinate = new float[]{
                0, 1,          //左上角点
                0, 0,          //左下角点
                1, 1,          //右上角点
                //第二个三角形
                1, 1,          //右上角点
                0, 0,          //左下角点
                1, 0           //右下角点
        };

        // Replaces the path's vertex and coordinate data with this single square, 12 floats each.
        path.setVertices(vertex);
        path.setCoordinate(coordinate);
    }
}
