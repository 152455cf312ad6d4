/*
 * Shared constants for the drawing code: preference keys, a default font file name, storage folder
 * path fragments, and nested groups of numeric codes and string keys for draw commands, brush size
 * limits, per-brush settings, playback events, paint and layer modes, and shape modes. Nothing
 * here runs. Other code reads these values, so changing any value changes what gets stored or
 * matched elsewhere.
 */
package com.lanberix.openglnew.Constants;

public class Constants {
	/**
	 * Preference-style keys whose string values are the lowercase form of their constant names.
	 */
	public final static String KEY_SHOW_WELCOME_DIALOG = "key_show_welcome_dialog";
	public final static String KEY_LOCKY = "key_locky";
	public final static String KEY_GRIDCTRL = "key_gridctrl";
	public final static String KEY_ROTCTRL = "key_rotctrl";
	public final static String KEY_FILLCOLOR_RANGE = "key_fillcolor_range";
	

	/**
	 * A bare font file name with its .ttf extension and no folder part, so whatever loads it has
	 * to supply the directory.
	 */
	public final static String FONT_DEFAULT = "站酷快乐体2016修订版.ttf";
	/**
	 * A bare folder name with no slashes, unlike the HBFOLDER paths below.
	 */
	public final static String RES_ASSETS_FOLDER = "drawicon";
	
	/**
	 * Each HBFOLDER path starts and ends with a slash, so it can sit between a base directory and
	 * a file name without adding separators; all four share the /.hbfolder/ root.
	 */
	public static final String HBFOLDER_CACHE = "/.hbfolder/cache/";
	public static final String HBFOLDER_FONT = "/.hbfolder/font/";
	public static final String HBFOLDER_COMMON_MATERIAL = "/.hbfolder/common/materialShape/";
	public static final String HBFOLDER_SYSFILE = "/.hbfolder/sysfile/";
	
	/**
	 * Unlike the HBFOLDER entries, this path sits under its own /huaba/ root, but it follows the
	 * same leading and trailing slash rule.
	 */
	public static final String SHARE_PATH = "/huaba/common/share/";
	
	/**
	 * Integer command codes that must stay distinct. Most are spaced by 100000, the two layer lock
	 * codes sit at 880000 and 890000 between the 800000 layer codes and 900000, and from 1000000
	 * the codes step by one, so a new code has to avoid every existing value.
	 */
	public static final class DrawMode {
		public final static int START_DRAW = 100000;
		public final static int END_DRAW = 200000;
		public final static int CHANGE_STROKE_COLOR = 300000;
		public final static int CHANGE_STROKE_WIDTH = 400000;
		public final static int CHANGE_BACK_COLOR = 500000;
		public final static int INIT_BMAP_WIDTH = 600000;
		public final static int BMAP_CLEAN = 700000;
		public final static int LAYER_CREATE = 800000;
		public final static int LAYER_CHANGE = 810000;
		public final static int LAYER_SINGLE = 880000;//lock and unLock单个图层
		public final static int LAYER_MULTIPLE = 890000;//lock and unLock多个图层
		public final static int CHANGE_STROKE_ALPHA = 900000;
		public final static int CHANGE_STROKE_BLUR = 1000000;
		public final static int DRAW_BLUR_IMG = 1000001;
		public final static int DUICHENG = 1000002;
	}

	//在此可以调整最大最小值
	public static final class MaxMinSize {
		/**
		 * Upper size limit for each brush, paired by name with a MIN_ value below. For each brush
		 * that has both, the minimum is below the maximum; for example water runs from 10 to 400
		 * and pencil from 1 to 100.
		 */
		public static final int MAX_LIGHT_SIZE = 40;
		public static final int MAX_WATER_SIZE = 400;
		public static final int MAX_OIL_SIZE = 330;
		public static final int MAX_PEN_SIZE = 40;
		public static final int MAX_NORMAL_SIZE = 330;
		public static final int MAX_PENCIL_SIZE = 100;
		public static final int MAX_CHARCOAL_SIZE = 330;
		public static final int MAX_MARKER_SIZE = 80;
		public static final int MAX_CRAYON_SIZE = 330;
		public static final int MAX_CRAYON2_SIZE = 330;
		public static final int MAX_ERASER_SIZE = 330;
		
		public static final int MIN_LIGHT_SIZE = 3;
		public static final int MIN_WATER_SIZE = 10;
		public static final int MIN_OIL_SIZE = 1;
		public static final int MIN_PEN_SIZE = 3;
		public static final int MIN_NORMAL_SIZE = 1;
		public static final int MIN_PENCIL_SIZE = 1;
		public static final int MIN_CHARCOAL_SIZE = 3;
		public static final int MIN_MARKER_SIZE = 3;
		public static final int MIN_CRAYON_SIZE = 10;
		public static final int MIN_CRAYON2_SIZE = 10;
		public static final int MIN_ERASER_SIZE = 1;
		/**
		 * Blur and leaf have only a lower limit in this class, and the leaf minimum is 0, so a
		 * leaf size of zero falls inside its range.
		 */
		public static final int MIN_BLUR_SIZE = 5;
		public static final int MIN_LEAF_SIZE = 0;
	}
	
	public static final class PaintInfoKey {
		//单独设置某个画笔的key
		public static final String KEY_PRE_PAINT = "pre_paint";
		public static final String KEY_BEFORE_PRE_PAINT = "before_pre_paint";
		public static final String KEY_CURRENT_PAINT = "current_paint";
		public static final String SAVE_LIGHT_ALPHA = "light_alpha";
		public static final String SAVE_LIGHT_SIZE = "light_size";
		public static final String SAVE_WATER_ALPHA = "water_alpha";
		public static final String SAVE_WATER_SIZE = "water_size";
		public static final String SAVE_OIL_ALPHA = "oil_alpha";
		public static final String SAVE_OIL_SIZE = "oil_size";
		public static final String SAVE_PEN_ALPHA = "pen_alpha";
		public static final String SAVE_PEN_SIZE = "pen_size";
		public static final String SAVE_NORMAL_ALPHA = "normal_alpha";
		public static final String SAVE_NORMAL_SIZE = "normal_size";
		public static final String SAVE_PENCIL_ALPHA = "pencil_alpha";
		public static final String SAVE_PENCIL_SIZE = "pencil_size";
		public static final String SAVE_CHARCOAL_ALPHA = "charcoal_alpha";
		public static final String SAVE_CHARCOAL_SIZE = "charcoal_size";
		public static final String SAVE_MARKER_ALPHA = "marker_alpha";
		public static final String SAVE_MARKER_SIZE = "marker_size";
		public static final String SAVE_PING_ALPHA = "ping_alpha";
		public static final String SAVE_PING_SIZE = "ping_size";
		public static final String SAVE_CRAYON_ALPHA = "crayon_alpha";
		public static final String SAVE_CRAYON_SIZE = "crayon_size";
		public static final String SAVE_CRAYON2_ALPHA = "crayon2_alpha";
		public static final String SAVE_CRAYON2_SIZE = "crayon2_size";
		public static final String SAVE_ERASER_ALPHA = "eraser_alpha";
		public static final String SAVE_ERASER_SIZE = "eraser_size";
		public static final String SAVE_HERASER_ALPHA = "heraser_alpha";
		public static final String SAVE_HERASER_SIZE = "heraser_size";
		public static final String SAVE_LERASER_ALPHA = "leraser_alpha";
		public static final String SAVE_LERASER_SIZE = "leraser_size";
		public static final String SAVE_BLUR_ALPHA = "blur_alpha";
		public static final String SAVE_BLUR_SIZE = "blur_size";
		public static final String SAVE_LEAF_ALPHA = "leaf_alpha";
		public static final String SAVE_LEAF_SIZE = "leaf_size";
		public static final String SAVE_LINE_ALPHA = "line_alpha";
		public static final String SAVE_LINE_SIZE = "line_size";
		
	}
	
	public static final class PlayEvent{
		public static final String PLAY_ENTER = "play_enter";
		/**
		 * The stored value is play_exit, not play_stop, so code that matches on the raw string has
		 * to use play_exit.
		 */
		public static final String PLAY_STOP = "play_exit";
		public static final String PLAY_OVER = "play_over";
		public static final String PLAY_PAUSE = "play_pause";
		public static final String PLAY_GOON = "play_goon";
		/**
		 * This value uses an hb_ prefix instead of the play_ prefix that the other events here
		 * use.
		 */
		public static final String PLAY_REPLAY = "hb_replay";
		public static final String PLAY_PERCENT = "play_percent";
		public static final String PLAY_STROKE_NUM = "play_stroke_num";
		public static final String PLAY_LOADOVER = "play_loadover";
	}

	public static final class PaintMode {
		/**
		 * Layer path modes run consecutively from 20 to 33. Paint modes below use 1, 4 to 12 and
		 * 14 to 21, so 20 and 21 appear in both groups, and a bare value cannot tell a layer mode
		 * from a leaf mode without knowing which group the caller meant.
		 */
		public static final int PATH_MODE_LAYER_LOCK = 20;
		public static final int PATH_MODE_LAYER_VISIBLE = 21;
		public static final int PATH_MODE_LAYER_TRANSLATE = 22;
		public static final int PATH_MODE_LAYER_SCALE = 23;
		public static final int PATH_MODE_LAYER_CHANGE_BLEND = 24;
		public static final int PATH_MODE_LAYER_CHANGE_ALPHA = 25;
		public static final int PATH_MODE_LAYER_COPY = 26;
		public static final int PATH_MODE_LAYER_MERGE = 27;
		public static final int PATH_MODE_LAYER_LOCK_OBJ = 28;
		public static final int PATH_MODE_LAYER_DELETE = 29;
		public static final int PATH_MODE_LAYER_CLEAR_CONTENT = 30;
		public static final int PATH_MODE_LAYER_CREATE = 31;
		public static final int PATH_MODE_LAYER_EXCHANGE = 32;
		public static final int PATH_MODE_LAYER_FILL = 33;

		/**
		 * The paint mode values are not in declaration order and skip 2, 3 and 13, so a new mode
		 * needs a value that no other paint or layer mode uses.
		 */
		public static final int PAINT_MODE_BLUR = 1;
		public static final int PAINT_MODE_PENCIL = 4;
		public static final int PAINT_MODE_PEN = 5;
		// 蜡笔
		public static final int PAINT_MODE_CRAYON = 8;
		public static final int PAINT_MODE_MARKER = 7;
		public static final int PAINT_MODE_PING = 6;// 毛笔刷
		public static final int PAINT_MODE_OIL = 9;
		public static final int PAINT_MODE_WATER = 11;
		public static final int PAINT_MODE_CHARCOAL = 19;// 炭笔
		public static final int PAINT_MODE_CRAYON2 = 18;// 蜡笔2

		public static final int PAINT_MODE_ERASER = 10;// 橡皮
		public static final int PAINT_MODE_ERASER_YING = 12;// 黑白底不透明的橡皮

		public static final int PAINT_MODE_SELECT = 14;
		public static final int PAINT_MODE_NORMAL = 15;
		public static final int PAINT_MODE_LIGHT = 17;// 发光笔
		public static final int PAINT_MODE_LINE = 16;//画直线
		public static final int PAINT_MODE_LEAF = 20;//叶片吸取
		public static final int PAINT_MODE_ERASER_LEAF = 21;//叶片擦除
	}
	
	public static final class ShapeMode {

		/**
		 * Shape codes start at 0 and run consecutively, one value for each of the three shapes.
		 */
		public static final int SHAPE_MODE_LINE = 0;

		public static final int SHAPE_MODE_CIRCULAR = 1;

		public static final int SHAPE_MODE_RECTANGLE = 2;
	}
}
