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
  public final void onClick(View paramView) {
    
    // loading is the edit-mode switch here, not a network state; it controls whether checkboxes
    // are shown and counted.
    if (!this.rechargeHistory.boolFlag) {
      this.rechargeHistory.boolFlag = true;
      this.rechargeHistory.billLayout.setVisibility(0);
    } else {
      this.rechargeHistory.boolFlag = false;
      this.rechargeHistory.billLayout.setVisibility(8);
    }
    // Selection is reset on every switch, so leaving edit mode never keeps stale checks.
    this.rechargeHistory.clearSelection();
    RechargeHistory.refreshSelection(this.rechargeHistory);
  }
}
