/*
 * Decodes a flat int array of drawing commands into a list of DrawPath objects, scaling every
 * coordinate by a width and a height ratio. Each method walks the array with one index, reading a
 * command code and then a fixed or length-prefixed number of operands; any value not above 100000
 * that is not a known code is read as an x coordinate followed by y. Colour, width, alpha, fill
 * style and path type live in local state and are copied into a path when a stroke start is read,
 * and stroke paths enter the result at their stroke end. buildPathsCompact repeats the walk with
 * different canvas-size handling, and parsePaths delegates to buildPaths.
 */
package app.render.geometry;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import app.canvas.redo.PaintColor;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class DrawDataConverter {
    public static DrawDataConverter instance;

    /**
     * Lazily creates one shared converter on the first call; the constructor stays public, so
     * other instances can still be made.
     */
    public static DrawDataConverter getInstance() {
        if (instance == null) {
            instance = new DrawDataConverter();
        }
        return instance;
    }

    public DrawDataConverter() {
    }

    /**
     * Gives the same result as buildPaths for the same arguments and adds no handling of its own.
     */
    public ArrayList<DrawPath> parsePaths(int[] values, boolean lastState, float ratioW, float ratioH) {
        return buildPaths(values, lastState, ratioW, ratioH);
    }

    /**
     * ratioW scales x values and widths, ratioH scales y values; a negative ratio lets a
     * canvas-size entry derive both from the screen. Any exception, such as reading operands past
     * the end of a truncated array, is caught and the paths completed before it are returned. A
     * null array yields an empty list.
     */
    public ArrayList<DrawPath> buildPaths(int[] values, boolean lastState, float ratioW, float ratioH) {
        ArrayList<DrawPath> paths = new ArrayList<>();
        try {
            if (values != null) {
                // Target for points read before the first stroke start, so addPathPoint always has
                // a path to work on.
                DrawPath path = new DrawPath();
                int i = 0;
                // isFirstState records a colour, width or alpha change since the last stroke start
                // and becomes that path's include-header flag; isFirstPoint does the same for a
                // path-type change and the include-start-point flag. Both start true so the first
                // stroke carries them.
                boolean isFirstState = true;
                boolean isFirstPoint = true;
                boolean fillStroke = false;
                // accurateBrushSize keeps the unscaled width from the last width entry and
                // brushSize its scaled value; the fill-style entry compares the two.
                int accurateBrushSize = 2;
                int brushSize = 2;
                int drawColor = Color.BLACK;
                float alpha = 1f;
                int pathType = 0;
                while (i < values.length) {
                    int command = values[i];
                    switch (command) {
                        case 100000: //stroke start
                            // Operands are x then y, each scaled and truncated toward zero by the
                            // int cast: x 301 at ratioW 0.5 becomes 150.
                            PointF startPoint = new PointF((int) (values[i + 1] * ratioW), (int) (values[i + 2] * ratioH));
                            path = new DrawPath();
                            path.setBrushInfo(new PaintColor(drawColor, alpha));
                            int tempSize = brushSize;
                            // pathType 1 doubles the size used for the dirty-rect margin and the
                            // brush size while the stroke width keeps brushSize: brushSize 3 gives
                            // brush size 6 and width 3.
                            if (pathType == 1) {
                                tempSize = brushSize * 2;
                            }
                            // When lastState is false the dirty rect is seeded as the start point
                            // padded by tempSize.
                            if (!lastState) {
                                HBRectF rect = new HBRectF();
                                rect.setRectWithMargin(startPoint.x, startPoint.y, startPoint.x, startPoint.y, tempSize);
                                path.setDirtyRect(rect);
                            }
                            path.setStrokeWidth(brushSize);
                            path.setBrushSize(tempSize);
                            path.setIncludeHeader(isFirstState);
                            path.setIncludeStartPoint(isFirstPoint);
                            path.setFillEnabled(true);
                            path.setStrokeEnabled(true);
                            path.setPathType(pathType);
                            path.addPathPoint(startPoint);
                            path.setStartPoint(startPoint);
                            i += 3;
                            // Consumes both flags, so later strokes lack them until another style
                            // or path-type entry sets them again.
                            isFirstState = false;
                            isFirstPoint = false;
                            break;
                        case 200000: //stroke end
                            int endX = (int) (values[i + 1] * ratioW);
                            int endY = (int) (values[i + 2] * ratioH);
                            PointF endPoint = new PointF(endX, endY);
                            // Only here does a stroke path enter the result; a start that is
                            // followed by another start, or by the array end, before any end is
                            // dropped.
                            path.addPathPoint(endPoint);
                            path.setEndPoint(endPoint);
                            paths.add(path);
                            i += 3;
                            break;
                        case 300000: //color change
                            drawColor = values[i + 1];
                            // A gray input is stored as white for all following strokes.
                            if (drawColor == Color.GRAY) {
                                drawColor = Color.WHITE;
                            }
                            i += 2;
                            isFirstState = true;
                            break;
                        case 400000: //stroke width change
                            accurateBrushSize = values[i + 1];
                            // Width is scaled only by ratioW and floored at 1: width 3 at ratioW
                            // 0.25 gives 0.75, cast to 0, then raised to 1. The ratio in force at
                            // this entry is used, so a canvas-size entry affects only widths read
                            // after it.
                            brushSize = (int) (accurateBrushSize * ratioW);
                            if (brushSize <= 0) {
                                brushSize = 1;
                            }
                            i += 2;
                            isFirstState = true;
                            break;
                        case 500000:
                        case 700000:
                            // Both codes take one operand, stored as the colour of a fresh path
                            // with full alpha and stroke width -1; the path is added at once, not
                            // at a stroke end, and becomes the target of following points.
                            int selectType = values[i + 1];
                            path = new DrawPath();
                            path.setBrushInfo(new PaintColor(selectType, 1));
                            path.setStrokeWidth(-1);
                            paths.add(path);
                            i += 2;
                            break;
                        // Takes no operand; only the code word is skipped.
                        case 500001:
                            i += 1;
                            break;
                        case 600000: //canvas size, rescales to the screen when no ratio was given
                            int length = values[i + 1];
                            int height = values[i + 2];
                            i += 3;
                            // Only negative ratios are replaced; with caller ratios this entry is
                            // just skipped. Both become the smaller of screen over canvas per
                            // axis, so the canvas keeps its shape: screen 1080x1920 and canvas
                            // 2160x1920 give 0.5 and 1.0, so both become 0.5. A non-positive
                            // canvas side falls back to 1.
                            if (ratioW < 0 || ratioH < 0) {
                                if (length > 0 && height > 0) {
                                    ratioW = GLESSurfaceView.screenW * 1f / length;
                                    ratioH = GLESSurfaceView.screenH * 1f / height;
                                    if (ratioW > ratioH) {
                                        ratioW = ratioH;
                                    } else {
                                        ratioH = ratioW;
                                    }
                                } else {
                                    ratioW = 1;
                                    ratioH = 1;
                                }
                            }
                            break;
                        // Two operands, skipped unread.
                        case 800000:
                            i += 3;
                            break;
                        case 900000: //alpha change
                            // The first operand is skipped; the second is a 0-255 alpha mapped to
                            // 0..1, so 128 gives about 0.502 and values above 255 clamp to 1.
                            alpha = values[i + 2] * 1f / 255;
                            if (alpha > 1) {
                                alpha = 1;
                            }
                            i += 3;
                            isFirstState = true;
                            break;
                        case 1000000: //fill style
                            // The entry spans four words and only the second operand is read.
                            // Style 0 restores pathType 0 only after an earlier style 1 set fill
                            // mode; other style values change nothing.
                            int styleValue = values[i + 2];
                            if (styleValue == 0) {
                                if (fillStroke) {
                                    fillStroke = false;
                                    pathType = 0;
                                }
                            } else if (styleValue == 1) {
                                // When scaled and unscaled widths disagree about exceeding 1,
                                // brushSize reverts to the unscaled width for all later strokes:
                                // width 2 at ratioW 0.4 scales to 1, so brushSize becomes 2 and
                                // fill mode is not entered. Only a width still at most 1 switches
                                // to pathType 3.
                                if (accurateBrushSize > 1 && brushSize <= 1 || accurateBrushSize <= 1 && brushSize > 1) {
                                    brushSize = accurateBrushSize;
                                }
                                if (brushSize <= 1) {
                                    fillStroke = true;
                                    pathType = 3;
                                } else if (fillStroke) {
                                    fillStroke = false;
                                    pathType = 0;
                                }
                            }
                            i += 4;
                            break;
                        case 1000001: //path type
                            // The second operand sets pathType for following strokes and raises
                            // the start-point flag for the next stroke start.
                            pathType = values[i + 2];
                            i += 3;
                            isFirstPoint = true;
                            break;
                        default:
                            if (command > 100000) {
                                //unknown entry: skip its length-prefixed data
                                long next = (long) i + values[i + 1] + 2;
                                i = next > i ? (int) Math.min(next, values.length) : values.length;
                            } else {
                                // Values up to 100000, negatives included, are x with y in the
                                // next word; the point joins the current path and marks it
                                // finished.
                                int y = (int) (values[i + 1] * ratioH);
                                int x = (int) (command * ratioW);
                                path.addPathPoint(new PointF(x, y));
                                path.setFinished(true);
                                i += 2;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("DrawDataConvert", "----------->list.size:" + paths.size());
        return paths;
    }

    //same as #buildPaths, but a canvas size entry always rescales to the screen
    public ArrayList<DrawPath> buildPathsCompact(int[] values, boolean lastState, float ratioW, float ratioH) {
        ArrayList<DrawPath> paths = new ArrayList<>();
        try {
            if (values != null) {
                DrawPath path = new DrawPath();
                int i = 0;
                boolean isFirstState = true;
                boolean isFirstPoint = true;
                boolean fillStroke = false;
                int accurateBrushSize = 2;
                int brushSize = 2;
                int drawColor = Color.BLACK;
                float alpha = 1f;
                int pathType = 0;
                while (i < values.length) {
                    int command = values[i];
                    switch (command) {
                        case 100000: //stroke start
                            PointF startPoint = new PointF((int) (values[i + 1] * ratioW), (int) (values[i + 2] * ratioH));
                            path = new DrawPath();
                            path.setBrushInfo(new PaintColor(drawColor, alpha));
                            int tempSize = brushSize;
                            if (pathType == 1) {
                                tempSize = brushSize * 2;
                            }
                            if (!lastState) {
                                HBRectF rect = new HBRectF();
                                rect.setRectWithMargin(startPoint.x, startPoint.y, startPoint.x, startPoint.y, tempSize);
                                path.setDirtyRect(rect);
                            }
                            path.setStrokeWidth(brushSize);
                            path.setBrushSize(tempSize);
                            path.setIncludeHeader(isFirstState);
                            path.setIncludeStartPoint(isFirstPoint);
                            path.setFillEnabled(true);
                            path.setStrokeEnabled(true);
                            path.setPathType(pathType);
                            path.addPathPoint(startPoint);
                            path.setStartPoint(startPoint);
                            i += 3;
                            isFirstState = false;
                            isFirstPoint = false;
                            break;
                        case 200000: //stroke end
                            int endX = (int) (values[i + 1] * ratioW);
                            int endY = (int) (values[i + 2] * ratioH);
                            PointF endPoint = new PointF(endX, endY);
                            path.addPathPoint(endPoint);
                            path.setEndPoint(endPoint);
                            paths.add(path);
                            i += 3;
                            break;
                        case 300000: //color change
                            drawColor = values[i + 1];
                            if (drawColor == Color.GRAY) {
                                drawColor = Color.WHITE;
                            }
                            i += 2;
                            isFirstState = true;
                            break;
                        case 400000: //stroke width change
                            accurateBrushSize = values[i + 1];
                            // Uses whichever ratioW the last canvas-size entry left, so a width
                            // entry placed before the first such entry keeps the caller's ratio.
                            brushSize = (int) (accurateBrushSize * ratioW);
                            if (brushSize <= 0) {
                                brushSize = 1;
                            }
                            i += 2;
                            isFirstState = true;
                            break;
                        case 500000:
                        case 700000:
                            int selectType = values[i + 1];
                            path = new DrawPath();
                            path.setBrushInfo(new PaintColor(selectType, 1));
                            path.setStrokeWidth(-1);
                            paths.add(path);
                            i += 2;
                            break;
                        case 500001:
                            i += 1;
                            break;
                        case 600000: //canvas size
                            int length = values[i + 1];
                            int height = values[i + 2];
                            i += 3;
                            // Caller ratios are replaced whatever their sign, so they govern only
                            // entries before the first canvas-size entry; canvas 1080x1920 on a
                            // 1080x1920 screen sets both to 1 even if the caller passed 2.
                            if (length > 0 && height > 0) {
                                ratioW = GLESSurfaceView.screenW * 1f / length;
                                ratioH = GLESSurfaceView.screenH * 1f / height;
                                if (ratioW > ratioH) {
                                    ratioW = ratioH;
                                } else {
                                    ratioH = ratioW;
                                }
                            } else {
                                ratioW = 1;
                                ratioH = 1;
                            }
                            break;
                        case 800000:
                            i += 3;
                            break;
                        case 900000: //alpha change
                            alpha = values[i + 2] * 1f / 255;
                            if (alpha > 1) {
                                alpha = 1;
                            }
                            i += 3;
                            isFirstState = true;
                            break;
                        case 1000000: //fill style
                            int styleValue = values[i + 2];
                            if (styleValue == 0) {
                                if (fillStroke) {
                                    fillStroke = false;
                                    pathType = 0;
                                }
                            } else if (styleValue == 1) {
                                if (accurateBrushSize > 1 && brushSize <= 1 || accurateBrushSize <= 1 && brushSize > 1) {
                                    brushSize = accurateBrushSize;
                                }
                                if (brushSize <= 1) {
                                    fillStroke = true;
                                    pathType = 3;
                                } else if (fillStroke) {
                                    fillStroke = false;
                                    pathType = 0;
                                }
                            }
                            i += 4;
                            break;
                        case 1000001: //path type
                            pathType = values[i + 2];
                            i += 3;
                            isFirstPoint = true;
                            break;
                        default:
                            if (command > 100000) {
                                //unknown entry: skip its length-prefixed data
                                long next = (long) i + values[i + 1] + 2;
                                // Same skipping as buildPaths: the long sum guards against
                                // overflow and a length that does not advance ends the walk.
                                i = next > i ? (int) Math.min(next, values.length) : values.length;
                            } else {
                                int y = (int) (values[i + 1] * ratioH);
                                int x = (int) (command * ratioW);
                                path.addPathPoint(new PointF(x, y));
                                path.setFinished(true);
                                i += 2;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("DrawDataConvert", "----------->list.size:" + paths.size());
        return paths;
    }
}
