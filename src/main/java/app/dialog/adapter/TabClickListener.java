/*
 * Click handler bound to one tab position by TabNavigatorAdapter. On click it reads the adapter's
 * page-change listener through the static accessor and, if it is set, reports the position through
 * onSubPageSelected.
 */
package app.dialog.adapter;

import android.view.View;

public class TabClickListener implements View.OnClickListener {

    public final TabNavigatorAdapter adapter;
    public final int position;

    public TabClickListener(TabNavigatorAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (TabNavigatorAdapter.getPageChangeListener(adapter) != null) {
            TabNavigatorAdapter.getPageChangeListener(adapter).onSubPageSelected(position);
        }
    }
}
