/*
 * Turns the points of a DrawPath into triangle data for rendering. Each point becomes a
 * brush-sized square, optionally rotated and then scaled by the surface size rates, written as two
 * triangles (six vertices, 12 floats) with matching texture coordinates. updatePathVertices is the
 * main entry: it sends path type 3 to the curve builder and every other type to per-point quads.
 * buildPointQuads, addEndpoints and buildRectangle handle blit points, endpoints and a single
 * rectangle. The shared instance keeps state across calls in lastPoint and rotationIndex, so
 * rotated output depends on call order.
 */
package app.render.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.util2.AppHelper;
import app.util2.GeometryUtil;

import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

/**
 * 生成点、曲线和矩形路径的顶点与纹理坐标数据.
 */
public class PathMeshBuilder {

    /**
     * Created on the first getInstance call; lastPoint and rotationIndex live on it, so every
     * caller shares them.
     */
    public static PathMeshBuilder instance;
    /**
     * Previous stamp centre used by type-9 quads to find the stroke direction. writeQuad moves it
     * after each such quad, and setLastPoint seeds it.
     */
    public PointF lastPoint = new PointF();

    public static PathMeshBuilder getInstance(){
        if (instance == null) {
            instance = new PathMeshBuilder();
        }
        return instance;
    }


    /**
     * Angles in degrees that writeQuad cycles through for types 8 and above other than 9, so stamp
     * rotations repeat in a fixed order.
     */
    public final static int[] rotationAngles = {300,303,11,135,236,75,51,119,355,25,109,144,303,158,324,60,206,79,186,200,170,50,252,338,257,81,290,353,67,298,27,244,286,208,160,
            179,145,353,221,208,17,169,20,3,132,161,113,241,3,159,60,265,35,30,139,287,71,14,251,32,163,5,112,296,45,238,343,105,
            72,194,242,125,205,317,13,149,302,264,359,155,222,207,38,347,167,209,288,173,23,272,314,61,175,178,62,263,357,86,62,
            151,193,146,162,241,326,236,215,323,330,126,157,214,259,302,330,71,68,277,246,146,76,85,9,355,340,325,221,323,224,96,
            268,203,153,198,201,178,314,99,1,59,161,36,155,44,213,48,263,22,258,82,189,157,344,153,18,68,129,320,49,39,355,142,
            135,282,11,77,66,345,249,94,157,166,59,17,158,334,149,188,174,52,318,196,89,288,253,4,308,118,253,134,114,22,2,322,273,
            107,40,5,223,239,325,235,199,83,341,194,150,301,244,354,181,183,149,35,311,358,190,43,240,37,284,23,76,285,161,4,157,48,
            24,30,52,44,141,355,8,142,344,270,4,70,3,318,37,74,226,355,35,11,185,214,344,180,348,184,171,78,265,43,239,329,331,221,
            214,279,274,280,327,233,279,168,162,241,66,11,191,286,40,91,64,15,62,53,329,148,109,236,172,178,180,201,5,125,16,348,
            307,348,114,37,51,86,244,28,115,1,178,90,218,257,133,88,292,96,265,138,290,138,120,132,135,41,94,72,128,189,101,24,123,
            139,340,132,137,103,321,89,349,291,218,339,81,339,150,75,27,58,350,111,261,241,15,349,232,95,31,339,174,228,109,1,344,186};
    /**
     * Next position in rotationAngles. It wraps to 0 after the last entry and is not reset between
     * paths.
     */
    public int rotationIndex = 0;

    public void buildPointQuads(DrawPath drawPath) {
        // Blit points are stamped with a fixed size of 5 and type 1, so none is rotated. An empty
        // list leaves the path's data unchanged.
        if (!AppHelper.isListEmpty(drawPath.getBlitPoints())) {
            ArrayList<PointF> points = drawPath.getBlitPoints();
            // 12 floats per point, six x,y vertices; for example, 3 points give 36 floats in each
            // array.
            float[] renderQuads = new float[points.size() * 12]; //画的矩形，存的 顶点坐标
            float[] textureCoords = new float[points.size() * 12];
            int renderIdx = 0;
            int textureIdx = 0;
            for (int i = 0; i < points.size(); i++) {
                writeQuad(renderQuads, renderIdx, textureCoords, textureIdx, points.get(i), 5, GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, 1);
                renderIdx += 12;
                textureIdx += 12;
            }
            drawPath.setDrawData(renderQuads);
            drawPath.setTextureData(textureCoords);
        }
    }


    /**
     * 曲线有绘制端点和路径数组.
     * @param drawPath
     */
    public final void buildCurveVertices(DrawPath drawPath) {
        // Works on a clone, so the clear at the end leaves the path's own point list intact.
        ArrayList<PointF> drawPoints = (ArrayList<PointF>)drawPath.getDrawPoints().clone();
        // pathXData holds the raw points, two floats each, while the quads use the same fixed size
        // 5 and type 1 as blit points.
        float[] pathXData = new float[drawPoints.size() * 2];
        float[] renderQuads = new float[drawPoints.size() * 12];
        float[] textureCoords = new float[drawPoints.size() * 12];
        int pathXIdx = 0;
        int renderIdx = 0;
        int textureIdx = 0;
        for (int i = 0; i < drawPoints.size(); i++) {
            writeVertex(pathXData, drawPoints.get(i), pathXIdx);
            writeQuad(renderQuads, renderIdx, textureCoords, textureIdx, drawPoints.get(i), 5, GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, 1);
            renderIdx += 12;
            textureIdx += 12;
            pathXIdx += 2;
        }
        drawPath.setPathXData(pathXData);
        drawPath.setPathYData(textureCoords);
        drawPath.appendPointData(renderQuads);
        drawPath.appendBlitData(textureCoords);
        drawPoints.clear();
    }

    /**
     * 设置起点和终点.
     * @param drawPath
     */
    public void addEndpoints(DrawPath drawPath) {
        ArrayList<PointF> drawPoints = drawPath.getDrawPoints();
        // Start and end are scaled by the size rates before insertion, while interior points are
        // written as they are. The path's own list is changed in place, so a second call adds the
        // endpoints again.
        PointF start = scalePoint(drawPath.getStartPoint());
        drawPoints.add(0, start);
        PointF end = scalePoint(drawPath.getEndPoint());
        drawPoints.add(end);
        float[] pathXData = new float[drawPoints.size() * 2];
        int pathXIdx = 0;
        for (int i = 0; i < drawPoints.size(); i++) {
            writeVertex(pathXData, drawPoints.get(i), pathXIdx);
            pathXIdx += 2;
        }
        drawPath.setPathXData(pathXData);
    }

    /**
     * Null paths and empty point lists return at once. Any exception is printed and not passed to
     * the caller.
     */
    public void updatePathVertices(DrawPath drawPath, boolean isPaintingQueue) { // 点矩形方形
        if (drawPath == null) return;
        try {
            if (AppHelper.isListEmpty(drawPath.getDrawPoints())) {
                return;
            }
            // Type 3 goes to the curve builder. Other types use the path's brush size and pass the
            // type to writeQuad, where 8 and above rotate each stamp.
            if (drawPath.getPathType() == 3) {
                buildCurveVertices(drawPath);
            } else {
                ArrayList<PointF> drawPoints = drawPath.getDrawPoints();

                //用于渲染的数据
                float[] renderQuads = new float[drawPoints.size() * 12]; //画的矩形，存的 顶点坐标
                float[] textureCoords = new float[drawPoints.size() * 12];
                int renderIdx = 0;
                int textureIdx = 0;

                for (int i = 0; i < drawPoints.size(); i++) {
                    writeQuad(renderQuads, renderIdx, textureCoords, textureIdx, drawPoints.get(i), drawPath.getBrushSize(), GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, drawPath.getPathType());
                    renderIdx += 12;
                    textureIdx += 12;
                }
                drawPath.setPathXData(renderQuads);
                drawPath.setPathYData(textureCoords);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a point into surface coordinates; for example, (10,20) with rates 2 and 1.5 becomes
     * (20,30).
     */
    public final PointF scalePoint(PointF originPoint){
        return new PointF(originPoint.x * GLESSurfaceView.sizeRateW, originPoint.y * GLESSurfaceView.sizeRateH);
    }

    public final void writeVertex(float[] pathXData, PointF drawPoint, int xIdx) {
        pathXData[xIdx] = drawPoint.x;
        pathXData[xIdx + 1] = drawPoint.y;
    }

    /**
     * Ignores null. The point is converted with scaleToScreen and copied into the existing
     * lastPoint object instead of replacing it.
     */
    public void setLastPoint(PointF lastPoint) {
        if (lastPoint != null){
            PointF prePoint = GeometryUtil.scaleToScreen(lastPoint);
            this.lastPoint.set(prePoint.x, prePoint.y);
        }
    }

    /**
     * Corners sit at centre ± brushSize/2, are optionally rotated and then scaled around the
     * centre, and are stored as triangles ul-dl-ur and ur-dl-dr. For example, centre (100,100),
     * size 10 and rates 2 and 1 with no rotation give ul (90,105) and dr (110,95).
     */
    public final void writeQuad(float[] renderQuads, int renderIdx, float[] textureCoords, int textureIdx, PointF centerPoint, float brushSize, float scaledRateW, float scaledRateH, int type) {
        float radius = brushSize / 2;
        float[] upleft = {centerPoint.x - radius, centerPoint.y + radius};
        float[] downleft = {centerPoint.x - radius, centerPoint.y - radius};
        float[] upright = {centerPoint.x + radius, centerPoint.y + radius};
        float[] downright = {centerPoint.x + radius, centerPoint.y - radius};
        Matrix rotateMatrix = new Matrix();
        // Only types 8 and above rotate. The rotation is set first and the scale is post-applied,
        // so the square turns before it is stretched.
        if (type >= 8) {
            float degrees;
            if(type == 9) {
                // 按与上一个点的连线方向旋转
                degrees = (float) Math.toDegrees(Math.atan2(centerPoint.y - lastPoint.y, centerPoint.x - lastPoint.x));
                lastPoint.set(centerPoint.x, centerPoint.y);
            } else {
                // Wraps before the read so the index stays inside the table; the count carries on
                // across calls and paths.
                if (rotationIndex > rotationAngles.length-1) {
                    rotationIndex = 0;
                }
                degrees = rotationAngles[rotationIndex++];
            }
            rotateMatrix.setRotate(degrees, centerPoint.x, centerPoint.y);
        }

        rotateMatrix.postScale(scaledRateW, scaledRateH, centerPoint.x, centerPoint.y);
        rotateMatrix.mapPoints(upleft, upleft);
        rotateMatrix.mapPoints(downleft, downleft);
        rotateMatrix.mapPoints(upright, upright);
        rotateMatrix.mapPoints(downright, downright);
        PointF ul = new PointF(upleft[0], upleft[1]);
        PointF dl = new PointF(downleft[0], downleft[1]);
        PointF ur = new PointF(upright[0], upright[1]);
        PointF dr = new PointF(downright[0], downright[1]);
        renderQuads[renderIdx + 0] = ul.x;
        renderQuads[renderIdx + 1] = ul.y;
        renderQuads[renderIdx + 2] = dl.x;
        renderQuads[renderIdx + 3] = dl.y;
        renderQuads[renderIdx + 4] = ur.x;
        renderQuads[renderIdx + 5] = ur.y;
        renderQuads[renderIdx + 6] = ur.x;
        renderQuads[renderIdx + 7] = ur.y;
        renderQuads[renderIdx + 8] = dl.x;
        renderQuads[renderIdx + 9] = dl.y;
        renderQuads[renderIdx + 10] = dr.x;
        renderQuads[renderIdx + 11] = dr.y;

        // Texture corners follow the vertex order, ul=(0,1), dl=(0,0), ur=(1,1), dr=(1,0), so each
        // quad shows the whole texture.
        textureCoords[textureIdx + 0] = 0;
        textureCoords[textureIdx + 1] = 1;
        textureCoords[textureIdx + 2] = 0;
        textureCoords[textureIdx + 3] = 0;
        textureCoords[textureIdx + 4] = 1;
        textureCoords[textureIdx + 5] = 1;
        textureCoords[textureIdx + 6] = 1;
        textureCoords[textureIdx + 7] = 1;
        textureCoords[textureIdx + 8] = 0;
        textureCoords[textureIdx + 9] = 0;
        textureCoords[textureIdx + 10] = 1;
        textureCoords[textureIdx + 11] = 0;
    }

    /**
     * 以起点为中心生成单个矩形的顶点和纹理坐标.
     * @param drawPath
     */
    public void buildRectangle(DrawPath drawPath) {
        // Unlike writeQuad, the full brush size is the half-width, so at rate 1 a size of 4 spans
        // 8 by 8. Scaling is about the already-scaled start point.
        float brushSize = drawPath.getBrushSize();
        float radius = drawPath.getBrushSize();
        PointF tempStart = scalePoint(drawPath.getStartPoint());
        PointF ul = new PointF(tempStart.x - brushSize, tempStart.y + radius);
        PointF dl = new PointF(tempStart.x - brushSize, tempStart.y - radius);
        PointF ur = new PointF(tempStart.x + brushSize, tempStart.y + radius);
        PointF dr = new PointF(tempStart.x + brushSize, tempStart.y - radius);

        Matrix rectScaleMatrix = new Matrix();
        rectScaleMatrix.postScale(GLESSurfaceView.sizeRateW, GLESSurfaceView.sizeRateH, tempStart.x, tempStart.y);
        float[] two_ul = new float[]{ul.x, ul.y};
        float[] two_dl = new float[]{dl.x, dl.y};
        float[] two_ur = new float[]{ur.x, ur.y};
        float[] two_dr = new float[]{dr.x, dr.y};
        rectScaleMatrix.mapPoints(two_ul, two_ul);
        rectScaleMatrix.mapPoints(two_dl, two_dl);
        rectScaleMatrix.mapPoints(two_ur, two_ur);
        rectScaleMatrix.mapPoints(two_dr, two_dr);
        ul.set(two_ul[0], two_ul[1]);
        dl.set(two_dl[0], two_dl[1]);
        ur.set(two_ur[0], two_ur[1]);
        dr.set(two_dr[0], two_dr[1]);

        float[] xData = new float[12];
        xData[0] = ul.x;
        xData[1] = ul.y;
        xData[2] = dl.x;
        xData[3] = dl.y;
        xData[4] = ur.x;
        xData[5] = ur.y;
        xData[6] = ur.x;
        xData[7] = ur.y;
        xData[8] = dl.x;
        xData[9] = dl.y;
        xData[10] = dr.x;
        xData[11] = dr.y;
        // Same texture layout as writeQuad.
        float[] yData = new float[]{0, 1, 0, 0, 1, 1, 1, 1, 0, 0, 1, 0};

        drawPath.setPathXData(xData);
        drawPath.setPathYData(yData);
    }
}
