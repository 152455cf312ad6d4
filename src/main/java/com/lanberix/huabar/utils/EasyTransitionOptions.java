/*
 * Captures each given view's id, screen position and size at the moment add is called, and stores
 * them as Parcelable ViewAttrs entries in one list. add returns this, so calls can be chained. The
 * values are a snapshot and do not follow later moves of the view.
 */
package com.lanberix.huabar.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.util2.ViewAttrsCreator;

import java.util.ArrayList;

/**
 * The views a shared-element style transition carries from one screen to the next: for each view
 * its id, position on screen and size.
 */
public class EasyTransitionOptions {
    private final ArrayList<ViewAttrs> attrs = new ArrayList<>();

    /** Records the views' current on-screen bounds. */
    public EasyTransitionOptions add(View... views) {
        for (View view : views) {
            // Null views are skipped silently, so the list may hold fewer entries than the views
            // passed in.
            if (view != null) {
                attrs.add(ViewAttrs.of(view));
            }
        }
        return this;
    }

    public ArrayList<ViewAttrs> getAttrs() {
        return attrs;
    }

    /**
     * One view's id, top-left corner on screen and size.
     */
    public static class ViewAttrs implements Parcelable {
        public static final Creator<ViewAttrs> CREATOR = new ViewAttrsCreator();

        public int id;
        public float startX;
        public float startY;
        public int width;
        public int height;

        public ViewAttrs(int id, float startX, float startY, int width, int height) {
            this.id = id;
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
        }

        /**
         * Reads the fields in the order writeToParcel writes them (int, float, float, int, int);
         * changing one side without the other shifts every later field.
         */
        public ViewAttrs(Parcel in) {
            this.id = in.readInt();
            this.startX = in.readFloat();
            this.startY = in.readFloat();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        static ViewAttrs of(View view) {
            int[] location = new int[2];
            // getLocationOnScreen fills location with the view's left and top in screen pixels; a
            // view not yet laid out reports zero width and height.
            view.getLocationOnScreen(location);
            return new ViewAttrs(view.getId(), location[0], location[1], view.getWidth(), view.getHeight());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeFloat(startX);
            dest.writeFloat(startY);
            dest.writeInt(width);
            dest.writeInt(height);
        }
    }
}
