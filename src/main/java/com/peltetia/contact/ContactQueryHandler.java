/*
 * Receives the result of an asynchronous contacts query and updates ContactFragment directly. It
 * toggles the no-permission and loading views, creates the fragment's adapter on the first data,
 * picks the adapter mode from the query token, and hands the cursor to a CursorLoadTask on a new
 * thread pool.
 */
package com.peltetia.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import java.util.concurrent.Executors;

/**
 * 异步加载数据库数据
 */
final class ContactQueryHandler extends AsyncQueryHandler {
    private ContactFragment fragment;

    public ContactQueryHandler(ContactFragment contactFragment, ContentResolver resolver) {
        super(resolver);
        this.fragment = contactFragment;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        if (cursor != null && cursor.getCount() > 0) {// 查询结果集有数据
            this.fragment.noPermsView.setVisibility(View.GONE);// 隐藏没开通权限的提示

            // Tells CursorLoadTask whether the adapter was created for this cursor.
            boolean isNewCreate = false;
            if (this.fragment.adapter == null) {
                this.fragment.adapter = new ContactCurAda(this.fragment.context, cursor, true);
                isNewCreate = true;
            }
            // 根据token的值来判断界面的显示
            if (token == 11) {// 正常联系人列表
                this.fragment.adapter.setMode(1);
            } else if (token == 13) {// 收藏联系人列表
                this.fragment.adapter.setMode(2);
            }
            // 异步加载联系人数据
            Executors.newCachedThreadPool().submit(
                    new CursorLoadTask(fragment, cursor, token, isNewCreate));
        } 
        else if (cursor == null) {// 无法读取通讯录：显示没开通权限的提示
        	 this.fragment.noPermsView.setVisibility(View.VISIBLE);
        	 this.fragment.loadingBar.setVisibility(View.GONE);
        } else if (this.fragment.adapter == null) {// 通讯录为空
            this.fragment.handler.sendEmptyMessage(6);
        }
        else {//加载收藏联系人列表的空白展示情况
            this.fragment.adapter.setMode(2);
            // 异步加载联系人数据，联系人列表
            Executors.newCachedThreadPool().submit(
                    new CursorLoadTask(fragment, cursor, token, false));
        }
    }
}
