/*
 * Keeps a list of BPAccount objects as one serialized ArrayList in the file returned by
 * BPFileHelper.getAccountFile, with no Context needed. Like BPPrivateAccountHelper, it reads the
 * list whole, changes it in memory and rewrites it whole through saveAccounts. Saving puts the
 * account first, and rename and password changes apply to every entry with the matching user name.
 * Reading goes through BPAccountInputStream, which is given BPAccount.class. getAccounts returns
 * null when the file is absent or cannot be read, and delAllAccounts removes the file outright.
 */
package com.sdk.account;

import com.sdk.util.BPFileHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class BPPublicAccountHelper {
	/*
	*保存账号
	*userName 用户名
	*passwd 密码
	*/
	public static void saveAccount(String userName, String passwd) {
		BPAccount account = new BPAccount();
		account.setUserName(userName);
		account.setPasswd(passwd);
		saveAccount(account);
	}
	private static void saveAccount(BPAccount account) {
		// Same ordering as the private store: the saved account goes to index 0 with the previous
		// entries after it. An entry equal to it is removed first so it is not listed twice.
		ArrayList<BPAccount> accountList = new ArrayList<BPAccount>();
		accountList.add(account);
		ArrayList<BPAccount> oldAccountList = getAccounts();
		if(oldAccountList != null){
			if(oldAccountList.contains(account))//替换相同账户 update psd
				oldAccountList.remove(account);
			accountList.addAll(oldAccountList);
		}
		saveAccounts(accountList);
	}
	private static void saveAccounts(ArrayList<BPAccount> accountList){
		try{
			// FileOutputStream replaces the file's contents. The inner finally closes the file
			// even if serialization fails, and the outer catch only prints the error.
			FileOutputStream fos = new FileOutputStream(BPFileHelper.getAccountFile());
			try {
				ObjectOutputStream oos  = new ObjectOutputStream(fos);
				oos.writeObject(accountList);
				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/*
	 * 删除账户
	 */
	public static void delAccount(BPAccount account){
		ArrayList<BPAccount> accountList = BPPublicAccountHelper.getAccounts();
		// Null covers both a missing file and a read failure.
		if(accountList == null || accountList.isEmpty())
			return;
		if(accountList.contains(account)){
			accountList.remove(account);
			saveAccounts(accountList);
		}
	}
	/*
	 * 删除所有账户
	 */

	public static void delAllAccounts(){
		// Deletes the whole file, so afterwards getAccounts returns null rather than an empty
		// list.
		if(BPFileHelper.accountFileExist())
			BPFileHelper.getAccountFile().delete();
	}
	/**
	 * 修改用户名
	 * @param oldUserName 旧的用户名
	 * @param newUserName　修改后的用户名
	 */
	public static void updateUserName(String oldUserName, String newUserName) {
		ArrayList<BPAccount> accountList = getAccounts();
		if(accountList == null)
			return;
		boolean flag = false;
		for (int i = 0, size = accountList.size(); i < size; i++) {
			BPAccount account = accountList.get(i);
			String userName = account.getUserName();
			// There is no break, so every entry with the old user name is renamed.
			if (userName.equals(oldUserName)) {
				account.setUserName(newUserName);
				flag = true;
			}
		}
		// The file is written only when at least one entry changed.
		if(flag)
			saveAccounts(accountList);
	}
	/**
	 * 修改密码
	 * @param currentUserName 用户名
	 * @param newPasswd　　　修改后的密码
	 */
	public static void updatePasswd(String currentUserName, String newPasswd) {
		ArrayList<BPAccount> accountList = getAccounts();
		if(accountList == null)
			return;
		boolean flag = false;
		for (int i = 0, size = accountList.size(); i < size; i++) {
			BPAccount account = accountList.get(i);
			String userName = account.getUserName();
			// Every entry with this user name gets the new password.
			if (userName.equals(currentUserName)) {
				account.setPasswd(newPasswd);
				flag = true;
			}
		}
		if(flag)
			saveAccounts(accountList);
	}
	public static ArrayList<BPAccount> getAccounts() {
		try {
			// When the file is absent, a message goes to standard error and null is returned.
			if(BPFileHelper.accountFileExist()) {
				FileInputStream fis = new FileInputStream(BPFileHelper.getAccountFile());
				try {
					// Deserialization goes through BPAccountInputStream with BPAccount.class,
					// unlike the plain ObjectInputStream the private store uses.
					ObjectInputStream ois = new BPAccountInputStream(fis, BPAccount.class);
					Object obj = ois.readObject();
					// The cast checks only that the object is an ArrayList, not the types of its
					// elements.
					ArrayList<BPAccount> accountList = (ArrayList<BPAccount>)obj;
					ois.close();
					return accountList;
				} finally {
					fis.close();
				}
			} else {
				System.err.println("Not exist !");
				return null;
			}
		} catch (Exception e) {
		}
		// Reached after any exception, which is dropped without logging; callers see the same null
		// as for a missing file.
		return null;
	}
}
