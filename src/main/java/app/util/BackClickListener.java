/*
 * Click handler that opens the VIP trading screen through AppUtils. The stored context must be an
 * Activity, since it is cast on every click.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final Context context;

    public BackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openVipTrading((Activity) context);
    }
}
