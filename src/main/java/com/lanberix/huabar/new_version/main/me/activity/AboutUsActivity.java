/*
 * Shows an about page with three parts: the app version text, two underlined links that open
 * agreement pages in HuabaWebViewActivity, and a hidden info panel that a tap on an image toggles.
 * onCreate inflates the layout, registers with ExitApplication, sets up the top bar and binds
 * views in initResourceFromRef. It then creates the SoundPlayer that three more views play sounds
 * through. onDestroy releases the player and unregisters, while onResume and onPause report page
 * start and end to MobclickAgent.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.SoundPlayer;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class AboutUsActivity extends SubBaseActivity {
    public TextView mProxy;
    public TextView mPrivacy;
    public LinearLayout proxyAndPrivacy;
    public TextView aboutVersion;
    /**
     * Created in onCreate after the views are bound and released in onDestroy, so the three sound
     * views can only use it between those two calls.
     */
    public SoundPlayer mSoundMgr;
    public View mZhouView;
    public View mZhuView;
    public View mXiongView;
    public RelativeLayout dismiss_info;
    public ImageView lab_lanberix;

    /**
     * Must run after setContentView, because every lookup here uses findViewById on the inflated
     * layout; each clickable view gets this activity as its listener, so all taps arrive in
     * onClick.
     */
    private void initResourceFromRef() {
        dismiss_info = (RelativeLayout) findViewById(R.id.dismiss_info);
        lab_lanberix = (ImageView) findViewById(R.id.lab_lanberix);
        lab_lanberix.setOnClickListener(this);
        // Fills the about_version string resource with the version held in
        // HuabaApplication.appVersion.
        aboutVersion = (TextView) findViewById(R.id.about_version);
        aboutVersion.setText(getString(R.string.about_version,
                HuabaApplication.appVersion));

        mProxy = (TextView) findViewById(R.id.about_proxy);
        // setFlags overwrites the whole paint flag set instead of adding to it, so the existing
        // flags are combined with the underline flag.
        mProxy.getPaint().setFlags(mProxy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mProxy.setOnClickListener(this);

        mPrivacy = (TextView) findViewById(R.id.about_privacy);
        mPrivacy.getPaint().setFlags(mPrivacy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPrivacy.setOnClickListener(this);

        proxyAndPrivacy = (LinearLayout) findViewById(R.id.proxyandprivacy);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) proxyAndPrivacy
                .getLayoutParams();
        // The top margin is the average of two estimates, each clamped at zero and computed in
        // integer math: screen height minus 710, and screen height minus 710/800 of it; for a 1600
        // px height these are 890 and 1600 - 1420 = 180, so the margin is 535, and for 600 px they
        // are 0 and 600 - 532 = 68, giving 34.
        int top = HuabaApplication.getmScreenHeight() - 710;
        top = top < 0 ? 0 : top;
        int top2 = HuabaApplication.getmScreenHeight()
                - HuabaApplication.getmScreenHeight() * 710 / 800;
        top2 = top2 < 0 ? 0 : top2;
        params.topMargin = (top + top2) / 2;
        proxyAndPrivacy.setLayoutParams(params);

        mZhouView = findViewById(R.id.zhou);
        mZhuView = findViewById(R.id.zhu);
        mXiongView = findViewById(R.id.xiong);
        mZhouView.setOnClickListener(this);
        mZhuView.setOnClickListener(this);
        mXiongView.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; the two agreement links differ only in the url extra passed to the
     * web view activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_privacy: {
                Intent intent = new Intent(AboutUsActivity.this,
                        HuabaWebViewActivity.class);
                intent.putExtra("url",
                        "http://www.app-site.example/agreement2.html");
                startActivity(intent);
                break;
            }

            case R.id.about_proxy: {
                Intent intent = new Intent(AboutUsActivity.this,
                        HuabaWebViewActivity.class);

                intent.putExtra("url",
                        "http://www.app-site.example/agreement.html");
                startActivity(intent);
                break;
            }

            // setupTopBar is given this activity as listener, so a tap on the top bar's left view
            // arrives here and closes the page.
            case R.id.iv_top_bar_left:
                finish();
                break;

            case R.id.lab_lanberix:
                // isShown also requires every ancestor to be visible, so a panel hidden through a
                // parent counts as not shown and is set VISIBLE.
                if (dismiss_info.isShown()) {
                    dismiss_info.setVisibility(View.GONE);
                } else {
                    dismiss_info.setVisibility(View.VISIBLE);

                }
                break;

            // Each of the three views plays its own sound index through mSoundMgr.
            case R.id.xiong:
                mSoundMgr.playSound(5, 0);
                break;

            case R.id.zhou:
                mSoundMgr.playSound(2, 0);
                break;

            case R.id.zhu:
                mSoundMgr.playSound(3, 0);
                break;

        }
    }

    /**
     * The layout must be set before initResourceFromRef looks up views; the activity is added to
     * ExitApplication here and removed again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        ExitApplication.getInstance().addActivity(this);
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.about_us, -1, this);

        initResourceFromRef();
        mSoundMgr = new SoundPlayer(this, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SoundPlayer created in onCreate; after this it must not be used.
        mSoundMgr.release();
        ExitApplication.getInstance().removeActivity(this);

    }

    /**
     * Paired with onPageStart in onResume, and both use the class's simple name, so the start and
     * end events match the same page.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AboutUsActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AboutUsActivity.class.getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The base class's lifecycle and refresh hooks have no work on this page, so they stay empty.
     */
    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
