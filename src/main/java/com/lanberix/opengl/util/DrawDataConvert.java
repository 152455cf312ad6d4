/*
 * Parses a flat int array of tagged drawing records into a list of DrawPath strokes, scaling
 * coordinates and sizes by a zoom factor. A running style (colour, alpha, size and paint mode) is
 * kept while scanning and copied into each stroke at its start record. Move records add points to
 * the current stroke, and an end record adds its last point and appends the stroke to the result.
 * Style records also raise change flags, which only the next stroke start picks up and then
 * clears. The two public methods differ only in the canvas-size record: the read variant always
 * recomputes the zoom from it, the write variant only when the zoom passed in is negative.
 */
package com.lanberix.opengl.util;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBColor;
import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class DrawDataConvert {
    private static DrawDataConvert mDrawDataConvert;

    private DrawDataConvert() {
    }

    public static DrawDataConvert getInstance() {
        if (mDrawDataConvert == null) {
            mDrawDataConvert = new DrawDataConvert();
        }
        return mDrawDataConvert;
    }

    /**
     * Each record is a tag followed by a fixed number of ints, and i advances by that count. A
     * record cut short by the end of the array throws inside the try, and the paths finished so
     * far are still returned.
     */
    public ArrayList<DrawPath> getDrawPathList_read(int[] drawArray, boolean bLessBounds, float zoomW, float zoomH) {
        ArrayList<DrawPath> drawPathList = new ArrayList<DrawPath>();
        if (drawArray != null) {
            try {
                // Placeholder so that move points before any start record have somewhere to go; it
                // is added to the list only if an end record comes before any start record.
                DrawPath tempDrawPath = new DrawPath();
                // mPaintSize is the zoomed size used for strokes, and paintSize is the raw value
                // from the last size record. mTempPaintMode remembers that mode 3 was switched on
                // by a mode record, so it can be switched off again.
                int mPaintMode = 0,
                        mTempPaintMode = 0,
                        mPaintSize = 2, paintSize = 2,
                        paintSizeColor = Color.BLACK;
                float paintAlpha = 1;
                PointF startPoint, movePoint;

                // Both flags start true, so the first stroke is flagged as changing colour and
                // mode.
                boolean isChangeColor = true;
                boolean isChangePaintMode = true;
                int i = 0;
                while (i < drawArray.length) {
                    switch (drawArray[i]) {
                        // stroke start
                        case 100000:
                            // Coordinates are scaled and truncated to whole units, so 101 at zoom
                            // 0.5 gives 50.
                            startPoint = new PointF((int) (drawArray[i + 1] * zoomW), (int) (drawArray[i + 2] * zoomH));
                            tempDrawPath = new DrawPath();
                            tempDrawPath.setHbColor(new HBColor(paintSizeColor, paintAlpha));
                            int tempPaintSize;
                            // Mode 1 doubles the size used for the bounds and the temp size; the
                            // path's paint size stays undoubled.
                            if (mPaintMode == 1) {
                                tempPaintSize = mPaintSize * 2;
                            } else {
                                tempPaintSize = mPaintSize;
                            }
                            // Bounds start as the start point padded by the size; with bLessBounds
                            // the path gets no bounds here.
                            if (!bLessBounds) {
                                HBRectF hbRectF = new HBRectF();
                                hbRectF.initRectF(startPoint.x, startPoint.y, startPoint.x, startPoint.y, tempPaintSize);
                                tempDrawPath.setBounds(hbRectF);
                            }
                            tempDrawPath.setPaintSize(mPaintSize);
                            tempDrawPath.setTempPaintSize(tempPaintSize);
                            tempDrawPath.setChangeColor(isChangeColor);
                            tempDrawPath.setChangeMode(isChangePaintMode);
                            tempDrawPath.setClearReusableBuffer(true);
                            tempDrawPath.setClearBuffer(true);
                            tempDrawPath.setPaintMode(mPaintMode);
                            tempDrawPath.addTouchPoint(startPoint);
                            tempDrawPath.setStartPoint(startPoint);
                            i += 3;

                            // This stroke consumes the flags, so later strokes are flagged only
                            // after another style record.
                            isChangeColor = false;
                            isChangePaintMode = false;

                            break;
                        // stroke end
                        case 200000:
                            int x1 = (int) (drawArray[i + 1] * zoomW);
                            int y1 = (int) (drawArray[i + 2] * zoomH);

                            movePoint = new PointF(x1, y1);
                            tempDrawPath.addTouchPoint(movePoint);
                            tempDrawPath.setEndPoint(movePoint);
                            // A stroke reaches the result only through an end record; a stroke
                            // with no end record is dropped.
                            drawPathList.add(tempDrawPath);
                            i += 3;
                            break;
                        // paint color, gray is drawn as white
                        case 300000:
                            paintSizeColor = drawArray[i + 1];
                            if (paintSizeColor == -7829368) {
                                paintSizeColor = -1;
                            }
                            i += 2;
                            isChangeColor = true;
                            break;
                        // paint size
                        case 400000:
                            paintSize = drawArray[i + 1];
                            // Scales by the width zoom and truncates, with a floor of 1: raw 5 at
                            // zoom 0.4 gives 2, and raw 1 at zoom 0.5 gives 0 and so 1. The raw
                            // value stays in paintSize for the mode record. This record raises the
                            // colour flag, not the mode flag.
                            mPaintSize = (int) (paintSize * zoomW);
                            if (mPaintSize <= 0) {
                                mPaintSize = 1;
                            }
                            i += 2;
                            isChangeColor = true;
                            break;
                        // color-only path, marked by a paint size of -1
                        case 500000:
                        case 700000:
                            // The colour-only path replaces the current one, so move points that
                            // follow are added to it.
                            tempDrawPath = new DrawPath();
                            tempDrawPath.setHbColor(new HBColor(drawArray[i + 1], 1.0f));
                            tempDrawPath.setPaintSize(-1.0f);
                            drawPathList.add(tempDrawPath);
                            i += 2;
                            break;
                        // A lone tag with no operands, skipped.
                        case 500001:
                            i += 1;
                            break;
                        // canvas size, sets the zoom to fit the screen
                        case 600000:
                            if ((drawArray[i + 2] > 0) && (drawArray[i + 1] > 0)) {
                                // The fit scale is the smaller of the two screen/canvas ratios,
                                // used for both axes to keep the aspect ratio. A 1080x1920 screen
                                // and a 720x1440 canvas give 1.5 and 1.33, so the zoom is 1.33.
                                // Only records after this one use it. A zero or negative dimension
                                // resets the zoom to 1.
                                float tempW = (float) GLESSurfaceView.screenW / drawArray[i + 1];
                                float tempH = (float) GLESSurfaceView.screenH / drawArray[i + 2];
                                if (tempW > tempH) {
                                    zoomW = tempH;
                                    zoomH = tempH;
                                } else {
                                    zoomW = tempW;
                                    zoomH = tempW;
                                }
                            } else {
                                zoomW = 1;
                                zoomH = 1;
                            }
                            i += 3;
                            break;
                        // Skips the tag and two operands without reading them.
                        case 800000:
                            i += 3;
                            break;
                        // paint alpha
                        case 900000:
                            // Reads alpha from the second operand (the first is skipped) as a
                            // 0-255 value, capped at 1, so 128 gives about 0.50.
                            paintAlpha = 1.0f * drawArray[i + 2] / 255.0f;
                            if (paintAlpha > 1) {
                                paintAlpha = 1;
                            }
                            i += 3;
                            isChangeColor = true;
                            break;
                        case 1000000:
                            // Four ints long, and only the second operand is read. Mode 0 resets
                            // the mode to 0 only while mTempPaintMode is set; mode 1 switches to
                            // mode 3 for sizes of 1 or less.
                            int paintMode = drawArray[i + 2];
                            if (paintMode == 0) {
                                if (mTempPaintMode != 0) {
                                    mTempPaintMode = 0;
                                    mPaintMode = 0;
                                }
                            } else if (paintMode == 1) {
                                // When the raw and zoomed sizes fall on different sides of 1, the
                                // raw size wins. Raw 3 at zoom 0.3 is stored as 1 and becomes 3
                                // again, so mode 3 is not chosen; raw 1 at zoom 2 is stored as 2
                                // and becomes 1, so it is. From here on mPaintSize holds the raw
                                // value.
                                if (((paintSize > 1) && (mPaintSize <= 1)) ||
                                        ((paintSize <= 1) && (mPaintSize > 1))) {
                                    mPaintSize = paintSize;
                                }
                                if (1 >= mPaintSize) {
                                    mTempPaintMode = 1;
                                    mPaintMode = 3;
                                } else {
                                    if (mTempPaintMode != 0) {
                                        mTempPaintMode = 0;
                                        mPaintMode = 0;
                                    }
                                }
                            }
                            i += 4;
                            break;
                        case 1000001:
                            // Sets the mode directly from the second operand, without touching
                            // mTempPaintMode, and raises the mode flag.
                            mPaintMode = drawArray[i + 2];
                            isChangePaintMode = true;
                            i += 3;
                            break;
                        default:
                            // unknown block with its length, or a move point
                            if (drawArray[i] > 100000) {
                                // Any other tag above 100000 starts a block whose next int is its
                                // length, and the tag, length and block are all skipped. A
                                // negative length, or one running past the array, ends the parse.
                                int blockLength = drawArray[i + 1];
                                if (blockLength < 0 || blockLength > drawArray.length - i - 2) {
                                    i = drawArray.length;
                                } else {
                                    i += (blockLength + 2);
                                }
                            } else {
                                // Any other value (100000 itself matches a tag) is the x of an x,
                                // y move point, scaled and truncated like the start point. It goes
                                // to whatever path is current, including one already appended by
                                // an end record.
                                x1 = (int) (drawArray[i] * zoomW);
                                y1 = (int) (drawArray[i + 1] * zoomH);

                                movePoint = new PointF(x1, y1);
                                tempDrawPath.addTouchPoint(movePoint);
                                tempDrawPath.setMove(true);
                                i += 2;
                            }

                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("DrawDataConvert", "----------->list.size:" + drawPathList.size());
        return drawPathList;
    }

    /**
     * Same record layout and rules as getDrawPathList_read; only the canvas-size record is handled
     * differently.
     */
    public ArrayList<DrawPath> getDrawPathList_write(int[] drawArray, boolean bLessBounds, float zoomW, float zoomH) {
        ArrayList<DrawPath> drawPathList = new ArrayList<DrawPath>();
        if (drawArray != null) {
            try {
                DrawPath tempDrawPath = new DrawPath();
                int mPaintMode = 0,
                        mTempPaintMode = 0,
                        mPaintSize = 2, paintSize = 2,
                        paintSizeColor = Color.BLACK;
                float paintAlpha = 1;
                boolean isChangeColor = true;
                boolean isChangePaintMode = true;
                PointF startPoint, movePoint;

                for (int i = 0; i < drawArray.length; ) {
                    switch (drawArray[i]) {
                        // stroke start
                        case 100000:
                            startPoint = new PointF((int) (drawArray[i + 1] * zoomW), (int) (drawArray[i + 2] * zoomH));
                            tempDrawPath = new DrawPath();
                            tempDrawPath.setHbColor(new HBColor(paintSizeColor, paintAlpha));

                            int tempPaintSize;
                            if (mPaintMode == 1) {
                                tempPaintSize = mPaintSize * 2;
                            } else {
                                tempPaintSize = mPaintSize;
                            }
                            if (!bLessBounds) {
                                HBRectF hbRectF = new HBRectF();
                                hbRectF.initRectF(startPoint.x, startPoint.y, startPoint.x, startPoint.y, tempPaintSize);
                                tempDrawPath.setBounds(hbRectF);
                            }
                            tempDrawPath.setPaintSize(mPaintSize);
                            tempDrawPath.setTempPaintSize(tempPaintSize);
                            tempDrawPath.setChangeColor(isChangeColor);
                            tempDrawPath.setChangeMode(isChangePaintMode);
                            tempDrawPath.setClearReusableBuffer(true);
                            tempDrawPath.setClearBuffer(true);
                            tempDrawPath.setPaintMode(mPaintMode);
                            tempDrawPath.addTouchPoint(startPoint);
                            tempDrawPath.setStartPoint(startPoint);
                            i += 3;

                            isChangeColor = false;
                            isChangePaintMode = false;

                            break;
                        // stroke end
                        case 200000:
                            int x1 = (int) (drawArray[i + 1] * zoomW);
                            int y1 = (int) (drawArray[i + 2] * zoomH);

                            movePoint = new PointF(x1, y1);
                            tempDrawPath.addTouchPoint(movePoint);
                            tempDrawPath.setEndPoint(movePoint);
                            drawPathList.add(tempDrawPath);
                            i += 3;
                            break;
                        // paint color, gray is drawn as white
                        case 300000:
                            paintSizeColor = drawArray[i + 1];
                            if (paintSizeColor == -7829368) {
                                paintSizeColor = -1;
                            }
                            i += 2;
                            isChangeColor = true;
                            break;
                        // paint size
                        case 400000:
                            paintSize = drawArray[i + 1];
                            // The zoom here is whatever was passed in or set by an earlier canvas
                            // record, so a later canvas record does not rescale sizes already
                            // read.
                            mPaintSize = (int) (paintSize * zoomW);
                            if (mPaintSize <= 0) {
                                mPaintSize = 1;
                            }
                            i += 2;
                            isChangeColor = true;
                            break;
                        // color-only path, marked by a paint size of -1
                        case 500000:
                        case 700000:
                            tempDrawPath = new DrawPath();
                            tempDrawPath.setHbColor(new HBColor(drawArray[i + 1], 1.0f));
                            tempDrawPath.setPaintSize(-1.0f);
                            drawPathList.add(tempDrawPath);
                            i += 2;
                            break;
                        case 500001:
                            i += 1;
                            break;
                        // canvas size, only used when no zoom was given
                        case 600000:
                            // Takes the zoom from the canvas record only when the caller passed a
                            // negative one; otherwise the given zoom is kept for all coordinates
                            // and sizes.
                            if ((zoomW < 0) || (zoomH < 0)) {
                                if ((drawArray[i + 2] > 0) && (drawArray[i + 1] > 0)) {
                                    float tempW = (float) GLESSurfaceView.screenW / drawArray[i + 1];
                                    float tempH = (float) GLESSurfaceView.screenH / drawArray[i + 2];
                                    if (tempW > tempH) {
                                        zoomW = tempH;
                                        zoomH = tempH;
                                    } else {
                                        zoomW = tempW;
                                        zoomH = tempW;
                                    }
                                } else {
                                    zoomW = 1;
                                    zoomH = 1;
                                }
                            }
                            i += 3;
                            break;
                        case 800000:
                            i += 3;
                            break;
                        // paint alpha
                        case 900000:
                            paintAlpha = 1.0f * drawArray[i + 2] / 255.0f;
                            if (paintAlpha > 1) {
                                paintAlpha = 1;
                            }
                            i += 3;
                            isChangeColor = true;
                            break;
                        case 1000000:
                            int paintMode = drawArray[i + 2];
                            if (paintMode == 0) {
                                if (mTempPaintMode != 0) {
                                    mTempPaintMode = 0;
                                    mPaintMode = 0;
                                }
                            } else if (paintMode == 1) {
                                if (((paintSize > 1) && (mPaintSize <= 1)) ||
                                        ((paintSize <= 1) && (mPaintSize > 1))) {
                                    mPaintSize = paintSize;
                                }
                                if (1 >= mPaintSize) {
                                    mTempPaintMode = 1;
                                    mPaintMode = 3;
                                } else {
                                    if (mTempPaintMode != 0) {
                                        mTempPaintMode = 0;
                                        mPaintMode = 0;
                                    }
                                }
                            }
                            i += 4;
                            break;
                        case 1000001:
                            mPaintMode = drawArray[i + 2];
                            isChangePaintMode = true;
                            i += 3;
                            break;
                        default:
                            // unknown block with its length, or a move point
                            if (drawArray[i] > 100000) {
                                int blockLength = drawArray[i + 1];
                                if (blockLength < 0 || blockLength > drawArray.length - i - 2) {
                                    i = drawArray.length;
                                } else {
                                    i += (blockLength + 2);
                                }
                            } else {
                                x1 = (int) (drawArray[i] * zoomW);
                                y1 = (int) (drawArray[i + 1] * zoomH);

                                movePoint = new PointF(x1, y1);
                                tempDrawPath.addTouchPoint(movePoint);
                                tempDrawPath.setMove(true);
                                i += 2;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("DrawDataConvert", "----------->list.size:" + drawPathList.size());
        return drawPathList;
    }

}
