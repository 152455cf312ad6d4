/*
 * Groups one rank, identified by id and name, with the list of BoardItemDetail entries shown under
 * it.
 */
package com.lanberix.huabar.new_version.model;

import java.util.ArrayList;

public class BoardMasterBean {
    public int rankId;
    public String rankName;
    public ArrayList<BoardItemDetail> mSubList;

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public ArrayList<BoardItemDetail> getSubList() {
        return mSubList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getSubList.
     */
    public void setSubList(ArrayList<BoardItemDetail> subList) {
        this.mSubList = subList;
    }
}
