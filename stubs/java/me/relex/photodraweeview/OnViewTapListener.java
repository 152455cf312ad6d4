// Stand-in for PhotoDraweeView's OnViewTapListener (me.relex.photodraweeview), not served by any registry.
package me.relex.photodraweeview;

import android.view.View;

/** Called on a single tap on the view, with the tap's coordinates in the view. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
