/*
 * Shows the about screen: the app version, an underlined agreement link placed by screen height, a
 * panel toggled by the logo, and three views that play sounds. onCreate registers the activity
 * with ExitApplication and creates the SoundsMgr, and onDestroy closes that manager and
 * unregisters, so the two must stay paired. onResume and onPause forward to MobclickAgent.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity implements OnClickListener {
	private ImageView lab_lanberix;
	private RelativeLayout dismiss_info;
	private TextView aboutVersion, mProxy;
	private View mZhouView, mZhuView, mXiongView;
	private SoundsMgr mSoundMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// The activity is passed as the click listener, and the top_left_btn case in onClick
		// handles going back.
		PGUtil.updateTopBar(this, R.string.about_us, -1, -1, 0, this);
		ExitApplication.getInstance().addActivity(this);
		initResourceFromRef();
		mSoundMgr = new SoundsMgr(this, 3);
	}

	/**
	 * Must run after setContentView, because every findViewById here looks in the about_us layout,
	 * and an id missing from it would make the setter calls that follow throw.
	 */
	private void initResourceFromRef() {
		dismiss_info = (RelativeLayout) findViewById(R.id.dismiss_info);
		lab_lanberix = (ImageView) findViewById(R.id.lab_lanberix);
		lab_lanberix.setOnClickListener(this);
		aboutVersion = (TextView) findViewById(R.id.about_version);
		aboutVersion.setText(getString(R.string.about_version,
				HuabaApplication.appVersion));
		mProxy = (TextView) findViewById(R.id.about_proxy);
		// ORing in the underline flag keeps the paint's existing flags.
		mProxy.getPaint().setFlags(mProxy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mProxy.setOnClickListener(this);
		RelativeLayout.LayoutParams proxyParams = (LayoutParams) mProxy.getLayoutParams();
		// Two offsets are averaged, each clamped at 0: height minus 710, and height minus 710
		// scaled by height/800, multiplied before dividing. For height 1280 they are 570 and
		// 1280-1136=144, so topMargin is 357.
		int lineH = HuabaApplication.getmScreenHeight() - 710;
		lineH = lineH < 0 ? 0 : lineH;
		int screenDeH = HuabaApplication.getmScreenHeight() - 710 * HuabaApplication.getmScreenHeight() / 800;
		screenDeH = screenDeH < 0 ? 0 : screenDeH;
		proxyParams.topMargin = (lineH + screenDeH) / 2;
		mProxy.setLayoutParams(proxyParams);
		mZhouView = findViewById(R.id.zhou);
		mZhuView = findViewById(R.id.zhu);
		mXiongView = findViewById(R.id.xiong);
		mZhouView.setOnClickListener(this);
		mZhuView.setOnClickListener(this);
		mXiongView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lab_lanberix:
			// isShown is false when the panel or any ancestor is hidden, so the click then makes
			// it visible.
			if (dismiss_info.isShown())
				dismiss_info.setVisibility(View.GONE);
			else
				dismiss_info.setVisibility(View.VISIBLE);
			break;
		case R.id.about_proxy:
			// The user agreement, as the about screen of the new version shows it.
			startActivity(new Intent(this, HuabaWebViewActivity.class).putExtra("url", "http://www.app-site.example/agreement.html"));
			break;
		case R.id.zhu:
			mSoundMgr.play(3, 0);
			break;
		case R.id.zhou:
			mSoundMgr.play(2, 0);
			break;
		case R.id.xiong:
			mSoundMgr.play(5, 0);
			break;
		case R.id.top_left_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SoundsMgr created in onCreate.
		mSoundMgr.close();
		ExitApplication.getInstance().removeActivity(this);
	}
}
