/*
 * Sends requests to the server in three ways and turns each reply into an object through a Parser:
 * an XML body posted over HttpURLConnection, a GET with a query string, or a form POST, the last
 * two through the Apache HttpClient. Each transport returns the parsed object only for status 200,
 * and returns null on any other status or on an exception, which it prints. request() picks the
 * parser by the exact request URL and hands the work to a RequestTask, which checks connectivity
 * with isNetworkAvailable and then calls one of the transports off the UI thread. buildCursorXml
 * produces the kind of XML body that postXml sends.
 */
package com.obdera.zikao365.tj.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.obdera.device.DeviceInfo;
import com.obdera.zikao365.tj.model.HttpRequest;
import com.obdera.zikao365.tj.parse.BasicResultParser;
import com.obdera.zikao365.tj.parse.CourseListParser;
import com.obdera.zikao365.tj.parse.Parser;
import com.obdera.zikao365.tj.parse.ResultParser;
import com.obdera.zikao365.tj.parse.SimpleResultParser;
import com.obdera.zikao365.tj.parse.StudyRecordParser;
import com.obdera.zikao365.tj.parse.UserInfoParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlSerializer;

public final class HttpHelper {

    // 通过xml数据提交请求并解析返回结果
    public static Object postXml(HttpRequest req, Parser parser) {

        // Stays null unless the reply has status 200 and the parser returns a value; an exception
        // is printed and also gives null.
        Object result = null;
        try {
            HttpURLConnection urlconn = (HttpURLConnection) (new URL(req.url)).openConnection();
            // Only the connect timeout is set here (10 000 ms); reading the reply uses the
            // connection's default.
            urlconn.setConnectTimeout(10 * 1000);
            urlconn.setDoInput(true);
            urlconn.setDoOutput(true);
            urlconn.setRequestMethod("POST");// 提交模式
            urlconn.setRequestProperty("Charset", "UTF-8");
            urlconn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // The body is written as UTF-8 to match the charset declared in the Content-Type
            // header.
            OutputStreamWriter out = new OutputStreamWriter(urlconn.getOutputStream(), "utf-8");
            out.write(req.body);
            out.flush();
            // The body must be fully written and the writer closed before getResponseCode, which
            // sends the request and waits for the reply.
            out.close();
            if (urlconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // readAll buffers the whole reply and closes the network stream, so the parser
                // works on an in-memory copy.
                result = parser.parse(new ByteArrayInputStream(readAll(urlconn.getInputStream())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据游标生成xml字符串，用作提交使用
     * 
     * @param cursor 游标（列名即为子标签名）
     * @param mContext 上下文
     * @param memberID 学员ID
     * @param tagText 标签名
     * @return xml字符串
     */
    public static String buildCursorXml(Cursor cursor, Context mContext, String memberID, String tagText) {
        // The XML is built in memory. Its root is ret, which holds DeviceID, Source and MemberID,
        // followed by one element named tagText for each cursor row.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            XmlSerializer serializer = Xml.newSerializer();
            // The device identifier comes from DeviceInfo.readImei and is written into the
            // DeviceID element.
            String deviceID = DeviceInfo.readImei(mContext);
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "ret");

            serializer.startTag("", "DeviceID");
            serializer.text(deviceID);
            serializer.endTag("", "DeviceID");

            serializer.startTag("", "Source");
            // Source is always the constant text 1.
            serializer.text("1");
            serializer.endTag("", "Source");

            serializer.startTag("", "MemberID");
            serializer.text(memberID);
            serializer.endTag("", "MemberID");

            // moveToNext starts from the cursor's current position. An empty cursor produces only
            // the three header elements.
            while (cursor.moveToNext()) {

                serializer.startTag("", tagText);

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each column becomes a child element named after the column; a null value is
                    // written as empty text, so every row carries the same set of children.
                    serializer.startTag("", cursor.getColumnName(i));
                    if (cursor.getString(i) != null)
                        serializer.text(cursor.getString(i));
                    else
                        serializer.text("");
                    serializer.endTag("", cursor.getColumnName(i));
                }

                serializer.endTag("", tagText);
            }

            serializer.endTag("", "ret");

            serializer.endDocument();
            // The cursor is closed here and also in the catch, so the caller must not use it after
            // this call.
            cursor.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            // On an exception the method still returns whatever the byte stream holds at that
            // point.
            cursor.close();
        }
        return new String(out.toByteArray());
    }

    /**
     * The URL is matched by exact, case-sensitive string equality against six fixed endpoints,
     * each with its own parser. The path case differs between some of them, so the request URL
     * must be spelled exactly as listed.
     */
    public static void request(HttpRequest req, ResponseCallback callback) {
        Parser parser = null;
        if ("http://api.example/MobileApi/UserLogin".equals(req.url)) {
            parser = new UserInfoParser();
        } else if ("http://api.example/MobileApi/GetUserCourse".equals(req.url)) {
            parser = new CourseListParser();
        } else if ("http://api.example/MobileApi/GetScore".equals(req.url)) {
            parser = new StudyRecordParser();
        } else if ("http://api.example/mobileApi/SetStudyLogin".equals(req.url)) {
            parser = new SimpleResultParser();
        } else if ("http://api.example/mobileApi/SetStudyTime".equals(req.url)) {
            parser = new BasicResultParser();
        } else if ("http://api.example/mobileApi/SetPointLogin".equals(req.url)) {
            parser = new ResultParser();
        }

        // The callback gets onStart before the network work, and onResult then onFinish
        // afterwards.
        new RequestTask(parser, req, callback).execute(req);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when the connectivity service is missing, when there is no active network,
        // or when the active network reports itself unavailable.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 对比目标时间与当前时间，当前时间在目标时间之后返回false
     * 
     * @param dateTarget
     * @return
     */
    public static boolean isBeforeDate(String dateTarget) {
        // The parsed date is midnight at the start of that day, so on the target day itself the
        // current time is already after it and the method returns false. An unparsable string also
        // gives false.
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
        boolean result = false;
        Date target = null;
        try {
            target = format.parse(dateTarget);
            Date current = new Date();
            result = current.before(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
     * hands back the whole content as one array.
     */
    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024];
        for (;;) {
            final int i = in.read(buf);
            if (i == -1) {
                break;
            }
            output.write(buf, 0, i);
        }

        output.close();
        in.close();

        return output.toByteArray();
    }

    public static Object httpGet(HttpRequest req, Parser parser) {
        String result;
        Object resultObject = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParams = new BasicHttpParams();
        // Allows 7000 ms to connect and 5000 ms between reply packets.
        HttpConnectionParams.setConnectionTimeout(httpParams, 7000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        // Builds url?k1=v1&k2=v2&. Keys are appended as they are; only values are percent-encoded.
        StringBuilder sb = new StringBuilder(req.url);
        sb.append("?");
        try {
            if (req.params != null) {
                for (Map.Entry<String, String> entry : req.params.entrySet()) {
                    String key = entry.getKey();
                    // The value is percent-encoded as UTF-8; a space stays "%20".
                    String val = URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20");
                    sb.append(key).append("=");
                    sb.append(val);
                    sb.append("&");
                }
            }
            // Drops the last character. With params that is the trailing &, and without params it
            // is the ?, so {a: "x y"} gives url?a=x%20y and no params gives the bare url.
            sb.deleteCharAt(sb.length() - 1);
            HttpGet httpget = new HttpGet(sb.toString());
            httpget.setParams(httpParams);
            HttpResponse httpResponse = httpclient.execute(httpget);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The reply is decoded as UTF-8 text and re-encoded to bytes, so the parser reads
                // a UTF-8 stream.
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
                resultObject = parser.parse(is);
            } else {
                // abort releases the connection without reading the body of a non-200 reply; the
                // method then returns null.
                httpget.abort();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on failure; the finally block still shuts the client down.
            return null;
        } finally {
            // Each call builds its own client, and its connection manager is shut down once the
            // call ends.
            httpclient.getConnectionManager().shutdown();
        }

        return resultObject;
    }

    /**
     * Sends params as a UTF-8 form-encoded body; with null params the POST has no body. The client
     * is shut down in finally, as in httpGet.
     */
    public static Object httpPost(HttpRequest req, Parser parser) {
        String result;
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(req.url);
        Object resultObject = null;

        HttpParams httpParams = new BasicHttpParams();
        // Allows 8000 ms both to connect and between reply packets.
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        HttpConnectionParams.setSoTimeout(httpParams, 8000);
        post.setParams(httpParams);
        try {
            if (req.params != null) {
                List<NameValuePair> nvlist = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : req.params.entrySet()) {
                    nvlist.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvlist, HTTP.UTF_8);// url编码工具对参数进行编码
                post.setEntity(entity);
            }

            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                resultObject = parser.parse(new ByteArrayInputStream(result.getBytes(HTTP.UTF_8)));
            } else {
                post.abort();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return resultObject;
    }

}
