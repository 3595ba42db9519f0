/*
 * Activity with two modes chosen by the boolean "back" extra. When it is true, it shows a layout
 * with a phone-call frame animation and sends nothing. Otherwise it posts the "ip" and "phone"
 * extras through SignedPostSender to the "url" extra, with VosRequestListener receiving the reply.
 * The first onResume only sets a flag, and any later resume finishes the activity.
 */
package com.peltetia.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.peltetia.utils.SignedPostSender;

import java.util.HashMap;

import org.YiDont.peltetia.R;

public class ChenVos extends Activity {
	
	private String url = "";
	private String phone = "";
	private String ip = "";
	private HashMap<String, String> params = new HashMap<String, String>();
	private boolean resumed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		boolean isBack = getIntent().getBooleanExtra("back", false);
		
		
		
		if (isBack) {
			setContentView(R.layout.back_show_tishi);
			
			ImageView vos_gif_phone = (ImageView) findViewById(R.id.vos_gif_phone);
			vos_gif_phone.setImageResource(R.drawable.anim_list_phone_call);
			// The cast holds only because the resource set on the line above is an animation-list
			// drawable.
			AnimationDrawable animationDrawable = (AnimationDrawable) vos_gif_phone.getDrawable();
			animationDrawable.start();
			return;
		}
		
		
		url = intent.getStringExtra("url");
		phone = intent.getStringExtra("phone");
		ip = intent.getStringExtra("ip");
		
		params.put("ip", ip);
		params.put("phone", phone);
		
		// Without a url extra no request is sent; null ip or phone values are still put into the
		// map.
		if (url != null) {
			SignedPostSender sender = new SignedPostSender();
			sender.postEncryptedRequest(url, params, new VosRequestListener(this));
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (resumed) {
			this.finish();
		}
		resumed = true;
	}
	
	
}
