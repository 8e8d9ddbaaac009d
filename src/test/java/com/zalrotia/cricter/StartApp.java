package com.zalrotia.cricter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FeedServer;

/**
 * The start, run by the README's start command: the host's part of running the app in Robolectric
 * against the feed stand-in serving stubs/feed. It launches the launcher activity, follows the
 * intents the app sends, starts each tab's activity and the services the app asks for, and prints
 * what each screen shows. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		FeedServer feed = new FeedServer(Paths.get("stubs/feed").toAbsolutePath());
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 3000);
		CricterActivity main = (CricterActivity) start(shadowOf(splash).getNextStartedActivity(), 0);
		Intent service = shadowOf(main).getNextStartedService();

		TabHost tabs = main.getTabHost();
		Activity matches = null;
		for (String tab : new String[] { "Matches", "Upcoming", "Ranking", "Settings" }) {
			Activity screen = start(shadowOf(shadowOf(tabs).getSpecByTag(tab)).getContentAsIntent(), 1500);
			if (matches == null)
				matches = screen;
			if (screen instanceof PreferenceActivity)
				choose((PreferenceActivity) screen);
		}

		// A tap on the live match opens its scorecard, whose button opens the commentary
		ListView list = (ListView) matches.findViewById(R.id.lvLiveMatches);
		list.performItemClick(null, 0, 0);
		Activity scorecard = start(shadowOf(matches).getNextStartedActivity(), 1500);
		scorecard.findViewById(R.id.ibtncommentary).performClick();
		start(shadowOf(scorecard).getNextStartedActivity(), 1500);

		// The services the app asked for, and the notices they give
		runService(CricterService.class, service, 2000);
		Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (live != null)
			runService(CricterLive.class, live, 2000);
		feed.stop();
	}

	// A user's choice in the settings screen: the favourite team India and every notice
	private void choose(PreferenceActivity settings) {
		((CheckBoxPreference) settings.findPreference("favoriteTeamOnOff")).setChecked(true);
		((ListPreference) settings.findPreference("favoriteTeamList")).setValue("India");
		((ListPreference) settings.findPreference("multiSelect")).setValue("Upcoming,Boundaries,Wickets,Result");
		System.out.println("Settings chosen: favourite team India, all notices");
	}

	private Activity start(Intent intent, long wait) throws Exception {
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
		run(wait);
		System.out.println("== " + name.substring(name.lastIndexOf('.') + 1) + " ==");
		show(activity.getWindow().getDecorView(), null);
		return activity;
	}

	private <T extends Service> void runService(Class<T> type, Intent intent, long wait) throws Exception {
		System.out.println("== " + type.getSimpleName() + " started ==");
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
		run(wait);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notice : shadowOf(notices).getAllNotifications()) {
			System.out.println("notice: " + notice.extras.get(Notification.EXTRA_TITLE) + " | "
					+ notice.extras.get(Notification.EXTRA_TEXT));
			Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
			System.out.println("  a tap opens " + tap.getComponent().getShortClassName() + " for match "
					+ tap.getStringExtra("matchId"));
		}
	}

	// The main looper runs what the app's threads post to it
	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Prints the texts a screen shows, a list's rows one a line
	private static void show(View view, StringJoiner row) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			if (row == null)
				System.out.println(((TextView) view).getText());
			else
				row.add(((TextView) view).getText());
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				StringJoiner line = new StringJoiner(" | ", "  ", "");
				show(list.getAdapter().getView(i, null, list), line);
				System.out.println(line);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), row);
		}
	}
}
