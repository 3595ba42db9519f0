/*
 * Hosts a phone dial pad together with a call-log list. onCreateView builds the layout once and
 * attaches listener objects that each get this fragment to the buttons, the list, the touch frame
 * and the root view's keys. Dial pad presses arrive in onTrigger, which appends the digit to
 * digitsText, and each change there reaches digitsWatcher. placeCall hands a number to CallHandler
 * and clears the digits. The host activity must be a MainTabActivity, because the fragment casts
 * its Context to that type to register a tab listener and to report that the input is hidden.
 */
package com.peltetia.dial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.widgets.Dialpad;
import com.normetix.widgets.Dialpad.OnDialKeyListener;
import com.peltetia.base.BaseFragment;
import com.peltetia.main.MainTabActivity;

import org.YiDont.peltetia.R;

@SuppressLint({ "HandlerLeak", "InflateParams", "ClickableViewAccessibility" })
public class DialFra extends BaseFragment implements OnDialKeyListener {

	Context context;
	private ViewGroup rootView;
	ImageView peopleButton;
	private ImageView msnButton;
	private Button callButton;
	ImageView topCallButton;
	LinearLayout inputTable;
	TextView digitsText;
	CallListCur callList;
	
	String[] colors = new String[]{  
	        "#000000", "#111111", "#222222", "#333333"
	    };
	
	boolean active = true;
	
	boolean stateChanged = false;
	
	static void setStateChanged(DialFra fra, boolean changed) {
		fra.stateChanged = true;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof MainTabActivity)) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// As in the contacts screen, the view tree is built once. On later calls it is taken out
		// of its old parent so it can be returned again.
		if (null == rootView) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_dial_main, container, false);
			// The root view must be focusable in touch mode to hold focus, and a
			// View.OnKeyListener only receives key events while its view has focus.
			rootView.setFocusable(true);
			rootView.setFocusableInTouchMode(true);
			rootView.setOnKeyListener(keyListener);
			View tableFrame = rootView.findViewById(R.id.main_center_frame);
			tableFrame.setOnTouchListener(touchListener);
			digitsText = (TextView) rootView.findViewById(R.id.main_tab_dial_digist);
			Dialpad dialpad = (Dialpad) rootView.findViewById(R.id.dial_dialpad);
			dialpad.setOnDialKeyListener(this);
			peopleButton = (ImageView) rootView.findViewById(R.id.main_call_bottom_people);
			msnButton = (ImageView) rootView.findViewById(R.id.main_call_bottom_msn);
			callButton = (Button) rootView.findViewById(R.id.main_call_bottom_call);
			topCallButton = (ImageView) rootView.findViewById(R.id.main_call_top);
			peopleButton.setOnClickListener(buttonClickListener);
			msnButton.setOnClickListener(buttonClickListener);
			callButton.setOnClickListener(buttonClickListener);
			topCallButton.setOnClickListener(buttonClickListener);
			inputTable = (LinearLayout) rootView.findViewById(R.id.dial_input_tablelayout);
			
			// TYPE_NULL stops the soft keyboard from editing the field, so digits come only from
			// onTrigger and from code.
			digitsText.setInputType(InputType.TYPE_NULL);
			digitsText.setOnFocusChangeListener(new DigitsFocusChangeListener(this));

			digitsText.addTextChangedListener(digitsWatcher);
			
			ImageView titleAddBut = (ImageView) rootView.findViewById(R.id.main_tab_title_img);
			titleAddBut.setVisibility(View.VISIBLE);
			titleAddBut.setOnClickListener(buttonClickListener);
			callList = (CallListCur) rootView.findViewById(R.id.main_callloglistview);
			callList.getListView().setOnItemClickListener(itemClickListener);
			callList.getListView().setOnTouchListener(touchListener);
			callList.getListView().setOnScrollListener(new CallLogScrollListener(this, (byte) 0));

			((MainTabActivity) context).setTabListener(tabListener);
		} 
		else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeAllViewsInLayout();
		}

		return rootView;
	}

	// A null number is ignored. Clearing the field afterwards also fires digitsWatcher with an
	// empty text.
	static void placeCall(DialFra fra, String number) {
		if (number != null) {
			new com.peltetia.main.CallHandler(fra.context, number).sendEmptyMessage(1);
			fra.digitsText.setText("");
		}
	}

	public final boolean isInputHidden() {
		// Before onCreateView has run, inputTable is null and the input counts as not hidden.
		return (inputTable != null && inputTable.getVisibility() == View.GONE ? true : false);
	}
	
	// onInputHidden is called on every call, even when the table was already hidden.
	public final void hideInput() {
		if (inputTable != null) {
			inputTable.setVisibility(View.GONE);
			((MainTabActivity)context).onInputHidden();
		}
	}

	// There is no null check here, so this must only be called after onCreateView has set
	// inputTable.
	public final void toggleInput() {
		if (inputTable.getVisibility() == View.VISIBLE) {
			inputTable.setVisibility(View.GONE);
		} else {
			inputTable.setVisibility(View.VISIBLE);
		}
	}
	
	private com.peltetia.main.MainTabListener tabListener = new DialTabListener(this);
	
	private TextWatcher digitsWatcher = new DigitsTextWatcher(this);
		
	Handler handler = new DialHandler(this);

	@Override
	public void onTrigger(int keyCode, int dialTone) {
		if (digitsText != null) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			char ch = (char)event.getNumber();
			StringBuilder sb = new StringBuilder(digitsText.getText()).append(ch);
			digitsText.setText(sb.toString());
		}
	}
	
	// these instances are created and not kept
	{
		new DialActionReceiver(this);
		new DialEventReceiver(this);
		new DialListScrollListener(this);
	}

	private View.OnClickListener buttonClickListener = new DialButtonClickListener(this);

	boolean pending = false;

	private AdapterView.OnItemClickListener itemClickListener = new CallLogItemClickListener(this);
	
	private View.OnTouchListener touchListener = new DialTouchListener(this);


	private View.OnKeyListener keyListener = new DialKeyListener(this);
}
