package stubserver;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stands in for the SOAP 1.1 side of the platform (axis2) and OA (.asmx) web services: reads the
 * method element of the envelope's Body and its parameters, and wraps the method's result text,
 * XML-escaped, in a response element as those services do.
 */
class Soap {

	/** One web service method: parameters by name → result text (unescaped). */
	interface Method {
		String call(Map<String, String> params) throws Exception;
	}

	private final Map<String, Method> methods = new HashMap<>();
	private final Map<String, String> resultTags = new HashMap<>();

	/** resultTag: the element holding the result, e.g. "return" (axis2) or "UserLogin2Result" (.asmx). */
	void register(String name, String resultTag, Method method) {
		methods.put(name, method);
		resultTags.put(name, resultTag);
	}

	void serve(HttpExchange ex, String body) throws Exception {
		Element env = parse(body);
		Element call = firstChild(firstChild(env, "Body"), null);
		String name = call.getLocalName();
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		Method method = methods.get(name);
		if (method == null) {
			fault(ex, "no such method: " + name);
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				params.put(n.getLocalName(), n.getTextContent());
			}
		}
		String result = method.call(params);
		String tag = resultTags.get(name);
		StubServer.sendText(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"" + ns + "\"><" + tag + ">" + StubServer.esc(result) + "</" + tag + ">"
				+ "</" + name + "Response></soap:Body></soap:Envelope>");
	}

	private static void fault(HttpExchange ex, String text) throws IOException {
		StubServer.sendText(ex, 500, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Client</faultcode><faultstring>" + StubServer.esc(text) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>");
	}

	/** The root element of an XML text (namespace aware, so local names are set). */
	static Element parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/** First child element, with the given local name or (null) any. */
	static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
