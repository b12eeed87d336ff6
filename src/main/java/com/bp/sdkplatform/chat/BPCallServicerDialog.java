/*
 * Builds all of its content in the constructor from the stored customer-service number. Without a
 * number it offers only a dismiss button. With a number, the positive button opens the dialer
 * through ACTION_DIAL.
 */
package com.bp.sdkplatform.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bp.sdkplatform.util.PrefUtil;

/**
 * 拨打客服电话的对话框。号码来自初始化接口保存的客服电话（PrefUtil.getCsPhone）；
 * 确定后打开拨号界面，号码已填好，由用户自己拨出。
 */
public class BPCallServicerDialog extends AlertDialog {

	public BPCallServicerDialog(final Context context) {
		super(context);
		final String phone = PrefUtil.getCsPhone(context);
		setTitle("联系客服");
		// Blank means null, empty, or whitespace only.
		if (phone == null || "".equals(phone.trim())) {
			setMessage("暂无客服电话");
			setButton(DialogInterface.BUTTON_NEGATIVE, "知道了",
					(DialogInterface.OnClickListener) null);
			return;
		}
		setMessage("是否拨打客服电话 " + phone);
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				(DialogInterface.OnClickListener) null);
		setButton(DialogInterface.BUTTON_POSITIVE, "拨号",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The number is trimmed here too, because only the check above trimmed it;
						// the stored value itself may contain spaces.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phone.trim()));
						// A non-Activity context has no task to start the dialer in, so NEW_TASK
						// is added.
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				});
	}
}
