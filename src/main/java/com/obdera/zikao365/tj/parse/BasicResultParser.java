/*
 * Parses an XML reply with the DOM API into a map with at most two entries. The text of the first
 * msg element anywhere under the root sets code to SUCCESS when it equals success, ignoring case,
 * and to FAILURE otherwise. The text of the first time element is stored under time. A missing
 * element, or one with no child, leaves its key out, so callers must handle a map without code.
 * Malformed XML throws from parse.
 */
package com.obdera.zikao365.tj.parse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class BasicResultParser extends Parser {
    public static String SUCCESS = "1";
    public static String FAILURE = "0";
    public static String KEY_CODE = "code";
    public static String KEY_TIME = "time";
    public static String KEY_MESSAGE = "message";

    @Override
    public final Object parse(Object object)
            throws IOException, ParserConfigurationException, SAXException {
        HashMap hashMap = new HashMap();
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document document = db.parse((InputStream) object);
        Element subElement = document.getDocumentElement();
        Node nodemsg = subElement.getElementsByTagName("msg").item(0);
        Node nodetime = subElement.getElementsByTagName("time").item(0);

        if (nodemsg != null && nodemsg.getFirstChild() != null) {
            if ("success".equalsIgnoreCase(nodemsg.getFirstChild().getNodeValue())) {
                hashMap.put(KEY_CODE, SUCCESS);
            } else {
                hashMap.put(KEY_CODE, FAILURE);
            }
        }

        if (nodetime != null && nodetime.getFirstChild() != null) {
            hashMap.put(KEY_TIME, nodetime.getFirstChild().getNodeValue());
        }
        return hashMap;
    }
}
