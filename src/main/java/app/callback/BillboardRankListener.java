/*
 * Reacts to a pick in the rank selection popup. The chosen entry's id, image URL and count are
 * copied into the activity, and the subtitle and top-right control are switched. Then either the
 * work ranking or the person ranking is loaded. refreshUI redraws the title's trailing arrow
 * drawable.
 */
package app.callback;

import android.view.View;

import app.model.AlbumCover;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.BillboardActivity;
import com.lanberix.huabar.view.RankSelectPopWindow;

public class BillboardRankListener implements RankSelectPopWindow.RankCallback {
    public final BillboardActivity activity;

    public BillboardRankListener(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void rankClick(AlbumCover albumDatas) {
        // A null pick does nothing, so the current ranking and title stay as they are.
        if (albumDatas != null) {
            activity.rankType = albumDatas.getId();
            activity.iconUrl = albumDatas.getImageUrl();
            activity.actioninfo = albumDatas.getCount();
            // Only count 3 keeps the top-right control visible. Other values show the no-order
            // subtitle and hide the control with INVISIBLE, which keeps its layout space.
            if(activity.actioninfo == 3){
                activity.mNavTabSubTitle.setVisibility(View.VISIBLE);
                activity.topRight.setVisibility(View.VISIBLE);
            }else{
                String temp = activity.mNavTabSubTitle.getText().toString();
                // The current subtitle is saved to noteRankStr unless it already holds the
                // no-order text. This way, switching between two non-3 entries does not overwrite
                // the saved label with the placeholder.
                if(!activity.getString(R.string.rank_no_order).equals(temp)){
                    activity.noteRankStr = temp;
                }
                activity.mNavTabSubTitle.setVisibility(View.VISIBLE);
                activity.mNavTabSubTitle.setText(activity.getString(R.string.rank_no_order));
                activity.topRight.setVisibility(View.INVISIBLE);
            }
            // rankType 1 loads opusRank; every other id loads personRank.
            if (activity.rankType == 1) {
                activity.opusRank();
            } else {
                activity.personRank();
            }
            activity.mNavTabTitle.setText(albumDatas.getTitle());
        }
    }

    @Override
    public void refreshUI() {
        AppHelper.setTextDrawable(activity, activity.mNavTabTitle, R.drawable.rank_down_arraw, 10, 2);
    }
}
