/*
 * Static globals shared by callers: int buffers of 25600 and 15600 entries, brush defaults, and a
 * cached-path list.
 */
package app.brush;

import java.util.ArrayList;

public class PaintBuffers {
	public static int[] pixelBuffer = new int[25600];//像素渲染缓冲区域
	public static int defaultBrushSize = 2;//画笔默认大小
	public static int defaultStrokeAlpha = 110;//画笔默认透明度
	public static int [] tileBuffer = new int[15600];
	static public ArrayList<Object> cachedPaths = new ArrayList<Object>();
}
