/*
 * Turns a course-list XML stream into a map. The code key holds the text of the code element, and
 * subjects holds a list of CourseNode, each with its fields and a child list of CourseDetail built
 * from its coursewares element. One pull parser walks the document. A nested loop reads the
 * coursewares element by advancing the same parser to the closing coursewares tag, then hands
 * control back to the outer loop.
 */
package com.obdera.zikao365.tj.parse;

import android.util.Xml;

import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class CourseListParser extends Parser {
    /**
     * On any exception the stack trace is printed and the map is returned as built so far.
     * Subjects is added only after a full pass, so a failed parse yields at most code.
     */
    private static Map parseCourseList(Object object) {
        InputStream inputStream = (InputStream) object;

        HashMap hashMap = new HashMap();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            List courses = null;
            CourseNode courseNode = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Tags are matched by exact, case-sensitive name. Field tags such as
                        // courseid are expected inside a course element, because they write to the
                        // courseNode created by the last course tag.
                        if ("code".equals(xmlPullParser.getName())) {
                            hashMap.put("code", xmlPullParser.nextText());
                        } else if ("courses".equals(xmlPullParser.getName())) {
                            courses = new ArrayList();
                        } else if ("course".equals(xmlPullParser.getName())) {
                            courseNode = new CourseNode();
                        } else if ("courseid".equals(xmlPullParser.getName())) {
                            courseNode.setCourseId(xmlPullParser.nextText());
                        } else if ("coursename".equals(xmlPullParser.getName())) {
                            courseNode.setCourseName(xmlPullParser.nextText());
                        } else if ("forumid".equals(xmlPullParser.getName())) {
                            courseNode.setForumId(xmlPullParser.nextText());
                        } else if ("closedate".equals(xmlPullParser.getName())) {
                            courseNode.setEndDate(xmlPullParser.nextText());
                        } else if ("coursewares".equals(xmlPullParser.getName())) {
                            // The nested loop starts on the coursewares start tag itself, which
                            // matches no branch. It stops once getName() after next() returns
                            // coursewares, which is its end tag. Text events have no name, so they
                            // never end the loop.
                            int cwareEventType = xmlPullParser.getEventType();
                            List coursewares = new ArrayList();
                            String tagName = null;
                            CourseDetail courseDetail = null;
                            while (!"coursewares".equals(tagName)) {
                                switch (cwareEventType) {
                                    case XmlPullParser.START_TAG:

                                        // Each courseware start tag opens a new CourseDetail,
                                        // which the following field tags fill in.
                                        if ("courseware".equals(xmlPullParser.getName()))
                                            courseDetail = new CourseDetail();
                                        else if ("cwareid".equals(xmlPullParser.getName()))
                                            courseDetail.setCwareId(xmlPullParser.nextText());
                                        else if ("cwid".equals(xmlPullParser.getName()))
                                            courseDetail.setCwId(xmlPullParser.nextText());
                                        else if ("cwarename".equals(xmlPullParser.getName()))
                                            courseDetail.setCwareName(xmlPullParser.nextText());
                                        else if ("cwaretitle".equals(xmlPullParser.getName()))
                                            courseDetail.setCwareTitle(xmlPullParser.nextText());
                                        else if ("cwaresubjectid".equals(xmlPullParser.getName()))
                                            courseDetail.setCwareSubjectId(xmlPullParser.nextText());
                                        else if ("cwareclassid".equals(xmlPullParser.getName()))
                                            courseDetail.setCwareClassId(xmlPullParser.nextText());
                                        else if ("classid".equals(xmlPullParser.getName()))
                                            courseDetail.setClassId(xmlPullParser.nextText());
                                        else if ("cwareurl".equals(xmlPullParser.getName()))
                                            courseDetail.setCwareUrl(xmlPullParser.nextText());
                                        else if ("teachername".equals(xmlPullParser.getName()))
                                            courseDetail.setTeacherName(xmlPullParser.nextText());
                                        else if ("isopen".equals(xmlPullParser.getName()))
                                            courseDetail.setIsOpen(xmlPullParser.nextText());
                                        break;
                                    case XmlPullParser.END_TAG:

                                        // A CourseDetail joins the list only at its closing
                                        // courseware tag.
                                        if ("courseware".equals(xmlPullParser.getName()))
                                            coursewares.add(courseDetail);
                                        break;
                                }
                                cwareEventType = xmlPullParser.next();
                                tagName = xmlPullParser.getName();
                            }
                            // For example, a course with two courseware elements gets a two-item
                            // children list, attached before the outer loop reaches the course end
                            // tag.
                            courseNode.setChildren(coursewares);
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        // A course is added at its end tag, so the courses list must already exist
                        // from an earlier courses tag.
                        if ("course".equals(xmlPullParser.getName())) {
                            courses.add(courseNode);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // For example, one courses element holding one course with courseid 7 yields a
            // subjects list with one CourseNode whose id is 7. With no courses tag, subjects maps
            // to null.
            hashMap.put("subjects", courses);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    @Override
    public final Object parse(Object object) {
        return parseCourseList(object);
    }
}
