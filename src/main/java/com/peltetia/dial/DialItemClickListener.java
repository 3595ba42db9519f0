/*
 * Dials the number of a tapped list row. It marks the input as coming from a search, shows the
 * input layout and refreshes the dialpad icon first.
 */
package com.peltetia.dial;

import android.view.View;
import android.widget.AdapterView;

import com.peltetia.utils.ToastUtil;

/**
 * 拨号界面内容项点击之后的响应
 */
final class DialItemClickListener implements AdapterView.OnItemClickListener {
    private DialFragment fragment;

    DialItemClickListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        this.fragment.fromSearch = true;// 点击通话记录
        this.fragment.inputLayout.setVisibility(View.VISIBLE);
        this.fragment.tabActivity.refreshDialpadIcon();
        // The row's tag is the ViewHolder that T9ResultAdapter attaches in getView, and its
        // numberText holds the number shown in that row.
        ViewHolder viewHolder = (ViewHolder) view.getTag();// 取出选项视图里的相应参数
        String num = viewHolder.numberText.getText().toString();
        String message = "拨号界面点击任意通话记录直接拨打所得到的号码-----" + num;
        if (num.equals("")) {
            ToastUtil.showToast(this.fragment.tabActivity, "不能为空", true);
        } else if (num.length() < 4) {
            ToastUtil.showToast(this.fragment.tabActivity, "号码长度必须大于3个", true);
        } else if (num.startsWith("+86")) {
            DialFragment.callNumber(this.fragment, num.subSequence(3, num.length()).toString());
        } else {
            DialFragment.callNumber(this.fragment, num);
        }
    }
}
