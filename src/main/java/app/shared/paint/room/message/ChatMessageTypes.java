package app.shared.paint.room.message;

import com.lanberix.huabar.new_version.commons.GroupPaintingConfig;

/**
 * Kinds of a painting room's chat messages (custom message types are strings).
 */
public class ChatMessageTypes {

    /** "20001": a user joined the room. */
    public static boolean isJoinRoom(String messageType) {
        return GroupPaintingConfig.CustomMessageType.CUSTOM_TYPE_USER_JOIN_ROOM.equals(messageType);
    }

    /** "20002": a user left the room. */
    public static boolean isExitRoom(String messageType) {
        return GroupPaintingConfig.CustomMessageType.CUSTOM_TYPE_USER_EXIT_ROOM.equals(messageType);
    }
}
