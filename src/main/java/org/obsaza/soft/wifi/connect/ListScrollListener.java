/*
 * Keeps the floating tag bar above the WiFi list showing the group title of the first visible row,
 * reading rows straight from the list view.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;
import android.widget.AbsListView;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;

final class ListScrollListener implements AbsListView.OnScrollListener {

    private WifiConnectActivity activity;

    ListScrollListener(WifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Position 0 is the header view added in onCreate, so the tag shows only once that header
        // has scrolled off.
        if (view.getCount() > 0 && firstVisibleItem > 0) {
            activity.tagLayout.setVisibility(View.VISIBLE);
            // 获得当前第一行显示的信号信息。
        	WifiInfoParcelable row = (WifiInfoParcelable) view.getItemAtPosition(firstVisibleItem);
            // A row with only nonius set is a group title; a row with only wifiInfo set is a
            // network inside a group.
            if (row.getNonius() != null && row.getWifiInfo() == null) {
                activity.tagText.setText(row.getNonius().toString());
            } else if (row.getNonius() == null && row.getWifiInfo() != null) {
                // 获得与显示的信号位于同一分组内的标题信息。
            	WifiInfoParcelable titleRow = (WifiInfoParcelable) view.getItemAtPosition(row.getWifiInfo().getNoniusPosition() + 1);
                activity.tagText.setText(titleRow.getNonius().toString());
            } else {
                activity.tagLayout.setVisibility(View.GONE);
            }
        } else {
            activity.tagLayout.setVisibility(View.GONE);
        }
    }

}
