/*
 * Opens the tag content screen for a tapped row of the rank search results, passing that row's tag
 * in the intent extras. Long clicks are not handled and return false.
 */
package app.rank.listener;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

public class BookRankItemClickListener implements MultiItemTypeAdapter.OnItemClickListener
{
    public final BookRankActivity activity;

    public BookRankItemClickListener(BookRankActivity bookRankActivity) {
        this.activity = bookRankActivity;
    }

    @Override
    public void onItemClick( View view, RecyclerView.ViewHolder holder, int position )
    {
        // The position indexes the activity's search result list, so it must match what the
        // adapter shows.
        ResultBookRankBean bean = activity.mSearchResultList.get( position );
        Intent intent = new Intent(activity, MarkContentActivity.class);
        // Original tags send only their tag id as originalid. Any other tag type, including null,
        // is sent as a role with both the role id and the original id.
        if( "original".equalsIgnoreCase( bean.getTagType() ) )
        {
            intent.putExtra("type", "original");
            intent.putExtra("originalid", bean.getTagId());
        } else
        {
            intent.putExtra( "type", "role");
            intent.putExtra( "roleid", bean.getTagId() );
            intent.putExtra( "originalid", bean.getOriginalId() );
        }
        // The activity is stored as current only when none is set yet and the counter is zero.
        if( AppHelper.countS == 0 && AppHelper.currentActivity == null )
            AppHelper.currentActivity = activity;
        intent.putExtra( "page_start_type", 2 );
        activity.startActivity( intent );
    }

    @Override
    public boolean onItemLongClick( View view, RecyclerView.ViewHolder holder, int position )
    {
        return false;
    }
}
