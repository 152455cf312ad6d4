/*
 * Forwards any click to the held XListView's startLoadMore; the clicked view itself is ignored.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.view.XListView;

/**
 * 参数：XListView    自定义的ListView
 * 操作：点击加载更多
 */
public class LoadMoreClickListener implements View.OnClickListener {
    
    public final XListView listView;
    
    public LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }
    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
