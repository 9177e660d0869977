/*
 * Constants for HTTP method names and RequestNetwork's parameter encodings: query or form, or a
 * JSON body.
 */
package com.jaltano.fortsyte;

public class RequestNetworkController {
	public static final String GET = "GET";
	public static final String POST = "POST";

	public static final int REQUEST_PARAM = 0;
	public static final int REQUEST_BODY = 1;
}
