/*
 * Tests AreaU's number-to-area lookup against the data shipped with the app, AreaU.isRightNum, and
 * that AreaCode keeps a database already stored on the device and answers from it. Robolectric
 * supplies the application context for the files.
 */
package com.jalmebex.PhoneArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaUTest {

	@Test
	public void areaOfNumberFromShippedData() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Mobile numbers give a place and carrier or only a carrier, while landlines with an area
		// code give only the place, as the expected values show.
		assertEquals("北京 移动", AreaU.getArea(ctx, "13800138000"));
		assertEquals("中国联通", AreaU.getArea(ctx, "13112345678"));
		assertEquals("广东深圳", AreaU.getArea(ctx, "075583765566"));
		assertEquals("北京", AreaU.getArea(ctx, "01065529988"));
		// +86 and a five-digit IP-dial prefix are cut off before the lookup
		assertEquals("北京 移动", AreaU.getArea(ctx, "+8613800138000"));
		// Once the five prefix digits are cut, 13907551234 remains and gives 广东深圳 移动.
		assertEquals("广东深圳 移动", AreaU.getArea(ctx, "1795113907551234"));
		// short, unknown prefix, foreign
		assertEquals("（未知）", AreaU.getArea(ctx, "10086"));
		assertEquals("（未知）", AreaU.getArea(ctx, "19912345678"));
		assertEquals("（未知）", AreaU.getArea(ctx, "0085221234567"));
		// another country code stays on the number
		assertEquals("（未知）", AreaU.getArea(ctx, "+4413800138000"));
	}

	@Test
	public void rightNumbers() {
		assertTrue(AreaU.isRightNum("+8613800138000"));
		assertTrue(AreaU.isRightNum("010-12345678"));
		assertFalse(AreaU.isRightNum("12345"));
	}

	@Test
	public void newerStoredDatabaseStaysAndLookupsReturn() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Puts a one-entry database file where AreaCode reads it before loading. The lookup below
		// then returns that file's "北京 新" instead of the shipped "北京 移动", which proves the stored
		// file was kept.
		Files.write(new File(AreaCode.getDbPath(ctx)).toPath(), "D 20200101\nM 1380013 北京 新\n".getBytes("UTF-8"));
		AreaCode code = new AreaCode();
		assertTrue(code.loadDatabase(ctx));
		String[] found = new String[2];
		// The lookups run on a daemon thread joined for at most five seconds, so a lookup that
		// blocks fails the test instead of hanging it.
		Thread t = new Thread(() -> {
			found[0] = code.queryArea("13800138000");
			found[1] = code.lookupNumber("12", false);
		});
		t.setDaemon(true);
		t.start();
		t.join(5000);
		// A thread still alive after the join means a lookup did not return.
		assertFalse(t.isAlive());
		assertEquals("北京 新", found[0]);
	}
}
