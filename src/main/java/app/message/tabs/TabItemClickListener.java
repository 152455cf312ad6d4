/*
 * Click listener bound to one tab position of the other-messages strip; a click selects that page
 * in the activity's view pager through the adapter's activity reference.
 */
package app.message.tabs;

import android.view.View;

public class TabItemClickListener implements View.OnClickListener {
	public final OtherMessageTabAdapter adapter;
	public final int position;

	public TabItemClickListener(OtherMessageTabAdapter otherMessageTabAdapter, int position) {
		this.adapter = otherMessageTabAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.mViewPager.setCurrentItem(position);
	}
}
