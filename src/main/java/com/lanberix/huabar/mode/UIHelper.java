/*
 * Static constants shared across the app: storage folder paths, file suffixes, broadcast action
 * strings, bitmap map keys, brush size bounds, zoom limits and default colour and alpha. A few
 * fields are static but not final (the currDU buffers, mPaintSet and the bezier size bounds), so
 * they act as shared mutable state that any code can read or replace. The class has no methods.
 */
package com.lanberix.huabar.mode;

import android.graphics.Color;

import java.util.ArrayList;

public class UIHelper {

    public static final String CERTIFICATION_SHOT = "cer_shot_";
    public static final String CHANGE_SYS_ACTION = "chang.system.action";
    public static final String CHANGE_CHAT_ACTION = "chang.chat.action";

    /**
     * The avatar files and AVATAR_SUFFIX share the ".har" extension, so changing the suffix also
     * means editing these two names.
     */
    public static final String SELF_FACE = "/face.har";
    public static final String SELF_SERVER = "/server.har";
    public static final String AVATAR_SUFFIX = ".har";

    public static final String HUALIAO = "/hualiao";
    /**
     * FACE and SERVER repeat the HUALIAO text at their start instead of building on the constant,
     * so renaming that folder needs all three changed.
     */
    public static final String FACE = "/hualiao/face.png";
    public static final String SERVER = "/hualiao/server.png";

    public static final String HISTORY_TALKFILE = "/talkfiles";//绘聊历史聊天表情图标

    public static final String MODEL_SUFFIX_XDP = ".xdp";
    public static final String MODEL_SUFFIX_TEXTURE = ".tex";
    public static final String MODEL_SUFFIX_BG = ".bg";
    public static final String MODEL_SUFFIX_COVER = ".cover";
    public static final String MODEL_SUFFIX_AUTOXDP = ".auxdp";

    public static final String COVER_FOLDER = "/coverbg";
    public static final String SELF_FACE_PNG = "/face.jpg";
    public static final String NATIVE_FOLDER_3D = "/nativenote3D";
    public static final String NATIVE_FOLDER_GL = "/nativenotegl";
    public static final String NATIVE_FOLDER_NEWGL = "/nativenotenewgl";
    public static final String NATIVE_FOLDER = "/nativenote";
    public static final String AVATAR_FOLDER = "/avatar";
    public static final String CAMERA_FOLDER = "/camera";
    public static final String HISTORY_FOLDER = "/history";
    public static final String FILEFACE_FOLDER = "/fileface";
    public static final String SCREEN_FOLDER = "/screen";
    public static final String NOTEPART_FOLDER = "/part";
    public static final String LOADING = "/loading";
    public static final String CACHED_AVATAR_FOLDER = "/cachedavatar";
    public static final String DEFAULT_SCREEN = "defaultscreen.jpg";

    public static final String ACTION_ACCOUNT_DISCONNECTED = "com.lanberix.huabar.action.Login";
    public static final String NEW_ANNO = "com.lanberix.huabar.dalbeVikProvider.anno";
    public static final String NO_SDCARD_ACTION = "no.sdcard.action";
    public static final String WRITE_SDCARD_ERROR_ACTION = "write.sdcard.error.action";
    public static final String NO_SDCARD_SPACE_ACTION = "no.sdcard.space.action";
    public static final String CHANGE_INQUIRY_ACTION = "change_inquiry_action";

    /**
     * These paths begin with "/" and hold no storage root, so they are meant to be appended to
     * one. Most of them repeat the "/huaba/common" text of HUABA_COMMON literally.
     */
    public static final String ALBUM = "/DCIM/Camera/";
    public static final String CAMERA = "/huaba/common/camera/";
    public static final String IMAGE_PATH = "/huaba/common/fileface/";//下载到本地的图片路径
    public static final String SCREEN = "/huaba/common/screen/";//下载到本地的封面路径
    public static final String NOTE_PART = "/huaba/common/part/";
    public static final String NOTE_DIR = "/huaba/common/note/";
    public static final String SERVERUUID = "/.serveruuid";
    public static final String HUABA_SPLASH = "/huaba/common/splash/";
    public static final String HUABA_CROWN = "/huaba/common/crown/";
    public static final String HUABA_USER = "/huaba/user";
    public static final String HUABA_COMMON = "/huaba/common";
    public static final String AUDIO = "/huaba/common/audio";
    public static final String CRASH = "/huaba/common/crash/";
    public static final String UUID_FILE_NAME = "/uuid.txt";
    public static final String CERTIFICATION = "/huaba/common/cer/";

    /**
     * 皮肤路径
     */
    public static final String SKIN_PARH = "/huaba/common/skin/";
    /**
     * 下载apk包的路径
     */
    public static final String DOWNLOADED_APK_FOLDER = "/huaba/common/apk/";
    /******************************************文件后缀map开始***********************************************/

    public static final String COMPILE_KEY = "compilemap";
    public static final String FEED_KEY = "feedkey";
    public static final String BACK_KEY = "backbm";
    public static final String FRONT_KEY = "frontkbm";
    public static final String LINE_LAYER_KEY = "linelayerkbm";
    public static final String GARY_KEY = "garymap";
    public static final String BORDER_KEY = "bordermap";
    public static final String DELETE_KEY = "deletemap";
    public static final String SAVE_KEY = "savemap";
    public static final String SIZE_KEY = "sizemap";

    /**
     * 字符串path
     */
    public static final String PATH_STR = "/mnt/sdcard/huaba/common/obj.txt";
    public static final String DYNAMIC_PATH = "/mnt/sdcard/huaba/common/dynamic.txt";

    public static final String ELEMENT_TYPE_BOOK = "book";
    public static final String ELEMENT_TYPE_NOTE = "note";

    public static final String HAVE_COMMENT_MESSAGE = "chang.have.comment.message";
    public static final String HAVE_FORUM_REPLY = "chang.have.forum.reply";

    /**
     * 平台id
     */
    public static final String PLATE_ID = "plateid";

    /**
     * 平台名称
     */
    public static final String PLATE_NAME = "plateName";

    /**
     * These sizes set the lengths of the currDU and currDU1 arrays below.
     */
    public static final int DUSIZE = 25600;
    public static final int DUSIZE1 = 15600;
    /******************************************文件后缀map结束***********************************************/
    public static final int MIN_PENCIL_SIZE = 1;//铅笔最小size
    /**
     * Each brush type has its own minimum and maximum. The two blur minimums differ: MIN_BLUR_SIZE
     * is 1 and MIN_BLUR_SIZE1 is 5.
     */
    public static final int MIN_OIL_SIZE = 5;//笔1和2 油画 最小size
    public static final int MIN_CRAYON_SIZE = 5;//蜡笔最小size
    public static final int MIN_MARKER_SIZE = 5;//马克笔最小size
    public static final int MIN_BLUR_SIZE = 1;//平时模糊最小size
    public static final int MIN_NORMAL_SIZE = 2;//普通画笔最小size
    public static final int MAX_PEN_SIZE = 8;//画笔最大size
    public static final int MAX_PENCEL_SIZE = 15;//铅笔最大size
    public static final int MAX_FLAT_SIZE = 50;//扁平画笔最大size
    public static final int MAX_MARKER_SIZE = 100;//马克笔最大size
    public static final int MAX_STEP = 60;//橡皮擦最大size
    public static final int MIN_STEP = 30;//橡皮擦最小size
    public static final int MAX_BLUR_SIZE = 110;//模糊最大size
    public static final int MIN_BLUR_SIZE1 = 5;//模糊最小size
    public static final int MIN_FLAT_SIZE = 3;
    public static final int CUT_SIZE = 40960;
    public static final int MIN_PEN_SIZE = 3;
    public static final int SYSTEM_ADMIN = 100;
    public static final String FILESTYLE = "file:///";
    /**
     * RecordPaintInstance uses this as its initial size; 4 lies inside the pen range of
     * MIN_PEN_SIZE 3 to MAX_PEN_SIZE 8.
     */
    public static final int DEFAULT_SIZE = 4;

    public static final String PRI1 = "10001";
    public static final String PRI2 = "10101";
    public static final String PRI3 = "10201";
    public static final String PRI4 = "102";
    public static final String PRI5 = "4";

    /**
     * The arrays are allocated when the class loads: 25600 ints take 102400 bytes and 15600 take
     * 62400. They are public and not final, so any code can overwrite their contents or replace
     * them.
     */
    public static int[] currDU = new int[DUSIZE];
    public static int[] currDU1 = new int[DUSIZE1];

    /**
     * Zoom can go down to half size and up to 200 times.
     */
    public static final float MIN_SCALE_RATE = 0.5f; // 最小缩放倍率
    public static final float MAX_SCALE_RATE = 200f; // 最大缩放倍率
    public static final int DEFAULT_COLOR = Color.BLACK;
    /**
     * 255 is full opacity on Android's 0 to 255 alpha scale; RecordPaintInstance starts both alpha
     * and tempAlpha here.
     */
    public static final int DEFAULT_ALPHA = 255;

    /**
     * One list shared by the whole process; anything added stays until some code removes it.
     */
    public static ArrayList<PaintInfo> mPaintSet = new ArrayList<PaintInfo>(); //保存模式

    public static final int ONE_ZERO_ZERO = 100;
    public static final int NINE_ZERO = 90;
    public static final int FRAGMENT_SIZE = 3000;
    public static final int LEAF_LINE_SIZE = 4;
    public static final String NOTE_INFO_SUFFIX = ".info";
    public static final String DRAFT_IMG_SUFFIX = ".pn";
    public static final String NETDRAFT_PREFIX = "net-";

    public static final String HUABA_COMMON_TEMPFILE = "/huaba/common/.tempfile/";
    public static final String HUABA_COMMON_NETDRAFT = "/huaba/common/.netdraft/";
    public static final String HUABA_DRAFT_ZIP = "/huaba/common/.hbfile/";
    public static final String HUABA_COMMON_CACHE = "/huaba/common/.cache/";
    /**
     * The draft folder sits under DISMISS_FOLDER rather than the common huaba folder. Its
     * leading-dot names make it hidden in ordinary Unix-style listings.
     */
    public static final String HUABA_COMMON_YUEGAO = "/.hbfolder/common/.yuegao/";
    public static final String DISMISS_FOLDER = "/.hbfolder/";
    public static final String DISMISSFILE = "/.bar";

    /**
     * These bounds are not final, so they can change at run time. Their upper value of 110 equals
     * MAX_BLUR_SIZE.
     */
    public static int min_bezier_size = 2;
    public static int max_bezier_size = 110;
    public static final int SCRAWL_FORUM = 200;
    public static final int WORK_FORUM = 300;
    /**
     * Note file suffixes come in plain, layer, 3D and auto variants, and each one is its own file
     * extension.
     */
    public static final String NOTE_SUFFIX = ".du";
    public static final String NOTE_SUFFIX_LAYER = ".layer";
    public static final String NOTE_SUFFIX_3DU = ".3du";
    public static final String NOTE_SUFFIX_AUTO3DU = ".au3du";
    public static final String NOTE_SUFFIX_AUTO3LAYER = ".au3layer";
    public static final String NOTE_SUFFIX_3LAYER = ".3layer";
}
