/*
 * Turns a date string of the form "yyyy-MM-dd[ HH:mm]" into a label relative to today in GMT+8.
 * The constructor records today's date and splits the input. describeDate then chooses between a
 * day-gap label from relativeDayLabel, a cross-month gap from dateLabelFromParts, "MM-dd", or the
 * full text. weekdayName turns Calendar's DAY_OF_WEEK values, which start with Sunday as 1, into
 * Chinese names.
 */
package com.peltetia.utils;

import java.util.Calendar;
import java.util.TimeZone;

public final class RelativeDateFormatter {
	private String year;

	private String month;
	private String day;
	private int weekday;
	private String dateText;
	private String parsedYear;
	private String parsedMonth;
	private String parsedDay;

	public RelativeDateFormatter(String date) {
		final Calendar calendar = Calendar.getInstance();

		// 默认就是东八
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		year = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 1 is added.
		month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		weekday = Integer.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

		dateText = date.toString();
		String[] result = dateText.split("-");
		// Any other shape leaves parsedYear null, and describeDate then returns "".
		if (result.length == 3) {
			parsedYear = result[0];
			parsedMonth = result[1];
			// A time part after the day ("yyyy-MM-dd HH:mm") is dropped.
			parsedDay = result[2].split(" ")[0];
		}
	}

	public final String describeDate() {
		String str;

		if (parsedYear == null) {

			str = "";
		} else if (year.equals(parsedYear)) {
			if (Integer.valueOf(month) == Integer.valueOf(parsedMonth)) {
				switch (Integer.valueOf(day)) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					str = relativeDayLabel(Integer.valueOf(day) - Integer.valueOf(parsedDay), weekday, Integer.valueOf(year), dateText);
					break;
				default:
					str = relativeDayLabel(Integer.valueOf(day) - Integer.valueOf(parsedDay), weekday, Integer.valueOf(year), dateText);
				}
			} else if

			(Integer.valueOf(month) - Integer.valueOf(parsedMonth) == 1 || // 向后加
			(Integer.valueOf(month) == 1 && Integer.valueOf(month) - Integer.valueOf(parsedMonth) == -11) // 1月份比12月份要晚发的那种
			) {

				str = dateLabelFromParts(year, month, day, weekday, dateText, parsedDay);
			} else {

				// Expects zero-padded text: characters 5 to 9 are the "MM-dd" part, and text
				// shorter than 10 characters throws.
				str = dateText.substring(5, 10);
			}

		} else if (!year.equals(parsedYear)) {
			if (
			(Integer.valueOf(year) - Integer.valueOf(parsedYear)) == 1
					&& Integer.valueOf(month) != Integer.valueOf(parsedMonth)) {

				if (Integer.valueOf(month) == 1 && Integer.valueOf(month) - Integer.valueOf(parsedMonth) == -11) {

					// Example: today 2025-01-02 and parsed 2024-12-31 give 2 - 31 = -29, which is
					// outside 0..6, so dateLabelFromParts adds December's 31 to get 2, which
					// becomes "前天".
					if (Integer.valueOf(day) - Integer.valueOf(parsedDay) <= 6
							&& Integer.valueOf(day) - Integer.valueOf(parsedDay) >= 0) {

						str = dateText;
					} else {

						str = dateLabelFromParts(year, month, day, weekday, dateText, parsedDay);
					}
				} else {
					str = dateText;
				}
			} else {
				str = dateText;
			}
		} else {
			str = null;
		}
		return str;
	}

	private String dateLabelFromParts(String year, String month, String day, int weekday, String dateText,
			String parsedDay) {
		String res = null;

		// Only when today is the 1st to 6th can a date in the previous month be under a week away,
		// so only then is the gap counted across the month boundary.
		switch (Integer.valueOf(day)) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6: {
			int pm = Integer.valueOf(parsedDay);
			int increment = Integer.valueOf(day) - pm;

			// 上个月的天数,用于跨月计算间隔
			int monthDayCount = 31;

			final int mo = Integer.valueOf(month);
			final int ye = Integer.valueOf(year);
			// monthDayCount becomes the length of the previous month. Example: today 2024-03-02
			// and parsed 02-28 give 2 - 28 + 29 = 3.
			switch (mo) {
			// 上个月为大月
			case 1:
			case 2:
			case 4:
			case 6:
			case 8:
			case 9:
			case 11:
				monthDayCount -= 0;
				break;
			// 上个月为小月
			case 5:
			case 7:
			case 10:
			case 12:
				monthDayCount -= 1;
				break;
			case 3:
				// 上个月为2月,闰年29天,平年28天
				if (((ye % 4) == 0))
					monthDayCount -= 2;
				else
					monthDayCount -= 3;
				break;
			}

			res = relativeDayLabel(increment + monthDayCount, weekday, ye, dateText);
			break;
		}

		default:
			if (Integer.valueOf(day) == Integer.valueOf(parsedDay)) {

			}
			res = dateText.substring(5, 10);
		}
		return res;
	}

	private String relativeDayLabel(int interval, int weekday, int year, String date) {
		String result;

		switch (interval) {
		case 0:
			result = "今天";
			break;
		case 1:
			result = "昨天";
			break;
		case 2:
			result = "前天";
			break;
		case 3:
			// weekday - interval is the date's weekday. Values 2 to 7 (Monday to Saturday) are in
			// this week; 1 (Sunday) counts as the end of last week; 0 or below wraps by 7.
			// Example: on Monday (2), a gap of 5 gives -3 + 7 = 4, "上周三".
			if (weekday - 3 > 1)
				result = weekdayName(weekday - 3);
			else if (weekday - 3 > 0)
				result = "上" + weekdayName(weekday - 3);
			else
				result = "上" + weekdayName((weekday - 3) + 7);
			break;
		case 4:
			if (weekday - 4 > 1)
				result = weekdayName(weekday - 4);
			else if (weekday - 4 > 0)
				result = "上" + weekdayName(weekday - 4);
			else
				result = "上" + weekdayName((weekday - 4) + 7);
			break;
		case 5:
			if (weekday - 5 > 1)
				result = weekdayName(weekday - 5);
			else if (weekday - 5 > 0)
				result = "上" + weekdayName(weekday - 5);
			else
				result = "上" + weekdayName((weekday - 5) + 7);
			break;
		case 6:
			if (weekday - 6 > 1)
				result = weekdayName(weekday - 6);
			else if (weekday - 6 > 0)
				result = "上" + weekdayName(weekday - 6);
			else
				result = "上" + weekdayName((weekday - 6) + 7);
			break;
		default: {
			// Negative gaps (future dates) and gaps over six days also land here.
			final int parsedYear = Integer.valueOf(date.substring(0, 4));
			if (parsedYear == year) {
				result = date.substring(5, 10);
			} else {
				result = date;
			}
			break;
		}
		}
		return result;
	}

	/**
	 * Values outside 1 to 7 give null.
	 */
	private static String weekdayName(int w) {
		String result;

		switch (w) {
		case 1:
			result = "周日";
			break;
		case 2:
			result = "周一";
			break;
		case 3:
			result = "周二";
			break;
		case 4:
			result = "周三";
			break;
		case 5:
			result = "周四";
			break;
		case 6:
			result = "周五";
			break;
		case 7:
			result = "周六";
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

}
