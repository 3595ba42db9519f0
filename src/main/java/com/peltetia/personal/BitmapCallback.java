/*
 * Callback interface that hands a finished Bitmap to whoever is waiting for it.
 */
package com.peltetia.personal;

import android.graphics.Bitmap;

/**
 * 图片处理结果回调接口
 */
public interface BitmapCallback
{
	public void onBitmapReady(Bitmap bitmap);
}
