/*
 * Implements Parcelable.Creator for HBRectF, the hook that Android's Parcel reading calls to
 * create HBRectF instances and arrays of them.
 */
package app.canvas.redo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.opengl.path.HBRectF;

public final class HBRectFCreator implements Parcelable.Creator<HBRectF> {

    @Override
    public HBRectF[] newArray(int size) {
        return new HBRectF[0];
    }

    @Override
    public HBRectF createFromParcel(Parcel in) {
        return null;
    }
}
