/*
 * Holds a user's draw-point data: an IM user id, x and y coordinates, and an int show status. It
 * has public fields plus getters and setters, with no validation.
 */
package com.lanberix.openglnew.bean;

public class NativeDrawInfo {
    public String imUserId;
    public float x;
    public float y;
    public int showStatus;

    public String getImUserId() {
        return imUserId;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
