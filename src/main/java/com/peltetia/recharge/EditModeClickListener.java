/*
 * Switches RechargeHistory between normal and edit mode, showing the bottom bill layout only in
 * edit mode. It then clears any selection and refreshes the screen.
 */
package com.peltetia.recharge;

import android.view.View;

/*******************************************************************************
  * @功能描述 :编辑批量删除的点击事件Lisetener
  *******************************************************************************/
final class EditModeClickListener implements View.OnClickListener {
  private RechargeHistory rechargeHistory;

  EditModeClickListener(RechargeHistory rechargeHistory) {
    this.rechargeHistory = rechargeHistory;
  }

  @Override
  public final void onClick(View v) {
    
    // editMode controls whether checkboxes
    // are shown and counted.
    if (!this.rechargeHistory.editMode) {
      this.rechargeHistory.editMode = true;
      this.rechargeHistory.billLayout.setVisibility(View.VISIBLE);
    } else {
      this.rechargeHistory.editMode = false;
      this.rechargeHistory.billLayout.setVisibility(View.GONE);
    }
    // Clearing runs both on entering and on leaving edit mode, so every switch starts with nothing
    // selected.
    this.rechargeHistory.clearSelection();
    RechargeHistory.refreshSelection(this.rechargeHistory);
  }
}
