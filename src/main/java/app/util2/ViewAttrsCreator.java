/*
 * Rebuilds EasyTransitionOptions.ViewAttrs objects from a Parcel and makes typed arrays of them,
 * as Android's Parcelable.Creator contract requires.
 */
package app.util2;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.huabar.utils.EasyTransitionOptions;

/**
 * 动画要携带之view的属性
 */

public final class ViewAttrsCreator implements Parcelable.Creator<EasyTransitionOptions.ViewAttrs> {
    @Override
    public EasyTransitionOptions.ViewAttrs createFromParcel(Parcel source) {
        return new EasyTransitionOptions.ViewAttrs(source);
    }

    @Override
    public EasyTransitionOptions.ViewAttrs[] newArray(int size) {
        return new EasyTransitionOptions.ViewAttrs[size];
    }

}
