/*
 * Describes one selectable skin entry: its image, package and icon URLs, title and theme colour,
 * plus whether it is in use and whether it is a VIP skin. The getters and setters do no checks.
 */
package com.lanberix.huabar.new_version.model;

/**
 * 换肤item类
 */
public class SkinItemBean {
    public String skinImageUrl;//明显皮肤图片
    public String skinPkgUrl;//皮肤包地址
    public String skinTitle;//皮肤名称
    public String skinColor;//主题色
    public String skinIconUrl;//皮肤小图标
    /**
     * Starts false, so a new item is unchosen until setChosen(true). Nothing here clears the flag
     * on other items when one is chosen.
     */
    public boolean isChosen;//是否使用
    /**
     * Defaults to true, so an item counts as a VIP skin unless setVipSkin(false) is called.
     */
    public boolean isVipSkin = true;

    public String getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }


    public String getSkinIconUrl() {
        return skinIconUrl;
    }

    public void setSkinIconUrl(String skinIconUrl) {
        this.skinIconUrl = skinIconUrl;
    }


    public String getSkinTitle() {
        return skinTitle;
    }

    public void setSkinTitle(String skinTitle) {
        this.skinTitle = skinTitle;
    }


    public void setSkinPkgUrl(String skinPkgUrl) {
        this.skinPkgUrl = skinPkgUrl;
    }

    public String getSkinPkgUrl() {
        return skinPkgUrl;
    }

    public String getSkinImageUrl() {
        return skinImageUrl;
    }

    public void setSkinImageUrl(String skinImageUrl) {
        this.skinImageUrl = skinImageUrl;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public boolean isVipSkin() {
        return isVipSkin;
    }

    public void setVipSkin(boolean vipSkin) {
        isVipSkin = vipSkin;
    }
}
