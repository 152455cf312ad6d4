/*
 * Four distinct int codes, 0 through 3, held as constants.
 */
package com.lanberix.huabar.model;

public final class SaveDraftInfoType {
    public static final int INSERT_NORMAL = 0, INSERT_DEFAULT = 1, UPDATE = 2, INSERT_NET = 3;

}
