package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Stands in for the OA web service (API.md §2, namespace http://tempuri.org/): UserLogin2.
 * Accounts from data/oa/accounts.json: LoginID, Password (as the client sends it, i.e.
 * MDUtil.authPassword(plain)), and the UserArea fields answered on a right login.
 */
public class OaService {

	private final List<Map<String, String>> accounts = new ArrayList<>();

	OaService(StubServer server) {
		try (Reader r = Files.newBufferedReader(new File(server.dataDir, "oa/accounts.json").toPath(), StandardCharsets.UTF_8)) {
			List<Map<String, String>> list = new Gson().fromJson(r, new TypeToken<List<Map<String, String>>>() {}.getType());
			accounts.addAll(list);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.soap.register("UserLogin2", "UserLogin2Result", p -> userLogin2(p.get("ParasXml")));
	}

	/** ParasXml: <paras><LoginID/><Password/></paras>. A wrong login is still Status True, UserLogin false. */
	private String userLogin2(String parasXml) throws Exception {
		Element paras = Soap.parse(parasXml);
		String loginId = Soap.firstChild(paras, "LoginID").getTextContent();
		String password = Soap.firstChild(paras, "Password").getTextContent();
		Map<String, String> account = find(loginId);
		StringBuilder area = new StringBuilder();
		if (account != null && account.get("Password").equals(password)) {
			area.append("<UserLogin>true</UserLogin><Description></Description>");
			for (Map.Entry<String, String> e : account.entrySet()) {
				if (!e.getKey().equals("LoginID") && !e.getKey().equals("Password")) {
					area.append('<').append(e.getKey()).append('>').append(StubServer.esc(e.getValue()))
							.append("</").append(e.getKey()).append('>');
				}
			}
		} else {
			area.append("<UserLogin>false</UserLogin><Description>用户名或密码错误</Description>");
		}
		return "<DATA><ReturnInfo><Status>True</Status><Description></Description></ReturnInfo>"
				+ "<UserArea>" + area + "</UserArea></DATA>";
	}

	private Map<String, String> find(String loginId) {
		synchronized (accounts) {
			for (Map<String, String> a : accounts) {
				if (a.get("LoginID").equals(loginId)) {
					return a;
				}
			}
		}
		return null;
	}

	// ---- for tests

	/** Adds an account; password as the client sends it. Returns its UserGuid. */
	public String addAccount(String loginId, String password, String displayName) {
		Map<String, String> a = new LinkedHashMap<>();
		a.put("LoginID", loginId);
		a.put("Password", password);
		a.put("UserGuid", UUID.randomUUID().toString());
		a.put("UserDisplayName", displayName);
		synchronized (accounts) {
			accounts.add(a);
		}
		return a.get("UserGuid");
	}
}
