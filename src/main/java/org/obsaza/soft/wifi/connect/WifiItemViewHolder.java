/*
 * Plain holder for the child views of one WiFi list row, namely avatars, texts, icons and panels.
 * They are kept in package-private fields for direct access within this package. It has no
 * behaviour beyond an empty constructor, so every field stays null until assigned.
 */
package org.obsaza.soft.wifi.connect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.view.RoundImageView;

/**
 * WIFI列表项视图，通过获取子元素及子元素id，可以设置、刷新列表项视图中的信息
 */
final class WifiItemViewHolder{
	RoundImageView avatarView;
	TextView ssidText;
	ImageView signalIcon;
	ImageView freeSignalIcon;
	TextView titleText;
	RoundImageView leftAvatar;
	TextView leftText;
	TextView rightText;
	ImageView statusIcon;
	ImageView wifiIcon;
	TextView operatorText;
	LinearLayout titlePanel;
	TextView infoText;
	LinearLayout infoPanel;
	TextView reportText;
	LinearLayout freePanel;
	TextView lockedSsidText;
	LinearLayout securityPanel;
	LinearLayout detailPanel;
	TextView emptyText;
	LinearLayout emptyPanel;
	TextView macText;
	LinearLayout connectPanel;
	LinearLayout leftPanel;
	LinearLayout rightPanel;
	LinearLayout itemPanel;
	LinearLayout menuPanel;
	TextView encryptionText;
	TextView lockedLevelText;
	TextView detailText;
	TextView menuText;
	
	WifiItemViewHolder(){}
}
