package com.jalmebex.PhoneArea;

/**
 * Resource id of the application name string.
 */
public final class R$string
{
	public static final int app_name = 0x7f080000;
}
