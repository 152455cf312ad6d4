/*
 * Serializable data holder for a custom message: type, extras, order details, content strings and
 * flags. Most members are plain getters and setters. Four setters take strings and turn them into
 * typed values. setPainter, setXuanzhu and setOpenGl produce booleans, and setStatus produces an
 * int. Each uses its own rule for blank or unrecognised input, so callers should use these setters
 * rather than assign the raw fields.
 */
package com.lanberix.huabar.new_version.manuscript.message;

import app.util2.AppHelper;

import java.io.Serializable;

public class CustomMessage implements Serializable{
    /**
     * Starts as HCustomMessageType.MESSAGE_TYPE_YUEGAO, so an instance reports that type unless
     * setCustomizeMessageType overwrites it.
     */
    public String customizeMessageType = HCustomMessageType.MESSAGE_TYPE_YUEGAO ;
    public String extras ;

    public long msgId ;     // 消息id
    public String imageUrl ;
    public String buttonType ;
    public String deadline ;
    public String remuneration ;
    public String cashPledge ;
    public String receiverContent ;
    public String senderContent ;
    public String authorNick;
    public String subType ;

    public String orderId ;
    public String orderStatus ;
    public boolean isPainter ;

    public String draftUrl ;

    /**
     * setStatus writes 1 for "y" and the parsed number for a numeric string. Blank, "n" or
     * unparseable input all fall back to this -1.
     */
    public int status = -1 ;  // -1 是常态

    public boolean isXuanzhu ;
    public boolean isOpenGl ;


    public String getAuthorNick() {
        return authorNick;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }

    public String getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(String cashPledge) {
        this.cashPledge = cashPledge;
    }

    public String getDraftUrl() {
        return draftUrl;
    }

    public void setDraftUrl(String draftUrl) {
        this.draftUrl = draftUrl;
    }

    public String getCustomizeMessageType() {
        return customizeMessageType;
    }

    public void setCustomizeMessageType(String customizeMessageType) {
        this.customizeMessageType = customizeMessageType;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public String getReceiverContent() {
        return receiverContent;
    }

    public void setReceiverContent(String receiverContent) {
        this.receiverContent = receiverContent;
    }

    public String getSenderContent() {
        return senderContent;
    }

    public void setSenderContent(String senderContent) {
        this.senderContent = senderContent;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPainter(String painter) {
        // The comparison ignores case, and the literal is the receiver, so a null argument gives
        // false instead of throwing. For example, "Y" gives true and "yes" gives false.
        isPainter = "y".equalsIgnoreCase(painter);
    }

    public boolean isPainter() {
        return isPainter;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setStatus(Object status) {
        // The argument must be non-null, because toString() is called before any check. A
        // non-String such as an Integer 3 becomes "3" here.
        String str = status.toString();
        if (AppHelper.isBlank(str)) {
            this.status = -1 ;
        }else if ("y".equalsIgnoreCase(str)) {
            this.status = 1 ;
        }else if ("n".equalsIgnoreCase(str)) {
            this.status = -1 ;
        }else {
            try {
                // "3" gives 3. Input such as "2.5" or "abc" makes Integer.valueOf throw, and the
                // catch below turns that into -1.
                this.status = Integer.valueOf(str) ;
            }catch (Exception e) {
                this.status = -1 ;
            }
        }
    }

    public boolean isXuanzhu() {
        return isXuanzhu;
    }

    public void setXuanzhu(String xuanzhu) {
        // Blank input gives false. Otherwise the value is false only for an exact lowercase "n",
        // so "N" or "y" both give true.
        this.isXuanzhu = !AppHelper.isBlank(xuanzhu) && !"n".equals(xuanzhu);
    }

    public boolean isOpenGl() {
        return isOpenGl;
    }

    public void setOpenGl(String isOpenGl) {
        // The blank default is the reverse of setXuanzhu: blank counts as true. Beyond blank, only
        // a case-insensitive "y" gives true, so "n" or "x" give false.
        this.isOpenGl = AppHelper.isBlank(isOpenGl) || "y".equalsIgnoreCase(isOpenGl);
    }
}
