/*
 * Renders each record of the RechargeHistory list as one bill row. getCount reads the list size.
 * getView inflates a new row or reuses a recycled one, keeping the row's child views in a
 * BillViewHolder stored as the row's tag, then fills icon, label, phone, amount, status and
 * checkbox from the record's map. The adapter keeps no copy of the data: it reads
 * rechargeHistory.list and rechargeHistory.editMode on every call, so changes there show when the
 * list view redraws.
 */
package com.peltetia.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.YiDont.peltetia.R;

/*******************************************************************************
 * @功能描述 :充值记录的账单的列表的Adapter
 *******************************************************************************/
final class BillAdapter extends BaseAdapter {

  /**
   * Built once from the constructor's context and used for every newly inflated row.
   */
  private LayoutInflater inflater;

  /**
   * Owning screen whose list, editMode flag and resources drive every row.
   */
  private RechargeHistory rechargeHistory;

  public BillAdapter(RechargeHistory rechargeHistory, Context context) {
    this.rechargeHistory = rechargeHistory;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BillViewHolder viewHolder;
    // A null convertView means there is no recycled row, so findViewById runs only here; later
    // calls read the holder back from the tag.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.huafeibill_item, null);
      viewHolder = new BillViewHolder(this);
      viewHolder.icon = ((ImageView) convertView.findViewById(R.id.bill_item_imageView1));
      viewHolder.time = ((TextView) convertView.findViewById(R.id.bill_time));
      viewHolder.detail = ((TextView) convertView.findViewById(R.id.bill_detail));
      viewHolder.money = ((TextView) convertView.findViewById(R.id.bill_money));
      viewHolder.status = ((TextView) convertView.findViewById(R.id.bill_status));
      viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.bill_checkbox));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (BillViewHolder) convertView.getTag();
    }

    // Records with charge_type "1" are phone top-ups, and type then picks the carrier. Other
    // records are checked against the two data-plan types. For example, type "SHKC_CU" gives the
    // second carrier icon and that label, joined to the time with two spaces.
    if (rechargeHistory.list.get(position).get("charge_type").toString().equals("1"))//话费充值
    {
      if (rechargeHistory.list.get(position).get("type").toString().equals("SHKC")) {
        viewHolder.icon.setBackgroundResource(R.drawable.yidong);//中国移动
        viewHolder.time.setText(new StringBuilder("中国移动  ")
            .append(rechargeHistory.list.get(position).get("time").toString())
            .toString());

      } else if (rechargeHistory.list.get(position).get("type").toString().equals("SHKC_CU")) {
        viewHolder.icon.setBackgroundResource(R.drawable.lianton);//中国联通
        viewHolder.time.setText(new StringBuilder("中国联通  ")
            .append(rechargeHistory.list.get(position).get("time").toString())
            .toString());

      } else if (rechargeHistory.list.get(position).get("type").toString().equals("SHKC_CT")) {
        viewHolder.icon.setBackgroundResource(R.drawable.dianxin);//中国电信
        viewHolder.time.setText(new StringBuilder("中国电信  ")
            .append(rechargeHistory.list.get(position).get("time").toString())
            .toString());

      } else {
        // Any other top-up type still shows its time, under the unknown-type label and the generic
        // icon.
        viewHolder.time.setText(new StringBuilder("未知类型  ")
            .append(rechargeHistory.list.get(position).get("time").toString())
            .toString());
        viewHolder.icon.setBackgroundResource(R.drawable.cz_wyys);

      }
    } else if (rechargeHistory.list.get(position).get("type").toString().equals("SHKC_01"))//国内流量
    {
      viewHolder.icon.setBackgroundResource(R.drawable.flow_domestic);
      viewHolder.time.setText(new StringBuilder("国内流量  ")
          .append(rechargeHistory.list.get(position).get("time").toString())
          .toString());

    } else if (rechargeHistory.list.get(position).get("type").toString().equals("SHKC_02"))//省内流量
    {
      viewHolder.icon.setBackgroundResource(R.drawable.flow_province);
      viewHolder.time.setText(new StringBuilder("省内流量  ")
          .append(rechargeHistory.list.get(position).get("time").toString())
          .toString());
    }

    viewHolder.detail.setText(rechargeHistory.list.get(position).get("phone").toString());
    // The amount is shown as a deduction in coins: money "30" becomes "-30金币".
    viewHolder.money.setText(new StringBuilder("-")
        .append(rechargeHistory.list.get(position).get("money").toString())
        .append("金币").toString());

    // The checks use contains and run in the order 2, 1, 0, so a status holding several digits
    // shows the first match. For example, "10" displays as in progress. Only the failure case
    // takes red from resources.
    if (rechargeHistory.list.get(position).get("status").toString().contains("2")) {
      viewHolder.status.setText("充值成功");
      viewHolder.status.setTextColor(Color.parseColor("#7e7e7e"));
    } else if (rechargeHistory.list.get(position).get("status").toString().contains("1")) {
      viewHolder.status.setText("充值中");
      viewHolder.status.setTextColor(Color.parseColor("#7e7e7e"));
    } else if (rechargeHistory.list.get(position).get("status").toString().contains("0")) {
      viewHolder.status.setText("充值失败");
      viewHolder.status.setTextColor(rechargeHistory.getResources().getColor(R.color.red));
    }

    if (rechargeHistory.editMode) {
      viewHolder.checkBox.setVisibility(View.VISIBLE);
    } else {
      viewHolder.checkBox.setVisibility(View.GONE);
    }
    // The checked state follows the record's flag in both modes, so a recycled row shows this
    // record's tick and not the previous one's.
    viewHolder.checkBox.setChecked(((Boolean) rechargeHistory.list.get(position).get("flag")).booleanValue());
    return convertView;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so no rows are shown.
    if (this.rechargeHistory.list != null)
      return this.rechargeHistory.list.size();
    return 0;
  }

}
