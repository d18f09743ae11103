/*
 * Receives the start, result and end of a request run by RequestTask.
 */
package com.obdera.zikao365.tj.http;

public interface ResponseCallback {

    void onResult(Object result, boolean net);

    void onStart();

    void onFinish();
}
