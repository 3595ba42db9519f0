/*
 * Applies loader and delete results to the RechargeHistory views, choosing by the message's what.
 * Code 1 shows the filled list, 2 shows the empty state with the server error, 3 shows only the
 * empty state, and 4 shows the delete result and clears selectedIds.
 */
package com.peltetia.recharge;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltetia.utils.ErrorMessages;

/**
 * 处理消息，显示内容
 *
 */
final class HistoryHandler extends Handler {
  
  private RechargeHistory rechargeHistory;

  HistoryHandler(RechargeHistory rechargeHistory) {
    this.rechargeHistory = rechargeHistory;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    // Codes other than 1 to 4 are ignored.
    default:
      return;
    case 1:
      this.rechargeHistory.topLayout.setVisibilities(View.VISIBLE, View.VISIBLE);
      this.rechargeHistory.stateView.setVisibility(View.GONE);
      this.rechargeHistory.listView.setVisibility(View.VISIBLE);
      // Setting the adapter here makes the list read the records the loader has just added.
      this.rechargeHistory.listView.setAdapter(this.rechargeHistory.adapter);
      return;
    case 2:
      this.rechargeHistory.showEmptyState();
      this.rechargeHistory.stateView.setVisibility(View.GONE);
      this.rechargeHistory.topLayout.setVisibilities(View.VISIBLE, View.GONE);
      ErrorMessages.showError(this.rechargeHistory.getBaseContext(), (String)msg.obj, true);
      return;
    case 3:
      this.rechargeHistory.showEmptyState();
      return;
    case 4:
      ErrorMessages.showError(this.rechargeHistory.getBaseContext(), (String)msg.obj, true);
      this.rechargeHistory.selectedIds = "";
      return;
    }
    
  }
}
