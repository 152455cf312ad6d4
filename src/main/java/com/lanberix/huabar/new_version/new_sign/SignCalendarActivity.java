/*
 * Shows a month calendar of the user's sign-ins and lists the days left unsigned, each with an
 * optional make-up button. Start-up takes today from the realTime extra (in seconds) or from the
 * device clock. It fixes that month as the upper paging bound and requests its history. Each reply
 * in onSuccess sets the lower bound from the registration time, the count of remaining make-ups
 * and the signed days, which MonthView turns into the unsigned list that UnSignAdapter shows. The
 * month buttons move showYear/showMonth within those bounds and request that month again, and
 * isReplenishSucceed decides whether the caller receives RESULT_OK.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.vip.VipCardCache;
import app.sign.ReplenishSignListener;
import app.sign.ReplenishCallback;
import app.sign.DateSettledListener;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util.AppUtils;
import picker.util.CalendarUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.ReplenishSignDialog;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 签到记录
 * 
 */
public class SignCalendarActivity extends SubBaseActivity implements View.OnClickListener, ResultCallback {
	//当前年月
	public int showYear;
	/**
	 * Month on screen, 1 to 12; together with showYear it decides which history reply is applied,
	 * and it is the month used for list texts and make-up dates.
	 */
	public int showMonth;
	//最大最小日期，用于控制日历前翻和后翻
	public int minYear;
	/**
	 * Registration date taken from registerTime in a history reply; it stays 0 until a reply
	 * carries it, and it bounds backward paging.
	 */
	public int minMonth;
	public int minDay;
	/**
	 * Upper paging bound, set once in initDate to the month of today, so paging never moves past
	 * the current month.
	 */
	public int maxYear;
	public int maxMonth;
	//当前日期
	public int curYear;
	/**
	 * Today's date from realTime or the device clock; the list hides the make-up button on curDay
	 * and outside the current month.
	 */
	public int curMonth;
	public int curDay;
	/**
	 * Days without a sign-in for the shown month, replaced by the list MonthView.setSignDay
	 * returns; UnSignAdapter reads this field on every call, so reassigning it and notifying the
	 * adapter is enough.
	 */
	public List<Calendar> unsignDays;
	/**
	 * Server time as text in seconds since the epoch; when blank, the device clock is used
	 * instead.
	 */
	public String realTime;
	public MonthView month_view;
	public ListView swipe_target;
	public TextView tv_show_day;
	public HDatePickDialog dateDialog;// 日期选择对话框
	public UnSignAdapter unSignAdapter;
	
	/**
	 * Request type sent by replenishSign.
	 */
	public final String TYPE_REPLENISH_SIGN = "signsupplement";
	
	/**
	 * When true, both the top-bar back button and the system back key return RESULT_OK before
	 * closing.
	 */
	public boolean isReplenishSucceed=false;
	
	/**
	 * Make-ups still available, from signdaysleft; it is -1 until the first reply, so make-up
	 * clicks are ignored before then.
	 */
	public int mSignDaysLeft = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_calendar);
		unsignDays = new ArrayList<Calendar>();
		realTime = getIntent().getStringExtra("realTime");
		// initView must run first, because initDate writes to tv_show_day and month_view.
		initView();
		initDate();
	}

	@Override
	public void initView() {
		UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, getResources()
				.getString(R.string.sign_record), -1, this);
		RelativeLayout layout_top_bar = (RelativeLayout)findViewById(R.id.layout_top_bar);
		layout_top_bar.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
		TextView tv_title = (TextView)findViewById(R.id.tv_top_bar_center);
		tv_title.setTextColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
		month_view = (MonthView) findViewById(R.id.month_view);
		tv_show_day = (TextView) findViewById(R.id.tv_show_day);
		swipe_target = (ListView) findViewById(R.id.swipe_target);
		tv_show_day.setOnClickListener(this);
		findViewById(R.id.pre_month).setOnClickListener(this);
		findViewById(R.id.next_month).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		if(isReplenishSucceed){
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			if(isReplenishSucceed){
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.tv_show_day:
			showNormalPickDialog();
			break;
		case R.id.pre_month:
			// Stops at the lower bound: when the shown month equals minYear/minMonth, the button
			// does nothing.
			if(checkMaxOrMin(false)) {
				return;
			}
			// Month 1 wraps to month 12 of the year before.
			if (showMonth == 1) {
				showYear--;
				showMonth = 12;
			} else {
				showMonth--;
			}
			// The month is sent as the year plus a two-digit month, so month 3 becomes 03 and
			// month 11 stays 11.
			getSignHistory(showYear
					+ ((showMonth < 10) ? "0" + showMonth : "" + showMonth));
			month_view.setCurrentDate(showYear, showMonth);
			tv_show_day.setText(showYear + "年"  + showMonth + "月");
			break;
		case R.id.next_month:
			if(checkMaxOrMin(true)) {
				return;
			}
			if (showMonth == 12) {
				showYear++;
				showMonth = 1;
			} else {
				showMonth++;
			}
			getSignHistory(showYear
					+ ((showMonth < 10) ? "0" + showMonth : "" + showMonth));
			month_view.setCurrentDate(showYear, showMonth);
			tv_show_day.setText(showYear + "年"  + showMonth + "月");
			break;
		case R.id.tv_replenish_sign:
			// Ignored while no make-ups remain or before the first reply arrives.
			if(mSignDaysLeft<=0){
				return;
			}
			// The tag is the row's Calendar, set in UnSignAdapter.getView; the year and month come
			// from the shown month, not from the tag.
			Calendar calendar=(Calendar) v.getTag();
			showReplenishSignDialog(showYear, showMonth, calendar.getDay());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when paging further would cross a bound. For isMax, that is when the shown
	 * month is at or after maxYear/maxMonth; otherwise, when it is at or before minYear/minMonth.
	 * With the maximum at month 5 of a year and month 5 shown, the next step is refused.
	 */
	private boolean checkMaxOrMin(boolean isMax) {
		boolean result=false;
		if(isMax) {
			if(showYear > maxYear) {
				result = true;
			} else if(showYear == maxYear && showMonth >= maxMonth) {
				result = true;
			}
		} else {
			if(showYear < minYear) {
				result = true;
			} else if(showYear == minYear && showMonth <= minMonth) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Asks for the sign history of one month given as yyyyMM; the reply comes back to this
	 * activity's onSuccess or onFailure.
	 */
	public final void getSignHistory(String curTime) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("reqtype", "signinhistory");
		param.put("jid", AppHelper.getUserDirectory());
		param.put("month", curTime);
		ApiClient.getInstance().aboutSignin(this, param);
	}

	/**
	 * 选择特定时间菜单
	 */
	private void showNormalPickDialog() {
		// Built only once, so its range start and selection use the bounds as they stand at first
		// opening; later replies do not change them.
		if (dateDialog == null) {
			dateDialog = new HDatePickDialog(this,
					1, realTime);
			dateDialog.setDateRangeStart(minYear, minMonth, 0);// 设置开始时间
			dateDialog.setSelectedItem(maxYear, maxMonth, 0);
			dateDialog.setOnDateSettledListener(new DateSettledListener(this));
		}
		dateDialog.show();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		java.util.Calendar now = java.util.Calendar.getInstance(Locale.CHINA);
		// realTime is in seconds, so it is multiplied by 1000 to get milliseconds.
		if (AppHelper.isBlank(realTime)) {
			now.setTime(new Date());
		} else {
			now.setTimeInMillis(Long.parseLong(realTime) * 1000);
		}
		// The request goes out before the fields below are set; the reply is only checked against
		// showYear/showMonth when it arrives.
		getSignHistory(new SimpleDateFormat("yyyyMM").format(now.getTime()));
		curYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(now
				.getTime()));
		curMonth = Integer.parseInt(new SimpleDateFormat("MM").format(now
				.getTime()));
		curDay = Integer.parseInt(new SimpleDateFormat("dd").format(now
				.getTime()));
		AppLogger.logDebug("sign", curYear + "," + curMonth + "," + curDay);
		// The shown month and the upper bound both start at today's month.
		showMonth = curMonth;
		showYear = curYear;
		maxYear = showYear;
		maxMonth = showMonth;
		tv_show_day.setText(showYear + "年"  + showMonth + "月");
		month_view.setCurrentDate(showYear, showMonth);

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
	public void onActivityRestart() {
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityDestroy() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onSuccess(Object result, String action) {
		// Replies arriving after the activity is destroyed are dropped.
		if(isDestroyed) {
			return;
		}
		dismissDialog();
		if (null != result) {
			HashMap<String, String> map = (HashMap<String, String>) result;
			String registerTime=map.get("registerTime");
			// registerTime is in seconds; formatting it in the default time zone gives the
			// registration year, month and day used as the lower bound.
			if(!AppHelper.isBlank(registerTime)){
				minYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(Long.parseLong(registerTime) * 1000));
				minMonth = Integer.parseInt(new SimpleDateFormat("MM").format(Long.parseLong(registerTime) * 1000));
				minDay = Integer.parseInt(new SimpleDateFormat("dd").format(Long.parseLong(registerTime) * 1000));
			}
			// Refreshed on every reply, whatever month the reply is for.
			mSignDaysLeft = Integer.parseInt(map.get("signdaysleft"));
			String days = map.get("days");
			String month = map.get("month");
			String signtime = map.get("supplementtime");
			if (!AppHelper.isBlank(month)) {
				// Replies for a month no longer shown are ignored, for example after paging twice
				// before the first reply returns; both sides are compared as yyyyMM text.
				if (month.equals(showYear + (showMonth < 10 ? "0" : "") + showMonth)) {
					if(!AppHelper.isBlank(days)){
						ArrayList<Calendar> signCalendar = new ArrayList<Calendar>();
						// days is a comma-separated list of signed days, each kept as its text.
						String[] daysList = days.split(",");
						for (int i = 0; i < daysList.length; i++) {
							Calendar calendar = new Calendar();
							calendar.setDayText(daysList[i]);
							signCalendar.add(calendar);
						}
						String [] dayList=null;
						// supplementtime lists the days already made up, as a single value or
						// comma-separated.
						if(!AppHelper.isBlank(signtime)){
							if(signtime.contains(",")){
								dayList=signtime.split(",");
							}else{
								dayList=new String[]{signtime};
							}
						}
						if(dayList!=null){
							for(int n=0;n<signCalendar.size(); n++){
								//标记已补签的日期
								for (int i = 0; i < dayList.length; i++) {
									// The match is by exact text, so a day given as 05 in one list
									// and 5 in the other is not marked.
									if(signCalendar.get(n).getDayText().equals(dayList[i])){
										signCalendar.get(n).setScheme("replenishSign");
										break;
									}
								}
							}
						}
						// MonthView receives the signed days with the registration and current
						// dates as bounds and returns the unsigned days, which replace the list.
						unsignDays = month_view.setSignDay(signCalendar, minYear, minMonth, minDay, curYear, curMonth, curDay);
						// The adapter is created on the first reply and only notified after that.
						if (unSignAdapter == null) {
							unSignAdapter = new UnSignAdapter();
							swipe_target.setAdapter(unSignAdapter);
						} else {
							unSignAdapter.notifyDataSetChanged();
						}
						month_view.invalidate();
					}else{
						// With no signed days, the old list is cleared and MonthView is passed
						// null, so the unsigned list comes from MonthView alone.
						unsignDays.clear();
						unsignDays = month_view.setSignDay(null, minYear, minMonth, minDay, curYear, curMonth, curDay);
						if (unSignAdapter == null) {
							unSignAdapter = new UnSignAdapter();
							swipe_target.setAdapter(unSignAdapter);
						} else {
							unSignAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} else {
			UiUtils.showShortToastRes(R.string.service_unavailable);
		}
	}

	@Override
	public void onFailure(Object result, String action) {
		if(isDestroyed) {
			return;
		}
		dismissDialog();
		UiUtils.showShortToastRes(R.string.service_unavailable);
	}
	
	/**
	 * Posts a make-up for the given day. With no network it shows a toast and returns; otherwise
	 * it shows a loading dialog and sends the day as seconds, with a ReplenishCallback given the
	 * yyyyMM text.
	 */
	public final void replenishSign(int year, int month, int day) {
		if(!AppUtils.isNetworkConnected()){
			UiUtils.showNetworkErrorToast();
			return;
		}
		showLoadingDialog(null,UiUtils.getResString(R.string.handling), false);
		String date = year + CalendarUtils.padZero(month);
		String signTime = date + CalendarUtils.padZero(day);
		// 将日期转成时间戳
		Date timeStamp = CalendarUtils.parseDate(signTime, "yyyyMMdd");
		long times = timeStamp.getTime();
		String stamp = String.valueOf(times / 1000);
		HttpManager.getInstance().getRankWithMap(
				new ReplenishCallback(this, date),
				ParamMap.create().add("reqtype", TYPE_REPLENISH_SIGN)
						.add("jid", AppHelper.getUserDirectory())
						.add("signtime", stamp));
	}

	/**
	 * 点击显示补签的日期的Dialog
	 *
	 */
	private void showReplenishSignDialog(int year, int month, int day) {
		// The dialog shows the remaining make-up count and the formatted day; the listener
		// receives the same year, month and day.
		String signTime = UiUtils.getFormattedString(R.string.year_month_day_, year, month, day);
		ReplenishSignDialog dialog = new ReplenishSignDialog(this);
		dialog.show(String.valueOf(mSignDaysLeft), signTime, new ReplenishSignListener(this, year, month, day));
	}

	/**
	 * Lists unsignDays for the shown month; each row shows the day and, when allowed, a make-up
	 * button whose clicks go to the activity's onClick.
	 */
	private class UnSignAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return unsignDays.size();
		}

		@Override
		public Object getItem(int position) {
			return unsignDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UnSignViewHolder holder;
			// Rows are recycled through a holder kept in the view's tag.
			if (convertView == null) {
				holder = new UnSignViewHolder();
				convertView = View.inflate(SignCalendarActivity.this,
						R.layout.item_unsign_day, null);
				holder.dayText = (TextView) convertView
						.findViewById(R.id.tv_unsign_day);
				holder.replenishButton = (TextView) convertView
						.findViewById(R.id.tv_replenish_sign);
				convertView.setTag(holder);
			} else {
				holder = (UnSignViewHolder) convertView.getTag();
			}
			Calendar calendar = unsignDays.get(position);
			holder.dayText.setText(UiUtils.getFormattedString(R.string.unsign_days, showYear, showMonth, calendar.getDay()));
			// 如果是当天、不是会员、没有剩余会员补签次数不显示补签按钮，否则显示
			// 先判断是否是同一个月份
			if (curYear == showYear && curMonth == showMonth) {
				if (VipCardCache.getInstance().isBlackOwned() && mSignDaysLeft > 0) {
					// 判断是否是当天，只有不是当天的才显示补签
					if (!(calendar.getDay() == curDay)) {
						holder.replenishButton.setVisibility(View.VISIBLE);
						// The listener and tag are set on every bind, since a recycled row still
						// carries the previous day's Calendar.
						holder.replenishButton
								.setOnClickListener(SignCalendarActivity.this);
						holder.replenishButton.setTag(calendar);
					} else {
						holder.replenishButton.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.replenishButton.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.replenishButton.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	private class UnSignViewHolder {
		public TextView dayText;
		public TextView replenishButton;
	}

}
