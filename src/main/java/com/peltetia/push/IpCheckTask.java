/*
 * Asks the service for the fastest address. When it differs from the current one, the task posts
 * an {old, new} array to the address-change handler instead of switching here.
 */
package com.peltetia.push;

import android.os.Message;

final class IpCheckTask implements Runnable {				// 该类负责IP地址重新分配
	
	private PushService service;
	
	IpCheckTask(PushService s) {
		service = s;
	}


	public final void run() {
		String newIp = service.selectFastestIp();	
		if (!newIp.equals(PushService.currentIp)) {
			String currentIp = PushService.currentIp;	
			String[] ips = {currentIp, newIp};			
			Message msg = new Message();				
			msg.obj = ips;									
			service.ipChangeHandler.sendMessage(msg);		
		}
	}
}
