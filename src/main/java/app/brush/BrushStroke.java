/*
 * Holds one stroke's drawing data: its size, a type code, mode, alpha, start offsets, a main and
 * an extra point list, and the tool kind, size and radius. Nearly every member is a plain accessor
 * on a public field. selectTool is the one member that derives a value, pulling the shape mode
 * from the PaintHistory singleton. The main point list is shared by reference with whoever passed
 * it to setPoints, while the extra list is created here and only grows by appending.
 */
package app.brush;

import android.graphics.PointF;

import app.util2.AppHelper;

import java.util.ArrayList;

public class BrushStroke {
	public int strokeSize;//笔触大小
	public int type;//画笔类型
	public int mode;
	public int pendingIndex = 0;
	public float offsetX;
	public float offsetY;
	public float alpha;//画笔透明度
	public ArrayList<PointF> points;
	public ArrayList<PointF> extraPoints;
	public int toolType;
	public int toolSize;
	public float radius;

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setToolSize(int toolSize) {
		this.toolSize = toolSize;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setToolType(int toolType) {
		this.toolType = toolType;
	}

	/**
	 * Kind 1 copies PaintHistory's shapeMode (2 by default) into toolSize, while kind 0 and every
	 * other kind set it to 0, so a size left by an earlier tool never carries over.
	 */
	public void selectTool(int type) {
		this.toolType = type;
		switch (type) {
			case 0:
				toolSize = 0;
				break;
			case 1:
				toolSize = PaintHistory.getInstance().shapeMode;
				break;
			default:
				toolSize = 0;
				break;
		}
	}


	public void setPendingIndex(int pendingIndex) {
		this.pendingIndex = pendingIndex;
	}

	public float getAlpha() {
		return alpha;
	}

	public int getToolType() {
		return toolType;
	}

	public int getPendingIndex() {
		return pendingIndex;
	}

	public ArrayList<PointF> getPoints() {
		return points;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public int getMode() {
		return mode;
	}

	public void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getToolSize() {
		return toolSize;
	}

	public float getRadius() {
		return radius;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Empties the list in place rather than dropping it, so a caller holding the same list from
	 * setPoints sees it cleared too.
	 */
	public void clearPoints() {
		if (!AppHelper.isListEmpty(points)) {
			points.clear();
		}
	}

	public int getStrokeSize() {
		return strokeSize;
	}

	public ArrayList<PointF> getExtraPoints() {
		return extraPoints;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setPoints(ArrayList<PointF> points) {
		this.points = points;
	}

	/**
	 * Creates the list on first use and then appends, so successive calls accumulate points; a
	 * null argument makes addAll throw.
	 */
	public void addExtraPoints(ArrayList<PointF> extraPostion) {
		if (extraPoints == null) {
			extraPoints = new ArrayList<PointF>();
		}
		extraPoints.addAll(extraPostion);
	}

	public int getType() {
		return type;
	}

	// The start point is held in the offsets and the color in type (see BackView.drawOneStep).
	public void setX(float x) {
		this.offsetX = x;
	}

	public void setY(float y) {
		this.offsetY = y;
	}

	public void setColor(int color) {
		this.type = color;
	}
}
