/*
 * Runs one HttpRequest on an AsyncTask and reports it through a ResponseCallback: onStart before
 * the work, then onResult and onFinish on completion. The parser, request and callback are fixed
 * in the constructor; the arguments given to execute are not read.
 */
package com.obdera.zikao365.tj.http;

import android.os.AsyncTask;

import com.obdera.zikao365.tj.model.HttpMethod;
import com.obdera.zikao365.tj.model.HttpRequest;
import com.obdera.zikao365.tj.parse.Parser;

public final class RequestTask extends AsyncTask<Object, Object, Object> {

    private Parser parser;
    private ResponseCallback callback;
    private HttpRequest request;

    public RequestTask(Parser parser, HttpRequest req, ResponseCallback callback) {
        this.parser = parser;
        this.request = req;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        Object retObject = null;
        // With no network available the transports are skipped and the result stays null.
        if (HttpHelper.isNetworkAvailable(request.context)) {
            // POST_STREAM posts the XML body and GET builds a query string; every other method
            // falls through to the form POST.
            if (request.method == HttpMethod.POST_STREAM) {
                retObject = HttpHelper.postXml(request, parser);
            }

            else if (request.method == HttpMethod.GET) {
                retObject = HttpHelper.httpGet(request, parser);
            } else {
                retObject = HttpHelper.httpPost(request, parser);
            }
        }

        return retObject;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (callback != null) {
            if (result != null) {
                callback.onResult(result, true);
            } else {
                // A null result is reported with a fresh connectivity check, letting the caller
                // tell an offline device (false) from a failed or empty reply (true).
                callback.onResult(null, HttpHelper.isNetworkAvailable(request.context));
            }
        }

        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    protected final void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }
}
