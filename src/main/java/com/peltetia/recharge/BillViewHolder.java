/*
 * Holds one bill row's child views, so BillAdapter looks them up once per inflated row.
 */
package com.peltetia.recharge;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BillViewHolder {
  
  CheckBox checkBox;
  ImageView icon;
  TextView detail;
  TextView time;
  TextView money;
  TextView status;

  BillViewHolder(BillAdapter adapter) {
  }
}
