/*
 * Shows a bold white label on a rounded background as a badge over another view. Given a
 * TabWidget, the constructor puts the badge in a full-size frame inside that tab. For any other
 * target it swaps the target in its parent for a FrameLayout that holds the target and then the
 * badge, so the badge overlays it. A badge with a target starts GONE with isShown false; without a
 * target it is visible at once. The fade animations are static, so each constructor replaces them
 * for every badge.
 */
package com.peltetia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 底部标签提示
 * 
 */
public final class TabBadgeView extends TextView {
	private static Animation showAnimation;
	private static Animation hideAnimation;

	private static final int badgeColor = Color.parseColor("#CCFF0000"); // 角标颜色
	private Context context;
	private View target;
	private ShapeDrawable background;
	private int tabIndex;
	private int position;
	private int marginX, marginY;
	private int backgroundColor;

	// 是否显示
	private boolean shown;

	public TabBadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	@SuppressWarnings("deprecation")
	private TabBadgeView(Context context, AttributeSet attrs, int defStyle,
			View target, int tabIndex) {
		super(context, null, android.R.attr.textViewStyle);
		this.context = context;
		this.target = target;
		this.tabIndex = 0;
		// 默认显示在右上角
		this.position = 2;

		// 距离四边的距离
		marginX = this.dpToPx(5);
		marginY = marginX;

		// 颜色等参数
		backgroundColor = badgeColor;
		// 将字体设置成默认粗体
		this.setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = this.dpToPx(5);
		this.setPadding(paddingPixels, 0, paddingPixels, 0);
		this.setTextColor(Color.WHITE);

		showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setDuration(200);

		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setInterpolator(new AccelerateInterpolator());
		hideAnimation.setDuration(200);

		this.shown = false;
		// 没有tab 则直接显示在控件中
		if (this.target != null) {
			View tabView = this.target;
			ViewGroup.LayoutParams tabLayoutParams = tabView.getLayoutParams();
			ViewParent targetParent = tabView.getParent();
			FrameLayout container = new FrameLayout(this.context);

			// tab为标签时处理
			if (tabView instanceof TabWidget) {
				// The badge goes into a full-size FrameLayout inside the tab at tabIndex, here 0. That
				// tab view must be a ViewGroup.
				this.target = ((TabWidget) tabView).getChildTabViewAt(tabIndex);
				ViewGroup vParent = (ViewGroup) target;
				vParent.addView(container, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				this.setVisibility(View.GONE);
				container.addView(this);
			} else {
				// The target's parent must be a ViewGroup. Its index and layout params are read
				// before removal so the frame takes the target's slot and size, while the target
				// itself gets the frame's default params.
				ViewGroup vParent = (ViewGroup) targetParent;
				int index = vParent.indexOfChild(tabView);
				vParent.removeView(tabView);
				vParent.addView(container, index, tabLayoutParams);
				container.addView(tabView);
				this.setVisibility(View.GONE);
				container.addView(this);
				vParent.invalidate();
			}
		}

		// Used only when the text view style supplied no background; all eight radii, two per
		// corner, are 8 dp.
		if (getBackground() == null) {
			if (background == null) {
				int mDefaultCornerRadius = this.dpToPx(8);
				float radius = mDefaultCornerRadius;
				float[] radii = { radius, radius, radius, radius, radius,
						radius, radius, radius };
				RoundRectShape r = new RoundRectShape(radii, null, null);
				ShapeDrawable drawable = new ShapeDrawable(r);
				drawable.getPaint().setColor(this.backgroundColor);
				background = drawable;
			}
			setBackgroundDrawable(background);
		}

		// 将TextView加入布局
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// position was just set to 2, so this constructor always takes TOP_RIGHT: top-right
		// gravity with marginY above and marginX at the right.
		switch (position) {
		// TOP_LEFT
		case 1:
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.setMargins(this.marginX, this.marginY, 0, 0);
			break;
		// TOP_RIGHT
		case 2:
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			lp.setMargins(0, this.marginY, this.marginX, 0);
			break;
		// BOTTOM_LEFT
		case 3:
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			lp.setMargins(marginX, 0, 0, marginY);
			break;
		// BOTTOM_RIGHT
		case 4:
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			lp.setMargins(0, 0, marginX, marginY);
			break;
		// CENTER
		case 5:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		default:
			break;
		}

		// Replaces the default params the badge got from container.addView, so the gravity and
		// margins above take effect inside the frame.
		setLayoutParams(lp);
		// With a target the badge stays hidden until its owner shows it (setVisibility).
		if (this.target == null) {
			this.setVisibility(View.VISIBLE);
			this.shown = true;
		}

	}

	/**
	 * 判断显示状态
	 */
	@Override
	public final boolean isShown() {
		// Reports the shown flag, not the View's own visibility-and-attached check.
		return this.shown;
	}

	/**
	 * 设置位置：1 左上，2 右上，3 左下，4 右下，5 居中，其他值不设 gravity
	 */
	public final void setBadgePosition(int position) {
		this.position = position;
	}

	/**
	 * 设置间距
	 */
	public final void setMargin(int aMargin) {
		this.marginX = 7;
		this.marginY = 7;
	}

	/**
	 * dp 转pixel
	 */
	private int dpToPx(int dp) {
		// Truncates toward zero: 5 dp at density 1.5 is 7.5 px, which gives 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
