package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stands in for the file server (API.md §3): GET /files/<name> with Content-Length, and
 * "Range: bytes=a-b" (or "bytes=a-") answered 206 with Content-Range. Files come from
 * data/files/ or, first, from putFile (tests: big files are made in memory, not committed).
 */
public class FileArea {

	static final String PREFIX = "/files/";

	private final StubServer server;
	private final File dir;
	private final Map<String, byte[]> added = new ConcurrentHashMap<>();

	FileArea(StubServer server) {
		this.server = server;
		dir = new File(server.dataDir, "files");
	}

	void serve(HttpExchange ex, String name) throws IOException {
		byte[] data = added.get(name);
		File f = new File(dir, name);
		if (data == null && f.isFile()) {
			data = Files.readAllBytes(f.toPath());
		}
		if (data == null) {
			StubServer.sendText(ex, 404, "text/plain", "no file " + name);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = data.length - 1;
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] ab = range.substring(6).split("-", -1);
			from = Integer.parseInt(ab[0].trim());
			if (ab[1].trim().length() > 0) {
				to = Math.min(to, Integer.parseInt(ab[1].trim()));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		int len = to - from + 1;
		ex.sendResponseHeaders(code, len == 0 ? -1 : len);
		OutputStream out = ex.getResponseBody();
		out.write(data, from, len);
		out.close();
	}

	// ---- for tests

	/** Serves bytes under /files/<name> (in memory, before data/files/). */
	public void putFile(String name, byte[] bytes) {
		added.put(name, bytes);
	}

	/** The URL this server serves the named file at. */
	public String url(String name) {
		try {
			return server.getBaseUrl() + PREFIX + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
