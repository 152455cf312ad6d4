package common.framework.client.group.data;

import core.shared.canvas.room.helper.RoomTypeHelper;

/**
 * Meaning of a room member's join type.
 */
public class JoinTypeUtil {

    /** True for a member who joined to draw (join type 1), false for a visitor. */
    public static boolean isDrawingJoinType(int joinType) {
        return RoomTypeHelper.isDrawJoinType(joinType);
    }
}
