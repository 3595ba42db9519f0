/*
 * Closes the confirmation dialog when its cancel control is tapped, and leaves the list and
 * selection unchanged.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

/*******************************************************************************
  * @功能描述 :对话框关闭的点击事件Lisetener
  *******************************************************************************/
final class DeleteCancelListener implements View.OnClickListener {
  private final ConfirmDialog dialog;//自定义的dialog

  /**
   * The history argument is accepted but not kept; only the dialog is used.
   */
  DeleteCancelListener(RechargeHistory history, ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
