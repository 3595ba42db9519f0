package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server acts of recharge and exchange. Billing is a stand-in: a recharge is never paid
 * here, so act=recharge answers the app's failure code 100507 (with addtime) unless a test has
 * called paid(orderid) itself. It keeps the accounts' gold and minutes (wallets), the orders of the
 * SMS-code step, the recharge records (my_charge, del_charge) and the exchange offers
 * (duration_list, duration_exchange).
 */
public final class RechargeActs {
	static final String RECHARGE = "/mobilem/app/PelteTia/Recharge/";
	static final String MEMBER = "/mobilem/app/PelteTia/Member/";

	/** Gold and permanent minutes of each login phone: {gold, duration_over}. */
	public static final Map<String, int[]> wallets = new ConcurrentHashMap<String, int[]>();
	/** Recharge records of each login phone: id, phone, money, time, status, type, charge_type. */
	public static final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<String, List<Map<String, String>>>();
	/** Orders of the code step: orderid to {logphone, gold, SMS code}. */
	public static final Map<String, String[]> orders = new ConcurrentHashMap<String, String[]>();
	/** Offers of the exchange: {gold, minutes}. */
	public static final int[][] offers = { { 100, 10 }, { 450, 50 }, { 800, 100 } };
	/** Set by a test to close recharging (100501). */
	public static volatile boolean closed;

	private static final Set<String> paid = ConcurrentHashMap.newKeySet();
	private static final Random random = new Random();
	private static int lastId;

	/** The account's {gold, duration_over}, made at zero on first use. */
	public static int[] wallet(String phone) {
		return wallets.computeIfAbsent(phone, p -> new int[2]);
	}

	/** A test's own call: the billing service reports this order paid. */
	public static void paid(String orderId) {
		paid.add(orderId);
	}

	/** Adds a record to the account's history; returns its id. */
	public static synchronized String addRecord(String logphone, String phone, String money, String status, String type, String chargeType) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("id", String.valueOf(++lastId));
		r.put("phone", phone);
		r.put("money", money);
		r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		r.put("status", status);
		r.put("type", type);
		r.put("charge_type", chargeType);
		records.computeIfAbsent(logphone, p -> new CopyOnWriteArrayList<Map<String, String>>()).add(r);
		return r.get("id");
	}

	static void register() {
		AppServer.act(RECHARGE, "entrance_new", req -> DiscoverActs.page("手机充值",
				"<input id=\"phone\" placeholder=\"手机号码\"><select id=\"op\"><option value=\"SHKC\">中国移动</option>"
						+ "<option value=\"SHKC_CU\">中国联通</option><option value=\"SHKC_CT\">中国电信</option></select><ul>"
						+ "<li><a href=\"javascript:pay(10,1000)\">10元 / 1000金币</a></li>"
						+ "<li><a href=\"javascript:pay(50,5000)\">50元 / 5000金币</a></li></ul>"
						+ "<script>function pay(money, gold) { jsObj.recharge(document.getElementById('phone').value + ','"
						+ " + money + ',' + gold + ',' + document.getElementById('op').value); }</script>"));
		AppServer.act(RECHARGE + "stop.php", null, req -> DiscoverActs.page("手机充值", "<p>话费充值已关闭</p>"));
		AppServer.act(RECHARGE, "check", req -> {
			if (closed) {
				return AppServer.reply(100501, null);
			}
			String phone = req.get("logphone");
			if (phone == null || phone.isEmpty()) {
				return AppServer.reply(100101, null);
			}
			if (wallet(phone)[0] < Integer.parseInt(req.get("gold"))) {
				return AppServer.reply(100503, null);
			}
			String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000));
			String code = String.valueOf(100000 + random.nextInt(900000));
			orders.put(orderId, new String[] { phone, req.get("gold"), code });
			System.out.println("SMS to " + phone + ": 充值验证码 " + code);
			Map<String, String> items = new LinkedHashMap<String, String>();
			items.put("orderid", orderId);
			return AppServer.reply(100000, items);
		});
		AppServer.act(RECHARGE, "recharge", req -> {
			if (closed) {
				return AppServer.reply(100501, null);
			}
			String[] order = orders.get(String.valueOf(req.get("recharge_id")));
			if (order == null || !order[0].equals(req.get("logphone"))) {
				return AppServer.reply(100001, null);
			}
			if (!order[2].equals(req.get("yzcode"))) {
				return AppServer.reply(100403, null);
			}
			orders.remove(req.get("recharge_id"));
			boolean ok = paid.remove(req.get("recharge_id"));
			if (ok) {
				wallet(order[0])[0] -= Integer.parseInt(order[1]);
			}
			addRecord(order[0], req.get("phone_num"), req.get("gold"), ok ? "1" : "0", req.get("yinyung_code"), "1");
			Map<String, String> items = new LinkedHashMap<String, String>();
			items.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return AppServer.reply(ok ? 100000 : 100507, items);
		});
		AppServer.act(RECHARGE, "my_charge", req -> {
			List<Map<String, String>> list = records.get(String.valueOf(req.get("logphone")));
			return list == null || list.isEmpty() ? AppServer.reply(100004, null)
					: AppServer.reply(100000, new ArrayList<Map<String, String>>(list));
		});
		AppServer.act(RECHARGE, "del_charge", req -> {
			List<Map<String, String>> list = records.get(String.valueOf(req.get("logphone")));
			List<String> ids = Arrays.asList(String.valueOf(req.get("ids")).split(","));
			if (list == null || !list.removeIf(r -> ids.contains(r.get("id")))) {
				return AppServer.reply(100004, null);
			}
			return AppServer.reply(100000, null);
		});
		AppServer.act(MEMBER, "duration_list", req -> {
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			for (int[] offer : offers) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("gold", String.valueOf(offer[0]));
				item.put("time", String.valueOf(offer[1]));
				items.add(item);
			}
			return AppServer.reply(100000, items);
		});
		AppServer.act(MEMBER, "duration_exchange", req -> {
			String phone = req.get("logphone");
			if (phone == null || phone.isEmpty()) {
				return AppServer.reply(100101, null);
			}
			for (int[] offer : offers) {
				if (String.valueOf(offer[1]).equals(req.get("num"))) {
					int[] wallet = wallet(phone);
					if (wallet[0] < offer[0]) {
						return AppServer.reply(100503, null);
					}
					wallet[0] -= offer[0];
					wallet[1] += offer[1];
					Map<String, String> items = new LinkedHashMap<String, String>();
					items.put("gold", String.valueOf(wallet[0]));
					items.put("duration_over", String.valueOf(wallet[1]));
					return AppServer.reply(100000, items);
				}
			}
			return AppServer.reply(100502, null);
		});
	}
}
