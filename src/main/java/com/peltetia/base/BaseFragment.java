package com.peltetia.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's screens of this kind; the subclasses build their own views.
 */
public class BaseFragment extends Fragment {

}
