/*
 * String sub-type names and integer sub-type codes for system messages; AtMessageFragment chooses
 * reply paths and dialog hints from these codes.
 */
package com.lanberix.huabar.new_version.message.common;

public interface SysMessageType {
    String SUB_TYPE_COMMENT = "comment";
    String SUB_TYPE_PRAISE = "praise";
    String SUB_TYPE_DRAWTOGETHER = "drawtogether";
    String SUB_TYPE_FANTAN = "fantan";

    int TYPE_NOTE_MESSAGE = 4;
    int TYPE_NOTE_INQUIRY1 = 100;
    /**
     * Equals 101.
     */
    int TYPE_NOTE_INQUIRY2 = TYPE_NOTE_INQUIRY1 + 1;

    int TYPE_SYNC_COIN_BACK = 102;

    int TYPE_NOTIFICATION = 1005;
    int TYPE_SYSTEM = 1009;

    int TYPE_NOTE_BRIEF_AT = 104;
    int TYPE_NOTE_COMMENT_AT = 105;

    int TYPE_POST_CONTENT_AT = 106;
    /**
     * Equals 107, the post-comment mention code.
     */
    int TYPE_POST_COMMENT_AT = TYPE_POST_CONTENT_AT + 1;

    int TYPE_NOTE_COMMENT = 108;
}
