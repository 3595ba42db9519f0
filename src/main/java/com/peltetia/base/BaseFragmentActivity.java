package com.peltetia.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens of this kind; the subclasses build their own views.
 */
public class BaseFragmentActivity extends FragmentActivity {

}
