/*
 * Room model that adds client-side fields to the server room result: page, canvas index, admin
 * flag, base map id, keyword, join type and first-time flag. It also turns numeric server flags
 * into booleans. Most flags are true only at 1, but private room and battling status are true at
 * 2.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.http.model.GetPaintingRoomResult;

public class PaintingRoom extends GetPaintingRoomResult {
    public int userCanvasIndex;
    public int page;
    public int isAdmin;
    public String baseMapId;
    public String keyWord;
    public int layerInitId;
    public int cardPicId;
    public boolean isNewCreated;
    public int joinType;
    public int isFirstTime;

    public boolean isUserAdmin() {
        // Reads this class's own isAdmin field through getIsAdmin, not a value from the server
        // result.
        return getIsAdmin() == 1;
    }

    public boolean isRoomPrivate() {
        return getIsPrivate() == 2;
    }

    /**
     * Battle status 1 means waiting and 2 means battling; other values make both checks false.
     */
    public boolean isBattleStatusWaiting() {
        return getBattleStatus() == 1;
    }

    public boolean isBattleStatusBattling() {
        return getBattleStatus() == 2;
    }

    public boolean isFirstTimeJoin() {
        return isFirstTime == 1;
    }

    public boolean isRoomNeedVip() {
        return getNeedVip() == 1;
    }

    public int getPage() {
        return page;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getLayerInitId() {
        return layerInitId;
    }

    /**
     * Returns the stored value minus one, never below 0: 3 gives 2, and 1, 0 or negatives give 0.
     */
    public int getUserCanvasIndex() {
        int value = userCanvasIndex - 1;
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    public void setUserCanvasIndex(int userCanvasIndex) {
        this.userCanvasIndex = userCanvasIndex;
    }

    public boolean isNewCreated() {
        return isNewCreated;
    }

    public void setNewCreated(boolean newCreated) {
        isNewCreated = newCreated;
    }

    public void setLayerInitId(int layerInitId) {
        this.layerInitId = layerInitId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getBaseMapId() {
        return baseMapId;
    }

    public void setBaseMapId(String baseMapId) {
        this.baseMapId = baseMapId;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getCardPicId() {
        return cardPicId;
    }

    public void setCardPicId(int cardPicId) {
        this.cardPicId = cardPicId;
    }

    public void setIsFirstTime(int isFirstTime) {
        this.isFirstTime = isFirstTime;
    }
}
