/*
 * Click listener bound to one tab position; a click selects that page in the message center
 * activity's view pager through the adapter's activity reference.
 */
package app.message.tabs;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	public final MessageTabAdapter adapter;
	public final int position;

	public TabClickListener(MessageTabAdapter messageTabAdapter, int position) {
		this.adapter = messageTabAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.mViewPager.setCurrentItem(position);
	}
}
