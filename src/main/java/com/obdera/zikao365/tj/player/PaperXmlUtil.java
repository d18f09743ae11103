/*
 * Reads a paper reply into a map, appends the timed nodes it contains to a list the caller owns,
 * and writes such a list out to an XML file. parsePaper stores ReturnCode under code, the joined
 * nodeText under paper and the list itself under timeList. Each node's videotime is its start and
 * also closes the previous entry in the list. saveTimeList writes each entry's formatted start,
 * end and node ID into a ret document.
 */
package com.obdera.zikao365.tj.player;

import android.util.Xml;

import com.obdera.util.TimeUtil;
import com.obdera.zikao365.tj.model.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public final class PaperXmlUtil {

    /**
     * 解析讲义答案xml获得时间段
     */
    public static Map<String, Object> parsePaper(InputStream xml, List<ProgressInfo> timeList) {
        // Created at START_DOCUMENT, the first event the pull parser reports; on a parse exception
        // the map filled so far is returned.
        Map<String, Object> map = null;
        ProgressInfo progressInfo = null;
        // 解析失败时沿用上一个节点的时间
        int videotime = 0;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(xml, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    map = new HashMap<String, Object>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("ReturnCode")) {
                        map.put("code", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
                        // Everything inside ReturnHTML is consumed by this inner loop, so the
                        // outer loop resumes after the ReturnHTML end tag.
                        StringBuffer sb = new StringBuffer();
                        eventType = parser.next();
                        // Loops until the end tag of ReturnHTML. The TEXT test comes first because
                        // getName gives no tag name on text events.
                        while (eventType == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("ReturnHTML")) {
                            switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (parser.getName().equalsIgnoreCase("node")) {
                                    // Each node start creates a fresh ProgressInfo, which the
                                    // nodeid and videotime children then fill; it is added to
                                    // timeList only at the node's end tag.
                                    progressInfo = new ProgressInfo();
                                } else if (parser.getName().equalsIgnoreCase("nodeid")) {
                                    progressInfo.setNodeId(parser.nextText());
                                } else if (parser.getName().equalsIgnoreCase("timestart")) {
                                    // timestart is read and discarded; times come only from
                                    // videotime.
                                    parser.nextText();
                                } else if (parser.getName().equalsIgnoreCase("videotime")) {
                                    try {
                                        videotime = Integer.valueOf(parser.nextText());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The start of this node is also the end of the last node
                                    // already in the list. For videotimes 0, 120 and 300 the list
                                    // ends as 0–120, 120–300, and 300 with no end set.
                                    progressInfo.setStartTime(videotime);
                                    int count = timeList.size();
                                    if (count > 0)
                                        timeList.get(count - 1).setEndTime(videotime);
                                } else if (parser.getName().equalsIgnoreCase("nodeText")) {
                                    // nodeText from all nodes is joined in document order into the
                                    // paper string.
                                    sb.append(parser.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (parser.getName().equalsIgnoreCase("node")) {
                                    timeList.add(progressInfo);
                                }
                                break;
                            case XmlPullParser.TEXT:
                                break;
                            }
                            eventType = parser.next();
                        }
                        map.put("paper", sb.toString());
                        // The list passed in is stored as is, so entries from earlier calls stay
                        // ahead of the new ones.
                        map.put("timeList", timeList);
                    }
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 将timeList持久化
     */
    public static void saveTimeList(List<ProgressInfo> timeList, File saveFilePath) {

        // A null list writes nothing and leaves any existing file unchanged.
        if (timeList == null)
            return;
        try {
            if (!saveFilePath.exists())
                saveFilePath.createNewFile();
            XmlSerializer xmlSerializer = Xml.newSerializer(); // 创建一个序列化对象
            // FileOutputStream truncates the file, so earlier content is replaced.
            FileOutputStream stream = new FileOutputStream(saveFilePath);
            xmlSerializer.setOutput(stream, "UTF-8"); // 设置输出流
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "ret");
            int length = timeList.size();
            for (int i = 0; i < length; i++) {
                xmlSerializer.startTag("", "timeNode");
                xmlSerializer.startTag("", "timestart");
                // Start and end are written in the form TimeUtil.formatDuration produces, not as
                // raw numbers.
                xmlSerializer.text(TimeUtil.formatDuration(timeList.get(i).getStartTime()));
                xmlSerializer.endTag("", "timestart");
                xmlSerializer.startTag("", "timeEnd");
                xmlSerializer.text(TimeUtil.formatDuration(timeList.get(i).getEndTime()));
                xmlSerializer.endTag("", "timeEnd");
                xmlSerializer.startTag("", "id");
                xmlSerializer.text(timeList.get(i).getNodeId());
                xmlSerializer.endTag("", "id");
                xmlSerializer.endTag("", "timeNode");
            }
            xmlSerializer.endTag("", "ret");
            xmlSerializer.endDocument();
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
