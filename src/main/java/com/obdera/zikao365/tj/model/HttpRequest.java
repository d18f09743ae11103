/*
 * Mutable holder of a request's url, body, context, params and method, where method defaults to
 * GET.
 */
package com.obdera.zikao365.tj.model;

import android.content.Context;

import java.util.Map;

public final class HttpRequest {

	public String url;
	public String body;
	public Context context;
	public Map<String, String> params;
	public HttpMethod method = HttpMethod.GET;

}
