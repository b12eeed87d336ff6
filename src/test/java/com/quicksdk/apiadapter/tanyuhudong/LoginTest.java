package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bp.sdkplatform.Jobs;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final StringBuilder result = new StringBuilder();
	private Activity activity;

	private Activity start() throws Exception {
		Jobs.server();
		activity = Jobs.gameActivity();
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() {
				result.append("init;");
			}

			public void onFailed(String message, String trace) {
				result.append("initfailed;");
			}
		});
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo u) {
				result.append("success:" + u.getUID() + ":" + u.getUserName() + ":" + u.getToken());
			}

			public void onCancel() {
				result.append("cancel");
			}

			public void onFailed(String message, String trace) {
				result.append("failed:" + message);
			}
		});
		SdkAdapter.getInstance().init(activity);
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("init;", result.toString());
		result.setLength(0);
		return activity;
	}

	private View page() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	@Test
	public void accountAndPasswordLogIn() throws Exception {
		String uid = Jobs.server().addAccount("player01", "secret1", null, null, null);
		start();
		UserAdapter.getInstance().login(activity);
		View root = page();
		Jobs.view(root, "btn_login_by_safeenter").performClick();
		((EditText) Jobs.view(root, "et_ty_login_by_account_username")).setText("player01");
		((EditText) Jobs.view(root, "et_ty_login_by_account_password")).setText("secret1");
		Jobs.view(root, "btn_login_by_account_enter").performClick();
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("success:" + uid + ":player01:", result.toString().substring(0, 16 + uid.length()));
	}
}
