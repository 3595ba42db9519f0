/*
 * Holds the subviews of one call-log row, so DialAdapter finds them once in newView and reuses
 * them on each bindView. bindViews fills every field from the given row and returns that same
 * group, so the caller can assign and tag it in one step.
 */
package com.peltetia.dial;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

final class ViewHolder {
    public ImageView typeIcon;
    public LinearLayout dataLayout;

    /**
     * Date header text inside tagLayout, which is shown only on the first row of a date.
     */
    public TextView sectionText;

    public TextView nameText;

    public ImageView nextArrow;

    public LinearLayout tagLayout;

    public LinearLayout rightLayout;

    public TextView timeText;

    public TextView numberText;
    public TextView frequencyText;

    public TextView areaText;

    /**
     * Any id missing from the row layout leaves its field null, since findViewById returns null
     * when nothing matches.
     */
    public final ViewGroup bindViews(ViewGroup contactListItem) {
        this.sectionText = (TextView) contactListItem.findViewById(R.id.callloglistview_item_verniew_text);
        this.dataLayout = (LinearLayout) contactListItem.findViewById(R.id.callloglistview_item_data);
        this.tagLayout = (LinearLayout) contactListItem.findViewById(R.id.callloglistview_item_tag_layout);
        this.rightLayout = (LinearLayout) contactListItem.findViewById(R.id.contact_listview_item_right_layout);
        this.nameText = (TextView) contactListItem.findViewById(R.id.contacts_item_name);
        this.numberText = (TextView) contactListItem.findViewById(R.id.contacts_item_lianxifangshi);
        this.areaText = (TextView) contactListItem.findViewById(R.id.contacts_item_guishudi);
        this.timeText = (TextView) contactListItem.findViewById(R.id.contacts_item_time);
        this.typeIcon = (ImageView) contactListItem.findViewById(R.id.contacts_item_type);
        this.nextArrow = (ImageView) contactListItem.findViewById(R.id.contact_listview_item_next);
        this.frequencyText = (TextView) contactListItem.findViewById(R.id.contacts_item_frequency);

        return contactListItem;
    }

}
