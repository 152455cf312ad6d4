/*
 * Holds one membership card's type, end date, ownership flag and a server clock reading, and works
 * out the days left from the end date and that clock. The type checks compare cardType against
 * fixed lowercase codes.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.AppHelper;
import picker.util.CalendarUtils;

public class VipCard {
    public String cardType;
    /**
     * Starts empty rather than null, so getDaysLeft returns 0 until an end date is set.
     */
    public String cardEndTime = "";
    public boolean isOwned;
    public long systemTime;

    public String getCardEndTime() {
        return cardEndTime;
    }

    public int getDaysLeft() {
        if (AppHelper.isBlank(cardEndTime) || systemTime <= 0) {
            return 0;
        }
        long cardEndMilli = CalendarUtils.parseDate(cardEndTime, "yyyy-MM-dd").getTime();
        // systemTime is in seconds; multiplying by 1000 puts it in the same milliseconds unit as
        // the parsed end date.
        long systemMilli = systemTime * 1000;
        double dayInBetween = CalendarUtils.daysBetween(systemMilli, cardEndMilli);
        // Any partial day is rounded up, so 2.1 days between the clock and the end date reads as
        // 3.
        return (int) Math.ceil(dayInBetween);
    }

    public boolean isBlack() {
        return "black".equals(cardType);
    }

    public boolean isGold() {
        return "gold".equals(cardType);
    }

    public boolean isGreen() {
        return "green".equals(cardType);
    }

    public boolean isOwned() {
        return isOwned;
    }

    public void setCardEndTime(String cardEndTime) {
        this.cardEndTime = cardEndTime;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setOwned(boolean owned) {
        isOwned = owned;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
