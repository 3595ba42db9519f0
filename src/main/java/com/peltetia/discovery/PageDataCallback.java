/*
 * Handles the reply for one picture page or atlas in ViewPagerUtils. On the success code it sets
 * the title, the previous and next ids, and one ImageView for each non-empty comma-separated
 * picture URL, then rebuilds the pager adapter and sets the navigation buttons. Any other code
 * closes the screen. The loading dialog is dismissed in every outcome.
 */
package com.peltetia.discovery;

import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class PageDataCallback extends RequestCallBack<String> {

	private ViewPagerUtils utils;
	
	PageDataCallback(ViewPagerUtils utils) {
		super();
		this.utils = utils;
	}

	@Override
	public final void onFailure(final HttpException error, final String msg) {
		utils.loadingDialog.dismiss();
	}

	@Override
	public final void onSuccess(final ResponseInfo<String> responseInfo) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(responseInfo.result);
			String resultCodeStr = jsonObject.getString("error");
			if (resultCodeStr.equals(String.valueOf(100000))) {
				String stringArray = jsonObject.getString("items");
				jsonObject = new JSONObject(stringArray);
				String title = jsonObject.getString("title");
				utils.titleView.setText(title);
				utils.previousId = jsonObject.getString("previouid");
				utils.nextId = jsonObject.getString("nextid");
				utils.picList = jsonObject.getString("pic_list");
				// For example, a,,b splits into three entries; the empty one is skipped, so two
				// pages are added.
				String[] imgArray = utils.picList.split(",");
				if (imgArray.length > 0) {
					ImageView imageView = null;
					utils.pageViews.clear();
					for (int i = 0; i < imgArray.length; i++) {
						if (!imgArray[i].equals("")) {
							imageView = new ImageView(utils.context);
							utils.bitmapUtils.display(imageView, imgArray[i]);
							utils.pageViews.add(imageView);
						}
					}
				}
				
				utils.adapter = new ViewListPagerAdapter(utils);
				utils.viewPager.setAdapter(utils.adapter);
				// An empty nextid marks the last item and an empty previouid the first; when both
				// are empty, only the previous button shows.
				if (utils.nextId.equals("")) {
					utils.previousButton.setVisibility(View.VISIBLE);
					utils.nextButton.setVisibility(View.INVISIBLE);
				} else if (utils.previousId.equals("")) {
					utils.previousButton.setVisibility(View.INVISIBLE);
					utils.nextButton.setVisibility(View.VISIBLE);
				} else {
					utils.previousButton.setVisibility(View.VISIBLE);
					utils.nextButton.setVisibility(View.VISIBLE);
				}
			} else {
				utils.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			utils.loadingDialog.dismiss();
		}
	}

	
}
