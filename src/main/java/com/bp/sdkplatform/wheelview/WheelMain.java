/*
 * Drives three wheels in a popup for picking a date. The fields year, month (1..12) and day hold
 * the selection. The constructor and setTime seed them, showDateTimePicker clamps them and loads
 * the wheels, listeners keep them in step as the wheels move, and getTime reads the wheels back
 * into a "yyyy-MM-dd" string. The day wheel is rebuilt whenever the year or month changes, so its
 * length matches that month.
 */
package com.bp.sdkplatform.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.wheelview.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（年、月、日）选择器类，用于弹窗里的三个滚轮（布局里的id为year、month、day）。
 * 先setSTART_YEAR/setEND_YEAR/setTime，再showDateTimePicker，确定时用getTime()取"yyyy-MM-dd"。
 */
public class WheelMain {

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	private PopupWindow popupWindow;
	private View view;
	private Context mContext;

	/**
	 * The default range is 1950 to the current year; either end can be changed before
	 * showDateTimePicker.
	 */
	private int START_YEAR = 1950;
	private int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);

	/** 当前选中的日期，月份为1..12 */
	private int year;
	private int month;
	private int day;

	/**
	 * Wheel text size: 10dp, converted to pixels once in the constructor.
	 */
	private int textSize = 0;

	public WheelMain(PopupWindow popupWindow, View view, Context context) {
		this.popupWindow = popupWindow;
		this.view = view;
		this.mContext = context;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to store 1..12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		textSize = BPCommonUtil.dip2px(mContext, 10.0f);
	}

	public void setSTART_YEAR(int startYear) {
		this.START_YEAR = startYear;
	}

	public void setEND_YEAR(int endYear) {
		this.END_YEAR = endYear;
	}

	/**
	 * 设置初始日期，格式"yyyy-MM-dd"（如"1990-10-10"）；格式不对时保持原来的日期。
	 */
	public void setTime(String time) {
		if (time == null) {
			return;
		}
		String[] parts = time.trim().split("-");
		if (parts.length < 3) {
			return;
		}
		try {
			int y = Integer.parseInt(parts[0].trim());
			int m = Integer.parseInt(parts[1].trim());
			int d = Integer.parseInt(parts[2].trim());
			// This is only a coarse check: "1990-02-31" is accepted here, and updateDays later
			// caps the day at 28.
			if (m >= 1 && m <= 12 && d >= 1 && d <= 31) {
				year = y;
				month = m;
				day = d;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示三个滚轮（弹窗还没显示时在parent底部显示它）。
	 */
	public void showDateTimePicker(View parent) {
		wv_year = (WheelView) view.findViewById(MResource.findViewId(mContext, "year"));
		wv_month = (WheelView) view.findViewById(MResource.findViewId(mContext, "month"));
		wv_day = (WheelView) view.findViewById(MResource.findViewId(mContext, "day"));

		// An inverted range collapses to a single year instead of producing a negative array size.
		if (END_YEAR < START_YEAR) {
			END_YEAR = START_YEAR;
		}
		// 超出年份范围的初始日期取最近的一年
		year = Math.max(START_YEAR, Math.min(END_YEAR, year));

		// Example: a range of 1950..2000 gives 51 entries, and year 1990 selects index 40.
		String[] years = new String[END_YEAR - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (START_YEAR + i) + "年";
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = (i + 1) + "月";
		}

		ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(mContext, years);
		yearAdapter.setTextSize(textSize);
		wv_year.setViewAdapter(yearAdapter);
		wv_year.setVisibleItems(5);
		wv_year.setCurrentItem(year - START_YEAR);

		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(mContext, months);
		monthAdapter.setTextSize(textSize);
		wv_month.setViewAdapter(monthAdapter);
		wv_month.setVisibleItems(5);
		// Wheel indices are 0-based while months are 1-based.
		wv_month.setCurrentItem(month - 1);

		wv_day.setVisibleItems(5);
		// This must run after the year is clamped, because the month length is computed from the
		// year and month.
		updateDays();

		// 年或月变化时，日的个数跟着变（如2月）
		OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year = START_YEAR + wv_year.getCurrentItem();
				month = wv_month.getCurrentItem() + 1;
				// Rebuilding the day wheel also caps the day; for example, moving from March 31 to
				// February in 2001 gives 28.
				updateDays();
			}
		};
		wv_year.addChangingListener(dateChangedListener);
		wv_month.addChangingListener(dateChangedListener);
		wv_day.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel index 0 is day 1.
				day = newValue + 1;
			}
		});

		// An already visible popup stays where it is, and only the wheels are reloaded.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/** 按当前年月重建"日"滚轮，选中的日超过当月天数时取当月最后一天 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields, so only the year, month and day 1 that are set
		// define the date.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// Example: February of year 2000 gives 29, and February of 2001 gives 28.
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (day > maxDay) {
			day = maxDay;
		}
		String[] days = new String[maxDay];
		for (int i = 0; i < days.length; i++) {
			days[i] = (i + 1) + "日";
		}
		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(mContext, days);
		dayAdapter.setTextSize(textSize);
		wv_day.setViewAdapter(dayAdapter);
		wv_day.setCurrentItem(day - 1);
	}

	/**
	 * 选中的日期，格式"yyyy-MM-dd"。
	 */
	public String getTime() {
		// Before showDateTimePicker the wheels are null, so the seeded fields are formatted
		// instead.
		if (wv_year != null) {
			year = START_YEAR + wv_year.getCurrentItem();
			month = wv_month.getCurrentItem() + 1;
			day = wv_day.getCurrentItem() + 1;
		}
		// Zero-padded; for example, year 1990, month 2 and day 5 become "1990-02-05".
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
