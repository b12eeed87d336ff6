/*
 * Resolves the shared account file's path, creating its folder when it is absent; accountFileExist
 * does the same lookup, so it can create the folder too.
 */
package com.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.bp.sdkplatform.application.BPApplication;

import java.io.File;

/**
 * 公共帐号文件的位置。文件放在 SD 卡的公共目录下，同一设备上接入本 SDK 的游戏共用；
 * 没有 SD 卡时放在本应用的文件目录下。
 */
public class BPFileHelper {

	/** 公共目录（与 UUIDFactory 的设备标识文件同一目录） */
	private static final String PUBLIC_DIR = ".ty_persistdata";
	/** 帐号文件名 */
	private static final String ACCOUNT_FILE_NAME = "BPACCOUNTS";

	/** 帐号文件（所在目录不存在时先创建目录） */
	public static File getAccountFile() {
		File dir;
		Context context = BPApplication.getInstance();
		// External storage is chosen when it is mounted or when BPApplication has no instance;
		// only a live context with unmounted storage gets the app's own files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| context == null) {
			dir = new File(Environment.getExternalStorageDirectory(), PUBLIC_DIR);
		} else {
			dir = new File(context.getFilesDir(), PUBLIC_DIR);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, ACCOUNT_FILE_NAME);
	}

	/** 帐号文件是否存在 */
	public static boolean accountFileExist() {
		return getAccountFile().exists();
	}
}
