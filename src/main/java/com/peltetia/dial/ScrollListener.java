/*
 * Reacts to call-log scrolling. It toggles the fragment's scroll-to-top button, refreshes the list
 * tip, and blocks taps on the top button while a fling is under way.
 */
package com.peltetia.dial;

import android.view.View;
import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    private DialFragment fragment;

    private ScrollListener(DialFragment fragment) {
        this.fragment = fragment;
        this.visibleEnd = 0;
    }

    /**
     * Both constructors end up in the same state, storing only the fragment.
     */
    ScrollListener(DialFragment fragment, byte flag) {
        this(fragment);
    }

    /**
     * 当前第一个可见项的序号（从1开始）
     */
    private int visibleEnd;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // The top button is hidden for the first nine positions. For example, firstVisibleItem 8
        // gives 9 and hides it, while 9 gives 10 and shows it. When the input layout is visible,
        // the button's visibility is left unchanged.
        this.visibleEnd = firstVisibleItem + 1;
        if (this.visibleEnd < 10) {
            this.fragment.topButton.setVisibility(View.GONE);
        } else if (this.fragment.inputLayout.getVisibility() != View.VISIBLE) {
            this.fragment.topButton.setVisibility(View.VISIBLE);
        }
        // The tip is refreshed on every scroll callback, using the list's own first visible
        // position and whether the input holds text.
        boolean notEmpty = !this.fragment.digitsText.getText().toString().equals("");
        int firstView = this.fragment.callLogList.getListView().getFirstVisiblePosition();
        this.fragment.callLogList.showTip(firstView, notEmpty);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Taps on the top button are blocked during a fling and allowed
        // again when idle.
        if (scrollState == SCROLL_STATE_FLING) {
            this.fragment.topButton.setClickable(false);
        }

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.fragment.topButton.setClickable(true);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;
        }
    }
}
