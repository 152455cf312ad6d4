/*
 * Handles the server reply to deleting the selected books on the rank deleting screen. A result
 * field of "1" removes the selected items from the note list, leaves delete mode and hides the
 * bottom bar. Any other reply only shows a failure toast. In each case where the activity is
 * alive, the selection is cleared and the dialog dismissed.
 */
package app.rank.listener;

import android.view.View;

import app.util.AppConstants;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.RankBookDeletingActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RankBookDeleteCallback implements ResultCallback
{
    public final RankBookDeletingActivity activity;
    /**
     * This list is shared with the caller and is emptied here after each reply.
     */
    public final ArrayList selectedList;

    public RankBookDeleteCallback(RankBookDeletingActivity deletingActivity, ArrayList list) {
        this.activity = deletingActivity;
        this.selectedList = list;
    }

    @Override
    public void onFailure( Object result, String command )
    {
        if( activity.isDestroyed )
            return;
        selectedList.clear();
        UiUtils.showShortToastRes( R.string.remove_failed );
        activity.dismissDialog( );
    }

    @Override
    public void onSuccess( Object result, String command )
    {
        if( activity.isDestroyed )
            return;
        if( result != null )
        {
            JSONObject resultObj = (JSONObject) result;
            String resultStr;
            try
            {
                resultStr = resultObj.getString( "result" );
            } catch( JSONException e )
            {
                e.printStackTrace( );
                // A missing result field is treated as a failure.
                resultStr = "2";
            }
            if( "1".equals( resultStr ) )// 删除成功
            {
                UiUtils.showShortToastRes( R.string.remove_success );
                // removeAll depends on the selected objects being equal to entries in the note
                // list.
                activity.mNoteList.removeAll( selectedList );
                activity.mAdapter.setModeDelete( false );
                activity.mRootBottomBar.setVisibility( View.GONE );
                activity.mAdapter.notifyDataSetChanged( );
                AppConstants.enabled = true;
            } else
            // 删除失败
            {
                UiUtils.showShortToastRes( R.string.remove_failed );
            }
        }
        selectedList.clear();
        activity.dismissDialog( );
    }
}
