/*
 * Background job that fetches the current chapter's lecture text and then its time points from two
 * API endpoints, and stores the results on the shared Player. Both requests use one parameter map,
 * so they carry the same Pkey, Ptime, NodeID and CwareUrl. Pkey is a digest of a fixed prefix, the
 * padded node id and the current time. With no network it sends no request, posts no message and
 * leaves the Player unchanged. The two requests run in order, and a failed lecture request does
 * not stop the time request.
 */
package com.obdera.zikao365.tj.player;

import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.NetworkUtil;
import com.obdera.lib.net.HttpUtil;
import com.obdera.common.paper.PaperBuilder;
import com.obdera.util.DateUtil;
import com.obdera.util.StreamUtil;
import com.obdera.util.StringUtil;
import com.obdera.zikao365.tj.config.PathConfig;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步获取当前节点的讲义和时间信息，显示到Page
 */
final class LectureLoadTask implements Runnable {
    final Player player;

    LectureLoadTask(Player player) {
        this.player = player;
    }

    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        // One formatted time string is hashed into Pkey and also sent as Ptime, so the two always
        // agree within a run.
        String time = DateUtil.format(new Date());
        String key = "PKEY_SALT_PLACEHOLDER" + StringUtil.padToFourDigits(player.currentVideo.getVideoId()) + time;
        key = DigestUtils.digest(key);
        params.put("Pkey", key);
        params.put("Ptime", time);
        params.put("NodeID", StringUtil.padToFourDigits(player.currentVideo.getVideoId()));
        params.put("CwareUrl", player.cwareUrl);

        if (NetworkUtil.isNetworkAvailable(player.context)) {
            InputStream stream = HttpUtil.getInputStream("http://api.example/mobileApi/GetKcjy", params);
            // A null stream leaves paperXml, the handler and the synced point untouched, and the
            // time request below still runs.
            if (stream != null) {
                String result = StreamUtil.readAsString(stream);
                player.paperXml = PaperBuilder.build(result, player.cwareUrl, PathConfig.getBaseUrl());
                // Message 5 is posted 3000 ms after the paper is built, not at once. PlayerTest
                // advances the clock to see the lecture appear.
                player.handler.sendEmptyMessageDelayed(5, 3000);

                player.clearSyncedPoint();
            }

            InputStream timeStream = HttpUtil.getInputStream("http://api.example/mobileApi/GetTime", params);
            if (timeStream != null) {
                // markTimePointsLoaded runs only when the time stream is non-null, and only after
                // parseTimePoints has returned.
                player.parseTimePoints(timeStream);
                player.markTimePointsLoaded();
            }
        }

    }
}
