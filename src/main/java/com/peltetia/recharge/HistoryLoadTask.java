/*
 * Loads the recharge history by building a signed request URL from the stored sign, fetching it
 * and parsing the JSON. On error code 100000, every item becomes a map appended to
 * rechargeHistory.list and message 1 is sent. Code 100004 sends message 3, and any other code goes
 * out as message 2 carrying that code. HistoryHandler turns these into the list, empty or error
 * views.
 */
package com.peltetia.recharge;

import android.os.Message;
import android.util.Log;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ServerUrls;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
  * @功能描述 :充值记录数据请求加载的异步任务类
  *******************************************************************************/
 final class HistoryLoadTask implements Runnable {
   
   private RechargeHistory rechargeHistory;
   HistoryLoadTask(RechargeHistory rechargeHistory) {
     this.rechargeHistory = rechargeHistory;
   }

   @Override
   public final void run() {
     try {
       String str1 = this.rechargeHistory.prefs.getSign();
       String str2 = String.valueOf(ServerUrls.getRechargeUrl()) + "?sign=" + str1;
       String str3 = CommonUtils.signUrl(str2);
       Log.e("充值记录URL", str3);
       
       // The raw body is kept on the activity in str and is logged next.
       this.rechargeHistory.str = CommonUtils.httpGet(str3);
       Log.e("result", this.rechargeHistory.str);

       StringBuilder stringBuilder = new StringBuilder();
       JSONObject jsonObj = new JSONObject(this.rechargeHistory.str);
       String str = jsonObj.getString("error");
       // The error field is read as a string and compared with the decimal text of each code.
       if (str.equals(String.valueOf(100000))) {
         JSONArray localJSONArray = jsonObj.getJSONArray("items");
         for (int i = 0; i < localJSONArray.length(); i++) {
           // Each item becomes a map holding id, phone, money, time, status and type as strings.
           // flag starts false, so no row is selected after loading, and BillAdapter casts it to
           // Boolean.
           HashMap<String, Object> recordsMap = new HashMap<String, Object>();
           JSONObject jsonObject = localJSONArray.getJSONObject(i);
           recordsMap.put("id", jsonObject.getString("id"));
           recordsMap.put("phone", jsonObject.getString("phone"));
           recordsMap.put("money", jsonObject.getString("money"));
           recordsMap.put("time", jsonObject.getString("time"));
           recordsMap.put("status", jsonObject.getString("status"));
           recordsMap.put("type", jsonObject.getString("type"));
           recordsMap.put("flag", Boolean.valueOf(false));
           this.rechargeHistory.list.add(recordsMap);
         }

         Message msg = Message.obtain();
         // The builder is empty; HistoryHandler's case 1 does not read obj.
         msg.obj = stringBuilder;
         msg.what = 1;
         this.rechargeHistory.handler.sendMessage(msg);
       } else if (str.equals(String.valueOf(100004))) {

         Message localMessage3 = Message.obtain();
         localMessage3.obj = str;
         localMessage3.what = 3;
         this.rechargeHistory.handler.sendMessage(localMessage3);
       } else {

         Message localMessage2 = Message.obtain();
         localMessage2.obj = str;
         localMessage2.what = 2;
         this.rechargeHistory.handler.sendMessage(localMessage2);
       }
     } catch (JSONException e) {
       e.printStackTrace();
     }
   }
 }
