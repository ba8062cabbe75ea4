/*
 * Turns an XML string into a flat map from the name of each direct child element of the root to
 * that child's first text value, and looks values up with a fallback default. parse is the entry
 * point: it rejects empty input and returns null if load fails, so callers get either a filled
 * parser or null. Only one level below the root is read, and nested elements deeper down are
 * ignored.
 */
package app.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigParser {
    public final HashMap<String, String> values = new HashMap();

    public static ConfigParser parse(String xml) {
        if (!TextUtils.isEmpty(xml)) {
            ConfigParser parser = new ConfigParser();
            if (parser.load(xml)) {
                return parser;
            }
        }
        return null;
    }

    /**
     * containsKey is used, so a key stored with a null value returns null rather than the default.
     */
    public String get(String tag, String defaultValue) {
        if (values.containsKey(tag)) {
            return values.get(tag);
        } else {
            return defaultValue;
        }
    }

    public final boolean load(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element element = document.getDocumentElement();
            if (element != null) {
                NodeList nodeList = element.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node n = nodeList.item(i);
                    if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                        Element e = (Element) n;
                        // Only the first child node is read: for <name>abc</name> the value is
                        // abc, but if the first child is an element its node value is null; empty
                        // elements are skipped entirely.
                        if (e.getFirstChild() != null) {
                            // A repeated child name overwrites the earlier value, so the last one
                            // wins.
                            values.put(e.getNodeName(), e.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Values put before the error stay in this map, but parse returns null and drops this
            // parser.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
