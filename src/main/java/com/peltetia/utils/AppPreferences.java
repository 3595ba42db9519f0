/*
 * Wraps one named SharedPreferences file with typed getters and setters for the app's settings and
 * user data. Given a context, each constructor opens the file and keeps a single Editor that every
 * setter reuses and commits at once, so each write is synchronous and visible to the next getter.
 * Most string values pass through CommonUtils.encodePreference on write and decodePreference on
 * read via the two private helpers, while null or empty strings are stored and returned as "" with
 * no coding step. Booleans, ints and log_phone are stored as plain values, and getUserInfo parses
 * the decoded user_info string as JSON with Gson.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.peltetia.bean.UserInfo;
import com.google.gson.Gson;

/**
 * The editor is obtained once in a constructor and committed in other methods, which the lint
 * check expecting edit() and commit() in the same method would flag.
 */
@SuppressLint("CommitPrefEdits")
public final class AppPreferences {

	/**
	 * Both stay null when the constructor receives a null context, so any getter or setter then
	 * throws NullPointerException; callers must pass a context.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public AppPreferences(Context context, String name) {
		if (context != null) {
			prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			editor = prefs.edit();
		}
	}

	/**
	 * Opens the file with MODE_MULTI_PROCESS rather than the private mode used by the two-argument
	 * constructor.
	 */
	public AppPreferences(Context context, String name, int mode) {
		if (context != null) {
			prefs = context.getSharedPreferences(name,
					Context.MODE_MULTI_PROCESS);
			editor = prefs.edit();
		}
	}

	/**
	 * Null and "" are stored as "" without coding, matching what decryptString returns for an
	 * empty entry; any other text is coded first, then committed synchronously.
	 */
	private void putEncryptedString(String key, String value) {
		if (value != null && !value.equals("")) {
			editor.putString(key, CommonUtils.encodePreference(value));
		} else {
			editor.putString(key, "");
		}
		editor.commit();
	}

	/**
	 * Inverse of putEncryptedString: a missing or empty entry comes back as "", and only non-empty
	 * stored text reaches decodePreference.
	 */
	private static String decryptString(String value) {
		if (value == null || value.equals("")) {
			return "";
		}
		return CommonUtils.decodePreference(value);
	}

	/**
	 * @return isFirst
	 */
	public final boolean isFirst() {
		// Defaults to true, so this reads true until setFirst has run once.
		return prefs.getBoolean("isfirst", true);
	}

	/**
	 * @param first
	 *            isFirst
	 */
	public final void setFirst(boolean first) {
		editor.putBoolean("isfirst", false);
		editor.commit();
	}

	/**
	 * @return coverNum
	 */
	public final int getCoverNum() {
		return prefs.getInt("cover_num", 0);
	}

	/**
	 * @param num
	 *            coverNum
	 */
	public final void setCoverNum(int num) {
		editor.putInt("cover_num", num);
		editor.commit();
	}

	/**
	 * @return coverUrl
	 */
	public final String getCoverUrl() {
		return decryptString(prefs.getString("cover_url", ""));
	}

	/**
	 * @param url
	 *            coverUrl
	 */
	public final void setCoverUrl(String url) {
		putEncryptedString("cover_url", url);
	}

	/**
	 * @return editInfo
	 */
	public final String getEditInfo() {
		return decryptString(prefs.getString("editinfo", ""));
	}

	/**
	 * @param info
	 *            editInfo
	 */
	public final void setEditInfo(String info) {
		putEncryptedString("editinfo", info);
	}

	/**
	 * 注册奖励数额
	 *
	 * @param registerAward
	 */
	public final void setRegisterAward(String registerAward) {
		putEncryptedString("registerAward", registerAward);

	}

	/**
	 * @return agentId
	 */
	public final String getAgentId() {
		return decryptString(prefs.getString("agentid", ""));
	}

	/**
	 * @param id
	 *            agentId
	 */
	public final void setAgentId(String id) {
		putEncryptedString("agentid", id);
	}

	/**
	 * @return discoverUrl
	 */
	public final String getDiscoverUrl() {
		return decryptString(prefs.getString("discoverurl", ""));
	}

	/**
	 * @param url
	 *            discoverUrl
	 */
	public final void setDiscoverUrl(String url) {
		putEncryptedString("discoverurl", url);
	}

	/**
	 * @return share_url
	 */
	public final String getShareUrl() {
		return decryptString(prefs.getString("share_url", ""));
	}

	/**
	 * @return sip_code
	 */
	public final String getSipCode() {
		return decryptString(prefs.getString("sip_code", ""));
	}

	/**
	 * @param code
	 *            sip_code
	 */
	public final void setSipCode(String code) {
		putEncryptedString("sip_code", code);
	}

	/**
	 * @return uid
	 */
	public final String getUid() {
		return decryptString(prefs.getString("uid", ""));
	}

	/**
	 * @param uid
	 *            uid
	 */
	public final void setUid(String uid) {
		putEncryptedString("uid", uid);
	}

	/**
	 * 获取是否欠费状态
	 *
	 * @return isArrrearage
	 */
	public final boolean isArrearage() {
		return prefs.getBoolean("is_arrearage", false);
	}

	/**
	 * 设置是否欠费，0：否;1欠费
	 *
	 * @param is
	 *            0：否;1欠费
	 */
	public final void setArrearage(String is) {
		// Only the exact string "1" stores true; "0" or any other text stores false, and a null
		// argument throws NullPointerException before anything is written.
		boolean bool = is.equals("1") ? true : false;
		editor.putBoolean("is_arrearage", bool);
		editor.commit();
	}

	/**
	 * @return arregold
	 */
	public final String getArrearageGold() {
		return decryptString(prefs.getString("arregold", "0"));
	}

	/**
	 * @param gold
	 *            arregold
	 */
	public final void setArrearageGold(String gold) {
		putEncryptedString("arregold", gold);
	}

	/**
	 * @return numb_voice
	 */
	public final boolean isNumbVoice() {
		// numb_voice, show_notify and update_remind all read as true until something is written
		// under them.
		return prefs.getBoolean("numb_voice", true);
	}

	/**
	 * @param is
	 *            numb_voice
	 */
	public final void setNumbVoice(boolean is) {
		editor.putBoolean("numb_voice", is);
		editor.commit();
	}

	/**
	 * @return show_notify
	 */
	public final boolean isShowNotify() {
		return prefs.getBoolean("show_notify", true);
	}

	/**
	 * @param is
	 *            show_notify
	 */
	public final void setShowNotify(boolean is) {
		editor.putBoolean("show_notify", is);
		editor.commit();
	}

	/**
	 * @return update_remind
	 */
	public final boolean isUpdateRemind() {
		return prefs.getBoolean("update_remind", true);
	}

	/**
	 * @param is
	 *            update_remind
	 */
	public final void setUpdateRemind(boolean is) {
		editor.putBoolean("update_remind", is);
		editor.commit();
	}

	/**
	 * @return costmessage
	 */
	public final String getCostMessage() {
		return decryptString(prefs.getString("costmessage", ""));
	}

	/**
	 * @param costmessage
	 *            costmessage
	 */
	public final void setCostMessage(String costmessage) {
		putEncryptedString("costmessage", costmessage);
	}

	/**
	 * @return phone
	 */
	public final String getPhone() {
		return decryptString(prefs.getString("phone", ""));
	}

	/**
	 * @param phone
	 *            phone
	 */
	public final void setPhone(String phone) {
		putEncryptedString("phone", phone);
	}

	public final String getLogPhone() {
		// log_phone is stored as plain text, bypassing the coding helpers that the phone entry
		// goes through.
		return prefs.getString("log_phone", "");

	}

	public final void setLogPhone(String logPhone) {
		editor.putString("log_phone", logPhone);
		editor.commit();
	}

	/**
	 * @return userinfo
	 */
	public final String getUserInfoJson() {
		return decryptString(prefs.getString("user_info", ""));
	}

	/**
	 * Returns null when no user_info is stored; otherwise Gson parses the decoded JSON into a
	 * UserInfo, and malformed JSON surfaces as Gson's JsonSyntaxException.
	 */
	public final UserInfo getUserInfo() {
		Gson gson = new Gson();
		UserInfo userInfo = null;
		if (!getUserInfoJson().equals("")) {
			String str = "解密后的数据=" + getUserInfoJson();
			userInfo = gson.fromJson(getUserInfoJson(), UserInfo.class);

		}
		return userInfo;
	}

	/**
	 * @param userinfo
	 *            userinfo
	 */
	public final void setUserInfoJson(String userinfo) {
		putEncryptedString("user_info", userinfo);

	}

	public final void setWebUrl(String record_url) {
		putEncryptedString("weburl", record_url);
	}

	/**
	 * 头像是否上传
	 * 
	 * @param upload
	 *            portrait_upload
	 */
	public final void setPortraitUpload(boolean upload) {
		editor.putBoolean("portrait_upload", upload);
		editor.commit();
	}

	/**
	 * 头像路径
	 * 
	 * @return portrait
	 */
	public final String getPortrait() {
		return decryptString(prefs.getString("portrait", ""));
	}

	public final void setPortrait(String portrait) {
		putEncryptedString("portrait", portrait);
	}

	/**
	 * 个性签名
	 * 
	 * @return sign
	 */
	public final String getSign() {
		return decryptString(prefs.getString("sign", ""));
	}

	public final void setSign(String sign) {
		putEncryptedString("sign", sign);
	}

	/**
	 * width and height read as 0 until a value has been stored.
	 */
	public final int getWidth() {
		return prefs.getInt("width", 0);
	}

	public final void setWidth(int value) {

		editor.putInt("width", value);
		editor.commit();
	}

	public final int getHeight() {
		return prefs.getInt("height", 0);
	}

	public final void setHeight(int value) {
		editor.putInt("height", value);
		editor.commit();
	}

	/**
	 * Falls back to "0" when the decoded call_style is null or empty, so callers get a non-empty
	 * string; before setCallStyle runs, or after setCallStyle(""), this returns "0".
	 */
	public final String getCallStyle() {
		if (decryptString(prefs.getString("call_style", "")) == null
				|| decryptString(prefs.getString("call_style", "")).equals("")) {
			return "0";
		}
		return decryptString(prefs.getString("call_style", ""));
	}

	public final void setCallStyle(String cat) {
		putEncryptedString("call_style", cat);
	}

	public final void setStyleTishi(boolean tishi) {
		editor.putBoolean("style_tishi", tishi);
		editor.commit();
	}

	public final Boolean getStyleTishi() {
		// Autoboxes the stored primitive, reading false when nothing has been stored.
		return prefs.getBoolean("style_tishi", false);
	}

	public final String getGestureLock() {
		// Values are saved under the key as spelled here, so renaming it would leave locks saved
		// under the old spelling unread.
		return decryptString(prefs.getString("gestruelock", ""));
	}

	public final void setGestureLock(String gestureLock) {
		putEncryptedString("gestruelock", gestureLock);
	}

}
