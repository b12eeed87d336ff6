/*
 * Static helpers for chat: string and network checks, files kept in per-type chat folders, voice
 * downloads staged in a temporary file, and multipart uploads. getStorageDir picks the base folder
 * and creates subfolders on demand. An upload builds its whole body in memory, sends it at a fixed
 * length through a POST set up by openPost, and reads the reply with readResponse. readResponse
 * turns any non-200 status into an IOException and always disconnects.
 */
package com.bp.sdkplatform.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPBasicHttp;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天用的工具方法：参数检查、网络状态、本地文件（图片、语音）和与服务器的通信。
 */
public class BPChatHelper {

	private static final String TAG = "BPChatHelper";
	/**
	 * Fifteen seconds, used for both the connect and the read timeout of every request made here.
	 */
	private static final int TIMEOUT = 15 * 1000;
	/**
	 * Multipart header and boundary lines must end with CRLF.
	 */
	private static final String LINE_END = "\r\n";

	/** 图片目录名 */
	private static final String IMAGE_DIR = "chat" + File.separator + "image";
	/** 语音目录名 */
	private static final String AUDIO_DIR = "chat" + File.separator + "audio";

	/**
	 * 字符串不为 null、不是空串，也不是服务器返回的 "null"。
	 */
	public static boolean isNotNull(String str) {
		// Trimming first makes "  " and " NULL " count as empty too; a null input returns false
		// without throwing.
		return str != null && !"".equals(str.trim())
				&& !"null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 当前是否有可用的网络连接。
	 */
	public static boolean checkNetWorkStatus(Context context) {
		return HttpUtil.checkNetWorkStatus(context);
	}

	/**
	 * SD 卡（外部存储）是否已挂载。
	 */
	public static boolean sdCrardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * dp 转为像素。
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
		// plus 0.5 is 11.0, giving 11.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 把图片按 JPEG 压缩保存到聊天图片目录。
	 * 
	 * @param fileName
	 *            文件名
	 * @param bitmap
	 *            图片，为 null 时不写文件
	 * @param quality
	 *            JPEG 质量 0-100
	 * @return 文件的绝对路径
	 */
	public static String saveBitmapToFile(String fileName, Bitmap bitmap,
			int quality) {
		// The folder is created before the file is opened; an existing file with the same name is
		// overwritten.
		File file = new File(getStorageDir(IMAGE_DIR), fileName);
		if (bitmap == null) {
			Log.e(TAG, "saveBitmapToFile: bitmap is null");
			// The path is returned even though nothing was written, so callers must check that the
			// file exists.
			return file.getAbsolutePath();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// A write failure is only printed, and the path is still returned below.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * 聊天语音目录，不存在时创建。
	 */
	public static File getAudioDirFile() {
		return getStorageDir(AUDIO_DIR);
	}

	/**
	 * 本地是否已有这个语音文件（存在且不为空）。
	 */
	public static boolean hasStoredAudio(String path) {
		if (!isNotNull(path)) {
			return false;
		}
		File file = new File(path);
		// An empty file counts as missing, so a zero-length leftover is downloaded again.
		return file.isFile() && file.length() > 0;
	}

	/**
	 * 取得网络语音的本地文件：已下载过的直接返回，否则下载到语音目录。
	 * 
	 * @param url
	 *            语音地址
	 * @return 本地文件路径（下载失败时文件不存在）
	 */
	public static String getNetAudioFile(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if ("".equals(name)) {
			name = String.valueOf(url.hashCode());
		}
		File file = new File(getAudioDirFile(), name);
		String path = file.getAbsolutePath();
		// A stored non-empty file is returned without any network request.
		if (hasStoredAudio(path)) {
			return path;
		}
		// Data goes to a .tmp file and is renamed only after the whole body is written, so
		// hasStoredAudio never mistakes a partial download for a stored clip.
		File tmpFile = new File(file.getAbsolutePath() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "getNetAudioFile: HTTP " + conn.getResponseCode());
				// The returned path names a file that is missing or empty, so callers tell success
				// from failure by checking the file.
				return path;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closed before the rename so all data is on disk; setting out to null keeps the
			// finally block from closing it a second time.
			out.close();
			out = null;
			// If the rename fails, the finally block still deletes the tmp file, so that download
			// is discarded.
			if (!tmpFile.renameTo(file)) {
				Log.e(TAG, "getNetAudioFile: rename failed");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			// After a successful rename the tmp path no longer exists and delete just returns
			// false; after a failure it removes the partial data.
			tmpFile.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
		return path;
	}

	/**
	 * 提交图片反馈：参数和图片（文件字段 image）以 multipart/form-data 发到 SDK 接口
	 * BPConstant.SDK_SERVER_URL。
	 * 
	 * @param path
	 *            图片的本地路径
	 * @param params
	 *            表单参数（action、operation、uid 等），值为 null 的不发送
	 * @return 服务器返回的 JSON 文本
	 */
	public static String uploadImage(String path, Map<String, String> params)
			throws IOException {
		// Checked early so a null path fails as FileNotFoundException instead of as a
		// NullPointerException from new File.
		if (path == null) {
			throw new FileNotFoundException("image path is null");
		}
		// The file is declared as image/jpeg under the field name image, whatever its real
		// contents.
		return postMultipart(BPConstant.SDK_SERVER_URL, params, "image",
				new File(path), "image/jpeg");
	}

	/**
	 * 以表单（application/x-www-form-urlencoded）POST 发送参数。
	 * 
	 * @return 服务器返回的内容
	 * @throws Exception
	 *             连接失败或 HTTP 状态不是 200
	 */
	public static String sendMsgToServer(String url, Map<String, String> params)
			throws Exception {
		return BPBasicHttp.sendMsgToServer(url, params);
	}

	/**
	 * 上传聊天文件。
	 * 
	 * @param type
	 *            1 图片，2 语音
	 * @param file
	 *            本地文件
	 * @param url
	 *            上传地址
	 * @return 服务器返回的文件名；失败时为 null
	 */
	public static String uploadFile(int type, File file, String url) {
		// Only the type field is sent besides the file. Type 2 is sent as audio/amr, and every
		// other value, not just 1, as image/jpeg.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		String contentType = type == 2 ? "audio/amr" : "image/jpeg";
		try {
			String name = postMultipart(url, params, "file", file, contentType);
			// A blank or "null" reply counts as failure, the same as an IOException; a non-200
			// status reaches this point as an IOException thrown by readResponse.
			return isNotNull(name) ? name : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String postMultipart(String url, Map<String, String> params,
			String fileField, File file, String contentType) throws IOException {
		// Checked before the body is built, so a missing file fails before any connection is
		// opened.
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException("upload file not found: " + file);
		}
		// In the body, each part starts with "--" plus this value, and the final boundary also
		// ends with "--".
		String boundary = "----BPChatBoundary" + System.currentTimeMillis();
		// 先在内存里拼好请求体（聊天图片和语音都不大），再按固定长度发送
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with a null key or value are skipped, so a null value leaves that field
				// out of the request.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				StringBuilder part = new StringBuilder();
				part.append("--").append(boundary).append(LINE_END);
				part.append("Content-Disposition: form-data; name=\"")
						.append(entry.getKey()).append("\"").append(LINE_END)
						.append(LINE_END);
				part.append(entry.getValue()).append(LINE_END);
				// Each text part is written as a header line, a blank line, the value and CRLF,
				// all encoded as UTF-8.
				body.write(part.toString().getBytes("UTF-8"));
			}
		}
		StringBuilder filePart = new StringBuilder();
		filePart.append("--").append(boundary).append(LINE_END);
		filePart.append("Content-Disposition: form-data; name=\"")
				.append(fileField).append("\"; filename=\"")
				.append(file.getName()).append("\"").append(LINE_END);
		filePart.append("Content-Type: ").append(contentType).append(LINE_END)
				.append(LINE_END);
		body.write(filePart.toString().getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The CRLF after the file bytes ends the file part, and the closing boundary then ends the
		// body.
		body.write(LINE_END.getBytes("UTF-8"));
		body.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));

		byte[] data = body.toByteArray();
		HttpURLConnection conn = openPost(url);
		conn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		// Fixed-length mode sends a Content-Length equal to data.length instead of using chunked
		// encoding; writing any other number of bytes makes the request fail.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
		// readResponse also disconnects, whether it returns or throws.
		return readResponse(conn);
	}

	private static HttpURLConnection openPost(String url) throws IOException {
		// Each call opens a new connection; setDoOutput must be set before getOutputStream can
		// send a body.
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		return conn;
	}

	private static String readResponse(HttpURLConnection conn)
			throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				// Trimmed so that surrounding whitespace and newlines from the server do not reach
				// isNotNull or callers.
				return new String(bos.toByteArray(), "UTF-8").trim();
			} finally {
				in.close();
			}
		} finally {
			// Runs both after the non-200 throw and after a normal return.
			conn.disconnect();
		}
	}

	/**
	 * 应用的外部文件目录（没有时用内部目录）下的子目录，不存在时创建。
	 */
	private static File getStorageDir(String name) {
		File base = null;
		// Before BPApplication has an instance, this falls back to a GreatGameHub folder at the
		// root of external storage.
		Context context = BPApplication.getInstance();
		if (context != null) {
			base = context.getExternalFilesDir(null);
			// getExternalFilesDir returns null when external storage is unavailable, so internal
			// storage is used instead.
			if (base == null) {
				base = context.getFilesDir();
			}
		} else {
			base = new File(Environment.getExternalStorageDirectory(),
					"GreatGameHub");
		}
		File dir = new File(base, name);
		// A failed mkdirs is only logged, so the returned folder may not exist and later writes
		// into it fail.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "cannot create " + dir);
		}
		return dir;
	}

	/**
	 * Close errors are ignored because by then the data has been transferred or the operation has
	 * already failed.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
