/*
 * Names the kind of request an HttpRequest carries; there are three values.
 */
package com.obdera.zikao365.tj.model;

public enum HttpMethod {
	GET, POST_STREAM, POST_MAP;
}
