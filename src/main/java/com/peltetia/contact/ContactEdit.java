/*
 * Creates a contact or edits an existing one in the system contacts provider. onCreate reads the
 * mode and starting data from the launching intent, builds one editable row per stored phone
 * number plus an empty last row, and sets up group, ringtone and photo pickers whose listeners
 * receive this activity. saveContact writes changes to an existing raw contact and insertContact
 * creates a new one; both read the numbers back from the row views through collectPhones and send
 * a single ContentProviderOperation batch. markPhoneOperations compares stored and typed numbers,
 * and checkDiscardChanges uses it to decide whether leaving needs a confirmation.
 */
package com.peltetia.contact;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.bean.ContactDetailBean;
import com.peltetia.bean.ContactGroupBean;
import com.peltetia.bean.PhoneBean;
import com.peltetia.personal.AvatarPickerPopup;
import com.peltetia.personal.BitmapCallback;
import com.peltetia.utils.CallManager;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.LoadingDialog;
import com.peltetia.view.RoundImageView;
import com.peltetia.view.TopLayout;

import org.YiDont.peltetia.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit state lives in package-visible fields, and the listener and handler objects are constructed
 * with this activity as an argument. contactDetail holds the values the screen started with and is
 * the baseline that every change check compares against.
 */
@SuppressLint({"InlinedApi", "Recycle", "HandlerLeak", "InflateParams"})
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ContactEdit extends BaseActivity {
    /**
     * 联系人标识
     */
    String contactId;
    /**
     * 联系人名称
     */
    String contactName;
    /**
     * 用户所选择的群组名称
     */
    String groupName;
    /**
     * 用户所选择的铃声名称
     */
    String ringName;
    /**
     * 用户所选择的铃声URI
     */
    String ringtoneUri;
    /**
     * 联系人头像
     */
    Bitmap photo;
    /**
     * 页面上下文对象
     */
    Context context;
    /**
     * 顶部栏
     */
    private TopLayout topLayout;
    /**
     * 联系人头像
     */
    RoundImageView photoView;
    /**
     * 联系人名称
     */
    TextView nameView;
    // 头像裁切设置对象
    AvatarPickerPopup photoPicker;
    // 铃声设置对象
    RingtonePopup ringtonePopup;
    GroupPopupWindow groupPopup;
    // 标识当前页面的模式新建或编辑
    String editMode;
    /**
     * RawContacts表ID
     */
    private String rawContactId;
    /**
     * 用于装载的View容器
     */
    LinearLayout phoneContainer;
    // Holds the group and ringtone rows built by initOtherItems, while phoneContainer holds one
    // row per number and an empty last row.
    LinearLayout otherContainer;
    /**
     * 接收页面传入的联系人信息
     */
    private ContactDetailBean contactDetail = new ContactDetailBean();
    /**
     * 用户所选择群组……
     */
    List<ContactGroupBean> groups = new ArrayList<ContactGroupBean>();
    /**
     * 标识用户是否修改了头像，用于点击保存时的响应
     */
    boolean photoChanged = false;
    /**
     * 联系人电话……
     */
    private List<PhoneBean> phoneList = new ArrayList<PhoneBean>();
    long lastTime = 0;
    // 加载对话框
    LoadingDialog loadingDialog;
    // 照片裁剪回调监听
    private BitmapCallback photoPickListener = new ContactPhotoCallback(this);
    // 群组选择回调监听
    private GroupSelectionHandler groupListener = new GroupSelectionHandler(this);
    // 铃声设置
    private RingtoneSelectListener ringtoneListener = new ContactRingtoneListener(this);
    // 控件ID
    private int[] itemIds = new int[] { 8001, 8002 };
    // 线程任务处理对象
    Handler handler = new SaveResultHandler(this);

    // A missing contact_edit extra becomes an empty string, so the equals calls never see null.
    // is_edit takes the contact from detail_javabean; is_new starts from placeholder texts and an
    // optional number from contact_phones; any other mode leaves contactDetail with its fields
    // unset. Views and popups are built after the mode branch because they read the fields it
    // fills.
    @Override
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_edit_main);
        loadingDialog = new LoadingDialog(this);
        this.context = this;
        editMode = this.getIntent().getStringExtra("contact_edit");
        editMode = editMode == null ? "" : editMode;
        if (editMode.equals("is_edit")) {
            contactDetail = this.getIntent().getParcelableExtra("detail_javabean");

            // Only the first raw contact of the contact is taken; with none, rawContactId stays
            // null, and it is the value saveContact uses for photo rows.
            Cursor rawCont = this.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                RawContacts.CONTACT_ID + "=?", new String[] { contactDetail.getId() }, null);
            String rawId = null;
            if (rawCont.getCount() > 0) {
                rawCont.moveToFirst();
                rawId = rawCont.getString(rawCont.getColumnIndex(RawContacts._ID));
            }
            rawCont.close();
            rawContactId = rawId;
            phoneList.clear();
            // The list is copied, but its PhoneBean objects are shared with contactDetail, so
            // changes markPhoneOperations makes to those objects show in both.
            phoneList.addAll(contactDetail.getpList());
            contactId =  contactDetail.getId();
            contactName = contactDetail.getName();
            groupName = contactDetail.getGroup();
            ringName = contactDetail.getRing();
        } else if (editMode.equals("is_new")) {
            PhoneBean phoneBean = (PhoneBean) this.getIntent().getSerializableExtra("contact_phones");
            phoneList.clear();
            if (phoneBean != null)
                phoneList.add(phoneBean);
            // These placeholder texts double as markers: saveContact and insertContact refuse to
            // save while the name is still 点击输入姓名.
            contactName = "点击输入姓名";
            groupName = "未添加群组";
            ringName = "默认铃声";

            // contactId is still null at this point, so the baseline for a new contact has no id;
            // its phone list is the same list object as phoneList.
            contactDetail.setId(contactId);
            contactDetail.setName(contactName);
            contactDetail.setGroup(groupName);
            contactDetail.setRing(ringName);
            contactDetail.setpList(phoneList);
            contactDetail.setPhoto(null);
        }
        // Rows are built from contactDetail's list, so this call has to follow the mode branch.
        initPhoneItems();

        topLayout = (TopLayout) this.findViewById(R.id.contact_edit_top);
        topLayout.setTitle("编辑联系人", true);
        topLayout.setRightBackground(R.drawable.contact_edit_finish, true);
        topLayout.setDownloadClickListener(new ContactEditClickListener(this));
        topLayout.setTopRightClickListener(new ContactEditClickListener(this));

        photoView = (RoundImageView) this.findViewById(R.id.contact_edit_photo);
        // A stored photo string is parsed as a contact URI; if the stream decodes to null, the
        // image view is left unchanged.
        if (contactDetail.getPhoto() != null && !contactDetail.getPhoto().equals("")) {
            InputStream is = Contacts.openContactPhotoInputStream(this.getContentResolver(), Uri.parse(contactDetail.getPhoto()));
            Bitmap map = BitmapFactory.decodeStream(is);
            if (map != null)
                photoView.setImageBitmap(map);
        } else {
            photoView.setImageResource(R.drawable.default_photo);
        }

        photoView.setOnClickListener(new ContactEditClickListener(this));
        nameView = (TextView) this.findViewById(R.id.contact_edit_name);
        nameView.setOnClickListener(new ContactEditClickListener(this));
        nameView.setText(contactName);

        // Each popup gets its own inflated copy of its layout; the ringtone popup also receives
        // the ring name current at this point.
        View groupView = LinearLayout.inflate(context, R.layout.contact_pop_main, null);
        groupPopup = new GroupPopupWindow(context, groupView);
        groupPopup.setGroupSelectHandler(groupListener);

        View rView = LinearLayout.inflate(context, R.layout.contact_pop_main, null);
        ringtonePopup = new RingtonePopup(context, rView, ringName);
        ringtonePopup.setRingtoneSelectListener(ringtoneListener);

        View v = LinearLayout.inflate(context, R.layout.view_photo_main, null);
        photoPicker = new AvatarPickerPopup(context, v);
        photoPicker.setListener(photoPickListener);

        initOtherItems();
    }

    /**
     * @return PNG格式的字节缓冲
     */
    static byte[] toPngBytes(Bitmap bitmap) {
        // Null in, null out; otherwise the whole bitmap is encoded as PNG, where the quality
        // argument 100 has no effect because PNG is lossless.
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }

    /**
     * 标记电话号码操作类型，增、删、改、不变
     * @param oldPhones 旧的电话号码列表
     * @param newPhones 新的电话号码列表
     * @return false 有变化，true 没有变化
     */
    private static boolean markPhoneOperations(List<PhoneBean> oldPhones, List<PhoneBean> newPhones) {
        // Returns true only when both lists are non-null, the same size, and every non-null new
        // entry is found in the old list by equals. Hits are counted per new entry, so new [A, A]
        // against old [A, B] counts 2 and also returns true. Otherwise it rewrites newPhones in
        // place into a work list for saveContact and returns false.
        boolean flag = true;
        if (oldPhones != null && newPhones != null) {
            if (oldPhones.size() == newPhones.size()) {
                int hit = 0;
                for (int i = 0; i < newPhones.size(); i++) {
                    PhoneBean phone = newPhones.get(i);
                    if (phone != null) {
                        int index = oldPhones.indexOf(phone);
                        if (index != -1)
                            hit++;
                    }
                }
                if (oldPhones.size() == hit)
                    return flag;
            }
        }
        // op records the size relation: 33 for the same size, 11 for fewer new numbers, 22 for
        // more. changeNum is the difference; old [A, B] against new [A, B, C] gives op 22 and
        // changeNum 1.
        int op = -1;
        int changeNum = -1;
        if (newPhones.size() == oldPhones.size()) {
            op = 33;
        } else if (newPhones.size() < oldPhones.size()) {
            op = 11;
            changeNum = oldPhones.size() - newPhones.size();
        } else if (newPhones.size() > oldPhones.size()) {
            op = 22;
            changeNum = newPhones.size() - oldPhones.size();
        }
        for (int i = 0; i < newPhones.size(); i++) {
            String curNum = newPhones.get(i).getPhoneNum();
            // A new entry equal to an old one is replaced by the old object, which keeps its
            // stored _id. A different entry at a position that existed before takes that
            // position's old _id, so it will overwrite that row: old [A id 5, B id 6] against new
            // [A, C] makes C carry id 6.
            int index = oldPhones.indexOf(newPhones.get(i));
            PhoneBean phone = null;
            if (index != -1) {
                phone = oldPhones.get(index);
                phone.setPhoneNum(curNum);
            } else {
                phone = newPhones.get(i);
                if (i < oldPhones.size()) {
                    String id = oldPhones.get(i).get_id();
                    phone.set_id(id);
                }
            }
            // Code 1 means update and 2 means insert. With op 11, oldPhones.size() - changeNum
            // equals newPhones.size(), so every row gets 1 and the surplus old rows are left for
            // saveContact to delete. With op 22, only positions from oldPhones.size() on get 2, so
            // for [A, B, C] over [A, B] only C becomes an insert.
            int phoneOp = op == 33 ? 1 : 0;
            if (phoneOp == 0) {
                if (op == 11) {
                    phoneOp = i < oldPhones.size() - changeNum ? 1 : 3;
                } else if (op == 22) {
                    phoneOp = i < newPhones.size() - changeNum ? 1 : 2;
                } else {
                    phoneOp = 2;
                }
            }
            // When phone is an old object, its number and operation are set here, so the list
            // passed as oldPhones is changed too.
            phone.setOperation(phoneOp);
            newPhones.set(i, phone);
        }
        // Except when shrinking, entries still equal to a stored number are removed, so only
        // changed and added numbers remain; old [A id 5, B id 6] against new [A, C] ends as [C id
        // 6, operation 1]. When shrinking, every entry is kept so saveContact can see which old
        // _id values are still in use.
        if (op != 11) {
            List<PhoneBean> wait = new ArrayList<PhoneBean>();
            for (int i = 0; i < newPhones.size(); i++) {
                PhoneBean p = newPhones.get(i);
                int index = oldPhones.indexOf(p);
                if (index != -1) {
                    wait.add(p);
                }
            }
            for (int i = 0; i < wait.size(); i++) {
                newPhones.remove(wait.get(i));
            }
        }
        return false;
    }

    /**
     * @return 从输入框中采集输入的联系人电话和类型
     */
    final List<PhoneBean> collectPhones() {
        // 联系人电话
        List<PhoneBean> pList = new ArrayList<PhoneBean>();
        // 没有输入电话，省略该分支
        if (phoneContainer.getChildCount() > 1) {
            // Walks every row, the empty last one included; blank fields are skipped, so rows
            // holding a number and an empty field yield one bean. Each row must contain the
            // contact_phone_number_edit field or the cast fails.
            for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                EditText v = (EditText) phoneContainer.getChildAt(i).findViewById(R.id.contact_phone_number_edit);
                if (!v.getText().toString().equals("")) {
                    PhoneBean p = new PhoneBean();
                    p.setPhoneNum(v.getText().toString());
                    // Every collected number gets type 2, which is Phone.TYPE_MOBILE; no _id or
                    // operation is set here.
                    p.setPhoneType(2);
                    pList.add(p);
                }
            }
        }
        return pList;
    }

    /**
     * 获取铃声的标题
     */
    static String getRingtoneTitle(ContactEdit edit, Uri uri) {
        // For a non-default URI, the title is looked up through the ringtone's position in the
        // manager's list; the manager's cursor is closed afterwards if it was opened.
        RingtoneManager manager = new RingtoneManager(edit.context);
        String title = RingtoneManager.isDefault(uri) ? "默认铃声"
            : manager.getRingtone(manager.getRingtonePosition(uri)).getTitle(edit.context);
        if (manager.getCursor() != null && !manager.getCursor().isClosed()) {
            manager.getCursor().close();
        }
        return title;
    }

    // Builds one clickable row per entry of contact_edit_layout1, with the icon at the same index.
    // Row 0 shows the group and row 1 the ringtone. Each row takes its id from itemIds, so the
    // string array can hold at most two entries. Only the first row shows a top divider.
    private void initOtherItems() {
        otherContainer = (LinearLayout) findViewById(R.id.contact_edit_other_layout);
        String[] items = getResources().getStringArray(R.array.contact_edit_layout1);
        TypedArray icons = getResources().obtainTypedArray(R.array.contact_layout_icon);
        for (int i = 0; i < items.length; i++) {
            View item = LinearLayout.inflate(context, R.layout.contact_layitem, null);
            TextView detail = (TextView) item.findViewById(R.id.item_text);
            TextView text = (TextView) item.findViewById(R.id.item_choice);
            ImageView icon = (ImageView) item.findViewById(R.id.item_icon);
            ImageView top = (ImageView) item.findViewById(R.id.line_top);
            ImageView btm = (ImageView) item.findViewById(R.id.line_buttom);
            ImageView choice = (ImageView) item.findViewById(R.id.item_right);
            text.setVisibility(View.VISIBLE);
            choice.setVisibility(View.GONE);
            if (i == 0) {
                top.setVisibility(View.VISIBLE);
                btm.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
                btm.setVisibility(View.VISIBLE);
            }
            switch (i) {
            case 0:
                text.setText("--请选择群组--");
                detail.setText(groupName);
                break;
            case 1:
                text.setText("--请选择铃声--");
                // An empty ringName is replaced by the default label, and the field itself is
                // changed, not just the text shown.
                if (TextUtils.isEmpty(this.ringName))
                    this.ringName = "默认铃声";
                detail.setText(this.ringName);
                break;
            default:
                break;
            }
            icon.setImageResource(icons.getResourceId(i, 0));
            item.setId(itemIds[i]);
            item.setOnClickListener(new ContactEditClickListener(this));
            otherContainer.addView(item);
        }
    }

    /**
     * 弹出修改姓名的对话框，新建联系人时输入框为空
     */
    static void showRenameDialog(ContactEdit edit, String name) {
        // For a new contact the current name is the placeholder, so the field starts empty
        // instead; the selection then puts the cursor after any prefilled text.
        if (edit.editMode.equals("is_new")) {
            name = "";
        }
        final ConfirmDialog dialog = new ConfirmDialog(edit.context, R.style.dialog2);
        dialog.setTitleText("修改姓名");
        dialog.setCancelText("取消");
        dialog.setSaveText("确定");
        dialog.setContentHidden(true);
        dialog.setButtonsShown(true);
        dialog.show();
        dialog.getEditText().setVisibility(View.VISIBLE);
        CallManager.setHintText(dialog.getEditText(), 14, "请输入姓名");
        dialog.getEditText().setText(name);
        dialog.getEditText().setSelection(name.length());
        dialog.getCancelButton().setOnClickListener(new DismissDialogClickListener(edit, dialog));
        dialog.getSaveButton().setOnClickListener(new NameConfirmClickListener(edit, dialog));
    }

    // Decides whether leaving would lose edits; the checks run in order and stop at the first
    // change found. It replaces phoneList with the typed numbers, and the markPhoneOperations call
    // alters both that list and the stored PhoneBean objects. With no change the activity finishes
    // at once; otherwise a confirm dialog decides.
    final void checkDiscardChanges() {
        boolean mayDiscard = false;
        phoneList = collectPhones();// 采集联系人电话
        if (!contactDetail.getName().equals(contactName)) {
            mayDiscard = true;
        } else if (!markPhoneOperations(contactDetail.getpList(), phoneList)) {
            mayDiscard = true;
        } else if (groups != null && groups.size() > 0) {
            mayDiscard = true;
        } else if (ringtoneUri != null && !ringtoneUri.equals("")) {
            mayDiscard = true;
        } else if (photoChanged)
            mayDiscard = true;

        if (mayDiscard) {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog2);
            dialog.setTitleText("温馨提示");
            dialog.setContentText("是否要放弃这次修改？");
            dialog.setCancelText("取消");
            dialog.setSaveText("确定");
            dialog.setButtonsShown(true);
            dialog.show();

            dialog.getCancelButton().setOnClickListener(new CancelDialogClickListener(this, dialog));
            dialog.getSaveButton().setOnClickListener(new CloseEditClickListener(this, dialog));
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (editMode.equals("is_edit")) {
            setResult(RESULT_CANCELED, new Intent());
        } else if (editMode.equals("is_new")) {
        }
    }

    // Every activity result is forwarded to the avatar picker without filtering by request code
    // here.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.handleResult(requestCode, resultCode, data);
    }

    // With n stored numbers it adds n + 1 rows with ids 0 to n, the last one blank; with none it
    // adds a single blank row. For example, two stored numbers give prefilled rows 0 and 1 and a
    // blank row 2.
    private void initPhoneItems() {
        phoneContainer = (LinearLayout) this.findViewById(R.id.contact_edit_add_layout);
        if (contactDetail.getpList() != null && contactDetail.getpList().size() > 0) {
            for (int i = 0; i < contactDetail.getpList().size() + 1; i++) {
                if (i == contactDetail.getpList().size()) {
                    View inflate = createPhoneItemView(i, null);
                    phoneContainer.addView(inflate);
                } else {
                    View inflate = createPhoneItemView(i, contactDetail.getpList().get(i));
                    phoneContainer.addView(inflate);
                }
            }
        } else {
            View inflate = createPhoneItemView(0, null);
            phoneContainer.addView(inflate);
        }
        updateLineVisibility();
    }

    /**
     * 创建一个空的电话输入行
     */
    static View createEmptyPhoneItem(ContactEdit edit, int rowNumber, PhoneBean bean) {
        // Always builds a blank row whose view id is rowNumber.
        return edit.createPhoneItemView(rowNumber, null);
    }

    // Inflates one number row, passes it to a PhoneNumberRowWatcher together with the prefill
    // number or null, and sets the view id to rowNumber; no reference to the watcher is kept here.
    private View createPhoneItemView(int rowNumber, PhoneBean bean) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        View inflate = LayoutInflater.from(this).inflate(R.layout.contact_item_edit, null);
        if (bean != null) {
            new PhoneNumberRowWatcher(this, rowNumber, inflate, bean.getPhoneNum());
        } else {
            new PhoneNumberRowWatcher(this, rowNumber, inflate, null);
        }
        inflate.setLayoutParams(params);
        inflate.setId(rowNumber);
        return inflate;
    }

    // Row 0 shows both dividers and every later row only the lower one; the last-row and
    // middle-row branches set the same visibilities. initPhoneItems calls it after adding its
    // rows.
    final void updateLineVisibility() {
        if (phoneContainer.getChildCount() != 0) {
            for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                if (i == 0) {
                    ImageView upper = (ImageView) phoneContainer.getChildAt(i).findViewById(R.id.contact_item_lineup);
                    ImageView lower = (ImageView) phoneContainer.getChildAt(i).findViewById(R.id.contact_item_linedown);
                    upper.setVisibility(View.VISIBLE);
                    lower.setVisibility(View.VISIBLE);
                } else if (i == phoneContainer.getChildCount() - 1) {
                    if (phoneContainer.getChildCount() != 1) {
                        ImageView upper = (ImageView) phoneContainer.getChildAt(i).findViewById(R.id.contact_item_lineup);
                        ImageView lower = (ImageView) phoneContainer.getChildAt(i).findViewById(R.id.contact_item_linedown);
                        lower.setVisibility(View.VISIBLE);
                        upper.setVisibility(View.GONE);
                    }
                } else if (i != phoneContainer.getChildCount()) {
                    ImageView upper = (ImageView) phoneContainer.getChildAt(i).findViewById(R.id.contact_item_lineup);
                    ImageView lower = (ImageView) phoneContainer.getChildAt(i).findViewById(R.id.contact_item_linedown);
                    lower.setVisibility(View.VISIBLE);
                    upper.setVisibility(View.GONE);
                }
            }
        }
    }

    // Writes the edits for an existing contact in one batch. idString is the raw contact id used
    // for name, phone and group rows; rCount chooses update or insert for the ringtone; photoId
    // and contactCount decide the photo row. Returns null on success, and an error text when the
    // name is still the placeholder, when no number was typed, or when the batch fails.
    final String saveContact(String idString, int rCount, String photoId, int contactCount) {
        String msg = null; 
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ArrayList<ContentProviderOperation> update = new ArrayList<ContentProviderOperation>();
        List<PhoneBean> phones = collectPhones();
        if (!contactName.equals("点击输入姓名") && phones != null && phones.size() > 0) {
            ContentValues cv = new ContentValues();
            String sel = null;
            String[] selArgs = null;
            ops.clear();
            String where = Data.RAW_CONTACT_ID + "=? and " + Data.MIMETYPE + "=?";
            // The selection pairs the raw contact id with the StructuredName MIME type, so only
            // that raw contact's name row matches.
            String[] selections = new String[] { idString, StructuredName.CONTENT_ITEM_TYPE };
            Uri uri = Data.CONTENT_URI;
            // When the stored name equals the first number, the contact is treated as having no
            // name row, so one is inserted instead of updated. A contact with no stored number
            // keeps its name row and is updated.
            if (!contactDetail.getName().equals(contactName)) {
                PhoneBean bean = contactDetail.getpList().isEmpty() ? null : contactDetail.getpList().get(0);
                cv.put(StructuredName.DISPLAY_NAME, contactName);
                if (bean != null && bean.getPhoneNum().equals(contactDetail.getName())) {
                    cv.put(Data.RAW_CONTACT_ID, Integer.valueOf(idString));
                    cv.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                    ops = buildOperation(null, null, cv, 31, uri, ops);
                } else {
                    ops = buildOperation(where, selections, cv, 30, uri, ops);
                }
            }
            // Both sizes are taken before markPhoneOperations, which shortens phones by removing
            // unchanged numbers unless numbers were removed.
            int originSize = contactDetail.getpList().size();
            int editSize = phones.size();
            boolean phoneUnchanged = markPhoneOperations(contactDetail.getpList(), phones);
            if (!phoneUnchanged) {
                if (phones != null && phones.size() > 0) {
                    selArgs = null;
                    sel = null;
                    for (int i = 0; i < phones.size(); i++) {
                        PhoneBean newPhone = phones.get(i);
                        cv.clear();
                        sel = null;
                        selArgs = null;
                        cv.put(Phone.NUMBER, newPhone.getPhoneNum());
                        int operation = -1;
                        if (newPhone.getOperation() == 1) {
                            // RawContacts._ID is the column _id, so on the Data URI this selects
                            // the phone data row by the _id the bean carries.
                            sel = RawContacts._ID + "=?";
                            selArgs = new String[] { newPhone.get_id() };
                            operation = 30;
                        } else if (newPhone.getOperation() == 2) {
                            operation = 31;
                            cv.put(Data.RAW_CONTACT_ID, idString);
                            cv.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                        }
                        // An entry with any other operation code leaves operation at -1, and
                        // buildOperation adds nothing for it.
                        ops = buildOperation(sel, selArgs, cv, operation, uri, ops);
                    }
                }
                // Surplus old rows are the ones whose _id no kept or edited number took over.
                if (editSize < originSize) {
                    // For example, old ids 5, 6 and 7, with the phones now carrying 5 and 6,
                    // deletes only the row with id 7.
                    for (PhoneBean old : contactDetail.getpList()) {
                        boolean kept = false;
                        for (PhoneBean p : phones)
                            kept |= old.get_id().equals(p.get_id());
                        if (!kept)
                            ops = buildOperation(RawContacts._ID + "=?", new String[] { old.get_id() }, null, 32, uri, ops);
                    }
                }
            }
            // Existing memberships are deleted before the chosen groups are inserted, so the new
            // set replaces the old one; beans whose isHave() is false add nothing.
            if (groups != null && groups.size() > 0) {
                selArgs = new String[] { idString };
                sel = CommonDataKinds.GroupMembership.RAW_CONTACT_ID + "=? and " + Data.MIMETYPE + "='"
                    + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
                // The MIME type is written into the selection text, while the raw contact id stays
                // a ? argument.
                ops = buildOperation(sel, selArgs, null, 32, uri, ops);
            }
            for (int i = 0; i < groups.size(); i++) {
                ContactGroupBean bean = groups.get(i);
                if (bean.isHave()) {
                    cv.clear();
                    cv.put(CommonDataKinds.GroupMembership.GROUP_ROW_ID, bean.get_id());
                    cv.put(Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
                    cv.put(CommonDataKinds.GroupMembership.RAW_CONTACT_ID, idString);
                    ops = buildOperation(null, null, cv, 31, uri, ops);
                }
            }
            if (ringtoneUri != null && !ringtoneUri.equals("")) {
                cv.clear();
                int operation = -1;
                Uri rawContactsUri = RawContacts.CONTENT_URI;
                cv.put(RawContacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                // With rCount above 0, the ringtone is set on every raw contact of contactId;
                // otherwise a new raw contact row carrying only the ringtone is inserted.
                if (rCount > 0) {
                    sel = RawContacts.CONTACT_ID + "=?";
                    selArgs = new String[] { contactId };
                    operation = 30;
                } else {
                    operation = 31;
                }
                ops = buildOperation(sel, selArgs, cv, operation, rawContactsUri, ops);
            }

            if (photoChanged) {
                byte[] bytes = toPngBytes(this.photo);
                // The photo row is keyed by rawContactId from onCreate, not by idString; when
                // contactCount is 0, no photo operation is added.
                if (contactCount > 0) {
                    int operation = -1;
                    // photoId is the contact's photo_id as decimal text: a positive value
                    // updates, a missing or empty value inserts, and 0 leaves operation at -1,
                    // which buildOperation ignores. A non-numeric value throws
                    // NumberFormatException.
                    if (photoId != null && !photoId.equals("") && Integer.valueOf(photoId) >= 0) {
                        if (Integer.valueOf(photoId) > 0) {
                            cv.clear();
                            cv.put(CommonDataKinds.Photo.PHOTO, bytes);
                            selArgs = new String[] { rawContactId, CommonDataKinds.Photo.CONTENT_ITEM_TYPE };
                            operation = 30;
                            sel = Data.RAW_CONTACT_ID + "=? and " + Data.MIMETYPE + "=?";
                        }
                    } else {
                        cv.clear();
                        cv.put(Data.RAW_CONTACT_ID, rawContactId);
                        cv.put(Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                        cv.put(CommonDataKinds.Photo.PHOTO, bytes);
                        operation = 31;
                        sel = null;
                    }
                    ops = ContactEdit.buildOperation(sel, selArgs, cv, operation, uri, ops);
                }
            }
            // A failed batch returns its message, so the caller reports it and keeps the screen.
            try {
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "保存失败";
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return "保存失败";
            } 
            msg = null;
        } else {
            msg = "请输入姓名和电话号码";
        }
        return msg;
    }

    // Maps code 30 to update, 31 to insert and 32 to delete on uri and appends the result to ops;
    // any other code adds nothing. The selection is applied only when both it and its arguments
    // are non-null, and values only when non-null. The same list is returned so calls can be
    // chained.
    private static ArrayList<ContentProviderOperation> buildOperation(String selection, String[] selArgs, ContentValues datas, int mod,
        Uri uri, ArrayList<ContentProviderOperation> ops) {
        ContentProviderOperation.Builder builder = null;
        if (mod == 30) {
            builder = ContentProviderOperation.newUpdate(uri);
        } else if (mod == 31) {
            builder = ContentProviderOperation.newInsert(uri);
        } else if (mod == 32) {
            builder = ContentProviderOperation.newDelete(uri);
        }
        if (builder != null && selection != null && selArgs != null)
            builder.withSelection(selection, selArgs);
        if (builder != null && datas != null)
            builder.withValues(datas);
        if (builder != null)
            ops.add(builder.build());
        return ops;
    }

    /**
     * 新建联系人并写入通讯录
     * @return 出错时的提示信息，成功时为null
     */
    static String insertContact(ContactEdit edit) throws OperationApplicationException, RemoteException {
        // Creates the contact in one batch: the raw contact insert is operation 0, and every data
        // row fills RAW_CONTACT_ID with a back reference to that index. Exceptions from applyBatch
        // reach the caller.
        ContentResolver contentResolver = edit.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // A chosen ringtone is stored on the new raw contact; otherwise ACCOUNT_NAME is set to
        // null, so no account is named.
        if (edit.ringtoneUri != null && !edit.ringtoneUri.equals("")) {
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.CUSTOM_RINGTONE, edit.ringtoneUri.toString()).build());
        } else {
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());
        }
        List<PhoneBean> phones = edit.collectPhones();
        // Nothing is written unless a name other than the placeholder and at least one number were
        // given; otherwise the raw contact operation built above is dropped and the message is
        // returned.
        if (phones != null && phones.size() > 0 && !edit.contactName.equals("点击输入姓名")) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, edit.contactName).build());
            // Each number is added with type "2", the same mobile type that collectPhones assigns.
            for (int i = 0; i < phones.size(); i++) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phones.get(i).getPhoneNum()).withValue(Phone.TYPE, "2").build());
            }
            // Only groups marked by isHave() become membership rows.
            if (edit.groups != null && edit.groups.size() > 0) {
                for (int i = 0; i < edit.groups.size(); i++) {
                    if (edit.groups.get(i).isHave()) {
                        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                            .withValue(Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                            .withValue(CommonDataKinds.GroupMembership.GROUP_ROW_ID, edit.groups.get(i).get_id()).build());
                    }
                }
            }
            // Photo sources 0 and 1 add the same PNG row when a photo was picked; otherwise no photo row.
            if (edit.photo != null && edit.photoPicker.pickType == 0) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Photo.PHOTO, toPngBytes(edit.photo)).build());
            } else if (edit.photo != null && edit.photoPicker.pickType == 1) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Photo.PHOTO, toPngBytes(edit.photo)).build());
            }
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            return null;
        }
        return "姓名和号码不能为空";
    }

    // Back runs the discard check instead of the default handling: the key is not passed to super,
    // errors from the check are printed and dropped, and false is returned. All other keys go to
    // super.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                checkDiscardChanges();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
