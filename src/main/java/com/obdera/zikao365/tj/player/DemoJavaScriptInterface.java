package com.obdera.zikao365.tj.player;

import com.obdera.lib.codec.TextCodec;

final class DemoJavaScriptInterface {
    final Paper paper;

    DemoJavaScriptInterface(Paper paper) {
        this.paper = paper;
    }

    @SuppressWarnings("unused")
    public final String unescape(String str) {
        String result = "";
        try {
            result = TextCodec.decode(str);
        } catch (Exception e) {
            result = "讲义暂未开通";
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unused")
    public final void clickOnAndroid() {
        paper.handler.post(new ContentReloadTask(this));
    }

    @SuppressWarnings("unused")
    public final void syncPlayer(String playerTime) {
        if (paper.syncPlayerListener != null)
            paper.syncPlayerListener.onSync(playerTime);
    }

}
