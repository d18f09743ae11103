/*
 * WebView that shows a paper page. init enables JavaScript, installs PaperChromeClient, registers
 * DemoJavaScriptInterface as demo and loads a blank local page. Content, style and sync points are
 * then sent by calling the page's JavaScript functions through javascript: URLs, with each string
 * escaped by jsString.
 */
package com.obdera.zikao365.tj.player;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Paper extends WebView {

    /**
     * Created together with the Paper, so posted tasks run on the thread that built the view.
     */
    Handler handler = new Handler();
    SyncListener syncPlayerListener;
    private DemoJavaScriptInterface jsInterface;

    public Paper(Context context) {
        super(context);
        this.init();
    }

    public void init() {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);

        this.setWebChromeClient(new PaperChromeClient(this));
        jsInterface = new DemoJavaScriptInterface(this);
        this.addJavascriptInterface(jsInterface, "demo");
        this.loadUrl("file:///android_asset/blank.html");
    }

    public void loadPaper(String html) {
        this.loadUrl("javascript:setContent('" + jsString(html) + "')");
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\':
                sb.append("\\\\");
                break;
            case '\'':
                sb.append("\\'");
                break;
            case '"':
                sb.append("\\\"");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>' || c == '%') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
                break;
            }
        }
        return sb.toString();
    }

    public void setOnSyncPlayerListener(SyncListener synclistener) {
        this.syncPlayerListener = synclistener;
    }

    public void setStyle(String style) {
        this.loadUrl("javascript:setDIV('" + jsString(style) + "')");
    }

    public void syncPaper(String pointId) {
        // Sends the escaped pointId to the page's setDIV function, the same function setStyle
        // calls.
        this.loadUrl("javascript:setDIV('" + jsString(pointId) + "')");
    }

}
