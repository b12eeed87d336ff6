/*
 * Drives the dynamic feed end to end: posts are seeded on the test server, a logged-in game opens
 * the feed through BPAccessDynamic, and the test praises, follows, opens a photo, pages past the
 * first page of ten, then reopens the feed to see the praise kept.
 */
package com.bp.sdkplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.entry.BPPlatformEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest {

	private Activity feed;

	private <T extends View> T view(String name) {
		return Jobs.view(feed.getWindow().getDecorView(), name);
	}

	private String shown() {
		return ((TextView) view("content_textview")).getText() + " " + ((TextView) view("bp_page_index_textview")).getText();
	}

	@Test
	public void postsPageByPageArePraisedFollowedAndTheirPhotosOpen() throws Exception {
		String author = Jobs.server().addAccount("feed_author", "pass1234", null, null, null);
		String photo = "http://127.0.0.1:" + Jobs.PORT + "/files/icon.png";
		// Eleven posts, newest first in pages of ten: page one starts at 心得11, and 心得1 lands on
		// page two.
		for (int i = 1; i <= 11; i++) {
			Jobs.server().addDynamic(author, "心得" + i, photo, photo);
		}
		Activity game = Jobs.launchLoggedIn("feed_reader", "pass1234");
		BPPlatformEntry.getInstance().BPAccessDynamic(game);
		Intent started = shadowOf(game).getNextStartedActivity();
		feed = Robolectric.buildActivity(BPDynActivity.class, started).setup().get();
		// shown() needs both text views, so the null check guards it until the layout exists.
		Jobs.waitFor(() -> view("content_textview") != null && shown().equals("心得11 1/10"));

		View praise = view("bp_praise_imageview");
		assertTrue(praise.isEnabled());
		praise.performClick();
		Jobs.waitFor(() -> !praise.isEnabled()); // the server answered 1

		View follow = view("concern_textview");
		follow.performClick();
		Jobs.waitFor(() -> !follow.isEnabled());

		GridView grid = view("dynamic_gridview");
		assertEquals(2, grid.getAdapter().getCount());
		Jobs.view(grid.getChildAt(1), "dyn_imageview").performClick();
		Intent gallery = shadowOf(feed).getNextStartedActivity();
		// Tag 13 and these extras are what BPPublicActivity's gallery reads, as WebPagesTest also
		// shows.
		assertEquals(13, gallery.getIntExtra("tag", 0));
		assertEquals(1, gallery.getIntExtra("position", -1));
		assertEquals(2, gallery.getStringArrayListExtra("photolist").size());

		// Nine taps move from 1/10 to 10/10 within the page already fetched.
		for (int i = 0; i < 9; i++) {
			view("bp_down_imageview").performClick();
		}
		// A condition that is already true just idles the main looper once.
		Jobs.waitFor(() -> true);
		assertEquals("心得2 10/10", shown());
		view("bp_down_imageview").performClick(); // past the page: the next one is fetched
		Jobs.waitFor(() -> !shown().endsWith("/10"));
		view("bp_down_imageview").performClick();
		Jobs.waitFor(() -> true);
		// The counter keeps counting past ten, so 心得1 shows as the 11th post.
		assertTrue(shown(), shown().startsWith("心得1 11/"));
		assertFalse(view("concern_textview").isEnabled()); // the author is followed

		// A new feed Activity from the same Intent proves the praise state outlives the screen.
		feed = Robolectric.buildActivity(BPDynActivity.class, started).setup().get(); // the feed opened again
		Jobs.waitFor(() -> view("content_textview") != null && shown().equals("心得11 1/10"));
		assertFalse(view("bp_praise_imageview").isEnabled()); // the post praised before
	}
}
