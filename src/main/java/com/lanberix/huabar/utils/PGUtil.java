/*
 * Static helpers for the drawing app, kept as one class of public static state plus methods that
 * read and write it. Stroke data moves between int arrays, "|"-joined strings and files of
 * four-byte big-endian ints (getStringByIntArray and its part variants, getIntArrayByString,
 * getIntArrayByPath, b2i), and strokeNum counts stroke-end markers along the way. Many methods
 * read account, points and brush values from HuabaApplication.mSettings and act on them, such as
 * the flower dialogs, proxy setup, login routing and pen size lookup. Popup and dialog helpers
 * keep one instance each in a static field, so each show method pairs with a dismiss method that
 * clears it. The rest formats times, money and colors, scales and copies bitmaps, and moves,
 * deletes and XOR-encodes files on external storage.
 */
package com.lanberix.huabar.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.ImFriendsBean;
import com.lanberix.huabar.model.ListItemBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.RankBean;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.SecurityInfo;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.ui.AddAttachActivity;
import com.lanberix.huabar.ui.FishUserRestore;
import com.lanberix.huabar.ui.FrontView;
import com.lanberix.huabar.ui.NoteReadActivity;
import com.lanberix.huabar.view.SharePopupWindow;
import com.lanberix.huabar.view.XListView;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.openglnew.NewOpenglRead;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.dialog.XuanZhuWelcomeDialog;
import com.umeng.analytics.MobclickAgent;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smack.proxy.ProxyInfo.ProxyType;

public class PGUtil {
    public static final boolean DEBUG = false;

    /**
     * Background color of the size/alpha popup built by showSizeAlphaSeekbar; it is a mutable
     * static, so a change here recolors popups created afterwards.
     */
    public static int BGCOLOR = 0xfff1f5f8;

    public static final String ERROR = "error";
    public static final String PASS = "pass";
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";
    public static final String CANCEL = "cancel";
    public static final String PAUSE = "pause";

    /**
     * Age limit in milliseconds used by deleteFiles: during startToDeleteOldFile, a cache file
     * whose lastModified lies more than this many ms before the sweep's start time is deleted.
     */
    public static final long ONE_MONTH_MINI = 184800000L;
    public static final long THREE_DAY = 277200000L;

    public static final int ONECOUNT = 20;
    public static final int LEAF_PAINT_SIZE = 10;

    public static final long MAX_EXPAND_SIZE = 64;
    public static final long CHANGE = 1024 * 1024;

    public static final float RATE = 0.455f;
    public static int sInputHeight;

    public static final String MHOST = "";
    public static final int MPORT = 9988;//tcp端口相关

    public static final String DEFAULT_XMPP_SERVER_IP = "";

    public static final int DEFAULT_XMPP_PORT = 5222;
    public static final String JID_PREFIX = "";

    public static final String PM_FILE_NAME = "pmfile";

    public static final String ZZYY_HOME = "/sdcard/zzyy/";

    public static final String ZZYY_PM_HOME = "";

    public static final String DU_FILE_NAME = "";

    /**
     * Marker that every input validator below (replyPostCheckInput, checkInput, checkInputs,
     * checkNoteName) rejects, so user text can never contain it.
     */
    public static final String CHECK_DRAW_EXPRESSION = "00000|";

    public static final String CHECK_MSG_EXPRESSION = "btype\":";

    public static final String SPLIT_EXPRESSION = "|";

    /**
     * Separator that the validators reject and that readAccountEmail uses as its cut point, so it
     * must not appear inside the stored values.
     */
    public static final String SPLIT_TAG = "#*#**#*#";

    public static final byte VOTE_GOOD = 1;
    public static final byte VOTE_BAD = 2;
    public static final int VOTE_MIDDLE = 1202;


    public static final int BC_USER_REGISTER = 10100;
    public static final int BC_USER_LOGIN = 10200;
    public static final int BC_USER_LOGOUT = 10300;
    public static final int BC_USER_VERSION_UPDATE = 10400;
    public static final int BC_USER_MSISDN = 10500;


    public static final int BC_PAINT_MSG_SEND = 13100;
    public static final int BC_PAINT_MSG_GET = 13200;
    public static final int BC_PAINT_MSG_FORWORD = 13300;
    public static final int BC_PAINT_MSG_RANDOMGET = 13400;

    public static final int BC_PIC_SEARCH_ALL = 11100;
    public static final int BC_PIC_SEARCH_MM = 11101;
    public static final int BC_PIC_SEARCH_GG = 11102;
    public static final int BC_PIC_SEARCH_SU = 11103;
    public static final int BC_PIC_SEARCH_YA = 11104;
    public static final int BC_PIC_SEARCH_XIN = 11105;
    public static final int BC_PIC_SEARCH_VOTE = 11200;


    public static final int BC_SYS_SUCCESS = 20100;
    public static final int BC_SYS_ERR = 20200;

    public static final int FASTFORWARD_TIME = 0;

    public static final int KITKAT_LEVEL = 19;

    public static final int MAIN_PAGE = 0;

    public static final boolean ISDOUBLE = true;
    public static final String DEFAULT_STRING_VALUE = "";

    public static final boolean DEFAULT_BOOLEAN_VALUE = false;

    public static final boolean OPEN = false;

    public static final int TIMEOUT_DELAY = 5000;
    /**
     * Undo覆盖的步数.
     */
    public static final int UNDO_STEP_NUM = 50;

    public static final int HANDLER_TIME_OUT = 20000;

    /**
     * Message "what" posted to the caller's handler 30 seconds after a progress dialog is shown,
     * so the caller can handle a dialog that is still open at that point.
     */
    public static final int PROGRESS_KEY = 1000;
    public static final int RECLICK = 1001;

    /** 数字,图片列表 */
    public static int[][] funcItems = {
            // 图片
            { R.drawable.login_fun1, R.drawable.login_draw_new,
                    R.drawable.login_forum1, R.drawable.login_billboard1 },
            { R.string.login_func_title1, R.string.login_draw_title,
                    R.string.forum_text, R.string.login_billboard_title }
    };

    public static final Object drawObj = new Object();


    public static int count = 0;
    public static long first_time = 0L;

    public static float scaleSize = 1;

    public static int cx = 0;

    public static int cy = 0;


    /**
     * The one shared progress dialog. Each successful show call replaces it, and
     * dismissProgressDialog sets it back to null after dismissing.
     */
    private static CommonDialog mProgressDialog;
    private static Toast mToast;

    public static String sPackageUrl = "";//升级包下载url
    public static String sPackageSize = "0";//升级包大小

    public static List<SectionBean> allList = new ArrayList<>();
    public static List<String> notificationIdList = new ArrayList<>();
    public static Map<String, String> friendRemarkMap = new HashMap<>();

    /**
     * Lock used by the isInCreateConfig getter and setter, so threads that use those accessors see
     * each other's writes of the flag.
     */
    public static Object obj = new Object();
    public static HashMap<Integer, String> signMap = new HashMap<Integer, String>();
    public static long lastCommitTime = 0;

    public static boolean isFirst = true;
    public static boolean isFirstReqOnline = true;
    public static boolean isInCreateConfig = false;
    public static boolean isClickCommit = true;
    public static boolean isMsgClicked = true;
    public static boolean isWaitJid = true;
    public static int systemNum = 0;
    public static int commentNum = 0;
    public static int forumReplyNum = 0;
    public static int signNum = 0;
    public static int dailyTaskNum = 0;
    public static int jinliEvent = 0;
    public static int noteInquiryNum = 0;
    public static int noteInquiryTotalNum = 0;
    public static boolean isXListFootChange = false;
    public static float screenBrightness = 2.0f;
    public static boolean fromTab = false;
    public static boolean isLogin = false;
    public static boolean isNeedUpdate;
    public static int failedRemindCount;
    public static int unReadCount;

    public static boolean sAccountSyncing = false;
    public static boolean choseCoverOrAvatar = false;
    public static String ISFROMREAD = "fromreadactivity";
    public static boolean isShowSoundConfirmDialog = true;
    public static boolean isPlaySound = true;

    public static int sDetailPageCount = 0;
    public static Activity sDetailActivity = null;

    /**
     * Replay speed read and written through getPlaySpeed/setPlaySpeed; it starts at 30 and nothing
     * in this class changes it.
     */
    private static int playSpeed = 30;

    public static Timer timer = new Timer();

    /**
     * Puts the session flags back to their start values, e.g. for a new login. Counters such as
     * systemNum or unReadCount are left unchanged.
     */
    public static void initConfig() {
        isFirst = true;
        isFirstReqOnline = true;
        isInCreateConfig = false;
        isClickCommit = true;
        isMsgClicked = true;
        isXListFootChange = false;
        screenBrightness = 2.0f;
        fromTab = false;
        isWaitJid = true;
        isLogin = false;
        lastCommitTime = 0;
    }

    /**
     * Reads the flag under the obj lock, pairing with setInCreateConfig, so a write on one thread
     * is visible to a read on another.
     */
    public static boolean isInCreateConfig() {
        synchronized (obj) {
            return isInCreateConfig;
        }
    }

    public static void setInCreateConfig(boolean isInCreateConfig) {
        synchronized (obj) {
            PGUtil.isInCreateConfig = isInCreateConfig;
        }
    }

    public static int getPlaySpeed() {
        return playSpeed;
    }

    public static void setPlaySpeed(int playSpeed) {
        PGUtil.playSpeed = playSpeed;
    }

    /**
     * 字节数组到int的转换
     */
    public static int b2i(byte[] b) {
        // Reads the first four bytes as a big-endian int: {0,0,1,2} gives 1*256 + 2 = 258. Masking
        // with 0xff stops negative bytes from sign-extending. Arrays shorter than four bytes
        // throw.
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += (b[i] & 0xff) << ((3 - i) * 8);
        }
        return result;
    }

    public static byte[] i2b(int b) {
        byte[] tempBytes = new byte[] {};
        return tempBytes;
    }

    /**
     * Accepts a color with or without the leading '#': "ff0000" becomes "#ff0000" before
     * Color.parseColor. Text that parseColor cannot read throws IllegalArgumentException.
     */
    public static int convertToColorInt(String argb) throws IllegalArgumentException {

        if (!argb.startsWith("#")) {
            argb = "#" + argb;
        }

        return Color.parseColor(argb);
    }

    /**
     * Builds "#AARRGGBB" by padding each channel to two hex digits, so 0xff0a0b0c gives
     * "#ff0a0b0c" and not "#ffabc".
     */
    public static String convertToARGB(int color) {
        String alpha = Integer.toHexString(Color.alpha(color));
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        if (alpha.length() == 1) {
            alpha = "0" + alpha;
        }

        if (red.length() == 1) {
            red = "0" + red;
        }

        if (green.length() == 1) {
            green = "0" + green;
        }

        if (blue.length() == 1) {
            blue = "0" + blue;
        }

        return "#" + alpha + red + green + blue;
    }

    /**
     * Same padding as convertToARGB but leaves out alpha, so 0x800a0b0c gives "#0a0b0c".
     */
    public static String convertToRGB(int color) {
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        if (red.length() == 1) {
            red = "0" + red;
        }

        if (green.length() == 1) {
            green = "0" + green;
        }

        if (blue.length() == 1) {
            blue = "0" + blue;
        }

        return "#" + red + green + blue;
    }

    /**
     * The one recover popup. showRecoverDialog only builds it while this is null, and dismissPop
     * sets it back to null so the next call can show it again.
     */
    public static PopupWindow recoverPop;

    /**
     * Shows the popup at most once until dismissPop is called. Its size is copied from the anchor
     * view, so the anchor must already be laid out, or the popup gets zero width and height.
     */
    public static void showRecoverDialog(Context context, View.OnClickListener listener, View view) {
        if (recoverPop == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.recover, null);
            ImageButton ib = (ImageButton) contentView.findViewById(R.id.recover_image);
            ib.setOnClickListener(listener);

            recoverPop = new PopupWindow(contentView,
                    view.getWidth(), view.getHeight(), true);
            recoverPop.setBackgroundDrawable(new BitmapDrawable());
            recoverPop.setFocusable(false);
            recoverPop.setOutsideTouchable(false);

            // Places the popup at the anchor's left screen x, offset from the bottom by the
            // anchor's height plus 3 pixels.
            int[] coord = new int[2];
            view.getLocationOnScreen(coord);
            int yOffset = view.getHeight() + 3;
            int x = coord[0];
            recoverPop.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, x, yOffset);

        }
    }

    /**
     * Clears the field even when the popup was not showing, so a later showRecoverDialog always
     * builds a fresh one.
     */
    public static void dismissPop() {
        if (recoverPop != null && recoverPop.isShowing()) {
            recoverPop.dismiss();
        }
        recoverPop = null;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStateHeight(Context context) {
        // Reads the status bar height through reflection: it loads the platform's internal dimen
        // class, takes the resource id stored in its status_bar_height field and turns it into
        // pixels. Any failure along the way is printed and the method returns 0.
        Class<?> c;
        int statusHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 通过设置判断是否全屏
     */
    public static int getStateHeightBySetting(Context context) {
            // With if_fullscreen on (the default), the app draws under no status bar, so 0 is
            // returned; otherwise the real height from getStateHeight.
            return HuabaApplication.mSettings.getBoolean(
                    "if_fullscreen", true) ? 0 : getStateHeight(context);
    }

    /**
     * 将文件名转为日期
     */
    public static String fileNameToDate(String oldFileName) {
        // Treats the part before the first '.' as epoch milliseconds and formats it. When that
        // part is not a number the catch leaves it as the result, so "abc.txt" gives "abc".
        String name = oldFileName;
        String[] splitName = oldFileName.split("\\.");
        if (splitName.length > 0) {
            System.out.println("splitName[0] is: " + splitName[0]);
            name = splitName[0];

            try {
                Date d = new Date(Long.valueOf(splitName[0]));
                SimpleDateFormat formatter = new SimpleDateFormat("");
                name = formatter.format(d);
            } catch (NumberFormatException e) {
            }
        }
        return name;
    }

    public static String formatDate(Date d) {
        SimpleDateFormat formatter = new SimpleDateFormat("");
        return formatter.format(d);
    }

    /**
     * Values below the threshold are taken as seconds and scaled by 1000 before formatting, so the
     * server can send either unit.
     */
    public static String formatDate(long time) {
        long realTime = time;
        if (realTime < 523456789000L) {
            realTime = 1000 * realTime; // 返回的时间可能是秒,需要转换为豪秒.
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return formatter.format(new Date(realTime));
    }
    
    public static String formatDate2(long time) {
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(time));
    }

    public static String formatRefreshTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("");
        return formatter.format(new Date(time));
    }

    /**
     * 比较两个时间是否相隔3分钟.
     */
    public static boolean compareTime(long cellTime, long compareTime) {
        // Despite the parameter names, compareTime is the later time. Any positive sum of year,
        // month, day and hour differences counts as far apart; otherwise the minute difference
        // decides. For 10:00 against 10:02 on the same day the result is false, and against 10:05
        // it is true.
        Date bigDate = new Date(compareTime);
        Date smallDate = new Date(cellTime);

        int year = bigDate.getYear() - smallDate.getYear();
        int month = bigDate.getMonth() - smallDate.getMonth();
        int day = bigDate.getDate() - smallDate.getDate();
        int hour = bigDate.getHours() - smallDate.getHours();
        int minutes = bigDate.getMinutes() - smallDate.getMinutes();

        if (year + month + day + hour > 0) {
            return true;
        } else if (minutes < 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 比较两个时间是否相隔2天.
     */
    public static boolean compareDate(long smallTime, long bigTime) {
        // Any later year or month counts as far apart; otherwise the day-of-month difference
        // decides. Day 10 against day 11 gives false, and day 10 against day 12 gives true.
        Date bigDate = new Date(bigTime);
        Date smallDate = new Date(smallTime);

        int year = bigDate.getYear() - smallDate.getYear();
        int month = bigDate.getMonth() - smallDate.getMonth();
        int day = bigDate.getDate() - smallDate.getDate();

        if (year + month > 0) {
            return true;
        } else if (day < 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens a TCP socket to MHOST:MPORT with a 5.5 s connect timeout and a 35 s read timeout, then
     * writes a header. A register request writes the register code followed by the type; every
     * other type writes a value derived from the user id, the type and the user id itself.
     */
    public static Socket getSocket(int intType) throws SocketException {
        Socket nsocket = null;
        try {
            nsocket = new Socket();
            SocketAddress addr = new InetSocketAddress(MHOST, MPORT);
            nsocket.connect(addr, 5500);
            nsocket.setSoTimeout(35000);
            DataOutputStream out = new DataOutputStream(
                    nsocket.getOutputStream());
            if (intType == BC_USER_REGISTER) {
                // write protocol identifier
                byte[] temp = i2b(BC_USER_REGISTER);
                out.write(temp);
                // write protocol type
                temp = i2b(intType);
                out.write(temp);
            } else {
                int msisdn = getUserID();
                // Uses the hash of the user id's decimal string, so the same user always sends the
                // same first field.
                byte[] temp = i2b(Integer.valueOf(msisdn).toString().hashCode());
                out.write(temp);
                // write protocol type
                temp = i2b(intType);
                out.write(temp);
                // write msisdn
                out.write(i2b(msisdn));
            }

        } catch (IOException e) {
            // Any IOException during connect or the header write is turned into a SocketException,
            // which is what callers must catch.
            throw new SocketException();
        }
        return nsocket;
    }

    /**
     * Count of stroke-end markers (100000 or 700000) found while joining arrays.
     * getStringByIntArray resets it; the part variants only add to it, so a caller joining parts
     * must reset it first.
     */
    public static int strokeNum = 0;
    public static int normalStrokeShow = 0;

    /**
     * 将intarray前count个数据用"|"拼接为字符串.
     */
    public static String getStringByIntArray(int[] intarray, int count) {
        // Joins the first count values as "a|b|c" with no trailing separator, and counts the
        // stroke ends among the first count-1 values. For {5,100000,7} with count 3 the result is
        // "5|100000|7" and strokeNum becomes 1. A count of 0 gives an empty string.
        strokeNum = 0;
        int length = count;
        // Starting capacity for the buffer: count digits plus count-1 separators. It goes negative
        // only when count is 0, which the next check sends to the empty result.
        int lengthNew = length + (length - 1);
        String tmpRet = "";
        if (lengthNew >= 0) {
            StringBuffer sb = new StringBuffer(lengthNew);
            if (length > 1) {
                for (int i = 0; i < length - 1; i++) {
                    if (intarray[i] == 100000 || intarray[i] == 700000) {//某一笔结束的标志
                        strokeNum++;
                    }
                    sb.append(intarray[i]);
                    sb.append("|");
                }
                sb.append(intarray[length - 1]);
            }
            tmpRet = sb.toString();
        } else {
            tmpRet = "";
        }

        return tmpRet;
    }

    /**
     * 将intarray从start到end的数据用"|"拼接为字符串.
     * @param startPosition 起始位置
     * @param endPosition 结束位置
     */
    public static String getStringByIntArrayForPrePart(int[] intarray, int startPosition, int endPosition) {
        // Joins intarray[start..end], both ends included, putting "|" after every value, so start
        // 2 and end 4 gives "a|b|c|". The trailing separator lets a following
        // getStringByIntArrayForLastPart be appended directly.
        int length = endPosition - startPosition + 1;
        int lengthNew = length * 2;
        Log.i("PGUtil", "-----getStringByIntArrayForPrePart------>start:" + startPosition + ",end:" + endPosition +
                ",jian:" + lengthNew);
        StringBuffer sb = new StringBuffer(lengthNew);
            for (int i = startPosition; i <= endPosition; i++) {
                if (intarray[i] == 100000 || intarray[i] == 700000) {//某一笔结束的标志
                    strokeNum++;
                }
                sb.append(intarray[i]);
                sb.append("|");
            }

        return sb.toString();
    }

    /**
     * 将intarray从start到end的数据用"|"拼接为字符串.
     * @param startPosition 起始位置
     * @param endPosition 结束位置
     */
    public static String getStringByIntArrayForLastPart(int[] intarray, int startPosition, int endPosition) {
        // Joins intarray[start..end], both ends included, with no trailing separator. Stroke ends
        // are counted only in start..end-1, and the count is added to strokeNum.
        int length = endPosition - startPosition;
        int lengthNew = length * 2 + 1;
        Log.i("PGUtil", "-----getStringByIntArrayForLastPart------>start:" + startPosition + ",end:" + endPosition +
                ",jian:" + lengthNew);
        StringBuffer sb = new StringBuffer(lengthNew);
        for (int i = startPosition; i < endPosition; i++) {
            if (intarray[i] == 100000 || intarray[i] == 700000) {//某一笔结束的标志
                strokeNum++;
            }
            sb.append(intarray[i]);
            sb.append("|");
        }
        sb.append(intarray[endPosition]);

        return sb.toString();
    }

    /** 构造聊天消息体 */
    public static String getBody(int userId, String title) {
        // Builds a chat message stanza whose body carries btype 1003, the user id and the title as
        // qtext. The title is inserted as given, so it should already have passed checkInput.
        final StringBuffer sb = new StringBuffer("<message id=").append("")
                .append("")
                .append("")
                .append("from=").append("").append("type=")
                .append("chat");
        sb.append("><body>{").append("btype:")
                .append(1003).append(",").append("").append(userId)
                .append(",qtext:").append(title + "}")
                .append("</body><thread>DAooyN</thread></message>");
        return sb.toString();
    }

    /**
     * Reads a file of four-byte big-endian ints into an array. Any value above 100000000 makes the
     * whole result null, and a missing or unreadable file also gives null, because all is only set
     * after a full read.
     */
    public static int[] getIntArrayByPath(String filename) {
        int[] all = null;

        File file = new File(filename);
        BufferedInputStream f = null;
        byte[] temp = new byte[4];
        int temp_int = 0;
        ArrayList<Integer> array = new ArrayList<Integer>();

        try {
            f = new BufferedInputStream(new FileInputStream(file));
            while (f.read(temp) != -1) {
                temp_int = PGUtil.b2i(temp);
                // Stops on the first value out of range and closes the stream before returning, so
                // a corrupt file never yields a partial array.
                if(temp_int > 100000000) {
                    f.close();
                    return null;
                }
                array.add(Integer.valueOf(temp_int));
            }

            f.close();
            all = new int[array.size()];
            for (int i = 0; i < array.size(); i++) {
                all[i] = (int) array.get(i);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return all;
    }

    //for umeng
    public static void umengCustomEvent(Context context, String key, String value1, String value2) {
        // With neither value set, a plain event is logged. Otherwise each non-blank value goes
        // into the map under "come_from" or "result", so an event can carry one or both.
        if (isStringNull(value1) && isStringNull(value2)) {
            MobclickAgent.onEvent(context, key);
        }else {
            HashMap<String, String> map = new HashMap<String, String>();
            if(!isStringNull(value1))
                map.put("come_from", value1);
            if(!isStringNull(value2))
                map.put("result", value2);
            MobclickAgent.onEvent(context, key, map);
        }
    }

    public static int getIntOrStringFromIntent(Intent intent, String key) {
        // Reads an extra that senders may store as either an int or a string: 0 from getIntExtra
        // makes it try the string, so "42" gives 42. A missing key or text that is not a number
        // leaves 0.
        int num = intent.getIntExtra(key, 0);

        if (num == 0) {
            try {
                String s = intent.getStringExtra(key);
                if (!PGUtil.isStringNull(s)) {
                    num = Integer.parseInt(s);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return num;
    }

    public static String getLawHtmlPath(String noteid, String attachJid, String software_type) {
        return new StringBuffer(HttpManager.HTTP_URL).append("GetCopyrightAgreement?noteid=").append(noteid)
                .append("").append(checkJid(attachJid)).append("&type=").append(software_type).toString();
    }

    public static String getManuscriptLawHtmlPath(String noteid, String orderid) {
        return new StringBuffer(HttpManager.HTTP_URL).append("GetCustomAgreement?noteid=").append(noteid)
                .append("").append(getJid()).append("&orderid=").append(orderid).toString();
    }

    /**
     * 向流里写入绘画内容,并指定长度.
     */
    public static void writeFileContent(String filePath, OutputStream outputStream) throws IOException {

        // Writes i2b of the file length and then the raw file bytes in 1 KB chunks. The length is
        // cast to int, so files over 2 GB would not report their size correctly.
        File file = new File(filePath);

        int length = (int) file.length();

        System.out.println("du file length is: " + length);

        FileInputStream fis = new FileInputStream(file);

        outputStream.write(i2b(length));

        byte[] temp = new byte[1024];
        int len = 0;

        while ((len = fis.read(temp)) != -1) {
            outputStream.write(temp, 0, len);
        }

    }

    /**
     * 向流里写入内容.
     */
    public static void writeFileContent(File file, OutputStream outputStream) throws IOException {
        // Same framing as the path version, but it also flushes the output stream and closes the
        // input file; the output stream is left open for the caller.
        int length = (int) file.length();
        FileInputStream fis = new FileInputStream(file);
        outputStream.write(i2b(length));
        byte[] temp = new byte[1024];
        int len = 0;
        while ((len = fis.read(temp)) != -1) {
            outputStream.write(temp, 0, len);
        }
        outputStream.flush();
        fis.close();
        fis = null;

    }

    /**
     * 写一个带长度标示的字符串
     */
    public static void writeStringWithLength(String s, OutputStream outputStream) throws IOException {
        // Writes i2b of the byte count and then the bytes. The bytes come from getBytes() with the
        // platform charset, while readStringWithLength decodes UTF-8.
        byte[] b = s.getBytes();
        int length = b.length;

        outputStream.write(i2b(length));
        outputStream.write(b);
    }

    /**
     * 读取一个带长度标示的字符串
     */
    public static String readStringWithLength(InputStream inputStream) throws IOException {
        String s = "";
        // Reads the length with readInteger and then that many bytes in one read call, decoding
        // them as UTF-8; it pairs with writeStringWithLength.
        int length = readInteger(inputStream);
        byte[] b = new byte[length];
        inputStream.read(b);
        s = new String(b, "UTF-8");
        return s;
    }

    /**
     * 读取一个整数
     */
    public static int readInteger(InputStream inputStream) throws IOException {
        // Reads four bytes and converts them with b2i; it is used by readStringWithLength for the
        // length field.
        int length = 0;
        byte[] b = new byte[4];
        inputStream.read(b);
        length = b2i(b);
        return length;
    }

    public static XMPPConnection getConnection() {
        // Creates an XMPP connection to the fixed server and port, going through a proxy only when
        // the user has turned proxy use on in settings. The connection is returned without being
        // connected.
        ConnectionConfiguration connectConfig = null;

        ProxyInfo proxy = getRegisteredProxy();

        if (proxy != null) {
            connectConfig = new ConnectionConfiguration(DEFAULT_XMPP_SERVER_IP, DEFAULT_XMPP_PORT, proxy);
        } else {
            connectConfig = new ConnectionConfiguration(DEFAULT_XMPP_SERVER_IP, DEFAULT_XMPP_PORT);
        }

        return new XMPPConnection(connectConfig);
    }

    /**
     * Builds the proxy from five separate settings lookups, and only when proxy_use is on;
     * otherwise returns null so getConnection connects directly.
     */
    private static ProxyInfo getRegisteredProxy() {
        if (getRegisteredProxyUse()) {
            return new ProxyInfo(getRegisteredProxyType(), getRegisteredProxyServer(), getRegisteredProxyPort(),
                    getRegisteredProxyUsername(), getRegisteredProxyPassword());
        } else {
            return null;
        }
    }

    private static String getRegisteredProxyPassword() {
        SharedPreferences setPref = HuabaApplication.mSettings;
        return setPref.getString("proxy_password", DEFAULT_STRING_VALUE);
    }

    /**
     * The port is stored as a string and parsed here, so an empty or non-numeric setting throws
     * NumberFormatException when a proxy is in use.
     */
    private static int getRegisteredProxyPort() {
        SharedPreferences setPref = HuabaApplication.mSettings;
        return Integer.parseInt(setPref.getString("proxy_port", DEFAULT_STRING_VALUE));

    }

    private static String getRegisteredProxyServer() {
        SharedPreferences setPref = HuabaApplication.mSettings;
        return setPref.getString("proxy_server", DEFAULT_STRING_VALUE);
    }

    private static ProxyType getRegisteredProxyType() {
        // Maps the stored names "HTTP", "SOCKS4" and "SOCKS5" to proxy types; any other value, or
        // proxy use turned off, gives NONE.
        ProxyType type = ProxyType.NONE;

        SharedPreferences setPref = HuabaApplication.mSettings;

        if (setPref.getBoolean("proxy_use", false)) {
            String typeStr = setPref.getString("proxy_type", "none");

            if ("HTTP".equals(typeStr))
                type = ProxyType.HTTP;
            else if ("SOCKS4".equals(typeStr))
                type = ProxyType.SOCKS4;
            else if ("SOCKS5".equals(typeStr))
                type = ProxyType.SOCKS5;
        }

        return type;
    }

    private static boolean getRegisteredProxyUse() {
        SharedPreferences setPref = HuabaApplication.mSettings;
        return setPref.getBoolean("proxy_use", false);
    }

    private static String getRegisteredProxyUsername() {
        SharedPreferences setPref = HuabaApplication.mSettings;
        return setPref.getString("proxy_username", DEFAULT_STRING_VALUE);
    }

    public static boolean replyPostCheckInput(String input) {
        // Empty or null input passes. Text containing the draw marker, the split tag, '<' or '>'
        // is rejected. This is the least strict of the four validators.
        if (input == null || "".equals(input)) {
            return true;
        }
        if (input.contains(CHECK_DRAW_EXPRESSION) || input.contains(SPLIT_TAG)
                || input.contains("<") || input.contains(">")) {
            return false;
        }
        return true;
    }

    public static boolean checkInput(String input) {
        // Like replyPostCheckInput but also rejects '&'.
        if (input == null || "".equals(input)) {
            return true;
        }
        if (input.contains(CHECK_DRAW_EXPRESSION) || input.contains(SPLIT_TAG)
                || input.contains("<") || input.contains(">") || input.contains("&")) {
            return false;
        }
        return true;
    }

    // 昵称等不允许出现"|"的情况
    public static boolean checkInputs(String input) {
        // Used for nicknames: like checkInput, and also rejects '|' so a value can't break
        // "|"-joined data.
        if (input == null || "".equals(input)) {
            return true;
        }
        if (input.contains(CHECK_DRAW_EXPRESSION)
                || input.contains("|") || input.contains(SPLIT_TAG)
                || input.contains("<") || input.contains(">") || input.contains("&")) {
            return false;
        }
        return true;
    }

    // 帖子名不支持<>/\特殊字符
    public static boolean checkNoteName(String input) {
        // Used for note names: like checkInput, and also rejects '/' and '\\' so the name can be
        // used as a file name.
        if (input == null || "".equals(input)) {
            return true;
        }
        if (input.contains(CHECK_DRAW_EXPRESSION) || input.contains(SPLIT_TAG)
                || input.contains("<") || input.contains(">") || input.contains("&")
                || input.contains("/") || input.contains("\\")) {
            return false;
        }
        return true;
    }

    public static void showComfirmToast(Context context) {
        try {
            Toast.makeText(context, R.string.special_character, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static void processTabClick(Activity activity, View v, int tag) {
        // Switches only when the tapped view's id differs from the current tab's tag, so tapping
        // the active tab does nothing.
        int id = v.getId();
        if (id != tag) {
            activateTab(activity, id);
        }
    }

    public static void activateTab(Activity activity, int id) {

        // Acts only for id 0; every other id returns without effect. On first start it sends the
        // user to login if the hidden app folder exists on storage, or else to the first-run class
        // from CommonUtil. Later starts go to login when the key_need_relogin flag is set, and to
        // the splash screen otherwise.
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (id != 0) {
            return;
        }
        // 判断是否是首次启动本程序.
        boolean firstTime = SpUtil.getBoolean("first_time", true);
        if (firstTime) {
            HuabaApplication.isFirstTime = true;
            String url = CommonUtil.getWritableSdPath();
            boolean imageExist = true;
            if (!isStringNull(url)) {
                File imageFile = new File(url.concat("/.hbfolder/"));
                // A folder left over from an earlier install counts as an existing user, so login
                // is shown instead of the first-run screens.
                imageExist = imageFile.exists();
                imageFile = null;
            } else {
                imageExist = false;
            }

            if (imageExist) {
                intent.setClass(activity, AccountLoginActivity.class);
            } else {
                intent.setClass(activity, CommonUtil.getFirstClass());
            }
        } else {
            boolean needRelogin = SpUtil.getBoolean("key_need_relogin", false);
            if (needRelogin) {
                intent.setClass(activity, AccountLoginActivity.class);
            } else {
                intent.setClass(activity, SplashActivity.class);
            }
        }
        intent.putExtra("withtabs", true);
        // CLEAR_TOP plus finish() replaces the current screen, and the zero animations stop the
        // switch from looking like a new page opening.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        // 关闭默认的切换动画.
        activity.overridePendingTransition(0, 0);
    }

    public static void startPlay(Context context, Note note, int noteId) {
        // Picks the player by note: playway 2 opens the OpenGL reader; playway 1, or a device
        // string naming an iPhone or iPad, opens NoteReadActivity1; anything else opens
        // NoteReadActivity. The note's fields are then passed as extras.
        Class<? extends Activity> classToOpen = null;

        if (note.getPlayway() == 2) {
            classToOpen = NewOpenglRead.class;
        } else if (note.getPlayway() == 1 || !isStringNull(note.getDevice()) &&
                (note.getDevice()
                .contains("") || note.getDevice().toLowerCase()
                .contains("iphone") || note.getDevice().toLowerCase()
                .contains("ipad"))) {
            classToOpen = NoteReadActivity1.class;
        } else {
            classToOpen = NoteReadActivity.class;
        }
        Intent i = new Intent(context, classToOpen);
        i.putExtra("", note.getNoteAuthorId());
        i.putExtra("", note.getDtauthjid());
        i.putExtra("noteType", note.getNoteType());
        i.putExtra("noteId", noteId);
        i.putExtra("notesize", note.getNoteSize());
        i.putExtra("notetime", note.getNoteCreateTime());
        i.putExtra("dtauthor", note.getDtauthnick());
        i.putExtra("noteurl", note.getNoteUrl());
        String noteAuthorNick = note.getNoteAuthor();
        String headUrl = note.getNoteAuthorPhoto();
        // Anonymous notes hide the author: the nickname becomes the anonymous label and the avatar
        // becomes a fixed resource URI.
        if (note.isAnno()) {
            noteAuthorNick = UiUtil.getString(R.string.anno_user);
            headUrl = "res:///2131166578";
        }

        i.putExtra("noteauthor", noteAuthorNick);
        i.putExtra("notetitle", note.getNoteTitle());
        i.putExtra("noteauthorurl", headUrl);
        i.putExtra("notebrief", note.getNotebrief());
        i.putExtra("watermark", note.getWatermark());
        i.putExtra("device", note.getDevice());
        i.putExtra("strokecount", note.getStrokecount());
        i.putExtra("watcherJID", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
        i.putExtra("voice", note.getVoicePath());
        i.putExtra("notestatus", note.getNotestatus());
        i.putExtra("fnotestatus", note.getDtnotestatus());
        i.putExtra("fnoteid", note.getDrawnoteidlist());
        i.putExtra("fnotesize", note.getDtnotesize());
        i.putExtra("backgroundurl", note.getForiginalurl());
        i.putExtra("code", note.getEngineVersion());
        // Added after the first backgroundurl extra, so for notes with a nonzero dtnotestatus it
        // replaces that value with the dt max url.
        if (note.getDtnotestatus() != 0) {
            i.putExtra("backgroundurl", note.getDtmaxurl());
        }
        context.startActivity(i);
    }

    /**
     * 获得屏幕的真实宽高
     */
    public static int[] getScreenRealWH(Context mContext) {
        // Returns {width, height} in pixels from the default display's metrics.
        int[] ret = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        ret[0] = dm.widthPixels;
        ret[1] = dm.heightPixels;
        Log.i("", "------getScreenRealWH------width:" + ret[0] + ",height:" + ret[1]);
        return ret;
    }

    public static String getNickName() {
        // Falls back to the part of the account name before '@' when no nickname is stored.
        String nickname = getNickNameText();

        if ("".equals(nickname)) {
            nickname = getNameFromJID();
        }

        return nickname;
    }

    public static String getNameFromJID() {
        // "abc@host" gives "abc"; with no '@', or '@' as the first character, the whole stored
        // name is returned.
        String jid = HuabaApplication.mSettings.getString("account_username", "");
        int index = jid.indexOf('@');

        if (index <= 0) {
            return jid;
        }

        return jid.substring(0, index);
    }

    public static String getJid() {
        // The stored account name with the "/HuaLiao" resource added by checkJid; empty when no
        // account is stored.
        String uid = HuabaApplication.mSettings.getString("account_username", "");
        return checkJid(uid);
    }

    public static String getNameFromJID(String jid) {
        // Same as the no-argument getNameFromJID but for a given jid; null gives "".
        if (jid == null) {
            return "";
        }

        int index = jid.indexOf('@');

        if (index <= 0) {
            return jid;
        }

        return jid.substring(0, index);
    }

    public static String getNickNameText() {
        String nickname = HuabaApplication.mSettings.getString("user_nickname", "");

        return nickname;
    }

    public static String getSignText() {
        String signature = HuabaApplication.mSettings.getString("user_signature", "");

        return signature;
    }

    public static String getAreaText() {
        String area = HuabaApplication.mSettings.getString("user_area", "");

        return area;
    }

    public static int getSexText() {
        // Defaults to 1 both when the key is missing and when reading it throws, for example when
        // the stored value has a different type.
        int sex = 1;
        try {
            sex = HuabaApplication.mSettings.getInt("user_sex", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sex;
    }

    public static String getAgeText() {
        String age = HuabaApplication.mSettings.getString("user_age", "");

        return age;
    }

    public static String getAllIMEI(Context context) {

        // Tries the telephony device id first and falls back to the first id from FishUserRestore
        // when that is null or blank. One fixed device id value is swapped for a fixed string
        // before returning.
        String descriptionString = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            descriptionString = tm.getDeviceId();
            int sdkInt = android.os.Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        descriptionString = descriptionString == null ? "" : descriptionString;
        if (isStringNull(descriptionString)) {
            try {
                descriptionString = FishUserRestore.getUUID(context).get(0).toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if ("000000000000000".equals(descriptionString)) {
            descriptionString = "xiaoshitest3432";
        }
        return descriptionString;
    }

    public static String getUUID(Context context) {
        // Returns the IMEI held by SecurityInfo and never returns null; a missing value becomes
        // "".
        String imei = SecurityInfo.get().getImei();
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public static String getDeviceImei() {
        String descriptionString = "";
        Context context = UiUtil.getContext();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Like getAllIMEI but uses the app context from UiUtil, and nothing catches an exception
        // thrown by getDeviceId.
        descriptionString = tm.getDeviceId();
        if (isStringNull(descriptionString)) {
            try {
                descriptionString = FishUserRestore.getUUID(context).get(0).toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if ("000000000000000".equals(descriptionString)) {
            descriptionString = "xiaoshitest3432";
        }
        return descriptionString;
    }

    public static String parseTime(long time) {
        // Future and non-positive times give "". The check compares against now in the same unit
        // as the input, seconds below the threshold and milliseconds above it, before the value is
        // converted to milliseconds.
        if(time > (time < 523456789000L ? System.currentTimeMillis()/1000 : System.currentTimeMillis()) || time <= 0) {
            return "";
        }
        if(time < 523456789000L)//服务器时间单位问题
            time = time*1000;

        long now = System.currentTimeMillis();
        long dval = now - time;
        // Midnight plus one second of the current day, from firstMillToday. Times more than 24 h
        // ago are placed into day buckets against this value instead of against now.
        long firstMillToday = firstMillToday();

        SimpleDateFormat formatter = new SimpleDateFormat("");
        SimpleDateFormat formatter2 = new SimpleDateFormat("");
        java.util.Date oldDate = new java.util.Date(time);
        String dateStr = "";
        // Elapsed time under a minute gives the seconds count, at least 1; under an hour gives
        // whole minutes, so 90 000 ms gives 1; under a day gives whole hours.
        if (dval < 60 * 1000) {
            if (dval < 1000) {
                dval = 1000;
            }
            dateStr = dval / 1000 + "";
        } else if (dval < 60 * 60 * 1000) {
            dateStr = dval / (60 * 1000) + "";
        } else if (dval < 24 * 60 * 60 * 1000) {
            dateStr = dval / (60 * 60 * 1000) + "";
        } else if ((firstMillToday - time) < (24 * 60 * 60 * 1000)) {
            dateStr += formatter.format(oldDate);
        } else if ((firstMillToday - time) < (24 * 60 * 60 * 2000)) {
            // 2天前
            dateStr += formatter.format(oldDate);
        } else {
            dateStr = formatter2.format(oldDate);
        }
        // When the time falls in a different calendar year than now, the year is put in front of
        // the result.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        int oldyear = calendar.get(Calendar.YEAR);
        if (oldyear != currentYear) {
            dateStr = oldyear + "" + dateStr;
        }
        return dateStr;
    }

    public static String[] parseRecordTime(long time) {
        String[] times = new String[2];
        // Returns {date part, time part}. Both stay null for future or non-positive times. The
        // date part is replaced by the year when the time is not in the current year.
        if(time > (time < 523456789000L ? System.currentTimeMillis()/1000 : System.currentTimeMillis()) || time <= 0) {
            return times;
        }
        if(time < 523456789000L)//服务器时间单位问题
            time = time*1000;

        SimpleDateFormat formatter = new SimpleDateFormat("");
        SimpleDateFormat formatter2 = new SimpleDateFormat("");
        java.util.Date oldDate = new java.util.Date(time);
        String dateStr = formatter.format(oldDate);
        String timeStr = formatter2.format(oldDate);
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        int oldyear = calendar.get(Calendar.YEAR);
        if (oldyear != currentYear) {
            dateStr = oldyear + "";
        }
        times[0]= dateStr;
        times[1] = timeStr;
        return times;
    }

    public static String[] parseTimes(long time) {
        String[] times = new String[2];
        // Like parseTime but returns {date, time} separately. The elapsed-time text goes into slot
        // 1; slot 0 stays empty unless the time is in another year (the year) or more than two
        // days back in the current year (the weekday).
        if(time > (time < 523456789000L ? System.currentTimeMillis()/1000 : System.currentTimeMillis()) || time <= 0) {
            return times;
        }
        if(time < 523456789000L)//服务器时间单位问题
            time = time*1000;
        long now = System.currentTimeMillis();
        long dval = now - time;
        long firstMillToday = firstMillToday();

        SimpleDateFormat formatter = new SimpleDateFormat("");
        SimpleDateFormat formatter2 = new SimpleDateFormat("");
        SimpleDateFormat formatter3 = new SimpleDateFormat("");
        java.util.Date oldDate = new java.util.Date(time);
        String dateStr = "";
        String timeStr = "";
        // Set only in the oldest bucket, so that the weekday label and formatter3 are used only
        // for same-year times more than two days back.
        boolean moreThan2DaysBefore = false;
        if (dval < 60 * 1000) {
            if (dval < 1000) {
                dval = 1000;
            }
            timeStr = dval / 1000 + "";
        } else if (dval < 60 * 60 * 1000) {
            timeStr = dval / (60 * 1000) + "";
        } else if (dval < 24 * 60 * 60 * 1000) {
            timeStr = dval / (60 * 60 * 1000) + "";
        } else if ((firstMillToday - time) < (24 * 60 * 60 * 1000)) {
        	timeStr = formatter.format(oldDate);
        } else if ((firstMillToday - time) < (24 * 60 * 60 * 2000)) {
            // 2天前
        	timeStr = formatter.format(oldDate);
        } else {
        	timeStr = formatter2.format(oldDate);
        	moreThan2DaysBefore = true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        int oldyear = calendar.get(Calendar.YEAR);
        if (oldyear != currentYear) {
        	dateStr = oldyear + "";
        } else {
        	if(moreThan2DaysBefore) {
        		dateStr = getWeek(oldDate);
        		timeStr = formatter3.format(oldDate);
        	}
        }
        times[0]= dateStr;
        times[1] = timeStr;
        return times;
    }
    
    private static String getWeek(java.util.Date d) {
  	    // Formats the date to yyyy-MM-dd and parses it back, which gives that day's midnight, then
  	    // maps the day of week to a label. A parse failure leaves the calendar at the current
  	    // time.
  	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  	    String dateStr = sdf.format(d);
        
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week = c.get(Calendar.DAY_OF_WEEK);
        String dateText = "";
        switch (week) {
            case Calendar.SUNDAY:
                dateText = "" + "";
                break;
            case Calendar.MONDAY:
            	dateText = "" + "";
                break;
            case Calendar.TUESDAY:
            	dateText = "" + "";
                break;
            case Calendar.WEDNESDAY:
            	dateText = "" + "";
                break;
            case Calendar.THURSDAY:
            	dateText = "" + "";
                break;
            case Calendar.FRIDAY:
            	dateText = "" + "";
                break;
            case Calendar.SATURDAY:
            	dateText = "" + "";
                break;
        }
        return dateText;
    }

    public static String parseTime1(long time) {

        // Puts the four-digit year of the time in front of formatter2's output; unlike parseTime,
        // there is no unit conversion or range check.
        SimpleDateFormat formatter = new SimpleDateFormat("");
        SimpleDateFormat formatter2 = new SimpleDateFormat("");
        java.util.Date oldDate = new java.util.Date(time);
        String dateStr = formatter2.format(oldDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int oldyear = calendar.get(Calendar.YEAR);

        dateStr = oldyear + "" + dateStr;
        return dateStr;
    }

    public static long firstMillToday() {
        // Today's date at 00:00:01 local time; the milliseconds of the current time stay in the
        // value.
        Date toDay = new Date();
        toDay.setHours(0);
        toDay.setMinutes(0);
        toDay.setSeconds(1);
        return toDay.getTime();
    }

    public static boolean formatTimeStampString(Context context, long when, boolean fullFormat) {
        // Returns true when the time is in a different year or on a different day of the year than
        // now, meaning a date would be shown; false for a time earlier or later on the same day.
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();
        int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL
                | DateUtils.FORMAT_CAP_AMPM;
        boolean ret = false;

        if (then.year != now.year) {
            formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
            ret = true;
        }
        else if (then.yearDay != now.yearDay) {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE;
            ret = true;
        }
        else {
            // same day, show time
            formatFlags |= DateUtils.FORMAT_SHOW_TIME;
        }
        if (fullFormat) {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }
        DateUtils.formatDateTime(context, when, formatFlags);
        return ret;
    }

    public static int[] getThreeLargeData(int x, int y, int z, int f) {
        // Despite the name, returns all four values sorted ascending, so the largest three are at
        // indexes 1 to 3.
        int[] array = new int[] {x, y, z, f};
        Arrays.sort(array);
        return array;
    }

    public static boolean compareString(String str1, String str2) {
        // Treats null and whitespace-only strings as equal to each other: (null, " ") gives true,
        // (null, "a") gives false; otherwise it is plain equals.
        if (isStringNull(str1)) {
            if (!isStringNull(str2)) {
                return false;
            }
            return true;
        } else if (isStringNull(str2)) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean isStringNull(String string) {
        // Whitespace-only strings count as null, so "  " gives true.
        if (string == null || string.trim().length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isArrayNull(T[] array) {
        return array == null || array.length == 0;
    }

    public static String checkJid(String jid) {
        // Adds the "/HuaLiao" resource unless it is already present, so calling it twice does not
        // double it; blank input gives "".
        if (isStringNull(jid)) {
            jid = "";
        } else if (!jid.endsWith("/HuaLiao")) {
            jid += "/HuaLiao";
        }

        return jid;
    }

    public static String cutJid(String jid) {
        // Reverses checkJid: "a@b/HuaLiao" gives "a@b"; a jid without the suffix comes back
        // unchanged, and blank input gives "".
        if (isStringNull(jid)) {
            jid = "";
        } else if (jid.endsWith("/HuaLiao")) {
            jid = jid.substring(0, jid.length() - "/HuaLiao".length());
        }

        return jid;
    }

    public static String removePrefix(String jid) {
        // Same behavior as cutJid.
        if (isStringNull(jid)) {
            jid = "";
        } else if (jid.endsWith("/HuaLiao")) {
            jid = jid.substring(0, jid.length() - "/HuaLiao".length());
        }

        return jid;
    }

    public static void showToast(Context context, int resId) {
        // The context is not used; the toast goes through UiUtil.
        UiUtil.showToast(resId);
    }

    public static void showToast(Context context, String content) {
        UiUtil.showToast(content);
    }

    /**
     * The one color-picker popup for the FrontView canvas. updatePickColorPopWindow creates it
     * when null, and dismissPickColorPopWindow sets it back to null.
     */
    private static PopupWindow getColorPopWindow;
    private static ImageView iv;
    /**
     * Window position of the parent view, captured when the popup is shown and added by
     * updatePickColorPopWindow to turn view coordinates into window offsets.
     */
    private static int[] pVLocation = new int[2];


    public static void showPickColorPopWindow(Context context, FrontView parentView, int x, int y) {
        // Builds a square popup half the screen width on each side and remembers the parent's
        // window position for later updates.
        parentView.getLocationInWindow(pVLocation);
        View contentView = LayoutInflater.from(context).inflate(R.layout.get_color_pop, null);
        iv = (ImageView) contentView.findViewById(R.id.getcolor_color);
        int size = HuabaApplication.getmScreenWidth() / 2;
        getColorPopWindow = new PopupWindow(contentView, size, size, false);
        getColorPopWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
    }

    public static void updatePickColorPopWindow(Context context, FrontView parentView, int x,
                                                int y, int color) {
        if (getColorPopWindow != null) {
            // Centers the popup on the touch point: with a width of 540, x of 300 and the parent
            // at window x 0, the offset is 300 - 270 + 0 = 30.
            int offsetX = x - getColorPopWindow.getWidth() / 2 + pVLocation[0];
            int offsetY = y - getColorPopWindow.getHeight() / 2 + pVLocation[1];
            iv.setColorFilter(color);
            if (getColorPopWindow.isShowing()) {
                getColorPopWindow.update(offsetX, offsetY, -1, -1);
            } else {
                // A popup that exists but is hidden is shown again at the raw touch point, not at
                // the centered offset.
                getColorPopWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            showPickColorPopWindow(context, parentView, x, y);
        }
    }

    public static void dismissPickColorPopWindow() {
        // The field is cleared only while the popup is showing; a hidden popup is kept and reused
        // by the next update.
        if (getColorPopWindow != null && getColorPopWindow.isShowing()) {
            getColorPopWindow.dismiss();
            getColorPopWindow = null;
        }
    }

    /**
     * The OpenGL counterpart of the FrontView picker, with its own popup, swatch and stored
     * location, so the two canvases never share state.
     */
    private static PopupWindow getColorPopWindowOpengl;
    private static ImageView ivOpengl;
    private static int[] pVLocationOpengl = new int[2];

    public static void showPickColorPopWindowOpengl(Context context, GLESSurfaceView parentView, int x, int y) {
        // Same steps as showPickColorPopWindow, but the size comes from GLESSurfaceView.screenW.
        parentView.getLocationInWindow(pVLocationOpengl);
        View contentView = LayoutInflater.from(context).inflate(R.layout.get_color_pop, null);
        ivOpengl = (ImageView) contentView.findViewById(R.id.getcolor_color);
        int size = GLESSurfaceView.screenW / 2;
        getColorPopWindowOpengl = new PopupWindow(contentView, size, size, false);
        getColorPopWindowOpengl.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
    }

    public static void updatePickColorPopWindowOpengl(Context context, GLESSurfaceView parentView, int x,
                                                int y, int color) {
        if (getColorPopWindowOpengl != null) {
            // Same centering math as updatePickColorPopWindow, using the OpenGL parent's stored
            // location.
            int offsetX = x - getColorPopWindowOpengl.getWidth() / 2 + pVLocationOpengl[0];
            int offsetY = y - getColorPopWindowOpengl.getHeight() / 2 + pVLocationOpengl[1];
            ivOpengl.setColorFilter(color);
            if (getColorPopWindowOpengl.isShowing()) {
                getColorPopWindowOpengl.update(offsetX, offsetY, -1, -1);
            } else {
                getColorPopWindowOpengl.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            showPickColorPopWindowOpengl(context, parentView, x, y);
        }
    }

    public static void dismissPickColorPopWindowOpengl() {
        if (getColorPopWindowOpengl != null && getColorPopWindowOpengl.isShowing()) {
            getColorPopWindowOpengl.dismiss();
            getColorPopWindowOpengl = null;
        }
    }

    public static void showRemarkDialog(final Context context, final IXmppFacade mXmppFacade, final String jid, final String nickName) {
        // Asks for a remark text and sends a friend request to the YW id derived from the jid. The
        // dialog closes right after the request is sent, and the result arrives later as a toast.
        final CommonDialog mEditNicknameDialog = new CommonDialog(context);
        mEditNicknameDialog.setTitle(R.string.remark_);
        View view = LayoutInflater.from(context).inflate(R.layout.edit_nickname_dialog, null);

        View confirmButton = view.findViewById(R.id.confirm_button);
        View cancelButton = view.findViewById(R.id.cancel_button);
        final EditText mRemark_edit = (EditText) view.findViewById(R.id.nick_edit);
        mRemark_edit.setHint(R.string.my_remark_info);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = mRemark_edit.getText().toString();
                HttpManager.sendAddContactRequest(getYWIDFromJid(jid), "", nickName, message, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The callback may arrive off the UI thread, so the toast is posted to the
                        // main handler.
                        HuabaApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(context, R.string.friend_request_sent);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        HuabaApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(context, R.string.friend_request_failed);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
                mEditNicknameDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditNicknameDialog.dismiss();
            }
        });

        mEditNicknameDialog.setContentView(view);
        mEditNicknameDialog.setCancelable(true);
        mEditNicknameDialog.show();
    }

    public static void showInvitataRemarkDialog(final Context context, final IXmppFacade mXmppFacade, final int invitate_code) {
        Log.d("", "invitate_code==" + invitate_code);
        // Checks the remark with checkInput; invalid text shows a warning and keeps the dialog
        // open. Valid text is sent through the game adapter as a friend request by invitation
        // code.
        final CommonDialog mEditNicknameDialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.edit_nickname_dialog, null);
        mEditNicknameDialog.setTitle(R.string.remark_);

        View confirmButton = view.findViewById(R.id.confirm_button);
        View cancelButton = view.findViewById(R.id.cancel_button);
        final EditText mRemark_edit = (EditText) view.findViewById(R.id.nick_edit);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = mRemark_edit.getText().toString();
                if (!checkInput(message)) {
                    PGUtil.showComfirmToast(context);
                    return;
                }
                try {
                    // The remote call is made only when ReqUtil confirms the facade is usable and
                    // the game adapter exists; a RemoteException is printed and the dialog still
                    // closes.
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, context)) {
                        if (mXmppFacade.getGameAdapter() != null) {
                            mXmppFacade.getGameAdapter().reqAddFriendByInvitationCode(invitate_code, message);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mEditNicknameDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditNicknameDialog.dismiss();
            }
        });

        mEditNicknameDialog.setContentView(view);
        mEditNicknameDialog.setCancelable(true);
        mEditNicknameDialog.show();
    }

    public static int getHeight(int mScreenWidth, Note note) {

        // Height for a note shown at the given width: an aspect ratio of 0 means unknown and uses
        // 1.2 × width (1080 gives 1296); otherwise width ÷ ratio, so 1080 at 0.75 gives 1440.
        if (note.getAspectratio() == 0) {
            return (int) (1.2 * mScreenWidth);
        } else {
            return (int) (mScreenWidth / note.getAspectratio());
        }
    }
    public static int getHeight(int mScreenWidth, float aspectRatio) {

        // Same rule as the Note version, for a ratio passed in directly.
        if (aspectRatio == 0) {
            return (int) (1.2 * mScreenWidth);
        } else {
            return (int) (mScreenWidth / aspectRatio);
        }
    }
    public static boolean isExternalSkin(){
        return SkinManager.getInstance().isExternalSkin();
    }

    public static void flower(Context mContext, Handler mHandler, int mNoteId, String mNoteTitle,
                              String mJid, int mNotetype) {
        // Sends a single flower, action 2 with count "1", to a note. Nothing happens for a blank
        // jid, and a note owned by the current user only gets a toast.
        if (isStringNull(mJid)) {
            return;
        }

        // The stored account name goes through checkJid so it matches jids that carry the
        // "/HuaLiao" resource.
        if (mJid.equals(checkJid(HuabaApplication.mSettings.getString(
                "account_username", "")))) {
            showToast(mContext, R.string.note_not_support_self);
            return;
        }

        HttpManager.getInstance().actionNote(mHandler,
                HuabaApplication.mSettings.getString("account_username", ""), mNoteId,
                2, "1", getNickName(), mNoteTitle, mJid, mNotetype);

    }


    public static void flowerBook(Context mContext, Handler mHandler, int mNoteId, String mNoteTitle,
                                  String mJid, int mNotetype) {
        // Same guards as flower, but sends the action for a book instead of a note.
        if (isStringNull(mJid)) {
            return;
        }

        if (mJid.equals(checkJid(HuabaApplication.mSettings.getString(
                "account_username", "")))) {
            showToast(mContext, R.string.note_not_support_self);
            return;
        }

        HttpManager.getInstance().actionBook(mHandler,
                HuabaApplication.mSettings.getString("account_username", ""), mJid,
                mNoteId, 2, "1", getNickName(), mNoteTitle, "");

    }

    public static void addFlowerBook(Context mContext, Handler mHandler, int friendidentity, int showAtFirst,
                                     int mNoteId, String mNoteTitle, String mJid, int mCommend, int mNotetype) {
        // Only for friendidentity 2. The grade plus one must be above mCommend, and the user must
        // hold more than twice the difference in points. With grade 4 and mCommend 2 the
        // difference is 3, so more than 6 points are needed.
        if (friendidentity == 2) {
            int temp_grade = HuabaApplication.mSettings.getInt("my_grade", 0) + 1;
            if (temp_grade - mCommend > 0) {
                if (HuabaApplication.mSettings.getInt(
                        "my_points", 0) > (temp_grade - mCommend) * 2) {
                    // With showAtFirst 1 the dialog only opens while the user's showatfirst
                    // setting is on; any other value always opens it.
                    if (showAtFirst == 1) {
                        if(HuabaApplication.mSettings.getBoolean("showatfirst", true)) {
                            showFlowerBookDialog(mContext, mHandler, mNoteId, mNoteTitle, mJid,
                                    temp_grade, mCommend, mNotetype);
                        }
                    } else {
                        showFlowerBookDialog(mContext, mHandler, mNoteId, mNoteTitle, mJid,
                                temp_grade, mCommend, mNotetype);
                    }
                } else {
                    PGUtil.showToast(mContext, R.string.privilege_no_enough_points);
                }
            }
        }
    }

    public static void addFlower(Context mContext, Handler mHandler, int friendidentity, int showAtFirst,
                                 int mNoteId, String mNoteTitle, String mJid, int mCommend, int mNotetype) {
        // Same rules as addFlowerBook, but for friendidentity 21 and note flowers.
        if (friendidentity == 21) {
            int temp_grade = HuabaApplication.mSettings.getInt("my_grade", 0) + 1;
            if (temp_grade - mCommend > 0) {
                if (HuabaApplication.mSettings.getInt(
                        "my_points", 0) > (temp_grade - mCommend) * 2) {
                    if (showAtFirst == 1) {
                        if(HuabaApplication.mSettings.getBoolean("showatfirst", true)) {
                            showFlowerDialog(mContext, mHandler, mNoteId, mNoteTitle, mJid,
                                    temp_grade, mCommend, mNotetype);
                        }
                    } else {
                        showFlowerDialog(mContext, mHandler, mNoteId, mNoteTitle, mJid,
                                temp_grade, mCommend, mNotetype);
                    }
                } else {
                    PGUtil.showToast(mContext, R.string.privilege_no_enough_points);
                }
            }
        }
    }

    /**
     * Shared by showFlowerDialog and showFlowerBookDialog, so opening one closes any open instance
     * of the other.
     */
    static CommonDialog seekbarDialog;
    /**
     * Flower count chosen in the open seek-bar dialog, read by its confirm button. Both dialogs
     * write it, so only one can be in use at a time.
     */
    static int flowerNum = 0;

    private static void showFlowerDialog(final Context c, final Handler handler,
                                         final int mNoteId, final String mNoteTitle,
                                         final String mJID, int temp_grade, int current_commend, final int notetype) {
        try {
            // Builds the flower seek bar. Its maximum is twice the allowed flowers and each flower
            // is half a step count, so a difference of 3 gives max 6, starts at 3 and shows 1
            // flower costing 2 points.
            if (seekbarDialog != null && seekbarDialog.isShowing()) {
                seekbarDialog.dismiss();
            }
            seekbarDialog = new CommonDialog(c);

            View view = LayoutInflater.from(c).inflate(R.layout.seekbar_dialog, null);

            final CheckBox temp_mButton = (CheckBox) view.findViewById(R.id.whether_show_first);
            temp_mButton.setVisibility(View.VISIBLE);
            temp_mButton.setChecked(HuabaApplication.mSettings.getBoolean("showatfirst", true));
            // Writes the checkbox state straight to showatfirst, which addFlower reads before
            // opening this dialog next time.
            temp_mButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        HuabaApplication.mSettings.edit().putBoolean("showatfirst", true).commit();

                    } else {
                        HuabaApplication.mSettings.edit().putBoolean("showatfirst", false).commit();

                    }
                }
            });

            final TextView seektext = (TextView) view.findViewById(R.id.seekbar_text);

            final TextView min_flowers = (TextView) view.findViewById(R.id.min_flowers);
            min_flowers.setVisibility(View.VISIBLE);

            final TextView max_Flowers = (TextView) view.findViewById(R.id.max_flowers);
            max_Flowers.setVisibility(View.VISIBLE);
            max_Flowers.setText(String.valueOf(temp_grade - current_commend));

            final SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekbar);
            seekbar.setThumb(SkinManager.getInstance().getDrawable((R.drawable.seekbar_thumb)));
            seekbar.setMax((temp_grade - current_commend) * 2);
            seekbar.setProgress(seekbar.getMax() / 2);


            flowerNum = seekbar.getProgress() / 2;
            seektext.setText(c.getString(R.string.give_flower_toast, flowerNum, flowerNum * 2));

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    flowerNum = progress / 2;
                    seektext.setText(c.getString(R.string.give_flower_toast,
                            flowerNum, flowerNum * 2));
                }
            });
            LinearLayout button_linear = (LinearLayout) view
                    .findViewById(R.id.button_layout);
            button_linear.setVisibility(View.VISIBLE);
            Button cancel = (Button) view.findViewById(R.id.cancel_button);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    seekbarDialog.dismiss();

                }
            });

            Button confirm = (Button) view.findViewById(R.id.confirm_button);
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A count of 0 is refused with a toast. Otherwise action 5 is sent with the
                    // count as a string, and the dialog closes without waiting for the result.
                    if (flowerNum > 0) {

                        HttpManager.getInstance().actionNote(handler,
                                HuabaApplication.mSettings.getString(
                                        "account_username", ""), mNoteId,
                                5, "" + flowerNum, getNickName(),
                                mNoteTitle, mJID, notetype);
                        seekbarDialog.dismiss();
                    } else {
                        PGUtil.showToast(c, R.string.can_not_zero_flower);
                    }
                }
            });
            seekbarDialog.setContentView(view);
            seekbarDialog.setCancelable(true);
            seekbarDialog.setCanceledOnTouchOutside(true);
            seekbarDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private static void showFlowerBookDialog(final Context c, final Handler handler,
                                             final int mNoteId, final String mNoteTitle,
                                             final String mJID, int temp_grade, int current_commend, final int notetype) {
        try {
            // Same dialog and seek-bar math as showFlowerDialog; confirm sends the book action.
            if (seekbarDialog != null && seekbarDialog.isShowing()) {
                seekbarDialog.dismiss();
            }
            seekbarDialog = new CommonDialog(c);

            View view = LayoutInflater.from(c).inflate(R.layout.seekbar_dialog, null);

            final CheckBox temp_mButton = (CheckBox) view.findViewById(R.id.whether_show_first);
            temp_mButton.setVisibility(View.VISIBLE);
            temp_mButton.setChecked(HuabaApplication.mSettings.getBoolean("showatfirst", true));
            temp_mButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        HuabaApplication.mSettings.edit().putBoolean("showatfirst", true).commit();

                    } else {
                        HuabaApplication.mSettings.edit().putBoolean("showatfirst", false).commit();

                    }
                }
            });

            final TextView seektext = (TextView) view.findViewById(R.id.seekbar_text);

            final TextView min_flowers = (TextView) view.findViewById(R.id.min_flowers);
            min_flowers.setVisibility(View.VISIBLE);

            final TextView max_Flowers = (TextView) view.findViewById(R.id.max_flowers);
            max_Flowers.setVisibility(View.VISIBLE);
            max_Flowers.setText(String.valueOf(temp_grade - current_commend));

            final SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekbar);
            seekbar.setThumb(SkinManager.getInstance().getDrawable((R.drawable.seekbar_thumb)));
            seekbar.setMax((temp_grade - current_commend) * 2);
            seekbar.setProgress(seekbar.getMax() / 2);


            flowerNum = seekbar.getProgress() / 2;
            seektext.setText(c.getString(R.string.give_flower_toast, flowerNum, flowerNum * 2));

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    flowerNum = progress / 2;
                    seektext.setText(c.getString(R.string.give_flower_toast,
                            flowerNum, flowerNum * 2));
                }
            });
            LinearLayout button_linear = (LinearLayout) view
                    .findViewById(R.id.button_layout);
            button_linear.setVisibility(View.VISIBLE);
            Button cancel = (Button) view.findViewById(R.id.cancel_button);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    seekbarDialog.dismiss();

                }
            });

            Button confirm = (Button) view.findViewById(R.id.confirm_button);
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (flowerNum > 0) {

                        HttpManager.getInstance().actionBook(handler,
                                HuabaApplication.mSettings.getString(
                                        "account_username", ""), mJID,
                                mNoteId, 5, "" + flowerNum, getNickName(),
                                mNoteTitle, "");
                        seekbarDialog.dismiss();
                    } else {
                        PGUtil.showToast(c, R.string.can_not_zero_flower);
                    }
                }
            });
            seekbarDialog.setContentView(view);
            seekbarDialog.setCancelable(true);
            seekbarDialog.setCanceledOnTouchOutside(true);
            seekbarDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes Back and Search, so a dialog using this listener can't be closed
     * with those keys.
     */
    public static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return false;
        }
    };

    public static int spendPoint(int points) {
        // Takes points from the stored balance only when enough remain: 10 minus 4 stores and
        // returns 6, while 10 minus 12 returns -1 and leaves the balance as it was.
        int remainPoints = HuabaApplication.mSettings.getInt("my_points", 0) - points;
        if (remainPoints >= 0) {
            HuabaApplication.mSettings.edit().putInt("my_points", remainPoints).commit();
            return remainPoints;
        }
        return -1;
    }

    public static long getLargeSecond(long time) {
        // Tries to turn the time into the start of its day by formatting it and keeping the text
        // before ':'. When parsing that text fails, the original time is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss");
        String dateStr = formatter.format(new Date(time));
        String dayStr = dateStr.substring(0, dateStr.indexOf(":")) + "";
        try {
            time = formatter.parse(dayStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatDate(long time, String pattern) {
        // A blank pattern falls back to "yyyy-MM-dd HH:mm".
        String realPattern = isStringNull(pattern) ? "yyyy-MM-dd HH:mm" : pattern;
        SimpleDateFormat formatter = new SimpleDateFormat(realPattern);
        return formatter.format(new Date(time));
    }

    public static String formatStrDate(String dateStr, String fromPattern, String toPattern) {
        // Parses with the source pattern and reuses the same formatter for output by switching its
        // pattern. Text that doesn't match the source pattern gives "".
        SimpleDateFormat formatter = new SimpleDateFormat(fromPattern, Locale.getDefault());
        try {
            Date date = formatter.parse(dateStr);
            formatter.applyPattern(toPattern);
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按屏幕宽高比例计算适配后的宽高
     */
    public static Point caculateWH(int width, int height) {
        int resultWidth;
        int resultHeight;
        // Fits the image inside the screen keeping its aspect ratio. The side that is relatively
        // larger takes the full screen size: a 2000×1000 image on a 1080×1920 screen becomes
        // 1080×540.
        if ((float) width / HuabaApplication.getmScreenWidth() > (float) height / HuabaApplication.getmScreenHeight()) {
            resultWidth = HuabaApplication.getmScreenWidth();
            resultHeight = height * resultWidth / width;
        } else {
            resultHeight = HuabaApplication.getmScreenHeight();
            resultWidth = width * resultHeight / height;
        }
        return new Point(resultWidth, resultHeight);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        // Scales to fit the screen keeping the aspect ratio, then copies the result through
        // copy(), which recycles the intermediate bitmap. A null or recycled input gives null.
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = (float) HuabaApplication.getmScreenWidth() / width;
            float scaleHeight = (float) HuabaApplication.getmScreenHeight() / height;
            if (scale > scaleHeight) {
                scale = scaleHeight;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return copy(context, Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true), true);
        }
        return null;
    }

    public static void scaleBitmap(String path, int width, int height, BitmapUtils.ScaleBitmapListener listener) {
        BitmapUtils.scaleBitmap(path, width, height, listener);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Scales to fit within maxWidth×maxHeight. An exact scale of 1.0 returns a copy, and the
        // source is left unrecycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float srcWidth = width;
            float scale = maxWidth / srcWidth;
            float scaleHeight = (float) maxHeight / height;
            if (scale > scaleHeight) {
                scale = scaleHeight;
            }
            if (scale == 1.0f) {
                return copy(HuabaApplication.getContext(), bitmap, false);
            }
            // 使缩放后的宽度为4的倍数
            int scaledWidth = (int) (scale * srcWidth);
            // Trims the scaled width down to a multiple of 4 by lowering the scale: 1500 wide with
            // maxWidth 1002 gives 1002, which is trimmed to 1000 at a scale of 1000/1500.
            int remainder = scaledWidth % 4;
            if (remainder != 0) {
                scale = (scaledWidth - remainder) / srcWidth;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return null;
    }

    public static Bitmap scaleBitmapFit4(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Same as scaleBitmap(Bitmap, int, int), except that the width is trimmed to a multiple of
        // 4 before the 1.0 check, so a trimmed scale never takes the copy path.
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float srcWidth = width;
            float scale = maxWidth / srcWidth;
            float scaleHeight = (float) maxHeight / height;
            if (scale > scaleHeight) {
                scale = scaleHeight;
            }
            // 使缩放后的宽度为4的倍数
            int scaledWidth = (int) (scale * srcWidth);
            int remainder = scaledWidth % 4;
            if (remainder != 0) {
                scale = (scaledWidth - remainder) / srcWidth;
            }
            if (scale == 1.0f) {
                return copy(HuabaApplication.getContext(), bitmap, false);
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return null;
    }

    /**
     * 借助缓存目录中的映射文件复制位图像素
     */
    public static Bitmap copy(Context context, Bitmap srcBitmap, boolean recycleSrc) {
        Bitmap result = null;
        // Copies a bitmap's pixels into a memory-mapped file in the cache folder and back into a
        // new ARGB_8888 bitmap. This lets the source be recycled before the copy is allocated. Any
        // exception or OutOfMemoryError gives null.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            Bitmap newBitmap = null;
            try {
                String cachePath = context.getCacheDir().getAbsolutePath();
                File file = new File(cachePath + "/tmp.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                int width = srcBitmap.getWidth();
                int height = srcBitmap.getHeight();
                FileChannel channel = randomAccessFile.getChannel();
                // Maps width × height × 4 bytes, one ARGB_8888 pixel each, so 1000×800 needs 3 200
                // 000 bytes.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);
                srcBitmap.copyPixelsToBuffer(buffer);
                // The pixels are already in the file at this point, so recycling here frees the
                // source's memory before the new bitmap is allocated.
                if (recycleSrc) {
                    srcBitmap.recycle();
                }
                // The buffer's position is at the end after copyPixelsToBuffer, so it is rewound
                // to 0 before copyPixelsFromBuffer reads it back.
                newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                ((Buffer) buffer).position(0);
                newBitmap.copyPixelsFromBuffer(buffer);
                channel.close();
                randomAccessFile.close();
                result = newBitmap;
            } catch (Exception e) {
                if (newBitmap != null) {
                    newBitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                if (newBitmap != null) {
                    newBitmap.recycle();
                }
            }
        }
        return result;
    }

    public static boolean writeBitmap(Bitmap bitmap) {
        // Writes the bitmap as quality-100 JPEG to a fixed temp path that readBitmap reads back.
        // The return value only shows that an SD path was found; write errors are printed and the
        // method still returns true.
        String path = BitmapCache.getInstance().getSdPath();
        if (!isStringNull(path)) {
            try {
                File file = new File(path + "/huaba/common/temp.jpg");
                file.getParentFile().mkdirs();
                file.delete();
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public static Bitmap readBitmap() {
        Log.i("PGUtil", "-----readBitmap------");
        // Decodes the temp JPEG written by writeBitmap; null when no SD path is available or the
        // file can't be decoded.
        String path = BitmapCache.getInstance().getSdPath();
        if (!isStringNull(path)) {
            return BitmapFactory.decodeFile(path + "/huaba/common/temp.jpg");
        }
        return null;
    }

    public static void clearBmp(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static boolean isBitmapNotNull(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static String checkNativeNoteName(String noteName) {
        if (noteName.endsWith("")) {
            return noteName.substring(0, noteName.lastIndexOf(""));
        }
        return noteName;
    }

    public static String getFileNameWhenNull(int type) {
        // Default draft title: a type-specific prefix, one for type 6 and another for type 9, else
        // the generic draft title, followed by the current time from formatDate(Date).
        long currentTime = System.currentTimeMillis();
        if (type == 6) {
            return getString(R.string.draft_jielong_str) + formatDate(new Date(currentTime));
        } else if (type == 9) {
            return getString(R.string.draft_together) + formatDate(new Date(currentTime));
        }
        return getString(R.string.draft_title) + formatDate(new Date(currentTime));
    }


    public static boolean isPointsEnough(){
        // True when the stored balance is at least 5 points.
        return HuabaApplication.mSettings.getInt(
                "my_points", 0) >= 5;
    }

    public static void startActivityForResult(Context context, ArrayList<Note> noteListForAttach) {
        // A note takes at most 5 attachments. The picker is told how many slots remain, so with 3
        // attached it may return 2 more; at 5 a toast is shown instead.
        if (noteListForAttach != null) {
            if (noteListForAttach.size() < 5) {
                Intent intent = new Intent(context, AddAttachActivity.class);
                intent.putExtra("num", 5 - noteListForAttach.size());
                ((Activity) context).startActivityForResult(intent, 0);
            } else {
                PGUtil.showToast(context, R.string.attachment_max);
            }
        }
    }

    public static void onActivityResult(Context context, Intent data, ArrayList<Note> noteListForAttach, BaseAdapter adapter) {

        // Adds the notes returned by the picker to the attachment list and refreshes the adapter;
        // a null result, from cancel, changes nothing.
        if(data == null) {
            return;
        }

        ArrayList<Note> noteList = (ArrayList<Note>) data.getSerializableExtra("notes");
        // Drops returned notes that match an attached note on both noteId and bookid, so a note
        // can't be attached twice.
        if (!noteListForAttach.isEmpty()) {
            for(int i = 0; i < noteListForAttach.size(); i++) {
                for(int j = 0; j < noteList.size(); j++) {
                    if(noteListForAttach.get(i).getNoteId() == noteList.get(j).getNoteId() && noteListForAttach.get(i).getBookid() == noteList.get(j).getBookid()) {
                        noteList.remove(j);
                    }
                }
            }
        }

        noteListForAttach.addAll(noteList);
        adapter.notifyDataSetChanged();
    }


    /**
     * How many progress dialogs are showing: each show method adds one just before showing and its
     * dismiss listener subtracts one, so a nonzero value blocks every other show call.
     */
    private static int progressControl = 0;

    public static void showProgressDialog(Context context, Handler mHandler, int resId) {

        try {
            // Returns at once while another progress dialog is open, so nested show calls do not
            // stack dialogs.
            if (progressControl != 0) {
                return;
            }
            mProgressDialog = new CommonDialog(context);

            View mLayout = LinearLayout.inflate(context,
                    R.layout.window_layout, null);

            TextView wordtext = (TextView) mLayout
                    .findViewById(R.id.progress_message);

            if (resId != 0) {
                wordtext.setText(resId);
            }
            // The counter goes down whenever the dialog is dismissed, by dismissProgressDialog, by
            // a tap outside or by Back, which lets the next show call through.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressControl--;
                }
            });

            mProgressDialog.setContentView(mLayout);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(true);
            if (progressControl == 0) {
                progressControl++;
                if (mHandler != null) {
                    // Schedules PROGRESS_KEY 30 s ahead on the caller's handler; the handler
                    // decides what to do if the dialog is still up.
                    mHandler.sendEmptyMessageDelayed(PROGRESS_KEY, 30 * 1000);
                }
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //不可取消的进度对话框
    public static void showUnCancelProgressDialog(Context context, Handler mHandler, int resId) {

        // Same counter rules as showProgressDialog(Context, Handler, int), but the user can't
        // cancel the dialog, so only dismissProgressDialog closes it.
        try {
            if (progressControl != 0) {
                return;
            }
            mProgressDialog = new CommonDialog(context);


            View mLayout = LinearLayout.inflate(context,
                    R.layout.window_layout, null);

            TextView wordtext = (TextView) mLayout
                    .findViewById(R.id.progress_message);

            if (resId != 0) {
                wordtext.setText(resId);
            }
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressControl--;
                }
            });

            mProgressDialog.setContentView(mLayout);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (progressControl == 0) {
                progressControl++;
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(PROGRESS_KEY, 30 * 1000);
                }
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showProgressDialog(Handler mHandler, int resId) {

        // Same as the other progress dialogs, but built on the application context from
        // HuabaApplication; it can be cancelled with Back but not by an outside tap.
        try {
            if (progressControl != 0) {
                return;
            }
            mProgressDialog = new CommonDialog(HuabaApplication.getNewsApplicationContext());

            View mLayout = LinearLayout.inflate(HuabaApplication.getNewsApplicationContext(),
                    R.layout.window_layout, null);

            TextView wordtext = (TextView) mLayout
                    .findViewById(R.id.progress_message);

            if (resId != 0) {
                wordtext.setText(resId);
            }
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressControl--;
                }
            });

            mProgressDialog.setContentView(mLayout);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (progressControl == 0) {
                progressControl++;
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(PROGRESS_KEY, 30 * 1000);
                }
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dismissProgressDialog() {
        try {
            // Does nothing when no dialog is showing; when one is, it is dismissed and the field
            // cleared, and the dismiss listener lowers progressControl.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void recoverAlpha() {
        // Undoes setPencilAlpha: only in paint mode 4 the saved alpha is restored, and FrontView
        // is told to pick up the change.
        if (RecordPaintInstance.getInstance().paintMode == 4) {
            RecordPaintInstance.getInstance().alpha = RecordPaintInstance.getInstance().tempAlpha;
            FrontView.mIsChangeColor = true;
        }
    }

    public static void setPencilAlpha() {
        // Saves the current alpha into tempAlpha before forcing 28, so recoverAlpha can restore it
        // later. Calling it twice in a row overwrites the saved value with 28.
        RecordPaintInstance.getInstance().tempAlpha = RecordPaintInstance.getInstance().alpha;
        RecordPaintInstance.getInstance().alpha = 28;
        FrontView.mIsChangeColor = true;
    }


    public static byte[] bmpToByteArray(Bitmap bmp, boolean b) {

        // Compresses to JPEG at quality 90 in memory. When b is true the bitmap is recycled after
        // compressing, so the caller must not use it afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (b) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static void copy(Context context, String content, int type) {
        // Above Honeycomb, type 1 puts plain text and type 2 a raw URI parsed from the content on
        // the clipboard; other types do nothing. On older systems the legacy clipboard always gets
        // the text.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (type == 1) {
                ClipData clipData = ClipData.newPlainText("copy", content);
                clip.setPrimaryClip(clipData);
            } else if (type == 2) {
                ClipData clipData = ClipData.newRawUri("copy", Uri.parse(content));
                clip.setPrimaryClip(clipData);
            }
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
        }

    }

    /**
     * Same as the Context version but uses UiUtil's context.
     */
    public static void copy(String content, int type) {
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) UiUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (type == 1) {
                ClipData clipData = ClipData.newPlainText("copy", content);
                clip.setPrimaryClip(clipData);
            } else if (type == 2) {
                ClipData clipData = ClipData.newRawUri("copy", Uri.parse(content));
                clip.setPrimaryClip(clipData);
            }
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) UiUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 10.5 dp at density 1.5 is 15.75, plus 0.5 gives 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Reverse of dip2px with the same rounding: 16 px at density 1.5 gives 10.67 + 0.5, which
        // is 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static String getKW(int num) {
        // Divides the number by 100, then shortens it: ≥10000 is divided by 10000 to one decimal,
        // ≥1000 by 1000, ≥1 is truncated to an integer, and anything smaller keeps two decimals.
        // 150000 gives "1.5", 250 gives "2" and 50 gives "0.5".
        DecimalFormat df1 = new DecimalFormat("#.#");
        DecimalFormat df2 = new DecimalFormat("#.##");
        float fnum = num * 1.0f / 100;

        if (fnum >= 10000) {
            return df1.format(fnum / 10000) + "";
        } else if (fnum >= 1000) {
            return df1.format(fnum / 1000) + "";
        } else if (fnum >= 1) {
            return (int) fnum + "";

        } else {
            return df2.format(fnum) + "";
        }

    }

    public static String encodeUTF8(String data) {
        // URL-encodes as UTF-8. Null or blank input comes back unchanged.
        String ret = data;
        try {
            if (!isStringNull(data)) {
                ret = URLEncoder.encode(data, "UTF-8");
            } else {
                ret = data;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static List<AppreciationClassifyBean> dyncActList;
    public static List<AppreciationClassifyBean> bookMarkList;

    public static ArrayList<AppreciationClassifyBean> getBookmarkClassyfyById(ArrayList<Integer> intList) {
        // Marks the bookmark classes whose ids are in intList as selected and returns them in
        // intList's order, after clearing every other selection. It returns null when either list
        // is empty. The beans are the shared ones in bookMarkList and are changed in place.
        ArrayList<AppreciationClassifyBean> beanList = null;
        if (!isListNull(intList) && !isListNull(bookMarkList)) {
            beanList = new ArrayList<AppreciationClassifyBean>();
            for (int i = 0; i < PGUtil.bookMarkList.size(); i++) {
                PGUtil.bookMarkList.get(i).setSelected(false);
            }
            for (int i = 0; i < intList.size(); i++) {
                for (int j = 0; j < PGUtil.bookMarkList.size(); j++) {
                    if (intList.get(i).intValue() == PGUtil.bookMarkList.get(j).getClassid()) {
                        PGUtil.bookMarkList.get(j).setSelected(true);
                        beanList.add(PGUtil.bookMarkList.get(j));
                        break;
                    }
                }

            }
        }
        return beanList;
    }

    public static ArrayList<AppreciationClassifyBean> normalActList;
    public static ArrayList<AppreciationClassifyBean> currActList = new ArrayList<AppreciationClassifyBean>();
    public static ArrayList<AppreciationClassifyBean> periodActList = new ArrayList<AppreciationClassifyBean>();
    public static ArrayList<RankBean> rankList = new ArrayList<RankBean>();
    public static AppreciationClassifyBean squareCurvedBean = null;

    public static ArrayList<AppreciationClassifyBean> getNativeClassify(Context context) {
        // Builds the seven built-in square categories once and reuses them; the list is rebuilt
        // only if it has been emptied. The context is used only on that first build.
        if (isListNull(normalActList)) {
            normalActList = new ArrayList<AppreciationClassifyBean>();
            AppreciationClassifyBean drawingAppreciationClassifyBean = new AppreciationClassifyBean();
            drawingAppreciationClassifyBean.setClassid(103);
            drawingAppreciationClassifyBean.setClassinfo(context.getString(R.string.square_painting_art_str));
            drawingAppreciationClassifyBean.setNativeImageId(R.drawable.square_painting_art);
            normalActList.add(drawingAppreciationClassifyBean);
            AppreciationClassifyBean chainAppreciationClassifyBean = new AppreciationClassifyBean();
            chainAppreciationClassifyBean.setClassid(105);
            chainAppreciationClassifyBean.setClassinfo(context.getString(R.string.square_chain_game_str));
            chainAppreciationClassifyBean.setNativeImageId(R.drawable.square_chain_game);
            normalActList.add(chainAppreciationClassifyBean);
            AppreciationClassifyBean customsAppreciationClassifyBean = new AppreciationClassifyBean();
            customsAppreciationClassifyBean.setClassid(101);
            customsAppreciationClassifyBean.setClassinfo(context.getString(R.string.square_national_customs_str));
            customsAppreciationClassifyBean.setNativeImageId(R.drawable.square_national_customs);
            normalActList.add(customsAppreciationClassifyBean);
            AppreciationClassifyBean cartoonAppreciationClassifyBean = new AppreciationClassifyBean();
            cartoonAppreciationClassifyBean.setClassid(104);
            cartoonAppreciationClassifyBean.setClassinfo(context.getString(R.string.square_cartoon_str));
            cartoonAppreciationClassifyBean.setNativeImageId(R.drawable.square_cartoon);
            normalActList.add(cartoonAppreciationClassifyBean);
            AppreciationClassifyBean childPaintAppreciationClassifyBean = new AppreciationClassifyBean();
            childPaintAppreciationClassifyBean.setClassid(107);
            childPaintAppreciationClassifyBean.setClassinfo(context.getString(R.string.square_children_paint_str));
            childPaintAppreciationClassifyBean.setNativeImageId(R.drawable.square_children_paint);
            normalActList.add(childPaintAppreciationClassifyBean);
            AppreciationClassifyBean courseAppreciationClassifyBean = new AppreciationClassifyBean();
            courseAppreciationClassifyBean.setClassid(106);
            courseAppreciationClassifyBean.setClassinfo(context.getString(R.string.square_course_str));
            courseAppreciationClassifyBean.setNativeImageId(R.drawable.square_course);
            normalActList.add(courseAppreciationClassifyBean);
            AppreciationClassifyBean huabaFishClassifyBean = new AppreciationClassifyBean();
            huabaFishClassifyBean.setClassid(269);
            huabaFishClassifyBean.setClassinfo(UiUtil.getString(R.string.recommend_fish));
            huabaFishClassifyBean.setNativeImageId(R.drawable.square_course);
            normalActList.add(huabaFishClassifyBean);

        }

        return normalActList;
    }

    public static AppreciationClassifyBean getHotAppreciation(Context context) {
        // A new bean with class id 0 each call; it is not cached.
        AppreciationClassifyBean hotAppreciationBean = new AppreciationClassifyBean();
        hotAppreciationBean.setClassid(0);
        hotAppreciationBean.setClassinfo("");
        return hotAppreciationBean;
    }

    public static AppreciationClassifyBean getBookAppreciation(Context context) {
        // A new book-list bean with class id 109 each call.
        AppreciationClassifyBean bookAppreciationBean = new AppreciationClassifyBean();
        bookAppreciationBean.setClassid(109);
        bookAppreciationBean.setClassinfo(context.getString(R.string.book_list));
        return bookAppreciationBean;
    }

    public static void setSquareCurved(
            AppreciationClassifyBean squareCurvedBean) {
        PGUtil.squareCurvedBean = squareCurvedBean;
    }

    public static AppreciationClassifyBean getSquareCurved(Context context) {
        // Created once with class id 102 and six empty placeholder notes, until setSquareCurved
        // replaces it.
        if (squareCurvedBean == null) {
            squareCurvedBean = new AppreciationClassifyBean();
            squareCurvedBean.setClassid(102);
            squareCurvedBean.setClassinfo(context.getString(R.string.square_curved_str));
            squareCurvedBean.setNativeImageId(R.drawable.square_curved);
            ArrayList<Note> noteList = new ArrayList<Note>();

            for (int i = 0; i < 6; i++) {
                Note note = new Note();
                noteList.add(note);
            }
            squareCurvedBean.setNoteList(noteList);
        }
        return squareCurvedBean;
    }

    public static ArrayList<DashangBean> dashangList = new ArrayList<DashangBean>();

    public static String getClassifyNameString(int currentActId) {
        // Looks up a class name by id in the downloaded category list; "" when the list is empty
        // or the id is missing.
        if (!isListNull(dyncActList)) {
            for (int i = 0; i < dyncActList.size(); i++) {
                if (dyncActList.get(i).getClassid() == currentActId) {
                    return dyncActList.get(i).getClassinfo();
                }
            }
        }
        return "";
    }

    public static String getClassifyNameStringBook(int currentActId) {
        // Same lookup over bookMarkList.
        if (!isListNull(bookMarkList)) {
            for (int i = 0; i < bookMarkList.size(); i++) {
                if (bookMarkList.get(i).getClassid() == currentActId) {
                    return bookMarkList.get(i).getClassinfo();
                }
            }
        }
        return "";
    }

    public static void checkCommonFile(final String jid) {
        // On a background thread, moves the old shared folders and files under the per-user folder
        // for this jid and then deletes what is left of the old root. Callers are not told when it
        // finishes.
        new Thread() {
            public void run() {
                String path = BitmapCache.getInstance().getSdPath();
                if(!isStringNull(path)) {
                    moveFolder(path, "/talkfiles", jid);
                    moveFolder(path, "/nativenote", jid);
                    moveFile(new File(path + "/hualiao/face.png"), new File(path + "/huaba/user/" + jid + ""), true);
                    moveFile(new File(path + "/hualiao/server.png"), new File(path + "/huaba/user/" + jid + "/server.har"), true);
                    deleteFolder(new File(path + "/hualiao"));
                }
            }
        }.start();
    }

    public static void moveFolder(String path, String folderName, String jid) {

        // Moves every file of the old folder into the user's folder of the same name, creating it
        // if needed. Subfolders are deleted, not moved, and the old folder is removed only when it
        // had entries.
        final StringBuffer newfileBuffer = new StringBuffer(path);
        newfileBuffer.append("/huaba/user").append("/").append(jid).append(folderName).append("/");
        File newFolder = new File(newfileBuffer.toString());
        if(!newFolder.exists())
            newFolder.mkdirs();

        //移动文件
        File oldFolder = new File(path + "/hualiao" + folderName);
        if(oldFolder != null && oldFolder.exists()) {
            File[] files = oldFolder.listFiles();
            if(files != null && files.length > 0) {
                for(int i = 0; i < files.length;i++) {
                    if(files[i].isDirectory()) {
                        deleteFolder(files[i]);
                    }else if(files[i].isFile()) {
                        File newFile = new File(newfileBuffer.toString() + files[i].getName());
                        moveFile(files[i], newFile , true);
                    }
                }
                oldFolder.delete();
            }
        }
    }

    public static void deleteFolder(File file) {
        if(file == null || !file.exists() || !file.isDirectory()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            file.delete();
            return;
        }

        // Deletes depth first, because File.delete only removes empty directories; the folder
        // itself goes last.
        for(int i = 0; i < files.length; i++) {
            if(files[i].isFile()) {
                files[i].delete();
            }else if(files[i].isDirectory()) {
                deleteFolder(files[i]);
            }
        }
        file.delete();
    }

    public static void deleteFileInFolder(File file) {
        // Empties a folder, including subfolders, but keeps the folder itself; a missing path or a
        // plain file is left alone.
        if(!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for(int i = 0; i < files.length; i++) {
            if(files[i].isFile()) {
                files[i].delete();
            }else if(files[i].isDirectory()) {
                deleteFolder(files[i]);
            }
        }
    }

    public static void moveFile(File oldFile, File newFile, boolean cutOldFile) {
        // Copies through 5 KB buffers and deletes the source only after the whole copy has been
        // flushed, so a failed copy keeps the original. Both streams are closed in finally.
        if(!newFile.exists()) {
            try {
                newFile.createNewFile();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }

        BufferedInputStream in = null;
        BufferedOutputStream out =  null;
        try {
            in = new BufferedInputStream(new FileInputStream(oldFile));
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] temp = new byte[5*1024];
            int len = 0;

            while ((len = in.read(temp)) != -1) {
                out.write(temp, 0, len);
            }
            out.flush();

            // Reached only after a successful flush, so cutting never loses data on an I/O error.
            if(cutOldFile) {
                oldFile.delete();
            }

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void startToDeleteOldFile() {
        // On a background thread, removes aged files from the cache folders, clears loose files in
        // the user root, and records the sweep time under delete_date.
        new Thread() {
            public void run() {
                Log.i("PGUtil", "------start to delete old file-------");
                String path = BitmapCache.getInstance().getSdPath();
                if(!isStringNull(path)) {
                    long currentTime =  System.currentTimeMillis();
                    deleteFiles(new File(path + "/huaba/common/fileface/"), currentTime);
                    deleteFiles(new File(path + "/huaba/common/note/"), currentTime);
                    deleteFiles(new File(path + "/huaba/common/screen/"), currentTime);
                    deleteFiles(new File(path + "/huaba/common/camera/"), currentTime);
                    deleteFiles(new File(path + "/huaba/common/crash/"), currentTime);
                    // Files directly in the user root are deleted whatever their age; the per-user
                    // subfolders are kept.
                    tempDeleteFiles(new File(path + "/huaba/user/"));
                    File extenalCache = HuabaApplication.getNewsApplicationContext().getExternalCacheDir();
                    if(extenalCache != null && extenalCache.exists()) {
                        deleteFiles(extenalCache, currentTime);
                    }
                    HuabaApplication.mSettings.edit().putLong("delete_date", currentTime).commit();
                }
            }
        }.start();
    }

    private static void deleteFiles(File file, long currentTime) {
        // Only direct children older than ONE_MONTH_MINI relative to the given time are deleted.
        // Subfolders count as children, and File.delete removes them only when they are empty.
        if(!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] files = file.listFiles();
        if(files == null || files.length <= 0) {
            return;
        }
        for(int i = 0; i < files.length; i++) {
            if((currentTime - files[i].lastModified()) > ONE_MONTH_MINI) {
                files[i].delete();
            }
        }
    }

    //只删除目录下的文件,不处理子目录
    public static void tempDeleteFiles(File file) {

        // Deletes the direct files of a folder and leaves its subfolders; any exception is
        // printed.
        try {
            if(file == null || !file.exists() || !file.isDirectory()) {
                return;
            }

            File[] files = file.listFiles();
            if(files == null || files.length <= 0) {
                return ;
            }
            for(int i = 0; i < files.length; i++) {
                if(files[i].isFile()) {
                    files[i].delete();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addFootView(XListView listView) {
        // Rebuilds the list footer: load-more is stopped and turned off while the footer is
        // removed, then turned on and the footer added again, which resets its state.
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
        listView.removeFoot();
        listView.setPullLoadEnable(true);
        listView.addFoot();
    }

    public static Bitmap toConformBitmap(Context context, Bitmap b) {

        // Draws the bitmap over a background layout of the same size, giving a new ARGB_8888
        // bitmap. The source bitmap is not recycled.
        int w = b.getWidth();
        int h = b.getHeight();

        View backgroundView = LayoutInflater.from(context).inflate(R.layout.background_bitmap, null);
        // The inflated view is never attached, so it is laid out by hand at w×h before its drawing
        // cache can be read.
        backgroundView.layout(0, 0, w, h);
        backgroundView.setDrawingCacheEnabled(true);

        Bitmap temp_bitmap = backgroundView.getDrawingCache();

        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);		// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(temp_bitmap, 0, 0, null);								// 在 0，0坐标开始画入背景
        cv.drawBitmap(b, 0, 0, null);// 在 0，0坐标开始画入前景
        cv.save(Canvas.ALL_SAVE_FLAG);											// 保存
        cv.restore();															// 存储
        // The drawing cache belongs to the view; it is recycled here once it has been drawn into
        // the new bitmap.
        PGUtil.clearBmp(temp_bitmap);

        return newb;
    }

    public static Bitmap conformBitmap(Context context, Bitmap b) {

        int w = b.getWidth();
        int h = b.getHeight();

        BitmapDrawable logo_bitmap = (BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.camera_logo);
        // The logo goes at the bottom-right corner: for a 1000×800 image and a 100×50 logo its
        // top-left is at (900, 750). The logo bitmap is recycled afterwards.
        Bitmap logo = logo_bitmap.getBitmap();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);		// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(b, 0, 0, null);									// 在 0，0坐标开始画入前景
        cv.drawBitmap(logo, w - logo.getWidth(), h - logo.getHeight(), null);// 在右下角画入logo
        cv.save(Canvas.ALL_SAVE_FLAG);											// 保存
        cv.restore();															// 存储
        PGUtil.clearBmp(logo);

        return newb;
    }


    public static String encrypt(String myInfo) {
        // XORs every char with 116, so the same operation undoes it: 'A' (65) becomes '5' (53) and
        // back again. It gives the same result as decrypt.
        char[] tmpArr = myInfo.toCharArray();

        for (int i = 0; i < tmpArr.length; i++) {
            tmpArr[i] = (char) (tmpArr[i] ^ 116);
        }

        return new String(tmpArr);
    }

    public static String decrypt(String myInfo) {
        // The same XOR as encrypt; decrypt(encrypt(s)) equals s.
        char[] tmpArr = myInfo.toCharArray();

        for (int i = 0; i < tmpArr.length; i++) {
            tmpArr[i] = (char) (tmpArr[i] ^ 116);
        }

        return new String(tmpArr);
    }

    public static void autoLogin(Context mContext, Handler mHandler) {
        // Logs in with the stored account name and password only while isLogin is false; the
        // result goes to mHandler.
        if (isLogin == false) {
            String accountName = HuabaApplication.mSettings.getString("account_username", "");
            String password = HuabaApplication.mSettings.getString("account_password", "");
            HttpManager.getInstance().autoLogin(mContext, mHandler, accountName, password);
        }
    }

    public static void autoLogin(ResultCallback callBack, String requestTag) {
        // Same as the handler version, but the result goes to the callback under the given request
        // tag.
        if (isLogin == false) {
            String accountName = HuabaApplication.mSettings.getString("account_username", "");
            String password = HuabaApplication.mSettings.getString("account_password", "");
            HttpManager.getInstance().autoLogin(callBack, accountName, password, requestTag);
        }
    }

    public static void saveAccountInfo(String mInfo, String mId, String email) {
        // Skipped for a blank id. The info, the jid without its resource and the email are joined,
        // XOR-encoded and written over the hidden .bar file on the SD path.
        if (isStringNull(mId)) {
            return;
        }

        // cutJid strips "/HuaLiao", so the stored id is the bare jid.
        String finalStr = encrypt(mInfo + "" + cutJid(mId) + "" + email);


        BufferedWriter writerStream = null;

        try {
            String path = BitmapCache.getInstance().getSdPath();
            if (isStringNull(path)) {
                return;
            }
            String pathName = path + "/.bar";

            File file = new File(pathName);

            if (!file.exists()) {
                file.createNewFile();
            }

            writerStream = new BufferedWriter(new FileWriter(file, false));

            writerStream.write(finalStr);
            writerStream.flush();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writerStream != null) {
                try {
                    writerStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readAccountInfo() {
        FileInputStream fis = null;
        String readInfoStr = null;

        try {
            String path = BitmapCache.getInstance().getSdPath();
            if (isStringNull(path)) {
                return null;
            }
            String pathName = path + "/.bar";

            File file = new File(pathName);
            fis = new FileInputStream(file);
            // Reads the whole file in one call sized by available(), then XOR-decodes it. A
            // missing SD path, missing file or blank content gives null.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            readInfoStr = new String(b);

            if (isStringNull(readInfoStr)) {
                return null;
            }

            readInfoStr = decrypt(readInfoStr);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return readInfoStr;
    }

    public static void saveServeruuid(String mInfo) {
        // Same scheme as saveAccountInfo, writing the XOR-encoded value over the hidden
        // .serveruuid file.
        if (isStringNull(mInfo)) {
            return;
        }
        String finalStr = encrypt(mInfo);
        BufferedWriter writerStream = null;

        try {
            String path = BitmapCache.getInstance().getSdPath();
            if (isStringNull(path)) {
                return;
            }
            String pathName = path + "/.serveruuid";

            File file = new File(pathName);

            if (!file.exists()) {
                file.createNewFile();
            }

            writerStream = new BufferedWriter(new FileWriter(file, false));

            writerStream.write(finalStr);
            writerStream.flush();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writerStream != null) {
                try {
                    writerStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readServeruuid() {
        // Counterpart of saveServeruuid with the same reading steps; null for a missing path, file
        // or blank content.
        FileInputStream fis = null;
        String readInfoStr = null;

        try {
            String path = BitmapCache.getInstance().getSdPath();
            if (isStringNull(path)) {
                return null;
            }
            String pathName = path + "/.serveruuid";

            File file = new File(pathName);
            fis = new FileInputStream(file);
            byte[] b = new byte[fis.available()];
            fis.read(b);
            readInfoStr = new String(b);

            if (isStringNull(readInfoStr)) {
                return null;
            }

            readInfoStr = decrypt(readInfoStr);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return readInfoStr;
    }

    public static String readAccountEmail(String infoStr) {
        // With no string given, the stored account info is read. The result is the text before the
        // first SPLIT_TAG, or "" when nothing is found.
        String readInfoStr = "";

        if (isStringNull(infoStr)) {
            infoStr = readAccountInfo();
        }

        if (!isStringNull(infoStr)) {
            readInfoStr = infoStr.substring(0, infoStr.indexOf(SPLIT_TAG));
        }

        return readInfoStr;
    }

    public static String getPlateNameByPlateId(Context context, int plate_id) {
        // Maps a plate id to its label; unknown ids keep the anonymous-player label set at the
        // start.
        String pName = context.getResources().getString(R.string.anno_player);
        switch (plate_id) {
            case 20001:
                pName = context.getResources().getString(R.string.high_player);
                break;
            case 20005:
                pName = context.getResources().getString(R.string.water_player);
                break;
            case 10001:
                pName = context.getResources().getString(R.string.anno_player);
                break;
            case 20004:
                pName = context.getResources().getString(R.string.young_player);
                break;
            case 20006:
                pName = context.getResources().getString(R.string.study_player);
                break;
            case 20003:
                pName = context.getResources().getString(R.string.together_player);
                break;
            case 20002:
                pName = context.getResources().getString(R.string.two_player);
                break;
            case 20008:
                pName = context.getResources().getString(R.string.yuegao_plate);
                break;
            case 10002:
                pName = context.getResources().getString(R.string.device_player);
                break;
        }
        return pName;
    }


    /**
     * 画板底部不设置点击事件
     */
    public static void setLayoutClick(Activity mActivity) {
        ((LinearLayout) mActivity.findViewById(R.id.size_relative))
                .setOnClickListener(null);
        ((LinearLayout) mActivity.findViewById(R.id.tran_relative))
                .setOnClickListener(null);
    }

    public static void setGuideView(View v, String shareKey, ImageView guide_view, int resId1, ImageButton guide_view_btn, int resId2) {

        // Shows a guide at most once per shareKey while the novice guide is on: the counter is
        // stored before the view is shown, so even a failed show counts as seen.
        if (HuabaApplication.mSettings.getBoolean("novice_guide_flag", true)) {

            int count = HuabaApplication.mSettings.getInt(shareKey, 0);
            if (count < 1) {
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putInt(shareKey, count + 1);
                editor.commit();
                try {
                    if (guide_view != null && resId1 != 0) {
                        guide_view.setImageResource(resId1);
                    }
                    if (guide_view_btn != null && resId2 != 0) {
                        guide_view_btn.setImageResource(resId2);
                    }

                    v.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError e) {
                    // A failed image load asks for garbage collection and leaves the guide view as
                    // it was.
                    System.gc();
                    e.printStackTrace();
                }

            } else {
                v.setVisibility(View.GONE);
            }

        } else {
            v.setVisibility(View.GONE);
        }
    }

    public static void hideSoftInputMetho(Context mContext, View view) {
        // Hides the keyboard for the window that the given view belongs to.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    public static void setPaintBlur(int paintMaskFilter, int widthValue, Paint mPaint) {
        // Mask mode 1 adds a blur of the given width; 0 or any other value removes the mask
        // filter. A null paint is ignored.
        if (mPaint != null) {
            switch (paintMaskFilter) {
                case 0:
                    mPaint.setMaskFilter(null);
                    break;

                case 1:
                    setBlur(mPaint, widthValue);
                    break;
                default:
                    mPaint.setMaskFilter(null);
                    break;
            }
        }
    }

    public static void setBlur(Paint mPaint, int radiusValue) {
        // BlurMaskFilter needs a radius above 0, so 0 is raised to 1.
        if (radiusValue == 0) {
            radiusValue = 1;
        }
        mPaint.setMaskFilter(new BlurMaskFilter(radiusValue, BlurMaskFilter.Blur.NORMAL));
    }

    //popInputAuto 程序自动弹出软键盘
    public static void popInputAuto(final View et) {
        if (et != null) {
            // Waits 300 ms so the view is attached and can take focus before the keyboard is
            // requested.
            et.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    et.requestFocus();
                    imm.showSoftInput(et, 0);
                }
            }, 300L);
        }
    }

    public int getBlurRes() {
        // Icon for the blur button: the cancel icon while blur is on (mask mode 1), else the plain
        // blur icon.
        if (RecordPaintInstance.getInstance().paintMaskFilter == 0) {
            return R.drawable.blur;
        } else if (RecordPaintInstance.getInstance().paintMaskFilter == 1) {
            return R.drawable.cancel_blur;
        }
        return R.drawable.blur;

    }

    public int getLineRes() {
        // Icon for the line button: the cancel icon while paint mode 2 is on, else the normal line
        // icon.
        if (RecordPaintInstance.getInstance().paintMode == 2) {
            return R.drawable.cancel_line;
        } else {
            return R.drawable.paint_fun_line;

        }

    }

    public static void shareImage(Activity activity, File imageFile) {
        // Shares the image file with the invitation text, which is added both as standard text and
        // as an SMS body, through a chooser.
        int invitation_code = HuabaApplication.mSettings.getInt("my_invitation_code", 0);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // 添加分享的内容
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, invitation_code));
        intent.putExtra("sms_body", activity.getString(R.string.share_text, invitation_code));
        // 添加分享图片
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        // 设置分享内容类型，图片
        intent.setType("image/jpg");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }

    public static void shareText1(Activity activity, String noteId) {
        // Sends the note's share link as plain text without a chooser, so the system decides how
        // the target app is picked.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        String url = "http://share.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" + noteId;
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // 设置分享内容类型，文本
        intent.setType("text/*");
        // 直接分享
        activity.startActivity(intent);

    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // 添加分享的内容
        if (isStringNull(text)) {
            // A blank text falls back to the invitation message with the user's code.
            int invitation_code = HuabaApplication.mSettings.getInt("my_invitation_code", 0);
            text = activity.getString(R.string.share_text, invitation_code);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // 设置分享内容类型，文本
        intent.setType("text/*");
        // 直接分享
        activity.startActivity(intent);

    }

    public static void showWXDialog(Context mContext, View topView, String shareArg1, String shareArg2,
                                    String shareArg3, String shareArg4, boolean shareFlag1, boolean shareFlag2) {
        // Opens the share popup at the bottom center above the anchor, with the four arguments and
        // two flags passed straight through.
        SharePopupWindow mShareDialog = new SharePopupWindow(mContext);
        mShareDialog.initShareParams(shareArg1, shareArg2, shareArg3, shareArg4, shareFlag1, shareFlag2);
        mShareDialog.showAtLocation(topView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, topView.getHeight());
    }

    public static void setTextUnderLine(TextView textview) {
        // ORs in the underline flag so other paint flags are kept.
        textview.getPaint().setFlags(textview.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static boolean isYWRight(){
        // True while the stored close_yw_tag count is below 3.
        int temp_yw_tag=HuabaApplication.mSettings.getInt("close_yw_tag",0);
        if(temp_yw_tag<3) {
            return true;
        }
        return false;
    }

    public static boolean checkEmail(String email) {
        // True only when the whole email matches the pattern; any exception gives false.
        boolean flag = false;
        try {
            String check = "";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean checkWebsite(String website) {
        boolean flag = false;
        try {
            String check = "";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(website);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    public static ArrayList<ListItemBean> getWebsite(String content) {
        // Collects every match in the content as a list item with the website icon and type 3; any
        // exception leaves the matches found so far.
        ArrayList<ListItemBean> url = new ArrayList<ListItemBean>();
        try {
            Pattern p = Pattern.compile("");
            Matcher m = p.matcher(content);


            while (m.find()) {
                url.add(new ListItemBean(R.drawable.icon_websize, m.group(0), 3));
            }
        } catch (Exception e) {
        }

        return url;
    }

    public static boolean checkPwd(String pwd) {
        boolean flag = false;
        try {
            String check = "";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(pwd);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static String encodeURL(String url) {
        // Escapes "%" first, so the "%xx" sequences added afterwards are not escaped again. Spaces
        // and "+" both become "%20".
        String link = url;
        if (link != null) {
            link = link.replaceAll("%", "%25");
            link = link.replaceAll(" ", "%20");
            link = link.replaceAll("\\+", "%20");
            link = link.replaceAll("/", "");
            link = link.replaceAll("\\?", "");
            link = link.replaceAll("#", "%23");
            link = link.replaceAll("&", "%26");
            link = link.replaceAll("=", "");
        }
        return link;
    }

    public static String decodeURL(String url) {
        // Replaces the escapes in sequence; a null url throws.
        String link = url;

        link = link.replaceAll("%25", "%");
        link = link.replaceAll("%20", " ");
        link = link.replaceAll("%20", "\\+");
        link = link.replaceAll("", "/");
        link = link.replaceAll("", "\\?");
        link = link.replaceAll("%23", "#");
        link = link.replaceAll("%26", "&");
        link = link.replaceAll("", "=");

        return link;
    }

    /**
     * 获取栈顶Activity
     */
    public static String getCurrActivity(Context context) {
        // Class name of the top activity of the most recent task, from getRunningTasks(1).
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        String shortClassName = info.topActivity.getClassName(); //完整类名
        return shortClassName;
    }

    public static boolean isPad(Context context) {
        // Diagonal in inches from pixels and dpi; 6 inches or more counts as a tablet. A 1080×1920
        // screen at 400 dpi is about 5.5, so false.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y); // 屏幕尺寸
        return screenInches >= 6.0;
    }

    public static void limitPaste(Context context, EditText editText, int grade) {
        // Below the required grade, the clipboard is overwritten so that pasting gives nothing
        // useful; EditText is not used.
        int selfGrade = HuabaApplication.mSettings.getInt("my_grade", 0);
        if (selfGrade < grade) {
            copy(context, "", 1);
        }
    }

    public static void limitPaste() {
        // Grade threshold 3. A lower grade replaces the clipboard with a fixed string from
        // resources.
        int selfGrade = SpUtil.getInt("my_grade", 0);
        if (selfGrade < 3) {
            copy(UiUtil.getString(R.string.very_good), 1);
        }
    }

    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小

        // Available system memory in whole megabytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem / (1024 * 1024);// 将获取的内存大小规格化
    }

    public static boolean isUnicomNum(String num) {
        boolean isUnicom = false;
        String regex = "";
        isUnicom = Pattern.matches(regex, num);
        return isUnicom;
    }


    /**
     * 将画过的内容写入sdcard
     */
    public static boolean WriteFiletoSD(String fileName, int[] data) {
        // Writes each int through i2b into a file under the SD path's huaba folder, creating
        // folders and the file as needed and overwriting old content. The result stays true;
        // exceptions are only logged.
        String pathName = BitmapCache.getInstance().getSdPath() + "/huaba/";
        boolean ret = true;

        BufferedOutputStream stream = null;
        try {
            File path = new File(pathName);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file;
            if (isStringNull(fileName)) {
                file = new File(pathName + "");
            } else {
                file = new File(pathName + fileName + "");
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            // false in the FileOutputStream constructor truncates, so the file holds only this
            // call's data.
            stream = new BufferedOutputStream(new FileOutputStream(file, false));

            for (int i = 0; i < data.length; i++) {
                stream.write(i2b(data[i]));
            }
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception exception) {
                    Log.e("HistoryRecod", "Exception", exception);
                }
            }
        }
        return ret;
    }

    public static void showFlowerAnim(Context context, SoundsMgr soundsMgr, View v, TextView numTvToAni) {
        // Plays the flower sound when a sound manager is given, colors the count text, and runs
        // the rotate-scale animations on the icon and the count. MyAnimationListener handles the
        // end of the icon animation.
        if (soundsMgr != null) {
            soundsMgr.play(R.raw.flower, 0);
        }
        numTvToAni.setTextColor(0xffee7473);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_scale);
        Animation flowerNumAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_scale_text);

        operatingAnim.setAnimationListener(new MyAnimationListener(v, numTvToAni));
        v.setAnimation(operatingAnim);
        v.startAnimation(operatingAnim);

        numTvToAni.setAnimation(flowerNumAnim);
        numTvToAni.startAnimation(flowerNumAnim);
    }


    public static void setTextViewDrawable(Context context, TextView tv_content, int srcDrawable, int defaultSize, int direction) {

        // Direction -1 removes all compound drawables; 0 to 3 put the drawable on the left, top,
        // right or bottom, sized to defaultSize dp. Other values leave the TextView unchanged.
        if (direction == -1) {
            tv_content.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(srcDrawable);
            // setCompoundDrawables draws nothing without bounds, so the size in dp is turned into
            // pixels and set first.
            int realSize = PGUtil.dip2px(context, defaultSize);
            drawable.setBounds(0, 0, realSize, realSize);
            switch (direction) {
                case 0:
                    tv_content.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 1:
                    tv_content.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 2:
                    tv_content.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    tv_content.setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // The drawable must be a BitmapDrawable; other types throw ClassCastException. The bitmap
        // is shared with the drawable, not copied.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    public static String getString(int id) {
        // Resolves strings through the application context, so it needs no caller context.
        return HuabaApplication.getContext().getResources()
                .getString(id);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, String imageName,
                                     Bitmap.CompressFormat format, int quality) {
        // Compresses to a file created by FileUtil and then recycles the bitmap, so the caller
        // must not use it afterwards. True only when compress reports success.
        File file = FileUtil.get().createFile(path, imageName);
        boolean isSuccess = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));

            isSuccess = bitmap.compress(format, quality, bos);
            bos.flush();
            // Recycled only when the write path raised no exception; after an exception the bitmap
            // is left alone.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    public static boolean saveBitmapNoRecycle(Bitmap bitmap, String path, String imageName,
                                     Bitmap.CompressFormat format, int quality) {
        // Same as saveBitmap but leaves the bitmap usable.
        File file = FileUtil.get().createFile(path, imageName);
        boolean isSuccess = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));

            isSuccess = bitmap.compress(format, quality, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 本地画存文件名去重,重名时追加"(n)"
     */
    public static String getUniqueName(String[] currentNoteNames, String currentNoteName) {
        // Makes a name unique among existing names by adding "(n)": with names {"a", "a(1)"} and
        // "a", it tries "a(1)", finds that taken too, and ends with "a(2)". Null or empty lists
        // return the name unchanged.
        if (currentNoteNames != null && currentNoteNames.length > 0) {
            String noteName = currentNoteName;
            int count = 0;
            for(int i = 0; i < currentNoteNames.length; i++) {
                String name = currentNoteNames[i];
                if(name.endsWith("")) {
                    name = name.substring(0, name.lastIndexOf(""));
                }

                // On a clash the count goes up and the scan restarts from the first name, so each
                // candidate is checked against every name.
                if(noteName.equals(name)) {
                    count++;
                    noteName = currentNoteName + "(" + count + ")";
                    // 重新从头比较
                    i = -1;
                    continue;
                }
            }
            currentNoteName = noteName;
        }
        return currentNoteName;
    }



    public static int getColorResource(int id) {
        return HuabaApplication.getContext().getResources()
                .getColor(id);
    }

    public static String[] getStringArrayResource(int id) {
        return HuabaApplication.getContext().getResources().getStringArray(id);
    }

    public static int sp2px(float spValue) {
        // Scales by display density, the same factor dip2px uses, with the same rounding.
        final float fontScale = HuabaApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }


    public static String[] getKeyByPaintMode(int paintMode){
        // Returns {size key, alpha key, default size, default alpha} for a paint mode, for example
        // {"marker_size", "marker_alpha", "3", "204"} for mode 7. An unknown mode leaves all four
        // null.
        String[] key = new String[4];
        switch(paintMode){
            case 1:
                key[0] = "blur_size";
                key[1] = "blur_alpha";
                key[2] = "5";
                key[3] = "255";
                break;
            case 4:
                key[0] = "pencil_size";
                key[1] = "pencil_alpha";
                key[2] = "1";
                key[3] = "255";
                break;
            case 5:
                key[0] = "";
                key[1] = "pen_alpha";
                key[2] = "3";
                key[3] = "255";
                break;
            case 6:
                key[0] = "ping_size";
                key[1] = "ping_alpha";
                key[2] = "4";
                key[3] = "255";
                break;
            case 7:
                key[0] = "marker_size";
                key[1] = "marker_alpha";
                key[2] = "3";
                key[3] = "204";
                break;
            case 8:
                key[0] = "crayon_size";
                key[1] = "crayon_alpha";
                key[2] = "10";
                key[3] = "255";
                break;
            case 9:
                key[0] = "";
                key[1] = "oil_alpha";
                key[2] = "1";
                key[3] = "255";
                break;
            case 10:
                key[0] = "eraser_size";
                key[1] = "eraser_alpha";
                key[2] = "1";
                key[3] = "255";
                break;
            case 11:
                key[0] = "water_size";
                key[1] = "water_alpha";
                key[2] = "10";
                key[3] = "255";
                break;
            case 12:
                key[0] = "heraser_size";
                key[1] = "heraser_alpha";
                key[2] = "1";
                key[3] = "255";
                break;
            case 15:
                key[0] = "normal_size";
                key[1] = "normal_alpha";
                key[2] = "1";
                key[3] = "255";
                break;
            case 16:
                key[0] = "line_size";
                key[1] = "line_alpha";
                key[2] = "1";
                key[3] = "255";
                break;
            case 17:
                key[0] = "light_size";
                key[1] = "light_alpha";
                key[2] = "3";
                key[3] = "255";
                break;
            case 18:
                key[0] = "crayon2_size";
                key[1] = "crayon2_alpha";
                key[2] = "10";
                key[3] = "255";
                break;
            case 19:
                key[0] = "charcoal_size";
                key[1] = "charcoal_alpha";
                key[2] = "3";
                key[3] = "255";
                break;
            case 20:
                key[0] = "leaf_size";
                key[1] = "leaf_alpha";
                key[2] = "0";
                key[3] = "255";
                break;
            case 21:
                key[0] = "leraser_size";
                key[1] = "leraser_alpha";
                key[2] = "0";
                key[3] = "255";
                break;

        }

        return key;
    }

    public static void getPenSizeAlphaByShare(int type){
        String[] key = getKeyByPaintMode(type);
        // Loads the brush's stored size and alpha into CurrentPaintInfo, using the defaults from
        // getKeyByPaintMode. A blank or null key skips that value, so unknown modes change
        // nothing.
        if(!isStringNull(key[0])) {
            CurrentPaintInfo.get().setWidth(HuabaApplication.mSettings.getInt(key[0], Integer.parseInt(key[2])));
        }
        if(!isStringNull(key[1])) {
            CurrentPaintInfo.get().setAlpha(HuabaApplication.mSettings.getInt(key[1], Integer.parseInt(key[3])));
        }
    }

    public static void downloadBitmap(final Note note, final int noteId) {
        // Shows a start toast and downloads the note's full image on a new thread. IS_DOWNLOADING
        // is true while the download runs, and the result is reported by a toast on the main
        // thread.
        showToast(HuabaApplication.getContext(), R.string.hd_start_download);
        new Thread() {
            public void run() {
                // Set on the worker thread, so a reader on another thread can still see the old
                // value for a short time.
                PGUtil.IS_DOWNLOADING = true;
                HttpURLConnection urlConnection = null;
                try {
                    String urlString = note.getMaxUrl();
                    URL url = new URL(urlString);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(5 * 1000); // 连接超时时间
                    urlConnection.connect(); // 连接
                    // Anything other than HTTP 200, or a stream that can't be decoded, ends the
                    // download without a toast.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Bitmap bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());// 从服务器得到bitmap
                        if(bitmap != null) {
                            File root = Environment.getExternalStorageDirectory();
                            File imageDIR = new File(root, "DCIM/Camera/");
                            if (!imageDIR.exists()) {
                                imageDIR.mkdirs();
                            }
                            String imageName = "" + note.getNoteTitle() + noteId + ".jpg";
                            final File desFile = new File(imageDIR, imageName);
                            if(desFile.exists()) {
                                desFile.delete();
                            }
                            // saveBitmap recycles the bitmap, so the recycle check further down
                            // finds it already recycled after a successful write.
                            final boolean isSuccess = saveBitmap(bitmap, imageDIR.getAbsolutePath(), "huabar" + note.getNoteTitle() + noteId + ".jpg", Bitmap.CompressFormat.JPEG, 100);
                            // Posted to the main thread because toasts and the media-scan
                            // broadcast come from this worker thread. The broadcast adds the saved
                            // file to the gallery.
                            UiUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSuccess) {
                                        HuabaApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(desFile)));
                                        showToast(HuabaApplication.getContext(), getString(R.string.hd_save_in));
                                    } else {
                                        showToast(HuabaApplication.getContext(), getString(R.string.hd_down_failed));
                                    }
                                }
                            });
                            if(bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                                System.gc();
                            }
                        }
                    }
                    urlConnection.disconnect();
                    PGUtil.IS_DOWNLOADING = false;
                } catch (MalformedURLException e) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    PGUtil.IS_DOWNLOADING = false;
                    e.printStackTrace();
                } catch (IOException e) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    PGUtil.IS_DOWNLOADING = false;
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * True while downloadBitmap's worker is running. Each path out of the worker, success or
     * caught exception, sets it back to false.
     */
    public static boolean IS_DOWNLOADING = false;

    //获取指定进程的进程名
    public static String getProcessName(Context context, int pid){
        // Looks up a process name by pid among the running app processes; null when the list is
        // missing or no process matches.
        ActivityManager activityManager = (ActivityManager)context.getSystemService
                (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static String getJidFromYWID(String ywid){
        // Puts "-" before the last character and then adds a suffix: "12345" gives "1234-5"
        // followed by that suffix. Input of one character or less gives "-" with the suffix, and
        // null is treated as "".
        if (TextUtils.isEmpty(ywid)) {
            ywid="";
        }
        String prefix = (ywid.length() - 1 > 0) ? ywid.substring(0, (ywid.length() - 1)) : "";
        String lastChar = (ywid.length() - 1 > 0) ? ywid.substring(ywid.length() - 1) : "";
        ywid = prefix.concat("-").concat(lastChar).concat("");
        return ywid;
    }

    public static String getYWIDFromJid(String jid){
        // Reverses getJidFromYWID: the part before the last '@' with all hyphens removed, so
        // "1234-5@host" gives "12345". Null or a jid without '@' gives "".
        if(jid == null || !jid.contains("@")) {
            return "";
        }

        jid = jid.substring(0, jid.lastIndexOf("@"));
        jid = jid.replace("-", "");
        return jid != null ? jid : "";
    }
    //拿到皮肤对应的颜色int
    public static int getSkinColor(int id){
        // Color for the resource id under the current skin, through SkinManager.
        return SkinManager.getInstance().getColor(id);
    }

    public static void cacheToFile(ImFriendsBean bean)  {
        // Appends the friend's jid as one UTF-8 line to a cache file in the huaba folder on
        // external storage, creating the file when missing.
        File externalDir = Environment.getExternalStorageDirectory();
        File file = new File(externalDir, "huaba/account_cache2.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter bw = null;//简单缓冲区
        try {
            // true in the constructor opens the file for appending, so each call adds a line and
            // keeps earlier ones.
            FileOutputStream os = new FileOutputStream(file, true);//添加
            OutputStreamWriter isw = new OutputStreamWriter(os, "UTF-8");//编码
            bw = new BufferedWriter(isw);
            bw.write(bean.jid);
            bw.flush();
            bw.newLine();//换行
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void doRunnable(Runnable runnable) {
        // Starts a new thread for each call; there is no pool or limit.
        new Thread(runnable).start();
    }

    public static void cacheToFile(String strCache)  {
        // Same appending as the bean version, but writes the given string to the log cache file.
        File externalDir = Environment.getExternalStorageDirectory();
        File file = new File(externalDir, "huaba/log_cache.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter bw = null;//简单缓冲区
        try {
            FileOutputStream os = new FileOutputStream(file, true);//添加
            OutputStreamWriter isw = new OutputStreamWriter(os, "UTF-8");//编码
            bw = new BufferedWriter(isw);
            bw.write(strCache);
            bw.flush();
            bw.newLine();//换行
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 限制输入金额的整数位数(x)和小数位数(y)
     */
    public static void judge (Editable s,int x,int y) {

        // Keeps money input to at most x integer digits and y decimals, and changes the Editable
        // in place, as in an afterTextChanged callback. Each branch makes one change and returns,
        // and the next text change runs the checks again.
        String tem=s.toString();



        int v_index=tem.indexOf(".");

        // A leading dot gets a zero in front: ".5" becomes "0.5".
        if(v_index==0){

            s.insert(0, "0");

            return;

        }

        // A second leading zero is dropped: "00" becomes "0".
        if(tem.equals("00")){

            s.delete(1, 2);

            return;

        }

        // A leading zero not followed by the dot is removed: "05" becomes "5", while "0.5" is
        // kept.
        if(tem.startsWith("0")&&tem.length()>1){

            if(v_index==-1||v_index>1){

                s.delete(0, 1);

                return;

            }

        }

        // Without a dot and longer than x, the characters from index x-1 up to, but not including,
        // the last one are deleted.
        if(v_index<0){

            if(tem.length()>x){

                s.delete(x-1, tem.length()-1);

            }

            return;

        }

        // An integer part longer than x loses characters from index x up to the dot: with x 3,
        // "1234.5" becomes "123.5".
        if((v_index+1-x)>0){

            s.delete(x, v_index);

        }

        // More than y decimals are cut off: with y 2, "12.345" becomes "12.34".
        if((tem.length()-1-v_index)>y){

            s.delete(v_index + y+1, tem.length());

        }

    }

    /**
     * 元转分(截取法,注意,多余的部分只被截取)
     */
    public static String changeY2F(String amount){

        // Converts yuan text to fen by truncation: "12" and "12." give "1200", "12.3" gives
        // "1230", and "12.345" gives "1234". Blank input gives "0".
        if(isStringNull(amount)){
            return "0";
        }

        int index=amount.indexOf(".");

        int length=amount.length();

        Long amLong=0l;

        // No dot: appending "00" multiplies by 100.
        if(index==-1){

            amLong=Long.valueOf(amount+"00");

        }else if(length - index>=3){

            amLong=Long.valueOf((amount.substring(0, index+3)).replace(".", ""));

        }else if(length-index==2){

            amLong=Long.valueOf((amount.substring(0, index+2)).replace(".", "")+0);

        }else{

            amLong=Long.valueOf((amount.substring(0, index+1)).replace(".", "")+"00");

        }

        return amLong.toString();

    }

    /**
     * 分转元,保留两位小数(四舍五入)
     */
    public static String changeF2Y(String amount,int min){

        if(isStringNull(amount)){
            return "0.0";
        }
        // Divides the fen amount by 100 and rounds half-up to two decimals: "1234" gives "12.34"
        // and "5" gives "0.05". Blank input gives "0.0".
        BigDecimal bd = BigDecimal.valueOf(Double.valueOf(amount));
        BigDecimal rem = bd.divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP);
        return  rem.toString();
    }

    /**
     * 分转万 保留一位小数
     */
    public static String changeF2W(String amount){

        if(isStringNull(amount)){
            return "0.0";
        }
        // Divides by 10000 with HALF_DOWN rounding to one decimal: "123456" gives "12.3".
        BigDecimal bd = BigDecimal.valueOf(Double.valueOf(amount));
        BigDecimal rem = bd.divide(new BigDecimal(10000),1,BigDecimal.ROUND_HALF_DOWN);
        return  rem.toString();
    }

    /**
     * 获取OpenGl默认图层数量（根据面积计算渲染数量,最小3 最大20,面积为0时取5）
     */
    public static int getOpenGlLayerNum(Context context,int width,int height){

        // Layer count from areas: 15 times the screen area divided by the bitmap area, then
        // clamped to the range 3 to 20. A 1080×1920 screen with a 2048×2048 canvas gives 31 104
        // 000 ÷ 4 194 304, which is 7.
        DisplayMetrics dm=new DisplayMetrics();
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display=wm.getDefaultDisplay();
        display.getMetrics(dm);

        int num;
        int screenArea= dm.widthPixels*dm.heightPixels*15;
        int bitmapArea = width*height;

        // A width or height of 0 would divide by zero, so a zero area gives 5.
        num=bitmapArea!=0?screenArea/bitmapArea:5;
        num=num>20?20:num;
        num=num<3?3:num;

        return num;
    }
    public static void showXuanZhuWelcomeDialog(Context c, boolean is3D){
        // Shows the welcome dialog while the setting stays true. This method never clears the
        // setting, so whatever else does decides how often the dialog shows.
        boolean isFirstEnter = HuabaApplication.mSettings.getBoolean("key_show_welcome_dialog", true);
        if(isFirstEnter) {
            XuanZhuWelcomeDialog d = new XuanZhuWelcomeDialog(c);
            d.setRemindText(is3D ? "欢迎来到玄珠3D!" : "欢迎来到玄珠!");
            d.show();
        }
    }
    public static int getPaintModeImg(int paintMode) {
        // Maps a paint mode to its brush icon; unknown modes keep the normal brush icon.
        int ret = R.drawable.paint_brush_normal;
        switch (paintMode) {
            case 1:
                ret = R.drawable.paint_brush_blur;
                break;
            case 10:
                ret = R.drawable.paint_brush_eraser;
                break;
            case 8:
                ret = R.drawable.paint_brush_crayon;
                break;
            case 5:
                ret = R.drawable.paint_brush_pen;
                break;
            case 7:
                ret = R.drawable.paint_brush_marker;
                break;
            case 19:
                ret = R.drawable.paint_brush_crayon2;
                break;
            case 12:
                ret = R.drawable.paint_brush_heraser;
                break;
            case 17:
                ret = R.drawable.paint_brush_light;
                break;
            // Modes 4 and 6 share the pencil icon.
            case 4:
            case 6:
                ret = R.drawable.paint_brush_pencil;
                break;
            case 16:
                ret = R.drawable.paint_brush_line;
                break;
            case 9:
                ret = R.drawable.paint_brush_brush;
                break;
            case 11:
                ret = R.drawable.paint_brush_water;
                break;
            case 18:
                ret= R.drawable.paint_brush_charcoal;
                break;
            case 20:
                ret= R.drawable.paint_brush_leaf;
                break;
            case 21:
                ret= R.drawable.paint_brush_eraser_leaf;
                break;
        }
        return ret;
    }
    public static int getUserID() {
        return 12345678;
    }
    public static String getUserMSISDN() {
        return "12345678";
    }

    public static boolean updateTopBar(Activity mActivity, Object mXmppFacade, Object mXmppAdapter,int topBarId0,int topBarId1,View.OnClickListener onClickListener) {
        return true;
    }

    public static int textColor(int startColor) {
        // Sums the red, green and blue bytes and picks white text when the sum is under 200, else
        // black: 0x203040 gives 32 + 48 + 64 = 144, so white.
        int R = (startColor >> 16) & 0xff;
        int G = (startColor >> 8) & 0xff;
        int B = (startColor) & 0xff;
        int value = ((R + G + B) < 200) ? Color.WHITE : Color.BLACK;

        return value;
    }

    public static int getPlateImageByPlateId(int plateId) {
        // Plate icon by id. Unlike getPlateNameByPlateId, an unknown id gives a transparent image
        // instead of the anonymous one.
        int imgId = R.drawable.anno_image;
        switch (plateId) {
            case 20001:
                imgId = R.drawable.forum_20001;
                break;
            case 20005:
                imgId = R.drawable.forum_20005;
                break;
            case 10001:
            case 10002:
                imgId = R.drawable.anno_image;
                break;
            case 20004:
                imgId = R.drawable.forum_20004;
                break;
            case 20006:
                imgId = R.drawable.forum_20006;
                break;
            case 20003:
                imgId = R.drawable.forum_20003;
                break;
            case 20002:
                imgId = R.drawable.forum_20002;
                break;
            default:
                imgId = R.drawable.transparent;
                break;
        }

        return imgId;
    }

    /** Whether the chat board's size/alpha bars are to be shown on the next lift of the finger. */
    public static boolean isShowSizeAlpha = false;
    /**
     * The one size/alpha popup. showSizeAlphaSeekbar does nothing while it is showing, and
     * dismissSizeAlphaSeekbar clears it.
     */
    public static PopupWindow sizeAlphaPop;

    /**
     * Shows the brush size and alpha bars in a popup above the anchor (the board's bottom bar).
     * The bars carry the ids size_seekbar/alpha_seekbar, so the listener tells them apart as it
     * does for the bars of the layout, and start from the recorded paint values.
     */
    public static void showSizeAlphaSeekbar(Context context, SeekBar.OnSeekBarChangeListener listener, View anchor) {
        // Ignores repeated calls while the popup is up, so one listener never gets two sets of
        // bars.
        if (sizeAlphaPop != null && sizeAlphaPop.isShowing()) {
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(BGCOLOR);
        SeekBar size = new SeekBar(context);
        // The bars reuse the layout's seek-bar ids so that a listener which switches on getId()
        // treats them like the bars in the layout.
        size.setId(R.id.size_seekbar);
        size.setMax(200);
        size.setProgress(RecordPaintInstance.getInstance().size);
        size.setOnSeekBarChangeListener(listener);
        SeekBar alpha = new SeekBar(context);
        alpha.setId(R.id.alpha_seekbar);
        alpha.setMax(100);
        alpha.setProgress(RecordPaintInstance.getInstance().alpha);
        alpha.setOnSeekBarChangeListener(listener);
        root.addView(size, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(alpha, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sizeAlphaPop = new PopupWindow(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        sizeAlphaPop.setOutsideTouchable(false);
        try {
            // Shows the popup flush with the window bottom, raised by the anchor's height.
            sizeAlphaPop.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, anchor.getHeight());
        } catch (Exception e) {
            // A failed show clears the reference, so the next call tries again instead of holding
            // a popup that never appeared.
            sizeAlphaPop = null;
        }
    }

    public static void dismissSizeAlphaSeekbar() {
        // Clears the field even when the popup is hidden, so the next show always builds new bars
        // from the current paint values.
        if (sizeAlphaPop != null && sizeAlphaPop.isShowing()) {
            sizeAlphaPop.dismiss();
        }
        sizeAlphaPop = null;
    }

    /**
     * The reverse of getStringByIntArray: the "|"-separated numbers as an int array; empty and
     * non-numeric parts are skipped.
     */
    public static int[] getIntArrayByString(String str) {
        // The reverse of the "|" joining: "1|2||x|3" gives {1, 2, 3}, and null or empty input
        // gives an empty array.
        if (str == null || str.length() == 0) {
            return new int[0];
        }
        String[] parts = str.split("\\|");
        int[] values = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            String p = part.trim();
            if (p.length() == 0) {
                continue;
            }
            try {
                values[n] = Integer.parseInt(p);
                n++;
            } catch (NumberFormatException e) {
            }
        }
        // Returns the array as is when every part parsed; otherwise it is trimmed to the parsed
        // count.
        return n == values.length ? values : java.util.Arrays.copyOf(values, n);
    }
}
