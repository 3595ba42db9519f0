/*
 * Runs a WiFi scan and then reposts itself on the service handler, so a single post yields a scan
 * every 30 seconds.
 */
package org.obsaza.soft.wifi.connect;

final class ScanRunnable implements Runnable {

    private ScanWifiService service;

    ScanRunnable(ScanWifiService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.scanWifi();
        service.handler.postDelayed(this, 30000L);
    }

}
