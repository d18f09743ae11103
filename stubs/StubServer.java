/*
 * StubServer: a stand-in for the school's server, for tests and local runs. The real server cannot be had;
 * this one answers the app's URLs (hosts api.example, portal.example, exam.example, lessons.example,
 * class.sampleschool.example, mapped to this machine by stubs/hosts) on port 80 of 127.0.0.1 (or of the
 * address in -Dstub.address, which the hosts file then names), from its own data
 * (stubs/data.xml, or the file named by -Dstub.data) and from what the app uploads, which it keeps in memory.
 * Paths are matched without regard to case or host. Only the JDK is used.
 *
 * Alone:  cd <project> && java stubs/StubServer.java        (port 80: run as root)
 * Tests:  StubServer.start() in the test's setup (idempotent: it listens once); StubServer.data is the
 *         live data (change it, e.g. data.versionCode), uploads(memberId, "StudyTime"|"Login"|"Node"), feedback
 *         and requests hold what the app sent; reset() reloads the data file and forgets what was sent.
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class StubServer {

    public static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");
    public static final int PORT = 80;
    /** Where media and lecture images are served (PathConfig.getBaseUrl of the app). */
    public static final String MEDIA_BASE = "http://class.sampleschool.example";
    public static final String APK_URL = "http://api.example/MobileApi/GetApk";

    /** The live data; a test may change any of it. */
    public static volatile Data data;
    /** Feedback received: maps with content, contact, time. */
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
    /** Every request: "METHOD host/path?query". */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Uploaded rows by member id, then by row tag (StudyTime, Login, Node). */
    public static final Map<String, Map<String, List<Map<String, String>>>> uploads =
            new ConcurrentHashMap<String, Map<String, List<Map<String, String>>>>();

    private static HttpServer server;
    private static boolean verbose;

    public static void main(String[] args) throws Exception {
        verbose = true;
        start();
        System.out.println("StubServer: the school's server stand-in on http://" + ADDRESS + ":" + PORT
                + " (data " + dataFile() + "); Ctrl-C stops it.");
    }

    /** Starts the server on ADDRESS:80 once; later calls do nothing while it listens. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (data == null) {
            data = Data.load(dataFile());
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 50);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("StubServer cannot listen on " + ADDRESS + ":" + PORT
                    + " (is another server on that port?)", e);
        }
    }

    /** Reloads the data file and forgets uploads, feedback and requests. */
    public static synchronized void reset() {
        data = Data.load(dataFile());
        uploads.clear();
        feedback.clear();
        requests.clear();
    }

    /** The live list of rows member memberId uploaded under tag (StudyTime, Login or Node). */
    public static List<Map<String, String>> uploads(String memberId, String tag) {
        return uploads.computeIfAbsent(memberId, k -> new ConcurrentHashMap<String, List<Map<String, String>>>())
                .computeIfAbsent(tag, k -> new CopyOnWriteArrayList<Map<String, String>>());
    }

    /** The bytes served for a chapter's video (audio false) or audio (audio true). */
    public static byte[] media(String chapterId, boolean audio) {
        Chapter chapter = data.chapter(chapterId);
        return chapter == null ? null : chapter.bytes(audio);
    }

    static File dataFile() {
        return new File(System.getProperty("stub.data", "stubs/data.xml"));
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String rawQuery = ex.getRequestURI().getRawQuery();
            String line = ex.getRequestMethod() + " " + (host == null ? "" : host) + ex.getRequestURI().getRawPath()
                    + (rawQuery == null ? "" : "?" + rawQuery);
            requests.add(line);
            if (verbose) {
                System.out.println(line);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = params(ex, rawQuery, body);
            String path = ex.getRequestURI().getPath().toLowerCase();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            switch (path) {
            case "/mobileapi/userlogin": userLogin(ex, p); break;
            case "/mobileapi/getusercourse": getUserCourse(ex, p); break;
            case "/course/getcoursedetail": getCourseDetail(ex, p); break;
            case "/jxjy/getcoursevideopoint": getCourseVideoPoint(ex, p); break;
            case "/mobileapi/getcoursepointtk": getCoursePointTK(ex, p); break;
            case "/netwangxiao/api/getkcjy.aspx": getKcjyAspx(ex, p); break;
            case "/mobileapi/getkcjy": getKcjy(ex, p); break;
            case "/mobileapi/gettime": getTime(ex, p); break;
            case "/mobileapi/setstudytime": upload(ex, body, "StudyTime"); break;
            case "/mobileapi/setstudylogin": upload(ex, body, "Login"); break;
            case "/mobileapi/setpointlogin": upload(ex, body, "Node"); break;
            case "/mobileapi/getscore": getScore(ex, p); break;
            case "/mobileapi/getversion": getVersion(ex); break;
            case "/mobileapi/getapk": getApk(ex); break;
            case "/mobileapi/feedback": feedback(ex, p); break;
            default:
                if (path.startsWith("/media/")) {
                    media(ex, path.substring("/media/".length()));
                } else if (path.contains("/kcjzjy/")) {
                    image(ex, path);
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** Query and form parameters, names without regard to case. */
    private static Map<String, String> params(HttpExchange ex, String rawQuery, byte[] body) {
        Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        parseForm(rawQuery, p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ endpoints

    /** UserLogin: code 0 with memberid, fullname, province; -1 unknown member; -2 wrong password. */
    private static void userLogin(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = data.member(p.get("Memberid"));
        StringBuilder x = new StringBuilder("<result>");
        if (m == null) {
            x.append(el("code", "-1")).append(el("msg", "用户不存在"));
        } else if (!m.password.equals(p.get("PassWord"))) {
            x.append(el("code", "-2")).append(el("msg", "密码错误"));
        } else {
            x.append(el("code", "0")).append(el("memberid", m.id)).append(el("fullname", m.name))
                    .append(el("province", m.province));
        }
        xml(ex, x.append("</result>"));
    }

    /** GetUserCourse: code 0 and the member's courses; -2 no courses; -3 unknown member. */
    private static void getUserCourse(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = data.member(p.get("Memberid"));
        StringBuilder x = new StringBuilder("<result>");
        if (m == null) {
            x.append(el("code", "-3")).append(el("msg", "参数错误"));
        } else if (data.courses(m).isEmpty()) {
            x.append(el("code", "-2")).append(el("msg", "用户没有选课"));
        } else {
            x.append(el("code", "0")).append("<courses>");
            for (Course c : data.courses(m)) {
                x.append("<course>").append(el("courseid", c.id)).append(el("coursename", c.name))
                        .append(el("forumid", c.forumId)).append(el("closedate", c.closeDate)).append("<coursewares>");
                for (Courseware w : c.coursewares) {
                    x.append("<courseware>").append(el("cwareid", w.cwareId)).append(el("cwid", w.cwId))
                            .append(el("cwarename", w.name)).append(el("cwaretitle", w.title))
                            .append(el("cwaresubjectid", w.subjectId)).append(el("cwareclassid", w.cwareClassId))
                            .append(el("classid", w.classId)).append(el("cwareurl", w.url))
                            .append(el("teachername", w.teacher)).append(el("isopen", w.open ? "1" : "0"))
                            .append("</courseware>");
                }
                x.append("</coursewares></course>");
            }
            x.append("</courses>");
        }
        xml(ex, x.append("</result>"));
    }

    /** getCourseDetail (classid = courseware id): one courseware element per chapter. */
    private static void getCourseDetail(HttpExchange ex, Map<String, String> p) throws IOException {
        Courseware w = data.courseware(p.get("classid"));
        StringBuilder x = new StringBuilder("<result>");
        if (w == null) {
            x.append(el("code", "-3")).append(el("msg", "课件不存在"));
        } else {
            x.append(el("code", "0"));
            for (Chapter c : w.chapters) {
                x.append("<courseware>").append(el("NodeID", c.id)).append(el("videourl", c.videoUrl()))
                        .append(el("audiourl", c.audioUrl())).append(el("title", c.title))
                        .append(el("length", c.length)).append("</courseware>");
            }
        }
        xml(ex, x.append("</result>"));
    }

    /** GetCourseVideoPoint (cwid = courseware id): the courseware's knowledge points. */
    private static void getCourseVideoPoint(HttpExchange ex, Map<String, String> p) throws IOException {
        Courseware w = data.courseware(p.get("cwid"));
        StringBuilder x = new StringBuilder("<result>");
        if (w == null) {
            x.append(el("code", "-3")).append(el("msg", "课件不存在")).append(el("totalRecord", "0"));
        } else {
            x.append(el("code", "0")).append(el("msg", "success")).append(el("totalRecord", "" + w.points.size()))
                    .append("<items>");
            for (Point pt : w.points) {
                x.append("<record>").append(el("PointID", pt.id)).append(el("VideoID", pt.chapterId))
                        .append(el("PointName", pt.name)).append(el("PointTime", "" + pt.time))
                        .append(el("backTime", "" + pt.back)).append("</record>");
            }
            x.append("</items>");
        }
        xml(ex, x.append("</result>"));
    }

    /** GetCoursePointTK (pointid): the point's questions. */
    private static void getCoursePointTK(HttpExchange ex, Map<String, String> p) throws IOException {
        Point pt = data.point(p.get("pointid"));
        StringBuilder x = new StringBuilder("<result>");
        if (pt == null) {
            x.append(el("code", "-3")).append(el("msg", "知识点不存在")).append(el("totalRecord", "0"));
        } else {
            Course c = data.courseOf(pt);
            x.append(el("code", "0")).append(el("msg", "success")).append(el("totalRecord", "" + pt.questions.size()))
                    .append("<items>");
            for (Question q : pt.questions) {
                x.append("<record>").append(el("PointTitle", pt.name)).append(el("ForumID", c == null ? "" : c.forumId))
                        .append(el("PointNum", pt.num)).append(el("TID", q.tid)).append(el("TClass", "" + q.type))
                        .append(el("TContent", q.html())).append(el("TAnswer", q.answer))
                        .append(el("TAnaly", q.analysis)).append(el("TSelNum", "" + q.optionCount()))
                        .append("</record>");
            }
            x.append("</items>");
        }
        xml(ex, x.append("</result>"));
    }

    /**
     * GetKcjy.aspx (cwareID, id = four-digit chapter id, keytime, key): ReturnCode 1 and the lecture nodes,
     * their text in JavaScript escape() form; -1 keytime not a time, -2 keytime more than a day off, -3 no key,
     * -4 no such chapter or no lecture.
     */
    private static void getKcjyAspx(HttpExchange ex, Map<String, String> p) throws IOException {
        String code;
        Chapter c = data.chapter(p.get("id"));
        Date keytime = parseTime(p.get("keytime"));
        if (keytime == null) {
            code = "-1";
        } else if (Math.abs(keytime.getTime() - System.currentTimeMillis()) > 24L * 3600 * 1000) {
            code = "-2";
        } else if (p.get("key") == null || p.get("key").isEmpty()) {
            code = "-3";
        } else if (c == null || c.lecture.isEmpty()) {
            code = "-4";
        } else {
            code = "1";
        }
        StringBuilder x = new StringBuilder("<result>").append(el("ReturnCode", code));
        if ("1".equals(code)) {
            x.append("<ReturnHTML>");
            for (Lecture n : c.lecture) {
                x.append("<node>").append(el("nodeid", n.id)).append(el("timestart", hms(n.start)))
                        .append(el("videotime", "" + n.start))
                        .append(el("nodeText", jsEscape(n.html(MEDIA_BASE + c.courseware.url + "/kcjzjy/"))))
                        .append("</node>");
            }
            x.append("</ReturnHTML>");
        }
        xml(ex, x.append("</result>"));
    }

    /** GetKcjy (NodeID, CwareUrl): the chapter's lecture as an HTML page, image names relative; 404 if none. */
    private static void getKcjy(HttpExchange ex, Map<String, String> p) throws IOException {
        Chapter c = data.chapter(p.get("NodeID"));
        if (c == null || c.lecture.isEmpty()) {
            send(ex, 404, "text/plain; charset=utf-8", "no lecture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder h = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                .append("<title>").append(xmlEsc(c.title)).append("</title></head><body>");
        for (Lecture n : c.lecture) {
            h.append(n.html(""));
        }
        h.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", asciiHtml(h.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** GetTime (NodeID): the chapter's lecture time points; 404 if none. */
    private static void getTime(HttpExchange ex, Map<String, String> p) throws IOException {
        Chapter c = data.chapter(p.get("NodeID"));
        if (c == null || c.lecture.isEmpty()) {
            send(ex, 404, "text/plain; charset=utf-8", "no lecture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder x = new StringBuilder("<ret>");
        for (int i = 0; i < c.lecture.size(); i++) {
            int end = i + 1 < c.lecture.size() ? c.lecture.get(i + 1).start : c.seconds();
            x.append("<timeNode>").append(el("id", c.lecture.get(i).id)).append(el("timestart", hms(c.lecture.get(i).start)))
                    .append(el("timeEnd", hms(end))).append("</timeNode>");
        }
        xml(ex, x.append("</ret>"));
    }

    /** SetStudyTime / SetStudyLogin / SetPointLogin: keeps the posted rows under their member. */
    private static void upload(HttpExchange ex, byte[] body, String tag) throws IOException {
        String msg;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
            String memberId = childText(root, "MemberID");
            if (data.member(memberId) == null) {
                msg = "unknown member";
            } else {
                List<Map<String, String>> rows = uploads(memberId, tag);
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && n.getNodeName().equalsIgnoreCase(tag)) {
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        for (Node f = n.getFirstChild(); f != null; f = f.getNextSibling()) {
                            if (f instanceof Element) {
                                row.put(f.getNodeName(), f.getTextContent());
                            }
                        }
                        rows.add(Collections.unmodifiableMap(row));
                    }
                }
                msg = "success";
            }
        } catch (Exception e) {
            msg = "bad request";
        }
        xml(ex, new StringBuilder("<ret>").append(el("msg", msg)).append(el("time", now())).append("</ret>"));
    }

    /**
     * GetScore (Memberid): per course of the member with uploaded rows: each class (ClassID of the uploaded
     * study time and logins) with its login count, last login, study minutes (uploaded seconds / 60, a begun
     * minute counts) and last study time; each answered knowledge point (PointNum) with isscored 1 if any
     * answer was right.
     */
    private static void getScore(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = data.member(p.get("Memberid"));
        StringBuilder x = new StringBuilder("<studyrecord>");
        if (m == null) {
            xml(ex, x.append(el("code", "-1")).append(el("msg", "用户不存在")).append("</studyrecord>"));
            return;
        }
        x.append(el("code", "0")).append("<courses>");
        for (Course c : data.courses(m)) {
            List<Map<String, String>> times = rowsOf(m.id, "StudyTime", c);
            List<Map<String, String>> logins = rowsOf(m.id, "Login", c);
            List<Map<String, String>> answers = rowsOf(m.id, "Node", c);
            if (times.isEmpty() && logins.isEmpty() && answers.isEmpty()) {
                continue;
            }
            x.append("<course>").append(el("forumid", c.forumId)).append(el("courseid", c.id))
                    .append(el("coursename", c.name)).append("<classs>");
            Set<String> classIds = new LinkedHashSet<String>();
            for (Courseware w : c.coursewares) {
                if (has(times, "ClassID", w.classId) || has(logins, "ClassID", w.classId)) {
                    classIds.add(w.classId);
                }
            }
            for (Map<String, String> r : times) {
                classIds.add(val(r, "ClassID"));
            }
            for (Map<String, String> r : logins) {
                classIds.add(val(r, "ClassID"));
            }
            for (String classId : classIds) {
                int loginTimes = 0;
                String lastLogin = "";
                for (Map<String, String> r : logins) {
                    if (classId.equals(val(r, "ClassID"))) {
                        loginTimes++;
                        lastLogin = max(lastLogin, val(r, "CreateTime"));
                    }
                }
                long seconds = 0;
                String lastTime = "";
                for (Map<String, String> r : times) {
                    if (classId.equals(val(r, "ClassID"))) {
                        try {
                            seconds += Long.parseLong(val(r, "Time").trim());
                        } catch (NumberFormatException e) {
                            // not a number of seconds: not counted
                        }
                        lastTime = max(lastTime, val(r, "CreateTime"));
                    }
                }
                Courseware w = c.coursewareOfClass(classId);
                x.append("<class>").append(el("classid", classId))
                        .append(el("classname", w == null ? "" : w.className))
                        .append("<login>").append(el("logintimes", "" + loginTimes)).append(el("lastlogin", lastLogin))
                        .append("</login><time>").append(el("studytime", "" + (seconds + 59) / 60))
                        .append(el("lasttime", lastTime)).append("</time></class>");
            }
            x.append("</classs><points>");
            Map<String, Boolean> scored = new LinkedHashMap<String, Boolean>();
            for (Map<String, String> r : answers) {
                String num = val(r, "PointNum");
                scored.put(num, Boolean.TRUE.equals(scored.get(num)) || "1".equals(val(r, "IsTrue").trim()));
            }
            for (Map.Entry<String, Boolean> e : scored.entrySet()) {
                Point pt = c.pointOfNum(e.getKey());
                x.append("<point>").append(el("pointnum", e.getKey())).append(el("pointname", pt == null ? "" : pt.name))
                        .append(el("isscored", e.getValue() ? "1" : "0")).append("</point>");
            }
            x.append("</points></course>");
        }
        xml(ex, x.append("</courses></studyrecord>"));
    }

    /** GetVersion: the version on offer (format of the app's UpdateChecker). */
    private static void getVersion(HttpExchange ex) throws IOException {
        Data d = data;
        xml(ex, new StringBuilder("<update>").append(el("versionCode", "" + d.versionCode))
                .append(el("versionName", d.versionName)).append(el("url", APK_URL)).append("</update>"));
    }

    /** GetApk: a package of the offered version (bytes only; nothing installs it). */
    private static void getApk(HttpExchange ex) throws IOException {
        byte[] b = new byte[2048];
        byte[] head = ("PK\u0003\u0004stub apk " + data.versionName).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] = i < head.length ? head[i] : (byte) (i * 13 + data.versionCode);
        }
        send(ex, 200, "application/vnd.android.package-archive", b);
    }

    /** Feedback (content, contact): kept; code 0, or -1 for empty content. */
    private static void feedback(HttpExchange ex, Map<String, String> p) throws IOException {
        String content = p.get("content");
        String code = "-1";
        if (content != null && !content.trim().isEmpty()) {
            Map<String, String> f = new LinkedHashMap<String, String>();
            f.put("content", content);
            f.put("contact", p.get("contact") == null ? "" : p.get("contact"));
            f.put("time", now());
            feedback.add(f);
            code = "0";
        }
        xml(ex, new StringBuilder("<result>").append(el("code", code)).append("</result>"));
    }

    /** /media/<chapter id>.mp4 (video) or .mp3 (audio), with Content-Length; Range gives 206. */
    private static void media(HttpExchange ex, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        Chapter c = dot < 0 ? null : data.chapter(name.substring(0, dot));
        if (c == null || !(ext.equals("mp4") || ext.equals("mp3"))) {
            send(ex, 404, "text/plain; charset=utf-8", "no such media".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = c.bytes(ext.equals("mp3"));
        String type = ext.equals("mp3") ? "audio/mpeg" : "video/mp4";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(ex, 200, type, all);
            return;
        }
        // DownloadThread's form: "bytes=<first>-<last>", both inside the file
        String[] ends = range.substring("bytes=".length()).split("-");
        int start = Integer.parseInt(ends[0]);
        int end = Integer.parseInt(ends[1]);
        byte[] part = Arrays.copyOfRange(all, start, end + 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
        send(ex, 206, type, part);
    }

    /** <courseware url>/kcjzjy/<image of a lecture node of that courseware>: a 1x1 GIF. */
    private static void image(HttpExchange ex, String path) throws IOException {
        int at = path.lastIndexOf("/kcjzjy/");
        String prefix = path.substring(0, at);
        String name = path.substring(at + "/kcjzjy/".length());
        for (Course c : data.courses) {
            for (Courseware w : c.coursewares) {
                if (w.url.equalsIgnoreCase(prefix)) {
                    for (Chapter ch : w.chapters) {
                        for (Lecture n : ch.lecture) {
                            if (n.image != null && n.image.equalsIgnoreCase(name)) {
                                send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/gif", gif(name));
                                return;
                            }
                        }
                    }
                }
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ helpers

    private static List<Map<String, String>> rowsOf(String memberId, String tag, Course c) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : uploads(memberId, tag)) {
            String courseId = val(r, "CourseID");
            if (c.id.equals(courseId) || (courseId.isEmpty() && c.forumId.equals(val(r, "ForumID")))) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean has(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) {
            if (value.equals(val(r, key))) {
                return true;
            }
        }
        return false;
    }

    /** A row's value by name without regard to case; "" if absent. */
    private static String val(Map<String, String> row, String key) {
        for (Map.Entry<String, String> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue() == null ? "" : e.getValue();
            }
        }
        return "";
    }

    private static String max(String a, String b) {
        return b != null && b.compareTo(a) > 0 ? b : a;
    }

    private static String childText(Element root, String name) {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equalsIgnoreCase(name)) {
                return n.getTextContent();
            }
        }
        return null;
    }

    private static Date parseTime(String s) {
        if (s == null) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String hms(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static String el(String name, String text) {
        return "<" + name + ">" + xmlEsc(text == null ? "" : text) + "</" + name + ">";
    }

    static String xmlEsc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Non-ASCII characters and % as numeric character references, so the page reads the same in any charset. */
    static String asciiHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 126 || c == '%') {
                sb.append("&#").append((int) c).append(';');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** JavaScript escape(): A-Z a-z 0-9 @*_+-./ stay, other chars below 256 as %XX, the rest as %uXXXX. */
    static String jsEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 3);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(String.format("%%u%04X", (int) c));
            }
        }
        return sb.toString();
    }

    /** A 1x1 GIF whose colour is computed from the name. */
    static byte[] gif(String name) {
        int h = name.hashCode();
        return new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (h >> 16), (byte) (h >> 8), (byte) h, 0, 0, 0,
                0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b };
    }

    private static void xml(HttpExchange ex, StringBuilder x) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + x).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            h.set("Content-Length", "" + body.length);
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        } catch (IOException e) {
            // the client read what it needed (e.g. only the first bytes of a media file) and left
        }
    }

    // ------------------------------------------------------------------ data

    /** The stand-in's data (stubs/data.xml); every field may be changed by a test. */
    public static final class Data {
        public volatile int versionCode = 1;
        public volatile String versionName = "1.0";
        public final List<Member> members = new CopyOnWriteArrayList<Member>();
        public final List<Course> courses = new CopyOnWriteArrayList<Course>();

        public static Data load(File file) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
                Data d = new Data();
                for (Element v : children(root, "version")) {
                    d.versionCode = Integer.parseInt(v.getAttribute("code"));
                    d.versionName = v.getAttribute("name");
                }
                for (Element e : children(root, "member")) {
                    Member m = new Member();
                    m.id = e.getAttribute("id");
                    m.password = e.getAttribute("password");
                    m.name = e.getAttribute("name");
                    m.province = e.getAttribute("province");
                    for (String id : e.getAttribute("courses").split("[\\s,]+")) {
                        if (!id.isEmpty()) {
                            m.courseIds.add(id);
                        }
                    }
                    d.members.add(m);
                }
                for (Element e : children(root, "course")) {
                    Course c = new Course();
                    c.id = e.getAttribute("id");
                    c.name = e.getAttribute("name");
                    c.forumId = e.getAttribute("forumid");
                    String close = e.getAttribute("close");
                    c.closeDate = close.startsWith("+") || close.startsWith("-")
                            ? LocalDate.now().plusDays(Long.parseLong(close.replace("+", ""))).toString() : close;
                    for (Element we : children(e, "courseware")) {
                        Courseware w = new Courseware();
                        w.course = c;
                        w.cwareId = we.getAttribute("cwareid");
                        w.cwId = we.getAttribute("cwid");
                        w.name = we.getAttribute("name");
                        w.title = we.getAttribute("title");
                        w.subjectId = we.getAttribute("subjectid");
                        w.cwareClassId = we.getAttribute("cwareclassid");
                        w.classId = we.getAttribute("classid");
                        w.className = we.getAttribute("classname");
                        w.url = we.getAttribute("url");
                        w.teacher = we.getAttribute("teacher");
                        w.open = "1".equals(we.getAttribute("open"));
                        for (Element ce : children(we, "chapter")) {
                            Chapter ch = new Chapter();
                            ch.courseware = w;
                            ch.id = ce.getAttribute("id");
                            ch.title = ce.getAttribute("title");
                            ch.length = ce.getAttribute("length");
                            int n = Math.abs(ch.id.hashCode());
                            ch.videoSize = 8192 + 37 * (n % 16);
                            ch.audioSize = 4096 + 29 * (n % 16);
                            for (Element le : children(ce, "lecture")) {
                                Lecture l = new Lecture();
                                l.id = le.getAttribute("id");
                                l.start = Integer.parseInt(le.getAttribute("start"));
                                l.image = le.hasAttribute("image") ? le.getAttribute("image") : null;
                                l.text = le.getTextContent().trim();
                                ch.lecture.add(l);
                            }
                            w.chapters.add(ch);
                        }
                        for (Element pe : children(we, "point")) {
                            Point pt = new Point();
                            pt.id = pe.getAttribute("id");
                            pt.chapterId = pe.getAttribute("chapter");
                            pt.num = pe.getAttribute("num");
                            pt.name = pe.getAttribute("name");
                            pt.time = Integer.parseInt(pe.getAttribute("time"));
                            pt.back = Integer.parseInt(pe.getAttribute("back"));
                            for (Element qe : children(pe, "question")) {
                                Question q = new Question();
                                q.tid = qe.getAttribute("tid");
                                q.type = Integer.parseInt(qe.getAttribute("type"));
                                q.answer = qe.getAttribute("answer");
                                q.analysis = qe.getAttribute("analysis");
                                for (Element ct : children(qe, "content")) {
                                    q.content = ct.getTextContent().trim();
                                }
                                for (Element oe : children(qe, "option")) {
                                    q.options.add(oe.getTextContent().trim());
                                }
                                pt.questions.add(q);
                            }
                            w.points.add(pt);
                        }
                        c.coursewares.add(w);
                    }
                    d.courses.add(c);
                }
                return d;
            } catch (Exception e) {
                throw new IllegalStateException("StubServer cannot read its data " + file.getAbsolutePath(), e);
            }
        }

        private static List<Element> children(Element parent, String name) {
            List<Element> out = new ArrayList<Element>();
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                if (list.item(i) instanceof Element && list.item(i).getNodeName().equals(name)) {
                    out.add((Element) list.item(i));
                }
            }
            return out;
        }

        public Member member(String id) {
            for (Member m : members) {
                if (m.id.equals(id)) {
                    return m;
                }
            }
            return null;
        }

        public Course course(String id) {
            for (Course c : courses) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
            return null;
        }

        /** The member's courses, in the order of its course ids. */
        public List<Course> courses(Member m) {
            List<Course> out = new ArrayList<Course>();
            for (String id : m.courseIds) {
                Course c = course(id);
                if (c != null) {
                    out.add(c);
                }
            }
            return out;
        }

        /** A courseware by the part of its cwid after "-", the form the app sends. */
        public Courseware courseware(String id) {
            for (Course c : courses) {
                for (Courseware w : c.coursewares) {
                    if (w.cwId.substring(w.cwId.indexOf('-') + 1).equals(id)) {
                        return w;
                    }
                }
            }
            return null;
        }

        /** A chapter by its id, plain (media URLs) or in the app's four-digit form (StringUtil.padToFourDigits). */
        public Chapter chapter(String id) {
            if (id == null) {
                return null;
            }
            for (Course c : courses) {
                for (Courseware w : c.coursewares) {
                    for (Chapter ch : w.chapters) {
                        if (pad4(ch.id).equals(pad4(id))) {
                            return ch;
                        }
                    }
                }
            }
            return null;
        }

        public Point point(String id) {
            for (Course c : courses) {
                for (Courseware w : c.coursewares) {
                    for (Point pt : w.points) {
                        if (pt.id.equals(id)) {
                            return pt;
                        }
                    }
                }
            }
            return null;
        }

        public Course courseOf(Point pt) {
            for (Course c : courses) {
                for (Courseware w : c.coursewares) {
                    if (w.points.contains(pt)) {
                        return c;
                    }
                }
            }
            return null;
        }

        static String pad4(String id) {
            String s = "0000" + id;
            return s.substring(s.length() - 4);
        }
    }

    public static final class Member {
        public String id;
        public String password;
        public String name;
        public String province;
        public final List<String> courseIds = new CopyOnWriteArrayList<String>();
    }

    public static final class Course {
        public String id;
        public String name;
        public String forumId;
        /** yyyy-MM-dd */
        public String closeDate;
        public final List<Courseware> coursewares = new CopyOnWriteArrayList<Courseware>();

        Courseware coursewareOfClass(String classId) {
            for (Courseware w : coursewares) {
                if (w.classId.equals(classId)) {
                    return w;
                }
            }
            return null;
        }

        Point pointOfNum(String num) {
            for (Courseware w : coursewares) {
                for (Point pt : w.points) {
                    if (pt.num.equals(num)) {
                        return pt;
                    }
                }
            }
            return null;
        }
    }

    public static final class Courseware {
        public Course course;
        public String cwareId;
        public String cwId;
        public String name;
        public String title;
        public String subjectId;
        public String cwareClassId;
        public String classId;
        public String className;
        /** a path; lecture images are under MEDIA_BASE + url + "/kcjzjy/" */
        public String url;
        public String teacher;
        public boolean open;
        public final List<Chapter> chapters = new CopyOnWriteArrayList<Chapter>();
        public final List<Point> points = new CopyOnWriteArrayList<Point>();
    }

    public static final class Chapter {
        public Courseware courseware;
        public String id;
        public String title;
        /** HH:MM:SS */
        public String length;
        public int videoSize;
        public int audioSize;
        public final List<Lecture> lecture = new CopyOnWriteArrayList<Lecture>();

        public String videoUrl() {
            return MEDIA_BASE + "/media/" + id + ".mp4";
        }

        public String audioUrl() {
            return MEDIA_BASE + "/media/" + id + ".mp3";
        }

        public int seconds() {
            String[] t = length.split(":");
            return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
        }

        /** The media bytes, computed from the chapter id. */
        public byte[] bytes(boolean audio) {
            byte[] b = new byte[audio ? audioSize : videoSize];
            int seed = id.hashCode() * 31 + (audio ? 7 : 3);
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) (seed + i * 131 + (i >> 8) * 17);
            }
            return b;
        }
    }

    public static final class Lecture {
        public String id;
        /** seconds from the chapter's start */
        public int start;
        public String image;
        public String text;

        /** The node as HTML: a div with the node id (the lecture view scrolls to it), its text and image. */
        public String html(String imageBase) {
            return "<div id=\"" + id + "\" class=\"node\"><p>" + xmlEsc(text) + "</p>"
                    + (image == null ? "" : "<p><img src=\"" + imageBase + image + "\" /></p>") + "</div>";
        }
    }

    public static final class Point {
        public String id;
        public String chapterId;
        public String num;
        public String name;
        public int time;
        public int back;
        public final List<Question> questions = new CopyOnWriteArrayList<Question>();
    }

    public static final class Question {
        public String tid;
        /** 1 single choice, 2 multiple choice, 3 true/false */
        public int type;
        public String content;
        public String answer;
        public String analysis;
        public final List<String> options = new CopyOnWriteArrayList<String>();

        public int optionCount() {
            return type == 3 ? 2 : options.size();
        }

        /** TContent: the question and its lettered options, as HTML. */
        public String html() {
            StringBuilder sb = new StringBuilder(xmlEsc(content));
            for (int i = 0; i < options.size(); i++) {
                sb.append("<br/>").append((char) ('A' + i)).append(". ").append(xmlEsc(options.get(i)));
            }
            return sb.toString();
        }
    }
}
