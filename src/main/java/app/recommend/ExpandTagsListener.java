/*
 * Toggles a tag list between a short form and a full form on click. The list is refilled from the
 * hidden and extra lists, the clicked TextView's label is swapped, and the adapter is told to
 * redraw.
 */
package app.recommend;

import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.adapter.WriteMarkAdapter;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;

public class ExpandTagsListener implements View.OnClickListener {

    public final MyLongClickListener listener;
    public final ArrayList list;
    public final ArrayList hiddenList;
    public final ArrayList extraList;
    public final WriteMarkAdapter adapter;

    public ExpandTagsListener(MyLongClickListener listener, ArrayList list, ArrayList hiddenList, ArrayList extraList, WriteMarkAdapter adapter) {
        this.listener = listener;
        this.list = list;
        this.hiddenList = hiddenList;
        this.extraList = extraList;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The current size decides the state: more than 10 entries counts as expanded and
        // collapses to hiddenList alone, otherwise the extra tags are appended. For example, 6
        // hidden plus 8 extra gives 14, so the next click collapses to 6.
        if (list.size() > 10) {
            list.clear();
            list.addAll(hiddenList);
            ((TextView) v).setText("显示往期活动标签...");
        } else {
            list.clear();
            list.addAll(hiddenList);
            list.addAll(extraList);
            ((TextView) v).setText("收起往期活动标签...");
        }
        // The adapter may be null; the list still changes but nothing is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
