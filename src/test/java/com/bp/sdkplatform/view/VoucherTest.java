/*
 * Checks that TYVoucherView, once attached, fetches the logged-in user's vouchers from the test
 * server. It should draw one list row per voucher, with amount, use condition and expiry text,
 * show the end-of-list marker, and store the voucher count in preferences under "voucher_num".
 */
package com.bp.sdkplatform.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

	private static String text(View row, String id) {
		return ((TextView) Jobs.view(row, id)).getText().toString();
	}

	@Test
	public void voucherPageDrawsTheServersVouchersAndKeepsTheirCount() throws Exception {
		Activity game = Jobs.launchLoggedIn("voucher_user", "pass1234");
		// The voucher is added before the page is built, so the page's load finds it.
		Jobs.server().addVoucher(BPUserInfo.getInstance().getUid(), "20", "满200可用", "2031-06-30");
		TYVoucherView page = new TYVoucherView(game); // the page the account dialog shows
		game.setContentView(page);
		ListView list = Jobs.view(page, "ty_acc_voucher_list");
		// Rows appear only after the load completes, so the test waits for exactly one.
		Jobs.waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("20", text(row, "ty_voucher_item_money_value_tv"));
		assertEquals("满200可用", text(row, "ty_voucher_item_usecase_tv"));
		assertEquals("有效期至 2031-06-30", text(row, "ty_voucher_item_expiration_tv"));
		assertEquals(View.VISIBLE, Jobs.view(page, "ty_acc_voucher_list_end_tv").getVisibility());
		assertEquals(1, PrefUtil.getPref("voucher_num", 0));
	}
}
