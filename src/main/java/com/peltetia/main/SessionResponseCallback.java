/*
 * Handles the replies to the three startup requests from StartRequester.sendRequest, which run as
 * a chain. Type 1 saves the web URL, sign and discover URL, repoints ServerUrls.baseUrl and sends
 * type 2. Type 2 stores account, arrears, award and cover data, may start a cover download, sends
 * type 3 and then starts the push service. Type 3 decodes and stores the SIP code with its call
 * style and logs the SIP account in. A reply succeeds only when its "error" field is "100000";
 * other codes go to ErrorMessages.
 */
package com.peltetia.main;

import com.peltetia.utils.CommonUtils;
import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.push.PushService;
import com.peltetia.call.SipAccountManager;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionResponseCallback implements ResponseListener {

	/**
	 * Either 1, 2 or 3, matching the request this callback was built for; any other value parses
	 * the body and then does nothing.
	 */
	private final int requestType;
	
	private StartRequester owner;

	SessionResponseCallback(StartRequester owner, int requestType) {
		this.owner = owner;
		this.requestType = requestType;
	}

	@Override
	public final void onResponse(String resp) {
		try {
			JSONObject body = new JSONObject(resp);
			// A missing "error" key, or any other missing key read below, throws JSONException,
			// which ends in the data-error toast at the bottom.
			String rspcode = body.getString("error");
			boolean success = rspcode.equals(String.valueOf(100000));

			if (requestType == 1) {// 全局配置
				if (success) {
					JSONObject params = body.getJSONObject("items");
					owner.prefs.setWebUrl(params.getString("weburl"));
					owner.prefs.setSign(params.getString("sign"));
					owner.prefs.setDiscoverUrl(params.getString("discoverurl"));
					// The static base URL is replaced before sendRequest(2) runs, so the request
					// built there sees the new host.
					ServerUrls.baseUrl = params.getString("weburl");
					owner.sendRequest(2);
				} else {
					ErrorMessages.showError(owner.context, rspcode, true);
				}
			} else if (requestType == 2) {// 分机登陆

				// The chain stops here when the SIM string is null, empty or all zeros: a toast
				// asks the user not to deny permissions and type 3 is never requested.
				if (owner.sim == null || owner.sim.equals("")
						|| owner.sim.equals("000000000")) {

					ToastUtil.showToast(owner.context, "请不要禁止获取相关权限!",
							true);
					return;
				}

				if (success) {
					JSONObject params = body.getJSONObject("items");
					String uid = params.getString("uid");
					String phone = params.getString("phone");
					
					String is_arrearage = params.getString("is_arrearage");
					String arrearage_gold = params.getString("arrearage_gold");
					owner.prefs.setArrearage(is_arrearage);
					owner.prefs.setArrearageGold(arrearage_gold);
					
					owner.prefs.setUid(uid);
					owner.prefs.setPhone(phone);
					// load encdescore
					JSONObject score = body.getJSONObject("sencdscore");
					String editinfo = score.getString("editinfo");
					String register = score.getString("register");
					owner.prefs.setEditInfo(editinfo);
					owner.prefs.setRegisterAward(register);
					// load the cover picture
					JSONObject cover = body.getJSONObject("cover");
					// An empty cover_num string counts as 0; otherwise getInt parses it, so "7"
					// gives 7 and a non-numeric value throws JSONException.
					int cover_num = cover.getString("cover_num").equals("") ? 0
							: cover.getInt("cover_num");
					// loadShowCorver
					String cover_img = cover.getString("cover_img");
					String cover_url = cover.getString("cover_url");
					owner.prefs.setCoverUrl(cover_url);
					String filePath = PathConstants.COVER_DIR+"yidont_cover.png";
					File coverFile = new File(filePath);
					// A download starts when no local cover file exists, or when the stored number
					// differs from the server's, e.g. stored 3 and received 4.
					if (!coverFile.exists()) {
						// 下载
						 owner.downloadCover(cover_num,cover_img);
					}else{
						int oldCoverNum = owner.prefs.getCoverNum();
						if (oldCoverNum != cover_num) {
							owner.downloadCover(cover_num,cover_img);
						}
					}
					// Type 3 is requested before the uid and network checks below, so those checks
					// only gate the push service, not the SIP step.
					owner.sendRequest(3);
					
					
					
					if (uid == null || uid.equals("")) {
						return;
					}
					
					if (!CommonUtils.isNetworkConnected(owner.context)) {
						return;
					}
					
					// The topics and action prefix are set before PushService.start; the agent
					// topic uses the stored agent id and the prefix uses the uid saved above.
					PushService.topics.put("agent0", "yidont/agent0");
					
					PushService.topics.put("agent", "yidont/agent" + owner.prefs.getAgentId());
					PushService.actionPrefix = "yidont/" + owner.prefs.getUid();
					PushService.start(owner.context.getApplicationContext());
				} else {
					ErrorMessages.showError(owner.context, rspcode, true);
				}
			} else if (requestType == 3) {

				if (success) {
					String items = body.getString("items");
					
					AppPreferences prefs = new AppPreferences(this.owner.context, "system");
					// The decoded text must split into at least five dash-separated fields, since
					// the fifth (index 4) is taken as the call style.
					String sipInfo = CommonUtils.decodeSipCode(items);
					String[] split = sipInfo.split("-");
					String callStyle = split[4];
					// The raw encoded items string is what gets stored, not the decoded text.
					prefs.setSipCode(items);
					prefs.setCallStyle(callStyle);
					
					SipAccountManager.autoLogin(this.owner.context);
					
					
				} else if(100706 == (Integer.valueOf(rspcode).intValue())){
					// Code 100706 gets its own toast asking the user to log in before making free
					// calls; other failure codes go to ErrorMessages.
					ToastUtil.showToast(owner.context, "登录帐号方可拨打免费电话", true);
				} else {
					ErrorMessages.showError(owner.context, rspcode, true);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(owner.context, "数据出错", true);
		}
	}// end onResponse method()

	/**
	 * Network failures show nothing, and the chain halts at the failed step.
	 */
	@Override
	public final void onFailure(Request request, IOException exception) {
	}
}
