/*
 * Holds one membership privilege row and builds, once, a styled copy of its info text with each
 * digit run coloured. getSpannable gets the digit runs from getNumberInText, then finds each run
 * in turn within info and spans it. Status 0 or 1 drives isCoinObtained, and the daily-coin row is
 * recognised by its title.
 */
package com.lanberix.huabar.new_version.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipPrivilege {
    public int id;
    public String title;
    public String cardType;
    public String bgType;
    public String frameId;
    public String icon;
    public String info;
    public int miguRead;
    public int miguGame;
    public int status; // 0:可以领取,1:已领.
    /**
     * Compared against title in isDailyCoin; only an exact match marks the daily-coin privilege.
     */
    public final String OBTAIN_DAILY_COIN = "每日画币";

    /**
     * Set after the first getSpannable call whether it succeeds or fails, so the span is built at
     * most once per object; changing info later does not rebuild it.
     */
    public boolean matched;
    public SpannableString mSpannable;

    private List<String> getNumberInText(String text) {
        List<String> list = new ArrayList<>();
        // The * also matches empty strings between digits; the isBlank check below drops those, so
        // "a10b5" yields ["10", "5"].
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(text);
        while (m.find()) {
            String number = m.group();
            if (!AppHelper.isBlank(number)) {
                list.add(number);
            }
        }
        return list;
    }

    public String getBgType() {
        return bgType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getMiguGame() {
        return miguGame;
    }

    public int getMiguRead() {
        return miguRead;
    }

    public SpannableString getSpannable() {
        if (!matched) {
            try {
                // A null info throws inside the try and is swallowed, leaving mSpannable null.
                List<String> list = getNumberInText(info);
                if (!AppHelper.isListEmpty(list)) {
                    mSpannable = new SpannableString(info);
                    int from = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // each number needs its own span; reusing one span would only move it
                        ForegroundColorSpan sapn = new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_FF5F58));
                        // Each span covers this digit run's own place in info, searched after the previous run.
                        int start = info.indexOf(list.get(i), from);
                        // With info "5 of 5", the second "5" is found at index 5, not 0.
                        from = start + list.get(i).length();
                        mSpannable.setSpan(sapn, start, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
            }
            matched = true;
        }
        // Returns null when info has no digits or is null, so callers must handle a missing span.
        return mSpannable;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCoinObtained() {
        return status == 1;
    }

    public boolean isDailyCoin() {
        return OBTAIN_DAILY_COIN.equals(title);
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCoinCanObtain(String clickable) {
        // Only "y" means claimable (status 0); any other value marks the coin as claimed (1).
        status = !clickable.equals("y") ? 1 : 0;
    }

    public void setFrameId(String frameId) {
        // "0" is stored as empty, so frame id 0 and no frame id look the same to readers of
        // frameId.
        this.frameId = "0".equals(frameId) ? "" : frameId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMiguGame(int miguGame) {
        this.miguGame = miguGame;
    }

    public void setMiguRead(int miguRead) {
        this.miguRead = miguRead;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
