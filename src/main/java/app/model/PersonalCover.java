/*
 * Describes one cover offer: its order id, title, content, picture url, a price and a member
 * price, a buy status and validity string, a sort order, and vip and free flags. Each value is
 * stored and returned as given; nothing here derives one field from another.
 */
package app.model;

import java.io.Serializable;

/**
 * A personal page cover for sale.
 */
public class PersonalCover implements Serializable {
    private int orderId;
    private String title;
    private String content;
    private String pciUrl;
    /**
     * Price and memberPrice are separate ints; nothing here picks between them or checks that
     * either is non-negative.
     */
    private int price;
    private int memberPrice;
    private String buyStatus;
    private String validity;
    private int sortOrder;
    private boolean vip;
    /**
     * The free flag is set on its own and is not derived from price, so a cover can be marked free
     * while a non-zero price is stored.
     */
    private boolean free;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPciUrl() {
        return pciUrl;
    }

    public void setPciUrl(String pciUrl) {
        this.pciUrl = pciUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(int memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}
