/*
 * Keeps one process-wide manager that writes the SIP account into the local account provider and
 * starts or stops the SIP service. autoLogin reads the user info and encoded SIP code from the
 * "system" preferences and splits out the server, user and password. It then loads and fills
 * account row 1, saves it through the wizard, and asks MainTabActivity's bound service to start.
 * The profile and wizard fields are shared state: autoLogin sets both before saveProfile reads
 * them. A phone number stored while the service is not yet running is later turned into a call by
 * sendPendingPhone.
 */
package com.peltetia.call;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.db.DBProvider;
import com.normetix.models.Filter;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.normetix.wizards.WizardIface;
import com.normetix.wizards.WizardUtils;
import com.normetix.wizards.WizardUtils.WizardInfo;
import com.peltetia.bean.UserInfo;
import com.peltetia.main.MainTabActivity;
import com.peltetia.main.CallHandler;
import com.peltetia.utils.AppPreferences;
import com.google.gson.Gson;
import com.peltetia.utils.CommonUtils;

import java.util.List;
import java.util.UUID;

/**
 * 此类负责管理后台SIP服务
 * <p/>
 * 用法 调用{@link SipAccountManager#getInstance(Context)}获取实例
 * 
 * @see #setPendingPhone(String)
 * @see #sendPendingPhone(Activity)
 * 
 * 
 */
public final class SipAccountManager {
    /**
     * Holds the context from the first getInstance call; later calls return this object and ignore
     * their argument.
     */
    private static SipAccountManager instance;
    /**
     * Assigned in autoLogin and required non-null by saveProfile.
     */
    @SuppressWarnings("unused")
    private SipProfile profile = null;
    private WizardIface wizard = null;

    private Context context;
    private PreferencesProviderWrapper preferences;
    /**
     * Set through setPendingPhone and cleared by sendPendingPhone.
     */
    private String pendingPhone;

    private SipAccountManager(Context context) {
        this.context = context;
        preferences = new PreferencesProviderWrapper(context);

        // Runs only once, at construction, and only when the first context is an Activity.
        if (!preferences.getPreferenceBooleanValue("prevent_screen_rotation") && context instanceof android.app.Activity) {
            ((android.app.Activity) context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * 获取单例
     * 
     * @param myContext
     * @return
     */
    public static SipAccountManager getInstance(Context myContext) {
        if (instance == null) {
            instance = new SipAccountManager(myContext);
        }
        return instance;
    }

    /**
     * 当还未启动SIP服务，等待启动
     * 
     * @param phone
     */
    public final void setPendingPhone(String phone) {
        this.pendingPhone = phone;
    }

    /**
     * 当SIP服务启动后，调用此方法把存储的phone值变成CAll指令并发送
     * 
     * @param activity
     */
    public static void sendPendingPhone(Activity activity) {
        final SipAccountManager that = SipAccountManager.getInstance(activity);
        String tempPhone = "tempPhone=" + that.pendingPhone;

        // The field is cleared before the call is handed on, so a second sendPendingPhone does not
        // dial again. CallHandler receives message what=1.
        if (that.pendingPhone != null) {
            final String temp = that.pendingPhone;
            that.pendingPhone = null;
            new CallHandler(activity, temp).sendEmptyMessage(1);
        }
    }

    /**
     * 创建向导实例，失败时改用EXPERT向导
     * 
     * @param wizard
     * @return
     */
    private boolean createWizard(String wizard) {
        WizardInfo wizardClass;
        wizardClass = WizardUtils.getWizardClass(wizard);
        if (wizardClass == null) {
            // Recursion goes at most one level: for the expert tag this branch returns false
            // instead of calling itself again.
            if (!wizard.equals(WizardUtils.EXPERT_WIZARD_TAG)) {
                return createWizard(WizardUtils.EXPERT_WIZARD_TAG);
            } else {
                return false;
            }
        }
        try {
            // newInstance needs an accessible no-argument constructor. Otherwise one of the
            // catches below retries with the expert wizard.
            this.wizard = (WizardIface) wizardClass.classObject.newInstance();
            return true;
        } catch (IllegalAccessException e) {
            String log = "Can't access wizard class" + e.getMessage();
            if (!wizard.equals(WizardUtils.EXPERT_WIZARD_TAG)) {
                return createWizard(WizardUtils.EXPERT_WIZARD_TAG);
            }
        } catch (InstantiationException e) {
            String log = "Can't access wizard class" + e.getMessage();
            if (!wizard.equals(WizardUtils.EXPERT_WIZARD_TAG)) {
                return createWizard(WizardUtils.EXPERT_WIZARD_TAG);
            }
        }

        // Reached only when the expert wizard itself could not be created.
        return false;
    }

    /**
     * 存储配置信息到系统
     * 
     * @param preferredWizard
     */
    private void saveProfile(String preferredWizard) {
        final PreferencesWrapper prefWrapper = new PreferencesWrapper(context);
        profile.wizard = preferredWizard;
        // A new profile is inserted and gets its id from the returned URI, and that id is then
        // stamped on the wizard's default filters. An existing profile is updated in place by id.
        if (profile.id == SipProfile.INVALID_ID) {
            // Activate defaults
            prefWrapper.startEditing();
            wizard.setDefaultParams(prefWrapper);
            prefWrapper.endEditing();

            // An instance id is generated only when RFC 5626 is enabled and none is stored yet.
            if (profile.use_rfc5626 && TextUtils.isEmpty(profile.rfc5626_instance_id)) {
                profile.rfc5626_instance_id = "<urn:uuid:" + UUID.randomUUID().toString() + ">";
            }
            Uri uri_result = context.getContentResolver().insert(SipProfile.ACCOUNT_URI, profile.getDbContentValues());
            profile.id = ContentUris.parseId(uri_result);
            List<Filter> filters = wizard.getDefaultFilters(profile);
            if (filters != null) {
                for (Filter filter : filters) {
                    filter.account = (int) profile.id;
                    context.getContentResolver().insert(SipManager.FILTER_URI, filter.getDbContentValues());
                }
            }

            // Gently ask for restart
            if (wizard.needRestart()) {
                Intent intent = new Intent(SipManager.ACTION_SIP_REQUEST_RESTART);
                context.sendBroadcast(intent);
            }

        } else {
            prefWrapper.startEditing();
            wizard.setDefaultParams(prefWrapper);
            prefWrapper.endEditing();
            context.getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, profile.id), profile.getDbContentValues(), null, null);
        }
    }
    /**
     * Static and never reset, so it counts every autoLogin call in the process, including calls
     * that return early.
     */
    private static int callCount=0;
    
    
    /**
     * 自动从本地拿出账户密码，进行登录
     * 关键在于把后台服务启动，并注册账户！
     * @param context
     */
    public static void autoLogin(Context context) {
    	// 从第二次调用起才自动登录，通话方式为"3"时不登录
    	callCount++;
    	if(callCount<2){return;}
    	if (new AppPreferences(context, "system").getCallStyle().equals("3")) {
			return;
		}
    	String userInfoJson = new AppPreferences(context, 
    			"system").getUserInfoJson();
    	// Gson gives null for a null JSON string, and the check below ends the login in that case.
    	UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
    	if (userInfo==null || userInfo.getPhone()==null) {
			return;
		}
    	String phone = userInfo.getPhone();
        final SipAccountManager that = SipAccountManager
                .getInstance(context);
        try {
            // A null phone has already returned, so only an empty phone reaches the else branch
            // that stops the service.
            if (phone != null && !phone.equals("")) {
                String sipInfo = new AppPreferences(that.context, "system").getSipCode();
                // 解析取出服务器、账号、密码
                sipInfo = CommonUtils.decodeSipCode(sipInfo);
                // Fields sit at indexes 0, 2 and 3, and index 1 is skipped. With fewer than four
                // parts, ArrayIndexOutOfBoundsException escapes, because only RemoteException is
                // caught.
                String[] data = sipInfo.split("-");
                String server = data[0];
                String user = data[2];
                String password = data[3];
                String sip = "s=" + server + "u=" + user + "p=" + password;
                that.createWizard(WizardUtils.BASIC_WIZARD_TAG);
                 // Always reads account row 1. The assignments below overwrite its connection
                 // fields with the decoded values.
                 that.profile = SipProfile.getProfileFromDbId(that.context, 1, DBProvider.ACCOUNT_FULL_PROJECTION);
                 
                 that.profile.display_name = user;
                 // For user u and server s this gives "<sip:u@s>", with "sip:s" as both the
                 // registrar and the only proxy.
                 that.profile.acc_id = "<sip:" + user + "@" + server + ">";
                 that.profile.reg_uri = "sip:" + server;
                 that.profile.proxies = new String[] { that.profile.reg_uri };
                 that.profile.realm = "*";
                 that.profile.username = user;
                 try {
                	 // If encryption throws, data keeps whatever value the row already had and the
                	 // save still goes ahead.
                	 that.profile.data = CommonUtils.aesEncrypt("AESUtils", password);
                 } catch (Exception e) {
                	 e.printStackTrace();
                 }
                 that.profile.scheme = "Digest";
                 that.profile.datatype = 0;
                 that.profile.transport = 1;

                // saveProfile decides between insert and update based on the id of the row loaded
                // above.
                that.saveProfile(WizardUtils.BASIC_WIZARD_TAG);
                
                // Only when MainTabActivity has a bound service; SipDialer.sipStarted mirrors
                // whether the service was started here.
                if (MainTabActivity.sipService != null) {
                    MainTabActivity.sipService.sipStart();
                    SipDialer.sipStarted = true;
                }
            } else {// 停止后台SIP服务
                if (MainTabActivity.sipService != null) {
                    MainTabActivity.sipService.sipStop();
                    SipDialer.sipStarted = false;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
