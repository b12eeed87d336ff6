/*
 * Reads the last account stored in an older format from a private app file: two encrypted lines,
 * each trimmed and decrypted.
 */
package com.sdk.account;

import android.content.Context;

import com.sdk.util.DES;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

/**
 * 读取老版本保存的帐号密码
 * 老版本在应用私有目录的文件中保存最后登录的帐号：第一行帐号、第二行密码，均为DES加密串
 * */
public class ReadpsdUtil {
	/**老版本帐号文件名*/
	private static final String NAME = "BPPSD";

	/**
	 * @return {帐号, 密码}（已解密）；没有老版本文件时返回null
	 */
	public static String[] getPsd(Context context) throws Exception {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(NAME), "UTF-8"));
			String acc = reader.readLine();
			String pwd = reader.readLine();
			// Fewer than two lines counts as no saved account; decryption failures are thrown to
			// the caller.
			if (acc == null || pwd == null) {
				return null;
			}
			return new String[] { DES.decryptDES(acc.trim()), DES.decryptDES(pwd.trim()) };
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
}
