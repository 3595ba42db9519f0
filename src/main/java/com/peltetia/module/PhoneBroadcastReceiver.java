/*
 * Logs the dialled number from each outgoing-call broadcast. For any other action it reads the
 * current call state, and when ringing it saves the intent's "incoming_number" extra in a static
 * field and logs it. Because the fields are static, their values are shared across receiver
 * instances.
 */
package com.peltetia.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
 
     private static boolean isOutgoing = false;
     private static String  incomingNumber = null;
 
@Override
public void onReceive(Context context, Intent intent) {
       if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
    	   isOutgoing = false;
    	   String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
    	   Log.i("ChenVos" ,"call OUT:"+number);
       }else{
           // The state comes from TelephonyManager at receive time, not from the intent.
           TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
           switch (tm.getCallState()) {
           case TelephonyManager.CALL_STATE_RINGING:
        	   incomingNumber = intent.getStringExtra("incoming_number");
        	   Log.i("ChenVos" ,"RINGING :"+ incomingNumber);
               break;
           // Idle and off-hook states are ignored.
           default:
               break;
       }
      }
    }
}
