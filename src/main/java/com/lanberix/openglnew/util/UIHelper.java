/*
 * Holds app-wide constants (preference-style keys, brush size limits, step and scale ranges,
 * storage paths relative to a storage root, action names, file suffixes) and maps a layer blend
 * mode number to its string resource. A few fields are static and not final (the two bezier size
 * bounds and the two int buffers), so they are mutable state shared by every caller in the
 * process.
 */
package com.lanberix.openglnew.util;

import android.graphics.Color;

import com.lanberix.huabar.R;

public class UIHelper {

    public static final String BACK_KEY = "backbm";
    public static final String GARY_KEY = "garymap";
    public static final String DELETE_KEY = "deletemap";
    public static final String FEED_KEY = "feedkey";
    public static final String SAVE_KEY = "savemap";
    public static final String COMPILE_KEY = "compilemap";
    public static final String FRONT_KEY = "frontkbm";
    public static final String LINE_LAYER_KEY = "linelayerkbm";
    public static final String SIZE_KEY = "sizemap";
    public static final String BORDER_KEY = "bordermap";
    /**
     * Defaults a fresh brush starts from: width 4, full alpha (255 of 255) and black.
     */
    public static final int LEAF_LINE_SIZE = 4;
    public static final int DEFAULT_ALPHA = 255;
    public static final int DEFAULT_COLOR = Color.BLACK;
    public static final int DEFAULT_SIZE = 4;

    /**
     * Sizes come in min/max pairs per brush kind, for example flat 3 to 50, pencil 1 to 15 and pen
     * 3 to 8.
     */
    public static final int MIN_NORMAL_SIZE = 2;

    public static final int MIN_OIL_SIZE = 5;

    public static final int MIN_FLAT_SIZE = 3;

    public static final int MIN_PENCIL_SIZE = 1;

    public static final int MAX_FLAT_SIZE = 50;

    public static final int MAX_PENCEL_SIZE = 15;

    public static final int MAX_PEN_SIZE = 8;

    /**
     * MAX_BLUR_SIZE is declared further down, but as a constant expression it is inlined, so this
     * field starts at 110 rather than 0. Anyone can reassign it at runtime, and the new value is
     * seen everywhere.
     */
    public static int max_bezier_size = UIHelper.MAX_BLUR_SIZE;

    /**
     * Starts at 2 and, like max_bezier_size, can be changed by any caller.
     */
    public static int min_bezier_size = MIN_NORMAL_SIZE;

    /**
     * MIN_BLUR_SIZE and MIN_BLUR_SIZE1 are two separate lower bounds for the blur size, 1 and 5,
     * both below MAX_BLUR_SIZE of 110.
     */
    public static final int MIN_BLUR_SIZE = 1;

    public static final int MIN_BLUR_SIZE1 = 5;

    public static final int MAX_BLUR_SIZE = 110;

    public static final int MIN_MARKER_SIZE = 5;

    public static final int MAX_MARKER_SIZE = 100;

    public static final int MIN_CRAYON_SIZE = 5;

    public static final int MIN_PEN_SIZE = 3;

    public static final int WORK_FORUM = 300;

    public static final int SCRAWL_FORUM = 200;

    public static final int NINE_ZERO = 90;

    public static final int ONE_ZERO_ZERO = 100;

    public static final String PRI1 = "10001";

    public static final String PRI2 = "10101";

    public static final String PRI3 = "10201";

    public static final String PRI4 = "102";

    public static final String PRI5 = "4";

    public static final int SYSTEM_ADMIN = 100;

    /**
     * Together with MAX_STEP this gives a range of 30 to 60.
     */
    public static final int MIN_STEP = 30;

    public static final int MAX_STEP = 60;

    /**
     * Path pieces that begin with "/" are meant to be appended to a root directory; UploadLog, for
     * example, builds its crash folder by prefixing the SD path to the same text as CRASH.
     */
    public static final String DISMISSFILE = "/.bar";

    public static final String DEFAULT_SCREEN = "defaultscreen.jpg";

    public static final String DISMISS_FOLDER = "/.hbfolder/";

    /**
     * Resolves to "/.hbfolder/common/.yuegao/".
     */
    public static final String HUABA_COMMON_YUEGAO = DISMISS_FOLDER + "common" + "/.yuegao/";

    public static final String HISTORY_FOLDER = "/history";

    public static final String SCREEN_FOLDER = "/screen";

    public static final String COVER_FOLDER = "/coverbg";

    public static final String CAMERA_FOLDER = "/camera";

    public static final String AVATAR_FOLDER = "/avatar";

    public static final String CACHED_AVATAR_FOLDER = "/cachedavatar";

    public static final String FILEFACE_FOLDER = "/fileface";

    public static final String NATIVE_FOLDER_GL = "/nativenotegl";

    public static final String NATIVE_FOLDER = "/nativenote";

    public static final String NOTEPART_FOLDER = "/part";

    public static final String NETDRAFT_PREFIX = "net-";

    public static final String AVATAR_SUFFIX = ".har";

    public static final String SELF_FACE_PNG = "/face.jpg";

    public static final String SELF_FACE = "/face.har";

    public static final String SELF_SERVER = "/server.har";

    public static final String SERVER = "/hualiao/server.png";

    public static final String FACE = "/hualiao/face.png";

    public static final String LOADING = "/loading";

    public static final String SERVERUUID = "/.serveruuid";

    public static final String UUID_FILE_NAME = "/uuid.txt";

    public static final String HUALIAO = "/hualiao";

    public static final String HISTORY_TALKFILE = "/talkfiles";

    public static final String HUABA_COMMON = "/huaba/common";

    public static final String HUABA_COMMON_CACHE = "/huaba/common/.cache/";

    public static final String HUABA_COMMON_TEMPFILE = "/huaba/common/.tempfile/";

    public static final String HUABA_DRAFT_ZIP = "/huaba/common/.hbfile/";

    public static final String HUABA_COMMON_NETDRAFT = "/huaba/common/.netdraft/";

    public static final String HUABA_USER = "/huaba/user";

    public static final String CRASH = "/huaba/common/crash/";

    public static final String ALBUM = "/DCIM/Camera/";

    public static final String CAMERA = "/huaba/common/camera/";

    public static final String CERTIFICATION = "/huaba/common/cer/";

    public static final String SCREEN = "/huaba/common/screen/";

    public static final String IMAGE_PATH = "/huaba/common/fileface/";

    public static final String AUDIO = "/huaba/common/audio";

    public static final String SKIN_PARH = "/huaba/common/skin/";

    public static final String CERTIFICATION_SHOT = "cer_shot_";

    public static final String FILESTYLE = "file:///";

    /**
     * Built from HUABA_COMMON, so it reads "/huaba/common/note/"; NOTE_PART likewise reads
     * "/huaba/common/part/".
     */
    public static final String NOTE_DIR = HUABA_COMMON + "/note/";

    public static final String NOTE_PART = HUABA_COMMON + "/part/";

    public static final String NOTE_SUFFIX = ".du";

    public static final String NOTE_INFO_SUFFIX = ".info";

    /**
     * Unlike the relative folders above, this path and DYNAMIC_PATH are absolute and do not go
     * through a storage root.
     */
    public static final String PATH_STR = "/mnt/sdcard/huaba/common/obj.txt";

    /**
     * 160 * 160 = 25600 entries.
     */
    public static final int DUSIZE = 160 * 160;

    /**
     * Shared zero-filled buffer of DUSIZE ints; it is not final, so code may swap in a new array
     * and all readers see the swap.
     */
    public static int[] currDU = new int[DUSIZE];

    public static final int DUSIZE1 = 15600;

    /**
     * Second shared buffer, 15600 ints, with the same reassignment rules as currDU.
     */
    public static int[] currDU1 = new int[DUSIZE1];

    /**
     * 40960 is 40 * 1024.
     */
    public static final int CUT_SIZE = 40960;

    public static final int FRAGMENT_SIZE = 3000;

    /**
     * With MIN_SCALE_RATE this bounds scaling to between 0.5x and 200x.
     */
    public static final float MAX_SCALE_RATE = 200.0f;

    public static final float MIN_SCALE_RATE = 0.5f;

    public static final String DYNAMIC_PATH = "/mnt/sdcard/huaba/common/dynamic.txt";

    public static final String CHANGE_CHAT_ACTION = "chang.chat.action";

    public static final String CHANGE_SYS_ACTION = "chang.system.action";

    public static final String WRITE_SDCARD_ERROR_ACTION = "write.sdcard.error.action";

    public static final String CHANGE_INQUIRY_ACTION = "change_inquiry_action";

    public static final String HAVE_FORUM_REPLY = "chang.have.forum.reply";

    public static final String HAVE_COMMENT_MESSAGE = "chang.have.comment.message";

    public static final String NO_SDCARD_SPACE_ACTION = "no.sdcard.space.action";

    public static final String NO_SDCARD_ACTION = "no.sdcard.action";

    public static final String ACTION_ACCOUNT_DISCONNECTED = "com.lanberix.huabar.action.Login"; // 强制下线

    public static final String DRAFT_IMG_SUFFIX = ".pn";

    public static final String NEW_ANNO = "com.lanberix.huabar.dalbeVikProvider.anno";

    public static final String ELEMENT_TYPE_BOOK = "book";//书籍

    public static final String ELEMENT_TYPE_NOTE = "note";//note

    public static final String PLATE_ID = "plateid";//画版 ID

    public static final String PLATE_NAME = "plateName";//画版名称


    /**
     * Returns a string resource id: 1 is multiply, 2 is screen, 3 is line, and any other value,
     * including 0 or a negative number, falls through to normal.
     */
    public static int getLayerModeName(int mode) {
        switch (mode) {
            case 1:
                return R.string.layer_mode_multiply;
            case 2:
                return R.string.layer_mode_screen;
            case 3:
                return R.string.layer_mode_line;
            default:
                return R.string.layer_mode_normal;
        }
    }

}
