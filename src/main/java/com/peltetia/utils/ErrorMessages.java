/*
 * Maps numeric server error codes to Chinese messages and shows them as toasts. showError turns
 * code 100120 into a broadcast instead of a toast; every other code is parsed, looked up in the
 * static table, and shown as the message or, when unknown, as the code itself. lookupMessage does
 * the same lookup without showing anything.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * 根据错误码显示提示信息
 * 
 * 
 */
@SuppressLint("UseSparseArrays")
public final class ErrorMessages {
	private static ErrorMessages instance = null;
	/**
	 * Filled once in the static block and only read afterwards; keys are the parsed integer codes.
	 */
	private static HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();
	static {
		errorMessages.put(100001, "操作失败，请重试");
		errorMessages.put(100002, "参数不能为空");
		errorMessages.put(100003, "keysign不一致");
		errorMessages.put(100004, "没有数据");
		errorMessages.put(100006, "用户不存在");
		errorMessages.put(100007, "sign中的key不正确");
		errorMessages.put(100008, "sign不能为空");
		errorMessages.put(100009, "操作失败，请联系客服");
		errorMessages.put(100010, "操作太频繁，请稍后再操作");
		errorMessages.put(100011, "头部报文key与clueid不对(再请求一次)");
		errorMessages.put(100012, "请求失效(再请求一次)");
		errorMessages.put(100015, "上传失败");
		errorMessages.put(100100, "不要禁止相关权限");
		errorMessages.put(100101, "请先登录");
		errorMessages.put(100102, "图片大于100k");
		errorMessages.put(100105, "该号码已经被注册");
		errorMessages.put(100106, "账户密码不正确");
		errorMessages.put(100107, "您已登录，请勿重复操作");
		errorMessages.put(100109, "请输入6-15位密码（a-z,0-9）");
		errorMessages.put(100110, "该星辰账户不存在");
		errorMessages.put(100117, "您的账户存在异常，请联系客服");
		errorMessages.put(100118, "您已超过本月登录次数");
		errorMessages.put(100119, "操作失败，您已激活过邀请码");
		errorMessages.put(100120, "已在另一台设备上登录");
		errorMessages.put(100402, "一分钟后再重新发送验证码");
		errorMessages.put(100403, "验证码错误");
		errorMessages.put(100404, "验证码失效，重新发送短信");
		errorMessages.put(100405, "验证码发送超过5次，无法获得验证码");
		errorMessages.put(100501, "话费充值已关闭 ");
		errorMessages.put(100502, "传入的金币数目出错 ");
		errorMessages.put(100503, "金币不够");
		errorMessages.put(100504, "充值的话费金额数目不对");
		errorMessages.put(100505, "充值过程中写入数据出错");
		errorMessages.put(100506, "短信发送失败");
		errorMessages.put(100507, "充值失败 ");
		errorMessages.put(100508, "该号码暂时无法充值，请充值其他号码 ");
		errorMessages.put(100701, "电话卡注册失败");
		errorMessages.put(100702, "结算异常");
		errorMessages.put(100708, "扣费成功");
		errorMessages.put(100709, "扣费失败");
		errorMessages.put(100710, "扣费失败，需要扣费时长");
		errorMessages.put(100711, "你已欠费，需要扣费时长");
		errorMessages.put(100712, "拨打失败，数据出现混乱");
		errorMessages.put(100713, "线路正忙，请稍后再拨");
		errorMessages.put(100714, "时长不够，无法拨打");
		errorMessages.put(100777, "线路维护，暂不提供此功能");
	}

	private ErrorMessages() {
	}

	/**
	 * Besides creating the singleton, this queries the running tasks; with no running task of the
	 * app's own (e.g. a reply after all screens closed) there is no top activity to read.
	 */
	private static synchronized ErrorMessages getInstance(Context context) {
		// Only the first call creates the instance and logs it.
		if (instance == null) {
			instance = new ErrorMessages();
			Log.e("ErrorCode初始化", "第一次");
		}
		// 获取栈顶activity的类名
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			final ComponentName topActivity = tasks.get(0).topActivity;
			final String topActivityClassName = topActivity.getClassName();
		}

		return instance;
	}

	public static void showError(Context context, String code, boolean longT) {

		ErrorMessages.getInstance(context);

		// A null code throws NullPointerException here, before the try below.
		if (code.equals(String.valueOf(100120))) {
			// 异地登录时发送广播
			final Intent intent = new Intent("com.peltetia.action.pushreceiver");
			context.sendBroadcast(intent);
		} else {
			String message;
			try {
				// Parsing normalises the text: "007" becomes 7 and, if unknown, is shown as "7".
				final Integer cod = Integer.valueOf(code);
				message = errorMessages.get(cod);
				if (message == null)
					message = String.valueOf(cod);
			} catch (Exception e) {
				e.printStackTrace();
				// Non-numeric text such as "abc" is shown unchanged after the stack trace is
				// printed.
				message = code;
			}
			ToastUtil.showToast(context, message, true);
		}
	}

	public static String lookupMessage(String code) {
		String message;
		try {
			// A null code makes Integer.valueOf throw NumberFormatException, so this method
			// returns null for null.
			final Integer cod = Integer.valueOf(code);
			message = errorMessages.get(cod);
			if (message == null)
				message = String.valueOf(cod);
		} catch (Exception e) {
			// 无法解析时返回原始错误码
			return code;
		}
		return message;
	}
}
