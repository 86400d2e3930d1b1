// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.http;

/** What one request brought back: the HTTP code (-1 when no answer came) and the body (null then). */
public class ReturnData {

	public int code = -1;

	public String content;
}
