/*
 * Describes a phone number's region through a lazily created singleton. The singleton shares one
 * static AreaCode. getArea builds it on the first call, and the constructor fills config before
 * initDatabase adds the first info item and loads the database. refreshInfo copies the area names
 * and counts into fixed arrays and writes a date and count summary into that item. describe strips
 * three suffix strings, asks AreaCode for the region, adds matching area names and joins them with
 * commas. isRightNum is a separate static check of number format.
 */
package com.jalmebex.PhoneArea;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaU
{
	protected static AreaCode areaCode;
	private static AreaU instance;
	private String citySuffix, provinceSuffix, autonomousSuffix;
	private int count = 0;
	/**
	 * names and counts hold up to 512 entries from the native list, and count gives how many are
	 * valid.
	 */
	private final int[] counts = new int[512];
	private Context mContext;
	private final String[] names = new String[512];
	private int[][] config;
	private final ArrayList infoItems = new ArrayList(5);

	public static String getArea(Context context, String phoneNum) {
		String areainfo = Value.UnKnown;
		// Numbers shorter than 10 characters return the unknown label without opening the
		// database; the context from the first call is kept for the singleton's life.
		if (phoneNum.length() >= 10) {
			if (instance == null) {
				instance = new AreaU(context);
			}
			areainfo = instance.describe(phoneNum);
		}
		return areainfo;
	}
	private AreaU(Context context)
	{
		this.mContext = context;
		initConfig();
		initDatabase();
	}

	private void initDatabase() {
		provinceSuffix = Value.PRO;
		citySuffix = Value.CITY;
		autonomousSuffix = Value.QU;
		int[] data = config[1];
		// Row 1 gives the icon and summary resources; the item must exist before refreshInfo,
		// which updates infoItems.get(0).
		addItem(data[0], data[1], data[2]);
		if (areaCode == null) {
			areaCode = new AreaCode();
		}
		refreshInfo();
	}

	private void initConfig() {
		config = new int[][] {
				{ 79, 0, 8, 1, 44, 0, 8, 127, 46, 0, 8, 127 },
				{ android.R.drawable.ic_menu_add, org.YiDont.peltetia.R.string.jqbd_phone, 0, },
				{ 87, 0, 8, 1, 49, 0, 8, 127, 50, 0, 8, 127 },
				{ 54, 0, 8, 1, 31, 0, 8, 127, 33, 0, 8, 127 },
				{ 64, 0, 8, 1, 2, 0, 8, 127, 3, 0, 8, 127 },
			};
	}

	public String describe(String phoneNum)
	{
		String str = phoneNum.replaceAll(provinceSuffix, "").replaceAll(
				citySuffix, "").replaceAll(autonomousSuffix, "");
		
		ArrayList areas = new ArrayList(count);

		// A null result becomes "null" in the list's toString, and the check below turns that into
		// the unknown label.
		String numberArea = areaCode.lookupNumber(str, false);
		areas.add(numberArea);

		if (areas.size() == 0) {
			areas.add("null");
		}

		int i;
		for (i = 0; i < count; i++) {
			String area = names[i];
			if (area.contains(phoneNum)) {
				areas.add(area + ": 0" + counts[i]);
			}
		}
		
		// Example: ["X", "Y: 012"] prints as "[X, Y: 012]" and becomes "X, Y: 012".
		String results = areas.toString().replace("[", "").replace("]", "");
		if (results == null || results.equals("null") || results.equals("") || results.equals("[null]")) {
			results = Value.UnKnown; 	
		}
		return results;
	}


	private void addItem(int icon, int title, int summary)
	{
		Resources res = mContext.getResources();
		InfoItem item = new InfoItem(mContext);

		item.icon = res.getDrawable(icon);
		item.icon = item.icon.mutate();
		item.title = Value.IMPORT_DB;

		if (summary != 0) item.summary = res.getString(summary);
		infoItems.add(item);
	}
	protected boolean refreshInfo() {
		boolean result = true;
		if (areaCode.loadDatabase(mContext)) {
			count = areaCode.listAreas(names, counts);
			Date date = areaCode.getDbDate();
			// Adding 1900 and 1 undoes the Date year and month offsets before the summary is
			// formatted.
			Object[] args = { date.getYear() + 1900, date.getMonth() + 1, date.getDate() };
			InfoItem infoItem = (InfoItem) infoItems.get(0);
			args = new Object[] { args[0] + "年" + args[1] + "月" + args[2] + "日", areaCode.countAreas() };
			infoItem.summary = "更新于" + args[0] + ",共计:" + args[1];
		}
		return result;
	}
	public static boolean isRightNum(String phoneNum)
	{
		String phoneNumberStr = phoneNum.replace(" ", "");
		String phone = phoneNumberStr;
		// The number must be non-empty; with a leading '+', the first three characters, '+' and a
		// two-digit country code, are dropped.
		String phoneNumber = phoneNumberStr.substring(0, 1);
		if (phoneNumber.equals("+")) {
			phone = phoneNumberStr.substring(3, phoneNumberStr.length());
		}

		int len = phone.length();
		// The same 5-digit dial prefix cut as in AreaCode.splitNumber.
		if ((len >= 15)
				&& (phone.charAt(0) == '1')) {
			char c = phone.charAt(5);
			if ((c == '0') || (c == '1'))
				phone = phone.substring(5);
		}

		Pattern patt1 = Pattern
				.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9]))\\d{8}$");
		Matcher mat1 = patt1.matcher(phone);
		Pattern p2 = Pattern.compile("^\\d{3}-\\d{8}|\\d{4}-\\d{7}$"); 
		Matcher mat2 = p2.matcher(phone);

		// Example: "+8613800138000" becomes "13800138000" and matches the mobile pattern;
		// "010-12345678" matches the dashed landline pattern.
		return mat1.matches() ? true : mat2.matches();
	}
	
}
