/*
 * Binds rows of the personal-center settings list and holds the state their click listeners read:
 * the preferences session, user info, phone number and the shared click debounce time. Each bound
 * row gets its icon and text, divider styling chosen by its ItemPosition, a fresh
 * MenuClickListener for its position, and extra right-side text at positions 3 and 5. The two
 * static helpers look for an installed package and either launch it or fall back to another
 * screen.
 */
package com.peltetia.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.bean.SettingsBean;
import com.peltetia.bean.UserInfo;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.MultiTypeAdapter;
import com.peltetia.utils.PhoneUtils;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.utils.ViewHolder;
import com.peltetia.webutils.WebViewActivity;

import java.util.List;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.WifiUtils;

public final class SettingsAdapter extends MultiTypeAdapter {
    /**
     * One entry per adapter position; bindView indexes it with the row position, so it must be at
     * least as long as the data list.
     */
    private ItemPosition[] itemPositions;
    /**
     * Preferences named "system"; MenuClickListener reads the login phone from it.
     */
    AppPreferences session;

    public SettingsAdapter(Context context, List<SettingsBean> datas, int[] layoutIds, int[] viewTypes, ItemPosition[] itemPositions) {
        super(context, datas, layoutIds, viewTypes);
        this.itemPositions = itemPositions;
        session = new AppPreferences(context, "system");
    }

    @Override
    public final void bindView(ViewHolder holder, Object obj, int position) {
        SettingsBean setBean = (SettingsBean) obj;
        LinearLayout wholeLayout = (LinearLayout) holder.findView(R.id.layout_item_whole);
        ImageView topLine = (ImageView) holder.findView(R.id.layout_item_line_top);
        ImageView bottomLine = (ImageView) holder.findView(R.id.layout_item_line_bottom);
        ImageView iconView = (ImageView) holder.findView(R.id.layout_item_icon);
        iconView.setImageResource(setBean.getIcon());
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        // Vertical gap in pixels, added as top or bottom padding to the rows whose ItemPosition
        // calls for it.
        int intertval = context.getResources().getDimensionPixelSize(R.dimen.profile_line_interval);
        // The icon's left margin is reused as the bottom line's left margin, so indented dividers
        // start in line with the icon.
        int leftMargin = iconParams.leftMargin;
        // Each case sets padding, the bottom line's margin and both lines' visibility, so a row's
        // look depends only on its ItemPosition and never on values left from an earlier bind. The
        // bottom line is full width for itemOnlyoneE, itemBtmE and itemBtmEndE and indented for
        // itemTopE and itemCenterE. Only itemOnlyoneE and itemTopE show the top line.
        switch (itemPositions[position]) { //根据位置处理分割线的位置
            case itemOnlyoneE:
                wholeLayout.setPadding(0, 0, 0, intertval);
                topLine.setPadding(0, 0, 0, 0);
                params.setMargins(0, 0, 0, 0);
                // params is the bottom line's own LayoutParams object; setLayoutParams is called
                // again so the changed margin takes effect.
                bottomLine.setLayoutParams(params);
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
            case itemTopE:
                wholeLayout.setPadding(0, intertval, 0, 0);
                topLine.setPadding(0, 0, 0, 0);
                params.setMargins(leftMargin, 0, 0, 0);
                bottomLine.setLayoutParams(params);
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
            case itemBtmE:
                wholeLayout.setPadding(0, 0, 0, 0);
                topLine.setPadding(0, 0, 0, 0);
                params.setMargins(0, 0, 0, 0);
                bottomLine.setLayoutParams(params);
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
            case itemBtmEndE:
                wholeLayout.setPadding(0, 0, 0, intertval);
                topLine.setPadding(0, 0, 0, 0);
                params.setMargins(0, 0, 0, 0);
                bottomLine.setLayoutParams(params);
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
            case itemCenterE:
                wholeLayout.setPadding(0, 0, 0, 0);
                topLine.setPadding(0, 0, 0, 0);
                params.setMargins(leftMargin, 0, 0, 0);
                bottomLine.setLayoutParams(params);
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
        }

        // subLayout gets a new MenuClickListener on every bind, carrying the current position that
        // decides its action.
        LinearLayout subLayout = (LinearLayout) holder.findView(R.id.layout_item_layout);
        TextView mainText = (TextView) holder.findView(R.id.layout_item_maintext);
        mainText.setText(setBean.getMainText());
        //设置点击事件
        subLayout.setOnClickListener(new MenuClickListener(this, position));
        //为不同的item设置内容
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                // Only positions 3 and 5 fill the right-hand text view from the bean, and only
                // position 3 also sets the marker text.
                TextView rightText = (TextView) holder.findView(R.id.layout_item_right_text);
                rightText.setText(setBean.getRightText());
                TextView markerText = (TextView) holder.findView(R.id.layout_item_marker_text);
                markerText.setText(setBean.getMarkerText());
                break;
            case 4:
                break;
            case 5:
                TextView shouCount = (TextView) holder.findView(R.id.layout_item_right_text);
                shouCount.setText(setBean.getRightText());
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
        }
    }

    UserInfo userInfo;
    String phoneNumber;

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Starts at 0, so the first tap on any row always passes the 700 ms check.
     */
    long lastClickTime = 0;
    int clickIntervalMillis = 700;//点击间隔的时间
	
	public static void openMainApp(Context context) {
		// The package list is scanned for an exact package-name match. When one is found the app
		// is launched and a toast shown; otherwise a web view opens the share URL.
		PhoneUtils.reset();
		List<PackageInfo> packages = PhoneUtils.getUserPackages(context, 1);
		boolean isExist = false;
		for (PackageInfo pkg : packages) {
			String packName = pkg.packageName;
			if (packName.equals("org.YiDont")) {
				isExist = true;
				break;
			}
		}
		if (isExist) {//若存在则直接打开
			PhoneUtils.launchApp(context, "org.YiDont");
			ToastUtil.showToast(context, "正在打开中...", true);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("title", "飞鸟手机助手");
			intent.putExtra("url", ServerUrls.getShareUrl());
			context.startActivity(intent);
		}
	}
	
	public static void openWifiApp(Context context) {
		PhoneUtils.reset();
		List<PackageInfo> packages = PhoneUtils.getUserPackages(context, 1);
		boolean isExist = false;
		for (PackageInfo pkg : packages) {
			String packName = pkg.packageName;
			if (packName.equals("org.YiDont.soft.wifi")) {
				isExist = true;
				break;
			}
		}
		if (isExist) {//若存在则直接打开
			PhoneUtils.launchApp(context, "org.YiDont.soft.wifi");
			ToastUtil.showToast(context, "正在打开中...", true);
		} else {
			// Without the package installed, the connect screen from WifiUtils opens instead.
			WifiUtils.openConnectActivity(context);
		}
	}
}
