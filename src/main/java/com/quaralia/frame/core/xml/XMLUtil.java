/*
 * Turns an XML string into a list of objects by reflection. Each child of the root becomes a new
 * instance of the given class. Each declared field whose name matches a child element of that node
 * gets that element's text. DomAnalysis and getList share this mapping: getList reads the fields
 * straight from the class, while DomAnalysis first builds a spare instance to reach them. Both
 * return null when anything fails.
 */
package com.quaralia.frame.core.xml;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 *xml解析工具类
 */
public class XMLUtil {

    /**
     * xml标签
     */
    @Deprecated
    public static final String XMLTAG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * xml字符串转 类的集合
     *
     * @param csd
     * Xml字符串
     * @param cls
     * Class
     * @return ArrayList
     */
    @Deprecated
    public static ArrayList DomAnalysis(String csd, Class<?> cls) {
        try {
            Document document = DocumentHelper.parseText(csd);
            ArrayList list = new ArrayList();
            Element root = document.getRootElement();
            List focs = root.elements();
            // This instance is only used to read the declared fields; each node later gets its own
            // instance.
            Object nc = cls.newInstance();
            Field[] fields = nc.getClass().getDeclaredFields();
            int fLen = fields.length;
            for (int i = 0; i < focs.size(); i++) {
                Element foc = (Element) focs.get(i);
                Object nc1 = cls.newInstance();
                for (int j = 0; j < fLen; j++) {
                    String fieldName = fields[j].getName();
                    if (foc.element(fieldName) != null) {
                        fields[j].set(nc1, foc.elementText(fieldName));
                    }
                }
                list.add(nc1);
            }
            return list;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e = e1;
            }
        }
        return null;
    }

    /**
     * xml字符串转 类的集合
     *
     * @param csd
     * @param cls
     * @return 相应类的集合
     */
    public static List getList(String csd, Class<?> cls) {
        List list = null;
        try {
            Document document = DocumentHelper.parseText(csd);
            Element root = document.getRootElement();
            List focs = root.elements();
            // 反射得到类的属性
            Field[] fields = cls.getDeclaredFields();
            int fLen = fields.length;
            list = new ArrayList();
            for (int i = 0; i < focs.size(); i++) {
                Element foc = (Element) focs.get(i);
                // A fresh instance is made per node, so newInstance needs an accessible
                // no-argument constructor.
                Object nc = cls.newInstance();
                for (int j = 0; j < fLen; j++) {
                    String fieldName = fields[j].getName();
                    if (foc.element(fieldName) != null) {
                        // The text is stored as a String, so matched fields must be accessible
                        // String fields, or set throws and the whole call returns null. Fields
                        // with no matching element keep their default. For
                        // <r><i><a>1</a></i><i/></r> and a class with field a, the list holds two
                        // objects: one with a = "1" and one with a = null.
                        fields[j].set(nc, foc.elementText(fieldName));
                    }
                }
                list.add(nc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 解析失败不返回只填了一部分的集合
            list = null;
        }
        return list;
    }

}
