/*
 * Reads a user-info XML stream into a flat map of the code, memberid, province and fullname
 * element texts. Tag names match regardless of case, but the keys are always stored in lower case.
 * Other tags are ignored, and a repeated tag keeps its last value.
 */
package com.obdera.zikao365.tj.parse;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class UserInfoParser extends Parser{

    /**
     * The map is created at the START_DOCUMENT event. If setInput throws before that, null is
     * returned; a later failure returns the entries read so far.
     */
    private static Map parseUserInfo(Object object) {
        InputStream inputStream = (InputStream) object;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        Map map = null;
        try {
            xmlPullParser.setInput(inputStream, "UTF-8");
            int type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:

                        map = new HashMap();
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equalsIgnoreCase("code")) {
                            map.put("code", xmlPullParser.nextText());
                        } else if (xmlPullParser.getName().equalsIgnoreCase("memberid")) {
                            map.put("memberid", xmlPullParser.nextText());
                        } else if (xmlPullParser.getName().equalsIgnoreCase("province")) {
                            map.put("province", xmlPullParser.nextText());
                        } else if (xmlPullParser.getName().equalsIgnoreCase("fullname")) {
                            map.put("fullname", xmlPullParser.nextText());
                        }
                        break;
                }

                type = xmlPullParser.next();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return map;
    }

    @Override
    public final Object parse(Object object) {
        return parseUserInfo(object);
    }

}
