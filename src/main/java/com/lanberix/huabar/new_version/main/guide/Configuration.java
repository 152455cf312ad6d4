package com.lanberix.huabar.new_version.main.guide;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.main.guide.ConfigurationCreator;

/**
 * Settings of one guide overlay, filled by GuideBuilder. The views are not parcelled; the numbers
 * and flags are, in the order ConfigurationCreator reads them.
 */
public class Configuration implements Parcelable {

    /** The highlighted view. */
    public View a = null;
    /** Padding around the highlighted area, all sides. */
    public int b = 0;
    /** Extra padding left, top, right, bottom. */
    public int c = 0;
    public int d = 0;
    public int e = 0;
    public int f = 0;
    /** Alpha 0..255 of the dimming mask. */
    public int g = 255;
    /** Id of a view in the activity to highlight when no target view is set. */
    public int h = -1;
    /** Corner radius of a round-rect highlight. */
    public int i = 0;
    /** Shape of the highlight: Component.ROUNDRECT or Component.CIRCLE. */
    public int j = Component.ROUNDRECT;
    /** Colour resource of the mask, or 0 for black. */
    public int k = 0;
    /** Id of the view that fills the overlay's content (the fulling view). */
    public int l = -1;
    /** Dismiss on any touch. */
    public boolean m = true;
    /** Let touches on the highlighted area through to the target. */
    public boolean n = false;
    /** Let touches outside the highlight through. */
    public boolean o = false;

    public static final Parcelable.Creator<Configuration> CREATOR = new ConfigurationCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(g);
        dest.writeInt(h);
        dest.writeInt(i);
        dest.writeInt(l);
        dest.writeInt(j);
        dest.writeInt(b);
        dest.writeInt(c);
        dest.writeInt(d);
        dest.writeInt(e);
        dest.writeInt(f);
        dest.writeInt(k);
        dest.writeByte((byte) (m ? 1 : 0));
        dest.writeByte((byte) (n ? 1 : 0));
        dest.writeByte((byte) (o ? 1 : 0));
    }
}
