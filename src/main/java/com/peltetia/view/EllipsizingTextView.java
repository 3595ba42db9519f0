package com.peltetia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/***
 * 超出最大行数时，在最后一行末尾用"..."截断文字的TextView
 */
public class EllipsizingTextView extends TextView {
	/** A listener of the text's ellipsized state; the view keeps a list of them and notifies none. */
	public interface EllipsizeListener {
	}

	// 省略状态监听器
	private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
	// 当前文字是否已被省略
	private boolean ellipsized;

	/***
	 * If true, the text view needs to be re-ellipsized during next on-draw.
	 * A new text was set or the max lines changed.
	 */
	private boolean needsEllipsize;// 如果true，
									// textview需要重新在下一个onDraw()上ellipsized.

	/***
	 * If true, we are currently changing text ourselves. Used to track if I am
	 * changing text in draw.
	 */
	private boolean changingText;// 如果true，然后我们改变文本自己。用于跟踪我的改变draw的text

	// This view should be ellipsized at the end of this MAXIMUM line. If 0,
	// then this feature is
	// disabled and this view behaves like a normal TextView. No initializer: the TextView
	// constructor sets a layout's max lines through setMaxLines before initializers run.
	private int maxLines;// 获取最大行 如果 是0 特征不可用

	// Text size multiplier and extra spacing. We have to keep track of these to
	// calculate the available vertical
	// space.
	// 文本大小乘,空间。我们必须密切关注这些来计算可用的垂直空间。
	private float lineSpacingMult = 1.0f;// 存放 行距 默认是 1.0f 倍增
	private float lineSpacingExtra = 0.0f;// 存放 行附加距 默认是 0.0f

	// This is the full text that was set, before ellipsizing.
	private String fullText;// 存放文字

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Width is the view width minus horizontal padding, so the result only fits the view once it
	 * is laid out, as it is in onDraw.
	 */
	private Layout buildLayout(String source) {// 构建Layout TextView布局
		return new StaticLayout(
				source,
				getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMult,
				lineSpacingExtra,
				false);
	}

	@Override
	/***
	 * Ellipsizing is done by this view itself, so outside settings are ignored.
	 */
	public void setEllipsize(TextUtils.TruncateAt where) {
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		// getMaxLines returns this field. 0, the default, turns ellipsizing off.
		this.maxLines = maxLines;
		needsEllipsize = true;
	}

	@Override
	public int getMaxLines() {// 获取最大行
		return maxLines;
	}

	@Override
	public void setLineSpacing(float add, float mult) {// 按行 扩散空隙
		// Stored so buildLayout measures with the same spacing the TextView draws with.
		this.lineSpacingExtra = add;
		this.lineSpacingMult = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Text set from onDraw must not replace fullText, or the shortened text would become the
		// new source.
		if (!changingText) {// 如果true,然后我们改变文本自己。用于跟踪我的改变draw的text
			fullText = text.toString();
			needsEllipsize = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (needsEllipsize) {
			// Clears any built-in ellipsize so only the manual "..." is applied.
			super.setEllipsize(null);
			int lineCount = getMaxLines();
			String text = fullText;
			Layout layout;
			boolean currentEllipsized;
			if (lineCount > 0 && (layout = buildLayout(text)).getLineCount() > lineCount) {
				// 先截到最后一行的末尾，再逐字删去，直到加上"..."后能放下
				String truncated = fullText.substring(0, layout.getLineEnd(lineCount - 1)).trim();
				while (buildLayout(truncated + "...").getLineCount() > lineCount) {
					int newLength = truncated.length() - 1;
					// Stops once truncated is empty, leaving just "...".
					if (newLength == -1) {
						break;
					}
					truncated = truncated.substring(0, newLength);
				}
				text = truncated + "...";
				currentEllipsized = true;
			} else {
				currentEllipsized = false;
			}

			// setText fires onTextChanged, so it is only called when the text actually differs.
			if (!text.equals(getText())) {
				// The flag is reset in finally so an exception from setText cannot leave it set.
				changingText = true;
				try {
					setText(text);
				} finally {
					changingText = false;
				}
			}

			needsEllipsize = false;

			if (currentEllipsized != ellipsized) {
				ellipsized = currentEllipsized;
				// 监听器不会被通知
				for (EllipsizeListener listener : ellipsizeListeners) {
				}
			}
		}

		super.onDraw(canvas);

	}

}
