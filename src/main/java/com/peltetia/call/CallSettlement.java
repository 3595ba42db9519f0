/*
 * Sends the "endcall" settlement request to the dial-back URL, using the sign and login phone
 * stored in the "system" preferences. The reply is handled later by SettlementCallback, which
 * reaches this object's context through the owner it was given.
 */
package com.peltetia.call;

import android.content.Context;

import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;

import java.util.HashMap;

public final class CallSettlement{

    /**
     * Package-private so that SettlementCallback can show toasts and send broadcasts with it.
     */
    Context context;
    
	public CallSettlement(Context context){
		this.context = context;
	}
	
	public final void sendEndCallRequest(){
		AppPreferences applicationPreferences = new AppPreferences(context,"system");
		String encodeURL =  ServerUrls.getDialBackUrl();
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "endcall");
        params.put("sign", applicationPreferences.getSign());
        params.put("fromphone",applicationPreferences.getLogPhone());
        
		String msgString = "结算挂断请求数据===url=" + encodeURL + "----其他数据是==" + params;
		
		ApiClient.getInstance().sendRequest(params,encodeURL,new SettlementCallback(this));
		
	}
	
}
