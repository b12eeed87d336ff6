/*
 * Keeps a shared list of encrypted account records in a file beside the public account file. Every
 * call reads the whole file again through BPAccountInputStream, and every write replaces the whole
 * file, so nothing is cached. A read problem of any kind yields an empty list, and write problems
 * are only printed. insert and fixup each read, edit and write within one call.
 */
package com.sdk.account;

import com.bp.sdkplatform.account.BPAccInfo;
import com.sdk.util.BPFileHelper;
import com.sdk.util.DES;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 帐号公共池
 * 与公共帐号文件放在同一公共目录，同一设备上使用本SDK的应用共用
 * 记录与BPPrivateFile相同：帐号、密码、邮箱均为DES加密串，最近使用的帐号在最前面
 * */
public class BPPublicFile {

	/**公共池文件名*/
	private static final String NAME = "BPPUBLICDATA";

	/**公共池文件，与公共帐号文件在同一目录*/
	private static File getFile() {
		return new File(BPFileHelper.getAccountFile().getParentFile(), NAME);
	}

	/**解密获取公共池帐号列表*/
	public static ArrayList<BPAccInfo> getDecryptAccInfoList() {
		ArrayList<BPAccInfo> tlist = getEncrypteAccInfoList();
		ArrayList<BPAccInfo> rlist = new ArrayList<BPAccInfo>();
		// Decrypts the freshly read objects in place, so the file keeps its encrypted text; a
		// record whose account or password fails to decrypt is dropped from the result.
		for (BPAccInfo obj : tlist) {
			try {
				//解密显示
				obj.setAccount(DES.decryptDES(obj.getAccount()));
				obj.setPassword(DES.decryptDES(obj.getPassword()));
				rlist.add(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rlist;
	}

	/**获取公共池加密帐号列表*/
	@SuppressWarnings("unchecked")
	public static ArrayList<BPAccInfo> getEncrypteAccInfoList() {
		ArrayList<BPAccInfo> tlist = null;
		ObjectInputStream ois = null;
		try {
			ois = new BPAccountInputStream(new FileInputStream(getFile()), BPAccInfo.class);
			tlist = (ArrayList<BPAccInfo>) ois.readObject();
		} catch (FileNotFoundException e) {
			//公共池还不存在
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Never returns null: a missing, unreadable or refused file ends here as an empty list.
		if (tlist == null) tlist = new ArrayList<BPAccInfo>();
		return tlist;
	}

	/**
	 * 加入公共池（obj为加密记录）
	 * 已有同一帐号时替换原记录，并置顶
	 * */
	public static void insert(BPAccInfo obj) {
		if (obj == null || obj.getAccount() == null) return;
		ArrayList<BPAccInfo> tlist = getEncrypteAccInfoList();
		for (BPAccInfo info : tlist) {
			// Matches on the stored encrypted account text. The loop breaks right after remove, so
			// the iterator never advances over the changed list. Example: inserting B' into [A, B,
			// C] gives [B', A, C].
			if (obj.getAccount().equals(info.getAccount())) {
				tlist.remove(info);
				break;
			}
		}
		tlist.add(0, obj);
		save(tlist);
	}

	/**
	 * 修改公共池中帐号acc（加密串）的记录
	 * pwd、email、newAcc为null时不修改对应项
	 * */
	public static void fixup(String acc, String pwd, String email, String newAcc) {
		if (acc == null || "".equals(acc)) return;
		ArrayList<BPAccInfo> tlist = getEncrypteAccInfoList();
		for (BPAccInfo info : tlist) {
			// Only the first record with this encrypted account changes; with no match nothing is
			// written.
			if (acc.equals(info.getAccount())) {
				if (pwd != null) info.setPassword(pwd);
				if (email != null) info.setEmail(email);
				if (newAcc != null) info.setAccount(newAcc);
				save(tlist);
				break;
			}
		}
	}

	private static void save(ArrayList<BPAccInfo> tlist) {
		ObjectOutputStream oos = null;
		try {
			// Overwrites the file with the full list; a failed write only prints its exception, so
			// callers are not told.
			oos = new ObjectOutputStream(new FileOutputStream(getFile()));
			oos.writeObject(tlist);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
