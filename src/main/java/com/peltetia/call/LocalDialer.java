/*
 * Opens the system dialer with the number filled in instead of placing the call. checkNumber
 * accepts every number.
 */
package com.peltetia.call;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LocalDialer extends BaseDialer {
	
	public LocalDialer(Context _context){
        super(_context);
    }

	@Override
	public final void setNumber(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    	// Needed because the stored context may not be an Activity.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	try{
    		// If no app handles ACTION_DIAL, the exception is swallowed and nothing is shown.
    		context.startActivity(intent);
    	}catch (ActivityNotFoundException e) {
		}
		
	}

	@Override
	public final boolean checkNumber(String phoneNumber) {
		return true;
	}
	

	
}
