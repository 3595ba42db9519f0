/*
 * Shows the result of a gold purchase from intent extras. "MWho" equal to "100000" selects the
 * success layout, showing the gold amount as a negative figure. Any other value selects the
 * failure layout and hides the amount section. The order number and time come from "SDDH" and
 * "STime" in both cases.
 */
package com.peltetia.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.main.MainTabActivity;
import com.peltetia.utils.AppPreferences;

import org.YiDont.peltetia.R;

/**
 * 消耗金币成功界面
 */
public class CostSuccess extends BaseActivity{

	private TextView timeView;
	private TextView nameView;
	private TextView priceView;
	private TextView subtitleView;
	private Button submitButton;
	private ImageView statusImage;
	private LinearLayout emptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_costsuccess_main);
		
		AppPreferences session=new AppPreferences(this, "product");
	
		timeView = (TextView) findViewById(R.id.cs_time);
		nameView = (TextView) findViewById(R.id.cs_name);
		priceView = (TextView) findViewById(R.id.cs_zprice);
		subtitleView = (TextView) findViewById(R.id.cs_subite);
		submitButton = (Button) findViewById(R.id.cs_button);
		statusImage = (ImageView) findViewById(R.id.cs_image);
		emptyLayout = (LinearLayout) findViewById(R.id.cs_null);
		String type = getIntent().getStringExtra("MWho");
		// The "MWho" extra is a precondition. Without it, type is null and this equals call throws
		// a NullPointerException.
		if(type.equals(String.valueOf(100000))){			
			nameView.setText("充  值  中");
			submitButton.setText("操  作  完  成");
			emptyLayout.setVisibility(View.VISIBLE);
			String gold = getIntent().getStringExtra("gold");
			// For example, a gold extra of "50" displays "-50金币".
			priceView.setText("-"+gold+"金币");
			statusImage.setBackgroundResource(R.drawable.trade_succeed);
		} else{
			nameView.setText("充  值  失  败");
			submitButton.setText("充  值  失  败");
			emptyLayout.setVisibility(View.GONE);
			statusImage.setBackgroundResource(R.drawable.trade_fail);
		}
		subtitleView.setText(getIntent().getStringExtra("SDDH"));
		timeView.setText(getIntent().getStringExtra("STime"));

		submitButton.setOnClickListener(new CostSuccessHomeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event (repeat count 0) is handled: it opens the main tab screen and
		// consumes the key. Held-key repeats and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), MainTabActivity.class);
			startActivity(intent);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

}
