/*
 * Draws a toggle switch by hand: a stadium-shaped track, a white inner track that shrinks away
 * when on, and a shadowed knob that slides and stretches. A tap moves state to OPENING or CLOSING
 * and calls the listener; the default SwitchStateForwarder answers with animateToState, which
 * settles on OPENED or CLOSED and arms both progress values. onDraw lowers thumbProgress and
 * slideProgress by 0.1 per frame and invalidates until both reach zero, picking the knob path from
 * state minus lastState. onSizeChanged must run before onDraw, since it builds the paths and
 * sizes.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.YiDont.peltetia.R;

/**
 * 控制SwitchView状态
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class SwitchView extends View {

	private final Paint paint = new Paint();
	// 开关按钮的四种状态
	static final int STATE_CLOSED = 1;
	/**
	 * The numeric values matter: onDraw switches on state - lastState.
	 */
	private static final int STATE_OPENING = 2;
	private static final int STATE_CLOSING = 3;
	/**
	 * A tap that opens gives state - lastState = 2 (OPENING to OPENED), and a tap that closes
	 * gives -2 (CLOSING to CLOSED); setChecked jumps give 3 and -3.
	 */
	static final int STATE_OPENED = 4;

	private float viewWidthF;
	private float centerX, centerY;
	private int viewWidth;
	private float trackWidth;
	private float trackHeight;
	private int viewHeight;
	private float verticalOffset;
	private float startShift;
	private float restShift;
	private float thumbWidth;
	private float thumbHeight;
	private float knobSize;
	private float knobRadius;
	private float trackBoxSize;
	private float scaleRatio;
	private float knobInset;
	private float slideRange;
	private float slideRangeInner;
	private final Path trackPath = new Path();
	// 滑块路径
	private final Path thumbPath = new Path();
	private float bounceOffset;
	private final RectF thumbRect = new RectF();
	private RadialGradient shadowGradient;
	private float offsetB;
	private float offsetA;
	private int state = STATE_CLOSED;

	// 两个属性用于滑块动画
	private float thumbProgress, slideProgress;

	// 状态监听
	private SwitchListener listener;
	/**
	 * The state before the latest setState; onDraw subtracts it from state to pick the slide.
	 */
	private int lastState;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.lastState = this.state;
		this.listener = new SwitchStateForwarder(this);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	// 布局测量
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Height is 0.65 of the given width whatever the height spec says, e.g. 200 wide gives 130
		// tall.
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// 总体比例
		float height = width * 0.65F;

		setMeasuredDimension(width, (int) height);
	}

	// 控件尺寸变化时，设置滑块参数
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		this.startShift = 0.0F;
		this.restShift = 0.0F;
		this.viewWidthF = this.viewWidth;
		// 用圆角矩形，高度比例为部件本身的高度
		this.trackBoxSize = this.viewHeight * 0.91F;
		this.trackWidth = this.viewWidthF;
		this.trackHeight = this.trackBoxSize;
		// 计算中点
		this.centerX = ((this.viewWidthF + this.startShift) / 2.0F);
		this.centerY = ((this.trackBoxSize + this.restShift) / 2.0F);
		this.verticalOffset = (this.viewHeight - this.trackBoxSize);
		this.knobSize = (this.thumbWidth = this.thumbHeight = this.trackBoxSize);
		this.knobRadius = (this.trackBoxSize / 2.0F * 0.95F);
		this.knobInset = ((this.trackBoxSize / 2.0F - this.knobRadius) * 2.0F);
		// 滑块活动范围
		this.slideRange = (this.trackWidth - this.knobSize);
		this.bounceOffset = (this.knobRadius * 0.2F);
		this.slideRangeInner = (this.slideRange - this.bounceOffset);
		this.offsetA = 0.0F;
		this.offsetB = 0.0F;
		this.scaleRatio = (1.0F - this.knobInset / this.trackHeight);
		// 根据上面参数画出一个圆角矩形
		RectF mRectF = new RectF(startShift, restShift, startShift + trackBoxSize,
				restShift + trackBoxSize);
		// A left half circle from 90 to 270 degrees and a right one from 270 on, joined and
		// closed, form the stadium outline.
		trackPath.arcTo(mRectF, 90f, 180f);
		mRectF.left = (viewWidthF - trackBoxSize);
		mRectF.right = (viewWidthF);
		trackPath.arcTo(mRectF, 270f, 180f);
		trackPath.close();
		// 圆
		thumbRect.left = 0.0F;
		thumbRect.right = thumbWidth;
		// onDraw rewrites only left and right on each frame, so this top and bottom stay the
		// knob's vertical bounds, inset by half of knobInset.
		thumbRect.top = (startShift + knobInset / 2.0F);
		thumbRect.bottom = (thumbHeight - knobInset / 2.0F);

		// 画一个黑色渐变圆
		shadowGradient = new RadialGradient(knobSize / 2.0F, knobSize / 2.0F,
				knobSize / 2.0F, Color.BLACK, 0, Shader.TileMode.CLAMP);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		boolean currentOpen = state == STATE_OPENED || state == STATE_CLOSING;

		// 画背景轨道
		// 灰色轨道
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(currentOpen ? getResources().getColor(
				R.color.switch_open_color) // 开关打开颜色
				: -1842205);
		canvas.drawPath(trackPath, paint);
		// 高亮圆角矩形
		// 背景轨道内白色圆角部分
		// 执行动画
		thumbProgress = thumbProgress - 0.1F > 0f ? thumbProgress - 0.1F
				: 0f;
		// Both progress values drop by 0.1 per frame, clamped at 0, before use; starting from 1
		// that takes about ten frames.
		slideProgress = slideProgress - 0.1F > 0f ? slideProgress - 0.1F
				: 0f;
		// 计算中心坐标、缩放比例、包围矩形，以及其它绘制参数
		float scale = scaleRatio * (currentOpen ? thumbProgress : 1f - thumbProgress);
		// The inner white track is scaled by scaleRatio times thumbProgress when open and by 1 -
		// thumbProgress when closed. At rest it is 0 (hidden) when on and 0.95 when off, which
		// leaves a thin rim of track colour. Its pivot moves right of centerX by up to max, e.g.
		// 81.7 + 56.2 - 100 = 37.9.
		float max = slideRange + knobRadius - centerX;
		float shift = startShift
				+ (currentOpen ? 1f - thumbProgress : thumbProgress) * max;
		canvas.save();
		canvas.scale(scale, scale, shift + centerX, centerY);
		paint.setColor(Color.WHITE); // 白色
		canvas.drawPath(trackPath, paint);
		canvas.restore();

		canvas.save();
		// slideProgress runs from 1 to 0, so each formula below moves the knob from its start to
		// its end value.
		int slideState = state - lastState;

		float progress = slideProgress;
		switch (slideState) {
		case 3:
			// setChecked(true) from CLOSED lands here; with no slide running, progress is 0 and
			// the knob sits at slideRange at once.
			shift = slideRange - progress * slideRange;
			break;
		case 2:
			if (state == STATE_OPENED) {
				shift = slideRange - progress * slideRange;
			} else if (state == STATE_OPENED) {
				shift = slideRangeInner - progress * slideRangeInner;
			} else {
				shift = 0.0F;
			}
			break;
		case 1:
			if (state == STATE_OPENING)
				shift = startShift - (progress * startShift);
			else if (state == STATE_OPENED)
				shift = startShift + slideRange - progress
						* (slideRange - slideRangeInner);
			else {
				shift = 0.0F;
			}
			break;
		case -1:
			if (state == STATE_CLOSING)
				shift = startShift + slideRangeInner + progress
						* (slideRange - slideRangeInner);
			else if (state == STATE_CLOSED)
				shift = startShift + progress * startShift;
			else {
				shift = 0.0F;
			}
			break;
		case -2:
			// Tap to close: the knob slides from slideRangeInner back to 0.
			if (state == STATE_CLOSED)
				shift = startShift + progress * slideRangeInner;
			else if (state == STATE_OPENING)
				shift = progress * slideRange + 0.0F;
			else {
				shift = 0.0F;
			}
			break;
		case -3:
			shift = progress * slideRange + 0.0F;
			break;
		default:
			shift = 0.0F;
			break;
		}

		canvas.translate(shift, verticalOffset);

		boolean isAnimating = (state == STATE_CLOSING) || (state == STATE_OPENING);
		// This is a stretch factor, not opacity: in a settled state it equals slideProgress, so
		// just after a tap the knob is widened by up to bounceOffset and shrinks back to round.
		float alpha = isAnimating ? 1f - slideProgress : slideProgress;

		thumbPath.reset();
		// 左圆
		thumbRect.left = (startShift + knobInset / 2.0F);
		thumbRect.right = (thumbWidth - knobInset / 2.0F);
		thumbPath.arcTo(thumbRect, 90f, 180f);
		// 右圆
		thumbRect.left = (startShift + alpha * bounceOffset + knobInset / 2.0F);
		thumbRect.right = (alpha * bounceOffset + thumbWidth - knobInset / 2.0F);
		thumbPath.arcTo(thumbRect, 270f, 180f);
		thumbPath.close();

		paint.setStyle(Paint.Style.FILL);
		// 画黑色圆形阴影
		paint.setColor(-13421773);
		paint.setShader(shadowGradient);
		canvas.drawPath(thumbPath, paint);
		paint.setShader(null);

		// Moves back up by verticalOffset so the white knob sits above its shadow, and shrinks it
		// to 98% about the knob centre so the shadow shows around it.
		canvas.translate(0f, -verticalOffset);
		canvas.scale(0.98F, 0.98F, knobSize / 2.0F, knobSize / 2.0F);
		paint.setStyle(Paint.Style.FILL);
		// 画白色圆形效果
		paint.setColor(Color.WHITE);
		canvas.drawPath(thumbPath, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(knobInset * 0.5F);
		// 画边沿效果
		paint.setColor(currentOpen ? getResources().getColor(
				R.color.switch_open_color) // 开关打开颜色
				: -4210753);
		canvas.drawPath(thumbPath, paint);
		canvas.restore();
		// reset clears the shader, the style and anti-aliasing, which is why anti-aliasing is set
		// again at the start of each frame.
		paint.reset();
		// 重复调用
		if ((thumbProgress > 0f) || (slideProgress > 0f))
			invalidate();
	}

	// 设置监听器
	public final void setSwitchListener(SwitchListener listener) {
		// Replaces the SwitchStateForwarder set by the constructor, which is what moves OPENING or
		// CLOSING on to OPENED or CLOSED.
		if (listener == null)
			throw new IllegalArgumentException("empty listener");
		this.listener = listener;
	}

	// 触控事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps count only in a settled state and when at least one progress value is 0; both start
		// at 1 after a tap and fall together, so input waits for the animation to end.
		if (((state == STATE_OPENED) || (state == STATE_CLOSED))
				&& (thumbProgress * slideProgress == 0.0F)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming DOWN is what makes the view receive the matching UP.
				return true;

			// Only UP toggles: a CANCEL (a parent took the gesture over) is no tap.
			case MotionEvent.ACTION_UP:
				this.lastState = this.state;
				if (this.state == STATE_CLOSED) {
					setState(STATE_OPENING);
				} else if (this.state == STATE_OPENED) {
					setState(STATE_CLOSING);
				}
				this.slideProgress = 1.0F;
				invalidate();

				if (listener != null)
					if (state == STATE_OPENING)
						listener.onSwitchOn();
					else if (state == STATE_CLOSING)
						listener.onSwitchOff();
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setState(int state) {
		// Keeping the previous state lets onDraw choose a slide path; postInvalidate also works
		// off the UI thread.
		this.lastState = this.state;
		this.state = state;
		postInvalidate();
	}

	public final void setChecked(boolean checked) {
		setState(checked ? STATE_OPENED : STATE_CLOSED);
	}

	final synchronized void animateToState(int newState) {
		// Only settled states are accepted. thumbProgress, which drives the inner track, is armed
		// only when coming from the opposite state or its transition, while slideProgress always
		// restarts.
		if ((newState == STATE_OPENED) || (newState == STATE_CLOSED)) {
			if (((newState == STATE_OPENED)
					&& ((lastState == STATE_CLOSED) || (lastState == STATE_OPENING)))
					|| ((newState == STATE_CLOSED) && ((lastState == STATE_OPENED) || (lastState == STATE_CLOSING))))
				thumbProgress = 1.0F;
			slideProgress = 1.0F;
			setState(newState);
		}
	}
}
