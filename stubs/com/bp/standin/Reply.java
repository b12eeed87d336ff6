/*
 * Stand-in for the SDK platform's HTTP server: one reply (JSON, plain text, an HTML page, a file or
 * a redirect).
 */
package com.bp.standin;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class Reply {

	final int status;
	final String type;
	final byte[] body;
	final String location;

	private Reply(int status, String type, byte[] body, String location) {
		this.status = status;
		this.type = type;
		this.body = body;
		this.location = location;
	}

	/** A JSON object from key, value, key, value... */
	static JSONObject obj(Object... keyValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				o.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static Reply json(Object... keyValues) {
		return text(obj(keyValues).toString(), "application/json; charset=utf-8");
	}

	/** {"result":code} */
	static Reply result(int code) {
		return json("result", code);
	}

	static Reply text(String text, String type) {
		return new Reply(200, type, utf8(text), null);
	}

	static Reply html(String title, String body) {
		return text("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
				+ "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>",
				"text/html; charset=utf-8");
	}

	static Reply file(String type, byte[] data) {
		return new Reply(200, type, data, null);
	}

	static Reply redirect(String url) {
		return new Reply(302, "text/plain; charset=utf-8", new byte[0], url);
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
