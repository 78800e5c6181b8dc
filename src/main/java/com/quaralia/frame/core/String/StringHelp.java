/*
 * Finds the first element with a given tag in XML text by plain string search, without an XML
 * parser. Both public methods share findTag, which returns four offsets; getXMLAtt cuts out the
 * inner span and getXMLAttOut cuts out the whole element. The first closing tag after the opening
 * one ends the span, so nested same-name elements are not paired.
 */
package com.quaralia.frame.core.String;

/**
 * 字符串工具：从xml文本中按标签名取值
 */
public class StringHelp {

	/**
	 * 取第一个&lt;tag&gt;标签内的内容（不含标签本身），没有该标签或xml为null时返回""
	 */
	public static String getXMLAtt(String xml, String tag) {
		int[] range = findTag(xml, tag);
		if (range == null) {
			return "";
		}
		return xml.substring(range[1], range[2]);
	}

	/**
	 * 取第一个&lt;tag&gt;标签整段（含标签本身），没有该标签或xml为null时返回""
	 */
	public static String getXMLAttOut(String xml, String tag) {
		int[] range = findTag(xml, tag);
		if (range == null) {
			return "";
		}
		return xml.substring(range[0], range[3]);
	}

	/**
	 * 返回{开始标签起点, 内容起点, 内容终点, 结束标签终点}，找不到返回null
	 */
	private static int[] findTag(String xml, String tag) {
		if (xml == null) {
			return null;
		}
		int start = -1;
		int from = 0;
		while (true) {
			int i = xml.indexOf("<" + tag, from);
			if (i < 0) {
				return null;
			}
			// Looks at the character right after "<tag": for tag "a", "<ab>" is skipped, while
			// "<a>", "<a/>" and "<a x='1'>" are accepted.
			char c = i + tag.length() + 1 < xml.length() ? xml.charAt(i + tag.length() + 1) : ' ';
			// 只认<tag>、<tag/>和带属性的<tag ...>，不认<tagXXX>
			if (c == '>' || c == '/' || Character.isWhitespace(c)) {
				start = i;
				break;
			}
			from = i + 1;
		}
		int openEnd = xml.indexOf('>', start);
		if (openEnd < 0) {
			return null;
		}
		// For "<a/>", openEnd is at the '>' and the character before it is '/', so all three inner
		// offsets coincide.
		if (xml.charAt(openEnd - 1) == '/') {
			// <tag/>：空内容
			return new int[]{start, openEnd + 1, openEnd + 1, openEnd + 1};
		}
		String close = "</" + tag + ">";
		int closeStart = xml.indexOf(close, openEnd + 1);
		if (closeStart < 0) {
			return null;
		}
		return new int[]{start, openEnd + 1, closeStart, closeStart + close.length()};
	}
}
