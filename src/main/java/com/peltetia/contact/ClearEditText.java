/*
 * EditText that shows a clear icon in its right drawable slot only while focused and non-empty,
 * and empties itself when a touch is released over that icon. It is its own focus listener and
 * text watcher. onFocusChange stores focused so that onTextChanged toggles the icon only during
 * focus.
 */
package com.peltetia.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.YiDont.peltetia.R;

/**
 * 自定义的EditText，负责处理EditText上的删除按钮的点击事件
 */
@SuppressLint("ClickableViewAccessibility")
public class ClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {

    private boolean focused;// 记录输入框获得焦点还是失去焦点的标记
    private Drawable clearIcon;// 删除按钮的引用

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Drawable[] drawables = getCompoundDrawables();

        // Slot 2 is the right drawable. One set in XML is reused; otherwise a packaged default is
        // loaded.
        clearIcon = drawables[2];// 获取删除按钮的图片资源
        if (clearIcon == null) {
            clearIcon = this.getResources().getDrawable(R.drawable.edit_delet);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so the icon needs these
        // bounds to take up any space.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 设置删除按钮的初始状态为不显示
        setClearIconVisible(false);
        // 设置焦点改变和内容改变的监听
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clearing happens on release rather than on press.
        if (event.getAction() == MotionEvent.ACTION_UP) {// 这是一个抬起事件
            Drawable[] drawables = getCompoundDrawables();
            if (drawables[2] != null) {// 返回值0~3代表的左上右下
                // 如果触摸的范围在图片范围内则说明点中了删除按钮
                boolean result = event.getX() > getWidth() - getTotalPaddingRight()
                        && event.getX() < getWidth() - getPaddingRight();
                // The hit band runs from width minus total right padding to width minus plain
                // right padding, which is the icon's column. For example, width 300, padding 10
                // and a 40 px icon give 250 < x < 290.
                if (result)
                    this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // 获取焦点，根据输入框是否有内容来设置删除按钮的显示
            this.setClearIconVisible(this.getText().length() > 0);
        } else {
            // 失去焦点，隐藏删除按钮
            setClearIconVisible(false);
        }
    }

    private void setClearIconVisible(boolean isVisible) {
        // 根据isVisible的值来判断是否显示删除按钮
        Drawable rightIcon = isVisible ? clearIcon : null;
        // Slots 0, 1 and 3 keep their current drawables; only the right one changes.
        this.setCompoundDrawables(this.getCompoundDrawables()[0],
                this.getCompoundDrawables()[1], rightIcon,
                this.getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入框内容改变的时候回调方法
        if (this.focused) {
            // Also runs for the setText("") in onTouchEvent, so clearing the text hides the icon.
            this.setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
