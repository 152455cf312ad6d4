/*
 * Carries the result of an auto-login call: an update flag, a list of ShareParam entries, and
 * RankInfo lists keyed by string.
 */
package com.lanberix.huabar.new_version.model;

import app.model.ShareParam;

import com.lanberix.huabar.model.RankInfo;

import java.util.HashMap;
import java.util.List;

public class AutoLoginResultBean {
    public int update;
    public List<ShareParam> gifts;
    /**
     * Each key maps to its own RankInfo list, and setResultMap stores the caller's map by
     * reference instead of copying it.
     */
    public HashMap<String, List<RankInfo>> resultMap;

    public void setResultMap(HashMap<String, List<RankInfo>> resultMap){
        this.resultMap = resultMap;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public List<ShareParam> getGifts() {
        return gifts;
    }

    public void setGifts(List gifts) {
        this.gifts = gifts;
    }

    public HashMap<String, List<RankInfo>> getResultMap() {
        return resultMap;
    }
}
