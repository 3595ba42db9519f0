/*
 * Hands out one shared BitmapUtils per cache directory name, created lazily inside a singleton map
 * and configured for RGB_565 bitmaps.
 */
package com.peltetia.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;

import org.YiDont.peltetia.R;

public final class BitmapUtilsCache {

    private static BitmapUtilsCache instance;
    private HashMap<String, BitmapUtils> cache;

    private BitmapUtilsCache() {
        cache = new HashMap<String, BitmapUtils>();
    }

    /**
     * A later call with the same cacheDir returns the first instance, built with the first
     * caller's context; only the gallery key gets the placeholder images for loading and failure.
     */
    public static BitmapUtils getBitmapUtils(Context context, String cacheDir) {
        if (instance == null) {
            instance = new BitmapUtilsCache();
        }
        BitmapUtils utils = instance.cache.get(cacheDir);
        if (utils == null) {
            utils = new BitmapUtils(context, cacheDir);
            utils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            if (cacheDir.equals("gallery")) {
                utils.configDefaultLoadingImage(R.drawable.spdh_nodata_bg);
                utils.configDefaultLoadFailedImage(R.drawable.spdh_nodata_bg);
            }
            instance.cache.put(cacheDir, utils);
        }
        return utils;
    }
}
