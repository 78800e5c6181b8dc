package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Stands in for the notice side of the tender service's JSON API (API.md §1): TB_GetList (filters, paging, a
 * subscription rule's matches, 002 = all my rules' matches, 099 = my follows), follows, message deletion, hot words
 * and keyword history, subscription rules, industry categories. Data: data/api/notices.json, industries.json;
 * per-account state seeded from users.json by LoginID; city names from the app's src/main/assets/area.json.
 */
public class Notices {

	/** What one account has: follows and history newest first, deleted messages, subscription rules. */
	static class State {
		final List<String> follows = new ArrayList<>();
		final Set<String> deleted = new HashSet<>();
		final List<String> history = new ArrayList<>();
		final List<Map<String, String>> rules = new ArrayList<>();
	}

	private static final int HOT_BATCH = 8;

	private final JsonApi api;
	private final List<Map<String, String>> notices;
	private final Map<String, Map<String, String>> byId = new HashMap<>();
	private final Map<String, String> types;
	private final List<String> hotWords;
	private final List<Map<String, Object>> industries;
	private final Map<String, String> industryNames = new HashMap<>();
	/** city id → {province name, city name} */
	private final Map<String, String[]> cities = new HashMap<>();
	/** UserGuid → state */
	private final Map<String, State> states = new HashMap<>();
	private int hotCalls;

	Notices(StubServer server) {
		api = server.api;
		File dir = new File(server.dataDir, "api");
		JsonObject data = read(new File(dir, "notices.json"), JsonObject.class);
		Gson gson = new Gson();
		types = gson.fromJson(data.get("types"), new TypeToken<Map<String, String>>() {}.getType());
		hotWords = gson.fromJson(data.get("hotWords"), new TypeToken<List<String>>() {}.getType());
		notices = gson.fromJson(data.get("notices"), new TypeToken<List<Map<String, String>>>() {}.getType());
		for (Map<String, String> n : notices) {
			n.put("SendDate", daysAgo(n.get("Days")));
			byId.put(n.get("Id"), n);
		}
		// newest first; rows of one day keep their data order
		notices.sort(Comparator.comparing((Map<String, String> n) -> n.get("SendDate")).reversed());
		industries = read(new File(dir, "industries.json"), new TypeToken<List<Map<String, Object>>>() {}.getType());
		for (Map<String, Object> one : industries) {
			industryNames.put((String) one.get("HangYeFLCode"), (String) one.get("HangYeFLName"));
			for (Object two : (List<?>) one.get("Two")) {
				Map<?, ?> m = (Map<?, ?>) two;
				industryNames.put((String) m.get("HangYeFLCode"), (String) m.get("HangYeFLName"));
			}
		}
		// the app's own area list (stubs/server/data → project root)
		JsonObject areas = read(new File(new File(server.dataDir).getAbsoluteFile(), "../../../src/main/assets/area.json"), JsonObject.class);
		JsonObject china = areas.getAsJsonObject("china");
		for (JsonElement province : china.getAsJsonObject("provinceList").getAsJsonArray("province")) {
			String provinceName = province.getAsJsonObject().get("name").getAsString();
			for (JsonElement city : province.getAsJsonObject().getAsJsonObject("cityList").getAsJsonArray("city")) {
				cities.put(city.getAsJsonObject().get("id").getAsString(),
						new String[]{provinceName, city.getAsJsonObject().get("name").getAsString()});
			}
		}
		Type strings = new TypeToken<List<String>>() {}.getType();
		Map<String, JsonObject> users = read(new File(dir, "users.json"), new TypeToken<Map<String, JsonObject>>() {}.getType());
		for (Map.Entry<String, JsonObject> u : users.entrySet()) {
			Map<String, String> account = api.find("LoginID", u.getKey());
			if (account == null) {
				continue;
			}
			State s = state(account.get("UserGuid"));
			s.follows.addAll(gson.<List<String>>fromJson(u.getValue().get("Follows"), strings));
			s.history.addAll(gson.<List<String>>fromJson(u.getValue().get("History"), strings));
			s.rules.addAll(gson.<List<Map<String, String>>>fromJson(u.getValue().get("Rules"),
					new TypeToken<List<Map<String, String>>>() {}.getType()));
		}

		api.register("TB_GetList", this::getList);
		api.register("TB_AddCollection", p -> {
			if (!byId.containsKey(p.get("MessageItemGuid"))) {
				return JsonApi.fail("该信息不存在");
			}
			List<String> follows = state(p.get("UserGuid")).follows;
			if (!follows.contains(p.get("MessageItemGuid"))) {
				follows.add(0, p.get("MessageItemGuid"));
			}
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_DeleteCollection", p -> {
			state(p.get("UserGuid")).follows.remove(p.get("MessageItemGuid"));
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_DelSingleMsg", p -> {
			state(p.get("UserGuid")).deleted.add(p.get("MessageItemGuid"));
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_DelAllMsg", p -> {
			State s = state(p.get("UserGuid"));
			for (Map<String, String> n : notices) {
				if (n.get("UseType").equals(p.get("UseType"))) {
					s.deleted.add(n.get("Id"));
				}
			}
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_GetKeyWord", p -> {
			List<String> words;
			if (p.get("UserGuid").isEmpty()) {
				// 换一批: each call gives the next batch of hot words
				words = new ArrayList<>();
				int from = hotCalls++ * HOT_BATCH % hotWords.size();
				for (int i = 0; i < Math.min(HOT_BATCH, hotWords.size()); i++) {
					words.add(hotWords.get((from + i) % hotWords.size()));
				}
			} else {
				words = state(p.get("UserGuid")).history;
			}
			JsonArray list = new JsonArray();
			for (String w : words) {
				JsonObject o = new JsonObject();
				o.addProperty("KeyWord", w);
				list.add(o);
			}
			return infoList(list);
		});
		api.register("TB_DeleteHistory", p -> {
			state(p.get("UserGuid")).history.clear();
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_GetMySubscribeList", p -> {
			JsonArray list = new JsonArray();
			for (Map<String, String> r : page(state(p.get("UserGuid")).rules, p)) {
				JsonObject o = new JsonObject();
				o.addProperty("MessageItemGuid", r.get("MessageItemGuid"));
				o.addProperty("KeyWord", r.get("KeyWord"));
				o.addProperty("Area", areaName(r.get("AreaID")));
				o.addProperty("AreaID", r.get("AreaID"));
				o.addProperty("Type", types.getOrDefault(r.get("TypeID"), ""));
				o.addProperty("TypeID", r.get("TypeID"));
				StringBuilder names = new StringBuilder();
				for (String code : r.get("HangYeFLCode").split(";")) {
					if (!code.isEmpty()) {
						names.append(industryNames.getOrDefault(code, code)).append(';');
					}
				}
				o.addProperty("HangYeFLName", names.toString());
				o.addProperty("HangYeFLCode", r.get("HangYeFLCode"));
				list.add(o);
			}
			return infoList(list);
		});
		api.register("TB_AddMySubscribe", p -> {
			List<Map<String, String>> rules = state(p.get("UserGuid")).rules;
			Map<String, String> r = null;
			if (p.get("MessageItemGuid").isEmpty()) {
				r = new LinkedHashMap<>();
				r.put("MessageItemGuid", UUID.randomUUID().toString());
				rules.add(r);
			} else {
				for (Map<String, String> old : rules) {
					if (old.get("MessageItemGuid").equals(p.get("MessageItemGuid"))) {
						r = old;
					}
				}
				if (r == null) {
					return JsonApi.fail("该订阅规则不存在");
				}
			}
			r.put("KeyWord", p.get("KeyWord"));
			r.put("AreaID", p.get("Area"));
			r.put("TypeID", p.get("Type"));
			r.put("HangYeFLCode", p.get("HangYeFLCode"));
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_DeleteMySubscribe", p -> {
			boolean removed = state(p.get("UserGuid")).rules.removeIf(r -> r.get("MessageItemGuid").equals(p.get("MessageItemGuid")));
			return removed ? JsonApi.ok(new JsonObject()) : JsonApi.fail("该订阅规则不存在");
		});
		api.register("TB_WatchHangYeFLOne", p -> infoList(industryList(industries)));
		api.register("TB_WatchHangYeFLTwo", p -> {
			for (Map<String, Object> one : industries) {
				if (one.get("HangYeFLCode").equals(p.get("HangYeFLCode"))) {
					return infoList(industryList((List<?>) one.get("Two")));
				}
			}
			return infoList(new JsonArray());
		});
	}

	/**
	 * TB_GetList. UserGuid is the account, or a subscription rule's guid (then that rule's matches, as its owner).
	 * Filters: DDLTypeClassifyValue (type code), DDLXiaQuCode (city id), Time (yyyy-MM-dd lower bound), KeyWord (in
	 * the title; a search adds it to the history), DDLKey "1" (the account's own area only). Screen: always "" from
	 * the app, not used.
	 */
	private JsonObject getList(Map<String, String> p) {
		String guid = p.get("UserGuid");
		String useType = p.get("UseType");
		Map<String, String> rule = null;
		for (Map.Entry<String, State> e : states.entrySet()) {
			for (Map<String, String> r : e.getValue().rules) {
				if (r.get("MessageItemGuid").equals(guid)) {
					rule = r;
					guid = e.getKey();
				}
			}
		}
		State s = state(guid);
		Map<String, String> account = api.find("UserGuid", guid);
		String localArea = account == null ? "" : account.getOrDefault("AreaID", "");
		String keyWord = p.get("KeyWord");
		if (!keyWord.isEmpty()) {
			s.history.remove(keyWord);
			s.history.add(0, keyWord);
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> n : notices) {
			boolean in;
			if (rule != null) {
				in = matches(rule, n);
			} else if ("099".equals(useType)) {
				in = s.follows.contains(n.get("Id"));
			} else if ("002".equals(useType)) {
				in = false;
				for (Map<String, String> r : s.rules) {
					in |= matches(r, n);
				}
			} else {
				in = n.get("UseType").equals(useType) && !s.deleted.contains(n.get("Id"));
			}
			in &= p.get("DDLTypeClassifyValue").isEmpty() || p.get("DDLTypeClassifyValue").equals(n.get("Type"));
			in &= p.get("DDLXiaQuCode").isEmpty() || p.get("DDLXiaQuCode").equals(n.get("Area"));
			in &= p.get("Time").isEmpty() || n.get("SendDate").compareTo(p.get("Time")) >= 0;
			in &= keyWord.isEmpty() || n.get("Title").contains(keyWord);
			in &= !"1".equals(p.get("DDLKey")) || localArea.isEmpty() || localArea.equals(n.get("Area"));
			if (in) {
				rows.add(n);
			}
		}
		JsonArray list = new JsonArray();
		for (Map<String, String> n : page(rows, p)) {
			String lc = n.getOrDefault("LC", "");
			JsonObject o = new JsonObject();
			o.addProperty("MessageItemGuid", n.get("Id"));
			o.addProperty("Title", n.get("Title"));
			o.addProperty("SendDate", n.get("SendDate"));
			o.addProperty("Type", "【" + types.getOrDefault(n.get("Type"), n.get("Type")) + "】");
			o.addProperty("Area", cityName(n.get("Area")));
			// the follows list's rows say 099: the app drops them from the list when unfollowed
			o.addProperty("UseType", "099".equals(useType) ? useType : n.get("UseType"));
			o.addProperty("IsShowGZ", "001".equals(n.get("UseType")) ? "0" : "1");
			o.addProperty("IsGuanZhu", s.follows.contains(n.get("Id")) ? "1" : "0");
			o.addProperty("IsShowLC", lc.isEmpty() ? "0" : "1");
			String[] steps = {"JieDianOne", "JieDianTwo", "JieDianThree", "JieDianFour"};
			for (int i = 0; i < steps.length; i++) {
				o.addProperty(steps[i], i < lc.length() ? lc.substring(i, i + 1) : "");
			}
			o.addProperty("JDTwoDescription", lc.length() > 1 && lc.charAt(1) == '2' ? n.getOrDefault("Desc", "") : "");
			o.addProperty("JDThreeDescription", lc.length() > 2 && lc.charAt(2) == '2' ? n.getOrDefault("Desc", "") : "");
			o.addProperty("IsRead", n.getOrDefault("Read", "1"));
			list.add(o);
		}
		return infoList(list);
	}

	/** A 招标公告 matches a rule: one of its keywords in the title, and its area, type and industries (prefix) if set. */
	private static boolean matches(Map<String, String> r, Map<String, String> n) {
		if (!"006".equals(n.get("UseType"))) {
			return false;
		}
		boolean word = false;
		for (String k : r.get("KeyWord").split(";")) {
			word |= !k.isEmpty() && n.get("Title").contains(k);
		}
		boolean industry = r.get("HangYeFLCode").replace(";", "").isEmpty();
		for (String c : r.get("HangYeFLCode").split(";")) {
			industry |= !c.isEmpty() && n.get("HY").startsWith(c);
		}
		return word && industry && (r.get("AreaID").isEmpty() || r.get("AreaID").equals(n.get("Area")))
				&& (r.get("TypeID").isEmpty() || r.get("TypeID").equals(n.get("Type")));
	}

	private static JsonArray industryList(List<?> items) {
		JsonArray list = new JsonArray();
		for (Object item : items) {
			JsonObject o = new JsonObject();
			o.addProperty("HangYeFLCode", (String) ((Map<?, ?>) item).get("HangYeFLCode"));
			o.addProperty("HangYeFLName", (String) ((Map<?, ?>) item).get("HangYeFLName"));
			list.add(o);
		}
		return list;
	}

	private State state(String userGuid) {
		return states.computeIfAbsent(userGuid, g -> new State());
	}

	/** The city's name ("" for none). */
	String cityName(String cityId) {
		String[] names = cities.get(cityId);
		return names == null ? "" : names[1];
	}

	/** Province and city name, as the app's area picker shows them ("" for none). */
	String areaName(String cityId) {
		String[] names = cities.get(cityId);
		return names == null ? "" : names[0] + names[1];
	}

	// ---- helpers shared with Services

	/** Reads a data file (JSON with // comment lines at its top). */
	static <T> T read(File f, Type type) {
		try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, type);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** yyyy-MM-dd of today minus the days. */
	static String daysAgo(String days) {
		return LocalDate.now().minusDays(Long.parseLong(days)).toString();
	}

	/** The page CurrentPageIndex (1-based) of PageSize rows. */
	static <T> List<T> page(List<T> rows, Map<String, String> p) {
		int size = Integer.parseInt(p.get("PageSize"));
		int from = Math.min(rows.size(), (Integer.parseInt(p.get("CurrentPageIndex")) - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	static JsonObject infoList(JsonArray list) {
		JsonObject area = new JsonObject();
		area.add("InfoList", list);
		return JsonApi.ok(area);
	}

	// ---- for tests (plain Java, not reachable over HTTP)

	/** The account's followed notice ids, newest first. */
	public List<String> follows(String userGuid) {
		synchronized (api) {
			return new ArrayList<>(state(userGuid).follows);
		}
	}

	/** The account's keyword history, newest first. */
	public List<String> history(String userGuid) {
		synchronized (api) {
			return new ArrayList<>(state(userGuid).history);
		}
	}

	/** The account's subscription rules (MessageItemGuid, KeyWord, AreaID, TypeID, HangYeFLCode). */
	public List<Map<String, String>> rules(String userGuid) {
		synchronized (api) {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> r : state(userGuid).rules) {
				out.add(new LinkedHashMap<>(r));
			}
			return out;
		}
	}
}
