package com.jalmebex.PhoneArea;

/**
 * The bundled database copied into app storage on each load.
 */
public final class R$raw
{
	public static final int areacode = 0x7f060000;
}
