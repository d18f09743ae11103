/*
 * Runnable that makes the Paper page run its setContent() function with no argument;
 * DemoJavaScriptInterface.clickOnAndroid posts it.
 */
package com.obdera.zikao365.tj.player;

final class ContentReloadTask implements Runnable {
    final DemoJavaScriptInterface paper;

    ContentReloadTask(DemoJavaScriptInterface paper) {
        this.paper = paper;
    }

    @Override
    public final void run() {
        this.paper.paper.loadUrl("javascript:setContent()");

    }
}
