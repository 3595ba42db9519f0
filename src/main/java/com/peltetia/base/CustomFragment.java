/*
 * Hosts a subclass's content inside a shared frame that also holds a loading panel and an offline
 * panel with a refresh button. On the first onCreateView it inflates that frame, checks whether
 * any network reports CONNECTED, and then either adds the content from createContentView or shows
 * the offline image. Later onCreateView calls return the cached frame instead of building it
 * again. onAttach must run before the first onCreateView, because the network check reads the
 * activity stored there. Refresh clicks go to this fragment's onClick, which each subclass must
 * supply.
 */
package com.peltetia.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

public abstract class CustomFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Set in onAttach and used only to reach the application context for the connectivity service.
	 */
	private Activity activity;
	
	private LinearLayout loadingLayout,showLayout;
	private ImageView showImage;
	private TextView refreshButton;
	
	/**
	 * Once it is non-null, onCreateView skips inflation and the network check and returns this
	 * same view.
	 */
	private ViewGroup contentView;//file里添加内容
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(
					R.layout.base_fragment_main, container, false);
			loadingLayout = (LinearLayout) contentView.findViewById(R.id.base_loading_layout);
			showLayout = (LinearLayout) contentView.findViewById(R.id.base_show_layout);
			showImage = (ImageView) contentView.findViewById(R.id.base_show_img);
			refreshButton = (TextView) contentView.findViewById(R.id.base_refresh_btn);
			// The click goes to onClick, which this abstract class leaves to each subclass.
			refreshButton.setOnClickListener(this);
			
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			// Stays false when there is no connectivity service or no network info, which leads to
			// the offline panel.
			boolean succeed = false;
			if (connectivity == null) {
				
			} else {
				NetworkInfo[] infos = connectivity.getAllNetworkInfo();
				if (infos != null) {
					// One CONNECTED entry is enough: for example, Wi-Fi disconnected and mobile
					// connected still sets succeed.
					for (int i = 0; i < infos.length; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							succeed = true;
							break;
						}
					}
				}
			}
			if (succeed) {
				loadingLayout.setVisibility(View.VISIBLE);
				showLayout.setVisibility(View.GONE);
				// createContentView runs only here, once per fragment instance, and only if a
				// connection was found. Index 0 puts the content before the built-in panels.
				contentView.addView(createContentView(), 0);
			} else {
				showImage.setImageResource(R.drawable.network_off_1);
				loadingLayout.setVisibility(View.GONE);
				showLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Android will not attach a view that already has a parent, so the cached frame is
			// detached first. Note that this removes every child of that parent, not only this
			// one.
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		return contentView;
	}
	/**
	 * 创建该界面具体内容
	 */
	public abstract View createContentView(); 

}
