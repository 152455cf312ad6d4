/*
 * Describes one paged list item with an element id, title, picture, sender identity and a UI state
 * flag. It takes its page number through IPager.binPage and builds a UserBean for the sender when
 * asked. Time is kept in one long whose unit depends on how it was set: the constructor writes
 * seconds, setTime writes milliseconds.
 */
package com.lanberix.huabar.new_version.model._3d;

import com.lanberix.huabar.new_version.interfaces.IPager;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.io.Serializable;

public class Model implements IPager, Serializable {
    public String blank;
    public String elementid; //元素ID
    public String title; //标题
    public long time; //时间
    public String picurl; //图片地址
    public float aspectratio; //宽高比
    public String diy;
    public String source; //来源
    public String fromjid;
    public String fromnick;
    public UserExtras from_user_ex;
    public String uid;
    public int num;
    public String commodityid;
    /**
     * Holds one of STATE_NORMAL, STATE_EDITING or STATE_RECOVERING, and starts at normal.
     */
    public int uiState = 0;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDITING = 1;
    public static final int STATE_RECOVERING = 2;

    /**
     * Written through binPage when the item is bound to a page.
     */
    public int page;
    public String whocansee;

    public static final String GIFT = "gift";
    public static final String LOTTERY = "lottery";
    public static final String BUY = "buy";

    public Model() {
        title = "";
        // The default is the current time in whole seconds, unlike setTime, which stores
        // milliseconds.
        time = System.currentTimeMillis()/1000;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setElementid(String elementid) {
        this.elementid = elementid;
    }

    public String getSource() {
        return source;
    }

    public UserExtras getFrom_user_ex() {
        return from_user_ex;
    }

    public int getNum() {
        return num;
    }

    public String getElementid() {
        return elementid;
    }

    public String getFromnick() {
        return fromnick;
    }

    public String getUid() {
        return uid;
    }

    public float getAspectratio() {
        return aspectratio;
    }

    public String getWhocansee() {
        return whocansee;
    }

    public String getBlank() {
        return blank;
    }

    public String getFromjid() {
        return fromjid;
    }

    public String getDiy() {
        return diy;
    }

    /**
     * Builds a new UserBean on each call from the sender jid, nick and extras, so no UserBean
     * instance is shared between calls.
     */
    public UserBean getPresenter() {
        UserBean info = new UserBean();
        info.setUserJid(getFromjid());
        info.setNickName(getFromnick());
        info.setUserExtras(from_user_ex);
        return info;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getUiState() {
        return uiState;
    }

    public void setUiState(int uiState) {
        this.uiState = uiState;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWhocansee(String whocansee) {
        this.whocansee = whocansee;
    }

    public void setAspectratio(float aspectratio) {
        this.aspectratio = aspectratio;
    }

    public void setBlank(String blank) {
        this.blank = blank;
    }

    public void setFromjid(String fromjid) {
        this.fromjid = fromjid;
    }

    public void setFromnick(String fromnick) {
        this.fromnick = fromnick;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    @Override
    public void binPage(int page) {
        // Delegates to setPage, so getPage returns the page the pager gave.
        setPage(page);
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setDiy(String diy) {
        this.diy = diy;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public void setFrom_user_ex(UserExtras from_user_ex) {
        this.from_user_ex = from_user_ex;
    }

    public void setTime(long time) {
        // Zero is treated as missing and replaced by the current time in milliseconds.
        if (time==0) {
            this.time = System.currentTimeMillis();
        } else {
            // Incoming values are seconds: 120 becomes 120000.
            this.time = time * 1000;
        }
    }
}
