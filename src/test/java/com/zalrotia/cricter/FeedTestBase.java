package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.FeedServer;

/**
 * Runs each test against the feed stand-in, serving only the files the test puts there. AsyncTasks
 * run in line unless a test queues them; what they post to the main thread runs when the test
 * idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private FeedServer feed;
	// The threads that fetched a feed, one entry a fetch
	final List<Thread> fetchers = Collections.synchronizedList(new ArrayList<Thread>());
	private final ProxySelector proxies = ProxySelector.getDefault();
	private final List<Runnable> queued = new ArrayList<Runnable>();

	@Before
	public void startFeed() throws IOException {
		feed = new FeedServer(folder.getRoot().toPath());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				fetchers.add(Thread.currentThread());
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stopFeed() {
		feed.stop();
		ShadowPausedAsyncTask.reset();
		ProxySelector.setDefault(proxies);
	}

	// From now on AsyncTasks wait for runQueued()
	void queueTasks() {
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
	}

	// Runs the waiting AsyncTasks each on a thread of its own, as the platform does
	void runQueued() throws InterruptedException {
		List<Runnable> tasks = new ArrayList<Runnable>(queued);
		queued.clear();
		for (Runnable task : tasks) {
			Thread thread = new Thread(task);
			thread.start();
			thread.join();
		}
	}

	void assertFetchedOffTheMainThread() {
		assertFalse(fetchers.isEmpty());
		assertFalse(fetchers.contains(Looper.getMainLooper().getThread()));
	}

	// Once destroyed, a screen or service fetches nothing more, though its tasks get to run
	void assertStopsWith(Runnable destroy, Duration time) throws InterruptedException {
		destroy.run();
		int fetched = fetchers.size();
		wait(time);
		runQueued();
		idle();
		assertEquals(fetched, fetchers.size());
	}

	// Serves these files of the sample feed in stubs/feed/xmlFiles
	void serve(String... paths) throws IOException {
		for (String path : paths)
			put(path, sample(path));
	}

	// A file of the sample feed
	static String sample(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/feed/xmlFiles", path)));
	}

	// The sample match once a third inning has started
	static String threeInnings() throws IOException {
		return sample("1001/body.xml").replace("</match>", "<inning number=\"3\" caption=\"IND 2nd\" /></match>");
	}

	// Serves content at xmlFiles/<path>
	void put(String path, String content) throws IOException {
		Path file = folder.getRoot().toPath().resolve("xmlFiles").resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes());
	}

	void remove(String path) throws IOException {
		Files.delete(folder.getRoot().toPath().resolve("xmlFiles").resolve(path));
	}

	// With auto refresh on, a screen's refresh chain ends with the screen
	<T extends Activity> void assertRefreshEndsWith(Class<T> screen, String matchId) throws InterruptedException {
		prefs.edit().putBoolean("autoRefreshLiveMatch", true).commit();
		ActivityController<T> controller = start(screen, matchId);
		assertStopsWith(() -> controller.pause().stop().destroy(), Duration.ofMinutes(2));
	}

	<T extends Activity> T open(Class<T> screen, String matchId) {
		return start(screen, matchId).get();
	}

	<T extends Activity> ActivityController<T> start(Class<T> screen, String matchId) {
		Intent intent = new Intent(app, screen);
		if (matchId != null)
			intent.putExtra("matchId", matchId);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void wait(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static int drawableOf(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
