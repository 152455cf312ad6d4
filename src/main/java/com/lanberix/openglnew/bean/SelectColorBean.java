/*
 * Wraps one int colour so it can be put in a Parcel: writeToParcel writes only that int, and
 * CREATOR rebuilds the object through the private constructor, which reads it back.
 */
package com.lanberix.openglnew.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colour picked on the colour screen; it travels between screens as a Parcelable extra.
 */
public class SelectColorBean implements Parcelable {
    private int color;

    public SelectColorBean() {
    }

    private SelectColorBean(Parcel in) {
        // Reading must mirror writeToParcel, so any field added later has to be written and read
        // in the same order.
        color = in.readInt();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
    }

    public static final Parcelable.Creator<SelectColorBean> CREATOR = new Parcelable.Creator<SelectColorBean>() {
        @Override
        public SelectColorBean createFromParcel(Parcel source) {
            return new SelectColorBean(source);
        }

        @Override
        public SelectColorBean[] newArray(int size) {
            return new SelectColorBean[size];
        }
    };
}
