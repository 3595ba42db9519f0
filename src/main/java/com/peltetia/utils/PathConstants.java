/*
 * Paths under an app folder on external storage, evaluated once when these constants are first
 * used.
 */
package com.peltetia.utils;

import android.os.Environment;

/**
 * 存放应用所需要使用到的path
 */
public interface PathConstants {
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YiDont_Phone"; // 应用存储目录
	/**
	 * Directory constants end with "/", so a file name joins directly, as in PHOTO_FILE =
	 * PICTURE_DIR + "photo.png".
	 */
	public static final String NOTIF_DOWNLOAD_DIR = ROOT_DIR + "/notif_down/";
	public static final String APP_DOWNLOAD_DIR = ROOT_DIR + "/app_down/";
	public static final String PICTURE_DIR = ROOT_DIR + "/picture/";
	public static final String COVER_DIR = ROOT_DIR + "/cover/";
	public static final String PHOTO_FILE = PICTURE_DIR + "photo.png";
	public static final String CROP_IMAGE_FILE = PICTURE_DIR
			+ "picture_crop_image.png";
}
