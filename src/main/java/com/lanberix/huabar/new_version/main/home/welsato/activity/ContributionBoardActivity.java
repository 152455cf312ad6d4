/*
 * Keeps the selected period for three ranking boards, each shown as one ViewPager page, and tells
 * every registered OnRankChangedListener the board code, a range word (month, week or day) and a
 * date string; the pages fetch their own data. Each board has its own mode, its own selection, its
 * own earliest-date limits and, for week mode, its own list of TimeRange weeks with a current
 * index. onCreate builds the views, then reads the limits from the "rank_time" preference (today
 * is the fallback), then builds every board's week list. After that, the previous and forward
 * buttons, the mode buttons and the two picker dialogs change the active board's fields in place,
 * update the title text and notify the listeners.
 */
package com.lanberix.huabar.new_version.main.home.welsato.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import picker.util.CalendarUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.adapter.ContributionBoardPagerAdapter;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageScrollListener;
import com.lanberix.huabar.new_version.main.home.welsato.listeners.OnGoTopClickedListener;
import com.lanberix.huabar.new_version.model.TimeRange;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialogToWeek;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 交易榜activity
 * 
 * 时间榜类型:1月榜2周榜3日榜
 * 
 * 交易榜类型：1收藏2卖画3申请
 * 
 * 使用说明：本activity只管理时间，向对应的页面传入对应的时间榜类型与时间
 * 对应的页面收到回调之后，需要自己做实际访问接口的操作
 */
public class ContributionBoardActivity extends SubBaseActivity implements HDatePickDialog.OnDateSettledListener,
		HDatePickDialogToWeek.OnWeekSettledListener, OnPageScrollListener {
	/**
	 * Taken once in initDate and never refreshed. The current* fields are derived from it, and
	 * initWeek formats it as the last day of the week list for the current year.
	 */
	public Calendar mCalendar;//当前日期
	/**
	 * Earliest selectable period for each board and range, filled by parseDate or by today's
	 * defaults in initDate. Month and day limits hold a real day in their day slot. Week limits
	 * hold a week-of-month number in the day slot, which getFirstDayInWeek later turns into that
	 * week's first day.
	 */
	public DateSelection mApplyDayLimit;
	public DateSelection mApplyMonthLimit;
	public DateSelection mApplyWeekLimit;
	public DateSelection mCollectDayLimit;
	public DateSelection mCollectMonthLimit;
	public DateSelection mCollectWeekLimit;
	public DateSelection mSellDayLimit;
	public DateSelection mSellMonthLimit;
	public DateSelection mSellWeekLimit;
	/**
	 * The weeks shown in week mode for each board's chosen year. initWeek rebuilds them and
	 * onWeekSettled replaces them, and they are indexed by the matching *WeekPosition field.
	 */
	public List<TimeRange> mSellWeekRange;
	public List<TimeRange> mCollectWeekRange;
	public List<TimeRange> mApplyWeekRange;
	/**
	 * The period each board currently shows. backTime and forwardTime change these objects in
	 * place. In week mode only the year is read when crossing years, and after a switch to week
	 * mode the day slot holds currentWeek.
	 */
	public DateSelection mSellTimeChose;
	public DateSelection mCollectTimeChose;
	public DateSelection mApplyTimeChose;
	/**
	 * Index into the matching week list. initWeek sets it to the last index, and the navigation
	 * code keeps it within 0 to size-1.
	 */
	public int mApplyWeekPosition;
	public int mCollectWeekPosition;
	public int mSellWeekPosition;
	/**
	 * Snapshot of today: the month is 1-based, the week is Calendar.WEEK_OF_MONTH, and the day is
	 * the day of the month.
	 */
	public int currentYear;
	public int currentMonth;
	public int currentWeek;
	public int currentDay;
	public final String RANK_RANGE_MONTH = "month";
	public final String RANK_RANGE_WEEK = "week";
	public final String RANK_RANGE_DAY = "day";
	/**
	 * String.split takes a regular expression, so the pipe has to be escaped. A bare "|" would
	 * match the empty string and split the entry between every character.
	 */
	public final String SPLITTER = "\\|";
	/**
	 * Board codes sent to listeners. Code 2 drives the mSell* fields, pager page 0 and the
	 * preference entries starting with "2". Code 1 drives the mCollect* fields and page 1. Code 3
	 * drives the mApply* fields and page 2.
	 */
	public final int BOARD_TYPE_COLLECT = 2;
	public final int BOARD_TYPE_CONSUME = 1;
	public final int BOARD_TYPE_INQUIRY = 3;//申请(约稿)榜
	/**
	 * Starts on code 2, which matches the page-0 title that initView colours white by default.
	 */
	public int mBoardType = BOARD_TYPE_COLLECT;

	/**
	 * Rank types use 1 for month, 2 for week and 3 for day, and they start from a constant whose
	 * value is 2. So every board opens in week mode, which is why onCreate builds all three week
	 * lists.
	 */
	public int mSellRankType = BOARD_TYPE_COLLECT;//卖画榜时间类型 1月 2周 3日
	public int mCollectRankType = BOARD_TYPE_COLLECT;//收藏榜时间类型 1月 2周 3日
	public int mApplyRankType = BOARD_TYPE_COLLECT;//申请榜时间类型 1月 2周 3日

	public View mLineSell;
	public View mLineCollect;
	public View mLineApply;
	public TextView mTvTitleSell;
	public TextView mTvTitleCollect;
	public TextView mTvTitleApply;
	public TextView mTvRankMonth;
	public TextView mTvRankWeek;
	public TextView mTvTimeTitle;
	public View mImageGoTop;
	public ViewPager mViewPager;
	/**
	 * Every registered listener is also cast to OnGoTopClickedListener when the go-top icon is
	 * clicked. A listener that does not implement it throws ClassCastException there.
	 */
	public ArrayList<OnRankChangedListener> mListeners = new ArrayList<>();
	
	/**
	 * Mutable date triple. The same instance can be a board's limit and can also be passed to
	 * initWeek, so changing its fields affects every place that holds it.
	 */
	class DateSelection {
		public int year;
		public int month; //下标从1开始
		public int day; //下标从1开始

		public DateSelection(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}
	}

	/**
	 * 通知回调
	 */
	public interface OnRankChangedListener {
		/**
		 * 
		 * @param boardType  1收藏榜 2卖画榜 3申请榜
		 * @param rankType month、week或day
		 * @param times 日期 yyyyMMdd
		 */
		void onRankChanged(int boardType, String rankType, String times);
	}
	
	/**
	 * The contains check, which uses equals, keeps a listener from being added twice, so it gets
	 * each notification only once.
	 */
	public void registerOnRankChangedListener(OnRankChangedListener listener){
		if(!mListeners.contains(listener))
			mListeners.add(listener);
	}
	
	/**
	 * Removing a listener that was never registered does nothing.
	 */
	public void unregisterOnRankChangedListener(OnRankChangedListener listener){
		if(mListeners.contains(listener))
			mListeners.remove(listener);
	}
	
	/**
	 * Sets all three board tabs to the normal text colour with a transparent background. Callers
	 * then highlight the tab that is now selected.
	 */
	public void resetTitle(){
		int normalColor = UiUtils.getSkinColor(R.color.new_color_666666);
		mTvTitleSell.setTextColor(normalColor);
		mTvTitleSell.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTvTitleCollect.setTextColor(normalColor);
		mTvTitleCollect.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTvTitleApply.setTextColor(normalColor);
		mTvTitleApply.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	/**
	 * Clears the highlight from the month and week buttons and hides the go-top icon. Callers
	 * highlight the active mode button afterwards when there is one.
	 */
	private void resetTitleBg(){
		mTvRankMonth.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4));
		mTvRankMonth.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
		mTvRankWeek.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4));
		mTvRankWeek.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
		mImageGoTop.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 数据的日期-1
	 * 
	 * @param date 
	 * @param type 1月 2周 3日
	 */
	private void backTime(DateSelection date, int type){
		// Used only by the month and day branches. Each branch appends to it once, so the string
		// holds a single date.
		StringBuilder builder = new StringBuilder();
        if (type == 1) { //月
        		// Picks the month limit of the active board, using the same code-to-field mapping
        		// as the rest of the class.
        		DateSelection limit = mBoardType == BOARD_TYPE_COLLECT ? mSellMonthLimit : 
            		((mBoardType == BOARD_TYPE_CONSUME) ? mCollectMonthLimit : mApplyMonthLimit);
        		// The check runs before any change, so a rejected step leaves the date and the
        		// title as they were.
        		if (!isMonthCanBack(limit, date)) {
            		UiUtils.showToast(R.string.no_more_further_board);
            		return;
            	}
            // Going back from January also goes back one year: 2024-01 becomes 2023-12.
            if (date.month > 1) {
            		date.month--;
            } else {
            		date.year--;
            		date.month = 12;
            }
            mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_, date.year, 
            		date.month));
            // Reported as year, padded month and the fixed day "01", so 2023-12 is sent as the
            // first day of that month.
            String timeStr = builder.append(date.year).append(CalendarUtils.padZero(date.month)).
            		append("01").toString();
            for(OnRankChangedListener listener : mListeners)
            		listener.onRankChanged(mBoardType, RANK_RANGE_MONTH, timeStr);
        }else if (type == 2) { //周
        		// In week mode the step moves along the board's week list. At index 0 it moves to
        		// the end of the previous year's list, but not to a year before the week limit's
        		// year.
        		String timeStr;
        		String timeTitle;
        		if (mBoardType == BOARD_TYPE_COLLECT) { //卖画
        			// There is still an earlier week in the loaded year, so only the index
        			// changes.
        			if (mSellWeekPosition > 0) {
        				mSellWeekPosition--;
        				TimeRange range = mSellWeekRange.get(mSellWeekPosition);
        				timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        				timeTitle = range.start.concat("-").concat(range.end);
        			} else {
        				// Already at the first week of the limit's year, so there is nothing
        				// earlier to show.
        				if (mSellWeekLimit.year == mSellTimeChose.year) {
        					UiUtils.showToast(R.string.no_more_further_board);
        					return;
        				} else if (mSellWeekLimit.year < mSellTimeChose.year) {
        					// Only the year moves back. The month and day slots of the selection
        					// are not used to rebuild the list.
        					mSellTimeChose.year--; //仅仅减一年
        					// In the limit year the list starts at the limit's week. Any other
        					// year starts from week 1 of January.
        					if (mSellWeekLimit.year == mSellTimeChose.year) { //到达限制年份
        						initWeek(mSellWeekLimit, BOARD_TYPE_COLLECT);
        					} else {
        						initWeek(new DateSelection(mSellTimeChose.year, 1, 1), 
        								BOARD_TYPE_COLLECT);
        					}
        					// initWeek set the position to the last index, so the previous year's
        					// final week is shown.
        					TimeRange range = mSellWeekRange.get(mSellWeekPosition);
        					timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        					timeTitle = range.start.concat("-").concat(range.end);
        				} else {
        					UiUtils.showToast(R.string.no_more_further_board);
        					return;
        				}
        			}
        		}else if (mBoardType == BOARD_TYPE_CONSUME) { //收藏
        			// Same steps as the code-2 branch, applied to the mCollect* fields.
        			if (mCollectWeekPosition > 0) {
        				mCollectWeekPosition--;
        				TimeRange range = mCollectWeekRange.get(mCollectWeekPosition);
        				mTvTimeTitle.setText(range.start + "-" + range.end);
        				timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        				timeTitle = range.start.concat("-").concat(range.end);
        			} else {
        				if (mCollectWeekLimit.year == mCollectTimeChose.year) { //年份限制
        					UiUtils.showToast(R.string.no_more_further_board);
        					return;
        				} else if (mCollectWeekLimit.year < mCollectTimeChose.year) {
        					mCollectTimeChose.year--; //仅仅减一年
        					if (mCollectWeekLimit.year == mCollectTimeChose.year) {
        						initWeek(mCollectWeekLimit, BOARD_TYPE_CONSUME);
        					} else {
        						initWeek(new DateSelection(mCollectTimeChose.year, 1, 1), 
        								BOARD_TYPE_CONSUME);
        					}
        					
        					TimeRange range = mCollectWeekRange.get(mCollectWeekPosition);
        					timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        					timeTitle = range.start.concat("-").concat(range.end);
        				} else {
        					UiUtils.showToast(R.string.no_more_further_board);
        					return;
        				}
        			}
        		} else { //申请榜
        			// Same steps again, applied to the mApply* fields.
        			if (mApplyWeekPosition > 0) {
        				mApplyWeekPosition--;
        				TimeRange range = mApplyWeekRange.get(mApplyWeekPosition);
        				mTvTimeTitle.setText(range.start + "-" + range.end);
        				timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        				timeTitle = range.start.concat("-").concat(range.end);
        			} else {
        				if (mApplyWeekLimit.year == mApplyTimeChose.year) { //年份限制
        					UiUtils.showToast(R.string.no_more_further_board);
        					return;
        				} else if (mApplyWeekLimit.year < mApplyTimeChose.year) {
        					mApplyTimeChose.year--; //仅仅减一年
        					if (mApplyWeekLimit.year == mApplyTimeChose.year) {
        						initWeek(mApplyWeekLimit, BOARD_TYPE_INQUIRY);
        					} else {
        						initWeek(new DateSelection(mApplyTimeChose.year, 1, 1), 
        								BOARD_TYPE_INQUIRY);
        					}
        					
        					TimeRange range = mApplyWeekRange.get(mApplyWeekPosition);
        					timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        					timeTitle = range.start.concat("-").concat(range.end);
        				} else {
        					UiUtils.showToast(R.string.no_more_further_board);
        					return;
        				}
        			}
        		}
        		// Shared by all three branches. Listeners get the week's end date together with
        		// its year, rebuilt as a date string by reformatDate.
        		mTvTimeTitle.setText(timeTitle);
        		for(OnRankChangedListener listener : mListeners)
            		listener.onRankChanged(mBoardType, RANK_RANGE_WEEK, timeStr);
        }else if (type == 3) {
        		// In day mode the step is limited by the active board's day limit.
        		DateSelection limit = mBoardType == BOARD_TYPE_COLLECT ? mSellDayLimit : 
        			((mBoardType == BOARD_TYPE_CONSUME) ? mCollectDayLimit : mApplyDayLimit);
        		if (!isDayCanBack(limit, date)) {
            		UiUtils.showToast(R.string.no_more_further_board);
            		return;
            	}
            // Going back from the 1st moves to the previous month, and from January 1st to
            // December 31st of the previous year. The new day is the month's length as daysInMonth
            // gives it.
            if (date.day > 1) {
            		date.day--;
            } else {
            		if (date.month > 1) {
            			date.month--;
	            } else {
	            		date.year--;
	            		date.month = 12;
	            }
            		// Runs after month and year have changed, so the length used is that of the
            		// new month.
            		date.day = CalendarUtils.daysInMonth(date.year, date.month);
            }
            mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_day_, 
            		date.year, date.month, date.day));
            // Reported as year, padded month and padded day.
            String timeStr = builder.append(date.year).append(CalendarUtils.padZero(date.month)).
            		append(CalendarUtils.padZero(date.day)).toString();
            for(OnRankChangedListener listener : mListeners)
            		listener.onRankChanged(mBoardType, RANK_RANGE_DAY, timeStr);
        }
	}
	
	/**
	 * 数据的日期+1
	 * 
	 * @param date 
	 * @param type 1月 2周 3日
	 */
	private void forwardTime(DateSelection date, int type){
		// In month mode forward is allowed only while isMonthCanForward agrees. The check happens
		// before the date changes.
		if (type == 1) {
            if (!isMonthCanForward(date)) {
            		UiUtils.showToast(R.string.already_latest_board);
            		return;
            }
            // December rolls over to January of the next year: 2023-12 becomes 2024-01.
            if (date.month < 12) {
            		date.month++;
            } else {
            		date.year++;
            		date.month = 1;
            }
            mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_, date.year, 
            		date.month));
            String timeStr = new StringBuilder().append(date.year).append(CalendarUtils.padZero(date.month))
            		.append("01").toString();
            for(OnRankChangedListener listener : mListeners)
            	listener.onRankChanged(mBoardType, RANK_RANGE_MONTH, timeStr);
        }else if (type == 2) {
        		// Week forward mirrors backTime. It moves the index up the list and, at the end of
        		// a past year, loads the next year starting at its first week.
        		String timeStr;
	        	String timeTitle;
        		if (mBoardType == BOARD_TYPE_COLLECT) {
        			// A later week is still in the loaded list.
        			if (mSellWeekPosition < mSellWeekRange.size() - 1) {
        				mSellWeekPosition++;
        				TimeRange range = mSellWeekRange.get(mSellWeekPosition);
        				timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        				timeTitle = range.start.concat("-").concat(range.end);
        			} else {
        				// Last week of the current year's list, which initWeek ends at today.
        				if (mSellTimeChose.year == currentYear && mSellWeekPosition == mSellWeekRange.size() - 1) {
        					UiUtils.showToast(R.string.already_latest_board);
        					return;
        				} else if (mSellTimeChose.year < currentYear) {
        					// initWeek leaves the position on the last week, so it is reset to 0
        					// to show the next year's first week.
        					mSellTimeChose.year++; //加一年
        					initWeek(new DateSelection(mSellTimeChose.year, 1, 1), BOARD_TYPE_COLLECT);
        					mSellWeekPosition = 0;
        					TimeRange range = mSellWeekRange.get(mSellWeekPosition);
        					timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        					timeTitle = range.start.concat("-").concat(range.end);
        				} else {
        					UiUtils.showToast(R.string.already_latest_board);
        					return;
        				}
        			}
        		}else if (mBoardType == BOARD_TYPE_CONSUME) {
        			// Same steps for the mCollect* fields.
        			if (mCollectWeekPosition < mCollectWeekRange.size() - 1) {
        				mCollectWeekPosition++;
        				TimeRange range = mCollectWeekRange.get(mCollectWeekPosition);
        				timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        				timeTitle = range.start.concat("-").concat(range.end);
        			} else {
        				if (mCollectTimeChose.year == currentYear && 
        						mCollectWeekPosition == mCollectWeekRange.size() - 1) {
        					UiUtils.showToast(R.string.already_latest_board);
        					return;
        				} else if (mCollectTimeChose.year < currentYear) {
        					mCollectTimeChose.year++; //加一年
        					initWeek(new DateSelection(mCollectTimeChose.year, 1, 1), BOARD_TYPE_CONSUME);
        					mCollectWeekPosition = 0;
        					TimeRange range = mCollectWeekRange.get(mCollectWeekPosition);
        					timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        					timeTitle = range.start.concat("-").concat(range.end);
        				} else {
        					UiUtils.showToast(R.string.already_latest_board);
        					return;
        				}
        			}
        		} else { //申请榜
        			// Same steps for the mApply* fields.
        			if (mApplyWeekPosition < mApplyWeekRange.size() - 1) {
        				mApplyWeekPosition++;
        				TimeRange range = mApplyWeekRange.get(mApplyWeekPosition);
        				timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        				timeTitle = range.start.concat("-").concat(range.end);
        			} else {
        				if (mApplyTimeChose.year == currentYear && 
        						mApplyWeekPosition == mApplyWeekRange.size() - 1) {
        					UiUtils.showToast(R.string.already_latest_board);
        					return;
        				} else if (mApplyTimeChose.year < currentYear) {
        					mApplyTimeChose.year++; //加一年
        					initWeek(new DateSelection(mApplyTimeChose.year, 1, 1), BOARD_TYPE_INQUIRY);
        					mApplyWeekPosition = 0;
        					TimeRange range = mApplyWeekRange.get(mApplyWeekPosition);
        					timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
        					timeTitle = range.start.concat("-").concat(range.end);
        				} else {
        					UiUtils.showToast(R.string.already_latest_board);
        					return;
        				}
        			}
        		}
        		// Title and notification shared by the three branches. The date reported is the
        		// week's end date, as in backTime.
        		mTvTimeTitle.setText(timeTitle);
        		for(OnRankChangedListener listener : mListeners)
            	listener.onRankChanged(mBoardType, RANK_RANGE_WEEK, timeStr);
        }else if (type == 3) {
        		// In day mode forward is limited by today, checked before the date changes.
        		if (!isDayCanForward(date)) {
            		UiUtils.showToast(R.string.already_latest_board);
            		return;
            }
        		// Carries into the next month and year: 2023-12-31 becomes 2024-01-01, and the
        		// 30th of a 30-day month becomes the 1st of the next month.
        		int daysInMonth = CalendarUtils.daysInMonth(date.year, date.month);
        		if (date.day < daysInMonth) {
	            date.day++;
	        } else {
	        		if (date.month < 12) {
	            		date.month++;
	        			date.day = 1;
	        		} else {
	            		date.year++;
	            		date.month = 1;
	            		date.day = 1;
	            }
	        }
            mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_day_,
            		date.year, date.month, date.day));
            String timeStr = new StringBuilder().append(date.year).append(CalendarUtils.padZero(date.month)).
            			append(CalendarUtils.padZero(date.day)).toString();
            for(OnRankChangedListener listener : mListeners)
        			listener.onRankChanged(mBoardType, RANK_RANGE_DAY, timeStr);
        }
	}
	
	/**
	 * Must run before initWeek, which reads currentYear, mCalendar and the week limits set here.
	 */
	private void initDate(){
		mCalendar = Calendar.getInstance();
		
		currentYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to match DateSelection's 1-based months.
		currentMonth = mCalendar.get(Calendar.MONTH) + 1;
		// Used as the default week number in the day slot of the week limits.
		currentWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
		currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		
		// Every board starts on today.
		mSellTimeChose = new DateSelection(currentYear, currentMonth, currentDay);
		mCollectTimeChose = new DateSelection(currentYear, currentMonth, currentDay);
		mApplyTimeChose = new DateSelection(currentYear, currentMonth, currentDay);
		
		// Expected to be a JSON array of strings shaped like board code, range word and date,
		// separated by pipes. Each entry sets one limit through parseDate.
		String timesJson = SettingsPrefs.getStringPref("rank_time", "");
		try {
			// With the default empty string the JSONArray constructor throws, so the catch block
			// runs and every limit becomes today.
			JSONArray jsonArray = new JSONArray(timesJson);
			for(int i = 0; i < jsonArray.length(); i++) {
				String element = jsonArray.getString(i);
				String[] values = element.split(SPLITTER);
				parseDate(values);
			}
		} catch (Exception e) {
			mSellMonthLimit = new DateSelection(currentYear, currentMonth, currentDay);
			mSellWeekLimit = new DateSelection(currentYear, currentMonth, currentWeek);
			mSellDayLimit = new DateSelection(currentYear, currentMonth, currentDay);
	    	
			mCollectMonthLimit = new DateSelection(currentYear, currentMonth, currentDay);
			mCollectWeekLimit = new DateSelection(currentYear, currentMonth, currentWeek);
			mCollectDayLimit = new DateSelection(currentYear, currentMonth, currentDay);
	    	
			mApplyMonthLimit = new DateSelection(currentYear, currentMonth, currentDay);
			mApplyWeekLimit = new DateSelection(currentYear, currentMonth, currentWeek);
			mApplyDayLimit = new DateSelection(currentYear, currentMonth, currentDay);
		}
		// A board or range with no entry leaves its field null, so it falls back to today. Week
		// limits get currentWeek in the day slot.
		if (mSellMonthLimit == null) mSellMonthLimit = new DateSelection(currentYear, currentMonth, currentDay);
		if (mSellWeekLimit == null) mSellWeekLimit = new DateSelection(currentYear, currentMonth, currentWeek);
		if (mSellDayLimit == null) mSellDayLimit = new DateSelection(currentYear, currentMonth, currentDay);
		if (mCollectMonthLimit == null) mCollectMonthLimit = new DateSelection(currentYear, currentMonth, currentDay);
		if (mCollectWeekLimit == null) mCollectWeekLimit = new DateSelection(currentYear, currentMonth, currentWeek);
		if (mCollectDayLimit == null) mCollectDayLimit = new DateSelection(currentYear, currentMonth, currentDay);
		if (mApplyMonthLimit == null) mApplyMonthLimit = new DateSelection(currentYear, currentMonth, currentDay);
		if (mApplyWeekLimit == null) mApplyWeekLimit = new DateSelection(currentYear, currentMonth, currentWeek);
		if (mApplyDayLimit == null) mApplyDayLimit = new DateSelection(currentYear, currentMonth, currentDay);
	}
	
	/**
	 * values[0] is the board code: "2" sets the mSell* limits, "1" sets the mCollect* limits, and
	 * anything else sets the mApply* limits. values[1] is the range word and values[2] is a
	 * yyyyMMdd date. Fewer than three parts, or a short or non-numeric date, throws, and initDate
	 * catches it. An unknown range word is ignored.
	 */
	private void parseDate(String[] values) throws Exception{
		if ("2".equals(values[0])) { //卖画榜
			if (RANK_RANGE_MONTH.equals(values[1])) {
				// Characters 0-4 are the year and characters 4-6 the month. Month limits keep
				// currentDay because only year and month are compared.
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				mSellMonthLimit = new DateSelection(year, month, currentDay);
			} else if (RANK_RANGE_WEEK.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				// The day is everything after the sixth character.
				int day = Integer.parseInt(values[2].substring(6));
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				// Calendar months count from 0. The week-of-month of that date becomes the week
				// limit. For "20240115" the limit is year 2024, month 1 and that week number.
				calendar.set(year, month - 1, day);
				int week = calendar.get(Calendar.WEEK_OF_MONTH);
				mSellWeekLimit = new DateSelection(year, month, week);
			} else if (RANK_RANGE_DAY.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				int day = Integer.parseInt(values[2].substring(6));
				mSellDayLimit = new DateSelection(year, month, day);
			}
		} else if ("1".equals(values[0])) { //收藏榜
			if (RANK_RANGE_MONTH.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				mCollectMonthLimit = new DateSelection(year, month, currentDay);
			} else if (RANK_RANGE_WEEK.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				int day = Integer.parseInt(values[2].substring(6));
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.set(year, month - 1, day);
				int week = calendar.get(Calendar.WEEK_OF_MONTH);
				mCollectWeekLimit = new DateSelection(year, month, week);
			} else if (RANK_RANGE_DAY.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				int day = Integer.parseInt(values[2].substring(6));
				mCollectDayLimit = new DateSelection(year, month, day);
			}
		} else { //申请榜
			if (RANK_RANGE_MONTH.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				mApplyMonthLimit = new DateSelection(year, month, currentDay);
			} else if (RANK_RANGE_WEEK.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				int day = Integer.parseInt(values[2].substring(6));
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.set(year, month - 1, day);
				int week = calendar.get(Calendar.WEEK_OF_MONTH);
				mApplyWeekLimit = new DateSelection(year, month, week);	
			} else if (RANK_RANGE_DAY.equals(values[1])) {
				int year = Integer.parseInt(values[2].substring(0, 4));
				int month = Integer.parseInt(values[2].substring(4, 6));
				int day = Integer.parseInt(values[2].substring(6));
				mApplyDayLimit = new DateSelection(year, month, day);
			}
		}
	}
	
	/**
	 * True when the shown year is before the current one, or when the next month number is at most
	 * currentMonth. With currentMonth 6, a shown month of 5 passes (6 <= 6) and a shown month of 6
	 * is rejected.
	 */
	private boolean isMonthCanForward(DateSelection date){
		if (date.year < currentYear || (date.month + 1 <= currentMonth)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * For February to December the previous month must not be before the limit: with a limit of
	 * 2023-03, 2023-04 may go back and 2023-03 may not. For January only the years are compared,
	 * so 2024-01 may go back whenever the limit year is 2023 or earlier.
	 */
	private boolean isMonthCanBack(DateSelection limit, DateSelection date){
		//上一个月不早于限制即可
		if (date.month > 1) {
			if ((limit.year < date.year) || (limit.year == date.year && (date.month - 1 >= limit.month)))
				return true;
		} else {
			if (date.year - 1 >= limit.year) {
				return true;
			}
		}
		
		return false;
	}
	
	//日回退时是否已到下限
	private boolean isDayCanBack(DateSelection limit, DateSelection date){
		// One Calendar instance is used for both the limit and the candidate previous day, so both
		// share the same time of day. The step is refused when the candidate's milliseconds fall
		// before the limit's.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(limit.year, limit.month, limit.day);
		long timeLimit = calendar.getTimeInMillis();

		// The candidate is the day before the shown date, which is the last day of the previous
		// month or year when the shown day is the 1st.
		if (date.day > 1) {
			calendar.set(date.year, date.month, date.day - 1);
		} else if (date.month > 1) {
			calendar.set(date.year, date.month - 1, CalendarUtils.daysInMonth(date.year, date.month - 1));
		} else {
			calendar.set(date.year - 1, 12, CalendarUtils.daysInMonth(date.year - 1, 12));
		}
		long timePrevious = calendar.getTimeInMillis();
		
		if (timePrevious - timeLimit < 0) { //已经到了下限
			return false;
		}
		
		return true;
	}
	
	/**
	 * The first three values set where the picker's range starts and the last three are the
	 * preselected date. Callers pass type 1 for month pickers and 3 for day pickers, and the
	 * result comes back through onDateSettled.
	 */
	private void showNormalPickDialog(int datePickType, int dateLimitYear, int dateLimitMonth, int dateLimitDay,
			int dateMinYear, int dateMinMonth, int dateMinDay){
		HDatePickDialog dialog = new HDatePickDialog(this, datePickType);
		dialog.setDateRangeStart(dateLimitYear, dateLimitMonth, dateLimitDay);
		dialog.setSelectedItem(dateMinYear, dateMinMonth, dateMinDay);
		dialog.setOnDateSettledListener(this);
		dialog.show();
	}
	
	/**
	 * startYear and timesJson (a yyyyMMdd start date, not JSON) set the picker's range, and
	 * choseYear with weekPosition preselect a week. The result comes back through onWeekSettled.
	 */
	private void showWeekPickDialog(int startYear, String timesJson, int choseYear, int weekPosition){
		AppLogger.logError("HDatePickDialogToWeek", "startYear = " + startYear + " , range = " + 
				timesJson + " , yearSelected = " + choseYear + " , weekPosition = " + weekPosition);
		HDatePickDialogToWeek dialog = new HDatePickDialogToWeek(this, 2);
		dialog.setDateRangeStart(startYear, timesJson, choseYear);
		dialog.setSelectedItem(choseYear, weekPosition);
		dialog.setOnDateSettledListener(this);
		dialog.show();
	}
	
	// 时间榜更改日时调用
	@Override
	public void onDateSettled(String year, String month, String day) {
		// Writes the picked values into the active board's selection. A blank day, as from a month
		// picker, becomes 1. The range word defaults to week and is changed only in the month and
		// day cases.
		StringBuilder builder = new StringBuilder();
		String timeStr;
		String timeRange = RANK_RANGE_WEEK;
		String timeTitle;
		if (mBoardType == BOARD_TYPE_COLLECT) {
			mSellTimeChose.year = Integer.parseInt(year);
			mSellTimeChose.month = Integer.parseInt(month);
			if(AppHelper.isBlank(day))
				mSellTimeChose.day = 1;
			else
				mSellTimeChose.day = Integer.parseInt(day);
			if (mSellRankType == 1) { //月
				timeStr = builder.append(mSellTimeChose.year).append(CalendarUtils.padZero(mSellTimeChose.month))
						.append("01").toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_, mSellTimeChose.year, mSellTimeChose.month);
				timeRange = RANK_RANGE_MONTH;
			} else if (mSellRankType == 2) {
				// In week mode the picked day value is a week index. getFirstDayInWeek turns it
				// into that week's first day for the reported date, while the title shows the
				// index itself.
				int chosenDay = getFirstDayInWeek(mSellTimeChose.year, mSellTimeChose.month, mSellTimeChose.day);
				timeStr = builder.append(mSellTimeChose.year).append(CalendarUtils.padZero(mSellTimeChose.month))
            		.append(CalendarUtils.padZero(chosenDay)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_week_, mSellTimeChose.year,
                	mSellTimeChose.month, mSellTimeChose.day);
			} else {
				timeStr = builder.append(mSellTimeChose.year).append(CalendarUtils.padZero(mSellTimeChose.month))
                	.append(CalendarUtils.padZero(mSellTimeChose.day)).toString();
            timeTitle = UiUtils.getFormattedString(R.string.year_month_day_, mSellTimeChose.year, 
            		mSellTimeChose.month, mSellTimeChose.day);
            	timeRange = RANK_RANGE_DAY;
			}
		} else if (mBoardType == BOARD_TYPE_CONSUME) {
			mCollectTimeChose.year = Integer.parseInt(year);
			mCollectTimeChose.month = Integer.parseInt(month);
			if(AppHelper.isBlank(day))
				mCollectTimeChose.day = 1;
			else
				mCollectTimeChose.day = Integer.parseInt(day);
			if (mCollectRankType == 1) { //月
				timeStr = builder.append(mCollectTimeChose.year).append(CalendarUtils.padZero(mCollectTimeChose.month))
						.append("01").toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_, mCollectTimeChose.year, 
						mCollectTimeChose.month);
				timeRange = RANK_RANGE_MONTH;
			} else if (mCollectRankType == 2) {
				int chosenDay = getFirstDayInWeek(mCollectTimeChose.year, mCollectTimeChose.month, mCollectTimeChose.day);
	        		timeStr = builder.append(mCollectTimeChose.year).append(CalendarUtils.padZero(mCollectTimeChose.month))
	            		.append(CalendarUtils.padZero(chosenDay)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_week_, mCollectTimeChose.year,
	                	mCollectTimeChose.month, mCollectTimeChose.day);
			} else {
				timeStr = builder.append(mCollectTimeChose.year).append(CalendarUtils.padZero(mCollectTimeChose.month))
	                .append(CalendarUtils.padZero(mCollectTimeChose.day)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_day_, mCollectTimeChose.year, 
					mCollectTimeChose.month, mCollectTimeChose.day);
				timeRange = RANK_RANGE_DAY;
			}
		} else {
			mApplyTimeChose.year = Integer.parseInt(year);
			mApplyTimeChose.month = Integer.parseInt(month);
			if (AppHelper.isBlank(day))
				mApplyTimeChose.day = 1;
			else
				mApplyTimeChose.day = Integer.parseInt(day);
			if (mApplyRankType == 1) { //月
				timeStr = builder.append(mApplyTimeChose.year).append(CalendarUtils.padZero(mApplyTimeChose.month))
						.append("01").toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_, mApplyTimeChose.year, 
						mApplyTimeChose.month);
				timeRange = RANK_RANGE_MONTH;
			} else if (mApplyRankType == 2) {
				int chosenDay = getFirstDayInWeek(mApplyTimeChose.year, mApplyTimeChose.month, mApplyTimeChose.day);
	        		timeStr = builder.append(mApplyTimeChose.year).append(CalendarUtils.padZero(mApplyTimeChose.month))
	            		.append(CalendarUtils.padZero(chosenDay)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_week_, mApplyTimeChose.year,
	                	mApplyTimeChose.month, mApplyTimeChose.day);
			} else {
				timeStr = builder.append(mApplyTimeChose.year).append(CalendarUtils.padZero(mApplyTimeChose.month))
	            		.append(CalendarUtils.padZero(mApplyTimeChose.day)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_day_, mApplyTimeChose.year, 
					mApplyTimeChose.month, mApplyTimeChose.day);
				timeRange = RANK_RANGE_DAY;
			}
		}
		
		// All three branches set timeTitle, timeStr and timeRange before this point.
		mTvTimeTitle.setText(timeTitle);
		for(OnRankChangedListener listener : mListeners)
    		listener.onRankChanged(mBoardType, timeRange, timeStr);
	}
	
	// 周一作为一周的首日，返回所选周第一天的日期
	private int getFirstDayInWeek(int year, int month, int dayOfWeek){
		if (dayOfWeek == 1) {
			return 1;
		}
		
		// The highest week index available. Larger requests stop at the month's last week.
		int targetWeek = getWeeksOfMonth(year, month);
        String dateStr = year + "/" + month + "/1";
        // Parses the month's first day from a "year/month/1" string, so the month here stays
        // 1-based.
        Date date = new Date(dateStr);
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping 0 to 7 gives
        // Monday=1 through Sunday=7.
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) {
        		day = 7;
        }
        
        // Adds 7 for each week after the first, up to the requested week or the month's last week.
        int counter = 1;
        for (int i = 2; i <= targetWeek; i++) {
        		counter += 7;
        		if (i == dayOfWeek) {
        			break;
        		}
        }
        
        // Moves back to that week's Monday. If the 1st is a Wednesday (day 3) and week 2 is asked
        // for, the counter is 8 and the result is 8 - 2 = 6, which is the Monday after the 1st.
        return counter - (day - 1);
	}
	
	/**
	 * Returns the highest WEEK_OF_MONTH of that month in a Locale.CHINA calendar, which is the
	 * number of calendar weeks the month touches.
	 */
	private int getWeeksOfMonth(int year, int monthPos) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        String dateStr = year + "/" + monthPos + "/1";
        Date date = new Date(dateStr);
        cal.setTime(date);
        int weekOfMonth = cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        
        return weekOfMonth;
	}

	/**
	 * Rebuilds the board's week list for date.year, running from the first day of the week held in
	 * date's day slot (as yyyyMMdd) up to today in
	 * the current year or December 31 in other years. It then puts the position on the last week;
	 * callers that want the first week reset it afterwards.
	 */
	private void initWeek(DateSelection date, int boardType) {
		StringBuilder builder = new StringBuilder();
		int firstDay = getFirstDayInWeek(date.year, date.month, date.day);
		if (boardType == BOARD_TYPE_COLLECT) {
			// For the current year the list ends at the day captured in initDate. Past or future
			// years end on their December 31st.
			String today = AppHelper.formatDate(mCalendar.getTimeInMillis(), "yyyyMMdd");
			if (date.year != currentYear) {
				today = new StringBuilder().append(date.year).append("1231").toString();
			}
			
			// The start date is date's year and padded month plus the first day of the week held
			// in its day slot. For a January 1 selection this is the year's first day.
			mSellWeekRange = CalendarUtils.getWeekRanges(date.year, builder.append(date.year).
					append(CalendarUtils.padZero(date.month)).append(CalendarUtils.
							padZero(firstDay)).toString(), today);
			// Pointing at the last week makes a fresh list show its latest week. Callers that step
			// forward into a year set the position back to 0.
			mSellWeekPosition = mSellWeekRange.size() - 1;
		} else if (boardType == BOARD_TYPE_CONSUME){
			String today = AppHelper.formatDate(mCalendar.getTimeInMillis(), "yyyyMMdd");
			if (date.year != currentYear) {
				today = new StringBuilder().append(date.year).append("1231").toString();
			}
			
			mCollectWeekRange = CalendarUtils.getWeekRanges(date.year, 
					builder.append(date.year).append(CalendarUtils.padZero(date.month)).
							append(CalendarUtils.padZero(firstDay)).toString(), today);
			mCollectWeekPosition = mCollectWeekRange.size() - 1;
		} else {
			String today = AppHelper.formatDate(mCalendar.getTimeInMillis(), "yyyyMMdd");
			if (date.year != currentYear) {
				today = new StringBuilder().append(date.year).append("1231").toString();
			}
			
			mApplyWeekRange = CalendarUtils.getWeekRanges(date.year, builder.append(date.year).
					append(CalendarUtils.padZero(date.month)).append(CalendarUtils.padZero(firstDay)).
							toString(), today);
			mApplyWeekPosition = mApplyWeekRange.size() - 1;
		}
	}
	
	/**
	 * Refuses the step when the next day would come after today. Both values are built by the same
	 * Calendar instance, so only their dates differ. With today 2024-05-10, a shown date of
	 * 2024-05-10 cannot move forward.
	 */
	private boolean isDayCanForward(DateSelection date){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(currentYear, currentMonth, currentDay);
		long today = calendar.getTimeInMillis();
		
		// The shown month's length decides whether the next day is in the same month, the next
		// month or the next year.
		int dayLimit = CalendarUtils.daysInMonth(date.year, date.month);//当月的天数上限
		if (date.day < dayLimit) {
			calendar.set(date.year, date.month, date.day + 1);
		} else if (date.month < 12) {
			calendar.set(date.year, date.month + 1, 1);
		} else {
			calendar.set(date.year + 1, 1, 1);
		}
		long timeNext = calendar.getTimeInMillis();
		
		if (today - timeNext < 0) { //已经到了上限
			return false;
		}
		
		return true;
	}
	
	/**
	 * SubBaseActivity lifecycle, refresh and load-more hooks. This activity does nothing in them.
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
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	// 时间榜更改周调用
	@Override
	public void onWeekSettled(int position, String payload, List<TimeRange> ranges, int timeNum) {
		// Takes the picker's week list, selected index and year text (payload) for the active
		// board. Later backward and forward steps continue from these values.
		if (mBoardType == BOARD_TYPE_COLLECT) {
			mSellWeekRange = ranges;
			mSellWeekPosition = timeNum;
			mSellTimeChose.year = Integer.parseInt(payload);
		} else if (mBoardType == BOARD_TYPE_CONSUME) {
			mCollectWeekRange = ranges;
			mCollectWeekPosition = timeNum;
			mCollectTimeChose.year = Integer.parseInt(payload);
		} else {
			mApplyWeekRange = ranges;
			mApplyWeekPosition = timeNum;
			mApplyTimeChose.year = Integer.parseInt(payload);
		}
		
		// timeNum must be a valid index into ranges, or get throws.
		TimeRange range = ranges.get(timeNum);
		mTvTimeTitle.setText(range.start.concat("-").concat(range.end));
		String timeStr = CalendarUtils.reformatDate(range.year + "年" + range.end, "yyyy年MM月dd日");
		for(OnRankChangedListener listener : mListeners) 
			listener.onRankChanged(mBoardType, RANK_RANGE_WEEK, timeStr);
	}

	@Override
	public void onScrollToBottom(boolean reachBottom, boolean showGoTop, int position) {
		// Only showGoTop decides whether the go-top icon is visible.
		if (showGoTop) {
			mImageGoTop.setVisibility(View.VISIBLE);
		} else {
			mImageGoTop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initView() {
		// subType picks the starting page and board: 1 selects code 1 (page 1), 2 selects code 3
		// (page 2), and anything else keeps code 2 on page 0.
		int subType = getIntent().getIntExtra("subType", 0);
		
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.trading_board, -1, this);
		mViewPager = (ViewPager) findViewById(R.id.pager_contribution_board);
		// Keeps up to three pages on each side of the visible one alive, so board pages are not
		// destroyed while the user switches boards.
		mViewPager.setOffscreenPageLimit(3);
		ContributionBoardPagerAdapter adapter = new ContributionBoardPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// Jumps to the page without the scroll animation.
		mViewPager.setCurrentItem(subType, false);
		
		mTvTitleSell = ((TextView) findViewById(R.id.tv_good_sell_board));
		mTvTitleSell.setOnClickListener(this);
		// Page 0's tab is highlighted by default. The subType branches below clear it with
		// resetTitle and highlight their own tab instead.
		mTvTitleSell.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
		mLineSell = findViewById(R.id.line_good_sell_board);

		mTvTitleCollect = ((TextView) findViewById(R.id.tv_collection_board));
		mTvTitleCollect.setOnClickListener(this);
		mLineCollect = findViewById(R.id.line_collection_board);
		
		mTvTitleApply = ((TextView) findViewById(R.id.tv_apply_board));
		mTvTitleApply.setOnClickListener(this);
		mLineApply = findViewById(R.id.line_apply_board);
		
		mTvRankMonth = ((TextView) findViewById(R.id.tv_board_month));
		mTvRankMonth.setOnClickListener(this);
		mTvRankWeek = ((TextView) findViewById(R.id.tv_board_week));
		mTvRankWeek.setOnClickListener(this);
		findViewById(R.id.image_previous).setOnClickListener(this);
		findViewById(R.id.image_forward).setOnClickListener(this);
		
		mTvTimeTitle = ((TextView) findViewById(R.id.tv_time_title));
		mTvTimeTitle.setOnClickListener(this);
		
		mImageGoTop = findViewById(R.id.iv_board_go_top);
		mImageGoTop.setOnClickListener(this);
		
		// Runs before initDate, so it must not touch the selections or limits, which are still
		// null here.
		if (subType == 1) {
			mBoardType = BOARD_TYPE_CONSUME;
			resetTitle();
			mTvTitleCollect.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
			mTvTitleCollect.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88_A60));
		}else if (subType == 2) {
			mBoardType = BOARD_TYPE_INQUIRY;
			resetTitle();
			mTvTitleApply.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
			mTvTitleApply.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88_A60));
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by the cases below. Each case appends to it at most once per click.
		StringBuilder builder = new StringBuilder();
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		// Opens the picker for the current board and rank type, bounded by that board's limits.
		// For weeks, the limit's year, month and the first day of the week held in its day slot
		// are joined into one yyyyMMdd string, the start initWeek gives the board's week list.
		case R.id.tv_time_title: //显示时间改变弹框
			if (mBoardType == BOARD_TYPE_COLLECT) {
				if (mSellRankType == 1) { //月
        				showNormalPickDialog(1, mSellMonthLimit.year, mSellMonthLimit.month, 
        						mSellMonthLimit.day, mSellTimeChose.year, mSellTimeChose.month, mSellTimeChose.day);
        			} else if (mSellRankType == 2) { //周
        				// The limit's year is passed as the picker's first year.
        				int monthLimit = mSellWeekLimit.year;
        				String timesJson = builder.append(mSellWeekLimit.year).append(
        						CalendarUtils.padZero(mSellWeekLimit.month)).append(
        								CalendarUtils.padZero(getFirstDayInWeek(mSellWeekLimit.year, mSellWeekLimit.month, mSellWeekLimit.day))).toString();
        				int yearSelected = mSellTimeChose.year;
        				showWeekPickDialog(monthLimit, timesJson, yearSelected, mSellWeekPosition);
        			} else { //日
        				showNormalPickDialog(3, mSellDayLimit.year, mSellDayLimit.month, 
        						mSellDayLimit.day, mSellTimeChose.year, mSellTimeChose.month, mSellTimeChose.day);
        			}
			} else if (mBoardType == BOARD_TYPE_CONSUME) {
				if (mCollectRankType == 1) {
        				showNormalPickDialog(1, mCollectMonthLimit.year, mCollectMonthLimit.month, 
        						mCollectMonthLimit.day, mCollectTimeChose.year, mCollectTimeChose.month, mCollectTimeChose.day);
        			} else if (mCollectRankType == 2) { //周
        				// Same week-picker setup using the mCollect* limit and position.
        				int monthLimit = mCollectWeekLimit.year;
        				String timesJson = builder.append(mCollectWeekLimit.year).append(
        						CalendarUtils.padZero(mCollectWeekLimit.month)).append(
        								CalendarUtils.padZero(getFirstDayInWeek(mCollectWeekLimit.year, mCollectWeekLimit.month, mCollectWeekLimit.day))).toString();
        				int yearSelected = mCollectTimeChose.year;
        				showWeekPickDialog(monthLimit, timesJson, yearSelected, mCollectWeekPosition);
        			} else { //日
        				showNormalPickDialog(3, mCollectDayLimit.year, mCollectDayLimit.month, 
        						mCollectDayLimit.day, mCollectTimeChose.year, mCollectTimeChose.month, mCollectTimeChose.day);
        			}
			} else {
				if (mApplyRankType == 1) {
        				showNormalPickDialog(1, mApplyMonthLimit.year, mApplyMonthLimit.month, 
        						mApplyMonthLimit.day, mApplyTimeChose.year, mApplyTimeChose.month, mApplyTimeChose.day);
        			} else if (mApplyRankType == 2) { //周
        				// Same week-picker setup using the mApply* limit and position.
        				int monthLimit = mApplyWeekLimit.year;
        				String timesJson = builder.append(mApplyWeekLimit.year).append(
        						CalendarUtils.padZero(mApplyWeekLimit.month)).append(
        								CalendarUtils.padZero(getFirstDayInWeek(mApplyWeekLimit.year, mApplyWeekLimit.month, mApplyWeekLimit.day))).toString();
        				int yearSelected = mApplyTimeChose.year;
        				showWeekPickDialog(monthLimit, timesJson, yearSelected, mApplyWeekPosition);
        			} else { //日
        				showNormalPickDialog(3, mApplyDayLimit.year, mApplyDayLimit.month, 
        						mApplyDayLimit.day, mApplyTimeChose.year, mApplyTimeChose.month, mApplyTimeChose.day);
        			}
			}
			break;
		// Hides the icon and asks every listener, cast to OnGoTopClickedListener, to scroll the
		// active board's page back to the top.
		case R.id.iv_board_go_top: //回到顶部
			mImageGoTop.setVisibility(View.INVISIBLE);
			for(OnRankChangedListener listener : mListeners) 
				((OnGoTopClickedListener) listener).onGoTopClicked(0, mBoardType);
			break;
		// Switching to month mode moves the board to the current year and month and leaves the day
		// slot unchanged. Pressing it while already in month mode returns without notifying.
		case R.id.tv_board_month: //月榜
			String timeStr;
			String timeTitle;
			if (mBoardType == BOARD_TYPE_COLLECT) {
				if (mSellRankType == 1) {
					return;
				}
				mSellRankType = 1;
				mSellTimeChose.year = currentYear;
				mSellTimeChose.month = currentMonth;
				// Only year and month are built here. "01" is appended when listeners are
				// notified.
				timeStr = new StringBuilder().append(mSellTimeChose.year).append(CalendarUtils.padZero(mSellTimeChose.month)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_, mSellTimeChose.year, mSellTimeChose.month);
			} else if (mBoardType == BOARD_TYPE_CONSUME) {
				if (mCollectRankType == 1) {
					return;
				}
				mCollectRankType = 1;
				mCollectTimeChose.year = currentYear;
				mCollectTimeChose.month = currentMonth;
				timeStr = new StringBuilder().append(mCollectTimeChose.year).append(CalendarUtils.padZero(mCollectTimeChose.month)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_, mCollectTimeChose.year, mCollectTimeChose.month);
			} else {
				if (mApplyRankType == 1) {
					return;
				}
				mApplyRankType = 1;
				mApplyTimeChose.year = currentYear;
				mApplyTimeChose.month = currentMonth;
				timeStr = new StringBuilder().append(mApplyTimeChose.year).append(CalendarUtils.padZero(mApplyTimeChose.month)).toString();
				timeTitle = UiUtils.getFormattedString(R.string.year_month_, mApplyTimeChose.year, mApplyTimeChose.month);
			}
			
			// Clears both mode buttons before highlighting month.
			resetTitleBg();
			mTvRankMonth.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
			mTvRankMonth.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
			mTvTimeTitle.setText(timeTitle);
			for(OnRankChangedListener listener : mListeners) 
				listener.onRankChanged(mBoardType, RANK_RANGE_MONTH, timeStr +"01");
			break;
		case R.id.tv_board_week: //周榜
			// Switching to week sets year and month to the current ones and puts currentWeek in
			// the day slot. The week list is rebuilt for the current year and its last range is reported.
			TimeRange range = null;
			if (mBoardType == BOARD_TYPE_COLLECT) {
				if (mSellRankType == 2) {
					return;
				}
				mSellRankType = 2;
				mSellTimeChose.year = currentYear;
				mSellTimeChose.month = currentMonth;
				mSellTimeChose.day = currentWeek;
				// The week list starts at the limit's week when the limit is in the current year,
				// and from January otherwise. initWeek leaves the position on the latest week,
				// which is the one reported.
				initWeek(mSellWeekLimit.year == currentYear ? mSellWeekLimit : new DateSelection(currentYear, 1, 1), BOARD_TYPE_COLLECT);
				
				range = mSellWeekRange.get(mSellWeekPosition);
			} else if (mBoardType == BOARD_TYPE_CONSUME) {
				if (mCollectRankType == 2) {
					return;
				}
				mCollectRankType = 2;
				mCollectTimeChose.year = currentYear;
				mCollectTimeChose.month = currentMonth;
				mCollectTimeChose.day = currentWeek;
				initWeek(mCollectWeekLimit.year == currentYear ? mCollectWeekLimit : new DateSelection(currentYear, 1, 1), BOARD_TYPE_CONSUME);
				
				range = mCollectWeekRange.get(mCollectWeekPosition);
			} else {
				if (mApplyRankType == 2) {
					return;
				}
				mApplyRankType = 2;
				mApplyTimeChose.year = currentYear;
				mApplyTimeChose.month = currentMonth;
				mApplyTimeChose.day = currentWeek;
				initWeek(mApplyWeekLimit.year == currentYear ? mApplyWeekLimit : new DateSelection(currentYear, 1, 1), BOARD_TYPE_INQUIRY);

				range = mApplyWeekRange.get(mApplyWeekPosition);
			}
			
			resetTitleBg();
    		mTvRankWeek.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
    		mTvRankWeek.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
    		
    		// Reports the week's end date, as the navigation methods do.
    		timeStr = CalendarUtils.reformatDate(builder.append(range.year).append("年").append
    				(range.end).toString(), "yyyy年MM月dd日");
    		
    		timeTitle = range.start.concat("-").concat(range.end);
    		mTvTimeTitle.setText(timeTitle);
    		
    		for(OnRankChangedListener listener : mListeners)
    			listener.onRankChanged(mBoardType, RANK_RANGE_WEEK, timeStr);
			break;
		// Passes the active board's own selection object, so backTime changes it in place.
		case R.id.image_previous: //回退日期
			if (mBoardType == BOARD_TYPE_COLLECT) { //卖画榜
				backTime(mSellTimeChose, mSellRankType);
			} else if (mBoardType == BOARD_TYPE_CONSUME){ //收藏榜
				backTime(mCollectTimeChose, mCollectRankType);
			} else { //申请榜
				backTime(mApplyTimeChose, mApplyRankType);
			}
			break;
		// The same dispatch for stepping forward.
		case R.id.image_forward: //前进日期
			if (mBoardType == BOARD_TYPE_COLLECT) {
				forwardTime(mSellTimeChose, mSellRankType);
			} else if (mBoardType == BOARD_TYPE_CONSUME) {
				forwardTime(mCollectTimeChose, mCollectRankType);
			} else {
				forwardTime(mApplyTimeChose, mApplyRankType);
			}
			break;
		// Switching boards keeps each board's own mode and period. The highlight and title are
		// restored from the stored selection or week list, and no listener is notified. In day
		// mode neither mode button is highlighted and the title text is left unchanged.
		case R.id.tv_good_sell_board: //卖画榜
			if (mBoardType == BOARD_TYPE_COLLECT) {
				return;
			}
			
			mBoardType = BOARD_TYPE_COLLECT;
			resetTitle();
			resetTitleBg();
			mTvTitleSell.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
			mTvTitleSell.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88_A60));
			mViewPager.setCurrentItem(0, false);

			if (mSellRankType == 1) {
				mTvRankMonth.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
				mTvRankMonth.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
				mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_, mSellTimeChose.year, mSellTimeChose.month));
			} else if (mSellRankType == 2){
				mTvRankWeek.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
				mTvRankWeek.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
				TimeRange range1 = mSellWeekRange.get(mSellWeekPosition);
				mTvTimeTitle.setText(builder.append(range1.start).append("-").append(
						range1.end).toString());
			}
			break;
		// Same switch for code 1 and page 1.
		case R.id.tv_collection_board: //收藏榜
			if (mBoardType == BOARD_TYPE_CONSUME) {
				return;
			}
			
			mBoardType = BOARD_TYPE_CONSUME;
			resetTitle();
			resetTitleBg();
			mTvTitleCollect.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
			mTvTitleCollect.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88_A60));
			mViewPager.setCurrentItem(1, false);
			
			if(mCollectRankType == 1){
				mTvRankMonth.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
				mTvRankMonth.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
				mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_, mCollectTimeChose.year,
						mCollectTimeChose.month));
			} else if (mCollectRankType == 2){
				mTvRankWeek.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
				mTvRankWeek.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
				TimeRange range1 = mCollectWeekRange.get(mCollectWeekPosition);
				mTvTimeTitle.setText(builder.append(range1.start).append("-").append(
						range1.end).toString());
			}
			break;
		// Same switch for code 3 and page 2.
		case R.id.tv_apply_board: //申请榜
			if (mBoardType == BOARD_TYPE_INQUIRY) {
				return;
			}

			mBoardType = BOARD_TYPE_INQUIRY;
			resetTitle();
			resetTitleBg();
			mTvTitleApply.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
			mTvTitleApply.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88_A60));
			mViewPager.setCurrentItem(2, false);
			
			if (mApplyRankType == 1) {
				mTvRankMonth.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
				mTvRankMonth.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
				mTvTimeTitle.setText(UiUtils.getFormattedString(R.string.year_month_, mApplyTimeChose.year, mApplyTimeChose.month));
			} else if (mApplyRankType == 2) {
				mTvRankWeek.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f6a623_r4));
				mTvRankWeek.setTextColor(UiUtils.getResColor(R.color.new_color_FFFFFF));
				TimeRange range1 = mApplyWeekRange.get(mApplyWeekPosition);
				mTvTimeTitle.setText(builder.append(range1.start).append("-").append(range1.end).toString());
			}
			break;
		// Switching to day mode moves the board to today and notifies with the day range.
		// resetTitleBg clears both mode buttons and hides the go-top icon.
		case R.id.tv_board_day: //日榜
			String timeStr1;
			String timeTitle1;
			String timeField = RANK_RANGE_DAY;
			if (mBoardType == BOARD_TYPE_COLLECT) {
				if (mSellRankType == 3) {
					return;
				}
				mSellRankType = 3;
				
				mSellTimeChose.year = currentYear;
				mSellTimeChose.month = currentMonth;
				mSellTimeChose.day = currentDay;
				
				timeStr1 = builder.append(mSellTimeChose.year).append(CalendarUtils.
						padZero(mSellTimeChose.month)).append(CalendarUtils.padZero(
								mSellTimeChose.day)).toString();
				timeTitle1 = UiUtils.getFormattedString(R.string.year_month_day_, mSellTimeChose.year, 
						mSellTimeChose.month, mSellTimeChose.day);
			} else if (mBoardType == BOARD_TYPE_CONSUME) {
				if (mCollectRankType == 3) {
					return;
				}
				mCollectRankType = 3;
				
				mCollectTimeChose.year = currentYear;
				mCollectTimeChose.month = currentMonth;
				mCollectTimeChose.day = currentDay;
				
				timeStr1 = builder.append(mCollectTimeChose.year).append(CalendarUtils.
						padZero(mCollectTimeChose.month)).append(CalendarUtils.padZero(
								mCollectTimeChose.day)).toString();
				timeTitle1 = UiUtils.getFormattedString(R.string.year_month_day_, mCollectTimeChose.year,
						mCollectTimeChose.month, mCollectTimeChose.day);
			} else {
				if (mApplyRankType == 3) {
					return;
				}
				mApplyRankType = 3;
				
				mApplyTimeChose.year = currentYear;
				mApplyTimeChose.month = currentMonth;
				mApplyTimeChose.day = currentDay;
				
				timeStr1 = builder.append(mApplyTimeChose.year).append(CalendarUtils.
						padZero(mApplyTimeChose.month)).append(CalendarUtils.padZero(
								mApplyTimeChose.day)).toString();
				timeTitle1 = UiUtils.getFormattedString(R.string.year_month_day_, mApplyTimeChose.year, 
						mApplyTimeChose.month, mApplyTimeChose.day);
			}
			
			resetTitleBg();
			mTvTimeTitle.setText(timeTitle1);
			
			for(OnRankChangedListener listener : mListeners)
        			listener.onRankChanged(mBoardType, timeField, timeStr1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. The views must exist before initDate, and initDate must set
		// currentYear and the week limits before the week lists are built. All three boards start
		// in week mode, so every list is needed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contribution_board);
		initView();
		initDate();
		
		// A week limit in the current year sets where this year's list starts. Otherwise the list
		// covers the current year from January, up to today.
		if (mSellWeekLimit.year == currentYear) {
			initWeek(mSellWeekLimit, BOARD_TYPE_COLLECT);
		} else {
			DateSelection selection = new DateSelection(currentYear, 1, 1);
			initWeek(selection, BOARD_TYPE_COLLECT);
		}
		
		if (mCollectWeekLimit.year == currentYear) {
			initWeek(mCollectWeekLimit, BOARD_TYPE_CONSUME);
		} else {
			DateSelection selection = new DateSelection(currentYear, 1, 1);
			initWeek(selection, BOARD_TYPE_CONSUME);
		}
		
		if (mApplyWeekLimit.year == currentYear) {
			initWeek(mApplyWeekLimit, BOARD_TYPE_INQUIRY);
		} else {
			DateSelection selection = new DateSelection(currentYear, 1, 1);
			initWeek(selection, BOARD_TYPE_INQUIRY);
		}
		
		// Shows the latest week of the page-0 board's list, whichever board initView selected.
		TimeRange range = mSellWeekRange.get(mSellWeekPosition);
		mTvTimeTitle.setText(range.start + "-" + range.end);
	}
}
