package com.jalmebex.PhoneArea;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaUTest {

	@Test
	public void areaOfNumberFromShippedData() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("北京 移动", AreaU.getArea(ctx, "13800138000"));
		assertEquals("中国联通", AreaU.getArea(ctx, "13112345678"));
		assertEquals("广东深圳", AreaU.getArea(ctx, "075583765566"));
		assertEquals("北京", AreaU.getArea(ctx, "01065529988"));
		// +86 and a five-digit IP-dial prefix are cut off before the lookup
		assertEquals("北京 移动", AreaU.getArea(ctx, "+8613800138000"));
		assertEquals("广东深圳 移动", AreaU.getArea(ctx, "1795113907551234"));
		// short, unknown prefix, foreign
		assertEquals("（未知）", AreaU.getArea(ctx, "10086"));
		assertEquals("（未知）", AreaU.getArea(ctx, "19912345678"));
		assertEquals("（未知）", AreaU.getArea(ctx, "0085221234567"));
	}
}
