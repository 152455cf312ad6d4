/*
 * Click listener that holds a HorizalScrollViewAdapter; its onClick body is empty, so the clicks
 * it receives have no effect.
 */
package app.recommend.scroll;

import android.view.View;

import com.lanberix.huabar.view.horizontalscroll.HorizalScrollViewAdapter;

public class HorizontalItemClick implements View.OnClickListener {
	public final HorizalScrollViewAdapter adapter;

	public HorizontalItemClick(HorizalScrollViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
