package app.im.chat.room;

/**
 * Settings of the painting rooms' chat: whose messages are the user's own and how many earlier
 * messages a room shows when it is entered.
 */
public class ChatRoomManager {
    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    private ChatRoomOptions options = new ChatRoomOptions();

    private ChatRoomManager() {
    }

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the options; null keeps the current ones. */
    public void setOptions(ChatRoomOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public ChatRoomOptions getOptions() {
        return options;
    }

    public static class ChatRoomOptions {
        private String userId = "";
        private int maxHistoryCount = 20;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId == null ? "" : userId;
        }

        public int getMaxHistoryCount() {
            return maxHistoryCount;
        }

        /** Negative values count as 0. */
        public void setMaxHistoryCount(int maxHistoryCount) {
            this.maxHistoryCount = Math.max(0, maxHistoryCount);
        }
    }
}
