package server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server acts of the base layer: the crash report (SysError, act sys_err, GET with the
 * report JSON in "text" and "ismail").
 */
public final class BaseActs {
	/** Crash report texts received, oldest first. */
	public static final List<String> crashReports = new CopyOnWriteArrayList<String>();

	static void register() {
		AppServer.act("/mobilem/app/PelteTia/SysError/", "sys_err", req -> {
			crashReports.add(req.get("text"));
			return AppServer.reply(100000, null);
		});
	}
}
