/* Stand-in for the game market's servers (api.market.example, api.pay.example, market.example, captcha*.example, the
 * update/package/image hosts ...): a plain JDK HTTP server that the app reaches as its http proxy, so the request line
 * carries the absolute URL. Answers come from data/<host>/<file>; tokens, orders, collections, recently browsed items,
 * read messages, chosen servers, changed prices and bound cards live in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class MarketStandIn implements HttpHandler {
	private static final String M = "api.market.example", P = "api.pay.example";
	/** method, host ("*" = any), path pattern ({x} = one segment, "*" = any path), answer: data file or @handler */
	private static final String[][] ROUTES = {
		{"GET", "api.service.example", "/Server/IsOpenServer/{sid}", "isopen.json"},
		{"POST", M, "/statistics/operatorrecord", "ok.json"},
		{"GET", M, "/Update/ForceVersion", "forceversion.json"},
		{"GET", M, "/captcha/create", "@captcha"},
		{"POST", M, "/login", "@login"},
		{"POST", M, "/login/guest", "@login"},
		{"GET", M, "/server", "servers.json"},
		{"GET", M, "/Server/HistoryServer/{tok}", "@history"},
		{"POST", M, "/Server/HistoryServer/{tok}/{sid}", "@history"},
		{"GET", M, "/Role/RoleList/{sid}/{tok}", "roles.json"},
		{"POST", M, "/Role/ChooseRole/{role}/{tok}", "ok.json"},
		{"GET", M, "/Role/RoleLoginTimeStatus/{tok}/{role}/{sid}", "loginstate.json"},
		{"GET", M, "/Role/GameUpdateNotice/{item}/{tok}", "updatenotice.json"},
		{"GET", M, "/item/itemtypes", "itemtypes.json"},
		{"GET", M, "/item/{state}/list", "@items"},
		{"GET", M, "/item/CollectCheck/{sid}/{tok}/{item}", "@collect"},
		{"POST", M, "/item/Collect/{sid}/{tok}/{item}", "@collect"},
		{"POST", M, "/item/CancelCollect/{sid}/{tok}/{item}", "@collect"},
		{"POST", M, "/item/RecentBrowse/{sid}/{tok}/{item}", "@collect"},
		{"GET", M, "/item/CollectionList/{sid}/{tok}", "@collect"},
		{"GET", M, "/item/RecentBrowseList/{sid}/{tok}", "@collect"},
		{"POST", M, "/Buy/Order/{tok}/{item}", "@order"},
		{"GET", M, "/ownorder/saleorders/{sid}/{tok}/{role}/{type}/{flag}", "@onsale"},
		{"GET", M, "/ownorder/salesuccessorders/{sid}/{tok}/{role}", "salesuccess.json"},
		{"GET", M, "/ownorder/assuresuccessorders/{sid}/{tok}/{role}", "assuresuccess.json"},
		{"GET", M, "/ownorder/payingorders/{sid}/{tok}/{role}/{type}", "paying.json"},
		{"GET", M, "/ownorder/unpaymentorders/{sid}/{tok}/{role}/{type}", "@orders"},
		{"GET", M, "/ownorder/paidorders/{sid}/{tok}/{role}/{type}", "@orders"},
		{"GET", M, "/ownorder/appointorders/{sid}/{tok}/{role}/{state}", "appoint.json"},
		{"POST", M, "/api/item/MakePrice", "@onsale"},
		{"GET", M, "/notice/noread/{tok}", "@notice"},
		{"GET", M, "/notice/List/{tok}", "@notice"},
		{"POST", M, "/notice/addreadlog/{tok}/{ids}", "@notice"},
		{"POST", M, "/suggest/feedback/{sid}/{tok}", "ok.json"},
		{"GET", "market.example", "/buy/GetItemInfoXML/{item}", "items/{item}.xml"},
		{"GET", "market.example", "/buy/GetPropDescByPropName", "propdesc.txt"},
		{"GET", "webview.example", "/Webqb/webview.html", "webview.html"},
		{"GET", "api.updates.example", "/mobilepackage/appqbversion.js", "appqbversion.js"},
		{"GET", "api.qibao.example", "/mobilepackage/appqbjson.js", "appqbjson.js"},
		{"GET", "captcha.example", "/captcha-route.js", "captcha-route.js"},
		{"GET", "captcha3.example", "/captcha/id", "captcha-id.js"},
		{"GET", "captcha3.example", "/captcha/image", "@captcha"},
		{"GET", "api.apps.example", "/appmanage/showapplist", "applist.json"},
		{"GET", P, "/MobilePayment/PaymentWayList/{order}", "@paymodes"},
		{"GET", P, "/MobilePayment/UserBanlance/{tok}", "balance.json"},
		{"GET", P, "/MobilePayment/UserValidation/{tok}", "uservalidation.json"},
		{"GET", P, "/GoPay/CheckUserPayment/{tok}/{order}", "checkuserpayment.json"},
		{"POST", P, "/MobilePayment/SenderSms/{tok}", "sms.json"},
		{"POST", P, "/MobilePayment/AppAuth", "appauth.json"},
		{"POST", P, "/gopay/Recharge/{tok}/{order}", "@pay"},
		{"POST", P, "/{channel}/CreateOrder", "@pay"},
		{"GET", P, "/DrawCash/DrawCashList/{tok}", "drawcashlist.json"},
		{"GET", P, "/DrawCash/DrawCashLimit/{tok}", "drawlimit.json"},
		{"POST", P, "/DrawCash/CashDraw/{tok}", "cashdraw.json"},
		{"GET", P, "/BankInfo/BindedCardList/{tok}", "@cards"},
		{"POST", P, "/BankInfo/UnbindBankCard/{tok}", "@cards"},
		{"GET", P, "/BankInfo/BankList", "banklist.json"},
		{"POST", P, "/BankInfo/AddBankCard/{tok}", "@cards"},
		{"GET", "*", "/files/{name}", "files/{name}"},
		{"GET", "shop.example", "*", "placeholder.png"},
		{"GET", "cdn.example", "*", "placeholder.png"},
	};
	private static final String TOKEN_ERROR = "{\"error_type\":\"token_error\",\"error_message\":\"您的登录状态已过期，请重新登录\"}";
	private static final String[] STATE_NAMES = {"SALES", "寄售期", "FREESHOW", "免公示", "PUBLICITYANDASSUREING", "可预订",
			"PUBLICITY", "公示期", "AUCTIONPUBLICITY", "拍卖期"};
	private static final String JSON = "application/json; charset=utf-8";
	/** segments of the seven-segment digits 0-9 (bits a..g) drawn in the captcha images */
	private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

	private static class Order {
		int id, item;
		String orderTime, payTime;
	}

	private static class Answer {
		int status;
		String type, cookie;
		byte[] body;

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final File dataDir;
	private HttpServer server;
	private ExecutorService pool;
	private final Random random = new Random();
	private final List<String> log = new ArrayList<String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Map<String, Object[]> overrides = new LinkedHashMap<String, Object[]>();
	private final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	private final List<Integer> collected = new LinkedList<Integer>();
	private final List<Integer> recent = new LinkedList<Integer>();
	private final Set<Integer> read = new HashSet<Integer>();
	private final Map<Integer, String> prices = new HashMap<Integer, String>();
	private List<Object> history, cards;
	private volatile boolean paid;
	private volatile String lastCaptcha;
	private int serial = 10000;

	private MarketStandIn(File dataDir) {
		this.dataDir = dataDir;
	}

	public static MarketStandIn start(File dataDir, int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
		MarketStandIn s = new MarketStandIn(dataDir);
		s.history = list(s.read(M, "history.json").get("list"));
		s.cards = list(s.read(P, "bankcards.json").get("Data"));
		for (Object o : s.readList(M, "collected.json")) s.collected.add(num(o, 0));
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "market-stand-in");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.pool);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public void proxyThisJvm() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.clearProperty("http.nonProxyHosts");
	}

	public List<String> requests() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public String loginRedirect(String account, String scope) {
		return "qbapp://login?token=" + enc(issueToken(scope)) + "&scope=" + enc(scope) + "&account=" + enc(account);
	}

	public synchronized String issueToken(String scope) {
		String t = "tk" + Integer.toHexString(random.nextInt()) + tokens.size();
		tokens.put(t, scope);
		return t;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** From now on answers requests to host whose path starts with route (segments, {x} allowed); status 0 removes it. */
	public synchronized void answer(String host, String route, int status, String body) {
		if (status == 0) overrides.remove(host + " " + route);
		else overrides.put(host + " " + route, new Object[] {status, body});
	}

	public String lastCaptchaCode() {
		return lastCaptcha;
	}

	public static void main(String[] args) throws IOException {
		MarketStandIn s = start(new File(args.length > 1 ? args[1] : "stubs/standin/data"), args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("market stand-in on 127.0.0.1:" + s.port() + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
		System.out.println("sign-in: " + s.loginRedirect("tester", "userinfo.basic"));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		URI u = ex.getRequestURI();
		String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String url = u.getHost() != null ? u.toString() : "http://" + host + u;
		Answer a;
		try {
			a = answer(ex.getRequestMethod(), host.toLowerCase(), u.getPath(), query(u.getRawQuery()));
		} catch (Exception e) {
			a = json(500, Json.obj("error", String.valueOf(e)));
		}
		if (a.cookie != null) ex.getResponseHeaders().add("Set-Cookie", a.cookie);
		ex.getResponseHeaders().add("Content-Type", a.type);
		String line = ex.getRequestMethod() + " " + url + " -> " + a.status;
		synchronized (log) { // before the answer, so whoever has the answer also finds the request here
			log.add(line);
		}
		ex.sendResponseHeaders(a.status, a.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(a.body);
		os.close();
		System.out.println(line);
	}

	private synchronized Answer answer(String method, String host, String path, Map<String, String> q) throws IOException {
		for (Map.Entry<String, Object[]> o : overrides.entrySet()) {
			String[] k = o.getKey().split(" ", 2);
			if (k[0].equalsIgnoreCase(host) && match(k[1], path, true) != null) {
				return new Answer((Integer) o.getValue()[0], JSON, utf8(String.valueOf(o.getValue()[1])));
			}
		}
		for (String[] r : ROUTES) {
			Map<String, String> v = r[0].equals(method) && (r[1].equals(host) || r[1].equals("*")) ? match(r[2], path, false) : null;
			if (v == null) continue;
			String tok = v.containsKey("tok") ? v.get("tok") : q.get("token");
			if (tok != null && !tok.isEmpty() && !tokens.containsKey(tok)) return new Answer(400, JSON, utf8(TOKEN_ERROR));
			if (r[3].startsWith("@")) return handler(r[3], host, segs(path), v, q);
			String f = r[3];
			for (Map.Entry<String, String> e : v.entrySet()) f = f.replace("{" + e.getKey() + "}", e.getValue());
			return file(host, f, q);
		}
		return json(404, Json.obj("error", "no route"));
	}

	private Answer handler(String h, String host, String[] s, Map<String, String> v, Map<String, String> q) throws IOException {
		switch (h) {
		case "@login":
			String scope = s[s.length - 1].equalsIgnoreCase("guest") ? "guest" : "userinfo.basic";
			return json(200, Json.obj("access_token", issueToken(scope), "token_type", "bearer", "expires_in", 7200, "scope", scope));
		case "@captcha":
			return captcha(host.startsWith("captcha3"));
		case "@history":
			if (v.containsKey("sid")) {
				Map<String, Object> sv = find(readList(M, "servers.json"), "ServerCode", num(v.get("sid"), -1));
				if (sv == null) return json(400, Json.obj("IsSuccess", "false", "Message", "区服不存在"));
				history.remove(find(history, "ServerCode", num(v.get("sid"), -1)));
				history.add(0, sv);
				return json(200, Json.obj("IsSuccess", "true", "Message", "success"));
			}
			return json(200, Json.obj("list", history));
		case "@items":
			return items(v.get("state"), q);
		case "@collect":
			return collect(s[1].toLowerCase(), num(v.get("item"), -1), q);
		case "@order":
			return order(num(v.get("item"), -1), q);
		case "@orders":
			boolean paidList = s[1].equalsIgnoreCase("paidorders");
			Map<String, Object> m = read(M, paidList ? "paid.json" : "unpaid.json");
			List<Object> l = list(m.get("list"));
			for (Order o : orders.values()) {
				if ((o.payTime != null) == paidList) l.add(0, orderEntry(o));
			}
			m.put("list_count", l.size());
			m.put("list", slice(l, q));
			return json(200, m);
		case "@notice":
			return notice(s[1].toLowerCase(), v, q);
		case "@onsale": // a changed price shows in the on-sale list read afterwards
			if (s[0].equalsIgnoreCase("api")) {
				prices.put(num(q.get("itemCode"), -1), dec(q.get("newPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString());
				return file(M, "makeprice.json", q);
			}
			Map<String, Object> sale = read(M, "onsale.json");
			for (Object o : list(sale.get("list"))) {
				String price = prices.get(num(map(o).get("ItemInfoCode"), -1));
				if (price != null) map(o).put("ShowItemPrice", price);
			}
			sale.put("list", slice(list(sale.get("list")), q));
			return json(200, sale);
		case "@cards":
			return cards(s[1].toLowerCase(), q);
		case "@paymodes":
			Map<String, Object> modes = read(P, "paymodes.json");
			BigDecimal price = dec(q.get("itemPrice"));
			for (Object o : list(modes.get("List"))) {
				Map<String, Object> mode = map(o);
				mode.put("Rmb", price);
				mode.put("Fee_Rmb", price.multiply(dec(mode.get("Channel_Fee_Rate"))).setScale(2, RoundingMode.HALF_UP));
			}
			return json(200, modes);
		default: // @pay: GO wallet recharge and the */CreateOrder channels
			boolean recharge = v.containsKey("order");
			if (!paid) {
				return json(400, Json.obj("Message", "支付未完成", "message", "支付未完成", "Result", "fail", "result", "fail",
						"token_id", "", "RechargeOrderId", "", "Notify_url", ""));
			}
			Order o = orders.get(num(String.valueOf(recharge ? v.get("order") : q.get("gpay_order_id")).replaceAll("\\D", ""), -1));
			if (recharge && (o == null || o.payTime != null)) return json(400, Json.obj("Message", "order_error"));
			if (o != null && o.payTime == null) o.payTime = now();
			return recharge ? json(200, Json.obj("Message", "success")) : file(P, "createorder.json", q);
		}
	}

	private Answer items(String state, Map<String, String> q) throws IOException {
		if (!q.containsKey("item_type_id")) return json(400, Json.obj("error_messge", "缺少物品类型"));
		String type = q.get("item_type_id");
		boolean perState = new File(new File(dataDir, M), "items-" + type + "-" + state + ".json").isFile();
		List<Object> l = readList(M, "items-" + type + (perState ? "-" + state : "") + ".json");
		for (Iterator<Object> it = l.iterator(); it.hasNext(); ) {
			Object st = map(it.next()).get("ItemState");
			if (!perState && st != null && !state.equalsIgnoreCase(st.toString())) it.remove();
		}
		final String by = q.get("order_by");
		if (by != null) {
			Comparator<Object> c = new Comparator<Object>() {
				public int compare(Object a, Object b) {
					Map<String, Object> x = map(a), y = map(b);
					String k = x.containsKey(by) ? by : by + "Int";
					try {
						return dec(x.get(k)).compareTo(dec(y.get(k)));
					} catch (NumberFormatException e) {
						return String.valueOf(x.get(k)).compareTo(String.valueOf(y.get(k)));
					}
				}
			};
			Collections.sort(l, "true".equalsIgnoreCase(q.get("is_desc")) ? Collections.reverseOrder(c) : c);
		}
		return json(200, slice(l, q));
	}

	private Answer collect(String op, int item, Map<String, String> q) throws IOException {
		if (op.equals("collectcheck")) return json(200, Json.obj("CollectCheck", collected.contains(item)));
		if (op.equals("collect") || op.equals("cancelcollect")) {
			collected.remove((Integer) item);
			if (op.equals("collect")) collected.add(0, item);
			return json(200, Json.obj("IsSuccess", "true", "Message", op.equals("collect") ? "收藏成功" : "取消收藏成功"));
		}
		if (op.equals("recentbrowse")) {
			recent.remove((Integer) item);
			recent.add(0, item);
			return json(200, Json.obj("IsSuccess", "true", "Message", "success"));
		}
		List<Object> l = new ArrayList<Object>();
		for (int code : op.equals("collectionlist") ? collected : recent) {
			Map<String, Object> it = item(code);
			if (it == null) continue;
			Map<String, Object> e = saleEntry(it);
			String st = String.valueOf(it.get("ItemState"));
			for (int k = 0; k < STATE_NAMES.length; k += 2) {
				if (STATE_NAMES[k].equalsIgnoreCase(st)) e.put("CurrentStateName", STATE_NAMES[k + 1]);
			}
			e.put("BusinessValidDate", String.valueOf(it.get("BusinessEndDate")).replace("T", " "));
			e.put("isCollected", collected.contains(code));
			if (op.equals("recentbrowselist")) e.put("RecentBrowseTime", now());
			l.add(e);
		}
		return json(200, Json.obj("IsSuccess", "true", "List_Count", l.size(), "List", slice(l, q)));
	}

	/** the bound cards: a card built from AddBankCard's fields is added, UnbindBankCard removes the one it names */
	private Answer cards(String op, Map<String, String> q) throws IOException {
		if (op.equals("addbankcard")) {
			String account = q.get("bankAccount");
			cards.add(Json.obj("Code", cards.size() + 1, "BankName", q.get("bankName"), "BankAccountLastFourNumber",
					account.substring(Math.max(0, account.length() - 4)), "BankAccount", Base64.getEncoder().withoutPadding().encodeToString(utf8(account))));
			return file(P, "addbankcard.json", q);
		}
		if (op.equals("unbindbankcard")) {
			for (Iterator<Object> it = cards.iterator(); it.hasNext(); ) {
				String account = String.valueOf(map(it.next()).get("BankAccount"));
				if (account.replace("/", "_").replace("+", "-").replace("=", "").equals(q.get("BankAccount"))) it.remove();
			}
			return file(P, "unbind.json", q);
		}
		return json(200, Json.obj("IsSuccess", "true", "Data", cards));
	}

	private Answer order(int code, Map<String, String> q) throws IOException {
		Map<String, Object> item = item(code);
		if (item == null) return orderAnswer(400, "", "商品不存在", true);
		String st = String.valueOf(item.get("ItemState"));
		if (st.equalsIgnoreCase("PUBLICITY") || st.equalsIgnoreCase("AUCTIONPUBLICITY")) return orderAnswer(400, "", "商品处于公示期，暂不能购买", true);
		Order o = null;
		for (Order x : orders.values()) {
			if (x.item == code && x.payTime != null) return orderAnswer(400, "", "该商品已售出", true);
			if (x.item == code) o = x;
		}
		if (readList(M, "captcha-items.json").contains(new BigDecimal(code))) {
			String c = q.get("captcha"), cookie = q.get("captchaCookie");
			if (c == null || c.isEmpty()) return orderAnswer(400, "", "请输入验证码", true);
			if (!c.equals(cookie != null && captchas.containsKey(cookie) ? captchas.get(cookie) : lastCaptcha)) {
				return orderAnswer(400, "", "验证码输入错误", false);
			}
			captchas.remove(cookie);
		}
		if (o == null) {
			o = new Order();
			o.id = ++serial;
			o.item = code;
			o.orderTime = now();
			orders.put(o.id, o);
		}
		return orderAnswer(200, String.valueOf(o.id), String.valueOf(item.get("CurrentItemPrice")), false);
	}

	private static Answer orderAnswer(int status, String id, String message, boolean show) {
		return json(status, Json.obj("gpayOrderId", id, "message", message, "isShowMsg", String.valueOf(show), "isLessGoBalance", "false"));
	}

	private Map<String, Object> orderEntry(Order o) throws IOException {
		Map<String, Object> it = item(o.item), e = saleEntry(it);
		String st = String.valueOf(it.get("ItemState"));
		e.put("GpayOrderCode", String.valueOf(o.id));
		e.put("SaleType", st.equalsIgnoreCase("FREESHOW") ? "免公示" : st.equalsIgnoreCase("PUBLICITYANDASSUREING") ? "预订" : "普通");
		if (o.payTime != null) {
			e.put("EndTradingTime", o.payTime);
			e.put("State", "已付款");
		} else {
			e.put("OrderTime", o.orderTime);
			e.put("AssureServiceCharge", "0.00");
			e.put("State", "未支付");
			for (String k : new String[] {"PublicStartDate", "PublicEndDate", "BusinessStartDate", "BusinessEndDate"}) e.put(k, it.get(k));
		}
		return e;
	}

	/** the fields the user-centre lists (QibaoSaleSu / QibaoUnPayItem / QibaoPayItem) share, from a market item */
	private static Map<String, Object> saleEntry(Map<String, Object> it) {
		return Json.obj("ItemInfoCode", it.get("ItemInfoCode"), "ItemName", it.get("ItemName"), "ItemLevel", it.get("ItemLevel"),
				"ItemType", it.get("ItemTypeName"), "ItemTypeBase", it.get("ItemTypeBase"),
				"ItemImage", "/images/bigitemimages/" + it.get("ItemImage") + ".jpg", "ShowItemPrice", it.get("CurrentItemPrice"),
				"ShowItemOriginalPrice", it.get("OriginalPrice"), "RebirthTimes", it.get("RebirthTimes"), "RebirthLevel", it.get("RebirthLevel"));
	}

	private Answer notice(String op, Map<String, String> v, Map<String, String> q) throws IOException {
		if (op.equals("addreadlog")) {
			for (String id : v.get("ids").split(",")) read.add(num(id, -1));
			return json(200, Json.obj("is_success", "true"));
		}
		List<Object> l = readList(M, "messages.json");
		String type = String.valueOf(q.get("noticeType"));
		for (Iterator<Object> it = l.iterator(); it.hasNext(); ) {
			Map<String, Object> m = map(it.next());
			if (read.contains(num(m.get("Code"), -1))) m.put("IsRead", true);
			boolean notice = "true".equals(m.get("IsNotice"));
			if (op.equals("noread") ? Boolean.TRUE.equals(m.get("IsRead")) : type.equals("change") && notice || type.equals("notice") && !notice) {
				it.remove();
			}
		}
		if (op.equals("noread")) return json(200, Json.obj("is_success", "true", "list", l));
		int index = num(q.get("pageIndex"), 1), size = num(q.get("pageSize"), 10);
		if (index < 1 || size < 1) return json(400, Json.obj("error_message", "页码错误"));
		Map<String, String> page = new HashMap<String, String>();
		page.put("start", String.valueOf((index - 1) * size));
		page.put("count", String.valueOf(size));
		return json(200, Json.obj("DataList", slice(l, page)));
	}

	/** a captcha PNG with a random 4-digit code (and, for the login captcha, the 3x3 grid of tiles 0-8 whose numbers are typed) */
	private Answer captcha(boolean grid) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int k = 0; k < 4; k++) code.append(random.nextInt(grid ? 9 : 10));
		BufferedImage img = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF4F0E0));
		g.fillRect(0, 0, 150, 150);
		g.setColor(new Color(0xC8C0A8));
		for (int k = 0; k < 6; k++) g.drawLine(random.nextInt(150), random.nextInt(150), random.nextInt(150), random.nextInt(150));
		g.setColor(new Color(0x8B2500));
		for (int k = 0; k < 4; k++) digit(g, code.charAt(k) - '0', 22 + 28 * k, 6, 18, 30, 4);
		g.setColor(new Color(0x204060));
		for (int k = 0; grid && k < 9; k++) {
			g.drawRect(10 + 45 * (k % 3), 44 + 33 * (k / 3), 44, 32);
			digit(g, k, 27 + 45 * (k % 3), 50 + 33 * (k / 3), 11, 20, 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		String cookie = "ck" + Integer.toHexString(random.nextInt()) + captchas.size();
		captchas.put(cookie, code.toString());
		lastCaptcha = code.toString();
		Answer a = new Answer(200, "image/png", out.toByteArray());
		a.cookie = "captcha=" + cookie + "; path=/";
		return a;
	}

	private static void digit(Graphics2D g, int d, int x, int y, int w, int h, int t) {
		int[][] seg = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
				{x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
		for (int k = 0; k < 7; k++) {
			if ((SEGMENTS[d] >> k & 1) != 0) g.fillRect(seg[k][0], seg[k][1], seg[k][2], seg[k][3]);
		}
	}

	private Answer file(String host, String name, Map<String, String> q) throws IOException {
		File f = new File(new File(dataDir, host), name);
		if (name.contains("..") || !f.isFile()) return json(404, Json.obj("error", "no file " + host + "/" + name));
		byte[] b = Files.readAllBytes(f.toPath());
		if (name.endsWith(".json") && q.containsKey("start") && q.containsKey("count")) {
			Object v = Json.parse(new String(b, StandardCharsets.UTF_8));
			for (String k : new String[] {"list", "List", "Data"}) {
				if (v instanceof Map && map(v).get(k) instanceof List) map(v).put(k, slice(list(map(v).get(k)), q));
			}
			return json(200, v);
		}
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String[] types = {"json", JSON, "js", "application/javascript; charset=utf-8", "xml", "text/xml; charset=utf-8",
				"txt", "text/plain; charset=utf-8", "html", "text/html; charset=utf-8", "png", "image/png", "zip", "application/zip",
				"apk", "application/vnd.android.package-archive"};
		String type = "application/octet-stream";
		for (int k = 0; k < types.length; k += 2) {
			if (types[k].equals(ext)) type = types[k + 1];
		}
		return new Answer(200, type, b);
	}

	private Map<String, Object> read(String host, String name) throws IOException {
		return map(Json.parse(new String(Files.readAllBytes(new File(new File(dataDir, host), name).toPath()), StandardCharsets.UTF_8)));
	}

	private List<Object> readList(String host, String name) throws IOException {
		File f = new File(new File(dataDir, host), name);
		if (!f.isFile()) return new ArrayList<Object>();
		return list(Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
	}

	/** a market item (any items-*.json) by its ItemInfoCode */
	private Map<String, Object> item(int code) throws IOException {
		File[] files = new File(dataDir, M).listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (!f.getName().matches("items-[^.]*\\.json")) continue;
			Map<String, Object> it = find(readList(M, f.getName()), "ItemInfoCode", code);
			if (it != null) return it;
		}
		return null;
	}

	private static Map<String, Object> find(List<Object> l, String key, int value) {
		for (Object o : l) {
			if (num(map(o).get(key), -2) == value) return map(o);
		}
		return null;
	}

	private static List<Object> slice(List<Object> l, Map<String, String> q) {
		int from = Math.max(0, Math.min(num(q.get("start"), 0), l.size()));
		return new ArrayList<Object>(l.subList(from, Math.min(l.size(), from + Math.max(0, num(q.get("count"), l.size())))));
	}

	static Map<String, String> match(String pattern, String path, boolean prefix) {
		String[] p = segs(pattern), s = segs(path);
		if (p.length == 1 && p[0].equals("*")) return new HashMap<String, String>();
		if (s.length < p.length || !prefix && s.length > p.length) return null;
		Map<String, String> v = new HashMap<String, String>();
		for (int k = 0; k < p.length; k++) {
			if (p[k].startsWith("{")) v.put(p[k].substring(1, p[k].length() - 1), s[k]);
			else if (!p[k].equalsIgnoreCase(s[k])) return null;
		}
		return v;
	}

	private static String[] segs(String path) {
		String t = path == null ? "" : path.replaceAll("^/+|/+$", "");
		return t.isEmpty() ? new String[0] : t.split("/+");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) q.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			return s;
		}
	}

	private static BigDecimal dec(Object o) {
		return o == null ? BigDecimal.ZERO : new BigDecimal(o.toString().replace(",", ""));
	}

	private static int num(Object o, int def) {
		try {
			return o == null ? def : new BigDecimal(o.toString().trim()).intValue();
		} catch (NumberFormatException e) {
			return def;
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o == null ? new ArrayList<Object>() : (List<Object>) o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static Answer json(int status, Object body) {
		return new Answer(status, JSON, utf8(Json.write(body)));
	}
}
