/*
 * Extends OfficialEvent with the data for one event: collected counts, titles, an award URL, time
 * and info text, a full picture URL, gray and color fragment string lists, an exchanged flag, a
 * theme and a list of owned positions. The fragment list getters never return null. setOwned
 * parses a comma-separated string into integer positions.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.AppHelper;

import java.util.ArrayList;

public class JinLiEvent extends OfficialEvent {
    public String collectedNum;
    public String firstCollectedAwardDes;
    public String firstCollectedNum;
    public String h1Title;
    public String awardInfoUrl;
    public String eventTime;
    public String eventInfo;
    public String fullPicUrl;
    public boolean isExchanged;
    public ArrayList<String> grayFragmentList;
    public ArrayList<String> colorFragmentList;
    public String eventTheme;
    public ArrayList<Integer> ownedList;//已拥有的碎片位置

    public ArrayList<String> getColorFragmentList() {
        // Creates and keeps an empty list when none was set, so a caller can add to the result and
        // see the additions on later calls.
        return colorFragmentList == null ? (colorFragmentList = new ArrayList<>()) : colorFragmentList;
    }

    public void setColorFragmentList(ArrayList<String> colorFragmentList) {
        this.colorFragmentList = colorFragmentList;
    }

    public ArrayList<String> getGrayFragmentList() {
        // Works like the color list getter; after setGrayFragmentList(null), the next read creates
        // a fresh empty list again.
        return grayFragmentList == null ? (grayFragmentList = new ArrayList<>()) : grayFragmentList;
    }

    public void setGrayFragmentList(ArrayList<String> grayFragmentList) {
        this.grayFragmentList = grayFragmentList;
    }

    public boolean isExchanged() {
        return isExchanged;
    }

    public void setExchanged(String exchanged) {
        // Only "y", in any letter case, sets true; null, "n" or any other text gives false.
        isExchanged = "y".equalsIgnoreCase(exchanged);
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setFullPicUrl(String fullPicUrl) {
        this.fullPicUrl = fullPicUrl;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public String getFullPicUrl() {
        return fullPicUrl;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getAwardInfoUrl() {
        return awardInfoUrl;
    }

    public void setAwardInfoUrl(String awardInfoUrl) {
        this.awardInfoUrl = awardInfoUrl;
    }

    public String getH1Title() {
        return h1Title;
    }

    public void setH1Title(String h1Title) {
        this.h1Title = h1Title;
    }

    public String getFirstCollectedNum() {
        return firstCollectedNum;
    }

    public void setFirstCollectedNum(String firstCollectedNum) {
        this.firstCollectedNum = firstCollectedNum;
    }

    public String getFirstCollectedAwardDes() {
        return firstCollectedAwardDes;
    }

    public void setFirstCollectedAwardDes(String firstCollectedAwardDes) {
        this.firstCollectedAwardDes = firstCollectedAwardDes;
    }

    public String getCollectedNum() {
        return collectedNum;
    }

    public void setCollectedNum(String collectedNum) {
        this.collectedNum = collectedNum;
    }

    public String getEventTheme() {
        return eventTheme;
    }

    public void setEventTheme(String eventTheme) {
        this.eventTheme = eventTheme;
    }

    /**
     * Returns null until setOwned has been called at least once, unlike the fragment list getters.
     */
    public ArrayList<Integer> getOwned() {
        return ownedList;
    }

    public void setOwned(String owned) {
        // Always replaces the list with a fresh one, so blank input clears earlier positions.
        // "1,3,x,5" gives [1, 3, 5]; entries that fail to parse, such as "x" or " 3" with a space,
        // are skipped silently.
        ownedList = new ArrayList<>();
        if(!AppHelper.isBlank(owned)){
            String[] items = owned.split(",");
            int id;
            for (String item : items){
                try {
                    id = Integer.valueOf(item);
                    ownedList.add(id);
                }catch (Exception ignored){

                }
            }
        }
    }
}
