/*
 * Checks the ball-by-ball commentary screen for match "1001" against feed files served per test.
 * It covers which inning the screen opens on, how the inning buttons reload the list, the single
 * result-only row for a missing or empty feed, and how the refresh chain picks up an interval
 * chosen late, moves to a new inning and stops with the screen. Each test serves the body plus the
 * commentary files it needs, then drives the main looper or the queued tasks so the loads finish.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;

public class CommentaryTest extends FeedTestBase {

	@Test
	public void showsTheNewestInningsBalls() throws Exception {
		// Only inning 2's commentary file is served, so the five rows checked below can only come
		// from that inning, the newest of the two in the body.
		serve("1001/body.xml", "1001/latestballbyball-2.xml");
		Commentary commentary = open(Commentary.class, "1001");
		View screen = commentary.getWindow().getDecorView();

		assertEquals("1st Test, Day 3", text(screen, R.id.tour));
		assertEquals("210/4", text(screen, R.id.awayTeamScore));
		assertEquals("IND 1st", text(screen, R.id.btnCommentary1));
		assertEquals("AUS 1st", text(screen, R.id.btnCommentary2));
		ListView balls = commentary.findViewById(R.id.lvCommentary);
		// Rows follow the feed's order: the refresh test puts a ball first in the feed and finds
		// it in row 0. Row 3 is not a ball, and its info column holds "info".
		assertEquals(5, balls.getAdapter().getCount());
		assertEquals("333", text(row(balls, 0), R.id.tvInfo));
		assertEquals("55.3, 4, Jadeja to Head, swept fine for four.", text(row(balls, 0), R.id.tvCommentary));
		assertEquals("info", text(row(balls, 3), R.id.tvInfo));
		assertEquals("Drinks break.", text(row(balls, 3), R.id.tvCommentary));

		// The menu's matches item leads back to the tabbed main screen.
		shadowOf(commentary).clickMenuItem(R.id.menuMatches);
		assertEquals(CricterActivity.class.getName(),
				shadowOf(commentary).getNextStartedActivity().getComponent().getClassName());
	}

	// The loads run as on a device, the feeds fetched off the main thread
	@Test
	public void inningButtonLoadsThatInning() throws Exception {
		serve("1001/body.xml", "1001/latestballbyball-1.xml", "1001/latestballbyball-2.xml");
		queueTasks();
		Commentary commentary = open(Commentary.class, "1001");
		// The first runQueued runs the opening load and idle delivers its rows. The click then
		// queues inning 1's load, so a second round of runQueued and idle is needed.
		runQueued();
		idle();
		commentary.findViewById(R.id.btnCommentary1).performClick();
		runQueued();
		idle();
		assertFetchedOffTheMainThread();

		ListView balls = commentary.findViewById(R.id.lvCommentary);
		assertEquals(3, balls.getAdapter().getCount());
		assertEquals("India all out for 350.", text(row(balls, 0), R.id.tvCommentary));
		// The button of the inning on screen is made unclickable, and the other button stays
		// clickable.
		assertTrue(!commentary.findViewById(R.id.btnCommentary1).isClickable());
		assertTrue(commentary.findViewById(R.id.btnCommentary2).isClickable());
	}

	@Test
	public void missingOrEmptyCommentaryGivesResultOnlyRow() throws Exception {
		// Only the body is served, so the commentary fetch finds no file.
		serve("1001/body.xml");
		ListView balls = open(Commentary.class, "1001").findViewById(R.id.lvCommentary);
		assertEquals(1, balls.getAdapter().getCount());
		assertTrue(text(row(balls, 0), R.id.tvCommentary).startsWith("Result Only Match"));

		// An empty balls element gives the same single row as a missing file.
		put("1001/latestballbyball-2.xml", "<balls />");
		balls = open(Commentary.class, "1001").findViewById(R.id.lvCommentary);
		assertEquals(1, balls.getAdapter().getCount());
		assertTrue(text(row(balls, 0), R.id.tvCommentary).startsWith("Result Only Match"));
	}

	// Auto refresh chosen after the screen opened applies from the next run of the loader
	@Test
	public void refreshChosenAfterOpeningApplies() throws Exception {
		serve("1001/body.xml", "1001/latestballbyball-2.xml");
		ListView balls = open(Commentary.class, "1001").findViewById(R.id.lvCommentary);
		prefs.edit().putBoolean("autoRefreshLiveMatch", true).putString("autoRefreshLiveMatchList", "1 Min").commit();
		String feed = sample("1001/latestballbyball-2.xml");
		// The extra ball is put first inside balls, so it lands in row 0 and the count goes from 5
		// to 6.
		put("1001/latestballbyball-2.xml", feed.replace("<balls>",
				"<balls><b t=\"0\" s=\"1\" n=\"334\" h=\"55.4\" d=\"Jadeja to Head, one run.\" />"));

		// At 30 seconds the list still holds the 5 old rows; by 90 seconds in all it holds 6.
		wait(Duration.ofSeconds(30));
		assertEquals(5, balls.getAdapter().getCount());
		wait(Duration.ofMinutes(1));
		assertEquals(6, balls.getAdapter().getCount());
		assertEquals("55.4, 1, Jadeja to Head, one run.", text(row(balls, 0), R.id.tvCommentary));
	}

	// A new inning that starts while the newest is on screen is shown, with its button
	@Test
	public void refreshMovesOnToANewInning() throws Exception {
		// No interval is chosen here, yet the test expects a reload within one minute.
		prefs.edit().putBoolean("autoRefreshLiveMatch", true).commit();
		serve("1001/body.xml", "1001/latestballbyball-2.xml");
		Commentary commentary = open(Commentary.class, "1001");
		// threeInnings adds inning 3, captioned "IND 2nd", to the body; its commentary file reuses
		// inning 1's sample, hence the "India all out" row.
		put("1001/body.xml", threeInnings());
		put("1001/latestballbyball-3.xml", sample("1001/latestballbyball-1.xml"));

		wait(Duration.ofMinutes(1));
		assertEquals("IND 2nd", text(commentary.getWindow().getDecorView(), R.id.btnCommentary3));
		assertEquals(View.VISIBLE, commentary.findViewById(R.id.btnCommentary3).getVisibility());
		// Moving to inning 3 makes inning 2's button clickable again.
		assertTrue(commentary.findViewById(R.id.btnCommentary2).isClickable());
		ListView balls = commentary.findViewById(R.id.lvCommentary);
		assertEquals("India all out for 350.", text(row(balls, 0), R.id.tvCommentary));
	}

	@Test
	public void refreshEndsWithTheScreen() throws Exception {
		serve("1001/body.xml", "1001/latestballbyball-2.xml");
		// With auto refresh on, the screen is paused, stopped and destroyed, two minutes of looper
		// time pass, and no further fetch may be counted.
		assertRefreshEndsWith(Commentary.class, "1001");
	}
}
