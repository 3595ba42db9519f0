/*
 * Receives the CallHandlerPlugin.loadFrom callback started in CallResponseListener. It asks the
 * SIP service to ignore the next outgoing call to the number the plugin reports, then fires the
 * plugin's pending intent. The ignore step is skipped when the service or the number is null, and
 * a cancelled intent is only logged.
 */
package com.peltetia.call;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.normetix.utils.CallHandlerPlugin;
import com.normetix.utils.Log;

final class SipLoadListener implements CallHandlerPlugin.OnLoadListener {
  private SipDialer owner;
    SipLoadListener(SipDialer paramSipDialer) {
      this.owner = paramSipDialer;
    }
    @Override
    public final void onLoad(CallHandlerPlugin paramCallHandlerPlugin) {
      try {
        String str = paramCallHandlerPlugin.getNextExcludeTelNumber();
        if ((this.owner.sipService != null) && (str != null))
          try {
        	this.owner.sipService.ignoreNextOutgoingCallFor(str);
          } catch (RemoteException localRemoteException) {
            Log.e("DireCall", "Impossible to ignore next outgoing call", localRemoteException);
          }
        // Sent even when the ignore step was skipped or threw a RemoteException.
        paramCallHandlerPlugin.getIntent().send();
        return;
      } catch (PendingIntent.CanceledException localCanceledException) {
        Log.e("DireCall", "Pending intent cancelled", localCanceledException);
      }
    }
}
