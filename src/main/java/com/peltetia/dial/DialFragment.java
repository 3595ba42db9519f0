/*
 * Dial-pad screen. Key presses from the Dialpad widget append digits to a text field, and
 * CallListCur fills the centre with the call log. The click, touch, key, item-click, scroll, focus
 * and text listeners are small helper classes that take this fragment and work on its
 * package-visible fields, so those fields are their shared state. The root view is built once and
 * returned again on later onCreateView calls, which keeps the list and the typed digits across tab
 * switches. callNumber hands a number to CallHandler for the host activity and clears the field.
 */
package com.peltetia.dial;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.peltetia.base.BaseFragment;
import com.peltetia.main.CallHandler;
import com.peltetia.main.MainController;
import com.peltetia.main.MainTabActivity;

import org.YiDont.peltetia.R;

@SuppressLint({"HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class DialFragment extends BaseFragment implements Dialpad.OnDialKeyListener {
    TextView digitsText;

    ImageView peopleButton;


    LinearLayout inputLayout;

    CallListCur callLogList;
    MainTabActivity tabActivity;

    ImageView topButton;

    String[] callStyleCodes = new String[]{"#000000", "#111111", "#222222", "#333333"};
    boolean handleChange;


    private ImageView msnButton;
    private ViewGroup rootView;
    private Button callButton;

    private MainController tabListener;
    private TextWatcher digitsWatcher;

    Handler handler;
    boolean inputChanged;

    // Listener objects are created here so they exist before onCreateView wires them; fields
    // declared further down, such as clickListener, are initialised before this body runs.
    public DialFragment() {
        this.handleChange = true;
        this.inputChanged = false;
        this.tabListener = new DialPadCallback(this);
        this.digitsWatcher = new InputWatcher(this);
        this.handler = new DialHandler(this);
        new ClearLongClickListener(this);
        new DeleteClickListener(this);
        new NoOpClickListener(this);
    }

    // 参数未使用，总是置为true
    static void markInputChanged(DialFragment fragment, boolean changed) {
        fragment.inputChanged = true;
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        // For any other host tabActivity stays null and onCreateView cannot register its push
        // listener, so this fragment must be hosted by a MainTabActivity.
        if ((paramActivity instanceof MainTabActivity)) {
            this.tabActivity = ((MainTabActivity) paramActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // The first call builds and wires the view; later calls reuse it.
        if (rootView == null) {
            rootView = (ViewGroup) paramLayoutInflater.inflate(R.layout.fragment_dial_main, paramViewGroup, false);
            // Focusable in touch mode so the root can hold focus and receive key events through
            // keyListener.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.setOnKeyListener(this.keyListener);

            View centerframe = rootView.findViewById(R.id.main_center_frame);
            centerframe.setOnTouchListener(this.touchListener);
            digitsText = (TextView) rootView.findViewById(R.id.main_tab_dial_digist);
            digitsText.setOnClickListener(this.clickListener);

            Dialpad dialPad = ((Dialpad) rootView.findViewById(R.id.dial_dialpad));
            dialPad.setOnDialKeyListener(this);

            peopleButton = (ImageView) rootView.findViewById(R.id.main_call_bottom_people);
            msnButton = (ImageView) rootView.findViewById(R.id.main_call_bottom_msn);
            callButton = (Button) rootView.findViewById(R.id.main_call_bottom_call);
            topButton = (ImageView) rootView.findViewById(R.id.main_call_top);

            peopleButton.setOnClickListener(this.clickListener);
            msnButton.setOnClickListener(this.clickListener);
            callButton.setOnClickListener(this.clickListener);
            topButton.setOnClickListener(this.clickListener);

            inputLayout = (LinearLayout) rootView.findViewById(R.id.dial_input_tablelayout);

            // TYPE_NULL keeps the soft keyboard from opening, so digits come only from the dial
            // pad.
            this.digitsText.setInputType(InputType.TYPE_NULL);

            this.digitsText.setOnFocusChangeListener(new FocusChangeListener(this)); // 为输入框设置焦点改变监听
            this.digitsText.addTextChangedListener(this.digitsWatcher);

            ImageView imageView = (ImageView) rootView.findViewById(R.id.main_tab_title_img);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this.clickListener);

            callLogList = (CallListCur) rootView.findViewById(R.id.main_callloglistview);
            this.callLogList.getListView().setOnItemClickListener(itemClickListener);
            this.callLogList.getListView().setOnTouchListener(touchListener);
            this.callLogList.getListView().setOnScrollListener(new ScrollListener(this, (byte) 0));
            // Needs the tabActivity set in onAttach.
            this.tabActivity.setPushListener(this.tabListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned; removeAllViewsInLayout removes every child of that
            // container, not just the root.
            if (parent != null)
                parent.removeAllViewsInLayout();
        }

        return rootView;
    }

    // 把号码交给主界面处理并清空输入框
    static void callNumber(DialFragment fragment, String number) {
        if (number != null) {
            // A null number does nothing. CallHandler gets message 1 for the number, and clearing
            // the field afterwards also runs digitsWatcher.
            new CallHandler(fragment.tabActivity, number).sendEmptyMessage(1);
            fragment.digitsText.setText("");
        }
    }

    public final boolean isInputHidden() {
        // Before onCreateView the layout is null, and the input counts as shown.
        if (this.inputLayout != null) {
            return this.inputLayout.getVisibility() == View.GONE;
        }

        return false;
    }

    //隐藏输入框
    public final void hideInput() {
        if (this.inputLayout != null) {
            this.inputLayout.setVisibility(View.GONE);
            // After hiding, the activity's dial-pad icon is refreshed to match.
            tabActivity.refreshDialpadIcon();
        }
    }

    public final void toggleInput() {
        // Unlike hideInput, this needs onCreateView to have run and does not refresh the
        // activity's dial-pad icon.
        if (this.inputLayout.getVisibility() == View.VISIBLE) {
            this.inputLayout.setVisibility(View.GONE);
        } else {
            this.inputLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTrigger(int keyCode, int dialTone) {
        if ((digitsText != null)) {
            // getNumber maps the key code to its digit character: KEYCODE_5 gives '5', so with
            // "12" already shown the field becomes "125".
            String string = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode).getNumber() + "";
            StringBuilder digits = new StringBuilder(digitsText.getText()).append(string);
            digitsText.setText(digits.toString());
        }
    }


    //--------------------------------------------View onClick 监听实现
    private View.OnClickListener clickListener = new DialClickListener(this);

    boolean fromSearch = false;
    private AdapterView.OnItemClickListener itemClickListener = new DialItemClickListener(this);

    private View.OnTouchListener touchListener = new FragmentTouchListener(this);

    //按键监听
    private View.OnKeyListener keyListener = new KeyBackListener(this);


}
