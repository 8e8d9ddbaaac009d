package com.zalrotia.cricter;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.FeedServer;

/**
 * Runs each test against the feed stand-in, serving only the files the test puts there. AsyncTasks
 * run in line; what they post to the main thread runs when the test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private FeedServer feed;

	@Before
	public void startFeed() throws IOException {
		feed = new FeedServer(folder.getRoot().toPath());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopFeed() {
		feed.stop();
		ShadowPausedAsyncTask.reset();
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

	// Serves content at xmlFiles/<path>
	void put(String path, String content) throws IOException {
		Path file = folder.getRoot().toPath().resolve("xmlFiles").resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes());
	}

	void remove(String path) throws IOException {
		Files.delete(folder.getRoot().toPath().resolve("xmlFiles").resolve(path));
	}

	<T extends Activity> T open(Class<T> screen, String matchId) {
		Intent intent = new Intent(app, screen);
		if (matchId != null)
			intent.putExtra("matchId", matchId);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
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
