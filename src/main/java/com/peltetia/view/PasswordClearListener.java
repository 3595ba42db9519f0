/*
 * Callbacks while setting a pattern: confirmed and stored, first entry taken, or rejected.
 */
package com.peltetia.view;

public interface PasswordClearListener {
    void onUnlocked();

    void onFirstInput();

    void onMismatch();
}
