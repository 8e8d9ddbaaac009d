package com.zalrotia.cricter;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The main screen: a tab each for the live and finished matches, the upcoming matches, the
 * rankings and the settings. It starts CricterService, which watches the favourite team.
 */
public class CricterActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		addTab("Matches", R.drawable.matches, CurrentMatches.class);
		addTab("Upcoming", R.drawable.upcoming, UpcomingMatches.class);
		addTab("Ranking", R.drawable.ranking, Rankings.class);
		addTab("Settings", R.drawable.settings, Settings.class);

		startService(new Intent(this, CricterService.class));
	}

	// The tab's label is also its tag
	private void addTab(String label, int icon, Class<?> screen) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(label)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(new Intent(this, screen)));
	}
}
