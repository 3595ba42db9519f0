/*
 * Feedback screen where the user types feedback and an email address and submits them. onCreate
 * wires the submit button, a word-count watcher on the content field and the customer-service
 * contact views. submitFeedback posts the text and email with the session sign as a sys_feedback
 * request. handleFeedbackResponse turns a reply into a Message on responseHandler: what -1 for a
 * lost connection, 1 for success and 101 carrying the server error code.
 */
package com.peltetia.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.QqCustomerService;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.TopLayout;

import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionFeedback extends BaseActivity implements View.OnClickListener {
	int textLength;
	private TextView submitButton;
	EditText emailEdit;
	EditText contentEdit;
	TextView suggestNum;
	AppPreferences session;
	Context context;
	String feedbackText = "";
	String email = "";
	long cooldownMillis = 1500;
	long lastSubmitTime = 0;
	/**
	 * These initializers run before onCreate, so the helpers receive the activity while its view
	 * fields are still null.
	 */
	private View.OnClickListener submitClickListener = new SubmitClickListener(this);
	Handler wordCountHandler = new WordCountHandler(this);
	Handler responseHandler = new FeedbackToastHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_main);
		// context must be set before the preferences session is built from it.
		context = this;
		session = new AppPreferences(context, "system");
		TopLayout top  = (TopLayout) findViewById(R.id.suggestion_toplayout);
		top.setTitle("意见反馈",false);
		submitButton = (TextView) findViewById(R.id.sug_sub_linear);
		contentEdit = (EditText)findViewById(R.id.myset_suggestionback_editText1);
		submitButton.setOnClickListener(submitClickListener);
		emailEdit = (EditText)findViewById(R.id.myset_suggestionback_editText2);
		suggestNum = (TextView) findViewById(R.id.suggest_num);
		contentEdit.addTextChangedListener(new WordCountWatcher(this));
		
		TextView qqNum = (TextView) findViewById(R.id.qq_contact_text);
        ImageView qqImg = (ImageView) findViewById(R.id.qq_contact_icon);
        qqNum.setOnClickListener(this);
        qqImg.setOnClickListener(this);
		
	}

	/**
	 * 提交反馈内容和联系邮箱
	 */
	static void submitFeedback(SuggestionFeedback feedback, String text, String email) {
		String url = ServerUrls.getApiUrl();
		HashMap<String, String> params = new HashMap<>();
		params.put("act", "sys_feedback");
		// Reads session, so this must only run after onCreate has created it.
		params.put("sign", feedback.session.getSign());
		params.put("text", text);
		params.put("email", email);
		ApiClient.getInstance().sendRequest(params, url, new FeedbackResponseCallback(feedback));
	}

	/**
	 * 解析反馈请求的结果并交给 responseHandler 提示
	 */
	static void handleFeedbackResponse(SuggestionFeedback feedback, String result) {
		try {
			// result must be non-null; the string "-1" is checked before JSON parsing, so it never
			// reaches the parser.
			if (result.equals("-1")) {
				Message message = new Message();
				message.what = -1;
				message.obj = "网络已断开,请重新连接";
				feedback.responseHandler.sendMessage(message);
			} else {
				String error = new JSONObject(result).getString("error");
				if (error.equals(String.valueOf(100000))) {
					Message message = new Message();
					message.what = 1;
					message.obj = "相信有您的回馈，我们会做的更好！";
					feedback.responseHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 101;
					message.obj = error;
					feedback.responseHandler.sendMessage(message);
				}
			}
		} catch (JSONException e) {
			// Unparseable replies or a missing error key are only printed, and no message reaches
			// responseHandler.
			e.printStackTrace();
		}
	}

    @Override
    public void onClick(View v) {
        // The contact text and icon share one action.
        switch (v.getId()){
			case R.id.qq_contact_text:
            case R.id.qq_contact_icon:
                QqCustomerService.openCustomerService(this);
                break;
        }
    }
}
