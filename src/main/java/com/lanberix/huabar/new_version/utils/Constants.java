/*
 * Holds the app's shared constants as static fields of one class with no methods: string keys,
 * action names, numeric ids, request and result codes, ratios, prices and size limits. Most fields
 * are compile-time constants, which the language inlines at each use, so reading them never
 * initialises this class, and changing one needs every user recompiled. A few fields are instead
 * computed from resources through UiUtil when the class initialises, and the first read of any of
 * them runs all such initialisers in textual order. One field is not final and acts as
 * process-wide state.
 */
package com.lanberix.huabar.new_version.utils;

import com.lanberix.huabar.R;

/**
 * Project Constants
 */
public class Constants {
    public static final String OPUS_TRADABLE = "opus_tradable";
    public static final String KEY_BOOK_TYPE = "booktype";
    public static final String KEY_FANS_NUM = "fans_num";
    public static final String KEY_FOCUS_NUM = "follow_num";
    public static final String KEY_BOOK_NUM = "book_num";
    public static final String KEY_NOTE_NUM = "note_num";
    /**
     * Both official account strings below append this suffix, so it must stay declared above them,
     * since the language rejects an initializer that names a later static field by its simple
     * name. Both concatenations are constant expressions and are folded into fixed strings.
     */
    public static final String KEY_JID_SUFFIX = "/HuaLiao";
    /**
     * 接口返回串码
     */
    public static final String KEY_CODE = "code";
    /**
     * 接口返回结果
     */
    public static final String KEY_RESULT = "result";

    /**
     * The two drawing-type codes are 4 and 6 and are not consecutive; nothing in this class
     * defines 5, so a value of 5 matches neither.
     */
    public static final int DRAWING_TYPE_NORMAL = 4;
    public static final int DRAWING_TYPE_ADVANCED = 6;
    /**
     * Action names like this one are matched as exact, case-sensitive text, so sender and listener
     * must both refer to this constant rather than retype the string.
     */
    public static final String ACTION_WATERFALL_COLUMN_CHANGED = "com.lanberix.huabar.MainPageActivity.columnChanged";
    /**
     * If this is used as a SharedPreferences file name, changing it would open a different store
     * that holds none of the values already saved under the old name.
     */
    public static final String KEY_SHARED_PREFERENCES_NAME = "huabar";
    public static final String KEY_ALLOW_APPLY = "allow_apply";
    public static final String KEY_CREATE_ABILITY = "create_ability";
    public static final String KEY_ANONYMOUS = "anonymous";
    public static final float NEWOPENGL_NOTE_MAX_HEIGHT_RATIO = 0.46f;
    public static final float NEWOPENGL_NOTE_MIN_HEIGHT_RATIO = 2.1f;
    public static final String KEY_LOADING_IMAGE_RATIO = "loading_image_ratio";
    public static final String COIN_PRE = "¥";
    public static final String KEY_HAVE_CUSTOM_NOTE = "have_custom_note";
    public static final String KEY_SIGN_DAY = "signdaykey";
    public static final String KEY_SIGN_EFFECT = "signeffectkey";
    public static final String KEY_IS_CLIP_CIRCLE = "isClipCircle";
    public static final String KEY_CLIP_CAN_PREVIEW = "canPreview";
    public static final String KEY_SECTION_CODE = "section_code";
    public static final String KEY_FORUM_SECTIONS = "forum_sections";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_CLASS_ID = "classId";
    public static final String KEY_REQUEST_TYPE = "requestType";
    public static final String KEY_ROLE_ID = "roleid";
    public static final String KEY_AUDIT_STATUS = "auditstatus";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_NOTE_ID = "noteid";
    public static final String KEY_ORIGINAL_ID = "originalid";
    public static final String KEY_URL = "url";
    /**
     * Five consecutive class ids, 11110 to 11114. The other class ids further down (109, 269, 276)
     * lie far below this range, so the two groups cannot collide.
     */
    public static final int CLASSID_RECOMMEND = 11110;
    public static final int CLASSID_LATEST_NOTE = 11111;
    public static final int CLASSID_LATEST_BOOK = 11112;
    public static final int CLASSID_LATEST_EXCELLENT = 11113;
    public static final int CLASSID_ESSENCE = 11114;
    public static final String KEY_USER_ELEMENT_ID = "user_element_id";
    public static final String KEY_STATUS = "status";
    public static final String KEY_COVER_TYPE = "cover_type";
    public static final String KEY_LOADING_NOTE_URL_CAN_USE = "loading_note_url_can_use";//加载页加载地址是否可用
    public static final String KEY_LOADING_IMAGE_URL2 = "loading_key2";
    public static final String KEY_LOADING_IMAGE_URL3 = "loading_key3";
    public static final String KEY_LOADED_LOADING_IMAGE_URL2 = "loaded_loading_key2";
    public static final String KEY_COVER_URL = "cover_url";
    public static final String KEY_QN_COVER_URL = "qn_cover_url";
    public static final String KEY_LEAF_REPAIR = "repair_leaf_key";
    public static final String KEY_FIRST_TIME = "first_time";
    public static final String KEY_FIRST_TIME_CHANGE_COLUMN = "first_time_change_column";
    public static final String KEY_COME_FROM = "key_come_from";
    public static final String FROM_WRITE = "fromwriteactivity";
    public static final String KEY_FROM_MAIN = "frommain";
    public static final String KEY_LAST_PROVINCE = "last_province";
    public static final String KEY_LAST_PROVINCE_ID = "last_province_id";
    public static final String KEY_HOME_LOGO_SETTING = "keyHomeLogoSetting";
    public static final String KEY_JID = "jid"; // 账号jid
    public static final String KEY_ACCOUNT_EMAIL = "account_email"; // 账号邮箱
    public static final String KEY_ACCOUNT_PASSWORD = "account_password"; // 账号密码
    public static final String KEY_ACCOUNT_USERNAME = "account_username"; // 账号名
    public static final String KEY_NEED_RELOGIN = "key_need_relogin";
    public static final String KEY_COIN = "coin";
    public static final String KEY_POINTS = "point";
    public static final String KEY_IMAGE_IMPORTED = "imageImported";
    /**
     * The full value is a fixed prefix followed by KEY_JID_SUFFIX. OFFICIAL_ACCOUNT1 differs in
     * one digit of the prefix, so comparing against either needs exact equality that includes the
     * suffix.
     */
    public static final String OFFICIAL_ACCOUNT = "account0-0@im.example" + KEY_JID_SUFFIX;
    public static final String OFFICIAL_ACCOUNT1 = "account1-0@im.example" + KEY_JID_SUFFIX;
    public static final String KEY_IS_COPY_NIGHT_MODE = "is_copy_night";
    /**
     * A custom result code of 304. Android's own Activity.RESULT_OK is -1 and RESULT_CANCELED is
     * 0, so this value is never confused with them. It also sits just above the manuscript codes
     * 300 to 303 declared further down, without overlapping them.
     */
    public final static int ACTIVITY_RESULT_CANCELED = 304;
    public static final String KEY_HAVE_ENTERPRISE_ORDER = "have_enterprise_order";
    /**
     * 子评论条数
     */
    public static final int SUB_COMMENT_COUNT = 2;
    /**
     * This is half of MAX_COMMENT_LENGTH, 200 against 400, when both limits count characters the
     * same way.
     */
    public static final int SECONDARY_COMMENT_LENGTH = 200;
    public static final String KEY_BUY_NUM = "buynum";
    public static final String ATTENTION_ACTIVITY = "attention_activity";
    /**
     * Three ten-digit ids kept as text rather than numbers, so leading zeros survive and they
     * compare only by string equality.
     */
    public static final String PAY_CHARGE_ID_BALANCE = "0000000000";
    public static final String PAY_CHARGE_ID_BALANCE1 = "1111111111";
    public static final String PAY_ID_2 = "2222222222";
    public static final String FIRST_DOUBLE_TAP_BACK = "firstDoubleTapTip";
    /**
     * This value and its on/off flag KEY_IS_MIN_INQUIRY_OPEN use distinct key strings, so each is
     * stored and read independently of the other.
     */
    public static final String KEY_MIN_INQUIRY_COIN = "min_inquiry_coin";
    /**
     * 是否开启查询最小报价币数
     */
    public static final String KEY_IS_MIN_INQUIRY_OPEN = "min_inquiry_open";
    /**
     * Not a compile-time constant: UiUtil.getDimen runs with a dimension resource id when the
     * class initialises, so UiUtil must be able to reach resources by the first read of any
     * computed field. The result is computed once and never recomputed, so it does not follow
     * later configuration changes.
     */
    public final static int WATERFALL_ITEM_SPACE_EIGHT = UiUtil.getDimen(R.dimen.new_dimen_8dp);
    public static final int WATERFALL_ITEM_SPACE_SIX = UiUtil.getDimen(R.dimen.new_dimen_6dp);
    /**
     * Fixed float multipliers. RATIO2 is written as the float division 75.0f / 46.0f, which folds
     * into one constant of about 1.6304.
     */
    public final static float RATIO = 2.2058823f;
    public final static float RATIO2 = 75.0f / 46.0f;
    public final static float BANNER_RATIO = 0.39067057f;
    public final static String KEY_ACTION_TIMES = "action_times";
    public final static String KEY_ACTION_TIMES2 = "action_times2";
    public static final String KEY_ACTION_NUM = "actionnum";
    public static final String AT = "@";
    /**
     * This is the full-width colon character, not the ASCII colon, so text matched or split on one
     * will not match the other.
     */
    public static final String COLON_CH = "：";
    public static final int MAX_COMMENT_LENGTH = 400;
    public static final int CODE_VALUE_SIX = 6;
    public static final String KEY_IS_RECOMMEND_SHOW = "is_recommend_show";
    public static final String KEY_RECOMMEND_POST = "recommend_post";
    public static final String KEY_DOWNLOAD_QR_URL = "downloadQRCode";
    public static final String KEY_DOWNLOAD_IMAGE_WITH_WATERMARK = "download_image_with_watermark";
    public static final String KEY_RANK_TIME = "rank_time";
    public static final String KEY_BREAK_READ = "break_read";
    public static final String KEY_BREAK_READ_TYPE = "break_read_type";
    public static final String KEY_USER_COUNTRY = "user_country";
    /********************************超级签到*************************************/
    public static final String KEY_NEW_SIGN_AWARD_DAY = "new_sign_award_day";
    public static final String KEY_CONTINUITY_SIGN_DAYS = "continuity_sign_days";
    public static final String KEY_REAL_TIME = "real_time";
    public static final String KEY_PLAY_SPACE_VOICE_3D = "play_space_voice_3d";
    public static final String KEY_CLICK_VOICE_PLAY = "is_click_voice_play";
    public static final String KEY_CLICK_VOICE_PAUSE = "is_click_voice_pause";
    public static final String KEY_BUSINESS_TEL = "business_tel";
    /*************************************************************************/
    public static final String ACTION_MODIFY_PROFILE = "com.lanberix.huabar.ui.EditInfoActivity.modifyprofile";
    public static final String ACTION_WITH_DRAW_MONEY = "com.lanberix.huabar.ui.buyhuabiactivity.withdrawmoney";
    /**
     * This action and ACTION_BUY_HUABI_SUCCESS1 differ only by a trailing 1, as do the two point
     * actions, so a listener registered for one string does not receive the other.
     */
    public static final String ACTION_BUY_HUABI_SUCCESS = "com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess";
    public static final String ACTION_BUY_POINT_SUCCESS = "com.lanberix.huabar.ui.buypointactivity.buypointsuccess";
    public static final String ACTION_BUY_HUABI_SUCCESS1 = "com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1";
    public static final String ACTION_BUY_POINT_SUCCESS1 = "com.lanberix.huabar.ui.buypointactivity.buypointsuccess1";
    public static final String ACTION_OPEN_VIP_SUCCESS = "com.lanberix.huabar.ui.openmemberactivity.openvipsuccess";
    public static final String ACTION_NOTE_COPYRIGHT_EXCHANGED = "com.lanberix.huabar.NoteDetailActivity.noteCopyrightExchanged";
    public static final String ACTION_MANUSCRIPT_ORDER_OPERATING = "com.lanberix.huabar.MainPageActivity.manuscriptOrderOperating";
    public static final String ACTION_PLANNING_ORDER_OPERATING = "com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating";
    public static final String ACTION_MANUSCRIPT_MESSAGE_INCOMING = "com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming";
    public static final String ACTION_ADMIN_LATEST_NOTE_LOCATE = "com.lanberix.huabar.new_version.ACTION_ADMIN_LATEST_NOTE_LOCATE";
    public static final String ACTION_OPERATE_DRAFT = "com.lanberix.huabar.new_version.ACTION_OPERATE_DRAFT";
    public static final String ACTION_UPDATE_3D_DRAFT = "com.lanberix.huabar.new_version.ACTION_UPDATE_3D_DRAFT";
    public static final String ACTION_ICON_CLICK = "action_icon_click";
    public static final String ACTION_ITEM_CLICK = "action_item_click";
    /**
     * Zero-based type codes, from ONE = 0 up to FIVE = 4, so each equals its position in a
     * five-entry list; for example, CLASS_TYPE_THREE is index 2.
     */
    public static final int CLASS_TYPE_ONE = 0;
    public static final int CLASS_TYPE_TWO = 1;
    public static final int CLASS_TYPE_THREE = 2;
    public static final int CLASS_TYPE_FOUR = 3;
    public static final int CLASS_TYPE_FIVE = 4;
    /**
     * Request code 300 and result codes 301 to 303 form one consecutive block with
     * ACTIVITY_RESULT_CANCELED at 304. If launched from a support-library fragment, a request code
     * must fit in the lower 16 bits, and 300 does.
     */
    public static final int MANUSCRIPT_ACTIVITY_REQUEST_CODE = 300;
    public static final int MANUSCRIPT_ACTIVITY_RESULT_CODE = 301;
    /**
     * 同意订单
     */
    public static final int MANUSCRIPT_ACTIVITY_RESULT_AGREE_ORDER = 302;
    /**
     * 撤回或拒绝订单
     */
    public static final int MANUSCRIPT_ACTIVITY_RESULT_RECALL_AND_REFUSE_ORDER = 303;
    public static final String KEY_NO_LAZY_LOAD = "lazy";
//    成为画师
    public static final String PAINTER_TYPE_NORMAL = "normal";
    /**
     * Painter levels are compared as text. The four values normal, advanced, noaccess and no_cer
     * are distinct, so any other stored string matches none of them.
     */
    public static final String PAINTER_TYPE_ADVANCED = "advanced";
    public static final String PAINTER_TYPE_NO_ACCESS = "noaccess";
    public static final String PAINTER_TYPE_NO = "no_cer";
    public static final String KEY_USER_PAINTER_TYPE = "user_painter_type";
    /**
     * 9999.9f is held as the nearest binary float rather than exactly, so equality checks against
     * prices parsed from text should allow for rounding.
     */
    public static final float DEFAULT_MAX_PRICE_NORMAL = 9999.9f;
    /**
     * Together with DEFAULT_MIN_PRICE of 10, this gives a span of 10 to 30, against 10 to 9999.9
     * under DEFAULT_MAX_PRICE_NORMAL.
     */
    public static final float DEFAULT_MAX_PRICE_NOACCESS = 30f;
    public static final float DEFAULT_MIN_PRICE = 10f;
    public static final String HOME_PAGE_MANUSCRIPT_CLICK = "home_page_manuscript_click";
    //    打赏
    public static final String KEY_PAY_PASSWORD = "pay_password";
    public static final String KEY_HAVE_PAY_PASSWORD = "have_pay_password";
    public static final String KEY_COUNT = "count";
    public static final String KEY_MSG = "msg";
    public static final String KEY_BOOK = "book";
    public static final String KEY_NOTE = "note";
    public static final String KEY_TYPE = "type";
    public static final String KEY_MY_COINS = "my_coins";
    /**
     * This and CLASSID_TRADING_COLLECTED both hold 269. A value of 269 cannot tell them apart, and
     * a switch cannot list both as separate case labels, because duplicate constants there do not
     * compile.
     */
    public static final int CLASSID_RECOMMEND_FRESHMAN = 269;
    public static final int CLASSID_TRADING_COLLECTED = 269;
    public static final int CLASSID_TRADEING_SQUARE = 276;
    public static final int CLASSID_BOOK_SQUARE = 109;
    public static final String KEY_SENT_FLOWER_COUNT = "sent_flower";
    /**
     * The same exchange costs 5 coins or 20 points, a rate of 4 points per coin. If charged per
     * item, 3 items would cost 15 coins or 60 points.
     */
    public static final int EXCHANGE_FLOWER_COIN_COST = 5;
    public static final int EXCHANGE_FLOWER_POINTS_COST = 20;
    public static final String KEY_MAIN_POSITION = "main_position";
    public static final String KEY_DELETE_MODEL_REMIND = "deleteModelRemind";
    public static final String KEY_USER_AVATAR_URL = "user_url";
    /**
     * 用户等级
     */
    public static final String KEY_MY_GRADE = "my_grade";
    public static final String KEY_MY_INVITATION_CODE = "my_invitation_code";
    /**
     * 经验
     */
    public static final String KEY_MY_EXPS = "my_exps";
    /**
     * 积分
     */
    public static final String KEY_MY_POINTS = "my_points";
    public static final String KEY_MY_PAYMENT = "my_payment";
    /**
     * 购买入门课程数量
     */
    public static final String KEY_MY_BUY_I_COUNT = "buy_i_count";
    /**
     * 购买进阶课程数量
     */
    public static final String KEY_MY_BUY_N_COUNT = "buy_n_count";
    public static final String KEY_DISCOUNT_KEY = "discount_key";
    public static final String KEY_IS_DRAWING_DETECTED = "is_drawing_detected";
    public static final String KEY_USER_NICKNAME = "user_nickname";
    public static final String KEY_USER_SIGNATURE = "user_signature";
    public static final String KEY_USER_PHONE = "user_phone";
    public static final String KEY_USER_AGE = "user_age";
    public static final String KEY_USER_SEX = "user_sex";
    public static final String KEY_USER_LOCATION = "user_area";
    public static final String KEY_USER_MANUSCRIPT_TEL = "user_manuscript_tel";
    public static final String KEY_USER_MANUSCRIPT_TEL_AREACODE = "user_manuscript_areacode";
    public static final String KEY_USER_RELATIONS = "user_relations";
    public static final String KEY_USER_FRAMED_ID = "user_framed_id";
    public static final String KEY_USER_IS_MEMBER = "user_is_member";
    public static final String KEY_VIP_END_TIME = "vip_end_time";
    public static final String KEY_USER_LANGUAGE = "user_language";
    public static final String KEY_USER_REGISTER_TIME = "user_register_time";
    /**
     * The search and normal column counts use distinct key strings, so a value stored under one is
     * never read back through the other.
     */
    public static final String KEY_USER_SEARCH_COLUMN_COUNT = "user_search_column_count";
    public static final String KEY_USER_NORMAL_COLUMN_COUNT = "user_column_count";
    public static final String KEY_USER_SPACE_OPENED = "user_space_opened";
    public static final String KEY_KEY = "key";
    public static final String KEY_REGISTER_OS = "register_os";
    public static final String KEY_REGISTER_VERSION_NAME = "register_version_name";
    /**
     * 临时剪裁封面图片名称变量
     */
    public static final String KEY_TEMP_COVER_NAME = "temp_cover_name";
    /**
     * 友盟配置信息
     */
    public static final String YOUMENG_MARKET_COME_FROM = "come_from";
    /**
     * Holds the same text as KEY_RESULT, so the two constants are interchangeable wherever only
     * the string value matters.
     */
    public static final String YOUMENG_MARKET_RESULT = "result";
    public static final String NET_NOTE_PATH_KEY = "netnotePath";
    public static final String KEY_TABS_INFO = "tabsInfo";
    public static final String KEY_NEED_REFRESH = "refresh";
    public static final String KEY_DATE_LAST_CLEAR = "delete_date";
    public static final String KEY_SKIN_USING = "skin_using";// 当前使用的皮肤名字
    public static final String KEY_SKIN_MODE = "skin_mode";// 当前使用的皮肤模式夜间或白天
    public static final String KEY_SKIN_ICON = "skin_icon";// 当前使用的皮肤Icon
    public static final String KEY_CHANGE_SKIN = "changeSkin";// 点击logo改变皮肤
    public static final String ACTION_USER = "com.lanberix.huabar.new_version.ACTION_USER";
    public static final String KEY_CHOSE_COVER = "choseCoverOrAvatar";
    /**
     * A single uppercase X with no regular-expression metacharacters, so String.split treats it
     * literally. Any item text that itself contains an uppercase X would be cut at that point.
     */
    public static final String HOME_TABS_FILE_SPLITER = "X";
    public static final String KEY_SHOW_AT_FIRST = "showatfirst";
    public static final String KEY_ABANDON_DRAWING_BOARD = "abandon_old_drawingboard";
    /**
     * 从首页出去时索引值
     */
    public static final String KEY_MAIN_ACTION = "main_action";
    public static final String KEY_LOADING_FULLSCREEN = "loading_fullscreen";
    public static final String KEY_BANNER_INFO = "banner_info";
    public static final String KEY_IF_FULL_SCREEN = "if_fullscreen"; //启动页是否是全屏
    public static final String FULL_SCREEN_URL = "full_screen_redirecturl"; //全屏页面跳转地址
    public static final String FULL_SCREEN_LOCATION = "full_screen_redirectlocation"; //全屏页面跳转类型
    /**
     * Computed in int arithmetic as 1000 * 60 * 15 = 900000 and then widened to float. The float
     * holds it exactly, because it is below 2^24 (16777216).
     */
    public static final float RESHOW_AD_WINDOW_TIME = 1000 * 60 * 15; //15分钟后广告窗口可再次弹出
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_TAG_IDS = "tagIds";//关注多个标签
    public static final String ACTION_SKIN_CHANGED = "com.lanberix.huabar.MainPageActivity.skinChanged";
    public static final String ACTION_BRIGHTNESS_CHANGED = "com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged";
    public static final String KEY_MANUSCRIPT_CID = "manuscript_cid";// 同意约稿跳转自由约稿聊天界面时的cid
    /**
     * An integer code of 134, kept beside two dotted name strings, one per platform. Compared as
     * plain text, such strings order by character rather than by number; for example, 5.0.10 sorts
     * before 5.0.5.
     */
    public static final int ADVANCED_DRAW_START_CODE = 134;
    public static final String ADVANCED_DRAW_START_NAME_ANDROID = "5.0.5";
    public static final String ADVANCED_DRAW_START_NAME_IOS = "3.0.2";
    public static final String UPDATE_TAGINFO_TYPE_INFO = "info";
    public static final String UPDATE_TAGINFO_TYPE_LOGO = "logo";
    public static final String UPDATE_TAGINFO_TYPE_DELNOTE = "delnote";
    public static final String UPDATE_TAGINFO_TAGTYPE_ORIGINAL = "original";
    public static final String UPDATE_TAGINFO_TAGTYPE_ROLE = "role";
    public static final String KEY_IS_FIRST_TIME_SORT = "sort_first_time";
    public static final String KEY_PAGE_START_TYPE = "page_start_type";
    public static final String LIVE_ACTIVITY = "live_activity";
    public static final String PERSONAL_ACTIVITY = "personal_activity";
    public static final String PRINT_ACTIVITY = "print_activity";
    public static final String TRADE_CLICK = "trade_click";
    public static final String IS_MESSAGE_REMIND_DIALOG_SHOWN = "msg_remind_dialog_shown";
    public static final String KEY_SOUND_EFFECTS = "sount_effects";

    public static final String CIYUANBOOK_CLICK = "ciyuanbook_click";
    public static final String CIYUANBOOK_DETAIL = "ciyuanbook_detail";
    public static final String CIYUAN_CLICK = "ciyuan_click";
    /**
     * The only field here that is not final: a public static boolean starting at false and shared
     * by all code in the process. Nothing in this class stores it, so it returns to false each
     * time the class is loaded again in a new process.
     */
    public static boolean KEY_CIYUAN_HAS_SET = false;
    public static final String KEY_CUSTOM_AGREEMENT_SHOW = "custom_agreement_show";//广告联盟用协议key
    public static final String KEY_GDT_AD_SETTING = "gdt_ad_setting";//广告联盟用key
    public static final String KEY_CP = "cp";
    public static final String KEY_PLAY = "play";
    /**
     * Evaluated as int arithmetic, 1000 * 60 * 60 * 24 = 86400000, before widening to long. It
     * fits below Integer.MAX_VALUE (2147483647), but scaling it by 25 or more in int would
     * overflow (25 days is 2160000000), so longer spans need a long operand such as 1000L.
     */
    public final static long ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * APP启动，点击APP启动页。
     */
    public static final String AD_SPLASH_CLICKED = "ad_splash_clicked";
    public static final String AD_NOTE_COMMENT_CLICKED = "ad_note_comment_clicked";
    /**
     * APP启动，底部分类标签跳转次数。标签关注，标签论坛进入次数。
     */
    public static final String AD_FORUM_CLICKED = "ad_forum_clicked";
    public static final String AD_FOCUS_CLICKED = "ad_focus_clicked";
    /**
     * APP启动，点击每日任务banner。
     */
    public static final String AD_DAILY_TASK_CLICKED = "ad_daily_task_clicked";
    public static final String AD_HOME_CLICKED = "ad_home_clicked";
    public static final String AD_NOTE_READ_CLICKED = "AD_NOTE_READ_CLICKED";
    public static final String KEY_LOCATION_COMMENT_ID = "location_comment_id";

    public static final String KEY_NUM = "num";
    /**
     * Evaluated as int arithmetic, 1024 * 1024 * 10 = 10485760, exactly ten times 2^20, then
     * widened to long.
     */
    public static final long ATTACHMENT_PICTURE_SIZE_LIMIT = 1024 * 1024 * 10;
    /**
     * These three are blank finals with no initializer. The language requires the static block
     * below to assign each exactly once, so removing an assignment there or adding a second one
     * fails to compile.
     */
    public static final int ATTACHMENT_WIDTH_LIMIT_MIN;
    public static final int ATTACHMENT_HEIGHT_LIMIT_MAX;
    public static final int ATTACHMENT_WIDTH_LIMIT_MAX;
    /**
     * 切换语言广播
     */
    public static final String ACTION_LANGUAGE_CHANGED = "com.lanberix.huabar.new_version.ACTION_LANGUAGE_CHANGED";
    public static final String SEARCH_CLICK = "search_click";
    public static final String SEARCH_ACTIVITY = "search_activity";
    /**
     * final fixes only the array reference: any code can still reassign its four entries, and the
     * change is seen process-wide. The order is 0 book, 1 note, 2 user, 3 forum, so any
     * index-based lookup depends on it.
     */
    public static final String[] SEARCH_TYPE = new String[]{"book", "note", "user", "forum"};


    static {
        // Runs during class initialisation in textual order, after the fields declared above it
        // and before those below. It passes 100, 360 and 270 through UiUtil.dp2px, so the minimum
        // width comes from 100, the maximum width from 270 and the maximum height from 360. Each
        // result is fixed for the rest of the process.
        ATTACHMENT_WIDTH_LIMIT_MIN = UiUtil.dp2px(100);
        ATTACHMENT_HEIGHT_LIMIT_MAX = UiUtil.dp2px(360);
        ATTACHMENT_WIDTH_LIMIT_MAX = UiUtil.dp2px(270);
    }

    public static final String KEY_PARTICIPATE_JINLI_EVENT = "participate_jinli_event";
    public static final String KEY_JINLI_CROWN_URL = "jinli_crown_url";
    public static final String PAY_AFTER_CLICK = "pay_after_click";
    public static final String DRAW_CLICK = "draw_click";//点击画布按钮统计
    public static final String DRAW_PUBLISH_CLICK = "draw_publish_click";//出画发布选项点击
    public static final String DRAW_SUBMIT_CLICK = "draw_submit_click";//开始出画点击

    public static final String RAKN_CLICK = "rank_click";

    public static final String POST_COMMENT_BTN_CLICK = "post_comment_btn_click";
    public static final String POST_COMMENT_BTN_CLICK_ALL = "post_comment_btn_click_all";
    public static final String POST_CREATE_CLICK_ALL = "post_create_click_all";
    public static final String POST_MANUSCRIPTS_CLICK = "post_manuscripts_click";
    public static final String POST_COMMENT_CLICK = "post_comment_click";
    public static final String NOTE_JOIN = "note_join";
    public static final String BOOK_DETAIL_ACTIVITY = "book_detail_activity";
    public static final String NOTE_DETAIL_ACTIVITY = "note_detail_activity";
    public static final String NOTE_COMMENT_CLICK = "note_comment_click";
    public static final String NOTE_COMMENT_SHOW_INPUT = "note_comment_show_input";
    public static final String NOTE_COMMENT_SEND_CLICK = "note_comment_send_click";
    public static final String BOOK_COMMENT_CLICK = "book_comment_click";
    public static final String BOOK_COMMENT_SHOW_INPUT = "book_comment_show_input";
    public static final String BOOK_COMMENT_SEND_CLICK = "book_comment_send_click";
    public static final String DRAW_PUBLISH_SUCCESS = "draw_publish_success";
    public static final String NOTE_COURSE_CLICK = "note_course_click";

    public static final String BOOK_FLOWER_CLICK = "book_flower_click";
    public static final String BOOK_FLOWER_ALL_CLICK = "book_flower_all_click";
    public static final String BOOK_FLOWER_ADD_CLICK = "book_flower_add_click";
    public static final String BOOK_FLOWER_BUY_CLICK = "book_flower_buy_click";
    public static final String NOTE_FLOWER_CLICK = "note_flower_click";
    public static final String NOTE_FLOWER_ALL_CLICK = "note_flower_all_click";
    public static final String NOTE_FLOWER_ADD_CLICK = "note_flower_add_click";
    public static final String NOTE_FLOWER_BUY_CLICK = "note_flower_buy_click";
    public static final String BOOK_REWARD_CLICK = "book_reward_click";
    public static final String BOOK_REWARD_DIALOG_CLICK = "book_reward_dialog_click";
    public static final String BOOK_REWARD_RESULT = "book_reward_result";
    public static final String SET_VER_CLICK = "set_ver_click";
    public static final String SET_VER_GIVEUP = "set_ver_giveup";
    public static final String SET_VER_UPDATE = "set_ver_update";

    public static final String INQUIRY_BTN_CLICK = "inquiry_btn_click";
    public static final String INQUIRY_BTN_CLICK_TOTAL = "inquiry_btn_click_total";
    public static final String INQUIRY_BTN_SEND = "inquiry_btn_send";

    public static final String MANUSCRIPT_INVITE_CLICK = "manuscript_invite_click";
    public static final String MANUSCRIPT_ENTER_INVITATION = "manuscript_enter_invitation";
    public static final String MANUSCRIPT_SEND_INVITATION_CLICK = "manuscript_send_invitation_click";
    public static final String MANUSCRIPT_SEND_INVITATION_SUCCESS = "manuscript_send_invitation_success";
    public static final String NOTE_REWARD_CLICK = "note_reward_click";
    public static final String NOTE_REWARD_DIALOG_CLICK = "note_reward_dialog_click";
    public static final String NOTE_REWARD_RESULT = "note_reward_result";
    public static final String MANUSCRIPT_SECTION_CLICK = "manuscript_section_click";

    /**
     * Six keys that differ only in their final digit, 1 to 6. They are separate literals rather
     * than a built string, so code that picks one by number needs its own mapping.
     */
    public static final String MANUSCRIPT_SECTION_ORDER_CLICK1 = "manuscript_section_order_click1";
    public static final String MANUSCRIPT_SECTION_ORDER_CLICK2 = "manuscript_section_order_click2";
    public static final String MANUSCRIPT_SECTION_ORDER_CLICK3 = "manuscript_section_order_click3";
    public static final String MANUSCRIPT_SECTION_ORDER_CLICK4 = "manuscript_section_order_click4";
    public static final String MANUSCRIPT_SECTION_ORDER_CLICK5 = "manuscript_section_order_click5";
    public static final String MANUSCRIPT_SECTION_ORDER_CLICK6 = "manuscript_section_order_click6";
    public static final String VIP_ACTIVITY = "vip_activity";
    public static final String VIP_CLICK = "vip_click";
    public static final String VIP_MIGU = "vip_migu";
    public static final String VIP_MIGU_SUCCESS = "vip_migu_success";
    public static final String VIP_SUCCESS = "vip_success";
    public static final String VIP_RESULT = "vip_result";
    public static final String MIGU_RESULR = "migu_result";
    public static final String BUY_HUABI_ACTIVITY = "buy_huabi_activity";
    public static final String BUY_HUABI_CLICKBUY = "buy_huabi_clickbuy";
    public static final String BUY_HUABI_SUCCESS = "buy_huabi_success";
    public static final String BUY_HUABI_RESULT = "buy_huabi_result";
    public static final String COPYRIGHT_SELL_ACTIVITY = "copyright_sell_activity";
    public static final String COPYRIGHT_BUY_ACTIVITY = "copyright_buy_activity";
    public static final String COPYRIGHT_SELL_LOOKLAW = "copyright_sell_looklaw";
    public static final String COPYRIGHT_SELL_CONFIRM = "copyright_sell_confirm";
    public static final String COPYRIGHT_BUY_CONFIRM = "copyright_buy_confirm";
    public static final String COPYRIGHT_BUY_BTN = "copyright_buy_btn";
    public static final String COPYRIGHT_BUY_RESULT = "copyright_buy_result";
    public static final String SKIN_CLICK = "skin_click";               //点击皮肤更多按钮
    public static final String SKIN_CONFIRM_CLICK = "skin_confirm_click";//点击皮肤confirm按钮
    public static final String SKIN_VIP_OPEN_CLICK = "skin_vip_open_click";//点击vip皮肤开通按钮
    public static final String SKIN_VIP_CONFIRM_CLICK = "skin_vip_confirm_click";//点击非vip皮肤confirm按钮
    public static final String SKIN_VIP_ITEM_CLICK = "skin_vip_item_click";//点击vip皮肤
    public static final String SKIN_VIP_TOAST_DIALOG = "skin_vip_toast_dialog";//非vip用户点击vip皮肤弹出dialog
    /**
     * Six hex digits with no leading # sign, the same form as SKIN_COLOR_DEFAULT below. Android's
     * Color.parseColor expects a # prefix, so code passing these to it must add one.
     */
    public static final String SKIN_COLOR_BLUE = "0000FF";//颜色统计（颜色编码，比如0000FF)
    public static final String SKIN_COLOR_DEFAULT = "FFFFFF";

    public static final String EXCHANGING_CLICK = "exchanging_click";
    public static final String EXCHANGE_CLICK = "exchange_click";

    public static final String TABS_FILE_NAME = "classify_setting";

    public static final String CLASSIFY_EDIT_ACTIVITY = "classify_edit_activity"; //点击标签编辑按钮
    public static final String CLASSIFY_EDIT_CONFIRM = "classify_edit_confirm";  //标签编辑页面点击确认按钮

    public static final String BOARD_CLICK = "board_click";

    /**
     * These two values use CamelCase, unlike the snake_case keys around them. String matching is
     * case-sensitive, so they must be reproduced exactly.
     */
    public static final String COLLECTIONS_CERTIFICATION_ACTIVITY = "CollectionsCertificationActivity";
    public static final String COLLECTIONS_CERTIFICATION_SHARE = "CollectionsCertificationShare";
    public static final String SHARE_TYPE = "share_type";

    public static final String BOARD_STANDARD_CLICK = "board_standard_click";


    public static final String BOARD_MORE_CLICK = "board_more_click";
    public static final String BOARD_MORE_SHARE = "board_more_share";
    public static final String BOARD_MORE_SAVE = "board_more_save";
    public static final String BOARD_MORE_SUBMIT = "board_more_submit";
    public static final String BOARD_MORE_DELETE = "board_more_delete";
    public static final String BOARD_MORE_HELP = "board_more_help";

    /**
     * The value keeps its capital P, so a lowercase pay_prompt_pop would not match it in a
     * case-sensitive comparison.
     */
    public static final String PAY_PROMPT_POP = "pay_Prompt_pop";
    public static final String PAY_PROCESS_DIALOG = "pay_process_dialog";
    public static final String PAY_PROCESS_CONFIRM = "pay_process_confirm";
    public static final String PAY_PASSWORD_SUCCESS = "pay_password_success";
    public static final String PAY_SET_CLICK = "pay_set_click";

    public static final String  IS_MIGU = "ismigu";

    public final static String KEY_SYNC_SP = "sync_sp";

    /**
     * A multi-character delimiter with no regular-expression metacharacters, so String.split
     * matches it literally. Any content that itself contains this text would also be split there.
     */
    public static final String separator = "<separator>";

}
