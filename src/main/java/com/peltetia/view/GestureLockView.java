/*
 * Draws a 3x3 pattern lock and turns a finger trace into a string of touched dot indices, which is
 * then checked or recorded according to mode. Touch down and move mark dots. Lifting the finger
 * disables input, evaluates the string, reports through GestureResultListener or
 * PasswordClearListener, and schedules ResetTask to clear the selection and re-enable input one
 * second later. In normal mode the string is compared with the setPassword value; in set-new mode
 * it is kept as the first entry; in re-enter mode a match is encrypted and stored in
 * AppPreferences.
 */
package com.peltetia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class GestureLockView extends View {

	private static final int MODE_NORMAL = 45;
	private static final int MODE_REENTER_PASS = 44;
	private static final int MODE_SET_NEW_PASS = 43;

	private PasswordClearListener callback;
	private GestureResultListener listener;
	private Timer timer;
	/**
	 * Built once in onLayout; onDraw and onTouchEvent assume layout has already run.
	 */
	CircleRegion[] points;
	Path path;
	int touchX;
	int touchY;
	/**
	 * Dot indices in the order first touched. Each appears at most once, and this order forms the
	 * pattern string.
	 */
	List<Integer> selected;
	private String password;
	private boolean passwordMatched;
	/**
	 * False from finger lift until ResetTask runs; touches in that window are consumed but
	 * ignored.
	 */
	boolean inputEnabled;
	private String firstInput;
	private int mode;
	boolean error;

	private final int colorInactive;
	private final int colorNormal;
	private final int colorAccent;
	private final int colorDisabled;

	private final int colorSelectedTrail;
	private final int colorErrorTrail;
	private final int colorError;

	private AppPreferences storage;

	private Paint ringPaint;
	private Paint selectedRingPaint;
	private Paint dotPaint;
	private Paint trailPaint;
	private Paint outlinePaint;

	public GestureLockView(Context context) {
		super(context);
		this.path = new Path();
		this.selected = new ArrayList<Integer>();
		this.password = "";
		this.inputEnabled = true;
		this.firstInput = null;
		this.mode = MODE_NORMAL;
		this.error = false;
		this.colorInactive = Color.rgb(0x6c, 0x77, 0x8a);
		this.colorNormal = Color.rgb(0x15, 0x36, 0x67);
		this.colorAccent = Color.rgb(0x02, 0xd2, 0xff);
		this.colorDisabled = Color.rgb(100, 100, 100);

		this.colorSelectedTrail = Color.argb(0x7f, 0x02, 0xd2, 0xff);
		this.colorErrorTrail = Color.argb(0x7f, 0xff, 0, 0);
		this.colorError = Color.rgb(0xff, 0x00, 0x00);

		this.storage = new AppPreferences(getContext(), "gestruelock");
		this.ringPaint = new Paint();

		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(5.0F);
		ringPaint.setStyle(Paint.Style.STROKE);

		selectedRingPaint = new Paint();
		selectedRingPaint.setAntiAlias(true);
		selectedRingPaint.setStrokeWidth(10.0F);
		selectedRingPaint.setStyle(Paint.Style.STROKE);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);

		trailPaint = new Paint();
		trailPaint.setAntiAlias(true);
		trailPaint.setStyle(Paint.Style.STROKE);
		trailPaint.setStrokeWidth(25.0F);

		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3.0F);
	}

	public final void setCallback(PasswordClearListener callback) {
		this.callback = callback;
	}

	/**
	 * Values correspond to the private MODE_ constants 43, 44 and 45. Any other value makes
	 * ACTION_UP skip checking but still schedule the reset.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setListener(GestureResultListener listener) {
		this.listener = listener;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square view: the width spec is used for both dimensions
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Width/6 is the cell size: dot centers fall at odd multiples of it, and the radius is
		// half a cell. For width 600, cells are 100, centers fall at 100, 300 and 500, the radius
		// is 50, and indices run i*3+j row by row.
		if (points == null && getWidth() / 6 > 0) {
			int each = getWidth() / 6;
			this.points = new CircleRegion[9];
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CircleRegion cp = new CircleRegion();
					cp.setIndex(Integer.valueOf(i * 3 + j));
					cp.setCenterX((2 * j + 1) * each);
					cp.setCenterY((2 * i + 1) * each);
					cp.setRadius(each * 0.5f);
					this.points[i * 3 + j] = cp;
				}
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < points.length; i++) {
			// After lift without a match, error selects red paints; otherwise each dot's checked
			// state selects the normal colors.
			if (this.inputEnabled == false && this.passwordMatched == false) {
				if (error == true) {
					selectedRingPaint.setColor(colorErrorTrail);
					dotPaint.setColor(colorError);
					trailPaint.setColor(colorErrorTrail);
				} else {
					selectedRingPaint.setColor(colorNormal);
					dotPaint.setColor(colorAccent);
					trailPaint.setColor(colorSelectedTrail);
				}
			} else {
				if (points[i].isChecked() == true) {
					selectedRingPaint.setColor(colorNormal);
					dotPaint.setColor(colorAccent);
					trailPaint.setColor(colorSelectedTrail);
				} else {
					ringPaint.setColor(colorInactive);
					dotPaint.setColor(colorAccent);
					trailPaint.setColor(colorSelectedTrail);
				}
			}
			if (points[i].isChecked() == true) {
				if (this.inputEnabled == false && this.passwordMatched == false) {
					if (error == true) {
						dotPaint.setColor(colorError);
					} else {
						dotPaint.setColor(colorAccent);
					}
				} else {
					dotPaint.setColor(colorAccent);
				}
				canvas.drawCircle(points[i].getCenterX(), points[i].getCenterY(), points[i].getRadius(), selectedRingPaint);
				drawDot(points[i], canvas);
			} else {
				dotPaint.setColor(colorDisabled);
				canvas.drawCircle(points[i].getCenterX(), points[i].getCenterY(), points[i].getRadius(), ringPaint);
				drawDot(points[i], canvas);
			}
		}
		path.reset();
		if (selected.size() > 0) {
			for (int i = 0; i < selected.size(); i++) {
				int index = selected.get(i);
				float cirX = points[index].getCenterX();
				float cirY = points[index].getCenterY();
				if (i == 0) {
					path.moveTo(cirX, cirY);
				} else {
					path.lineTo(cirX, cirY);
				}
			}
			// While tracing, the trail runs on to the finger; after lift it ends at the last
			// selected dot.
			if (this.inputEnabled == true) {
				path.lineTo(touchX, touchY);
			} else {
				path.lineTo(points[selected.get(selected.size() - 1)].getCenterX(),
						points[selected.get(selected.size() - 1)].getCenterY());
			}
			canvas.drawPath(path, trailPaint);
		}
	}

	private void drawDot(CircleRegion point, Canvas canvas) {
		// The inner dot is two thirds of the ring radius, 33.3 for a ring of 50.
		canvas.drawCircle(point.getCenterX(), point.getCenterY(),
				point.getRadius() / 1.5f,
				dotPaint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (inputEnabled == true) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				for (int i = 0; i < points.length; i++) {
					// Every region under the finger is checked; dots passed over between touch
					// samples are not added.
					if (points[i].contains(touchX, touchY) == true) {
						points[i].setChecked(true);
						if (!selected.contains(points[i].getIndex())) {
							selected.add(points[i].getIndex());
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				inputEnabled = false;
				StringBuffer inputSB = new StringBuffer();
				for (int i = 0; i < selected.size(); i++) {
					// Indices 0 to 8 are one digit each, so the string length equals the number of
					// dots.
					inputSB.append(selected.get(i));
				}

				// Fewer than four dots is an error; in re-enter mode it also restarts setup
				// through onMismatch. A touch that selected no dot shows no toast.
				if (inputSB.length() < 4) {
					error = true;
					if (mode == MODE_REENTER_PASS) {
						mode = MODE_SET_NEW_PASS;
						if (callback != null) {
							callback.onMismatch();
						}
					}
					if (inputSB.length() > 0) {
						ToastUtil.showToast(getContext(), "密码小于4个，请重新输入密码", true);
					}
				} else {
					switch (mode) {
					// The first entry is held in firstInput, and the next trace must repeat it.
					case MODE_SET_NEW_PASS:
						error = false;
						mode = MODE_REENTER_PASS;
						firstInput = inputSB.toString();
						if (callback != null) {
							callback.onFirstInput();
						}
						break;
					case MODE_REENTER_PASS:
						// The value is stored, and onUnlocked called, only when a callback is set.
						// If encryption throws, the exception is printed and onUnlocked still
						// runs.
						if (this.firstInput.equals(inputSB.toString())) {
							error = false;
							if (callback != null) {
								String str = inputSB.toString();
								try {
									String encrypt = CommonUtils.aesEncrypt("AESUtils", str);
									storage.setGestureLock(encrypt);
								} catch (Exception e) {
									e.printStackTrace();
								}
								callback.onUnlocked();
							}
						} else {
							error = true;
							mode = MODE_SET_NEW_PASS;
							if (callback != null) {
								callback.onMismatch();
							}
						}
						break;
					case MODE_NORMAL:
						passwordMatched = this.password.equals(inputSB.toString());
						if (this.passwordMatched == true) {
							error = false;
							// A correct check switches to set-new mode, so the next trace starts
							// entering a new pattern.
							mode = MODE_SET_NEW_PASS;
						} else {
							error = true;
						}
						if (listener != null) {
							listener.onCheck(passwordMatched);
						}
						break;
					default:
						break;
					}
				}
				// The reset runs after one second whatever the outcome, leaving the colored result
				// visible until then.
				timer = new Timer();
				timer.schedule(new ResetTask(this), 1000L);
				break;
			default:
				break;
			}

			invalidate();
		}
		// Always returns true, so the view keeps receiving the gesture stream even while input is
		// disabled.
		return true;
	}
}
