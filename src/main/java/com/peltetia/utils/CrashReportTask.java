/*
 * Sends one crash report with an HTTP GET: the encoded report follows the error endpoint's text=
 * parameter, then an ismail flag taken from CrashHandler.isMail at send time.
 */
package com.peltetia.utils;

final class CrashReportTask implements Runnable {
	private final String report;

	CrashReportTask(CrashHandler crashHandler, String report) {
		this.report = report;
	}

	@Override
	public final void run() {
		final String ismail = CrashHandler.isMail ? "&ismail=true" : "&ismail=false";
		CommonUtils.httpGet(ServerUrls.getSysErrorUrl() + report + ismail);
	}
}
