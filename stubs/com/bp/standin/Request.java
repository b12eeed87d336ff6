/*
 * Stand-in for the SDK platform's HTTP server: one request, its query string and its form body
 * (application/x-www-form-urlencoded or multipart/form-data) read into parameters and files.
 */
package com.bp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sdk.util.DES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {

	final String method;
	final String path;
	final String host;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files by file name. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	private Request(String method, String path, String host) {
		this.method = method;
		this.path = path;
		this.host = host;
	}

	static Request read(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		}
		Request r = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), host);
		r.parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			r.parseMultipart(body, type);
		} else if (body.length > 0) {
			r.parseForm(new String(body, "UTF-8"));
		}
		return r;
	}

	/** A parameter, "" when absent. */
	String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** A parameter that the client DES-encrypts, decrypted; a value that does not decrypt is taken as it is. */
	String plain(String key) {
		String v = get(key);
		if (v.isEmpty()) {
			return v;
		}
		try {
			return DES.decryptDES(v);
		} catch (Exception e) {
			// a '+' of the cipher text may have arrived as a space
		}
		try {
			return DES.decryptDES(v.replace(' ', '+'));
		} catch (Exception e) {
			return v;
		}
	}

	/** This request's address up to the query, e.g. http://127.0.0.1:18080/sdkpay/index.php? */
	String base() {
		return "http://" + host + path + "?";
	}

	String root() {
		return "http://" + host + "/";
	}

	/** The parameters without action and operation, with operation added back as a plain field when asked. */
	Map<String, String> fields(boolean withOperation) {
		Map<String, String> m = new LinkedHashMap<String, String>(params);
		m.remove("action");
		m.remove("operation");
		if (withOperation) {
			m.put("operation", get("operation"));
		}
		return m;
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String type) throws UnsupportedEncodingException {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + "boundary=".length()).replace("\"", "").trim();
		// ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes
		String all = new String(body, "ISO-8859-1");
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			byte[] bytes = content.getBytes("ISO-8859-1");
			if (fileName != null) {
				files.put(fileName, bytes);
			} else if (name != null) {
				params.put(name, new String(bytes, "UTF-8"));
			}
		}
	}

	private static String attribute(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
