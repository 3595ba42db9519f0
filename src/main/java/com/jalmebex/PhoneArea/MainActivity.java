/*
 * List activity that turns on local search key handling when created and prints the region lookup
 * for a sample number.
 */
package com.jalmebex.PhoneArea;

import android.app.ListActivity;
import android.os.Bundle;

public class MainActivity extends ListActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setDefaultKeyMode(ListActivity.DEFAULT_KEYS_SEARCH_LOCAL);
		System.out.println(AreaU.getArea(this, "13000000000"));
		
	}
}
