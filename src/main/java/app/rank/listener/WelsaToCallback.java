/*
 * Passes a successful reply, a SparseArray, to the activity's adapter so it can refresh. On
 * failure it shows a network toast instead.
 */
package app.rank.listener;

import android.util.SparseArray;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.WelsaToActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class WelsaToCallback implements ResultCallback
{
    public final WelsaToActivity activity;

    public WelsaToCallback(WelsaToActivity welsaToActivity) {
        this.activity = welsaToActivity;
    }

    @Override
    public void onFailure( Object result, String command )
    {
        if( activity.isDestroyed )
            return;
        UiUtils.showShortToastRes( R.string.please_ensure_network_connection );
    }

    @Override
    public void onSuccess( Object result, String command )
    {
        // A null result shows a request failure toast instead of updating the adapter. A non-null
        // result must be a SparseArray, or the cast throws.
        if( result != null )
        {
            SparseArray map =  (SparseArray) result;
            activity.mAdapter.notifyDataSetChanged( map );
        } else
        {
            UiUtils.showShortToastRes( R.string.req_fail );
        }
    }
}
