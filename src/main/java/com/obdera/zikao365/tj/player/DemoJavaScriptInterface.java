/*
 * Methods the page in Paper can call through its demo object: decoding text with TextCodec, asking
 * for a content reload, and passing a sync point to the listener.
 */
package com.obdera.zikao365.tj.player;

import com.obdera.lib.codec.TextCodec;

final class DemoJavaScriptInterface {
    final Paper paper;

    DemoJavaScriptInterface(Paper paper) {
        this.paper = paper;
    }

    @android.webkit.JavascriptInterface
    public final String unescape(String str) {
        String result = "";
        try {
            result = TextCodec.decode(str);
        } catch (Exception e) {
            // If decoding throws, the page gets a fixed notice text instead of an error.
            result = "讲义暂未开通";
            e.printStackTrace();
        }
        return result;
    }

    @android.webkit.JavascriptInterface
    public final void clickOnAndroid() {
        // Posting moves the loadUrl call onto the thread that created Paper's handler.
        paper.handler.post(new ContentReloadTask(this));
    }

    @android.webkit.JavascriptInterface
    public final void syncPlayer(String pointId) {
        if (paper.syncPlayerListener != null)
            paper.syncPlayerListener.onSync(pointId);
    }

}
