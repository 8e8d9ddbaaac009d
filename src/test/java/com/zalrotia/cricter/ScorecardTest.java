/*
 * Checks the scorecard screen for match "1001". The header comes from the match body, each inning
 * gets a button, and the newest inning opens with its button pressed. Players at the crease are
 * highlighted in the batting and bowling rows, and the commentary button and menu open their
 * screens. A missing body gives a parsing error. Auto refresh reloads a live match, leaves a
 * finished one as it was, moves on to a new inning and ends with the screen.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

public class ScorecardTest extends FeedTestBase {
	private Scorecard scorecard;

	@Test
	public void showsHeaderInningButtonsAndTheNewestInning() throws Exception {
		// Both innings' scoreboards are served, and the screen opens on inning 2, the newest.
		serve("1001/body.xml", "1001/scoreboard-1.xml", "1001/scoreboard-2.xml");
		scorecard = open(Scorecard.class, "1001");

		assertEquals("1st Test, Day 3", text(R.id.tour));
		assertEquals("INDIA", text(R.id.hometeam));
		assertEquals("AUSTRALIA", text(R.id.awayteam));
		assertEquals("350", text(R.id.homeTeamScore));
		assertEquals("210/4", text(R.id.awayTeamScore));
		assertEquals("Australia trail by 140 runs", text(R.id.bottomtextResult));
		assertEquals(R.drawable.flag_2, drawableOf(((ImageView) scorecard.findViewById(R.id.awayFlag)).getDrawable()));
		assertEquals("IND 1st", text(R.id.btnInning1));
		assertEquals("AUS 1st", text(R.id.btnInning2));
		// The body lists two innings, so the third button is hidden but keeps its place
		// (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, scorecard.findViewById(R.id.btnInning3).getVisibility());
		assertPressed(R.id.btnInning2, R.id.btnInning1);

		ListView bating = scorecard.findViewById(R.id.lvBating);
		assertEquals(3, bating.getAdapter().getCount());
		// RR agrees with 210 runs over 55.3 overs, that is 333 balls: 210 × 6 / 333 ≈ 3.78.
		assertEquals("Total: 210/4 (55.3)   Extras: 11   RR: 3.78", text(R.id.tvTotal));
		// Travis Head in row 1 is at the crease, with orange #d15e05 text and a visible bat icon;
		// row 0 is white with the icon hidden.
		assertActive(row(bating, 1), R.id.tvBatsman, R.id.iBat, "Travis Head", true);
		assertActive(row(bating, 0), R.id.tvBatsman, R.id.iBat, "Usman Khawaja", false);
		ListView bowling = scorecard.findViewById(R.id.lvBowling);
		assertEquals(2, bowling.getAdapter().getCount());
		// The current bowler is marked the same way, with the ball icon.
		assertActive(row(bowling, 1), R.id.tvBowler, R.id.iBall, "Ravindra Jadeja", true);
		assertEquals("3.87", text(row(bowling, 1), R.id.tvERate));
	}

	// The loads run as on a device, the feeds fetched off the main thread
	@Test
	public void inningButtonLoadsThatInning() throws Exception {
		serve("1001/body.xml", "1001/scoreboard-1.xml", "1001/scoreboard-2.xml");
		queueTasks();
		scorecard = open(Scorecard.class, "1001");
		runQueued();
		idle();
		// The click queues inning 1's load, so a second round of runQueued and idle is needed.
		scorecard.findViewById(R.id.btnInning1).performClick();
		runQueued();
		idle();
		assertFetchedOffTheMainThread();

		ListView bating = scorecard.findViewById(R.id.lvBating);
		assertEquals("Rohit Sharma", text(row(bating, 0), R.id.tvBatsman));
		// 350 runs in 110.2 overs, or 662 balls, gives 350 × 6 / 662 ≈ 3.17.
		assertEquals("Total: 350/10 (110.2)   Extras: 24   RR: 3.17", text(R.id.tvTotal));
		assertEquals("Mitchell Starc",
				text(row(scorecard.findViewById(R.id.lvBowling), 0), R.id.tvBowler));
		assertPressed(R.id.btnInning1, R.id.btnInning2);
	}

	@Test
	public void commentaryButtonAndMenuOpenTheirScreens() throws Exception {
		serve("1001/body.xml", "1001/scoreboard-2.xml");
		scorecard = open(Scorecard.class, "1001");

		// The commentary button passes the match id on to the commentary screen.
		scorecard.findViewById(R.id.ibtncommentary).performClick();
		Intent next = shadowOf(scorecard).getNextStartedActivity();
		assertEquals(Commentary.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("matchId"));
		shadowOf(scorecard).clickMenuItem(R.id.menuMatches);
		assertEquals(CricterActivity.class.getName(),
				shadowOf(scorecard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failingBodyShowsParsingError() {
		// No body is served, so the result line shows the parsing error.
		scorecard = open(Scorecard.class, "1001");
		assertEquals("Feed parsing error.", text(R.id.bottomtextResult));
	}

	@Test
	public void reloadsWhileLiveNotOnceFinished() throws Exception {
		prefs.edit().putBoolean("autoRefreshLiveMatch", true).putString("autoRefreshLiveMatchList", "1 Min").commit();
		serve("1001/body.xml", "1001/scoreboard-2.xml");
		scorecard = open(Scorecard.class, "1001");
		String body = sample("1001/body.xml");

		// Only the result text changes, so seeing it proves the body was fetched again.
		put("1001/body.xml", body.replace("trail by 140", "trail by 100"));
		wait(Duration.ofMinutes(1));
		assertEquals("Australia trail by 100 runs", text(R.id.bottomtextResult));

		// The body now reads Finished, yet after two more minutes the text still shows the live
		// result: the finished body is never shown.
		put("1001/body.xml", body.replace("\"Live\"", "\"Finished\"").replace("trail by 140", "won"));
		wait(Duration.ofMinutes(2));
		assertEquals("Australia trail by 100 runs", text(R.id.bottomtextResult));
	}

	// A new inning that starts while the newest is on screen is shown, with its button
	@Test
	public void refreshMovesOnToANewInning() throws Exception {
		// No interval is chosen, yet a reload is expected within one minute.
		prefs.edit().putBoolean("autoRefreshLiveMatch", true).commit();
		serve("1001/body.xml", "1001/scoreboard-2.xml");
		scorecard = open(Scorecard.class, "1001");
		put("1001/body.xml", threeInnings());
		// Inning 3's scoreboard reuses inning 1's sample, so its first batsman is Rohit Sharma.
		put("1001/scoreboard-3.xml", sample("1001/scoreboard-1.xml"));

		wait(Duration.ofMinutes(1));
		assertEquals("IND 2nd", text(R.id.btnInning3));
		// Inning 3's button is pressed, and inning 2's is freed.
		assertPressed(R.id.btnInning3, R.id.btnInning2);
		assertEquals("Rohit Sharma", text(row(scorecard.findViewById(R.id.lvBating), 0), R.id.tvBatsman));
	}

	@Test
	public void refreshEndsWithTheScreen() throws Exception {
		serve("1001/body.xml", "1001/scoreboard-2.xml");
		// With auto refresh on, destroying the screen must end its fetches within two minutes of
		// looper time.
		assertRefreshEndsWith(Scorecard.class, "1001");
	}

	private String text(int id) {
		return ((TextView) scorecard.findViewById(id)).getText().toString();
	}

	/**
	 * The pressed button is unclickable with the hover background; the free one is clickable with
	 * the plain background.
	 */
	private void assertPressed(int pressed, int free) {
		Button button = scorecard.findViewById(pressed);
		assertFalse(button.isClickable());
		assertEquals(R.drawable.second_inning_hover, drawableOf(button.getBackground()));
		button = scorecard.findViewById(free);
		assertTrue(button.isClickable());
		assertEquals(R.drawable.second_inning, drawableOf(button.getBackground()));
	}

	/**
	 * An active player's name is orange and shows the icon, while an inactive one is white with
	 * the icon hidden.
	 */
	private static void assertActive(View row, int name, int icon, String player, boolean active) {
		TextView view = row.findViewById(name);
		assertEquals(player, view.getText().toString());
		assertEquals(Color.parseColor(active ? "#d15e05" : "#ffffff"), view.getCurrentTextColor());
		assertEquals(active ? View.VISIBLE : View.INVISIBLE, row.findViewById(icon).getVisibility());
	}
}
