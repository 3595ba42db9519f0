/*
 * Sends the delete request for the ids held in selectedIds, signed with the stored sign. The
 * server's error field goes to the activity's handler as message 4, which shows it and clears
 * selectedIds.
 */
package com.peltetia.recharge;

import android.os.Message;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
  * @功能描述 :用于删除充值记录的数据请求
  *******************************************************************************/
 final class HistoryDeleteTask implements Runnable {
   private RechargeHistory rechargeHistory;
   
   HistoryDeleteTask(RechargeHistory rechargeHistory) {
     this.rechargeHistory = rechargeHistory;
   }

   @Override
   public final void run() {
     try {
       String str1 = this.rechargeHistory.prefs.getSign();
       // selectedIds sits directly between the base URL and the &sign= parameter, so its text
       // forms the start of the query.
       String str2 = CommonUtils.signUrl(String.valueOf(ServerUrls.getRechargeUrl()) + 
           this.rechargeHistory.selectedIds + "&sign=" + str1);
       // The raw response is kept in str before parsing, so a malformed body still leaves
       // the text on the activity.
       this.rechargeHistory.str = CommonUtils.httpGet(str2);

       // A body without an error field throws JSONException, and then no message is sent.
       JSONObject jsonObj = new JSONObject(this.rechargeHistory.str);
       String str = jsonObj.getString("error");
       Message msg = Message.obtain();
       msg.obj = str;
       msg.what = 4;
       this.rechargeHistory.handler.sendMessage(msg);
       
     } catch (JSONException e) {
       e.printStackTrace();
     }
   }
 }
