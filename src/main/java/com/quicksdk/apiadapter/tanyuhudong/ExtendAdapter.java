/*
 * Exposes the channel's extra features through numbered function types: showing or removing the
 * floating pendant, real-name verification, sharing, and reporting real-name data. The three entry
 * points dispatch on funcType. callRealname opens the channel's registration screen for unverified
 * players and then always continues to getVerifiedInfo. getVerifiedInfo builds a JSON summary,
 * hands it to any callback and copies age and the real-name flag into the logged-in user's info.
 * adultChannel and ageChannel persist on the singleton between calls.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.app.Activity;
import android.util.Log;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.TYRealNameAuthListener;
import com.bp.sdkplatform.share.TYShareInfo;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.entity.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter{


	private String tag=ActivityAdapter.tag;

	private boolean adultChannel=false;
	/**
	 * Stays -1 until an age is read from the channel; getVerifiedInfo treats both -1 and 0 as not
	 * verified.
	 */
	private  int ageChannel=-1;

	public void setAdultChannel(boolean adultChannel) {
		this.adultChannel = adultChannel;
		Log.d(this.tag, "adultChannel=======" + adultChannel);
	}

	public void setAgeChannel(int ageChannel) {
		this.ageChannel = ageChannel;
		Log.d(this.tag, "ageChannel=======" + ageChannel);
	}

	/**
	 * Function type 125, handled by all three entry points and reported as supported.
	 */
	public final int GETREALNAMEINFO = 125;
	@Override
	public String callFunction(final Activity activity, int funcType) {
		Log.d(tag,"callFunction:"+funcType);

		if(funcType==103)
		{
			BPPlatformEntry.getInstance().BPShowPendant(activity);
		}
		if(funcType==104)
		{
			BPPlatformEntry.getInstance().BPDestroyPendant(activity);
		}
		if(funcType==105)
		{
			callRealname(activity, null);
		}
		if (funcType == GETREALNAMEINFO) {
			getVerifiedInfo(activity,null);
		}

		String message = "";

		return message;
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		// Lists exactly the types some entry point acts on: 103, 104, 105, 108 and 125.
		switch (funcType) {
			case 103:
				return true;
			case 104:
				return true;
			case 105:
				return true;
			case 108:
				return true;
			case GETREALNAMEINFO:
				return true;
			default:
				return false;
		}
	}

	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... infos) {

		if(funcType==108)
		{
			// Expects a ShareInfo as the first argument; an empty infos array or another type
			// throws.
			ShareInfo params =  (ShareInfo)infos[0];

			// 0 sends a url_link share and 1 an image share, both with the same title, content,
			// url and image; any other value shares nothing.
			switch (Integer.valueOf(params.getShareTo())) {
				case 0:
					BPPlatformEntry.getInstance().TYShare(activity, 0, new TYShareInfo("url_link", params.getTitle(), params.getContent(), params.getUrl(), params.getImgUrl()));
					break;
				case 1:
					BPPlatformEntry.getInstance().TYShare(activity, 1, new TYShareInfo("image", params.getTitle(), params.getContent(), params.getUrl(), params.getImgUrl()));
					break;
				default:
					break;
			}
		}

		if(funcType==105) {
			// With no callback, the result is only logged and written to the user info.
			callRealname(activity, null);
		}

		if (funcType == GETREALNAMEINFO) {
			getVerifiedInfo(activity,null);
		}

	}

	/**
	 * 未实名时弹出渠道实名认证，完成后返回实名信息
	 */
	private void callRealname(final Activity activity, final BaseCallBack callBack) {
		Log.d(tag,"callRealname");
		// Already verified players skip the registration screen and go straight to reading their
		// age.
		boolean isrealNameAuthed= BPPlatformEntry.getInstance().isRealNameAuthed();
		if(!isrealNameAuthed) {
			BPPlatformEntry.getInstance().showRealNameRegistration(activity, new TYRealNameAuthListener() {
				@Override
				public void callback(int code) {
					if (code == 0) {
						Log.d(tag, "实名认证成功");
					} else if (code == 2) {
						Log.d(tag, "取消实名认证");
					}else if(code==1){
						Log.d(tag,"实名认证失败");
					}
					// Runs for every result code, including cancel and failure, so the age read
					// here decides what getVerifiedInfo reports.
					int age=BPPlatformEntry.getInstance().TYGetAge();
					setAdultChannel(true);
					setAgeChannel(age);

					getVerifiedInfo(activity,callBack);

				}
			});

		}
		else {
			Log.d(tag,"已实名认证");
			int age=BPPlatformEntry.getInstance().TYGetAge();
			setAdultChannel(true);
			setAgeChannel(age);
			getVerifiedInfo(activity,callBack);
		}
	}

	/**
	 * 汇总实名信息，回调给游戏并同步到用户信息
	 */
	private void getVerifiedInfo(final Activity context, final BaseCallBack callBack) {
		// Refreshes the stored age only when the channel reports the player as verified; otherwise
		// the values from the last call are reused.
		if(BPPlatformEntry.getInstance().isRealNameAuthed()) {
			int age=BPPlatformEntry.getInstance().TYGetAge();
			setAdultChannel(true);
			setAgeChannel(age);
		}
		JSONObject object = new JSONObject();
		int age;
		boolean adult;
		boolean resumeGame;
		age = ageChannel;
		adult = adultChannel;
		resumeGame = true;
		try {
			// Falls back to the literal "uid" when no user is logged in.
			if (UserAdapter.getInstance().getUserInfo(context) != null) {
				object.put("uid", UserAdapter.getInstance().getUserInfo(context).getUID());
			} else {
				Log.d(tag, "UserAdapter.getInstance().getUserInfo(activity) != null\t" + "activity == " + context);
				object.put("uid", "uid");
			}

			object.put("age", age);

			// An age of 0 or -1 forces realName false even though adultChannel is true. A verified
			// age of 18 gives {"uid":...,"age":18,"realName":true,"resumeGame":true,"other":""}.
			if (age == 0 || age == -1) {
				adult = false;
			}
			object.put("realName", adult);
			object.put("resumeGame", resumeGame);
			object.put("other","");
		} catch (JSONException e) {
		} catch (Exception e) {
			Log.d(tag,"Exception is "+e.getMessage());
		}
		String params = object.toString();
		Log.d(tag, params);
		// The callback receives the JSONObject itself, not its string form.
		if (callBack != null) {
			callBack.onSuccess(object);
		}
		// Stores realName as "1" or "0" and age as text on the logged-in user, then passes that
		// user info to the plugin with code 10086.
		if (UserAdapter.getInstance().getUserInfo(context) != null) {
			UserAdapter.getInstance().getUserInfo(context).setRealName(adult?"1":"0");
			UserAdapter.getInstance().getUserInfo(context).setAge(String.valueOf(age));
			Extend.getInstance().callPlugin(context, 10086, UserAdapter.getInstance().getUserInfo(context));
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType,
			BaseCallBack baseCallback, Object... infos) {
		// Unlike callFunction, these paths pass the caller's callback through, so the JSON summary
		// reaches it.
		if(funcType==105) {
			callRealname(activity, baseCallback);
		}
		if(funcType==GETREALNAMEINFO) {
			getVerifiedInfo(activity, baseCallback);
		}
	}

}
