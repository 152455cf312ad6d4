/*
 * Holds the shared constants for group painting rooms: integer codes for room, member, join,
 * canvas, battle, admin and visibility kinds, string type codes for custom IM messages, and layout
 * ratios for the room list. Nested interfaces group the codes by topic, so one number can mean
 * different things in different groups. For example, a visitor is 3 in RoomMemberType but 2 in
 * JoinType.
 */
package com.lanberix.huabar.new_version.commons;

public interface GroupPaintingConfig {

    float ROOM_LIST_CARD_SCREEN_WITDH_RATIO = 0.44533333F;
    /**
     * Width-to-height ratio of a room list card. The list divides the item width by it, so a
     * 472px-wide card gets (int)(472 / 1.3577236 + 0.5) = 348px of height.
     */
    float ROOM_LIST_CARD_RATIO = 1.3577236F;

    // 房间的用户快速退出倒计时， 3分钟
    long TIME_ROOM_USER_QUICK_EXIT = 180;

    int VERSION_CODE = 1;
    int INT_INVALID = -1;
    /**
     * Evaluates to 31,536,000, the number of seconds in a 365-day year.
     */
    int MUTE_TIME = 60 * 60 * 24 * 365;

    int IM_MESSAGE_LOAD_FINISH_CALLBACK1 = 1;
    int IM_MESSAGE_LOAD_FINISH_CALLBACK2 = 2;

    interface RoomType {
        int ROOM_TYPE_NONE = 0;
        // 即时创作
        int ROOM_TYPE_FREEDOM = 1;
        // 擂台争霸
        int ROOM_TYPE_BATTLE = 2;
        // 直播创作
        int ROOM_TYPE_LIVE = 3;
    }

    /**
     * These member roles are numbered differently from JoinType, where 2 means a visitor rather
     * than a guest.
     */
    interface RoomMemberType {
        // 群主
        int TYPE_OWNER = 1;
        int TYPE_GUEST = 2;
        int TYPE_VISITOR = 3;
    }

    interface BattleTimeLimit {
        // 最小时间限制，分钟
        int TIME_MIN = 1;
        // 最大时间限制，分钟
        int TIME_MAX = 24 * 60;
    }

    interface RoomPublicType {
        // 公开
        int TYPE_PUBLIC = 1;
        // 私密
        int TYPE_SECRET = 2;
    }

    interface CanvasType {
        // 分享模式
        int TYPE_SHARE = 1;
        // 合作画板中上7下3
        int TYPE_CENTER_SPLIT = 2;
        // 合作画板左上，右下
        int TYPE_LEFT_RIGHT_SPLIT = 3;
        // 合作画板上下
        int TYPE_UP_DOWN_SPLIT = 4;
    }

    interface BattleStatus {
        // 初始状态，将要开始的
        int BATTLE_STATUS_NONE = 0;
        // 正等待开始的
        int BATTLE_STATUS_WAITING = 1;
        // 进行中
        int BATTLE_STATUS_RUNNING = 2;
        // 已经结束
        int BATTLE_STATUS_FINISHED = 3;
    }

    /**
     * 图片分辨率 1080 * 1920
     */
    interface CanvasSize {
        int WIDTH = 1080;
        int HEIGHT = 1920;
    }

    interface JoinTimes {
        int FIRST_TIME = 1;
    }

    interface DeleteType {
        int ADMIN = 1;
        int OWNER = 2;
    }

    /**
     * PaintingRoomListActivity writes these codes as the literals 1 and 2 through setIsAdmin,
     * according to its privilege flag.
     */
    interface AdminType {
        int ADMIN_YES = 1;
        int ADMIN_NO = 2;
    }

    /**
     * PaintingRoomListActivity passes 1 and 2 to setJoinType as literals when only one role is
     * still open in a free room.
     */
    interface JoinType {
        // 授权用户（玩家）直接拿画笔作画
        int TYPE_DRAW = 1;
        // 观察者，没有画笔
        int TYPE_VISITOR = 2;
        // 快速退出
        int TYPE_QUICK_EXIT = 3;
    }

    interface CustomUserProperties {
        // 加入方式，比如观察者等
        String KEY_JOIN_TYPE = "jointype";
    }

    interface CustomMessageType {
        int ENGINE_EX_CUSTOM_MESSAGE = 0;
        int ENGINE_EX_FILE_MESSAGE = 1;
        /**
         * Shares the value 1 with ENGINE_EX_FILE_MESSAGE, so the two cannot be told apart by value
         * alone.
         */
        int NATIVE_IM_MODE_OPEN = 1;
        /**
         * The custom type codes are strings, so they match by string equality, not by numeric
         * comparison.
         */
        String CUSTOM_TYPE_RENDER_COMMAND = "10000";
        String CUSTOM_TYPE_RENDER_FILE = "10001";
        String CUSTOM_TYPE_BASE_MAP = "10002";
        String CUSTOM_TYPE_USER_JOIN_ROOM = "20001";
        String CUSTOM_TYPE_USER_EXIT_ROOM = "20002";
        String CUSTOM_TYPE_MUTE_USER = "20003";
        String CUSTOM_TYPE_BATTLE_STATUS = "20004";
        String CUSTOM_TYPE_PAINTING_CMD_START = "100001";
        String CUSTOM_TYPE_PAINTING_CMD_END = "100002";

        String RENDER_FILE_NAME_VERSION_SUFFIX = "_vc_";
        String FILE_TYPE_RENDER_NAME_SUFFIX = "hb_im_10001";
    }

    interface RoomOperationId {
        // 资料
        int OPERATE_PROFILE = 0;
        // 退群
        int OPERATE_EXIT = 1;
        // 分享
        int OPERATE_SHARE = 2;
        // 销毁
        int OPERATE_DISMISS = 3;
        // 保存为草稿
        int OPERATE_SAVE_AS_DRAFT = 4;
        // 导出图片
        int OPERATE_EXPORT = 5;
        // 参考图片
        int OPERATE_REFERENCE_PICTURE = 6;
    }

    interface PaintingVisibility {
        int INVISIBLE = 0;
        int VISIBLE = 1;
    }

    interface SplitGridVisibility {
        int INVISIBLE = 0;
        int VISIBLE = 1;
    }

    interface SplitAvatarShowMode {
        // 显示头像
        int MODE_AVATAR = 0;
        // 或者显示头像 + 用户名
        int MODE_AVATAR_NICKNAME = 1;
    }
}
