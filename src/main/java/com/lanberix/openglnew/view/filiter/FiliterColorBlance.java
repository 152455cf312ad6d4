/*
 * Controls a color-balance panel that is inflated on first show and added to the given container.
 * It keeps nine values: magenta, cyan and yellow for each of three tone ranges. The mode field
 * picks which range the three seek bars edit. Tapping a tone label switches mode and reloads the
 * bars and their labels from the stored values. Dragging a bar updates the stored value for the
 * current mode, and releasing the bar passes that value to RenderLib with a channel index. Cancel
 * and OK forward the content view to the callback. dismiss only hides the panel, so
 * showContentView must have run first.
 */
package com.lanberix.openglnew.view.filiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanberix.huabar.skin.util.L;

import com.lanberix.huabar.R;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.openglnew.RenderLib;

public class FiliterColorBlance {
	public static final String TAG = "FiliterColorBlance";
	public Context mContext = null;
	public ViewGroup mContainerView = null;
	public View mContentView = null;
	/**
	 * Optional; cancel and OK clicks do nothing while it is null.
	 */
	public FiliterClickBlockWrap callback;
	public ImageViewCatch mAlphaView;

	/**
	 * Starts true and flips on each click of the keep-alpha view.
	 */
	public Boolean enabled = true;
	public TextView mShadowTextView;
	public TextView mMediumDeepTextView;
	public TextView mLightTextView;
	public SeekBar mMagentaSeekBarView;
	public SeekBar mCyanSeekBarView;
	public SeekBar mYellowSeekBarView;

	// 0：阴影，1：中间调，其他：高光
	public int mode = 0;
	public TextView mMagentaTextView;
	public TextView mCyanTextView;
	public TextView yellowTextView;

	/**
	 * Each stored value lies between -100.0 and 100.0 in steps of 0.1, matching the seek bar
	 * mapping set up in initContentView.
	 */
	public float magentaShadow = 0;
	public float cyanShadow = 0;
	public float yellowShadow = 0;

	public float magentaMedium = 0;
	public float cyanMedium = 0;
	public float yellowMedium = 0;

	public float magentaLight = 0;
	public float cyanLight = 0;
	public float yellowLight = 0;

	public FiliterColorBlance(Context context, ViewGroup containerView) {
		mContainerView = containerView;
		mContext = context;
	}

	public void dismiss() {
		mContentView.setVisibility(View.GONE);
		L.log(TAG, "dismiss");
	}



	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Cases are resource ids; a click from any other view has no effect.
			switch (id) {
				case R.id.color_blance_fliter_bottom_cancel:
					if (callback != null) {
						callback.cancel(mContentView);
					}
					break;
				case R.id.color_blance_fliter_bottom_ok:
					if (callback != null) {
						callback.confirm(mContentView);
					}
					break;
				case R.id.tv_filter_shadow:
					// Switching tone only changes which stored values are shown; nothing is sent
					// to RenderLib until a bar is released.
					mode = 0;
					mShadowTextView.setSelected(true);
					mMediumDeepTextView.setSelected(false);
					mLightTextView.setSelected(false);
					// This is the inverse of the bar mapping: a stored -37.5 becomes 1000 + (-375)
					// = 625.
					mMagentaSeekBarView.setProgress((int) (1000 + magentaShadow * 10));
					mCyanSeekBarView.setProgress((int) (1000 + cyanShadow * 10));
					mYellowSeekBarView.setProgress((int) (1000 + yellowShadow * 10));
					// String concatenation prints the float as stored, for example 25.0.
					mMagentaTextView.setText("" + magentaShadow);
					mCyanTextView.setText("" + cyanShadow);
					yellowTextView.setText("" + yellowShadow);
					break;
				case R.id.tv_filter_medium_deep:
					mode = 1;
					mShadowTextView.setSelected(false);
					mMediumDeepTextView.setSelected(true);
					mLightTextView.setSelected(false);
					mMagentaSeekBarView.setProgress((int) (1000 + magentaMedium * 10));
					mCyanSeekBarView.setProgress((int) (1000 + cyanMedium * 10));
					mYellowSeekBarView.setProgress((int) (1000 + yellowMedium * 10));
					mMagentaTextView.setText("" + magentaMedium);
					mCyanTextView.setText("" + cyanMedium);
					yellowTextView.setText("" + yellowMedium);
					break;
				case R.id.tv_filter_light:
					mode = 2;
					mShadowTextView.setSelected(false);
					mMediumDeepTextView.setSelected(false);
					mLightTextView.setSelected(true);
					mMagentaSeekBarView.setProgress((int) (1000 + magentaLight * 10));
					mCyanSeekBarView.setProgress((int) (1000 + cyanLight * 10));
					mYellowSeekBarView.setProgress((int) (1000 + yellowLight * 10));
					mMagentaTextView.setText("" + magentaLight);
					mCyanTextView.setText("" + cyanLight);
					yellowTextView.setText("" + yellowLight);
					break;
				case R.id.fliter_keep_alpha:
					enabled = !enabled;
					break;
			}
		}
	};

	public final void reset() {
	}

	public void initContentView() {

		// Inflating with a null parent means the XML root's layout params are not applied, which
		// is why showContentView supplies its own.
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.filiter_color_blance, null);
		if (mContentView == null) {
			L.log(TAG, "error:initContentView mContentView is null ");
			return;
		}
		mContentView.findViewById(R.id.color_blance_fliter_bottom_cancel).setOnClickListener(mClickListener);
		mContentView.findViewById(R.id.color_blance_fliter_bottom_ok).setOnClickListener(mClickListener);
		mAlphaView = mContentView.findViewById(R.id.fliter_keep_alpha);
		mAlphaView.setOnClickListener(mClickListener);
		mShadowTextView = (TextView) mContentView.findViewById(R.id.tv_filter_shadow);
		mShadowTextView.setOnClickListener(mClickListener);
		mMediumDeepTextView = (TextView) mContentView.findViewById(R.id.tv_filter_medium_deep);
		mMediumDeepTextView.setOnClickListener(mClickListener);
		mLightTextView = (TextView) mContentView.findViewById(R.id.tv_filter_light);
		mLightTextView.setOnClickListener(mClickListener);
		mMagentaTextView = (TextView) mContentView.findViewById(R.id.tv_filter_magenta);
		mCyanTextView = (TextView) mContentView.findViewById(R.id.tv_filter_cyan);
		yellowTextView = (TextView) mContentView.findViewById(R.id.tv_filter_yellow);
		mMagentaSeekBarView = (SeekBar) mContentView.findViewById(R.id.seekbar_filter_magenta);
		mCyanSeekBarView = (SeekBar) mContentView.findViewById(R.id.seekbar_filter_cyan);
		mYellowSeekBarView = (SeekBar) mContentView.findViewById(R.id.seekbar_filter_yellow);
		// With a range of 0 to 2000, progress 1000 maps to 0 and the ends map to -100.0 and 100.0.
		mMagentaSeekBarView.setMax(2000);
		mMagentaSeekBarView.setProgress(1000);
		mCyanSeekBarView.setMax(2000);
		mCyanSeekBarView.setProgress(1000);
		mYellowSeekBarView.setMax(2000);
		mYellowSeekBarView.setProgress(1000);
		mMagentaSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags change stored values. The setProgress calls made on a tone
				// switch also reach this listener but are ignored here, so they cannot overwrite
				// another range's values.
				if (fromUser) {
					L.log(TAG, "mMagentaSeekBarView onProgressChanged progress :" + (progress - 1000) / 100);
					if (mode == 0) {
						// Progress 1250 gives (1250 - 1000) / 10.0 = 25.0; dividing by the double
						// 10.0 keeps the tenth.
						magentaShadow = (float) ((progress - 1000) / 10.0);
					} else if (mode == 1) {
						magentaMedium = (float) ((progress - 1000) / 10.0);
					} else {
						magentaLight = (float) ((progress - 1000) / 10.0);
					}
					mMagentaTextView.setText( "" +(float) ((progress - 1000) / 10.0));
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				L.log(TAG, "onStopTrackingTouch ");
				// The value is sent only on release, not during the drag. The second argument
				// identifies the bar: 0 here, 1 for cyan and 2 for yellow.
				RenderLib.setFilterColorBalanceAgrs(mode == 0 ? magentaShadow
						: mode == 1 ? magentaMedium : magentaLight, 0);
			}

		});

		mCyanSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					L.log(TAG, "mCyanSeekBarView onProgressChanged progress :" + (progress - 1000) / 100);
					if (mode == 0) {
						cyanShadow = (float) ((progress - 1000) / 10.0);
					} else if (mode == 1) {
						cyanMedium = (float) ((progress - 1000) / 10.0);
					} else {
						cyanLight = (float) ((progress - 1000) / 10.0);
					}
					mCyanTextView.setText( "" + (float) ((progress - 1000) / 10.0));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				L.log(TAG, "onStopTrackingTouch ");

				RenderLib.setFilterColorBalanceAgrs(mode == 0 ? cyanShadow
						: mode == 1 ? cyanMedium : cyanLight, 1);
			}

		});

		mYellowSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					L.log(TAG, "mYellowSeekBarView onProgressChanged progress :" + (progress - 1000));
					if (mode == 0) {
						yellowShadow = (float) ((progress - 1000) / 10.0);
					} else if (mode == 1) {
						yellowMedium = (float) ((progress - 1000) / 10.0);
					} else {
						yellowLight = (float) ((progress - 1000) / 10.0);
					}
					yellowTextView.setText( "" + (float) ((progress - 1000) / 10.0));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				L.log(TAG, "mYellowSeekBarView onStopTrackingTouch ");

				RenderLib.setFilterColorBalanceAgrs(mode == 0 ? yellowShadow
						: mode == 1 ? yellowMedium : yellowLight, 2);
			}
		});
	}

	/**
	 * Later calls only make the existing view visible again. The first call inflates the view and
	 * adds it with wrap-content RelativeLayout params.
	 */
	public void showContentView() {
		if (mContentView != null) {
			mContentView.setVisibility(View.VISIBLE);
		} else {
			initContentView();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// If inflation left mContentView null, nothing is added.
			if (mContentView != null)
				mContainerView.addView(mContentView, layoutParams);
		}
		L.log(TAG, "showContentView");
	}

	public void setCallback(FiliterClickBlockWrap callback) {
		this.callback = callback;
	}

	/**
	 * Both methods receive the panel's content view as data.
	 */
	public interface FiliterClickBlockWrap {
		public void cancel(Object data);

		public void confirm(Object data);
	}
}
