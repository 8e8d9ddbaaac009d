/*
 * Checks the rankings screen. It opens on the ODI and Test country tables, and each of its four
 * buttons loads an ODI and a Test table of its own into the same two lists. The pressed button
 * becomes unclickable, white and hover-backed, while the rest stay clickable and black. Team
 * tables show the team headers and player tables show the batsmen and bowlers headers. A row
 * missing an attribute turns into an error row, and a missing file gives a single error row.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RankingsTest extends FeedTestBase {
	private Rankings rankings;

	@Test
	public void opensOnTheCountryTables() throws Exception {
		// iccranks/3.xml fills the ODI list and 6.xml the Test list, as failingFeedsGiveErrorRows
		// shows by replacing 6.xml alone.
		serve("iccranks/3.xml", "iccranks/6.xml");
		rankings = open(Rankings.class, null);

		assertEquals("Country Championship - ODI", title(R.id.tvODITitle));
		assertEquals("Country Championship - Test", title(R.id.tvTestTitle));
		View first = row(list(R.id.lvODIRanking), 0);
		assertEquals("1", text(first, R.id.tvNo));
		assertEquals("India", text(first, R.id.tvTeam));
		assertEquals("30", text(first, R.id.tvMatches));
		assertEquals("3650", text(first, R.id.tvPoints));
		assertEquals("122", text(first, R.id.tvRating));
		// Team id 4 gives flag_4; row 2 of the Test table gets the fallback noflag image.
		assertEquals(R.drawable.flag_4, drawableOf(((ImageView) first.findViewById(R.id.ivFlag)).getDrawable()));
		assertEquals(R.drawable.noflag,
				drawableOf(((ImageView) row(list(R.id.lvTestRanking), 2).findViewById(R.id.ivFlag)).getDrawable()));
		assertEquals(3, list(R.id.lvTestRanking).getAdapter().getCount());
		assertHeaders(true);
		assertPressed(R.id.btnCountry, R.drawable.ranking_country_hover);
	}

	// The loads run as on a device, the feeds fetched off the main thread; backing out of the first
	// load's dialog still shows the tables
	@Test
	public void buttonsLoadTheirTablesAndMarkThePressedOne() throws Exception {
		// The two country files plus two files for each of the three player buttons make eight.
		serve("iccranks/3.xml", "iccranks/6.xml", "iccranks/1.xml", "iccranks/2.xml", "iccranks/4.xml",
				"iccranks/5.xml", "iccranks/9.xml", "iccranks/11.xml");
		queueTasks();
		rankings = open(Rankings.class, null);
		// The first load's dialog is cancelled before its queued task runs; runQueued and idle
		// still bring both tables in.
		ShadowDialog.getLatestDialog().cancel();
		runQueued();
		idle();
		assertEquals(3, list(R.id.lvODIRanking).getCount());
		assertEquals(3, list(R.id.lvTestRanking).getCount());

		// Player tables swap the team headers for batsmen and bowlers headers and add a country
		// column.
		press(R.id.btnODI, "ODI Batsmen Ranking", "ODI Bowlers Ranking", "Babar Azam", "Rashid Khan");
		assertPressed(R.id.btnODI, R.drawable.ranking_odi_hover);
		assertHeaders(false);
		assertEquals("Pakistan", text(row(list(R.id.lvODIRanking), 0), R.id.tvCountry));

		press(R.id.btnTest, "Test Batsmen Ranking", "Test Bowlers Ranking", "Joe Root", "Jasprit Bumrah");
		assertPressed(R.id.btnTest, R.drawable.ranking_test_hover);
		// The Test button's ODI table holds two rows.
		assertEquals(2, list(R.id.lvODIRanking).getAdapter().getCount());
		press(R.id.btnAllRounders, "ODI All Rounders Ranking", "Test All Rounders Ranking", "Mohammad Nabi",
				"Ravindra Jadeja");
		assertPressed(R.id.btnAllRounders, R.drawable.ranking_all_rounders_hover);

		// Null names skip the first-row check. Back on the country tables, the team headers return
		// and both lists again hold 3 rows.
		press(R.id.btnCountry, "Country Championship - ODI", "Country Championship - Test", null, null);
		assertPressed(R.id.btnCountry, R.drawable.ranking_country_hover);
		assertHeaders(true);
		assertEquals(3, list(R.id.lvODIRanking).getAdapter().getCount());
		assertEquals(3, list(R.id.lvTestRanking).getAdapter().getCount());
		// This runs last so it covers every load in the test, because fetchers keeps one entry for
		// each fetch.
		assertFetchedOffTheMainThread();
	}

	@Test
	public void failingFeedsGiveErrorRows() throws Exception {
		serve("iccranks/3.xml");
		// The second Test row has no rating, so the list holds 1 good row and 1 error row.
		put("iccranks/6.xml", "<r><team no=\"1\" name=\"India\" matches=\"3\" points=\"9\" rating=\"3\" id=\"4\" />"
				+ "<team no=\"2\" name=\"England\" matches=\"3\" points=\"9\" id=\"3\" /></r>");
		rankings = open(Rankings.class, null);
		assertEquals(3, list(R.id.lvODIRanking).getAdapter().getCount());
		assertEquals(2, list(R.id.lvTestRanking).getAdapter().getCount());
		assertEquals("Feed parsing error", text(row(list(R.id.lvTestRanking), 1), R.id.tvTeam));

		// Only the country files exist, so both ODI player tables fail, and the ODI list holds one
		// error row.
		press(R.id.btnODI, "ODI Batsmen Ranking", "ODI Bowlers Ranking", "Feed parsing error", "Feed parsing error");
		assertEquals(1, list(R.id.lvODIRanking).getAdapter().getCount());
	}

	// Presses a button and waits for the load its thread posts
	private void press(int button, String odiTitle, String testTitle, String firstOdi, String firstTest)
			throws InterruptedException {
		rankings.findViewById(button).performClick();
		// Polls up to 200 times at 10 ms each, about 2 seconds, and idles the main looper each
		// time until the ODI title changes. On a timeout the asserts below fail.
		for (int i = 0; i < 200 && !odiTitle.equals(title(R.id.tvODITitle)); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(testTitle, title(R.id.tvTestTitle));
		if (firstOdi != null) {
			assertEquals(firstOdi, text(row(list(R.id.lvODIRanking), 0), R.id.tvName));
			assertEquals(firstTest, text(row(list(R.id.lvTestRanking), 0), R.id.tvName));
		}
	}

	private void assertPressed(int pressed, int background) {
		// Exactly one of the four buttons is expected to be the pressed one.
		for (int id : new int[] { R.id.btnCountry, R.id.btnODI, R.id.btnTest, R.id.btnAllRounders }) {
			Button button = rankings.findViewById(id);
			assertEquals(id != pressed, button.isClickable());
			assertEquals(id == pressed ? Color.WHITE : Color.BLACK, button.getCurrentTextColor());
			if (id == pressed)
				assertEquals(background, drawableOf(button.getBackground()));
		}
	}

	/**
	 * When teams is true, the team headers show and the player headers are hidden; when false, the
	 * reverse.
	 */
	private void assertHeaders(boolean teams) {
		assertEquals(teams, rankings.findViewById(R.id.llODITeamTitles).getVisibility() == View.VISIBLE);
		assertEquals(teams, rankings.findViewById(R.id.llTestTeamTitles).getVisibility() == View.VISIBLE);
		assertEquals(!teams, rankings.findViewById(R.id.llBatsmenTitles).getVisibility() == View.VISIBLE);
		assertEquals(!teams, rankings.findViewById(R.id.llBowlersTitles).getVisibility() == View.VISIBLE);
	}

	private String title(int id) {
		return ((TextView) rankings.findViewById(id)).getText().toString();
	}

	private ListView list(int id) {
		return rankings.findViewById(id);
	}
}
