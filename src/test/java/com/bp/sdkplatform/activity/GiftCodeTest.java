/*
 * Checks the gift-code list against the test server: a gift is seeded, its row is found by code,
 * taking it must copy the code and show a toast, and a reopened list must still show it as taken.
 */
package com.bp.sdkplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.sdkplatform.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {

	/** The row of the gift with this code in a newly opened gift list. */
	private static View open(String code) throws Exception {
		Activity gifts = Robolectric.buildActivity(TYGiftCodeActivity.class).setup().get();
		ListView list = Jobs.view(gifts.getWindow().getDecorView(), "ty_giftcode_list");
		Jobs.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		int at = 0; // the stand-in server's gifts are shared by the tests: find this one
		// The loop has no bound, so the code must be on the list; rows are matched on the item's
		// string form.
		while (!String.valueOf(list.getAdapter().getItem(at)).contains(code)) {
			at++;
		}
		list.setSelection(at);
		Jobs.waitFor(() -> true);
		// setSelection scrolls the row in, and ListView children are only the visible rows, so the
		// index is relative: item 12 with item 10 first visible is child 2.
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	@Test
	public void giftListLoadsAndTakingACodeCopiesIt() throws Exception {
		Jobs.server().addGift("新手礼包", "GIFT-A1", "2030-01-01");
		Jobs.launchLoggedIn("gift_user", "pass1234");
		View row = open("GIFT-A1");
		assertEquals("新手礼包", ((TextView) Jobs.view(row, "ty_giftcode_desc")).getText().toString());
		assertEquals("礼包码：GIFT-A1", ((TextView) Jobs.view(row, "ty_giftcode_content")).getText().toString());
		assertEquals("有效期：2030-01-01前", ((TextView) Jobs.view(row, "ty_giftcode_validity")).getText().toString());
		Button take = Jobs.view(row, "ty_giftcode_getBtn");
		assertEquals("领取", take.getText().toString());
		take.performClick();
		// The button is disabled once the server's answer arrives, so waiting on it syncs with the
		// request.
		Jobs.waitFor(() -> !take.isEnabled());
		assertEquals("已领取", take.getText().toString());
		ClipboardManager cm = (ClipboardManager) row.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-A1", cm.getPrimaryClip().getItemAt(0).getText().toString());
		// The toast uses its own layout, so its text is read from the toast_tv view.
		TextView toast = Jobs.view(ShadowToast.getLatestToast().getView(), "toast_tv");
		assertEquals("礼包码：GIFT-A1已复制到剪切板", toast.getText().toString());

		Button again = Jobs.view(open("GIFT-A1"), "ty_giftcode_getBtn"); // the server keeps it taken
		assertEquals("已领取", again.getText().toString());
		assertFalse(again.isEnabled());
	}
}
