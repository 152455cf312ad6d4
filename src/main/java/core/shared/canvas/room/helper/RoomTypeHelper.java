package core.shared.canvas.room.helper;

import com.lanberix.huabar.HuabaApplication;

/**
 * Meaning of the painting room's type, canvas type and join type numbers (see
 * GroupPaintingConfig).
 */
public class RoomTypeHelper {
    public static final int ROOM_TYPE_FREEDOM = 1;
    public static final int ROOM_TYPE_BATTLE = 2;
    public static final int ROOM_TYPE_LIVE = 3;
    public static final int JOIN_TYPE_DRAW = 1;

    public static boolean isBattleRoom(int roomType) {
        return roomType == ROOM_TYPE_BATTLE;
    }

    public static boolean isLiveRoom(int roomType) {
        return roomType == ROOM_TYPE_LIVE;
    }

    /** Rooms whose players are offered "join draw" (battle rooms). */
    public static boolean isJoinDrawRoomType(int roomType) {
        return roomType == ROOM_TYPE_BATTLE;
    }

    /** The join type of a member who draws (not a visitor). */
    public static boolean isDrawJoinType(int joinType) {
        return joinType == JOIN_TYPE_DRAW;
    }

    /**
     * The icon of a canvas type (1 shared, 2-4 split canvases): the drawable
     * "icon_canvas_type_<type>" when the app has one, else 0 (no icon).
     */
    public static int getCanvasTypeIcon(int canvasType) {
        if (canvasType < 1 || canvasType > 4 || HuabaApplication.getContext() == null) {
            return 0;
        }
        return HuabaApplication.getContext().getResources().getIdentifier("icon_canvas_type_" + canvasType,
                "drawable", HuabaApplication.getContext().getPackageName());
    }
}
