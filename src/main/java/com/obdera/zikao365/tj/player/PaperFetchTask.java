/*
 * Fetches the paper text for one node on a worker thread and reports it to a Handler by message
 * code. It signs the request with a digest of course ID, node ID, the current time string and a
 * fixed suffix. It then parses the reply with PaperXmlUtil.parsePaper, which also fills timeList,
 * and picks the message from the ReturnCode.
 */
package com.obdera.zikao365.tj.player;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.crypto.DigestUtils;
import com.obdera.lib.net.HttpUtil;
import com.obdera.util.DateUtil;
import com.obdera.util.StringUtil;
import com.obdera.zikao365.tj.model.ProgressInfo;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PaperFetchTask implements Runnable {

    private Handler handler;
    private String nodeId, cwareId;
    private List<ProgressInfo> timeList;

    public PaperFetchTask(Handler handler, String nodeId, String cwareId, List<ProgressInfo> timeList) {
        super();
        this.handler = handler;
        // The node ID is normalized with StringUtil.padToFourDigits once, and that form is used
        // both in the key and in the id parameter.
        this.nodeId = StringUtil.padToFourDigits(nodeId);
        this.cwareId = cwareId;
        this.timeList = timeList;
    }

    @Override
    public final void run() {
        String keytime = DateUtil.format(new Date());
        String key = DigestUtils.digest(cwareId + nodeId + keytime + "PAPER_KEY_PLACEHOLDER");
        Map<String, String> params = new HashMap<String, String>();
        params.put("cwareID", cwareId);
        params.put("id", nodeId);
        params.put("keytime", keytime);
        params.put("key", key);
        InputStream body = HttpUtil.getInputStream("http://lessons.example/Netwangxiao/api/GetKcjy.aspx", params);
        if (body != null) {
            Map<String, Object> map = PaperXmlUtil.parsePaper(body, timeList);
            // A missing or non-numeric ReturnCode leaves code at 0, which falls to the default
            // case.
            int code = 0;
            try {
                code = Integer.parseInt((String) map.get("code"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (code) {
            case 1:
                Message msg = handler.obtainMessage(6, map.get("paper"));
                // Success sends message 6 carrying the paper HTML, delivered after 3000 ms.
                handler.sendMessageDelayed(msg, 3000);
                break;
            case -1:
            case -2:
            case -3:
            case -4:
                // Codes -1 to -4 are passed on unchanged as the obj of message 11.
                handler.obtainMessage(11, code).sendToTarget();
                break;
            default:
                handler.sendEmptyMessage(9);
                break;
            }
        } else {
            // A missing reply body is reported the same way as an unknown code, with empty message
            // 9.
            handler.sendEmptyMessage(9);
        }
    }

}
