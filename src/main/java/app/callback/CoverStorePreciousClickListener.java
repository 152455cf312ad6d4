/*
 * On click, opens the precious collections screen from the cover store with extras type 5 and
 * choseCoverOrAvatar 1. It uses startActivity rather than starting for a result, so this listener
 * receives no result back.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.new_version.main.me.activity.PreciousCollectionsActivity;
import com.lanberix.huabar.ui.CoverStoreActivity;

public class CoverStorePreciousClickListener implements View.OnClickListener {
    public final CoverStoreActivity activity;

    public CoverStorePreciousClickListener(CoverStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PreciousCollectionsActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("choseCoverOrAvatar", 1);
        activity.startActivity(intent);
    }
}
