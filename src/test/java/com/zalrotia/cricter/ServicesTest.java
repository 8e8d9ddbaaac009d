/*
 * Tests the two background services, CricterService and CricterLive, against feed files.
 * CricterService raises notices for the favourite team's upcoming and live matches and starts
 * CricterLive. CricterLive raises notices for a match's boundaries, wickets and result, then
 * stops. Each test writes preferences and feed files, starts a service through a Robolectric
 * ServiceController, lets time pass with the base class's wait helper, and reads what was posted
 * from the shadow NotificationManager. The notice helpers assume exactly one notice is posted at
 * each checkpoint.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ServicesTest extends FeedTestBase {
	/**
	 * Each test reads the posted notices through this manager's shadow, and clears them with
	 * cancelAll to test that a later poll does not notify again.
	 */
	private final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void favouriteUpcomingMatchNotifiedOnce() throws Exception {
		favourite("Upcoming");
		put("upcoming.xml", upcoming(2));
		put("live.xml", "<m />");
		ServiceController<CricterService> watch = startWatch();

		Notification notice = onlyNotice();
		assertTrue(title(notice).startsWith("Cricter - India"));
		assertTrue(title(notice).contains("Australia"));
		// The text must carry the mDate and mTime strings that upcoming() writes, for example
		// "Date: 05.03.2025 Time: 14:30 local".
		assertTrue(text(notice).matches("Date: \\d\\d\\.\\d\\d\\.\\d{4} Time: \\d\\d:\\d\\d local"));

		// Clearing the notices and then letting another poll run checks that the same match, still
		// due, is notified only once.
		notices.cancelAll();
		wait(Duration.ofMinutes(5));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		assertStopsWith(watch::destroy, Duration.ofMinutes(10));
		// A fresh start request for CricterService is expected after destroy. The request the main
		// screen sent was already taken inside startWatch.
		assertEquals(CricterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	// A favourite match's time that isn't hh:mm is not notified, and the watch goes on
	@Test
	public void oddMatchTimeKeepsTheWatchGoing() throws Exception {
		favourite("Upcoming");
		// This turns mTime into "TBC local", so the time no longer has the hh:mm form.
		put("upcoming.xml", upcoming(2).replaceFirst("mTime=\"[0-9:]+", "mTime=\"TBC"));
		put("live.xml", "<m />");
		startWatch();
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		// Restoring a valid time must give a notice on a later poll, which shows the odd value did
		// not end the watch.
		put("upcoming.xml", upcoming(2));
		wait(Duration.ofMinutes(5));
		assertTrue(title(onlyNotice()).startsWith("Cricter - India"));
	}

	@Test
	public void noNoticeOutsideTheFavouriteRules() throws Exception {
		favourite("Upcoming");
		// With the favourite switch off, even a served live match gives no notice and starts no
		// CricterLive.
		prefs.edit().putBoolean("favoriteTeamOnOff", false).commit();
		put("upcoming.xml", upcoming(2));
		serve("live.xml");
		startWatch();
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
		assertNull(shadowOf(app).getNextStartedService());

		remove("live.xml");
		prefs.edit().putBoolean("favoriteTeamOnOff", true).commit();
		put("upcoming.xml", upcoming(72));
		wait(Duration.ofMinutes(5));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		put("upcoming.xml", upcoming(2));
		// Without Upcoming in the stored list, an upcoming match is not notified. The next step
		// shows the value is a comma-separated list that is checked for the entry.
		prefs.edit().putString("multiSelect", "Wickets").commit();
		wait(Duration.ofMinutes(5));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		prefs.edit().putString("multiSelect", "Wickets,Upcoming").commit();
		wait(Duration.ofMinutes(5));
		assertTrue(title(onlyNotice()).startsWith("Cricter - India"));
	}

	@Test
	public void favouriteLiveMatchNotifiesAndStartsCricterLive() throws Exception {
		favourite("Boundaries");
		serve("live.xml");
		startWatch();

		Notification notice = onlyNotice();
		assertEquals("Cricter - Live", title(notice));
		assertEquals("India vs Australia", text(notice));
		// The match id from live.xml goes to CricterLive as the matchId extra.
		assertEquals("1001", nextService(CricterLive.class).getStringExtra("matchId"));
		assertTapOpensScorecard(notice, "1001");

		// Another live match of the team while CricterLive runs restarts it for that match
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, CricterLive.class);
		// The shadow ActivityManager now reports CricterLive as running, which is how the watch
		// sees a live service.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		wait(Duration.ofMinutes(5));
		// The same match while CricterLive runs starts nothing new.
		assertNull(shadowOf(app).getNextStartedService());
		put("live.xml", sample("live.xml").replace("1001", "1005"));
		wait(Duration.ofMinutes(5));
		// A different match id makes the watch stop CricterLive first and then start it again with
		// the new id.
		assertEquals(CricterLive.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("1005", nextService(CricterLive.class).getStringExtra("matchId"));
	}

	@Test
	public void liveNoticesForEachNewBoundaryAndWicket() throws Exception {
		prefs.edit().putString("multiSelect", "Boundaries").commit();
		serve("1001/body.xml", "1001/latestballbyball-2.xml");
		ServiceController<CricterLive> live = startLive();

		Notification notice = onlyNotice();
		// The title joins the ball type with the score line, and the text is the ball's over
		// number.
		assertEquals("FOUR - AUS 210/4 (55.3)", title(notice));
		assertEquals("55.3", text(notice));
		assertTapOpensScorecard(notice, "1001");

		notices.cancelAll();
		wait(Duration.ofSeconds(30));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		String balls = sample("1001/latestballbyball-2.xml");
		put("1001/latestballbyball-2.xml", balls.replace("<balls>",
				"<balls><b t=\"0\" s=\"6\" n=\"334\" h=\"55.4\" d=\"Jadeja to Head, six.\" />"));
		wait(Duration.ofSeconds(30));
		assertEquals("SIX - AUS 210/4 (55.3)", title(onlyNotice()));

		prefs.edit().putString("multiSelect", "Wickets").commit();
		wait(Duration.ofSeconds(30));
		notice = onlyNotice();
		assertEquals("Wicket - AUS 210/4 (55.3)", title(notice));
		// After the switch to Wickets, the notice is for the wicket ball at over 55.1 in the
		// sample, not for the latest ball.
		assertEquals("55.1", text(notice));
		// A live match keeps the service running, in contrast with the finished match in the next
		// test.
		assertFalse(shadowOf(live.get()).isStoppedBySelf());
	}

	// The checks fetch off the main thread, and a stop from outside ends them
	@Test
	public void liveChecksRunOffTheMainThreadUntilStopped() throws Exception {
		prefs.edit().putString("multiSelect", "Boundaries").commit();
		serve("1001/body.xml", "1001/latestballbyball-2.xml");
		// Queued tasks run only at runQueued, so the fetch can be checked as running apart from
		// the main thread.
		queueTasks();
		ServiceController<CricterLive> live = startLive();
		runQueued();
		assertEquals("FOUR - AUS 210/4 (55.3)", title(onlyNotice()));
		assertFetchedOffTheMainThread();

		assertStopsWith(live::destroy, Duration.ofMinutes(1));
	}

	@Test
	public void finishedMatchNotifiesTheResultAndStops() throws Exception {
		put("1001/body.xml", sample("1001/body.xml")
				.replace("\"Live\"", "\"Finished\"").replace("mresult=\"\"", "mresult=\"India won by 10 runs\""));
		prefs.edit().putString("multiSelect", "Boundaries").commit();
		// A finished match stops the service in both cases, but without Result in the list it
		// posts no notice.
		assertTrue(shadowOf(startLive().get()).isStoppedBySelf());
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		prefs.edit().putString("multiSelect", "Result").commit();
		ServiceController<CricterLive> live = startLive();
		Notification notice = onlyNotice();
		// The title is the score summary and the text is mresult.
		assertEquals("Australia trail by 140 runs", title(notice));
		assertEquals("India won by 10 runs", text(notice));
		assertTrue(shadowOf(live.get()).isStoppedBySelf());

		// Once stopped, neither service's reload chain polls or notifies again
		notices.cancelAll();
		wait(Duration.ofSeconds(90));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
	}

	/**
	 * The parameter shadows the notices field; it is the comma-separated multiSelect value. All
	 * three keys are written in a single commit.
	 */
	private void favourite(String notices) {
		prefs.edit().putBoolean("favoriteTeamOnOff", true).putString("favoriteTeamList", "India")
				.putString("multiSelect", notices).commit();
	}

	// India against Australia, due in this many hours
	private static String upcoming(int hours) {
		// The time is current time plus hours, and the add rolls the date over. At 23:30,
		// upcoming(2) gives the next day's date and 01:30. Both patterns use the default time
		// zone.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.HOUR_OF_DAY, hours);
		return "<m><livematch id=\"1011\" tourname=\"Tour\" hometeamname=\"India\" awayteamname=\"Australia\""
				+ " mType=\"ODI\" city=\"Chennai\" mDate=\"" + new SimpleDateFormat("dd.MM.yyyy").format(due.getTime())
				+ "\" status=\"Upcoming\" mTime=\"" + new SimpleDateFormat("HH:mm").format(due.getTime())
				+ " local\" hometeamid=\"4\" awayteamid=\"2\" /></m>";
	}

	// CricterService, started with the intent the main screen sends
	private ServiceController<CricterService> startWatch() {
		// Setting up CricterActivity makes it request its service, and the test reuses that very
		// intent.
		Intent intent = shadowOf(Robolectric.buildActivity(CricterActivity.class).setup().get()).getNextStartedService();
		ServiceController<CricterService> watch = Robolectric.buildService(CricterService.class, intent).create()
				.startCommand(0, 1);
		idle();
		return watch;
	}

	private ServiceController<CricterLive> startLive() {
		// Match 1001 matches the ids in the served 1001/ feed files.
		ServiceController<CricterLive> live = Robolectric
				.buildService(CricterLive.class, new Intent(app, CricterLive.class).putExtra("matchId", "1001"))
				.create().startCommand(0, 1);
		idle();
		return live;
	}

	/**
	 * This takes the start request from the queue, so a later call sees the one after it.
	 */
	private Intent nextService(Class<?> service) {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Fails unless exactly one notice is posted.
	 */
	private Notification onlyNotice() {
		List<Notification> all = shadowOf(notices).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	/**
	 * Sending the PendingIntent records the started activity, which must be Scorecard with the
	 * given match id.
	 */
	private void assertTapOpensScorecard(Notification notice, String matchId) throws Exception {
		notice.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Scorecard.class.getName(), opened.getComponent().getClassName());
		assertEquals(matchId, opened.getStringExtra("matchId"));
	}

	/**
	 * Throws NullPointerException if the notice has no title extra.
	 */
	private static String title(Notification notice) {
		return notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private static String text(Notification notice) {
		return notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
