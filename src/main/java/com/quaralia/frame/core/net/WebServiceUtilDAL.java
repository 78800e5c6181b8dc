/*
 * Builds a SOAP 1.1 envelope as a string and posts it through HttpUtil with a SOAPAction header.
 * It then parses the reply with a namespace-aware DOM and returns the first child element of the
 * response wrapper inside Body. Usage order is: construct, addProperty for each parameter, then
 * start. The parameter list is kept, so a second start sends the same parameters again.
 */
package com.quaralia.frame.core.net;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * WebService（SOAP 1.1）调用：new WebServiceUtilDAL(url, method, namespace)，addProperty添加参数，start()取返回值文本
 */
public class WebServiceUtilDAL {

	private String url;
	private String method;
	private String namespace;
	/**
	 * Each entry is {name, value}. Names are inserted unescaped as element names, so they must be
	 * valid XML names.
	 */
	private List<String[]> properties = new ArrayList<String[]>();

	public WebServiceUtilDAL(String url, String method, String namespace) {
		this.url = url;
		this.method = method;
		this.namespace = namespace;
	}

	/**
	 * 添加参数，按添加顺序发送；value为null时发空值
	 */
	public void addProperty(String name, String value) {
		properties.add(new String[]{name, value});
	}

	/**
	 * 发送请求，返回方法返回值（响应中&lt;方法名Response&gt;的第一个子元素）的文本；失败返回null
	 */
	public String start() {
		// SOAPAction is namespace and method joined directly and quoted: namespace "ns/" with
		// method "Login" gives "\"ns/Login\"".
		String reply = HttpUtil.post(url, "text/xml; charset=utf-8", buildEnvelope(), "\"" + namespace + method + "\"");
		try {
			// A failed request returns null without parsing, and a reply that cannot be parsed
			// also returns null.
			return reply == null ? null : parseResult(reply);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String buildEnvelope() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"");
		sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
		sb.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		sb.append("<soap:Body>");
		// The method element declares the namespace as the default, so the parameter elements
		// inherit it.
		sb.append("<").append(method).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (String[] p : properties) {
			sb.append("<").append(p[0]).append(">");
			// A null value is sent as an empty element.
			sb.append(escape(p[1] == null ? "" : p[1]));
			sb.append("</").append(p[0]).append(">");
		}
		sb.append("</").append(method).append(">");
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		// & is replaced first so the entities added afterwards are not escaped twice: "a<b&c"
		// becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * 从响应信封中取返回值：文本（转义后的xml也是文本）原样返回；若返回值是元素则返回其内部xml
	 */
	private static String parseResult(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getElementsByTagNameNS and getLocalName to see the
		// SOAP namespace and local names.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		NodeList bodies = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
		if (bodies.getLength() == 0) {
			return null;
		}
		// The first element under Body is either the method's response wrapper or a Fault.
		Element response = firstElement(bodies.item(0));
		// A Fault returns null, the same as a network failure.
		if (response == null || "Fault".equals(response.getLocalName())) {
			return null;
		}
		Element result = firstElement(response);
		// A response wrapper with no child element gives "".
		if (result == null) {
			return "";
		}
		// With no child elements, the DOM has already decoded entities, so "&lt;a&gt;" comes back
		// as "<a>".
		if (firstElement(result) == null) {
			return result.getTextContent();
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Each child is serialized on its own, and without this setting every piece would begin
		// with an XML declaration.
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter sw = new StringWriter();
		// Serializes every child, including text and whitespace nodes, into one writer, which
		// yields the inner XML without the result element's own tags.
		for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
			t.transform(new DOMSource(n), new StreamResult(sw));
		}
		return sw.toString();
	}

	private static Element firstElement(Node parent) {
		// Text, whitespace and comment nodes are skipped; only the first element child counts.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}
}
