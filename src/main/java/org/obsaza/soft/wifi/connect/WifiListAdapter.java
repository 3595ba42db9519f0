/*
 * Feeds a ListView of scanned Wi-Fi rows and manages the connection attempt started from them.
 * getView reuses or inflates a row, and bindView shows one of three row kinds for each
 * WifiInfoParcelable: a network row in the free or locked layout chosen by its status string, a
 * section title, or a no-data row. Each network row gets a WifiItemClickListener. selectedPosition
 * marks the single row whose menu panel is open, and hideMenu closes it. Connection requests go
 * through the AdapterHandler in handler, which calls startConnecting and startStatusTimer;
 * onConnected and onDisconnected stop both countdowns and record the result in state.
 */
package org.obsaza.soft.wifi.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.database.WifiInfoDbHelper;
import org.obsaza.soft.wifi.network.WifiConnector;
import com.peltetia.utils.CommonUtils;
import com.peltetia.view.RoundImageView;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

public final class WifiListAdapter  extends BaseAdapter {
    /**
     * This is the adapter's own list of rows; the constructor and setItems copy the caller's
     * element references into it instead of keeping the caller's list.
     */
    private List<WifiInfoParcelable> items = new ArrayList<WifiInfoParcelable>();
    private LayoutInflater inflater;
    Context context;
    /**
     * This is the position of the row whose menu panel is open, or -1 for none. bindView shows the
     * panel only on that row, and hideMenu resets it to -1.
     */
    int selectedPosition = -1;
    WifiConnectHeader headerView;
    ListView listView;
    long itemClickInterval = 1000;
    long lastItemClickTime = 0;
    /** Countdown restarted when a connection attempt begins. */
    private ConnectTimeoutDialogTimer connectTimer;

    /** Countdown restarted after the network configuration is applied. */
    private ConnectTimeoutTimer statusTimer;
    long dialogClickInterval = 1000;
    long lastDialogClickTime = 0;
    /**
     * These hold the network and tag of the latest attempt, as recorded by startConnecting.
     */
    WifiInfoSerializable connectingInfo;
    WifiConnector connector = null;
    int connectingTag = 0;
    /**
     * Starts as UNKNOWN. AdapterHandler sets CONNECTING on each message, and onConnected and
     * onDisconnected set CONNECTED and DISCONNECTED.
     */
    String state = "UNKNOWN";
    /**
     * onConnected dismisses this popup if it is showing.
     */
    WifiPasswordPopup dialog;
    /**
     * AdapterHandler saves each requested network's SSID, BSSID and password through this helper.
     */
    WifiInfoDbHelper storage;

    public WifiListAdapter(Context context, List<WifiInfoParcelable> items, ListView listView,
            WifiConnectHeader headerView) {
        this.context = context;
        this.items.addAll(items);
        this.listView = listView;
        this.headerView = headerView;
        inflater = LayoutInflater.from(context);
        connector = new WifiConnector(context);
        storage = WifiInfoDbHelper.getInstance(context);
        // Both countdowns are built with 10000 and 1000; startConnecting and startStatusTimer
        // rebuild them with the same values only if they are null.
        connectTimer = new ConnectTimeoutDialogTimer(this, 10000, 1000);
        statusTimer = new ConnectTimeoutTimer(this, 10000, 1000);
    }

    /**
     * All rows are replaced and the ListView is notified so visible rows are bound again.
     * selectedPosition is kept, so an open menu stays at the same position even if another network
     * now sits there.
     */
    public void setItems(List<WifiInfoParcelable> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a network's id changes when its row moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WifiItemViewHolder holder;
        // A new row inflates the layout and caches every looked-up view in a WifiItemViewHolder
        // stored as the view's tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new WifiItemViewHolder();
            convertView = inflater.inflate(R.layout.wifi_listview_item_test, null);
            holder.ssidText = (TextView) convertView.findViewById(R.id.wifi_item_type1_name);
            holder.leftText = (TextView) convertView.findViewById(R.id.wifi_item_type1_psk_des);
            holder.rightText = (TextView) convertView.findViewById(R.id.wifi_item_type1_level);
            holder.lockedSsidText = (TextView) convertView.findViewById(R.id.wifi_item_type2_name);
            holder.encryptionText = (TextView) convertView.findViewById(R.id.wifi_item_type2_psk_des);
            holder.lockedLevelText = (TextView) convertView.findViewById(R.id.wifi_item_type2_level);
            holder.signalIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type2_img);
            holder.menuText = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_level);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type1_isshare);
            holder.operatorText = (TextView) convertView.findViewById(R.id.wifi_item_type1_isoperator);
            holder.infoText = (TextView) convertView.findViewById(R.id.wifi_listview_item_link);
            holder.reportText = (TextView) convertView.findViewById(R.id.wifi_listview_item_report);
            holder.emptyText = (TextView) convertView.findViewById(R.id.wifi_listview_item_2_text);
            holder.detailText = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_capabilities);
            holder.macText = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_mac);
            holder.itemPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_menu);
            holder.leftPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_left);
            holder.detailPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_left);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type1_device);
            holder.leftAvatar = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type2_device);
            holder.menuPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_right);
            holder.connectPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1);
            holder.emptyPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_2);
            holder.rightPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_right);
            holder.freeSignalIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type1_img);
            convertView.findViewById(R.id.wifi_tag_img);
            holder.wifiIcon = (ImageView) convertView.findViewById(R.id.wifi_listview_certificate_img);
            holder.titlePanel = (LinearLayout) convertView.findViewById(R.id.wifi_scan_tag);
            holder.infoPanel = (LinearLayout) convertView.findViewById(R.id.wifi_scan_nodata);
            holder.titleText = (TextView) convertView.findViewById(R.id.wifi_tag_txt);
            holder.freePanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type1);
            holder.securityPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type2);
            convertView.setTag(holder);
        } else {
            holder = (WifiItemViewHolder) convertView.getTag();
            // A recycled view with no holder tag is not reused: a fresh row is inflated with the
            // same lookups, and that new view is returned instead of convertView.
            if (holder == null) {
                holder = new WifiItemViewHolder();
                convertView = inflater.inflate(R.layout.wifi_listview_item_test, null);
                holder.ssidText = (TextView) convertView.findViewById(R.id.wifi_item_type1_name);
                holder.leftText = (TextView) convertView.findViewById(R.id.wifi_item_type1_psk_des);
                holder.rightText = (TextView) convertView.findViewById(R.id.wifi_item_type1_level);
                holder.infoText = (TextView) convertView.findViewById(R.id.wifi_listview_item_link);
                holder.reportText = (TextView) convertView.findViewById(R.id.wifi_listview_item_report);
                holder.menuText = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_level);
                holder.detailPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_left);
                holder.menuPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_right);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type1_device);
                holder.leftAvatar = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type2_device);
                holder.lockedSsidText = (TextView) convertView.findViewById(R.id.wifi_item_type2_name);
                holder.encryptionText = (TextView) convertView.findViewById(R.id.wifi_item_type2_psk_des);
                holder.lockedLevelText = (TextView) convertView.findViewById(R.id.wifi_item_type2_level);
                holder.signalIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type2_img);
                holder.wifiIcon = (ImageView) convertView.findViewById(R.id.wifi_listview_certificate_img);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type1_isshare);
                holder.operatorText = (TextView) convertView.findViewById(R.id.wifi_item_type1_isoperator);
                holder.emptyText = (TextView) convertView.findViewById(R.id.wifi_listview_item_2_text);
                holder.detailText = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_capabilities);
                holder.macText = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_mac);
                holder.itemPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_menu);
                holder.leftPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_left);
                holder.connectPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1);
                holder.emptyPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_2);
                holder.rightPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_right);
                holder.freeSignalIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type1_img);
                convertView.findViewById(R.id.wifi_tag_img);
                holder.titlePanel = (LinearLayout) convertView.findViewById(R.id.wifi_scan_tag);
                holder.infoPanel = (LinearLayout) convertView.findViewById(R.id.wifi_scan_nodata);
                holder.titleText = (TextView) convertView.findViewById(R.id.wifi_tag_txt);
                holder.freePanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type1);
                holder.securityPanel = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type2);
                convertView.setTag(holder);
            }
        }
        // Binding runs for both new and recycled rows, so bindView must set every visibility it
        // depends on each time.
        bindView(holder, items, position);
        return convertView;
    }

    /**
     * The row kind depends on which of wifi info and nonius is present. Only wifi info gives a
     * network row, only nonius gives a section title, and both or neither gives the no-data row.
     * The method is synchronized on the adapter.
     */
    private synchronized void bindView(WifiItemViewHolder holder, List<WifiInfoParcelable> mEntries, int position) {
        WifiInfoParcelable item = mEntries.get(position);
        if (item.getWifiInfo() != null && item.getNonius() == null) {
            // Wifi info item
            WifiInfoSerializable model = item.getWifiInfo();
            // The menu panel is hidden on every bind so a recycled view never keeps another row's
            // open menu. It is shown again below only for selectedPosition.
            holder.itemPanel.setVisibility(View.GONE);
            holder.menuText.setText(model.getLevel() + "%");
            holder.detailText.setText(model.getCapabilities());
            holder.macText.setText(model.getMacAddress());

            // fnull and lnull rows show only the empty panel, with a no-free-Wi-Fi or
            // no-encrypted-Wi-Fi message respectively.
            if (model.getStatus().equals("fnull")) {
                holder.connectPanel.setVisibility(View.GONE);
                holder.emptyPanel.setVisibility(View.VISIBLE);
                holder.titlePanel.setVisibility(View.GONE);
                holder.infoPanel.setVisibility(View.GONE);
                holder.emptyText.setText("暂时没有发现免费Wi-Fi");
            } else if (model.getStatus().equals("lnull")) {
                holder.connectPanel.setVisibility(View.GONE);
                holder.emptyPanel.setVisibility(View.VISIBLE);
                holder.titlePanel.setVisibility(View.GONE);
                holder.infoPanel.setVisibility(View.GONE);
                holder.emptyText.setText("暂时没有发现加密Wi-Fi");
            } else if (model.getStatus().equals("f")) {
                holder.connectPanel.setVisibility(View.VISIBLE);
                holder.freePanel.setVisibility(View.VISIBLE);
                holder.securityPanel.setVisibility(View.GONE);
                holder.emptyPanel.setVisibility(View.GONE);
                holder.titlePanel.setVisibility(View.GONE);
                holder.infoPanel.setVisibility(View.GONE);
                holder.itemPanel.setVisibility(View.GONE);

                holder.operatorText.setVisibility(View.INVISIBLE);
                String SSID = model.getSSID();
                holder.ssidText.setText(SSID);
                holder.leftText.setText(model.getLabel());
                holder.rightText.setText(model.getLevel() + "%");
                holder.freeSignalIcon.setImageResource(signalIcon(model.getLevel()));
                holder.rightText.setTextColor(context.getResources().getColor(R.color.wifi_defalut_rgb));
                if (selectedPosition != -1) {
                    if (selectedPosition == position) {
                        holder.itemPanel.setVisibility(View.VISIBLE);
                    }
                }
                holder.infoText.setText(model.getLinks() + "次连接");
                holder.reportText.setText(model.getReport() + "次举报");
                if (model.isShare()) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.statusIcon.setVisibility(View.GONE);

                }
                // The authentication badge appears only when getAuthentication returns exactly 2.
                if(model.getAuthentication()==2){
                    holder.wifiIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.wifiIcon.setVisibility(View.GONE);
                }
                // A label containing the open, no-password text is rebuilt as HTML, with a caution
                // in grey #3a3a3a added after it.
                if(model.getLabel().contains("开放、无密码")){
                    Spanned sp= Html.fromHtml("开放、无密码"+"<" + "font color=\"#3a3a3a\">"+" | 请谨慎使用"+"</"+"font>");
                    holder.leftText.setText(sp);
                }
                // The device image is set first. It is replaced by the shop bitmap only when a
                // non-empty path decodes to a non-null bitmap, so a failed decode keeps the device
                // image.
                holder.avatarView.setImageResource(model.getDeviceImg());
                String path = model.getShop_path();
                if (path != null && !path.equals("")) {
                    Bitmap bm = CommonUtils.decodeBitmap(path, 1);
                    if (bm != null) {
                        holder.avatarView.setImageBitmap(bm);
                    }
                }

                // A new listener is made on every bind and holds this row's model and position.
                // The left and right panels share it, and it is given this row's menu panel.
                WifiItemClickListener listener = new WifiItemClickListener(this, context, model, position);
                holder.leftPanel.setOnClickListener(listener);
                listener.setItemLayout(holder.itemPanel);
                holder.rightPanel.setOnClickListener(listener);
            }else if(model.getStatus().equals("l")){
                // Locked						
                holder.connectPanel.setVisibility(View.VISIBLE);
                // l rows use the locked layout with its own name, label, level and signal views,
                // and the level text is grey.
                holder.emptyPanel.setVisibility(View.GONE);
                holder.titlePanel.setVisibility(View.GONE);
                holder.infoPanel.setVisibility(View.GONE);
                holder.freePanel.setVisibility(View.GONE);
                holder.securityPanel.setVisibility(View.VISIBLE);
                holder.leftAvatar.setImageResource(model.getDeviceImg());		
                String SSID = model.getSSID();
                holder.lockedSsidText.setText(SSID);
                holder.encryptionText.setText(model.getLabel());
                holder.lockedLevelText.setText(model.getLevel() + "%");
                holder.signalIcon.setImageResource(signalIcon(model.getLevel()));
                holder.lockedLevelText.setTextColor(context.getResources().getColor(R.color.hui));
                holder.itemPanel.setVisibility(View.GONE);
                if (selectedPosition != -1) {
                    if (selectedPosition == position) {
                        holder.itemPanel.setVisibility(View.VISIBLE);
                    }
                }

                // Here the listener goes on detailPanel and menuPanel instead of leftPanel and
                // rightPanel.
                WifiItemClickListener listener = new WifiItemClickListener(this, context, model, position);
                holder.detailPanel.setOnClickListener(listener);
                listener.setItemLayout(holder.itemPanel);				
                holder.menuPanel.setOnClickListener(listener);							
            }		
        } else if (item.getWifiInfo() == null && item.getNonius() != null) {
            // Section header row
            holder.connectPanel.setVisibility(View.GONE);
            // For a section title row, only the title panel is shown, with the nonius's toString
            // as its text.
            holder.emptyPanel.setVisibility(View.GONE);
            holder.titlePanel.setVisibility(View.VISIBLE);
            holder.infoPanel.setVisibility(View.GONE);
            holder.titleText.setText(item.getNonius().toString());
        } else {
        	// No data available otherwise
            holder.connectPanel.setVisibility(View.GONE);
            // When both or neither of wifi info and nonius is set, only the no-data panel is
            // shown.
            holder.emptyPanel.setVisibility(View.GONE);
            holder.titlePanel.setVisibility(View.GONE);
            holder.infoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a level to one of four icons: 60 or more gives off_3, 20 to 59 gives off_2, 10 to 19
     * gives off_1, and anything below 10, negatives included, gives off_0. For example, a level of
     * 45 gives off_2.
     */
    private static int signalIcon(int value) {
        int result = R.drawable.yidont_wifi_index_status_off_0;
        if(value>=60){
        	result=R.drawable.yidont_wifi_index_status_off_3;
        }else if(20<=value&&value<60){
        	result=R.drawable.yidont_wifi_index_status_off_2;
        }else if(10<=value&&value<20){
        	result=R.drawable.yidont_wifi_index_status_off_1;
        }
        return result;
    }

    /**
     * Hides the panel directly in the on-screen row, then clears selectedPosition and binds again.
     * The item at selectedPosition + 1 decides the child offset. Nothing changes unless that item
     * is a network row and the computed child is a FrameLayout.
     */
    public void hideMenu() {
        WifiInfoParcelable item = (WifiInfoParcelable) listView.getItemAtPosition(selectedPosition + 1);
        if (selectedPosition != -1) {
            if (item.getWifiInfo() != null && item.getNonius() == null) {
                int count = 1;
                if (item.getWifiInfo().getStatus().equals("l")) {
                    count = 2;
                } else {
                    count = 1;
                }

                // The child offset is 2 for locked ("l") rows and 1 otherwise. getChildAt counts
                // visible children, so the first visible position is taken off.
                if (listView.getChildAt(selectedPosition + count - listView.getFirstVisiblePosition()) instanceof FrameLayout) {
                    // For example, selectedPosition 5 on a locked row with first visible position
                    // 3 gives child 5 + 2 - 3 = 4.
                    FrameLayout mFrameLayout = (FrameLayout) listView.getChildAt(selectedPosition + count - listView.getFirstVisiblePosition());
                    if (mFrameLayout != null) {
                        // The row's FrameLayout must hold a LinearLayout whose second child is the
                        // panel hidden here; any other layout shape makes these casts throw.
                        LinearLayout mLinearLayout = (LinearLayout) mFrameLayout.getChildAt(0);
                        LinearLayout mainLayout = (LinearLayout) mLinearLayout.getChildAt(1);
                        mainLayout.setVisibility(View.GONE);
                        selectedPosition = -1;
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new AdapterHandler(this);

    /**
     * Records the network and tag of the attempt, then calls cancel and start on connectTimer. The
     * timer is rebuilt with 10000 and 1000 only if it is null.
     */
    public void startConnecting(WifiInfoSerializable info, int Tag) {
    	connectingTag=Tag;
    	connectingInfo=info;
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.start();
        } else {
            connectTimer = new ConnectTimeoutDialogTimer(this, 10000, 1000);
            connectTimer.start();
        }
    }

    /**
     * Applies the same cancel-then-start to statusTimer; AdapterHandler calls this after
     * connectNetwork for codes 1, 2 and 3.
     */
    public void startStatusTimer() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.start();
        } else {
            statusTimer = new ConnectTimeoutTimer(this, 10000, 1000);
            statusTimer.start();
        }
    }

    /**
     * Stops both countdowns so neither keeps running after a successful connection, and dismisses
     * the password popup if it is showing.
     */
    public void onConnected() {
        state = "CONNECTED";
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Stops both countdowns but, unlike onConnected, leaves the password popup as it is.
     */
    public void onDisconnected() {
        state = "DISCONNECTED";
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        if (statusTimer != null) {
            statusTimer.cancel();
        }
    }

    /**
     * Returns one of the state strings listed on the state field.
     */
    public String getState() {
        return state;
    }
}
