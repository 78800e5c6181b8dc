package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stands in for the payment gateway (API.md §4) under /app/expresspayment: verifies an order message
 * (gateway/cheackSdkReq), keeps the cards bound per holder (bindCard, cardbindmerch, unbindcard), sends
 * SMS codes and checks them (paysmscode), looks up card bins (queryCardbin) and answers a payment
 * (shortcutment). A payment is answered unpaid unless a test has called setPaid for that order.
 * Data: data/pay/gateway.json (merchants and their keys, card bins, holders and their cards).
 */
public class PayGateway {

	public static final String PREFIX = "/app/expresspayment";

	private static class Data {
		List<Map<String, String>> merchants;
		List<Map<String, String>> bins;
		List<Holder> holders;
	}

	private static class Holder {
		String name;
		String certno;
		List<LinkedHashMap<String, String>> cards;
	}

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, Map<String, String>> merchants = new HashMap<>();
	private final List<Map<String, String>> bins;
	// holder (name|ID number) -> bound cards
	private final Map<String, List<LinkedHashMap<String, String>>> cards = new HashMap<>();
	// phone|type -> the last code sent
	private final Map<String, String> codes = new HashMap<>();
	// verified orders by paymentNo
	private final Map<String, Map<String, String>> orders = new HashMap<>();
	private final Set<String> paid = new HashSet<>();
	private int nextId = 1000;

	PayGateway(StubServer server) {
		try (Reader r = Files.newBufferedReader(new File(server.dataDir, "pay/gateway.json").toPath(), StandardCharsets.UTF_8)) {
			Data data = gson.fromJson(r, Data.class);
			for (Map<String, String> m : data.merchants) {
				merchants.put(m.get("merId"), m);
			}
			bins = data.bins;
			for (Holder h : data.holders) {
				cards.put(holder(h.name, h.certno), h.cards);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls carrying a card number or ID number: answered only when POSTed, so these never sit in a URL. */
	private static final Set<String> POST_ONLY = new HashSet<>(Arrays.asList(
			"/appbypay/bindCard", "/appbypay/cardbindmerch", "/appbypay/queryCardbin"));

	/** path: what follows PREFIX. GET params from the query, POST params from the form body. */
	void serve(HttpExchange ex, String path) throws IOException {
		if (POST_ONLY.contains(path) && !"POST".equals(ex.getRequestMethod())) {
			StubServer.sendText(ex, 405, "text/plain", "POST only: " + path);
			return;
		}
		String form = "POST".equals(ex.getRequestMethod()) ? StubServer.readBody(ex) : ex.getRequestURI().getRawQuery();
		Map<String, String> p = params(form);
		JsonObject reply;
		synchronized (this) {
			switch (path) {
			case "/gateway/cheackSdkReq": reply = checkSdkReq(p); break;
			case "/appbypay/bindCard": reply = boundCards(p); break;
			case "/appbypay/paysmscode": reply = sendSmsCode(p); break;
			case "/appbypay/cardbindmerch": reply = bindCard(p); break;
			case "/appbypay/shortcutment": reply = pay(p); break;
			case "/appbypay/queryCardbin": reply = cardBin(p); break;
			case "/appbypay/unbindcard": reply = unbindCard(p); break;
			default:
				StubServer.sendText(ex, 404, "text/plain", "not found: " + path);
				return;
			}
		}
		StubServer.sendText(ex, 200, "application/json", reply.toString());
	}

	/** The merchant comes from itrusHexEncry, the signature is checked with its key, the message is the order. */
	private JsonObject checkSdkReq(Map<String, String> p) {
		Map<String, String> merchant = merchants.get(unhex(p.get("itrusHexEncry")));
		if (merchant == null) {
			return fail("商户证书无效");
		}
		String message = p.get("message");
		if (!sign(message, merchant.get("key")).equalsIgnoreCase(p.get("signature"))) {
			return fail("签名验证失败");
		}
		Map<String, String> order;
		try {
			order = gson.fromJson(message, new TypeToken<Map<String, String>>() {}.getType());
		} catch (JsonParseException e) {
			order = null;
		}
		if (order == null || !merchant.get("merId").equals(order.get("merId"))) {
			return fail("订单报文无效");
		}
		if (blank(order.get("paymentNo")) || order.get("amount") == null || !order.get("amount").matches("[1-9]\\d*")) {
			return fail("订单号或订单金额无效");
		}
		orders.put(order.get("paymentNo"), order);
		JsonObject r = new JsonObject();
		r.addProperty("merId", merchant.get("merId"));
		r.addProperty("secondMerId", merchant.get("secondMerId"));
		r.addProperty("termId", merchant.get("termId"));
		for (String k : new String[]{"amount", "paymentNo", "itemName", "callBackUrl", "certName", "certNo", "phone"}) {
			r.addProperty(k, order.containsKey(k) ? order.get(k) : "");
		}
		return ok("验证通过", r);
	}

	private JsonObject boundCards(Map<String, String> p) {
		if (!merchants.containsKey(p.get("merchantcode"))) {
			return fail("商户不存在");
		}
		JsonObject r = new JsonObject();
		r.add("list", gson.toJsonTree(cardsOf(p.get("name"), p.get("certno"))));
		return ok("查询成功", r);
	}

	/** type "1" binds a card, "2" pays; a new code replaces the last one sent to that phone for that type. */
	private JsonObject sendSmsCode(Map<String, String> p) {
		String phone = p.get("phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码不正确");
		}
		if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) {
			return fail("验证码类型不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "|" + p.get("type"), code);
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		return ok("验证码已发送", r);
	}

	private JsonObject bindCard(Map<String, String> p) {
		if (!merchants.containsKey(p.get("merchantcode"))) {
			return fail("商户不存在");
		}
		if (blank(p.get("name")) || blank(p.get("identitynum"))) {
			return fail("持卡人姓名和证件号不能为空");
		}
		if (!codeMatches(p.get("phone"), "1", p.get("smscode"))) {
			return fail("短信验证码错误");
		}
		Map<String, String> bin = findBin(p.get("cardno"));
		if (bin == null) {
			return fail("不支持该银行卡");
		}
		List<LinkedHashMap<String, String>> list = cardsOf(p.get("name"), p.get("identitynum"));
		for (Map<String, String> c : list) {
			if (c.get("cardno").equals(p.get("cardno"))) {
				return fail("该银行卡已绑定");
			}
		}
		LinkedHashMap<String, String> card = new LinkedHashMap<>();
		card.put("id", "C" + (++nextId));
		card.put("cardno", p.get("cardno"));
		card.put("banktype", bin.get("banktype"));
		card.put("cardtype", bin.get("cardtype"));
		card.put("phone", p.get("phone"));
		list.add(card);
		cards.put(holder(p.get("name"), p.get("identitynum")), list);
		JsonObject r = new JsonObject();
		r.addProperty("cardno", card.get("cardno"));
		r.addProperty("id", card.get("id"));
		return ok("绑卡成功", r);
	}

	/** The order must be a verified one with this merchant and amount, the code the last one sent to the card's phone. */
	private JsonObject pay(Map<String, String> p) {
		Map<String, String> order = orders.get(p.get("tradeno"));
		if (order == null || !order.get("merId").equals(p.get("merchant")) || !order.get("amount").equals(p.get("money"))) {
			return payFail("03", "订单信息不符");
		}
		Map<String, String> card = findCard(p.get("cardid"));
		if (card == null) {
			return payFail("03", "银行卡不存在");
		}
		if (!codeMatches(card.get("phone"), "2", p.get("smscode"))) {
			return payFail("03", "短信验证码错误");
		}
		if (!paid.contains(p.get("tradeno"))) {
			return payFail("02", "银行扣款未成功，订单未支付");
		}
		Date now = new Date();
		if (!order.containsKey("payflowno")) {
			order.put("payflowno", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++nextId));
		}
		JsonObject r = new JsonObject();
		r.addProperty("money", order.get("amount"));
		r.addProperty("tradeno", order.get("paymentNo"));
		r.addProperty("merchantid", order.get("merId"));
		r.addProperty("payflowno", order.get("payflowno"));
		r.addProperty("termid", p.get("termid"));
		r.addProperty("content", p.get("content"));
		r.addProperty("tradedate", new SimpleDateFormat("yyyyMMdd").format(now));
		r.addProperty("tradetime", new SimpleDateFormat("HHmmss").format(now));
		r.addProperty("rsastring", "");
		JsonObject reply = ok("支付成功", r);
		reply.addProperty("code", "00");
		return reply;
	}

	private JsonObject cardBin(Map<String, String> p) {
		Map<String, String> bin = findBin(p.get("cardno"));
		if (bin == null) {
			return fail("未查询到该银行卡信息");
		}
		JsonObject r = new JsonObject();
		r.addProperty("cardtype", bin.get("cardtype"));
		r.addProperty("cardname", bin.get("cardname"));
		r.addProperty("bankcardname", bin.get("bankcardname"));
		return ok("查询成功", r);
	}

	private JsonObject unbindCard(Map<String, String> p) {
		for (List<LinkedHashMap<String, String>> list : cards.values()) {
			for (Map<String, String> c : list) {
				if (c.get("id").equals(p.get("id"))) {
					list.remove(c);
					return ok("解绑成功", new JsonObject());
				}
			}
		}
		return fail("银行卡不存在");
	}

	// ---- data

	private static String holder(String name, String certNo) {
		return (name == null ? "" : name) + "|" + (certNo == null ? "" : certNo.toUpperCase());
	}

	private List<LinkedHashMap<String, String>> cardsOf(String name, String certNo) {
		List<LinkedHashMap<String, String>> list = cards.get(holder(name, certNo));
		return list == null ? new ArrayList<LinkedHashMap<String, String>>() : list;
	}

	private Map<String, String> findCard(String id) {
		for (List<LinkedHashMap<String, String>> list : cards.values()) {
			for (Map<String, String> c : list) {
				if (c.get("id").equals(id)) {
					return c;
				}
			}
		}
		return null;
	}

	private Map<String, String> findBin(String cardNo) {
		Map<String, String> found = null;
		for (Map<String, String> b : bins) {
			if (cardNo != null && cardNo.startsWith(b.get("bin"))
					&& (found == null || b.get("bin").length() > found.get("bin").length())) {
				found = b;
			}
		}
		return found;
	}

	private boolean codeMatches(String phone, String type, String code) {
		String sent = codes.get(phone + "|" + type);
		return sent != null && sent.equals(code);
	}

	// ---- replies and encodings

	private static JsonObject ok(String desc, JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("desc", desc);
		o.add("result", result);
		return o;
	}

	private static JsonObject fail(String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("desc", desc);
		return o;
	}

	private static JsonObject payFail(String code, String desc) {
		JsonObject o = fail(desc);
		o.addProperty("code", code);
		return o;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, String> params(String form) throws IOException {
		Map<String, String> p = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return p;
	}

	/** hex of SHA-256(message + key), lower case. */
	static String sign(String message, String key) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((message + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** UTF-8 text of a hex string, or null if it isn't hex. */
	private static String unhex(String hex) {
		if (hex == null || !hex.matches("([0-9a-fA-F]{2})+")) {
			return null;
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	// ---- for tests

	/** What a merchant sends with an order message: {signature, itrusHexEncry}, for the merchant the message names. */
	public synchronized String[] signOrder(String message) {
		String merId = gson.<Map<String, String>>fromJson(message, new TypeToken<Map<String, String>>() {}.getType()).get("merId");
		StringBuilder hex = new StringBuilder();
		for (byte b : merId.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return new String[]{sign(message, merchants.get(merId).get("key")), hex.toString()};
	}

	/** The code last sent to a phone (type "1" bind, "2" pay): what the user reads in the SMS. */
	public synchronized String sentCode(String phone, String type) {
		return codes.get(phone + "|" + type);
	}

	/** The bank debits this order: its payment is answered paid from now on. */
	public synchronized void setPaid(String paymentNo) {
		paid.add(paymentNo);
	}
}
