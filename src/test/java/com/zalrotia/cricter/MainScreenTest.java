/*
 * Checks that the main screen adds four tabs, each tagged and labelled with the same string and
 * opening its own screen, and that creating it starts CricterService.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends FeedTestBase {

	@Test
	public void holdsFourTabsAndStartsTheService() {
		// The activity is built from an action intent; setup runs onCreate, which adds the tabs
		// and starts the service.
		CricterActivity main = Robolectric
				.buildActivity(CricterActivity.class, new Intent("com.zalrotia.cricter.CricterActivity"))
				.setup().get();
		TabHost tabs = main.getTabHost();
		String[] labels = { "Matches", "Upcoming", "Ranking", "Settings" };
		Class<?>[] screens = { CurrentMatches.class, UpcomingMatches.class, Rankings.class, Settings.class };
		for (int i = 0; i < labels.length; i++) {
			// Each tab is found by its label, because addTab uses the label as the tag too.
			TabHost.TabSpec tab = shadowOf(tabs).getSpecByTag(labels[i]);
			assertEquals(labels[i], shadowOf(tab).getIndicatorLabel());
			assertEquals(screens[i].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(CricterService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}
}
