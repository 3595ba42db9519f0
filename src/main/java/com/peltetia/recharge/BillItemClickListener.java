/*
 * Handles a tap on a bill row. It toggles that row's checkbox and, in edit mode, writes the new
 * state into the record's flag and moves selectedCount up or down by one. It then updates the
 * delete button text and the select-all box to match the count.
 */
package com.peltetia.recharge;

import android.view.View;
import android.widget.AdapterView;

/*******************************************************************************
 * @功能描述 :对话费账单的列表的item点击事件Lisetener
 *******************************************************************************/
final class BillItemClickListener implements AdapterView.OnItemClickListener {
  private RechargeHistory rechargeHistory;

  BillItemClickListener(RechargeHistory rechargeHistory) {
    this.rechargeHistory = rechargeHistory;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view,
      int position, long id) {
    
    // The tag is the BillViewHolder that BillAdapter stored when the row was inflated.
    BillViewHolder billViewHolder = (BillViewHolder) view.getTag();
    // The box is toggled even outside edit mode, but the flag and the count change only when
    // editMode is true.
    billViewHolder.checkBox.toggle();

    if (this.rechargeHistory.editMode) {
      
      if (billViewHolder.checkBox.isChecked()) {
        this.rechargeHistory.list.get(position).put("flag", true);
        this.rechargeHistory.selectedCount = (1 + this.rechargeHistory.selectedCount);
      } else {
        this.rechargeHistory.list.get(position).put("flag", false);
        this.rechargeHistory.selectedCount = (-1 + this.rechargeHistory.selectedCount);
      }
    }
    
    //底部删除按钮文本变化
    if (this.rechargeHistory.selectedCount != 0)
      rechargeHistory.btnDelete.setText(new StringBuilder("删除(")
          .append(this.rechargeHistory.selectedCount).append(")").toString());
    else
      rechargeHistory.btnDelete.setText("删   除");
    
    // Select-all is ticked only when the count equals the list size, for example 3 of 3; an empty
    // list with count 0 also ticks it.
    if (this.rechargeHistory.selectedCount == this.rechargeHistory.list.size()) {
      this.rechargeHistory.checkAll.setChecked(true);
    } else{
      this.rechargeHistory.checkAll.setChecked(false);
    }
  }
}
