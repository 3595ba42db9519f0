/*
 * Holds the photo, name, number and container views of one contact list row, so they can be
 * reached again without looking them up.
 */
package com.peltetia.contact;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.view.RoundImageView;

/**
 * 联系人ListView Item视图缓存ViewHolder
 */
final class ContactCurViewHolder {  
	
	/**
	 * 联系人头像视图
	 */
    RoundImageView photoView;  
    /**
     * 联系人姓名视图
     */
    TextView nameText;  
    /**
     * 联系人电话号码视图
     */
    TextView phoneText;  
    
    LinearLayout container;

}
