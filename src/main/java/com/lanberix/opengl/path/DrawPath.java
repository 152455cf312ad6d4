/*
 * Holds one drawn stroke: brush colour and sizes, the points captured and queued for rendering,
 * the vertex and texture arrays built from them, the dirty area, and the RedoImageCache it renders
 * into. encode serialises the stroke as a pipe-separated text record, and the static encodeHeader
 * builds the record that goes before the strokes. One static lock, shared by every instance,
 * guards the point lists that producers append to and renderers drain. The float arrays grow by
 * concatenation without locking. Flags such as finished, dirty and the include switches are plain
 * fields, read by whatever renders or encodes the stroke.
 */
package com.lanberix.opengl.path;

import android.graphics.PointF;
import android.graphics.RectF;

import app.util2.AppHelper;
import app.canvas.redo.PaintColor;
import app.canvas.redo.RedoImageCache;

import java.util.ArrayList;

/**
 * <p>
 *  绘制的路径抽象,并且可以按特定格式输出.
 */

public class DrawPath {
    /**
     * Static, so every DrawPath instance synchronises on this single monitor rather than one per
     * stroke.
     */
    public static final Object lock = new Object();
    public enum RenderMode{RENDER_DRAW_PATH,RENDER_BLIT_COMPOUND,RENDER_DRAW_DEFAULT};
    /**
     * Written at the end of the steps field by encodeSteps.
     */
    public int pathType = 0;
    public RenderMode renderMode = RenderMode.RENDER_DRAW_DEFAULT;
    public float[] pathXData;
    public float[] pathYData;
    /**
     * setStrokeWidth raises values in [0,1) to 1. A value of -1 survives and makes encode write an
     * index field instead of coordinates.
     */
    public float strokeWidth;
    /**
     * encode writes only the interior entries; startPoint and endPoint take the place of the first
     * and last.
     */
    public ArrayList<PointF> pathPoints = new ArrayList<PointF>();
    /**
     * addDrawPoints fills it; drainDrawPoints, clearDrawPoints and clearPathPoints empty it, all
     * under lock. Each of these recreates the list if it has been set to null.
     */
    public ArrayList<PointF> drawPoints = new ArrayList<>();
    public ArrayList<PointF> blitPoints = new ArrayList<>();
    public RectF dirtyRect;
    public PointF startPoint;
    public PointF endPoint;
    public float brushSize;
    /**
     * Supplies argb and the alpha fraction (its strokeWidth) that encode reads. It must be set
     * before encode whenever includeHeader is true or strokeWidth is -1.
     */
    public PaintColor brushInfo;
    public boolean fillEnabled = true;
    public boolean strokeEnabled = true;
    public boolean includeHeader = true;
    public boolean includeStartPoint = true;
    public boolean includeTrail = true;
    /**
     * appendBlitData grows it; reset sets it and the other derived arrays back to null.
     */
    public float[] blitData;
    public float[] drawData;
    public float[] textureData;
    public float[] pointData;
    public RedoImageCache target;
    public boolean dirty = false;

    public int blendMode = 0;
    public boolean finished = false;


    public boolean isIncludeTrail() {
        return includeTrail;
    }

    public String encode() {
        // Fields go in this order: an optional header (colour, width, alpha), optional steps, then
        // either an index field or moveTo, the interior points and end. For example, start (1.7,
        // 2.0), one middle point (4.2, 5.9) and end (9.0, 9.0) produce
        // ...|100000|1|2|4|5|200000|9|9.
        StringBuffer buffer = new StringBuffer("");
        if (includeHeader) {
            buffer.append(encodeStroke(brushInfo.argb, (int) strokeWidth, brushInfo.strokeWidth));
        }
        if (includeStartPoint) {
            buffer.append(encodeSteps(pathType));
        }
        // -1 is kept by setStrokeWidth. In that case argb goes into the index field and no
        // coordinates are written, so startPoint and endPoint are not read.
        if (strokeWidth == -1) {
            buffer.append(encodeIndex(brushInfo.argb));
        } else {
            buffer.append(encodeMoveTo(startPoint.x, startPoint.y));
            // With two or fewer points only moveTo and end are written, and the loop always skips
            // the list's first and last entries.
            if(pathPoints != null && pathPoints.size() > 2) {
                for (int i = 1; i < pathPoints.size() - 1; i++) {
                    buffer.append(encodePoint(pathPoints.get(i).x, pathPoints.get(i).y));
                }
            }
            buffer.append(encodeEnd(endPoint.x, endPoint.y));
        }
        return buffer.toString();
    }

    public final String encodeStroke(int color, int strokeWidth, float strokeWidth2) {
        // Writes colour, width and alpha in that order. strokeWidth2 is the fraction that
        // encodeAlpha multiplies by 255.
        StringBuffer strokeBuffer = new StringBuffer(encodeCode(color));
        strokeBuffer.append(encodeWidth(strokeWidth));
        strokeBuffer.append(encodeAlpha(strokeWidth2));
        return strokeBuffer.toString();
    }

    public final String encodeCode(int color) {
        StringBuffer buffer = new StringBuffer("").append("|").append(300000).append("|").append(color);
        return buffer.toString();
    }

    public final String encodeIndex(int index) {
        StringBuffer buffer = new StringBuffer("").append("|").append(700000).append("|").append(index);
        return buffer.toString();
    }

    public final String encodeSteps(int steps) {
        // The steps field is the marker, a literal 1, then the value.
        StringBuffer buffer = new StringBuffer("").append("|").append(1000001).append("|").append("1").append("|").append(steps);
        return buffer.toString();
    }

    public final String encodeWidth(int width) {
        // Zero or negative widths are written as 1.
        if (width <= 0) {
            width = 1;
        }
        StringBuffer buffer = new StringBuffer("").append("|").append(400000).append("|").append(width);
        return buffer.toString();
    }

    public final String encodeMoveTo(float x, float y) {
        // The int cast truncates toward zero: 12.9 becomes 12 and -0.7 becomes 0.
        StringBuffer buffer = new StringBuffer("").append("|").append(100000).append("|").append((int) x).append("|").append((int) y);
        return buffer.toString();
    }

    public final String encodePoint(float x, float y) {
        // Unlike moveTo and end, this field has no marker, only the truncated x and y.
        StringBuffer buffer = new StringBuffer("").append("|").append((int) x).append("|").append((int) y);
        return buffer.toString();
    }

    public final String encodeEnd(float x, float y) {
        StringBuffer buffer = new StringBuffer("").append("|").append(200000).append("|").append((int) x).append("|").append((int) y);
        return buffer.toString();
    }
    public final String encodeAlpha(float strokeAlpha) {
        // For example, 0.5 gives 127, and 0.003 gives 0, which is raised to 1, so a written alpha
        // is never 0.
        int alpha = (int) (strokeAlpha * 255);
        if (alpha <= 0) {
            alpha = 1;
        }
        StringBuffer buffer = new StringBuffer("").append("|").append(900000).append("|").append("1").append("|").append(alpha);
        return buffer.toString();
    }

    public static String encodeHeader(int width, int height, boolean hasTrail) {
        StringBuffer buffer = new StringBuffer("");
        // Starts with no leading pipe, while every instance encoder starts with one. Appending
        // encode() output after it therefore keeps a single pipe between fields, e.g.
        // 600000|720|1280|700000|-1 with a trail.
        buffer.append(600000).append("|").append(width).append("|").append(height);
        if (hasTrail) {
            buffer.append("|").append(700000).append("|").append("-1");
        }
        return buffer.toString();
    }

    public Object drainDrawPoints() {
        synchronized (lock) {
            if (drawPoints == null) {
                drawPoints = new ArrayList<PointF>();
            }
            // A shallow copy: the caller gets the same PointF objects in a new list, returned as
            // Object, so it needs a cast. Clearing inside the same lock means points added after
            // the lock is released go to the next drain.
            Object t = drawPoints.clone();
            drawPoints.clear();
            return t;
        }
    }

    public void setTarget(RedoImageCache cache) {
        this.target = cache;
    }

    public void setIncludeHeader(boolean includeHeader) {
        this.includeHeader = includeHeader;
    }

    public void setIncludeStartPoint(boolean includeStartPoint) {
        this.includeStartPoint = includeStartPoint;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setIncludeTrail(boolean includeTrail) {
        this.includeTrail = includeTrail;
    }

    public PaintColor getBrushInfo() {
        return brushInfo;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public float[] getPointData() {
        return pointData;
    }

    public float[] getBlitData() {
        return blitData;
    }

    public float[] getDrawData() {
        return drawData;
    }

    public float[] getTextureData() {
        return textureData;
    }

    public ArrayList<PointF> getBlitPoints() {
        return blitPoints;
    }

    public int getPathType() {
        return pathType;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public float[] getPathXData() {
        return pathXData;
    }

    public ArrayList<PointF> getPathPoints() {
        return pathPoints;
    }

    public RedoImageCache getTarget() {
        return target;
    }

    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    //目标存在,并且有图像或图像路径时才可渲染
    public boolean isRenderable() {
        boolean isRenderable = false;
        if(target != null) {
            if(target.getImage() != null) {
                isRenderable = true;
            } else if(!AppHelper.isBlank(target.getImagePath())) {
                isRenderable = true;
            }
        }
        return isRenderable;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public void setDrawData(float[] drawData) {
        this.drawData = drawData;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public void setPathXData(float[] pathXData) {
        this.pathXData = pathXData;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    public void setDirtyRect(RectF dirtyRect) {
        this.dirtyRect = dirtyRect;
    }

    public void appendBlitData(float[] blitData) {
        // The first chunk is stored by reference, without copying. Each later chunk allocates an
        // array of the combined length, so 4 then 6 floats gives 10, and every append copies the
        // whole array.
        if(this.blitData == null) {
            this.blitData = blitData;
        } else {
            float[] temp = new float[this.blitData.length + blitData.length];
            System.arraycopy(this.blitData, 0 , temp, 0, this.blitData.length);
            System.arraycopy(blitData, 0 , temp, this.blitData.length, blitData.length);
            this.blitData = temp;
        }
    }

    public void setPathYData(float[] pathYData) {
        this.pathYData = pathYData;
    }

    public ArrayList<PointF> getDrawPoints() {
        if (drawPoints == null) {
            drawPoints = new ArrayList<PointF>();
        }
        return drawPoints;
    }

    public RectF getDirtyRect() {
        return dirtyRect;
    }

    public float[] getPathYData() {
        return pathYData;
    }

    public void appendPointData(float[] pointData) {
        if(this.pointData == null) {
            this.pointData = pointData;
        } else {
            float[] temp = new float[this.pointData.length + pointData.length];
            System.arraycopy(this.pointData, 0, temp, 0, this.pointData.length);
            System.arraycopy(pointData, 0, temp, this.pointData.length, pointData.length);
            this.pointData = temp;
        }
    }

    public void setBrushSize(float brushSize) {
        // Floors at 1, so 0.3 becomes 1.
        this.brushSize = brushSize < 1 ? 1 : brushSize;
    }

    public void setTextureData(float[] textureData) {
        this.textureData = textureData;
    }

    public void reset() {
        // Drops the derived float arrays and the blit points; drawPoints, pathPoints, touchPoints
        // and the target are left unchanged.
        pointData = null;
        drawData = null;

        textureData = null;
        blitData = null;
        if(!AppHelper.isListEmpty(blitPoints)) {
            blitPoints.clear();
        }
    }

    public void addBlitPoints(ArrayList<PointF> ps) {
        synchronized (lock) {
            if(blitPoints == null) {
                blitPoints = new ArrayList<>();
            }
            blitPoints.addAll(ps);
        }
    }

    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
    }

    public void setStrokeWidth(float strokeWidth) {
        // Only [0,1) is raised to 1: 0.4 and 0 become 1, while -1 and 2.5 stay as they are.
        this.strokeWidth = (strokeWidth >= 0 && strokeWidth < 1)?1:strokeWidth;
    }

    public void clearDrawPoints() {
        synchronized (lock) {
            if(drawPoints != null) {
                drawPoints.clear();
            }
        }
    }

    public void addDrawPoints(ArrayList<PointF> ps) {
        synchronized (lock) {
            if(drawPoints == null) {
                drawPoints = new ArrayList<>();
            }
            drawPoints.addAll(ps);
        }
    }

    public void setBrushInfo(PaintColor color){
        brushInfo = color;
    }

    public void addPathPoint(PointF pointF) {
        if(pointF != null) {
            pathPoints.add(pointF);
        }
    }


    public void releaseTarget() {
        if(target != null) {
            // Releases the cache and then clears the reference, so a second call does nothing and
            // isRenderable returns false afterwards.
            target.release();
            target = null;
        }
    }

    // ---- The stroke as the older GL boards and their playback read it. ----
    // Touch points as recorded, the smoothed (bezier) points, points waiting to be drawn, the
    // leaf outline, and the vertex data built from them.
    public ArrayList<PointF> touchPoints = new ArrayList<>();
    /**
     * The add and append methods for these lists take the shared lock. mOrignalDataList is only
     * ever handed out by its getter.
     */
    public ArrayList<PointF> bezierList = new ArrayList<>();
    public ArrayList<PointF> pendingPoints = new ArrayList<>();
    public ArrayList<PointF> pointBuffer = new ArrayList<>();
    public ArrayList<PointF> leafPointList = new ArrayList<>();
    public ArrayList<PointF> mOrignalDataList = new ArrayList<>();
    public float[] vertices;
    public float[] coordinate;
    public float[] rawPoints;
    public float[] indexBuffer;
    public float[] uvCoords;
    public float[] vertexColors;
    public float[] triangleVertices;
    public float[] outlineVertices;
    public float[] leafBoardLine;
    public float[] leafCoordinate;
    public float[] leafBoardCurve;
    public float[] leafBoardCurveCoordinate;
    public HBRectF bounds;
    public HBColor hbColor;
    public PathStyle style;
    public HBPaintingFragment mPaintingFragment;
    public int paintMode;
    public float paintSize;
    public int tempPaintSize;
    public int minWidth;
    public int layerId;
    public boolean closed = false;
    public boolean hidden = false;
    public boolean selected = false;
    public boolean needCommit = false;
    public boolean hadParsed = false;
    public boolean drawEnabled = true;
    public boolean includeLayer = false;
    public boolean changeColor = false;
    public boolean changeMode = false;
    public boolean clearReusableBuffer = false;
    public boolean clearBuffer = false;
    public boolean move = false;

    /**
     * Parsed once it has points to draw, or when it is a fill (no points) with its area set.
     */
    public boolean isParsed() {
        return !AppHelper.isListEmpty(drawPoints) || (AppHelper.isListEmpty(pathPoints) && dirtyRect != null);
    }

    /**
     * Empties the points waiting to be drawn (drawPoints), so a new batch can be added.
     */
    public void clearPathPoints() {
        synchronized (lock) {
            if (drawPoints != null) {
                drawPoints.clear();
            }
        }
    }

    /**
     * touchPoints is separate from pathPoints, and encode never reads it; a null point is ignored.
     */
    public void addTouchPoint(PointF point) {
        if (point != null) {
            touchPoints.add(point);
        }
    }

    public void addPoint(PointF point) {
        addTouchPoint(point);
    }

    /**
     * Returns touchPoints, not pathPoints.
     */
    public ArrayList<PointF> getPoints() {
        return touchPoints;
    }

    public ArrayList<PointF> getBezierList() {
        return bezierList;
    }

    /**
     * Like the other list add and append methods below, this appends under the shared lock and
     * ignores a null list. The getters return the live lists, so a reader racing with these
     * appends needs the same lock.
     */
    public void addListToBezierList(ArrayList<PointF> points) {
        synchronized (lock) {
            if (points != null) {
                bezierList.addAll(points);
            }
        }
    }

    public void clearBezierList() {
        synchronized (lock) {
            bezierList.clear();
        }
    }

    public ArrayList<PointF> getPendingPoints() {
        return pendingPoints;
    }

    public void addPendingPoints(ArrayList<PointF> points) {
        synchronized (lock) {
            if (points != null) {
                pendingPoints.addAll(points);
            }
        }
    }

    public void clearPendingPoints() {
        synchronized (lock) {
            pendingPoints.clear();
        }
    }

    public ArrayList<PointF> getPointBuffer() {
        return pointBuffer;
    }

    public void appendPointBuffer(ArrayList<PointF> points) {
        synchronized (lock) {
            if (points != null) {
                pointBuffer.addAll(points);
            }
        }
    }

    public ArrayList<PointF> getLeafPointList() {
        return leafPointList;
    }

    public void addLeafPointList(ArrayList<PointF> points) {
        synchronized (lock) {
            if (points != null) {
                leafPointList.addAll(points);
            }
        }
    }

    /**
     * Drops the leaf outline and its vertex data.
     */
    public void clearLeafBoardData() {
        synchronized (lock) {
            leafPointList.clear();
        }
        leafBoardLine = null;
        leafCoordinate = null;
        leafBoardCurve = null;
        leafBoardCurveCoordinate = null;
    }

    public ArrayList<PointF> getmOrignalDataList() {
        return mOrignalDataList;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public float[] getVertices() {
        return vertices;
    }

    public void setCoordinate(float[] coordinate) {
        this.coordinate = coordinate;
    }

    public float[] getCoordinate() {
        return coordinate;
    }

    public void setRawPoints(float[] rawPoints) {
        this.rawPoints = rawPoints;
    }

    public void setIndexBuffer(float[] indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    public void setUvCoords(float[] uvCoords) {
        this.uvCoords = uvCoords;
    }

    public void setVertexColors(float[] vertexColors) {
        this.vertexColors = vertexColors;
    }

    public void appendTriangleVertices(float[] data) {
        // concat returns data itself on the first call, so the stored array is the caller's own
        // until a second append.
        triangleVertices = concat(triangleVertices, data);
    }

    public void appendOutlineVertices(float[] data) {
        outlineVertices = concat(outlineVertices, data);
    }

    public void setLeafBoardLine(float[] leafBoardLine) {
        this.leafBoardLine = leafBoardLine;
    }

    public void setLeafCoordinate(float[] leafCoordinate) {
        this.leafCoordinate = leafCoordinate;
    }

    public void addLeafBoardCurve(float[] data) {
        leafBoardCurve = concat(leafBoardCurve, data);
    }

    public void addLeafBoardCurveCoordinate(float[] data) {
        leafBoardCurveCoordinate = concat(leafBoardCurveCoordinate, data);
    }

    /**
     * first followed by second; either may be null.
     */
    public static float[] concat(float[] first, float[] second) {
        // (null, [1,2]) returns that same [1,2] array; ([1,2], [3]) returns a new [1,2,3]; two
        // nulls give null.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        float[] temp = new float[first.length + second.length];
        System.arraycopy(first, 0, temp, 0, first.length);
        System.arraycopy(second, 0, temp, first.length, second.length);
        return temp;
    }

    public HBRectF getBounds() {
        return bounds;
    }

    public void setBounds(HBRectF bounds) {
        this.bounds = bounds;
    }

    public HBColor getHbColor() {
        return hbColor;
    }

    public void setHbColor(HBColor hbColor) {
        this.hbColor = hbColor;
    }

    public PathStyle getStyle() {
        return style;
    }

    public void setStyle(PathStyle style) {
        this.style = style;
    }

    public HBPaintingFragment getmPaintingFragment() {
        return mPaintingFragment;
    }

    public void setmPaintingFragment(HBPaintingFragment fragment) {
        this.mPaintingFragment = fragment;
    }

    /**
     * True while a fragment is attached; freePaintingFragment makes it false.
     */
    public boolean isHaveFragmentData() {
        return mPaintingFragment != null;
    }

    public void freePaintingFragment() {
        mPaintingFragment = null;
    }

    public int getPaintMode() {
        return paintMode;
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    public float getPaintSize() {
        return paintSize;
    }

    /**
     * Both overloads store into the same float field, with the int widened.
     */
    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    public int getTempPaintSize() {
        return tempPaintSize;
    }

    public void setTempPaintSize(int tempPaintSize) {
        this.tempPaintSize = tempPaintSize;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    /**
     * getSelected and isSelected return the same field.
     */
    public boolean getClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNeedCommit() {
        return needCommit;
    }

    public void setNeedCommit(boolean needCommit) {
        this.needCommit = needCommit;
    }

    public boolean isHadParsed() {
        return hadParsed;
    }

    public void setHadParsed(boolean hadParsed) {
        this.hadParsed = hadParsed;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    public void setIncludeLayer(boolean includeLayer) {
        this.includeLayer = includeLayer;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
    }

    public void setClearReusableBuffer(boolean clearReusableBuffer) {
        this.clearReusableBuffer = clearReusableBuffer;
    }

    public void setClearBuffer(boolean clearBuffer) {
        this.clearBuffer = clearBuffer;
    }

    public void setMove(boolean move) {
        this.move = move;
    }
}
