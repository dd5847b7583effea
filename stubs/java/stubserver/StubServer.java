/*
 * Stand-in for the app's server (HttpConstant.URL_IP, "http://203.0.113.10:41000", paths /mayiService/...)
 * and for the SMS gateway behind it. JDK HTTP server and Gson, bound to 127.0.0.1; state in memory only;
 * fixed data (system config, ads, open areas, banks, rules, help, about, the real-name text, opening
 * accounts) from the classpath resource /stubserver/data.json.
 *
 * POST /mayiService/<path> (repeated slashes are one) with a JSON body answers
 * {resultCode:0, resultMsg, result} or {resultCode:-1, resultMsg:<why>}.
 * Parties are known by their mobile number (the app sends it as partyId).
 * Money: the server keeps cents (fen); it answers yuan. insertOrder's fee, extraFee and deliverFee come in cents.
 * Pictures: every picture (uploaded Base64 pictures and the generated ad and sample pictures) is served by
 * GET at the path /mayiService/img/<name>. Fields the app prefixes with URL_IP itself (partyImg, partyImgUrl,
 * idImgUrl) carry that path; fields the app loads as they are (Banner.picUrl, Auth.urlZheng, Auth.urlFan)
 * carry "http://203.0.113.10:41000" + path, which the app's ant.server setting rewrites to this server.
 *
 * Run: java stubserver.StubServer [port] (default 41000). Tests: StubServer.start(0), port(), stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class StubServer {
	static final String URL_IP = "http://203.0.113.10:41000", IMG = "/mayiService/img/";

	/** A party: a sender and, once real-name approved, a courier. */
	static class Account {
		final String mobile;
		String partyName = "", partyImg = "";
		boolean isAuth;
		long balance; // cents
		JsonObject card;

		Account(String mobile) {
			this.mobile = mobile;
		}
	}

	static class Refusal extends RuntimeException {
		Refusal(String why) {
			super(why);
		}
	}

	private final Gson gson = new Gson();
	private final JsonObject data;
	private final HttpServer http;
	private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String[]> smsSent = new HashMap<>(); // mobile -> {msgId, code}
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, List<JsonObject>> history = new HashMap<>();
	private final Map<String, JsonObject> realNames = new HashMap<>();
	private final List<JsonObject> orders = new ArrayList<>(), details = new ArrayList<>(), cashLogs = new ArrayList<>(),
			shops = new ArrayList<>(), suggestions = new ArrayList<>();
	private final Random random = new Random();
	private int seq;

	private StubServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> p : data.getAsJsonObject("pictures").entrySet()) {
			BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(Color.decode(p.getValue().getAsString()));
			g.fillRect(0, 0, 320, 120);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			images.put(p.getKey(), png.toByteArray());
		}
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			Account account = open(s(a, "mobile"));
			account.partyName = s(a, "partyName");
			account.isAuth = a.get("isAuth").getAsBoolean();
			account.balance = Math.round(a.get("balance").getAsDouble() * 100);
		}
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 41000);
		System.out.println("StubServer on http://127.0.0.1:" + server.port() + "/mayiService/");
	}

	// ---- in-process API for tests ----

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last code the SMS gateway sent to this number, or null. */
	public synchronized String lastSmsCode(String mobile) {
		String[] sent = smsSent.get(mobile);
		return sent == null ? null : sent[1];
	}

	/** Approves the party's real-name check, opening the account if it has none. */
	public synchronized void approve(String mobile) {
		open(mobile).isAuth = true;
	}

	public synchronized void setBalance(String mobile, double yuan) {
		open(mobile).balance = Math.round(yuan * 100);
	}

	public synchronized double balance(String mobile) {
		return account(mobile).balance / 100.0;
	}

	/** The card the party bound (user/bindCard's body), or null. */
	public synchronized JsonObject card(String mobile) {
		return account(mobile).card;
	}

	/** A copy of the order with that number (null: the newest order), or null when none. */
	public synchronized JsonObject order(String orderNbr) {
		for (int i = orders.size() - 1; i >= 0; i--)
			if (orderNbr == null || orderNbr.equals(s(orders.get(i), "orderNbr")))
				return orders.get(i).deepCopy();
		return null;
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json;charset=UTF-8";
		int code = 200;
		byte[] out;
		synchronized (this) {
			Function<JsonObject, Object> route = routes.get(path.replaceFirst("^/mayiService/", ""));
			JsonObject answer = new JsonObject();
			if (path.startsWith(IMG) && images.containsKey(path.substring(IMG.length()))) {
				out = images.get(path.substring(IMG.length()));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				if (route == null || !"POST".equals(exchange.getRequestMethod())) {
					code = 404;
					answer.addProperty("resultCode", -1);
					answer.addProperty("resultMsg", "no such endpoint: " + path);
				} else try {
					Object result = route.apply(text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
					answer.addProperty("resultCode", 0);
					answer.addProperty("resultMsg", "成功");
					answer.add("result", gson.toJsonTree(result));
				} catch (RuntimeException e) {
					answer.addProperty("resultCode", -1);
					answer.addProperty("resultMsg", e instanceof Refusal ? e.getMessage() : e.toString());
				}
				out = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	// ---- endpoints ----

	private void routes() {
		// start
		routes.put("config/get", b -> data.get("config"));
		routes.put("ad/getAdList", b -> {
			JsonArray ads = new JsonArray();
			for (JsonElement name : data.getAsJsonArray("ads")) {
				JsonObject ad = new JsonObject();
				ad.addProperty("picUrl", URL_IP + IMG + name.getAsString());
				ads.add(ad);
			}
			return ads;
		});

		// login, city
		routes.put("user/getSmsCode", b -> {
			String mobile = s(b, "mobile");
			String msgId = "msg" + ++seq, code = String.format("%06d", random.nextInt(1000000));
			smsSent.put(mobile, new String[] { msgId, code });
			// Unlike a real SMS gateway, which texts the code to the phone, this only prints it to
			// standard output, and tests read it back through lastSmsCode.
			System.out.println("[SMS gateway stand-in] to " + mobile + ": 您的验证码是" + code);
			JsonObject sms = new JsonObject(), content = new JsonObject();
			content.addProperty("smsMessageSid", msgId);
			sms.add("templateSMS", content);
			return sms;
		});
		routes.put("user/login", b -> {
			String[] sent = smsSent.get(s(b, "mobile"));
			if (sent == null || !sent[0].equals(s(b, "msgId")) || !sent[1].equals(s(b, "smsCode")))
				throw new Refusal("验证码错误");
			Account a = open(s(b, "mobile"));
			JsonObject user = new JsonObject();
			user.addProperty("mobile", a.mobile);
			user.addProperty("partyName", a.partyName);
			user.addProperty("isAuth", a.isAuth);
			user.addProperty("partyImg", a.partyImg);
			return user;
		});
		routes.put("area/getOpenAreas", b -> data.get("areas"));

		// send an order
		routes.put("address/getHistoryAddrs", b -> history.getOrDefault(s(b, "partyId"), List.of()));
		routes.put("order/insertOrder", b -> {
			String party = s(b, "partyId");
			JsonObject o = b.deepCopy();
			o.addProperty("orderId", String.valueOf(++seq));
			o.addProperty("orderNbr", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq);
			o.addProperty("orderStatus", 5);
			o.addProperty("orderTime", now());
			o.addProperty("distance", String.format(Locale.ROOT, "%.2f", Double.parseDouble(s(b, "distance"))));
			for (String k : new String[] { "fee", "extraFee", "deliverFee" })
				o.addProperty(k, fen(b, k) / 100.0);
			o.add("orderDetailList", new JsonArray());
			orders.add(o);
			List<JsonObject> addresses = history.computeIfAbsent(party, k -> new ArrayList<>());
			for (String k : new String[] { "senderAddress", "accepterAddress" }) {
				addresses.remove(b.get(k));
				addresses.add(0, b.getAsJsonObject(k));
			}
			return o;
		});

		// pay
		routes.put("user/queryPartyInfos", b -> {
			Account a = account(s(b, "partyId"));
			long wait = 0;
			for (JsonObject c : cashLogs)
				if (a.mobile.equals(s(c, "partyId")) && "0".equals(s(c, "status")))
					wait += Math.round(c.get("fee").getAsDouble() * 100);
			JsonObject info = new JsonObject(), party = new JsonObject();
			party.addProperty("moneyAcct", yuan(a.balance));
			party.addProperty("moneyWait", yuan(wait));
			JsonArray list = new JsonArray();
			list.add(party);
			info.add("data", list);
			return info;
		});
		routes.put("order/commitCasherByAccount", b -> {
			JsonObject o = order(b);
			Account a = account(s(b, "partyId"));
			long fee = cents(o, "fee");
			if (status(o) != 5)
				throw new Refusal("订单不是待支付状态");
			if (a.balance < fee)
				throw new Refusal("余额不足");
			a.balance -= fee;
			o.addProperty("orderStatus", 1);
			o.addProperty("paidBy", a.mobile);
			record(a.mobile, fee, 1, "2", s(o, "orderNbr"));
			return null;
		});
		routes.put("order/chargeMoney", b -> {
			account(s(b, "partyId"));
			amount(b);
			return "CZ" + ++seq;
		});

		// courier
		routes.put("order/getOrderList", b -> {
			String party = s(b, "partyId"), status = s(b, "orderStatus"), area = s(b, "areaId");
			return filter(orders, o -> (party.isEmpty() || b.has("filterSelf") != party.equals(s(o, "partyId")))
					&& (status.isEmpty() || status.equals(s(o, "orderStatus"))) && (area.isEmpty() || area.equals(s(o, "areaId"))));
		});
		routes.put("order/getOrderListByRush", b -> {
			String status = s(b, "orderStatus");
			return filter(orders, o -> s(b, "partyId").equals(s(o, "courierId")) && (status.isEmpty() || status.equals(s(o, "orderStatus"))));
		});
		routes.put("order/rushOrderByPartyId", b -> {
			JsonObject o = order(b);
			Account courier = account(s(b, "senderPartyId"));
			if (status(o) != 1)
				throw new Refusal("订单已被抢或不可抢");
			o.addProperty("orderStatus", 2);
			o.addProperty("courierId", courier.mobile);
			detail(o, "50004", courier.mobile);
			return null;
		});
		routes.put("order/updateOrderByDeliver", b -> {
			JsonObject o = order(b);
			int from = status(o);
			if (!s(b, "partyId").equals(s(o, "courierId")))
				throw new Refusal("不是您的订单");
			if (!(from == 2 && "3".equals(s(b, "orderStatus")) || from == 3 && "4".equals(s(b, "orderStatus"))))
				throw new Refusal("订单状态不允许此操作");
			o.addProperty("orderStatus", from + 1);
			detail(o, from == 2 ? "60005" : "60006", now());
			return null;
		});

		// sender's orders
		routes.put("order/cannelOrderBySender", b -> {
			JsonObject o = ownOrder(b);
			int status = status(o);
			if (status != 5 && status != 1 && status != 2)
				throw new Refusal("订单当前状态不能取消");
			if (status != 5) { // paid: refund to the payer
				Account payer = account(s(o, "paidBy"));
				payer.balance += cents(o, "fee");
				record(payer.mobile, cents(o, "fee"), 3, "2", s(o, "orderNbr"));
			}
			o.addProperty("orderStatus", 7);
			return null;
		});
		routes.put("order/updateOrderByCust", b -> {
			JsonObject o = ownOrder(b);
			if (status(o) != 4 || !"6".equals(s(b, "orderStatus")))
				throw new Refusal("订单状态不允许此操作");
			Account courier = account(s(o, "courierId"));
			courier.balance += cents(o, "deliverFee");
			record(courier.mobile, cents(o, "deliverFee"), 3, "2", s(o, "orderNbr"));
			o.addProperty("orderStatus", 6);
			return null;
		});

		// money
		routes.put("accountDetail/queryAccoutDetails", b -> {
			List<JsonObject> list = filter(details, d -> s(b, "partyId").equals(s(d, "accountId"))
					&& in(b, "dealtype", s(d, "dealType")) && in(b, "status", s(d, "status")));
			if (list.isEmpty())
				throw new Refusal("暂无记录");
			return list;
		});
		routes.put("cashLogs/queryCashLogsById", b -> {
			JsonObject txjl = new JsonObject();
			txjl.add("data", gson.toJsonTree(page(filter(cashLogs, c -> s(b, "partyId").equals(s(c, "partyId"))), b)));
			return txjl;
		});
		routes.put("bank/getBankList", b -> data.get("banks"));
		routes.put("user/bindCard", b -> {
			Account a = account(s(b, "mobile"));
			a.card = b.deepCopy();
			return null;
		});
		routes.put("cashLogs/add", b -> {
			Account a = account(s(b, "partyId"));
			long fee = Math.round(amount(b) * 100);
			if (fee > a.balance)
				throw new Refusal("提现金额超过余额");
			a.balance -= fee;
			JsonObject c = new JsonObject();
			c.addProperty("partyId", a.mobile);
			c.addProperty("fee", yuan(fee));
			c.addProperty("status", "0"); // under review
			c.addProperty("createDate", now());
			cashLogs.add(c);
			record(a.mobile, fee, 2, "1", "无");
			return null;
		});

		// shops
		routes.put("shop/getShopList", b -> filter(shops, shop -> !b.has("statusCd") || s(b, "statusCd").equals(s(shop, "statusCd"))));
		routes.put("shop/insertShop", b -> {
			JsonObject shop = new JsonObject();
			for (String k : new String[] { "shopName", "shopPhone", "shopAddress", "shopAddressX", "shopAddressY" })
				shop.addProperty(k, s(b, k));
			shop.addProperty("idImgUrl", store(s(b, "imgShop"), "shop"));
			shop.addProperty("shopId", String.valueOf(++seq));
			shop.addProperty("statusCd", "1"); // open
			shops.add(shop);
			return s(shop, "shopId");
		});
		routes.put("shop/updateShopByShopId", b -> {
			JsonObject shop = null;
			for (JsonObject candidate : shops)
				if (candidate.get("shopId").getAsString().equals(s(b, "shopId")))
					shop = candidate;
			if (shop == null)
				throw new Refusal("商家不存在");
			for (String k : new String[] { "shopName", "msgContent", "shopPhone", "shopAddress" })
				if (!s(b, k).isEmpty())
					shop.addProperty(k, s(b, k));
			if (!s(b, "idImg").isEmpty())
				shop.addProperty("idImgUrl", store(s(b, "idImg"), "shop"));
			return null;
		});

		// account
		routes.put("realName/get", b -> {
			JsonObject why = data.getAsJsonObject("realName").deepCopy();
			for (String k : new String[] { "urlZheng", "urlFan" })
				why.addProperty(k, URL_IP + IMG + s(why, k));
			return why;
		});
		routes.put("user/realName", b -> {
			Account a = account(s(b, "partyId"));
			JsonObject submission = new JsonObject();
			submission.addProperty("partyName", s(b, "partyName"));
			submission.addProperty("idCard", s(b, "idCard"));
			submission.addProperty("imgParty", store(s(b, "imgdataByParty"), "auth"));
			submission.addProperty("imgCard", store(s(b, "imgdataByCard"), "auth"));
			realNames.put(a.mobile, submission);
			a.partyName = s(b, "partyName");
			a.isAuth = true; // approved at once, standing in for the manual review
			return null;
		});
		routes.put("user/updateImgByParty", b -> {
			Account a = account(s(b, "partyId"));
			a.partyImg = store(s(b, "partyImg"), "face");
			JsonObject answer = new JsonObject();
			answer.addProperty("partyImgUrl", a.partyImg);
			return answer;
		});
		routes.put("help/getAllHelpByPage", b -> {
			JsonObject help = new JsonObject();
			help.add("data", gson.toJsonTree(page(data.getAsJsonArray("help").asList(), b)));
			return help;
		});
		routes.put("suggestion/addSuggestion", b -> {
			suggestions.add(b);
			return b;
		});
		routes.put("about/get", b -> data.get("about"));
		routes.put("rule/getRules", b -> data.get("rules"));
	}

	// ---- helpers (called under the lock) ----

	private Account open(String mobile) {
		return accounts.computeIfAbsent(mobile, Account::new);
	}

	private Account account(String mobile) {
		Account a = accounts.get(mobile);
		if (a == null)
			throw new Refusal("用户不存在");
		return a;
	}

	private JsonObject order(JsonObject b) {
		for (JsonObject o : orders)
			if (s(o, "orderNbr").equals(s(b, "orderNbr")) || s(b, "orderNbr").isEmpty() && s(o, "orderId").equals(s(b, "orderId")))
				return o;
		throw new Refusal("订单不存在");
	}

	private JsonObject ownOrder(JsonObject b) {
		JsonObject o = order(b);
		if (!s(o, "partyId").equals(s(b, "partyId")))
			throw new Refusal("不是您的订单");
		return o;
	}

	private void detail(JsonObject order, String spec, String value) {
		JsonObject d = new JsonObject();
		d.addProperty("item_spec_id", spec);
		d.addProperty("value", value);
		order.getAsJsonArray("orderDetailList").add(d);
	}

	/** An account record (Outgoings): dealType 1 expense, 2 withdrawal, 3 income; status 1 accepted, 2 done. */
	private void record(String mobile, long cents, int dealType, String status, String orderNbr) {
		JsonObject d = new JsonObject();
		d.addProperty("accountId", mobile);
		d.addProperty("count", cents / 100.0);
		d.addProperty("createDate", now());
		d.addProperty("dealType", String.valueOf(dealType));
		d.addProperty("status", status);
		d.addProperty("orderNbr", orderNbr);
		details.add(d);
	}

	/** Stores a Base64 picture and answers its path. */
	private String store(String base64, String prefix) {
		byte[] bytes = Base64.getMimeDecoder().decode(base64);
		String name = prefix + ++seq + (bytes.length > 1 && bytes[1] == 'P' ? ".png" : ".jpg");
		images.put(name, bytes);
		return IMG + name;
	}

	/** The positive amount in "fee", or a refusal. */
	private static double amount(JsonObject b) {
		double fee;
		try {
			fee = Double.parseDouble(s(b, "fee"));
		} catch (NumberFormatException e) {
			fee = 0;
		}
		if (!(fee > 0))
			throw new Refusal("金额有误");
		return fee;
	}

	private static String s(JsonObject b, String key) {
		JsonElement e = b.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static boolean in(JsonObject b, String key, String value) {
		if (!b.has(key) || !b.get(key).isJsonArray())
			return true;
		for (JsonElement e : b.getAsJsonArray(key))
			if (e.getAsString().equals(value))
				return true;
		return false;
	}

	private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
		List<JsonObject> kept = new ArrayList<>();
		for (int i = list.size() - 1; i >= 0; i--) // newest first
			if (keep.test(list.get(i)))
				kept.add(list.get(i));
		return kept;
	}

	private static <T> List<T> page(List<T> list, JsonObject b) {
		int size = b.has("pageSize") ? Integer.parseInt(s(b, "pageSize")) : list.size();
		int from = b.has("pageNo") ? (Integer.parseInt(s(b, "pageNo")) - 1) * size : 0;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static int status(JsonObject order) {
		return order.get("orderStatus").getAsInt();
	}

	private static long fen(JsonObject b, String key) {
		return Math.round(Double.parseDouble(s(b, key)));
	}

	private static long cents(JsonObject o, String key) {
		return Math.round(o.get(key).getAsDouble() * 100);
	}

	private static String yuan(long cents) {
		return String.format(Locale.ROOT, "%.2f", cents / 100.0);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
