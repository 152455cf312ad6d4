/*
 * Parcelable creator that rebuilds TabPageIndicator.SavedState from a Parcel, passing null as the
 * second constructor argument, and allocates typed arrays of it.
 */
package app.recommend.tabs;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.huabar.view.pageindicator.TabPageIndicator;

public final class SavedStateCreator implements Parcelable.Creator<TabPageIndicator.SavedState> {
	public SavedStateCreator() {}

	@Override
	public TabPageIndicator.SavedState createFromParcel(Parcel in) {
		return new TabPageIndicator.SavedState(in, null);
	}

	@Override
	public TabPageIndicator.SavedState[] newArray(int size) {
		// A new array of the requested size is returned, with every element null.
		return new TabPageIndicator.SavedState[size];
	}
}
