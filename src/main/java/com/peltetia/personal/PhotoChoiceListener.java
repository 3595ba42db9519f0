package com.peltetia.personal;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.peltetia.utils.DebouncedClickListener;

import org.YiDont.peltetia.R;

final class PhotoChoiceListener extends DebouncedClickListener
{
	private AvatarPickerPopup dialog;

	public PhotoChoiceListener(AvatarPickerPopup dialog, int period)
	{
		// The period argument is ignored, so the debounce interval is always 500 ms whatever the
		// caller passes.
		super(500); // 设置防抖动时间间隔为500ms
		this.dialog = dialog;
	}

	@Override
	public final void onDebouncedClick(View v)
	{
		int clickId = v.getId();
		switch (clickId)
		{
			case R.id.select_photo_text: // 选择本地回调
				Intent albumIntent = new Intent();
				albumIntent.setType("image/*"); // 选择图片
				albumIntent.setAction(Intent.ACTION_GET_CONTENT);
				((Activity) this.dialog.context).startActivityForResult(albumIntent, 0);
				break;
			case R.id.take_photo_text: // 拍照回调
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.dialog.photoUri); // 将拍取的照片保存到指定URI
				((Activity) this.dialog.context).startActivityForResult(cameraIntent, 1);
				break;
			case R.id.cancel_photo_text: // 取消回调
				break;
			default:
				return; // 若点击事件来自其它组件，则立即返回，不执行后续操作
		}
		this.dialog.dismiss();
	}
}
