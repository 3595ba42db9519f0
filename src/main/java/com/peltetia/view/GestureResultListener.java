/*
 * Receives whether a finished pattern matched the password in normal mode.
 */
package com.peltetia.view;

public interface GestureResultListener {
    void onCheck(boolean matched);
}
