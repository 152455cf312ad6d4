package com.lanberix.huabar.mode;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the older fragments: each is counted as an analytics page, keyed by its class name,
 * while it is resumed.
 */
public class BaseFragment extends Fragment {

	public final String mPageName = getClass().getSimpleName();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
