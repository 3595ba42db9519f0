/*
 * Looks up the region of a phone number through a native library that works on an int handle.
 * loadDatabase opens a copy of the area database kept in the app's files directory. Before that it
 * compares the date of that copy with the date of the bundled resource, and caches both dates in
 * SharedPreferences. If the copy is not newer, the bundled resource is written over it first.
 * lookupNumber and queryArea normalize the number with splitNumber before the native search.
 * listAreas, countAreas and getDbDate read the same handle, so loadDatabase must succeed before
 * any of them is called.
 */
package com.jalmebex.PhoneArea;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.YiDont.peltetia.R;

public class AreaCode
{
	/**
	 * Zero means no database is open; callers of the native open methods treat a returned 0 as
	 * failure.
	 */
	private int handle = 0;
	
	/**
	 * Region labels for international prefixes; a caller may set them before loadDatabase, which
	 * fills any still null with the Value defaults.
	 */
	public String hkName;
	public String macaoName;
	public String taiwanName;
	public String unknownName;
	public String apkDateKey;

	static {
		// The native library is loaded once, when the class initializes, so it is ready before any
		// native method is called.
		System.out.println("qccc");
		System.loadLibrary("qcareacd");
	}
	
	private static native int openfd(FileDescriptor fd, long offset, long length);
	private static native int open(String fileName);
	private static native String findByNumber(int handle, String number, boolean bAll);
	private static native int getAreas(int handle, String[] names, int[] counts);
	private static native int getCount(int handle);
	private static native int getDate(int handle);
	private static native void close(int handle);
	
	public static long getFileDate(String path)
	{
		// Stays -1 when the file can't be opened or reading it throws; loadDatabase caches that -1
		// because it is nonzero.
		long date = -1;
		try {
			int handle = open(path);
			if (handle != 0) {
				date = toDate(handle).getTime();
				close(handle);
			}
		} catch (Exception e) {
		}
		return date;
	}

	// the native date is packed as (year << 16) | (month << 8) | day
	private static Date toDate(int handle) {
		// Example: 2015-03-09 packs to (2015<<16)|(3<<8)|9, which gives 2015-1900=115, month 3-1=2
		// and day 9, because the deprecated Date constructor takes a year offset from 1900 and a
		// zero-based month.
		int fileDate = getDate(handle);
		return new Date((fileDate >> 16) - 1900, ((fileDate >> 8) & 0xFF) - 1, fileDate & 0xFF);
	}

	public static String getDbPath(Context context)
	{
		return context.getFilesDir().getPath() + File.separator + Value.BinName;
	}
	
	public static long getAssetDate(Context context)
	{
		long date = -1;
		// Reads only the date from the packaged resource region through its descriptor, offset and
		// length, without copying the file.
		AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.drawable.areacode);
		int handle = openfd(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		if (handle != 0) {
			date = toDate(handle).getTime();
			close(handle);
		}
		try {
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static boolean CopyBin(InputStream in, OutputStream out)
	{
		boolean ok = false;
		try {
			// 进行文件写取操作
			int count;
			byte[] buffer = new byte[4096];
			// Copies until read returns -1 at end of stream; neither stream is closed here, so the
			// caller owns both.
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
			
			ok = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ok;
	}

	public static int getVerCode(Context context) {
		// Stays 0 if the package lookup fails; the result makes the apk-date preference key differ
		// for each app version, so the bundled date is read again after an update.
		int verCode = 0;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return verCode;
	}

	public int listAreas(String[] areas, int[] ids)
	{
		return getAreas(handle, areas, ids);
	}

	public String lookupNumber(String number, boolean bAll)
	{
		String[] args = splitNumber(number);
		// Only the normalized number is searched; any region label splitNumber put in the second
		// slot is dropped here.
		return findByNumber(handle, args[0], bAll);
	}

	public Date getDbDate()
	{
		return toDate(handle);
	}

	public boolean loadDatabase(Context context)
	{
		boolean ok = false;
		if (apkDateKey == null) apkDateKey = "date_of_apk_" + getVerCode(context);
		if (hkName == null) hkName = Value.HK;
		if (macaoName == null) macaoName = Value.Macao;
		if (taiwanName == null) taiwanName = Value.Taiwan;
		if (unknownName == null) unknownName = Value.UnKnown;

		// Closes a handle left from an earlier load, so that reloading does not leave it open.
		if (handle != 0)  close(handle);
		handle = 0;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String dbPath = getDbPath(context);
		long dateOfApk = prefs.getLong(apkDateKey, 0);
		// A stored 0 means the key is absent, so the date is read once and then cached.
		if (dateOfApk == 0) {
			dateOfApk = getAssetDate(context);
			prefs.edit().putLong(apkDateKey, dateOfApk).commit();
		}
		long dateOfFile = prefs.getLong(Value.DateOfFile, 0);
		if (dateOfFile == 0) {
			dateOfFile = getFileDate(dbPath);
			prefs.edit().putLong(Value.DateOfFile, dateOfFile).commit();
		}
		// A stored database newer than the bundled one stays open and is not overwritten.
		if (dateOfFile > dateOfApk)
			handle = open(dbPath); 
		// Falls through to the copy when the stored file is not newer or fails to open.
		if (handle != 0)
			return true;

		try {
			InputStream	 is  = context.getResources().openRawResource(R.raw.areacode);
			// Overwrites the database file with the bundled resource unless it was newer.
			FileOutputStream fOut = new FileOutputStream(dbPath);
			// A failed copy only shows a message; the code still goes on to open the file.
			if (!CopyBin(is,fOut))
				Toast.makeText(context, Value.LoadDbFail, Toast.LENGTH_SHORT).show(); 
			try {
				AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.drawable.areacode);
		    	handle = openfd(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		    	if (handle != 0) {
		    		// 更新修该时间
		    		long dbDate = getDbDate().getTime();
		    		// Records the bundled resource's date under the version key.
		    		prefs.edit().putLong(apkDateKey, dbDate).commit();
		    	}
				afd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The output is closed before the file is reopened, so the native code reads a
			// complete file.
			fOut.close();

			handle = open(dbPath);
			if (handle != 0) {
				// 更新修该时间
				long dbDate = getDbDate().getTime();
				// Caching the copied file's date lets the next load compare it with the bundled
				// date.
				prefs.edit().putLong(Value.DateOfFile, dbDate).commit();
			}
			// Succeeds only when the copied file itself opens.
			ok = handle != 0;
		} catch (Exception e) {
			Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		}
		return ok;
	}
	
	public int countAreas() {
		return getCount(handle);
	}

	public String queryArea(String number)
	{
		String[] args = splitNumber(number);
		String area = null;
		// Same search as lookupNumber but with bAll set to true.
		area = findByNumber(handle, args[0], true);
		return area;
	} 

	public static boolean IsLongByPhone(String no) { 
		Long value;
		boolean result = false;
		try {
			value = Long.valueOf(no);
			// True only for a string that parses as a nonzero long, so "0" and "abc" give false.
			if (value != 0) {
				result = true;
			} else
				result = false;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public String[] splitNumber(String number) 
	{
		// Slot 0 holds the number to search; slot 1 holds a region label for international
		// prefixes and is otherwise null. The number must not be null or empty, because charAt(0)
		// would fail.
		String[] output = { number, null };
		int len;
		do {
			len = number.length();
			// Runs once; the IP-dial prefix is cut at most once.
			if (len >= 15 && number.charAt(0) == '1'
					&& (number.charAt(5) == '0' || number.charAt(5) == '1')) {
				// Example: "1795113800138000" has 16 characters, starts with '1' and has '1' at
				// index 5, so it becomes "13800138000".
				number = number.substring(5);
				len -= 5;
			}
		} while (false);
		output[0] = number;

		// A leading '+' drops the '+', and the country code when it is 86, from the lookup number.
		if (number.charAt(0) == '+') {
			String rest = number.substring(1);
			output[0] = rest.startsWith("86") ? rest.substring(2) : rest;
		}
		// For "00852…" the 00 is removed and the rest gets a region label, while slot 0 keeps the
		// full number.
		return number.startsWith("00") ? resolveSpecial(output, number.substring(2)) : output;
	}
	
	private String[] resolveSpecial(String[] output, String number) {
		// The 0086 prefix is domestic and leaves slot 1 null.
		if (!number.startsWith("86")) {
			Object[] objs = assignRegion(output, number);
			output = (String[])objs[0];
		}
		return output;
	}
	
	private Object[] assignRegion(String[] output, String number) {
		// Example: "886…" gives taiwanName, and any other prefix such as "001…" gives unknownName;
		// the caller reads only the array.
		if (number.startsWith("852")) {
			output[1] = hkName;
		} else if (number.startsWith("853")) {
			output[1] = macaoName;
		} else if (number.startsWith("886")) {
			output[1] = taiwanName;
		} else
			output[1] = unknownName;
		
		return (new Object[] {output, number});
	}

	@Override
	protected void finalize() {
		// Closes the native handle when the object is garbage-collected.
		if (handle != 0)
			close(handle);
		handle = 0;
	}
}
