package com.jalmebex.PhoneArea;

/**
 * Resource ids used with openRawResourceFd and for the app icon.
 */
public final class R$drawable
{
	public static final int icon = 0x7f020114;
	public static final int areacode = 0x7f020040;
}
