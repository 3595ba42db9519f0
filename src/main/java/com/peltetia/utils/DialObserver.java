/*
 * Posts each observed content change as a new DialBean on the default EventBus under the tag
 * tag_dial, so subscribers learn that the watched data changed but not which row.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.peltetia.bean.DialBean;

import org.simple.eventbus.EventBus;

public final class DialObserver extends ContentObserver {

    public DialObserver(Context context, Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    /**
     * The Uri overload exists from API 16, which the NewApi suppression covers; the uri itself is
     * not forwarded.
     */
    @Override
    @SuppressLint("NewApi")
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        DialBean dialBean = new DialBean();
        EventBus.getDefault().post(dialBean, "tag_dial");
    }
}
