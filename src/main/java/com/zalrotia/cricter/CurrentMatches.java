package com.zalrotia.cricter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Shows live matches followed by finished matches in one list, reloaded on a timer driven by the
 * handler and UIReloader.
 */
public class CurrentMatches extends Activity implements AdapterView.OnItemClickListener {

	LiveMatchesAdapter adapterLive;

	ListView lvLiveMatches;
	NodeList liveMatches;
	/**
	 * Filled by the loads, off the main thread.
	 */
	ArrayList<XMLItem> items = new ArrayList<XMLItem>();
	/**
	 * The list handed to adapterLive. onPostExecute refills it from items and then calls
	 * notifyDataSetChanged, which is what updates the ListView.
	 */
	ArrayList<XMLItem> shownItems = new ArrayList<XMLItem>();
	SharedPreferences autoRefresh;

	private final Handler handler = new Handler();
	/**
	 * In milliseconds. After the first load, a fetch happens only when delay is above 30000, so
	 * with auto refresh off the timer keeps ticking without reloading.
	 */
	long delay = 30000; // default delay
	/**
	 * Forces the first load even when the live feed is empty, and is the only case that shows the
	 * progress dialog. It is cleared after the first notify.
	 */
	boolean isFirstTime = true;
	/**
	 * Set by each reloader and cleared when the screen is destroyed, so that a reloader still
	 * running then schedules no further run.
	 */
	boolean isRunning = false;

	private ProgressDialog dialogProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matches_list);
		setTitle("Cricter: Cricket Live Scores");

		// Dialog progress
		dialogProgress = new ProgressDialog(this);
		dialogProgress.setMessage("Loading. Please Wait...");

		// Load list on load
		lvLiveMatches = (ListView) findViewById(R.id.lvLiveMatches);
		adapterLive = new LiveMatchesAdapter(this, R.layout.customcell, shownItems);
		lvLiveMatches.setAdapter(adapterLive);
		lvLiveMatches.setOnItemClickListener(this);

		// Read the auto refresh settings from the default preferences
		autoRefresh = PreferenceManager.getDefaultSharedPreferences(this);
		// Set the refresh rate at the start
		if (doRefresh()) {
			// Only applied when auto refresh is on; otherwise the 30 s default stays.
			delay = refreshRate();
		}

		// Refresh every timeslice
		new UIReloader().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// An error row, with id 0, names no match
		if (adapterLive.getItem(pos).get_id() == 0)
			return;
		if (adapterLive.getItem(pos).get_status().toLowerCase()
				.equals("not started")) {
			Toast.makeText(getApplicationContext(),
					"Match not started yet.", Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(this, Scorecard.class);
			// The id is sent as a String extra, e.g. id 42 becomes "42".
			i.putExtra("matchId", ""
					+ adapterLive.getItem(pos).get_id());
			startActivityForResult(i, 0);
		}
	}

	// ************************* Cricter Function **********************//

	// Auto refresh rate
	private boolean doRefresh() {
		// False when the preference has never been set.
		return autoRefresh.getBoolean("autoRefreshLiveMatch", false);
	}

	// Refresh Rate
	private long refreshRate() {
		String refreshRate = autoRefresh.getString("autoRefreshLiveMatchList",
				"1 Min");

		// Maps the label to milliseconds, e.g. "3 Min" gives 180000. Any label not listed here
		// gives 30 min (1800000).
		return ((refreshRate.equals("1 Min")) ? 1 * 60000
				: (refreshRate.equals("3 Min")) ? 3 * 60000
						: (refreshRate.equals("5 Min")) ? 5 * 60000
								: (refreshRate.equals("10 Min")) ? 10 * 60000
										: (refreshRate.equals("15 Min")) ? 15 * 60000
												: 30 * 60000);
	}

	// Get live matches
	private NodeList liveMatchesList() {
		// Null if the parse throws or gives no document, because exceptions are swallowed. Callers
		// treat null as no live matches.
		NodeList nl = null;
		try {
			Document doc = XMLReader
					.parseURL("http://scores.example/xmlFiles/live.xml?var=12345");
			if (doc != null)
				nl = doc.getElementsByTagName("livematch");
		} catch (Exception e) {
		}

		return nl;
	}

	// Load matches into ListView
	private void loadMatches(NodeList liveMatches) {
		// Clearing first makes each reload replace the list rather than append to it. Live rows
		// always come before finished rows.
		items.clear();
		loadLiveMatches(liveMatches);
		loadFinishedMatches();
	}

	// Load Live Matches
	private void loadLiveMatches(NodeList liveMatches) {
		String tour, title, subTitle, type, city, date, status, result, hurl, aurl;
		int id;

		if (liveMatches != null) {
			// A missing attribute or a non-numeric id stops the loop. Rows added so far stay, and
			// one error row is appended after them.
			try {
				for (int i = 0; i < liveMatches.getLength(); i++) {
					NamedNodeMap np = liveMatches.item(i).getAttributes();

					tour = np.getNamedItem("tourname").getNodeValue();
					title = np.getNamedItem("hometeamname").getNodeValue();
					subTitle = np.getNamedItem("awayteamname").getNodeValue();
					type = np.getNamedItem("mType").getNodeValue();
					city = np.getNamedItem("city").getNodeValue();
					date = np.getNamedItem("mDate").getNodeValue();
					status = np.getNamedItem("status").getNodeValue();
					result = np.getNamedItem("mresult").getNodeValue();
					// Flag values are "flag_" plus the team id, e.g. team id 7 gives "flag_7".
					hurl = "flag_" + np.getNamedItem("hometeamid").getNodeValue();
					aurl = "flag_" + np.getNamedItem("awayteamid").getNodeValue();
					id = Integer.parseInt(np.getNamedItem("id").getNodeValue());

					XMLItem item = new XMLItem(tour, title, subTitle, type, city,
							date, status, result, hurl, aurl, id);
					items.add(item);
				}

			} catch (Exception e) {
				XMLItem item = new XMLItem("",
						"Feed parsing error", "", "", "", "",
						"No data found from live matches feed.", "", "", "", 0);
				items.add(item);
			}

		}
	}

	// Load Finished Matches
	private void loadFinishedMatches() {
		String tour, title, subTitle, type, city, date, status, result, hurl, aurl;
		int id;
		Document doc;

		try {
			doc = XMLReader
					.parseURL("http://scores.example/xmlFiles/finished.xml");

			if (doc != null) {

				// The finished feed uses the same "livematch" element name.
				NodeList nl = doc.getElementsByTagName("livematch");

				for (int i = 0; i < nl.getLength(); i++) {
					NamedNodeMap np = nl.item(i).getAttributes();

					tour = np.getNamedItem("tourname").getNodeValue();
					title = np.getNamedItem("hometeamname").getNodeValue();
					subTitle = np.getNamedItem("awayteamname").getNodeValue();
					type = np.getNamedItem("mType").getNodeValue();
					city = np.getNamedItem("city").getNodeValue();
					date = np.getNamedItem("mDate").getNodeValue();
					status = np.getNamedItem("status").getNodeValue();
					result = np.getNamedItem("mresult").getNodeValue();
					hurl = "flag_" + np.getNamedItem("hometeamid").getNodeValue();
					aurl = "flag_" + np.getNamedItem("awayteamid").getNodeValue();
					id = Integer.parseInt(np.getNamedItem("id").getNodeValue());

					XMLItem item = new XMLItem(tour, title, subTitle, type,
							city, date, status, result, hurl, aurl, id);
					items.add(item);
				}
			} else {
				XMLItem item = new XMLItem("",
						"Feed parsing error", "", "", "", "",
						"No data found from sport feed.", "", "", "", 0);
				items.add(item);
			}
		} catch (Exception e) {
			XMLItem item = new XMLItem("",
					"Feed parsing error", "", "", "", "",
					"No data found from finished matches feed.", "", "", "", 0);
			items.add(item);
		}
	}
	
	// ************************* Cricter Class(es) **********************//

	private class UIReloader extends AsyncTask<Void, Void, Void> {

		// Delayed Runner
		private Runnable runner = new Runnable() {
			public void run() {
				// An AsyncTask instance can only run once, so each tick needs a new one.
				new UIReloader().execute();
			}

		};

		@Override
		protected void onPreExecute() {
			isRunning = true;
			// Show Progress Bar
			if (isFirstTime)
				dialogProgress.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The minimum rate set from preferences is 60000, so a reload after the first one
			// needs auto refresh on.
			if (delay > 30000 || isFirstTime) {
				// The feeds are fetched and read into items here, off the main thread;
				// onPostExecute then hands the rows to the list.
				liveMatches = liveMatchesList();
				// When the live feed is empty after the first load, nothing is reloaded, and that
				// includes the finished matches.
				if ((liveMatches != null && liveMatches.getLength() > 0) || isFirstTime) {
					loadMatches(liveMatches);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void a) {
			// Reload the ListView when there are live matches or on first load
			if ((liveMatches != null && liveMatches.getLength() > 0) || isFirstTime) {
				shownItems.clear();
				shownItems.addAll(items);
				adapterLive.notifyDataSetChanged();
				isFirstTime = false;
			}

			// Refresh Rate on every loop; turning auto refresh off sets the 30 s default back
			delay = doRefresh() ? refreshRate() : 30000;

			// Rescheduled on every run, even when nothing loaded, while the screen lives.
			refreshTimer();

			// Dismiss the Progress Bar
			if (dialogProgress.isShowing())
				dialogProgress.dismiss();
		}

		// UI Timer
		private void refreshTimer() {
			if (isRunning)
				handler.postDelayed(runner, delay);
		}

	}
}
