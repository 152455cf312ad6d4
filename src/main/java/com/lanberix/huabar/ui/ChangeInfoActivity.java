/*
 * Full-screen, title-less notice showing the nickname from the "nickname" extra in colour,
 * followed by a fixed string; its button closes it.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ChangeInfoActivity extends BaseActivity {
	private Context context = this;
	private TextView mChangeInfo;
	private Button mChangeBtn;
	private String nickName;
	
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.change_info_dialog);
		// Read before initView, which calls length() on it, so callers must supply the extra.
		nickName = getIntent().getStringExtra("nickname");
		initView();
	}
	
	/**
	 * 执行初始化view操作
	 */
	private void initView() {
		mChangeInfo = (TextView)findViewById(R.id.change_info_tv1);
		mChangeBtn = (Button)findViewById(R.id.change_info_btn);

		int len = nickName.length();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(nickName);
		builder.append(context.getResources().getString(R.string.change_info_str2));
		// Colours only indices 0 to len of the nickname, e.g. "Amy" colours characters 0 to 2; the
		// appended string keeps the default colour.
		builder.setSpan(new ForegroundColorSpan(0xFF4CB2DB), 0, len,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mChangeInfo.setText(builder);
		
		mChangeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is set only on mChangeBtn, so any click here closes the screen.
				if (v == mChangeBtn) {
					finish();
				}
			}
		});
	}
}
