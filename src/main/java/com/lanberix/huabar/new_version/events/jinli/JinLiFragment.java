/*
 * Plain mutable holder that pairs one item's image URL, size type, index and obtained flag with
 * the SimpleDraweeView showing it, and checks or derives nothing.
 */
package com.lanberix.huabar.new_version.events.jinli;

import com.facebook.drawee.view.SimpleDraweeView;

public class JinLiFragment {
    private String imageUrl;
    private int sizeType;
    private int index;
    /**
     * Stays false until setObtained is called.
     */
    private boolean isObtained;
    /**
     * Holds a reference to a live view, so this object keeps that view reachable until the field
     * is reset; it is null until setItemImageView is called.
     */
    private SimpleDraweeView itemImageView;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public SimpleDraweeView getItemImageView() {
        return itemImageView;
    }

    public void setItemImageView(SimpleDraweeView itemImageView) {
        this.itemImageView = itemImageView;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isObtained() {
        return isObtained;
    }

    public void setObtained(boolean obtained) {
        isObtained = obtained;
    }
}
