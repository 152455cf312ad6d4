/*
 * Integer codes for message status, plus two comment-type codes in the same interface.
 */
package com.lanberix.huabar.new_version.message.common;

public interface MessageStatus {
    int OPERATING = -1;
    int NORMAL = 0;

    int IGNORED = 1;
    int AGREED = 2;

    int READ = 3;
    int REPLIED = 4;

    int TYPE_BRIEF = 0;
    int TYPE_COMMENT = 1;
}
