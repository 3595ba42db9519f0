/*
 * Adapts a list of T9Bean matches to rows of the call-log item layout. Rows are reused through a
 * ViewHolder kept in each view's tag. Each row hides the log-only parts and shows name, number and
 * area. The numberText filled here is what DialItemClickListener reads when a row is tapped.
 */
package com.peltetia.dial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalmebex.PhoneArea.AreaU;
import com.peltetia.bean.T9Bean;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;

public final class T9ResultAdapter extends BaseAdapter {
    private List<T9Bean> items = new ArrayList<T9Bean>();
    private Context context;

    public T9ResultAdapter(Context context, List<T9Bean> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * @param items the items to set
     */
    public final void setItems(List<T9Bean> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound only when there is no recycled view. Otherwise the
        // holder stored in the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(this.context);
            convertView = holder.bindViews((ViewGroup) mInflater.inflate(
                    R.layout.callloglistview_item, null));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These visibilities are set on every bind, so a recycled row shows the same layout as a
        // freshly inflated one.
        holder.tagLayout.setVisibility(View.GONE);
        holder.sectionText.setVisibility(View.VISIBLE);
        holder.rightLayout.setVisibility(View.GONE);// 隐藏时间和拨号按钮
        holder.typeIcon.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.frequencyText.setVisibility(View.GONE);// 频率显示
        T9Bean dbBean = this.items.get(position);
        // The area text is looked up with AreaU from the match's phone number.
        holder.areaText.setText(AreaU.getArea(this.context,
                dbBean.getPhoneNum()));// 号码归属地
        holder.nameText.setText(dbBean.getPhoneName());
        holder.numberText.setText(dbBean.getPhoneNum());
        return convertView;
    }
}
