package com.lanberix.huabar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.R;

/**
 * Home content of HuabaLogin, shown beside the sliding MenuFragment. The view is inflated when the
 * fragment is made, because the screen reads its views through getView() right after committing
 * the transaction, before the fragment is attached.
 */
public class HomeFragment extends Fragment {
	private View mContentView;
	/** The sliding menu beside this page (HuabaLogin's MenuFragment). */
	private MenuFragment mMenuFragment;

	public HomeFragment() {
	}

	public HomeFragment(Activity activity) {
		mContentView = LayoutInflater.from(activity).inflate(R.layout.fragment_home, null);
	}

	public void setMenuFragment(MenuFragment menuFragment) {
		mMenuFragment = menuFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_home, null);
		} else if (mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}

	@Override
	public View getView() {
		return mContentView;
	}
}
