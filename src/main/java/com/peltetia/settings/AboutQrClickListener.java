/*
 * Copies a fixed account string to the clipboard and shows a confirmation toast when the QR image
 * in the About header is tapped. The work is done in onDebouncedClick, a hook of
 * DebouncedClickListener, which is given a fixed interval of 500.
 */
package com.peltetia.settings;

import android.view.View;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.utils.ToastUtil;

import org.YiDont.peltetia.R;

final class AboutQrClickListener extends DebouncedClickListener
{
	private AboutActivity aboutActivity;

	public AboutQrClickListener(AboutActivity activity, int intervalMillis)
	{
		super(500);
		aboutActivity = activity;
	}

	@Override
	public final void onDebouncedClick(View v)
	{
		// Only about_qr_code is handled, and any other view id falls through with no effect.
		switch(v.getId())
		{
		case R.id.about_qr_code:
			// copies the account name to the clipboard
			CommonUtils.copyToClipboard(aboutActivity.context, "example_account");
	        ToastUtil.showToast(aboutActivity.context, "成功复制微信公众号", true);
	        break;
		}
	}
}
