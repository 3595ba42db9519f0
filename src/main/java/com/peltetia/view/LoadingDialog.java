/*
 * Cancelable progress dialog that shows a custom layout. Because autoDismiss is true, each show
 * starts a CountdownRunnable thread, which closes the dialog through DismissHandler after about 15
 * seconds.
 */
package com.peltetia.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import org.YiDont.peltetia.R;

public final class LoadingDialog extends ProgressDialog {

	private boolean autoDismiss = true;

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public final void show() {
		super.show();
		setContentView(R.layout.loaddialog);
		findViewById(R.id.zhengzaijiazai_text);
		if (autoDismiss) {
			// Reset so each show counts up from zero.
			elapsedSeconds = 0;
			new Thread(countdownTask).start();
		}
	}

	// ---------------------以下代码保证15秒之后自动关闭对话框----------------------
	int elapsedSeconds = 0;
	private final Runnable countdownTask = new CountdownRunnable(this);

	Handler dismissHandler = new DismissHandler(this);

}
