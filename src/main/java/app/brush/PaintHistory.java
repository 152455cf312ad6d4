/*
 * Global drawing state, reached through a lazily created singleton: undo and redo stacks of
 * strokes, a stroke cache, and the current brush settings such as color, width, shape mode and
 * opacity. undo moves the last undo entry onto the redo stack. pushUndo and addUndoStrokes only
 * append to the undo stack and leave the redo stack as it is.
 */
package app.brush;

import app.util2.AppHelper;

import java.util.ArrayList;

public class PaintHistory {
	public ArrayList<BrushStroke> redoStack = null;
	public ArrayList<BrushStroke> undoStack = null;
	public ArrayList<BrushStroke> cachedStrokes = null;
	public int color = 0xff000000;
	public int lineWidth = 4;
	/**
	 * Read by BrushStroke.selectTool as the tool size for tool kind 1.
	 */
	public int shapeMode = 2;
	public int offsetX = 0;
	public int offsetY = 0;
	public int opacity = 255;
	public int fillAlpha = 255;
	public int borderWidth = 0;
	public int borderColor = 0xff000000;
	public boolean locked = false;
	/** The Canvas board's brush (0 normal, 1 blur, 2 line, 3 leaf, 4 pencil ...) and tool. */
	public int brushMode = 0;
	public int toolType = 0;
	public static PaintHistory instance;

	public static PaintHistory getInstance() {
		if (instance == null) {
			instance = new PaintHistory();
		}
		return instance;
	}

	public PaintHistory() {
		undoStack = new ArrayList<BrushStroke>();
		cachedStrokes = new ArrayList<BrushStroke>();
		redoStack = new ArrayList<BrushStroke>();
	}

	/**
	 * An empty stack is left alone; for example, undo on [a, b, c] leaves [a, b] and appends c to
	 * the redo stack.
	 */
	public void undo() {
		if (!AppHelper.isListEmpty(undoStack)) {
			pushRedo(undoStack.remove(undoStack.size() - 1));
		}
	}

	public void pushUndo(BrushStroke brushStroke) {
		undoStack.add(brushStroke);
	}

	public void clearAll() {
		clearUndo();
		clearRedo();
	}

	public void addUndoStrokes(ArrayList<BrushStroke> strokes) {
		if (!AppHelper.isListEmpty(strokes)) {
			undoStack.addAll(strokes);
		}
	}

	public void clearRedo() {
		if (!AppHelper.isListEmpty(redoStack)) {
			redoStack.clear();
		}
	}

	public void clearUndo() {
		if (!AppHelper.isListEmpty(undoStack)) {
			undoStack.clear();
		}
	}

	/**
	 * Recreates the list if the public field was set to null, so a push never dereferences null.
	 */
	public void pushRedo(BrushStroke stroke) {
		if (redoStack == null) {
			redoStack = new ArrayList<BrushStroke>();
		}
		redoStack.add(stroke);
	}

	public ArrayList<BrushStroke> getUndoList() {
		return getUndoStack();
	}

	public ArrayList<BrushStroke> getRedoList() {
		return getRedoStack();
	}

	public ArrayList<BrushStroke> getUndoStack() {
		return undoStack;
	}

	public ArrayList<BrushStroke> getRedoStack() {
		return redoStack;
	}


}
