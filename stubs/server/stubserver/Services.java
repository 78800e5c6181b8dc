package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Stands in for the account and module side of the tender service's JSON API (API.md §1): profile (TB_MyZL,
 * TB_UpdateMyZL, TB_UploadImage: the photo is then served by the file area), my deals (TB_GetMyBusinessList), the
 * module lists (finance, industry information, trainings, attachments) and tender files with the member gate
 * (TB_GetZBFile / TB_GetZiShenFile / TB_GetZBFileBefore). Data: data/api/modules.json, users.json (profile and bids by
 * LoginID); the files the rows point at are made in memory and served at /files/<guid>/<name>.
 */
public class Services {

	private final StubServer server;
	private final JsonApi api;
	private final Map<String, List<Map<String, String>>> modules;
	/** LoginID → bids */
	private final Map<String, List<Map<String, String>>> bids = new HashMap<>();
	private int photos;

	Services(StubServer server) {
		this.server = server;
		api = server.api;
		File dir = new File(server.dataDir, "api");
		modules = Notices.read(new File(dir, "modules.json"), new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
		for (String list : new String[]{"finance", "info", "trains", "attachments"}) {
			for (Map<String, String> row : modules.get(list)) {
				row.put("SendDate", row.containsKey("Days") ? Notices.daysAgo(row.get("Days")) : "");
			}
		}
		for (String list : new String[]{"trains", "attachments"}) {
			for (Map<String, String> row : modules.get(list)) {
				if (!row.containsKey("Gone")) {
					madeFile(row.get("Id"), row.get("File"));
				}
			}
		}
		for (Map<String, String> f : modules.get("tenderFiles")) {
			madeFile(f.get("AttachGuid"), f.get("FileName"));
		}
		Map<String, JsonObject> users = Notices.read(new File(dir, "users.json"), new TypeToken<Map<String, JsonObject>>() {}.getType());
		for (Map.Entry<String, JsonObject> u : users.entrySet()) {
			List<Map<String, String>> list = new Gson().fromJson(u.getValue().get("Bids"), new TypeToken<List<Map<String, String>>>() {}.getType());
			for (Map<String, String> b : list) {
				b.put("SendDate", Notices.daysAgo(b.get("Days")));
			}
			list.sort((a, b) -> b.get("SendDate").compareTo(a.get("SendDate")));
			bids.put(u.getKey(), list);
			Map<String, String> account = api.find("LoginID", u.getKey());
			if (account != null) {
				account.put("AreaID", u.getValue().get("AreaID").getAsString());
				account.put("Sex", u.getValue().get("Sex").getAsString());
			}
		}

		api.register("TB_MyZL", p -> {
			Map<String, String> a = api.find("UserGuid", p.get("UserGuid"));
			if (a == null) {
				return JsonApi.fail("用户不存在");
			}
			String areaId = a.getOrDefault("AreaID", "");
			JsonObject area = new JsonObject();
			area.addProperty("AreaID", areaId);
			area.addProperty("Name", a.get("DisplayName"));
			area.addProperty("PhotoUrl", a.get("PhotoUrl"));
			area.addProperty("Sex", a.getOrDefault("Sex", ""));
			area.addProperty("Area", server.notices.areaName(areaId));
			return JsonApi.ok(area);
		});
		api.register("TB_UpdateMyZL", p -> {
			Map<String, String> a = api.find("UserGuid", p.get("UserGuid"));
			if (a == null) {
				return JsonApi.fail("用户不存在");
			}
			a.put("DisplayName", p.get("Name"));
			a.put("Sex", p.get("Sex"));
			a.put("AreaID", p.get("Area"));
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_UploadImage", p -> {
			Map<String, String> a = api.find("UserGuid", p.get("UserGuid"));
			if (a == null) {
				return JsonApi.fail("用户不存在");
			}
			// a new name per upload, so image caches keyed by URL show the new photo
			String name = "photo-" + a.get("UserGuid") + "-" + (++photos) + ".jpg";
			server.files.putFile(name, Base64.getMimeDecoder().decode(p.get("Image")));
			a.put("PhotoUrl", server.files.url(name));
			return JsonApi.ok(new JsonObject());
		});
		api.register("TB_GetMyBusinessList", this::business);
		api.register("TB_GetFinanceList", p -> {
			JsonArray list = new JsonArray();
			for (Map<String, String> row : page("finance", p)) {
				JsonObject o = item(row);
				o.addProperty("Money", row.get("Money"));
				o.addProperty("Time", row.get("SendDate"));
				list.add(o);
			}
			return Notices.infoList(list);
		});
		api.register("TB_GetIndustryInformationList", p -> {
			JsonArray list = new JsonArray();
			for (Map<String, String> row : page("info", p)) {
				JsonObject o = item(row);
				o.addProperty("Context", row.get("Context"));
				o.addProperty("ImageUrl", row.get("Image").isEmpty() ? "" : server.files.url(row.get("Image")));
				list.add(o);
			}
			return Notices.infoList(list);
		});
		api.register("TB_GetTrainList", p -> trainingList("trains", p));
		api.register("TB_GetAttachDownloadList", p -> trainingList("attachments", p));
		api.register("TB_GetZBFile", p -> tenderFiles("ZB", p));
		api.register("TB_GetZiShenFile", p -> tenderFiles("ZS", p));
		api.register("TB_GetZBFileBefore", p -> {
			Map<String, String> a = api.find("UserGuid", p.get("UserGuid"));
			if (a == null || !"1".equals(a.get("ShenFenType"))) {
				return JsonApi.fail("您还不是会员，请先绑定企业后再下载");
			}
			return JsonApi.ok(new JsonObject());
		});
	}

	/** My deals: counters over all of the account's bids, rows filtered and paged. */
	private JsonObject business(Map<String, String> p) {
		Map<String, String> a = api.find("UserGuid", p.get("UserGuid"));
		List<Map<String, String>> all = a == null ? new ArrayList<>() : bids.getOrDefault(a.get("LoginID"), new ArrayList<>());
		int won = 0;
		double money = 0;
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : all) {
			if ("1".equals(b.get("Status"))) {
				won++;
				money += Double.parseDouble(b.get("Money"));
			}
			if ((p.get("DDLTypeClassifyValue").isEmpty() || p.get("DDLTypeClassifyValue").equals(b.get("Status")))
					&& (p.get("DDLXiaQuCode").isEmpty() || p.get("DDLXiaQuCode").equals(b.get("Area")))
					&& (p.get("Time").isEmpty() || b.get("SendDate").compareTo(p.get("Time")) >= 0)
					&& b.get("Title").contains(p.get("KeyWord"))) {
				rows.add(b);
			}
		}
		JsonArray list = new JsonArray();
		for (Map<String, String> b : Notices.page(rows, p)) {
			JsonObject o = item(b);
			o.addProperty("SendDate", b.get("SendDate"));
			o.addProperty("BidType", "1".equals(b.get("Status")) ? "已中标" : "0".equals(b.get("Status")) ? "未中标" : "未定标");
			o.addProperty("Area", server.notices.cityName(b.get("Area")));
			o.addProperty("BidMoney", b.get("Money") + "万元");
			o.addProperty("UseType", p.get("UseType"));
			o.addProperty("IsRead", "1");
			list.add(o);
		}
		JsonObject reply = Notices.infoList(list);
		JsonObject area = reply.getAsJsonObject("UserArea");
		area.addProperty("BidNumber", String.valueOf(all.size()));
		area.addProperty("BidWinNumber", String.valueOf(won));
		area.addProperty("BidWinMoney", String.format(Locale.ROOT, "%.2f万元", money));
		return reply;
	}

	/** Trainings and attachments (TraningModel): AttachUrl is the file's URL, its last segment the file name. */
	private JsonObject trainingList(String name, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (Map<String, String> row : page(name, p)) {
			JsonObject o = item(row);
			o.addProperty("UseType", p.get("UseType"));
			o.addProperty("SendDate", row.get("SendDate"));
			o.addProperty("AttachUrl", fileUrl(row.get("Id"), row.get("File")));
			list.add(o);
		}
		return Notices.infoList(list);
	}

	/** The files of a notice (RowGuid) and section (BiaoDuanGuid); an empty guid doesn't filter. */
	private JsonObject tenderFiles(String kind, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (Map<String, String> f : modules.get("tenderFiles")) {
			if (f.get("Kind").equals(kind) && (p.get("RowGuid").isEmpty() || p.get("RowGuid").equals(f.get("RowGuid")))
					&& (p.get("BiaoDuanGuid").isEmpty() || p.get("BiaoDuanGuid").equals(f.get("BiaoDuanGuid")))) {
				JsonObject o = new JsonObject();
				o.addProperty("AttachGuid", f.get("AttachGuid"));
				o.addProperty("FileName", f.get("FileName"));
				o.addProperty("FileAddress", fileUrl(f.get("AttachGuid"), f.get("FileName")));
				o.addProperty("FileToolTip", f.get("FileToolTip"));
				o.addProperty("ScanFileName", f.get("ScanFileName"));
				list.add(o);
			}
		}
		JsonObject area = new JsonObject();
		area.add("ScanFile", list);
		return JsonApi.ok(area);
	}

	/** The rows of a module list whose title holds KeyWord (when sent), paged. */
	private List<Map<String, String>> page(String name, Map<String, String> p) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : modules.get(name)) {
			if (p.getOrDefault("KeyWord", "").isEmpty() || row.get("Title").contains(p.get("KeyWord"))) {
				rows.add(row);
			}
		}
		return Notices.page(rows, p);
	}

	private static JsonObject item(Map<String, String> row) {
		JsonObject o = new JsonObject();
		o.addProperty("MessageItemGuid", row.get("Id"));
		o.addProperty("Title", row.get("Title"));
		return o;
	}

	/** The file's URL with its name as is (the app encodes the name itself, see TBDownLoadAction). */
	private String fileUrl(String guid, String fileName) {
		return server.getBaseUrl() + FileArea.PREFIX + guid + "/" + fileName;
	}

	/** A few KB of text standing in for a document or video. */
	private void madeFile(String guid, String fileName) {
		StringBuilder text = new StringBuilder();
		while (text.length() < 4096) {
			text.append("Stand-in content of ").append(fileName).append(" (stubs/server).\n");
		}
		server.files.putFile(guid + "/" + fileName, text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
