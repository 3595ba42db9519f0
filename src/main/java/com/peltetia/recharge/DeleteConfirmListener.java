/*
 * When deletion is confirmed, removes every flagged record from the shared list and resets the
 * selection count. It then refreshes the screen, sends the delete request and closes the dialog.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Iterator;

/*******************************************************************************
  * @功能描述 :删除所选按钮对话框的事件处理Lisetener
  *******************************************************************************/
final class DeleteConfirmListener implements View.OnClickListener {

  private final ConfirmDialog dialog;

  private RechargeHistory rechargeHistory;

  DeleteConfirmListener(RechargeHistory rechargeHistory, ConfirmDialog dialog) {
    this.rechargeHistory = rechargeHistory;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {

    // Removal goes through the iterator, so the list can shrink while it is walked.
    Iterator<HashMap<String, Object>> iterator = this.rechargeHistory.list.iterator();
    while (iterator.hasNext()) {
      if (((Boolean) iterator.next().get("flag")).booleanValue()) {
        iterator.remove();
      }
    }
    this.rechargeHistory.selectedCount = 0;
    RechargeHistory.refreshSelection(this.rechargeHistory);
    // 222 is the request code that HistoryResponseCallback handles as a record deletion.
    this.rechargeHistory.sendRequest(222);
    this.rechargeHistory.editMode = true;
    this.dialog.dismiss();
  }
}
