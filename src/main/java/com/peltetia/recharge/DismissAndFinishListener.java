/*
 * Closes the dialog and then finishes the VerifyActivity that owns it, so one tap leaves the
 * screen.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

/*******************************************************************************
  * @功能描述 :对话框关闭并且finish当前Activity的点击事件Lisetener
  *******************************************************************************/
final class DismissAndFinishListener implements View.OnClickListener {
  private final ConfirmDialog dialog;

  private VerifyActivity activity;

  DismissAndFinishListener(VerifyActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // The dialog is dismissed first, before the activity it belongs to is finished.
    this.dialog.dismiss();
    this.activity.finish();
  }
}
