package org.obsaza.soft.wifi.connect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obsaza.soft.wifi.view.RoundImageView;

/**
 * WIFI列表项视图，通过获取子元素及子元素id，可以设置、刷新列表项视图中的信息
 */
final class WifiItemViewHolder{
	RoundImageView avatarView;
	TextView ssidText;
	ImageView signalIcon;
	ImageView lockIcon;
	TextView levelText;
	RoundImageView leftAvatar;
	TextView leftText;
	TextView rightText;
	ImageView statusIcon;
	ImageView wifiIcon;
	TextView shareText;
	LinearLayout shareLayout;
	TextView infoText;
	LinearLayout infoLayout;
	TextView speedText;
	LinearLayout speedLayout;
	TextView securityText;
	LinearLayout securityLayout;
	LinearLayout detailLayout;
	TextView forgetText;
	LinearLayout forgetLayout;
	TextView connectText;
	LinearLayout connectLayout;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	LinearLayout itemLayout;
	LinearLayout menuLayout;
	TextView encryptionText;
	TextView channelText;
	TextView detailText;
	TextView menuText;
	
	WifiItemViewHolder(){}
}
