/*
 * Shared constants: the database file name, the preference key for the file's date, region labels
 * used for international prefixes, user messages, and the suffixes AreaU strips before lookup.
 */
package com.jalmebex.PhoneArea;

public class Value
{
	public static final String BinName = "areacode.bin";
	public static final String DateOfFile = "date_of_file";
	public static final String Taiwan = "台湾";
	public static final String Macao = "澳门";
	public static final String HK = "香港";
	public static final String UnKnown = "（未知）"; //未知
	public static final String LoadDbFail = "数据库加载失败！";
	public static final String Belong = "号码归属地";
	public static final String PRO = "省";
	public static final String CITY = "市";
	public static final String QU = "自治区";
	public static final String IMPORT_DB = "导入数据库";
	public static final String CityCode = "城市区号";
}
