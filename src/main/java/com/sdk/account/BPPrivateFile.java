/*
 * Stores the current user's auto-login flag, account, password and email as strings in the
 * SharedPreferences file privateName. Separately, it keeps every account used on the device as a
 * serialized ArrayList of BPAccInfo in the private file BPPRIVATEDATA. Entries in that list hold
 * DES-encrypted account, password and email strings. getDecryptedList returns plaintext copies for
 * display, while the save and fix methods read the encrypted list, find entries by encrypting
 * their input, edit them and rewrite the whole file. Each list change except deletion is also
 * forwarded to BPPublicFile through insert or fixup. When BPPRIVATEDATA does not exist yet,
 * getDecryptedList seeds it from ReadpsdUtil and BPPublicFile.
 */
package com.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bp.sdkplatform.account.BPAccInfo;
import com.sdk.util.DES;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * 用户相关信息存储
 * 1.保存当前用户信息 绑定信息
 * 2.保存当前设备所有登陆过的帐号（包括自动登录模式，每次登陆的用户将忽略之前的操作保存成自动登录模式的用户）-- 用于自动登录
 * */
public class BPPrivateFile {
	//用户个人信息
	private static final String AUTO = "AUTO";//当前用户自动登录状态 true 为自动登录
	private static final String DEFAULT_ACCOUNT = "DEFAULT_ACCOUNT";//当前用户帐号
	private static final String DEFAULT_PASSWORD = "DEFAULT_PASSWORD";//当前用户密码
	private static final String DEFAULT_EMAIL = "DEFAULT_EMAIL";//当前用户邮箱

	/**文件名*/
    private static final String PREF_NAME = "privateName";

    /**保存设备所有帐号密码的文件名*/
	private static final String NAME = "BPPRIVATEDATA";

	/**
	 * Only the exact string "true" counts. The default "" or any other value means auto-login is
	 * off.
	 */
	public static boolean isAutoLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String a = sp.getString(AUTO, "");
		return "true".equals(a);
	}
	/**
	 * Turning auto-login off stores "" rather than removing the key; isAutoLogin treats both the
	 * same way.
	 */
	public static void setAutoFalse(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in the other setters.
		sp.edit().putString(AUTO, "").commit();
	}
	public static void setAutoTrue(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(AUTO, "true").commit();
	}
	/**
	 * Returns "" when no value is stored.
	 */
	public static String getDefaultAccount(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String a = sp.getString(DEFAULT_ACCOUNT, "");
		return a;
	}
	public static void setDefalutAccount(Context context,String value){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(DEFAULT_ACCOUNT, value).commit();
	}
	public static String getDefaultPassword(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String a = sp.getString(DEFAULT_PASSWORD, "");
		return a;
	}
	public static void setDefalutPassword(Context context,String value){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(DEFAULT_PASSWORD, value).commit();
	}
	public static String getDefaultEmail(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String a = sp.getString(DEFAULT_EMAIL, "");
		return a;
	}
	public static void setDefalutEmail(Context context,String value){
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(DEFAULT_EMAIL, value).commit();
	}

	/**解密获取用户列表信息*/
	@SuppressWarnings("unchecked")
	public static ArrayList<BPAccInfo> getDecryptedList(Context context){
		// tlist stays null if the file cannot be parsed, and it becomes an empty list at the end.
		ArrayList<BPAccInfo> tlist = null;
		ObjectInputStream ois = null;
		try {
			InputStream  is = context.openFileInput(NAME);
			try {
				// If the stream header cannot be read, ois stays null and readObject is skipped,
				// so the caller gets an empty list instead of an exception.
				ois = new ObjectInputStream(is);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(ois!=null) tlist= (ArrayList<BPAccInfo>) ois.readObject();
				try{
					// The entries being decrypted are new objects deserialized from the file, so
					// the file itself keeps the encrypted values. If tlist is null, the loop's
					// NullPointerException lands in the catch below. An exception on one entry
					// stops decryption of all later entries, which are returned still encrypted.
					for(BPAccInfo obj:tlist){
						//解密显示
						obj.setAccount(DES.decryptDES(obj.getAccount()));
						obj.setPassword(DES.decryptDES(obj.getPassword()));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			//读取老版本文件
			try{
				// A FileNotFoundException means BPPRIVATEDATA has never been written. If
				// ReadpsdUtil returns at least two elements, element 0 is saved as the account and
				// element 1 as the password. saveMyAccByNone both creates the file and inserts the
				// entry into BPPublicFile.
				String[] tacc = ReadpsdUtil.getPsd(context);
				if(tacc != null && tacc.length>1){
					saveMyAccByNone(context, tacc[0], tacc[1]);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// The returned list comes from the public pool, and the private file is then
			// overwritten with the pool's encrypted list, replacing what saveMyAccByNone just
			// wrote.
			tlist = BPPublicFile.getDecryptAccInfoList();
			//当前版本文件写入
			saveMyAcc(context,BPPublicFile.getEncrypteAccInfoList());
		}finally{
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Never returns null: any failure yields an empty list.
		if(tlist==null) tlist=new ArrayList<BPAccInfo>();
		return tlist;
	}
	/**获取加密列表信息*/
	@SuppressWarnings("unchecked")
	private static ArrayList<BPAccInfo> getEncryptedList(Context context){
		ArrayList<BPAccInfo> tlist = null;
		ObjectInputStream ois = null;
		try {
			InputStream  is = context.openFileInput(NAME);
			try {
				ois = new ObjectInputStream(is);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(ois!=null) tlist= (ArrayList<BPAccInfo>) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		}finally{
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(tlist==null) tlist = new ArrayList<BPAccInfo>();
		return tlist;
	}
	/**
	 * 删除加密账户 自动删除
	 */
	public static void deleteMyAccByNone(Context context,String account){
		if(account==null || "".equals(account)){
			return;
		}
		ArrayList<BPAccInfo> tlist = getEncryptedList(context);
		if(tlist==null) return ;

		String tAcc = "";
		try {
			// If encryption throws, tAcc stays "" and is compared against the stored accounts as
			// it is.
			tAcc = DES.encryptDES(account);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for(BPAccInfo info:tlist){
			if(info.getAccount().equals(tAcc)){
				// Removing inside the for-each loop is followed at once by break, so the iterator
				// is never advanced after the list changes. Without the break, the loop could
				// throw ConcurrentModificationException. Only the first match is removed.
				tlist.remove(info);
				saveMyAcc(context, tlist);
				break;
			}
		}
	}
	/**
	 * 加密保存自动登录信息
	 * 替换原先的账户信息 自动登录不填 不写email
	 * */
	public static void saveMyAccByNone(Context context,String account,String password){
		// A null or empty account or password leaves everything unchanged.
		if(account==null || "".equals(account)){return;}
		if(password==null || "".equals(password)){return;}

		ArrayList<BPAccInfo> tlist = getEncryptedList(context);

		if(tlist==null) tlist = new ArrayList<BPAccInfo>();

		String tAcc = "";
		String tPwd = "";
		try {
			tAcc = DES.encryptDES(account);
			tPwd = DES.encryptDES(password);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// i tracks the index of the entry being examined; flag records whether the file needs
		// rewriting.
		int i=0; boolean flag = false;
		for(BPAccInfo info:tlist){
			if(info.getAccount().equals(tAcc)){
				//设置当前默认邮箱
				setDefalutEmail(context, info.getEmail());
				if(!info.getPassword().equals(tPwd)){
					info.setPassword(tPwd);
					flag = true;
				}

				//将索引为i的项放置到集合最前面 实现置顶功能
				if(i!=0){
					// Moving an entry to the top replaces it with a new entry holding an empty
					// email. For example, for [X, Y, Z] and account Z at i = 2, the result is [Z',
					// X, Y], and Z's stored email is dropped.
					tlist.remove(i);

					BPAccInfo obj = new BPAccInfo();
					obj.setAccount(tAcc);
					obj.setPassword(tPwd);
					obj.setEmail("");
					tlist.add(0, obj);
					flag = true;
				}

				if(flag){
					saveMyAcc(context, tlist);
				}
				// Returning right after the list is changed means the for-each iterator is never
				// used on the modified list.
				return ;
			}
			i++;
		}
		//设置email
		setDefalutEmail(context, "");
		BPAccInfo obj = new BPAccInfo();
		obj.setAccount(tAcc);
		obj.setPassword(tPwd);
		obj.setEmail("");
		tlist.add(0, obj);

		//保存到公共池内
		BPPublicFile.insert(obj);
		saveMyAcc(context, tlist);
	}

	/**
	 * 加密保存用户名信息
	 * 替换原账户信息
	 */
	public static void saveMyAccByFixAccount(Context context,String oldAccount,String newAccount){
		if(oldAccount==null || "".equals(oldAccount)){return;}
		if(newAccount==null || "".equals(newAccount)){return;}

		ArrayList<BPAccInfo> tlist = getEncryptedList(context);
		if(tlist==null) tlist = new ArrayList<BPAccInfo>();

		String tOld = "";
		String tNew = "";
		try {
			tOld = DES.encryptDES(oldAccount);
			tNew = DES.encryptDES(newAccount);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the first matching entry is renamed. If nothing matches, neither the private file
		// nor the public pool is changed.
		for(BPAccInfo info:tlist){
			if(info.getAccount().equals(tOld)){
				info.setAccount(tNew);
				//帐号修改时 通知公共池修改
				BPPublicFile.fixup(tOld, null, null, tNew);
				saveMyAcc(context, tlist);
				break;
			}
		}
	}
	/**
	 * 加密保存用户密码信息
	 * 替换原帐号信息
	 * */
	public static void saveMyAccByFixPassword(Context context,String account,String newPwd){
		if(account==null || "".equals(account)){return;}
		if(newPwd==null || "".equals(newPwd)){return;}

		ArrayList<BPAccInfo> tlist = getEncryptedList(context);
		if(tlist==null) tlist = new ArrayList<BPAccInfo>();

		String tAcc = "";
		String tNew = "";
		try {
			tAcc = DES.encryptDES(account);
			tNew = DES.encryptDES(newPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for(BPAccInfo info:tlist){
			if(info.getAccount().equals(tAcc)){
				info.setPassword(tNew);
				//密码修改时 通知公共池修改
				BPPublicFile.fixup(tAcc, tNew, null, null);
				saveMyAcc(context, tlist);
				break;
			}
		}
	}

	/**
	 * 加密保存email
	 * 替换原email
	 * 并更新为公共池email
	 * */
	public static void saveMyAccByFixEmail(Context context,String account,String email){
		// Only the email is checked for null or empty; the account goes straight to encryption.
		if(email==null || "".equals(email)){return;}
		ArrayList<BPAccInfo> tlist = getEncryptedList(context);
		if(tlist==null)	tlist= new ArrayList<BPAccInfo>();

		String tAcc = "";
		String target = "";
		try {
			tAcc = DES.encryptDES(account);
			target = DES.encryptDES(email);
    	} catch (Exception e1) {
			e1.printStackTrace();
    	}
		for(BPAccInfo info:tlist){
			if(info.getAccount().equals(tAcc)){
				info.setEmail(target);
				//提交修改到公共池
				BPPublicFile.fixup(tAcc, null, target, null);
				saveMyAcc(context, tlist);
				break;
			}
		}
	}

	/**
	 * Replaces the whole file with tlist; every change calls this, so callers must pass the
	 * complete list.
	 */
	private static void saveMyAcc(Context context,ArrayList<BPAccInfo> tlist){
		if(tlist==null) return ;

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(NAME,Context.MODE_PRIVATE);
			try {
				// openFileOutput has already replaced the file, so if serializing fails here, the
				// next read sees a short or empty file and returns an empty list.
				oos = new ObjectOutputStream(fos);
				oos.writeObject(tlist);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(oos!=null){
				try {
					// Closing the object stream flushes it and closes the file stream beneath it.
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
