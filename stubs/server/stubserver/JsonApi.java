package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stands in for the tender service's JSON API (API.md §1): POST PREFIX + action, body
 * {"ValidateData":..,"paras":{..}}, reply {ReturnInfo, BusinessInfo, UserArea}.
 * Accounts are seeded from data/api/accounts.json; membership is set only by makeMember.
 */
public class JsonApi {

	public static final String PREFIX = "/EpointTBServiceios/api/Iphone/";

	interface Action {
		JsonObject run(Map<String, String> p) throws Exception;
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final List<Map<String, String>> accounts = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	/** moduleName → UseType, from the app-config the platform serves. */
	private final Map<String, String> modules = new LinkedHashMap<>();
	private final Random random = new Random();
	/** action → the paras of its last call (for tests) */
	private final Map<String, Map<String, String>> last = new HashMap<>();
	/** The home banner's adverts {Image, Page}: files of data/files/. */
	private final List<Map<String, String>> adverts;
	private final FileArea files;

	JsonApi(StubServer server) {
		files = server.files;
		adverts = Notices.read(new File(server.dataDir, "api/adverts.json"), new TypeToken<List<Map<String, String>>>() {}.getType());
		try (Reader r = Files.newBufferedReader(new File(server.dataDir, "api/accounts.json").toPath(), StandardCharsets.UTF_8)) {
			List<Map<String, String>> list = new Gson().fromJson(r, new TypeToken<List<Map<String, String>>>() {}.getType());
			for (Map<String, String> a : list) {
				accounts.add(newAccount(a.get("LoginID"), a.get("Password"), a.get("DisplayName")));
				accounts.get(accounts.size() - 1).putAll(a);
			}
			String xml = new String(Files.readAllBytes(new File(server.dataDir, "platform/androidphone.xml").toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("<moduleName>(.*?)</moduleName>.*?<params(?:/>|>(.*?)</params>)", Pattern.DOTALL).matcher(xml);
			while (m.find()) {
				Matcher use = Pattern.compile("UseType\\W+(\\w+)").matcher(m.group(2) == null ? "" : m.group(2));
				modules.put(m.group(1), use.find() ? use.group(1) : "");
			}
			// the 我的交易 tab is no config module but is granted by the login's Modules as well
			modules.put("我的交易", "021");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		actions.put("TB_UserLogin", this::login);
		actions.put("TB_UserRegister", this::register);
		actions.put("TB_GetIdentifyingCode", p -> {
			String code = String.format("%06d", random.nextInt(1000000));
			synchronized (codes) {
				codes.put(p.get("MobilePhone"), code);
			}
			JsonObject area = new JsonObject();
			area.addProperty("IdentifyingCode", code);
			return ok(area);
		});
		actions.put("TB_GetForgetPassWord", p -> {
			Map<String, String> a = find("LoginID", p.get("MobilePhone"));
			if (a == null) {
				return fail("该手机号未注册");
			}
			a.put("Password", p.get("Password"));
			return ok(new JsonObject());
		});
		actions.put("TB_RestPassword", p -> {
			Map<String, String> a = find("UserGuid", p.get("UserGuid"));
			if (a == null || !a.get("Password").equals(p.get("OldPassword"))) {
				return fail("原密码错误");
			}
			a.put("Password", p.get("NewPassword"));
			return ok(new JsonObject());
		});
		actions.put("TB_ClearClientID", p -> {
			Map<String, String> a = find("UserGuid", p.get("UserGuid"));
			if (a != null) {
				a.put("ClientID", "");
			}
			return ok(new JsonObject());
		});
	}

	/** Adds an action (the parts of the API in other files register theirs). */
	void register(String action, Action a) {
		actions.put(action, a);
	}

	void serve(HttpExchange ex, String action, String body) throws IOException {
		JsonObject reply;
		Action a = actions.get(action);
		if (a == null) {
			reply = envelope("0", "未知的接口" + action, "1", "");
		} else {
			Map<String, String> p = new HashMap<>();
			JsonElement paras = JsonParser.parseString(body).getAsJsonObject().get("paras");
			if (paras != null && paras.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : paras.getAsJsonObject().entrySet()) {
					p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
				}
			}
			try {
				synchronized (this) {
					last.put(action, p);
					reply = a.run(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = envelope("0", "服务器错误：" + e, "1", "");
			}
		}
		StubServer.sendText(ex, 200, "application/json", reply.toString());
	}

	private JsonObject login(Map<String, String> p) {
		Map<String, String> a = find("LoginID", p.get("LoginID"));
		if (a == null || !a.get("Password").equals(p.get("Password"))) {
			return fail("用户名或密码错误");
		}
		a.put("ClientID", p.get("ClientID"));
		boolean member = "1".equals(a.get("ShenFenType"));
		JsonObject area = new JsonObject();
		for (String key : new String[]{"UserGuid", "DisplayName", "HomeAdvUrl", "HomeAdvConnentUrl", "HomeAdvTime",
				"PhotoUrl", "HangYeFLName", "HangYeFLCode", "ShenFenType", "RemainDays", "CanLogin"}) {
			area.addProperty(key, a.get(key));
		}
		JsonArray ads = new JsonArray();
		for (Map<String, String> ad : adverts) {
			JsonObject o = new JsonObject();
			o.addProperty("AdvUrl", files.url(ad.get("Image")));
			o.addProperty("AdvConnetUrl", files.url(ad.get("Page")));
			ads.add(o);
		}
		area.add("AdvList", ads);
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String> m : modules.entrySet()) {
			JsonObject module = new JsonObject();
			module.addProperty("ModuleName", m.getKey());
			// a test may set one module's permission on the account: key "Module:" + name
			module.addProperty("ModulePermissions", a.getOrDefault("Module:" + m.getKey(), member ? "1" : "2"));
			module.addProperty("usetype", m.getValue());
			list.add(module);
		}
		area.add("Modules", list);
		return ok(area);
	}

	private JsonObject register(Map<String, String> p) {
		if (find("LoginID", p.get("MobilePhone")) != null) {
			return fail("该手机号已注册");
		}
		accounts.add(newAccount(p.get("MobilePhone"), p.get("Password"), p.get("UserName")));
		return ok(new JsonObject());
	}

	/** An unpaid account: its trial is over, so it can't sign in. */
	private static Map<String, String> newAccount(String loginId, String password, String name) {
		Map<String, String> a = new LinkedHashMap<>();
		a.put("LoginID", loginId);
		a.put("Password", password);
		a.put("UserGuid", UUID.randomUUID().toString());
		a.put("DisplayName", name);
		for (String key : new String[]{"HomeAdvUrl", "HomeAdvConnentUrl", "HomeAdvTime", "PhotoUrl", "HangYeFLName",
				"HangYeFLCode", "ClientID"}) {
			a.put(key, "");
		}
		a.put("ShenFenType", "2");
		a.put("RemainDays", "0");
		a.put("CanLogin", "0");
		return a;
	}

	Map<String, String> find(String key, String value) {
		for (Map<String, String> a : accounts) {
			if (a.get(key).equals(value)) {
				return a;
			}
		}
		return null;
	}

	static JsonObject envelope(String code, String desc, String businessCode, String businessDesc) {
		JsonObject reply = new JsonObject();
		JsonObject info = new JsonObject();
		info.addProperty("Code", code);
		info.addProperty("Description", desc);
		reply.add("ReturnInfo", info);
		JsonObject business = new JsonObject();
		business.addProperty("Code", businessCode);
		business.addProperty("Description", businessDesc);
		reply.add("BusinessInfo", business);
		return reply;
	}

	static JsonObject ok(JsonObject userArea) {
		JsonObject reply = envelope("1", "", "1", "");
		reply.add("UserArea", userArea);
		return reply;
	}

	static JsonObject fail(String desc) {
		return envelope("1", "", "0", desc);
	}

	// ---- for tests (plain Java, not reachable over HTTP)

	/** The last code sent to the phone (what its text message would show). */
	public String code(String phone) {
		synchronized (codes) {
			return codes.get(phone);
		}
	}

	/** The paras the action was last called with (null if never). */
	public synchronized Map<String, String> lastParas(String action) {
		return last.get(action);
	}

	/** Makes the account a member bound to a company: it may sign in and use every module. */
	public synchronized void makeMember(String loginId) {
		Map<String, String> a = find("LoginID", loginId);
		a.put("ShenFenType", "1");
		a.put("CanLogin", "1");
		a.put("RemainDays", "");
	}

	/** The account's stored fields (a test may change them, e.g. ShenFenType / RemainDays, "Module:" + name). */
	public synchronized Map<String, String> account(String loginId) {
		return find("LoginID", loginId);
	}

	/** Adds an unpaid account (password as the client sends it); returns its UserGuid. */
	public synchronized String addAccount(String loginId, String password, String displayName) {
		accounts.add(newAccount(loginId, password, displayName));
		return accounts.get(accounts.size() - 1).get("UserGuid");
	}
}
