/*
 * Shared helpers for the SDK screens. initChannelId picks the channel id and stores it in
 * BPUserInfo. The check methods validate login input against precompiled patterns and show a toast
 * for the first failure found. saveToLocal writes a bitmap as a JPEG and returns its path.
 * Resource names go through MResource at runtime, so the named strings and animations must exist
 * in the app's resources.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bp.sdkplatform.application.BPApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 通用工具：渠道号、页面动画、尺寸换算、帐号/密码/手机/邮箱格式校验、图片保存。
 */
public class BPCommonUtil {

	/** 渠道配置文件（assets 下），与 ResUtil 读取的是同一个文件 */
	private static final String CHANNEL_FILE_NAME = "bpfile";

	/** 帐号/密码长度范围 */
	private static final int MIN_LENGTH = 6;
	/**
	 * Only checkUserName uses these bounds; PASSWORD_PATTERN repeats 6 and 18 in its quantifier,
	 * so changing the constants alone leaves the password rule as it was.
	 */
	private static final int MAX_LENGTH = 18;

	/** 帐号：字母、数字、下划线 */
	private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[A-Za-z0-9_]+$");
	/** 密码：6-18 位可见 ASCII 字符，不含空格 */
	private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[\\x21-\\x7E]{6,18}$");
	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
	/** 邮箱 */
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 游客帐号："ty" 加数字 */
	private static final Pattern TY_GUEST_PATTERN = Pattern.compile("^ty\\d+$");

	/**
	 * 初始化渠道号：游戏包内有 assets/bpfile 时取其中的 id（ResUtil.getChannelId），
	 * 否则用传入的默认渠道号；结果存入 BPUserInfo。
	 */
	public static void initChannelId(Context context, String defaultChannelId) {
		// The default stays unless the asset exists and yields a non-blank id; a missing asset and
		// an id of only spaces both keep defaultChannelId.
		String channelId = defaultChannelId;
		if (hasChannelFile(context)) {
			channelId = ResUtil.getChannelId(context);
			if (BPCheck.isNullOrEmpty(channelId)) {
				channelId = defaultChannelId;
			}
		}
		Log.d("BPCommonUtil", "channelId = " + channelId);
		BPUserInfo.getInstance().setChannelId(channelId);
	}

	/**
	 * Only tests whether the asset can be opened; the stream is closed at once and its content is
	 * not read here.
	 */
	private static boolean hasChannelFile(Context context) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(CHANNEL_FILE_NAME);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 打开 SDK 页面后调用：新页面从右侧推入。context 不是 Activity 时不做处理。
	 */
	public static void setActivityAnim(Context context) {
		// The first animation is for the incoming page and the second for the page underneath. It
		// takes effect only right after startActivity or finish. A name missing from resources
		// gives id 0, which means no animation for that side.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(
					MResource.findAnim(context, "bp_push_left_in"),
					MResource.findAnim(context, "bp_no_change_animation"));
		}
	}

	/** dp 转 px（四舍五入） */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 2.75
		// gives 8.25 + 0.5 = 8.75 -> 8, and 1 dp at 1.5 gives 2.0 -> 2.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 检查帐号：6-18 位字母、数字或下划线。不合格时提示并返回 false。
	 */
	public static boolean checkUserName(Context context, String userName) {
		// Length is checked before the pattern so each case gets its own message: "ab_1" fails on
		// length, while "abc-def" passes length but fails format.
		if (userName == null || userName.length() < MIN_LENGTH || userName.length() > MAX_LENGTH) {
			BPToast.makeText(context, MResource.findString(context, "bp_public_account_illegal"));
			return false;
		}
		if (!verifyAccount(userName)) {
			BPToast.makeText(context,
					MResource.findString(context, "bp_public_account_illegal_format"));
			return false;
		}
		return true;
	}

	/**
	 * 检查密码：6-18 位可见字符（字母、数字、符号，不含空格）。不合格时提示并返回 false。
	 */
	public static boolean checkPwd(Context context, String pwd) {
		// One pattern bounds both length and characters, so every failure shows the same message:
		// "abc 123" fails on the space, "abc12" on length.
		if (pwd == null || !PASSWORD_PATTERN.matcher(pwd).matches()) {
			BPToast.makeText(context,
					MResource.findString(context, "bp_public_password_illegal_format"));
			return false;
		}
		return true;
	}

	/** 是否为手机号 */
	public static boolean VerifyPhone(String phone) {
		// Checks shape only, 1 followed by exactly ten digits, so "12345678901" matches.
		return phone != null && PHONE_PATTERN.matcher(phone).matches();
	}

	/** 帐号是否只含字母、数字、下划线（长度由调用方检查） */
	public static boolean verifyAccount(String account) {
		return account != null && ACCOUNT_PATTERN.matcher(account).matches();
	}

	/** 是否为邮箱地址 */
	public static boolean verifyEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/** 是否为平台生成的游客帐号（"ty" 加数字） */
	public static boolean isTYGuestAccount(String userName) {
		// Case-sensitive: "ty123" matches, while "TY123" and a bare "ty" do not.
		return userName != null && TY_GUEST_PATTERN.matcher(userName).matches();
	}

	/**
	 * 把图片以 JPEG 存到本地（有 SD 卡时存 SD 卡，否则存应用缓存目录）。
	 * @return 文件的绝对路径，失败时返回 ""
	 */
	public static String saveToLocal(Bitmap bitmap) {
		// A null bitmap returns before any directory is created.
		if (bitmap == null) {
			return "";
		}
		File dir;
		Context context = BPApplication.getInstance();
		// External storage is used when it is mounted, and also when no global context is set,
		// because the cache-directory branch needs a context.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| context == null) {
			dir = new File(Environment.getExternalStorageDirectory(), "GreatGameHub/head");
		} else {
			dir = new File(context.getCacheDir(), "head");
		}
		if (!dir.exists()) {
			// Creates missing parent folders. If that fails, the FileOutputStream below throws and
			// the catch returns an empty string.
			dir.mkdirs();
		}
		// Each call writes a new timestamped file; earlier saves are kept.
		File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// JPEG at quality 90 of 100, written straight into the file stream.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
