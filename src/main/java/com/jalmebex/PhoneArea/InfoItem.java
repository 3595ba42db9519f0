/*
 * Plain holder for one info row's icon, title and summary.
 */
package com.jalmebex.PhoneArea;

import android.content.Context;
import android.graphics.drawable.Drawable;

class InfoItem
{
	InfoItem(Context context)
	{
	}
	public Drawable icon;
	public String summary;
	public String title;
}
