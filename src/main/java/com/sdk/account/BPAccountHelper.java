/*
 * Sends each account change to two stores, the app-private file through BPPrivateAccountHelper and
 * the account file through BPPublicAccountHelper, and merges them when reading. getAccounts builds
 * one list in a fixed order: private entries first, then public ones, then accounts that
 * BPAccountConvert derives from older private and public storage. Any entry already in the list by
 * equals is skipped, so on duplicates the earliest source wins. isAccountEmpty relies on that
 * merged list, so it reports false as soon as any of the four sources yields an account.
 */
package com.sdk.account;

import android.content.Context;

import com.sdk.util.BPAccountConvert;

import java.util.ArrayList;

public class BPAccountHelper {
	public static void saveAccount(Context context,String userName, String passwd){
		// The private store is written before the public one, and each helper catches its own I/O
		// exceptions, so a failed private write does not stop the public write.
		BPPrivateAccountHelper.saveAccount(context, userName, passwd);
		BPPublicAccountHelper.saveAccount(userName, passwd);
	}
	public static void updateUserName(Context context,String oldUserName, String newUserName){
		BPPrivateAccountHelper.updateUserName(context, oldUserName, newUserName);
		BPPublicAccountHelper.updateUserName(oldUserName, newUserName);
	}
	public static void updatePasswd(Context context,String currentUserName, String newPasswd){
		BPPrivateAccountHelper.updatePasswd(context, currentUserName,newPasswd);
		BPPublicAccountHelper.updatePasswd(currentUserName, newPasswd);
	}
	public static ArrayList<BPAccount> getAccounts(Context context){
		ArrayList<BPAccount> accountList = new ArrayList<BPAccount>();
		ArrayList<BPAccount> privateAccountList = BPPrivateAccountHelper.getAccounts(context);
		if(privateAccountList != null && !privateAccountList.isEmpty())
			accountList.addAll(privateAccountList);
		ArrayList<BPAccount> publicAccounts = BPPublicAccountHelper.getAccounts();
		if(publicAccounts != null && !publicAccounts.isEmpty()){
			for(BPAccount account : publicAccounts){
				// contains uses BPAccount.equals, so a public entry equal to a private one is
				// dropped and the private copy is kept.
				if(!accountList.contains(account))
					accountList.add(account);
			}
		}
		// The conversion of older storage runs on every call, so each read also picks up accounts
		// that exist only in the older formats.
		ArrayList<BPAccount> priAccounts = BPAccountConvert.oldPrivateAcc2NewAccount(context);
		if(priAccounts != null && !priAccounts.isEmpty()){
			for(BPAccount account:priAccounts){
				if(!accountList.contains(account))
					accountList.add(account);
			}
		}
		ArrayList<BPAccount> pubAccounts = BPAccountConvert.oldPublicAcc2NewAccount(context);
		if(pubAccounts != null && !pubAccounts.isEmpty()){
			for(BPAccount account:pubAccounts)
				if(!accountList.contains(account))
					accountList.add(account);
			return accountList;
		}
		return accountList;
	}
	public static void delAccount(Context context,BPAccount account){
		// Deletion runs public first, then private, the reverse of saving. In each store, deleting
		// an account that store does not hold is a no-op.
		BPPublicAccountHelper.delAccount(account);
		BPPrivateAccountHelper.delAccount(context, account);
	}

	public static boolean isAccountEmpty(Context context){
		// Builds the full merged list, including both legacy conversions, only to test whether it
		// is empty.
		ArrayList<BPAccount> accountList = getAccounts(context);
		if(accountList == null)
			return true;
		if(accountList.isEmpty())
			return true;
		return false;
	}
}
