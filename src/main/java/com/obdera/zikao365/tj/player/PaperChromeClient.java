/*
 * Chrome client for Paper that confirms every JavaScript alert at once and returns true, so no
 * dialog appears and the page carries on immediately.
 */
package com.obdera.zikao365.tj.player;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PaperChromeClient extends WebChromeClient {
    final Paper paper;

    PaperChromeClient(Paper paper) {
        this.paper = paper;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url,
            String message, JsResult result) {
        result.confirm();
        return true;
    }
}
