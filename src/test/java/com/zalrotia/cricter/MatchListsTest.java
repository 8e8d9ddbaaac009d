/*
 * Checks the current and upcoming match lists. It covers live rows followed by finished ones,
 * flags chosen by team id with a fallback image, and taps that open the scorecard only for started
 * matches. It also covers error rows for missing or broken feeds, and reloads that happen only on
 * a screen opened with auto refresh on. LIVE_MATCH is one complete live row used to build small
 * feeds.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MatchListsTest extends FeedTestBase {
	/**
	 * Removing its mresult attribute gives the broken row used in failingFeedsGiveErrorRows.
	 */
	private static final String LIVE_MATCH = "<livematch id=\"7\" tourname=\"Cup\" hometeamname=\"India\""
			+ " awayteamname=\"England\" mType=\"T20\" city=\"Pune\" mDate=\"01.01.2027\" status=\"Live\""
			+ " mresult=\"\" hometeamid=\"4\" awayteamid=\"3\" />";

	// The load runs as on a device, the feeds fetched off the main thread
	@Test
	public void currentMatchesShowLiveThenFinishedRows() throws Exception {
		serve("live.xml", "finished.xml");
		queueTasks();
		ListView list = open(CurrentMatches.class, null).findViewById(R.id.lvLiveMatches);
		runQueued();
		idle();
		assertFetchedOffTheMainThread();

		// The two sample feeds give four rows in all, live first, and row 2 already holds a
		// finished result.
		assertEquals(4, list.getAdapter().getCount());
		View live = row(list, 0);
		assertEquals("Australia tour of India", text(live, R.id.tour));
		assertEquals("India", text(live, R.id.hometeam));
		assertEquals("Australia", text(live, R.id.awayteam));
		assertEquals("Test, 14.12.2026", text(live, R.id.type));
		assertEquals("Mumbai - Live", text(live, R.id.toptextVenue));
		assertEquals("Day 3 - Australia trail by 140 runs", text(live, R.id.bottomtextResult));
		// Home team id 4 gives flag_4; row 1's away team gets the fallback noflag image.
		assertEquals(R.drawable.flag_4, flag(live, R.id.homeFlag));
		assertEquals(R.drawable.noflag, flag(row(list, 1), R.id.awayFlag));
		assertEquals("England won by 5 wickets", text(row(list, 2), R.id.bottomtextResult));
	}

	@Test
	public void tapOpensScorecardUnlessNotStarted() throws Exception {
		serve("live.xml", "finished.xml");
		CurrentMatches matches = open(CurrentMatches.class, null);
		ListView list = matches.findViewById(R.id.lvLiveMatches);

		// Row 0 is match 1001 and opens the scorecard with its id. Row 1 has not started, so only
		// a toast appears and no screen starts.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(matches).getNextStartedActivity();
		assertEquals(Scorecard.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("matchId"));

		list.performItemClick(null, 1, 1);
		assertEquals("Match not started yet.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(matches).getNextStartedActivity());
	}

	@Test
	public void failingFeedsGiveErrorRows() throws Exception {
		// Nothing is served, so both feeds fail, yet only one row results, and it names the
		// finished matches feed.
		ListView list = open(CurrentMatches.class, null).findViewById(R.id.lvLiveMatches);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Feed parsing error", text(row(list, 0), R.id.hometeam));
		assertEquals(" - No data found from finished matches feed.", text(row(list, 0), R.id.toptextVenue));

		// A row missing an attribute ends the live rows with an error row
		put("live.xml", "<m>" + LIVE_MATCH + LIVE_MATCH.replace(" mresult=\"\"", "") + "</m>");
		serve("finished.xml");
		list = open(CurrentMatches.class, null).findViewById(R.id.lvLiveMatches);
		// 1 good live row, plus 1 error row for the broken one, plus 2 finished rows, gives 4; row
		// 2 is the first finished row.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("India", text(row(list, 0), R.id.hometeam));
		assertEquals(" - No data found from live matches feed.", text(row(list, 1), R.id.toptextVenue));
		assertEquals("New Zealand", text(row(list, 2), R.id.hometeam));
	}

	@Test
	public void listReloadsOnlyWithAutoRefreshOn() throws Exception {
		serve("live.xml", "finished.xml");
		// off is opened with auto refresh off. on is opened with it on at "3 Min". Auto refresh is
		// then turned off, and on still reloads afterwards.
		ListView off = open(CurrentMatches.class, null).findViewById(R.id.lvLiveMatches);
		prefs.edit().putBoolean("autoRefreshLiveMatch", true).putString("autoRefreshLiveMatchList", "3 Min").commit();
		ListView on = open(CurrentMatches.class, null).findViewById(R.id.lvLiveMatches);
		prefs.edit().putBoolean("autoRefreshLiveMatch", false).commit();

		put("live.xml", "<m>" + LIVE_MATCH + "</m>");
		// At two minutes on still shows its 4 old rows; by three minutes it has reloaded, giving 1
		// live row plus 2 finished rows, or 3.
		wait(Duration.ofMinutes(2));
		assertEquals(4, on.getAdapter().getCount());
		wait(Duration.ofMinutes(1));
		assertEquals(3, on.getAdapter().getCount());
		assertEquals("India", text(row(on, 0), R.id.hometeam));
		assertEquals(4, off.getAdapter().getCount());
	}

	@Test
	public void refreshEndsWithTheScreen() throws Exception {
		serve("live.xml", "finished.xml");
		assertRefreshEndsWith(CurrentMatches.class, null);
	}

	// The rows reach the list on the main thread only, also once the user backs out of the dialog
	@Test
	public void upcomingMatchesShowTimeCityAndStatus() throws Exception {
		serve("upcoming.xml");
		queueTasks();
		ListView list = open(UpcomingMatches.class, null).findViewById(R.id.lvUpcomingMatches);
		// The loading dialog is cancelled before the queued load runs.
		ShadowDialog.getLatestDialog().cancel();
		runQueued();
		// The task ran on its own thread and put nothing in the list; the rows arrive only when
		// idle runs what it posted to the main thread.
		assertEquals(0, list.getAdapter().getCount());
		idle();

		assertEquals(2, list.getCount());
		View first = row(list, 0);
		assertEquals("Bangladesh", text(first, R.id.hometeam));
		assertEquals("ODI, 02.01.2027", text(first, R.id.type));
		// The venue line joins the start time, the word "local" and the city.
		assertEquals("14:30 local, Dhaka", text(first, R.id.toptextVenue));
		assertEquals("Upcoming", text(first, R.id.bottomtextResult));
		assertEquals(R.drawable.flag_9, flag(first, R.id.awayFlag));
	}

	@Test
	public void upcomingFeedMissingGivesErrorRow() {
		// No upcoming feed is served, so the single row reports the feed as not found.
		ListView list = open(UpcomingMatches.class, null).findViewById(R.id.lvUpcomingMatches);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("XML feed not found", text(row(list, 0), R.id.hometeam));
	}

	/**
	 * Gives the drawable resource id behind one of a row's image views.
	 */
	private static int flag(View row, int id) {
		return drawableOf(((ImageView) row.findViewById(id)).getDrawable());
	}
}
