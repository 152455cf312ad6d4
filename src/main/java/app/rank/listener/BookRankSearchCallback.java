/*
 * Applies a rank search reply to the rank activity, switching between the search list and the rank
 * pager. The swipe layout's loading-more flag separates a fresh search, which replaces the list,
 * from a load-more, which appends to it. The flag is cleared after every failure and every success
 * that arrives while the activity is alive.
 */
package app.rank.listener;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class BookRankSearchCallback implements ResultCallback
{
    public final BookRankActivity activity;

    public BookRankSearchCallback(BookRankActivity bookRankActivity) {
        this.activity = bookRankActivity;
    }

    @Override
    public void onFailure( Object result, String command )
    {
        if( activity.isDestroyed )
            return;
        activity.mSwipeLayout.setLoadingMore(false);
        UiUtils.showShortToastRes( R.string.data_wrong_retry );
    }

    @Override
    public void onSuccess( Object result, String command )
    {
        if( activity.isDestroyed )
            return;
        if( result != null )
        {
            ArrayList<ResultBookRankBean> list = (ArrayList<ResultBookRankBean>) result;
            if( !AppHelper.isListEmpty( list ) )
            {
                // The first non-empty result swaps the rank pager out for the search list.
                if( activity.mSwipeLayout.getVisibility( ) != View.VISIBLE )
                {
                    activity.mSwipeLayout.setVisibility( View.VISIBLE );
                    activity.mRootRankPager.setVisibility( View.GONE );
                }
                // For example, with 10 items shown and 10 returned, a fresh search leaves 10 and a
                // load-more leaves 20.
                if( !activity.mSwipeLayout.isLoadingMore( ) )
                {
                    activity.mSearchResultList.clear( );
                }
                activity.mSearchResultList.addAll( list );
                activity.mSearchResultAdapter.notifyDataSetChanged( );
            } else// 为空
            {
                if( activity.mSwipeLayout.isLoadingMore( ) )
                {
                    UiUtils.showShortToastRes( R.string.no_more_data );
                } else
                {
                    // A fresh search with no hits shows a dialog, brings the rank pager back and
                    // empties the search list.
                    String leftStr = UiUtils.getString2( R.string.no_search_result_enter_search );
                    String rightStr = UiUtils.getString2( R.string.cancel );
                    String btnStr = UiUtils.getString2( R.string.confirm );
                    UiUtils.createImageDialog( activity, null, leftStr, null, rightStr, btnStr, R.drawable.dialog_image_unfocus, false, activity, null );
                    activity.mSwipeLayout.setVisibility( View.GONE );
                    activity.mRootRankPager.setVisibility( View.VISIBLE );
                    activity.mSearchResultList.clear();
                    activity.mSearchResultAdapter.notifyDataSetChanged();
                }
            }
        }
        // This line is also reached for a null result, which leaves the list unchanged and shows
        // no message.
        activity.mSwipeLayout.setLoadingMore( false );
    }
}
