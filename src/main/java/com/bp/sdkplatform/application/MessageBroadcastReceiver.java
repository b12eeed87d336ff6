/*
 * Turns SDK broadcasts into UI actions. It reads the "systype" and "msgcontent" extras, shows or
 * removes the floating pendant through BPPendantUtil, and posts status-bar notifications. The
 * static mNotificationID counter is shared by every instance. Each new notification increments it
 * and cancels the one posted under the previous ID, so only the newest stays. Both notification
 * methods read mContext, which only onReceive sets, so they must run after onReceive on the same
 * instance.
 */
package com.bp.sdkplatform.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bp.sdkplatform.entry.BPPendantUtil;
import com.bp.sdkplatform.push.BPClickNoViewActivity;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MResource;

public class MessageBroadcastReceiver extends BroadcastReceiver {
   public  static MessageBroadcastReceiver receiver=null;
   private NotificationManager mNotificationManager = null;
   public static int mNotificationID = 0;
   private  Context mContext;
   private  String mContent;
   
   /**
    * Lazily creates one shared receiver for code that registers it by hand.
    */
   public static MessageBroadcastReceiver getInstance(){
	   if(receiver==null){
		   receiver=new MessageBroadcastReceiver(); 
	   }
	  return receiver;
   }
   
   
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	mContext = context;
    	// Kept in a field for the notification methods; it is null when the extra is absent.
    	mContent = intent.getStringExtra("msgcontent");
    	String sysMsgType = intent.getStringExtra("systype");
    	
    	// A broadcast without "systype" skips all pendant and notification handling. Unknown types
    	// are ignored, and "markReaded" does nothing.
    	if (sysMsgType!=null) {
    		if(sysMsgType.equals("personalChat")){
    			BPPendantUtil.getInstance().BPPendantShowNew(context);
            } else if(sysMsgType.equals("markReaded")) {
            	
            } else if ("msgcenterToMenu".equals(sysMsgType)) {
            	BPPendantUtil.getInstance().BPPendantDestroyNew(context);
            } else if ("isapponforeground".equals(sysMsgType)){//聊天信息类型
            	BPPendantUtil.getInstance().BPPendantShowNew(context);
            	// The counter is raised before posting, so the first notification gets ID 1.
            	// Example: on the third message the ID becomes 3, ID 2 is cancelled and ID 3 is
            	// posted.
            	++mNotificationID;
            	showNotification(mContent);
            } else if("systemMsgType".equals(sysMsgType)) {
            	BPPendantUtil.getInstance().BPPendantShowNew(context);
            	String title = intent.getStringExtra("title");
            	++mNotificationID;
            	showNotificationOnBackgroud(title, mContent);
            }
    	}	

    	/** 收到手机开机广播 */
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
        	
        }
        /** 收到手机关机广播 */
        if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
        	
        }
    }
    
    /**
     * Title and ticker come from the broadcast's "title" extra. showNotification below builds the
     * same notification but titles it with the game name.
     */
    public void showNotificationOnBackgroud(String title, String content){
    	
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		Intent i = pm.getLaunchIntentForPackage(packageName);
		i.setAction(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		Intent clickintent = new Intent(mContext,BPClickNoViewActivity.class);
		clickintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// getActivities starts these as one stack with the last intent on top. Tapping therefore
		// opens BPClickNoViewActivity above the app's launch activity.
		Intent[] i2 = {i, clickintent};
		PendingIntent contenti = PendingIntent.getActivities(mContext, 0, i2, 0);
		
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		/** 取消上一条状态条 */
		if (mNotificationID > 0) {
			mNotificationManager.cancel(mNotificationID - 1);
		}

		Notification notification = new Notification.Builder(mContext)
				.setContentIntent(contenti)
				.setSmallIcon(MResource.findDrawable(mContext, "bp_gameicon_64"))
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(title).setContentText(content).build();
		
		/** 加入通知栏 */
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The counter is shown as the notification's number, so it counts messages received since
		// the process started.
		notification.number = mNotificationID;
		
		mNotificationManager.notify(mNotificationID, notification);
    	
    }
    
	public void showNotification(String content) {
		String gname =  BPUserInfo.getInstance().getGameName();
		// A missing game name gives an empty title and ticker instead of null.
		if (gname == null) {
			gname = "";
		}
		
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		Intent i = pm.getLaunchIntentForPackage(packageName);
		i.setAction(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		Intent clickintent = new Intent(mContext,BPClickNoViewActivity.class);
		clickintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Intent[] i2 = {i, clickintent};
		PendingIntent contenti = PendingIntent.getActivities(mContext, 0, i2, 0);
		
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		/** 取消上一条状态条 */
		if (mNotificationID > 0) {
			mNotificationManager.cancel(mNotificationID - 1);
		}

		Notification notification = new Notification.Builder(mContext)
				.setContentIntent(contenti)
				.setSmallIcon(MResource.findDrawable(mContext, "bp_gameicon_64"))
				.setTicker(gname)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(gname).setContentText(content).build();
		
		/** 加入通知栏 */
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = mNotificationID;
		
		mNotificationManager.notify(mNotificationID, notification);

	}
}
