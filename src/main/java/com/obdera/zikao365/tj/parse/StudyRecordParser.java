/*
 * Builds a study-record map from an XML stream: code comes from the code element, and subjects is
 * a list of CourseNode. Each course collects its classs block into a list of LoginInfo and its
 * points block into a list of PaperInfo. Both blocks are read by nested loops that drive the same
 * pull parser to the block's closing tag, then return to the outer loop. When a course closes, the
 * studytime values of its classes are summed into its totalStudyTime.
 */
package com.obdera.zikao365.tj.parse;

import android.util.Xml;

import com.obdera.zikao365.tj.model.CourseNode;
import com.obdera.zikao365.tj.model.LoginInfo;
import com.obdera.zikao365.tj.model.PaperInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class StudyRecordParser extends Parser{

    /**
     * On any exception, including a non-numeric studytime, the stack trace is printed and the map
     * is returned without subjects. If setInput itself fails, the result is null.
     */
    private static Map parseStudyRecord(Object object) {
        InputStream inputStream = (InputStream) object;
        HashMap hashmap = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(inputStream, "UTF-8");

            int eventType = xmlPullParser.getEventType();
            //总学习时长
            int totalStudyTime = 0;
            CourseNode courseNode = null;
            List courseList = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        // The map exists only from the START_DOCUMENT event on, which is the
                        // parser's first event after setInput.
                        hashmap = new HashMap();
                        break;

                    case XmlPullParser.START_TAG:

                        if ("code".equals(xmlPullParser.getName()))
                            hashmap.put("code", xmlPullParser.nextText());
                        else if ("studyrecord".equals(xmlPullParser.getName())) {
                            //跳过
                        }else if ("courses".equals(xmlPullParser.getName()))
                            courseList = new ArrayList();
                        else if ("course".equals(xmlPullParser.getName())){
                            courseNode = new CourseNode();
                            // The running total restarts for every course, so sums never carry
                            // over between courses.
                            totalStudyTime = 0;
                        }
                        else if ("forumid".equals(xmlPullParser.getName()))
                            courseNode.setForumId(xmlPullParser.nextText());
                        else if ("courseid".equals(xmlPullParser.getName()))
                            courseNode.setCourseId(xmlPullParser.nextText());
                        else if ("coursename".equals(xmlPullParser.getName()))
                            courseNode.setCourseName(xmlPullParser.nextText());
                        else if ("classs".equals(xmlPullParser.getName())) {
                            // The inner loop reuses eventType, which still holds the START_TAG of
                            // classs, so its first pass matches nothing and simply advances.
                            String tagName = null;
                            List classList = new ArrayList();
                            LoginInfo loginInfo = null;
                            while (true){
                                // This check runs before the event is handled. The loop ends when
                                // the event just reached is named classs, which is its end tag,
                                // and the list is then attached to the current course.
                                if ("classs".equals(tagName)){
                                    courseNode.setClasses(classList);
                                    break;
                                }
                                switch (eventType){
                                    case XmlPullParser.START_TAG:
                                        if ("class".equals(xmlPullParser.getName()))
                                            loginInfo = new LoginInfo();
                                        else if ("classid".equals(xmlPullParser.getName()))
                                            loginInfo.setClassId(xmlPullParser.nextText());
                                        else if ("classname".equals(xmlPullParser.getName()))
                                            loginInfo.setClassName(xmlPullParser.nextText());
                                        else if ("login".equals(xmlPullParser.getName())) {
                                        } else if ("logintimes".equals(xmlPullParser.getName()))
                                            loginInfo.setLoginTimes(xmlPullParser.nextText());
                                        else if ("lastlogin".equals(xmlPullParser.getName()))
                                            loginInfo.setLastLogin(xmlPullParser.nextText());
                                        else if ("time".equals(xmlPullParser.getName())) {
                                        } else if ("studytime".equals(xmlPullParser.getName()))
                                        {
                                            // For example, classes with studytime 30 and 45 add up
                                            // to a totalStudyTime of 75 for their course.
                                            String studyTime = xmlPullParser.nextText();
                                            loginInfo.setStudyTime(studyTime);
                                            totalStudyTime += Integer.parseInt(studyTime);
                                        }
                                        else if ("lasttime".equals(xmlPullParser.getName()))
                                            loginInfo.setLastTime(xmlPullParser.nextText());

                                        break;

                                    case XmlPullParser.END_TAG:

                                        // A LoginInfo is kept only when its class end tag is
                                        // reached.
                                        if ("class".equals(xmlPullParser.getName()))
                                            classList.add(loginInfo);

                                        break;
                                }
                                eventType = xmlPullParser.next();
                                tagName = xmlPullParser.getName();
                            }
                        } else if ("points".equals(xmlPullParser.getName())) {
                            // Follows the same scheme as the classs loop. Point tags open
                            // PaperInfo objects, pointnum, pointname and isscored fill them, and
                            // each is kept at its point end tag. The list is attached once the
                            // points end tag is reached.
                            String tagName = null;
                            List pointList = new ArrayList();
                            PaperInfo paper = null;
                            while (true){
                                if ("points".equals(tagName)){
                                    courseNode.setPoints(pointList);
                                    break;
                                }
                                switch (eventType){

                                    case XmlPullParser.START_TAG:
                                        if ("point".equals(xmlPullParser.getName())) {
                                            paper = new PaperInfo();
                                        }else if ("pointnum".equals(xmlPullParser.getName()))
                                            paper.setPointNum(xmlPullParser.nextText());
                                        else if ("pointname".equals(xmlPullParser.getName()))
                                            paper.setPointName(xmlPullParser.nextText());
                                        else if ("isscored".equals(xmlPullParser.getName()))
                                            paper.setIsScored(xmlPullParser.nextText());

                                        break;

                                    case XmlPullParser.END_TAG:
                                        if ("point".equals(xmlPullParser.getName()))
                                            pointList.add(paper);

                                        break;
                                }

                                eventType = xmlPullParser.next();
                                tagName = xmlPullParser.getName();
                            }

                        }
                        break;

                    case XmlPullParser.END_TAG:

                        // At the course end tag, the summed study time is stored and the course is
                        // appended. A courses tag must come first to create courseList.
                        if ("course".equals(xmlPullParser.getName())){
                            courseNode.setTotalStudyTime(totalStudyTime);
                            courseList.add(courseNode);
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }
            // Reached only after a full pass. Subjects is null when the document had no courses
            // tag.
            hashmap.put("subjects", courseList);
            return hashmap;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return hashmap;
    }

    @Override
    public final Object parse(Object object) {
        return parseStudyRecord(object);
    }

}
