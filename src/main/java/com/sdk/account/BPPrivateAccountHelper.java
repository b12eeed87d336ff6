/*
 * Keeps a list of BPAccount objects in the app-private file privateAccounts, stored as one
 * Java-serialized ArrayList. Every change reads the whole list with getAccounts, edits it in
 * memory and rewrites the whole file, so there is no partial update. Saving puts the given account
 * at index 0, which keeps the list most-recent-first. Renames and password changes edit every
 * entry whose user name matches. Read and write exceptions are swallowed: a missing or unreadable
 * file reads as null, and a failed write is silently dropped.
 */
package com.sdk.account;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class BPPrivateAccountHelper {
	/**
	 * File name inside the app's internal files directory, used by both openFileOutput and
	 * openFileInput.
	 */
	private static final String PRIVATE_ACCOUNTS_SPACE = "privateAccounts";
	/*
	*保存账号
	*userName 用户名
	*passwd 密码
	*/
	public static void saveAccount(Context context, String userName, String passwd) {
		BPAccount account = new BPAccount();
		account.setUserName(userName);
		account.setPasswd(passwd);
		saveAccount(context,account);
	}
	private static void saveAccount(Context context, BPAccount account) {
		// The new account goes first and older entries follow. For example, with a stored list of
		// [A, B], saving B again gives [B, A].
		ArrayList<BPAccount> accountList = new ArrayList<BPAccount>();
		accountList.add(account);
		ArrayList<BPAccount> oldAccountList = getAccounts(context);
		if(oldAccountList != null){
			// contains and remove use BPAccount.equals, and remove takes out only the first equal
			// entry, so the re-saved account replaces the old one instead of being listed twice.
			if(oldAccountList.contains(account))//替换相同账户 update psd
				oldAccountList.remove(account);
			accountList.addAll(oldAccountList);
		}
		saveAccount(context,accountList);
	}
	private static void saveAccount(Context context,ArrayList<BPAccount> accountList){
		try{
			// MODE_PRIVATE creates the file or replaces its contents, so the list passed in must
			// be complete.
			FileOutputStream fos = context.openFileOutput(PRIVATE_ACCOUNTS_SPACE, Context.MODE_PRIVATE);
			ObjectOutputStream oos  = new ObjectOutputStream(fos);
			oos.writeObject(accountList);
			oos.flush();
			oos.close();
		}catch(Exception e){
		}
	}
	/**
	 * 删除账号
	 * */
	public static void delAccount(Context context,BPAccount account){
		ArrayList<BPAccount> accountList = BPPrivateAccountHelper.getAccounts(context);
		// Null means the file is missing or could not be read, so there is nothing to delete.
		if(accountList == null || accountList.isEmpty())
			return;
		if(accountList.contains(account)){
			accountList.remove(account);
			saveAccount(context, accountList);
		}
	}
	public static ArrayList<BPAccount> getAccounts(Context context) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(PRIVATE_ACCOUNTS_SPACE);
			ObjectInputStream ois = new ObjectInputStream(fis);
			Object obj = ois.readObject();
			// The cast checks only that the object is an ArrayList; element types are not checked
			// here, so a list of other objects fails only when its entries are used.
			ArrayList<BPAccount> accountList = (ArrayList<BPAccount>)obj;
			return accountList;
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached when the file is absent, unreadable or not an ArrayList, so callers must treat
		// null as no saved accounts.
		return null;
	}
	/**
	 * 修改用户名
	 * @param context
	 * @param oldUserName 旧的用户名
	 * @param newUserName　修改后的用户名
	 */
	public static void updateUserName(Context context,String oldUserName, String newUserName) {
		ArrayList<BPAccount> accountList = getAccounts(context);
		if(accountList == null)
			return;
		boolean flag = false;
		// There is no break, so every entry with the old user name is renamed.
		for (int i = 0, size = accountList.size(); i < size; i++) {
			BPAccount account = accountList.get(i);
			String userName = account.getUserName();
			if (userName.equals(oldUserName)) {
				account.setUserName(newUserName);
				flag = true;
			}
		}
		// The file is rewritten only if at least one entry matched, so an unknown old name leaves
		// it untouched.
		if(flag)
			saveAccount(context,accountList);
	}
	/**
	 * 修改密码
	 * @param context
	 * @param currentUserName 用户名
	 * @param newPasswd　　　修改后的密码
	 */
	public static void updatePasswd(Context context,String currentUserName, String newPasswd) {
		ArrayList<BPAccount> accountList = getAccounts(context);
		if(accountList == null)
			return;
		boolean flag = false;
		for (int i = 0, size = accountList.size(); i < size; i++) {
			BPAccount account = accountList.get(i);
			String userName = account.getUserName();
			// Same matching as updateUserName: every entry with this user name gets the new
			// password.
			if (userName.equals(currentUserName)) {
				account.setPasswd(newPasswd);
				flag = true;
			}
		}
		if(flag)
			saveAccount(context,accountList);
	}

}
