/*
 * Full-screen focusable popup showing a gift image. A tap on the image goes through
 * GiftClickListener, which broadcasts and then dismisses. Any dismissal goes through
 * PopupDismissListener, which broadcasts only while clicked is still false. Both listeners read
 * context and clicked directly, so these fields stay package-private.
 */
package com.peltetia.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.YiDont.peltetia.R;

public final class GiftPopup extends PopupWindow {
	
	private OnDismissListener dismissListener = new PopupDismissListener(this);
	private ImageView giftImage;
	private View contentView; 
	Context context;
	/**
	 * Set by GiftClickListener just before it dismisses, and never cleared here.
	 */
	boolean clicked = false;
	
	
	public GiftPopup(final Context ctxt, View contentView) {
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = ctxt;
		this.contentView = contentView;
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOutsideTouchable(true);
		// Gives the popup a background, which PopupWindow uses to handle outside touches and
		// back-key dismissal.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.pop_anim_scale_alpha_style);
		
		setOnDismissListener(dismissListener);
		
		// The content view must hold an ImageView with id new_gift_img; otherwise findViewById
		// returns null and the next line throws.
		giftImage = (ImageView) this.contentView.findViewById(R.id.new_gift_img);
		giftImage.setOnClickListener(new GiftClickListener(this));
	}
	
	/**
	 * A null parent is ignored; otherwise the popup is shown anchored at the bottom with no
	 * offset.
	 */
	public final void show(View parent) {
		if(parent != null) {
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

}
