// Stand-in for SlidingMenu's SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu.lib.app), not served by any registry: a FragmentActivity whose content sits in a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The activity's content (setContentView) goes above and the menu (setBehindContentView)
 * behind, both in one SlidingMenu that becomes the window's content.
 */
public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu mSlidingMenu;
    private boolean mInstalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    private void install() {
        if (!mInstalled) {
            // Either setter alone installs the menu here. The library throws in onPostCreate
            // unless both setContentView and setBehindContentView were called in onCreate.
            mInstalled = true;
            super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view);
        install();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
        install();
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle(true);
    }

    public void showContent() {
        mSlidingMenu.showContent(true);
    }

    public void showMenu() {
        mSlidingMenu.showMenu(true);
    }

    @Override
    public void onBackPressed() {
        if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent(true);
            return;
        }
        super.onBackPressed();
    }
}
