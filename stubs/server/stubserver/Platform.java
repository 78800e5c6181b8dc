package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stands in for the mobile platform (API.md §2): the app-config XML and its icons, the update XML
 * and apk, and the platform web service (feedBack, uploadErrorLog, testConnection).
 * Data: data/platform/androidphone.xml, icon/*.png, update_androidphone.xml ("{version}" and
 * "{updateurl}" are filled in when served).
 */
public class Platform {

	private static final String OK = "<DATA><ReturnInfo><Status>True</Status><Description></Description></ReturnInfo></DATA>";

	private final StubServer server;
	private final File dir;
	private final byte[] apk;
	// the app's versionName: no update is offered unless a test sets a newer one
	private volatile String updateVersion = "1.0";
	private final List<Map<String, String>> feedbacks = new ArrayList<>();
	private final List<Map<String, String>> errorLogs = new ArrayList<>();

	Platform(StubServer server) {
		this.server = server;
		dir = new File(server.dataDir, "platform");
		// any bytes will do for the apk: 64 KB made up here
		apk = new byte[64 * 1024];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31 + (i >> 8));
		}
		server.soap.register("feedBack", "return", p -> {
			synchronized (feedbacks) {
				feedbacks.add(p);
			}
			return OK;
		});
		server.soap.register("uploadErrorLog", "return", p -> {
			synchronized (errorLogs) {
				errorLogs.add(p);
			}
			return OK;
		});
		server.soap.register("testConnection", "return", p -> OK);
	}

	void appConfig(HttpExchange ex) throws IOException {
		StubServer.sendText(ex, 200, "text/xml", read("androidphone.xml"));
	}

	void icon(HttpExchange ex, String name) throws IOException {
		File f = new File(new File(dir, "icon"), new File(name).getName());
		if (f.isFile()) {
			StubServer.send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
		} else {
			StubServer.sendText(ex, 404, "text/plain", "no icon " + name);
		}
	}

	/** The apk's URL is the same path with the file name swapped. */
	void updateXml(HttpExchange ex, String path) throws IOException {
		String apkUrl = server.getBaseUrl() + path.replace("update_androidphone.xml", "android_phone.apk");
		StubServer.sendText(ex, 200, "text/xml", read("update_androidphone.xml")
				.replace("{version}", StubServer.esc(updateVersion)).replace("{updateurl}", StubServer.esc(apkUrl)));
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	// ---- for tests

	public void setUpdateVersion(String version) {
		updateVersion = version;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public byte[] getApkBytes() {
		return apk;
	}

	/** feedBack calls received, each its parameters (userId, content, appGuid, versionFlag). */
	public List<Map<String, String>> getFeedbacks() {
		synchronized (feedbacks) {
			return new ArrayList<>(feedbacks);
		}
	}

	/** uploadErrorLog calls received, each its parameters (userguid, ..., errorlog, deviceid, appguid). */
	public List<Map<String, String>> getErrorLogs() {
		synchronized (errorLogs) {
			return new ArrayList<>(errorLogs);
		}
	}
}
