/*
 * Binds cursor rows to call-log list items in one of two modes chosen by viewMode. Mode 11 shows a
 * contact phone row (name, number and area). Mode 12 shows a call-log row with a day header, a
 * time, a call-type icon and a detail button. In mode 12, buildSections must have run on the
 * current cursor first: it fills sectionTitles with one day label per row, in cursor order, and
 * bindView looks up each row's label by cursor position. newView builds a CallLogHolder, and
 * bindView reads that holder back from the view's tag.
 */
package com.peltetia.dial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmebex.PhoneArea.AreaU;
import com.peltetia.bean.DialBean;
import com.peltetia.utils.DateLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint("SimpleDateFormat")
public class DialAda extends CursorAdapter{

	Context context;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		
	/**
	 * Holds one entry per cursor row, indexed by cursor position. buildSections only appends to
	 * this list.
	 */
	private List<String> sectionTitles = new ArrayList<String>();
	
	private int viewMode;

	public DialAda(Context context, Cursor c, boolean autoRequery) {
		super(context, c, true);
		this.context = context;
		this.context.getContentResolver();
	}
	
	public final void setSectionMode(int viewMode) {
		this.viewMode = 12;
	}

	@Override
	public int getCount()
	{
		
		return super.getCount();
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// The holder was stored as the tag in newView.
		CallLogHolder holder = (CallLogHolder) view.getTag();
		
		switch (viewMode)
		{
		
		// This mode reads Phone columns, so it needs a cursor from a phone-data query. It hides
		// every widget that only call-log rows use.
		case 11:
		{
			holder.sectionLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			String number1 = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			holder.nameText.setText(name);
			holder.numberText.setText(number1);
			holder.areaText.setText(AreaU.getArea(mContext, number1));
			break;
		}
		case 12:
		{
			holder.contentLayout.setVisibility(View.VISIBLE);
			// If the list has no entry for this position (for example, before buildSections has
			// run), the exception is swallowed and day stays "".
			int s = cursor.getPosition();
			String day = "";
			try
			{
				day = sectionTitles.get(s);	
			}catch(IndexOutOfBoundsException e){}
		
			// the date header is shown only on the first entry of each day
			int sp = -1;
			// The loop finds the first row that has the same label. With labels [A, A, B]: row 0
			// finds 0 and shows the header, row 1 finds 0 and hides it, and row 2 finds 2 and
			// shows it. This depends on rows from the same day being next to each other in the
			// cursor.
			for(int k = 0; k < sectionTitles.size(); k++)
			{
			    if(sectionTitles.get(k).toString().equals(day))
			    {
			        sp = k;
			        break;
			    }
			}
			if (s == sp)
			{
				holder.sectionLayout.setVisibility(View.VISIBLE);
				holder.sectionText.setText(day);
			}
			else
			{
				holder.sectionLayout.setVisibility(View.GONE);
			}
			
			String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
			if (name == null || name.equals(""))//为空，则为未保存的新号码
			{
				name = "陌生号码";
			}
			holder.nameText.setText(name);
			
			// DATE holds epoch milliseconds stored as text. parseLong throws if the text is not
			// numeric.
			String date = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
			java.util.Date d = new Date(Long.parseLong(date));
			dateFormat.format(d);
			
			java.util.Date t = new Date(Long.parseLong(date));
			String str = timeFormat.format(t);
			holder.timeText.setText(str);
			
			// Spaces are removed first, so the area lookup and the displayed number both use the
			// compact form.
			String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).replace(" ","");
			holder.areaText.setText(AreaU.getArea(mContext, number));
			holder.numberText.setText(number);
			int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
			
			
				
			// Type values -1 and 0 get no icon and no detail button.
			if(type != -1 && type != 0)
			{	
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				int iconid;
				int color;
					
				// Any type other than incoming, outgoing or missed falls to the default icon and
				// colour.
				switch(type)
				{
				case CallLog.Calls.INCOMING_TYPE:
					iconid = R.drawable.call_stauts_come;
					color = R.color.calllog_status_huru;
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					iconid = R.drawable.call_stauts_go;
					color = R.color.calllog_status_huchu;
					break;
				case CallLog.Calls.MISSED_TYPE:
					iconid = R.drawable.call_stauts_busy;
					color = R.color.calllog_status_weijie;
					break;
				default:
					iconid = R.drawable.call_stauts_no;
					color = R.color.calllog_status_moren;
				}
				
				holder.statusIcon.setImageResource(iconid);
				holder.nameText.setTextColor(this.context.getResources().getColor(color));
				
				// The row's values are copied into a bean now, because the cursor will have moved
				// on by the time the button is clicked.
				final DialBean l = new DialBean();
				l.setPhoneName(name);
				l.setPhoneNum(number);
				l.setLtime(Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));
				holder.detailButton.setOnClickListener(new CallLogDetailClickListener(this,l));
			}
			else
			{
				holder.statusIcon.setVisibility(View.GONE);
				holder.detailLayout.setVisibility(View.GONE);
			}
			
			break;
		}
		default:
			break;
		}
						
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		
		CallLogHolder holder = new CallLogHolder();
		// The item is inflated with no parent, and initViews returns the view that is actually
		// used.
		View view = LayoutInflater.from(mContext).inflate(R.layout.callloglistview_item, null);
		view = holder.initViews((ViewGroup)view);
		view.setTag(holder);
		
		return view;
	}

	public final List<String> getSectionTitles()
	{
		return sectionTitles;
	}
	
	/**
	 * Each label is built from the day string in yyyy-MM-dd format. The loop starts after the
	 * cursor's current position, so only a cursor positioned before its first row gets a label for
	 * every row. The cursor is then moved back to its first row.
	 */
	public final void buildSections(boolean createSections)
	{
		if(createSections)
		{
			while (mCursor.moveToNext())
			{
				String date = mCursor.getString(mCursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
				java.util.Date d = new Date(Long.valueOf(date));
				String day = dateFormat.format(d);
				DateLabel dateLabel = new DateLabel(day);
				sectionTitles.add(dateLabel.getLabel());
			}
			
			mCursor.moveToFirst();
		}
	}

}
