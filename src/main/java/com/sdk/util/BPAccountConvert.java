/*
 * Builds new BPAccount lists from the two older stores, keeping their order and skipping records
 * without an account. Both paths go through add, which skips a user name already present, so the
 * first occurrence wins.
 */
package com.sdk.util;

import android.content.Context;

import com.bp.sdkplatform.account.BPAccInfo;
import com.sdk.account.BPAccount;
import com.sdk.account.BPPrivateFile;
import com.sdk.account.BPPublicFile;

import java.util.ArrayList;

/**
 * 把旧版本保存的帐号（BPPrivateFile 的私有文件、BPPublicFile 的公共池）转成新的 BPAccount 列表。
 * 新列表与 BPAccountHelper 保存的一样，帐号和密码都是 DES 加密后的文本。旧文件不做修改。
 */
public class BPAccountConvert {

	/** 旧私有文件中的帐号（BPPrivateFile 读出的是明文，这里重新加密） */
	public static ArrayList<BPAccount> oldPrivateAcc2NewAccount(Context context) {
		ArrayList<BPAccount> accounts = new ArrayList<BPAccount>();
		ArrayList<BPAccInfo> infos = BPPrivateFile.getDecryptedList(context);
		if (infos == null) {
			return accounts;
		}
		for (BPAccInfo info : infos) {
			if (info == null || isEmpty(info.getAccount())) {
				continue;
			}
			try {
				// Private records arrive decrypted and are encrypted here; an empty password stays
				// empty, and a record whose encryption throws is left out.
				String password = isEmpty(info.getPassword()) ? "" : DES.encryptDES(info.getPassword());
				add(accounts, DES.encryptDES(info.getAccount()), password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return accounts;
	}

	/** 旧公共池中的帐号（公共池保存的已是密文） */
	public static ArrayList<BPAccount> oldPublicAcc2NewAccount(Context context) {
		ArrayList<BPAccount> accounts = new ArrayList<BPAccount>();
		ArrayList<BPAccInfo> infos = BPPublicFile.getEncrypteAccInfoList();
		if (infos == null) {
			return accounts;
		}
		for (BPAccInfo info : infos) {
			if (info == null || isEmpty(info.getAccount())) {
				continue;
			}
			// Public records are copied without re-encrypting; a null password becomes empty text.
			add(accounts, info.getAccount(), info.getPassword() == null ? "" : info.getPassword());
		}
		return accounts;
	}

	private static void add(ArrayList<BPAccount> accounts, String userName, String passwd) {
		BPAccount account = new BPAccount();
		account.setUserName(userName);
		account.setPasswd(passwd);
		// contains uses BPAccount.equals, which compares user names only, so a later duplicate is
		// dropped even if its password differs.
		if (!accounts.contains(account)) {
			accounts.add(account);
		}
	}

	private static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}
}
