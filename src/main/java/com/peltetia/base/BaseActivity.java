package com.peltetia.base;

import android.app.Activity;

/**
 * Base of the app's screens of this kind; the subclasses build their own views.
 */
public class BaseActivity extends Activity {

}
