/*
 * Cursor adapter for the contact list. newView inflates a row and keeps its views in a ViewHolder
 * tag. bindView fills in the name and photo and, in mode 1, shows a letter header on the first row
 * of each letter group. The headers come from sortedLetters, which holds one entry per row of the
 * held cursor and is built by buildSortedLetters. updateLetters rebuilds it on request or after a
 * content change. onContentChanged marks the change, rebuilds at once in mode 1 and refreshes
 * ContactCache.
 */
package com.peltetia.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.RoundImageView;

import org.YiDont.peltetia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表适配器
 */
public class ContactCurAda extends CursorAdapter {

    private Context context;
    private ContentResolver contentResolver;
    private int mode;// 1: 正常联系人列表, 2: 收藏联系人列表
    /**
     * This is the cursor buildSortedLetters walks. It is set by the constructor and setCursor, not
     * by swapCursor, so it can differ from the cursor the adapter binds.
     */
    private Cursor cursor;// 联系人数据集游标
    /**
     * One section letter per row, in cursor order, so that bindView can index it by cursor
     * position.
     */
    private List<String> sortedLetters = new ArrayList<String>();
    /**
     * Set by onContentChanged and cleared by updateLetters, so a later updateLetters(false)
     * rebuilds only when the data has changed.
     */
    private boolean contentChanged = false;

    public ContactCurAda(Context context, Cursor c, boolean autoRequery) {
        super(context, c, true);
        this.context = context;
        this.cursor = c;
        this.contentResolver = this.context.getContentResolver();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // 设置联系人姓名
        String phoneName = cursor.getString(cursor
                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        holder.nameText.setText(phoneName);
        // 设置联系人头像
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Long.valueOf(contactId));
        // A PHOTO_ID of zero or less means there is no stored photo, so the default drawable is
        // used. Otherwise the photo stream is decoded inside bindView.
        if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)) <= 0
                || uri == null) {
            holder.photoView.setImageResource(R.drawable.default_photo);
        } else {
            Bitmap photo = BitmapFactory.decodeStream(ContactsContract.Contacts
                    .openContactPhotoInputStream(contentResolver, uri));
            holder.photoView.setImageBitmap(photo);
        }

        if (this.mode == 1) {
            // 当前联系人在列表中的位置
            int position = cursor.getPosition();
            // 处理首字母显示隐藏
            holder.container.setVisibility(View.VISIBLE);
            int photoIdColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
            if (photoIdColumn != -1) {
                // Needs sortedLetters to cover this position, so it must have been built from the
                // same rows. The loop finds the first index holding the same letter. With letters
                // A, A, B, rows 0 and 2 show headers A and B, and row 1 hides its header.
                String letter = this.sortedLetters.get(position);
                int section = -1;
                for (int i = 0; i < this.sortedLetters.size(); i++) {
                    if (this.sortedLetters.get(i).toString().equals(letter)) {
                        section = i;
                        // 获取对应字母第一次出现的位置
                        break;
                    }
                }
                if (section == position) {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.letterText.setText(letter);
                } else {
                    holder.container.setVisibility(View.GONE);
                }
            } else {
				ToastUtil.showToast(this.context, "999", true);
            }
        } else {
            // Any mode other than 1, including the default 0 before setMode is called, hides the
            // header.
            holder.container.setVisibility(View.GONE);
            holder.nameText.setText(phoneName);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // 优化listview
        ViewHolder viewHolder = new ViewHolder();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.context).inflate(
                R.layout.contact_fragment_listview_item, null);
        // 联系人头像
        viewHolder.photoView = (RoundImageView) viewGroup
                .findViewById(R.id.contact_fragment_listview_item_img);
        // 联系人名字
        viewHolder.nameText = (TextView) viewGroup
                .findViewById(R.id.contact_fragment_listview_item_phoneName);
        // 首字母分类
        viewHolder.letterText = (TextView) viewGroup
                .findViewById(R.id.contact_listview_item_tag_text);
        // 标记
        viewHolder.container = (LinearLayout) viewGroup.findViewById(R.id.contact_listview_item_tag);
        // bindView reads this holder back, so a recycled row finds its views without another
        // lookup.
        viewGroup.setTag(viewHolder);
        return viewGroup;
    }

    /**
     * 设置是否加载首字母的开关,保存排序之后的首字母数组
     */
    public final void updateLetters(boolean isLoadLetter) {
        // True forces a rebuild. False rebuilds only if the content changed since the last call.
        // Either way the flag is then cleared.
        if (isLoadLetter) {// 首字母tag
            buildSortedLetters();
        } else if (this.contentChanged) {
            buildSortedLetters();
        }
        this.contentChanged = false;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        this.contentChanged = true;
        // Outside mode 1 the flag stays set, so the next updateLetters(false) does the rebuild.
        if (this.mode == 1) {
            this.updateLetters(false);
        }
        // ContactCache is refreshed after every content change, whatever the mode.
        ContactCache.getInstance(context).refresh();
    }

    // 创建首字母集合
    private void buildSortedLetters() {
        // On an empty cursor the old letters are kept, because the list is cleared only when there
        // is a first row.
        if (this.cursor.moveToFirst()) {
            this.sortedLetters.clear();
            do {
                String phoneName = cursor.getString(cursor
                        .getColumnIndex("sort_key"));
                // A null sort_key maps to "#". Otherwise only its first character is used, then
                // passed through toPinyin and sectionLetter.
                String firstWords = (phoneName == null) ? "#" : phoneName.substring(0, 1);
                String letter = CommonUtils.toPinyin(firstWords);
                letter = CommonUtils.sectionLetter(letter);
                this.sortedLetters.add(letter);
            } while (cursor.moveToNext());
        }
        // Moves back to the first row after the walk, leaving the cursor at a known position.
        this.cursor.moveToFirst();
    }

    /**
     * 返回排序之后的首字母数组
     */
    public final List<String> getSortedLetters() {
        return this.sortedLetters;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * These overrides only delegate to CursorAdapter and add no behaviour.
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return super.convertToString(cursor);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return super.runQueryOnBackgroundThread(constraint);
    }

    @Override
    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        super.setFilterQueryProvider(filterQueryProvider);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        return super.swapCursor(newCursor);
    }

    /**
     * ViewHolder优化listview滑动
     */
	static class ViewHolder {
        RoundImageView photoView;// 联系人头像
        TextView nameText;// 联系人名字
        TextView letterText;// 首字母分类
        LinearLayout container;// 首字母分类相关
    }
}
